/*
 * Video library grid for one user, shown in three columns. A pull-to-refresh, started
 * automatically on create, calls getVideosList, which replaces the adapter's items with the
 * server's list. Adding runs in this order: openGallery, then onActivityResult passes the first
 * pick to uploadVideo. Its first uploaded URL goes to addVideo, whose success reloads the list. A
 * PayEvent with tag 11, posted by VideoPlayActivity after a paid video unlocks, also reloads it.
 */
package com.prineto.hudiegu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.adapter.MyPhotosAdapter;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.bean.EventBus.PayEvent;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.IAttachmentUploadListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;
import com.prineto.hudiegu.utils.UploadAttachmentUtils;
import com.prineto.hudiegu.view.OptionOfToolBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频库
 */
public class MyVideosActivity extends BaseToolBarActivity {

    RecyclerView mRecyclerView;
    RefreshLayout refreshLayout;

    private MyPhotosAdapter mAdapter;
    /**
     * Null or empty when the intent has no userid extra. In that case list requests omit userid,
     * and the adapter's third argument is true.
     */
    private String userid = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_photos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. EventBus holds registered subscribers, so a missing
        // unregister would keep the finished activity referenced.
        EventBus.getDefault().register(this);
        userid = getIntent().getStringExtra("userid");
        mRecyclerView = findViewById(R.id.recyclerview_my_photos);
        refreshLayout = findViewById(R.id.refreshlayout_my_photos);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The second argument, 2, is the same number sent as typeid in the list and add requests.
        mAdapter = new MyPhotosAdapter(this, 2, TextUtils.isEmpty(userid), true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnAddPicClickListener(isVideo -> openGallery());
        refreshLayout.setOnRefreshListener(refreshlayout -> getVideosList());
        // autoRefresh fires the refresh listener above, so the first load also goes through
        // getVideosList.
        refreshLayout.autoRefresh();
    }

    @Override
    public void toolbarOption(OptionOfToolBar optionOfToolbar) {
        optionOfToolbar.title = "视频库";
        super.toolbarOption(optionOfToolbar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code used by openGallery is handled. A cancelled pick returns a non-OK
        // result and is ignored without a message.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() != 0) {
                // The picker is in single-selection mode, so only the first entry is used.
                uploadVideo(selectList.get(0).getPath());
            } else {
                Global.showToast("选择视频失败", this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEvent event) {
        // Tag 11 is the one VideoPlayActivity posts after a successful payment; other tags are
        // ignored.
        if (event.getEventTag() == 11) {
            getVideosList();
        }
    }

    public void getVideosList() {
        HashMap<String, String> params = new HashMap<>();
        // Without a userid the request carries only typeid "2".
        if (!TextUtils.isEmpty(userid)) {
            params.put("userid", userid);
        }
        params.put("typeid", "2");
        MyBasePresenter.getInstance(this)
                .progressShow(false, "")
                .addRequestParams(params)
                .getPhotoVideoList(new BaseListener() {
                    @Override
                    public void onSuccess(BaseDataBean mBaseDataBean) {
                        // Clearing first means an empty or null response leaves an empty grid
                        // instead of the old items.
                        mAdapter.clearList();
                        // The response must be a list for this cast to succeed.
                        ArrayList list = (ArrayList) mBaseDataBean.response;
                        if (list != null && list.size() > 0) {
                            mAdapter.setList(list);
                        }
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(String str) {
                        // Each callback ends the refresh, so the spinner stops whatever the
                        // outcome.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFailure(BaseDataBean mBaseDataBean) {
                        refreshLayout.finishRefresh();
                    }
                });
    }

    public void openGallery() {
        // Opens the picker for one video, with camera capture and preview allowed. The result
        // comes back to onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .selectionMode(PictureConfig.SINGLE)
                .previewVideo(true)
                .isCamera(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void uploadVideo(String path) {
        ArrayList<String> pathList = new ArrayList<>();
        pathList.add(path);
        MyBasePresenter.getInstance(this).uploadFile(pathList, true, new IAttachmentUploadListener() {
            @Override
            public void onSingleSuccess(int position, UploadAttachmentUtils.ImageAdapterMode mBean) {
            }

            @Override
            public void onAllSuccess(ArrayList<UploadAttachmentUtils.ImageAdapterMode> list) {
                if (list != null && list.size() > 0) {
                    addVideo(list.get(0).url);
                }
            }

            @Override
            public void onInterrupt() {
            }
        });
    }

    public void addVideo(String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("typeid", "2");
        // The uploaded URL goes under video_acce. Errors and failures below do nothing, so the
        // list stays as it was.
        params.put("video_acce", url);
        MyBasePresenter.getInstance(this)
                .progressShow(false, "发布中...")
                .addRequestParams(params)
                .uploadPhotoVideoList(new BaseListener() {
                    @Override
                    public void onSuccess(BaseDataBean mBaseDataBean) {
                        // Reload so the newly added video appears.
                        getVideosList();
                    }

                    @Override
                    public void onError(String str) {
                    }

                    @Override
                    public void onFailure(BaseDataBean mBaseDataBean) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

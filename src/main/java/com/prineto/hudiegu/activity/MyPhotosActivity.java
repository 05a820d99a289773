package com.prineto.hudiegu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.adapter.MyPhotosAdapter;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.bean.EventBus.PayEvent;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.IAttachmentUploadListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;
import com.prineto.hudiegu.utils.Coco3gBroadcastUtils;
import com.prineto.hudiegu.utils.UploadAttachmentUtils;
import com.prineto.hudiegu.view.OptionOfToolBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的相册
 */
public class MyPhotosActivity extends BaseToolBarActivity {

    @BindView(R.id.recyclerview_my_photos)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshlayout_my_photos)
    RefreshLayout refreshLayout;

    private MyPhotosAdapter mAdapter;
    private ArrayList<LocalMedia> selectList = new ArrayList<>();
    private String userid = "";
    Coco3gBroadcastUtils mCurrBoardCast;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_photos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        userid = getIntent().getStringExtra("userid");
        init();
    }

    @Override
    public void toolbarOption(OptionOfToolBar optionOfToolbar) {
        optionOfToolbar.title = "颜照库";//标题
        super.toolbarOption(optionOfToolbar);
    }

    private void init(){

        GridLayoutManager manager = new GridLayoutManager(this,3);
        mRecyclerView.setLayoutManager(manager);
        if (TextUtils.isEmpty(userid)){
            mAdapter = new MyPhotosAdapter(this,3,true,false);
        }else {
            mAdapter = new MyPhotosAdapter(this,3,false,false);
        }
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnAddPicClickListener(new MyPhotosAdapter.OnAddPicClickListener() {
            @Override
            public void onAddPicClick(boolean isVideo) {
                if (!isVideo){
                    openCallery();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getPhotosList(true);
            }
        });

        refreshLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择图片
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片、视频、音频选择结果回调
            selectList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
            Log.e("选择图片", "onActivityResult:" + selectList.size());
            if (selectList != null && selectList.size() != 0){
                uploadMoreImages();
            }else {
                Global.showToast("选择头像失败", this);
            }
        }
    }

    /**
     * EventBus接收消息，标记为11时刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEvent event) {
        if (event.getEventTag() == 11){
            getPhotosList(true);
        }
    }

    /**
     * 获取颜值列表
     */
    public void getPhotosList(boolean isPull){

        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(userid)){
            params.put("userid", userid);
        }
        params.put("typeid", "1");

        MyBasePresenter.getInstance(MyPhotosActivity.this)
                .progressShow(false, "发布中...")
                .addRequestParams(params)
                .getPhotoVideoList(new BaseListener() {
                    @Override
                    public void onSuccess(BaseDataBean mBaseDataBean) {
                        if (isPull){
                            mAdapter.clearList();
                        }
                        ArrayList list = (ArrayList) mBaseDataBean.response;
                        if (list!=null && list.size()>0){
                            if (mAdapter.getList()==null || mAdapter.getList().size()==0){
                                mAdapter.setList(list);
                            }else {
                                mAdapter.addList(list);
                            }
                            refreshLayout.finishRefresh();
                        }else {
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(String str) {
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFailure(BaseDataBean mBaseDataBean) {
                        refreshLayout.finishRefresh();
                    }
                });
    }

    public void openCallery(){
        // 调用第三方PictureSelector方法
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(9)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .withAspectRatio(1,1)// 裁剪比例
                .showCropFrame(false)//是否显示裁剪边框
                .showCropGrid(false)//是否显示裁剪网格
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void uploadMoreImages(){
        ArrayList<String> mImagePathList = new ArrayList<>();
        for (int i=0;i<selectList.size();i++){
            LocalMedia localMedia = selectList.get(i);
            String imagePath = "";
            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            if (localMedia.isCut() && !localMedia.isCompressed()){
                // 裁剪过
                imagePath = localMedia.getCutPath();
            }else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())){
                // 压缩过,或者裁剪同时压缩过,以最终压缩后的tag位返回
                imagePath = localMedia.getCompressPath();
            }else{
                // 原图
                imagePath = localMedia.getPath();
            }
            mImagePathList.add(imagePath);
            Log.e("日志","上传图片地址---:"+imagePath);
        }


        MyBasePresenter.getInstance(MyPhotosActivity.this).uploadFile(mImagePathList, true, new IAttachmentUploadListener() {
            @Override
            public void onSingleSuccess(int position, UploadAttachmentUtils.ImageAdapterMode mBean) {

            }

            @Override
            public void onAllSuccess(ArrayList<UploadAttachmentUtils.ImageAdapterMode> list) {
                String path = "";
                if (list!=null && list.size()>0){
                    for (int i=0;i<list.size();i++){
                        path = path + list.get(i).url + ",";
                    }
                }
                if (!TextUtils.isEmpty(path)){
                    path = path.substring(0,path.length()-1);
                }
                Log.e("上传成功的path",path);
                // 提交已上传的照片地址
                uploadMyPhotos(path);
            }

            @Override
            public void onInterrupt() {

            }
        });
    }

    public void uploadMyPhotos(String path){

        HashMap<String, String> params = new HashMap<>();
        params.put("typeid", "1");
        params.put("img_acce", path);

        MyBasePresenter.getInstance(MyPhotosActivity.this)
                .progressShow(false, "发布中...")
                .addRequestParams(params)
                .uploadPhotoVideoList(new BaseListener() {
                    @Override
                    public void onSuccess(BaseDataBean mBaseDataBean) {
                        getPhotosList(true);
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

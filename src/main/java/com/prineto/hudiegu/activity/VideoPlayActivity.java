/*
 * Plays one video given in the intent extras, showing its thumbnail until playback starts. A free
 * video (pay false) plays from videourl at once. For a paid one, payToWatch runs directly when
 * isvisit is "1"; otherwise a dialog asks the user to confirm the coin cost first. payToWatch gets
 * the playable URL from the server, starts it, and posts PayEvent(11) so MyVideosActivity reloads.
 */
package com.prineto.hudiegu.activity;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.prineto.hudiegu.R;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.bean.EventBus.PayEvent;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频播放
 */
public class VideoPlayActivity extends BaseActivity {

    private VideoView mVideoView;
    private ImageView mImageThumb;
    private String videoid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        mVideoView = findViewById(R.id.videoview_video_play);
        mImageThumb = findViewById(R.id.image_video_play_thumb);
        mVideoView.setMediaController(new MediaController(this));

        boolean pay = getIntent().getBooleanExtra("pay", false);
        String videothumb = getIntent().getStringExtra("videothumb");
        String isvisit = getIntent().getStringExtra("isvisit");
        String spend = getIntent().getStringExtra("spend");
        videoid = getIntent().getStringExtra("videoid");
        if (!TextUtils.isEmpty(videothumb)) {
            Glide.with(this).load(videothumb).into(mImageThumb);
        }

        if (!pay) {
            play(getIntent().getStringExtra("videourl"));
        } else if ("1".equals(isvisit)) {
            payToWatch();
        } else {
            // The dialog can't be dismissed with Back or an outside tap, so the user must either
            // pay or leave; cancel finishes the activity.
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("观看该视频需要支付" + spend + "金币，确定观看吗？")
                    .setPositiveButton("确定", (dialog, which) -> payToWatch())
                    .setNegativeButton("取消", (dialog, which) -> finish())
                    .setCancelable(false)
                    .show();
        }
    }

    private void play(String url) {
        // With an empty URL the thumbnail stays in place and nothing plays.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mImageThumb.setVisibility(View.GONE);
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    private void payToWatch() {
        HashMap<String, String> params = new HashMap<>();
        // videoid is null if the extra is missing, and is sent as is.
        params.put("id", videoid);
        params.put("typeid", "2");
        MyBasePresenter.getInstance(this)
                .progressShow(true, "请稍候...")
                .addRequestParams(params)
                .lookImagesOrVideosPayMoney(new BaseListener() {
                    @Override
                    public void onSuccess(BaseDataBean mBaseDataBean) {
                        // The response is read as a string map holding the unlocked address under
                        // "url".
                        Map<String, String> response = (Map<String, String>) mBaseDataBean.response;
                        play(response.get("url"));
                        // Tag 11 is the value MyVideosActivity listens for to reload its list.
                        EventBus.getDefault().post(new PayEvent(11));
                    }

                    // Failures and errors do nothing, so the thumbnail stays and no video plays.
                    @Override
                    public void onFailure(BaseDataBean mBaseDataBean) {
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }
}

/*
 * An error panel for failed web loads, inflated into this view, with a settings button and a
 * refresh button. Settings opens the system settings screen. Refresh swaps the error panel for a
 * progress bar and then tells the optional OnRefreshListener, which is expected to reload.
 * showError swaps the two back, so a failed reload shows the panel again.
 */
package com.prineto.hudiegu.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prineto.hudiegu.R;

public class WebLoadErrorView extends RelativeLayout implements View.OnClickListener {

    private Context mContext = null;
    private View mView = null;
    private RelativeLayout mRelativeError = null;
    private ProgressBar mProgressBarError = null;
    private Button mBtnNetSetting = null;   //无网络发生链接设置
    private Button mBtnRefresh = null;  //刷新

    public WebLoadErrorView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public WebLoadErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public WebLoadErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * 初始化信息
     */
    private void initView() {
        // The layout is attached to this view, so mView is this view and the buttons and panels
        // are found inside it.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_web_load_error, this);
        mBtnNetSetting = (Button) mView.findViewById(R.id.web_load_error_net_setting);
        mBtnRefresh = (Button) mView.findViewById(R.id.web_load_error_net_refresh);
        mRelativeError = (RelativeLayout) mView.findViewById(R.id.relative_web_load_error);
        mProgressBarError = (ProgressBar) mView.findViewById(R.id.progressbar_web_load_error);


        mBtnNetSetting.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_load_error_net_setting:// 网络设置
                // ACTION_SETTINGS opens the general system settings page, not a Wi-Fi page in
                // particular.
                Intent wifiSettingsIntent = new Intent(Settings.ACTION_SETTINGS);
                mContext.startActivity(wifiSettingsIntent);
                break;
            case R.id.web_load_error_net_refresh://刷新
                // The panel and spinner are swapped before the listener runs, so the spinner is
                // already showing while the reload starts.
                mRelativeError.setVisibility(View.INVISIBLE);
                mProgressBarError.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }

    /**
     * 显示错误
     */
    public void showError() {
        // Reverses what the refresh tap did: the error panel comes back and the progress bar is
        // hidden.
        mRelativeError.setVisibility(View.VISIBLE);
        mProgressBarError.setVisibility(View.INVISIBLE);
    }

    /********
     * 点击刷新
     **********/

    private OnRefreshListener onRefreshListener;

    /**
     * Only the refresh button uses this callback; the settings button opens the settings screen by
     * itself.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Without a registered listener, a refresh tap only shows the spinner, and nothing hides it
     * until showError is called.
     */
    private void onRefresh(){
        if(onRefreshListener!=null){
            onRefreshListener.onRefresh();
        }
    }
}

/*
 * Hosts a MyWebView inflated from view_nanshen and loads into it the URL that Global.getH5Url
 * returns for the key "nanshen". Every constructor runs initView, so loading starts as soon as the
 * view is created. loadUrl is public so a caller can reload the same page later.
 */
package com.prineto.hudiegu.view.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.view.MyWebView;

public class NanShenView extends RelativeLayout {


    private Context mContext;
    private View mView;

    private MyWebView mWebView;

    public NanShenView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public NanShenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public NanShenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_nanshen, this);
        // The cast assumes webview_nanshen in the layout is a MyWebView.
        mWebView = (MyWebView)mView.findViewById(R.id.webview_nanshen);
        loadUrl();
    }

    public void loadUrl() {
        String url = Global.getH5Url("nanshen");
        // An empty or null URL skips loading and leaves the web view showing whatever it had
        // before.
        if(TextUtils.isEmpty(url)) {
            return;
        }
        mWebView.loadUrl(url);
    }
}

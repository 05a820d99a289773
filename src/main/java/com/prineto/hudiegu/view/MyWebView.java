package com.prineto.hudiegu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.prineto.hudiegu.R;
import com.prineto.hudiegu.bean.Coco3gJsBean;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.data.TypevauleGotoDictionary;
import com.prineto.hudiegu.utils.Coco3gBroadcastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * 下拉刷新的WebView，带JS交互
 */
public class MyWebView extends FrameLayout {

    private SmartRefreshLayout mRefreshLayout;
    private WebView mWebView;
    private TypevauleGotoDictionary mDictionary;
    private Coco3gBroadcastUtils mUpdateBroadcast;
    /**
     * Main-looper handler that moves JS bridge calls onto the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The last URL passed to loadUrl; reLoadUrl reloads it.
     */
    private String mUrl;

    private OnTitleListener onTitleListener;
    private OnConfigMenuListener onConfigMenuListener;
    private OnLoadingCompleted onLoadingCompleted;
    private OnRefreshFinished onRefreshFinished;

    public interface OnTitleListener {
        void onTitleReceived(String title);
    }

    public interface OnConfigMenuListener {
        void onConfigMenuData(Coco3gJsBean bean);
    }

    public interface OnLoadingCompleted {
        void onLoadingCompleted();
    }

    public interface OnRefreshFinished {
        void refreshFinished();
    }

    public class JsObject {
        @JavascriptInterface
        public void AppAction(String json) {
            // JSON that Gson cannot parse throws here, back on the bridge thread.
            Coco3gJsBean bean = new Gson().fromJson(json, Coco3gJsBean.class);
            if ("right_button_item".equals(bean.protocol)) {
                if (onConfigMenuListener != null) {
                    onConfigMenuListener.onConfigMenuData(bean);
                }
            } else {
                mHandler.post(() -> mDictionary.gotoViewChoose(json));
            }
        }
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_my_webview, this);
        mRefreshLayout = findViewById(R.id.refresh_my_webview);
        mWebView = findViewById(R.id.webview_my_webview);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The suffix lets pages detect from the user agent that they run inside the app.
        settings.setUserAgentString(settings.getUserAgentString() + ";Coco3gAppAndroid");
        // Pages call this as CocoObj.AppAction(json).
        mWebView.addJavascriptInterface(new JsObject(), "CocoObj");

        mDictionary = new TypevauleGotoDictionary(context);
        // The dictionary gets both the raw WebView and this wrapper to act on.
        mDictionary.setWebview(mWebView);
        mDictionary.setMyWebview(this);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Prefixed URLs are handed to the dictionary and not loaded; returning false lets
                // every other URL load in the WebView.
                if (url.startsWith("http://coco3g-app/")) {
                    mDictionary.gotoViewChoose(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onLoadingCompleted != null) {
                    onLoadingCompleted.onLoadingCompleted();
                }
                // Stops the refresh spinner after every finished page, whether it was loaded by a
                // pull, a broadcast or the first load.
                mRefreshLayout.finishRefresh();
                if (onRefreshFinished != null) {
                    onRefreshFinished.refreshFinished();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (onTitleListener != null) {
                    onTitleListener.onTitleReceived(title);
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(refreshLayout -> reLoadUrl());

        mUpdateBroadcast = new Coco3gBroadcastUtils(context);
        // Registered in the constructor and only released by unRegisterBroadcast.
        mUpdateBroadcast.receiveBroadcast("return_update_flag").setOnReceivebroadcastListener(intent -> reLoadUrl());
    }

    public WebView getCurrentWebview() {
        return mWebView;
    }

    public void loadUrl(String url) {
        mUrl = url;
        // The header map from Global.getTokenTimeStampHeader is attached to this request, and is
        // rebuilt on each load or reload.
        mWebView.loadUrl(url, Global.getTokenTimeStampHeader(getContext()));
    }

    public void reLoadUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            // With no URL stored, the spinner is stopped so a pull does not spin forever.
            mRefreshLayout.finishRefresh();
        } else {
            loadUrl(mUrl);
        }
    }

    public String getCurrentUrl() {
        // Returns the WebView's current URL, which may differ from mUrl after in-page navigation.
        return mWebView.getUrl();
    }

    public void save() {
        // Triggers a click on the page's #dosubmit element, which relies on the page defining the
        // $ function.
        mWebView.loadUrl("javascript:$('#dosubmit').click();");
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshLayout.setEnableRefresh(enable);
    }

    public void execJsUrl(String js) {
        // js is expected to be a "javascript:" URL, which the WebView runs in the current page.
        mWebView.loadUrl(js);
    }

    public void setSelectedImageList(ArrayList<LocalMedia> list) {
        mDictionary.setSelectedImageList(list);
    }

    /**
     * Releases both this view's receiver and the dictionary's.
     */
    public void unRegisterBroadcast() {
        mUpdateBroadcast.unregisterBroadcast();
        mDictionary.unregisterBoradcast();
    }

    public void setOnTitleListener(OnTitleListener listener) {
        onTitleListener = listener;
    }

    public void setOnConfigMenuListener(OnConfigMenuListener listener) {
        onConfigMenuListener = listener;
    }

    public void setOnLoadingCompleted(OnLoadingCompleted listener) {
        onLoadingCompleted = listener;
    }

    public void setOnRefreshFinished(OnRefreshFinished listener) {
        onRefreshFinished = listener;
    }
}

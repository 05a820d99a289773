/*
 * A panel that shows a MyWebView loading a page built from Global.getH5Url("index") with a type id
 * appended. loadUrl takes effect only once per view, for the first non-empty type id. Later calls
 * return early. reloadUrl asks the web view to reload, rebuilding the stored url first if none was
 * set. The web view's refresh-finished callback is passed on to an optional
 * OnRefreshFinishedListener.
 */
package com.prineto.hudiegu.view.find;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.data.TypevauleGotoDictionary;
import com.prineto.hudiegu.view.MyWebView;

public class FindView extends RelativeLayout {

    private Context mContext;
    private View mView;
    private MyWebView webView;
    private String mUrl;
    public TypevauleGotoDictionary typevauleGotoDictionary;
    private String mTypeId;

    public FindView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public FindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public FindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_faxian, this);
        webView = (MyWebView) mView.findViewById(R.id.webview_faxian);
    }

    public void loadUrl(String typeId) {
        // Once a non-empty type id is stored, later calls do nothing. An empty type id sets no
        // lock, so the next call runs again.
        if(!TextUtils.isEmpty(mTypeId)){
            return;
        }
        // The id is simply appended to the base url; for example, type id 7 yields the base url
        // followed by 7.
        mTypeId = typeId;
        String url = Global.getH5Url("index");
        url += mTypeId;
        if(TextUtils.isEmpty(url)){
            return;
        }
        mUrl = url;
        // The forwarding callback is attached before the first load, so the end of that first load
        // is already reported to the listener.
        webView.setOnRefreshFinished(new MyWebView.OnRefreshFinished() {
            @Override
            public void refreshFinished() {
                if(onRefreshFinishedListener!=null){
                    onRefreshFinishedListener.onRefreshFinished();
                }
            }
        });
        webView.loadUrl(mUrl);
    }

    public void reloadUrl() {
        // If loadUrl has not stored a url yet, one is rebuilt from the current type id before the
        // web view is asked to reload.
        if (TextUtils.isEmpty(mUrl)) {
            String url = Global.getH5Url("index");
            url += mTypeId;
            if(TextUtils.isEmpty(url)){
                return;
            }
            mUrl = url;
        }
        // reLoadUrl takes no url; what gets reloaded is decided inside MyWebView.
        webView.reLoadUrl();
    }
    //刷新完成接口
    private OnRefreshFinishedListener onRefreshFinishedListener;
    public interface OnRefreshFinishedListener{
        void onRefreshFinished();
    }
    public void setOnRefreshFinishedListener(OnRefreshFinishedListener onRefreshFinishedListener){
        this.onRefreshFinishedListener = onRefreshFinishedListener;
    }
}

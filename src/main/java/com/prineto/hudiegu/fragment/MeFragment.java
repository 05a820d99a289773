package com.prineto.hudiegu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.view.MyWebView;

/**
 * 我的
 */
public class MeFragment extends BaseFragment {

    @BindView(R.id.webview_me_frag)
    MyWebView mWebView;

    public MeFragment() {
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_me, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    public void loadUrl() {
        String url = Global.getH5Url("me");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }
}

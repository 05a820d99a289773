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
 * 排行
 */
public class RankFragment extends BaseFragment {

    @BindView(R.id.webview_rank_frag)
    MyWebView myWebView;

    public RankFragment() {
    }

    public static RankFragment newInstance() {
        return new RankFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rank, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    public void loadUrl() {
        String url = Global.getH5Url("rank");
        if (!TextUtils.isEmpty(url)) {
            myWebView.loadUrl(url);
        }
    }
}

/*
 * Fragment that shows one MyWebView. loadUrl builds the page address with
 * Global.getH5Url("index"), loads it, and passes the web view's completion callback on to the
 * OnLoadingCompleted listener, if one is set. newInstance hands out a single shared instance kept
 * in a static field, which is cleared when that instance is destroyed. Views are bound in
 * onCreateView and released in onDestroyView.
 */
package com.prineto.hudiegu.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.view.MyWebView;

/**
 * 发现
 *
 */

public class FindFragment extends Fragment {
    private Unbinder unbinder;
    /**
     * Shared instance returned by newInstance; it is reset only in onDestroy of that same
     * instance.
     */
    private static FindFragment mInstance;

    @BindView(R.id.webview_find_frag)
    MyWebView mWebView;

    public FindFragment() {
    }

    public static FindFragment newInstance() {
        // The empty arguments bundle is set only when the shared instance is first created; later
        // calls return the existing object unchanged.
        if (mInstance == null) {
            mInstance = new FindFragment();
            Bundle args = new Bundle();
            mInstance.setArguments(args);
        }
        return mInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Touches mWebView, so it must run while the view is bound (between onCreateView and
     * onDestroyView).
     */
    public void loadUrl() {
        String url = Global.getH5Url("index");
        mWebView.setOnLoadingCompleted(
                new MyWebView.OnLoadingCompleted() {
                    @Override
                    public void onLoadingCompleted() {
                        // The listener field is read when loading completes, not when loadUrl is
                        // called, so a listener set after loadUrl still receives the callback.
                        if (onLoadingCompleted != null) {
                            onLoadingCompleted.onLoadingCompleted();
                        }
                    }
                }
        );
        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops the destruction of some other instance from clearing the
        // current shared one.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    /**
     * Null means load completion is ignored.
     */
    public OnLoadingCompleted onLoadingCompleted;

    public void setOnLoadingCompleted(OnLoadingCompleted onLoadingCompleted) {
        this.onLoadingCompleted = onLoadingCompleted;
    }

    public interface OnLoadingCompleted {
        void onLoadingCompleted();
    }
}

/*
 * Sets RankFragment.myWebView to the view with id webview_rank_frag when constructed, and nulls it
 * on unbind, which may be called only once.
 */
package com.prineto.hudiegu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.view.MyWebView;

public class RankFragment_ViewBinding implements Unbinder {
  private RankFragment target;

  @UiThread
  public RankFragment_ViewBinding(RankFragment target, View source) {
    this.target = target;

    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webview_rank_frag, "field 'myWebView'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankFragment target = this.target;
    // A second unbind throws because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;
  }
}

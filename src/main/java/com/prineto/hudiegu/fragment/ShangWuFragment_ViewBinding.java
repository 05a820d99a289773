/*
 * Connects ShangWuFragment's annotated fields and click handler to views in its inflated layout.
 * The constructor looks up each required view by id, casts it into the matching field, and
 * attaches debouncing listeners that forward clicks on the join image and the city label to
 * target.onClick. unbind reverses this, clearing the fields and listeners, and may run only once
 * per binding.
 */
package com.prineto.hudiegu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prineto.hudiegu.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ShangWuFragment_ViewBinding implements Unbinder {
  private ShangWuFragment target;

  /**
   * Keeps the join image view so unbind can remove its click listener.
   */
  private View view2131821158;

  /**
   * Keeps the city label view so unbind can remove its click listener.
   */
  private View view2131821160;

  @UiThread
  public ShangWuFragment_ViewBinding(final ShangWuFragment target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with the given description, naming the field and method that needed
    // the view.
    view = Utils.findRequiredView(source, R.id.image_shangwu_frag_join, "field 'mImageJoin' and method 'onClick'");
    target.mImageJoin = Utils.castView(view, R.id.image_shangwu_frag_join, "field 'mImageJoin'", ImageView.class);
    view2131821158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRefreshLayout2 = Utils.findRequiredViewAsType(source, R.id.refresh_shangwu_frag_2, "field 'mRefreshLayout2'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_shangwu_frag_city, "field 'mTxtCity' and method 'onClick'");
    target.mTxtCity = Utils.castView(view, R.id.tv_shangwu_frag_city, "field 'mTxtCity'", TextView.class);
    view2131821160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_shangwu_frag, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShangWuFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageJoin = null;
    target.mRefreshLayout2 = null;
    target.mTxtCity = null;
    target.mRecyclerView = null;

    view2131821158.setOnClickListener(null);
    view2131821158 = null;
    view2131821160.setOnClickListener(null);
    view2131821160 = null;
  }
}

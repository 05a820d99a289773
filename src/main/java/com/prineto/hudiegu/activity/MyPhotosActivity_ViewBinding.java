/*
 * Finds MyPhotosActivity's recycler view and refresh layout by id under a source view, the
 * window's decor view by default, and assigns them to its fields; unbind nulls them.
 */
package com.prineto.hudiegu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prineto.hudiegu.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MyPhotosActivity_ViewBinding implements Unbinder {
  private MyPhotosActivity target;

  @UiThread
  public MyPhotosActivity_ViewBinding(MyPhotosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPhotosActivity_ViewBinding(MyPhotosActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // quoted field in the error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_my_photos, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout_my_photos, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPhotosActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
  }
}

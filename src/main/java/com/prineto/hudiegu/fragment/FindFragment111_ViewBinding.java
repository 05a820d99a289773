/*
 * Binds FindFragment111's banner, tab layout, pager and refresh layout fields to their views by id
 * when constructed, and sets all four back to null in unbind.
 */
package com.prineto.hudiegu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.view.BannerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class FindFragment111_ViewBinding implements Unbinder {
  private FindFragment111 target;

  @UiThread
  public FindFragment111_ViewBinding(FindFragment111 target, View source) {
    this.target = target;

    // A missing id or a view of another type makes findRequiredViewAsType throw, naming the field
    // in the message.
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_find_frag, "field 'mBannerView'", BannerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_find_frag, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_find_frag, "field 'mViewPager'", ViewPager.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_find_frag, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment111 target = this.target;
    // unbind works only once; target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled through the local copy, so this binding
    // keeps no reference to the fragment.
    this.target = null;

    target.mBannerView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.refreshLayout = null;
  }
}

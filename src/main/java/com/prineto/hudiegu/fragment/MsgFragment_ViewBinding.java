/*
 * Binds MsgFragment's tab layout and pager fields by id and routes clicks on the search image to
 * MsgFragment.onClick. unbind nulls the fields and detaches the click listener, and it may be
 * called only once.
 */
package com.prineto.hudiegu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prineto.hudiegu.R;

public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View searchView;

  @UiThread
  public MsgFragment_ViewBinding(final MsgFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_msg_frag, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_msg_frag, "field 'mViewPager'", ViewPager.class);
    searchView = Utils.findRequiredView(source, R.id.image_msg_frag_search, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // rapid double tap opens the add-friends screen once.
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgFragment target = this.target;
    // A second unbind throws because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // Removing the listener releases the anonymous listener, which holds the fragment.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}

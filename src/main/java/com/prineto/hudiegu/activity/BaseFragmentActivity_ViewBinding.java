/*
 * Butter Knife view binding for BaseFragmentActivity. The constructors look up the five bottom-nav
 * views by id under a root view, the window's decor view by default, and store them in the
 * activity's fields; unbind nulls them again.
 */
package com.prineto.hudiegu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.view.BottomNavImageView;

public class BaseFragmentActivity_ViewBinding implements Unbinder {
    private BaseFragmentActivity target;

    @UiThread
    public BaseFragmentActivity_ViewBinding(BaseFragmentActivity target) {
        // The decor view is used so the lookups cover the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseFragmentActivity_ViewBinding(BaseFragmentActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view is not a
        // BottomNavImageView.
        target.mNavHome = Utils.findRequiredViewAsType(source, R.id.main_bottom_home, "field 'mNavHome'", BottomNavImageView.class);
        target.mNavRank = Utils.findRequiredViewAsType(source, R.id.main_bottom_trans, "field 'mNavRank'", BottomNavImageView.class);
        target.mNavVip = Utils.findRequiredViewAsType(source, R.id.main_bottom_order, "field 'mNavVip'", BottomNavImageView.class);
        target.mNavMsg = Utils.findRequiredViewAsType(source, R.id.main_bottom_news, "field 'mNavMsg'", BottomNavImageView.class);
        target.mNavMe = Utils.findRequiredViewAsType(source, R.id.main_bottom_me, "field 'mNavMe'", BottomNavImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseFragmentActivity target = this.target;
        // A second unbind is rejected, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavHome = null;
        target.mNavRank = null;
        target.mNavVip = null;
        target.mNavMsg = null;
        target.mNavMe = null;
    }
}

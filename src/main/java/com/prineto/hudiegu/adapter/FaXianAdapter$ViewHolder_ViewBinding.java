/*
 * Connects the six view fields of a discovery-grid view holder to the views of an inflated item
 * layout and later releases them. The constructor looks each view up by id and casts it to the
 * field's widget type, failing with the field name in the message when a view is missing. unbind
 * clears the same six fields and may run only once.
 */
package com.prineto.hudiegu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prineto.hudiegu.R;

public class FaXianAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FaXianAdapter.ViewHolder target;

  @UiThread
  public FaXianAdapter$ViewHolder_ViewBinding(FaXianAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mRelativeRoot = Utils.findRequiredViewAsType(source, R.id.relative_faxian_item_root, "field 'mRelativeRoot'", RelativeLayout.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image_faxian_item, "field 'mImage'", ImageView.class);
    target.mTxtStatus = Utils.findRequiredViewAsType(source, R.id.tv_faxian_item_status, "field 'mTxtStatus'", TextView.class);
    target.mTxtVideoCharge = Utils.findRequiredViewAsType(source, R.id.tv_faxian_item_money, "field 'mTxtVideoCharge'", TextView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.tv_faxian_item_name, "field 'mTxtName'", TextView.class);
    target.mTxtCity = Utils.findRequiredViewAsType(source, R.id.tv_faxian_item_city, "field 'mTxtCity'", TextView.class);
  }

  /**
   * The first call drops the target reference before nulling the fields, so any second call finds
   * null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    FaXianAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeRoot = null;
    target.mImage = null;
    target.mTxtStatus = null;
    target.mTxtVideoCharge = null;
    target.mTxtName = null;
    target.mTxtCity = null;
  }
}

/*
 * Fills ContactsView's refresh layout, recycler view and empty-hint text fields by looking up
 * their IDs in a source view, and sets them back to null on unbind. Each lookup is a required,
 * typed one, so a missing or mismatched view fails at bind time rather than leaving a null field.
 */
package com.prineto.hudiegu.view.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prineto.hudiegu.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ContactsView_ViewBinding implements Unbinder {
  private ContactsView target;

  @UiThread
  public ContactsView_ViewBinding(ContactsView target) {
    // ContactsView inflates its layout into itself, so the view is also its own source.
    this(target, target);
  }

  @UiThread
  public ContactsView_ViewBinding(ContactsView target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_contacts, "field 'refreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_contacts, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtEmptyView = Utils.findRequiredViewAsType(source, R.id.contact_list_empty_hint, "field 'mTxtEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsView target = this.target;
    // Unbinding can happen only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated call fails at the check above.
    this.target = null;

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.mTxtEmptyView = null;
  }
}

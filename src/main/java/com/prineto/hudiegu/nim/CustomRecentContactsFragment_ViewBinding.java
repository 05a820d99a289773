/*
 * Binds a CustomRecentContactsFragment's message-header views to its fields and sends taps on
 * three header rows to the fragment's onClick, then undoes all of it on unbind. The constructor
 * looks up each view by id in the given root; ButterKnife's required lookups throw if a view is
 * missing or of the wrong type. The three clickable rows are also kept here so unbind can detach
 * their listeners. unbind may run only once after construction, and a second call throws.
 */
package com.prineto.hudiegu.nim;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prineto.hudiegu.R;

public class CustomRecentContactsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind sets it to null, which marks the bindings as
     * cleared.
     */
    private CustomRecentContactsFragment target;

    /**
     * Needed because unbind nulls the fragment's own row fields before it removes the listeners,
     * so these references are the only way to reach the views at that point.
     */
    private View mGZClickView;
    private View mNewManClickView;
    private View mHaoClickView;

    @UiThread
    public CustomRecentContactsFragment_ViewBinding(CustomRecentContactsFragment target, View source) {
        this.target = target;

        // Reused for each of the three clickable rows: each row is fetched once as a plain View,
        // then cast for the field and given a listener.
        View view;
        target.mTxtConnectStatus = Utils.findRequiredViewAsType(source, R.id.status_desc_label, "field 'mTxtConnectStatus'", TextView.class);
        target.mTxtGZMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg_header_guzhu_last_msg, "field 'mTxtGZMsg'", TextView.class);
        target.mTxtGZTime = Utils.findRequiredViewAsType(source, R.id.tv_msg_header_guzhu_last_time, "field 'mTxtGZTime'", TextView.class);
        target.mTxtGZUnread = Utils.findRequiredViewAsType(source, R.id.tv_msg_header_guzhu_unread, "field 'mTxtGZUnread'", TextView.class);
        target.mRelativeGZUnreadBg = Utils.findRequiredViewAsType(source, R.id.relative__message_header_system_unread, "field 'mRelativeGZUnreadBg'", RelativeLayout.class);
        // The description names both the field and the method, so the error raised for a missing
        // view covers both uses.
        view = Utils.findRequiredView(source, R.id.relative_message_header_system_msg, "field 'mRelativeGZ' and method 'onClick'");
        target.mRelativeGZ = Utils.castView(view, R.id.relative_message_header_system_msg, "field 'mRelativeGZ'", RelativeLayout.class);
        mGZClickView = view;
        // The debouncing listener filters out rapid repeat taps before they reach the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All three rows call the same onClick, so the fragment must tell them apart by
                // the clicked view, for example by its id.
                target.onClick(clickedView);
            }
        });

        // 新人
        target.mTxtNewMans = Utils.findRequiredViewAsType(source, R.id.tv_msg_header_newman_last_msg, "field 'mTxtNewMans'", TextView.class);
        target.mTxtNMNum = Utils.findRequiredViewAsType(source, R.id.tv_msg_header_newman_unread, "field 'mTxtNMNum'", TextView.class);
        target.mRelativeNMUnreadBg = Utils.findRequiredViewAsType(source, R.id.relative_msg_header_newman_unread,
                "field 'mRelativeNMUnreadBg'", RelativeLayout.class);
        // Same lookup, cast and listener pattern as the first row, applied to the newcomer row.
        view = Utils.findRequiredView(source, R.id.relative_message_header_newman, "field 'mRelativeNewMan' and method 'onClick'");
        target.mRelativeNewMan = Utils.castView(view, R.id.relative_message_header_newman, "field 'mRelativeNewMan'"
                , RelativeLayout.class);
        mNewManClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.mTxtHaoMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg_header_vip_notice_msg, "field 'mTxtHaoMsg'", TextView.class);
        target.mTxtHaoTime = Utils.findRequiredViewAsType(source, R.id.tv_msg_header_vip_notice_time, "field 'mTxtHaoTime'", TextView.class);
        target.mTxtHaoUnread = Utils.findRequiredViewAsType(source, R.id.tv_msg_header_vip_notice_unread, "field 'mTxtHaoUnread'", TextView.class);
        target.mRelativeHaoUnreadBg = Utils.findRequiredViewAsType(source, R.id.relative__message_header_vip_notice_unread
                , "field 'mRelativeHaoUnreadBg'", RelativeLayout.class);
        // Third clickable row, wired to the same onClick in the same way as the other two.
        view = Utils.findRequiredView(source, R.id.relative_msg_header_vip_notice, "field 'mRelativeHao' and method 'onClick'");
        target.mRelativeHao = Utils.castView(view, R.id.relative_msg_header_vip_notice, "field 'mRelativeHao'", RelativeLayout.class);
        mHaoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomRecentContactsFragment target = this.target;
        // Rejects a second unbind, since the bindings are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields are nulled makes any later call fail at the
        // check above.
        this.target = null;

        target.mTxtConnectStatus = null;

        target.mTxtGZMsg = null;
        target.mTxtGZTime = null;
        target.mTxtGZUnread = null;
        target.mRelativeGZUnreadBg = null;
        target.mRelativeGZ = null;

        // 新人
        target.mTxtNewMans = null;
        target.mTxtNMNum = null;
        target.mRelativeNMUnreadBg = null;
        target.mRelativeNewMan = null;

        target.mTxtHaoMsg = null;
        target.mTxtHaoTime = null;
        target.mTxtHaoUnread = null;
        target.mRelativeHaoUnreadBg = null;
        target.mRelativeHao = null;

        // Each anonymous listener captured the fragment through the constructor parameter, so
        // removing the listeners stops the views from keeping the fragment alive.
        mGZClickView.setOnClickListener(null);
        mGZClickView = null;
        mNewManClickView.setOnClickListener(null);
        mNewManClickView = null;
        mHaoClickView.setOnClickListener(null);
        mHaoClickView = null;
    }
}

// Stand-in for NetEase NIM UIKit's MsgViewHolderBase: the base of a custom message item in the chat list.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    protected View view;
    protected Context context;
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
    }

    /** As the message list's convert(): puts the content layout in an item frame, then inflateContentView() and bindContentView(). */
    public View convert(Context context, IMMessage data) {
        this.context = context;
        this.message = data;
        view = new FrameLayout(context);
        LayoutInflater.from(context).inflate(getContentResId(), (FrameLayout) view, true);
        inflateContentView();
        bindContentView();
        return view;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected boolean isReceivedMessage() {
        return !TextUtils.equals(message.getFromAccount(), NimStandIn.getAccount());
    }
}

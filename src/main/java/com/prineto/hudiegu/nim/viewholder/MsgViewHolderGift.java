/*
 * Shows a gift chat message as a thumbnail with a caption. getContentResId names the layout,
 * inflateContentView finds and caches the image and caption views, and bindContentView fills them
 * from each message's gift attachment. Because binding uses the cached views, inflateContentView
 * must run before bindContentView.
 */
package com.prineto.hudiegu.nim.viewholder;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prineto.hudiegu.R;
import com.prineto.hudiegu.data.Global;
import com.netease.nim.demo.session.extension.GiftChatAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderGift extends MsgViewHolderBase {

    private ImageView thumbnailImageView ;
    private LinearLayout.LayoutParams lpthumb=null ;
    private TextView mTxtDesc ;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
        // The thumbnail is a square one fifth of the screen width on each side; for example, a
        // 1080-pixel-wide screen gives 216 by 216. It is built once per holder and reused on every
        // inflate.
        lpthumb = new LinearLayout.LayoutParams(Global.screenWidth/5, Global.screenWidth/5) ;
        lpthumb.gravity = Gravity.CENTER_VERTICAL ;
    }

    @Override
    protected void inflateContentView() {
        thumbnailImageView = (ImageView) view.findViewById(R.id.message_item_gift_chat_image) ;
        thumbnailImageView.setLayoutParams(lpthumb) ;

        mTxtDesc = (TextView) view.findViewById(R.id.tv_item_gift_chat_desc) ;
    }

    @Override
    protected void bindContentView() {
        // The cast assumes that any message routed here carries a GiftChatAttachment; any other
        // attachment type throws ClassCastException.
        GiftChatAttachment att = (GiftChatAttachment) message.getAttachment() ;
        String thumbpath = att.getUrl() ;
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.pic_default_icon)
                .error(R.mipmap.pic_default_icon)
                .fallback(R.mipmap.pic_default_icon) ;
        // Glide shows the default icon while loading, when the load fails, and when the URL is
        // null (the fallback case).
        Glide.with(context).load(thumbpath).apply(options).into(thumbnailImageView) ;

        // 是否为对方发送到消息
        if (isReceivedMessage()) {
            // A received gift reads as "sent you <gift name>", and a sent gift reads as "you gave
            // <gift name>".
            mTxtDesc.setText("送了您"+att.getDisplayName()) ;
        }else{
            mTxtDesc.setText("您赠送了"+att.getDisplayName()) ;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_giftchat ;
    }

    /**
     * No resource has the id 0, so neither side names a bubble drawable.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}

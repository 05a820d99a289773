/*
 * A full-width popup that hosts a GiftChooseView for the given gift type and id. It closes when
 * the view reports a sent gift or asks to be dismissed. After a successful send, and only when the
 * send type given to initData is not 1, the gift's image and name are looked up by id in
 * GiftChooseAdapter's static maps and passed, with the count, to an OnSendGiftSuccessListener.
 * setWindowAlpha and updateView change the alpha of the host Activity window.
 */
package com.prineto.hudiegu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.adapter.GiftChooseAdapter;

import java.util.Map;

public class SendGiftPopupWindow extends PopupWindow {

    private GiftChooseView mView;
    Context mContext;

    /**
     * 1 by default; any other value set through initData makes a successful send forward the
     * gift's details to the listener.
     */
    private int mSendType = 1;

    private String mGiftType = "1";
    private String mZhibiID = "";

    public SendGiftPopupWindow(Context context, String giftType, String zhibiID) {
        super(context);
        mContext = context;
        mGiftType = giftType;
        mZhibiID = zhibiID;

        mView = new GiftChooseView(mContext, null, mGiftType, mZhibiID);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_txt_grey_bg_1));
        setAnimationStyle(R.style.PopupWindowAnim);
        // This translucent dark colour replaces the drawable set two lines above, so it is the
        // background in effect.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        mView.setSendGiftSuccess(new GiftChooseView.OnSendGiftSuccessListener() {
            @Override
            public void sendSuccess(String giftId, int num) {

                // 隐藏礼物选择view
                dismiss();

                if (mSendType != 1) {
                    // 礼物信息获取
                    String selectImg = GiftChooseAdapter.gItemSelectByImage.get(giftId);
                    String selectName = GiftChooseAdapter.gItemSelectByName.get(giftId);

                    // 数据添加
                    sendGiftSuccess(selectImg, selectName, num);
                }
            }

            @Override
            public void onDismissListener() {
                dismiss();
            }
        });
    }

    public void initData(int sendType, Map<String, String> map) {
        mSendType = sendType;
        mView.initData(map);
    }

    /**
     * Sets the host window back to full opacity and clears the gift selection, ready for the next
     * showing.
     */
    public void updateView() {
        setWindowAlpha(1.0f);
        mView.clearSelectGift();
    }

    //设置透明度
    public void setWindowAlpha(float alpha) {

        // The context must be an Activity, otherwise this cast throws ClassCastException.
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams params;

        params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);

    }

    private OnSendGiftSuccessListener onsendgiftsuccesslistener;

    public interface OnSendGiftSuccessListener {
        void onSuccess(String selectImg, String selectName, int num);
    }

    public void setOnGiftSendSuccess(OnSendGiftSuccessListener onGiftSendSuccessListener) {
        onsendgiftsuccesslistener = onGiftSendSuccessListener;
    }

    private void sendGiftSuccess(String selectImg, String selectName, int num) {
        if (onsendgiftsuccesslistener != null) {
            onsendgiftsuccesslistener.onSuccess(selectImg, selectName, num);
        }
    }
}

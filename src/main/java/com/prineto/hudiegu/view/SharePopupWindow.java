/*
 * A full-screen share sheet built from a map of fields. It offers three share targets, a copy
 * action and a cancel button. Choosing a target records a numeric share type, builds a
 * ShareAppUtils from the stored fields and reports the type to an OnShareClickListener. Copying
 * puts the app name, description and URL on the clipboard and shows a toast. Every dismissal sets
 * the host Activity window back to full opacity, and setCollection separately sends a request that
 * adds an item to favourites.
 */
package com.prineto.hudiegu.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;
import com.prineto.hudiegu.utils.ShareAppUtils;

import java.util.HashMap;
import java.util.Map;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    Context mContext;
    private View mView;

    private Button mCancle;
    private TextView mTxtQQ, mTxtWeXin, mTxtMoment, mCopy;

    String mShareUrl = "";
    String mShareTitle = "";
    String mShareDesc = "";
    String mShareImage = "";
    String mFriendId = "";
    String mTypeId = "";
    private String mShareContentType;

    private OnShareClickListener onShareClickListener;
    ShareAppUtils mShareAppUtils;

    private int mShareType = -1;

    public SharePopupWindow(Context context, Map<String, String> map) {
        super(context);
        mContext = context;

        // A key missing from the map leaves the matching field null.
        mShareUrl = map.get("url");
        mShareTitle = map.get("title");
        mShareDesc = map.get("content");
        // When content is null or empty, the description falls back to resume, which may itself be
        // null.
        if (TextUtils.isEmpty(mShareDesc)) {
            mShareDesc = map.get("resume");
        }
        mShareImage = map.get("thumb");
        mTypeId = map.get("typeid");
        mFriendId = map.get("contentid");
        mShareContentType = map.get("is_text");

        // Inflated without a parent, so the view gets its layout parameters only when it is set as
        // the popup's content below.
        mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_share, null);

        mCancle = (Button) mView.findViewById(R.id.share_btn_cancle);

        mTxtQQ = (TextView) mView.findViewById(R.id.tv_share_qq);
        mTxtWeXin = (TextView) mView.findViewById(R.id.tv_share_wechat);
        mTxtMoment = (TextView) mView.findViewById(R.id.tv_share_moment);
        mCopy = (TextView) mView.findViewById(R.id.tv_share_copy);

        mTxtQQ.setOnClickListener(this);
        mTxtWeXin.setOnClickListener(this);
        mTxtMoment.setOnClickListener(this);
        mCopy.setOnClickListener(this);

        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs on every dismissal, including those from onClick and the cancel button. It restores
        // the host window's alpha to 1 whatever it was set to, so the context must be an Activity.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

        setContentView(mView);
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupWindowAnim);

        // Semi-transparent black fills the area around the sheet, because the window covers the
        // whole screen.
        setBackgroundDrawable(new ColorDrawable(0x88000000));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_qq:
                dismiss();
                // Share type codes are 1, 2 and 3 for the first, second and third target item. The
                // same number is given to ShareAppUtils and to the listener.
                mShareType = 1;
                mShareAppUtils = new ShareAppUtils(mContext, 1, mShareUrl, mShareTitle, mShareDesc, mShareImage, mShareContentType);

                onShare(mShareType);
                break;

            case R.id.tv_share_wechat:
                dismiss();
                mShareType = 2;
                mShareAppUtils = new ShareAppUtils(mContext, 2, mShareUrl, mShareTitle, mShareDesc, mShareImage, mShareContentType);

                onShare(mShareType);
                break;

            case R.id.tv_share_moment:
                dismiss();
                mShareType = 3;
                mShareAppUtils = new ShareAppUtils(mContext, 3, mShareUrl, mShareTitle, mShareDesc, mShareImage, mShareContentType);

                onShare(mShareType);
                break;

            case R.id.tv_share_copy:
                dismiss();

                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the app name, then the "——" separator, then the description
                // followed directly by the URL with no space between them; a null description or
                // URL appears as the text "null".
                ClipData mClipData = ClipData.newPlainText("Label", mContext.getResources().getString(R.string.app_name) + "——" + mShareDesc + mShareUrl);
                cm.setPrimaryClip(mClipData);

                Global.showToast("复制成功", mContext);
                break;

            default:
                break;
        }

        dismiss();
    }

    //设置透明度
    public void setWindowAlpha(float alpha) {

        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams params;

        params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    /**
     * Stays -1 until a share target is clicked; copying does not change it.
     */
    public int getmShareType() {
        return mShareType;
    }

    public void setOnShareClickListener(OnShareClickListener onShareClick) {
        onShareClickListener = onShareClick;
    }

    public interface OnShareClickListener {
        void onShareClick(int type);
    }

    /**
     * Public so the callback can be fired with any type; without a listener it does nothing.
     */
    public void onShare(int shareType) {
        if (onShareClickListener != null) {
            onShareClickListener.onShareClick(shareType);
        }
    }

    /*添加收藏*/
    public void setCollection(String friendId, String typeId) {
        // Uses the method's arguments, not the ids read from the map in the constructor.
        HashMap<String, String> params = new HashMap<>();
        params.put("contentid", friendId);
        params.put("typeid", typeId);

        MyBasePresenter
                .getInstance(mContext)
                .progressShow(false, "加载中...")
                .addRequestParams(params)
                .setAttention(
                        DataUrl.getUrl("add_favs")

                        , new BaseListener() {
                            // Only a success shows a toast; the failure and error callbacks are
                            // empty, so those outcomes give the user no feedback.
                            @Override
                            public void onSuccess(BaseDataBean baseDataBean) {
                                Global.showToast("收藏成功", mContext);
                            }

                            @Override
                            public void onFailure(BaseDataBean baseDataBean) {

                            }

                            @Override
                            public void onError(String string) {

                            }
                        }
                );
    }
}

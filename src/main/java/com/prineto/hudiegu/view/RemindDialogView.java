/*
 * A single reminder panel that is switched into one of three modes: an add-friend request with an
 * editable message and cancel/agree buttons, a chat notice with one acknowledge button, or a
 * payment prompt whose amount text is enlarged. Each set...Info method records its mode in type
 * and changes the visibility of parts of one inflated layout. The shared single button then reads
 * type to choose between cancel and pay. Every button reports to one OnDoClickListener, and
 * nothing is reported while no listener is set. Each setter only hides or shows what its own mode
 * needs, so the result depends on which setters have been called on the instance.
 */
package com.prineto.hudiegu.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.data.Global;

public class RemindDialogView extends RelativeLayout {
    private View mView;
    private TextView mTxtRindTitle, mTxtCancel, mTxtAgree, mTxtMeKnow, mTxtGuZhuName;
    private EditText mEditContent;
    private ImageView mImageLogo, mImageBottomLine, mImageDismiss, mImageGuZhuTitleLine;
    private RelativeLayout mRelativeGuZhuTitle;
    private LinearLayout mLinearCancelAgree;
    private Context mContext;

    /**
     * Read by the single-button click handler; mode 1 is also the value before any setter runs.
     */
    private int type = 1; // 1 添加好友 2 聊天 3 支付
    /**
     * This one listener receives all three callbacks (agree, cancel and pay), not only agree.
     */
    private OnDoClickListener onAgreeClickListener;

    public RemindDialogView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public RemindDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public RemindDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's views directly to this RelativeLayout,
        // so every findViewById below searches this view's own children.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_remind_dialog, this);
        mTxtRindTitle = (TextView) mView.findViewById(R.id.tv_remind_dialog_title);
        mTxtCancel = (TextView) mView.findViewById(R.id.tv_remind_dialog_cancel);
        mTxtAgree = (TextView) mView.findViewById(R.id.tv_remind_dialog_agree);
        mTxtMeKnow = (TextView) mView.findViewById(R.id.tv_remind_dialog_me_know);
        mTxtGuZhuName = (TextView) mView.findViewById(R.id.tv_remind_dialog_name);

        mEditContent = (EditText) mView.findViewById(R.id.edit_remind_dialog_content);

        mImageLogo = (ImageView) mView.findViewById(R.id.image_remind_dialog_logo);
        mImageBottomLine = (ImageView) mView.findViewById(R.id.image_remind_dialog_bottom_line);
        mImageDismiss = (ImageView) mView.findViewById(R.id.image_remind_dialog_dismiss);
        mImageGuZhuTitleLine = (ImageView) mView.findViewById(R.id.image_remind_dialog_guzhu_remind_line);

        mRelativeGuZhuTitle = (RelativeLayout) mView.findViewById(R.id.relative_remind_dialog_guzhu_remind);

        mLinearCancelAgree = (LinearLayout) mView.findViewById(R.id.linear_remind_dialog_cancel_agree);

        mTxtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick();
            }
        });

        mTxtAgree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is trimmed, so input of only spaces counts as empty: a toast asks
                // for content and onAgree is not called.
                String content = mEditContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Global.showToast("请输入申请内容", mContext);
                } else {
                    onAgreeClick(content);
                }
            }
        });

        // The dismiss icon is handled exactly like the cancel button.
        mImageDismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick();
            }
        });

        mTxtMeKnow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 1 this button is hidden and a click does nothing; mode 2 closes it as a
                // cancel, and mode 3 requests payment.
                if (type == 2) {
                    onCancelClick();
                } else if (type == 3) {
                    toPay();
                }
            }
        });
    }

    public void setAddFriendRemindInfo(String title) {
        // Only hides the single button; the edit box and the cancel/agree row stay as the layout
        // defines them.
        type = 1;
        mTxtRindTitle.setText(title);
        mTxtMeKnow.setVisibility(View.GONE);
    }

    public void setChatRemindInfo(String title) {
        // Swaps the edit box and the two-button row for the single acknowledge button, and shows
        // the logo and the title bar.
        type = 2;
        mImageLogo.setVisibility(View.VISIBLE);
        mRelativeGuZhuTitle.setVisibility(View.VISIBLE);
        mEditContent.setVisibility(View.GONE);
        mImageBottomLine.setVisibility(View.GONE);
        mLinearCancelAgree.setVisibility(View.GONE);
        mTxtMeKnow.setVisibility(View.VISIBLE);
        mTxtRindTitle.setText(title);
    }

    public void setChargeRemindInfo(String title) {
        // Like the chat mode, but the logo is left untouched, the title line is hidden, the title
        // is red and centred, and the button is relabelled for payment.
        type = 3;
        mImageGuZhuTitleLine.setVisibility(View.GONE);
        mRelativeGuZhuTitle.setVisibility(View.VISIBLE);
        mEditContent.setVisibility(View.GONE);
        mLinearCancelAgree.setVisibility(View.GONE);
        mImageBottomLine.setVisibility(View.GONE);

        mTxtRindTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        mTxtRindTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_red_1));
        mTxtGuZhuName.setText("你需支付");
        mTxtMeKnow.setText("确认支付");

        SpannableString ss = new SpannableString(title);
        // The span covers every character except the last two. For example, a six-character title
        // has characters 0 to 3 enlarged 2.5 times, while characters 4 and 5 keep normal size. The
        // title must be non-null with at least two characters, because a shorter one gives a
        // negative span end, which setSpan rejects.
        ss.setSpan(new RelativeSizeSpan(2.5f), 0, title.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置相对大小
        mTxtRindTitle.setText(ss);
    }

    public void setOnDoClickListener(OnDoClickListener listener) {
        onAgreeClickListener = listener;
    }

    /**
     * Public so outside code can fire the same callback; like the other two, it does nothing
     * without a listener.
     */
    public void onAgreeClick(String content) {
        if (onAgreeClickListener != null) {
            onAgreeClickListener.onAgree(content);
        }
    }

    public void onCancelClick() {
        if (onAgreeClickListener != null) {
            onAgreeClickListener.onCancel();
        }
    }

    public void toPay() {
        if (onAgreeClickListener != null) {
            onAgreeClickListener.confirmToPay();
        }
    }

    /**
     * Callbacks for the three outcomes; confirmToPay is reached only from the payment mode's
     * button.
     */
    public interface OnDoClickListener {
        void onAgree(String content);

        void onCancel();

        void confirmToPay();
    }
}

/*
 * A confirm/cancel reminder panel built from one inflated layout. Callers fill in the title,
 * content and button label, can switch it to a market-closed notice with a trading-time row, or
 * can hide the cancel side. Clicks on the two buttons are routed by view id to an
 * OnConfirmClickListener and are dropped while none is set. The panel never hides itself; what
 * follows a click is up to the listener.
 */
package com.prineto.hudiegu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prineto.hudiegu.R;

public class RemindView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private View view;
    private TextView mTxtTitle, mTxtCancel, mTxtConfirm, mTxtContent, mTxtTransTime;
    private RelativeLayout mRelativeTrans;
    private View mViewMiddleLine;

    /**
     * Package-private and may stay null; onClick checks it before each call.
     */
    OnConfirmClickListener onConfirmClickListener;

    public RemindView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Attaches the layout to this view. Both buttons share this class as their click handler,
        // so onClick tells them apart by id.
        view = LayoutInflater.from(context).inflate(R.layout.view_remind_dialog_1, this);
        mTxtTitle = (TextView) view.findViewById(R.id.tv_remind_dialog_title);
        mTxtCancel = (TextView) view.findViewById(R.id.tv_remind_dialog_cancel);
        mTxtConfirm = (TextView) view.findViewById(R.id.tv_remind_dialog_confirm);
        mTxtContent = (TextView) view.findViewById(R.id.tv_remind_dialog_content);
        mTxtTransTime = (TextView) view.findViewById(R.id.tv_remind_dialog_time);
        mRelativeTrans = (RelativeLayout) view.findViewById(R.id.relative_remind_dialog_time);
        mViewMiddleLine = view.findViewById(R.id.view_remind_dialog_line);

        mTxtCancel.setOnClickListener(this);
        mTxtConfirm.setOnClickListener(this);
    }

    // 基本信息
    public void setInfo(String title, String content, String confirm) {
        // A null or empty title or confirm label keeps the text the layout already has, while the
        // content is always replaced.
        if (!TextUtils.isEmpty(title)) {
            mTxtTitle.setText(title);
        }
        mTxtContent.setText(content);
        if (!TextUtils.isEmpty(confirm)) {
            mTxtConfirm.setText(confirm);
        }
        // Hides the trading-time row, so calling setInfo after showXiuShiInfo hides that row again
        // and replaces its message.
        mRelativeTrans.setVisibility(View.GONE);
    }

    // 休市信息
    public void showXiuShiInfo(String transTime) {
        // Overwrites any content set through setInfo with the fixed market-closed message.
        mTxtContent.setText("非交易时间，不能进行交易");
        mRelativeTrans.setVisibility(View.VISIBLE);
        mTxtTransTime.setText(transTime);
    }

    public void showOnlyConfirm() {
        // The divider between the buttons is hidden too, leaving the confirm button on its own.
        mTxtCancel.setVisibility(View.GONE);
        mViewMiddleLine.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.tv_remind_dialog_cancel) {
            if (null != onConfirmClickListener) {
                onConfirmClickListener.onCanceled();
            }

        } else if (viewId == R.id.tv_remind_dialog_confirm) {
            if (null != onConfirmClickListener) {
                onConfirmClickListener.onConfirmed();
            }

        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onCanceled();

        void onConfirmed();
    }
}

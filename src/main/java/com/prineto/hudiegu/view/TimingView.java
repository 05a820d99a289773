/*
 * A text view that, once startTiming is called, shows a seconds countdown such as "60s" ticking
 * once a second on the main looper, then restores its earlier text and enables itself again; while
 * it is disabled, performClick returns false and skips the click listener.
 */
package com.prineto.hudiegu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 验证码倒计时，计时中不响应点击
 */
public class TimingView extends AppCompatTextView {

    private int mMaxSecond = 60;
    private int mSecond;
    private CharSequence mText;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // With the default of 60 it shows 60s down to 1s, and the tick after 1s restores the
            // text.
            if (mSecond > 0) {
                setText(mSecond + "s");
                mSecond--;
                mHandler.postDelayed(this, 1000);
            } else {
                setText(mText);
                setEnabled(true);
            }
        }
    };

    public TimingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSecond(int second) {
        mMaxSecond = second;
    }

    public void startTiming() {
        if (mText == null) {
            mText = getText();
        }
        mHandler.removeCallbacks(mTick);
        mSecond = mMaxSecond;
        setEnabled(false);
        mTick.run();
    }

    @Override
    public boolean performClick() {
        return isEnabled() && super.performClick();
    }
}

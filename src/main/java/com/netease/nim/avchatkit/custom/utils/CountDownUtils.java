/*
 * Process-wide repeating timer that calls a listener every 30 seconds for up to two hours.
 * getInstance lazily creates one shared instance with double-checked locking; startCountDown
 * creates and starts a CountDownTimer unless one is already running, and stopCountDown cancels and
 * drops it.
 */
package com.netease.nim.avchatkit.custom.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

public class CountDownUtils {

    private static CountDownUtils mInstance = null;

    private Context mContext;

    private CountDownTimer mCountDownTimer;

    /**
     * 2 h is 7,200,000 ms, which is 240 intervals of 30,000 ms.
     */
    private final long COUNT_DOWN_TOTAL_TIME = 2 * 60 * 60 * 1000;  // 计时总时长

    private final long COUNT_DOWN_INTERNAL_TIME = 30 * 1000;    // 计时间隔时长

    private OnCDIntervalListener onCDIntervalListener;

    private boolean isCountDowning;

    public CountDownUtils(Context context) {
        // The application context is kept so the shared instance does not hold on to an activity.
        this.mContext = context.getApplicationContext();
    }

    public static CountDownUtils getInstance(Context context){
        if(mInstance==null){
            synchronized (CountDownUtils.class){
                if(mInstance==null){
                    mInstance=new CountDownUtils(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 开始计时
     */
    public void startCountDown() {
        // A second start while a timer is running is ignored rather than restarting it.
        if ((mCountDownTimer != null) && isCountDowning) {
            return;
        }

        isCountDowning = true;

        mCountDownTimer = new CountDownTimer(COUNT_DOWN_TOTAL_TIME, COUNT_DOWN_INTERNAL_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                isCountDowning = true;
                if(onCDIntervalListener!=null){
                    onCDIntervalListener.onTick();
                }
            }

            @Override
            public void onFinish() {
                // On a natural finish the running flag is cleared and the timer dropped, so the
                // next start builds a fresh one.
                isCountDowning = false;
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        };

        mCountDownTimer.start();
    }

    /**
     * 取消计时提示
     */
    public void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        Log.e("日志","停止计时333333");
    }

    public interface OnCDIntervalListener{
        void onTick();
    }

    /**
     * Only one listener is kept; setting another replaces it, and null silences ticks.
     */
    public void setOnCDIntervalListener(OnCDIntervalListener onCDIntervalListener){
        this.onCDIntervalListener = onCDIntervalListener;
    }

}

/*
 * Fragment base class that tracks whether the fragment is visible across resume, pause and
 * hide/show, and reports each change to the OnFragmentVisible hook. The hook also gets a login
 * flag, which is simply whether Global.USERINFOMAP is non-null. It also offers a 10-second
 * countdown that subclasses can start and cancel; a countdown that runs to its end calls the
 * invisibleCountDownTimerComplete hook. Subclasses override the two empty hooks to react.
 */
package com.prineto.hudiegu.fragment;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.data.Global;

/**
 * 基础类
 */

public class BaseFragment extends Fragment {

    /**
     * Starts true and is rewritten before every hook call: true on resume, false on pause, and the
     * inverse of hidden on hide/show changes.
     */
    protected boolean isFragIsVisible = true;
    /**
     * Countdown length in milliseconds, 10 * 1000 = 10000; with a 1000 ms tick interval this gives
     * about ten ticks before onFinish.
     */
    private final long COUNT_DOWN_TOTAL_TIME = 10 * 1000;
    protected CountDownTimer mCountDownTimer; // 计时器
    protected boolean isCountDowning;// 是否正在计时
    protected int mCurrTabIndex = 0; // 当前位于第几个tab;
    protected boolean isInited = false; // 标记是否已初始化数据.

    @Override
    public void onResume() {
        super.onResume();
        isFragIsVisible = true;
        // Login is judged only by whether the global map exists; its content is not checked. The
        // same test repeats in the other two lifecycle callbacks.
        if (Global.USERINFOMAP != null) {
            OnFragmentVisible(isFragIsVisible,true);
        } else {
            OnFragmentVisible(isFragIsVisible,false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires for hide/show transactions, not for resume/pause, so both paths
        // feed the same hook; hidden true gives visible false.
        isFragIsVisible = !hidden;
        if (Global.USERINFOMAP != null) {
            OnFragmentVisible(isFragIsVisible,true);
        } else {
            OnFragmentVisible(isFragIsVisible,false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragIsVisible = false;
        if (Global.USERINFOMAP != null) {
            OnFragmentVisible(isFragIsVisible,true);
        } else {
            OnFragmentVisible(isFragIsVisible,false);
        }
    }

    /**
     * Empty hook for subclasses; it is called after isFragIsVisible is updated, so the field and
     * the argument always agree.
     */
    protected void OnFragmentVisible(boolean isVisible, boolean isLogin) {
    }

    protected void setCurrTabIndex(int index) {
        this.mCurrTabIndex = index;
    }

    protected void invisibleCountDownTimerStart() {
        // Keeps a second call from starting a parallel timer; once onFinish or
        // visibleStopCountDownTimer has nulled mCountDownTimer, a new countdown can start.
        if (mCountDownTimer != null && isCountDowning) {
            // 计时器已启动
            return;
        }
        isCountDowning = true;
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_TOTAL_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isCountDowning = true;
            }

            @Override
            public void onFinish() {
                isCountDowning = false;
                // The timer is cancelled and nulled before the hook runs, so the hook can start a
                // fresh countdown and pass the guard above.
                mCountDownTimer.cancel();
                mCountDownTimer = null;
                invisibleCountDownTimerComplete();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Cancels a pending countdown so invisibleCountDownTimerComplete is not called; isCountDowning
     * is left as is, but the null timer still lets the next start pass the guard.
     */
    protected void visibleStopCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Empty hook, run once for each countdown that reaches its end.
     */
    protected void invisibleCountDownTimerComplete() {
    }

    /**
     * 启动新的activity
     *
     */
    protected void startActivity(Intent intent,
                                 boolean isMoveFromRightToLeft) {
        startActivity(intent);
        // overridePendingTransition must come right after startActivity to replace the default
        // animation for this launch; getActivity() must be non-null, so the fragment has to be
        // attached.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.activity_stay);
    }
}

/*
 * Hosts a five-tab bottom-navigation screen and holds the tab fragments that subclasses create.
 * Each tab pairs a label in mBottomText with a selector drawable in mBottomIcom by index. If the
 * system recreates the activity from saved state, onCreate clears global screen and device data,
 * relaunches the app's launch activity with a cleared top and finishes. Each instance joins
 * BaseActivity.CONTEXTLIST on create and leaves it on destroy, and the static mCurrentIndex is
 * reset to -1 at both points. The back key goes through a two-press exit that sends the task to
 * the background.
 */
package com.prineto.hudiegu.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.BindView;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.fragment.FindFragment111;
import com.prineto.hudiegu.fragment.MeFragment;
import com.prineto.hudiegu.fragment.MsgFragment;
import com.prineto.hudiegu.fragment.RankFragment;
import com.prineto.hudiegu.fragment.ShangWuFragment;
import com.prineto.hudiegu.view.BottomNavImageView;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BaseFragmentActivity extends UI{

    protected BottomNavImageView[] mBottomNav;

    protected FragmentManager mFragmentManager;
    protected RankFragment mRankFragment;
    protected MeFragment mMeFragment;
    protected MsgFragment mMsgFragment;
    protected ShangWuFragment mShangWuFragment;
    protected FindFragment111 mFindFragment;

    protected String[] mBottomText;
    /**
     * Order must match mBottomText: index 0 is the home selector for the first label, and so on
     * through index 4.
     */
    protected int[] mBottomIcom = {
            R.drawable.selector_nav_home,
            R.drawable.selector_nav_rank,
            R.drawable.selector_nav_vip,
            R.drawable.selector_nav_msg,
            R.drawable.selector_nav_me,
    };

    @BindView(R.id.main_bottom_home)
    BottomNavImageView mNavHome;
    @BindView(R.id.main_bottom_trans)
    BottomNavImageView mNavRank;
    @BindView(R.id.main_bottom_order)
    BottomNavImageView mNavVip;
    @BindView(R.id.main_bottom_news)
    BottomNavImageView mNavMsg;
    @BindView(R.id.main_bottom_me)
    BottomNavImageView mNavMe;

    /**
     * Static, so it is shared by every instance of this class and its subclasses; it is reset to
     * -1 in both onCreate and onDestroy.
     */
    public   static  int  mCurrentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A non-null bundle means the system is rebuilding this activity from saved state; instead
        // of restoring fragments, the app restarts from its launcher entry with its global data
        // cleared.
        if(savedInstanceState!=null){
            realeaseData();
            Intent intent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // This still runs on the restart path above, because finish() only requests that the
        // activity close.
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mCurrentIndex = -1;
        // Screen size is measured once and cached in Global; a width of 0 means not yet measured,
        // which is also what realeaseData leaves behind.
        if (Global.screenWidth == 0)
            Global.getScreenWH(this);

        // 初始化上下文列表
        if (BaseActivity.CONTEXTLIST == null)
            BaseActivity.CONTEXTLIST = new ArrayList<>();
        // onDestroy removes this entry, so the list holds only live instances unless logout has
        // set it to null.
        BaseActivity.CONTEXTLIST.add(this);

        mFragmentManager = getSupportFragmentManager();



        // Labels line up with the icons in mBottomIcom by index.
        mBottomText = new String[]{"发现","排行榜", "商务", "消息", "我的"};

            }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Zeroes the cached screen size so the next onCreate measures it again, and drops the user map
     * and device identifiers.
     */
    private void realeaseData(){
        Global.screenWidth = 0;
        Global.screenHeight = 0;
        Global.USERINFOMAP = null;
        Global.IMEI = null;
        Global.MODEL = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the default handling that would finish the activity never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitAPP();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static and shared by all instances; it is true only during the 2-second window after a first
     * back press.
     */
    protected static Boolean isExit = false;
    /**
     * The first press shows a hint toast and opens a 2000 ms window, and a second press inside it
     * moves the task to the background without finishing. For example, presses at 0 ms and 1500 ms
     * send the app back, while presses at 0 ms and 2500 ms only show the toast twice.
     */
    private void exitAPP() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(BaseFragmentActivity.this,
                    this.getResources().getString(R.string.exit_app_tip), Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not the UI thread.
                    isExit = false;
                }
            }, 2000);
        } else {
            BaseFragmentActivity.this.moveTaskToBack(false);
        }
    }

    /**
     * Besides the screen and device globals, this empties and nulls the shared activity list and
     * deletes the stored token data.
     */
    private void logoutRealeaseData() {
        Global.screenWidth = 0;
        Global.screenHeight = 0;
        Global.IMEI = null;
        Global.MODEL = null;
        BaseActivity.CONTEXTLIST.clear();
        BaseActivity.CONTEXTLIST = null;

        // 清除用户序列化数据（token）
        Global.deleteSerializeData(this, "com.prineto.hudiegutoken");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because logoutRealeaseData sets the list to null.
        if (BaseActivity.CONTEXTLIST != null)
            BaseActivity.CONTEXTLIST.remove(this);
        mCurrentIndex = -1;
        // Removes each tab fragment that was created and drops the references. Committing with
        // state loss allowed is needed because the activity is already past the point of saving
        // its state.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if(mFindFragment != null) {
            transaction.remove(mFindFragment);
            mFindFragment = null;
        }
        if(mRankFragment != null) {
            transaction.remove(mRankFragment);
            mRankFragment = null;
        }
        if(mShangWuFragment !=null) {
            transaction.remove(mShangWuFragment);
            mShangWuFragment =null;
        }
        if(mMsgFragment != null) {
            transaction.remove(mMsgFragment);
            mMsgFragment = null;
        }
        if(mMeFragment != null) {
            transaction.remove(mMeFragment);
            mMeFragment = null;
        }
        transaction.commitAllowingStateLoss();
    }
}

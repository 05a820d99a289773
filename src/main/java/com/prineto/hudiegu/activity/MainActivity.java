package com.prineto.hudiegu.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prineto.hudiegu.ChatStatusChangeReceiver;
import com.prineto.hudiegu.R;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.bean.EventBus.RecentMsgUnreadEvent;
import com.prineto.hudiegu.bean.EventBus.RefreshUserInfoEvent;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.fragment.FindFragment111;
import com.prineto.hudiegu.fragment.MeFragment;
import com.prineto.hudiegu.fragment.MsgFragment;
import com.prineto.hudiegu.fragment.RankFragment;
import com.prineto.hudiegu.fragment.ShangWuFragment;
import com.prineto.hudiegu.nim.NimUtils;
import com.prineto.hudiegu.nim.session.SessionHelper;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;
import com.prineto.hudiegu.view.BottomNavImageView;
import com.prineto.hudiegu.view.MyProgressDialog;
import com.jaeger.library.StatusBarUtil;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.avchatkit.constant.AVChatExtras;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseFragmentActivity implements NimUtils.OnUnreadMsgListener{

    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;
    private static final String[] BASIC_PERMISSIONS = new String[] {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    };
    private MyProgressDialog mProgress;
    private ChatStatusChangeReceiver mChatStatusReceiver = new ChatStatusChangeReceiver();

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this);//设置状态条字体颜色
        initView();
        parseIntent();
    }

    private void initView(){
        mBottomNav = new BottomNavImageView[]{mNavHome,mNavRank,mNavVip,mNavMsg,mNavMe};
        for (int i=0;i< mBottomNav.length;i++){
            mBottomNav[i].setIcon(mBottomIcom[i],mBottomText[i]);
        }

        /* 申请权限 */
        requestBasicPermission();

        // 监听网易云在线状态
        NimUtils.getInstance(this).setOnlineStateListener(true);
        // 注册网易云消息通知
        NimUtils.getInstance(this).setReceiveMessageObserver(true);
        // 注册网易云未读消息通知
        NimUtils.getInstance(this).setOnUnreadMsgListener(this);
        // 主动查询最新消息
        NimUtils.getInstance(this).queryRecentContactUnreadCount();
        // 主动查询系统消息
        NimUtils.getInstance(this).querySystemUnreadCount();
        initH5Fragment();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 请求H5相关URL
                getH5Url();
            }
        },500);

        registerReceiver(mChatStatusReceiver,new IntentFilter("com.hzh.chatstatus.change"));
    }

    private void initH5Fragment() {
        mRankFragment = RankFragment.newInstance();
        mMeFragment =  MeFragment.newInstance();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.add(R.id.main_frame, mRankFragment);
        ft.add(R.id.main_frame, mMeFragment);
        ft.commitAllowingStateLoss();
        setNavItem(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        parseIntent();
    }

    @OnClick(value ={R.id.main_bottom_home,R.id.main_bottom_trans,R.id.main_bottom_order,R.id.main_bottom_news,R.id.main_bottom_me})
    public void onClick(View v){

        switch (v.getId()){
            case R.id.main_bottom_home:
                setNavItem(0);
                break;
            case R.id.main_bottom_trans://排行榜
                setNavItem(1);
                break;
            case R.id.main_bottom_order://商务
                setNavItem(2);
                break;
            case R.id.main_bottom_news://消息
                setNavItem(3);
                break;
            case R.id.main_bottom_me://我的
                setNavItem(4);
                break;
        }
    }
    //设置底部Tab
    public void setNavItem(int index) {
        if (mCurrentIndex == index) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        hideAllTransaction(ft);

        // 切换Fragment
        switch (index) {
            case 0:
                if(mFindFragment == null) {
                    mFindFragment = new FindFragment111();
                    ft.add(R.id.main_frame, mFindFragment);
                }else {
                    ft.show(mFindFragment);
                }
                break;
            case 1:
                if(mRankFragment == null) {
                    mRankFragment = new RankFragment();
                    ft.add(R.id.main_frame, mRankFragment);
                }else {
                    ft.show(mRankFragment);
                }
                break;
            case 2:
                if(mShangWuFragment == null) {
                    mShangWuFragment = new ShangWuFragment();
                    ft.add(R.id.main_frame, mShangWuFragment);
                }else {
                    ft.show(mShangWuFragment);
                }
                break;
            case 3:
                if(mMsgFragment == null) {
                    mMsgFragment = new MsgFragment();
                    ft.add(R.id.main_frame, mMsgFragment);
                }else {
                    ft.show(mMsgFragment);
                }
                break;
            case 4:
                if(mMeFragment == null) {
                    mMeFragment = new MeFragment();
                    ft.add(R.id.main_frame, mMeFragment);
                }else {
                    ft.show(mMeFragment);
                }
                break;
            default:
                break;
        }
        ft.commitAllowingStateLoss();

        mCurrentIndex = index;

        for (int i=0;i< mBottomNav.length;i++){
            if (i==mCurrentIndex){
                mBottomNav[i].setSelected(i,true);
            }else {
                mBottomNav[i].setSelected(i,false);
            }
        }
    }

    private void hideAllTransaction(FragmentTransaction ft) {
        if(mFindFragment != null) {
            ft.hide(mFindFragment);
        }
        if(mRankFragment != null) {
            ft.hide(mRankFragment);
        }
        if(mShangWuFragment != null) {
            ft.hide(mShangWuFragment);
        }
        if(mMsgFragment != null) {
            ft.hide(mMsgFragment);
        }
        if(mMeFragment != null) {
            ft.hide(mMeFragment);
        }
    }

    /******************************** 动态权限申请 ******************************************/
    /**
     * 基本权限管理
     */
    private void requestBasicPermission() {
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(MainActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess(){
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed(){
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }
    /******************************** 动态权限申请 ******************************************/

    @Override
    public void onMsgUnreadCount(int cnt, int sysCnt) {
        mNavMsg.setUnReadCount(cnt + sysCnt);
    }

    /**
     * 最新未读消息通知，更换底部Icon
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecentMsgUnreadEvent event) {
        // 主动查询最新消息
        NimUtils.getInstance(this).queryRecentContactUnreadCount();
        // 主动查询系统消息
        NimUtils.getInstance(this).querySystemUnreadCount();
    }

    /**
     * 刷新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent1(RefreshUserInfoEvent event) {
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getH5Url(){

        mProgress = MyProgressDialog.show(this, "正在加载...", false, true);

        HashMap<String, String> params = new HashMap<>();
        MyBasePresenter.getInstance(this)
                .progressShow(false, "加载中...")
                .addRequestParams(params)
                .getH5Url(DataUrl.getUrl("get_h5url"), new BaseListener() {
                    @Override
                    public void onSuccess(BaseDataBean mBaseDataBean) {
                        Map<String,Object> response = (Map<String, Object>) mBaseDataBean.response;
                        Global.H5Map = (Map<String, String>) response.get("list");
                        try {
                            mFindFragment.loadUrl();
                            mFindFragment.setOnLoadingCompleted(new FindFragment111.OnLoadingCompleted() {
                                @Override
                                public void onLoadingCompleted() {
                                    if (mProgress!=null && !isDestroyed()){
                                        mProgress.dismiss();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mRankFragment.loadUrl();
                                    mMeFragment.loadUrl();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },2000);
                        // 获取个人信息
                        getUserInfo();
                    }

                    @Override
                    public void onError(String str) {
                        if (mProgress!=null && !isDestroyed()){
                            mProgress.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(BaseDataBean mBaseDataBean) {
                        if (mProgress!=null && !isDestroyed()){
                            mProgress.dismiss();
                        }
                    }
                });
    }

    public void getUserInfo(){
        HashMap<String, String> params = new HashMap<>();
        MyBasePresenter.getInstance(this)
                .progressShow(false, "加载中...")
                .addRequestParams(params)
                .getUserInfo(DataUrl.getUrl("get_userinfo"), new BaseListener() {
                    @Override
                    public void onSuccess(BaseDataBean mBaseDataBean) {
                        Global.USERINFOMAP = (Map<String, String>) mBaseDataBean.response;
                    }

                    @Override
                    public void onError(String str) {
                    }

                    @Override
                    public void onFailure(BaseDataBean mBaseDataBean) {
                    }
                });
    }

    /*
    * 解析intent，发起会话
    * */
    private void parseIntent(){
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            intent.removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (message.getSessionType()) {
                case P2P:
                    SessionHelper.startP2PSession(this, message.getSessionId());
                    break;
                default:
                    break;
            }
        } else if (intent.hasExtra("INTENT_ACTION_AVCHAT") && AVChatProfile.getInstance().isAVChatting()) {
            intent.removeExtra("INTENT_ACTION_AVCHAT");
            Intent localIntent = new Intent();
            localIntent.setClass(this, AVChatActivity.class);
            startActivity(localIntent);
        } else {
            // 点击网易云推送跳转聊天页面
            String account = intent.getStringExtra(AVChatExtras.EXTRA_ACCOUNT);
            if (intent.hasExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION) && !TextUtils.isEmpty(account)) {
                intent.removeExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION);
                SessionHelper.startP2PSession(this, account);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mChatStatusReceiver);
    }
}

package com.prineto.hudiegu.nim;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.prineto.hudiegu.activity.LoginActivity;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.bean.EventBus.SystemUnreadEvent;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.nim.session.SessionHelper;
import com.prineto.hudiegu.nim.viewholder.MsgViewHolderGift;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;
import com.prineto.hudiegu.utils.SPUtils;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.custom.OnCallEventListener;
import com.netease.nim.demo.session.extension.GiftChatAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 网易云信：登录、在线状态、未读数、发起会话、通话事件上报
 */
public class NimUtils {

    private static NimUtils mInstance;
    private Context mContext;
    private OnNimLoginComplete mLoginListener;
    private OnUnreadMsgListener mUnreadListener;
    private int mMsgUnread, mSysUnread;

    private Observer<StatusCode> mOnlineObserver = code -> {
        if (code == StatusCode.KICKOUT) {
            Global.clearAllData(mContext);
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
        }
    };

    private Observer<List<IMMessage>> mMessageObserver = messages -> queryRecentContactUnreadCount();

    private NimUtils() {
        NimUIKit.registerMsgItemViewHolder(GiftChatAttachment.class, MsgViewHolderGift.class);
        AVChatKit.setOnCallEventListener(new OnCallEventListener() {
            @Override
            public void onCallConnected(String account, String phone, String name) {
                MyBasePresenter.getInstance(mContext).addRequestParams(toUser(account))
                        .callConnectedNotifyBg(DataUrl.getUrl("call_connect"), new SuccessListener() {
                            @Override
                            public void onSuccess(BaseDataBean bean) {
                            }
                        });
            }

            @Override
            public void onHangUp(String account, String phone, String name) {
                MyBasePresenter.getInstance(mContext).addRequestParams(toUser(account))
                        .hangUpNotifyBg(DataUrl.getUrl("call_hangup"), new SuccessListener() {
                            @Override
                            public void onSuccess(BaseDataBean bean) {
                            }
                        });
            }
        });
    }

    public static NimUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NimUtils();
        }
        mInstance.mContext = context;
        return mInstance;
    }

    public void setOnNimLoginListener(OnNimLoginComplete listener) {
        mLoginListener = listener;
    }

    public void setOnUnreadMsgListener(OnUnreadMsgListener listener) {
        mUnreadListener = listener;
    }

    /** 获取云信token并登录 */
    public void getNIMToken(String accid) {
        final Context context = mContext;
        HashMap<String, String> params = new HashMap<>();
        params.put("accid", accid);
        MyBasePresenter.getInstance(context).addRequestParams(params)
                .getNIMToken(DataUrl.getUrl("get_nimtoken"), new BaseListener() {
                    @Override
                    public void onSuccess(BaseDataBean bean) {
                        Map<String, String> response = (Map<String, String>) bean.response;
                        String token = response.get("token");
                        SPUtils.saveNimToken(context, "nim_token", token);
                        NIMClient.getService(AuthService.class).login(new LoginInfo(response.get("accid"), token))
                                .setCallback(new RequestCallback<LoginInfo>() {
                                    @Override
                                    public void onSuccess(LoginInfo param) {
                                        mLoginListener.onSuccess();
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        mLoginListener.onFailed();
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        mLoginListener.onException();
                                    }
                                });
                    }

                    @Override
                    public void onFailure(BaseDataBean bean) {
                        mLoginListener.onFailed();
                    }

                    @Override
                    public void onError(String error) {
                        mLoginListener.onException();
                    }
                });
    }

    /** 监听在线状态，被踢下线时回到登录页 */
    public void setOnlineStateListener(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mOnlineObserver, register);
    }

    /** 收到新消息时刷新未读数 */
    public void setReceiveMessageObserver(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(mMessageObserver, register);
    }

    public void queryRecentContactUnreadCount() {
        mMsgUnread = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        reportUnread();
    }

    public void querySystemUnreadCount() {
        final int count = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
        mSysUnread = count;
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new SystemUnreadEvent(count)));
        reportUnread();
    }

    private void reportUnread() {
        if (mUnreadListener != null) {
            mUnreadListener.onMsgUnreadCount(mMsgUnread, mSysUnread);
        }
    }

    /** 检查是否可以聊天，可以则进入会话 */
    public void startChat(final String account) {
        final Context context = mContext;
        MyBasePresenter.getInstance(context).addRequestParams(toUser(account))
                .checkoutChatIsOpen(DataUrl.getUrl("check_chat"), new SuccessListener() {
                    @Override
                    public void onSuccess(BaseDataBean bean) {
                        Map<String, String> response = (Map<String, String>) bean.response;
                        if (TextUtils.equals(response.get("status"), "2")) {
                            Global.showToast(response.get("msg"), context);
                        } else {
                            SessionHelper.startP2PSession(context, account);
                        }
                    }
                });
    }

    private static HashMap<String, String> toUser(String account) {
        HashMap<String, String> params = new HashMap<>();
        params.put("touserid", account);
        return params;
    }

    private abstract static class SuccessListener implements BaseListener {
        @Override
        public void onFailure(BaseDataBean bean) {
        }

        @Override
        public void onError(String error) {
        }
    }

    public interface OnNimLoginComplete {
        void onSuccess();

        void onFailed();

        void onException();
    }

    public interface OnUnreadMsgListener {
        void onMsgUnreadCount(int cnt, int sysCnt);
    }
}

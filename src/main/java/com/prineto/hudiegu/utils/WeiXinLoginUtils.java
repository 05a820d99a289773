/*
 * Drives WeChat login in three steps. login sends an authorization request; WXEntryActivity hands
 * the returned code to the static onAuthResp; getAccessToken exchanges that code for a token;
 * getUserInfo then fetches the profile. The static mWaitingLogin links that static callback to the
 * instance that started the request. Every failure path ends in failure(), which notifies the
 * failure listener if one is set: a bad auth result, a missing token, unparsable responses, and
 * request failures or errors.
 */
package com.prineto.hudiegu.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prineto.hudiegu.bean.WeiXinLoginReturnBean;
import com.prineto.hudiegu.data.Constants;
import com.prineto.hudiegu.retrofit.utils.BaseStringListener;
import com.prineto.hudiegu.retrofit.utils.WeChatBasePresenter;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 微信登录：授权code(WXEntryActivity回传) -> access_token -> 用户信息
 */
public class WeiXinLoginUtils {
    //等待 WXEntryActivity 回传 code 的登录
    private static WeiXinLoginUtils mWaitingLogin;
    private Activity mActivity;
    private IWXAPI api;
    private WXLoginCompleteListener mCompleteListener;
    private WXLoginFailureListener mFailureListener;

    public WeiXinLoginUtils(Activity activity) {
        mActivity = activity;
        api = WXAPIFactory.createWXAPI(activity, Constants.WX_APP_ID, true);
        api.registerApp(Constants.WX_APP_ID);
    }

    public WeiXinLoginUtils login() {
        // Stored before sendReq so the callback can find this instance. A second login replaces
        // the first, and only the latest instance receives the result.
        mWaitingLogin = this;
        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope that the later sns/userinfo step reads from.
        req.scope = "snsapi_userinfo";
        req.state = "hudiegu_wx_login";
        api.sendReq(req);
        return this;
    }

    public WeiXinLoginUtils setWXLoginCompleteListener(WXLoginCompleteListener listener) {
        mCompleteListener = listener;
        return this;
    }

    public WeiXinLoginUtils setWXLoginFailureListener(WXLoginFailureListener listener) {
        mFailureListener = listener;
        return this;
    }

    /**
     * WXEntryActivity 收到授权结果
     */
    public static void onAuthResp(int errCode, String code) {
        // The waiting instance is read and cleared at once, so each callback is handled at most
        // once. A duplicate or late callback with nothing pending returns silently.
        WeiXinLoginUtils utils = mWaitingLogin;
        mWaitingLogin = null;
        if (utils == null) return;
        // A non-zero errCode or an empty code is treated as a failed authorization.
        if (errCode != 0 || TextUtils.isEmpty(code)) {
            utils.failure();
        } else {
            utils.getAccessToken(code);
        }
    }

    private void getAccessToken(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.WX_APP_ID);
        params.put("secret", Constants.WX_APP_SECRET);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        WeChatBasePresenter.getInstance(mActivity, Constants.WX_APP_ID).addRequestParams(params)
                .getWeChatAccessToken("sns/oauth2/access_token", new StepListener() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            String accessToken = json.optString("access_token");
                            // The token response is parsed as raw JSON. An absent access_token
                            // becomes "" through optString and counts as failure, and malformed
                            // JSON lands in the catch below.
                            if (TextUtils.isEmpty(accessToken)) {
                                failure();
                            } else {
                                // The openid from the same response goes with the token, because
                                // the user-info request needs both.
                                getUserInfo(accessToken, json.optString("openid"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            failure();
                        }
                    }
                });
    }

    private void getUserInfo(final String accessToken, String openid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("openid", openid);
        WeChatBasePresenter.getInstance(mActivity, Constants.WX_APP_ID).addRequestParams(params)
                .getWeChatPersionInfo("sns/userinfo", new StepListener() {
                    @Override
                    public void onSuccess(String data) {
                        // A parse exception leaves bean null, which the check below turns into
                        // failure.
                        WeiXinLoginReturnBean bean = null;
                        try {
                            bean = new Gson().fromJson(data, WeiXinLoginReturnBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null || TextUtils.isEmpty(bean.openid)) {
                            failure();
                            return;
                        }
                        // The token from the previous step is copied onto the bean, so the
                        // completion listener receives the profile and the token together.
                        bean.access_token = accessToken;
                        if (mCompleteListener != null) {
                            mCompleteListener.logincomplete(bean);
                        }
                    }
                });
    }

    private void failure() {
        if (mFailureListener != null) {
            mFailureListener.loginfailure();
        }
    }

    /**
     * Shared base for both request callbacks: only onSuccess differs per step, while failure and
     * error both route to failure().
     */
    private abstract class StepListener implements BaseStringListener {
        @Override
        public void onFailure(String data) {
            failure();
        }

        @Override
        public void onError(String error) {
            failure();
        }
    }

    public interface WXLoginCompleteListener {
        void logincomplete(WeiXinLoginReturnBean weiXinLoginReturnBean);
    }

    public interface WXLoginFailureListener {
        void loginfailure();
    }
}

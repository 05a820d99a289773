/*
 * Runs QQ login through the Tencent SDK for one activity and hands the resulting access token and
 * openid to a listener. login starts the SDK flow with the "all" scope, and mLoginListener
 * receives the outcome. Errors and cancellation only show a toast, so the completion listener is
 * never called on those paths.
 */
package com.prineto.hudiegu.utils;

import android.app.Activity;

import com.prineto.hudiegu.data.Constants;
import com.prineto.hudiegu.data.Global;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录
 */
public class QQLoginUtils {
    private Activity mActivity;
    private Tencent mTencent;
    private QQLoginCompleteListener mListener;

    public QQLoginUtils(Activity activity) {
        mActivity = activity;
        mTencent = Tencent.createInstance(Constants.QQ_APP_ID, activity);
    }

    public QQLoginUtils login() {
        mTencent.login(mActivity, "all", mLoginListener);
        return this;
    }

    public void setQQLoginCompleteListener(QQLoginCompleteListener listener) {
        mListener = listener;
    }

    /**
     * onComplete forwards values only when the response is a JSONObject and a listener is set.
     * optString returns "" for absent keys, so the listener may receive empty strings rather than
     * null.
     */
    private IUiListener mLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (response instanceof JSONObject && mListener != null) {
                JSONObject json = (JSONObject) response;
                mListener.logincomplete(json.optString("access_token"), json.optString("openid"));
            }
        }

        @Override
        public void onError(UiError e) {
            Global.showToast(e.errorMessage, mActivity);
        }

        @Override
        public void onCancel() {
            Global.showToast("用户取消", mActivity);
        }
    };

    public interface QQLoginCompleteListener {
        void logincomplete(String accesstoken, String openid);
    }
}

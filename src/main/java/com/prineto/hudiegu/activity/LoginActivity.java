/*
 * Runs the login screen, which offers phone-and-password login and third-party login through the
 * WeChat or QQ app. onCreate binds the layout, subscribes to EventBus and asks OpenInstall for
 * install-time data that may carry an invite code. Both login paths build a parameter map that
 * includes that shared invite code when present, then post it through MyBasePresenter. On success
 * they store the returned user map and account data, request a NIM token, and open MainActivity
 * only when the NIM listener reports success. Each path stores its progress dialog in mProgress
 * and cancels it in every server and NIM callback.
 */
package com.prineto.hudiegu.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.bean.EventBus.RegisterSuccessEvent;
import com.prineto.hudiegu.bean.InviteCodeBean;
import com.prineto.hudiegu.bean.WeiXinLoginReturnBean;
import com.prineto.hudiegu.data.Constants;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.databinding.ActivityLoginBinding;
import com.prineto.hudiegu.nim.NimUtils;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;
import com.prineto.hudiegu.utils.QQLoginUtils;
import com.prineto.hudiegu.utils.SPUtils;
import com.prineto.hudiegu.utils.WeiXinLoginUtils;
import com.prineto.hudiegu.view.MyProgressDialog;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityLoginBinding mBinding;
    /**
     * Tracks whether the password field shows plain text; the eye icon's selected state mirrors
     * it.
     */
    private boolean isPwdVisible = false;//是否可见
    /**
     * Replaced by each login attempt and cancelled by whichever callback ends that attempt.
     */
    private MyProgressDialog mProgress;
    /**
     * Set only after the phone field passes validation, then read by login and saved to SPUtils on
     * success.
     */
    private String mPhone;
    private String mPassWord;

    private QQLoginUtils qqLoginUtils;
    private WeiXinLoginUtils weiXinLoginUtils;

    /**
     * True while the WeChat panel is shown and the phone panel is hidden; flipped by the
     * linear_login_changed view.
     */
    private boolean isWeChatLogin = true;//是否为微信登陆

    /**
     * Optional location; login sends lat and lng only when both this and mCurrLng are non-empty.
     */
    private String mCurrLat;
    private String mCurrLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding returned here is the handle for every later view change and field read in
        // this class.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        // 获取当前窗口装饰的view
        View decorView = getWindow().getDecorView();
        // 隐藏的view控制
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Lets the layout extend behind the system bars for a full-screen look.
        decorView.setSystemUiVisibility(option);
        // Wires each id in the @OnClick list to onClick through LoginActivity_ViewBinding,
        // searching from the window's decor view, so it must run after setContentView.
        ButterKnife.bind(this);
        // Required for onEvent to receive RegisterSuccessEvent; onDestroy unregisters so the
        // default bus drops its reference to this activity.
        EventBus.getDefault().register(this);

        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                appData.getChannel();
                //获取自定义数据
                String bindData = appData.getData();

                // Install data is expected as JSON carrying a recom_no field; an empty value is
                // only logged.
                if (!TextUtils.isEmpty(bindData)) {
                    InviteCodeBean inviteCodeBean = new Gson().fromJson(bindData, InviteCodeBean.class);
                    if (inviteCodeBean != null && !TextUtils.isEmpty(inviteCodeBean.recom_no)) {
                        // Stored in a static field so login and threeOtherLogin can read it later
                        // and add it as recom_no; it is only overwritten by a non-empty code.
                        Constants.INVITE_CODE = inviteCodeBean.recom_no;
                        Log.e("日志", "分享--getInstall : installData = " + inviteCodeBean.recom_no);

                    }
                } else {
                    Log.e("日志", "分享--getInstall : installData = " + bindData);
                }
            }
        });
    }


    /**
     * Every listed id arrives here, and the switch dispatches on the view id; an id without a case
     * does nothing.
     */
    @OnClick({R.id.image_login_back, R.id.tv_login_forget_pwd, R.id.image_login_pwd_manager, R.id.tv_login_start, R.id.tv_login_xieyi
            , R.id.linear_login_wechat, R.id
            .linear_login_changed, R.id.linear_login_type_phone, R.id.login_to_register})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_login_back:
                finish();
                break;
            // This screen stays open under the registration screen and closes itself when onEvent
            // receives tag 101.
            case R.id.login_to_register:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_login_wechat:
                wxLogin();
                break;
            case R.id.linear_login_changed:
                // The label always names the other mode, the one the next tap switches to, and the
                // background drawable swaps between its left and right shape.
                isWeChatLogin = !isWeChatLogin;
                if (isWeChatLogin) {
                    mBinding.linearLoginTypeWechat.setVisibility(View.VISIBLE);
                    mBinding.linearLoginTypePhone.setVisibility(View.GONE);
                    mBinding.tvLoginChanged.setText("手机号登录");
                    mBinding.linearLoginChanged.setBackgroundResource(R.drawable.shape_white_alpha_right);
                } else {
                    mBinding.linearLoginTypeWechat.setVisibility(View.GONE);
                    mBinding.linearLoginTypePhone.setVisibility(View.VISIBLE);
                    mBinding.tvLoginChanged.setText("微信登录");

                    mBinding.linearLoginChanged.setBackgroundResource(R.drawable.shape_white_alpha_left);

                }
                break;
            case R.id.image_login_pwd_manager:
                // The branch reads the state before this click: visible text gets masked again,
                // masked text is shown via HideReturnsTransformationMethod.
                if (isPwdVisible) {
                    mBinding.editLoginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mBinding.imageLoginPwdManager.setSelected(false);
                } else {
                    mBinding.editLoginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mBinding.imageLoginPwdManager.setSelected(true);
                }
                // Puts the cursor back at the end of the text after the transformation is swapped.
                mBinding.editLoginPwd.setSelection(mBinding.editLoginPwd.getText().length());
                isPwdVisible = !isPwdVisible;
                break;
            // Checks run in order: non-empty phone, non-empty password, then at least 6 password
            // characters after trimming. For example, " 12345 " trims to "12345", whose length 5
            // fails. Each failed check shows a toast and returns without any request.
            case R.id.tv_login_start:
                mPhone = mBinding.editLoginPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    Global.showFastToast(LoginActivity.this, "请输入手机号码或用户名");
                    return;
                }
                mPassWord = mBinding.editLoginPwd.getText().toString().trim();
                if (TextUtils.isEmpty(mPassWord)) {
                    Global.showFastToast(LoginActivity.this, "请输入密码");
                    return;
                }
                if (mPassWord.length() < 6) {
                    Global.showFastToast(LoginActivity.this, "密码不能小于6位");
                    return;
                }
                login();
                break;
            case R.id.tv_login_forget_pwd:
                Intent intent1 = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_login_xieyi:
                break;
        }

    }

    /**
     * Delivered on the main thread so finish is called there; only tag 101 is acted on, closing
     * login once registration has succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegisterSuccessEvent event) {
        int eventType = event.getEventTag();
        switch (eventType) {
            case 101:
                finish();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Sends username and password with device id, optional location, optional invite code and a
     * device string to the "login" URL. Reads mPhone and mPassWord, so it relies on the validation
     * in onClick having set them.
     */
    public void login() {
        mProgress = MyProgressDialog.show(this, "正在加载...", false,
                false);
        //获取用户登陆的信息
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("username", mPhone);
        requestParams.put("password", mPassWord);
        //传递当前地址和经纬度
        if (!TextUtils.isEmpty(mCurrLat) && !TextUtils.isEmpty(mCurrLng)) {
            requestParams.put("lat", mCurrLat);
            requestParams.put("lng", mCurrLng);
        }
        // osno carries the device identifier from Global.getUniqueId; threeOtherLogin sends the
        // same key.
        requestParams.put("osno", Global.getUniqueId(LoginActivity.this));
        if (!TextUtils.isEmpty(Constants.INVITE_CODE)) {
            requestParams.put("recom_no", Constants.INVITE_CODE);
        }
        // emno joins four Build values with "&&". For example, MANUFACTURER X, BRAND Y, MODEL Z
        // and RELEASE 11 give "X&&Y&&Z&&11".
        String emno = Build.MANUFACTURER + "&&"
                + Build.BRAND + "&&"//手机品牌
                + Build.MODEL + "&&"//手机型号
                + Build.VERSION.RELEASE  //系统版本号
                ;

        Log.e("日志设备信息", emno);

        requestParams.put("emno", emno);

        MyBasePresenter presenter = MyBasePresenter.getInstance(this);
        presenter.progressShow(false, "请稍等...")
                .addRequestParams(requestParams)
                .login(DataUrl.getUrl("login"), new BaseListener() {
                    @Override
                    public void onSuccess(BaseDataBean result) {
                        // The response is cast to a Map and kept in the static Global.USERINFOMAP;
                        // its "id" entry is the user id passed to the NIM token request.
                        Global.USERINFOMAP = (Map) result.response;
                        // Phone login saves phone and password and leaves the three third-party
                        // slots null; threeOtherLogin does the opposite.
                        SPUtils.saveAccountInfo(LoginActivity.this, mPhone, mPassWord, null, null, null);

                        NimUtils.getInstance(LoginActivity.this).getNIMToken(Global.USERINFOMAP
                                .get("id"));

                        // A successful server login alone does not leave this screen; only the NIM
                        // listener's onSuccess opens MainActivity.
                        NimUtils.getInstance(LoginActivity.this).setOnNimLoginListener(new NimUtils
                                .OnNimLoginComplete() {
                            @Override
                            public void onSuccess() {
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                mProgress.cancel();
                                // Finishing after starting MainActivity removes login from the
                                // back stack.
                                finish();
                            }

                            @Override
                            public void onFailed() {
                                mProgress.cancel();
                                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException() {
                                mProgress.cancel();
                                Toast.makeText(LoginActivity.this, "登录异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(BaseDataBean result) {
                        // Server failure and error only dismiss the dialog; this class shows no
                        // message for them.
                        mProgress.cancel();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        mProgress.cancel();
                    }
                });
    }

    /**
     * 登录QQ
     */
    public void qqLogin() {
        // Checks for the QQ app before starting authorization; without it the user only gets a
        // toast.
        boolean isInstall = isClientInstalled("com.tencent.mobileqq");
        if (!isInstall) {
            Global.showToast("您未安装QQ客户端", LoginActivity.this);
            return;
        }
        qqLoginUtils = new QQLoginUtils(LoginActivity.this);
        qqLoginUtils.login().setQQLoginCompleteListener(new QQLoginUtils.QQLoginCompleteListener() {
            @Override
            public void logincomplete(String accesstoken, String openid) {
                Log.e("日志", "QQ登录信息：" + openid);

                // QQ supplies only an access token and openid, so unionid is passed as null and
                // left out of the request.
                threeOtherLogin("Qq", accesstoken, openid, null);


            }
        });

    }

    /**
     * 登录微信
     */
    public void wxLogin() {
        // Checks for the WeChat app first; on authorization success the token, openid and unionid
        // go to threeOtherLogin, while failure is only logged.
        boolean isInstall = isClientInstalled("com.tencent.mm");
        if (!isInstall) {
            Global.showToast("您未安装微信客户端", LoginActivity.this);
            return;
        }
        weiXinLoginUtils = new WeiXinLoginUtils(LoginActivity.this);
        weiXinLoginUtils.login().setWXLoginCompleteListener(new com.prineto.hudiegu.utils.WeiXinLoginUtils
                .WXLoginCompleteListener() {

            @Override
            public void logincomplete(WeiXinLoginReturnBean weiXinLoginReturnBean) {
                Log.e("日志", "微信授权成功： " + weiXinLoginReturnBean.openid + "--" + weiXinLoginReturnBean.nickname);

                threeOtherLogin("Wechat", weiXinLoginReturnBean.access_token, weiXinLoginReturnBean.openid,
                        weiXinLoginReturnBean.unionid);


            }
        }).setWXLoginFailureListener(new WeiXinLoginUtils.WXLoginFailureListener() {
            @Override
            public void loginfailure() {
                Log.e("日志", "微信授权失败");
            }
        });
    }

    /**
     * 第三方登录
     *
     * @param platform     平台，如Qq/Wechat
     * @param access_token 授权后取得
     * @param openid       授权后取得
     * @param unionid      微信唯一id
     */

    public void threeOtherLogin(String platform, final String access_token, final String openid, final String unionid) {
        // Sends platform name, access token, openid, optional unionid, optional invite code and
        // device id to the "third" URL via the presenter's register call. It then follows the same
        // NIM sequence as login before opening MainActivity.
        mProgress = MyProgressDialog.show(this, "正在加载...", false, true);

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("platform", platform);
        requestParams.put("access_token", access_token);
        requestParams.put("openid", openid);
        // Added only when non-empty, so the QQ path, which passes null, never sends the key.
        if (!TextUtils.isEmpty(unionid)) {
            requestParams.put("unionid", unionid);
        }
        if (!TextUtils.isEmpty(Constants.INVITE_CODE)) {
            requestParams.put("recom_no", Constants.INVITE_CODE);
        }
        requestParams.put("osno", Global.getUniqueId(LoginActivity.this));

        MyBasePresenter presenter = MyBasePresenter.getInstance(this);
        presenter.progressShow(false, "请稍等...")
                .addRequestParams(requestParams)
                .register(DataUrl.getUrl("third"), new BaseListener() {
                    @Override
                    public void onSuccess(BaseDataBean result) {
                        Global.USERINFOMAP = (Map) result.response;
                        // Third-party login saves token, openid and unionid, and leaves the phone
                        // and password slots null.
                        SPUtils.saveAccountInfo(LoginActivity.this, null, null, access_token, openid, unionid);

                        // nimLogin
                        NimUtils.getInstance(LoginActivity.this).getNIMToken(Global.USERINFOMAP
                                .get("id"));

                        NimUtils.getInstance(LoginActivity.this).setOnNimLoginListener(new NimUtils
                                .OnNimLoginComplete() {
                            @Override
                            public void onSuccess() {
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);

                                try {
                                    // Unlike login, every cancel on this path is wrapped so that
                                    // an exception thrown while dismissing is printed instead of
                                    // propagating, and the following finish or toast still runs.
                                    mProgress.cancel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                finish();
                            }

                            @Override
                            public void onFailed() {
                                try {
                                    mProgress.cancel();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException() {
                                try {
                                    mProgress.cancel();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Toast.makeText(LoginActivity.this, "登录异常", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onFailure(BaseDataBean result) {
                        try {
                            mProgress.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {
                        try {
                            mProgress.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 判断客户端是否已安装
     *
     * @param packageName 包名
     * @return 是否安装了
     */
    private boolean isClientInstalled(String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // Linear scan of every installed package's basic info (flags 0); it returns true on the
        // first exact name match, and false if the list is null or nothing matches.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

}

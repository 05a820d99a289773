/*
 * Runs a four-step sign-up flow inside one container view: gender, phone number, verification
 * code, then nickname, password and avatar. Each step's fragment reports its value through a next
 * callback. The callback stores the value in a field, hides the earlier steps and adds the next
 * fragment. Back callbacks remove the current fragment and reshow the previous one. The avatar
 * comes back from an image picker in onActivityResult and is uploaded at once, so register() can
 * run only after that upload has stored a server value. A successful register call stores the
 * returned user map, saves the credentials, requests a token through NimUtils and opens
 * MainActivity once that login reports success.
 */
package com.prineto.hudiegu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.bean.EventBus.RegisterSuccessEvent;
import com.prineto.hudiegu.bean.InviteCodeBean;
import com.prineto.hudiegu.data.Constants;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.fragment.register.RegisterFrag1;
import com.prineto.hudiegu.fragment.register.RegisterFrag2;
import com.prineto.hudiegu.fragment.register.RegisterFrag3;
import com.prineto.hudiegu.fragment.register.RegisterFrag4;
import com.prineto.hudiegu.nim.NimUtils;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;
import com.prineto.hudiegu.utils.SPUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private FragmentManager mFragManager;
    private RegisterFrag1 mGenderFrag; //性别选择
    private RegisterFrag2 mPhoneFrag;  //手机号
    private RegisterFrag3 mVeriCodeFrag; //验证码
    private RegisterFrag4 mPassWordFrag;  //上传头像和设置昵称 再次输入密码
    /**
     * Fixed step order, indexed by currFragPosition: 0 gender, 1 phone, 2 code, 3 password/avatar.
     * Both hideFragments and hideFrag index into it, so it must match the positions set in the
     * callbacks.
     */
    private Fragment[] fragments;

    private String mPhone = "";
    private String mPassWord = "";
    private String mVeriCode = "";
    /**
     * Holds the "url" value from the upload response, not the local file path. It is empty until
     * an upload succeeds, and empty again after any failed or errored upload. register() refuses
     * to run while it is empty.
     */
    private String mAvatarId = "";
    private String mGender = "";

    private String logintype = "";//登录方式
    private String nickname = "";
    private String qqkey = "";

    /**
     * Index of the step being shown, from 0 to 3. Every callback sets it before calling showFrag
     * or hideFrag, because both methods read it.
     */
    private int currFragPosition = 0;
    private ArrayList<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        logintype = getIntent().getStringExtra("logintype");
        qqkey = getIntent().getStringExtra("qqkey");

        initView();

        //分享安装 取 邀请码
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                appData.getChannel();
                //获取desc
                String installData = appData.getData();
                // The install data is parsed as JSON into InviteCodeBean. Only a non-empty
                // recom_no overwrites the shared Constants.INVITE_CODE, which register() reads
                // later. The code is therefore sent only if this callback has fired before the
                // final step.
                if (!TextUtils.isEmpty(installData)) {
                    InviteCodeBean inviteCodeBean  = new Gson().fromJson(installData, InviteCodeBean.class);
                    if (inviteCodeBean != null) {
                        if (!TextUtils.isEmpty(inviteCodeBean.recom_no)) {
                            Constants.INVITE_CODE = inviteCodeBean.recom_no;
                            Log.e("日志", "分享--getInstall : installData = " + inviteCodeBean.recom_no);
                        }
                    }
                } else {
                    Log.e("日志", "分享--getInstall : installData = " + installData);
                }
            }
        });
    }

    private void initView() {
        mFragManager = getSupportFragmentManager();

        mGenderFrag = new RegisterFrag1();
        mPhoneFrag = new RegisterFrag2();
        mVeriCodeFrag = new RegisterFrag3();
        mPassWordFrag = new RegisterFrag4();
        fragments = new Fragment[]{mGenderFrag, mPhoneFrag, mVeriCodeFrag, mPassWordFrag};

        // The position is set to the new index before showFrag, so hideFragments hides every
        // earlier step. For example, position 1 hides index 0 only, while position 3 hides indices
        // 0, 1 and 2.
        mGenderFrag.SetOnNextClickListener((gender) -> {
            currFragPosition = 1;
            mGender = gender;
            showFrag(mPhoneFrag);
        });

        // The position is moved back first, so hideFrag shows fragments[0] (gender) after removing
        // the phone step.
        mPhoneFrag.SetOnBackClickListener(() -> {
            currFragPosition = 0;
            hideFrag(mPhoneFrag);
            mPhoneFrag.resetData();
        });
        mPhoneFrag.SetOnNextClickListener((phone) -> {
            currFragPosition = 2;
            mPhone = phone;
            // The phone number reaches the code step as a fragment argument under the key "phone".
            Bundle bundle = new Bundle();
            bundle.putString("phone", mPhone);
            mVeriCodeFrag.setArguments(bundle);
            showFrag(mVeriCodeFrag);
        });

        mVeriCodeFrag.SetOnBackClickListener(() -> {
            currFragPosition = 1;
            hideFrag(mVeriCodeFrag);
            mVeriCodeFrag.resetData();
        });
        mVeriCodeFrag.SetOnNextClickListener((vericode) -> {
            currFragPosition = 3;
            mVeriCode = vericode;
            showFrag(mPassWordFrag);
        });

        mPassWordFrag.SetOnBackClickListener(() -> {
            currFragPosition = 2;
            hideFrag(mPassWordFrag);
            mPassWordFrag.resetData();
        });
        // The last step leaves currFragPosition at 3. If register() returns early because no
        // avatar id exists, the user stays on this step and can pick an image again.
        mPassWordFrag.SetOnNextClickListener((nickname, password) -> {
            this.nickname = nickname;
            this.mPassWord = password;

            register();
        });

        // Only the gender step is added at start; later steps are added on demand by showFrag.
        FragmentTransaction trsactin = mFragManager.beginTransaction();
        trsactin.add(R.id.frame_register, mGenderFrag);
        trsactin.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 10008, the image picker, is handled. Other request
        // codes and cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10008: //选择图片结果
                    // 图片选择结果回调
                    selectList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                    Log.e("选择图片", "onActivityResult:" + selectList.size());
                    // LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准
                    if (selectList != null && selectList.size() != 0) {
                        String avatarUrl = "";
                        // Only the first selected item is used. Its compressed path is preferred,
                        // then the cropped path, then the original.
                        LocalMedia media = selectList.get(0);
                        if (media.isCompressed()) {
                            avatarUrl = media.getCompressPath();
                        } else if(media.isCut()) {
                            avatarUrl = media.getCutPath();
                        } else {
                            avatarUrl = media.getPath();
                        }
                        Log.e("头像url", avatarUrl);

                        //显示头像
                        mPassWordFrag.setAvatar(avatarUrl);
                        // The upload is asynchronous, so mAvatarId is filled only when onSuccess
                        // runs. Tapping next before then triggers the upload-failed toast in
                        // register().
                        uploadAvatar(avatarUrl);

                    } else {
                        Global.showToast("选择头像失败", this);
                    }
                    break;
            }
        }
    }

    /**
     * Adds rather than replaces, so earlier steps stay in the manager as hidden fragments. Back
     * navigation can then reshow them with their state intact.
     */
    public void showFrag(Fragment toFragment) {
        FragmentTransaction transaction = mFragManager.beginTransaction();
        hideFragments(transaction);
        transaction.add(R.id.frame_register, toFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides indices 0 through currFragPosition - 1. The caller must already have set the position
     * to the target step's index.
     */
    private void hideFragments(FragmentTransaction transaction) {
        for (int i = 0; i < currFragPosition; i++) {
            transaction.hide(fragments[i]);
        }
    }

    /**
     * Removes the given fragment and shows fragments[currFragPosition]. The position must already
     * point at the step to return to.
     */
    public void hideFrag(Fragment toFragment) {
        FragmentTransaction transaction = mFragManager.beginTransaction();
        transaction.remove(toFragment);
        transaction.show(fragments[currFragPosition]);
        transaction.commitAllowingStateLoss();

    }

    /**
     * The success response is cast to a Map, and its "url" entry is cast to a String. Failure and
     * error both clear mAvatarId, so an earlier upload's value is not reused.
     */
    public void uploadAvatar(String avatarUrl) {
        MyBasePresenter.getInstance(this).progressShow(false, "上传中...").uploadSingleFile(new File(avatarUrl), new BaseListener() {
            @Override
            public void onSuccess(BaseDataBean bean) {

                Map map = (Map) bean.response;
                mAvatarId = (String) map.get("url");
            }

            @Override
            public void onFailure(BaseDataBean bean) {
                mAvatarId = "";
            }

            @Override
            public void onError(String err) {
                mAvatarId = "";
            }
        });
    }

    /**
     * Requires mAvatarId to be non-empty; otherwise only a toast is shown and no request is sent.
     * All other fields are sent as they are.
     */
    public void register() {
        if (TextUtils.isEmpty(mAvatarId)) {
            Global.showToast("头像上传失败,请重新上传", this);
            return;
        }

        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("gender", mGender);
        paramsMap.put("mobile", mPhone);
        paramsMap.put("avatar", mAvatarId);
        paramsMap.put("username", nickname);
        paramsMap.put("password", mPassWord);

        paramsMap.put("captcha", mVeriCode);
        // recom_no is added only when an invite code was captured from install data.
        if (!android.text.TextUtils.isEmpty(Constants.INVITE_CODE)) {
            paramsMap.put("recom_no", Constants.INVITE_CODE);
        }
        // osno carries the device id from Global.getUniqueId.
        paramsMap.put("osno", Global.getUniqueId(this));

        MyBasePresenter.getInstance(this)
                .progressShow(false, "注册中...")
                .addRequestParams(paramsMap)
                .register(DataUrl.getUrl("register"), new BaseListener() {
                    @Override
                    public void onSuccess(BaseDataBean dataBean) {
                        // A null response ends here silently, with no user info saved and no
                        // navigation.
                        if (dataBean.response == null) return;
                        Global.USERINFOMAP = (Map) dataBean.response;
                        // Only the phone number and password are saved; the last three arguments
                        // are null.
                        SPUtils.saveAccountInfo(RegisterActivity.this, mPhone, mPassWord, null, null, null);

                        // The token request uses the "id" entry of the user map just stored in
                        // Global.USERINFOMAP.
                        NimUtils.getInstance(RegisterActivity.this).getNIMToken(Global.USERINFOMAP.get("id"));

                        // On login success, a RegisterSuccessEvent with value 101 is posted,
                        // MainActivity is started and this activity finishes. Failure or exception
                        // only shows a toast, and the user stays on the last step.
                        NimUtils.getInstance(RegisterActivity.this).setOnNimLoginListener(new NimUtils.OnNimLoginComplete() {
                            @Override
                            public void onSuccess() {
                                EventBus.getDefault().post(new RegisterSuccessEvent(101));
                                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onFailed() {
                                Toast.makeText(RegisterActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException() {
                                Toast.makeText(RegisterActivity.this,"登录异常",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    // A failed or errored register call is not handled here, so the user stays on
                    // the last step with no message from this class.
                    @Override
                    public void onFailure(BaseDataBean dataBean) {

                    }

                    @Override
                    public void onError(String err) {
                    }
                });
    }
}

/*
 * Runs a forgot-password flow as three fragments in one container: phone number, verification code
 * and new password. Each next callback stores its value, advances currFragPosition and adds the
 * next fragment while hiding earlier ones. Each back callback lowers the position, removes the
 * current fragment and shows the previous one. After the password step, uploadPaw sends phone,
 * code and password to the change_pwd endpoint and closes on success.
 */
package com.prineto.hudiegu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.fragment.forgetpwd.ForgetPwdFrag1;
import com.prineto.hudiegu.fragment.forgetpwd.ForgetPwdFrag2;
import com.prineto.hudiegu.fragment.forgetpwd.ForgetPwdFrag3;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;

import java.util.HashMap;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private ForgetPwdFrag1 mPhoneFrag;
    private ForgetPwdFrag2 mVeriCodeFrag;
    private ForgetPwdFrag3 mPassWordFrag;
    private FragmentManager mFragManager;
    /**
     * Values collected across the steps; each stays empty until its step reports next.
     */
    private String mPhone = "";
    private String mPassWord = "";
    private String mVeriCode = "";
    /**
     * Fragments in step order, indexed by currFragPosition.
     */
    private Fragment fragments[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        initView();
    }

    /**
     * Index of the step on screen. Every callback sets it before calling showFrag or hideFrag,
     * because both read it.
     */
    private int currFragPosition = 0;

    private void initView(){
        mFragManager = getSupportFragmentManager();

        mPhoneFrag = new ForgetPwdFrag1();
        mVeriCodeFrag = new ForgetPwdFrag2();
        mPassWordFrag = new ForgetPwdFrag3();

        fragments = new Fragment[]{mPhoneFrag,mVeriCodeFrag,mPassWordFrag};

        mPhoneFrag.SetOnBackClickListener(() -> {
            ForgetPwdActivity.this.finish();
        });

        mPhoneFrag.SetOnNextClickListener(phone -> {
            // This must be set before showFrag, which hides the indices below it; with position 1
            // only the phone fragment is hidden.
            currFragPosition = 1;
            ForgetPwdActivity.this.mPhone = phone;
            Bundle bundle = new Bundle();
            bundle.putString("phone",mPhone);
            // Passes the phone number to the code step under the key "phone".
            mVeriCodeFrag.setArguments(bundle);
            ForgetPwdActivity.this.showFrag(mVeriCodeFrag);
        });

        mVeriCodeFrag.SetOnBackClickListener(() -> {
            // Set to the step being returned to, because hideFrag shows
            // fragments[currFragPosition]; going back from step 1 removes the code fragment and
            // shows index 0.
            currFragPosition = 0;
            ForgetPwdActivity.this.hideFrag(mVeriCodeFrag);
            mVeriCodeFrag.resetData();
        });

        mVeriCodeFrag.SetOnNextClickListener(code -> {
            currFragPosition = 2;
            ForgetPwdActivity.this.mVeriCode = code;
            ForgetPwdActivity.this.showFrag(mPassWordFrag);

        });

        mPassWordFrag.SetOnBackClickListener(() -> {
            currFragPosition = 1;
            ForgetPwdActivity.this.hideFrag(mPassWordFrag);
            mPassWordFrag.resetData();
        });

        mPassWordFrag.SetOnNextClickListener(pwd -> {
            ForgetPwdActivity.this.mPassWord = pwd;
            ForgetPwdActivity.this.uploadPaw();
        });
        FragmentTransaction transaction = mFragManager.beginTransaction();
        transaction.add(R.id.frame_forget_password, mPhoneFrag);
        // Only the first step is added here; later steps are added on demand by showFrag.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Adds the target on top instead of replacing, so earlier steps keep their entered state while
     * hidden.
     */
    public  void showFrag(Fragment targetFragment){
        FragmentTransaction transaction = mFragManager.beginTransaction();
        hideFragments(transaction);
        transaction.add(R.id.frame_forget_password, targetFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides fragments[0] through fragments[currFragPosition - 1]; at position 2 that is the phone
     * and code fragments.
     */
    private  void hideFragments(  FragmentTransaction transaction){
        for (int i = 0 ;i < this.currFragPosition; i ++){
            transaction.hide(fragments[i]);
        }
    }

    /**
     * The removed fragment can be added again later by showFrag, which is why the back callbacks
     * reset its data.
     */
    public  void hideFrag(Fragment targetFragment){
        FragmentTransaction transaction = mFragManager.beginTransaction();
        transaction.remove(targetFragment);
        transaction.show(fragments[this.currFragPosition]);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Both pwd and repwd carry the single entered password, and typeid is fixed at 4. A progress
     * dialog is shown through the shared presenter while the request runs.
     */
    public void uploadPaw(){
        HashMap<String,String> map = new HashMap<>();
        map.put("typeid","4");
        map.put("phone", mPhone);
        map.put("pwd", mPassWord);
        map.put("repwd", mPassWord);
        map.put("captcha", mVeriCode);

        MyBasePresenter account =  MyBasePresenter.getInstance(this);
        account.progressShow(true, "请稍等...");
        account
                .addRequestParams(map)
                .changePassWord(DataUrl.getUrl("change_pwd"), new BaseListener() {

                    @Override
                    public void onSuccess(BaseDataBean result) {
                        // Only success closes the activity; on error or failure the user stays on
                        // the password step.
                        ForgetPwdActivity.this.finish();
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }

                    @Override
                    public void onFailure(BaseDataBean errorBean) {
                    }
                });
    }
}

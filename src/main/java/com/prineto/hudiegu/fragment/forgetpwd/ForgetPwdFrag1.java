/*
 * First step of the password reset flow: reads a phone number, asks the server to send a reset SMS
 * code, and on success hands the number to the host through OnNextClickListener. The back arrow
 * calls OnBackClickListener instead. Both listeners are set by the host through the setters and
 * are optional; each call is skipped when none is set. resetData clears the stored number and the
 * input so the step can be shown again empty.
 */
package com.prineto.hudiegu.fragment.forgetpwd;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.databinding.FragmentForgetPwd1Binding;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;

import java.util.HashMap;

/**
 * 忘记密码1-手机号填写碎片
 */

@SuppressWarnings("ConstantConditions")
public class ForgetPwdFrag1 extends Fragment implements View.OnClickListener {

    private Context mContext;
    /**
     * Trimmed phone number from the last send attempt; public so the host can read it.
     */
    public String mPhone = "";

    private OnNextClickListener onNextClickListener;
    private OnBackClickListener onBackClickListener;
    private FragmentForgetPwd1Binding mBinding;

    public ForgetPwdFrag1(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_forget_pwd1, container, false);

        mBinding.imageLoginBack.setOnClickListener(this);
        mBinding.tvRegisterPhoneGetVericode.setOnClickListener(this);
        return mBinding.getRoot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_register_phone_get_vericode://发送验证码
                // Checks run in order: empty input, then a length other than 11 characters after
                // trimming; trim only removes outer spaces, so "138 0000 0000" keeps its inner
                // spaces, counts 13 characters and is rejected.
                mPhone = mBinding.editRegisterPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)){
                    Global.showToast("请输入电话号码",mContext);
                    return;
                }
                if (mPhone.length()!=11){
                    Global.showToast("电话号码输入有误",mContext);
                    return;
                }

                //发送短信
                getVeriCode();
                break;

            case R.id.image_login_back:
                onBackClick();
                break;
        }

    }

    /**
     * 获取验证码
     */
    public void getVeriCode(){
        // The "event" value "resetpwd" tags the SMS request as a password reset; ForgetPwdFrag2
        // sends the same pair when resending.
        HashMap<String,String> maps = new HashMap<String,String>();
        maps.put("phone",mPhone);
        maps.put("event",  "resetpwd");//用于区分重置密码
        MyBasePresenter.getInstance(mContext).progressShow(true,"请稍后...").addRequestParams(maps).getVeriCode(DataUrl.getUrl("sendsms"), new BaseListener() {
            @Override
            public void onSuccess(BaseDataBean entity) {
                // Only a successful send moves the flow on; errors and failures leave the user on
                // this step.
                onNextClick(mPhone);//跳转下一个页面
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFailure(BaseDataBean entity) {

            }
        });
    }

    /**
     * Writes to the bound input, so it needs onCreateView to have run first.
     */
    public void resetData(){
        mPhone = "";
        mBinding.editRegisterPhone.setText("");
    }



    /******************************************************
     * 接口
     *******************************************************/
    /**
     * 接口1-下一步
     */
    public interface OnNextClickListener{
        public void onNextClick(String phone);
    }
    public void SetOnNextClickListener(OnNextClickListener onNextClickListener){
        this.onNextClickListener = onNextClickListener;
    }
    /**
     * Forwards the phone to the host only if a listener was registered.
     */
    private void onNextClick(String phone){
        if (onNextClickListener!=null)onNextClickListener.onNextClick(phone);
    }

    /******************************************************
     * 接口2-返回
     *******************************************************/
    public interface OnBackClickListener{
        public void onBack();
    }
    public void SetOnBackClickListener(OnBackClickListener onBackClickListener){
        this.onBackClickListener = onBackClickListener;
    }
    private void onBackClick(){
        if (onBackClickListener!=null)onBackClickListener.onBack();
    }
}

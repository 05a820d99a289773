/*
 * Second step of the password reset flow: collects the SMS code and passes it to the host through
 * OnNextClickListener. A 60-second countdown view starts as soon as the view is created, and
 * tapping it requests another code for the phone number taken from the "phone" argument,
 * restarting the countdown when the send succeeds. The back arrow calls OnBackClickListener. The
 * code is not checked against the server here; the host receives it as entered, trimmed.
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
import com.prineto.hudiegu.databinding.FragmentForgetPwd2Binding;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;

import java.util.HashMap;

/**
 * 忘记密码2-验证码
 */

@SuppressWarnings("ConstantConditions")
public class ForgetPwdFrag2 extends Fragment implements View.OnClickListener {

    private View mView;
    private Context mContext;
    public String mCode = "";
    /**
     * Phone number from the arguments under "phone"; it stays "" when there are no arguments and
     * becomes null when arguments exist without that key.
     */
    public String mPhone = "";

    private FragmentForgetPwd2Binding mBinding;
    private OnNextClickListener onNextClickListener;
    private OnBackClickListener onBackClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_forget_pwd2, container, false);

        mBinding.imageForgetPwd2Back.setOnClickListener(this);
        mBinding.tvForgetVerification.setOnClickListener(this);
        mBinding.timingviewForgetVeriCode.setOnClickListener(this);

        mBinding.timingviewForgetVeriCode.setMaxSecond(60);//设置倒计时秒数
        // The countdown starts on creation, before any resend from this screen.
        mBinding.timingviewForgetVeriCode.startTiming();

        if (getArguments()!=null){
            mPhone = getArguments().getString("phone");
        }
        return mBinding.getRoot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_forget_verification:
                // Only emptiness is checked; any non-empty trimmed code is passed on.
                mCode = mBinding.editForgetVericode.getText().toString().trim();
                if (TextUtils.isEmpty(mCode)){
                    Global.showToast("请输入验证码",mContext);
                    return;
                }
                onNextClick(mCode);//跳转下一步
                break;

            case R.id.image_forget_pwd2_back:
                onBackClick();
                break;

            case R.id.timingview_forget_veri_code:
                // Resends to the stored mPhone with the same "resetpwd" event as the phone step.
                getVeriCode();
                break;
        }
    }


    /**
     * 获取验证码
     */
    public void getVeriCode(){
        HashMap<String,String> maps = new HashMap<String,String>();
        maps.put("phone",mPhone);
        maps.put("event",  "resetpwd");//用于区分
        MyBasePresenter.getInstance(mContext).progressShow(true,"请稍后...").addRequestParams(maps).getVeriCode(DataUrl.getUrl("sendsms"), new BaseListener() {
            @Override
            public void onSuccess(BaseDataBean entity) {
                // The countdown restarts only on success; on error or failure the view is left as
                // it is.
                mBinding.timingviewForgetVeriCode.startTiming();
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
     * 设置View为初始状态，(数据清空等)
     */
    public void resetData(){
        // Clears the code but keeps mPhone, so a resend after a reset still targets the same
        // number.
        mCode = "";
        mBinding.editForgetVericode.setText("");
    }



    /******************************************************
     * 接口
     *******************************************************/

    /**
     * 接口1-下一步
     */
    public interface OnNextClickListener{
        public void onNextClick(String code);
    }
    public void SetOnNextClickListener(OnNextClickListener onNextClickListener){
        this.onNextClickListener = onNextClickListener;
    }
    /**
     * Forwards the code only when a listener is set.
     */
    public void onNextClick(String code){
        if (onNextClickListener!=null)onNextClickListener.onNextClick(code);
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

/*
 * Last step of the password reset flow: reads a new password and its confirmation, validates them,
 * and passes the password to the host through OnNextClickListener. The back arrow calls
 * OnBackClickListener. No request is sent from here; the host is given the password to submit.
 * resetData clears both stored values and both inputs.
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
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.databinding.FragmentForgetPwd3Binding;

/**
 * 忘记密码3-新密码
 */

@SuppressWarnings("ConstantConditions")
public class ForgetPwdFrag3 extends Fragment implements View.OnClickListener {

    private Context mContext;
    /**
     * Trimmed values from the last finish tap; public so the host can read them.
     */
    public String mPaw = "";//密码
    public String mConfirmPaw = "";//第二次输入密码

    private FragmentForgetPwd3Binding mBinding;
    private OnNextClickListener onNextClickListener;
    private OnBackClickListener onBackClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_forget_pwd3, container, false);

        mBinding.tvFindPawFinish.setOnClickListener(this);
        mBinding.imageForgetPwd3Back.setOnClickListener(this);
        return mBinding.getRoot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_find_paw_finish:
                // Checks stop at the first failure, in this order: empty password, fewer than 6
                // characters after trimming (e.g. "12345" is rejected, "123456" passes), empty
                // confirmation, then a mismatch. The confirmation is read only after the first two
                // checks pass.
                mPaw = mBinding.editFindPawFragPaw.getText().toString().trim();
                if (TextUtils.isEmpty(mPaw)){
                    Global.showToast("请输入密码",mContext);
                    return;
                }
                if (mPaw.length()<6){
                    Global.showToast("密码长度需大约6个字符",mContext);
                    return;
                }
                mConfirmPaw = mBinding.editFindPwdCofirm.getText().toString().trim();
                if (TextUtils.isEmpty(mConfirmPaw)){
                    Global.showToast("请输入确认密码",mContext);
                    return;
                }
                // Comparison is exact and case-sensitive on the trimmed strings, so "abc123 " and
                // "abc123" match but "Abc123" does not.
                if (!mPaw.equals(mConfirmPaw)){
                    Global.showToast("两次输入密码不一致",mContext);
                    return;
                }
                // Only the password is passed on; the confirmation is not forwarded.
                onNextClick(mPaw);
                break;


            case R.id.image_forget_pwd3_back:
                onBackClick();
                break;
        }

    }

    /**
     * 设置View为初始状态，(数据清空等)
     */
    public void resetData(){
        // Writes to the bound inputs, so it needs a created view.
        mConfirmPaw = "";
        mPaw = "";
        mBinding.editFindPawFragPaw.setText("");
        mBinding.editFindPwdCofirm.setText("");
    }
    
    
    /******************************************************
     * 接口
     *******************************************************/

    /**
     * 接口1-下一步
     */
    public interface OnNextClickListener{
        public void onNextClick(String pwd);
    }
    public void SetOnNextClickListener(OnNextClickListener onNextClickListener){
        this.onNextClickListener = onNextClickListener;
    }
    /**
     * Forwards the password only when a listener is set.
     */
    public void onNextClick(String pwd){
        if (onNextClickListener!=null)onNextClickListener.onNextClick(pwd);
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

/*
 * In the third registration step the user types the SMS code sent for mPhone and passes it on, or
 * asks for a new one. onCreateView starts the 60-second timing view at once. It also reads the
 * phone from the fragment's arguments, so the host must supply a "phone" entry before the view is
 * created. Tapping the timing view sends the same "sendsms" request as the previous step and
 * restarts the timer on success. The Next text forwards the trimmed code without checking it here.
 */
package com.prineto.hudiegu.fragment.register;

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
import com.prineto.hudiegu.databinding.FragmentRegister3Binding;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;

import java.util.HashMap;

/**
 * function: 注册界面第三个碎片Fragment（验证码）
 */

public class RegisterFrag3 extends Fragment implements View.OnClickListener{
    
    private FragmentRegister3Binding mBinding;
    private Context mContext;
    private View mView;
    /**
     * Public and filled only when Next is tapped, so it lags behind the edit box until then.
     */
    public String mCode="";
    public String mPhone="";

    private OnNextClickListener onNextClickListener;
    private OnBackClickListener onBackClickListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_register3, container, false);
        mBinding.imageForgetPwd2Back.setOnClickListener(this);
        mBinding.tvForgetVerification.setOnClickListener(this);
        mBinding.timingviewForgetVeriCode.setOnClickListener(this);
        mBinding.timingviewForgetVeriCode.setMaxSecond(60);
        mBinding.timingviewForgetVeriCode.startTiming();

        Bundle bundle = getArguments();
        // With no arguments, mPhone stays "". With a bundle that lacks "phone", getString returns
        // null, so mPhone becomes null and that value is sent as the phone in getVeriCode.
        if (bundle!=null){
            mPhone = bundle.getString("phone");
        }
        return mBinding.getRoot();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_forget_pwd2_back:
                onBackClick();
                break;
            case R.id.tv_forget_verification:
                // Only emptiness is checked here. The code's format and correctness are left to
                // whoever handles onNextClick.
                mCode=mBinding.editForgetVericode.getText().toString().trim();
                if (TextUtils.isEmpty(mCode)){
                    Global.showToast("请输入验证码",mContext);
                    return;
                }
                onNextClick(mCode);
                break;
            // Every tap here sends a new request; this class does not itself look at whether the
            // timer is still running.
            case R.id.timingview_forget_veri_code:
                getVeriCode();
                break;

        }
    }

    /**
     * 获取验证码
     */
    public void getVeriCode(){
        HashMap<String,String> map=new HashMap<>();
        map.put("phone",mPhone);
        map.put("event","register");
        MyBasePresenter.getInstance(mContext)
                .progressShow(true,"请稍后...")
                .addRequestParams(map)
                .getVeriCode(DataUrl.getUrl("sendsms"), new BaseListener() {
                    @Override
                    public void onSuccess(BaseDataBean data) {
                        // The timer restarts only after the server accepts the resend. The error
                        // and failure callbacks leave it as it is.
                        mBinding.timingviewForgetVeriCode.startTiming();
                    }
                    @Override
                    public void onError(String message) {

                    }
                    @Override
                    public void onFailure(BaseDataBean errorBean) {

                    }
                });
    }


/*
***********************************************数据***********************************************************
 */

    /**
     * 重置数据
     */
    public void resetData(){
        // Clears the entered code but keeps mPhone. It uses mBinding, so call it only after
        // onCreateView.
        mCode="";
        mBinding.editForgetVericode.setText("");
    }


/*
***********************************************接口***********************************************************
 */
    /**
     * 设置 点击 next 的监听接口
     */
    public void SetOnNextClickListener(OnNextClickListener onNextClickListener){
        this.onNextClickListener=onNextClickListener;
    }
    /**
     * Forwards the code when a listener is set; otherwise the Next tap has no effect.
     */
    public void onNextClick(String code){
        if (onNextClickListener!=null){
            onNextClickListener.onNextClick(code);
        }
    }

    public interface OnNextClickListener{
        void onNextClick(String code);
    }

    public void SetOnBackClickListener(OnBackClickListener onBackClickListener){
        this.onBackClickListener=onBackClickListener;
    }
    private void onBackClick(){
        if (onBackClickListener!=null){
            onBackClickListener.onBack();
        }
    }
    public interface OnBackClickListener{
        void onBack();
    }
}

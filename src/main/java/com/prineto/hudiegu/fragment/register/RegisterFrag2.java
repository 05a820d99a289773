/*
 * Collects a phone number in the second registration step and asks the server to send it an SMS
 * code before moving on. onClick checks the trimmed input. getVeriCode then posts the phone with
 * event "register" to the "sendsms" URL through MyBasePresenter. Only the success callback calls
 * onNextClick with mPhone. The host sets navigation through SetOnNextClickListener and
 * SetOnBackClickListener, and resetData clears the step.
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
import com.prineto.hudiegu.databinding.FragmentRegister2Binding;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;

import java.util.HashMap;

/**
 * function: 注册界面第二个碎片Fragment（手机号码注册）
 */

public class RegisterFrag2 extends Fragment implements View.OnClickListener{

    private FragmentRegister2Binding mBinding;
    private Context mContext;
    /**
     * Public, so the host can read the number last submitted. It is updated on every tap of the
     * get-code button, even when the checks then reject it.
     */
    public String mPhone="";

    private OnNextClickListener onNextClickListener;  //注册界面Frag2
    private OnBackClickListener onBackClickListener;  //注册界面Frag2

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_register2, container, false);
        mBinding.imageRegister2Back.setOnClickListener(this);
        mBinding.tvRegister2GetVericode.setOnClickListener(this);

        return mBinding.getRoot();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_register2_back:
                onBackClick();
                break;
            case R.id.tv_register2_get_vericode:
                // Only the ends are trimmed and only the length is checked. "138 0000 0000" stays
                // 13 characters and is rejected, while any 11-character string passes here.
                mPhone = mBinding.editRegister2Phone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)){
                    Global.showToast("请输入电话号码",mContext);
                    return;
                }
                if (mPhone.length()!=11){
                    Global.showToast("电话号码输入有误",mContext);
                    return;
                }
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
                        // The flow moves on only after the server accepts the request. onError and
                        // onFailure do nothing here, so the user stays on this step and can tap
                        // again.
                        onNextClick(mPhone);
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
*********************************************数据*******************************************************
 */

    /**
     * 重置数据
     */
    public void resetData(){
        // Must run after onCreateView, because mBinding is null until the view is inflated.
        mPhone="";
        mBinding.editRegister2Phone.setText("");
    }




/*
*********************************************接口************************************************************
 */
    /**
     * 设置点击 next 的监听接口
     */
    public void SetOnNextClickListener(OnNextClickListener onNextClickListener){
        this.onNextClickListener=onNextClickListener;
    }
    /**
     * Private, so only a successful SMS request can trigger it, never a direct tap.
     */
    private void onNextClick(String phone){
        if (onNextClickListener!=null){
            onNextClickListener.onNextClick(phone);
        }
    }

    public interface OnNextClickListener{
        void onNextClick(String phone);
    }

    public void SetOnBackClickListener(OnBackClickListener onBackClickListener){
        this.onBackClickListener=onBackClickListener;
    }
    /**
     * Passes the back tap to the host; with no listener set, nothing happens.
     */
    private void onBackClick(){
        if (onBackClickListener!=null){
            onBackClickListener.onBack();
        }
    }
    public interface OnBackClickListener{
        void onBack();
    }
}

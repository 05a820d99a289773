/*
 * Runs the first registration step, where the user picks a gender by tapping one of two images.
 * onCreateView binds the layout, makes this fragment the click handler and starts with "1" and the
 * girl image selected; onClick keeps mGender and the two images' selected states in step. The
 * first onResume shows a reminder dialog that cannot be cancelled, and its refuse button closes
 * the host Activity. Next hands mGender to the OnNextClickListener, so the host must call
 * SetOnNextClickListener first or the tap does nothing.
 */
package com.prineto.hudiegu.fragment.register;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.databinding.FragmentRegister1Binding;

/**
 * function: 注册界面第一个碎片Fragment（注册界面）
 */

public class RegisterFrag1 extends Fragment implements View.OnClickListener{

    private FragmentRegister1Binding mBinding;
    private Context mContext;
    private View mView;
    /**
     * "1" goes with the girl image and "2" with the boy image. onCreateView sets it to "1", so
     * Next never sends the empty starting value once the view exists.
     */
    public String mGender="";   //性别 1女 2男

    private OnNextClickListener onNextClickListener; //next下一步按钮点击事件监听接口
    private OnBackClickListener onBackClickListener; //返回点击事件监听接口
    /**
     * Cleared after the first onResume, so the reminder dialog appears once per fragment instance
     * and not on every return to the foreground.
     */
    private boolean isFirstIn = true;  //是否首次进入，只在首次进入时弹出提示框

    /**
     * 初始化碎片视图
     * @param inflater  用来吧布局转换成对应的View对象
     * @param container 代表XML布局文件的跟元素
     * @param savedInstanceState    它保存碎片之前的状态
     * @return  返回视图界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The later casts of mContext to Activity depend on this value. It is null until this
        // method runs.
        mContext = getActivity();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_register1, container, false);
        mBinding.imageRegisterFragBoy.setOnClickListener(this);
        mBinding.imageRegisterFragGirl.setOnClickListener(this);
        mBinding.imageRegister1Back.setOnClickListener(this);
        mBinding.tvRegisterGenderNext.setOnClickListener(this);

        /**
         * 最初性别默认为女
         */
        mGender="1";
        mBinding.imageRegisterFragGirl.setSelected(true);

        return mBinding.getRoot();
    }

    /**
     * 点击事件监听
     * @param view  视图
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_register1_back:
                ((Activity)mContext).finish();
                break;
            case R.id.tv_register_gender_next:
                onNextClick(mGender);
                break;
            case R.id.image_register_frag_girl:
                mGender="1";
                // Exactly one image is selected at a time, so the selected state always matches
                // mGender.
                mBinding.imageRegisterFragGirl.setSelected(true);
                mBinding.imageRegisterFragBoy.setSelected(false);
                break;
            case R.id.image_register_frag_boy:
                mGender="2";
                mBinding.imageRegisterFragGirl.setSelected(false);
                mBinding.imageRegisterFragBoy.setSelected(true);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstIn){
            remindDialog();
            isFirstIn=false;
        }
    }


    /**
     * 每个fragment被选中或者非选中的事件，在真正显示的时候触发
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 请选择性别的提示框事件
     */
    public void remindDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_choose_gender_remind, null);
        ImageView image_choose_gender_del=(ImageView)view.findViewById(R.id.image_choose_gender_del);
        TextView tv_choose_gender_refuse=(TextView)view.findViewById(R.id.tv_choose_gender_refuse);
        TextView tv_choose_gender_agree=(TextView)view.findViewById(R.id.tv_choose_gender_agree);

        builder.setView(view);
        // Because the dialog cannot be cancelled, the back key and outside taps do not close it;
        // only the three buttons wired below do.
        builder.setCancelable(false);
        AlertDialog dialog=builder.create();

        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        // The window is resized only after show(). The new width is three quarters of
        // Global.screenWidth, multiplied before dividing in integers: 1080 * 3 = 3240, and 3240 /
        // 4 = 810 px.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (Global.screenWidth*3/4);
        dialog.getWindow().setAttributes(lp);


        // The delete icon and the agree text only dismiss the dialog and leave the user on this
        // step. The refuse text finishes the whole Activity instead.
        image_choose_gender_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_choose_gender_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)mContext).finish();
            }
        });
        tv_choose_gender_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }



    /**
     * 设置下一步点击监听
     */
    public void SetOnNextClickListener(OnNextClickListener onNextClickListener){
        this.onNextClickListener=onNextClickListener;
    }
    /**
     * Forwards the chosen gender only when a listener is set; otherwise the tap is dropped.
     */
    public void onNextClick(String gender){
        if (onNextClickListener!=null){
            onNextClickListener.onNextClick(gender);
        }
    }
    public interface OnNextClickListener {
        void onNextClick(String gender);
    }

    /**
     * 设置返回监听
     */
    public void SetOnBackClickListener(OnBackClickListener onBackClickListener){
        this.onBackClickListener=onBackClickListener;
    }
    public void onBackClick(){
        if (onBackClickListener!=null){
            onBackClickListener.onBack();
        }
    }
    public interface OnBackClickListener{
        void onBack();
    }
}

/*
 * The final registration step gathers an avatar, a nickname and a password typed twice. Tapping
 * the avatar opens a picker for one image with a square crop. This class never reads the pick
 * itself: the image must be handed back through setAvatar, which stores it in mAvatarId and shows
 * it as a circle. The register button checks the avatar, nickname and both password fields in that
 * order, stops at the first problem with a toast, and otherwise passes name and password to the
 * OnNextClickListener. resetData returns the fields and the image to where they started.
 */
package com.prineto.hudiegu.fragment.register;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.databinding.FragmentRegister4Binding;
import com.prineto.hudiegu.utils.GlideUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * function: 注册界面第四个碎片Fragment（输入密码等）
 */

public class RegisterFrag4 extends Fragment implements View.OnClickListener{
    
    private FragmentRegister4Binding mBinding;
    private Context mContext;
    private View mView;
    private LinearLayout.LayoutParams avatar_lp;
    public String mName = "";
    public String mPaw = "";
    public String mConfirmPaw="";   //确认密码
    /**
     * Set only by setAvatar and cleared by resetData; while it is empty, registration is blocked.
     * It is not passed through onNextClick, so the host has to read it from this public field.
     */
    public String mAvatarId="";

    private OnNextClickListener onNextClickListener;
    private OnBackClickListener onBackClickListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_register4, container, false);
        // Square avatar, one quarter of Global.screenWidth per side; for example, 1080 / 4 = 270
        // px.
        avatar_lp=new LinearLayout.LayoutParams(Global.screenWidth/4,Global.screenWidth/4);
        mBinding.imageRegister4Avatar.setLayoutParams(avatar_lp);

        mBinding.imageRegister4Avatar.setOnClickListener(this);
        mBinding.tvRegisterPawRegister.setOnClickListener(this);
        mBinding.imageRegister4Back.setOnClickListener(this);

        return mBinding.getRoot();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_register4_avatar:
                // The picker is started through the host Activity with request code 10008. The
                // chosen image reaches this fragment only when someone calls setAvatar.
                openCallery();
                break;
            case R.id.tv_register_paw_register:
                // The avatar is checked before any text field is read, so a missing avatar hides
                // any other input errors.
                if (TextUtils.isEmpty(mAvatarId)){
                    Global.showToast("请上传头像",mContext);
                    return;
                }
                mName=mBinding.editRegisterNickname.getText().toString().trim();
                if (TextUtils.isEmpty(mName)){
                    Global.showToast("请设置昵称",mContext);
                    return;
                }
                mPaw=mBinding.editRegisterPaw.getText().toString().trim();
                if (TextUtils.isEmpty(mPaw)){
                    Global.showToast("请设置密码",mContext);
                    return;
                }
                // Length is counted after trimming: "  abc12 " becomes "abc12", which is 5
                // characters and is rejected.
                if (mPaw.length()<6){
                    Global.showToast("密码长度不能小于6个字符",mContext);
                    return;
                }
                mConfirmPaw=mBinding.editRegisterCofirmPaw.getText().toString().trim();
                // The confirmation is trimmed too, so two entries that differ only in surrounding
                // spaces count as equal.
                if (!mPaw.equals(mConfirmPaw)){
                    Global.showToast("两次输入密码不一致",mContext);
                    return;
                }
                onNextClick(mName,mPaw);
                break;
            case R.id.image_register4_back:
                onBackClick();
                break;
        }
    }

    /**
     * 打开相册
     */
    public void openCallery(){
        /**
         * 有activity传过来的Context参数，能够实现页面的跳转
         */
        PictureSelector.create((Activity) mContext)
                .openGallery(PictureMimeType.ofImage())    //图片
                .selectionMode(PictureConfig.SINGLE)       //单选
                .previewImage(true)                       //是否可预览图片
                .isCamera(true)                           //是否显示拍照按钮
                .isZoomAnim(true)                         //图片列表点击 缩放效果
                .enableCrop(true)                         //是否裁剪
                .compress(false)                           //是否压缩
                .minimumCompressSize(500)                  //小于500kb的图片不压缩
                .glideOverride(160,160)                    //glide 加载宽高，越小图片列表越流畅
                .freeStyleCropEnabled(true)                //裁剪框是否可拖拽
                .withAspectRatio(1,1)                      //裁剪比例
                .showCropFrame(false)                      //是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)                       //是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .imageSpanCount(4)                         //每行显示个数
                .forResult(10008);

    }


/*
**************************************数据****************************************************
 */

    /**
     * 重置数据
     */
    public void resetData(){
        mName = "";
        mAvatarId="";
        mPaw="";
        mConfirmPaw = "";
        // Puts back the upload placeholder so the image matches the cleared mAvatarId. It uses
        // mBinding, so call it only after onCreateView.
        mBinding.imageRegister4Avatar.setImageResource(R.mipmap.pic_upload_avatar_icon);
        mBinding.editRegisterNickname.setText("");
        mBinding.editRegisterPaw.setText("");
        mBinding.editRegisterCofirmPaw.setText("");
    }

    /**
     * The stored string is the same one handed to GlideUtils.intoCircle. The avatar check only
     * tests whether it is empty, so any non-empty value passes, whether or not the image loads.
     */
    public void setAvatar(String mAvatarId){
        this.mAvatarId=mAvatarId;
        GlideUtils.intoCircle(mContext,mAvatarId,mBinding.imageRegister4Avatar,R.mipmap.pic_default_icon);
    }

/*
**************************************接口****************************************************
 */
    /**
     * 设置下一步监听
     */
    public void SetOnNextClickListener(OnNextClickListener onNextClickListener){
        this.onNextClickListener=onNextClickListener;
    }
    /**
     * Forwards the trimmed name and password only when a listener is set.
     */
    public void onNextClick(String name,String password){
        if (onNextClickListener!=null){
            onNextClickListener.onNextClick(name,password);
        }
    }
    public interface OnNextClickListener{
        void onNextClick(String name,String password);
    }

    /**
     * 设置返回监听
     */
    public void SetOnBackClickListener(OnBackClickListener onBackClickListener){
        this.onBackClickListener=onBackClickListener;
    }
    /**
     * Sends the back tap to the host listener, if one is set; this class does not close anything
     * itself.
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

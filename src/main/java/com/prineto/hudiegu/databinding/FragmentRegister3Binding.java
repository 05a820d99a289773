package com.prineto.hudiegu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.view.TimingView;

public class FragmentRegister3Binding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText editForgetVericode;
    @NonNull
    public final ImageView imageForgetPwd2Back;
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout relativeRegisterVericodeContent;
    @NonNull
    public final TimingView timingviewForgetVeriCode;
    @NonNull
    public final TextView tvForgetVericodeTxt;
    @NonNull
    public final TextView tvForgetVerification;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_forget_pwd2_back, 1);
        sViewsWithIds.put(R.id.relative_register_vericode_content, 2);
        sViewsWithIds.put(R.id.tv_forget_vericode_txt, 3);
        sViewsWithIds.put(R.id.edit_forget_vericode, 4);
        sViewsWithIds.put(R.id.timingview_forget_veri_code, 5);
        sViewsWithIds.put(R.id.tv_forget_verification, 6);
    }

    public FragmentRegister3Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.editForgetVericode = (EditText) bindings[4];
        this.imageForgetPwd2Back = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.relativeRegisterVericodeContent = (RelativeLayout) bindings[2];
        this.timingviewForgetVeriCode = (TimingView) bindings[5];
        this.tvForgetVericodeTxt = (TextView) bindings[3];
        this.tvForgetVerification = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @NonNull
    public static FragmentRegister3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegister3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentRegister3Binding) DataBindingUtil.inflate(inflater, R.layout.fragment_register3, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentRegister3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegister3Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_register3, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentRegister3Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegister3Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/fragment_register3_0".equals(view.getTag())) {
            return new FragmentRegister3Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}

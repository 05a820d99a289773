/*
 * Gives typed access to the eight views of the fragment_forget_pwd1 layout. The static block
 * assigns seven view ids to slots 1 to 7 of an array, while the root takes slot 0. The constructor
 * lets the base class fill that array from the view tree and copies the slots into fields. The
 * static inflate and bind methods create the binding. A single dirty-flag long links
 * invalidateAll, hasPendingBindings and executeBindings, and a rebind does nothing beyond clearing
 * it.
 */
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

public class FragmentForgetPwd1Binding extends ViewDataBinding {
    /**
     * Null tells mapBindings there are no included layouts to resolve.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Id-to-slot table read by mapBindings: for example, R.id.edit_register_phone is placed at 6,
     * so bindings[6] becomes editRegisterPhone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText editRegisterPhone;
    @NonNull
    public final ImageView imageLoginBack;
    @NonNull
    public final ImageView imageRegisterPhoneLogo;
    /**
     * -1 sets every bit, so the binding counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout relativeRegisterPhoneContent;
    @NonNull
    public final TextView tvRegisterPhoneFragTitle;
    @NonNull
    public final TextView tvRegisterPhoneGetVericode;
    @NonNull
    public final TextView tvRegisterPhoneTxt;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_login_back, 1);
        sViewsWithIds.put(R.id.tv_register_phone_frag_title, 2);
        sViewsWithIds.put(R.id.image_register_phone_logo, 3);
        sViewsWithIds.put(R.id.relative_register_phone_content, 4);
        sViewsWithIds.put(R.id.tv_register_phone_txt, 5);
        sViewsWithIds.put(R.id.edit_register_phone, 6);
        sViewsWithIds.put(R.id.tv_register_phone_get_vericode, 7);
    }

    public FragmentForgetPwd1Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots: index 0 for the root and 1 to 7 from sViewsWithIds. An id missing from the
        // tree leaves a null slot, and a view whose type differs from its cast throws
        // ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.editRegisterPhone = (EditText) bindings[6];
        this.imageLoginBack = (ImageView) bindings[1];
        this.imageRegisterPhoneLogo = (ImageView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout tag from the root, so a later bind on this view no longer passes the
        // tag check.
        this.mboundView0.setTag(null);
        this.relativeRegisterPhoneContent = (RelativeLayout) bindings[4];
        this.tvRegisterPhoneFragTitle = (TextView) bindings[2];
        this.tvRegisterPhoneGetVericode = (TextView) bindings[7];
        this.tvRegisterPhoneTxt = (TextView) bindings[5];
        setRootTag(root);
        // Runs last, once every field is set, to flag the binding dirty and schedule its first
        // executeBindings.
        invalidateAll();
    }

    /**
     * Writes the flag under the object lock before requesting the rebind, so a concurrent
     * executeBindings sees either the old value or 1.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Reports true whenever any dirty bit is set.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @NonNull
    public static FragmentForgetPwd1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentForgetPwd1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates R.layout.fragment_forget_pwd1 through DataBindingUtil, which builds the
        // binding; the cast depends on that layout yielding this class.
        return (FragmentForgetPwd1Binding) DataBindingUtil.inflate(inflater, R.layout.fragment_forget_pwd1, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentForgetPwd1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentForgetPwd1Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, and passes the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.fragment_forget_pwd1, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentForgetPwd1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentForgetPwd1Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/fragment_forget_pwd1_0" is accepted; any other tag, or none,
        // ends in a RuntimeException naming the tag.
        if ("layout/fragment_forget_pwd1_0".equals(view.getTag())) {
            return new FragmentForgetPwd1Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Nothing is observed, so no field change ever asks for a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns true for any id without storing the value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Clears the flags under the lock; the snapshot is read but drives no view update.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}

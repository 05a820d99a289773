/*
 * Holds typed references to the views of the login screen layout, so callers can use them without
 * looking each one up. The static block gives seventeen view ids a slot each in an array. The
 * constructor has the base class fill that array from the inflated tree and copies every slot into
 * a public field. The static inflate and bind methods are the only ways shown to create the
 * binding. One long of dirty flags is shared by invalidateAll, hasPendingBindings and
 * executeBindings, and since setVariable stores nothing, a rebind only clears those flags.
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
import android.widget.TextView;

import com.prineto.hudiegu.R;

public class ActivityLoginBinding extends ViewDataBinding {
    /**
     * Stays null because mapBindings is given no included layouts to resolve.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so ids
     * start at 1: for example, R.id.edit_login_phone goes to slot 10, which the constructor reads
     * into editLoginPhone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText editLoginPhone;
    @NonNull
    public final EditText editLoginPwd;
    @NonNull
    public final ImageView imageLoginBack;
    @NonNull
    public final ImageView imageLoginLogo;
    @NonNull
    public final ImageView imageLoginPwdManager;
    @NonNull
    public final ImageView imageLoginWeixin;
    @NonNull
    public final LinearLayout linearLoginChanged;
    @NonNull
    public final LinearLayout linearLoginTypePhone;
    @NonNull
    public final LinearLayout linearLoginTypeWechat;
    @NonNull
    public final LinearLayout linearLoginWechat;
    @NonNull
    public final TextView loginToRegister;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings is already true before the
     * constructor's invalidateAll narrows the flags to 1.
     */
    private long mDirtyFlags = -1;
    /**
     * Root LinearLayout, located through its layout tag rather than an id, which is why it takes
     * slot 0.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvLoginChanged;
    @NonNull
    public final TextView tvLoginForgetPwd;
    @NonNull
    public final TextView tvLoginRemind0;
    @NonNull
    public final TextView tvLoginRemind1;
    @NonNull
    public final TextView tvLoginStart;
    @NonNull
    public final TextView tvLoginXieyi;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_login_back, 1);
        sViewsWithIds.put(R.id.login_to_register, 2);
        sViewsWithIds.put(R.id.image_login_logo, 3);
        sViewsWithIds.put(R.id.linear_login_type_wechat, 4);
        sViewsWithIds.put(R.id.linear_login_wechat, 5);
        sViewsWithIds.put(R.id.image_login_weixin, 6);
        sViewsWithIds.put(R.id.linear_login_changed, 7);
        sViewsWithIds.put(R.id.tv_login_changed, 8);
        sViewsWithIds.put(R.id.linear_login_type_phone, 9);
        sViewsWithIds.put(R.id.edit_login_phone, 10);
        sViewsWithIds.put(R.id.edit_login_pwd, 11);
        sViewsWithIds.put(R.id.image_login_pwd_manager, 12);
        sViewsWithIds.put(R.id.tv_login_start, 13);
        sViewsWithIds.put(R.id.tv_login_forget_pwd, 14);
        sViewsWithIds.put(R.id.tv_login_remind_0, 15);
        sViewsWithIds.put(R.id.tv_login_remind_1, 16);
        sViewsWithIds.put(R.id.tv_login_xieyi, 17);
    }

    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // A size of 18 covers slot 0 for the root plus slots 1 to 17 from sViewsWithIds. A slot
        // whose id is absent from the tree stays null, and a view of another type than the cast
        // below throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.editLoginPhone = (EditText) bindings[10];
        this.editLoginPwd = (EditText) bindings[11];
        this.imageLoginBack = (ImageView) bindings[1];
        this.imageLoginLogo = (ImageView) bindings[3];
        this.imageLoginPwdManager = (ImageView) bindings[12];
        this.imageLoginWeixin = (ImageView) bindings[6];
        this.linearLoginChanged = (LinearLayout) bindings[7];
        this.linearLoginTypePhone = (LinearLayout) bindings[9];
        this.linearLoginTypeWechat = (LinearLayout) bindings[4];
        this.linearLoginWechat = (LinearLayout) bindings[5];
        this.loginToRegister = (TextView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag string from the root; afterwards, passing the same view to bind
        // fails the tag check and throws.
        this.mboundView0.setTag(null);
        this.tvLoginChanged = (TextView) bindings[8];
        this.tvLoginForgetPwd = (TextView) bindings[14];
        this.tvLoginRemind0 = (TextView) bindings[15];
        this.tvLoginRemind1 = (TextView) bindings[16];
        this.tvLoginStart = (TextView) bindings[13];
        this.tvLoginXieyi = (TextView) bindings[17];
        // Attaches this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // Must come after every field is assigned, because it marks the binding dirty and
        // schedules the first executeBindings.
        invalidateAll();
    }

    /**
     * Sets the flags under the object lock, so this cannot interleave with executeBindings, and
     * then asks the base class for a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Stays true from construction or invalidateAll until executeBindings resets the flags to 0.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Uses the default binding component and delegates to the four-argument overload.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.activity_login and builds the binding for it; the cast
        // relies on that layout producing this class.
        return (ActivityLoginBinding) DataBindingUtil.inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then hands the detached root to bind,
        // which checks its tag.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged exactly "layout/activity_login_0"; any other tag, null
        // included, throws a RuntimeException whose message shows the tag.
        if ("layout/activity_login_0".equals(view.getTag())) {
            return new ActivityLoginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * No observable fields are registered, so a change never triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Stores nothing and returns true for any variable id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Reads and resets the flags under the lock; no view is updated from the snapshot.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}

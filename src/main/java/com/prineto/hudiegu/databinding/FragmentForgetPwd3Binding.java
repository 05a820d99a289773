/*
 * Exposes the views of the fragment_forget_pwd3 layout as typed fields. A static table gives six
 * view ids slots 1 to 6, with slot 0 left for the root. The constructor fills a seven-slot array
 * through the base class's mapBindings and copies each slot to its field. The inflate and bind
 * factories reach that constructor only after the root's layout tag is confirmed. A shared
 * dirty-flag long ties invalidateAll, hasPendingBindings and executeBindings together, and
 * executeBindings merely resets it.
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

public class FragmentForgetPwd3Binding extends ViewDataBinding {
    /**
     * Null, as there are no included layouts to map.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Gives each id its array slot: R.id.edit_find_pwd_cofirm maps to 5, for instance, and so
     * fills editFindPwdCofirm.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText editFindPawFragPaw;
    @NonNull
    public final EditText editFindPwdCofirm;
    @NonNull
    public final ImageView imageForgetPwd3Back;
    /**
     * Initialised to -1, every bit set, so the binding reports pending work from the start.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvFindPawConfirmPaw;
    @NonNull
    public final TextView tvFindPawFinish;
    @NonNull
    public final TextView tvFindPawFragTxt;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_forget_pwd3_back, 1);
        sViewsWithIds.put(R.id.tv_find_paw_frag_txt, 2);
        sViewsWithIds.put(R.id.edit_find_paw_frag_paw, 3);
        sViewsWithIds.put(R.id.tv_find_paw_confirm_paw, 4);
        sViewsWithIds.put(R.id.edit_find_pwd_cofirm, 5);
        sViewsWithIds.put(R.id.tv_find_paw_finish, 6);
    }

    public FragmentForgetPwd3Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots, the root at 0 and the mapped views at 1 to 6. An absent id leaves null, and
        // a view of the wrong type throws ClassCastException at its cast.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.editFindPawFragPaw = (EditText) bindings[3];
        this.editFindPwdCofirm = (EditText) bindings[5];
        this.imageForgetPwd3Back = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag from the root, so bind rejects this view if it is passed in
        // again.
        this.mboundView0.setTag(null);
        this.tvFindPawConfirmPaw = (TextView) bindings[4];
        this.tvFindPawFinish = (TextView) bindings[6];
        this.tvFindPawFragTxt = (TextView) bindings[2];
        setRootTag(root);
        // Comes after every field assignment; it flags the binding dirty and schedules
        // executeBindings.
        invalidateAll();
    }

    /**
     * The lock guards the flag write against executeBindings running at the same time; the rebind
     * request follows.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Any nonzero flag counts as pending.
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
    public static FragmentForgetPwd3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentForgetPwd3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Uses DataBindingUtil to inflate R.layout.fragment_forget_pwd3 and produce its binding,
        // cast to this class.
        return (FragmentForgetPwd3Binding) DataBindingUtil.inflate(inflater, R.layout.fragment_forget_pwd3, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentForgetPwd3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentForgetPwd3Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates unattached and sends the root through the tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_forget_pwd3, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentForgetPwd3Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentForgetPwd3Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Requires the tag "layout/fragment_forget_pwd3_0". A different or missing tag throws a
        // RuntimeException that shows it.
        if ("layout/fragment_forget_pwd3_0".equals(view.getTag())) {
            return new FragmentForgetPwd3Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * No observed fields exist, so the answer is always false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Ignores the value and returns true for any id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Zeroes the flags under the lock; the snapshot is unused, so no view is touched.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}

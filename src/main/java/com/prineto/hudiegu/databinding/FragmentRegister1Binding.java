/*
 * View binding for the fragment_register1 layout, which has no variables or expressions. It only
 * exposes the views under the root LinearLayout as fields: a back image, two gender images and a
 * next text view. The static inflate overloads either go through DataBindingUtil or inflate the
 * layout and call bind, and bind checks the root tag before constructing. The dirty-flag methods
 * follow the ViewDataBinding cycle, but executeBindings has nothing to apply beyond clearing the
 * flags.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineto.hudiegu.R;

public class FragmentRegister1Binding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView imageRegister1Back;
    @NonNull
    public final ImageView imageRegisterFragBoy;
    @NonNull
    public final ImageView imageRegisterFragGirl;
    /**
     * Starts at -1 (all bits set), and invalidateAll sets it to 1. Any nonzero value means a
     * rebind is pending; executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvRegisterGenderNext;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so
        // mapBindings is asked for 5 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_register1_back, 1);
        sViewsWithIds.put(R.id.image_register_frag_girl, 2);
        sViewsWithIds.put(R.id.image_register_frag_boy, 3);
        sViewsWithIds.put(R.id.tv_register_gender_next, 4);
    }

    public FragmentRegister1Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree and puts each mapped view in its slot; for example,
        // image_register_frag_boy lands in slot 3.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.imageRegister1Back = (ImageView) bindings[1];
        this.imageRegisterFragBoy = (ImageView) bindings[3];
        this.imageRegisterFragGirl = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag, which held the layout name checked in bind, is cleared; setRootTag below
        // then links the root to this binding.
        this.mboundView0.setTag(null);
        this.tvRegisterGenderNext = (TextView) bindings[4];
        setRootTag(root);
        // Marks everything dirty and schedules a rebind, so executeBindings runs once after
        // construction.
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
    public static FragmentRegister1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegister1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentRegister1Binding) DataBindingUtil.inflate(inflater, R.layout.fragment_register1, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentRegister1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegister1Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the returned root is not attached to any ViewGroup.
        return bind(inflater.inflate(R.layout.fragment_register1, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentRegister1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegister1Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag or a tag from another layout fails this check and throws instead of binding.
        if ("layout/fragment_register1_0".equals(view.getTag())) {
            return new FragmentRegister1Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so no change ever requests a rebind.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing.
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Reading and zeroing the flags under the lock marks the pending rebind as done; the
            // layout has no expressions to apply.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}

/*
 * Resolves a layout to its binding class. getLayoutId turns a root view tag such as
 * "layout/fragment_register1_0" into a layout id, and getDataBinder uses that id to call the
 * matching binding's bind method. Both switches list the same eight layouts. A layout present in
 * only one of them yields 0 or null, and no binding is created. Ids outside the switch fall
 * through to null, and the View[] overload returns null for every id.
 */
package android.databinding;

import android.view.View;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.databinding.ActivityLoginBinding;
import com.prineto.hudiegu.databinding.FragmentForgetPwd1Binding;
import com.prineto.hudiegu.databinding.FragmentForgetPwd2Binding;
import com.prineto.hudiegu.databinding.FragmentForgetPwd3Binding;
import com.prineto.hudiegu.databinding.FragmentRegister1Binding;
import com.prineto.hudiegu.databinding.FragmentRegister2Binding;
import com.prineto.hudiegu.databinding.FragmentRegister3Binding;
import com.prineto.hudiegu.databinding.FragmentRegister4Binding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 15;

    public DataBinderMapper() {
    }

    /**
     * FragmentRegister1Binding.bind, for one, checks the view's tag again and throws if it doesn't
     * match the layout. A view inflated from another layout therefore fails instead of being bound
     * to the wrong fields.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_login:
                return ActivityLoginBinding.bind(view, bindingComponent);
            case R.layout.fragment_forget_pwd1:
                return FragmentForgetPwd1Binding.bind(view, bindingComponent);
            case R.layout.fragment_forget_pwd2:
                return FragmentForgetPwd2Binding.bind(view, bindingComponent);
            case R.layout.fragment_forget_pwd3:
                return FragmentForgetPwd3Binding.bind(view, bindingComponent);
            case R.layout.fragment_register1:
                return FragmentRegister1Binding.bind(view, bindingComponent);
            case R.layout.fragment_register2:
                return FragmentRegister2Binding.bind(view, bindingComponent);
            case R.layout.fragment_register3:
                return FragmentRegister3Binding.bind(view, bindingComponent);
            case R.layout.fragment_register4:
                return FragmentRegister4Binding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * A null tag and any unlisted tag both give 0, which matches none of the layout cases in
     * getDataBinder.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/fragment_forget_pwd1_0":
                return R.layout.fragment_forget_pwd1;
            case "layout/fragment_forget_pwd2_0":
                return R.layout.fragment_forget_pwd2;
            case "layout/fragment_forget_pwd3_0":
                return R.layout.fragment_forget_pwd3;
            case "layout/fragment_register1_0":
                return R.layout.fragment_register1;
            case "layout/fragment_register2_0":
                return R.layout.fragment_register2;
            case "layout/fragment_register3_0":
                return R.layout.fragment_register3;
            case "layout/fragment_register4_0":
                return R.layout.fragment_register4;
        }
        return 0;
    }

    /**
     * Only id 0 has a name, "_all"; every other id maps to null.
     */
    String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}

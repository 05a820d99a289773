/*
 * Connects the login layout's clickable views to LoginActivity.onClick. The constructor looks up
 * each of nine ids under the source view, keeps the view in a field and attaches a listener that
 * forwards clicks to the activity. unbind reverses this by clearing the target, each listener and
 * each field.
 */
package com.prineto.hudiegu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prineto.hudiegu.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can detect a second call; set to null there.
   */
  private LoginActivity target;

  private View imageLoginBackView;
  private View tvLoginForgetPwdView;
  private View imageLoginPwdManagerView;
  private View tvLoginStartView;
  private View tvLoginXieyiView;
  private View linearLoginWechatView;
  private View linearLoginChangedView;
  private View linearLoginTypePhoneView;
  private View loginToRegisterView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is not in the layout; the string
    // names the bound method in that message.
    view = Utils.findRequiredView(source, R.id.image_login_back, "method 'onClick'");
    imageLoginBackView = view;
    // DebouncingOnClickListener ignores further clicks until a posted re-enable runs on the main
    // thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onClick can dispatch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_forget_pwd, "method 'onClick'");
    tvLoginForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_login_pwd_manager, "method 'onClick'");
    imageLoginPwdManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_start, "method 'onClick'");
    tvLoginStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_xieyi, "method 'onClick'");
    tvLoginXieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_login_wechat, "method 'onClick'");
    linearLoginWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_login_changed, "method 'onClick'");
    linearLoginChangedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_login_type_phone, "method 'onClick'");
    linearLoginTypePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_to_register, "method 'onClick'");
    loginToRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops the anonymous listeners, which hold the captured activity
    // reference, so the views no longer keep it reachable.
    imageLoginBackView.setOnClickListener(null);
    imageLoginBackView = null;
    tvLoginForgetPwdView.setOnClickListener(null);
    tvLoginForgetPwdView = null;
    imageLoginPwdManagerView.setOnClickListener(null);
    imageLoginPwdManagerView = null;
    tvLoginStartView.setOnClickListener(null);
    tvLoginStartView = null;
    tvLoginXieyiView.setOnClickListener(null);
    tvLoginXieyiView = null;
    linearLoginWechatView.setOnClickListener(null);
    linearLoginWechatView = null;
    linearLoginChangedView.setOnClickListener(null);
    linearLoginChangedView = null;
    linearLoginTypePhoneView.setOnClickListener(null);
    linearLoginTypePhoneView = null;
    loginToRegisterView.setOnClickListener(null);
    loginToRegisterView = null;
  }
}

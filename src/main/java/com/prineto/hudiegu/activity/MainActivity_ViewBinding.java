package com.prineto.hudiegu.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prineto.hudiegu.R;

public class MainActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private MainActivity target;

  private View homeView;
  private View transView;
  private View orderView;
  private View newsView;
  private View meView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main_bottom_home, "method 'onClick'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_bottom_trans, "method 'onClick'");
    transView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_bottom_order, "method 'onClick'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_bottom_news, "method 'onClick'");
    newsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_bottom_me, "method 'onClick'");
    meView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    homeView.setOnClickListener(null);
    homeView = null;
    transView.setOnClickListener(null);
    transView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    newsView.setOnClickListener(null);
    newsView = null;
    meView.setOnClickListener(null);
    meView = null;

    super.unbind();
  }
}

/*
 * Wires a PlazaOrgGameDialog to its views. The constructor looks up eight required views under a
 * root view, casts seven of them to LinearLayout and one to ImageView, and stores each in the
 * dialog's matching field and in a private field here. Every click on those views goes to the
 * dialog's single viewClick method through a debouncing listener. unbind reverses all of this by
 * clearing the dialog's fields, detaching each listener and dropping the private references, and
 * it may run only once per binding. The one-argument constructor searches from the dialog window's
 * decor view, so the dialog's content must be set before binding.
 */
package com.elvavan.cnmeach.module.piazza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlazaOrgGameDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled; it is set to null by unbind, which is how a second unbind
   * is detected.
   */
  private PlazaOrgGameDialog target;

  /**
   * Kept beside the dialog's field so unbind can still detach the click listener after it has
   * already nulled that field.
   */
  private View diceLayoutView;

  private View caiquanLayoutView;

  private View zhenxinhuaLayoutView;

  private View maoxianLayoutView;

  private View starGameLayoutView;

  private View baoxiangLayoutView;

  private View llFanpaiView;

  private View ivCloseView;

  @UiThread
  public PlazaOrgGameDialog_ViewBinding(PlazaOrgGameDialog target) {
    // The search starts at the window's decor view, so every id used below must sit somewhere in
    // the dialog's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlazaOrgGameDialog_ViewBinding(final PlazaOrgGameDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is missing; the description
    // string is what that error message names.
    view = Utils.findRequiredView(source, 2131297281, "field 'diceLayout' and method 'viewClick'");
    target.diceLayout = Utils.castView(view, 2131297281, "field 'diceLayout'", LinearLayout.class);
    diceLayoutView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // reaches viewClick once; viewClick has to tell the eight views apart from the view it is
    // given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296872, "field 'caiquanLayout' and method 'viewClick'");
    target.caiquanLayout = Utils.castView(view, 2131296872, "field 'caiquanLayout'", LinearLayout.class);
    caiquanLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131303472, "field 'zhenxinhuaLayout' and method 'viewClick'");
    target.zhenxinhuaLayout = Utils.castView(view, 2131303472, "field 'zhenxinhuaLayout'", LinearLayout.class);
    zhenxinhuaLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131299806, "field 'maoxianLayout' and method 'viewClick'");
    target.maoxianLayout = Utils.castView(view, 2131299806, "field 'maoxianLayout'", LinearLayout.class);
    maoxianLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131301912, "field 'starGameLayout' and method 'viewClick'");
    target.starGameLayout = Utils.castView(view, 2131301912, "field 'starGameLayout'", LinearLayout.class);
    starGameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296509, "field 'baoxiangLayout' and method 'viewClick'");
    target.baoxiangLayout = Utils.castView(view, 2131296509, "field 'baoxiangLayout'", LinearLayout.class);
    baoxiangLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131299492, "field 'llFanpai' and method 'viewClick'");
    target.llFanpai = Utils.castView(view, 2131299492, "field 'llFanpai'", LinearLayout.class);
    llFanpaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131298657, "field 'ivClose' and method 'viewClick'");
    // Only this view is cast to ImageView while the other seven are LinearLayouts, so changing any
    // of these view types in the layout makes castView throw.
    target.ivClose = Utils.castView(view, 2131298657, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlazaOrgGameDialog target = this.target;
    // A second call fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diceLayout = null;
    target.caiquanLayout = null;
    target.zhenxinhuaLayout = null;
    target.maoxianLayout = null;
    target.starGameLayout = null;
    target.baoxiangLayout = null;
    target.llFanpai = null;
    target.ivClose = null;

    // Detaching the listeners releases the anonymous listeners that hold the dialog, so views that
    // outlive it no longer keep it reachable.
    diceLayoutView.setOnClickListener(null);
    diceLayoutView = null;
    caiquanLayoutView.setOnClickListener(null);
    caiquanLayoutView = null;
    zhenxinhuaLayoutView.setOnClickListener(null);
    zhenxinhuaLayoutView = null;
    maoxianLayoutView.setOnClickListener(null);
    maoxianLayoutView = null;
    starGameLayoutView.setOnClickListener(null);
    starGameLayoutView = null;
    baoxiangLayoutView.setOnClickListener(null);
    baoxiangLayoutView = null;
    llFanpaiView.setOnClickListener(null);
    llFanpaiView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}

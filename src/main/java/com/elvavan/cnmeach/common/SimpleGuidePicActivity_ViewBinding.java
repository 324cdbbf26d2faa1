/*
 * Connects SimpleGuidePicActivity's iv_guide view to its ivGuide field and onViewClicked handler,
 * and undoes both on unbind. The one-argument constructor searches the window's decor view.
 */
package com.elvavan.cnmeach.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;

public class SimpleGuidePicActivity_ViewBinding implements Unbinder {
  private SimpleGuidePicActivity target;

  private View guideImageView;

  @UiThread
  public SimpleGuidePicActivity_ViewBinding(SimpleGuidePicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleGuidePicActivity_ViewBinding(final SimpleGuidePicActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_guide, "field 'ivGuide' and method 'onViewClicked'");
    target.ivGuide = Utils.castView(view, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    guideImageView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so rapid taps do not skip images.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleGuidePicActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGuide = null;

    guideImageView.setOnClickListener(null);
    guideImageView = null;
  }
}

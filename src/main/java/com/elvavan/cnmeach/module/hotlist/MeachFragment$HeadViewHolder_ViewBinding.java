/*
 * Butterknife view binding for the fragment's header holder. The constructor looks up three avatar
 * images and their three frame containers by resource id and stores them in the holder, and unbind
 * clears them again. findRequiredViewAsType throws if a view is missing or of the wrong type, and
 * the message names the field.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class MeachFragment$HeadViewHolder_ViewBinding
  implements Unbinder
{
  private MeachFragment.HeadViewHolder target;

  @UiThread
  public MeachFragment$HeadViewHolder_ViewBinding(MeachFragment.HeadViewHolder target, View view)
  {
    this.target = target;
    target.nciFansHead2 = Utils.findRequiredViewAsType(view, 2131300295, "field 'nciFansHead2'", NetworkedCacheableImageView.class);
    target.fansLayout2 = Utils.findRequiredViewAsType(view, 2131297469, "field 'fansLayout2'", FrameLayout.class);
    target.nciFansHead1 = Utils.findRequiredViewAsType(view, 2131300294, "field 'nciFansHead1'", NetworkedCacheableImageView.class);
    target.fansLayout1 = Utils.findRequiredViewAsType(view, 2131297468, "field 'fansLayout1'", FrameLayout.class);
    target.nciFansHead3 = Utils.findRequiredViewAsType(view, 2131300296, "field 'nciFansHead3'", NetworkedCacheableImageView.class);
    target.fansLayout3 = Utils.findRequiredViewAsType(view, 2131297470, "field 'fansLayout3'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // A second unbind finds target already null and throws, so bindings can be cleared only once.
    // The reference is dropped before the fields are nulled, so the holder no longer points at the
    // views afterwards.
    MeachFragment.HeadViewHolder target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.nciFansHead2 = null;
    target.fansLayout2 = null;
    target.nciFansHead1 = null;
    target.fansLayout1 = null;
    target.nciFansHead3 = null;
    target.fansLayout3 = null;
  }
}

/*
 * Fills and clears the four dialog view fields of SecretSettingActivtiy.ViewHolder. The
 * constructor looks each one up by id under the given root view, and unbind sets them back to null
 * so the holder stops referencing the dialog views. unbind must follow a binding and works only
 * once, since a second call finds target null and throws.
 */
package com.elvavan.cnmeach.module.secret;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;

public class SecretSettingActivtiy$ViewHolder_ViewBinding implements Unbinder {
  private SecretSettingActivtiy.ViewHolder target;

  @UiThread
  public SecretSettingActivtiy$ViewHolder_ViewBinding(SecretSettingActivtiy.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field description when the id is missing from
    // the inflated dialog layout or the view has a different type.
    target.photograph = Utils.findRequiredViewAsType(source, R.id.photograph, "field 'photograph'", TextView.class);
    target.photoAlbum = Utils.findRequiredViewAsType(source, R.id.photo_album, "field 'photoAlbum'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.llPicture = Utils.findRequiredViewAsType(source, R.id.ll_picture, "field 'llPicture'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecretSettingActivtiy.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photograph = null;
    target.photoAlbum = null;
    target.tvCancel = null;
    target.llPicture = null;
  }
}

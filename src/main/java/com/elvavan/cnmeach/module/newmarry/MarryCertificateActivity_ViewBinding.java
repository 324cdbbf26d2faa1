/*
 * Binds MarryCertificateActivity's annotated view fields to views from its layout and clears them
 * again, in ButterKnife's binding form. The constructor looks up each id under a root view, checks
 * its type and assigns it straight to the matching field of the activity. unbind drops the
 * activity reference and nulls the same fields. ButterKnife.bind(this) in the activity yields an
 * instance of this class as its Unbinder, so the activity has to set its content view before
 * binding and calls unbind from onDestroy.
 */
package com.elvavan.cnmeach.module.newmarry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class MarryCertificateActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind. Being null afterwards is what marks the binding as
   * already cleared.
   */
  private MarryCertificateActivity target;

  /**
   * Uses the window's decor view as the search root, so a view anywhere in the activity's window
   * can match an id.
   */
  @UiThread
  public MarryCertificateActivity_ViewBinding(MarryCertificateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup below is required. findRequiredViewAsType throws if the id is missing under source
   * or the view has another type, and the error names the field using the description string. The
   * layout's ids and view types must therefore stay in step with these lines.
   */
  @UiThread
  public MarryCertificateActivity_ViewBinding(MarryCertificateActivity target, View source) {
    this.target = target;

    // These assignments work only because the activity's fields are not private and this class is
    // in the same package. Making a field private would break its line here.
    target.ivWeddingVenueBg = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_bg, "field 'ivWeddingVenueBg'", ImageView.class);
    target.tvCertificateTitle = Utils.findRequiredViewAsType(source, R.id.tv_certificate_title, "field 'tvCertificateTitle'", TextView.class);
    target.tvHolderTitle = Utils.findRequiredViewAsType(source, R.id.tv_holder_title, "field 'tvHolderTitle'", TextView.class);
    target.tvRegisterDateTitle = Utils.findRequiredViewAsType(source, R.id.tv_register_date_title, "field 'tvRegisterDateTitle'", TextView.class);
    target.marryNumTitle = Utils.findRequiredViewAsType(source, R.id.marry_num_title, "field 'marryNumTitle'", TextView.class);
    target.tvHolderName = Utils.findRequiredViewAsType(source, R.id.tv_holder_name, "field 'tvHolderName'", TextView.class);
    target.tvRegisterDate = Utils.findRequiredViewAsType(source, R.id.tv_register_date, "field 'tvRegisterDate'", TextView.class);
    target.marryNum = Utils.findRequiredViewAsType(source, R.id.marry_num, "field 'marryNum'", TextView.class);
    // Both avatars are looked up as NetworkedCacheableImageView, so in the layout those ids must
    // be that view type, not a plain ImageView.
    target.nivBridegroomAvatar = Utils.findRequiredViewAsType(source, R.id.niv_bridegroom_avatar, "field 'nivBridegroomAvatar'", NetworkedCacheableImageView.class);
    target.nivBrideAvatar = Utils.findRequiredViewAsType(source, R.id.niv_bride_avatar, "field 'nivBrideAvatar'", NetworkedCacheableImageView.class);
    target.tvBrideNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_bride_name_title, "field 'tvBrideNameTitle'", TextView.class);
    target.tvBrideOrgTitle = Utils.findRequiredViewAsType(source, R.id.tv_bride_org_title, "field 'tvBrideOrgTitle'", TextView.class);
    target.tvBrideIdTitle = Utils.findRequiredViewAsType(source, R.id.tv_bride_id_title, "field 'tvBrideIdTitle'", TextView.class);
    target.tvBridegroomNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_name_title, "field 'tvBridegroomNameTitle'", TextView.class);
    target.tvBridegroomOrgTitle = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_org_title, "field 'tvBridegroomOrgTitle'", TextView.class);
    target.tvBridegroomIdTitle = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_id_title, "field 'tvBridegroomIdTitle'", TextView.class);
    target.tvBrideName = Utils.findRequiredViewAsType(source, R.id.tv_bride_name, "field 'tvBrideName'", TextView.class);
    target.tvBrideOrgName = Utils.findRequiredViewAsType(source, R.id.tv_bride_org_name, "field 'tvBrideOrgName'", TextView.class);
    target.tvBrideId = Utils.findRequiredViewAsType(source, R.id.tv_bride_id, "field 'tvBrideId'", TextView.class);
    target.tvBridegroomName = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_name, "field 'tvBridegroomName'", TextView.class);
    target.tvBridegroomOrgName = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_org_name, "field 'tvBridegroomOrgName'", TextView.class);
    target.tvBridegroomId = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_id, "field 'tvBridegroomId'", TextView.class);
    target.tvBrideSexTitle = Utils.findRequiredViewAsType(source, R.id.tv_bride_sex_title, "field 'tvBrideSexTitle'", TextView.class);
    target.tvBrideBirthdayTitle = Utils.findRequiredViewAsType(source, R.id.tv_bride_birthday_title, "field 'tvBrideBirthdayTitle'", TextView.class);
    target.tvBridegroomSexTitle = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_sex_title, "field 'tvBridegroomSexTitle'", TextView.class);
    target.tvBridegroomBirthdayTitle = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_birthday_title, "field 'tvBridegroomBirthdayTitle'", TextView.class);
    target.tvBrideSex = Utils.findRequiredViewAsType(source, R.id.tv_bride_sex, "field 'tvBrideSex'", TextView.class);
    target.tvBrideBirthday = Utils.findRequiredViewAsType(source, R.id.tv_bride_birthday, "field 'tvBrideBirthday'", TextView.class);
    target.tvBridegroomSex = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_sex, "field 'tvBridegroomSex'", TextView.class);
    target.tvBridegroomBirthday = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_birthday, "field 'tvBridegroomBirthday'", TextView.class);
    // The certificate container is checked as ConstraintLayout. Changing that view's type in the
    // layout means changing the field type in the activity as well.
    target.clWeddingCertificate = Utils.findRequiredViewAsType(source, R.id.cl_wedding_certificate, "field 'clWeddingCertificate'", ConstraintLayout.class);
  }

  /**
   * A second call throws IllegalStateException, because target is cleared during the first call.
   * The activity calls this once, from onDestroy.
   */
  @Override
  @CallSuper
  public void unbind() {
    MarryCertificateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's references to its views. Any code that reads
    // these fields after unbind sees null.
    target.ivWeddingVenueBg = null;
    target.tvCertificateTitle = null;
    target.tvHolderTitle = null;
    target.tvRegisterDateTitle = null;
    target.marryNumTitle = null;
    target.tvHolderName = null;
    target.tvRegisterDate = null;
    target.marryNum = null;
    target.nivBridegroomAvatar = null;
    target.nivBrideAvatar = null;
    target.tvBrideNameTitle = null;
    target.tvBrideOrgTitle = null;
    target.tvBrideIdTitle = null;
    target.tvBridegroomNameTitle = null;
    target.tvBridegroomOrgTitle = null;
    target.tvBridegroomIdTitle = null;
    target.tvBrideName = null;
    target.tvBrideOrgName = null;
    target.tvBrideId = null;
    target.tvBridegroomName = null;
    target.tvBridegroomOrgName = null;
    target.tvBridegroomId = null;
    target.tvBrideSexTitle = null;
    target.tvBrideBirthdayTitle = null;
    target.tvBridegroomSexTitle = null;
    target.tvBridegroomBirthdayTitle = null;
    target.tvBrideSex = null;
    target.tvBrideBirthday = null;
    target.tvBridegroomSex = null;
    target.tvBridegroomBirthday = null;
    target.clWeddingCertificate = null;
  }
}

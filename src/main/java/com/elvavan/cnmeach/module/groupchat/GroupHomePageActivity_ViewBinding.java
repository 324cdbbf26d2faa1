/*
 * Connects the activity's package-private view fields to the views in its layout, and later
 * disconnects them. ButterKnife.bind(activity) creates this class with the activity's decor view
 * as the lookup root. Each field is then filled by looking up its layout id. unbind() sets every
 * field back to null and allows only one call.
 */
package com.elvavan.cnmeach.module.groupchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class GroupHomePageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind() clears it first, so a second call finds null and throws.
   */
  private GroupHomePageActivity target;

  @UiThread
  public GroupHomePageActivity_ViewBinding(GroupHomePageActivity target) {
    // Searches the whole window, so the activity's content view must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupHomePageActivity_ViewBinding(GroupHomePageActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when its id is absent under the
    // source view. A layout that lacks any of these ids therefore fails at bind time rather than
    // on first use.
    target.viewRange = Utils.findRequiredView(source, R.id.view_range, "field 'viewRange'");
    target.line1 = Utils.findRequiredView(source, R.id.line_1, "field 'line1'");
    target.lineTop = Utils.findRequiredView(source, R.id.line_top, "field 'lineTop'");
    // The typed lookup also casts to the given class, and fails at bind time if the view in the
    // layout is of another type.
    target.ivGroupHead1 = Utils.findRequiredViewAsType(source, R.id.iv_group_head_1, "field 'ivGroupHead1'", NetworkedCacheableImageView.class);
    target.guideline1 = Utils.findRequiredViewAsType(source, R.id.guideline1, "field 'guideline1'", Guideline.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvGroupDesc = Utils.findRequiredViewAsType(source, R.id.tv_group_desc, "field 'tvGroupDesc'", TextView.class);
    target.viewGroupHead = Utils.findRequiredView(source, R.id.view_group_head, "field 'viewGroupHead'");
    target.ivRightArrows = Utils.findRequiredViewAsType(source, R.id.iv_right_arrows, "field 'ivRightArrows'", ImageView.class);
    target.ivGroupHead2 = Utils.findRequiredViewAsType(source, R.id.iv_group_head_2, "field 'ivGroupHead2'", NetworkedCacheableImageView.class);
    target.tvGroupHeadText = Utils.findRequiredViewAsType(source, R.id.tv_group_head_text, "field 'tvGroupHeadText'", TextView.class);
    target.viewLineGroupHead = Utils.findRequiredView(source, R.id.view_line_group_head, "field 'viewLineGroupHead'");
    target.viewGroupMember = Utils.findRequiredView(source, R.id.view_group_member, "field 'viewGroupMember'");
    target.ivMemberRightArrows = Utils.findRequiredViewAsType(source, R.id.iv_member_right_arrows, "field 'ivMemberRightArrows'", ImageView.class);
    target.tvGroupMembers = Utils.findRequiredViewAsType(source, R.id.tv_group_members, "field 'tvGroupMembers'", TextView.class);
    target.line2 = Utils.findRequiredView(source, R.id.line_2, "field 'line2'");
    target.viewGroupMsgSetting = Utils.findRequiredView(source, R.id.view_group_msg_setting, "field 'viewGroupMsgSetting'");
    target.ivMemberMsgSetting = Utils.findRequiredViewAsType(source, R.id.iv_member_msg_setting, "field 'ivMemberMsgSetting'", ImageView.class);
    target.btnExitGroup = Utils.findRequiredViewAsType(source, R.id.btn_exit_group, "field 'btnExitGroup'", AutoBgButton.class);
    target.btn_invite_in_group = Utils.findRequiredViewAsType(source, R.id.btn_invite_in_group, "field 'btn_invite_in_group'", AutoBgButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupHomePageActivity target = this.target;
    // Stops double unbinding. For example, if onDestroy() ran after the bindings were already
    // cleared, it would throw here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views so they can be released. Code that reads these
    // fields after this point gets null.
    target.viewRange = null;
    target.line1 = null;
    target.lineTop = null;
    target.ivGroupHead1 = null;
    target.guideline1 = null;
    target.tvGroupName = null;
    target.tvGroupDesc = null;
    target.viewGroupHead = null;
    target.ivRightArrows = null;
    target.ivGroupHead2 = null;
    target.tvGroupHeadText = null;
    target.viewLineGroupHead = null;
    target.viewGroupMember = null;
    target.ivMemberRightArrows = null;
    target.tvGroupMembers = null;
    target.line2 = null;
    target.viewGroupMsgSetting = null;
    target.ivMemberMsgSetting = null;
    target.btnExitGroup = null;
    target.btn_invite_in_group = null;
  }
}

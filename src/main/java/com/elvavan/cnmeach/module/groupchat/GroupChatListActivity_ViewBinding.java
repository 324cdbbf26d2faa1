/*
 * Connects each view field of GroupChatListActivity to the view with the matching id, and later
 * clears them. The one-argument constructor searches the window's decor view, so the activity's
 * content must already be set. Each lookup throws if its id is absent, or, for typed fields, if
 * the view has another class. unbind nulls the target first, so a second call throws; it then
 * nulls every field.
 */
package com.elvavan.cnmeach.module.groupchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class GroupChatListActivity_ViewBinding implements Unbinder {
  private GroupChatListActivity target;

  @UiThread
  public GroupChatListActivity_ViewBinding(GroupChatListActivity target) {
    // The decor view is the search root, so every view in the window is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupChatListActivity_ViewBinding(GroupChatListActivity target, View source) {
    this.target = target;

    // Plain View fields need no type check. The quoted text names the field in the error if the
    // view is missing.
    target.viewRangeTongmen = Utils.findRequiredView(source, R.id.view_range_tongmen, "field 'viewRangeTongmen'");
    target.lineTop = Utils.findRequiredView(source, R.id.line_top, "field 'lineTop'");
    target.ivTongmenHead = Utils.findRequiredViewAsType(source, R.id.iv_tongmen_head, "field 'ivTongmenHead'", NetworkedCacheableImageView.class);
    target.guideline1 = Utils.findRequiredViewAsType(source, R.id.guideline1, "field 'guideline1'", Guideline.class);
    target.tvTongmenText = Utils.findRequiredViewAsType(source, R.id.tv_tongmen_text, "field 'tvTongmenText'", TextView.class);
    target.viewLineTongmen = Utils.findRequiredView(source, R.id.view_line_tongmen, "field 'viewLineTongmen'");
    target.viewRangeApprentice = Utils.findRequiredView(source, R.id.view_range_apprentice, "field 'viewRangeApprentice'");
    target.ivApprenticeHead = Utils.findRequiredViewAsType(source, R.id.iv_apprentice_head, "field 'ivApprenticeHead'", NetworkedCacheableImageView.class);
    target.guideline2 = Utils.findRequiredViewAsType(source, R.id.guideline2, "field 'guideline2'", Guideline.class);
    target.tvApprenticeText = Utils.findRequiredViewAsType(source, R.id.tv_apprentice_text, "field 'tvApprenticeText'", TextView.class);
    target.viewLineApprentice = Utils.findRequiredView(source, R.id.view_line_apprentice, "field 'viewLineApprentice'");
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.iv_empty_image, "field 'ivEmptyImage'", ImageView.class);
    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
    target.llEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty_layout, "field 'llEmptyLayout'", LinearLayout.class);
    target.clContentLayout = Utils.findRequiredViewAsType(source, R.id.cl_content_layout, "field 'clContentLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatListActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields from the activity sees null.
    target.viewRangeTongmen = null;
    target.lineTop = null;
    target.ivTongmenHead = null;
    target.guideline1 = null;
    target.tvTongmenText = null;
    target.viewLineTongmen = null;
    target.viewRangeApprentice = null;
    target.ivApprenticeHead = null;
    target.guideline2 = null;
    target.tvApprenticeText = null;
    target.viewLineApprentice = null;
    target.tvTip = null;
    target.ivEmptyImage = null;
    target.tvEmptyText = null;
    target.llEmptyLayout = null;
    target.clContentLayout = null;
  }
}

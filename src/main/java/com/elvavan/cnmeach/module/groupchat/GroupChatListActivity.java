/*
 * Shows the user's tongmen group and apprentice group, each with avatar and member count; tapping
 * one opens GroupChatActivity. setupView, run from onCreate, sets the layout, binds the views,
 * shows progress and sends the list request. The reply reaches the GetGroupChatListEvent handler,
 * which hides the progress and either fills the screen or shows the error as a toast. Removing a
 * group or changing a group head sends the request again, so the screen redraws from the new
 * reply.
 */
package com.elvavan.cnmeach.module.groupchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import net.dalrira.GroupChatListBean;
import net.dalrira.event.GetGroupChatListEvent;
import net.calnovan.IQSender;

public class GroupChatListActivity extends TitleBarActivity {

    @BindView(R.id.view_range_tongmen)
    View viewRangeTongmen;
    @BindView(R.id.line_top)
    View lineTop;
    @BindView(R.id.iv_tongmen_head)
    NetworkedCacheableImageView ivTongmenHead;
    @BindView(R.id.guideline1)
    Guideline guideline1;
    @BindView(R.id.tv_tongmen_text)
    TextView tvTongmenText;
    @BindView(R.id.view_line_tongmen)
    View viewLineTongmen;
    @BindView(R.id.view_range_apprentice)
    View viewRangeApprentice;
    @BindView(R.id.iv_apprentice_head)
    NetworkedCacheableImageView ivApprenticeHead;
    @BindView(R.id.guideline2)
    Guideline guideline2;
    @BindView(R.id.tv_apprentice_text)
    TextView tvApprenticeText;
    @BindView(R.id.view_line_apprentice)
    View viewLineApprentice;
    Unbinder unbinder;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.cl_content_layout)
    ConstraintLayout clContentLayout;
    @BindView(R.id.iv_empty_image)
    ImageView ivEmptyImage;
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;

    /**
     * A null bean is ignored. With neither group id set, the content area is swapped for the empty
     * layout and its tip. Otherwise each section shows only when its own id is set.
     */
    private void showGroupChatInfo(GroupChatListBean bean) {

        if (bean == null) {
            return;
        }

        if (TextUtils.isEmpty(bean.masterId) && TextUtils.isEmpty(bean.apprenticeId)) {
            clContentLayout.setVisibility(View.GONE);
            llEmptyLayout.setVisibility(View.VISIBLE);
            tvEmptyText.setText(R.string.str_group_no_group_info_tip);
            return;
        } else {
            clContentLayout.setVisibility(View.VISIBLE);
            llEmptyLayout.setVisibility(View.GONE);
        }

        //同门群组
        if (TextUtils.isEmpty(bean.masterId)) {
            setTongmenGroupVisible(false);
        } else {
            setTongmenGroupVisible(true);
            if (TextUtils.isEmpty(bean.masterHead)) {
                ivTongmenHead.setImageResource(R.drawable.group_chat_default_head);
            } else {
                ivTongmenHead.loadImage(App.getBareFileId(bean.masterHead), false, 100, null);
            }
            // A masterMembers value of 12 shows as (12) after the label.
            tvTongmenText.setText("同门群 (" + bean.masterMembers + ")");
            // Each refresh sets a new listener in place of the old one. The tongmen group passes
            // "1" as the second argument and the apprentice group passes "2".
            viewRangeTongmen.setOnClickListener(view -> {
                GroupChatActivity.start(GroupChatListActivity.this, bean.masterId, "1");
            });
        }

        //徒弟群组
        if (TextUtils.isEmpty(bean.apprenticeId)) {
            setApprenticeGroupVisible(false);
        } else {
            setApprenticeGroupVisible(true);
            if (TextUtils.isEmpty(bean.apprenticeHead)) {
                ivApprenticeHead.setImageResource(R.drawable.group_chat_default_head);
            } else {
                ivApprenticeHead.loadImage(App.getBareFileId(bean.apprenticeHead), false, 100, null);
            }
            tvApprenticeText.setText("徒弟群 (" + bean.apprenticeMembers + ")");
            viewRangeApprentice.setOnClickListener(view -> {
                GroupChatActivity.start(GroupChatListActivity.this, bean.apprenticeId, "2");
            });
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GroupChatListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView(null);
        enableSlidFinish(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields. The binding throws IllegalStateException if unbind runs a
        // second time.
        unbinder.unbind();
    }

    public void onEventMainThread(GetGroupChatListEvent event) {
        dismissLoadingProgress();
        // A code of 0 means success; any other code shows the event's errorDesc as a toast.
        if (event.code == 0) {
            showGroupChatInfo(event.bean);
        } else {
            MyToastUtil.getInstance().showToastOnCenter(event.errorDesc);
        }
    }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        App.registerActivity(this, GroupChatListActivity.class.getSimpleName());
        // The layout must be set before ButterKnife.bind, because binding looks up each required
        // view and fails when one is missing.
        setTitleBarActivityContentView(R.layout.group_chat_layout);
        unbinder = ButterKnife.bind(this);
        setCenterTextViewMessage("群组");
        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(this);
        // This progress is dismissed when the GetGroupChatListEvent reply arrives, whether it
        // succeeds or fails.
        showLoadingProgress();
        IQSender.requestGroupChatList();
    }

    /**
     * Shows or hides the tongmen row's four views together. GONE also removes them from layout.
     */
    private void setTongmenGroupVisible(boolean visible) {
        if (visible) {
            viewRangeTongmen.setVisibility(View.VISIBLE);
            ivTongmenHead.setVisibility(View.VISIBLE);
            tvTongmenText.setVisibility(View.VISIBLE);
            viewLineTongmen.setVisibility(View.VISIBLE);
        } else {
            viewRangeTongmen.setVisibility(View.GONE);
            ivTongmenHead.setVisibility(View.GONE);
            tvTongmenText.setVisibility(View.GONE);
            viewLineTongmen.setVisibility(View.GONE);
        }
    }

    /**
     * Re-requests the list without showing progress; the reply goes through the same handler.
     */
    public void onEventMainThread(EventType.RemoveGroupEvent event) {
        IQSender.requestGroupChatList();
    }

    public void onEventMainThread(EventType.ModifyGroupHeadSuccessEvent event) {
        IQSender.requestGroupChatList();
    }

    private void setApprenticeGroupVisible(boolean visible) {
        if (visible) {
            viewRangeApprentice.setVisibility(View.VISIBLE);
            ivApprenticeHead.setVisibility(View.VISIBLE);
            tvApprenticeText.setVisibility(View.VISIBLE);
            viewLineApprentice.setVisibility(View.VISIBLE);
        } else {
            viewRangeApprentice.setVisibility(View.GONE);
            ivApprenticeHead.setVisibility(View.GONE);
            tvApprenticeText.setVisibility(View.GONE);
            viewLineApprentice.setVisibility(View.GONE);
        }
    }
}

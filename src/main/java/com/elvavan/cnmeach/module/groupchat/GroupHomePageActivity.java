/*
 * Shows a group's home page, using the group type and id passed in through start() to choose
 * between two layouts of the same screen. onCreate() runs setupView(), which inflates the layout,
 * binds the views and then calls init(). init() sets the title, asks the server for the page data,
 * restores the per-user message switch and wires the member row. The page data is drawn by
 * showGroupInfo() when a GetGroupHomePageEvent arrives, and other events close the page, refresh
 * the head image or report the result of leaving the group. A groupType of 0 gets an exit button,
 * and any other value gets a head-editing row and an invite button.
 */
package com.elvavan.cnmeach.module.groupchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Guideline;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.xazu.MyApprenticesActivity;

import net.dalrira.GroupHomePageInfoBean;
import net.dalrira.event.ApprenticeExitGroupEvent;
import net.dalrira.event.GetGroupHomePageEvent;
import net.calnovan.IQSender;

/**
 * 群主页
 */
public class GroupHomePageActivity extends TitleBarActivity {

    @BindView(R.id.view_range)
    View viewRange;
    @BindView(R.id.line_1)
    View line1;
    @BindView(R.id.line_top)
    View lineTop;
    @BindView(R.id.iv_group_head_1)
    NetworkedCacheableImageView ivGroupHead1;
    @BindView(R.id.guideline1)
    Guideline guideline1;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_desc)
    TextView tvGroupDesc;
    @BindView(R.id.view_group_head)
    View viewGroupHead;
    @BindView(R.id.iv_right_arrows)
    ImageView ivRightArrows;
    @BindView(R.id.iv_group_head_2)
    NetworkedCacheableImageView ivGroupHead2;
    @BindView(R.id.tv_group_head_text)
    TextView tvGroupHeadText;
    @BindView(R.id.view_line_group_head)
    View viewLineGroupHead;
    @BindView(R.id.view_group_member)
    View viewGroupMember;
    @BindView(R.id.iv_member_right_arrows)
    ImageView ivMemberRightArrows;
    @BindView(R.id.tv_group_members)
    TextView tvGroupMembers;
    @BindView(R.id.line_2)
    View line2;
    @BindView(R.id.view_group_msg_setting)
    View viewGroupMsgSetting;
    @BindView(R.id.iv_member_msg_setting)
    ImageView ivMemberMsgSetting;
    @BindView(R.id.btn_exit_group)
    AutoBgButton btnExitGroup;
    @BindView(R.id.btn_invite_in_group)
    AutoBgButton btn_invite_in_group;

    /**
     * 0 selects the first group kind, and init() and showGroupInfo() treat every other value as
     * the second kind.
     */
    private int groupType = 0;
    private String groupId;
    /**
     * Latest head id, taken from the page data or from a ModifyGroupHeadSuccessEvent. The head
     * row's click listener reads it at click time, so the edit screen gets the newest value.
     */
    private String groupHead;

    Unbinder unbinder;
    /**
     * "0" means the switch is off, and any other value shows it as on. It mirrors the preference
     * read and saved in init().
     */
    private String msgSettingState = "0";

    /**
     * Touches the bound view fields, so it must run after ButterKnife.bind() in setupView(). Run
     * earlier, those fields would still be null.
     */
    private void init() {
        Intent intent = getIntent();
        groupType = intent.getIntExtra("group_type", 0);
        groupId = intent.getStringExtra("group_id");
        if (groupType == 0) {
            setCenterTextViewMessage("同门群");
        } else {
            setCenterTextViewMessage("徒弟群");
        }
        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(this);
        // This progress indicator is dismissed only in the GetGroupHomePageEvent and
        // ApprenticeExitGroupEvent handlers.
        showLoadingProgress();
        IQSender.requestGroupHomepage(groupId);

        // The key joins the account username, the group id and a constant, so each user keeps a
        // separate setting per group. For example, user "a" in group "7" reads the key "a7"
        // followed by the constant.
        msgSettingState = PreferenceUtils.getStringVal(App.myAccount.getUsername() + groupId + MyConstants.SAVE_GROUP_CHAT_MSG_SETTING_STATE, "0");
        if (TextUtils.equals("0", msgSettingState)) {
            ivMemberMsgSetting.setImageResource(R.drawable.check_off);
        } else {
            ivMemberMsgSetting.setImageResource(R.drawable.check_on);
        }
        // Each tap flips between "0" and "1" and saves at once. A stored value that is neither
        // flips to "0" on the first tap.
        ivMemberMsgSetting.setOnClickListener(v -> {
            if (TextUtils.equals("0", msgSettingState)) {
                msgSettingState = "1";
                ivMemberMsgSetting.setImageResource(R.drawable.check_on);
            } else {
                msgSettingState = "0";
                ivMemberMsgSetting.setImageResource(R.drawable.check_off);
            }
            PreferenceUtils.saveStringVal(App.myAccount.getUsername() + groupId + MyConstants.SAVE_GROUP_CHAT_MSG_SETTING_STATE, msgSettingState);
        });

        viewGroupMember.setOnClickListener(v -> GroupChatMembersActivity.start(this, groupType, groupId));
    }

    /**
     * Shows or hides the whole head-editing row as one unit: its container, image, arrow, label
     * and divider.
     */
    private void setGroupHeadVisible(boolean visible) {
        if (visible) {
            viewGroupHead.setVisibility(View.VISIBLE);
            ivGroupHead2.setVisibility(View.VISIBLE);
            ivRightArrows.setVisibility(View.VISIBLE);
            tvGroupHeadText.setVisibility(View.VISIBLE);
            viewLineGroupHead.setVisibility(View.VISIBLE);
        } else {
            viewGroupHead.setVisibility(View.GONE);
            ivGroupHead2.setVisibility(View.GONE);
            ivRightArrows.setVisibility(View.GONE);
            tvGroupHeadText.setVisibility(View.GONE);
            viewLineGroupHead.setVisibility(View.GONE);
        }
    }

    /**
     * The two extras written here are the ones init() reads back; a missing group_type is read as
     * 0.
     */
    public static void start(Context context, int groupType, String groupId) {
        Intent intent = new Intent(context, GroupHomePageActivity.class);
        intent.putExtra("group_type", groupType);
        intent.putExtra("group_id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view inflation, binding and initialisation happens inside this call.
        setupView(null);
        enableSlidFinish(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields. A second unbind() on the same binder throws
        // IllegalStateException.
        unbinder.unbind();
    }

    /**
     * A non-zero code shows the server's error text instead of the page data.
     */
    public void onEventMainThread(GetGroupHomePageEvent event){
        dismissLoadingProgress();
        if (event.code == 0) {
            showGroupInfo(event.bean);
        } else {
            MyToastUtil.getInstance().showToastOnCenter(event.errorDesc);
        }
    }

    @Override
    protected void setupView(View contentView) {
        super.setupView(contentView);
        App.registerActivity(this, GroupHomePageActivity.class.getSimpleName());
        // The content view must be set before ButterKnife.bind(), which looks each view up by id
        // and fails if a required one is missing.
        setTitleBarActivityContentView(R.layout.activity_group_home_page);
        unbinder = ButterKnife.bind(this);
        init();
    }

    /**
     * On success it shows a toast and closes this page. On failure it shows the error text and the
     * page stays open.
     */
    public void onEventMainThread(ApprenticeExitGroupEvent event) {
        dismissLoadingProgress();
        if (event.code == 0) {
            MyToastUtil.getInstance().showToastOnCenter("退群成功");
            finish();
        } else {
            MyToastUtil.getInstance().showToastOnCenter(event.errorDesc);
        }
    }

    /**
     * A null bean leaves every view as the layout and init() left it.
     */
    private void showGroupInfo(GroupHomePageInfoBean bean){
        if (bean == null) {
            return;
        }
        // An empty or null head falls back to the default image.
        if (TextUtils.isEmpty(bean.head)) {
            ivGroupHead1.setImageResource(R.drawable.default_head);
        } else {
            ivGroupHead1.loadImage(App.getBareFileId(bean.head), false, 100f, null);
        }
        // The count gets a suffix; for example, members 12 is shown as "12人".
        tvGroupMembers.setText(bean.members + "人");
        if (groupType == 0) {
            //同门
            tvGroupName.setText("同门群");
            tvGroupDesc.setText("同门师兄弟的一个集合地");
            setGroupHeadVisible(false);
            btn_invite_in_group.setVisibility(View.GONE);
            btnExitGroup.setVisibility(View.VISIBLE);
            // The button only asks for confirmation, and the exit request is sent from the dialog.
            btnExitGroup.setOnClickListener(v -> {
                //退群
                showExitGroupDialog();
            });
        } else {
            //徒弟
            tvGroupName.setText("徒弟群");
            tvGroupDesc.setText("所有徒弟的集合地");
            // Kept so the head row's listener can hand the current head to the edit screen.
            groupHead = bean.head;
            if (TextUtils.isEmpty(groupHead)) {
                ivGroupHead2.setImageResource(R.drawable.default_head);
            } else {
                ivGroupHead2.loadImage(App.getBareFileId(bean.head), false, 100f, null);
            }
            setGroupHeadVisible(true);
            btnExitGroup.setVisibility(View.GONE);
            // setOnClickListener replaces any earlier listener, so repeated loads do not stack
            // handlers.
            viewGroupHead.setOnClickListener(v -> {
                GroupChatModifyHeadActivity.start(this, groupId, groupHead);
            });
            btn_invite_in_group.setVisibility(View.VISIBLE);
            btn_invite_in_group.setOnClickListener(v -> {
                startMyActivity(new Intent(this, MyApprenticesActivity.class));
            });
        }

    }

    /**
     * Finishing is skipped when the page is already on its way out.
     */
    public void onEventMainThread(EventType.RemoveGroupEvent event){
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Always reloads the top image. The second image is reloaded only when groupType is exactly 1.
     */
    public void onEventMainThread(EventType.ModifyGroupHeadSuccessEvent event){
        groupHead = event.headId;
        ivGroupHead1.loadImage(App.getBareFileId(groupHead), false, 100f, null);
        if (groupType == 1) {
            ivGroupHead2.loadImage(App.getBareFileId(groupHead), false, 100f, null);
        }
    }

    /**
     * Both buttons dismiss the dialog first, and only the left one sends the exit request for
     * groupId.
     */
    private void showExitGroupDialog() {
        final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, "", "　　　是否确定退出同门群？　　　");
        dialog.setLeftButtonName("退群");
        dialog.setLeftKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                IQSender.exitGroup(groupId);
            }
        });
        dialog.setRightButtonName(getString(R.string.cancel));

        dialog.setRightKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }
}

/*
 * Lets the user choose up to three labels for their organization, create new labels, delete owned
 * ones and submit the chosen set. onCreate finds the views, binds clicks and then runs initData.
 * initData renders the cached labels of type 0 as owned, takes the org type from the intent and
 * asks the server for config. If the type is unchanged, it also preselects the organization's
 * current labels. The config reply fills the recommended labels for that type, and add or delete
 * replies update and save the cached config. Submitting broadcasts the selected ids, and
 * handleEditOrg stores the result on the shared organization object.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.FlowLayout;
import com.elvavan.cnmeach.module.account.AccountManager;

import java.util.ArrayList;

import net.dalrira.OrgAddLabelEvent;
import net.dalrira.OrgConfigInfoBean;
import net.dalrira.OrgDeleteLabelEvent;
import net.dalrira.OrgLabelBean;
import net.dalrira.OrganizationEditReq;
import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;
import net.calnovan.TalreraService;

public class OrganizationLabelActivity extends TitleBarActivity {

    /**
     * Cached config loaded in initData; add and delete replies write allLabels back into it and
     * save it through AccountManager.
     */
    private OrgConfigInfoBean orgConfigInfo;
    private EditText labelInput;
    private TextView addLabelButton;
    private FlowLayout selectedLabelsLayout;
    private FlowLayout ownedLabelsLayout;
    private FlowLayout recommendedLabelsLayout;

    /**
     * Taken from the cached config; only entries of type 0 are shown as owned, and additions and
     * deletions are made here before being saved.
     */
    private ArrayList<OrgLabelBean> allLabels;
    /**
     * Current selection, kept to at most three by the tap handlers and the add-success handler,
     * with duplicates blocked by id through isSelected.
     */
    private ArrayList<OrgLabelBean> selectedLabels = new ArrayList<>();
    /**
     * Filled only by handleOrgFlagConf, with the server's labels whose type equals orgType.
     */
    private ArrayList<OrgLabelBean> recommendedLabels = new ArrayList<>();

    /**
     * Input text saved when an add request is sent, so the success event can give the new label
     * its name.
     */
    private String newLabelName;

    /**
     * Replaced in initData by the intent extra or the current org type before any request uses it.
     */
    private int orgType = 1;

    /**
     * Joins the selected ids with commas, e.g. ids 4, 7 and 9 give "4,7,9", and an empty selection
     * gives "". The request is sent only when App.isSendDataEnable() is true; otherwise the tap
     * does nothing. The reply arrives in handleEditOrg.
     */
    private void submitOrgEdit() {
        String label_ids = "";
        for (int i = 0; i < selectedLabels.size(); i++) {
            // Every id except the last gets a trailing comma.
            if (i < selectedLabels.size() - 1) {
                label_ids += selectedLabels.get(i).getId() + ",";
            } else {
                label_ids += selectedLabels.get(i).getId();
            }
        }
        OrganizationEditReq requestEdit = new OrganizationEditReq();
        requestEdit.setOrgType(orgType);
        requestEdit.setOrgLabels(label_ids);
        if (App.isSendDataEnable()) {
            // The progress indicator is shown only when a request is actually sent, and
            // handleEditOrg dismisses it.
            showLoadingProgress();
            Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_EDIT);
            intent.putExtra("mmOrganizationEditReq", requestEdit);
            sendBroadcast(intent);
        }
    }

    private void bindListeners() {
        // The title bar's right button was bound in initView; both clicks reach onClick.
        addLabelButton.setOnClickListener(this);
    }

    private void initData() {
        // Must run after initView, because renderOwnedLabels fills ownedLabelsLayout.
        orgConfigInfo = AccountManager.loadOrgConfigInfo();
        allLabels = orgConfigInfo.getLabelList();

        // Owned labels are drawn from cached data at once, without waiting for the server.
        renderOwnedLabels();

        // 在上一个页面，用户选择了组织类别，则打开标签页显示的是用户选择的组织类别
        // 若未传入，则使用当前组织的类别
        orgType = getIntent().getIntExtra("orgTypeSelected", TalreraService.instance.myOrganization.getOrg_type());
        // Sent only after orgType is set, because handleOrgFlagConf filters the reply by it.
        IQSender.requestOrgConfigInfo();
        // When a different type was chosen, the selection starts empty.
        if (orgType == TalreraService.instance.myOrganization.getOrg_type()) {
            // 类别未变，沿用当前组织已有的标签
            selectedLabels.addAll(TalreraService.instance.myOrganization.getLabels());
            renderSelectedLabels();
        }

    }

    private void initView() {
        // The title bar uses text buttons, and the right one is the submit button routed to
        // onClick.
        leftUseImageButton(false);
        setSligConfig(SligConfig.NON);
        rightUseImageButton(false);
        hideRightButton(false);
        setRightBtnClickListener(this);
        setRightButtonName(R.string.submit);
        setCenterTextViewMessage(R.string.your_org_label);
        labelInput = (EditText) findViewById(R.id.et_group_lable);
        addLabelButton = (TextView) findViewById(R.id.tv_add_label);

        selectedLabelsLayout = (FlowLayout) findViewById(R.id.fl_selected_labels);
        ownedLabelsLayout = (FlowLayout) findViewById(R.id.fl_owned_labels);
        recommendedLabelsLayout = (FlowLayout) findViewById(R.id.fl_recommended_labels);
    }

    @Override
    public void handleEditOrg(ALXmppEvent event) {
        // A null strData1 is treated as success.
        super.handleEditOrg(event);
        dismissLoadingProgress();
        if (event.getStrData1() == null) {
            // 修改成功
            TalreraService.instance.myOrganization.setLabels(selectedLabels);
            TalreraService.instance.myOrganization.setOrg_type(orgType);
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.organization_edit_success));
            finish();
        } else {
            // 修改失败
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.submit_failed_please_retry));
        }

    }

    @Override
    public void handleOrgFlagConf(ALXmppEvent event) {
        super.handleOrgFlagConf(event);
        // This local shadows the field, so the reply feeds only recommendedLabels and leaves the
        // cached config untouched.
        OrgConfigInfoBean orgConfigInfo = (OrgConfigInfoBean) event.getData();
        // When the reply has no label list, no recommendations are drawn.
        if (orgConfigInfo.getLabelList() != null) {
            for (int i = 0; i < orgConfigInfo.getLabelList().size(); i++) {
                if (orgType == orgConfigInfo.getLabelList().get(i).getType()) {
                    recommendedLabels.add(orgConfigInfo.getLabelList().get(i));
                }
            }
            renderRecommendedLabels();
        }
    }

    @Override
    public void onBackPressed() {
        // onKeyDown consumes the first back key press to show the exit dialog, so this runs only
        // for presses that reach the default handling.
        finishWithResult();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_common:
                showExitDialog();
                break;
            case R.id.title_bar_right_common:
                submitOrgEdit();
                break;
            case R.id.tv_add_label:
                addNewLabel();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView finds the views that bindListeners and initData use.
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "TitleBarActivity");
        setTitleBarActivityContentView(R.layout.activity_organization_label);
        initView();
        bindListeners();
        initData();
    }

    /**
     * Reply to IQSender.addOrgLabel: code 0 is success, 999 a failure and 101 an existing label of
     * the same name; other codes are ignored.
     */
    public void onEventMainThread(OrgAddLabelEvent addLabelEvent) {
        int code = addLabelEvent.code;
        switch (code) {
            // 添加标签成功，需要做本地更新
            case 0:
                MyToastUtil.getInstance().showToastOnCenter("添加成功！");
                // Built from the returned id and the name saved at request time, with type 0 so
                // renderOwnedLabels shows it as owned.
                OrgLabelBean newLabel = new OrgLabelBean();

                // 更新离线数据
                newLabel.setId(addLabelEvent.label_id);
                newLabel.setName(newLabelName);
                newLabel.setType(0);
                allLabels.add(newLabel);
                orgConfigInfo.setLabelList(allLabels);
                AccountManager.saveOrgConfigInfo(orgConfigInfo);

                // 只有当标签少于3个时，才添加到选中列表。并重新渲染“选中”
                if (selectedLabels.size() < 3) {
                    selectedLabels.add(newLabel);
                    renderSelectedLabels();
                }
                // 重新渲染“我拥有的”
                renderOwnedLabels();

                // 清空输入框
                labelInput.setText("");
                break;
            case 999:
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.failed_add_label));
                break;

            case 101:
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.same_label_exist));
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press opens the dialog; repeats from a held key go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true; // 拦截系统回退键
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Rebuilds one chip per label of type 0, each with a random color and a delete icon, using 10
     * px margins.
     */
    private void renderOwnedLabels() {
        ownedLabelsLayout.removeAllViews();
        // Made visible again because deleting the last owned chip sets it INVISIBLE.
        ownedLabelsLayout.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10;
        params.rightMargin = 10;
        params.topMargin = 10;
        params.bottomMargin = 10;

        for (int i = 0; i < allLabels.size(); i++) {
            final OrgLabelBean label = allLabels.get(i);
            if (label.getType() == 0) {
                // Inflated without a parent; the margin params are applied by addView.
                final View itemView = LayoutInflater.from(this).inflate(R.layout.label_owned_item, null);
                TextView tvLabel = (TextView) itemView.findViewById(R.id.tv_normal_label);
                final ImageView ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete_label);
                tvLabel.setText(label.getName());
                applyRandomColor(tvLabel);
                ownedLabelsLayout.addView(itemView, params);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no network the tap does nothing. Otherwise the label is removed
                        // locally at once, without waiting for the reply, and the cache is saved
                        // only when the delete-success event arrives.
                        if (App.isNetAviable()) {
                            IQSender.deleteOrgLabel(label.getId());
                            allLabels.remove(label);
                            ownedLabelsLayout.removeView(itemView);
                            if (ownedLabelsLayout.getChildCount() == 0) {
                                ownedLabelsLayout.setVisibility(View.INVISIBLE);
                            }
                            // Matches by id, because selected entries can be other objects, such
                            // as those from myOrganization.getLabels(). It stops at the first
                            // match, which is enough since isSelected keeps ids unique.
                            for (int j = 0; j < selectedLabels.size(); j++) {
                                OrgLabelBean bean = selectedLabels.get(j);
                                if (bean.getId().equals(label.getId())) {
                                    selectedLabels.remove(bean);
                                    renderSelectedLabels();
                                    break;
                                }
                            }
                        }
                    }

                });
                tvLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A label already selected is not added again. The same applies in
                        // renderRecommendedLabels.
                        if (isSelected(label)) {
                            return;
                        }
                        // E.g. with three labels selected, a fourth tap shows the limit toast and
                        // changes nothing.
                        if (selectedLabels.size() >= 3) {
                            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tip_label_count_exceed_max));
                        } else {
                            selectedLabels.add(label);
                            renderSelectedLabels();
                        }
                    }
                });
            }
        }
    }

    /**
     * Blank or whitespace-only input is rejected. Input that StringUtil.stringFilter would change
     * is rejected as having special characters. The untrimmed text is what gets sent, and the
     * outcome arrives in onEventMainThread(OrgAddLabelEvent).
     */
    private void addNewLabel() {
        newLabelName = labelInput.getText().toString();
        if (TextUtils.isEmpty(newLabelName.trim())) {
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.empty_label_warning_info));
            return;
        }
        String tempStr = StringUtil.stringFilter(newLabelName);
        if (!newLabelName.equals(tempStr)) {
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.special_label_warning_info));
            return;
        }
        IQSender.addOrgLabel(newLabelName);
    }

    /***
     * 动态向flowlayout中填充Label*
     */
    private void renderSelectedLabels() {
        // Rebuilds every selected chip from scratch, with 8 px margins.
        selectedLabelsLayout.removeAllViews();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 8;
        params.rightMargin = 8;
        params.topMargin = 8;
        params.bottomMargin = 8;
        for (int i = 0; i < selectedLabels.size(); i++) {
            final OrgLabelBean label = selectedLabels.get(i);
            final View itemView = LayoutInflater.from(this).inflate(R.layout.label_owned_item, null);
            TextView tvLabel = (TextView) itemView.findViewById(R.id.tv_normal_label);
            ImageView ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete_label);

            tvLabel.setText(label.getName());
            applyRandomColor(tvLabel);

            // Removes the chip and the list entry directly, without re-rendering the other chips.
            // The label itself stays; only the owned list's delete icon deletes it on the server.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is sent to the server, yet removal still needs the network; the view
                    // and the list entry are both removed so they stay in step.
                    if (App.isNetAviable()) {
                        selectedLabelsLayout.removeView(itemView);
                        selectedLabels.remove(label);
                    }
                }
            });

            selectedLabelsLayout.addView(itemView, params);
        }
    }

    /** Whether the label is among the selected ones, matched by id as the owned label's delete does. */
    private boolean isSelected(OrgLabelBean label) {
        // A linear scan, which is cheap because the selection holds at most three labels.
        for (OrgLabelBean bean : selectedLabels) {
            if (bean.getId().equals(label.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows recommended labels with a white fill, and border and text in one random color. Tapping
     * one not yet selected adds it to the selection.
     */
    private void renderRecommendedLabels() {
        recommendedLabelsLayout.removeAllViews();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 8;
        params.rightMargin = 8;
        params.topMargin = 8;
        params.bottomMargin = 8;

        // Recommended chips get a white fill, unlike owned and selected chips, which are filled
        // with their random color.
        int whiteColor = Color.parseColor("#ffffff");
        for (int i = 0; i < recommendedLabels.size(); i++) {
            final OrgLabelBean label = recommendedLabels.get(i);
            final View itemView = LayoutInflater.from(this).inflate(R.layout.label_recommended_item, null);
            TextView tvLabel = (TextView) itemView.findViewById(R.id.tv_recommended_label);
            tvLabel.setText(label.getName());
            // 设置组件属性
            String borderColor = OrgConstant.getRandomColor();
            int strokeColor = Color.parseColor(borderColor);//边框颜色
            // The cast needs the chip's background to be a GradientDrawable; any other drawable
            // throws ClassCastException.
            GradientDrawable gradientDrawable = (GradientDrawable) tvLabel.getBackground();
            gradientDrawable.setColor(whiteColor);
            gradientDrawable.setCornerRadius(5);
            // A 2 px border in the same color as the text.
            gradientDrawable.setStroke(2, strokeColor);
            tvLabel.setTextColor(strokeColor);

            tvLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isSelected(label)) {
                        return;
                    }
                    if (selectedLabels.size() >= 3) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tip_label_count_exceed_max));
                    } else {
                        selectedLabels.add(label);
                        renderSelectedLabels();
                    }
                }
            });
            recommendedLabelsLayout.addView(itemView, params);
        }
    }

    private void finishWithResult() {
        // RESULT_OK is set whether or not anything was submitted.
        setResult(RESULT_OK);
        finish();
    }

    private void showExitDialog() {
        // The left button submits the selection, and the right button closes the screen without
        // submitting.
        AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
        dialog.setLeftButtonName(getString(R.string.missd));
        dialog.setRightButtonName(getString(R.string.update_infor_immediately));
        dialog.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                submitOrgEdit();
            }
        });

        dialog.setRightKeyListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                finish();
            }
        });
        String message = getString(R.string.org_label_exit_tip);
        dialog.setMessage(message);
        dialog.setTitle(getString(R.string.tip_message));
        dialog.showDialog();
    }

    /**
     * On success, saves allLabels, which already lost the label when its delete icon was tapped;
     * on failure, the local removal stays but the cache is not saved.
     */
    public void onEventMainThread(OrgDeleteLabelEvent deleteLabelEvent) {
        int code = deleteLabelEvent.code;
        switch (code) {
            case 0:

                orgConfigInfo.setLabelList(allLabels);
                AccountManager.saveOrgConfigInfo(orgConfigInfo);
                break;

            default:
                break;
        }
    }

    /**
     * Uses the same random color for the fill and the 2 px border, so the border merges with the
     * fill; the background must be a GradientDrawable.
     */
    private void applyRandomColor(View view) {
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        String color = OrgConstant.getRandomColor();
        gradientDrawable.setColor(Color.parseColor(color));
        int strokeColor = Color.parseColor(color);//边框颜色
        gradientDrawable.setStroke(2, strokeColor);
    }
}

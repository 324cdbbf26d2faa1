/*
 * Edits the organization's flag name. The field is prefilled from the cached organization, and the
 * right title-bar button validates the input and sends an edit request as a broadcast. The text is
 * rejected in turn if it is blank after trimming, if StringUtil.stringFilter changes it, or if
 * AppUtils reports a sensitive word. On the reply, the cached flag name is updated and the page
 * closes, or an error toast is shown.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.bun.miitmdid.R;

import net.dalrira.OrganizationEditReq;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;

public class OrganizationFlagNameActivity extends TitleBarActivity {
	private EditText flagNameInput;
	/**
	 * Kept as a field so handleEditOrg writes exactly the submitted text into the cache.
	 */
	private String flagName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "TitleBarActivity");
		setTitleBarActivityContentView(2131427404);
		initView();
		initData();
	}

	/**
	 * Prefills only when the cached flag name is non-empty.
	 */
	private void initData() {
		if (TalreraService.instance != null && TalreraService.instance.myOrganization != null
				&& !StringUtil.isNull(TalreraService.instance.myOrganization.getFlag_name())) {
			flagNameInput.setText(TalreraService.instance.myOrganization.getFlag_name());
		}
	}

	/**
	 * The right button is a text button wired to this activity; onClick lets the base class handle
	 * the click first.
	 */
	private void initView() {
		leftUseImageButton(false);
		setSligConfig(SligConfig.NON);
		rightUseImageButton(false);
		hideRightButton(false);
		setRightBtnClickListener(this);
		setRightButtonName(2131625067);
		setCenterTextViewMessage(2131624889);
		flagNameInput = (EditText) findViewById(R.id.flag_input);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.title_bar_right_common) {
			OrganizationEditReq editReq = new OrganizationEditReq();
			flagName = flagNameInput.getText().toString();
			// Only the blank check uses the trimmed text; the untrimmed flagName is what gets
			// filtered and sent.
			String trimGName = flagName.trim();
			if (TextUtils.isEmpty(trimGName)) {
				MyToastUtil.getInstance().showToastOnCenter(getString(2131624891));
				return;
			}
			// 去除特殊字符之后 验证
			String confirmName = StringUtil.stringFilter(flagName);
			// Any character that stringFilter removes or alters makes the strings differ, and the
			// name is rejected.
			if (!flagName.equals(confirmName)) {
				MyToastUtil.getInstance().showToastOnCenter(getString(2131624893));
				return;
			}
			
			//敏感词
			if(AppUtils.checkIsHaveSensitive(OrganizationFlagNameActivity.this, flagName, "帮会旗号")){
				return ;
			}
			
			editReq.setFlagName(flagName);
			// When sending is disabled, the click does nothing and shows nothing.
			if (App.isSendDataEnable()) {
				showLoadingProgress();
				Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_EDIT);
				intent.putExtra("mmOrganizationEditReq", editReq);
				sendBroadcast(intent);
			}

		}
	}

	/**
	 * Any non-null strData1 shows the failure toast and keeps the page open so the user can retry.
	 */
	@Override
	public void handleEditOrg(ALXmppEvent event) {
		super.handleEditOrg(event);
		dismissLoadingProgress();
		// A null strData1 counts as success. TalreraService.instance and myOrganization are assumed
		// non-null here.
		if (event.getStrData1() == null) {
			TalreraService.instance.myOrganization.setFlag_name(flagName);
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627820));
			this.finish();
		} else {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627807));
		}
	}

}

/*
 * Dialog listing organisation games. Tapping an option resolves the relevant organisation and
 * opens the matching activity, or shows a toast asking the user to join an organisation, and the
 * dialog then closes. PlazaFragment.SHOW_TYPE picks the organisation: 1 uses the user's own
 * organisation held by TalreraService, and 2 uses PlazaFragment.viewOrg. The group given through
 * setGroup is forwarded to the game screens and decides whether a paid game can run free, so
 * setGroup must be called before the user taps.
 */
package com.elvavan.cnmeach.module.piazza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.dialog.RechargeDialogUtil;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.PlazaFreeTimer;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.newdialog.base.BaseDialog;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.game.ChooiceCardActivity;
import com.elvavan.cnmeach.module.organization.OrgBoxActivity;
import com.elvavan.cnmeach.module.organization.OrgMaoXianActivity;

import net.dalrira.Organization;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;
import net.calnovan.TalreraService;

public class PlazaOrgGameDialog extends BaseDialog {

	@BindView(R.id.iv_close)ImageView ivClose;
	@BindView(R.id.dice_layout)LinearLayout diceLayout;
	@BindView(R.id.caiquan_layout)LinearLayout caiquanLayout;
	@BindView(R.id.zhenxinhua_layout)LinearLayout zhenxinhuaLayout;
	@BindView(R.id.maoxian_layout)LinearLayout maoxianLayout;
	@BindView(R.id.star_game_layout)LinearLayout starGameLayout;
	@BindView(R.id.baoxiang_layout)LinearLayout baoxiangLayout;
	@BindView(R.id.ll_fanpai)LinearLayout llFanpai;

	private Context context;

	/**
	 * Null until setGroup is called. A value of "1" together with a positive free-play count lets
	 * startGifGame skip the gold check.
	 */
	private String group;

	public PlazaOrgGameDialog(@NonNull Context context) {
		super(context);
		this.context = context;
	}

	public PlazaOrgGameDialog(@NonNull Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.plaza_org_game_dialog_layout;
	}

	@Override
	protected void initViews() {
	}

	/**
	 * Each listed view leads to dismiss after its action. The close icon is included and has no
	 * action of its own.
	 */
	@OnClick({ R.id.dice_layout, R.id.caiquan_layout, R.id.zhenxinhua_layout,
	           R.id.maoxian_layout,
	           R.id.star_game_layout, R.id.baoxiang_layout,
	           R.id.ll_fanpai, R.id.iv_close })
	public void viewClick(View v) {

		switch (v.getId()) {
			case R.id.dice_layout:
				startGifGame("1");
				break;
			case R.id.caiquan_layout:
				startGifGame("2");
				break;
			case R.id.zhenxinhua_layout:
				openMemberSelectActivity();
				break;
			case R.id.maoxian_layout:
				hideTitleDivider();
				break;
			case R.id.star_game_layout:
				// Opens VersionConfig.STAR_GAME_URL in WebViewActivity with a null title, passed
				// as the "config" extra.
				WebPageConfig config = new WebPageConfig();
				config.setTitle(null);
				config.setUrl(VersionConfig.STAR_GAME_URL);
				Intent in5 = new Intent(context, WebViewActivity.class);
				in5.putExtra("config", config);
				context.startActivity(in5);
				break;
			case R.id.baoxiang_layout:
				initWindow();
				break;
			case R.id.ll_fanpai:
				openChooseCardActivity();
				break;
			case R.id.iv_close:
				break;
		}
		// Runs after every case, so the dialog closes whether the action started an activity,
		// showed a toast or did nothing.
		dismiss();

	}

	/**
	 * pType is passed on as the "type" extra: "1" for the dice option and "2" for the caiquan
	 * option.
	 */
	private void startGifGame(String pType) {

		String orgId = null;
		// The user's own organisation must also pass isMyOrgAvalidate, while a viewed organisation
		// only has to be non-null. Any other SHOW_TYPE leaves orgId null, which ends in the toast.
		if (PlazaFragment.SHOW_TYPE == 1
				&& TalreraService.instance != null
				&& TalreraService.instance.myOrganization != null
				&& TalreraService.instance.myOrganization.isMyOrgAvalidate()) {
			orgId = TalreraService.instance.myOrganization.getId();
		} else {
			if (PlazaFragment.SHOW_TYPE == 2
					&& PlazaFragment.viewOrg != null) {
				orgId = PlazaFragment.viewOrg.getId();
			}
		}

		if (TextUtils.isEmpty(orgId)){
			MyToastUtil.getInstance().showCenterToastOnCenter(App.ctx.
							getString(R.string.allright_please_into_organization));
			return;
		}

		// Free only when free plays remain and group is "1". For example, TEMP_TATOLCOUNT 2 with
		// group "1" is free, but the same count with group null is not.
		boolean temp = PlazaFreeTimer.TEMP_TATOLCOUNT > 0;
		boolean free;
		if (temp && !StringUtil.isNull(group) && group.equals("1")) {
			free = true;
		} else {
			free = false;
		}

		// The price is 200 when no price list is loaded; otherwise it comes from the list's
		// getNjd.
		long am = 200;
		if (TalreraService.instance != null && TalreraService.instance != null
				&& TalreraService.instance.mPlazaOrgPriceList != null) {
			am = TalreraService.instance.mPlazaOrgPriceList.getNjd();
		}

		// With too little gold and no free play, the recharge prompt is shown instead of the game.
		// The cast requires the dialog's context to be an Activity.
		if (!MyBalanceUtils.isMyGoldEnough(am) && !free) {
			RechargeDialogUtil.showRechargeTipDialog((Activity) context, "", "");
		}
		else {
			Intent in = new Intent(context,
			                       com.elvavan.cnmeach.module.piazza.GameGIfRunActivity.class);
			in.putExtra("type", pType);
			in.putExtra("isTop", false);
			in.putExtra("group", group);
			// 组织id
			Organization org = null;
			// The own organisation is taken here without isMyOrgAvalidate. Reaching this point
			// with SHOW_TYPE 1 already means that check passed while orgId was resolved.
			if (PlazaFragment.SHOW_TYPE == 1
					&& TalreraService.instance != null) {
				org = TalreraService.instance.myOrganization;
			} else {
				if (PlazaFragment.SHOW_TYPE == 2) {
					org = PlazaFragment.viewOrg;
				}
			}
			try {
				if (null != org && !TextUtils.isEmpty(org.getId())) {
					in.putExtra("org", org.getId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			context.startActivity(in);
		}

	}


	private void hideTitleDivider() {

		// Same resolution as in startGifGame: a validated own organisation for SHOW_TYPE 1, or
		// viewOrg for SHOW_TYPE 2.
		String organizationID = null;
		if (PlazaFragment.SHOW_TYPE == 1
				&& TalreraService.instance != null
				&& TalreraService.instance.myOrganization != null
				&& TalreraService.instance.myOrganization.isMyOrgAvalidate()) {
			organizationID = TalreraService.instance.myOrganization.getId();
		} else {
			if (PlazaFragment.SHOW_TYPE == 2
					&& PlazaFragment.viewOrg != null) {
				organizationID = PlazaFragment.viewOrg.getId();
			}
		}

		Intent intent = new Intent(context, OrgMaoXianActivity.class);
		// The extra is set before the emptiness check, but the intent is started only when the id
		// is non-empty.
		intent.putExtra("orgid", organizationID);

		if (TextUtils.isEmpty(organizationID)) {
			MyToastUtil.getInstance().showCenterToastOnCenter(
					App.ctx.getString(R.string.allright_please_into_organization));
		}
		else {
			context.startActivity(intent);
		}
	}

	/**
	 * Uses only the user's own validated organisation, whatever SHOW_TYPE is, so this option
	 * ignores PlazaFragment.viewOrg.
	 */
	private void initWindow() {

		String organizationID = null;

		if (TalreraService.instance != null){
			if (TalreraService.instance.myOrganization != null &&
					TalreraService.instance.myOrganization.isMyOrgAvalidate()){
				organizationID = TalreraService.instance.myOrganization.getId();
			}
		}

		if (TextUtils.isEmpty(organizationID)) {
			MyToastUtil.getInstance().showCenterToastOnCenter(
					App.ctx.getString(R.string.allright_please_into_organization));
		}
		else {
			Intent intent = new Intent(context, OrgBoxActivity.class);
			intent.putExtra("orgid", organizationID);
			context.startActivity(intent);
		}
	}


	/**
	 * Opens with no extras and no organisation check.
	 */
	private void openChooseCardActivity(){
		Intent intent = new Intent(context,
				ChooiceCardActivity.class);
		context.startActivity(intent);
	}

	private void openMemberSelectActivity() {
		Organization org = null;
		if (PlazaFragment.SHOW_TYPE == 1
				&& TalreraService.instance != null){
			org = TalreraService.instance.myOrganization;
		}
		else {
			if (PlazaFragment.SHOW_TYPE == 2){
				org = PlazaFragment.viewOrg;
			}
		}

		// When no organisation with an id was resolved, the flow continues only if the user's own
		// organisation is valid. Otherwise a toast is shown and nothing opens.
		if (!(null != org && !TextUtils.isEmpty(org.getId()))){
			if(TalreraService.instance != null){
				if (TalreraService.instance.myOrganization != null &&
						TalreraService.instance.myOrganization.isMyOrgAvalidate()){
				}
				else {
					MyToastUtil.getInstance().showCenterToastOnCenter(
							App.ctx.getString(R.string.allright_please_into_organization));
					return;
				}
			}
			else {
				MyToastUtil.getInstance().showCenterToastOnCenter(
						App.ctx.getString(R.string.allright_please_into_organization));
				return;
			}

		}

		// The "id" extra defaults to the user's own organisation id. It is replaced below by the
		// resolved organisation's id when there is one.
		String id = null;
		if (TalreraService.instance != null
				&& TalreraService.instance.myOrganization != null){
			id = TalreraService.instance.myOrganization.getId();
		}

		// Organisation id "1000" shows a separate tip and opens no member selection.
		if (org != null && "1000".equals(org.getId())){
			MyToastUtil.getInstance().showToastOnCenter(context.getString(R.string.newbie_organization_tip));
			return;
		}

		Intent intent = new Intent(context, PlazasendSelectUserForOrgMembersActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("isTop", false);
		intent.putExtra("group", group);
		intent.putExtra("isTrueword", true);
		intent.putExtra("isSend", true);

		try {
			if (null != org && !TextUtils.isEmpty(org.getId())) {
				intent.putExtra("org", org.getId());
				intent.putExtra("id", org.getId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		context.startActivity(intent);
	}

	/**
	 * Only stored here; it is read when a game option is tapped.
	 */
	public void setGroup(String youTopGroup) {
		group = youTopGroup;
	}

}

/*
 * Shows the order summary for the recharge item passed in the intent and turns a tapped payment
 * row into a charge. onCreate builds the layout, creates the TalreraPlay helper and sets two
 * channel flags. It then reads the item and fills the summary and option rows. Each row's position
 * indexes chargeTypes, whose value goes to onChargeOptionClick and on to startCharge. startCharge
 * registers the charge broadcast receiver on every call, and the receiver is unregistered when
 * leaving for another page or when the activity finishes.
 */
package com.elvavan.cnmeach.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.caltenor.view.tableview.ALBasicListItem;
import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.ViewItem;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.weixin.TalreraPlay;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import net.dalrira.RechargeItem;

/**
 * Order confirmation screen for the RechargeItem passed in the "item" extra. It lists payment
 * options and starts the chosen charge through TalreraPlay.
 */
public class ChargeComfirmActivity extends TitleBarActivity {

	/**
	 * Created in onCreate before any row can be tapped; every charge path, the broadcast
	 * registration and onActivityResult go through this one instance.
	 */
	public TalreraPlay talreraPlay;
	/**
	 * Parallel to the table rows: the value at index i is the charge type of row i, because each
	 * add happens just before the matching addViewItem. Outside the Wostore channel it holds 1, 5,
	 * 3, -1, so tapping row 2 yields type 3.
	 */
	private ArrayList<Integer> chargeTypes = new ArrayList<Integer>();
	private ALTableView tableView;
	private RechargeItem rechargeItem;

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	private boolean isSpecialPackage = false;
	/**
	 * True when App.downLoadUrl equals "wostore.com" in any letter case; addChargeOptions then
	 * adds no rows.
	 */
	private boolean isWostoreChannel = false;
	/**
	 * Maps a tapped row position to its type through chargeTypes, so row order and list order must
	 * stay in step.
	 */
	private ALTableView.ALTableViewClickListener clickListener = new ALTableView.ALTableViewClickListener() {

		@Override
		public void onClick(int index) {
			onChargeOptionClick(chargeTypes.get(index));
		}
	};

	@Override
	public void onActivityFinished() {
		super.onActivityFinished();
		// Pairs with initChargeBroadCast in startCharge so the receiver does not outlive the
		// screen.
		talreraPlay.unregisterChargeBroadCast(this);
	}

	/**
	 * Registers the charge receiver before dispatching on the type, then passes the item's rmb
	 * value to the TalreraPlay method for that type.
	 */
	private void startCharge(int index) {
		talreraPlay.initChargeBroadCast(this);
		switch (index) {
		case 1:
			talreraPlay.doAliRecharge(rechargeItem.getRmb());
			break;
		case 6:
			talreraPlay.doWeixinRecharge(rechargeItem.getRmb());
			break;
		case 7:
			talreraPlay.invokeChinaMobileRecharge(rechargeItem.getRmb());
			break;
		case 8:
			talreraPlay.invokeChinaUnicomRecharge(rechargeItem.getRmb());
			break;

		case 5:
			talreraPlay.doUPPayRequest(rechargeItem.getRmb());
			break;
		case 9:
			// Types 9 and 10 share one method, which receives the type itself plus this activity.
			talreraPlay.gotoHaiWaiCharge(rechargeItem.getRmb(), 9,
					ChargeComfirmActivity.this);
			break;
		case 10:
			talreraPlay.gotoHaiWaiCharge(rechargeItem.getRmb(), 10,
					ChargeComfirmActivity.this);
			break;

		case 3:
			// handled by the separate recharge page
			talreraPlay.unregisterChargeBroadCast(this);
			// The target page receives the chosen type under "type" and the whole item under
			// "item".
			Intent intent = new Intent();
			intent.setClass(this, NewRechageActivity.class);
			intent.putExtra("type", index);
			intent.putExtra("item", rechargeItem);
			startMyActivity(intent);
			break;
		default:
			break;
		}

	}

	private void initView() {
		// Without an item there is nothing to show; the return matters because every line below
		// dereferences rechargeItem.
		if (rechargeItem == null) {
			finish();
			return;
		}
		showText(R.id.personal_infor_row_cellName, App.myAccount.getUsername());
		showText(R.id.recharge_nickname, App.myVcard.getNick());
		// TextUtils.isEmpty is true for null too, so a missing description hides the award row
		// just like an empty one.
		if(!TextUtils.isEmpty(rechargeItem.getAwarddesc())){
			showText(R.id.exchange_award_desc, rechargeItem.getAwarddesc());
			showView(R.id.recharge_awards_linear);
		}else{
			goneView(R.id.recharge_awards_linear);
		}
		// Amounts are shown as the raw value followed by a unit string, e.g. a gold value of 100
		// becomes "100" plus the string_gold_coins text.
		showText(R.id.transaction_goldName, rechargeItem.getGold() + getString(R.string.string_gold_coins));
		showText(R.id.transaction_price, rechargeItem.getRmb() + getString(R.string.rmb));
		addChargeOptions();
	}
	
	@Override
	protected void initLastIntentData() {
		super.initLastIntentData();
		// May be null when the extra is missing; initView checks this and finishes.
		rechargeItem = (RechargeItem) getIntent().getSerializableExtra("item");
		if (rechargeItem != null) {
			NumericUtils.parseInt(rechargeItem.getRmb(), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.t("pay").i("onActivityResult-银联");
		// The intent is forwarded whatever the request and result codes are.
		talreraPlay.handleYinLianResult(data);

	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, ChargeComfirmActivity.class.getSimpleName());
		setupView(null);
		talreraPlay = new TalreraPlay(this);
		// Set when the running package name equals either of two names kept in string resources.
		if (getResources().getString(R.string.string_hemiPackage1).equals(
				getPackageName())
				|| getResources().getString(R.string.string_hemiPackage2)
						.equals(getPackageName())) {
			isSpecialPackage = true;
		}
		if ("wostore.com".equalsIgnoreCase(App.downLoadUrl)) {
			isWostoreChannel = true;
		}

		// Must run after talreraPlay and both flags are set and after setupView has found
		// tableView, since addChargeOptions reads all of them.
		initLastIntentData();
		initView();
	}

	@Override
	protected void setupView(View view) {
		super.setupView(view);
		setTitleBarActivityContentView(R.layout.activity_comfirm_order);
		setCenterTextViewMessage(R.string.recharge);
		tableView = (ALTableView) findViewById(R.id.tableview);
		setSligConfig(SligConfig.NON);
		hideRightButton(true);
		leftUseImageButton(false);
	}

	private void addChargeOptions() {
		// The listener is attached first; its taps index into chargeTypes, which this method fills
		// alongside the rows.
		tableView.setClickListener(clickListener);

		ALBasicListItem barCell5 = new ALBasicListItem(this);
		// In the Wostore channel this block and the two below are skipped, so no rows are added
		// and the table is committed empty.
		if(!isWostoreChannel){
			barCell5.setDrawable(R.drawable.recharge_zhifubao);
			barCell5.title.setText(R.string.string_ali_pay);
			barCell5.setRecommendTips(true);
			chargeTypes.add(1);
			ViewItem zhifubao = new ViewItem(barCell5);
			tableView.addViewItem(zhifubao);
		}
			
			if (!isWostoreChannel) {
				ALBasicListItem barCell4 = new ALBasicListItem(this);
				barCell4.setDrawable(R.drawable.recharge_weixin);
				barCell4.title.setText(R.string.string_wei_xin);
				chargeTypes.add(5);
				ViewItem yinlian = new ViewItem(barCell4);
				tableView.addViewItem(yinlian);
				ALBasicListItem barCell3 = new ALBasicListItem(this);
				barCell3.setDrawable(R.drawable.recharge_yinlian);
				barCell3.title.setText(R.string.yin_lian);
				chargeTypes.add(3);
				ViewItem weixin = new ViewItem(barCell3);
				tableView.addViewItem(weixin);
				
			}

			if (!isWostoreChannel) {
				ALBasicListItem barCell1 = new ALBasicListItem(this);
				barCell1.setDrawable(R.drawable.recharge_yanzhiju);
				barCell1.title.setText(R.string.pay_yan_zhi_ju);
				chargeTypes.add(-1);
				ViewItem yanzhiju = new ViewItem(barCell1);
				tableView.addViewItem(yanzhiju);
				
			}

		// commit runs once, after every row has been added.
		tableView.commit();

	}

	// -1 opens the remittance info page, every other type starts a charge
	private void onChargeOptionClick(int type) {
		if (type != -1) {
			startCharge(type);
		} else {
			// The remittance page starts no charge, so the receiver is unregistered before it
			// opens.
			talreraPlay.unregisterChargeBroadCast(this);
			WebViewManager.getInstance().gotoRemitInfoWeb(this);

		}

	}
	
}

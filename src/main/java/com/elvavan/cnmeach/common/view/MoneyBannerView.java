/*
 * Shows the user's gold and yuanbao balances from App.myVcard, with a recharge area that opens the
 * wallet screen. Each constructor runs initialize, which inflates money_banner into this view,
 * registers the click listener and fills both texts once. The texts change again only when
 * updateMoney is called. When an owner stores a PopupWindow in window, a recharge tap also closes
 * that popup.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.module.wallet.MyWallet;

public class MoneyBannerView extends RelativeLayout implements View.OnClickListener{
	private LayoutInflater inflater;
	public PopupWindow window;
	private TextView goldText,yuanbaoText;
	
	public MoneyBannerView(Context context) {
		super(context);
		initialize(context);
	}
	public MoneyBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);        
	}
	public MoneyBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	
	/**
	 * The lookups below need the layout that createView inflates, so createView must run first or
	 * findViewById finds nothing.
	 */
	private void initialize(Context context) {
		createView(context);
		View rechargeView = findViewById(R.id.recharge_click_view);
		rechargeView.setOnClickListener(this);
		goldText=(TextView) findViewById(R.id.myGolds);
		yuanbaoText=(TextView) findViewById(R.id.myYuanbao);
		updateMoney();
	}
	
	public void createView(Context context){
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.money_banner, this);
	}
	
	/**
	 * Starts MyWallet from whichever activity ActivityManager reports as current. With no current
	 * activity the tap does nothing and the popup stays open.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.recharge_click_view) {
			BaseActivity baseActivity = ActivityManager.getActivityManager().getCurrentActivity();
			if (baseActivity == null) {
				return;
			}
			Intent intent = new Intent();
			intent.setClass(baseActivity, MyWallet.class);
			baseActivity.startMyActivity(intent);
			if (window != null) {
				window.dismiss();
			}
		}
	}

	public void setBannerBg(int resourceId){
		View element=findViewById(R.id.money_info_panel);
		element.setBackgroundResource(resourceId);
	}
	
	/**
	 * Reads the balances at call time; call it again after they change to refresh the banner.
	 */
	public void updateMoney(){
		goldText.setText(App.myVcard.getMyGold());
		yuanbaoText.setText(App.myVcard.getMyYuanbao());
	}
}

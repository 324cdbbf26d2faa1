/*
 * A banner that shows the user's balance and points from App.userProfile and opens the wallet
 * screen when its wallet row is tapped. refreshBalances runs once at construction and has to be
 * called again to show later profile changes. A caller that shows the banner in a popup can assign
 * popupWindow, so the popup closes after the wallet opens.
 */
package com.elvavan.cnmeach.branch.view;

import android.app.Service;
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
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.newpack.core.common.ActivityStack;

public class MoneyBannerView extends RelativeLayout implements View.OnClickListener {

	private LayoutInflater inflater;
	public PopupWindow popupWindow;
	private TextView pointsText, balanceText;

	public MoneyBannerView(Context context) {
		super(context);
		initView(context);
	}

	public MoneyBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MoneyBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.money_banner, this);

		findViewById(R.id.rl_my_wallet).setOnClickListener(this);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		pointsText = (TextView) findViewById(R.id.tv_points);
		refreshBalances();
	}

	public void refreshBalances() {
		// The texts come straight from the shared profile at call time; nothing here listens for
		// changes.
		balanceText.setText(App.userProfile.getBalance());
		pointsText.setText(App.userProfile.getPoints());
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rl_my_wallet:
			// The screen is launched from the top of the activity stack, not from this view's
			// context. If the stack is empty nothing is launched and the popup stays open.
			BaseActivity activity = ActivityStack.getInstance().getTopActivity();
			if (activity != null) {
				Intent intent = new Intent();
				intent.setClass(activity, MyWallet.class);
				activity.launchActivity(intent);
				if(popupWindow != null){
					popupWindow.dismiss();
				}
			}

			break;

		default:
			break;
		}
	}

	public void setBannerBg(int res) {
		// Applies the background to the inner ll_cat child, not to this view itself.
		findViewById(R.id.ll_cat).setBackgroundResource(res);
	}

}

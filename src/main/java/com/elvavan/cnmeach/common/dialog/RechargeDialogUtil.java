/*
 * Builds two-button alert dialogs around a balance top-up: one after a successful recharge, and
 * one that offers to open the wallet. Each button dismisses its dialog before acting.
 */
package com.elvavan.cnmeach.common.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.module.wallet.MyWallet;

public class RechargeDialogUtil {

	public static void showRechargeSuccessDialog(final Activity activity, String title, String message) {
		final AlertDialogUtil dialog = new AlertDialogUtil(activity, false, false, title,
				message);
		dialog.setLeftButtonName("回去");
		dialog.setLeftKeyListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				// Going back also finishes the calling activity; the right button only closes the
				// dialog.
				activity.finish();
			}
		});
		dialog.setRightButtonName("取消");
		dialog.setRightKeyListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.showDialog();
	}
	
	public static void showRechargeTipDialog(final Activity activity, String title, String content) {
		// An empty or null content falls back to a default insufficient-balance message padded
		// with full-width spaces.
		if (TextUtils.isEmpty(content)) {
			content = "　　　余额不足，请充值　　　";
		}
		final AlertDialogUtil dialog = new AlertDialogUtil(activity, false, false, title,
				content);
		dialog.setLeftButtonName("去充值");
		dialog.setLeftKeyListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				activity.startActivity(new Intent(activity, MyWallet.class));
			}
		});
		dialog.setRightButtonName("取消");
		dialog.setRightKeyListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.showDialog();
	}
}

/*
 * Drives the caller side of paid voice and video calls. callUp and videoCall first show a
 * per-minute price confirmation. Confirming runs a balance check that compares the whole minutes
 * affordable, gold divided by price, against 1 and 5, then sends the call through
 * IQSender.callPhone. voipErrorHandle turns server error codes into a recharge dialog, a
 * membership dialog or a toast. The balance checks also use it for the under-one-minute case.
 */
package com.elvavan.cnmeach.voip;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.module.mall.VipCenterActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;

import net.calnovan.IQSender;

public class VoipControl {

	/**
	 * These are server error codes read by voipErrorHandle. Only 2004, 2007 and 2008 get their own
	 * dialogs; the rest fall back to a toast of the server message.
	 */
	public static final int YOUR_CALL_IS_NOT_OVER_YET = 2001;
	public static final int ENDED_BY_REMOTE_BUSY = 2002;
	public static final int NOT_ONLINE = 2003;// 不在线
	public static final int OPEN_MEMBERSHIP_TO_USE_2004 = 2004;// 开通会员才能使用
	public static final int OTHER_SIDE_HAS_SET_UP_NO_VIDEO_CALLS = 2005;// 对方设置了不接收视频拨打
	public static final int PARTY_SETS_NO_VOICE_CALLS = 2006;// 对方设置不接收语音
	public static final int LESS_THAN_1_MINUTE = 2007;// 余额不足1分钟
	public static final int LESS_THAN_5_MINUTE = 2008;// 余额不足5分钟

	/**
	 * Shows a price confirmation dialog. The left button runs the voice balance check and the
	 * right one only dismisses. isAcceptVideo stays a string, and "false" blocks the call.
	 */
	public static void callUp(int priceList, final Activity activity,
			final String toId, final String isAcceptVideo) {

		final AlertDialogUtil dialog = new AlertDialogUtil(activity, false,
				false, "温馨提示", "给对方打电话需要支付" + priceList + "金币／分钟");
		dialog.setLeftButtonName("拨打");
		dialog.setRightButtonName("取消");
		dialog.setLeftKeyListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkBalanceAndCall(activity, toId, priceList, isAcceptVideo);
				dialog.dismissDialog();
			}
		});
		dialog.setRightKeyListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.showDialog();
	}

	/**
	 * Same confirmation as callUp, but confirming goes to videoCallNext, which takes no acceptance
	 * flag.
	 */
	public static void videoCall(int priceList, final Activity activity,
			final String toId) {

		final AlertDialogUtil dialog = new AlertDialogUtil(activity, false,
				false, "温馨提示", "给对方发视频需要支付" + priceList + "金币／分钟");
		dialog.setLeftButtonName("拨打");
		dialog.setRightButtonName("取消");
		dialog.setLeftKeyListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				videoCallNext(activity, toId, priceList);
				dialog.dismissDialog();
			}
		});
		dialog.setRightKeyListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.showDialog();
	}

	/**
	 * Returns true only for code 0, meaning the caller may go on; every other code shows UI and
	 * returns false.
	 */
	public static boolean voipErrorHandle(final Activity activity, int code,
			String msg, final String callType, final int price) {

		switch (code) {
		case 0:
			return true;

		case LESS_THAN_1_MINUTE:// - ← 余额不足1分钟
		case LESS_THAN_5_MINUTE:// - ← 余额不足5分钟
			try {
				// A price of -1 leaves out the per-minute part, so the text ends after the
				// recharge prompt.
				final AlertDialogUtil dialog = new AlertDialogUtil(activity,
						false, false, "温馨提示", "余额不足通话"
								+ (code == LESS_THAN_1_MINUTE ? "1" : "5")
								+ "分钟，" + "请充值 \n "
								+ (price == -1 ? "" : ("（" + price + "金币／分钟）")));
				dialog.setLeftButtonName("去充值");
				dialog.setRightButtonName("取消");
				dialog.setLeftKeyListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyWallet.start(activity);
						dialog.dismissDialog();
					}
				});
				dialog.setRightKeyListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
					}
				});
				dialog.showDialog();
			} catch (Exception e) {
				// If building or showing the dialog throws, the user gets the currency-info toast
				// instead.
				Toast.makeText(activity, "没有获取到货币信息,请稍后重试",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			break;
		case OPEN_MEMBERSHIP_TO_USE_2004: // - ← 开通会员才能使用
			showMembershipDialog(activity);
			break;
		default:
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			break;
		}
		return false;
	}

	/**
	 * Offers the VIP center for code 2004; cancel only dismisses.
	 */
	private static void showMembershipDialog(final Activity activity) {
		final AlertDialogUtil dialog = new AlertDialogUtil(activity, false,
				false, "会员专属功能，开通后才能使用哦", "");
		dialog.setLeftButtonName("开通会员");
		dialog.setRightButtonName("取消");
		dialog.setLeftKeyListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VipCenterActivity.start(activity);
				dialog.dismissDialog();
			}
		});
		dialog.setRightKeyListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.showDialog();
	}

	/**
	 * Integer division gives the whole minutes affordable. At 60 gold per minute, 250 gold gives
	 * 250 / 60 = 4 and the under-five-minutes dialog. 50 gold gives 0 and the recharge dialog. 300
	 * gives 5 and the call is placed at once.
	 */
	private static void checkBalanceAndCall(final Activity activity,
			final String toId, int price, final String isAcceptVideo) {
		try {
			// A non-numeric gold string or a price of 0 throws, and the catch below shows the
			// currency-info toast.
			if (Integer.parseInt(App.myVcard.getMyGold()) / price < 1) {
				voipErrorHandle(activity, VoipControl.LESS_THAN_1_MINUTE,
						"不足一分钟", "voiceTel", price);
			} else {
				if (Integer.parseInt(App.myVcard.getMyGold()) / price < 5) {
					final AlertDialogUtil dialog = new AlertDialogUtil(
							activity, false, false, "温馨提示", "余额不足通话5分钟，建议充值后\n再打电话（"
									+ price + "金币／分钟）");

					dialog.setLeftButtonName("去充值");
					dialog.setRightButtonName("立即通话");
					dialog.setCancelable(true);
					dialog.setLeftKeyListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MyWallet.start(activity);
							dialog.dismissDialog();
						}
					});
					dialog.setRightKeyListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Even after the user picks calling now, a peer flag of the string
							// "false" still blocks the call with a toast.
							if (TextUtils.equals("false", isAcceptVideo)) {
								Toast.makeText(activity,
										"对方设置了不接收电话聊天", Toast.LENGTH_SHORT)
										.show();
							} else {
								IQSender.callPhone(toId, toId,
										"voiceTel");
							}
							dialog.dismissDialog();
						}
					});
					dialog.showDialog();
				} else {
					if (TextUtils.equals("false", isAcceptVideo)) {
						Toast.makeText(activity, "对方设置了不接收电话聊天",
								Toast.LENGTH_SHORT).show();
					} else {
						IQSender.callPhone(toId, toId, "voiceTel");
					}
				}
			}
		} catch (Exception e) {
			Toast.makeText(activity, "没有获取到货币信息,请稍后重试",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same tiers as checkBalanceAndCall, for video. Under one minute opens the recharge
	 * dialog, one to four minutes warns but still allows calling, and five or more calls directly.
	 * No acceptance flag is checked.
	 */
	public static void videoCallNext(final Activity activity, final String toId,
			int price) {
		try {
			if (Integer.parseInt(App.myVcard.getMyGold()) / price < 1) {
				voipErrorHandle(activity, VoipControl.LESS_THAN_1_MINUTE,
						"不足一分钟", "videoTel", price);
			} else {
				if (Integer.parseInt(App.myVcard.getMyGold()) / price < 5) {
					final AlertDialogUtil dialog = new AlertDialogUtil(
							activity, false, false, "温馨提示", "余额不足通话5分钟，请充值 \n （"
									+ price + "金币／分钟）");

					dialog.setLeftButtonName("去充值");
					dialog.setRightButtonName("立即视频");
					dialog.setLeftKeyListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MyWallet.start(activity);
							dialog.dismissDialog();
						}
					});
					dialog.setRightKeyListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							IQSender.callPhone(toId, toId, "videoTel");
							dialog.dismissDialog();
						}
					});
					dialog.showDialog();
				} else {
					IQSender.callPhone(toId, toId, "videoTel");
				}
			}
		} catch (Exception e) {
			// Also catches a non-numeric gold value or a zero price.
			Toast.makeText(activity, "没有获取到货币信息,请稍后重试",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}

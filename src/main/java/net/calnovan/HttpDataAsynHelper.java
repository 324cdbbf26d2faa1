/*
 * Runs the app's network requests off the calling thread. Each public method starts a new Thread
 * whose run() makes one blocking call on HttpDataHelper or HttpJsonDataHelper. The outcome goes to
 * a listener: either a Bundle under fixed keys, or the result object itself through the
 * HttpResultWrap overload. Exceptions caught from the helper go to onError. The request methods
 * keep no state between calls, and concurrent requests may finish in any order. Every callback
 * fires on the worker thread that made the request.
 */
package net.calnovan;

import android.os.Bundle;

import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.roster.RosterListener;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import net.dalrira.Activitys;
import net.dalrira.BuyPrivilegeHttpRqWrap;
import net.dalrira.BuyPrivilegeResult;
import net.dalrira.GetActivitysResult;
import net.dalrira.GetMissionAwardResult;
import net.dalrira.GetMissionResult;
import net.dalrira.GetSystemAwardResult;
import net.dalrira.GoldAwardHttpRqWrap;
import net.dalrira.GoogleChargeHttpResultWrap;
import net.dalrira.GoogleChargeHttpRqWrap;
import net.dalrira.HttpResultWrap;
import net.dalrira.HttpRqWrap;
import net.dalrira.HttpSendGiftResult;
import net.dalrira.HttpSendPlazaResult;
import net.dalrira.Mission;
import net.dalrira.MissionAwardHttpRqWrap;
import net.dalrira.MissionHttpRqWrap;
import net.dalrira.MyDateRecordDataWrap;
import net.dalrira.RankData;
import net.dalrira.RecdownloadAppInfo;
import net.dalrira.SendGiftHttpRqWrap;
import net.dalrira.SendPlazaHttpRqWrap;
import net.dalrira.UPPayInfo;
import net.dalrira.UploadLbsInfoHttpWrap;
import net.dalrira.UploadLbsInfoResult;

/**
 * Holds only static members, so its methods are called on the class itself.
 */
public final class HttpDataAsynHelper {

	/**
	 * Methods that pack results into a Bundle call onSuccess(Bundle), and methods that return the
	 * result object call onSuccess(HttpResultWrap), so an implementer must handle both overloads.
	 * GetActivitysResult, GetMissionResult and the other result objects are passed to the
	 * HttpResultWrap overload, so they are assignable to it, and a receiver downcasts to the type
	 * its request returns.
	 */
	public interface Callback {
		public void onSuccess(Bundle result);
		public void onError(Exception exception);
		public void onSuccess(HttpResultWrap result);
	}
	
	/**
	 * Delivers one page of nearby users as a Bundle with keys begin_index, end_index, user_list
	 * and more. The request is sent whether or not a callback is given; the data wrap's fields are
	 * read only when one is.
	 */
	public static void requestNearbyUsers(final String oldLatitude, final String oldLongitude, final int beginIndex, final int beginOffset, final String sex, final Callback callback) {
		// Each call creates its own thread. A listener that updates Android views must hand the
		// work to the main thread itself, because nothing here does that.
		new Thread() {
			public void run() {
				HttpDataHelper.NearbyUserDataWrap dataWrap = HttpDataHelper.requestNearbyUsers(oldLatitude, oldLongitude, beginIndex, beginOffset, sex);
				if (callback != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("begin_index", dataWrap.begin);
					bundle.putSerializable("end_index", dataWrap.end);
					bundle.putSerializable("user_list", dataWrap.users);
					bundle.putBoolean("more", dataWrap.hasMore);
					callback.onSuccess(bundle);
				}
			};
		}.start();
	
	}

	/**
	 * The state value is passed unchanged to the helper, and the returned list goes under
	 * user_list.
	 */
	public static void requestHomePageUsers(final int state, final Callback callback) {
		new Thread() {
			public void run() {
				ArrayList<User> users = HttpDataHelper.requestHomePageUsers(state);
				if (callback != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("user_list", users);
					callback.onSuccess(bundle);
				}
			};
		}.start();
	
	}
	
	public static void requestUPPayList(final UPPayInfo upPayInfo, final Callback callback) {
		new Thread() {
			public void run() {
				UPPayInfo result;
				try {
					// A failure is reported through onError, and the early return ensures
					// onSuccess never also fires for the same request. The same try, report,
					// return shape repeats in most methods below.
					result = HttpDataHelper.requestUPPayUploadUPPayOrder(upPayInfo);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}
				
				if (callback != null) {
					Bundle bundle = new Bundle();
					// The Bundle holds the UPPayInfo returned by the helper under result, not the
					// object passed in.
					bundle.putSerializable("result", result);
					callback.onSuccess(bundle);
				}
			};
		}.start();
	
	}

	public static void requestGetActivitysList(final MissionHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				GetActivitysResult result;
				try {
					// The returned GetActivitysResult is handed whole to
					// onSuccess(HttpResultWrap), with no Bundle.
					result = HttpDataHelper.requestActivityList(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}
				
				if (callback != null) {
					callback.onSuccess(result);
				}
			};
		}.start();
	
	}
	
	public static void requestGetMissionDetail(final MissionHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				Mission mission;
				try {
					mission = HttpDataHelper.requestMissionDetail(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}
				
				if (callback != null) {
					Bundle bundle = new Bundle();
					// The detail goes under the key mission; a receiver must read that key with
					// the same spelling.
					bundle.putSerializable("mission", mission);
					callback.onSuccess(bundle);
				}
			};
		}.start();
	
	}
	
	public static void requestGetActivityDetail(final MissionHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				Activitys activitys;
				try {
					activitys = HttpDataHelper.requestActivityDetail(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}
				
				if (callback != null) {
					Bundle bundle = new Bundle();
					// The key is activitys, spelled as in the type name.
					bundle.putSerializable("activitys", activitys);
					callback.onSuccess(bundle);
				}
			};
		}.start();
	
	}

	public static void requestGoldAward(final GoldAwardHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				GetSystemAwardResult result;
				try {
					// Success goes through the HttpResultWrap overload with the
					// GetSystemAwardResult returned by the helper.
					result = HttpDataHelper.requestGoldAward(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			};
		}.start();

	}

	public static void requestMissionAward(final MissionAwardHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				GetMissionAwardResult result;
				try {
					// Same shape as requestNewMissionAward below, but it calls the helper's
					// requestMissonAward.
					result = HttpDataHelper.requestMissonAward(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			};
		}.start();

	}

	public static void requestNewMissionAward(final MissionAwardHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				GetMissionAwardResult result;
				try {
					result = HttpDataHelper.requestNewMissonAward(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
						// The trace is printed only when a callback exists, and only after onError
						// has returned.
						e.printStackTrace();
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			};
		}.start();

	}

	public static void newFinishTaskRequest(final String route, final String jid, final String missionId, final String type, final Callback callback) {
		new Thread() {
			public void run() {
				try {
					// Any return value of the helper is discarded. Success is signalled with a
					// newly built HttpResultWrap, so the receiver gets no server data from this
					// call.
					HttpDataHelper.newFinishTaskRequest(route, jid, missionId, type);
				} catch (Exception e) {
					// Printed before the callback check, so it appears even with a null callback.
					e.printStackTrace();
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(new HttpResultWrap());
				}
			};
		}.start();

	}

	/**
	 * Each charge method from here to requestGoogleCharge takes one GoogleChargeHttpRqWrap and
	 * reports one GoogleChargeHttpResultWrap. Only the HttpDataHelper method called differs.
	 */
	public static void requestCheckAlipayAuthCode(final GoogleChargeHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				GoogleChargeHttpResultWrap result;
				try {
					result = HttpDataHelper.requestCheckAlipayAuthCode(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			};
		}.start();

	}

	public static void requestUploadAlipayOrder(final GoogleChargeHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				GoogleChargeHttpResultWrap result;
				try {
					result = HttpDataHelper.requestUploadAlipayOrder(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			};
		}.start();

	}

	/**
	 * Same flow as the other charge methods, routed to the helper's Yeepay upload.
	 */
	public static void requestUploadYeepayOrder(final GoogleChargeHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				GoogleChargeHttpResultWrap result;
				try {
					result = HttpDataHelper.requestUploadYeepayOrder(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			};
		}.start();

	}

	/**
	 * Same flow, routed to the helper's China Unicom upload.
	 */
	public static void requestUploadChinaUnicomOrder(final GoogleChargeHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				GoogleChargeHttpResultWrap result;
				try {
					result = HttpDataHelper.requestUploadChinaUnicomOrder(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			};
		}.start();

	}

	/**
	 * Same flow, routed to the helper's China Mobile upload.
	 */
	public static void requestUploadChinaMobileOrder(final GoogleChargeHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				GoogleChargeHttpResultWrap result;
				try {
					result = HttpDataHelper.requestUploadChinaMobileOrder(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			};
		}.start();

	}

	/**
	 * Same flow, routed to the helper's Weixin upload.
	 */
	public static void requestUploadWeixinOrder(final GoogleChargeHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				GoogleChargeHttpResultWrap result;
				try {
					result = HttpDataHelper.requestUploadWeixinOrder(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			};
		}.start();

	}

	/**
	 * Same flow. The helper's requestRechargeStatus supplies the status result.
	 */
	public static void requestRechargeStatus(final GoogleChargeHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				GoogleChargeHttpResultWrap result;
				try {
					result = HttpDataHelper.requestRechargeStatus(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			};
		}.start();
	}

	/**
	 * Same flow through the helper's requestGoogleCharge.
	 */
	public static void requestGoogleCharge(final GoogleChargeHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				GoogleChargeHttpResultWrap result;
				try {
					result = HttpDataHelper.requestGoogleCharge(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			};
		}.start();
	}

	/**
	 * Sends a plaza post and passes the returned HttpSendPlazaResult whole to the HttpResultWrap
	 * overload.
	 */
	public static void requestSendPlaza(final SendPlazaHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				HttpSendPlazaResult result;
				try {
					result = HttpDataHelper.requestSendPlaza(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			};
		}.start();

	}

	/**
	 * Unlike the other request methods, this one also writes the outcome to the user log through
	 * FileUtil.saveUserLog.
	 */
	public static void requestSendGift(final SendGiftHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				HttpSendGiftResult result;
				try {
					result = HttpDataHelper.requestSendGift(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
						// The trace is captured into a string, not the console, so that it can be
						// appended to the log entry.
						StringWriter errors = new StringWriter();
						PrintWriter pw = new PrintWriter(errors);
						e.printStackTrace(pw);

						// Walks the cause chain one level at a time, writing each cause's full
						// trace to the same writer, and stops at the first null cause.
						Throwable cause = e.getCause();
						while (cause != null) {
							cause.printStackTrace(pw);
							cause = cause.getCause();
						}

						// Closing flushes the PrintWriter into the StringWriter, so
						// errors.toString() holds the complete text.
						pw.close();
						
						// This sits inside the callback check, so a call with a null callback
						// leaves no log entry. The entry is a fixed prefix, a ### separator and
						// the collected trace text.
						FileUtil.saveUserLog("\u9001\u793c\u7684HTTP\u8bf7\u6c42\u5931\u8d25###" + errors.toString());
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
					// Written only after onSuccess returns, from result.toString(). If the
					// listener throws, this entry is not written.
					FileUtil.saveUserLog("\u9001\u793c\u7ed3\u679c###" + result.toString());
				}
			};
		}.start();

	}

	/**
	 * The RosterListener goes straight to the helper, which reports through it. An exception
	 * escaping the helper is only printed, and this wrapper does not tell the listener.
	 */
	public static void requestRoster(final String username, final String password, final String fullname, final String nickName,
			final String password2, final RosterListener callback) {
		new Thread() {
			public void run() {

				try {
					HttpDataHelper.requestRoster(username, password, fullname, nickName, password2, callback);
				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		}.start();

	}

	/**
	 * Returns the same HttpSendGiftResult type as requestSendGift but writes nothing to the user
	 * log.
	 */
	public static void requestBuyGiftToPackage(final SendGiftHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				HttpSendGiftResult result;
				try {
					result = HttpDataHelper.requestBuyGiftToPackage(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			};
		}.start();

	}

	/**
	 * Success goes through the HttpResultWrap overload with the BuyPrivilegeResult returned by the
	 * helper.
	 */
	public static void requestBuyPrivilege(final BuyPrivilegeHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				BuyPrivilegeResult result;
				try {
					result = HttpDataHelper.requestBuyPrivilege(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			};
		}.start();

	}

	/**
	 * The mission list result is handed whole to onSuccess(HttpResultWrap).
	 */
	public static void requestGetMissionList(final MissionHttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				GetMissionResult result;
				try {
					result = HttpDataHelper.requestMissionList(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			;
		}.start();

	}

	/**
	 * Takes a plain HttpRqWrap and passes the returned MyDateRecordDataWrap through the
	 * HttpResultWrap overload.
	 */
	public static void requestGetMyDateRecord(final HttpRqWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				MyDateRecordDataWrap result;
				try {
					result = HttpDataHelper.requestMyDateRecords(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			;
		}.start();

	}

	/**
	 * Uploads location info; the UploadLbsInfoResult is handed whole to the HttpResultWrap
	 * overload.
	 */
	public static void requestUploadLbsInfo(final UploadLbsInfoHttpWrap wrap, final Callback callback) {
		new Thread() {
			public void run() {
				UploadLbsInfoResult result;
				try {
					result = HttpDataHelper.requestUploadLbsInfo(wrap);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			};
		}.start();

	}

	/**
	 * The given RankData and the three strings go to the helper. The RankData the helper returns
	 * is what lands under result in the Bundle.
	 */
	public static void requestRankList(final RankData rankData, final String issue, final String category, final String type, final Callback callback) {
		new Thread() {
			public void run() {
				RankData result;
				try {
					result = HttpDataHelper.requestRankList(rankData, issue, category, type);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}

				if (callback != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("result", result);
					callback.onSuccess(bundle);
				}
			}

			;
		}.start();

	}

	/**
	 * Takes no request arguments. The returned list is packed under app_list.
	 */
	public static void requestRecdownloadAppInfoList(final Callback callback) {
		new Thread() {
			public void run() {
				ArrayList<RecdownloadAppInfo> appList = HttpDataHelper.requestRecdownloadAppInfoList();
				if (callback != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("app_list", appList);
					callback.onSuccess(bundle);
				}
			};
		}.start();

	}

	/**
	 * The CutePetDataCallBack goes to HttpJsonDataHelper, which reports through it. This wrapper
	 * only moves the call onto a new thread.
	 */
	public static void requestCutePetData(final HttpJsonDataHelper.CutePetDataCallBack callBack, final String action) {
		new Thread() {
			public void run() {
				HttpJsonDataHelper.requestCutePetData(callBack, action);
			};
		}.start();

	}
	
	/**
	 * Same pattern as requestCutePetData, with a ParseJsonCallBack and the issue string.
	 */
	public static void requestAdvertisementCover(final HttpJsonDataHelper.ParseJsonCallBack callBack, final String issue) {
		new Thread() {
			public void run() {
				HttpJsonDataHelper.requestAdvertisementCover(callBack, issue);
			};
		}.start();

	}

	/**
	 * Takes no callback, so the caller learns nothing about the outcome.
	 */
	public static void translateIntimateFriendRequest(final String to, final String intimateFriendId) {
		new Thread() {
			public void run() {
				HttpDataHelper.transIntimateFriendRequest(to, intimateFriendId);
			};
		}.start();

	}

	/**
	 * Also takes no callback. The three values go to the helper unchanged.
	 */
	public static void activateUserRequest(final String activationKey, final String uname, final String email) {
		new Thread() {
			public void run() {
				HttpDataHelper.activateUserRequest(activationKey, uname, email);
			};
		}.start();

	}

	/**
	 * The helper's boolean goes under isfind and is always delivered through onSuccess(Bundle).
	 * This method never calls onError.
	 */
	public static void forgotPasswordMail(final String username, final Callback listener) {
		new Thread() {
			public void run() {
				boolean isfind = HttpDataHelper.forgotPasswordMail(username);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isfind", isfind);
				listener.onSuccess(bundle);
			};
		}.start();
	}

	/**
	 * Takes no arguments or callback. The helper gathers whatever it sends.
	 */
	public static void commitPushUserIdRequest() {
		new Thread() {
			public void run() {
				HttpDataHelper.commitPushUserIdRequest();
			};
		}.start();

	}

	/**
	 * Takes no callback, like translateIntimateFriendRequest, with the target and id passed
	 * through.
	 */
	public static void translateDataRequest(final String to, final String id) {
		new Thread() {
			public void run() {
				HttpDataHelper.transDataRequest(to, id);
			};
		}.start();

	}

	public static String froma = null;
	public static String stepa = null;

	public static void updateRegisterStep(final String uname, final String step, final String extraData, final String typed) {
	}
}

/*
 * Turns HTML text with links into clickable TextView content and routes link clicks and jump
 * messages to app screens. setJumpText parses the HTML, enables link movement and swaps each
 * URLSpan for URLSpanNoUnderline, which draws without an underline in a chosen color and, on
 * click, passes its URL, parseTag and jumpHandler to InnerGotoManager. jumpHandler switches on
 * Message.what and reads extras from the Intent in Message.obj. Most cases either retarget that
 * Intent to an activity and let it start after the switch, or act on their own and suppress that
 * start. The owning BaseActivity is shared by every path, and parentView, fromType and
 * shareContact must be set before the messages that read them arrive.
 */
package com.elvavan.cnmeach.common.util.alutils.iapjumper;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.util.ActivityForwardUtils;
import com.elvavan.cnmeach.common.util.AdsWallManager;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.InnerGotoManager;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.ShareUtil;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.alutils.color.ALColorUtils;
import com.elvavan.cnmeach.common.util.share.ShareDialog;
import com.elvavan.cnmeach.module.account.ChanagePwd;
import com.elvavan.cnmeach.module.activecenter.ActiveCenterActivity;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.elvavan.cnmeach.module.auditorium.TaoYuanJieYiActivity;
import com.elvavan.cnmeach.module.chat.CollectionActivity;
import com.elvavan.cnmeach.module.friendliness.InviteSwornStatusActivity;
import com.elvavan.cnmeach.module.game.ChooiceCardActivity;
import com.elvavan.cnmeach.module.game.GameCenterActivity;
import com.elvavan.cnmeach.module.gift.GiftCategoryActivity;
import com.elvavan.cnmeach.module.gift.SettingReceivedgiftActivity;
import com.elvavan.cnmeach.module.halloffame.HallOfFameActivity;
import com.elvavan.cnmeach.module.hotlist.NewRankingActivity;
import com.elvavan.cnmeach.module.look.NewLookActivity;
import com.elvavan.cnmeach.module.mall.AllMallMainActivity;
import com.elvavan.cnmeach.module.mall.PropsBuyPropActivity;
import com.elvavan.cnmeach.module.mall.PropsMyPropInfoDetailActivity;
import com.elvavan.cnmeach.module.mall.VipCenterActivity;
import com.elvavan.cnmeach.module.marry.ProposeActivity;
import com.elvavan.cnmeach.module.medal.MedalActivity;
import com.elvavan.cnmeach.module.meet.XieHouActivity;
import com.elvavan.cnmeach.module.mine.MyRelationActivity;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivity;
import com.elvavan.cnmeach.module.organization.OrganizationActivity;
import com.elvavan.cnmeach.module.organization.OrganizationDetailActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.personalitydecorate.PersonalityDecorateActivity;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.piazza.PlazaGift;
import com.elvavan.cnmeach.module.piazza.PlazaSelectUserActivity;
import com.elvavan.cnmeach.module.piazza.PlazaSendActivity;
import com.elvavan.cnmeach.module.report.Feedback;
import com.elvavan.cnmeach.module.searchuser.SearchUserActivity;
import com.elvavan.cnmeach.module.setting.SystemSettingActivity;
import com.elvavan.cnmeach.module.task.DoTaskGotoUtil;
import com.elvavan.cnmeach.module.task.NewTaskHomeActivity;
import com.elvavan.cnmeach.module.throwball.ThrowBallMapActivity;
import com.elvavan.cnmeach.module.vauth.NewVauthActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.elvavan.cnmeach.module.xazu.MasterAndApprenticeActivity;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

import net.dalrira.MissionInfo;
import net.dalrira.Prop;
import net.dalrira.RecordCall;
import net.calnovan.IQSender;

/**
 * Each instance is bound to one BaseActivity, which every jump starts from; the setters only
 * change how later clicks and messages behave and do nothing immediately.
 */
public class ALIapJumpUtils {

	/**
	 * Passed unchanged with every clicked URL to InnerGotoManager.gotoInner; it is read at click
	 * time, so changing it also affects spans that are already set.
	 */
	private String parseTag = "app";

	/**
	 * Supplies the context for every new intent and is the activity that starts, finishes or hosts
	 * dialogs for each jump.
	 */
	private BaseActivity activity;

	/**
	 * Passed as the tag argument when case 119 shows a gift popup.
	 */
	private final String logTag = "ALIapJumpUtils";

	private int colorRes = -1;

	private View parentView;
	
	/**
	 * shareContent opens its popup only when this equals TYPE_FROM_CHAT, so with the default of
	 * -1, case 144 shows nothing.
	 */
	private int fromType =-1;
	
	/**
	 * Assigned from the background thread started by the constructor; volatile so the handler
	 * thread sees it once it is set, and null until then.
	 */
	private volatile ShareUtil shareUtil;
	
	public static final int TYPE_FROM_CHAT = 4097;


	/**
	 * Builds ShareUtil off the calling thread; a 324 message that arrives before that finishes
	 * finds shareUtil null and shows nothing.
	 */
	public ALIapJumpUtils(BaseActivity activity) {
		this.activity = activity;
		new Thread(new Runnable() {
			@Override
			public void run() {
				shareUtil = new ShareUtil(activity);
			}
		}).start();
	}
	
	public void setFrom(int from){
		fromType=from;
	}
	
	public void setColorRes(int colorRes) {
		this.colorRes = colorRes;
	}

	public int getColorRes() {
		return colorRes;
	}

	public View getParentView() {
		return parentView;
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	/**
	 * @return the parseTag
	 */
	public String getParseTag() {
		return parseTag;
	}

	/**
	 * @param parseTag
	 *            the parseTag to set
	 */
	public void setParseTag(String parseTag) {
		this.parseTag = parseTag;
	}

	/**
	 * When this is 14, shareContent passes an extra code to the share popup; any other value
	 * passes null.
	 */
	private int shareContact = 0;

	public int getShareContact() {
		return shareContact;
	}

	public void setShareContact(int shareContact) {
		this.shareContact = shareContact;
	}

	/**
	 * 获得带href tag的字符串
	 * 
	 * @param dest
	 * @param dispalyTxt
	 * @return
	 */
	public static String getHrefTag(String dest, String dispalyTxt) {
		String hrefTag = "<a href= '";
		hrefTag += dest;
		hrefTag += "'>";
		hrefTag += dispalyTxt;
		hrefTag += "</a>";
		return hrefTag;
	}
	
	/**
	 * Renders str as HTML with clickable links that draw without underline in the span's default
	 * color; a null view makes this do nothing.
	 */
	public void setJumpText(final TextView textView, String str) {
		if (textView == null) {
			return;
		}
		// Parsing the HTML turns each anchor into a URLSpan over the anchor's text range.
		textView.setText(Html.fromHtml(str, null, null));
		// Makes the spans respond to taps, and leaves the view's stored text Spannable, which the
		// cast in stripUnderlines depends on.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		stripUnderlines(textView);
	}

	/**
	 * Replaces every URLSpan with a URLSpanNoUnderline over the same start and end, so clicks go
	 * through this class, and adds a background span with color 0 (fully transparent in ARGB) over
	 * the same range.
	 */
	public void stripUnderlines(final TextView textView) {
		Spannable s = (Spannable) textView.getText();
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			// The old span is removed before the new one is set, so each range keeps a single link
			// handler.
			s.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			s.setSpan(span, start, end, 0);
			s.setSpan(new BackgroundColorSpan(0), start, end, 0);
		}
		// Setting the edited text back makes the view redraw with the replacement spans.
		textView.setText(s);
	}

	/****
	 * 去除下划线并更改颜色
	 * 
	 * @param textView
	 * @param color
	 */
	public void setJumpText(final TextView textView, String str, int color) {
		if (textView == null) {
			return;
		}
		textView.setText(Html.fromHtml(str, null, null));
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// Same flow as the two-argument form, but the replacement spans draw in color.
		stripUnderlines(textView, color);
	}

	/****
	 * 去除下划线并更改颜色
	 * 
	 * @param textView
	 * @param color
	 */
	public void stripUnderlines(final TextView textView, int color) {
		// color goes straight to TextPaint.setColor, so it must be a resolved ARGB color int, not
		// a resource id.
		Spannable spannable = (Spannable) textView.getText();
		URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(),
				URLSpan.class);
		for (URLSpan span : urlSpans) {
			int start = spannable.getSpanStart(span);
			int end = spannable.getSpanEnd(span);
			spannable.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL(), color);
			spannable.setSpan(span, start, end, 0);
			spannable.setSpan(new BackgroundColorSpan(0), start, end, 0);
		}
		textView.setText(spannable);
	}

	/**
	 * Link span that draws in colorStr without an underline and sends clicks into the app's own
	 * navigation instead of URLSpan's default handling.
	 */
	private class URLSpanNoUnderline extends URLSpan {
		private String parseUrl = null;
		/**
		 * Resolved each time a span is built, from a fixed resource id through ALColorUtils and
		 * the outer activity; the two-argument constructor then overwrites it.
		 */
		private int colorStr = ALColorUtils.getColor(activity, 2131100154);

		public int getColorStr() {
			return colorStr;
		}

		public void setColorStr(int colorStr) {
			this.colorStr = colorStr;
		}

		public URLSpanNoUnderline(String stringURL) {
			super(stringURL);
			parseUrl = stringURL;

		}

		public URLSpanNoUnderline(String stringURL, int color) {
			super(stringURL);
			parseUrl = stringURL;
			setColorStr(color);
		}

		public String getParseUrl() {
			return parseUrl;
		}

		public void setParseUrl(String parseUrl) {
			this.parseUrl = parseUrl;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Applied after super so that the underline and link color set by URLSpan's default
			// drawing are overridden.
			ds.setUnderlineText(false);
			ds.setColor(colorStr);
		}

		@Override
		public void onClick(View widget) {
			// super.onClick is never called, so a click never falls back to URLSpan's own
			// handling; a null URL makes the click do nothing.
			if (parseUrl != null) {
				// Gives InnerGotoManager this instance's handler and the current parseTag along
				// with the URL.
				InnerGotoManager.getInstance().gotoInner(activity, jumpHandler,
						parseUrl, parseTag, false);
			}
		}
	}


	
	public static final String GOTO_VCARD = "101";
	public static final String GOTO_WEBVIEW = "100";
	public static final String GOTO_GIFTS = "119";
	public static final String GOTO_MEDAL_HALL = "123";

	public static final String GOTO_MYPOINTS_GIFT = "103";
	public static final String GOTO_MYWALLET = "106";

	public static final String GOTO_ANSWER_TRUEWORDS = "200";
	public static final String GOTO_AT_USER = "201";
	public static final String GOTO_VERSION_UPDATE = "202";
	public static final String GOTO_SNS_SHARE = "144";

	public static final String GOTO_EVENT = "128";
	
    public static final String GOTO_PLAZA = "app://squaremessage";
    public static final String GOTO_RANKING = "app://ranking";//排行榜
    public static final String GOTO_CASUAL = "app://looklook";
    public static final String GOTO_DATING = "app://dating";
    public static final String GOTO_HALLOFFAME = "app://halloffame";
    public static final String GOTO_SEARCH = "app://search";
    public static final String GOTO_THROW_BALL = "app://flowerball";
    public static final String GOTO_MYPOINTS = "app://pointstore";
    
    public static final String REWARD_MISSION_SHOW_MESSAGE = "145";
    
    public static final String GOTO_ALERT_MSG = "115";
	public static final String GOTO_EVALUATE_SOFTWARE = "116";
	public static final String GOTO_DONWLOAD_APP = "117";

    public static final String PLAZA_SHOW_MEDAL = "127";
	
	public static final String SHARE_TYPE_APPERENTICE_BE_MASTER = "6";//出师成功
	public static final String SHARE_TYPE_POString_TO_GIFT = "14";//积分兑换礼物
	public static final String SHARE_TYPE_BE_MASTER = "5";//正式拜师成功
	public static final String SHARE_TYPE_ENTER_HALL_OF_FAME = "9";//名人堂
	public static final String SHARE_TYPE_ENTER_RANK = "8";//进入总榜
	public static final String SHARE_TYPE_MASTER_LEVEL_UPGRADED = "7";
	public static final String SHARE_TYPE_ORG_UPGRADE = "12";
	public static final String SHARE_TYPE_CREAT_ORG = "10";//创建帮会成功
	public static final String SHARE_TYPE_RECEIVE_LOVE_BALL = "16";//收到爱心球
	public static final String SHARE_TYPE_GLAMOUR_UPGRADED = "13";//魅力升级
	public static final String SHARE_TYPE_THROW_LOVE_BALL = "15";//投出爱心球
	public static final String SHARE_TYPE_RECEIVE_LUXURIES = "3";//收到贵重奖品
	public static final String SHARE_TYPE_JOIN_ORG = "11"; //加入帮会
	public static final String SHARE_TYPE_PRIASE_REWARD = "4";
	public static final String SHARE_TYPE_RECEIVE_GIFT = "2";

	public static final String GOTO_SPREAD = "113";
	public static final String GOTO_PRAISE = "114";
	public static final String GOTO_PLAZA_NORMAL = "";
	public static final String GOTO_PLAZA_SUPER = "";
	public static final String GOTO_PLAZAGROUP = "129";
	public static final String GOTO_DATING_MATCHES_INDEX = "111";
	public static final String GOTO_ENTER_CHAT_ROOM = "110";
	public static final String GOTO_POPTOTAL = "140";
	public static final String GOTO_ORG = "141";
	public static final String GOTO_ORGHONOR = "142";

	public static final String GOTO_BACKGIFT = "122";
	public static final String GOTO_SENDBIRTHGIFT = "124";
	public static final String GOTO_PROPRENEW = "125";
	public static final String GOTO_GLATOTAL = "130";
	public static final String GOTO_NEW_MISSION = "147";
	public static final String SHOW_SHARE_DIALOG = "146";
	
	public static final String GOTO_VOICESOUNDRECORD = "108";
	public static final String GOTO_PHOTO = "109";
	public static final String GOTO_SHARE = "107";
	public static final String GOTO_SEND_LEAVE_MSG = "120";
	public static final String GOTO_PROP = "121";
	public static final String GOTO_VAUTH = "143";

	public static final String GOTO_MASTER = "";

	/**
	 * Lets callers send jump messages directly, with what set to one of the handled codes and obj
	 * set to an Intent that carries the extras the case reads.
	 */
	public Handler getJumpHandler() {
		return jumpHandler;
	}
	
	/**
	 * Opens the share popup with shareUrl only when fromType equals TYPE_FROM_CHAT; for any other
	 * fromType, nothing is shown.
	 */
	private void shareContent(final String contentStr, String shareUrl, String weiXinToUrl) {
		WeiboShareUtil.getDefaultShareMenuItem(activity);
		ShareContentParam shareInfo = new ShareContentParam();
		shareInfo.mShareType = 10;
		shareInfo.shareContent = contentStr;
		shareInfo.weiXinToUrl = weiXinToUrl;
        String datas1 = null;
        // Example: shareContact 14 passes "50203" to the popup, and shareContact 0 passes null.
        if (shareContact == 14) {
            datas1 = "50203";
        }
        if (fromType==TYPE_FROM_CHAT) {
			ShareDialog.createSharePopupWindow(16, activity, shareUrl, null, datas1);
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructs this object.
	 */
	private Handler jumpHandler = new Handler() {

		@SuppressWarnings("unused")
        @Override
		public void handleMessage(Message msg) {
			// Every case that reads extras expects obj to hold an Intent.
			Intent intent = msg.obj != null ? (Intent) msg.obj : null;
			// when true, the prepared intent is started after the switch
			boolean finish = true;
			// Each case follows one of three patterns: retarget the incoming Intent with setClass
			// and let it start below; replace intent with a new Intent, which drops the incoming
			// extras; or act directly and clear finish so that nothing starts twice.
			switch (msg.what) {

				// Opens the url extra in the web view; isNeedToken defaults to false when it is
				// absent.
				case 100:
					String webUrl = intent.getStringExtra("url");
					boolean needToken = intent.getBooleanExtra("isNeedToken", false);
					WebViewManager.getInstance().gotoSpecUrlActivity(activity,
							null, webUrl, needToken);
					finish = false;
					break;
				// Wraps the jid extra in a User with only that id set and opens the profile screen
				// with it.
				case 101:
					String jid = intent.getStringExtra("jid");
					if (jid.equals(App.myVcard.getJid())) {
						User selfUser = new User();
						selfUser.setJid(jid);

						intent.putExtra("user", selfUser);
						intent.setClass(activity, NewFriendInfo.class);
					} else {
						User user = new User();
						user.setJid(jid);
						intent.putExtra("user", user);
						intent.setClass(activity,
								NewFriendInfo.class);
					}
					break;
				case 118:
					intent.setClass(activity, ThrowBallMapActivity.class);
					break;
				// Shows the gift popup only when both the plazagift extra and parentView are
				// present, so setParentView must be called first; if either is missing, the
				// message does nothing.
				case 119:
					PlazaGift gift = (PlazaGift) ((Intent) msg.obj)
							.getSerializableExtra("plazagift");
					if (gift != null) {
						if (parentView != null) {
							ShowGiftPopWindowsUtil.getInstance().showGift(
									activity, parentView, gift.getId(),
									logTag, null);
						}
					}
					finish = false;
					break;
				case 128:
					String eventUrl = intent.getStringExtra("url");
					WebViewManager.getInstance().gotoEventWeb(activity, eventUrl, null);
					finish = false;
					break;
				// Switches the plaza to show type 1, clearing App.isLoginOrgPlaza only when the
				// type actually changes, then navigates inside the current activity.
				case 129:
					if (PlazaFragment.SHOW_TYPE != 1) {
						PlazaFragment.SHOW_TYPE = 1;
						App.isLoginOrgPlaza = false;
					}
					activity.gotoPlaza();
					finish = false;
					break;
				case 103:
					String url_mianBaGift = intent.getStringExtra("url");
					String title_myPointsGift = intent.getStringExtra("title");
					WebViewManager.getInstance().gotoSpecUrlActivity(activity,
							title_myPointsGift, url_mianBaGift,
							true);
					finish = false;
					break;
				// Opens the same wallet screen as case 106, with toPoint set.
				case 104:
					intent.setClass(activity,
							MyWallet.class);
					intent.putExtra("toPoint", true);
					break;
                // Opens rankings through NewRankingActivity.start with 0, so the incoming intent
                // is not started.
                case 105:
                    NewRankingActivity.start(activity, 0);
                    finish = false;
                    break;
				case 106:
					intent.setClass(activity,
							MyWallet.class);
					break;
				// Mirrors case 129 for show type 0, clearing App.isLoginPlaza instead.
				case 112:
					if (PlazaFragment.SHOW_TYPE != 0) {
						PlazaFragment.SHOW_TYPE = 0;
						App.isLoginPlaza = false;
					}
					activity.gotoPlaza();
					finish = false;
					break;
				case 114:
					intent.setClass(activity, NewFriendInfo.class);
					break;
				// Opens organization detail for the id extra with its own intent; the incoming
				// intent is not started.
				case 141:
					String orgId = ((Intent) msg.obj).getStringExtra("id");
					Intent orgDetailIntent = new Intent(activity,
							OrganizationDetailActivity.class);
					orgDetailIntent.putExtra("id", orgId);
					activity.startMyActivity(orgDetailIntent);
					finish = false;
					break;
				// The level extra becomes the mission id, and NumericUtils.parseInt falls back to
				// -1, so a missing or non-numeric level starts nothing. For example, level "5"
				// opens the task home with isXmission set, and "3" opens it without; each carries
				// a MissionInfo with that id and the title extra.
				case 147:
					Intent intentMission = msg.obj != null ? (Intent) msg.obj : null;
					String levelMission = intentMission.getStringExtra("level");
					String titleMission = intentMission.getStringExtra("title");
					int type = -1;
					type = NumericUtils.parseInt(levelMission, -1);
					if (type != -1) {
                        Intent i;
                        if ( type == 5){
                            i = new Intent(activity, NewTaskHomeActivity.class);
                            i.putExtra("isXmission", true);
                        } else {
                            i = new Intent(activity, NewTaskHomeActivity.class);
                        }
						MissionInfo info = new MissionInfo();
						info.setId(type);
						info.setTitle(titleMission);
						i.putExtra("info", info);
                        i.putExtra("isNormal", false);
						activity.startMyActivity(i);
					}
					finish = false;
					break;
				case 201:
					intent.setClass(activity,
							PlazaSendActivity.class);
					break;
				case 313:
					intent.setClass(activity, GameCenterActivity.class);
					break;
				case 318:
					intent.setClass(activity, MyWallet.class);
					break;
				case 322:
					// Passes the vendor extra to AdsWallManager; no activity is started here.
					String vendor = ((Intent) msg.obj).getStringExtra("vendor");
					AdsWallManager.getInstance().gotoSpecAdsWall(vendor);
					finish = false;
					break;
				case 337:
					intent.setClass(activity, AllMallMainActivity.class);
					break;
				// Opens the wallet screen with from_h5_carpay set on the reused intent.
				case 339:
					intent.putExtra("from_h5_carpay", true);
					intent.setClass(activity,
							MyWallet.class);
					break;
				// Posts a DoTaskGotoUtil event of type 3 on the default EventBus and closes the
				// current activity instead of opening a screen.
				case 442:
					DoTaskGotoUtil offLineHelp = new DoTaskGotoUtil();
					offLineHelp.type = 3;
					EventBus.getDefault().post(offLineHelp);
					activity.finish();
					finish = false;
					break;
				// Same as case 442, but with event type 2.
				case 443:
					DoTaskGotoUtil mDoTaskGoto = new DoTaskGotoUtil();
					mDoTaskGoto.type = 2;
					EventBus.getDefault().post(mDoTaskGoto);
					activity.finish();
					finish = false;
					break;
				case 444:
                    intent.setClass(activity, NewLookActivity.class);
					break;
				case 445:
					intent.setClass(activity, ActiveCenterActivity.class);
					break;
				case 446:
					intent.setClass(activity, GameCenterActivity.class);
					break;
				case 447:
					intent.setClass(activity, CollectionActivity.class);
					intent.putExtra("fans", false);
					break;
				case 448:
					intent.setClass(activity,
							MyRelationActivity.class);
					break;
				// Replaces intent, so the message's extras are dropped; the photo screen opens
				// with isMyIcon set.
				case 449:
					Intent mIntentIcon=new Intent(activity, PhotoActivity.class);
					mIntentIcon.putExtra("isMyIcon",true);
					intent=mIntentIcon;
					break;
				// Cases 450 to 456 build fresh intents, so none of them pass on extras from the
				// message.
				case 450:
					intent = new Intent(activity, VipCenterActivity.class);
					break;
				case 451:
					intent = new Intent(activity, PersonalityDecorateActivity.class);
					break;
				case 452:
					intent = new Intent(activity, SystemSettingActivity.class);
					break;
				case 453:
					NewWeddingHallActivity.start(activity);
					finish = false;
					break;
				case 454:
					intent = new Intent(activity, TaoYuanJieYiActivity.class);
					break;
				case 455:
					intent = new Intent(activity, SettingReceivedgiftActivity.class);
					break;
				case 456:
					intent = new Intent(activity, OrganizationActivity.class);
					intent.setFlags(67108864);

					intent.putExtra("isFromFaxian", false);
					break;
				// Started for a result with request code 111, so the activity's result handling
				// receives the selection; finish is cleared to avoid a second start.
				case 457:
					intent.putExtra("carnum_id", intent.getStringExtra("carnum_id"));
					intent.putExtra("from_type", 4112);
					intent.setClass(activity, PlazaSelectUserActivity.class);
					activity.startMyActivityForResult(intent, 111);
					finish = false;
					break;
				case 458:

					// Opens chat using the username, nick and avatar extras.
					String userName = intent.getStringExtra("username");
					String nick = intent.getStringExtra("nick");
					String iconUrl = intent.getStringExtra("avatar");

					App.toChatMain(activity, userName, nick, iconUrl);
					finish = false;
					break;
				// Forwards the id, rmb, glod and award_desc extras to the charge confirmation
				// screen.
				case 459:
					String id = intent.getStringExtra("id");
					String rmb = intent.getStringExtra("rmb");
					String glod = intent.getStringExtra("glod");
					String award_desc = intent.getStringExtra("award_desc");
					App.toChargeConfirmAc(activity, id, rmb, glod, award_desc);
					finish = false;
					break;
				// Posts a new RecordCall on the default EventBus; its subscribers decide what
				// follows.
				case 461:
					RecordCall recordCall = new RecordCall();
					EventBus.getDefault().post(recordCall);
					finish = false;
					break;
				// Reuses the incoming intent, adding the current user's jid, the username extra as
				// marJid, and avatar.
				case 462:
					String marJid = intent.getStringExtra("username");
					String avatar = intent.getStringExtra("avatar");


					intent.setClass(activity, ProposeActivity.class);
					intent.putExtra("jid", App.myVcard.getJid());
					intent.putExtra("marJid", marJid);
					intent.putExtra("avatar", avatar);
					break;
				case 463:
					intent.setClass(activity, InviteSwornStatusActivity.class);
					break;
				// Posts OpenVoiceLiveEvent on the default EventBus; no screen is started here.
				case 465:
					EventBus.getDefault().post(new EventType.OpenVoiceLiveEvent());
					finish = false;
					break;
				case 466:
					intent.setClass(activity, Feedback.class);
					break;
                case 467:
                    AppUtils.gotoH5wawaji(activity);
                    finish = false;
                    break;
				// Opens prop detail with the prop extra and records a named event through
				// UmengUtils; case 125 does the same with a different event name.
				case 121:
                    Prop p = (Prop) intent.getSerializableExtra("prop");

					Intent prop = new Intent(activity, PropsMyPropInfoDetailActivity.class);
					prop.putExtra("prop", p);
					activity.startMyActivity(prop);
					UmengUtils.markEvent(activity,
							"NOTICE_VIEW_PROPS_GIFT", null, null);
					finish = false;
					break;
				// Opens gift categories for the user extra and records a named event; case 124
				// repeats this with its own event name.
				case 122:
					User user = (User) intent.getSerializableExtra("user");
					Intent intent_b = new Intent(activity,
							GiftCategoryActivity.class);
					intent_b.putExtra("user", user);
					activity.startMyActivity(intent_b);
					UmengUtils.markEvent(activity,
							"NOTICE_PRESENT_GIFT_IN_RETURN",
							null, null);
					finish = false;
					break;
				// Shows the current user's medals from App.myVcard; the intent is not read.
				case 123:
					MedalActivity.showMedals(activity, App.myVcard);
					finish = false;
					break;
				case 124:
					User biuser = (User) intent.getSerializableExtra("user");
					Intent i = new Intent(activity, GiftCategoryActivity.class);
					i.putExtra("user", biuser);
					activity.startMyActivity(i);
					UmengUtils.markEvent(activity,
							"NOTICE_CLICK_SEND_BIRTHDAY_GIFT", null,
							null);
					finish = false;
					break;
				case 125:
					Prop propRenew = (Prop)intent.getSerializableExtra("prop");
					Intent propIntent = new Intent(activity,
							PropsMyPropInfoDetailActivity.class);
					propIntent.putExtra("prop", propRenew);
					activity.startMyActivity(propIntent);
					UmengUtils.markEvent(activity,
							"NOTICE_CLICK_RECHARGE", null, null);
					finish = false;
					break;
				case 126:
					Intent hallIntent = new Intent(activity, HallOfFameActivity.class);
					activity.startMyActivity(hallIntent);
					finish = false;
					break;
				// Starts the screen itself and clears finish, so it is not started a second time
				// after the switch.
				case 143:
					intent = new Intent(activity,
							NewVauthActivity.class);
					activity.startMyActivity(intent);
					finish = false;
					break;
				// Percent-decodes the text extra as UTF-8, so a%20b becomes "a b"; on any
				// exception, such as a malformed escape, the raw text is used. The result goes to
				// shareContent together with the url and to extras.
				case 144:
					Intent snsIntent = (Intent) msg.obj;
					String snsUrl = snsIntent.getStringExtra("url");
					String snsText = snsIntent.getStringExtra("text");
					String snsTo = snsIntent.getStringExtra("to");
					String decodedText;
					try {
						decodedText = URLDecoder.decode(snsText, "UTF-8");
					} catch (Exception e) {
						decodedText = snsIntent.getStringExtra("text");
					}
					shareContent(decodedText, snsUrl, snsTo);
					finish = false;
					break;
				// Shows the text extra as a centered toast.
				case 145:

					String toast = intent.getStringExtra("text");
					MyToastUtil.getInstance().showToastOnCenter(toast);
					finish = false;
					break;
				case 203:
					intent.setClass(activity,
							SearchUserActivity.class);
					break;
				case 204:
					intent.setClass(activity, NewLookActivity.class);
					break;
				case 205:
					intent.setClass(activity, XieHouActivity.class);
					break;
				case 206:
					intent.setClass(activity, PlazaSendActivity.class);
					break;
				case 207:
					intent.setClass(activity, PlazaSendActivity.class);
					break;
				case 208:
					intent.setClass(activity,
							MasterAndApprenticeActivity.class);
					break;
				// Reads the share extras, with plaza defaulting to 0, and shows the share popup;
				// if shareUtil is not built yet, the message is dropped.
				case 324:
					String shareTitle = intent.getStringExtra("shareTitle");
					String shareTxt = intent.getStringExtra("shareTxt");
					String shareImgUrl = intent.getStringExtra("picurl");
					String shareLinkUrl = intent.getStringExtra("linkurl");
					String sharelist = intent.getStringExtra("share_list");
					int plaza = intent.getIntExtra("plaza", 0);
					if (shareUtil != null) {
						shareUtil.createSharePopupWindow(shareTitle, shareTxt, shareImgUrl,
								shareLinkUrl, plaza, sharelist);
					}
					finish = false;
					break;
				// When App.isThreeLoginSet is false, the break leaves finish true, so the password
				// screen starts; otherwise a one-button dialog with string-resource text is shown
				// and nothing starts.
				case 325:
					if (!App.isThreeLoginSet) {
						intent.setClass(activity, ChanagePwd.class);
						break;
					}
					AlertDialogCreator alertDlg = AlertDialogCreator.createOneButtonNormalDialog(
							activity, false);
					alertDlg.setMessage(activity
							.getString(2131628542));
					alertDlg.setTitle(activity
							.getString(2131624660));
					alertDlg.showDialog();
					finish = false;
					break;
				case 326:
					intent.setClass(activity, NewTaskHomeActivity.class);
					break;
				// Hands the prop extra to the VIP prop purchase flow.
				case 327:
					Prop vipProp = (Prop) intent.getSerializableExtra("prop");
					ActivityForwardUtils.forwordVipPropsBuyPropActivity(activity, vipProp);
					finish = false;
					break;
				case 328:
					User medalUser = (User) intent.getSerializableExtra("user");
					intent.setClass(activity, MedalActivity.class);
					intent.putExtra("user", medalUser);
					break;
				// finish() is called on the current activity, and the wallet intent is still
				// started from it after the switch.
				case 329:
					intent.setClass(activity, MyWallet.class);
					activity.finish();
					break;
                case 332:
                    intent.setClass(activity, ChooiceCardActivity.class);
                    break;
				// Asks IQSender to remove the copilot for the usercar_id extra and the current
				// user's id, with no confirmation step; no screen opens.
				case 333:
					String usercarId = intent.getStringExtra("usercar_id");
					intent.getStringExtra("username");
					intent.getStringExtra("nick");
					intent.getStringExtra("percent");
					IQSender.removeCopilot(usercarId, App.myVcard.getIdFromJid());
					finish = false;
					break;
				// Opens user selection for the usercar_id extra, for a result with request code
				// 50.
				case 334:
					String str_propose = intent.getStringExtra("usercar_id");

					Intent gotoMagic = new Intent(activity, PlazaSelectUserActivity.class);
					gotoMagic.putExtra("isfromMagic", false);
					gotoMagic.putExtra("isformSelectCar", true);
					gotoMagic.putExtra("usercar_id", str_propose);
					activity.startMyActivityForResult(gotoMagic, 50);
					finish = false;
					break;
				// Replaces intent with a purchase screen that carries only propsid.
				case 335:
					final String buyId= intent.getStringExtra("propsid");
					Intent buyIntent=new Intent(activity,PropsBuyPropActivity.class);
					buyIntent.putExtra("propsid",buyId);
					intent=buyIntent;
					break;
				// Codes with no case here do nothing.
				default:
					finish = false;
					break;
			}
			// finish is still true here only for cases that left an activity target on intent.
			if (finish) {
				activity.startMyActivity(intent);
            }
		}
	};
}

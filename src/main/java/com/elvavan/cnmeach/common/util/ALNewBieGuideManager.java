/*
 * Drives the newbie guide: full-screen overlays on a viewed user's profile, and one-time tip
 * dialogs for gifts, the plaza, subscribing, titles, verification and VIP. Whether a guide appears
 * depends on persistent counters and flags, some in App.settings and some per jid in App.dbUtil.
 * The checks update that state as they run, so a guide appears only when its count or flag reaches
 * a set value. Profile views flow from showFriendInfoGuide to showGuideOverlay, which attaches an
 * overlay to the activity and reports show and dismiss through a static listener. Tips flow
 * through showTipDialog, which builds the message and passes it either to MyViewUtil or, for
 * subscriber tips, to showTimeGiftDialog.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.ViewEventListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.module.evaluate.SendPraiseActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaSendActivity;
import com.elvavan.cnmeach.module.vauth.NewVauthActivity;

import java.util.ArrayList;

import net.dalrira.Gifts;

/**
 * 新手引导处理类
 */
public class ALNewBieGuideManager {
    /**
     * Most recent overlay attached by showGuideOverlay, which dismissGuide hides; null until an
     * overlay has been shown.
     */
    private View                             guideView;
    /**
     * Shared singleton, created lazily on the first getManager call.
     */
    private static ALNewBieGuideManager      instance;

    private final String                     logTag                = "ALNewBieGuideManager";

    /**
     * Static listener shared by all overlays. Each showGuideOverlay call sets it, and it is
     * cleared when an overlay is tapped or touched away, or by resetListener. So callbacks reach
     * only the listener of the latest overlay.
     */
    private static ViewEventListener         guideListener;
    /**
     * Dialog currently owned by showTimeGiftDialog. Each call dismisses and replaces it, and its
     * button listeners read this field to dismiss it.
     */
    public static AlertDialogCreator         mSendGiftDialog       = null;

    /**
     * Used as href targets in the tip links built by showTipDialog. For VIP and title an "=value"
     * part is appended, e.g. "ope_title=7".
     */
    public final static String               OPE_VIP               = "ope_vip";
    public final static String               OPE_VAUTH             = "ope_vauth";
    public final static String               OPE_TITLE             = "ope_title";
    public final static String               OPE_PLAZA             = "ope_plaza";

    /**
     * Selects the message, link and buttons in showTipDialog and showTimeGiftDialog.
     */
    private enum TipsType {
        AL_TIPS_TYPE_VIP, AL_TIPS_TYPE_V_AUTH, AL_TIPS_TYPE_TITLE, AL_TIPS_TYPE_GIFT, AL_TIPS_TYPE_SUBSCRIBER, AL_TIPS_TYPE_PLAZA
    };

    public static ALNewBieGuideManager getManager() {

        if (instance == null) {
            instance = new ALNewBieGuideManager();
        }
        return instance;
    }

    public static void resetListener() {
        guideListener = null;
    }

    public boolean isFirstUse() {
        // The key is absent until updateFirstUse writes it, so the default true marks a device
        // that has not yet seen the first guide.
        boolean isFirstUse = App.settings.getBoolean("isFirstForGuide", true);
        return isFirstUse;
    }

    /**
     * Defaults to true until updateFirstViewMaster(false) is stored; only the master-guide branch
     * of showFriendInfoGuide reads it.
     */
    public boolean isFirstViewMaster() {
        boolean isFirstViewMaster = App.settings.getBoolean("isFirstViewMaster", true);
        return isFirstViewMaster;
    }

    public void updateFirstUse(boolean isFrist) {
        // commit writes synchronously, so the flag is stored before the overlay is built.
        App.settings.edit().putBoolean("isFirstForGuide", isFrist).commit();
    }

    public void updateFirstViewMaster(boolean isFrist) {
        App.settings.edit().putBoolean("isFirstViewMaster", isFrist).commit();
    }

    /**
     * 显示新手引导-查看个人资料
     * 
     * @param activity
     * @param user
     * @param listener
     *            注意listener有可能为空
     */
    public void showFriendInfoGuide(final BaseActivity activity, User user, final ViewEventListener listener) {

        if (user == null)
            return;

        final String jid = user.getJid();
        if (TextUtils.isEmpty(jid))
            return;

        int id = 0;
        int curTimeCount = 0;

        // The branches are exclusive and checked in priority order: the first-use guide beats the
        // master guide, which beats the per-user count guides. Every branch raises this jid's view
        // count, capped at 5.
        if (this.isFirstUse()) {
            // The flag is cleared before showing, so the first-use guide is not offered again even
            // if the overlay never appears.
            this.updateFirstUse(false);
            id = 1000;

            curTimeCount = App.dbUtil.getNewViewUserInfoCountByJid(jid);

            // The count stops at 5. A 0 means this jid has no row yet, so it is inserted instead
            // of updated; e.g. a stored 3 becomes 4 via set.
            if (curTimeCount != 5) {
                if (curTimeCount == 0) {
                    App.dbUtil.insertNewViewuserInfoCountByjid(jid, ++curTimeCount);
                } else {
                    App.dbUtil.setNewViewUserInfoCountByJid(jid, ++curTimeCount);
                }
            }

        } else if (this.isFirstViewMaster() && !App.myVcard.isMaster() && user.isMaster()) {
            this.updateFirstViewMaster(false);
            id = 1001;
            curTimeCount = App.dbUtil.getNewViewUserInfoCountByJid(jid);

            if (curTimeCount != 5) {
                if (curTimeCount == 0) {
                    App.dbUtil.insertNewViewuserInfoCountByjid(jid, ++curTimeCount);
                } else {
                    App.dbUtil.setNewViewUserInfoCountByJid(jid, ++curTimeCount);
                }
            }

        } else {

            // Unlike the branches above, curTimeCount keeps the pre-visit value, because it
            // becomes the overlay id.
            curTimeCount = App.dbUtil.getNewViewUserInfoCountByJid(jid);

            if (curTimeCount != 5) {
                if (curTimeCount == 0) {
                    App.dbUtil.insertNewViewuserInfoCountByjid(jid, curTimeCount + 1);
                } else {
                    App.dbUtil.setNewViewUserInfoCountByJid(jid, curTimeCount + 1);
                }
            }

            // The old count picks the overlay. A stored count of 2 gives id 2, the
            // add-to-favorites guide. Counts 0, 1, 3, 4 or 5 fall into showGuideOverlay's default
            // case and show nothing.
            id = curTimeCount;
            // When getNewViewUserJidSum returns exactly 3, this override wins: a row with a fixed
            // jid is inserted and id 10086 selects the repeated-view guide.
            if (App.dbUtil.getNewViewUserJidSum() == 3) {

                // The stored value is the old count plus one.
                App.dbUtil.insertNewViewuserInfoCountByjid("10086@mk", ++curTimeCount);
                id = 10086;
            }
        }
        // isFemale only selects the female or male artwork in cases 1001, 2 and 10086.
        // user.getSex() must be non-null here.
        showGuideOverlay(activity, id, user.getSex().equals("female"), user, listener);
    }

    /**
     * 新手引导---送礼物提示
     * 
     * @param activity
     * @param selectedList
     *            当前选取的礼物列表
     */
    public void showGiftTip(final BaseActivity activity, final ArrayList<Gifts> selectedList) {
        if (selectedList == null || selectedList.size() == 0) {
            return;
        }

        // Only the first selected gift decides whether the tip shows.
        Gifts gifts = selectedList.get(0);

        if (gifts == null) {
            return;
        }

        // Reloads the gift by id so the price comes from the local database; if the gift is
        // missing there, the check ends.
        gifts = App.dbUtil.loadCurGiftById(gifts.getId());
        if (gifts == null) {
            return;
        }
        // A price that can't be parsed counts as 0 and never triggers the tip.
        int giftPrice = NumericUtils.parseInt(gifts.getPrice(), 0);
        boolean isShown = this.isGiftTipShown();
        // Example: a price of "5000" with the flag unset shows the tip once; "4999" never does.
        if (giftPrice >= 5000 && isShown == false) {

            // The flag is set before showing, so a failure in the dialog does not repeat the tip.
            this.setGiftTipShown(true);

            showTipDialog(activity, TipsType.AL_TIPS_TYPE_GIFT, null, null, 0);

        }

    }

    /**
     * 已停用，不做任何处理
     * 
     * @param activity
     * @param user
     */
    public void showBaseUserTips(final BaseActivity activity, User user) {
    }

    /**
     * Called right after incrementPlazaCount. It is true only when the count has just reached 5,
     * and it then pushes the count to 6 so later calls never match again.
     */
    private boolean isPlazaCountReached() {
        int count = App.settings.getInt("view_plaza_count", 0);
        if (count == 5) {
            incrementPlazaCount();
            return true;
        }
        return false;
    }

    private void incrementPlazaCount() {
        if (App.settings != null) {
            SharedPreferences.Editor editor = App.settings.edit();
            int count = App.settings.getInt("view_plaza_count", 0);
            // 6 is the ceiling; once the count gets there it stays frozen.
            if (count == 6) {
                return;
            } else {
                editor.putInt("view_plaza_count", ++count);
                editor.commit();
            }
        }
    }

    public void showPlazaTip(final BaseActivity activity) {
        if (activity == null) {
            return;
        }
        // Trace from zero: calls 1 to 4 store 1 to 4 and show nothing. Call 5 stores 5,
        // isPlazaCountReached sees 5, stores 6 and returns true. Every later call finds 6 and
        // changes nothing.
        incrementPlazaCount();

        boolean isShown = isPlazaCountReached();
        if (isShown) {
            showTipDialog(activity, TipsType.AL_TIPS_TYPE_PLAZA, null, null, 0);
        }

    }

    /**
     * 订阅提示：查看同一用户资料第4次时显示
     * 
     * @param activity
     * @param user
     *            当前查看的用户
     */
    public void showSubscriberTip(final BaseActivity activity, User user) {
        if (user == null) {
            return;
        }

        final String jid = user.getJid();
        if (TextUtils.isEmpty(jid)) {
            return;
        }

        // Per-jid count read through different dbUtil methods from the ones showFriendInfoGuide
        // uses.
        int curTimeCount = App.dbUtil.getViewUserInfoCountByJid(jid);
        // The tip appears on the visit that reads 4, the fifth counted visit from 0, before the
        // count is raised to 5. Exceptions from the dialog are printed so counting still goes on.
        if (curTimeCount == 4) {
            try {
                showTipDialog(activity, TipsType.AL_TIPS_TYPE_SUBSCRIBER, null, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // At 5 the count is frozen, so the tip cannot appear again for this jid.
        if (curTimeCount == 5) {
            return;
        }

        // A 0 means no row exists yet, so insert; otherwise update the row.
        if (curTimeCount == 0) {
            App.dbUtil.insertViewuserInfoCountByjid(jid, ++curTimeCount);
        } else {
            App.dbUtil.setViewUserInfoCountByJid(jid, ++curTimeCount);
        }
    }

    /**
     * Does nothing when settings is null.
     */
    private void setGiftTipShown(boolean isShown) {
        if (App.settings != null) {
            SharedPreferences.Editor editor = App.settings.edit();
            editor.putBoolean("gift_tips_show_state", isShown);
            editor.commit();
        }
    }

    private boolean isGiftTipShown() {
        boolean isShown = App.settings.getBoolean("gift_tips_show_state", false);
        return isShown;
    }

    private void showTipDialog(final BaseActivity activity, final TipsType type, final Object obj, final int[] imgIds,
            final int index) {
        // Holds an HTML link of the form "<a href='ope_...'>label</a>" for the link-style tip
        // views; it stays empty for gift and subscriber.
        final StringBuilder sb = new StringBuilder();
        String msg = "";
        switch (type) {
        case AL_TIPS_TYPE_GIFT:
            msg = activity.getString(2131628204);
            break;
        case AL_TIPS_TYPE_PLAZA:
            msg = activity.getString(2131628207);
            sb.append("<a href='").append(OPE_PLAZA).append("'>").append(activity.getString(2131628215))
                    .append("</a>");
            break;
        case AL_TIPS_TYPE_V_AUTH:
            msg = activity.getString(2131628213);
            sb.append("<a href='").append(OPE_VAUTH).append("'>").append(activity.getString(2131628211))
                    .append("</a>");
            break;
        case AL_TIPS_TYPE_VIP:
            // VIP needs a User in obj; without one, msg and the link stay empty.
            if (obj != null) {
                User user = (User) obj;
                msg = activity.getString(2131628214);
                // The VIP level goes into the link, e.g. level 3 gives href "ope_vip=3".
                sb.append("<a href='").append(OPE_VIP).append("=").append(user.getViplevel()).append("'>")
                        .append(activity.getString(2131628208)).append("</a>");
            }
            break;
        case AL_TIPS_TYPE_TITLE:
            msg = activity.getString(2131628210);
            // Maps a level to a play page type: below 10 gives 9, 10–19 gives 6, 20–29 gives 7,
            // 30–39 gives 8, and 40 or more keeps the default 6. Example: level 25 gives
            // "ope_title=7".
            int requestType = 6;
            // For the title type, obj must be a non-null Integer, because unboxing null throws.
            int levelCount = (Integer) obj;
            if (levelCount < 10) {
                requestType = 9;
            } else if (levelCount >= 10 && levelCount < 20) {
                requestType = 6;
            } else if (levelCount >= 20 && levelCount < 30) {
                requestType = 7;
            } else if (levelCount >= 30 && levelCount < 40) {
                requestType = 8;
            }

            sb.append("<a href='").append(OPE_TITLE).append("=").append(requestType).append("'>")
                    .append(activity.getString(2131628205)).append("</a>");
            break;
        case AL_TIPS_TYPE_SUBSCRIBER:
            msg = activity.getString(2131628209);
            break;

        }
        // Subscriber tips use the two-button dialog, with obj passed as its extra; every other
        // type goes to a MyViewUtil view with msg and the link.
        if (type.equals(TipsType.AL_TIPS_TYPE_SUBSCRIBER)) {
            showTimeGiftDialog(activity, type, msg, obj);

        } else {
            if (type.equals(TipsType.AL_TIPS_TYPE_PLAZA)) {
                // 广场提示不弹出内容
            } else if (type.equals(TipsType.AL_TIPS_TYPE_GIFT)) {
                MyViewUtil.showGeneralTipContentForGift(activity, msg, sb.toString());
            } else if (type.equals(TipsType.AL_TIPS_TYPE_TITLE)) {
                MyViewUtil.showGeneralTipContentForTitle(activity, msg, sb.toString());
            } else if (type.equals(TipsType.AL_TIPS_TYPE_V_AUTH)) {
                MyViewUtil.showGeneralTipContentFotVauth(activity, msg, sb.toString(), imgIds, index);
            } else if (type.equals(TipsType.AL_TIPS_TYPE_VIP)) {
                MyViewUtil.showGeneralTipContentFotVip(activity, msg, sb.toString(), imgIds, index);
            } else {
                MyViewUtil.showGeneralTipContentFotVip(activity, msg, sb.toString(), imgIds, index);
            }
        }

    }

    /**
     * 已停用，始终返回 false
     * 
     * @return false
     */
    public boolean showTitleTip(final BaseActivity activity, final User user, int mainIndex, int subIndex) {
        return false;
    }

    /**
     * 已停用，始终返回 false
     * 
     * @return false
     */
    public boolean showVAuthTip(final BaseActivity activity, final User user, int mainIndex, int subIndex) {
        return false;
    }

    /**
     * 已停用，始终返回 false
     * 
     * @return false
     */
    public boolean showVipPrivilegeTip(final BaseActivity activity, final User user, int mainIndex, int subIndex) {
        return false;
    }

    /**
     * 显示用户资料引导
     * 
     * @param activity
     * @param id
     *            显示不同的内容：1000：第一次使用引导；1001：首次查看主人；2：加为收藏；10086：多次查看用户资料；其他值不显示
     * @param isFemale
     *            仅对id=1001、2、10086有效
     * @param listener
     *            : 指南的监听，但是可能为空
     */
    private void showGuideOverlay(final BaseActivity activity, int id, boolean isFemale, final User user,
            ViewEventListener listener) {
        // Set before the id switch, so even ids that show nothing replace the previous listener.
        guideListener = listener;
        // Inflated without a parent; addContentView below supplies its layout params.
        final View v = App.layoutinflater.inflate(2131427727, null);
        // Each case reveals and styles only its own views. The default case and the favorite early
        // return leave before the overlay is attached.
        switch (id) {
        case 1000:
            showViewById(v, 2131297092);
            showViewById(v, 2131300873);
            showViewById(v, 2131299833);
            showViewById(v, 2131297715);
            showViewById(v, 2131297979);
            break;
        case 1001:
            // Male artwork by default, switched when the viewed user is female; cases 2 and 10086
            // follow the same pattern.
            int toMasterIds = 2131234705;
            if (isFemale) {
                toMasterIds = 2131234706;
            }
            showViewById(v, 2131297977);
            setBackgroundById(v, 2131297977, toMasterIds);
            showViewById(v, 2131299833);
            break;
        case 2:
            // Returns before addContentView, so nothing is shown and onShow is not called.
            if (user.isFavorite())
                // 已经收为收藏用户，不显示
                return;
            int toFriendIds = 2131234703;
            if (isFemale) {
                toFriendIds = 2131234704;
            }

            setBackgroundById(v, 2131297976, toFriendIds);
            showViewById(v, 2131297092);
            showViewById(v, 2131297976);
            // Tapping the target hides the overlay, fires onDismiss once and clears the shared
            // listener. It then broadcasts a request to add this user's jid to favorites and logs
            // the event.
            setClickListenerById(v, 2131297092, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    v.setVisibility(View.GONE);

                    if (guideListener != null) {
                        guideListener.onDismiss();
                    }

                    guideListener = null;

                    Intent addFriendIntnet = new Intent(Events.ACTION_REQUEST_ADD_USER_TO_MY_FAVORITE_LIST);
                    addFriendIntnet.putExtra("jid", user.getJid());
                    activity.sendBroadcast(addFriendIntnet);
                    UmengUtils.markEvent(activity, "ADD_FAVORITE", new String[]{"动作"}, new String[]{"添加"});
                }
            });
            break;
        case 10086:
            int bottomIds = 2131234701;
            if (isFemale) {
                bottomIds = 2131234702;
            }
            setBackgroundById(v, 2131297978, bottomIds);

            showViewById(v, 2131300873);
            showViewById(v, 2131297978);

            // Tapping runs the same dismiss steps as the favorite case, then opens
            // SendPraiseActivity for this user with request code 111.
            setClickListenerById(v, 2131300873, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    v.setVisibility(View.GONE);

                    if (guideListener != null) {
                        guideListener.onDismiss();
                    }

                    guideListener = null;
                    try {
                        // Wrapped because NewFriendInfo.instance is a static field; any exception,
                        // such as from a null instance, is printed and skipped.
                        NewFriendInfo.instance.doMenuClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(activity, SendPraiseActivity.class);
                    intent.putExtra("user", user);
                    activity.startMyActivityForResult(intent, 111);

                }
            });
            break;

        default:
            return;
        }

        // A touch on the overlay outside its clickable targets dismisses it and consumes the event
        // by returning true, so the touch does not reach the views beneath.
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setVisibility(View.GONE);
                if (guideListener != null) {
                    guideListener.onDismiss();
                }

                guideListener = null;
                try {
                    NewFriendInfo.instance.doMenuClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // Called once before attaching, as in the dismiss paths.
        try {
            NewFriendInfo.instance.doMenuClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Added over the whole content area, on top of the existing views.
        activity.addContentView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Only the newest overlay is tracked; earlier ones stay attached.
        guideView = v;
        // onShow goes straight to the caller's listener, which may be null.
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * findViewById returns null for an id missing from this layout. The resulting exception is
     * printed and ignored, as in the two helpers below.
     */
    private void showViewById(View v, int id) {
        try {
            v.findViewById(id).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBackgroundById(View v, int id, int resId) {
        try {
            v.findViewById(id).setBackgroundResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setClickListenerById(View v, int id, View.OnClickListener listener) {
        try {
            v.findViewById(id).setOnClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提示弹窗
     * 
     * @param activity
     * @param type
     *            提示类型
     * @param msg
     *            提示内容
     * @param extra
     *            附加数据，称号提示时为等级
     * @return true
     */
    public static boolean showTimeGiftDialog(final BaseActivity activity, final TipsType type, String msg,
            final Object extra) {

        // Only one dialog is kept, so an earlier one is dismissed first.
        if (mSendGiftDialog != null) {
            mSendGiftDialog.dismissDialog();
            mSendGiftDialog = null;
        }

        // Created non-cancelable and kept that way while the buttons are set; it is made
        // cancelable just before showing.
        mSendGiftDialog = AlertDialogCreator.createTwoButtonNormalDialog(activity, false);

        String title = activity.getString(2131624660);
        final String btnLeft;
        String btnRight;
        mSendGiftDialog.setCancelable(false);
        // Gift gets a left button only, since its right label is null; unmatched types get no
        // labels.
        switch (type) {
        case AL_TIPS_TYPE_GIFT:
            btnLeft = activity.getString(2131624510);
            btnRight = null;
            break;
        case AL_TIPS_TYPE_PLAZA:
            btnLeft = activity.getString(2131628215);
            btnRight = activity.getString(2131628203);
            break;
        case AL_TIPS_TYPE_SUBSCRIBER:
            btnLeft = activity.getString(2131628212);
            btnRight = activity.getString(2131628203);
            break;
        case AL_TIPS_TYPE_TITLE:
            btnLeft = activity.getString(2131628205);
            btnRight = activity.getString(2131628203);
            break;
        case AL_TIPS_TYPE_V_AUTH:
            btnLeft = activity.getString(2131628211);
            btnRight = activity.getString(2131628203);
            break;
        case AL_TIPS_TYPE_VIP:
            btnLeft = activity.getString(2131628208);
            btnRight = activity.getString(2131628203);
            break;
        default:
            btnLeft = null;
            btnRight = null;
            break;
        }

        mSendGiftDialog.setLeftButtonName(btnLeft);
        mSendGiftDialog.setRightButtonName(btnRight);

        mSendGiftDialog.setTitle(title);
        mSendGiftDialog.setMessage(msg);

        // The left button dismisses the dialog, then acts on the type: plaza opens the posting
        // page, and subscriber opens the subscription purchase and logs the click. Title opens the
        // play page for the level, v-auth opens verification, and VIP opens the VIP purchase with
        // "1". Gift only closes.
        mSendGiftDialog.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {

                mSendGiftDialog.dismissDialog();
                switch (type) {
                case AL_TIPS_TYPE_GIFT:
                    break;
                case AL_TIPS_TYPE_PLAZA:
                    Intent intent = new Intent(activity, PlazaSendActivity.class);
                    activity.startMyActivity(intent);
                    break;
                case AL_TIPS_TYPE_SUBSCRIBER:
                    ActivityForwardUtils.forwordSubPropsBuyPropActivity(activity);
                    UmengUtils.markEvent(activity, "FRIEND_INFO_CLICK_TRY_TO_SUBSCRIBE", null, null);
                    break;
                case AL_TIPS_TYPE_TITLE:

                    // extra must be an Integer level; when it is null, navigation is skipped. The
                    // level mapping matches showTipDialog, e.g. level 5 gives type 9.
                    if (extra != null) {
                        int levelCount = (Integer) extra;
                        int requestType = 6;
                        if (levelCount < 10) {
                            requestType = 9;
                        } else if (levelCount >= 10 && levelCount < 20) {
                            requestType = 6;
                        } else if (levelCount >= 20 && levelCount < 30) {
                            requestType = 7;
                        } else if (levelCount >= 30 && levelCount < 40) {
                            requestType = 8;
                        }

                        WebViewManager.getInstance().gotoPlayMeachActivity(activity, requestType);
                    }

                    break;
                case AL_TIPS_TYPE_V_AUTH:
                    Intent intentVauth = new Intent(activity, NewVauthActivity.class);
                    activity.startMyActivity(intentVauth);

                    break;
                case AL_TIPS_TYPE_VIP:
                    ActivityForwardUtils.forwordVipPropsBuyPropActivity(activity, "1");
                    break;
                }
            }
        });

        // For every type, the right button only dismisses the dialog.
        mSendGiftDialog.setRightKeyListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                mSendGiftDialog.dismissDialog();
                switch (type) {
                case AL_TIPS_TYPE_GIFT:
                    break;
                case AL_TIPS_TYPE_PLAZA:

                    break;
                case AL_TIPS_TYPE_SUBSCRIBER:
                    break;
                case AL_TIPS_TYPE_TITLE:

                    break;
                case AL_TIPS_TYPE_V_AUTH:

                    break;
                case AL_TIPS_TYPE_VIP:

                    break;
                }
            }
        });

        mSendGiftDialog.setCancelable(true);
        mSendGiftDialog.showDialog();
        // Always returns true.
        return true;
    }

    /**
     * 显示新手引导提示弹窗，每个tag只显示一次
     * 
     * @param tag
     *            记录是否已显示的设置项
     * @param title
     * @param msg
     * @param imgId
     *            弹窗图片
     * @param playType
     *            点击右键时打开的玩法页面类型
     */
    public static void showGuildDialoge(String tag, final BaseActivity activity, String title, String msg,
            int imgId,
            final int playType) {
        // The tag defaults to true, meaning not yet shown. After showing it is stored as false, so
        // the dialog appears once per tag.
        if (App.settings.getBoolean(tag, true)) {
            final AlertDialogCreator dialog = AlertDialogCreator.createGuildDialoge(activity, false, title, msg, imgId);
            dialog.setRightKeyListener(new AlOnClickListener() {

                @Override
                public void onClick() {
                    // Opens the play page of the given int type.
                    WebViewManager.getInstance().gotoPlayMeachActivity(activity, playType);
                }
            });
            dialog.showDialog();

            // The flag is written after showDialog, and the activity's loading progress is
            // dismissed only when a dialog was actually shown.
            App.settings.edit().putBoolean(tag, false).commit();
            activity.dismissLoadingProgress();
        }
    }

    /**
     * Same flow as the int overload, but the right button opens the play page by a string type.
     */
    public static void showGuildDialoge(String tag, final BaseActivity activity, String title, String msg,
            int imgId,
            final String playUrlType) {
        if (App.settings.getBoolean(tag, true)) {
            final AlertDialogCreator dialog = AlertDialogCreator.createGuildDialoge(activity, false, title, msg, imgId);
            dialog.setRightKeyListener(new AlOnClickListener() {

                @Override
                public void onClick() {
                    WebViewManager.getInstance().gotoPlayMeachActivity(activity, playUrlType);
                }
            });
            dialog.showDialog();

            App.settings.edit().putBoolean(tag, false).commit();
            activity.dismissLoadingProgress();
        }
    }

    /**
     * Hides the latest overlay without removing it, and neither calls onDismiss nor clears
     * guideListener.
     */
    public void dismissGuide() {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }

}

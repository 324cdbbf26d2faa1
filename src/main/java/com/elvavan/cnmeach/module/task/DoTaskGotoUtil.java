package com.elvavan.cnmeach.module.task;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.animation.AnimationUtils;
import com.elvavan.cnmeach.common.util.share.ShareDialog;
import com.elvavan.cnmeach.common.util.share.ShareParamsFactory;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.gameinteractiveapp.GameIntent;
import com.elvavan.cnmeach.module.halloffame.HallOfFameActivity;
import com.elvavan.cnmeach.module.meet.XieHouActivity;
import com.elvavan.cnmeach.module.organization.OrganizationActivity;
import com.elvavan.cnmeach.module.personalinfo.EmailBind;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.PersonalInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.piazza.PlazaSendActivity;
import com.elvavan.cnmeach.module.protect.MyProtectActivity;
import com.elvavan.cnmeach.module.throwball.ThrowBallMapActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.module.xazu.MasterAndApprenticeActivity;
import com.elvavan.cnmeach.R;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareParams;
import com.talrera.common.share.core.WechatShare;

import de.greenrobot.event.EventBus;

import java.util.Map;

import net.dalrira.WebPageConfig;

public class DoTaskGotoUtil {
    /**
     * Stored in type on posted events to tell which of home, friends or messages was requested.
     */
    public static final int goto_home = 0X1;
    public static final int goto_friend = 0X2;
    public static final int goto_message = 0X3;

    public int type;

    public static void gotoTask(BaseActivity mActivity, String action, String... others) {
        // Parsed once up front; an action without "?" gives an empty map, which several branches
        // treat as "no options".
        Map<String, String> map = CRequest.URLRequest(action);
        if (action.contains("app://task_meetbychance")) {// 偶遇
            mActivity.startActivity(new Intent(mActivity, XieHouActivity.class));
        } else if (action.contains("app://task_homepage")) {// 首页
            if (map.size() == 0) {
                DoTaskGotoUtil doTask = new DoTaskGotoUtil();
                doTask.type = goto_home;
                EventBus.getDefault().post(doTask);
                mActivity.finish();
            }
        } else if (action.contains("app://task_mainpage?mine=1")) {// 资料
            Intent personalInfo = new Intent(mActivity, NewFriendInfo.class);
            personalInfo.putExtra("user", App.myVcard);
            mActivity.startActivity(personalInfo);
        } else if (action.contains("app://jump_dollpage")) {
            AppUtils.gotoH5wawaji(mActivity);
        } else if (action.contains("app://task_square")) {
            if (map.size() == 0) {// 广场
                // App.isLoginPlaza is cleared only when the plaza type actually changes; the
                // sub-branches below repeat this with type 0 or 1.
                if (PlazaFragment.SHOW_TYPE != 0) {
                    PlazaFragment.SHOW_TYPE = 0;
                    App.isLoginPlaza = false;
                }
                mActivity.gotoPlaza();
            } else {
                // With parameters, action=sendmsg opens the plaza and the send screen on top,
                // passing the jid when set. type=team is matched on the raw string, so it must
                // directly follow "?". It switches to type 1 and sets isClickHourse.
                // action=sendmagicmsg only opens the plaza; any other query does nothing.
                if (map.get("action") != null && map.get("action").equals("sendmsg")) {// 发广场消息
                    if (PlazaFragment.SHOW_TYPE != 0) {
                        PlazaFragment.SHOW_TYPE = 0;
                        App.isLoginPlaza = false;
                    }
                    mActivity.gotoPlaza();

                    Intent intent = new Intent(mActivity, PlazaSendActivity.class);
                    User user = App.myVcard;
                    if (user.getJid() != null) {
                        intent.putExtra("jid", user.getJid());
                    }
                    mActivity.startMyActivity(intent);
                } else if (action.contains("app://task_square?type=team")) {// 组队房
                    if (PlazaFragment.SHOW_TYPE != 1) {
                        PlazaFragment.SHOW_TYPE = 1;
                        App.isLoginPlaza = false;
                    }
                    PlazaFragment.isClickHourse = true;
                    mActivity.gotoPlaza();
                } else if ("sendmagicmsg".equals(map.get("action"))) {// 发广场表情
                    if (PlazaFragment.SHOW_TYPE != 0) {
                        PlazaFragment.SHOW_TYPE = 0;
                        App.isLoginPlaza = false;
                    }
                    mActivity.gotoPlaza();
                }
            }
        } else if (action.contains("app://task_throwball")) {
            mActivity.startActivity(new Intent(mActivity, ThrowBallMapActivity.class));
        } else if (action.contains("app://task_friendslist")) {// 好友
            DoTaskGotoUtil doTask = new DoTaskGotoUtil();
            doTask.type = goto_friend;
            EventBus.getDefault().post(doTask);
            mActivity.finish();
        } else if (action.contains("app://down")) {
            // Reads others[0], so this branch and the share and rating branches need at least one
            // extra argument; with none the array access throws.
            ShareDialog.createSharePopupWindow(2, mActivity, App.SHARE_IMAGE_SAVE_PATH, null, others[0]);
        } else if (action.contains("app://alert")) {
            // Shows the msg query value as it stands, without URL-decoding.
            Toast.makeText(mActivity, map.get("msg"), Toast.LENGTH_SHORT).show();
        } else if (action.contains("app://task_share")) {
            if (map.size() == 0) {// 分享弹窗
                ShareDialog.createSharePopupWindow(2, mActivity, App.SHARE_IMAGE_SAVE_PATH, null, others[0]);
            } else {
                // Each platform branch stores others[0] in App.mTaskingId before handing off to
                // ShareManager. Weibo text carries the site URL after a space, while WeChat and QQ
                // pass it through setSiteUrl; an unknown type does nothing.
                if ("wechat".equals(map.get("type"))) {//分享到微信
                    App.mTaskingId = others[0];
                    String content = ShareParamsFactory.getContentText(mActivity, 2, null);
                    String desc = ShareParamsFactory.getWechatDescription(mActivity);
                    ShareParams sp = new ShareParams();
                    sp.setTitle(content);
                    sp.setText(desc);
                    sp.setSiteUrl(ShareParamsFactory.getDuimainSiteUrl(2));
                    sp.setFlag(0);
                    // The image sent is the app's launcher icon, converted to a byte array.
                    sp.setImageData(WechatShare.bmpToByteArray(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher), true));
                    ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, mActivity, sp);
                } else if ("sinaweibo".equals(map.get("type"))) {//分享到微博
                    App.mTaskingId = others[0];
                    String content = ShareParamsFactory.getContentText(mActivity, 2, null) + " " + ShareParamsFactory.getDuimainSiteUrl(2);
                    ShareParams sp = new ShareParams();
                    sp.setText(content);
                    sp.setImageUrl(ShareParamsFactory.getShareImageUrl());
                    ShareManager.getInstance().share(ShareManager.SharePlatform.sinaweibo, mActivity, sp);
                }else if ("qq".equals(map.get("type"))){//分享到qq
                    App.mTaskingId = others[0];
                    String content = ShareParamsFactory.getContentText(mActivity, 2, null);
                    ShareParams sp = new ShareParams();
                    sp.setTitle(ShareParamsFactory.getTitle(mActivity));
                    sp.setText(content);
                    sp.setSiteUrl(ShareParamsFactory.getDuimainSiteUrl(2));
                    sp.setImageUrl(ShareParamsFactory.getShareImageUrl());
                    // The QQ case shares to the qzone platform.
                    ShareManager.getInstance().share(ShareManager.SharePlatform.qzone, mActivity, sp);
                }
            }
        } else if (action.contains("app://task_niceapppraise")) {
            AndroidUtils.rateApplication(mActivity);
            // The task id is written to both App.mTaskingId and the activity's mMissionId before
            // message 0 is sent to baseTaskCompleteHandler.
            App.mTaskingId = others[0];
            mActivity.mMissionId = others[0];
            mActivity.baseTaskCompleteHandler.sendEmptyMessage(0);
        } else if (action.contains("app://task_protectlist?mine=1")) {// 保镖
            Intent intent = new Intent(mActivity, MyProtectActivity.class);
            intent.putExtra("u", App.myVcard);
            intent.putExtra("isShowProtectOther", true);
            mActivity.startActivity(intent);

        } else if (action.contains("app://task_charge")) {// 钱包
            mActivity.startActivityNoClearTop(new Intent(mActivity, MyWallet.class));
        } else if (action.contains("app://task_editprofile")) {// 编辑资料
            mActivity.startActivity(new Intent(mActivity, PersonalInfo.class));
        } else if (action.contains("app://task_album")) {// 相册
            Intent intent = new Intent(mActivity, PhotoActivity.class);
            intent.putExtra("isMyIcon", true);
            mActivity.startMyActivity(intent);
        } else if (action.contains("app://task_messagelist")) {// 消息
            // Unlike the home and friends branches, this one finishes the activity before posting
            // the event.
            mActivity.finish();
            DoTaskGotoUtil doTask = new DoTaskGotoUtil();
            doTask.type = goto_message;
            EventBus.getDefault().post(doTask);
        }else if (action.contains("app://task_bindemail")) {// 绑定邮箱
        	AnimationUtils.stopAnimation();
        	Intent intent = new Intent(mActivity, EmailBind.class);
    		intent.putExtra("emialbind", 0);
    		mActivity.startMyActivity(intent);
        } else if (action.contains("app://task_teacherandstudents")) {// 师徒
            mActivity.startMyActivity(new Intent(mActivity, MasterAndApprenticeActivity.class));
        } else if (action.contains("app://task_team?mine=1")) {// 躁队
            mActivity.startMyActivity(new Intent(mActivity, OrganizationActivity.class));
        } else if (action.contains("app://task_halloffame")) {// 排行榜
            mActivity.startMyActivity(new Intent(mActivity, HallOfFameActivity.class));
        } else if (action.contains("app://task_clientplay?index=")) {
            Intent intent = new Intent();
            WebPageConfig config = new WebPageConfig();
            config.setTitle(mActivity.getString(R.string.text_personal_info_income_method));
            config.setUrl(App.mVersionConfig.MEACH_INFO + "?lan=" + App.getCurrentLanguage());
            intent.setClass(mActivity, WebViewActivity.class);
            intent.putExtra("config", config);
            mActivity.startMyActivity(intent);
        } else if (action.contains("app://game_center?")) {
            // Wraps the launch intent of a separately installed package. roomId and gameId come
            // straight from the query and are null when absent; a roomId of "myself" also sets
            // to_my_room.
            GameIntent intent = new GameIntent(mActivity.getPackageManager().getLaunchIntentForPackage("com.looveen.game.plugin"));
            intent.putExtra("roomid", map.get("roomId"));// 房间id
            intent.putExtra("gameid", map.get("gameId"));// 游戏Id
            intent.putExtra("normal", false);// 是否正常进入
            if ("myself".equals(map.get("roomId"))) {
                intent.putExtra("to_my_room", true);// 回到自己房间
            }
            mActivity.startActivity(intent);
        } else {
            if (!(action.startsWith("http://") || action.startsWith("https://"))) {
                action = "http://" + action;
            }
            Intent intent = new Intent();
            WebPageConfig config = new WebPageConfig();
            config.setUrl(action);
            intent.setClass(mActivity, WebViewActivity.class);
            intent.putExtra("config", config);
            mActivity.startMyActivity(intent);
        }
    }
}

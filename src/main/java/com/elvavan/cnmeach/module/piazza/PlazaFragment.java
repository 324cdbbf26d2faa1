/*
 * Shows one of three tweet feeds that TalreraService holds and keeps that list current. Every
 * service callback posts showTweets to the UI thread, and showTweets hands the adapter a fresh
 * copy of the vector SHOW_TYPE selects. doFirstRun is the entry point once init has run: it
 * registers for callbacks, logs in to the chosen plaza, asks for the next page and uses up the
 * one-shot flags. Rows report taps as Handler messages whose what code picks the action. init
 * registers a broadcast receiver and EventBus, while destroy and onDestroy undo them.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.audio.play.ALAudioPlayTask;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.common.view.PlazaSweetListItem;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.wallet.MyWallet;

import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;
import de.greenrobot.event.EventBus;

import net.dalrira.CheckRedPacketDetaiBean;
import net.dalrira.GoldEgg;
import net.dalrira.Organization;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The Plaza tab of MainActivity. SHOW_TYPE picks the feed: 0 the plaza (TalreraService.tweets), 1 my
 * organization's plaza (org_tweets), 2 the plaza of the organization being viewed (view_org_tweets,
 * viewOrgId / viewOrg). Rows are PlazaSweetListItem; they report taps to this fragment's handler. One
 * voice tweet plays at a time through the static audio task, which the rows read back through
 * curTweet, curTweetItem, audioTime and isPlaying / isPause / isDownloading.
 */
public class PlazaFragment extends BaseFragment implements TalreraService.PlazaCallBack,
        PlazaFragmentAudioCallbackManager.PlazaFragmentAudioCallback {

    /**
     * Lets the host show or hide its bottom bar. init calls showButtom once, and only if
     * setmInvokeMainButtom was called before init.
     */
    public interface InvokeMainButtom {
        void showButtom();

        void hideButtom();
    }

    /**
     * Read by doFirstRun, onRefresh, openSendActivity, showTweets and the red packet dialog.
     * Within this class, only switchShowType and clearViewOrgTrace write it.
     */
    public static int SHOW_TYPE = 0;
    public static String viewOrgId;
    public static Organization viewOrg;
    /** Organization id the flower senders of the shown feed belong to: empty for the plaza. */
    public static String allOrgId = "";
    /**
     * The tweet whose voice the audio task holds. playTweetAudio compares its audio URL with the
     * tapped tweet's to choose between pause/resume and a fresh start.
     */
    public static Tweet curTweet;
    public static PlazaSweetListItem curTweetItem;
    public static Tweet temClickTweet;
    /**
     * A row hands it over with message 22. It is dismissed when the flower-send result broadcast
     * arrives, whatever the result code.
     */
    public static PopupWindow flowerPopupWindow;
    /**
     * Text the current row shows. When playback starts it is the tweet's full length; after that
     * it follows the progress the audio callback reports.
     */
    public static String audioTime = "";
    /** Set before gotoPlaza: open the organization's game dialog on arrival. */
    public static boolean isClickHourse = false;
    /** Set before gotoPlaza: open the posting screen on arrival. */
    public static boolean isClickFayian = false;

    /**
     * Static so that only one voice plays across all rows. It is null until the first play and
     * again after clearAudioEnv.
     */
    private static ALAudioPlayTask audioPlayTask;

    private InvokeMainButtom mInvokeMainButtom;
    private ListView tweetListView;
    private TextView emptyText;
    private TextView allTab;
    private TextView orgTab;
    private PlazaTweetAdapter tweetAdapter;
    /**
     * True between init and destroy. setShowPlaza only starts the feed while it is set, and
     * destroy only unregisters the receiver while it is set.
     */
    private boolean inited = false;
    /**
     * Whether the tab is visible; onUpdateRequest reloads the feed only while this is true.
     */
    private boolean showPlaza = false;
    private boolean clickOpen = false;
    private boolean nightMode = false;

    /**
     * Each state query returns false while no task exists, so rows can ask before any voice has
     * been played.
     */
    public static boolean isPlaying() {
        return audioPlayTask != null && audioPlayTask.isPlaying();
    }

    public static boolean isPause() {
        return audioPlayTask != null && audioPlayTask.isPause();
    }

    public static boolean isDownloading() {
        return audioPlayTask != null && audioPlayTask.isDownloading();
    }

    /**
     * Stops the task but keeps it, along with curTweet; only clearAudioEnv drops both.
     */
    public static void stopPlazaAudioPlay() {
        if (audioPlayTask != null) {
            audioPlayTask.stop();
        }
    }

    /** On logout: stops the voice and forgets which tweet it belonged to. */
    public static void clearAudioEnv() {
        // Stops the task first, because once the reference is nulled it can no longer be reached
        // to stop it.
        stopPlazaAudioPlay();
        audioPlayTask = null;
        curTweet = null;
        curTweetItem = null;
        audioTime = "";
    }

    public void setmInvokeMainButtom(InvokeMainButtom invokeMainButtom) {
        this.mInvokeMainButtom = invokeMainButtom;
    }

    public boolean isInited() {
        return inited;
    }

    public void setClickOpen(boolean clickOpen) {
        this.clickOpen = clickOpen;
    }

    public void setShowPlaza(boolean showPlaza) {
        this.showPlaza = showPlaza;
        // Showing the tab before init only records the flag. The feed loads on a later
        // setShowPlaza(true) or onUpdateRequest.
        if (showPlaza && inited) {
            doFirstRun();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.plaza_fragment, container, false);
        mActivity = (TitleBarActivity) getActivity();
        mainActivity = (MainActivity) getActivity();
        // initUI has to come first. setListener uses the tabs it finds, and once init sets inited,
        // a setShowPlaza call reaches showTweets, which needs the adapter.
        initUI();
        init();
        setListener();
        return rootView;
    }

    @Override
    public void initUI() {
        tweetListView = (ListView) findViewById(R.id.plaza_list);
        emptyText = (TextView) findViewById(R.id.plaza_empty);
        allTab = (TextView) findViewById(R.id.plaza_tab_all);
        orgTab = (TextView) findViewById(R.id.plaza_tab_org);
        // The rows get plazaHandler, so their taps come back as messages to this fragment.
        tweetAdapter = new PlazaTweetAdapter(mActivity, plazaHandler);
        tweetAdapter.setDataSet(new Vector<Tweet>());
        tweetListView.setAdapter(tweetAdapter);
        tweetListView.setEmptyView(emptyText);
    }

    @Override
    public void init() {
        if (TalreraService.instance != null) {
            // The service may not be running yet; doFirstRun registers again once it is.
            TalreraService.instance.addPlazaCallBacks(this);
        }
        PlazaFragmentAudioCallbackManager.addListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.ACTION_PLAZA_PUBLISH);
        filter.addAction(Events.NOTIFY_UI_PLAZA_SEND_FLOWER_SUCCESS);
        mActivity.registerReceiver(plazaReceiver, filter);
        EventBus.getDefault().register(this);
        inited = true;
        if (mInvokeMainButtom != null) {
            mInvokeMainButtom.showButtom();
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.plaza_send_button).setOnClickListener(this);
        allTab.setOnClickListener(this);
        orgTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.plaza_send_button) {
            openSendActivity();
        } else if (id == R.id.plaza_tab_all) {
            // The org tab always asks for SHOW_TYPE 1, and switchShowType rejects that when no
            // organization is joined.
            switchShowType(0);
        } else if (id == R.id.plaza_tab_org) {
            switchShowType(1);
        }
    }

    /**
     * Enters the feed SHOW_TYPE names: logs in to that plaza if needed, shows what the service holds
     * and asks for the next page. Runs the flags callers set before gotoPlaza.
     */
    public void doFirstRun() {
        // Without the service nothing can be requested, and the one-shot flags stay set for a
        // later call.
        if (TalreraService.instance == null) {
            return;
        }
        TalreraService.instance.addPlazaCallBacks(this);
        // null addresses the public plaza. "1" addresses both organization feeds, including the
        // viewed one (SHOW_TYPE 2).
        String group = SHOW_TYPE == 0 ? null : "1";
        allOrgId = currentOrgId();
        TalreraService.instance.requestPlaza(group);
        // Draws what the service already holds; the requested page arrives later through a
        // callback.
        showTweets();
        if (SHOW_TYPE == 2) {
            TalreraService.instance.requestSpecOrgTweet(group, viewOrgId);
        } else {
            TalreraService.instance.requestTweet(group);
        }
        // Each flag is cleared before it is acted on, so a later doFirstRun does not open the
        // screen again.
        if (isClickFayian) {
            isClickFayian = false;
            openSendActivity();
        }
        if (isClickHourse) {
            isClickHourse = false;
            new PlazaOrgGameDialog(mActivity).show();
        }
        clickOpen = false;
    }

    private String currentOrgId() {
        // Returns empty for the plaza, and also for type 1 without an organization or type 2
        // without viewOrgId.
        if (SHOW_TYPE == 1 && TalreraService.instance.myOrganization != null) {
            return TalreraService.instance.myOrganization.getId();
        } else if (SHOW_TYPE == 2 && viewOrgId != null) {
            return viewOrgId;
        }
        return "";
    }

    private void switchShowType(int type) {
        // Checked before leaving the viewed organization, so a rejected switch keeps the current
        // feed and SHOW_TYPE.
        if (type == 1 && (TalreraService.instance == null || TalreraService.instance.myOrganization == null)) {
            onOrganizationIsNull();
            return;
        }
        // Leaving the viewed organization tells the server and empties its cached tweets.
        // clearViewOrgTrace sets SHOW_TYPE to 1, and the next line then overwrites it with the
        // target type.
        if (SHOW_TYPE == 2 && type != 2) {
            clearViewOrgTrace(true);
        }
        SHOW_TYPE = type;
        doFirstRun();
    }

    private void openSendActivity() {
        Intent intent = new Intent(mActivity, PlazaSendActivity.class);
        // The plaza posts with no extras. The organization feeds pass the org id and whether it is
        // someone else's organization.
        if (SHOW_TYPE != 0) {
            intent.putExtra("otherOrg", SHOW_TYPE == 2);
            intent.putExtra("orgid", currentOrgId());
        }
        startMyActivity(intent);
    }

    /**
     * Returns the service's own vector. Any type other than 1 or 2 falls back to the public plaza
     * list.
     */
    private Vector<Tweet> shownTweets() {
        if (SHOW_TYPE == 1) {
            return TalreraService.org_tweets;
        } else if (SHOW_TYPE == 2) {
            return TalreraService.view_org_tweets;
        }
        return TalreraService.tweets;
    }

    private void showTweets() {
        if (tweetAdapter == null) {
            return;
        }
        // The adapter empties the vector it drops, so it is given a copy of the service's list.
        Vector<Tweet> copy = new Vector<Tweet>(shownTweets());
        tweetAdapter.setDataSet(copy);
        if (allTab != null) {
            // Both organization feeds (types 1 and 2) light the org tab.
            allTab.setSelected(SHOW_TYPE == 0);
            orgTab.setSelected(SHOW_TYPE != 0);
        }
    }

    /**
     * Callers include service callbacks, so the redraw is posted to the UI thread. Before
     * onCreateView sets mActivity, nothing is drawn.
     */
    private void showTweetsOnUi() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTweets();
                }
            });
        }
    }

    /**
     * Leaves the viewed organization's plaza; notifyServer also tells the server.
     */
    public void clearViewOrgTrace(boolean notifyServer) {
        // The server is told only when a viewed organization id exists.
        if (notifyServer && TalreraService.instance != null && !TextUtils.isEmpty(viewOrgId)) {
            TalreraService.instance.sendPlazaExitSpecOrg();
        }
        // Empties the service's shared list, so every screen that reads view_org_tweets sees it
        // empty.
        TalreraService.view_org_tweets.clear();
        if (SHOW_TYPE == 2) {
            SHOW_TYPE = 1;
        }
        showTweetsOnUi();
    }

    public void changeNightType(boolean nightMode) {
        this.nightMode = nightMode;
        if (tweetAdapter != null) {
            tweetAdapter.setNight(nightMode);
            // Redraws the rows so they pick up the night colors.
            tweetAdapter.notifyDataSetChanged();
        }
    }

    private void playTweetAudio(PlazaSweetListItem item) {
        Tweet tweet = item.mTweet;
        // A tweet without an audio URL is ignored.
        if (tweet == null || TextUtils.isEmpty(tweet.getAudioUrl())) {
            return;
        }
        // Sameness is judged by audio URL, not by object, so a tweet reloaded as a new object
        // still toggles pause and resume.
        boolean same = curTweet != null && tweet.getAudioUrl().equals(curTweet.getAudioUrl());
        if (same && audioPlayTask != null) {
            if (audioPlayTask.isPlaying()) {
                audioPlayTask.pause();
                return;
            } else if (audioPlayTask.isPause()) {
                audioPlayTask.resume();
                return;
            }
        }
        // Every other case starts again: a different tweet, or the same tweet stopped or still
        // downloading. The old task is stopped first.
        stopPlazaAudioPlay();
        curTweet = tweet;
        curTweetItem = item;
        // For example, an audio length of "12" shows formatPlazaAudioTime(12), and a non-numeric
        // length shows formatPlazaAudioTime(0).
        audioTime = ALTimeUtils.formatPlazaAudioTime(parseLen(tweet.getAudioLen()));
        // The file is addressed by the bare file id taken from the audio URL and stored under
        // App.AUDIO_PATH.
        audioPlayTask = new ALAudioPlayTask(mActivity, App.getBareFileId(tweet.getAudioUrl()), App.AUDIO_PATH,
                PlazaFragmentAudioCallbackManager.audioPlayTaskCallback);
        audioPlayTask.setCountDownRequest(true);
        audioPlayTask.Play();
    }

    /**
     * Null or non-numeric lengths become 0 instead of throwing: "7" gives 7, and "abc" or null
     * gives 0.
     */
    private static long parseLen(String len) {
        try {
            return Long.parseLong(len);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The info screen receives a User with only the jid set.
     */
    private void openUserInfo(String jid) {
        User user = new User();
        user.setJid(jid);
        Intent intent = new Intent(mActivity, NewFriendInfo.class);
        intent.putExtra("user", user);
        startMyActivity(intent);
    }

    private final Handler plazaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The what codes come from the rows: 304 plays or pauses a voice, 22 hands over the
            // flower popup, 11 opens a tweet's author, 101 opens a user by the jid extra of an
            // Intent, and 23 opens the flower senders. Any other code is ignored.
            switch (msg.what) {
                case 304:
                    playTweetAudio((PlazaSweetListItem) msg.obj);
                    break;
                case 22:
                    flowerPopupWindow = (PopupWindow) msg.obj;
                    break;
                case 11:
                    openUserInfo(((Tweet) msg.obj).getUsername());
                    break;
                case 101:
                    openUserInfo(((Intent) msg.obj).getStringExtra("jid"));
                    break;
                case 23:
                    // The flower on one's own voice tweet: who sent flowers to it (msgId, orgId).
                    Intent senders = (Intent) msg.obj;
                    senders.setClass(mActivity, PlazaSenders.class);
                    startMyActivity(senders);
                    break;
                default:
                    break;
            }
        }
    };

    /** Not enough gold: offers the wallet. */
    private void showNoGoldDialog(String message) {
        AlertDialogUtil dialog = new AlertDialogUtil(mActivity, false, false, getString(R.string.plaza_notice_title), message);
        dialog.setLeftButtonName(getString(R.string.plaza_cancel));
        // Each listener holds the dialog itself, so a click can dismiss exactly this dialog.
        dialog.setLeftKeyListener(new NoGoldCancelListener(dialog));
        dialog.setRightButtonName(getString(R.string.plaza_to_wallet));
        dialog.setRightKeyListener(new OpenWalletListener(this, dialog));
        dialog.showDialog();
    }

    private void showNoticeDialog(String message) {
        AlertDialogUtil dialog = new AlertDialogUtil(mActivity, false, false, getString(R.string.plaza_notice_title), message);
        dialog.setLeftButtonName(getString(R.string.plaza_ok));
        dialog.setLeftKeyListener(new NoticeOkListener(dialog));
        // A null right button name leaves only the OK button.
        dialog.setRightButtonName(null);
        dialog.showDialog();
    }

    private final BroadcastReceiver plazaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Events.ACTION_PLAZA_PUBLISH.equals(action)) {
                // The wallet dialog appears only for a failed publish caused by gold (isGold
                // false) while the send screen is closed. A missing isGold extra counts as true,
                // so other failures stay silent here.
                if (!intent.getBooleanExtra("isSuc", false) && !intent.getBooleanExtra("isGold", true)
                        && PlazaSendActivity.psInstance == null) {
                    showNoGoldDialog(intent.getStringExtra("errorDesc"));
                }
            } else if (Events.NOTIFY_UI_PLAZA_SEND_FLOWER_SUCCESS.equals(action)) {
                if (flowerPopupWindow != null) {
                    flowerPopupWindow.dismiss();
                }
                // A missing code counts as success (0). Codes 822 and 405 offer the wallet; any
                // other code shows its errorDesc, and only if one is present.
                int code = intent.getIntExtra("code", 0);
                if (code == 0) {
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.plaza_flower_sent));
                    // Broadcast receivers run on the main thread, so this redraw is done directly.
                    showTweets();
                } else if (code == 822 || code == 405) {
                    showNoGoldDialog(intent.getStringExtra("errorDesc"));
                } else if (!TextUtils.isEmpty(intent.getStringExtra("errorDesc"))) {
                    showNoticeDialog(intent.getStringExtra("errorDesc"));
                }
            }
        }
    };

    @Override
    public void updateXmppEvent(ALXmppEvent event) {
        showTweetsOnUi();
    }

    @Override
    public void onUpdateRequest() {
        // Service update requests reload only while the tab is visible.
        if (showPlaza) {
            doFirstRun();
        }
    }

    @Override
    public void onRefresh() {
        if (TalreraService.instance != null) {
            // Uses the same group and request choice as doFirstRun, but without the plaza login or
            // the one-shot flags.
            String group = SHOW_TYPE == 0 ? null : "1";
            if (SHOW_TYPE == 2) {
                TalreraService.instance.requestSpecOrgTweet(group, viewOrgId);
            } else {
                TalreraService.instance.requestTweet(group);
            }
        }
    }

    @Override
    public String getFragmentTag() {
        return PlazaFragment.class.getSimpleName();
    }

    @Override
    public void destroy() {
        if (TalreraService.instance != null) {
            TalreraService.instance.removePlazaCallBacks(this);
        }
        PlazaFragmentAudioCallbackManager.removeListener(this);
        // unregisterReceiver throws for a receiver that is not registered. The inited guard and
        // the catch keep a second destroy harmless.
        if (inited) {
            try {
                mActivity.unregisterReceiver(plazaReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        inited = false;
    }

    // TalreraService.PlazaCallBack: every change of a feed redraws the one shown.

    @Override
    public void onPlazaJxaTweetlist(ArrayList<Tweet> tweetList, int currentPage, boolean refresh, boolean forward) {
        showTweetsOnUi();
    }

    @Override
    public void onPlazaJxaTweetlistForOrg(ArrayList<Tweet> tweetList, int currentPage, boolean refresh, boolean forward) {
        showTweetsOnUi();
    }

    @Override
    public void onPlazaJxaViewTweetlistForOrg(ArrayList<Tweet> tweetList, int currentPage, boolean refresh, boolean forward) {
        showTweetsOnUi();
    }

    @Override
    public void onOrganizationIsNull() {
        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.plaza_no_organization));
    }

    @Override
    public void onOrganizationJoinSuccess() {
        showTweetsOnUi();
    }

    @Override
    public void onOrganizationViewIsNull() {
        // The viewed organization has disappeared. Its traces are cleared without telling the
        // server, and the feed falls back to type 1 if the viewed feed was shown.
        viewOrg = null;
        viewOrgId = null;
        clearViewOrgTrace(false);
    }

    @Override
    public void onPlazaJxaGetTweetlistFail(String jsonstr) {
        if (!TextUtils.isEmpty(jsonstr)) {
            // The text the service passes is shown as the toast as is.
            MyToastUtil.getInstance().showToastOnCenter(jsonstr);
        }
    }

    @Override
    public void onPlazaJxaNewmessageForOrg(Tweet tweet, boolean forward) {
        showTweetsOnUi();
    }

    @Override
    public void onPlazaJxaPublishForOrg(boolean result, String tmporgtid) {
        showTweetsOnUi();
    }

    @Override
    public void onPlazaJxaNewmessage(Tweet tweet, boolean forward) {
        showTweetsOnUi();
    }

    @Override
    public void onPlazaJxaPublish(boolean result, String tmptid) {
        showTweetsOnUi();
    }

    @Override
    public void onPlazaJxaHide(int tweetId) {
        showTweetsOnUi();
    }

    @Override
    public void onPlazaJxaHideForOrg(int tweetId) {
        showTweetsOnUi();
    }

    @Override
    public void onPlazaJxaExitForOrg() {
        showTweetsOnUi();
    }

    @Override
    public void onPlazaJxaExit() {
        showTweetsOnUi();
    }

    @Override
    public void onPlazaPraiseVoiceResult(int result, String voiceid, String desc) {
        // The result text, if any, is toasted before the list redraws with the new praise state.
        if (!TextUtils.isEmpty(desc)) {
            MyToastUtil.getInstance().showToastOnCenter(desc);
        }
        showTweetsOnUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The red packet a row asked about (PlazaSweetListItem.openRedPacket): shown in an
     * OpenRedPacketDialog while this feed is on screen.
     */
    public void onEventMainThread(CheckRedPacketDetaiBean detail) {
        // The loading progress is dismissed even when no dialog follows, so it does not stay up
        // after the fragment leaves the screen.
        mActivity.dismissLoadingProgress();
        if (!isResumed() || detail == null) {
            return;
        }
        OpenRedPacketDialog dialog = new OpenRedPacketDialog(mActivity);
        // The org id follows the current feed: it is empty for the plaza.
        dialog.setOrgId(currentOrgId());
        dialog.setRedPacketDetailBean(detail);
        dialog.show();
    }

    @Override
    public void onRedPacket(GoldEgg egg) {
        showTweetsOnUi();
    }

    @Override
    public void onAddOrganizationBlackList(int seqid, String jsonstr) {
        // Blacklist results reuse the fail toast: a non-empty jsonstr is shown as is.
        onPlazaJxaGetTweetlistFail(jsonstr);
    }

    @Override
    public void onOrganizationShutUp(int seqid, String jsonstr) {
        // Mute results are handled the same way as blacklist results.
        onPlazaJxaGetTweetlistFail(jsonstr);
    }

    @Override
    public void onOtherNewMessage() {
        showTweetsOnUi();
    }

    @Override
    public void onOtherNewMessageForOrg() {
        showTweetsOnUi();
    }

    @Override
    public void onOtherNewViewMessageForOrg() {
        showTweetsOnUi();
    }

    @Override
    public void onTopMessageChange() {
        showTweetsOnUi();
    }

    @Override
    public void onTopMessageChangeForOrg() {
        showTweetsOnUi();
    }

    @Override
    public void onTopMessageChangeForViewOrg() {
        showTweetsOnUi();
    }

    @Override
    public void onSendFlowerSuccess(int code, String toId, Tweet tweet) {
        showTweetsOnUi();
    }

    @Override
    public void onPlazaJxaViewExitForOrg() {
        // Leaving the viewed organization is handled the same way as that organization
        // disappearing.
        onOrganizationViewIsNull();
    }

    @Override
    public void onPlazaJxaViewNewmessageForOrg(Tweet model, boolean display_newmessage_indicator) {
        showTweetsOnUi();
    }

    @Override
    public void onPlazaJxaViewPublishForOrg(boolean result, String tmptid) {
        showTweetsOnUi();
    }

    @Override
    public void onPlazaJxaViewHideForOrg(int tweetid) {
        showTweetsOnUi();
    }

    @Override
    public void onGetInvicationResult(int result) {
    }

    @Override
    public void onGoldEgg(GoldEgg egg) {
        showTweetsOnUi();
    }

    @Override
    public void plazaMagicsAnimationEnd() {
    }

    @Override
    public void onGetHotVoiceMessageToPlaza(int maxid, int seconds, int voiceid) {
        showTweetsOnUi();
    }

    // PlazaFragmentAudioCallback: the row of the current tweet follows the voice.

    @Override
    public void onPreDownload() {
        // Audio events reach only the row that last started playback, if it still exists.
        if (curTweetItem != null) {
            curTweetItem.doDownload();
        }
    }

    @Override
    public void onUpdateProcess(int i) {
    }

    @Override
    public void onDownloadFinish(String str) {
    }

    @Override
    public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode) {
        // A failed download resets the row the same way a stopped voice does.
        onMusicStop();
    }

    @Override
    public void onMusicPlay() {
        if (curTweetItem != null) {
            curTweetItem.doMusicPlay();
        }
    }

    @Override
    public void onMusicProgressChanged(int progress) {
        // Only the shared text changes here; the row reads audioTime when it draws.
        if (audioPlayTask != null) {
            audioTime = ALTimeUtils.formatPlazaAudioTime(progress);
        }
    }

    @Override
    public void onMusicPause() {
        if (curTweetItem != null) {
            curTweetItem.doPause();
        }
    }

    @Override
    public void onMusicStop() {
        // The row update is posted to the UI thread. curTweetItem is checked again inside because
        // clearAudioEnv may null it before the post runs.
        if (curTweetItem != null && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (curTweetItem != null) {
                        curTweetItem.doStop();
                    }
                }
            });
        }
    }

    @Override
    public void onMusicError() {
        // A playback error resets the row the same way a stop does.
        onMusicStop();
    }

    /**
     * Static nested listeners take the dialog, and the fragment where needed, as explicit fields
     * instead of an implicit outer reference.
     */
    static class NoGoldCancelListener implements View.OnClickListener {
        AlertDialogUtil alertDialog;

        NoGoldCancelListener(AlertDialogUtil alertDialogUtil) {
            this.alertDialog = alertDialogUtil;
        }

        /**
         * Only closes the dialog; no other action follows this click.
         */
        @Override
        public void onClick(View v) {
            this.alertDialog.dismissDialog();
        }
    }

    static class OpenWalletListener implements View.OnClickListener {
        AlertDialogUtil alertDialog;
        PlazaFragment plazaFragment;

        OpenWalletListener(PlazaFragment plazaFragment, AlertDialogUtil alertDialogUtil) {
            this.plazaFragment = plazaFragment;
            this.alertDialog = alertDialogUtil;
        }

        @Override
        public void onClick(View v) {
            this.alertDialog.dismissDialog();
            // The dialog is closed before the wallet opens, so it is not left showing on return.
            this.plazaFragment.mActivity.startActivity(new Intent(this.plazaFragment.mActivity, MyWallet.class));
        }
    }

    static class NoticeOkListener implements View.OnClickListener {
        AlertDialogUtil alertDialog;

        NoticeOkListener(AlertDialogUtil alertDialogUtil) {
            this.alertDialog = alertDialogUtil;
        }

        /**
         * Only closes the dialog; no other action follows this click.
         */
        @Override
        public void onClick(View v) {
            this.alertDialog.dismissDialog();
        }
    }
}

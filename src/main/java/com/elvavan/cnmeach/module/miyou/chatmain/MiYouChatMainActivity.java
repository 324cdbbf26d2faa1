/*
 * Runs a one-to-one chat screen: it loads stored history, sends and receives text, voice, picture,
 * card and keep messages, and manages the mutual keep state with one contact. Data goes in through
 * getDataFromLastPage, the presenter callbacks (updateBaseInfo, showChatMessage, setKeepState,
 * sendKeepMessage) and the event-bus handler, and goes out through sendMessage, which sends over
 * IM, writes history and the session row on worker threads, and appends to the list. UI changes
 * for the input bar and bottom panels are queued as messages to MyHandler, so the what codes below
 * form one small protocol shared by click, touch and resize listeners. Voice recording hands
 * amplitude and send events to MyRecordHandler, while uploads store their result URL in picUrl or
 * voiceUrl before sendMessage reads it. getDataFromLastPage must run before init, because the
 * presenter and the first database load both use targetJid.
 */
package com.elvavan.cnmeach.module.miyou.chatmain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.EventHandler;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MediaHelper;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.Mylog;
import com.elvavan.cnmeach.common.util.NewALAudioRecorderTask;
import com.elvavan.cnmeach.common.util.PermissionUtils;
import com.elvavan.cnmeach.common.util.SPUtils;
import com.elvavan.cnmeach.common.util.SmileCallBack;
import com.elvavan.cnmeach.common.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecorder;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.MyGiftScrollLayout;
import com.elvavan.cnmeach.common.view.PageControlView;
import com.elvavan.cnmeach.common.view.ResizeLayout;
import com.elvavan.cnmeach.common.view.ResizeView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.newdialog.DialogUtils;
import com.elvavan.cnmeach.common.view.newdialog.EasyDialog;
import com.elvavan.cnmeach.module.chat.FaceAdapter;
import com.elvavan.cnmeach.module.chat.Page;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.report.ReportUserActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.voip.IMUtils;
import com.bun.miitmdid.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.lib.http.TalreraDownloadListener;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.media.MediaManager;
import com.talrera.lib.media.player.IMusicPlayerCallback;
import com.talrera.lib.media.player.IMusicPlayerEngine;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import net.dalrira.ChatAddItem;
import net.dalrira.Gifts;
import net.dalrira.MiYouMessage;
import net.dalrira.MiYouMsgListBean;
import net.welvelix.parser.iq.MiYouMiniVcardEvent;

public class MiYouChatMainActivity extends TitleBarActivity implements IMiYouChatMainView {

    /**
     * Modes for updateChatBarState: WRITE shows the text field with a mic icon, SPEAK swaps in the
     * hold-to-talk button, EDIT keeps the text field while something is typed or the emoji panel
     * is open; CLICK_VOICE_ITEM is the handler code the list adapter posts when a voice bubble is
     * tapped.
     */
    public static final int BTN_WRITE = 100;
    public static final int BTN_SPEAK = 101;
    public static final int BTN_EDIT = 102;
    public static final int CLICK_VOICE_ITEM = 111;
    public static final int ACTION_SEND_TEXT = 1;

    /**
     * what codes handled by MyHandler; SMILE_LAYOUT and SPEAK_BUTTON travel in arg1 to tell which
     * panel triggered the change.
     */
    public static final int CHANGE_UI_CHAT_ADD_LAYOUT = 40;//点击 + 加号
    public static final int CHANGE_UI_SOFT_INPUT = 41;//点击键盘
    public static final int CHANGE_UI_CHAT_MENU_LAYOUT = 42;
    public static final int CHANGE_UI_HIDE_LAYOUT = 43;
    public static final int CHANGE_UI_END_INPUT = 44;
    public static final int SMILE_LAYOUT = 401;
    public static final int SPEAK_BUTTON = 402;
    public static final int SHOW_DESK = 501;
    public static final int DIMISS_DESK = 502;

    public static final int BOTH_ARE_NOT_KEEP = 30;
    public static final int I_KEEP_HIM = 31;
    public static final int HE_KEEP_ME = 32;
    public static final int BOTH_ARE_KEEP = 33;

    /**
     * Request codes for onActivityResult; CHAT_TAKEPHOTO_RESULT has the same value as
     * ACTION_SEND_TEXT but the two live in different channels (activity results versus handler
     * messages).
     */
    public static final int CHAT_TAKEPHOTO_RESULT = 1;// 图像拍照
    public static final int CHAT_SELECTPHOTO_RESULT = 2;// 图像选取
    public static final int CHAT_APPROACHED_TERMS = 736;

    private Unbinder unbinder;
    private MiYouChatMainPresenter presenter;
    private MiYouChatMainAdapter chatAdapter;
    /**
     * Both handlers are created with the activity, so they exist before any listener can post to
     * them.
     */
    private MyHandler handler = new MyHandler(this);
    private MyRecordHandler recordHandler = new MyRecordHandler(this);

    private File audioDir;// 录音文件保存路径
    private PopupWindow recordPopup = null;// 弹窗
    private View recordPopupView;
    private LayoutInflater inflater;
    private LinearLayout recordNormalLayout;
    private LinearLayout recordCancelLayout;
    private LinearLayout recordTooShortLayout;
    private ProgressBar volumeProgress;
    /**
     * Recreated on every press of the speak button by startAacRecord; the release handling reads
     * its output file to decide whether to upload.
     */
    private NewALAudioRecorderTask audioRecorderTask;

    private LinearLayout dotsLayout;

    /**
     * Defaults are empty strings so the TextUtils comparisons in updateBaseInfo and
     * outShowOnChatWin never see null when the intent bean lacks a field.
     */
    private String targetJid = "";
    private String nickName = "";
    private String keepHe = "";
    private String keepMe = "";
    public MiYouMsgListBean bean;
    private String fromNick;
    private String fromAvatar;
    private String avatarUrl = "";

    private String giftId;
    private String sex;
    private int keepState = BOTH_ARE_NOT_KEEP;

    /**
     * Reassigned to chatAdapter.getData() after appends, so its size tracks the list the adapter
     * shows; scroll-to-bottom and the first-message check in saveChatItem read it.
     */
    private List<MiYouMessage> messageList = new ArrayList<>();
    private String picUrl = "";
    private String voiceUrl = "";
    private String messageText = "";

    /**
     * softInputShown is set by the resize listener; addLayoutVisible and isEditEmoji record which
     * bottom panel is open so a second tap on the same icon closes it.
     */
    private boolean softInputShown = false;
    private boolean addLayoutVisible = false;
    public boolean isEditEmoji = false;

    private int menuPageIndex = 0;
    private boolean menuOpen = false;

    /**
     * Set from the vcard's send_gift flag or after a successful gift, then passed to the presenter
     * when a card bubble is tapped.
     */
    private boolean sendGiftFlag = false;//是否可以发礼物
    /**
     * Paging for history: selectNum is the offset of the next page and becomes the count already
     * shown, e.g. after the first load of 15 the next request uses offset 15.
     */
    private int pageSize = 15;
    public int selectNum = 0;
    public static final int STATE_IDLE = 0;//播放结束
    public static final int STATE_PREPARING = 1;//加载中
    public static final int STATE_PLAYING = 2;//开始播放
    public static final int STATE_PAUSE = 3;//暂停播放
    /**
     * Static, so the current playback state is shared across instances; startMusic sets it to
     * STATE_PLAYING.
     */
    public static int mPlayState = STATE_IDLE;
    public ImageView iv_voice_play;
    public static MiYouChatMainActivity instance;
    private int voiceDuration;
    private IMusicPlayerEngine musicPlayer;
    private AnimationDrawable voiceAnimation;

    /**
     * Filled by initAddItems with one item per entry of addTextIds and addIconIds, so the two
     * arrays must stay the same length and in matching order.
     */
    private List<ChatAddItem> addItems = new ArrayList<>();
    private int[] addIconIds = {R.drawable.icon_chat_menu_addgift, R.drawable.icon_chat_menu_mycard,
            R.drawable.icon_chat_menu_pic, R.drawable.icon_chat_menu_contribution};
    private int[] addTextIds = {R.string.title_chat_add_gift, R.string.title_privilege_by_bless_gift, R.string.title_chat_add_pic,
            R.string.title_chat_add_contribution};

    @BindView(2131302773)
    TextView tv_nick_textview;
    @BindView(2131301252)
    ImageButton right_image;
    @BindView(2131303244)
    ImageButton view_back;
    @BindView(R.id.speakFramelayout)
    FrameLayout speakFramelayout;

    @BindView(2131298990)
    ImageView ivRedDot;

    @BindView(R.id.btnGame)
    AutoBgButton btnGame;

    ViewPager facePager;
    PageControlView facePageControl;
    ScrollIndicatorView faceIndicator;

    FaceAdapter faceAdapter;
    /**
     * Maps an emoji tab index to the pager page where that tab's faces begin; the pager listener
     * uses it to pick the tab for a page.
     */
    LinkedHashMap<Integer, Integer> faceStartPositions;

    private SmileLayoutInitUtil smileLayoutUtil;

    @BindView(2131296694)
    Button btnFunction;

    /**
     * Receives the result of a gift request sent from showSendGiftDialog and always hides the
     * loading progress first, whatever the outcome.
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            dismissLoadingProgress();
            if (TextUtils.equals(intentAction, Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS)) {
                // Bumps a local click counter kept in the app settings, then opens the contact's
                // profile and allows further gifting.
                App.settings.edit().putInt("class_dm_miyou_songlikanzhuye", App.settings.getInt("class_dm_miyou_songlikanzhuye", 0) + 1).commit();
                goHisHomePage(targetJid);
                sendGiftFlag = true;
            } else if (TextUtils.equals(intentAction, Events.NOTIFY_UI_GIVE_GIFTS_FAIL)) {
                // Failure feedback is shown only while this screen is on top, so a failure
                // arriving after the user left does not pop a toast or dialog elsewhere.
                if (!ActivityManager.getActivityManager().isActivityOnTop(MiYouChatMainActivity.class.getSimpleName()))
                    return;
                // A missing code reads as 0 and shows nothing; codes 405, 601, 602 and 822 open
                // the balance dialog, the listed codes get their own text, and anything else shows
                // the unknown-error text with the code appended.
                int code = intent.getIntExtra("code", 0);
                if (code != 0) {
                    if (code == 404) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.online_plaza_no_friends) + code);
                    } else if (code == 405) {
                        showBalanceShortDialog(code);
                    } else if (code == 406) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.me_u_in_black_list) + code);
                    } else if (code == 407) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.you_in_black_list) + code);
                    } else if (code == 821) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.you_cannot_add_yourself) + code);
                    } else if (code == 601) {
                        showBalanceShortDialog(code);
                    } else if (code == 602) {
                        showBalanceShortDialog(code);
                    } else if (code == 608) {
                        MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.dont_find_usernick) + code);
                    } else if (code == 816) {
                        MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.group_connection_not_exsit));
                    } else if (code == 600) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.empty_result));
                    } else if (code == 800) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.register_name_exists));
                    } else if (code == 801) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.exceed_max_fee));
                    } else if (code == 802) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.lack_of_caibi));
                    } else if (code == 805) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.err_security_code));
                    } else if (code == 806) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.sms_notinlist));
                    } else if (code == 808) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.err_system_request));
                    } else if (code == 810) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.isnot_logined));
                    } else if (code == 812) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.err_user_type_not_support));
                    } else if (code == 814) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.err_security));
                    } else if (code == 816) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.err_verify_code_timeout));
                    } else if (code == 822) {
                        showBalanceShortDialog(code);
                    } else if (code == 629) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.contacts_num_limit));
                    } else if (code == 620) {
                        MyToastUtil.getInstance().showToastOnCenter(MiYouChatMainActivity.this.getResources().getString(R.string.viod_et_nvtouxiantiao));
                    } else if (code == 621) {
                        MyToastUtil.getInstance().showToastOnCenter(MiYouChatMainActivity.this.getResources().getString(R.string.viod_et_nvtouxiantiao));
                    } else if (code == 622) {
                        MyToastUtil.getInstance().showToastOnCenter(MiYouChatMainActivity.this.getResources().getString(R.string.et_nvqipaoquanbudongtond));
                    } else {
                        MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.err_unknown) + code);
                    }
                }
            }
        }
    };

    /**
     * Price of the gift last chosen in showSendGiftDialog, kept as text; getGoiddifference parses
     * it only when it is all digits.
     */
    private String giftPrice = "0";


    /**
     * 按住说话的监听
     */
    boolean recordWillSend = false;
    /**
     * Read by the release and max-duration paths; when true they skip the duration check and
     * upload.
     */
    boolean recordAborted = false;
    private long recordStartTime = 0;
    private long recordEndTime = 0;
    /**
     * Hold-to-talk gesture: press starts recording and shows the popup, moving above the button's
     * top edge switches to cancel, release stops and either shows the too-short notice or uploads.
     * It returns false, so the event is not consumed and the button still gets it.
     */
    private View.OnTouchListener speakTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Each press starts a fresh recording and popup; recordWillSend starts true and is
            // cleared only by dragging out or by the popup no longer showing at release.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                recordWillSend = true;
                recordStartTime = System.currentTimeMillis();
                showRecordPopWindow();
                PlazaFragment.stopPlazaAudioPlay();
                // Without mounted external storage the toast is shown and recording never starts;
                // the popup created just above is still on screen.
                boolean sdCardExist = Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);// 判断SD卡是否存在
                try {
                    if (sdCardExist) {
                        audioDir = new File(App.AUDIO_PATH);
                        if (!audioDir.exists()) {
                            audioDir.mkdirs();
                        }
                        App.startMusicControlService();
                        startAacRecord(App.AUDIO_PATH + "/");
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.err_nosdcard));
                        return false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // If the popup was already dismissed (for example by the max-duration callback),
                // the release must not upload a second time.
                if (!recordPopup.isShowing()) {
                    recordWillSend = false;
                }
                // Drops pending handler messages with what 2 and any queued volume updates so
                // nothing touches the popup after recording stops.
                handler.removeMessages(2);
                recordHandler.removeMessages(0);
                App.stopMusicControlService();
                stopAacRecord();

                if (!recordAborted) {
                    recordEndTime = System.currentTimeMillis();

                    // Integer seconds, so anything under 2000 ms counts as too short: 1999 ms
                    // gives 1 and shows the notice, 2000 ms gives 2 and goes on to upload.
                    if (((recordEndTime - recordStartTime) / 1000) <= 1) {
                        recordNormalLayout.setVisibility(View.GONE);
                        recordCancelLayout.setVisibility(View.GONE);
                        recordTooShortLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (audioRecorderTask != null && audioRecorderTask.getOutPutFile() != null
                                && audioRecorderTask.getOutPutFile().exists()) {
                            if (recordWillSend) {
                                uploadFile(audioRecorderTask.getOutPutPath(), "voice");
                            }
                        }
                    }
                }

                // Dismissal is delayed 500 ms so the too-short layout, when shown, stays visible
                // briefly before the popup closes.
                recordTooShortLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recordPopup.dismiss();
                    }
                }, 500);

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Touch coordinates are relative to the button, so a negative y means the finger
                // is above its top edge, the cancel zone.
                if (Float.valueOf(event.getY()) < 0) {
                    recordWillSend = false;
                    recordNormalLayout.setVisibility(View.GONE);
                    recordCancelLayout.setVisibility(View.VISIBLE);
                    recordTooShortLayout.setVisibility(View.GONE);
                } else {
                    recordWillSend = true;
                    recordNormalLayout.setVisibility(View.VISIBLE);
                    recordCancelLayout.setVisibility(View.GONE);
                    recordTooShortLayout.setVisibility(View.GONE);
                }
            }

            return false;
        }
    };

    @BindView(R.id.mainLayout)
    ResizeLayout mainLayout;

    @BindView(R.id.rvChatContent)
    RecyclerView rvChatContent;
    @BindView(2131296992)
    AutoBgButton chatSend;

    @BindView(R.id.chat_bar_layout)
    FrameLayout chatBarLayout;
    @BindView(R.id.chat_button)
    FrameLayout chatButton;
    @BindView(R.id.chat_control_layout)
    LinearLayout chatControlLayout;
    @BindView(R.id.chat_edit)
    EditText chatEdit;
    @BindView(R.id.chat_add_layout)
    LinearLayout chatAddLayout;
    @BindView(R.id.chat_write)
    ImageView chatWrite;
    @BindView(R.id.chat_speak)
    ImageView chatSpeak;
    @BindView(R.id.chat_add)
    ImageView chatAdd;
    @BindView(R.id.chat_emoji)
    ImageView chatEmoji;
    @BindView(R.id.chat_speak_button)
    Button chatSpeakButton;
    @BindView(R.id.menuItemLayout)
    ResizeView menuItemLayout;
    @BindView(R.id.outClickLayout)
    LinearLayout outClickLayout;
    @BindView(R.id.chat_speak_layout)
    RelativeLayout chatSpeakLayout;
    @BindView(R.id.tvKeepHint)
    TextView tvKeepHint;
    @BindView(R.id.ivKeep)
    ImageView ivKeep;

    /**
     * Entry point for opening a chat; the bean is passed as a Serializable extra under
     * "data_bean", the key getDataFromLastPage reads.
     */
    public static void start(Context context, MiYouMsgListBean bean) {
        Intent intent = new Intent(context, MiYouChatMainActivity.class);
        intent.putExtra("data_bean", bean);
        context.startActivity(intent);
    }

    /**
     * instance is published before setupView so code holding the static reference can reach the
     * screen while it builds; slide-to-finish is turned off.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setupView(null);
        enableSlidFinish(false);
        setSligConfig(SligConfig.NON);
    }

    /**
     * Clears the static instance and event-bus registration; unregisterReceiver throws if the
     * receiver is not registered, hence the try.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        instance = null;
        presenter.unRegisterEventBus();
        App.unregisterActivity(this);
        try {
            unregisterReceiver(giftReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Event-bus callback for incoming messages; only those whose sender's bare jid matches this
     * chat's contact are shown and saved, others are ignored.
     */
    public void onEventMainThread(MiYouMessage miYouMessage) {
        // Both sides go through hanldGetFrom so a full jid with a resource still matches the bare
        // jid stored in the bean.
        if (!StringUtils.hanldGetFrom(miYouMessage.getFrom()).equals(StringUtils.hanldGetFrom(bean.getJid()))) {
            return;
        }
        miYouMessage.setIsReadState(0);
        miYouMessage.setJid(StringUtils.hanldGetFrom(miYouMessage.getFrom()));
        outShowOnChatWin(miYouMessage);
        App.dbUtil.saveMiYouChatHistoryMsg(miYouMessage);
    }

    @Override
    public void goHisHomePage(String jid) {
        User user = new User();
        user.setJid(StringUtils.addMk(jid));
        Intent intent = new Intent(this, NewFriendInfo.class);
        intent.putExtra("user", user);
        startMyActivity(intent);
    }

    /**
     * One click handler for the bar icons; most branches only post a MyHandler message, and the
     * handler does the actual view switching.
     */
    @OnClick({R.id.chat_speak, R.id.chat_write, R.id.chat_bar_layout, R.id.chat_add, R.id.chat_emoji, 2131296992, R.id.ivKeep})
    public void onViewClicked(View view) {
        final Message msg = handler.obtainMessage();
        switch (view.getId()) {
            // Toggles the plus menu: when open it posts a hide message, otherwise a menu message
            // whose handler builds the grid; taps while recording are ignored, though the icon
            // reset and scroll above have already run.
            case R.id.chat_add:
                chatEmoji.setImageResource(R.drawable.icon_chat_emoji);
                rvChatContent.scrollToPosition(messageList.size() - 1);
                if (isRecordPopupShowing()) {
                    return;
                }
                // addLayoutVisible is flipped after posting, matching the state the posted message
                // will produce.
                if (addLayoutVisible) {
                    chatAddLayout.setVisibility(View.GONE);
                    Message hideMsg = handler.obtainMessage();
                    hideMsg.what = CHANGE_UI_HIDE_LAYOUT;
                    handler.sendMessage(hideMsg);
                } else {
                    msg.what = CHANGE_UI_CHAT_MENU_LAYOUT;
                    handler.sendMessage(msg);
                }
                addLayoutVisible = !addLayoutVisible;
                break;
            case R.id.chat_emoji:
                chatAdd.setImageResource(R.drawable.icon_chat_menu);
                if (isRecordPopupShowing()) {
                    return;
                }
                rvChatContent.scrollToPosition(messageList.size() - 1);
                // Opening the emoji panel rebuilds it from scratch each time: a new pager,
                // adapter, single tab and start-position map, with faces wired to insertSmiley
                // through initSmileLayout.
                if (!isEditEmoji) {
                    msg.what = CHANGE_UI_CHAT_ADD_LAYOUT;
                    msg.arg1 = SMILE_LAYOUT;
                    handler.sendMessage(msg);
                    addLayoutVisible = false;
                    menuItemLayout.removeAllViews();
                    View faceView = App.layoutinflater.inflate(2131428333, null);
                    facePager = (ViewPager) faceView.findViewById(2131303352);
                    facePageControl = (PageControlView) faceView.findViewById(2131296952);
                    faceIndicator = (ScrollIndicatorView) faceView.findViewById(2131298109);
                    faceAdapter = new FaceAdapter();
                    final List<HashMap<String, Object>> tabs = new ArrayList<>();
                    HashMap<String, Object> tab = new HashMap<>();
                    tab.put("icon", 2131230903);
                    tabs.add(tab);
                    // Tabs are given as maps whose "icon" is either a drawable id (Integer) or a
                    // file id (String) loaded over the network, which getView below distinguishes.
                    faceStartPositions = new LinkedHashMap<>();
                    faceIndicator.setAdapter(new Indicator.IndicatorAdapter() {
                        @Override
                        public int getCount() {
                            return tabs.size();
                        }

                        @Override
                        public View getView(final int position, View convertView, ViewGroup parent) {
                            View tabView = View.inflate(MiYouChatMainActivity.this, 2131427805, null);
                            NetworkedCacheableImageView iconView = (NetworkedCacheableImageView) tabView.findViewById(R.id.icon);
                            Object icon = tabs.get(position).get("icon");
                            if (icon instanceof String) {
                                String iconId = String.valueOf(icon);
                                if (!StringUtil.isEmpty(iconId)) {
                                    iconView.loadImage(App.getBareFileId(iconId), false, 0.0F, "", false, false);
                                }
                            } else {
                                iconView.setImageResource((Integer) icon);
                            }
                            // Tapping a tab jumps the pager to that tab's first page, looked up in
                            // faceStartPositions, and highlights the tab.
                            tabView.findViewById(2131299251).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Integer startPage = faceStartPositions.get(position);
                                    facePager.setCurrentItem(startPage.intValue());
                                    scrollFaceIndicator(position);
                                }
                            });
                            return tabView;
                        }
                    });
                    ((Button) faceView.findViewById(2131296685)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearEditText();
                        }
                    });
                    // Only tab 0 is registered, starting at page 0, so every page resolves to that
                    // tab.
                    faceStartPositions.put(0, 0);
                    initSmileLayout(faceAdapter.views);
                    menuItemLayout.addView(faceView);
                    menuItemLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // On each page change the dot indicator is rebuilt from the Page tag on that
                    // view, or cleared when a view has none, and the tab is chosen as the last
                    // key, in insertion order, whose start page is at or before the current page.
                    facePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            Object tag = faceAdapter.views.get(position).getTag();
                            if (tag != null) {
                                Page page = (Page) tag;
                                facePageControl.generatePageControl(page.curIndex, page.num, page.maxNum);
                            } else {
                                facePageControl.removeAllViews();
                            }
                            Set<Integer> keys = faceStartPositions.keySet();
                            int tabIndex = 0;
                            for (Integer key : keys) {
                                if (faceStartPositions.get(key).intValue() <= position) {
                                    tabIndex = key;
                                }
                            }
                            scrollFaceIndicator(tabIndex);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }
                    });
                    // The adapter is set after the listener is attached, and the first page's dots
                    // are drawn by hand, since no page-selected event fires for the initial page.
                    facePager.setAdapter(faceAdapter);
                    Page firstPage = (Page) faceAdapter.views.get(0).getTag();
                    facePageControl.generatePageControl(firstPage.curIndex, firstPage.num, firstPage.maxNum);
                } else {
                    msg.what = CHANGE_UI_HIDE_LAYOUT;
                    handler.sendMessage(msg);
                    if (menuItemLayout.getChildCount() > 0) {
                        menuItemLayout.removeAllViewsInLayout();
                    }
                    menuItemLayout.setVisibility(View.GONE);
                }
                isEditEmoji = !isEditEmoji;
                break;
            // Sending text needs a network connection; without one the tap does nothing and the
            // typed text stays.
            case R.id.chat_send: {
                if (!App.isNetAviable()) {
                    return;
                }
                String text = chatEdit.getText().toString();
                if (StringUtil.isEmpty(text)) {
                    MyToastUtil.getInstance().showToastOnCenter(getString(2131626048));
                } else {
                    // Every non-empty forbidden word found in the text is replaced by as many
                    // asterisks as it has characters, e.g. a three-letter word becomes "***", and
                    // one toast tells the user something was masked.
                    boolean hasForbiddenWord = false;
                    try {
                        // 屏蔽词替换为等长的 *
                        Iterator<String> iterator = App.forbiddentList.iterator();
                        while (iterator.hasNext()) {
                            String word = iterator.next();
                            if (TextUtils.isEmpty(word) || !text.contains(word)) {
                                continue;
                            }
                            int length = word.length();
                            StringBuffer stars = new StringBuffer();
                            for (int i = 0; i < length; i++) {
                                stars.append("*");
                            }
                            text = text.replace(word, stars.toString());
                            hasForbiddenWord = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (hasForbiddenWord) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131623988));
                    }
                    // The masked text goes into messageText, which ACTION_SEND_TEXT's handler
                    // reads via sendMessage; the copy put in obj is not read there.
                    messageText = text;
                    Message sendMsg = handler.obtainMessage();
                    sendMsg.what = ACTION_SEND_TEXT;
                    sendMsg.obj = messageText;
                    handler.sendMessage(sendMsg);
                }
                // The field is cleared and END_INPUT posted even for empty input, resetting the
                // panel flags.
                chatEdit.setText("");
                msg.what = CHANGE_UI_END_INPUT;
                handler.sendMessage(msg);
                break;
            }
            case R.id.chat_speak:
                // The success callback is registered before the request so a grant, including one
                // that arrives after the user visits settings, switches the bar to speak mode.
                PermissionUtils.setApplyPermissionListener(new PermissionUtils.ApplyPermissionCallBack() {
                    @Override
                    public void applyPermissionSettingCallBack(int requestCode) {
                        PermissionUtils.requestPermission(MiYouChatMainActivity.this,
                                MyConstants.PERMISSION_HINT_MICROPHONE,
                                MyConstants.PERMISSION_GROUP_MICROPHONE_RESULT_CODE, Permission.Group.MICROPHONE);
                    }

                    @Override
                    public void applyPermissionSuccess(int requestCode) {
                        if (requestCode == MyConstants.PERMISSION_GROUP_MICROPHONE_RESULT_CODE) {
                            if (isRecordPopupShowing()) {
                                return;
                            }
                            msg.what = CHANGE_UI_HIDE_LAYOUT;
                            msg.arg1 = SPEAK_BUTTON;
                            handler.sendMessage(msg);
                            updateChatBarState(BTN_SPEAK);
                        }
                    }
                });
                PermissionUtils.requestPermission(this, MyConstants.PERMISSION_HINT_MICROPHONE,
                        MyConstants.PERMISSION_GROUP_MICROPHONE_RESULT_CODE, Permission.Group.MICROPHONE);
                break;
            case R.id.chat_write:
                if (isRecordPopupShowing()) {
                    return;
                }
                updateChatBarState(BTN_WRITE);
                break;
            case R.id.iv_keep:
                showLoadingProgress();
                // I_KEEP_HIM or BOTH_ARE_KEEP means the user currently keeps the contact, so the
                // request withdraws with "false"; otherwise it asks to keep with "true".
                // sendKeepMessage applies the same rule when the presenter answers.
                if (keepState != BOTH_ARE_NOT_KEEP && keepState != HE_KEEP_ME) {
                    presenter.requestKeepAction(targetJid, "false");
                    break;
                }
                presenter.requestKeepAction(targetJid, "true");
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: the presenter must exist before the list's listeners and initData call it,
     * and refreshKeepState and bindListeners need the views bound by ButterKnife in setupView.
     */
    private void init() {
        initPresenter();
        initRecyclerView();
        initData();
        hideTitleBar();
        initNick();
        refreshKeepState();
        initAddItems();
        bindListeners();
        registerGiftReceiver();
        initMusicPlayer();
        markMessagesRead();
    }

    /**
     * Requests the contact's mini vcard, answered through updateBaseInfo, and the first page of
     * stored history from offset selectNum, answered through showChatMessage.
     */
    private void initData() {
        presenter.requestMiYouMiniVcard(targetJid);
        presenter.getDbMessageListByLoadMore(targetJid, selectNum, pageSize);
    }

    /**
     * The read flag is written on a worker thread so the database update does not block screen
     * start; nothing is done for an empty jid.
     */
    private void markMessagesRead() {
        if (!TextUtils.isEmpty(targetJid)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    App.dbUtil.setMiYouChatHistoryAllMessageReadedByJid(targetJid);
                }
            }).start();
        }
    }

    /**
     * 显示加号弹窗
     */
    private void showAddMenu() {
        // Builds the plus menu as pages of up to 8 items in a 4-column grid; each page adapter
        // gets the full list plus its page index and page size.
        View addView = LayoutInflater.from(this).inflate(R.layout.chat_add_menu, null);
        menuItemLayout.setVisibility(View.VISIBLE);
        menuItemLayout.removeAllViews();
        menuItemLayout.addView(addView, ViewGroup.LayoutParams.MATCH_PARENT, App.dip2px(250));
        MyGiftScrollLayout layout = (MyGiftScrollLayout) addView.findViewById(R.id.chatMenuGallery);
        PageControlView pageControlView = (PageControlView) addView.findViewById(R.id.chatMenuPages);
        // Page count is whole pages plus one for a remainder: with the 4 items from initAddItems,
        // 4 % 8 is 4 and 4 / 8 is 0, giving 1 page; 16 items would give exactly 2.
        int num = addItems.size() % 8;
        int pages = (int) Math.ceil(addItems.size() / 8);
        if (num != 0) pages++;

        List<MiYouChatAddAdapter> adapters = new ArrayList<>();
        // adapter is effectively final, so each grid's click listener resolves positions against
        // its own page.
        for (int i = 0; i < pages; i++) {
            GridView gridView = new GridView(this);
            MiYouChatAddAdapter adapter = new MiYouChatAddAdapter(this, addItems, i, 8);
            adapters.add(adapter);
            gridView.setAdapter(adapter);
            gridView.setVerticalSpacing(50);
            gridView.setNumColumns(4);
            gridView.setCacheColorHint(0);
            gridView.setSelector(com.talrera.common.R.drawable.base_dialog_bg);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dispatch is by the item id assigned in initAddItems (the array index), not
                    // by grid position: 0 sends a card message, 1 picks a picture, 2 takes a
                    // photo, 3 opens the report screen with type 3 for this contact.
                    int index = ((ChatAddItem) adapter.getItem(position)).getId();
                    switch (index) {
                        case 0://名片
                            App.settings.edit().putInt("class_dm_miyou_fasonggongbushenfen",
                                    App.settings.getInt("class_dm_miyou_fasonggongbushenfen", 0) + 1).commit();
                            MiYouMessage miYouMessage = new MiYouMessage();
                            miYouMessage.setType("card");
                            sendMessage(miYouMessage, true);
                            break;
                        case 1://选取图片
                            if (MediaHelper.sdcardExist())
                                MediaHelper.selectPicture(MiYouChatMainActivity.this, CHAT_SELECTPHOTO_RESULT);
                            else {
                                EventHandler.showToast(App.ctx.getString(R.string.err_nosdcard));
                            }
                            break;
                        case 2://拍照
                            if (MediaHelper.sdcardExist())
                                MediaHelper.takePhoto(MiYouChatMainActivity.this, CHAT_TAKEPHOTO_RESULT);
                            else {
                                EventHandler.showToast(App.ctx.getString(R.string.err_nosdcard));
                            }
                            break;
                        case 3://举报
                            Intent reportUserIntent = new Intent(MiYouChatMainActivity.this, ReportUserActivity.class);
                            reportUserIntent.putExtra("jid", targetJid);
                            reportUserIntent.putExtra("report_type", 3);
                            startMyActivity(reportUserIntent);
                            break;
                    }
                }
            });
            layout.addView(gridView);
        }

        // With no items both the pager and its dots are hidden rather than showing an empty grid.
        pageControlView.setPageNum(8);
        pageControlView.bindScrollViewGroup(layout);
        if (addItems != null && addItems.size() > 0) {
            pageControlView.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
        } else {
            pageControlView.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
        }

        // The relayout is posted so it runs after the new child is attached and measured.
        menuItemLayout.post(new Runnable() {

            @Override
            public void run() {
                menuItemLayout.requestLayout();
            }
        });
    }

    /**
     * Cycles the index 0 through 9 and back to 0: values up to 8 are incremented, so 8 becomes 9,
     * and 9 resets; the message is tagged what 2, the code MyHandler routes to showPageDots.
     */
    private void advanceMenuPage() {
        if (menuPageIndex <= 8) {
            menuPageIndex++;
        } else {
            menuPageIndex = 0;
        }
        Message msg = handler.obtainMessage();
        msg.arg1 = menuPageIndex;
        msg.what = 2;
    }

    /**
     * Marks the adapter as fetching so the up-fetch is not triggered again, then asks for the next
     * page at offset selectNum; showChatMessage clears the flag when a non-empty page arrives.
     */
    private void loadMoreMessages() {
        chatAdapter.setUpFetching(true);
        presenter.getDbMessageListByLoadMore(targetJid, selectNum, pageSize);
    }

    /**
     * Stops the frame animation and returns it to frame 0 so the voice icon shows its idle image;
     * invalidateSelf forces the redraw.
     */
    private void stopVoiceAnimation() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(0);
            voiceAnimation.invalidateSelf();
            if (iv_voice_play != null) {
                iv_voice_play.clearAnimation();
            }
        }
    }

    /**
     * The adapter shares messageList and the activity's handler, so voice taps in the list arrive
     * as CLICK_VOICE_ITEM messages.
     */
    private void initRecyclerView() {
        rvChatContent.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new MiYouChatMainAdapter(this, messageList);
        rvChatContent.setAdapter(chatAdapter);
        chatAdapter.setHandler(handler);
        chatAdapter.setUpFetchEnable(true);
        // Older history is fetched when the list is scrolled to within 2 items of the top.
        chatAdapter.setStartUpFetchPosition(2);
        chatAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                Mylog.d("MiYouChatMainActivity", "显示更多");
                loadMoreMessages();
            }
        });
        chatAdapter.setmLongClickTextMsgListener(new MiYouChatMainAdapter.LongClickTextMsgListener() {
            @Override
            public void onLongClickTextMsg(MiYouMessage message) {
                showMessageMenu(message);
            }
        });
        // A tap on a card bubble counts a local click, then lets the presenter act using the
        // current gift permission and the vcard's gift id.
        chatAdapter.setClickCardMsgListener(new MiYouChatMainAdapter.ClickCardMsgListener() {
            @Override
            public void onClickCardMsg(MiYouMessage message, boolean isMale) {
                App.settings.edit().putInt("class_dm_gongbushenfenqipao",
                        App.settings.getInt("class_dm_gongbushenfenqipao", 0) + 1).commit();
                presenter.handleClickCardMsg(sendGiftFlag, message.getFrom(), giftId, isMale);
            }
        });
    }

    /**
     * Registered once in init and unregistered in onDestroy; it covers both the success and
     * failure notices of a gift request.
     */
    private void registerGiftReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
        intentFilter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
        registerReceiver(giftReceiver, intentFilter);
    }

    /**
     * Wires the back button, the hold-to-talk touch handling, tap-outside dismissal, text-change
     * driven bar switching and keyboard detection through layout resizing.
     */
    private void bindListeners() {
        view_back.setOnClickListener(view -> {
            finish();
        });

        chatSpeakButton.setOnTouchListener(speakTouchListener);

        // Any touch on the overlay closes the open panels, and returning false lets the touch
        // reach the views below.
        outClickLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Message msg = handler.obtainMessage();
                msg.what = CHANGE_UI_HIDE_LAYOUT;
                handler.sendMessage(msg);
                outClickLayout.setVisibility(View.GONE);
                return false;
            }
        });

        chatEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Non-empty text swaps the plus icon for send and moves to EDIT; when the text
            // empties, WRITE is restored only while the keyboard is down, so typing is not
            // interrupted.
            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtil.isEmpty(s.toString())) {
                    chatAdd.setVisibility(View.INVISIBLE);
                    chatSend.setVisibility(View.VISIBLE);
                    updateChatBarState(BTN_EDIT);
                } else {
                    chatAdd.setVisibility(View.VISIBLE);
                    chatSend.setVisibility(View.GONE);
                    if (!softInputShown)
                        updateChatBarState(BTN_WRITE);
                }
            }

        });

        // The soft keyboard is inferred from the root layout's new height.
        mainLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                Rect r = new Rect();
                MiYouChatMainActivity.this.getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(r);
                // The layout fills the screen minus the status bar when the keyboard is down, e.g.
                // screen 1920 and frame top 60 give 1860; any other height is taken as keyboard
                // shown and CHANGE_UI_SOFT_INPUT closes the panels.
                if (h == App.screen_height - r.top) {
                    softInputShown = false;
                } else {
                    softInputShown = true;
                    Message msg = handler.obtainMessage();
                    msg.what = CHANGE_UI_SOFT_INPUT;
                    handler.sendMessage(msg);
                }
            }

        });

    }

    /**
     * Player callbacks drive the animation of the bubble selected by CLICK_VOICE_ITEM; play
     * restarts it from the start, stop resets it.
     */
    private void initMusicPlayer() {
        musicPlayer = MediaManager.createMusicPlayer(App.ctx, new IMusicPlayerCallback() {
            @Override
            public void onMusicPlay() {
                //开始播放则播放动画
                Mylog.d("MiYouChatMainActivity", "--onMusicPlay----->>");
                // A running animation is reset first so a new clip always starts from frame 0.
                if (iv_voice_play != null && voiceAnimation != null) {
                    if (voiceAnimation.isRunning()) {
                        stopVoiceAnimation();
                    }
                    voiceAnimation.start();
                }
            }

            @Override
            public void onMusicStop() {
                //播放结束停止动画
                Mylog.d("MiYouChatMainActivity", "--onMusicStop----->>");
                if (iv_voice_play != null) {
                    stopVoiceAnimation();
                }
            }

            @Override
            public void onMusicPause() {

            }

            @Override
            public void onMusicError() {
                Mylog.d("MiYouChatMainActivity", "--onMusicError----->>");
            }

            @Override
            public void onMusicProgressChanged(int progress) {
                Mylog.d("MiYouChatMainActivity", "--onMusicProgressChanged----->>");
            }
        });
    }

    private void initPresenter() {
        presenter = new MiYouChatMainPresenter(this, targetJid);
    }

    private void initNick() {
        tv_nick_textview.setText(nickName);
    }

    /**
     * False before the first recording, when no popup has been created yet.
     */
    private boolean isRecordPopupShowing() {
        return recordPopup != null && recordPopup.isShowing();
    }

    /**
     * Item ids are 0 to 3 in array order, the values the plus-menu click switch dispatches on.
     */
    private void initAddItems() {
        for (int i = 0; i < addTextIds.length; i++) {
            ChatAddItem item = new ChatAddItem(i, addTextIds[i], addIconIds[i]);
            addItems.add(item);
        }
    }

    private void scrollFaceIndicator(int position) {
        faceIndicator.setCurrentItem(position);
    }

    /**
     * Draws exactly 8 dots and marks the first pageNums as selected, e.g. pageNums 3 selects dots
     * 1 to 3 and leaves 4 to 8 normal.
     */
    private void showPageDots(int pageNums) {
        if (dotsLayout.getChildCount() > 0) {
            dotsLayout.removeAllViews();
        }

        for (int i = 1; i <= 8; i++) {
            ImageView dot = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 0, 5, 0);
            dot.setLayoutParams(layoutParams);
            dotsLayout.addView(dot);

            if (i <= pageNums) {
                dot.setBackgroundResource(R.drawable.dot_selected);
            } else {
                dot.setBackgroundResource(R.drawable.dot_normal);
            }
        }

        // Moves to the next index after drawing, the value the next page-dot message carries.
        advanceMenuPage();
    }

    /**
     * Maps the EXIF orientation tag to a clockwise rotation of 90, 180 or 270; a normal or unknown
     * orientation, an empty path or a read failure gives 0.
     */
    private int readRotationDegrees(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return 0;
        } else {
            int degree = 0;

            try {
                ExifInterface exif = new ExifInterface(filePath);

                int orientation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return degree;
        }
    }

    /**
     * Sets the input bar's icons for one of the three modes; any other value leaves the bar
     * unchanged.
     */
    private void updateChatBarState(int state) {
        switch (state) {
            case BTN_WRITE:
                chatSpeak.setVisibility(View.VISIBLE);
                chatWrite.setVisibility(View.GONE);
                if (!StringUtil.isEmpty(chatEdit.getText().toString())) {
                    chatSend.setVisibility(View.VISIBLE);
                    chatAdd.setVisibility(View.INVISIBLE);
                } else {
                    chatSend.setVisibility(View.GONE);
                    chatAdd.setVisibility(View.VISIBLE);
                }
                chatSpeakButton.setVisibility(View.GONE);
                findViewById(R.id.speakFramelayout).setVisibility(View.GONE);
                findViewById(R.id.chat_button).setVisibility(View.VISIBLE);

                break;
            // In SPEAK the text field and send button are hidden while the plus icon stays
            // available.
            case BTN_SPEAK:
                chatSpeak.setVisibility(View.GONE);
                chatWrite.setVisibility(View.VISIBLE);
                chatSend.setVisibility(View.GONE);
                chatSpeakButton.setVisibility(View.VISIBLE);
                chatAdd.setVisibility(View.VISIBLE);

                findViewById(R.id.speakFramelayout).setVisibility(View.VISIBLE);
                findViewById(R.id.chat_button).setVisibility(View.INVISIBLE);
                break;
            case BTN_EDIT:
                chatSpeak.setVisibility(View.VISIBLE);
                chatWrite.setVisibility(View.GONE);
                chatSpeakButton.setVisibility(View.GONE);

                findViewById(R.id.speakFramelayout).setVisibility(View.GONE);
                findViewById(R.id.chat_button).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Besides closing the keyboard, trims the shared bitmap cache for this screen whenever a panel
     * change hides the keyboard.
     */
    private void hideKeyboard() {
        App.imm.hideSoftInputFromWindow(chatAdd.getWindowToken(), 0);
        App.getApplication(this).getBitmapCache().trimMemory(false, MiYouChatMainActivity.class.getSimpleName());
    }

    /**
     * Shows the "not enough balance" prompt; 602 selects the yuanbao text and difference, every
     * other code uses the diamond text and difference.
     */
    private void showBalanceShortDialog(int code) {
        String strHint = getResources().getString(R.string.diamond_diff);
        boolean isYuanbao = false;
        if (code == 602) {
            strHint = getResources().getString(R.string.yuanbao_diff);
            isYuanbao = true;
        }
        String msg = String.format(strHint, getGoiddifference(isYuanbao));

        // App.isUseNewDialog picks between two dialog styles; in both, the left key dismisses and
        // opens MyWallet.
        if (!App.isUseNewDialog) {
            AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getResources()
                    .getString(R.string.tips_info), msg, null);
            dialog.setRightButtonName(getString(R.string.dialog_button_recharge));
            dialog.setRightKeySelector(R.drawable.btn_shallow_blue);
            dialog.setRightKeyListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                }
            });

            dialog.setLeftKeyListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                    Intent intent = new Intent(MiYouChatMainActivity.this, MyWallet.class);
                    startMyActivity(intent);
                }
            });
            dialog.showDialog();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator
                    .createTwoButtonNormalDialog(this, false);
            creator.setMessage(msg);
            creator.setTitle(getString(R.string.tips_info));
            creator.setLeftKeyListener(new AlOnClickListener() {

                @Override
                public void onClick() {
                    creator.dismissDialog();
                    Intent intent = new Intent(MiYouChatMainActivity.this, MyWallet.class);
                    startMyActivity(intent);
                }
            });
            creator.showDialog();
        }
    }


    /**
     * 删除输入框光标前的一个字符
     */
    private void clearEditText() {
        // Sending the key event straight to the field uses the platform's own delete handling, so
        // a multi-character emoji span is removed the way a keyboard delete would.
        KeyEvent ke = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        chatEdit.onKeyDown(KeyEvent.KEYCODE_DEL, ke);
    }

    /**
     * 长按消息弹出菜单
     */
    private void showMessageMenu(MiYouMessage message) {
        // Only text messages get a menu, with the single copy action; voice and picture long
        // presses do nothing.
        switch (message.getType()) {
            case "text":
                final MiYouMessage miYouMessage = message;
                AlertDialogCreator creator = AlertDialogCreator.createNoButtonNoTitleWithListItemDialog(this, false, new String[]{getString(R.string.cnmeach_copy_message)});
                creator.setCancelable(true);
                creator.setItemClickListener(new AlItemOnClickListener() {
                    @Override
                    public void OnClick(int position) {
                        switch (position) {
                            case 0:
                                copyText(miYouMessage);
                                break;
                        }
                    }
                });
                creator.showDialog();
                break;
            case "voice":
                break;
            case "pic":
                break;
        }
    }

    /**
     * 初始化生成表情面板
     */
    private void initSmileLayout(List<View> views) {
        // The utility builds the face grids into the pager views passed in; each chosen face comes
        // back through getSmileID.
        smileLayoutUtil = new SmileLayoutInitUtil(views);
        smileLayoutUtil.setSmilecallback(new SmileCallBack() {

            @Override
            public void getSmileID(int smileID) {
                if (pagetype == 2) {
                    insertSmiley(smileID);
                    UmengUtils.markEvent(MiYouChatMainActivity.this, "SELECT_SMILY", new String[]{"表情ID"}, new String[]{"" + smileID});
                }
            }

        });
    }

    /**
     * 在当前光标位置插入指定表情
     */
    private void insertSmiley(int smileID) {
        // Faces are inserted only while the text is under 997 characters, leaving room below a
        // limit for the inserted label.
        if (chatEdit.getText().length() < 997) {
            String[] smilenames = SmileLayoutInitUtil.smilenames;
            String label = null;
            // Ids inside the names array use that name; ids past it become a numbered label padded
            // to two digits, e.g. with 100 names id 103 gives "{03}" and id 115 gives "{15}".
            if (smileID < smilenames.length) {
                label = smilenames[smileID];
            } else {
                if ((smileID - smilenames.length) < 10) {
                    label = "{0" + (smileID - smilenames.length) + "}";
                } else {
                    label = "{" + (smileID - smilenames.length) + "}";
                }
            }

            CharSequence smiley = App.smileyUtil.convertSmiley(label);
            chatEdit.getText().insert(chatEdit.getSelectionStart(), smiley);
        }
    }

    /**
     * Uploads a local file, then sends a message of the same type; the URL reaches sendMessage
     * only through voiceUrl or picUrl, so those fields must be set before it runs.
     */
    private void uploadFile(String path, final String type) {
        if (path != null) {
            final File file = new File(path);
            // Duration is taken before the existence check and kept in whole seconds, e.g. 5400 ms
            // becomes 5; sendMessage writes it into a voice message's body.
            voiceDuration = getAudioDuration(path) / 1000;
            if (!file.exists()) {
                MyToastUtil.getInstance().showToastOnButtom(getString(R.string.audiorecord_record_error));
                return;
            }
            showLoadingProgress();
            // Pictures go to FileServlet as jpg; only "voice" switches to AudioServlet and aac.
            String suffix = "jpg";
            String module = "FileServlet";
            switch (type) {
                case "voice":
                    module = "AudioServlet";
                    suffix = "aac";
                    break;
            }
            Type type2 = new Type(module,
                    suffix,
                    "imeach");
            // The callbacks always clear the loading progress shown above, on success or failure.
            TalreraUploadManager.createQiniuUpload(App.serverInfo.getUploadUrl(), type2)
                    .upload(null, file.getAbsolutePath(), new IUploadCallback() {
                        @Override
                        public void onComplete(String url) {
                            dismissLoadingProgress();
                            Mylog.e("MiYouChatMainActivity", "----onComplete----" + url);
                            switch (type) {
                                case "voice":
                                    // The recorded file is moved into the media folder under the
                                    // returned name, so tapping this voice bubble later finds it
                                    // locally through CLICK_VOICE_ITEM instead of downloading.
                                    voiceUrl = url;
                                    if (isInMediaDir(voiceUrl)) {
                                        file.renameTo(new File(MediaManager.MEDIA_SAVE_PATH, voiceUrl));
                                    }
                                    break;
                                case "pic":
                                    picUrl = url;
                                    break;
                                default:
                                    break;
                            }
                            // A fresh message carries only the type; sendMessage fills in
                            // addressing and reads the stored URL for that type.
                            MiYouMessage miYouMessage = new MiYouMessage();
                            miYouMessage.setType(type);
                            sendMessage(miYouMessage, true);
                        }

                        // A failed upload only clears the progress; no message is sent and the URL
                        // field keeps its previous value.
                        @Override
                        public void onUploadFail(int code) {
                            Mylog.e("MiYouChatMainActivity", "----onUploadFail----");
                            dismissLoadingProgress();
                        }
                    });

        }
    }

    /**
     * Reads the duration metadata in milliseconds; an empty path, missing value or any failure
     * gives 0.
     */
    private int getAudioDuration(String filePath) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                retr.setDataSource(filePath);
                String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                Mylog.d("MiYouChatMainActivity", "ccc:duration:" + duration);
                return TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Fills sender, receiver and a type-specific body, then sends, records the session row, writes
     * history on a worker thread and appends to the list; when needSend is true and sending is
     * disabled it returns before any of that, so nothing is stored.
     */
    private void sendMessage(MiYouMessage miYouMessage, boolean needSend) {
        miYouMessage.setJid(targetJid);
        miYouMessage.setFrom(App.myVcard.getJid());
        miYouMessage.setTo(StringUtils.addMk(targetJid));
        // The user's chat nick and avatar come from preferences keyed by their jid, written by
        // updateBaseInfo from the vcard; before the vcard arrives they are empty.
        miYouMessage.setFromNick((String) SPUtils.get(this, "miyou_my_nick" + App.myVcard.getJid(), ""));
        miYouMessage.setFromAvatar((String) SPUtils.get(this, "miyou_my_avatar" + App.myVcard.getJid(), ""));
        // Text uses messageText, voice the seconds count plus a mark and voiceUrl, pic picUrl;
        // keep messages pick one of three bodies from keepState: cancel for neither, invite for
        // I_KEEP_HIM, and the joint text for both other states.
        switch (miYouMessage.getType()) {
            case "text":
                miYouMessage.setBody(messageText);
                break;
            case "voice":
                miYouMessage.setBody(voiceDuration + "”");
                miYouMessage.setUrl(voiceUrl);
                break;
            case "pic":
                miYouMessage.setUrl(picUrl);
                break;
            case "keep":
                switch (keepState) {
                    case BOTH_ARE_NOT_KEEP:
                        miYouMessage.setBody("对方取消留下");
                        break;
                    case I_KEEP_HIM:
                        miYouMessage.setBody("和你挺聊得来的，我选择留下你，如果想继续，请点留下");
                        break;
                    default:
                        miYouMessage.setBody("恭喜你们都留下对方，你们可以正式成为神秘好友");
                        break;
                }
                break;
            case "card":
                miYouMessage.setBody(getString(R.string.friend_card));
                break;
        }
        miYouMessage.setTime(System.currentTimeMillis());
        // The time is set before sending so the sent copy, stored copy and session row share one
        // timestamp.
        if (needSend) {
            if (!App.isSendDataEnable()) return;
            IMUtils.sendMiYouMessage(miYouMessage);
        }
        // The session row uses the contact's nick and avatar, not the sender's, because it
        // represents the conversation.
        saveChatItem(miYouMessage, nickName, avatarUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                App.dbUtil.saveMiYouChatHistoryMsg(miYouMessage);
            }
        }).start();
        outShowOnChatWin(miYouMessage);
    }

    /**
     * Builds the conversation-list row for this chat from a just-sent message: last-message
     * preview by type and, for keep messages, the updated keep flags.
     */
    private void saveChatItem(MiYouMessage miYouMessage, String nick, String avatar) {
        MiYouMsgListBean item = new MiYouMsgListBean();
        item.setJid(StringUtils.hanldGetFrom(miYouMessage.getJid()));
        item.setNick(nick);
        item.setAvatar(avatar);
        item.setSex(miYouMessage.getSex());
        item.setTime(miYouMessage.getTime());
        item.setKeep_me(keepMe);
        item.setKeep_he(keepHe);

        // Voice and picture rows show a fixed placeholder; keep rows pick preview and flags from
        // keepState the same way sendMessage picks its body.
        switch (miYouMessage.getType()) {
            case "text":
                item.setLastMsg(miYouMessage.getBody());
                break;
            case "voice":
                item.setLastMsg("[语音]");
                break;
            case "pic":
                item.setLastMsg("[图片]");
                break;
            case "keep":
                switch (keepState) {
                    case BOTH_ARE_NOT_KEEP:
                        item.setKeep_he("false");
                        item.setLastMsg("成功取消留下");
                        break;
                    case I_KEEP_HIM:
                        item.setKeep_he("true");
                        item.setLastMsg("已告诉对方，你选择留下");
                        break;
                    default:
                        item.setKeep_me("true");
                        item.setKeep_he("true");
                        item.setLastMsg("恭喜你们都留下对方，你们可以正式成为神秘好友");
                        break;
                }
                break;
            case "card":
                item.setLastMsg(miYouMessage.getBody());
                break;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When this is the first message and the pair are not both keeping, the contact's
                // expiry is stored as now plus 24 hours (24 × 60 × 60 × 1000 = 86,400,000 ms)
                // under a key made from the jid.
                if (messageList.isEmpty() && keepState != BOTH_ARE_KEEP) {
                    long oldTime = System.currentTimeMillis();
                    long limitTime = 24 * 60 * 60 * 1000;
                    long overTime = oldTime + limitTime;
                    SPUtils.put(App.ctx, "miyou_over_time" + targetJid, overTime);
                }
                App.dbUtil.insertMiYouChatHistoryItem(item);
            }
        }).start();
    }

    /**
     * Shows when the contact will disappear, as today or tomorrow plus HH:mm, with the day and
     * time in red.
     */
    @Override
    public void showKeepHintView(long overTime, boolean isShow) {
        if (isShow) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            String date = formatter.format(new Date(overTime));
            String dateStr = DateUtils.todayOrTomorrow(overTime, System.currentTimeMillis());
            String hint = "对方将会在" + dateStr + date + "消失，双方都点击留下，即可长期聊天";
            tvKeepHint.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(hint);
            // The span starts after the five-character fixed prefix and ends at the next fixed
            // character, so it covers only the day word and clock time.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red1)), 5, hint.indexOf("消"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvKeepHint.setText(spannableString);
        } else {
            tvKeepHint.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the contact vcard: names, avatars, gender icon, keep flags, gift permission and gift
     * id, and refreshes the stored copies of the user's own nick and avatar.
     */
    @Override
    public void updateBaseInfo(MiYouMiniVcardEvent vcard) {
        this.sex = vcard.sex;
        this.nickName = vcard.to_miyou_nick;
        this.avatarUrl = vcard.to_miyou_avatar;
        this.fromAvatar = vcard.from_miyou_avatar;
        this.fromNick = vcard.from_miyou_nick;
        // Preferences are written only when the value changed, avoiding a write on every vcard.
        if (!TextUtils.equals(this.fromNick, (String) SPUtils.get(this,
                "miyou_my_nick" + App.myVcard.getJid(), ""))) {
            SPUtils.put(this, "miyou_my_nick" + App.myVcard.getJid(), fromNick);
        }
        if (!TextUtils.equals(this.fromAvatar, ((String) SPUtils.get(this,
                "miyou_my_avatar" + App.myVcard.getJid(), "")))) {
            SPUtils.put(this, "miyou_my_avatar" + App.myVcard.getJid(), fromAvatar);
        }
        this.keepHe = vcard.keep_he;
        this.keepMe = vcard.keep_me;
        tv_nick_textview.setText(nickName);

        if (TextUtils.equals("male", sex)) {
            right_image.setBackgroundResource(R.drawable.player_tips_male);
        } else {
            right_image.setBackgroundResource(R.drawable.img_female_player_online);
        }

        // The session row is updated only if one exists, and only rewritten when a flag changed
        // and at least one side now keeps the other.
        if (App.dbUtil.loadMiYouChatHistoryItem(targetJid) != null) {
            if (!TextUtils.equals(keepHe, bean.getKeep_he()) || !TextUtils.equals(keepMe, bean.getKeep_me())) {
                if (!TextUtils.equals(keepHe, bean.getKeep_he())) {
                    bean.setKeep_he(keepHe);
                }
                if (!TextUtils.equals(keepMe, bean.getKeep_me())) {
                    bean.setKeep_me(keepMe);
                }

                if (TextUtils.equals(keepHe, "true") || TextUtils.equals(keepMe, "true")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            App.dbUtil.insertMiYouChatHistoryItem(bean);
                        }
                    }).start();
                }
            }
        }

        // The presenter recomputes the keep state from the new flags and current messages, which
        // can change keepState and the keep button.
        presenter.handleKeepState(keepHe, keepMe, messageList);

        if (TextUtils.equals(vcard.send_gift, "true")) {
            sendGiftFlag = true;
        } else {
            sendGiftFlag = false;
        }

        giftId = vcard.gift_id;
    }

    /**
     * Sets the keep icon for the state; the button hides once both sides keep.
     */
    @Override
    public void updateKeepButton(int state) {
        switch (state) {
            case BOTH_ARE_NOT_KEEP:
                ivKeep.setVisibility(View.VISIBLE);
                ivKeep.setImageResource(2131234050);
                break;
            case I_KEEP_HIM:
                ivKeep.setVisibility(View.VISIBLE);
                ivKeep.setImageResource(2131234051);
                break;
            case HE_KEEP_ME:
                ivKeep.setVisibility(View.VISIBLE);
                ivKeep.setImageResource(2131234049);
                break;
            case BOTH_ARE_KEEP:
                ivKeep.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Changes the given messages in place: the user's own get fromAvatar from the vcard, the rest
     * get the contact avatar passed in; the same list is returned.
     */
    private ArrayList<MiYouMessage> setFromAvatars(String avatar, ArrayList<MiYouMessage> messageList) {
        for (MiYouMessage message : messageList) {
            if (message.isFromMe()) {
                message.setFromAvatar(fromAvatar);
            } else {
                message.setFromAvatar(avatar);
            }
        }
        return messageList;
    }

    /**
     * Recomputes keep state from the intent's flags at start, before the vcard arrives.
     */
    private void refreshKeepState() {
        presenter.handleKeepState(keepHe, keepMe, messageList);
    }

    /**
     * 复制文本
     */
    private void copyText(MiYouMessage miYouMessage) {
        // Uses the legacy text clipboard API; only the body text is copied.
        UmengUtils.markEvent(this, "CLICK_MSG_MENU", new String[]{"动作"}, new String[]{"复制文本"});
        String str = miYouMessage.getBody();
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setText(str);
    }

    /**
     * Appends one message on the UI thread, so it can be called from event or worker threads;
     * nothing is shown when targetJid is empty.
     */
    public void outShowOnChatWin(final MiYouMessage miYouMessage) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(targetJid)) {
                    // For keep messages keepMe is taken from the message; when the user sent it,
                    // the body is rewritten from keepState so the user's own bubble reads as a
                    // confirmation.
                    if (TextUtils.equals(miYouMessage.getType(), "keep")) {
                        keepMe = miYouMessage.getKeep_me();
                        if (TextUtils.equals(miYouMessage.getFrom(), App.myVcard.getJid())) {
                            if (keepState == BOTH_ARE_NOT_KEEP) {
                                miYouMessage.setBody("成功取消留下");
                            } else if (keepState == I_KEEP_HIM) {
                                miYouMessage.setBody("已告诉对方，你选择留下");
                            } else {
                                miYouMessage.setBody("恭喜你们都留下对方，你们可以正式成为神秘好友");
                            }
                        }
                    }
                    // After appending, messageList is repointed at the adapter's data, and the
                    // keep state is recomputed because a new message can change it.
                    chatAdapter.addData(miYouMessage);
                    messageList = chatAdapter.getData();
                    rvChatContent.scrollToPosition(messageList.size() - 1);
                    presenter.handleKeepState(keepHe, keepMe, messageList);
                }
            }
        });
    }

    /**
     * Presenter callback after a keep request succeeds: flips keepHe by the same rule as the
     * ivKeep click, recomputes state, then sends and stores a keep message with the new flags.
     */
    @Override
    public void sendKeepMessage() {
        dismissLoadingProgress();
        // The body and preview later come from keepState as it stands after handleKeepState
        // returns.
        if (keepState != BOTH_ARE_NOT_KEEP && keepState != HE_KEEP_ME) {
            keepHe = "false";
            presenter.handleKeepState(keepHe, keepMe, messageList);
        } else {
            keepHe = "true";
            presenter.handleKeepState(keepHe, keepMe, messageList);
        }
        MiYouMessage miYouMessage = new MiYouMessage();
        miYouMessage.setType("keep");
        miYouMessage.setKeep(keepHe);
        miYouMessage.setKeep_he(keepHe);
        miYouMessage.setKeep_me(keepMe);
        sendMessage(miYouMessage, true);
    }

    /**
     * The single place keepState changes; the presenter calls it through the view interface.
     */
    @Override
    public void setKeepState(int keepState) {
        this.keepState = keepState;
    }

    /**
     * Called from onCreate with a null view; the layout must be set and bound before
     * getDataFromLastPage and init touch views and targetJid.
     */
    @Override
    protected void setupView(View view) {
        super.setupView(view);
        App.registerActivity(this, MiYouChatMainActivity.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.activity_miyou_chat_main);
        unbinder = ButterKnife.bind(this);
        getDataFromLastPage();
        init();
    }


    /**
     * Each field only overrides its default when the bean value is non-empty; the jid is reduced
     * to its bare form before use.
     */
    public void getDataFromLastPage() {
        bean = (MiYouMsgListBean) getIntent().getSerializableExtra("data_bean");
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            this.avatarUrl = bean.getAvatar();
        }
        if (!TextUtils.isEmpty(bean.getJid())) {
            this.targetJid = getBareJid(bean.getJid());
        }
        if (!TextUtils.isEmpty(bean.getNick())) {
            this.nickName = bean.getNick();
        }
        if (!TextUtils.isEmpty(bean.getKeep_he())) {
            keepHe = bean.getKeep_he();
        }
        if (!TextUtils.isEmpty(bean.getKeep_me())) {
            keepMe = bean.getKeep_me();
        }
        Mylog.d("shakeMiYouJid", targetJid);
    }

    /**
     * Receives one history page from the presenter; the page is reversed in place before use, and
     * an empty page changes nothing, so fetching stays flagged.
     */
    @Override
    public void showChatMessage(ArrayList<MiYouMessage> list) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Collections.reverse(list);
                if (list != null && list.size() > 0) {
                    // At offset 0 the page replaces the list and scrolls to the bottom; later
                    // pages are inserted at index 0 as older history without scrolling.
                    if (selectNum == 0) {
                        messageList.clear();
                        messageList.addAll(setFromAvatars(avatarUrl, list));
                        chatAdapter.setNewData(messageList);
                        rvChatContent.scrollToPosition(messageList.size() - 1);
                    } else {
                        chatAdapter.addData(0, setFromAvatars(avatarUrl, list));
                    }
                    // The shown count becomes the next offset, e.g. 15 after the first page and 30
                    // after the second.
                    selectNum = messageList.size();
                    chatAdapter.setUpFetching(false);
                }
            }
        });
    }

    /**
     * Appends without posting to the UI thread, unlike outShowOnChatWin, so callers must already
     * be on the main thread; keep state is not recomputed here.
     */
    @Override
    public void showReceiveNewMsg(MiYouMessage miYouMessage) {
        chatAdapter.addData(miYouMessage);
        messageList = chatAdapter.getData();
        rvChatContent.scrollToPosition(messageList.size() - 1);
    }

    /**
     * Returns the absolute gap between the balance and giftPrice, using the yuanbao or the diamond
     * balance; an empty or non-numeric price gives 0.
     */
    public long getGoiddifference(boolean isYuanbao) {// 计算余额与礼物价格的差额
        long diff = 0;
        if (giftPrice != null && giftPrice.length() > 0
                && giftPrice.matches("\\d*")) {
            int price = Integer.parseInt(giftPrice);
            if (!isYuanbao) {
                diff = MyBalanceUtils.getDiference(price);
            } else {
                diff = MyBalanceUtils.myJindouDiference(price);
            }
        }
        return Math.abs(diff);
    }

    /**
     * Shows the gift dialog on the UI thread; only origin 1 leads to a balance check and request.
     */
    @Override
    public void showSendGiftDialog(Gifts gift) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.newInstance().showMiYouSendGiftDialog(MiYouChatMainActivity.this, gift, new DialogUtils.IDialogSelect() {
                    @Override
                    public void onSelected(EasyDialog dialog, int origin, String mUrl, String type) {
                        if (origin == 1) {
                            int price = 0;
                            // The price for the current user is preferred; if it is not a number
                            // the gift's list price is used.
                            try {
                                price = Integer.parseInt(gift.getPriceOf(App.myVcard));
                            } catch (NumberFormatException e) {
                                price = Integer.parseInt(gift.getPrice());
                            }
                            giftPrice = "" + price;
                            int errCode = 821;
                            boolean isEnough;
                            // Yuanbao gifts are checked against that balance and report shortage
                            // with 602; all others use the gold balance and 821, which
                            // showBalanceShortDialog treats as the diamond case.
                            if (gift.getMoneyType().equals(Gifts.MONEY_TYPE_YUANBAO)) {
                                errCode = 602;
                                isEnough = MyBalanceUtils.myJindouEnough(price);
                            } else {
                                isEnough = MyBalanceUtils.myGoldEnough(price);
                            }
                            // With enough balance the request goes out as a broadcast;
                            // giftReceiver, which listens for the success and fail notices, later
                            // dismisses the progress shown here.
                            if (isEnough) {
                                Intent intent = new Intent();
                                intent.setAction(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER);
                                intent.putExtra("id", gift.getId());
                                intent.putExtra("jid", targetJid);
                                intent.putExtra("notice", false);
                                sendBroadcast(intent);
                                showLoadingProgress();
                            } else {
                                showBalanceShortDialog(errCode);
                            }
                        }
                    }
                });
            }
        });

    }


    /**
     * Runs every UI state change the bar icons, overlay, resize listener and list adapter post; as
     * an inner class it calls the activity's methods and fields directly.
     */
    private class MyHandler extends Handler {

        private WeakReference<MiYouChatMainActivity> activityRef;
        private MiYouChatMainActivity activity;

        public MyHandler(MiYouChatMainActivity activity) {
            this.activityRef = new WeakReference<MiYouChatMainActivity>(
                    activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                // Builds a text message; the body comes from messageText in sendMessage.
                case ACTION_SEND_TEXT://文本
                    MiYouMessage miYouMessage = new MiYouMessage();
                    miYouMessage.setType("text");
                    MiYouChatMainActivity.this.sendMessage(miYouMessage, true);
                    break;
                // Opens the emoji panel when arg1 is SMILE_LAYOUT and otherwise a generic panel;
                // obj may name an action that switches the plus icon to the keyboard icon.
                case CHANGE_UI_CHAT_ADD_LAYOUT:
                    String action = (String) msg.obj;
                    if (!TextUtils.isEmpty(action) && (action.equals("fromDoGameProp")
                            || action.equals("fromDoChangeScene"))) {
                        chatAdd.setImageResource(R.drawable.icon_chat_keyboard);
                        chatEmoji.setImageResource(R.drawable.icon_chat_emoji);
                    } else {
                        chatEmoji.setImageResource(R.drawable.icon_chat);
                        chatAdd.setImageResource(R.drawable.icon_chat_menu);
                    }
                    hideKeyboard();
                    // The emoji panel keeps the text field in EDIT so inserted faces stay visible.
                    if (msg.arg1 == SMILE_LAYOUT) {
                        updateChatBarState(BTN_EDIT);
                        menuOpen = false;
                    } else {
                        addLayoutVisible = false;
                        menuOpen = true;
                    }
                    chatAddLayout.setVisibility(View.VISIBLE);
                    menuItemLayout.setVisibility(View.VISIBLE);
                    outClickLayout.setVisibility(View.VISIBLE);
                    break;
                // Opens the plus menu at the fixed menu height and builds its pages via
                // showAddMenu; existing children are removed first so panels never stack.
                case CHANGE_UI_CHAT_MENU_LAYOUT:
                    chatAdd.setImageResource(R.drawable.icon_chat_keyboard);
                    chatEmoji.setImageResource(R.drawable.icon_chat_emoji);
                    hideKeyboard();
                    chatAddLayout.setVisibility(View.VISIBLE);
                    if (menuItemLayout.getChildCount() > 0) {
                        menuItemLayout.removeAllViewsInLayout();
                    }
                    menuItemLayout.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = menuItemLayout.getLayoutParams();
                    params.height = getResources().getDimensionPixelOffset(
                            R.dimen.chat_menu_height);
                    menuItemLayout.setLayoutParams(params);
                    showAddMenu();
                    addLayoutVisible = true;
                    isEditEmoji = false;
                    menuOpen = false;
                    outClickLayout.setVisibility(View.VISIBLE);
                    break;
                // Closes every panel and resets all three panel flags so the next icon tap opens
                // again.
                case CHANGE_UI_HIDE_LAYOUT:
                    chatAdd.setImageResource(R.drawable.icon_chat_menu);
                    chatEmoji.setImageResource(R.drawable.icon_chat_emoji);
                    hideKeyboard();
                    chatAddLayout.setVisibility(View.GONE);
                    if (menuItemLayout.getChildCount() > 0) {
                        menuItemLayout.removeAllViewsInLayout();
                    }
                    isEditEmoji = false;
                    addLayoutVisible = false;
                    menuOpen = false;
                    break;
                // The keyboard appeared: panels close, the bar returns to WRITE or EDIT by whether
                // text exists, and the overlay turns on so a tap outside hides everything.
                case CHANGE_UI_SOFT_INPUT:
                    if (StringUtil.isEmpty(chatEdit.getText().toString())) {
                        updateChatBarState(BTN_WRITE);
                    } else {
                        updateChatBarState(BTN_EDIT);
                    }
                    chatAddLayout.setVisibility(View.GONE);
                    if (menuItemLayout.getChildCount() > 0) {
                        menuItemLayout.removeAllViewsInLayout();
                    }
                    isEditEmoji = false;
                    addLayoutVisible = false;
                    menuOpen = false;
                    outClickLayout.setVisibility(View.VISIBLE);
                    break;
                // Only resets flags; the views were already updated by the send branch.
                case CHANGE_UI_END_INPUT:
                    addLayoutVisible = false;
                    menuOpen = false;
                    break;
                // Redraws the menu page dots with arg1 as the selected count.
                case 2:
                    showPageDots(msg.arg1);
                    break;
                // Stops any bubble already animating, adopts the tapped bubble's icon and
                // animation, then plays the clip from local storage or downloads it first.
                case CLICK_VOICE_ITEM:
                    if (iv_voice_play != null && voiceAnimation != null) {
                        stopVoiceAnimation();
                    }
                    iv_voice_play = (ImageView) msg.obj;
                    voiceAnimation = (AnimationDrawable) iv_voice_play.getBackground();
                    miYouMessage = (MiYouMessage) msg.getData().getSerializable("message");
                    // The message URL is used as a file name, so it must resolve inside the media
                    // folder; otherwise the tap is ignored.
                    if (!isInMediaDir(miYouMessage.getUrl())) {
                        break;
                    }
                    File checkExisFile = new File(MediaManager.MEDIA_SAVE_PATH, miYouMessage.getUrl());
                    if (checkExisFile.exists()) {
                        startMusic(checkExisFile.getAbsolutePath(), iv_voice_play);
                    } else {
                        downAudio(miYouMessage.getUrl(), iv_voice_play);
                    }
                    break;
            }
        }
    }

    /**
     * Resolves both paths canonically so "." and ".." are applied before comparing: "a.aac" stays
     * inside and passes, "../a.aac" resolves outside and fails, and an empty name fails at once.
     */
    private boolean isInMediaDir(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            File base = new File(String.valueOf(MediaManager.MEDIA_SAVE_PATH)).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            // Requiring the trailing separator means the media folder itself, or a sibling whose
            // path merely starts with the same text, does not count as inside.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Downloads a voice clip into the media folder under its own name and plays it when done;
     * names that would land outside that folder are refused first.
     */
    public void downAudio(String audioName, final ImageView iv_voice_play) {
        if (!isInMediaDir(audioName)) {
            return;
        }
        // The URL is built from the media server host and port in the server info plus the audio
        // path and clip name.
        String url = "http://" + App.serverInfo.getMediaServerIp()
                + ":" + App.serverInfo.getMediaServerPort()
                + "/MediaServerMblove/servlet/Proxy/AudioServlet/" + audioName;
        TalreraHttp.createHttp().download(url, MediaManager.MEDIA_SAVE_PATH, audioName, true, false, new TalreraDownloadListener() {

            @Override
            public void onStart(boolean isRange, long tmpFileLength, TalreraHeaders headers, long fileCount) {
                Mylog.d("MiYouChatMainActivity", "download---onStart");
            }

            @Override
            public void onProgress(int progress, long bytesWritten) {
                Mylog.d("MiYouChatMainActivity", "--onProgress->" + progress + "--fileCount->" + bytesWritten);
            }

            // Playback starts only on success; a failed download is logged and the bubble stays
            // idle.
            @Override
            public void onFinish(String path) {
                startMusic(path, iv_voice_play);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDownloadError(Exception e) {
                Mylog.d("MiYouChatMainActivity", e.toString());
            }
        });
    }


    /**
     * Stops any clip already playing so only one plays at a time, then plays the given path; the
     * animation is driven by the player callbacks.
     */
    public void startMusic(String url, ImageView ivPlayVoice) {
        AnimationDrawable voiceAnimation = (AnimationDrawable) iv_voice_play.getBackground();
        if (musicPlayer != null) {
            if (musicPlayer.isPlaying()) {
                musicPlayer.stop();
            }
            musicPlayer.play(url);
            mPlayState = STATE_PLAYING;
        }
    }


    /**
     * 自定义Handler用于接收录音音量
     */
    private class MyRecordHandler extends Handler {

        private WeakReference<MiYouChatMainActivity> activityRef;
        private MiYouChatMainActivity activity;

        public MyRecordHandler(MiYouChatMainActivity activity) {
            this.activityRef = new WeakReference<MiYouChatMainActivity>(
                    activity);
            this.activity = activityRef.get();
        }

        /**
         * Handles recorder events: what 0 carries an amplitude for the volume bar, what 1 finishes
         * and uploads the recording.
         */
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            new Intent();
            switch (msg.what) {
                case 0:// 设置音量
                    // Scales a 16-bit amplitude to 0–100, e.g. 16384 × 100 / 32768 = 50, and
                    // clamps larger inputs such as 40000, which would give 122, to 100.
                    int amplitude = msg.arg1 * 100 / 32768;
                    if (amplitude > 100) {
                        amplitude = 100;
                    }
                    if (volumeProgress != null) {
                        volumeProgress.setProgress(amplitude);
                    }
                    break;
                // Stops, closes the popup and uploads only if the output file exists, without the
                // duration check done on release.
                case 1:// 发送语音
                    stopAacRecord();
                    recordPopup.dismiss();
                    if (audioRecorderTask != null && audioRecorderTask.getOutPutFile().exists()) {
                        uploadFile(audioRecorderTask.getOutPutPath(), "voice");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * A new popup is created on every press, and the layout fields are pointed at its views so the
     * touch listener toggles the current one.
     */
    public void showRecordPopWindow() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        this.recordPopupView = inflater.inflate(R.layout.audiorecord_popwindow,
                null);

        // Full-screen and not focusable, so the speak button keeps receiving the move and release
        // events of the gesture.
        this.recordPopup = new PopupWindow(recordPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.recordPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
        this.recordPopup.showAsDropDown(recordPopupView);
        this.recordPopup.setFocusable(false);
        this.recordPopup.setOutsideTouchable(false);
        this.recordPopup.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        this.recordPopup.setAnimationStyle(R.style.PopupWindowAnimationStyle);

        recordNormalLayout = (LinearLayout) recordPopupView
                .findViewById(R.id.audiorecord_normal_layout);
        recordCancelLayout = (LinearLayout) recordPopupView
                .findViewById(R.id.audiorecord_cancel_layout);
        recordTooShortLayout = (LinearLayout) recordPopupView
                .findViewById(R.id.audiorecord_tooshort_layout);
        volumeProgress = (ProgressBar) recordPopupView
                .findViewById(R.id.voice_rcd_hint_loading);
    }

    /**
     * A new task per recording writes into the given directory and reports through AacRecord.
     */
    public void startAacRecord(String root) {
        audioRecorderTask = new NewALAudioRecorderTask(this, 60000, root, "");
        audioRecorderTask.start(new AacRecord());
    }

    /**
     * Safe to call before any recording; it is called on release, on max duration and from the
     * send message, so it may run more than once per recording.
     */
    public void stopAacRecord() {
        if (audioRecorderTask != null) {
            audioRecorderTask.stop();
        }
    }

    /**
     * Bridges recorder callbacks to the UI: amplitude goes to recordHandler as what 0; reaching
     * the maximum length ends and sends the recording.
     */
    class AacRecord implements ALAudioRecordCallback {

        /**
         * Routed through the handler because the recorder's thread cannot touch the progress bar.
         */
        @Override
        public void onAudioAmplitudeChanged(int arg0) {
            Message msg = recordHandler.obtainMessage();
            msg.what = 0;
            msg.arg1 = arg0;
            recordHandler.sendMessage(msg);

            Mylog.e("MiYouChatMainActivity", "onAudioAmplitudeChanged");

        }

        @Override
        public void onAudioError(ALAudioRecorder.ALAudioRecordErroCode arg0) {
            Mylog.e("MiYouChatMainActivity", "" + arg0);

        }

        /**
         * Ends a recording that hit the maximum length, applying the same too-short rule as
         * release but with a toast and a network check before upload.
         */
        @Override
        public void onAudioMaxDurationReached() {
            // The touch listener is detached while finishing so a release during this work cannot
            // stop or upload the same recording again; it is restored at the end.
            chatSpeakButton.setOnTouchListener(null);

            recordHandler.removeMessages(0);

            stopAacRecord();
            recordPopup.dismiss();

            // The same under-2000 ms rule as release applies, e.g. 1500 ms gives 1 and is too
            // short.
            if (!recordAborted) {
                recordEndTime = System.currentTimeMillis();
                if (((recordEndTime - recordStartTime) / 1000) <= 1) {
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.err_record_too_short));

                } else {
                    if (audioRecorderTask != null && audioRecorderTask.getOutPutFile().exists()) {
                        if (recordWillSend) {
                            if (App.isNetAviable()) {
                                uploadFile(audioRecorderTask.getOutPutPath(), "voice");
                            }
                        }
                    }
                }
            }

            // Reattaching lets the next press start a new recording.
            chatSpeakButton.setOnTouchListener(speakTouchListener);
            Mylog.e("MiYouChatMainActivity", "onAudioMaxDurationReached");

        }

        @Override
        public void onAudioProgressChanged(int arg0) {
            Mylog.e("MiYouChatMainActivity", "onAudioProgressChanged");

        }

        @Override
        public void onRecordStop() {
            Mylog.e("MiYouChatMainActivity", "onRecordStop");

        }

        @Override
        public void onRecording() {
            Mylog.e("MiYouChatMainActivity", "onRecording");

        }

    }


    /**
     * Handles the picture picker and camera results; both scale and rotate the image, save a
     * compressed copy in the image folder and upload it as "pic".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker path: the URI is resolved to a file path, falling back to the URI's own path, and
        // the file must exist with content and an image MIME type.
        if (requestCode == CHAT_SELECTPHOTO_RESULT) {
            if (resultCode == RESULT_OK && data != null) {
                String path = "";

                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {

                    // The resolver is called twice, once to test and once to take the value.
                    if (FileUtil.getFilePathByUri(selectedImageUri) != null) {
                        path = FileUtil.getFilePathByUri(selectedImageUri);
                    } else {
                        path = selectedImageUri.getPath();
                    }
                    File imageFile = FileUtil.getFileByPath(path);
                    // An empty or missing file gets a different toast than a non-image file.
                    if (imageFile != null && imageFile.length() > 0) {
                        if (FileUtil.getMIMEType(imageFile).endsWith("image/*")) {
                            File smallerImage = new File(App.IMAGE_PATH + "/");
                            if (!smallerImage.exists()) {
                                smallerImage.mkdirs();
                            }
                            // The copy is named from the current time doubled, so each pick gets a
                            // new file.
                            File smallerImageFile = new File(App.IMAGE_PATH + "/"
                                    + System.currentTimeMillis() * 2);

                            // Images under 480×640 keep their size (0 × 0); larger landscape
                            // images are scaled to 640×480 and portrait ones to 480×640.
                            boolean isWidthBigger = BitmapUtil.isBitmapWidthGreaterThanHeight(path);
                            boolean tooSmall = BitmapUtil.isBitmapSmallerThanRequest(path, 480, 640);
                            int height = 0, width = 0;
                            if (tooSmall) {
                                width = 0;
                                height = 0;
                            } else if (isWidthBigger) {
                                width = 640;
                                height = 480;
                            } else {
                                width = 480;
                                height = 640;
                            }

                            Bitmap bitmap = BitmapUtil.getResizeBitmap(path, width, height);
                            if (bitmap == null) return;
                            // Rotation and compression happen only when the target file is new, so
                            // a name that already exists is uploaded as it is.
                            if (!smallerImageFile.exists()) {

                                // The EXIF rotation is applied to the pixels so the uploaded image
                                // displays upright wherever the tag is not read.
                                int degree = readRotationDegrees(path);
                                if (degree != 0) {
                                    Matrix mat = new Matrix();
                                    mat.preRotate(degree);
                                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat,
                                            true);
                                }
                                BitmapUtil.compressBitmap(this, bitmap, Uri.fromFile(smallerImageFile));
                            }

                            // The thumbnail limit is 80 px, or 60 px on screens under 480 px wide,
                            // and never above the bitmap's height; only taller bitmaps are scaled
                            // by 0.3.
                            int thumbHeight = 80;
                            if (App.screen_width < 480)
                                thumbHeight = 60;

                            if (bitmap.getHeight() <= thumbHeight) {
                                thumbHeight = bitmap.getHeight();
                            }
                            if (bitmap.getHeight() > thumbHeight) {
                                try {
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(0.3f, 0.3f); // 长和宽放大缩小的比例
                                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                                            true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Uploads the compressed copy, not the original picked file.
                            uploadFile(smallerImageFile.getAbsolutePath(), "pic");
                        } else {
                            MyToastUtil.getInstance().showToastOnButtom(getString(R.string.err_sdcard_image_pic));
                        }
                    } else {
                        MyToastUtil.getInstance().showToastOnButtom(getString(R.string.err_sdcard_image));
                    }
                }
            }
        } else if (requestCode == CHAT_TAKEPHOTO_RESULT) {
            // Camera path: decoding and compression run on a worker thread with progress shown;
            // without a network the thread returns at once.
            if (resultCode == RESULT_OK) {
                showLoadingProgress();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The photo's location comes from the URI saved by MediaHelper when the
                        // camera was launched.
                        Uri u = MediaHelper.tmpuri;
                        if (!App.isNetAviable())
                            return;

                        if (u != null) {

                            String imagePath = u.getPath();
                            boolean isWidthBigger = BitmapUtil.isBitmapWidthGreaterThanHeight(imagePath);
                            boolean tooSmall = BitmapUtil.isBitmapSmallerThanRequest(imagePath, 480, 640);
                            int width = 0, height = 0;
                            if (tooSmall) {
                                width = 0;
                                height = 0;
                            } else if (isWidthBigger) {
                                width = 640;
                                height = 480;
                            } else {
                                width = 480;
                                height = 640;
                            }

                            // The length is sampled once here and again after each wait, because
                            // the camera may still be writing the file when the result arrives.
                            File checkExist = new File(imagePath);
                            long length = checkExist.length();

                            // 保证文件存在而且文件有效
                            while (true) {
                                // The loop continues until the file exists and is non-empty,
                                // checking every 300 ms, then processes once and returns.
                                if (checkExist.exists() && length > 0) {

                                    Bitmap bitmap = BitmapUtil.getResizeBitmap(imagePath, width, height);

                                    // If decoding fails, the small bitmap in the result intent's
                                    // "data" extra is used.
                                    if (bitmap == null) {
                                        bitmap = (Bitmap) data.getExtras().get("data");
                                    }
                                    int degree = readRotationDegrees(imagePath);
                                    if (degree != 0) {
                                        Matrix mat = new Matrix();
                                        mat.preRotate(degree);
                                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                                bitmap.getHeight(), mat, true);
                                    }
                                    File smallerImage = new File(App.IMAGE_PATH + "/");
                                    if (!smallerImage.exists()) {
                                        smallerImage.mkdirs();
                                    }
                                    // The compressed copy keeps the photo's file name, inside the
                                    // app image folder.
                                    File smallerImageFile = new File(App.IMAGE_PATH + "/"
                                            + new File(imagePath).getName());
                                    BitmapUtil.compressBitmap(MiYouChatMainActivity.this, bitmap, Uri.fromFile(smallerImageFile));
                                    int thumbHeight = 80;
                                    if (App.screen_width < 480)
                                        thumbHeight = 60;

                                    if (bitmap.getHeight() <= thumbHeight) {
                                        thumbHeight = bitmap.getHeight();
                                    }
                                    if (bitmap.getHeight() > thumbHeight) {
                                        try {
                                            Matrix matrix = new Matrix();
                                            matrix.postScale(0.3f, 0.3f); // 长和宽放大缩小的比例
                                            Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                                    bitmap.getHeight(), matrix, true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // 回到主线程上传图片
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Posted to the main looper because uploadFile shows
                                            // and hides the loading progress, which must happen on
                                            // the UI thread.
                                            uploadFile(smallerImageFile.getPath(), "pic");
                                        }
                                    });

                                    return;
                                } else {
                                    // Waits 300 ms before reading the file and its length again.
                                    try {
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    checkExist = new File(imagePath);
                                    length = checkExist.length();
                                }
                            }
                        }
                    }
                }).start();
            }
        }
    }

}

/*
 * Runs the shared home screen of a married couple: a header with cover, names, wedding days and
 * love progress, then a paged list of private voice, picture and text messages, plus gift, divorce
 * and cover-upload actions. Requests go out as broadcasts or IQ sends, and results come back
 * through the onEventMainThread handlers and a broadcast receiver, which update the shared fields
 * and the list adapter. The activity must be launched through start so that marryId and isMyMarry
 * are in the intent before onCreate reads them. Audio clips flow from the adapter through
 * audioHandler to a single music player, which a small state field tracks.
 */
package com.elvavan.cnmeach.module.newmarry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.RechargeDialogUtil;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.Mylog;
import com.elvavan.cnmeach.common.util.PermissionUtils;
import com.elvavan.cnmeach.common.util.PictureSelectorConfig;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.WrapContentLinearLayoutManager;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.album.ViewLargerPic;
import com.elvavan.cnmeach.module.newmarry.giftlist.WeddingGiftListActivity;
import com.elvavan.cnmeach.module.newmarry.love_ring.LoveRingListActivity;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.dalrira.Gifts;
import net.dalrira.LoveMsgDetails;
import net.dalrira.MarryInfo;
import net.dalrira.MarrySendGiftInfo;
import net.dalrira.event.DeleteMarryPillowTalkEvent;
import net.dalrira.event.EditMarryPillowTalkEvent;
import net.dalrira.event.GetMarryInfoEvent;
import net.dalrira.event.GetMarryPillowTalkEvent;
import net.dalrira.event.MarryDivorceEvent;
import net.dalrira.event.UploadOurMarryCoverEvent;
import net.calnovan.IQSender;

/**
 * The pillow-talk list is only requested and shown to the couple (isMyMarry); other viewers see
 * only the header and an empty hint.
 */
public class OurMarryHomeActivity extends TitleBarActivity implements BaseQuickAdapter.RequestLoadMoreListener, GiftPopWindow.OnSendGiftButtonClickCallback, ALPopWindowUtils.NewPopWindowCallback {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(2131301999)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Text view of the audio row currently registered for the countdown; the adapter hands it in
     * through audioHandler, and it is reset to the full clip length when another clip's row takes
     * over.
     */
    public TextView tv_audio_length;
    @BindView(2131299459)
    LinearLayout llBottomLayout;
    @BindView(2131299604)
    LinearLayout llPillowTalk;
    @BindView(2131303270)
    View viewLine;
    @BindView(2131299631)
    LinearLayout llSendGift;

    private LinearLayout emptyLayout;
    private ImageView emptyHintImage;
    private TextView emptyHintText;
    private View headerView;
    private ImageView coverImage;
    private TextView changeCoverText;
    private TextView husbandNameText;
    private TextView wifeNameText;
    private TextView weddingDaysText;
    private TextView loveLevelText;
    private TextView loveValueText;
    private TextView picturesEntry;
    private TextView certificateEntry;
    private TextView oathEntry;
    private TextView giftListEntry;
    private NetworkedCacheableImageView proPicImage;
    private NetworkedCacheableImageView husbandAvatarImage;
    private ProgressBar loveProgress;
    private NetworkedCacheableImageView wifeAvatarImage;

    /**
     * Start index of the next pillow-talk page; 0 means the next result replaces the list instead
     * of appending to it.
     */
    private int loadOffset = 0;
    /**
     * Page size sent as "count" with every pillow-talk request.
     */
    private int pageSize = 20;
    /**
     * Read from the launch intent before the header and title bar are set up, because both branch
     * on it.
     */
    private boolean isMyMarry = false;
    /**
     * Null until the first successful GetMarryInfoEvent; divorce, gift and gift-list actions
     * return early while it is null.
     */
    private MarryInfo marryInfo;
    private String marryId;
    /**
     * File id returned by the cover upload, kept so the cover can be shown once the server
     * confirms the change.
     */
    private String uploadedCoverId;
    private MarryPillowTalkAdapter adapter;
    /**
     * Backing list for the adapter; after each loaded page it is reassigned to adapter.getData(),
     * so positions from click callbacks index the same list the adapter shows.
     */
    private List<LoveMsgDetails> pillowTalkList = new ArrayList<>();
    /**
     * Starts true, so load-more calls are ignored until the first page has arrived successfully.
     */
    private boolean isLoading = true;
    /**
     * Defaults for the divorce fee, replaced by the values in the marry info when it loads.
     */
    private String breakMoneyType = "gold";
    private String breakMoneyPrice = "1000";
    Unbinder unbinder;
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private int selectedPosition;//长按item 选中的条目位置

    /**
     * Launches this screen; marryId and isMyMarry travel as intent extras read in onCreate.
     */
    public static void start(Context context, String marryId, boolean isMyMarry) {
        Intent intent = new Intent(context, OurMarryHomeActivity.class);
        intent.putExtra("marryId", marryId);
        intent.putExtra("isMyMarry", isMyMarry);
        context.startActivity(intent);
    }

    /**
     * Needs ButterKnife binding and initHeaderViews to have run, since it uses the bound views and
     * attaches headerView to the adapter.
     */
    private void init() {
        setSligConfig(SligConfig.NON);
        leftUseImageButton(false);
        setCenterTextViewMessage("我们的家");
        this.hideRightButton(true);
        // Only the couple get the divorce button in the title bar and the entry for writing a new
        // pillow talk.
        if (isMyMarry) {
            rightUseImageButton(true);
            setRightButtonImageSrc(2131233817);
            setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDivorceDialog();
                }
            });
            viewLine.setVisibility(View.VISIBLE);
            llPillowTalk.setVisibility(View.VISIBLE);
        } else {
            viewLine.setVisibility(View.GONE);
            llPillowTalk.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, 1, false));
        recyclerView.setHasFixedSize(true);
        // The adapter is built on pillowTalkList itself, so clearing that list also affects what
        // the adapter holds.
        adapter = new MarryPillowTalkAdapter(2131427816, pillowTalkList);
        recyclerView.setAdapter(adapter);
        // Voice rows report taps to audioHandler, which drives playback and the countdown text.
        adapter.setHandler(audioHandler);
        adapter.addHeaderView(headerView);

        // Tapping a row's picture opens the large-picture viewer, passing the picture value as
        // both path and file id.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case 2131298788:
                    Intent intent = new Intent(OurMarryHomeActivity.this, ViewLargerPic.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("pic_path", pillowTalkList.get(position).getPic());
                    intent.putExtra("fileid", pillowTalkList.get(position).getPic());
                    intent.putExtra("isIcon", false);
                    startMyActivity(intent);
                    break;
            }
        });
        // Long press offers deletion only for messages whose sender id equals the current user's
        // id; the position is kept so the delete result can remove that row.
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (pillowTalkList != null && pillowTalkList.size() != 0) {
                if (TextUtils.equals(App.myVcard.getIdFromJid(), pillowTalkList.get(position).getSenderJid())) {
                    selectedPosition = position;
                    showDeletePillowTalkDialog(pillowTalkList.get(position));
                }
            }
            // Returning false leaves the long press unconsumed by this listener.
            return false;
        });
        adapter.setOnLoadMoreListener(this);
        // Asks the adapter to request the next page while 10 items remain below the visible area.
        adapter.setPreLoadNumber(10);
        // Pull-to-refresh is disabled, so this listener only runs if refresh is enabled elsewhere;
        // it restarts paging from offset 0.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(() -> {
            if (!App.isSendDataEnable()) {
                swipeRefresh.setRefreshing(false);
                return;
            }
            loadOffset = 0;
            requestLoveHomeInfo(loadOffset, pageSize);
        });
        llSendGift.setOnClickListener(view -> {
            showGiftPopWindow();
        });
        // Writing a pillow talk needs storage, microphone and camera in that order: each granted
        // result code triggers the next request, and the camera grant opens the editor.
        llPillowTalk.setOnClickListener(view -> {
            PermissionUtils.setApplyPermissionListener(new PermissionUtils.ApplyPermissionCallBack() {
                @Override
                public void applyPermissionSettingCallBack(int resultCode) {
                    PermissionUtils.requestPermission(OurMarryHomeActivity.this, MyConstants.PERMISSION_HINT_STORAGE, MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE, Permission.Group.STORAGE);
                }

                @Override
                public void applyPermissionSuccess(int resultCode) {
                    if (resultCode == MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE) {
                        PermissionUtils.requestPermission(OurMarryHomeActivity.this, MyConstants.PERMISSION_HINT_MICROPHONE, MyConstants.PERMISSION_GROUP_MICROPHONE_RESULT_CODE, Permission.Group.MICROPHONE);
                    } else if (resultCode == MyConstants.PERMISSION_GROUP_MICROPHONE_RESULT_CODE) {
                        PermissionUtils.requestPermission(OurMarryHomeActivity.this, MyConstants.PERMISSION_HINT_CAMERA, MyConstants.PERMISSION_GROUP_CAMERA_RESULT_CODE, Permission.Group.CAMERA);
                    } else if (resultCode == MyConstants.PERMISSION_GROUP_CAMERA_RESULT_CODE) {
                        startActivity(new Intent(OurMarryHomeActivity.this, EditMarryPillowTalkActivity.class));
                    }
                }
            });
            // Starts the chain with the storage request; the listener above must be set before
            // this call.
            PermissionUtils.requestPermission(this, MyConstants.PERMISSION_HINT_STORAGE, MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE, Permission.Group.STORAGE);
        });

    }

    /**
     * Downloads an audio clip by id from the media server and plays it once saved.
     */
    public void downAudio(final String id) {

        // The URL is built from the media server host and port with the clip id as the last path
        // segment.
        String publicserverurl = "http://" + App.serverInfo.getMediaServerIp() + ":" + App.serverInfo.getMediaServerPort() + "/MediaServerMblove/servlet/Proxy/AudioServlet/" + id;

        // The file is saved under MEDIA_SAVE_PATH with the id as its name, which is the same file
        // the voice-tap handler checks for before deciding whether to download.
        TalreraHttp.createHttp().download(publicserverurl, MediaManager.MEDIA_SAVE_PATH, id, true, false, new TalreraDownloadListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onDownloadError(Exception e) {
            }

            // Playback goes through startMusic, so it starts only while the play state is idle;
            // cancel and error callbacks leave the state as it was.
            @Override
            public void onFinish(String path) {
                startMusic(path);
            }

            @Override
            public void onProgress(int progress, long total) {
                Logger.i("--onProgress->" + progress + "--fileCount->" + total);
            }

            @Override
            public void onStart(boolean accept, long total, TalreraHeaders heads, long contentLength) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 188 is taken as the result of the cover picker opened from the header.
        if (resultCode == RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            // Each selected item is uploaded, using the cropped file when the picker cropped it
            // and the original path otherwise.
            for (LocalMedia media : selectedMedia) {
                if (media.isCut()) {
                    Log.i("图片---cut--》", media.getCutPath());
                    uploadCover(media.getCutPath());
                } else {
                    Log.i("图片-----》", media.getPath());
                    uploadCover(media.getPath());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "TitleBarActivity");
        setTitleBarActivityContentView(2131427393);
        // Views must be bound before init uses them.
        unbinder = ButterKnife.bind(this);
        // isMyMarry has to be read before initHeaderViews and init, which set visibility from it.
        marryId = getIntent().getStringExtra("marryId");
        isMyMarry = getIntent().getBooleanExtra("isMyMarry", false);
        // The header is inflated before init, which adds it to the adapter.
        initHeaderViews();
        init();
        // The receiver registered here is unregistered in onDestroy.
        registerResultReceiver();
        initMusicPlayer();
        // Marry info is fetched for everyone; the pillow-talk list only for the couple.
        requestMarryInfo(marryId);
        if (isMyMarry) {
            requestLoveHomeInfo(loadOffset, pageSize);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            showEmptyHint();
        }
    }


    /**
     * Undoes the setup of onCreate: releases bindings, unregisters the gift result receiver and
     * stops any playing audio.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Activity销毁时，解除绑定
        unbinder.unbind();
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
        }
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
    }

    /**
     * Handles the marry-info result: code 0 stores the info, takes the divorce fee type and price
     * from it and fills the header; 101 and other codes show different toasts.
     */
    public void onEventMainThread(GetMarryInfoEvent event) {
        dismissLoadingProgress();
        if (event.code == 0) {
            marryInfo = event.marryInfo;
            breakMoneyType = marryInfo.getBreakMarryMoneyType();
            breakMoneyPrice = marryInfo.getBreakMarryPrice();
            bindMarryInfo(event.marryInfo);
        } else if (event.code == 101) {
            MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626718));
        } else {
            MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131627351));
        }
    }

    /**
     * Called by the adapter near the list end; the offset advances by 20, equal to pageSize, so
     * each request asks for the next page.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!isLoading) {
            loadOffset = loadOffset + 20;
            requestLoveHomeInfo(loadOffset, pageSize);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the chosen gift as a broadcast to the receiver picked in the gift window, tagged with
     * this marriage's id; the outcome comes back to resultReceiver.
     */
    @Override
    public void onSendGiftButtonClickCallback(Gifts gift, boolean notice, boolean isFinish) {
        if (!App.isSendDataEnable()) {
            return;
        }
        Intent giftIntent = new Intent();
        giftIntent.setAction(Events.ACTION_REQUEST_GIVE_MARRY_GIFT_TO_USER);
        giftIntent.putExtra("id", gift.getId());
        // The recipient jid comes from the shared App field set by the gift window, not from this
        // screen.
        giftIntent.putExtra("jid", App.marryGiftReceiverJid);
        giftIntent.putExtra("notice", notice);
        giftIntent.putExtra("intimate", "-1");
        giftIntent.putExtra("marryId", marryInfo.getMarryId());// 结婚id

        // The price shown for the current user is used when it parses as an int; otherwise the
        // gift's base price is parsed instead.
        int myGolden;
        try {
            myGolden = Integer.parseInt(gift.getPriceOf(App.myVcard));
        } catch (NumberFormatException e) {
            myGolden = Integer.parseInt(gift.getPrice());
        }
        // Kept as text, for example a price of 520 gives "520".
        lastGiftPrice = "" + myGolden;
        sendBroadcast(giftIntent);
        // Clears the shared flag marking that a marry gift recipient is being chosen.
        App.isChooiceMarryGiftTo = false;
    }

    @Override
    public void onPopWindowClosed() {

    }

    /**
     * Inflates the list header and wires its entries to the picture, certificate, oath, gift-list
     * and ring screens.
     */
    private void initHeaderViews() {
        headerView = getLayoutInflater().inflate(2131427891, null);
        emptyLayout = headerView.findViewById(2131299487);
        emptyHintImage = headerView.findViewById(2131298696);
        emptyHintText = headerView.findViewById(2131302549);
        coverImage = headerView.findViewById(2131298670);
        changeCoverText = headerView.findViewById(2131302505);
        husbandNameText = headerView.findViewById(2131302621);
        wifeNameText = headerView.findViewById(2131303071);
        weddingDaysText = headerView.findViewById(2131302698);
        loveLevelText = headerView.findViewById(2131302701);
        loveValueText = headerView.findViewById(2131302857);
        picturesEntry = headerView.findViewById(2131302704);
        certificateEntry = headerView.findViewById(2131302697);
        oathEntry = headerView.findViewById(2131302703);
        giftListEntry = headerView.findViewById(2131302699);
        husbandAvatarImage = headerView.findViewById(2131299162);
        wifeAvatarImage = headerView.findViewById(2131299165);
        proPicImage = headerView.findViewById(2131298854);
        loveProgress = headerView.findViewById(2131300887);

        // Only the couple may change the cover; for others the link is hidden.
        if (isMyMarry) {
            changeCoverText.setVisibility(View.VISIBLE);
        } else {
            changeCoverText.setVisibility(View.GONE);
        }
        // The picker opened here returns to onActivityResult with request code 188.
        changeCoverText.setOnClickListener(view -> {
            // 打开封面图片选择器
            PictureSelectorConfig.initOurMarryHomeCoverConfig(this);
        });

        picturesEntry.setOnClickListener(view -> {
            MarryPicturesActivity.start(this, marryId);
        });
        certificateEntry.setOnClickListener(view -> {
            MarryCertificateActivity.start(this, marryId, App.myVcard.getIdFromJid());
        });
        oathEntry.setOnClickListener(view -> {
            MarryOathActivity.start(this, marryId);
        });
        giftListEntry.setOnClickListener(view -> {
            // The gift list needs both nicknames from the marry info, so it does nothing until
            // that has loaded.
            if (marryInfo == null) return;
            WeddingGiftListActivity.start(this, marryId, marryInfo.getHusbandNick(), marryInfo.getWifeNick());
        });

        proPicImage.setOnClickListener(view -> {
            LoveRingListActivity.start(this, marryId);
        });
    }

    /**
     * Shows the ring picture from its bare file id; the download URL flag is true here, unlike the
     * cover.
     */
    private void loadProPic(String url) {
        App.displayImage(App.getPicDownloadUrl(true) + App.getBareFileId(url), proPicImage,
                App.normalImageDisplayOptions);
    }

    /**
     * Picks the empty-state image and text: an invitation to write for the couple, a notice that
     * the talk is private for others.
     */
    private void showEmptyHint() {
        if (isMyMarry) {
            emptyHintImage.setImageResource(2131232884);
            emptyHintText.setText("时间总是悄悄的离去，美好的回忆需要记录，\n写下属于你们两个人的悄悄话吧！");
        } else {
            emptyHintImage.setImageResource(2131232885);
            emptyHintText.setText("悄悄话是夫妻两的小秘密，不给看");
        }
    }

    /**
     * Builds the divorce confirmation: the message names the other partner, the fee and its
     * currency label.
     */
    private void showDivorceDialog() {
        if (marryInfo == null) return;

        // The partner is the wife when the current jid equals the husband's jid, else the husband;
        // a fee type of "gold" selects one currency label and any other value the other.
        String divorceContent = getString(2131626105, App.myVcard.getJid().equals(marryInfo.getHusbandJid()) ? marryInfo.getWifeNick() : marryInfo.getHusbandNick(), breakMoneyPrice, TextUtils.equals("gold", breakMoneyType) ? "金币" : "银币");
        AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
        dialog.setTitle(getString(2131628217));
        dialog.setMessage(divorceContent);
        dialog.setLeftButtonName("支付并离婚");
        dialog.setRightButtonName("不离");
        // The left button pays and asks for a forced divorce; no listener is set for the right
        // button.
        dialog.setLeftKeyListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                if (marryInfo != null && !TextUtils.isEmpty(marryInfo.getMarryId())) {
                    requestDivorce(marryInfo.getMarryId(), true);
                }
            }
        });
        dialog.showDialog();
    }

    /**
     * Price of the last gift sent, as a string; starts at "0".
     */
    private String lastGiftPrice = "0";

    /**
     * Opens the gift window with the marriage gift catalogue from the local database and the two
     * spouses as possible recipients, husband first, then wife.
     */
    private void showGiftPopWindow() {
        if (marryInfo == null) return;
        // Gift list loaded from the local database for the marriage gift window.
        ArrayList<Gifts> mCurGiftsList = App.dbUtil.loadCurGiftsListByMarry();
        ArrayList<MarrySendGiftInfo> mChooiceGiftsList = new ArrayList<>();
        MarrySendGiftInfo husband = new MarrySendGiftInfo();
        husband.setUserAvatar(marryInfo.getHusbandAvatar());
        husband.setUserJid(marryInfo.getHusbandJid());
        husband.setUserNick(marryInfo.getHusbandNick());
        MarrySendGiftInfo wife = new MarrySendGiftInfo();
        wife.setUserAvatar(marryInfo.getWifeAvatar());
        wife.setUserJid(marryInfo.getWifeJid());
        wife.setUserNick(marryInfo.getWifeNick());
        mChooiceGiftsList.clear();
        mChooiceGiftsList.add(husband);
        mChooiceGiftsList.add(wife);
        String giftTo = getString(2131627878);
        ShowGiftPopWindowsUtil
                .getInstance()
                .sendMarryGift(App.ctx, recyclerView, mCurGiftsList, 0, this, "TitleBarActivity", this, false, mChooiceGiftsList, giftTo);
    }

    /**
     * Message whose clip is loaded in the player; a tap on the same audio toggles playback instead
     * of restarting.
     */
    private LoveMsgDetails playingMessage;
    /**
     * Message whose row last registered its length text, used to restore that row when another row
     * registers.
     */
    private LoveMsgDetails lastAudioMessage;
    private IMusicPlayerEngine musicPlayer;
    public ImageView iv_voice_play;
    private AnimationDrawable voiceAnimation;
    private String playingAudioLength;
    /**
     * Message codes sent by the adapter to audioHandler; each carries the message in its data
     * bundle and a view in obj.
     */
    public static final int CLICK_VOICE_ITEM = 111;
    public static final int CLICK_VOICE_ITEM_SEND_AUDIO_TEXT = 112;

    /**
     * Play states kept in mPlayState; PREPARING is declared but no branch here sets it.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;

    public int mPlayState = STATE_IDLE;

    /**
     * Steps the player from mPlayState: playing pauses, paused resumes, idle plays the given path,
     * and any other state does nothing.
     */
    public void startMusic(String path) {
        if (musicPlayer == null) {
            return;
        }
        if (musicPlayer != null) {

            switch (mPlayState) {
                // Pausing does not stop the player, so the onMusicStop reset to idle does not run.
                case STATE_PLAYING:
                    musicPlayer.pause();
                    mPlayState = STATE_PAUSE;
                    break;
                case STATE_PAUSE:
                    musicPlayer.resume();
                    mPlayState = STATE_PLAYING;
                    break;
                // The path is only used from idle, so a new clip plays only after the state was
                // reset to idle.
                case STATE_IDLE:
                    musicPlayer.play(path);
                    mPlayState = STATE_PLAYING;
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Stops the voice animation and shows its first frame again, so the row icon returns to its
     * resting look.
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
     * Runs on the main thread and receives voice-row events from the adapter.
     */
    private Handler audioHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Example: tapping clip A from idle plays it, tapping A again pauses, again
                // resumes; tapping clip B stops A's animation, sets idle and plays B.
                case CLICK_VOICE_ITEM: {
                    LoveMsgDetails message = (LoveMsgDetails) msg.getData().getSerializable("message");
                    String audioName = message.getAudio();
                    File photoFile = null;
                    photoFile = new File(MediaManager.MEDIA_SAVE_PATH, audioName);
                    // Same audio as the loaded message: only toggle the current playback.
                    if (playingMessage != null && TextUtils.equals(playingMessage.getAudio(), message.getAudio())) {
                        startMusic(photoFile.getAbsolutePath());
                        playingMessage = message;
                    } else {
                        // New clip: remember its length for the countdown and reset state, but
                        // only when a previous icon and animation exist.
                        playingAudioLength = message.getAudiolen();
                        playingMessage = message;
                        if (iv_voice_play != null && voiceAnimation != null) {
                            stopVoiceAnimation();
                            mPlayState = STATE_IDLE;
                        }
                        // The tapped row's ImageView arrives in msg.obj and its background must be
                        // an AnimationDrawable.
                        iv_voice_play = (ImageView) msg.obj;
                        voiceAnimation = (AnimationDrawable) iv_voice_play
                                .getBackground();
                        // Plays the cached file when it exists; otherwise downloads it, and the
                        // download plays it when it finishes.
                        if (photoFile.exists()) {
                            startMusic(photoFile.getAbsolutePath());
                        } else {
                            downAudio(message.getAudio());
                        }
                    }
                    break;
                }
                // Registers the length text view of a row; when it belongs to a different clip
                // than before, the old row's text goes back to the full length followed by a
                // double-quote mark.
                case CLICK_VOICE_ITEM_SEND_AUDIO_TEXT: {
                    LoveMsgDetails message = (LoveMsgDetails) msg.getData().getSerializable("message");
                    if (lastAudioMessage == null || !TextUtils.equals(lastAudioMessage.getAudio(), message.getAudio())) {
                        if (tv_audio_length != null) {
                            if (lastAudioMessage != null) {
                                tv_audio_length.setText(lastAudioMessage.getAudiolen() + "\"");
                            }
                        }
                        lastAudioMessage = message;
                    }
                    // Always updated, even for the same clip, so the countdown writes to the
                    // latest view.
                    tv_audio_length = (TextView) msg.obj;
                    break;
                }

            }
        }
    };


    /**
     * Creates the single player used for every clip; its callbacks keep the animation, countdown
     * text and play state in step.
     */
    private void initMusicPlayer() {
        musicPlayer = MediaManager.createMusicPlayer(this, new IMusicPlayerCallback() {
            @Override
            public void onMusicError() {
                Logger.i("--onMusicError----->>");
            }

            // Only the animation stops on pause; mPlayState was already set to paused by
            // startMusic.
            @Override
            public void onMusicPause() {
                if (iv_voice_play != null) {
                    stopVoiceAnimation();
                }
            }

            @Override
            public void onMusicPlay() {
                Logger.i("--onMusicPlay----->>");
                // Restarts the animation from a stopped state so it does not continue mid-cycle.
                if (iv_voice_play != null && voiceAnimation != null) {
                    if (voiceAnimation.isRunning()) {
                        stopVoiceAnimation();
                    }
                    voiceAnimation.start();
                }
            }

            // Shows time left as the clip length minus the reported value; for a length of "15"
            // and 4 it shows 11 formatted, and nothing changes once the value passes the length.
            @Override
            public void onMusicProgressChanged(int duration) {
                Logger.i("--onMusicProgressChanged----->>");
                if (playingMessage != null && !TextUtils.isEmpty(playingMessage.getAudio())) {
                    if (Integer.parseInt(playingMessage.getAudiolen()) >= duration) {
                        if (tv_audio_length != null) {
                            tv_audio_length.setText(ALTimeUtils.formatPlazaAudioTimeForCountDown(Integer.parseInt(playingMessage.getAudiolen()) - duration));
                        }
                    }
                }
            }

            // Resets to idle so the next tap plays from the start, and restores the full length
            // text and icon.
            @Override
            public void onMusicStop() {
                mPlayState = STATE_IDLE;
                Logger.i("--onMusicStop----->>");
                if (tv_audio_length != null) {
                    tv_audio_length.setText(playingMessage.getAudiolen() + "\"");
                }
                if (iv_voice_play != null) {
                    stopVoiceAnimation();
                }
            }
        });
    }

    /**
     * Shows the cover from its bare file id with the download URL flag set to false.
     */
    private void loadCover(String url) {
        App.displayImage(App.getPicDownloadUrl(false) + App.getBareFileId(url), coverImage,
                App.normalImageDisplayOptions);
    }

    /**
     * Listens for the gift-sending success and failure broadcasts that follow
     * onSendGiftButtonClickCallback.
     */
    private void registerResultReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
        intentFilter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
        registerReceiver(resultReceiver, intentFilter);
    }

    /**
     * Turns gift results into feedback: a toast with the gift name and cost on success, or a toast
     * or recharge dialog chosen by the failure code.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The loading indicator is dismissed for any received action.
            dismissLoadingProgress();
            if (Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS.equals(action)) {
                Gifts gift = (Gifts) intent.getSerializableExtra("gift");
                String moneytype = intent.getStringExtra("moneytype");
                String databaseGiftStr = getString(2131624633);
                // The currency word after the cost changes when the money type is
                // MONEY_TYPE_YUANBAO.
                if (Gifts.MONEY_TYPE_YUANBAO.equals(moneytype)) {
                    databaseGiftStr = getString(2131628553);
                }

                if (gift != null) {
                    String mess = getString(2131627915) + gift.getName() + getString(2131625638) + gift.getCost()
                            + databaseGiftStr;
                    MyToastUtil.getInstance().showCustomToastOnCenter(mess);
                }
            } else if (Events.NOTIFY_UI_GIVE_GIFTS_FAIL.equals(action)) {
                // A missing code reads as 0, and code 0 shows nothing.
                int code = intent.getIntExtra("code", 0);
                if (code != 0) {
                    if (code == 404) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131624405) + code);
                    } else if (code == 405) {
                        // Codes 405, 601 and 602 open the recharge dialog instead of a toast.
                        RechargeDialogUtil.showRechargeTipDialog(OurMarryHomeActivity.this, "", "");
                    } else if (code == 406) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131627888) + code);
                    } else if (code == 407) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131627889) + code);
                    } else if (code == 601) {
                        RechargeDialogUtil.showRechargeTipDialog(OurMarryHomeActivity.this, "", "");
                    } else if (code == 602) {
                        RechargeDialogUtil.showRechargeTipDialog(OurMarryHomeActivity.this, "", "");
                    } else if (code == 816) {
                        MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131628187));
                    } else if (code == 620) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131624821));
                    } else if (code == 621) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131624821));
                    } else if (code == 622) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131624248));
                    } else {
                        // Unlisted codes show a generic message with the code appended.
                        MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131627886) + code);
                    }
                }
            }
        }
    };

    /**
     * Handles one page of pillow talks: stops the refresh spinner, fills or extends the list, and
     * tells the adapter whether more pages remain.
     */
    public void onEventMainThread(GetMarryPillowTalkEvent event) {
        dismissLoadingProgress();
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (event.code == 0) {
            // The message list may be null; that counts as zero items.
            List<LoveMsgDetails> list = event.loveHomeInfo.getLoveMsgDetailList();
            try {
                FileUtil.saveUserLog("界面接收到悄悄话---》" + list.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            int listSize = 0;
            if (null != list) {
                listSize = list.size();
            }
            // An empty page shows the empty hint and leaves the rows already in the list as they
            // are.
            if (listSize == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                showEmptyHint();
            } else {
                emptyLayout.setVisibility(View.GONE);
                // Offset 0 replaces the whole list, as on first load, refresh or after a new talk;
                // otherwise the page is appended.
                if (loadOffset == 0) {
                    pillowTalkList.clear();
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
                // Keeps pillowTalkList pointing at the adapter's data so click positions stay
                // valid.
                pillowTalkList = adapter.getData();
            }

            // More pages keep load-more armed; otherwise the adapter shows the list as finished.
            if (event.loveHomeInfo.isMore()) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
            // Only a successful page enables further load-more requests.
            isLoading = false;
        } else if (event.code == 101) {
            // Both error branches mark load-more as failed and show different toasts.
            adapter.loadMoreFail();
            MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131627025));
        } else {
            adapter.loadMoreFail();
            MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131627351));
        }
    }

    /**
     * Fills the header from the marry info; a null info leaves it unchanged.
     */
    private void bindMarryInfo(MarryInfo marryInfo) {
        if (marryInfo == null) {
            return;
        }
        // An empty cover falls back to a bundled image; an empty ring picture hides its view.
        if (TextUtils.isEmpty(marryInfo.getCover())) {
            coverImage.setImageResource(2131233396);
        } else {
            loadCover(marryInfo.getCover());
        }
        if (TextUtils.isEmpty(marryInfo.getProppic())) {
            proPicImage.setVisibility(View.GONE);
        } else {
            proPicImage.setVisibility(View.VISIBLE);
            loadProPic(marryInfo.getProppic());
        }

        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        husbandNameText.setText(marryInfo.getHusbandNick());
        wifeNameText.setText(marryInfo.getWifeNick());
        weddingDaysText.setText("结婚第" + marryInfo.getWeddingDays() + "天");
        loveLevelText.setText(marryInfo.getLoveName() + "LV" + marryInfo.getLoveLevel());
        husbandAvatarImage.loadImage(App.getBareFileId(marryInfo.getHusbandAvatar()), false, 100.0F, "TitleBarActivity");
        wifeAvatarImage.loadImage(App.getBareFileId(marryInfo.getWifeAvatar()), false, 100.0F, "TitleBarActivity");
        // Progress is current over target as a percentage, computed in long before the int cast;
        // for 250 of 1000 it is 250*100/1000 = 25.
        int progress = 0;
        // Progress stays 0 unless both values pass the StringUtil null check.
        if (!StringUtil.isNull(marryInfo.getLoveCurrentNum()) && !StringUtil.isNull(marryInfo.getLoveTargetNum())) {
            progress = (int) (Long.parseLong(marryInfo.getLoveCurrentNum()) * 100 / Long.parseLong(marryInfo.getLoveTargetNum()));
        }
        loveProgress.setMax(100);
        loveProgress.setProgress(progress);
        loveValueText.setText("同心值" + marryInfo.getLoveCurrentNum() + "/" + marryInfo.getLoveTargetNum());
    }

    /**
     * Uploads a local cover image; the loading indicator stays up across the upload and the IQ
     * send until the cover event or a failure dismisses it.
     */
    private void uploadCover(String path) {
        if (path != null) {
            showLoadingProgress();
            // A missing file stops here with a toast before any upload.
            File photoFile = new File(path);
            if (!photoFile.exists()) {
                MyToastUtil.getInstance().showToastOnCenter(getString(2131628313));
                dismissLoadingProgress();
                return;
            }
            // Upload type for the photo servlet with jpg format.
            Type type = new Type("PhotoServlet", "jpg", "imeach");
            TalreraUploadManager.createQiniuUpload(App.serverInfo.getUploadUrl(), type).upload(null, photoFile.getAbsolutePath(), new IUploadCallback() {

                @Override
                public void onComplete(String id) {
                    Mylog.e("TitleBarActivity", "----onComplete----" + id);

                    // The id is stored before the IQ is sent so the cover event handler can show
                    // the new image.
                    uploadedCoverId = id;
                    IQSender.uploadOurMarryHomeCover(marryId, uploadedCoverId);
                }

                // A failed upload only logs and hides the indicator, so the server cover stays as
                // it was.
                @Override
                public void onUploadFail(int code) {
                    Mylog.e("TitleBarActivity", "----onUploadFail----");
                    dismissLoadingProgress();
                }

            });
        }
    }

    /**
     * Handles the divorce result: success with a forced divorce sets status 2 and closes the
     * screen, other success sets status 1; errors map to toasts or the recharge dialog.
     */
    public void onEventMainThread(MarryDivorceEvent event) {
        dismissLoadingProgress();
        int code = event.code;
        String message = event.errorDesc;
        if (code == 0) {
            if (marryInfo != null&&event.forcedivorce) {
                marryInfo.setDivorceStatus(2);
                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626348));
                finish();
            } else {
                marryInfo.setDivorceStatus(1);
                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131625979));
            }
        } else {
            // Codes 10001 to 10004 prefer the server's error text and fall back to a local string;
            // unlisted codes show the server text.
            switch (code) {
                case 101:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131625917));
                    break;
                case 102:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131625915));
                    break;
                case 103:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131625914));
                    break;
                case 104:
                    // Code 104 opens the recharge dialog.
                    RechargeDialogUtil.showRechargeTipDialog(OurMarryHomeActivity.this, "", "");
                    break;
                case 105:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131625903));
                    break;
                case 998:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131627389));
                    break;
                case 999:
                    String toast = getString(2131627351);
                    MyToastUtil.getInstance().showCenterToastOnCenter(toast);
                    break;
                case 10001:
                    if (TextUtils.isEmpty(message)) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131624634));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(message);
                    }
                    break;
                case 10002:
                    if (TextUtils.isEmpty(message)) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131625158));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(message);
                    }
                    break;
                case 10003:
                    if (TextUtils.isEmpty(message)) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131625076));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(message);
                    }
                    break;
                case 10004:
                    if (TextUtils.isEmpty(message)) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131624299));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(message);
                    }
                    break;
                default:
                    MyToastUtil.getInstance().showToastOnCenter(message);
                    break;
            }
        }
    }

    /**
     * Asks for the marriage details; the value is sent under the key "jid", and nothing is sent
     * while sending data is disabled.
     */
    private void requestMarryInfo(String jid) {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_MARRY_INFO);
            intent.putExtra("jid", jid);
            sendBroadcast(intent);
        }
    }

    /**
     * Asks for a page of pillow talks, with start and count sent as strings; the reply arrives as
     * GetMarryPillowTalkEvent.
     */
    private void requestLoveHomeInfo(int start, int count) {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_LOVE_HOME_INFO);
            intent.putExtra("start", "" + start);// 以0开始递增
            intent.putExtra("count", count + "");
            sendBroadcast(intent);
        }
    }

    /**
     * Confirms deletion of one of the user's own messages; confirming sends the delete IQ, and the
     * result comes back as DeleteMarryPillowTalkEvent.
     */
    private void showDeletePillowTalkDialog(final LoveMsgDetails message) {
        AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
        dialog.setTitle("");
        dialog.setMessage("是否要删除这一条悄悄话？");
        dialog.setLeftKeyListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                IQSender.deleteMarryPillowTalk(marryId, message.getId());
            }
        });
        dialog.showDialog();
    }

    /**
     * Broadcasts a divorce request; the flag tells whether it is the paid forced kind, and the
     * reply arrives as MarryDivorceEvent.
     */
    private void requestDivorce(String marryId, boolean isForcedDivorce) {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_DIVORCE);
            intent.putExtra("marryId", marryId);
            intent.putExtra("isForcedDivorce", isForcedDivorce);
            sendBroadcast(intent);
        }
    }

    /**
     * Confirms a cover change: on success the cover is reloaded from the id saved by the upload
     * callback.
     */
    public void onEventMainThread(UploadOurMarryCoverEvent event) {
        dismissLoadingProgress();
        if (event.code == 0) {
            MyToastUtil.getInstance().showToastOnCenter("上传成功");
            loadCover(uploadedCoverId);
        } else {
            MyToastUtil.getInstance().showToastOnCenter(event.errorDesc);
        }
    }

    /**
     * A new pillow talk was saved, so the list reloads from the first page.
     */
    public void onEventMainThread(EditMarryPillowTalkEvent event) {
        if (event.code == 0) {
            loadOffset = 0;
            requestLoveHomeInfo(loadOffset, pageSize);
        }
    }

    /**
     * Removes the row chosen by the last long press once the server confirms deletion.
     */
    public void onEventMainThread(DeleteMarryPillowTalkEvent event) {
        if (event.code == 0) {
            MyToastUtil.getInstance().showToastOnCenter("删除成功");
            // selectedPosition is the position the long-press listener reported for this list.
            pillowTalkList.remove(selectedPosition);
            adapter.notifyItemRemoved(selectedPosition);
            adapter.notifyDataSetChanged();
        } else {
            MyToastUtil.getInstance().showToastOnCenter(event.errorDesc);
        }
    }
}

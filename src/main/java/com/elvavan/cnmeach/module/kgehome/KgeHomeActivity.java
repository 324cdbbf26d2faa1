/*
 * Shows one user's K-song page: a profile header plus two paged song lists, the list tab (tabMode
 * 1) and the history tab (tabMode 2), each with its own data list, offset, adapter, audio task,
 * playing song, selected song and countdown text. First pages are requested in onCreate: the list
 * tab by broadcast, answered in handleGetKGeDetails or the receiver, and the history tab through
 * the XMPP adapter, answered in handleGetKgeHistoryInfo. Responses append to the tab's list, or
 * replace it when that tab's refresh flag is set. Praise, flower and delete results carry no tab,
 * so they are applied to whichever tab tabMode names. Starting playback in one tab stops the other
 * tab's task.
 */
package com.elvavan.cnmeach.module.kgehome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.audio.play.ALAudioPlayTask;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.organization.OrganizationRankDetailsActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.luck.picture.lib.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import net.dalrira.FlowerInfo;
import net.dalrira.KgePersonalForSongInfo;
import net.dalrira.KgePersonalInfo;
import net.dalrira.event.DeleteKgeSongEvent;
import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;
import net.calnovan.TalreraService;
import net.calnovan.XmppAdapter;

/**
 * The activity itself is the audio callback for the list tab, while the history tab uses the
 * separate historyPlayCallback object, so each tab's progress and state updates reach only its own
 * playing song.
 */
public class KgeHomeActivity extends BaseActivity implements View.OnClickListener, ALAudioPlayTask.ALAudioPlayTaskCallback {
    /**
     * Passed to App.registerActivity in onCreate and as the tag on every image load in
     * bindUserInfo.
     */
    private final String logTag = "KgeHomeActivity";
    View headerView;

    /**
     * Hidden when the footer is created and shown only while the latest list response reports
     * isMore.
     */
    private RelativeLayout listLoadMoreLayout; // 列表加载
    private TextView listTabText;
    private TextView historyTabText;

    /**
     * Both popups are kept after they are shown so the matching flower result handler can dismiss
     * them.
     */
    private PopupWindow listFlowerPopup;
    private PopupWindow historyFlowerPopup;
    /**
     * Overwritten by both the details handler and the history handler, so it holds the org id from
     * whichever response arrived last.
     */
    private String userOrgId;
    /**
     * The page owner's jid, read once from the "jid" intent extra; it is sent with every request
     * and compared with App.myVcard to decide whether long-press delete is allowed.
     */
    private String userJid;

    private TextView listTabButton;
    private TextView historyTabButton;

    private ImageView rankIcon;
    /**
     * Each tab keeps its own player; prepareListPlayer and prepareHistoryPlayer replace these with
     * a new task for every fresh play.
     */
    private ALAudioPlayTask listAudioTask;
    private ALAudioPlayTask historyAudioTask;
    /**
     * The song whose audio state the tab's callbacks update; it stays null until the first play
     * tap, and the state setters do nothing while it is null.
     */
    private KgePersonalForSongInfo historyPlayingSong;
    private KgePersonalForSongInfo listPlayingSong;
    private ListView listView;
    private listAdapter listSongAdapter;
    private TextView rankText;
    private TextView nickText;
    private TextView orgNameText;
    private TextView signText;
    private TextView scoreText;
    NetworkedCacheableImageView blurBackgroundImage;
    private NetworkedCacheableImageView avatarImage;
    private TextView listEmptyText;
    private View listFooterView;
    private Button listLoadMoreButton;

    private RelativeLayout listContainer;
    private RelativeLayout historyContainer;
    private ListView historyListView;
    private TextView historyEmptyText;
    private HistoryAdapter historyAdapter;
    private View historyFooterView;
    private Button historyLoadMoreButton;
    private RelativeLayout historyLoadMoreLayout; // 历史加载

    /**
     * Besides switching the visible container, this decides which list receives praise, flower and
     * delete results, because those events do not say which tab they came from.
     */
    private int tabMode = 1;  // 1 list 2  history

    /**
     * Start index of the next list page: 0 for the first load and for a refresh, otherwise
     * songList.size(), so 30 loaded songs give a request starting at 30.
     */
    private int listOffset = 0;

    /**
     * Replaced by every successful details response; both adapters also read its jid to decide
     * whether the flower count is clickable.
     */
    private KgePersonalInfo userInfo = new KgePersonalInfo();
    private ArrayList<KgePersonalForSongInfo> songList = new ArrayList<>();

    /**
     * History counterpart of userInfo, replaced by each history response; used for the history
     * tab's flower popup and praise requests.
     */
    private KgePersonalInfo historyUserInfo = new KgePersonalInfo();
    private ArrayList<KgePersonalForSongInfo> historyList = new ArrayList<>();
    private int historyOffset = 0;

    /**
     * Set when a row's flower or praise count is tapped, then found again with indexOf when the
     * result arrives so the right row's count can be updated.
     */
    private KgePersonalForSongInfo listSelectedSong = new KgePersonalForSongInfo();
    private KgePersonalForSongInfo historySelectedSong = new KgePersonalForSongInfo();

    /**
     * Set by the upload-result broadcast (list tab only). While set, onResume restarts the tab
     * from offset 0, and the next response that contains songs clears the old list before
     * appending and resets the flag; an empty response leaves both the list and the flag as they
     * are.
     */
    private boolean needRefreshList = false;
    private boolean needRefreshHistory = false;

    /**
     * The receiver may already have been unregistered on another exit path, and unregisterReceiver
     * throws for a receiver that is not registered, so the call is wrapped and the field is nulled
     * so onDestroy skips it.
     */
    @Override
    public void finish() {
        super.finish();
        if (eventReceiver != null) {
            try {
                unregisterReceiver(eventReceiver);
            } catch (Exception e) {

            }
            eventReceiver = null;
        }
        needRefreshHistory = false;
        needRefreshList = false;
    }

    /**
     * Delegates to the base class; reached from the click case that prepares PlazaFragment's flags
     * first.
     */
    @Override
    public void gotoPlaza() {
        super.gotoPlaza();
    }

    /**
     * Only response code 0 is handled. userInfo is replaced only by non-null event data. A page
     * with no songs leaves songList as it is and only updates the load-more footer and the empty
     * view.
     */
    @Override
    public void handleGetKGeDetails(ALXmppEvent event) {
        super.handleGetKGeDetails(event);
        int code = event.getResponseCode();
        // The spinner is dismissed before the code is checked, so it also disappears when the
        // request failed.
        dismissLoadingProgress();
        if (code == 0) {
            KgePersonalInfo info = (KgePersonalInfo) event.getData();
            if (info != null) {
                userInfo = info;
                final ArrayList<KgePersonalForSongInfo> songs = userInfo.getForSongInfoList();
                if (songs != null && songs.size() > 0) {
                    // Without the refresh flag, a page is appended: 30 songs already shown plus a
                    // page of 12 gives 42 rows.
                    if (needRefreshList) {
                        needRefreshList = false;
                        songList.clear();
                    }
                    songList.addAll(songs);
                    listSongAdapter.notifyDataSetChanged();
                }
                // The footer's load-more button is shown only when the server reports more songs
                // after this page.
                if (userInfo.isMore()) {
                    showView(listLoadMoreLayout);
                } else {
                    goneView(listLoadMoreLayout);
                }

                // Visibility follows the total accumulated list, not this page, so an empty later
                // page keeps earlier rows visible.
                if (songList != null && songList.size() > 0) {
                    goneView(listEmptyText);
                    showView(listView);
                } else {
                    showView(listEmptyText);
                    goneView(listView);
                }
                // Only the details response refreshes the header; the history response never calls
                // bindUserInfo.
                bindUserInfo(userInfo);
                userOrgId = userInfo.getUserOrgId();
            }
        }

    }

    @Override
    public void handleGetKgeHistoryInfo(ALXmppEvent event) {
        // Same flow as handleGetKGeDetails but for historyList, historyAdapter and
        // needRefreshHistory; it leaves the profile header untouched.
        super.handleGetKgeHistoryInfo(event);
        int code = event.getResponseCode();
        dismissLoadingProgress();
        if (code == 0) {
            KgePersonalInfo info = (KgePersonalInfo) event.getData();
            if (info != null) {
                historyUserInfo = info;
                final ArrayList<KgePersonalForSongInfo> songs = historyUserInfo.getForSongInfoList();
                if (songs != null && songs.size() > 0) {
                    // The list is cleared only when a refresh was requested and the new page is
                    // non-empty; otherwise the page is appended after the existing rows.
                    if (needRefreshHistory) {
                        needRefreshHistory = false;
                        historyList.clear();
                    }
                    historyList.addAll(songs);
                    historyAdapter.notifyDataSetChanged();
                }
                // Shows or hides the history footer according to whether more history pages exist.
                if (historyUserInfo.isMore()) {
                    showView(historyLoadMoreLayout);
                } else {
                    goneView(historyLoadMoreLayout);
                }

                if (historyList != null && historyList.size() > 0) {
                    goneView(historyEmptyText);
                    showView(historyListView);
                } else {
                    showView(historyEmptyText);
                    goneView(historyListView);
                }
                // Shares userOrgId with the details handler, so whichever response comes last
                // decides its value.
                userOrgId = historyUserInfo.getUserOrgId();
            }
        }
    }

    @Override
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();
        if (eventReceiver != null) {
            unregisterReceiver(eventReceiver);
        }
        needRefreshHistory = false;
        needRefreshList = false;
    }

    @Override
    public void onClick(View v) {
        // Every id handled here is one whose view gets this activity as its listener in onCreate
        // or initViews.
        switch (v.getId()) {
            // Same id used to find listTabText in initViews; selects the list tab.
            case 2131297179:
                tabMode = 1;
                updateTabState();
                break;
            // Same id used to find historyTabText; selects the history tab.
            case 2131298105:
                tabMode = 2;
                updateTabState();
                break;
            case 2131298498:
                // Opens the help page using App.mVersionConfig.KGE_HELP.
                WebViewManager.getInstance().gotoPlayMeachActivityForKge(this, App.mVersionConfig.KGE_HELP);
                break;
            case 2131300218: {
                // Opens the rank details screen, passing a localized string as the "rank_flag"
                // extra.
                Intent intent = new Intent(this, OrganizationRankDetailsActivity.class);
                intent.putExtra("rank_flag", getString(2131627299));
                startMyActivity(intent);
                break;
            }
            case 2131301883:
                // The show type is changed and the plaza login flag reset only when the type is
                // not already 1; isClickFayian is set on every tap before gotoPlaza runs.
                if (PlazaFragment.SHOW_TYPE != 1) {
                    PlazaFragment.SHOW_TYPE = 1;
                    App.isLoginPlaza = false;
                }
                PlazaFragment.isClickFayian = true;
                gotoPlaza();
                break;
            case 2131303244:
                // Back button; goes through the overridden finish, so the receiver is unregistered
                // as well.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is registered with App before super.onCreate runs.
        App.registerActivity(this, logTag);
        super.onCreate(savedInstanceState);
        // Registered before any request is sent, so a details result broadcast cannot arrive
        // before the receiver is listening.
        registerEventReceiver();
        userJid = getIntent().getStringExtra("jid");
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentRes(2131427861);
        initViews();
        findViewById(2131303244).setOnClickListener(this);
        findViewById(2131300218).setOnClickListener(this);
        findViewById(2131298498).setOnClickListener(this);
        findViewById(2131301883).setOnClickListener(this);
        headerView = findViewById(2131301505);
        blurBackgroundImage = (NetworkedCacheableImageView) findViewById(2131300302);
        // Both tabs load their first page, offset 0 and 30 songs, at creation, so switching tabs
        // later needs no request.
        requestPersonalDetails(userJid, listOffset, 30);
        requestKgeHistory(userJid, historyOffset, 30);

        // Set here rather than inside initViews; the tab text views only exist once initViews has
        // run.
        listTabText.setOnClickListener(this);
        historyTabText.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Receiver cleanup repeats finish's null check, so it runs only when no earlier exit path
        // cleared the field.
        super.onDestroy();
        if (eventReceiver != null) {
            unregisterReceiver(eventReceiver);
            eventReceiver = null;
        }
        // The adapters wrap the same ArrayList objects as songList and historyList, so clear()
        // empties those fields too and recycles each adapter's bitmaps.
        if (listSongAdapter != null) {
            listSongAdapter.clear();
        }
        if (historyAdapter != null) {
            historyAdapter.clear();
        }
    }

    @Override
    public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode) {
        // List-tab download failure: the playing song goes back to idle (state 0) before the error
        // toast is shown.
        setListPlaying(false);
        setListAudioState(0);
        showDownloadError(errorCode);
    }

    // 删除歌曲通知
    public void onEventMainThread(DeleteKgeSongEvent event) {
        // Code 0 with a song id shows a success toast and removes the song; code 0 without an id,
        // code 101 (toast only) and any other code return without touching the lists.
        int code = event.code;
        if (code == 0) {
            if (TextUtils.isEmpty(event.songId)) {
                return;
            } else {
                MyToastUtil.getInstance().showToastOnCenter("删除成功");
            }
        } else if (code == 101) {
            MyToastUtil.getInstance().showToastOnCenter("歌曲不存在或已被删除");
            return;
        } else {
            return;
        }
        // Only the visible tab's list is searched, and only the first row with a matching song id
        // is removed.
        if (tabMode == 1) {
            for (int i = 0; i < songList.size(); i++) {
                KgePersonalForSongInfo songInfo = songList.get(i);
                if (event.songId.equals(songInfo.getSongId())) {
                    songList.remove(songInfo);
                    break;
                }
            }
            listSongAdapter.notifyDataSetChanged();

        } else {
            for (int i = 0; i < historyList.size(); i++) {
                KgePersonalForSongInfo songInfo = historyList.get(i);
                if (event.songId.equals(songInfo.getSongId())) {
                    historyList.remove(songInfo);
                    break;
                }
            }
            historyAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onMusicError() {
        setListPlaying(false);
        setListAudioState(0);

    }

    @Override
    public void onMusicPause() {
        setListAudioState(3);

    }

    @Override
    public void onMusicPlay() {
        setListAudioState(2);
    }

    @Override
    public void onMusicProgressChanged(int progress) {
        // The play report is sent at most once per song object, guarded by isUploadEvaluate; it
        // fires on the first tick where duration minus progress is at least 15, so with a duration
        // of 60 a progress of 40 (difference 20) triggers it.
        if (!listPlayingSong.isUploadEvaluate) {
            int duration = listAudioTask.getDuration();
            if (duration - progress >= 15) {
                System.out.println("上传音频时间");
                listPlayingSong.isUploadEvaluate = true;
                // The play report goes out as a broadcast carrying the song id, the owner's org id
                // and the owner's jid as the receiver.
                Intent intent = new Intent(Events.ACTION_REQUEST_INCREAM_PLAY_PLAZA_VOICE);
                intent.putExtra("msgid", "" + listPlayingSong.getSongId());
                intent.putExtra("orgid", userInfo.getUserOrgId());
                intent.putExtra("receiver", userInfo.getUserJid());
                sendBroadcast(intent);
            }
        }
        // The formatted countdown is shared by every list row; re-setting state 2 redraws the list
        // so the playing row shows the new text.
        listCountdown = ALTimeUtils.formatPlazaAudioTimeForCountDown(progress);
        setListAudioState(2);
    }

    @Override
    public void onMusicStop() {
        // On stop the row returns to state 0, which the adapter shows as the idle icon.
        setListAudioState(0);
    }

    @Override
    protected void onPause() {
        // Both tabs' players are stopped when the activity leaves the foreground, so no audio
        // keeps playing behind another screen.
        super.onPause();
        if (listAudioTask != null) {
            listAudioTask.stop();
        }
        if (historyAudioTask != null) {
            historyAudioTask.stop();
        }
    }

    @Override
    public void onPreDownload() {
        setListAudioState(1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a flagged tab is refetched, from offset 0; its rows are replaced when the response
        // arrives with songs, not here.
        if (needRefreshList) {
            listOffset = 0;
            requestPersonalDetails(userJid, listOffset, 30);
        }
        if (needRefreshHistory) {
            historyOffset = 0;
            requestKgeHistory(userJid, historyOffset, 30);
        }
    }


    /**
     * Handles four broadcast actions on the activity's behalf; registered in onCreate and
     * unregistered on whichever exit path runs first.
     */
    BroadcastReceiver eventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Dismissed for every action, including ones that never started a spinner.
            dismissLoadingProgress();
            if (Events.NOTIFY_UI_K_GE_PERSONAL_DETAILS_RESULT.equals(action)) {
                // A missing "code" extra defaults to 0 and is treated as success.
                int code = intent.getIntExtra("code", 0);
                if (code == 0) {
                    // Same merge as handleGetKGeDetails, but the data arrives as the "info"
                    // serializable extra instead of an event object.
                    KgePersonalInfo info = (KgePersonalInfo) intent.getSerializableExtra("info");
                    if (info != null) {
                        userInfo = info;
                        final ArrayList<KgePersonalForSongInfo> songs = userInfo.getForSongInfoList();
                        if (songs != null && songs.size() > 0) {
                            if (needRefreshList) {
                                needRefreshList = false;
                                songList.clear();
                            }
                            songList.addAll(songs);
                            listSongAdapter.notifyDataSetChanged();
                        }
                        if (userInfo.isMore()) {
                            showView(listLoadMoreLayout);
                        } else {
                            goneView(listLoadMoreLayout);
                        }

                        if (songList != null && songList.size() > 0) {
                            goneView(listEmptyText);
                            showView(listView);
                        } else {
                            showView(listEmptyText);
                            goneView(listView);
                        }
                        bindUserInfo(userInfo);
                        userOrgId = userInfo.getUserOrgId();
                    }

                }

            } else if (Events.NOTIFY_UI_GET_PRAISE_PLAZA_VOICE_RESULT.equals(action)) {
                int code = intent.getIntExtra("code", 0);
                // The praise result is credited to the visible tab, based on the selected song
                // recorded when its praise count was tapped.
                if (tabMode == 1) {
                    onListPraiseResult(code);

                } else {
                    onHistoryPraiseResult(code);
                }
            } else if (Events.NOTIFY_UI_PLAZA_SEND_FLOWER_SUCCESS.equals(action)) {
                int code = intent.getIntExtra("code", 0);
                String errorDesc = intent.getStringExtra("errorDesc");
                Tweet tweet = (Tweet) intent.getSerializableExtra("tweet");
                // An exception thrown while applying the flower result is printed instead of
                // escaping onReceive.
                if (tabMode == 1) {
                    try {
                        onListFlowerResult(code, tweet, errorDesc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        onHistoryFlowerResult(code, tweet, errorDesc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (Events.NOTIFY_UI_THE_UPLOAD_VOICE_FILE_RESULT.equals(action)) {
                // An upload result only marks the list for refresh; the refetch happens in the
                // next onResume.
                needRefreshList = true;
            }
        }

    };

    /**
     * History-tab counterpart of the activity's own callbacks; the player for the history tab is
     * built with this object and the history click listener attaches it again before each Play.
     */
    private ALAudioPlayTask.ALAudioPlayTaskCallback historyPlayCallback = new ALAudioPlayTask.ALAudioPlayTaskCallback() {
        @Override
        public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode) {
            // Resets the history row to idle before the error toast, the same as the list tab
            // does.
            setHistoryPlaying(false);
            setHistoryAudioState(0);
            showDownloadError(errorCode);
        }

        @Override
        public void onMusicError() {
            setHistoryPlaying(false);
            setHistoryAudioState(0);
        }

        @Override
        public void onMusicPause() {
            setHistoryAudioState(3);

        }

        @Override
        public void onMusicPlay() {
            setHistoryAudioState(2);

        }

        @Override
        public void onMusicProgressChanged(int progress) {
            // Sends the one-time play report for the history song, using the same 15-unit rule as
            // the list tab.
            if (!historyPlayingSong.isUploadEvaluate) {
                int duration = historyAudioTask.getDuration();
                if (duration - progress >= 15) {
                    System.out.println("上传音频时间");
                    historyPlayingSong.isUploadEvaluate = true;
                    Intent intent = new Intent(Events.ACTION_REQUEST_INCREAM_PLAY_PLAZA_VOICE);
                    intent.putExtra("msgid", "" + historyPlayingSong.getSongId());
                    intent.putExtra("orgid", userInfo.getUserOrgId());
                    intent.putExtra("receiver", userInfo.getUserJid());
                    sendBroadcast(intent);
                }
            }
            // Only historyCountdown changes here, so list rows keep their own countdown text.
            historyCountdown = ALTimeUtils.formatPlazaAudioTimeForCountDown(progress);
            setHistoryAudioState(2);
        }

        @Override
        public void onMusicStop() {
            setHistoryAudioState(0);

        }

        @Override
        public void onPreDownload() {
            setHistoryAudioState(1);

        }

        // Download progress and completion need no handling for the history tab.
        @Override
        public void onUpdateProcess(int progressRate) {

        }

        @Override
        public void onDownloadFinish(String filename) {

        }

    };

    /**
     * The active tab gets the orange background and text, the inactive one the translucent
     * background and grey text, and only the active tab's container stays visible; values other
     * than 1 and 2 change nothing.
     */
    private void updateTabState() {
        switch (tabMode) {
            case 1:
                listTabButton.setBackgroundColor(Color.parseColor("#FF9F00"));
                historyTabButton.setBackgroundColor(Color.parseColor("#38FFFFFF"));
                listTabText.setTextColor(Color.parseColor("#FF9F00"));
                historyTabText.setTextColor(Color.parseColor("#686868"));
                showView(listContainer);
                goneView(historyContainer);
                break;
            case 2:
                historyTabButton.setBackgroundColor(Color.parseColor("#FF9F00"));
                listTabButton.setBackgroundColor(Color.parseColor("#38FFFFFF"));
                historyTabText.setTextColor(Color.parseColor("#FF9F00"));
                listTabText.setTextColor(Color.parseColor("#686868"));
                showView(historyContainer);
                goneView(listContainer);
                break;
            default:
                break;
        }

    }


    private View createHistoryFooter() {
        // Both footers inflate the same layout, and each keeps its own references to the button
        // and the layout.
        historyFooterView = App.layoutinflater.inflate(2131428288, null);
        historyLoadMoreButton = (Button) historyFooterView.findViewById(2131297728);
        historyLoadMoreLayout = (RelativeLayout) historyFooterView.findViewById(2131300130);
        historyLoadMoreLayout.setVisibility(View.GONE);
        historyLoadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next page starts at the number of rows already loaded; the refresh flag is
                // not set, so the response is appended.
                historyOffset = historyList.size();
                requestKgeHistory(userJid, historyOffset, 30);
            }
        });

        return historyFooterView;
    }

    private void initViews() {
        // The adapter wraps songList itself, so appending to songList and calling
        // notifyDataSetChanged updates the rows.
        listView = (ListView) findViewById(2131299433);
        listSongAdapter = new listAdapter(songList);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(createListFooter());
        listView.setAdapter(listSongAdapter);
        listEmptyText = (TextView) findViewById(2131300397);
        rankText = (TextView) findViewById(2131300220);
        rankIcon = (ImageView) findViewById(2131298979);
        nickText = (TextView) findViewById(2131300192);
        orgNameText = (TextView) findViewById(2131300203);
        avatarImage = (NetworkedCacheableImageView) findViewById(2131300153);
        signText = (TextView) findViewById(2131300229);
        scoreText = (TextView) findViewById(2131301584);
        listContainer = (RelativeLayout) findViewById(2131297177);
        historyContainer = (RelativeLayout) findViewById(2131298103);
        historyListView = (ListView) findViewById(2131298102);
        historyEmptyText = (TextView) findViewById(2131298104);
        historyAdapter = new HistoryAdapter(historyList);
        // Same footer and adapter setup for the history list.
        historyListView.addFooterView(createHistoryFooter());
        historyListView.setAdapter(historyAdapter);
        listTabText = (TextView) findViewById(2131297179);
        historyTabText = (TextView) findViewById(2131298105);
        listTabButton = (TextView) findViewById(2131299357);
        historyTabButton = (TextView) findViewById(2131301255);
        // Runs after all tab views are found, giving the initial tabMode 1 its highlight and
        // visible container.
        updateTabState();
    }


    private View createListFooter() {
        // The footer starts hidden and is shown only once a details response reports more pages.
        listFooterView = App.layoutinflater.inflate(2131428288, null);
        listLoadMoreButton = (Button) listFooterView.findViewById(2131297728);
        listLoadMoreLayout = (RelativeLayout) listFooterView.findViewById(2131300130);
        listLoadMoreLayout.setVisibility(View.GONE);
        listLoadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load more for the list tab: requests the page after the loaded rows, for example
                // start 60 after two full pages.
                listOffset = songList.size();
                requestPersonalDetails(userJid, listOffset, 30);
            }
        });

        return listFooterView;
    }

    private void registerEventReceiver() {
        // The four actions here are exactly the ones branched on in eventReceiver.onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_K_GE_PERSONAL_DETAILS_RESULT);
        filter.addAction(Events.NOTIFY_UI_GET_PRAISE_PLAZA_VOICE_RESULT);
        filter.addAction(Events.NOTIFY_UI_PLAZA_SEND_FLOWER_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_THE_UPLOAD_VOICE_FILE_RESULT);
        registerReceiver(eventReceiver, filter);
    }

    private void setListAudioState(int state) {
        // No song has been played yet, so there is no row to update.
        if (listPlayingSong == null) {
            return;
        }
        // The state lives on the song object itself, and the adapter redraws every row from it.
        listPlayingSong.setAudioState(state);
        listSongAdapter.notifyDataSetChanged();
    }

    /**
     * On success the praise count goes up by one locally, then the page after the loaded rows is
     * requested and a toast shown; if the selected song is no longer in the list, nothing happens
     * and no toast appears.
     */
    private synchronized void onListPraiseResult(int code) {
        if (code == 0) {
            if (this.songList != null && this.songList.size() > 0) {
                int pos = this.songList.indexOf(listSelectedSong);
                if (pos != -1) {
                    this.songList.get(pos).setPraiseNum(this.songList.get(pos).getPraiseNum() + 1);
                    listSongAdapter.notifyDataSetChanged();
                    listOffset = songList.size();
                    // With 30 rows loaded this asks for songs from 30 onward; the response is
                    // appended because the refresh flag is not set.
                    requestPersonalDetails(userJid, listOffset, 30);
                    MyToastUtil.getInstance().showToastOnCenter(App.ctx.getString(2131627569));
                }

            }
        } else {
            // Any non-zero code shows the same failure toast.
            MyToastUtil.getInstance().showToastOnCenter(App.ctx.getString(2131627460));
        }
    }

    private void setHistoryAudioState(int state) {
        // Nothing to update before the first history play.
        if (historyPlayingSong == null) {
            return;
        }
        historyPlayingSong.setAudioState(state);
        historyAdapter.notifyDataSetChanged();
    }

    private void showHistoryFlowerPopup(View anchorView) {
        // The flower adapter is given the history owner's jid, org id and nick together with the
        // selected song id.
        ArrayList<FlowerInfo> flowerList = TalreraService.instance.flowersInfo;
        final OrgSendFlowerAdapter sendFlowerAdapter = new OrgSendFlowerAdapter(
                this, flowerList, historyUserInfo.getUserJid(),
                historySelectedSong.getSongId(), historyUserInfo.getUserOrgId(), historyUserInfo.getUserNick());
        // With no flower types available, no popup is shown.
        if (flowerList.size() == 0) {
            return;
        }
        // The label's free count is read from the first flower entry.
        FlowerInfo freeFlowerInfo = flowerList.get(0);
        String freeFlowerString = String.format(getString(2131627502), freeFlowerInfo.getFreeCount());
        historyFlowerPopup = ShowGiftPopWindowsUtil.getInstance().showPlazaSendFlowerView(this, anchorView, getString(2131627498), sendFlowerAdapter, freeFlowerString);

    }

    private void onHistoryFlowerResult(final int errcode, final Tweet tweet, final String errorDesc) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The popup is dismissed for every result code, before the code is examined.
                if (historyFlowerPopup != null) {
                    historyFlowerPopup.dismiss();
                    historyFlowerPopup.update();
                }

                // Codes 822 and 405 both show the same fixed message.
                if (errcode == 822 || errcode == 405) {
                    Toast.makeText(KgeHomeActivity.this,
                            getString(2131627500),
                            Toast.LENGTH_SHORT).show();

                } else if (errcode == 0) {
                    // 成功回调的时候重新刷新鲜花数目
                    if (historyList != null && historyList.size() > 0) {
                        int pos = historyList.indexOf(historySelectedSong);

                        // Adds the sent flower count from the tweet, parsed with a default of 0:
                        // "5" adds 5 and a non-numeric value adds 0.
                        historyList.get(pos).setFlowersNum(historyList.get(pos).getFlowersNum() + NumericUtils.parseInt(tweet.getFlowers(), 0));
                        historyAdapter.notifyDataSetChanged();
                    }
                    // After a successful send, the page after the loaded rows is requested, the
                    // same as after a praise.
                    historyOffset = historyList.size();
                    requestKgeHistory(userJid, historyOffset, 30);
                    Toast.makeText(KgeHomeActivity.this,
                            getString(2131627503),
                            Toast.LENGTH_SHORT).show();

                } else if (errcode == 10001) {
                    // For codes 10001 to 10004 the server's errorDesc wins when present; otherwise
                    // a local message for that code is shown.
                    if (TextUtils.isEmpty(errorDesc)) {
                        MyToastUtil.getInstance().showToastOnCenter(
                                KgeHomeActivity.this.getResources().getString(
                                        2131624634));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                    }
                } else if (errcode == 10002) {
                    if (TextUtils.isEmpty(errorDesc)) {
                        MyToastUtil.getInstance().showToastOnCenter(
                                KgeHomeActivity.this.getResources().getString(
                                        2131625158));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                    }
                } else if (errcode == 10003) {
                    if (TextUtils.isEmpty(errorDesc)) {
                        MyToastUtil.getInstance().showToastOnCenter(
                                KgeHomeActivity.this.getResources().getString(
                                        2131625076));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                    }

                } else if (errcode == 10004) {
                    // Any other code shows no message on the history tab, unlike the list tab,
                    // which toasts errorDesc.
                    if (TextUtils.isEmpty(errorDesc)) {
                        MyToastUtil.getInstance().showToastOnCenter(
                                KgeHomeActivity.this.getResources().getString(2131624299));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                    }
                }
            }
        });
    }

    private void prepareHistoryPlayer(String url) {
        // An empty URL leaves the previous task in place.
        if (!TextUtils.isEmpty(url)) {
            // A task still playing is stopped before it is replaced, so two history players never
            // run at once.
            if (historyAudioTask != null && historyAudioTask.isPlaying()) {
                historyAudioTask.stop();
                historyAudioTask = null;
            }
            // The new task plays the bare file id from App.AUDIO_PATH and reports to
            // historyPlayCallback.
            historyAudioTask = new ALAudioPlayTask(this, App.getBareFileId(url),
                    App.AUDIO_PATH, historyPlayCallback);
            historyAudioTask.setCountDownRequest(true);
        }
    }

    private void setHistoryPlaying(boolean isPlaying) {
        // Stores the playing flag on the history song and redraws the rows; a no-op before any
        // history play.
        if (historyPlayingSong == null) {
            return;
        }
        historyPlayingSong.setPlaying(isPlaying);
        historyAdapter.notifyDataSetChanged();
    }

    private void setListPlaying(boolean isPlaying) {
        // List-tab version: stores the flag on listPlayingSong and redraws the list rows.
        if (listPlayingSong == null) {
            return;
        }
        listPlayingSong.setPlaying(isPlaying);
        listSongAdapter.notifyDataSetChanged();
    }

    private void showListFlowerPopup(View anchorView) {
        // List-tab version of the popup, built from userInfo and listSelectedSong.
        ArrayList<FlowerInfo> flowerList = TalreraService.instance.flowersInfo;
        final OrgSendFlowerAdapter sendFlowerAdapter = new OrgSendFlowerAdapter(
                this, flowerList, userInfo.getUserJid(),
                listSelectedSong.getSongId(), userInfo.getUserOrgId(), userInfo.getUserNick());
        if (flowerList.size() == 0) {
            return;
        }
        FlowerInfo freeFlowerInfo = flowerList.get(0);
        String freeFlowerString = String.format(getString(2131627502), freeFlowerInfo.getFreeCount());
        listFlowerPopup = ShowGiftPopWindowsUtil.getInstance().showPlazaSendFlowerView(this, anchorView, getString(2131627498), sendFlowerAdapter, freeFlowerString);

    }

    private void onListFlowerResult(final int errcode, final Tweet tweet, final String errorDesc) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Dismisses the list popup whatever the code is.
                if (listFlowerPopup != null) {
                    listFlowerPopup.dismiss();
                    listFlowerPopup.update();

                }

                if (errcode == 822 || errcode == 405) {
                    Toast.makeText(KgeHomeActivity.this,
                            getString(2131627500),
                            Toast.LENGTH_SHORT).show();

                } else if (errcode == 0) {
                    // 成功回调的时候重新刷新鲜花数目
                    if (songList != null && songList.size() > 0) {
                        int pos = songList.indexOf(listSelectedSong);

                        // Adds the parsed flower count to the selected row and redraws it before
                        // the follow-up page request.
                        songList.get(pos).setFlowersNum(songList.get(pos).getFlowersNum() + NumericUtils.parseInt(tweet.getFlowers(), 0));
                        listSongAdapter.notifyDataSetChanged();
                    }
                    // The follow-up request starts after the rows already loaded, so it appends
                    // and does not reload them.
                    listOffset = songList.size();
                    requestPersonalDetails(userJid, listOffset, 30);
                    Toast.makeText(KgeHomeActivity.this,
                            getString(2131627503),
                            Toast.LENGTH_SHORT).show();

                } else if (errcode == 10001) {
                    if (TextUtils.isEmpty(errorDesc)) {
                        MyToastUtil.getInstance().showToastOnCenter(
                                KgeHomeActivity.this.getResources().getString(
                                        2131624634));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                    }
                } else if (errcode == 10002) {
                    if (TextUtils.isEmpty(errorDesc)) {
                        MyToastUtil.getInstance().showToastOnCenter(
                                KgeHomeActivity.this.getResources().getString(
                                        2131625158));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                    }
                } else if (errcode == 10003) {
                    if (TextUtils.isEmpty(errorDesc)) {
                        MyToastUtil.getInstance().showToastOnCenter(
                                KgeHomeActivity.this.getResources().getString(
                                        2131625076));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                    }

                } else if (errcode == 10004) {
                    if (TextUtils.isEmpty(errorDesc)) {
                        MyToastUtil.getInstance().showToastOnCenter(
                                KgeHomeActivity.this.getResources().getString(2131624299));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                    }
                } else {
                    // Codes not listed above show the server's errorDesc as-is.
                    MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                }
            }
        });
    }

    private void sendPraiseRequest(String songId, String orgId, String receiverUserJid) {
        // The result comes back as NOTIFY_UI_GET_PRAISE_PLAZA_VOICE_RESULT and is routed by
        // tabMode in eventReceiver.
        Intent intent = new Intent(Events.ACTION_REQUEST_PRAISE_PLAZA_VOICE);
        intent.putExtra("msgid", songId);
        intent.putExtra("orgid", orgId);
        intent.putExtra("receiver", receiverUserJid);
        App.ctx.sendBroadcast(intent);
    }

    /**
     * History counterpart of onListPraiseResult: adds one praise locally, requests the page after
     * the loaded rows and shows a toast, or shows the failure toast for a non-zero code.
     */
    private synchronized void onHistoryPraiseResult(int code) {
        if (code == 0) {
            if (this.historyList != null && this.historyList.size() > 0) {
                int pos = this.historyList.indexOf(historySelectedSong);
                if (pos != -1) {
                    this.historyList.get(pos).setPraiseNum(this.historyList.get(pos).getPraiseNum() + 1);
                    historyAdapter.notifyDataSetChanged();
                    historyOffset = historyList.size();
                    requestKgeHistory(userJid, historyOffset, 30);
                    MyToastUtil.getInstance().showToastOnCenter(App.ctx.getString(2131627569));
                }

            }
        } else {
            MyToastUtil.getInstance().showToastOnCenter(App.ctx.getString(2131627460));
        }
    }

    /**
     * Shared by both adapters; one holder is cached in each row's tag so a recycled row skips the
     * findViewById calls.
     */
    class ViewHolder {
        private RelativeLayout actionLayout;
        private RelativeLayout infoLayout;
        private TextView rankText;
        TextView flowersText;
        TextView praiseText;
        private ImageView praiseIcon;
        private ImageView flowerIcon;
        private TextView timeText;
        private LinearLayout bubbleLayout;
        private ImageView loadingIcon;
        /**
         * Holds the loading icon's animation so it can be stopped when a row is rebound.
         */
        private AnimationDrawable animation;
        private TextView playStateIcon;
    }

    /**
     * Renders the list-tab rows from the songList it wraps; the three bitmaps are loaded in the
     * constructor and recycled in clear().
     */
    private class listAdapter extends ViewAdapter {
        private ArrayList<KgePersonalForSongInfo> songs;

        public listAdapter(ArrayList<KgePersonalForSongInfo> songs) {
            this.songs = songs;
            initDefaultBitmap();
        }

        @Override
        protected void initDefaultBitmap() {
            super.initDefaultBitmap();
            defaultBitmap = BitmapUtil.readBitMap(2131235861);
            secondBitmap = BitmapUtil.readBitMap(2131235862);
            thirdBitmap = BitmapUtil.readBitMap(2131235863);
        }

        @Override
        protected void recycleDefaultBitmap() {
            RecycleBitmapUtils.recycleBitmap(defaultBitmap);
            RecycleBitmapUtils.recycleBitmap(secondBitmap);
            RecycleBitmapUtils.recycleBitmap(thirdBitmap);
        }

        private Bitmap defaultBitmap;
        private Bitmap secondBitmap;
        private Bitmap thirdBitmap;

        private void setValue(int position, ViewHolder viewHolder,
                              KgePersonalForSongInfo song, View itemView) {

            // Ranks are 1-based, so position 0 shows "1".
            viewHolder.rankText.setText("");
            viewHolder.rankText.setText(position + 1 + "");
            viewHolder.flowersText.setText("");
            viewHolder.flowersText.setText(song.getFlowersNum() + "");
            viewHolder.flowersText.setEnabled(true);
            // When the viewer is the page owner the flower count is disabled, so owners cannot
            // open the flower popup for their own songs.
            if (App.myVcard.getJid().equals(userInfo.getUserJid())) {
                viewHolder.flowersText.setEnabled(false);
            }
            // Listeners are rebound on every bind because rows are recycled; each one captures the
            // song for this position.
            viewHolder.flowersText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listSelectedSong = song;
                    showListFlowerPopup(v);
                }
            });
            viewHolder.praiseText.setText("");
            viewHolder.praiseText.setText(song.getPraiseNum() + "");
            viewHolder.praiseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listSelectedSong = song;
                    sendPraiseRequest(song.getSongId(), userInfo.getUserOrgId(), userInfo.getUserJid());
                }
            });
            viewHolder.timeText.setText("");
            // The stored length is parsed with a default of 0 and shown as the full duration until
            // a countdown replaces it.
            viewHolder.timeText.setText(ALTimeUtils
                    .formatPlazaAudioTime(NumericUtils.parseLong(
                            song.getSongLen(), 0)));

            App.setAudioBubble(viewHolder.bubbleLayout, song.bubble);
            // The song is stored in the bubble's tag because one shared click listener serves
            // every row.
            viewHolder.bubbleLayout.setTag(song);
            viewHolder.bubbleLayout
                    .setOnClickListener(listPlayClickListener);
            // Visuals are reset to the default before the state switch, since a recycled row may
            // still show another song's animation.
            viewHolder.playStateIcon.setVisibility(View.VISIBLE);
            viewHolder.playStateIcon
                    .setBackgroundResource(2131234579);
            viewHolder.loadingIcon
                    .setBackgroundResource(2130771997);
            viewHolder.loadingIcon.setVisibility(View.GONE);

            viewHolder.animation = (AnimationDrawable) viewHolder.loadingIcon
                    .getBackground();
            viewHolder.animation.stop();

            int state = song.getAudioState();
            switch (state) {
                // State 1 (downloading): shows and starts the loading animation and hides the play
                // icon.
                case 1:
                    viewHolder.loadingIcon.setVisibility(View.VISIBLE);
                    viewHolder.animation = (AnimationDrawable) viewHolder.loadingIcon
                            .getBackground();
                    viewHolder.animation.start();
                    viewHolder.playStateIcon.setVisibility(View.GONE);
                    break;
                // State 0 (idle): shows the stopped icon with the full duration text.
                case 0:
                    viewHolder.playStateIcon
                            .setBackgroundResource(2131233473);
                    break;
                // State 3 (paused): shows the stopped icon, plus the countdown when one has been
                // recorded.
                case 3:
                    viewHolder.playStateIcon
                            .setBackgroundResource(2131233473);
                    if (!TextUtils.isEmpty(listCountdown)) {
                        viewHolder.timeText.setText(listCountdown);
                    }
                    break;
                // State 2 (playing): starts the play icon's animation and shows the shared
                // listCountdown when it is non-empty.
                case 2:
                    viewHolder.playStateIcon
                            .setBackgroundResource(2131234579);
                    AnimationDrawable drawable = (AnimationDrawable) viewHolder.playStateIcon
                            .getBackground();
                    drawable.start();
                    if (!TextUtils.isEmpty(listCountdown)) {
                        viewHolder.timeText.setText(listCountdown);
                    }
                    break;
                default:
                    break;
            }

            // Returns true in every case, so a long press is always consumed even when deletion is
            // not offered.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Logger.i("--listview-111-adapter--->>>");
                    // 只有本人的歌曲才允许删除
                    if (App.myVcard.getJid().equals(userJid)) {
                        confirmDeleteSong(song.getSongId());
                    }
                    return true;
                }
            });
        }


        @Override
        public int getCount() {
            // Counts only songs; the footer added in initViews is handled by ListView itself.
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = App.layoutinflater.inflate(
                        2131428053, null);
                viewHolder = new ViewHolder();
                viewHolder.bubbleLayout = (LinearLayout) convertView
                        .findViewById(2131296466);
                viewHolder.timeText = (TextView) convertView
                        .findViewById(2131296467);
                viewHolder.flowerIcon = (ImageView) convertView
                        .findViewById(2131297599);
                viewHolder.flowersText = (TextView) convertView
                        .findViewById(2131297601);
                viewHolder.praiseIcon = (ImageView) convertView
                        .findViewById(2131298092);
                viewHolder.praiseText = (TextView) convertView
                        .findViewById(2131298096);
                viewHolder.loadingIcon = (ImageView) convertView
                        .findViewById(R.id.loading);
                viewHolder.rankText = (TextView) convertView
                        .findViewById(2131300517);
                viewHolder.actionLayout = (RelativeLayout) convertView
                        .findViewById(2131301704);
                viewHolder.infoLayout = (RelativeLayout) convertView
                        .findViewById(2131301705);
                viewHolder.playStateIcon = (TextView) convertView
                        .findViewById(2131303345);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final KgePersonalForSongInfo song = this.songs.get(position);
            // All content and listeners are set in setValue, so new and recycled rows go through
            // the same binding.
            setValue(position, viewHolder, song, convertView);

            return convertView;
        }

        @Override
        public void clear() {
            if (songs != null) {
                songs.clear();
                songs = null;
            }
            recycleDefaultBitmap();
        }

    }

    /**
     * Fills the header from the details response; it is only called from the two details result
     * paths, never for history data.
     */
    private void bindUserInfo(KgePersonalInfo UserInfo) {

        // A placeholder is shown first so the previous image never stays while the new avatar
        // loads.
        avatarImage.setImageResource(2131230984);
        avatarImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The avatar opens the page owner's profile, built from userJid rather than from
                // the response.
                Intent intent = new Intent(KgeHomeActivity.this, NewFriendInfo.class);
                User user = new User();
                user.setJid(userJid);
                intent.putExtra("user", user);
                startMyActivity(intent);
            }
        });
        // The same avatar id is loaded into both the round avatar and the blurred background, each
        // with its own loadImage parameters.
        avatarImage.loadImage(App.getBareFileId(UserInfo.getUserAvatar()), false, 360.0F, logTag);
        blurBackgroundImage.loadImage(App.getBareFileId(UserInfo.getUserAvatar()), false, 10.0F, logTag);
        rankText.setText("");
        String rank = UserInfo.getUserRank();
        // Rank "-1" is replaced with a localized text and the icon is hidden; ranks "1", "2" and
        // "3" get their own icon and color; any other rank gets the generic icon in grey.
        if ("-1".equals(rank)) {
            rank = getString(2131626487);
            rankIcon.setVisibility(View.INVISIBLE);
            rankText.setTextColor(Color.parseColor("#C9C9C9"));
        } else if (rank.equals("1")) {
            rankIcon.setImageResource(2131233464);
            rankText.setTextColor(Color.parseColor("#F65449"));
        } else if (rank.equals("2")) {
            rankIcon.setImageResource(2131233465);
            rankText.setTextColor(Color.parseColor("#FF9F00"));
        } else if (rank.equals("3")) {
            rankIcon.setImageResource(2131233466);
            rankText.setTextColor(Color.parseColor("#CA692D"));
        } else {
            rankIcon.setImageResource(2131233467);
            rankText.setTextColor(Color.parseColor("#C9C9C9"));
        }
        rankText.setText(rank);
        nickText.setText("");
        nickText.setText(UserInfo.getUserNick());
        orgNameText.setText("");
        // The org name is wrapped in full-width parentheses and hidden entirely when empty.
        if (!TextUtils.isEmpty(UserInfo.getUserOrgName())) {
            orgNameText.setVisibility(View.VISIBLE);
            orgNameText.setText("（" + UserInfo.getUserOrgName() + "）");
        } else {
            orgNameText.setVisibility(View.GONE);
        }
        signText.setText("");
        signText.setText(UserInfo.getUserSign());
        scoreText.setText("");
        // The score is inserted into a localized format string.
        String str = String.format(getString(2131628568), UserInfo.getUserScore());
        scoreText.setText(str);
    }

    private void showDownloadError(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode) {
        String message = "";
        // Only the external-storage error has its own message; every other download error shares
        // one generic text.
        switch (errorCode) {
            case AL_HTTP_DOWNLOAD_TYPE_ERROR_EXTENAL_STORAGE_OUT_OF_RANGE:
                message = getString(2131625670);
                break;
            default:
                message = getString(2131625671);
                break;
        }
        MyToastUtil.getInstance().showCenterToastOnCenter(message);
    }

    /**
     * Written by onMusicProgressChanged and cleared when a new play starts, so a new song never
     * shows the previous song's countdown.
     */
    String listCountdown = "";
    private boolean listShouldPlay = false;
    /**
     * Play, pause and resume handler for list rows, using audio states 0 idle, 1 downloading, 2
     * playing and 3 paused as set by the callbacks above.
     */
    private View.OnClickListener listPlayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // History playback is stopped and its callback detached first, so only one tab's audio
            // runs and late history callbacks are ignored.
            if (historyAudioTask != null) {
                historyAudioTask.stop();
                setHistoryAudioState(0);
                historyAudioTask.setAudioPlayCallback(null);
            }

            final KgePersonalForSongInfo song = (KgePersonalForSongInfo) v.getTag();
            // Rows without a URL are not playable and change nothing.
            if (TextUtils.isEmpty(song.getSongUrl())) {
                return;
            }

            if (listPlayingSong != null) {
                String newMsgId = song.getSongId();
                String oldMsgId = listPlayingSong.getSongId();
                // Tapping the same song: while downloading it cancels to idle; when idle it is set
                // to play again from a new task; when paused it resumes; when playing it pauses.
                // The last two return early without creating a new task.
                if (newMsgId.equals(oldMsgId)) {
                    int state = listPlayingSong.getAudioState();
                    switch (state) {
                        case 1:
                            if (listAudioTask != null) {
                                listAudioTask.stop();
                            }
                            song.setAudioState(0);
                            break;
                        case 0:
                            song.setAudioState(2);
                            break;
                        case 3:
                            if (listAudioTask != null) {
                                listAudioTask.resume();
                            }
                            song.setAudioState(2);
                            listPlayingSong = song;
                            listSongAdapter.notifyDataSetChanged();
                            return;
                        case 2:
                            if (listAudioTask != null) {
                                listAudioTask.pause();
                            }
                            song.setAudioState(3);
                            listPlayingSong = song;
                            listSongAdapter.notifyDataSetChanged();
                            return;
                    }

                } else {
                    // Tapping a different song stops the current task, resets the old row to idle
                    // and marks the new one as playing.
                    if (listAudioTask != null) {
                        listAudioTask.stop();
                    }
                    listPlayingSong.setAudioState(0);
                    song.setAudioState(2);
                }
            } else {
                // First play in this tab: no earlier song to reset.
                song.setPlaying(!song.isPlaying());
                song.setAudioState(2);
            }

            // Only state 2 leads to a new task; a cancelled download (now state 0) just redraws
            // the rows. For example, tapping song A plays it, tapping A again pauses it, and
            // tapping B stops A and plays B.
            listShouldPlay = false;
            if (song.getAudioState() == 2) {
                listCountdown = "";
                listShouldPlay = true;
            }
            listSongAdapter.notifyDataSetChanged();

            listPlayingSong = song;
            if (listShouldPlay) {
                prepareListPlayer(song.getSongUrl());
                // Re-attached on every play because the history listener sets this task's callback
                // to null when history playback starts.
                listAudioTask.setAudioPlayCallback(KgeHomeActivity.this);

                listAudioTask.Play();
                // Warns the user when App.isRingModeEnable is false, even though playback has
                // started.
                if (!App.isRingModeEnable) {
                    MyToastUtil.getInstance().showToastOnCenter(
                            getString(2131624189));
                }
            }
        }
    };

    private void prepareListPlayer(String path) {
        // List counterpart of prepareHistoryPlayer; the task reports to this activity.
        if (!TextUtils.isEmpty(path)) {
            if (listAudioTask != null && listAudioTask.isPlaying()) {
                listAudioTask.stop();
                listAudioTask = null;
            }
            listAudioTask = new ALAudioPlayTask(this, App.getBareFileId(path),
                    App.AUDIO_PATH, this);
            listAudioTask.setCountDownRequest(true);
        }
    }

    private void requestPersonalDetails(String jid, int start, int count) {
        // Nothing is sent, and no spinner shown, while App.isSendDataEnable() is false.
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_K_GE_PERSONAL_DETAILS);
            intent.putExtra("jid", jid);
            // Start and count are sent as strings; the reply arrives through handleGetKGeDetails
            // or the NOTIFY_UI_K_GE_PERSONAL_DETAILS_RESULT broadcast.
            intent.putExtra("start", "" + start);
            intent.putExtra("count", "" + count);
            sendBroadcast(intent);
        }
    }

    private void requestKgeHistory(String jid, int start, int count) {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            // Unlike the list request, history goes straight to the XMPP adapter held by
            // TalreraService, and only when that adapter exists.
            XmppAdapter adapter = TalreraService.adapter;
            if (adapter != null) {
                adapter.xmppKgeHistoryList(jid, "" + start, "" + count);
            }
        }
    }

    /**
     * Same row rendering as listAdapter, but it wraps historyList and uses the history click
     * listener, countdown, selected song and owner info.
     */
    private class HistoryAdapter extends ViewAdapter {

        private ArrayList<KgePersonalForSongInfo> songs;

        public HistoryAdapter(ArrayList<KgePersonalForSongInfo> songs) {
            this.songs = songs;
            initDefaultBitmap();
        }

        @Override
        protected void initDefaultBitmap() {
            super.initDefaultBitmap();
            defaultBitmap = BitmapUtil.readBitMap(2131235861);
            secondBitmap = BitmapUtil.readBitMap(2131235862);
            thirdBitmap = BitmapUtil.readBitMap(2131235863);
        }

        @Override
        protected void recycleDefaultBitmap() {
            RecycleBitmapUtils.recycleBitmap(defaultBitmap);
            RecycleBitmapUtils.recycleBitmap(secondBitmap);
            RecycleBitmapUtils.recycleBitmap(thirdBitmap);
        }

        private Bitmap defaultBitmap;
        private Bitmap secondBitmap;
        private Bitmap thirdBitmap;

        private void setValue(int position, ViewHolder viewHolder,
                              KgePersonalForSongInfo song, View itemView) {

            viewHolder.rankText.setText("");
            viewHolder.rankText.setText(position + 1 + "");
            viewHolder.flowersText.setText("");
            viewHolder.flowersText.setText(song.getFlowersNum() + "");
            viewHolder.flowersText.setEnabled(true);
            // The flower-enable check reads the jid from userInfo, the details response, as
            // listAdapter does.
            if (App.myVcard.getJid().equals(userInfo.getUserJid())) {
                viewHolder.flowersText.setEnabled(false);
            }
            viewHolder.flowersText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    historySelectedSong = song;
                    showHistoryFlowerPopup(v);
                }
            });
            viewHolder.praiseText.setText("");
            viewHolder.praiseText.setText(song.getPraiseNum() + "");
            viewHolder.praiseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    historySelectedSong = song;
                    // Praise for history rows is addressed with the history response's org id and
                    // owner jid.
                    sendPraiseRequest(song.getSongId(), historyUserInfo.getUserOrgId(), historyUserInfo.getUserJid());
                }
            });

            viewHolder.timeText.setText("");
            viewHolder.timeText.setText(ALTimeUtils
                    .formatPlazaAudioTime(NumericUtils.parseLong(
                            song.getSongLen(), 0)));
            // The bubble's tag is what historyPlayClickListener reads to find the song.
            viewHolder.bubbleLayout.setTag(song);
            viewHolder.bubbleLayout
                    .setOnClickListener(historyPlayClickListener);
            App.setAudioBubble(viewHolder.bubbleLayout, song.bubble);
            viewHolder.playStateIcon.setVisibility(View.VISIBLE);
            viewHolder.playStateIcon
                    .setBackgroundResource(2131234579);
            viewHolder.loadingIcon
                    .setBackgroundResource(2130771997);
            viewHolder.loadingIcon.setVisibility(View.GONE);

            viewHolder.animation = (AnimationDrawable) viewHolder.loadingIcon
                    .getBackground();
            viewHolder.animation.stop();

            // Same state switch as the list adapter, but it shows historyCountdown.
            int state = song.getAudioState();
            switch (state) {
                case 1:
                    viewHolder.loadingIcon.setVisibility(View.VISIBLE);
                    viewHolder.animation = (AnimationDrawable) viewHolder.loadingIcon
                            .getBackground();
                    viewHolder.animation.start();
                    viewHolder.playStateIcon.setVisibility(View.GONE);
                    break;
                case 0:
                    viewHolder.playStateIcon
                            .setBackgroundResource(2131233473);
                    break;
                case 3:
                    viewHolder.playStateIcon
                            .setBackgroundResource(2131233473);
                    if (!TextUtils.isEmpty(historyCountdown)) {
                        viewHolder.timeText.setText(historyCountdown);
                    }
                    break;
                case 2:
                    viewHolder.playStateIcon.setVisibility(View.VISIBLE);
                    viewHolder.playStateIcon
                            .setBackgroundResource(2131234579);
                    AnimationDrawable drawable = (AnimationDrawable) viewHolder.playStateIcon
                            .getBackground();
                    drawable.start();
                    if (!TextUtils.isEmpty(historyCountdown)) {
                        viewHolder.timeText.setText(historyCountdown);
                    }
                    break;
                default:
                    break;
            }

            // Long press offers deletion only on the viewer's own page and is always consumed.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Logger.i("--listview-222-adapter--->>>");
                    // 只有本人的歌曲才允许删除
                    if (App.myVcard.getJid().equals(userJid)) {
                        confirmDeleteSong(song.getSongId());
                    }
                    return true;
                }
            });
        }


        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = App.layoutinflater.inflate(
                        2131428053, null);
                viewHolder = new ViewHolder();
                viewHolder.bubbleLayout = (LinearLayout) convertView
                        .findViewById(2131296466);
                viewHolder.timeText = (TextView) convertView
                        .findViewById(2131296467);
                viewHolder.flowerIcon = (ImageView) convertView
                        .findViewById(2131297599);
                viewHolder.flowersText = (TextView) convertView
                        .findViewById(2131297601);
                viewHolder.praiseIcon = (ImageView) convertView
                        .findViewById(2131298092);
                viewHolder.praiseText = (TextView) convertView
                        .findViewById(2131298096);
                viewHolder.loadingIcon = (ImageView) convertView
                        .findViewById(R.id.loading);
                viewHolder.rankText = (TextView) convertView
                        .findViewById(2131300517);
                viewHolder.actionLayout = (RelativeLayout) convertView
                        .findViewById(2131301704);
                viewHolder.infoLayout = (RelativeLayout) convertView
                        .findViewById(2131301705);
                viewHolder.playStateIcon = (TextView) convertView
                        .findViewById(2131303345);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final KgePersonalForSongInfo song = this.songs.get(position);
            setValue(position, viewHolder, song, convertView);

            return convertView;
        }

        @Override
        public void clear() {
            if (songs != null) {
                songs.clear();
                songs = null;
            }
            recycleDefaultBitmap();
        }

    }

    /**
     * History counterpart of listCountdown, written by historyPlayCallback's progress ticks.
     */
    String historyCountdown = "";
    private boolean historyShouldPlay = false;
    /**
     * Mirror of listPlayClickListener for history rows, using historyAudioTask, historyPlayingSong
     * and historyPlayCallback.
     */
    private View.OnClickListener historyPlayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // List playback is stopped, reset to idle and detached so it cannot update rows after
            // history starts.
            if (listAudioTask != null) {
                listAudioTask.stop();
                setListAudioState(0);
                listAudioTask.setAudioPlayCallback(null);
            }

            final KgePersonalForSongInfo song = (KgePersonalForSongInfo) v.getTag();
            if (TextUtils.isEmpty(song.getSongUrl())) {
                return;
            }

            if (historyPlayingSong != null) {
                String newMsgId = song.getSongId();
                String oldMsgId = historyPlayingSong.getSongId();
                // The same-song state rules match the list tab: cancel a download, restart from
                // idle, resume when paused, pause when playing.
                if (newMsgId.equals(oldMsgId)) {
                    int state = historyPlayingSong.getAudioState();
                    switch (state) {
                        case 1:
                            if (historyAudioTask != null) {
                                historyAudioTask.stop();
                            }
                            song.setAudioState(0);
                            break;
                        case 0:
                            song.setAudioState(2);
                            break;
                        case 3:
                            if (historyAudioTask != null) {
                                historyAudioTask.resume();
                            }
                            song.setAudioState(2);
                            historyPlayingSong = song;
                            historyAdapter.notifyDataSetChanged();
                            return;
                        case 2:
                            if (historyAudioTask != null) {
                                historyAudioTask.pause();
                            }
                            song.setAudioState(3);
                            historyPlayingSong = song;
                            historyAdapter.notifyDataSetChanged();
                            return;
                    }

                } else {
                    if (historyAudioTask != null) {
                        historyAudioTask.stop();
                    }
                    historyPlayingSong.setAudioState(0);
                    song.setAudioState(2);
                }
            } else {
                song.setPlaying(!song.isPlaying());
                song.setAudioState(2);
            }

            // A new history task is built and played only when the tapped song ended up in state
            // 2.
            historyShouldPlay = false;
            if (song.getAudioState() == 2) {
                historyCountdown = "";
                historyShouldPlay = true;
            }
            historyAdapter.notifyDataSetChanged();

            historyPlayingSong = song;
            if (historyShouldPlay) {
                prepareHistoryPlayer(song.getSongUrl());
                historyAudioTask
                        .setAudioPlayCallback(historyPlayCallback);

                historyAudioTask.Play();
                if (!App.isRingModeEnable) {
                    MyToastUtil.getInstance().showToastOnCenter(
                            getString(2131624189));
                }
            }
        }
    };

    private void confirmDeleteSong(final String songId) {
        // Dialog with a left button that deletes and a right button that cancels; both buttons
        // close it.
        final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, "", "是否确定删除这条语音？   ");
        dialog.setLeftButtonName("删除");
        dialog.setLeftKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                // Only the request is sent here; rows are removed later, in onEventMainThread,
                // once a DeleteKgeSongEvent with code 0 arrives.
                IQSender.deleteKgeSong(songId);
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

    /**
     * Required by the callback interface; the list tab does nothing when a download finishes.
     */
    @Override
    public void onDownloadFinish(String filename) {

    }

    /**
     * Download progress is not shown for the list tab either.
     */
    @Override
    public void onUpdateProcess(int progressRate) {

    }
}

/*
 * Shows either a list of hot karaoke posts or a weekly karaoke ranking, depending on the type the
 * fragment is built with. Both modes share one pull-to-refresh list, one data list and one
 * adapter. The adapter is created on the first reply and then reused through replaceAll. Requests
 * go out as IQ calls or broadcasts from onRefresh and onLoadMore; hot replies come back through
 * EventBus, and ranking replies through updateXmppEvent. In hot mode the fragment also plays each
 * post's voice clip through ALAudioPlayTask, tracking one playing item whose audio state drives
 * the row icons. Praise and flower results come back through a broadcast receiver.
 */
package com.elvavan.cnmeach.module.kgehome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.audio.play.ALAudioPlayTask;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.module.organization.OrganizationDetailActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.joanzapata.android.BaseAdapterHelper;
import com.luck.picture.lib.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.FlowerInfo;
import net.dalrira.RankData;
import net.dalrira.RankingUser;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQSender;
import net.calnovan.KgeHotParser;
import net.calnovan.TalreraService;

/**
 * Uses the view's startIndex to tell a first page from a later one, and receives playback progress
 * and state changes as the audio task's callback.
 */
public class KgeHotFragment extends Fragment implements PullRefreshAndLoadMoreNewView.RankViewLoadStateListener, ALAudioPlayTask.ALAudioPlayTaskCallback {

    // 1 热歌 2 排行
    public int type = 0;

    /**
     * Values held in type: hot selects the song list, rank selects the weekly ranking.
     */
    public static final int hot = 1;
    public static final int rank = 2;
    private PullRefreshAndLoadMoreNewView pullRefreshView;
    private ListView listView;

    /**
     * Item whose clip was last started, paused or resumed; the audio callbacks change its state
     * and then redraw the list.
     */
    private KgeHot playingItem;
    /**
     * Row last tapped for praise or flowers; the asynchronous result handlers update its counters.
     */
    private KgeHot targetItem;
    /**
     * Kept so a flower-send result can close the popup that started it.
     */
    private PopupWindow flowerPopup;

    public static final  int page = 20;

    /**
     * Set when a ranking page is requested; the request itself takes its range from the pull
     * view's indices.
     */
    int rankOffset = 0;
    View headerView;

    /**
     * When the framework re-creates the fragment it calls this no-argument constructor, so the hot
     * type is selected.
     */
    public KgeHotFragment() {
        this(hot);
    }

    public KgeHotFragment(int type) {
        super();
        this.type = type;
    }

    /**
     * Views are looked up here rather than in onCreateView because getView() is only set once
     * onCreateView has returned.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Subscribes onEventMainThread to hot-song replies; onDestroy undoes this.
        EventBus.getDefault().register(this);
        pullRefreshView = (PullRefreshAndLoadMoreNewView) getView().findViewById(R.id.pulllayout);
        // Load-more stays off until a reply's more flag turns it on.
        pullRefreshView.updateLoadMoreState(false);
        pullRefreshView.setLoadStateListener(this);
        pullRefreshView.disableItemClick();
        pullRefreshView.setDividerHeight(0);
        // Lets the list take the custom NewViewAdapter built later in either mode.
        pullRefreshView.enabledOtherAdapter(true);
        listView = pullRefreshView.getListView();

        ((BaseActivity)getActivity()).showLoadingProgress();
        // Only the hot list has praise and flower actions, so only that mode listens for their
        // broadcast results.
        if(isHotType()){
            registerEventReceiver();
        }
        // The first load runs through the same path as a user pull; onRefresh ignores the null
        // view argument.
        onRefresh(null);
    }

    private boolean isRankType() {
        return type == rank;
    }

    private boolean isHotType() {
        return type == hot;
    }

    /**
     * Both actions carry a "code" extra that onReceive reads; the filter must name every action
     * onReceive handles.
     */
    private void registerEventReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GET_PRAISE_PLAZA_VOICE_RESULT);
        filter.addAction(Events.NOTIFY_UI_PLAZA_SEND_FLOWER_SUCCESS);
        getActivity().registerReceiver(eventReceiver, filter);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the layout's own root layout parameters are not applied
        // against a container.
        View root = View.inflate(getActivity(), R.layout.kge_hot_fragment, null);
        return root;
    }

    @Override
    public void onDestroy() {
        // In rank mode the receiver was never registered, so unregisterReceiver throws
        // IllegalArgumentException; the catch absorbs that.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            getActivity().unregisterReceiver(eventReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True between onStart and onStop; the receiver drops results while the fragment is stopped.
     */
    public boolean isVisible = true;

    @Override
    public void onStart() {
        super.onStart();
        isVisible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisible = false;
    }

    /**
     * Reacts to praise and flower-send results from the background service, but only for the hot
     * list and only while it is visible.
     */
    BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both receivers of these app-wide broadcasts could react to the same result, so the
            // mode and visibility checks let only the active hot list apply it.
            if (!isHotType() || !isVisible) return;
            // The result must also belong to a screen whose KgeMainActivity is on top; otherwise
            // it is ignored.
            if (!ActivityManager.getActivityManager().isActivityOnTop(KgeMainActivity.class.getSimpleName())) return;

            try {
                String action = intent.getAction();
                if (Events.NOTIFY_UI_GET_PRAISE_PLAZA_VOICE_RESULT.equals(action)) {
                    // A missing code defaults to 0, which handlePraiseResult treats as success.
                    int intExtra = intent.getIntExtra("code", 0);
                    handlePraiseResult(intExtra);
                } else if (Events.NOTIFY_UI_PLAZA_SEND_FLOWER_SUCCESS.equals(action)) {
                    int intExtra = intent.getIntExtra("code", 0);
                    String errorDesc = intent.getStringExtra("errorDesc");
                    // The tweet carries the number of flowers sent, which handleFlowerResult adds
                    // to the target row.
                    Tweet tweet = (Tweet) intent.getSerializableExtra("tweet");
                    handleFlowerResult(intExtra, tweet, errorDesc);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * EventBus calls this method on the main thread for each hot-song reply. The rank-mode
     * instance also receives the event, so it returns at once.
     */
    public void onEventMainThread(KgeHotParser.KgeHotEvent event) {
        if (!isHotType()) return;
        ((BaseActivity) getActivity()).dismissLoadingProgress();

        pullRefreshView.onLoadCompleted();
        pullRefreshView.updateLoadMoreState(event.isMore);
        // startIndex 0 means a refresh, so the old rows are dropped before appending; for a later
        // page the new rows are appended after the existing ones.
        if (pullRefreshView.startIndex == 0) dataList.clear();
        dataList.addAll(event.kgeHots);
        // Once the adapter exists it is only refilled, so the list keeps its adapter and scroll
        // state across pages.
        if (adapter != null) {
            adapter.replaceAll(dataList);
            return;
        }
        // The row binder is created once and captures this fragment, so each row's click handlers
        // reach fragment fields such as targetItem and audioTask.
        adapter = new NewViewAdapter(getActivity(), R.layout.kge_hot_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Object item) {
                final KgeHot kgeHot = (KgeHot) item;
                final NetworkedCacheableImageView avatarView = (NetworkedCacheableImageView) helper.getView().findViewById(R.id.item_avatar);
                // Only the first row shows bg_view; rows are recycled, so every other position
                // must hide it explicitly.
                if (helper.getPosition() == 0) {
                    helper.setVisible(R.id.bg_view, true);
                } else {
                    helper.setVisible(R.id.bg_view, false);
                }
                avatarView.loadImageByFileId(kgeHot.avatar);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), NewFriendInfo.class);
                        User user = new User();
                        // The hot item carries a bare username, so the suffix is appended to form
                        // the jid the profile screen expects.
                        user.setJid(kgeHot.username + "@mk");
                        intent.putExtra("user", user);
                        ((BaseActivity) getActivity()).startMyActivity(intent);
                    }
                });
                helper.setText(R.id.item_name, kgeHot.nick);
                helper.setText(R.id.item_flowers, kgeHot.flowers);
                helper.setText(R.id.item_praises, kgeHot.praise);
                helper.setOnClickListener(R.id.item_flowers, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Recorded before the popup opens so the later flower result knows which
                        // row's count to raise.
                        targetItem = kgeHot;
                        showFlowerPopup(view, targetItem);
                    }
                });

                helper.setOnClickListener(R.id.item_praises, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        targetItem = kgeHot;
                        sendPraiseRequest(kgeHot.msgid, kgeHot.orgid, kgeHot.username);
                    }
                });
                // Any value other than "male", including an empty one, gets the female icon.
                if (kgeHot.sex.equals("male")) {
                    helper.setImageResource(R.id.item_sex, R.drawable.icon_profile_male);
                } else {
                    helper.setImageResource(R.id.item_sex, R.drawable.icon_profile_female);
                }
                DataUtils.setVip(NumericUtils.parseInt(kgeHot.viplevel, 0),
                        (ImageView) helper.getView().findViewById(R.id.vip),
                        false);
                // Duration text is reset first so a recycled row never keeps another row's
                // countdown.
                helper.setText(R.id.item_content_voice_duration, "");
                helper.setText(R.id.item_content_voice_duration, ALTimeUtils.formatPlazaAudioTime(NumericUtils.parseLong(kgeHot.voicelen, 0)));
                // The row's item is stored as the tag so the shared audioClickListener can find
                // which post was tapped.
                helper.setTag(R.id.item_content, kgeHot);
                helper.setOnClickListener(R.id.item_content, audioClickListener);
                helper.setVisible(R.id.audio, true);
                // Every row is first reset to the idle look with its loading animation stopped.
                // The switch then applies only what differs, so recycled views do not keep another
                // row's animation.
                helper.setBackgroundRes(R.id.audio, R.mipmap.audio3);
                helper.setBackgroundRes(R.id.loading, R.drawable.record_loading);
                helper.setVisible(R.id.loading, false);
                AnimationDrawable animationDrawable = (AnimationDrawable) helper.getView(R.id.loading).getBackground();
                animationDrawable.stop();
                int audioState = kgeHot.getAudioState();
                // State 1 shows the loading spinner, 2 (set by onMusicPlay) animates the wave icon
                // with the countdown, and 3 (set by onMusicPause) keeps the countdown on a static
                // icon. State 0 shows the static icon alone.
                switch (audioState) {
                    case 0:
                        helper.setBackgroundRes(R.id.audio, R.drawable.audio1_right_static);
                        break;
                    case 1:
                        helper.setVisible(R.id.loading, true);
                        AnimationDrawable animationDrawable2 = (AnimationDrawable) helper.getView(R.id.loading).getBackground();
                        animationDrawable2.start();
                        helper.setVisible(R.id.audio, false);
                        break;
                    case 2:
                        helper.setVisible(R.id.audio, true);
                        helper.setBackgroundRes(R.id.audio, R.mipmap.audio3);
                        AnimationDrawable animationDrawable3 = (AnimationDrawable) helper.getView(R.id.audio).getBackground();
                        animationDrawable3.start();
                        // countDownText is shared by the fragment, so only the one playing or
                        // paused row shows it; an empty value keeps the formatted full length.
                        if (!TextUtils.isEmpty(countDownText)) {
                            helper.setText(R.id.item_content_voice_duration, countDownText);
                        }
                        break;
                    case 3:
                        helper.setBackgroundRes(R.id.audio, R.drawable.audio1_right_static);
                        if (!TextUtils.isEmpty(countDownText)) {
                            helper.setText(R.id.item_content_voice_duration, countDownText);
                        }
                        break;
                }
                helper.setOnClickListener(R.id.item_content_ly, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), KgeHomeActivity.class);
                        intent.putExtra("jid", kgeHot.username + "@mk");
                        ((BaseActivity) getActivity()).startMyActivity(intent);
                    }
                });
                App.setAudioBubble(helper.getView(R.id.item_content), kgeHot.bubble);
            }

            @Override
            public int getRealCount() {
                // The real count is the full item count, since this list has no placeholder rows
                // to exclude.
                return getCount();
            }
        };
        pullRefreshView.setAdapter(adapter);

    }

    /**
     * Shows the send-flower popup for one row. The flower catalogue comes from the shared service
     * instance, and the first entry's free count fills the tip text.
     */
    private void showFlowerPopup(View view, KgeHot item) {
        ArrayList<FlowerInfo> data = TalreraService.instance.flowersInfo;
        OrgSendFlowerAdapter adapter = new OrgSendFlowerAdapter(getActivity(), data, item.username, item.msgid, item.orgid, item.nick);
        // With an empty catalogue there is no first entry to read, so no popup is shown.
        if (data.size() == 0) {
            return;
        }
        FlowerInfo info = data.get(0);
        String sendTips = String.format(getString(R.string.flower_free_count), info.getFreeCount());
        flowerPopup = ShowGiftPopWindowsUtil.getInstance().showPlazaSendFlowerView(getActivity(), view, getString(R.string.post_send_flowers), adapter, sendTips);
    }

    NewViewAdapter adapter;

    ArrayList<Object> dataList = new ArrayList<>();

    /**
     * May be called off the main thread, so all popup and toast work is posted to the UI thread.
     */
    private void handleFlowerResult(final int code, final Tweet tweet, final String errorDesc) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flowerPopup != null) {
                    flowerPopup.dismiss();
                    // The popup is dismissed regardless of outcome, so a retry opens a fresh
                    // popup.
                    flowerPopup.update();
                }
                // Codes 822 and 405 share one fixed long toast, while code 0 means the send
                // succeeded.
                if (code == 822 || code == 405) {
                    Toast.makeText(getActivity(), getString(R.string.flower_not_enough_send_fail), Toast.LENGTH_LONG).show();
                } else if (code == 0) {
                    // Counts are strings, and unparsable values count as 0; with flowers "12" and
                    // a tweet carrying "5", the row shows "17".
                    targetItem.flowers = "" + (NumericUtils.parseInt(targetItem.flowers, 0) + NumericUtils.parseInt(tweet.getFlowers(), 0));
                    adapter.notifyDataSetChanged();

                    Toast.makeText(getActivity(), getString(R.string.gift_send_tips), Toast.LENGTH_LONG).show();
                } else if (code == 10001) {
                    if (TextUtils.isEmpty(errorDesc))
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.org_inoperation_no_mem));
                    else
                        MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                } else if (code == 10002) {
                    if (TextUtils.isEmpty(errorDesc))
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.be_member_operation_up_limit));
                    else
                        MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                } else if (code == 10003) {
                    if (TextUtils.isEmpty(errorDesc))
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.current_org_up_limit));
                    else
                        MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                } else if (code == 10004) {
                    if (TextUtils.isEmpty(errorDesc))
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.assign_org_data_not_exist));
                    else
                        MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                } else {
                    // Any other code shows the server description as it stands.
                    MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                }
            }
        });
    }

    @Override
    public void onMusicError() {
        updatePlayingState(false);
        updateAudioState(0);
    }

    @Override
    public void onMusicPause() {
        updateAudioState(3);
    }

    @Override
    public void onMusicPlay() {
        updateAudioState(2);
    }

    /**
     * Only the tracked playing item changes state, then the whole list redraws so its row picks up
     * the icon from the convert switch.
     */
    private void updateAudioState(int state) {
        if (playingItem == null) return;
        playingItem.setAudioState(state);
        adapter.notifyDataSetChanged();
    }

    private String countDownText;

    /**
     * Also reports play progress for the clip. Once the task's duration minus the reported value
     * reaches 15 (for example 60 and 45), the request is sent, and isUploadEvaluate keeps it to
     * once per item.
     */
    @Override
    public void onMusicProgressChanged(int duration) {
        if (!playingItem.isUploadEvaluate && audioTask.getDuration() - duration >= 15) {
            System.out.println("上传音频时间");
            playingItem.isUploadEvaluate = true;
            Intent intent = new Intent(Events.ACTION_REQUEST_INCREAM_PLAY_PLAZA_VOICE);
            intent.putExtra("msgid", "" + playingItem.msgid);
            intent.putExtra("orgid", playingItem.orgid);
            intent.putExtra("receiver", playingItem.username);
            getActivity().sendBroadcast(intent);

        }
        // The formatted countdown is stored before the redraw, since the convert switch reads it
        // for the playing row.
        countDownText = ALTimeUtils.formatPlazaAudioTimeForCountDown(duration);
        updateAudioState(2);
    }

    @Override
    public void onMusicStop() {
        updateAudioState(0);
    }

    /**
     * Playback is stopped whenever the fragment pauses, so no clip keeps playing once the fragment
     * leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (audioTask != null) {
            audioTask.stop();
        }
    }

    /**
     * Decides from the tapped row and the current playing item whether to start, stop, pause or
     * resume. Only state 2 at the end leads to new playback.
     */
    private View.OnClickListener audioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            KgeHot target = (KgeHot) view.getTag();
            // Rows without a message id cannot be tracked, so taps on them are ignored.
            if (TextUtils.isEmpty(target.msgid)) return;
            if (playingItem != null) {
                if (target.msgid.equals(playingItem.msgid)) {
                    // Tapping the same row: 0 restarts playback, 1 cancels loading, 2 pauses and 3
                    // resumes. Pause and resume return early so no new task is created.
                    switch (playingItem.getAudioState()) {
                        case 0:
                            target.setAudioState(2);
                            break;
                        case 1:
                            if (audioTask != null) {
                                audioTask.stop();
                            }
                            target.setAudioState(0);
                            break;
                        case 2:
                            if (audioTask != null) {
                                audioTask.pause();
                            }
                            target.setAudioState(3);
                            playingItem = target;
                            adapter.notifyDataSetChanged();
                            return;
                        case 3:
                            if (audioTask != null) {
                                audioTask.resume();
                            }
                            target.setAudioState(2);
                            playingItem = target;
                            adapter.notifyDataSetChanged();
                            return;
                    }
                } else {
                    // Tapping another row stops the current clip, resets its row to idle and marks
                    // the new row to start playing.
                    if (audioTask != null) {
                        audioTask.stop();
                    }
                    playingItem.setAudioState(0);
                    target.setAudioState(2);
                }

            } else {
                // No item has played yet, so the playing flag is toggled and the row goes straight
                // to state 2.
                target.setPlaying(!target.isPlaying());
                target.setAudioState(2);
            }
            shouldPlay = false;
            // A fresh start clears the old countdown so the row shows its full length until
            // progress arrives.
            if (target.getAudioState() == 2) {
                countDownText = "";
                shouldPlay = true;
            }
            adapter.notifyDataSetChanged();
            // The target becomes the playing item even when nothing will play, so the next tap on
            // it is matched as the same row.
            playingItem = target;
            if (shouldPlay && TextUtils.isEmpty(target.voicefile)) {
                // A row without a voice file has nothing to play, so it returns to idle.
                target.setAudioState(0);
                adapter.notifyDataSetChanged();
            } else if (shouldPlay) {
                playAudio(target.voicefile);
                audioTask.setAudioPlayCallback(KgeHotFragment.this);
                audioTask.Play();
                // Playback still starts when the ringer mode flag is off, and a centered toast is
                // shown as well.
                if (!App.isRingModeEnable) {
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.check_mute));
                }
            }
        }
    };



    private boolean shouldPlay;
    private ALAudioPlayTask audioTask;

    /**
     * Replaces the audio task for a non-empty file. Any still-playing task is stopped first so two
     * clips never overlap. For an empty name the old task is kept.
     */
    private void playAudio(String voicefile) {
        if (!TextUtils.isEmpty(voicefile)) {
            if (audioTask != null && audioTask.isPlaying()) {
                audioTask.stop();
                audioTask = null;
            }
            audioTask = new ALAudioPlayTask(getActivity(), App.getBareFileId(voicefile), App.AUDIO_PATH, this);
            // Progress callbacks then carry the countdown value that onMusicProgressChanged
            // formats.
            audioTask.setCountDownRequest(true);
        }
    }

    /**
     * Only onMusicError calls this, to clear the playing flag of the tracked item.
     */
    private void updatePlayingState(boolean b) {
        if (playingItem == null) return;
        playingItem.setPlaying(b);
        adapter.notifyDataSetChanged();
    }

    /**
     * These download callbacks belong to an implemented callback interface; the fragment takes no
     * action on them.
     */
    @Override
    public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode code) {

    }

    @Override
    public void onDownloadFinish(String data) {

    }

    @Override
    public void onPreDownload() {

    }

    @Override
    public void onUpdateProcess(int proc) {

    }

    /**
     * Hot mode asks for the next page from the view's startIndex. Rank mode sends the start and
     * end indices the pull view keeps.
     */
    @Override
    public void onLoadMore(PullRefreshAndLoadMoreNewView reverseListView) {
        if (isHotType())
            IQSender.getHotKge("" + pullRefreshView.startIndex);
        else if (isRankType()) {
            // The count comes from the ListView's adapter.
            rankOffset = listView.getAdapter().getCount() - 1;

            requestRankData("" + pullRefreshView.startIndex, "" + pullRefreshView.endIndex);
        }
    }

    /**
     * Handles ranking replies; the hot-mode instance ignores them. The loading progress is
     * dismissed before the event type is checked, so any event type hides it.
     */
    public void updateXmppEvent(ALXmppEvent event) {
        if (!isRankType()) return;
        ((BaseActivity) getActivity()).dismissLoadingProgress();
        if (event.getType() == ALXmppEventType.GET_RANK_DATA) {
            if (event.getResponseCode() == 0) {

                RankData data = (RankData) event.getData();
                ArrayList<RankingUser> rankingUsers = (ArrayList<RankingUser>) event.getData1();
                ArrayList<RankingUser> strongHeader = (ArrayList<RankingUser>) event.getData2();
                // Only when exactly one header is present is the top-three header added; adding it
                // raises the count to two, so it is built once. Any failure, such as fewer than
                // three users, is caught here.
                if (pullRefreshView.getListView().getHeaderViewsCount() == 1) {
                    try {
                        addTopThreeHeader(strongHeader);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                boolean isMore = event.getBoolean();
                event.getIntData();
                event.getStrData1();

                // Only replies matching what requestRankData asks for, ranking "kge" and scope
                // "week", fill the list; others end here, and load completion is not signalled for
                // them.
                if (!"kge".equals(data.getRanking())) return;
                pullRefreshView.onLoadCompleted();
                if ("week".equals(data.getScope())) {
                    updateRankList(isMore, rankingUsers);
                }

            }
        }
    }

    /**
     * Builds the podium header from the first three entries in list order. Index 0 fills the
     * rank-one slot, 1 the rank-two slot and 2 the rank-three slot. Each avatar container opens
     * that user's profile.
     */
    private void addTopThreeHeader(ArrayList<RankingUser> strongHeader) {
        headerView = View.inflate(getActivity(), R.layout.activity_kge_top_three_users, null);
        final NetworkedCacheableImageView rankLevel2Avatar = (NetworkedCacheableImageView) headerView.findViewById(R.id.rank_level_2_avatar);
        TextView rank2Name = (TextView) headerView.findViewById(R.id.rank_level_2_user_name);
        ImageView rank2Sex = (ImageView) headerView.findViewById(R.id.rank_level_2_sex);
        View rank2Content = headerView.findViewById(R.id.rank_level_2_avatar_container);

        final RankingUser secondUser = strongHeader.get(1);
        rankLevel2Avatar.loadImageByFileId(secondUser.getAvatar());
        rank2Name.setText(secondUser.getNick());
        if (secondUser.getSex().equals("male")) {
            rank2Sex.setImageResource(R.drawable.icon_profile_male);
        } else {
            rank2Sex.setImageResource(R.drawable.icon_profile_female);
        }

        rank2Content.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), NewFriendInfo.class);
            User user = new User();
            // The header users' jids get the suffix appended, unlike the list rows below, which
            // pass getJid unchanged.
            user.setJid(secondUser.getJid() + "@mk");
            intent.putExtra("user", user);
            ((BaseActivity) getActivity()).startMyActivity(intent);
        });
        final NetworkedCacheableImageView rankLevel1Avatar = (NetworkedCacheableImageView) headerView.findViewById(R.id.rank_level_1_avatar);
        TextView rank1Name = (TextView) headerView.findViewById(R.id.rank_level_1_user_name);
        ImageView rank1Sex = (ImageView) headerView.findViewById(R.id.rank_level_1_sex);
        View rank1Content = headerView.findViewById(R.id.rank_level_1_avatar_container);

        final RankingUser firstUser = strongHeader.get(0);
        rankLevel1Avatar.loadImageByFileId(firstUser.getAvatar());
        rank1Name.setText(firstUser.getNick());
        if (firstUser.getSex().equals("male")) {
            rank1Sex.setImageResource(R.drawable.icon_profile_male);
        } else {
            rank1Sex.setImageResource(R.drawable.icon_profile_female);
        }

        rank1Content.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), NewFriendInfo.class);
            User user = new User();
            user.setJid(firstUser.getJid() + "@mk");
            intent.putExtra("user", user);
            ((BaseActivity) getActivity()).startMyActivity(intent);
        });

        final NetworkedCacheableImageView rankLevel3Avatar = (NetworkedCacheableImageView) headerView.findViewById(R.id.rank_level_3_avatar);
        TextView rank3Name = (TextView) headerView.findViewById(R.id.rank_level_3_user_name);
        ImageView rank3Sex = (ImageView) headerView.findViewById(R.id.rank_level_3_sex);
        View rank3Content = headerView.findViewById(R.id.rank_level_3_avatar_container);

        final RankingUser thirdUser = strongHeader.get(2);
        rankLevel3Avatar.loadImageByFileId(thirdUser.getAvatar());
        rank3Name.setText(thirdUser.getNick());
        if (thirdUser.getSex().equals("male")) {
            rank3Sex.setImageResource(R.drawable.icon_profile_male);
        } else {
            rank3Sex.setImageResource(R.drawable.icon_profile_female);
        }

        rank3Content.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), NewFriendInfo.class);
            User user = new User();
            user.setJid(thirdUser.getJid() + "@mk");
            intent.putExtra("user", user);
            ((BaseActivity) getActivity()).startMyActivity(intent);
        });
        // Adding a header view changes the header count that updateXmppEvent tests.
        pullRefreshView.getListView().addHeaderView(headerView);
    }

    /**
     * A pull or the first load always restarts from the beginning.
     */
    @Override
    public void onRefresh(PullRefreshAndLoadMoreNewView reverseListView) {
        if (isHotType())
            IQSender.getHotKge("0");
        else if (isRankType()) {
            rankOffset = 0;
            // The first ranking page asks for range "0" to "20".
            requestRankData("" + rankOffset, "20");
        }
    }

    /**
     * The request is sent as a broadcast, and the reply comes back through updateXmppEvent, which
     * checks these same ranking and scope values.
     */
    private void requestRankData(String start, String end) {
        RankData rankData = new RankData();
        rankData.setRanking("kge");
        rankData.setArea("all");
        rankData.setScope("week");
        Intent intent = new Intent(Events.ACTIONI_REQUEST_RANK_DATA);
        intent.putExtra("data", rankData);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Same paging rule as the hot list: startIndex 0 replaces the rows and any other index
     * appends.
     */
    private void updateRankList(boolean isMore, ArrayList<RankingUser> rankingUsers) {
        if (pullRefreshView.startIndex == 0) dataList.clear();
        dataList.addAll(rankingUsers);
        pullRefreshView.updateLoadMoreState(isMore);
        if (adapter != null) {
            adapter.replaceAll(dataList);
            return;
        }
        adapter = new NewViewAdapter(getActivity(), R.layout.list_item_kge_rank, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                final RankingUser rankingUser = (RankingUser) item;
                helper.setText(R.id.rank_level, String.valueOf(rankingUser.rank));

                helper.setText(R.id.point, rankingUser.songScores + "分");
                if (helper.getPosition() == 0) {
                    helper.setVisible(R.id.bg_view, true);
                } else {
                    helper.setVisible(R.id.bg_view, false);
                }
                // Ranks 1 to 3 get medal backgrounds and their own colours. Other ranks below 100
                // use a text badge, and 100 or higher another background; for example 57 gets the
                // text badge and 120 the other one.
                switch (rankingUser.rank) {
                    case 1:
                        helper.setBackgroundRes(R.id.rank_level, R.drawable.global_medal_gold);
                        helper.setTextColor(R.id.rank_level, Color.parseColor("#F65449"));
                        break;
                    case 2:
                        helper.setBackgroundRes(R.id.rank_level, R.drawable.global_medal_silver);
                        helper.setTextColor(R.id.rank_level, Color.parseColor("#FF9F00"));
                        break;
                    case 3:
                        helper.setBackgroundRes(R.id.rank_level, R.drawable.global_medal_bronze);
                        helper.setTextColor(R.id.rank_level, Color.parseColor("#CA692D"));
                        break;
                    default:
                        if (rankingUser.rank < 100) {
                            helper.setBackgroundRes(R.id.rank_level, R.drawable.global_medal_text_bg);
                            helper.setTextColor(R.id.rank_level, Color.parseColor("#C9C9C9"));
                        } else {
                            helper.setBackgroundRes(R.id.rank_level, R.drawable.xinwu_background);
                            helper.setTextColor(R.id.rank_level, Color.parseColor("#C9C9C9"));
                        }
                        break;
                }

                final NetworkedCacheableImageView avatarView = (NetworkedCacheableImageView) helper.getView().findViewById(R.id.item_avatar);
                avatarView.loadImageByFileId(rankingUser.getAvatar());

                final NetworkedCacheableImageView org_avatar = (NetworkedCacheableImageView) helper.getView().findViewById(R.id.org_avatar);
                org_avatar.loadImageByFileId(rankingUser.getFlagFileid(), 0);

                // The organisation badge is hidden when the user has no flag file id; because
                // views are recycled, both branches set visibility.
                if (TextUtils.isEmpty(rankingUser.getFlagFileid())) {
                    helper.setVisible(R.id.org_avatar_wrapper, false);
                } else {
                    helper.setVisible(R.id.org_avatar_wrapper, true);
                }
                helper.setText(R.id.org_name, rankingUser.getFlagName());
                helper.setText(R.id.user_name_org, rankingUser.getOrgName());
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), NewFriendInfo.class);
                        User user = new User();
                        user.setJid(rankingUser.getJid());
                        intent.putExtra("user", user);
                        ((BaseActivity) getActivity()).startMyActivity(intent);
                    }
                });
                helper.setText(R.id.item_name, rankingUser.getNick());
                helper.setText(R.id.item_flowers, rankingUser.flowers);
                helper.setText(R.id.item_praises, rankingUser.praise);
                DataUtils.setVip(rankingUser.getVipLevel(),
                        (ImageView) helper.getView().findViewById(R.id.vip),
                        false);

                if (rankingUser.getSex().equals("male")) {
                    helper.setImageResource(R.id.item_sex, R.drawable.icon_profile_male);
                } else {
                    helper.setImageResource(R.id.item_sex, R.drawable.icon_profile_female);
                }
                helper.setOnClickListener(R.id.org_avatar_wrapper, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), OrganizationDetailActivity.class);
                        intent.putExtra("id", rankingUser.getOrgId());
                        ((BaseActivity) getActivity()).startMyActivity(intent);
                    }
                });

                helper.setOnClickListener(R.id.item_top_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), KgeHomeActivity.class);
                        intent.putExtra("jid", rankingUser.getJid());
                        ((BaseActivity) getActivity()).startMyActivity(intent);
                    }
                });
            }

            @Override
            public int getRealCount() {
                return getCount();
            }
        };

        pullRefreshView.setAdapter(adapter);

    }

    /**
     * Sent through the application context; the outcome returns as a broadcast that the receiver
     * passes to handlePraiseResult.
     */
    private void sendPraiseRequest(String msgid, String orgid, String receiver) {
        Intent intent = new Intent(Events.ACTION_REQUEST_PRAISE_PLAZA_VOICE);
        intent.putExtra("msgid", msgid);
        intent.putExtra("orgid", orgid);
        intent.putExtra("receiver", receiver);
        App.ctx.sendBroadcast(intent);
    }

    /**
     * Any non-zero code shows the failure toast. On success the target row's praise count rises by
     * one, "8" becoming "9", and the change only happens when an adapter with rows exists.
     */
    private synchronized void handlePraiseResult(int code) {
        if (code != 0) {
            MyToastUtil.getInstance().showToastOnCenter(App.ctx.getString(R.string.plaza_praisesfail));
        } else {
            if (adapter != null && adapter.getCount() > 0) {
                targetItem.praise = "" + (NumericUtils.parseInt(targetItem.praise, 0) + 1);
                adapter.notifyDataSetChanged();
                MyToastUtil.getInstance().showToastOnCenter(App.ctx.getString(R.string.plaza_praises_success));
            }
        }


    }
}

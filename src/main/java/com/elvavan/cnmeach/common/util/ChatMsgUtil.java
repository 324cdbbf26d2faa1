/*
 * Keeps the message list behind a chat ListView and controls voice playback for it. Batches from
 * setMessages_queue replace or prepend to totalMsgList, setMessage appends single messages, and
 * each change notifies chatAdapte and posts a scroll. Incoming messages whose body
 * StringUtils.isMoneyLimit accepts get their isMoneyLimit flag set. Voice clips are resolved to a
 * local path, downloaded by broadcast if missing, and played through the VideoRecorder built in
 * the constructor. When a clip ends, that recorder's callback can chain to the next unread
 * incoming clip. Scrolls and row updates are posted to handlers, so these methods expect a thread
 * with a Looper.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.common.util.image.ImageParam;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.RunGigImageView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.gifplayer.GifMovieView;
import com.elvavan.cnmeach.module.chat.ChatAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import net.dalrira.DateRecords;
import net.dalrira.Message;

import pl.droidsonroids.gif.GifImageView;

public class ChatMsgUtil {
    public DateRecords user;
    public String userAvatar;
    public String MyCacheDrawable;
    public String ToCacheDrawable;
    public BaseActivity ctx = null;
    /**
     * Bitmaps held under string keys; clearImageCache recycles every value and empties the map.
     */
    public HashMap<String, Bitmap> map = new HashMap();
    public ListView mListView;
    public ChatAdapter chatAdapte;
    public Handler handler;
    public View.OnClickListener mOnClickListener;
    public LayoutInflater layoutInflater;
    /**
     * Counts the limit messages handled by limitHandler; only incremented here.
     */
    public int showMoneyLimitIndex = 0;
    /**
     * Starts as an empty Message rather than null, so the equals checks in playVideo and the
     * playback callback always have a target to compare against.
     */
    public Message currentVoiceMsg = new Message();
    /**
     * Gates auto-advance: only when true does the playback callback go on to the next unread
     * incoming voice message.
     */
    public boolean clickIsLeftVoice = false;
    /**
     * Gathers incoming money-limit messages across batches; the contains check keeps each one in
     * the list once, as judged by Message.equals.
     */
    public ArrayList<Message> limitMsgList = new ArrayList();
    /**
     * The list this class edits and then announces to chatAdapte; the playback callback also walks
     * it in order to find the next clip.
     */
    public ArrayList<Message> totalMsgList = new ArrayList();
    /**
     * A message with what == 1 bumps showMoneyLimitIndex and shows the shared
     * App.layout_limit_money view if it exists. Any other what value is ignored.
     */
    public Handler limitHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                ChatMsgUtil.this.showMoneyLimitIndex++;
                if (App.layout_limit_money != null) {
                    App.layout_limit_money.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    public ALIapJumpUtils mJumpUtils;
    /**
     * Last batch passed to setMessages_queue; getRobotChatResp counts the user's own messages in
     * it.
     */
    private ArrayList<Message> queuedMsgList = new ArrayList();
    private MediaPlayer mediaPlayer = null;
    /**
     * -1 means the last batch replaced the whole list. Any other value is the number of messages
     * that were prepended.
     */
    private int queueCount = -1;
    public Date preTimetemp;
    public VideoRecorder video;
    /**
     * Selects the last adapter row. It is posted rather than called directly so it runs after the
     * adapter change queued before it.
     */
    private Runnable scrollToBottomRunnable = new Runnable() {
        public void run() {
            ChatMsgUtil.this.mListView.setSelection(ChatMsgUtil.this.mListView.getAdapter().getCount() - 1);
        }
    };
    /**
     * After older messages are prepended, selects index queueCount - 1, the last of the inserted
     * rows. For example, 20 prepended messages select row 19, which keeps the view at the join
     * with the rows already shown.
     */
    private Runnable scrollToPrevRunnable = new Runnable() {
        public void run() {
            ChatMsgUtil.this.mListView.setSelection(ChatMsgUtil.this.queueCount - 1);
        }
    };
    /**
     * Filled in the static block below. The marra array holds the same three constants that
     * getGamePropRidByIdAndVal returns for prop_id "2".
     */
    public static int[] game_prop_dice_run_rids = null;

    public static int[] game_prop_marra_run_rids = null;

    /**
     * Wires the ListView to a new ChatAdapter, removes the divider and cache colour hint, and
     * sends row clicks to the given listener. It also creates the VideoRecorder whose callback
     * drives voice auto-advance. ctx is used later for broadcasts, resources and the money-limit
     * check.
     */
    public ChatMsgUtil(final BaseActivity ctx, ListView mListView, Handler handler, ImageParam params, final View.OnClickListener listener) {
        this.ctx = ctx;
        this.handler = handler;
        this.mListView = mListView;
        this.mListView.setDivider(null);
        this.mListView.setCacheColorHint(0);
        this.chatAdapte = new ChatAdapter(ctx, this);
        this.mListView.setAdapter(this.chatAdapte);
        this.mOnClickListener = listener;
        this.layoutInflater = LayoutInflater.from(ctx);
        this.mJumpUtils = new ALIapJumpUtils(ctx);
        this.mJumpUtils.setFrom(4097);
        // The whole row view is passed to the same click listener that the adapter's rows receive.
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listener.onClick(view);
            }
        });
        // When a voice message finishes, continue with the next unread incoming voice message
        this.video = new VideoRecorder(new CallBack() {
            public void onGet(Object data) {
                try {
                    // First redraws the row of the clip that just ended, then sends what 3 to the
                    // owner's handler.
                    ChatMsgUtil.this.chatAdapte.updateSingleRow(ChatMsgUtil.this.mListView, ChatMsgUtil.this.currentVoiceMsg);
                    ChatMsgUtil.this.handler.sendEmptyMessage(3);
                    if (ChatMsgUtil.this.clickIsLeftVoice) {
                        // indexOf relies on Message.equals. If the finished message has been
                        // removed from the list, the result is -1 and the loop is skipped.
                        int index = ChatMsgUtil.this.totalMsgList.indexOf(ChatMsgUtil.this.currentVoiceMsg);

                        // The scan begins at the finished message itself, which is skipped once
                        // its voiceIsRead flag is set. It stops at the first incoming, unread
                        // message.
                        while (index >= 0 && index < ChatMsgUtil.this.totalMsgList.size()) {
                            Message tempMsg = ChatMsgUtil.this.totalMsgList.get(index);
                            if (!ChatMsgUtil.this.chatAdapte.isRightMessage(tempMsg) && !tempMsg.voiceIsRead) {
                                // If a download had to be started, the row is marked as
                                // downloading and the chain stops here. Nothing in this callback
                                // resumes it once the file arrives.
                                boolean isDownloading = ChatMsgUtil.this.downloadVoiceIfMissing(tempMsg);
                                if (isDownloading) {
                                    tempMsg.isDownLoading = true;
                                    ChatMsgUtil.this.chatAdapte.updateSingleRow(ChatMsgUtil.this.mListView, tempMsg);
                                    break;
                                }

                                // The recorder is stopped only when moving to a different message,
                                // so playVoiceMessage finds it idle and starts the new clip
                                // instead of toggling it off.
                                if (!tempMsg.equals(ChatMsgUtil.this.currentVoiceMsg)) {
                                    ChatMsgUtil.this.stopAudio();
                                }


                                ChatMsgUtil.this.playVoiceMessage(tempMsg);
                                ChatMsgUtil.this.currentVoiceMsg = tempMsg;
                                ChatMsgUtil.this.chatAdapte.updateSingleRow(ChatMsgUtil.this.mListView, tempMsg);
                                break;
                            }

                            ++index;
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Maps a prop id and value to a fixed int: id "1" accepts values "1" to "6", and id "2"
     * accepts "1" to "3". Any other pair, or a null or empty argument as judged by
     * StringUtil.isNull, returns -1. For example, ("2", "2") returns the second constant of
     * game_prop_marra_run_rids.
     */
    public static int getGamePropRidByIdAndVal(String prop_id, String prop_val) {
        if (!StringUtil.isNull(prop_id) && !StringUtil.isNull(prop_val)) {
            if (prop_id.equals("1")) {
                if (prop_val.equals("1")) {
                    return 2131231656;
                }

                if (prop_val.equals("2")) {
                    return 2131231657;
                }

                if (prop_val.equals("3")) {
                    return 2131231658;
                }

                if (prop_val.equals("4")) {
                    return 2131231659;
                }

                if (prop_val.equals("5")) {
                    return 2131231660;
                }

                if (prop_val.equals("6")) {
                    return 2131231661;
                }
            } else if (prop_id.equals("2")) {
                if (prop_val.equals("1")) {
                    return 2131231677;
                }

                if (prop_val.equals("2")) {
                    return 2131231678;
                }

                if (prop_val.equals("3")) {
                    return 2131231679;
                }
            }
        }

        return -1;
    }

    /**
     * Same lookup shape as getGamePropRidByIdAndVal, with its own set of nine constants: id "1"
     * takes values "1" to "6" and id "2" takes "1" to "3". Every other input returns -1.
     */
    public static int getGamePropRidByIdAndValForLarge(String prop_id, String prop_val) {
        if (!StringUtil.isNull(prop_id) && !StringUtil.isNull(prop_val)) {
            if (prop_id.equals("1")) {
                if (prop_val.equals("1")) {
                    return 2131231670;
                }

                if (prop_val.equals("2")) {
                    return 2131231671;
                }

                if (prop_val.equals("3")) {
                    return 2131231672;
                }

                if (prop_val.equals("4")) {
                    return 2131231673;
                }

                if (prop_val.equals("5")) {
                    return 2131231674;
                }

                if (prop_val.equals("6")) {
                    return 2131231675;
                }
            } else if (prop_id.equals("2")) {
                if (prop_val.equals("1")) {
                    return 2131231680;
                }

                if (prop_val.equals("2")) {
                    return 2131231681;
                }

                if (prop_val.equals("3")) {
                    return 2131231682;
                }
            }
        }

        return -1;
    }

    /**
     * Only empties and recycles the bitmap map. The message lists and the player are left alone.
     */
    public void clear() {
        this.clearImageCache();
    }

    /**
     * Sends the enter-chatbar broadcast with the id under the "barid" extra only while
     * App.isSendDataEnable() is true. Otherwise it just shows a centred toast and sends nothing.
     */
    public void clickEnterChatbar(String barId) {
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_TO_CLICK_ENTER_CHATBAR);
            intent.putExtra("barid", barId);
            this.ctx.sendBroadcast(intent);
        } else {
            MyToastUtil.getInstance().showToastOnCenter(this.ctx.getResources().getString(2131626900));
        }
    }

    public void scrollToBottom() {
        (new Handler()).postDelayed(this.scrollToBottomRunnable, 0L);
    }

    /**
     * Counts queued messages whose sender, normalised with StringUtil.hanldGetFrom, matches the
     * user's own jid. It returns 0 as soon as a second one is found, and 1 otherwise. A null or
     * empty queue also gives 1. For example, a queue of one own message and three others returns
     * 1, while two own messages return 0.
     */
    public int getRobotChatResp() {
        if (this.queuedMsgList != null && this.queuedMsgList.size() != 0) {
            int i = 0;
            for (Message msg : this.queuedMsgList) {
                if (StringUtil.hanldGetFrom(msg.getFrom()).equals(StringUtil.hanldGetFrom(App.myVcard.getJid()))) {
                    i = i + 1;
                    if (i > 1) {
                        return 0;
                    }
                }
            }

            return i > 1 ? 0 : 1;
        } else {
            return 1;
        }
    }

    /**
     * Loads a batch of messages. With queueCount -1 the batch replaces totalMsgList and the view
     * scrolls to the bottom. Otherwise the first queueCount entries of list go to the front and
     * the view stays at the join. A null list changes nothing except queueCount.
     */
    public void setMessages_queue(ArrayList<Message> list, int queueCount) {
        this.queueCount = queueCount;
        if (list != null) {
            this.preTimetemp = null;
            this.queuedMsgList = list;

            try {
                // Each message's money-limit flag is reset first, so a reloaded message is
                // re-evaluated. Only messages from someone other than the user can be flagged.
                for (int i = 0; i < this.queuedMsgList.size(); ++i) {
                    Message msg = list.get(i);
                    msg.isMoneyLimit = false;
                    if (msg.getFrom() != null) {
                        String fromWithoutBucket = StringUtil.hanldGetFrom(msg.getFrom());
                        String myJid = App.myVcard.getJid();
                        myJid = StringUtil.hanldGetFrom(myJid);
                        if (!fromWithoutBucket.equals(myJid) && StringUtils.isMoneyLimit(this.ctx, msg.getBody()) && !this.limitMsgList.contains(msg)) {
                            msg.isMoneyLimit = true;
                            this.limitMsgList.add(msg);
                        }
                    }
                }

                // -1 replaces the whole list, otherwise older messages are prepended
                if (queueCount == -1) {
                    this.totalMsgList.clear();
                    this.totalMsgList.addAll(list);
                } else {
                    // subList throws if queueCount exceeds list.size(). The catch below would then
                    // swallow it, leaving totalMsgList unchanged and the adapter not notified.
                    this.totalMsgList.addAll(0, list.subList(0, queueCount));
                }

                // Clears the time labels of every message, old and new, before the adapter is told
                // to redraw.
                this.clearShowTimes();
                this.chatAdapte.notifyDataSetChanged();
            } catch (Exception e) {
            }

            // The scroll is posted even if the block above failed and was caught.
            if (queueCount == -1) {
                (new Handler()).postDelayed(this.scrollToBottomRunnable, 0L);
            } else {
                (new Handler()).postDelayed(this.scrollToPrevRunnable, 0L);
            }
        }

    }

    /**
     * Appends one message unless totalMsgList already holds one with the same msgId, then
     * refreshes and scrolls to the bottom. Unlike setMessages_queue, the money-limit check here
     * ignores the sender and does not add to limitMsgList.
     */
    public void setMessage(Message msg) {
        boolean isContain = false;
        if (this.totalMsgList != null && this.totalMsgList.size() != 0) {
            for (int i = 0; i < this.totalMsgList.size(); ++i) {
                // msg.getMsgId() is called on the incoming message, so a null id throws here.
                // Stored messages with a null id only compare unequal.
                if (msg.getMsgId().equals(this.totalMsgList.get(i).getMsgId())) {
                    isContain = true;
                    break;
                }
            }
        }

        if (!isContain) {
            msg.isMoneyLimit = false;
            if (StringUtils.isMoneyLimit(this.ctx, msg.getBody())) {
                msg.isMoneyLimit = true;
            }

            if (msg != null) {
                if (this.totalMsgList != null) {
                    this.totalMsgList.add(msg);
                }

                this.chatAdapte.notifyDataSetChanged();
                (new Handler()).postDelayed(this.scrollToBottomRunnable, 0L);
            }
        }

    }

    /**
     * Reads a media file's length in whole seconds as a string. The duration in milliseconds is
     * cut by integer division, so 65432 ms gives "65". If getDuration throws, the result is "0".
     * The player is always released and the field cleared, so the next call builds a fresh one.
     */
    public String getVideoTime(String videoFilePath) {
        int mediaLength;
        try {
            if (this.mediaPlayer == null) {
                this.mediaPlayer = new MediaPlayer();

                try {
                    this.mediaPlayer.setDataSource(videoFilePath);
                    this.mediaPlayer.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            mediaLength = this.mediaPlayer.getDuration();
            mediaLength /= 1000;
        } catch (Exception e) {
            mediaLength = 0;
            e.printStackTrace();
        }

        String videolenghth = String.valueOf(mediaLength);
        this.mediaPlayer.release();
        this.mediaPlayer = null;
        return videolenghth;
    }

    /**
     * Holds references to the views of one chat row. It has no behaviour of its own; its fields
     * are set and read wherever rows are built.
     */
    public class ViewHolder {
        public ImageView voicenoreadImage;
        public ImageView imagenoreadImage;
        public LinearLayout ll_gift_bottom_layout;
        public RunGigImageView runGamegifView;
        public TextView dynamic;
        public TextView timetemp;
        public NetworkedCacheableImageView chat_avatar;
        public ProgressBar progress;
        public LinearLayout edit_person_intro_layout;
        public LinearLayout ll_invite_call_layout;
        public LinearLayout ll_mini_userinfo;
        public LinearLayout ll_mini_sex;
        public ImageView iv_mini_sex;
        public TextView tv_mini_age;
        public TextView tv_mini_username;
        public TextView tv_mini_address;
        public NetworkedCacheableImageView iv_mini_userhead;
        public NetworkedCacheableImageView iv_famous;
        public TextView tv_mini_interest;
        public TextView tv_invite_call_text;
        public TextView tv_line_1;
        public TextView tv_line_2;
        public TextView tv_phone_chatText;
        public TextView tv_call_phone;
        public BabushkaText tv_interest_setting_tip;
        public ImageView iv_address_tip;
        public ImageView iv_phone_chat;
        public ImageView iv_ball;
        public ImageView iv_load_bubble_bg;
        public NetworkedCacheableImageView iv_ball_head;
        public LinearLayout ll_ball_desc;
        public TextView tv_ball_desc;
        public TextView tv_recommend_body;
        public LinearLayout ll_call_phone;
        public RelativeLayout chatLike;
        public NetworkedCacheableImageView chatLikeImg;
        public TextView chat_like_share_text;
        public TextView chatLikeText;
        public TextView chatLikeBackText;
        public FrameLayout chat_image_layout;
        public LinearLayout chat_text_layout;
        public TextView chatText;
        public ImageView chatVoiceImage;
        public ImageView chatImage;
        public RelativeLayout chatVoice;
        public LinearLayout chatVoice_bg_layout;
        public FrameLayout chatVoice_content;
        public GifImageView gifImageView;
        public RelativeLayout rl_chat_body;
        public TextView chat_time_txt;
        public boolean isRightMessage;
        public LinearLayout ll_phone_chat_layout;
        public FrameLayout face_image_bg;
        public ImageView magic_face_play;
        public NetworkedCacheableImageView face_image;
        public GifMovieView gifView;
        public GifImageView gif_head_border;

        public LinearLayout layout_limit_money;
        public TextView txt_not_show_again;
        public TextView txt_limit_money;
        public RelativeLayout chat_like_content;
        public AutoBgButton btn_re_play;

        public ViewHolder() {
        }
    }

    public void clearSendMessageCache() {
    }

    /**
     * List.remove(int) throws IndexOutOfBoundsException for a position outside 0..size-1. The
     * adapter is notified only after a successful removal.
     */
    public void removeMessage(int position) {
        if (position < 0) {
            this.totalMsgList.size();
        }

        this.totalMsgList.remove(position);
        this.notifyDataChanged();
    }

    /**
     * Removes the first element equal to msg and refreshes. A null message is ignored, and one not
     * in the list still triggers a refresh.
     */
    public void removeMessage(Message msg) {
        if (msg == null) {
            return;
        }

        this.totalMsgList.remove(msg);
        this.notifyDataChanged();
    }

    /**
     * Returns true only when it has just broadcast a download request carrying the file id,
     * message id and audio folder. That happens when the stored path is missing or points to no
     * file, a file id exists, and App finds no local copy for that id. In every other case it
     * returns false and sends nothing.
     */
    private boolean downloadVoiceIfMissing(Message message) {
        if (!StringUtil.isEmpty(message.getFilePath())) {
            if (!(new File(message.getFilePath())).exists() && !StringUtil.isEmpty(message.getFIleId())) {
                String path = App.getLocalFileByFileId(App.AUDIO_PATH, message.getFIleId());
                if (StringUtil.isEmpty(path)) {
                    Intent newIntent = new Intent(Events.ACTION_DOWNLOAD_ATTACHMENT);
                    newIntent.putExtra("fileid", message.getFIleId());
                    newIntent.putExtra("viewid", message.getMsgId());
                    newIntent.putExtra("path", App.AUDIO_PATH);
                    this.ctx.sendBroadcast(newIntent);
                    return true;
                }
            }
        } else if (!StringUtil.isEmpty(message.getFIleId())) {
            String path = App.getLocalFileByFileId(App.AUDIO_PATH, message.getFIleId());
            if (StringUtil.isEmpty(path)) {
                Intent newIntent = new Intent(Events.ACTION_DOWNLOAD_ATTACHMENT);
                newIntent.putExtra("fileid", message.getFIleId());
                newIntent.putExtra("viewid", message.getMsgId());
                newIntent.putExtra("path", App.AUDIO_PATH);
                this.ctx.sendBroadcast(newIntent);
                return true;
            }
        }

        return false;
    }

    /**
     * Resolves a playable path: the stored path if that file exists, otherwise the local copy
     * found by file id. If neither resolves, nothing happens and the message stays unread. Once
     * resolved, the message is marked read and the recorder is toggled: if idle it plays, records
     * the message id and sends what 2, otherwise it stops and sends what 3.
     */
    private void playVoiceMessage(Message message) {
        String path;
        if (!StringUtil.isEmpty(message.getFilePath())) {
            if ((new File(message.getFilePath())).exists()) {
                message.voiceIsRead = true;
                if (this.video != null && !this.video.isPlayAudio()) {
                    this.video.playAudio(message.getFilePath());
                    this.video.setViewId(message.getMsgId());
                    this.handler.sendEmptyMessage(2);
                } else {
                    this.video.stopAudo();
                    this.handler.sendEmptyMessage(3);
                }
            } else if (message.getFIleId() != null && message.getFIleId().length() > 0) {
                path = App.getLocalFileByFileId(App.AUDIO_PATH, message.getFIleId());
                if (!StringUtil.isEmpty(path)) {
                    message.voiceIsRead = true;
                    if (this.video != null && !this.video.isPlayAudio()) {
                        this.video.playAudio(path);
                        this.video.setViewId(message.getMsgId());
                        this.handler.sendEmptyMessage(2);
                    } else {
                        this.video.stopAudo();
                        this.handler.sendEmptyMessage(3);
                    }
                }
            }
        } else if (message.getFIleId() != null && message.getFIleId().length() > 0) {
            path = App.getLocalFileByFileId(App.AUDIO_PATH, message.getFIleId());
            if (!StringUtil.isEmpty(path)) {
                message.voiceIsRead = true;
                if (this.video != null && !this.video.isPlayAudio()) {
                    this.video.playAudio(path);
                    this.video.setViewId(message.getMsgId());
                    this.handler.sendEmptyMessage(2);
                } else {
                    this.video.stopAudo();
                    this.handler.sendEmptyMessage(3);
                }
            }
        }

    }

    /**
     * Despite the name, this plays the message's audio through the recorder, using the same path
     * resolution and toggle as playVoiceMessage. It first stops any other message's clip, so
     * tapping the clip already playing stops it. Tapping a different one starts it. It then makes
     * msg the current message and posts a redraw of its row.
     */
    public void playVideo(final Message msg) {
        String path;
        if (!msg.equals(this.currentVoiceMsg)) {
            this.stopAudio();
        }

        if (!StringUtil.isEmpty(msg.getFilePath())) {
            if ((new File(msg.getFilePath())).exists()) {
                msg.voiceIsRead = true;
                if (this.video != null && !this.video.isPlayAudio()) {
                    this.video.playAudio(msg.getFilePath());
                    this.video.setViewId(msg.getMsgId());
                    this.handler.sendEmptyMessage(2);
                } else {
                    this.video.stopAudo();
                    this.handler.sendEmptyMessage(3);
                }
            } else if (msg.getFIleId() != null && msg.getFIleId().length() > 0) {
                path = App.getLocalFileByFileId(App.AUDIO_PATH, msg.getFIleId());
                if (!StringUtil.isEmpty(path)) {
                    msg.voiceIsRead = true;
                    if (this.video != null && !this.video.isPlayAudio()) {
                        this.video.playAudio(path);
                        this.video.setViewId(msg.getMsgId());
                        this.handler.sendEmptyMessage(2);
                    } else {
                        this.video.stopAudo();
                        this.handler.sendEmptyMessage(3);
                    }
                }
            }
        } else if (msg.getFIleId() != null && msg.getFIleId().length() > 0) {
            path = App.getLocalFileByFileId(App.AUDIO_PATH, msg.getFIleId());
            if (!StringUtil.isEmpty(path)) {
                msg.voiceIsRead = true;
                if (this.video != null && !this.video.isPlayAudio()) {
                    this.video.playAudio(path);
                    this.video.setViewId(msg.getMsgId());
                    this.handler.sendEmptyMessage(2);
                } else {
                    this.video.stopAudo();
                    this.handler.sendEmptyMessage(3);
                }
            }
        }

        this.currentVoiceMsg = msg;
        this.handler.post(new Runnable() {
            public void run() {
                ChatMsgUtil.this.chatAdapte.updateSingleRow(ChatMsgUtil.this.mListView, msg);
            }
        });
    }

    /**
     * Stops the recorder unconditionally if it exists. Unlike stopPlay, it neither checks whether
     * audio is playing nor catches exceptions.
     */
    public void stopAudio() {
        if (this.video != null) {
            this.video.stopAudo();
        }

    }

    /**
     * Stops only when the recorder reports it is playing; any exception is logged and dropped.
     */
    public void stopPlay() {
        try {
            if (this.video != null && this.video.isPlayAudio()) {
                this.video.stopAudo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null-checked so it can be called before the adapter exists.
     */
    public void notifyDataChanged() {
        if (this.chatAdapte != null) {
            this.chatAdapte.notifyDataSetChanged();
        }

    }

    /**
     * Recycles every non-null bitmap through RecycleBitmapUtils, then clears the map. The counter
     * i only numbers the log lines.
     */
    private void clearImageCache() {
        if (this.map != null && this.map.size() > 0) {
            ALlog.d("清除图片缓存 " + this.map.size());
            int i = 0;

            for (Iterator<String> iterator = this.map.keySet().iterator(); iterator.hasNext(); ) {
                ++i;
                String key = iterator.next();
                Bitmap value = this.map.get(key);
                ALlog.d("开始销毁 " + i);
                if (value != null) {
                    RecycleBitmapUtils.recycleBitmap(value);
                }
            }

            ALlog.d("销毁完成 ");
            this.map.clear();
        }

    }

    /**
     * Blanks the showTime field of every message in totalMsgList; setMessages_queue calls it after
     * rebuilding the list and before notifying the adapter.
     */
    private void clearShowTimes() {
        Iterator<Message> iterator = this.totalMsgList.iterator();
        while (iterator.hasNext()) {
            iterator.next().showTime = "";
        }

    }

    static {
        // Runs once at class load and fills the two static arrays, four constants for dice and
        // three for marra.
        game_prop_dice_run_rids = new int[]{2131231662, 2131231663, 2131231664, 2131231665};
        game_prop_marra_run_rids = new int[]{2131231677, 2131231678, 2131231679};
    }
}

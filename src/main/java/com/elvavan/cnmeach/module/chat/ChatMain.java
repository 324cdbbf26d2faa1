/*
 * Runs the one-to-one chat with the partner passed as "info". Each outgoing message is built by
 * newMessage, saved in App.dbUtil, shown through chatMsgUtil and broadcast as
 * ACTION_REQUEST_SEND_MESSAGE; chatReceiver takes incoming messages (shown and answered with a
 * receipt), delivery receipts and failures (state 3 and 2 on the shown message) and gift results.
 * mHandler lets panels and helpers drive the screen by message code. Voice records while the voice
 * button is held, scenes change the background and may play looping music, and emotion packages
 * fill the face pager, downloading and unpacking missing ones.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.ChatMsgUtil;
import com.elvavan.cnmeach.common.util.MediaHelper;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.voip.TelRequest;
import com.elvavan.cnmeach.voip.VoipControl;
import com.elvavan.cnmeach.voip.VoipWaitingActivity;
import com.talrera.lib.http.TalreraDownloadListener;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.TalreraService;
import net.dalrira.BaseScene;
import net.dalrira.DateRecords;
import net.dalrira.Gifts;
import net.dalrira.Message;

/**
 * One-to-one chat screen (joined from activity.ChatMain onto the current classes). The partner is
 * the DateRecords passed as "info". Text, voice, picture, game and gift messages are stored with
 * App.dbUtil and handed to TalreraService by ACTION_REQUEST_SEND_MESSAGE; the messages kept with
 * the partner are shown on opening, and incoming ones are shown and answered with a receipt.
 */
public class ChatMain extends TitleBarActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this screen, so an
     * older chat closing does not wipe a newer chat's reference.
     */
    public static ChatMain instance;
    /** Set by the gift screens when they close after a gift sent from this chat. */
    public static boolean isGoToCateGoryAc = false;
    public static boolean isClearAllBmCache = true;
    public static boolean isOnclickSendGift = false;
    public static boolean isNeedShowDialog844 = false;
    public static boolean isFromeGoryAc844 = false;

    public DateRecords user;
    /**
     * True between registerReceiver in onCreate and unregisterReceiver in onDestroy; onDestroy
     * checks it and resets it, so the receiver is unregistered at most once.
     */
    public boolean isReceiverRegister = false;
    /**
     * Reset to true whenever any started screen returns a result, whatever the result code.
     */
    public boolean isWorked = true;
    /**
     * True while the face pager is open; the face button flips it.
     */
    public boolean isEditEmoji = false;
    public LinearLayout menu_item_layout;
    public ImageView iv_main_layout;
    public ArrayList<BaseScene> allSceneList = new ArrayList<BaseScene>();
    /**
     * The scene adapters to refresh when the selection changes; it may stay null, and
     * markSelectedScene then skips the refresh.
     */
    public ArrayList<ChangeSceneAdapter> adapterlist;
    public BaseScene curScene;
    public BaseScene tempPreScene;
    public DateRecords tmpCustomSceneUser;
    public String tempSceneId;
    public String shareText;
    public FacePagerAdapter faceAdapter;
    public ViewPager facePager;

    private ChatMsgUtil chatMsgUtil;
    private EditText inputText;
    private MoreFun moreFun;
    /**
     * Non-null only while a recording runs; stopRecord checks it, so a release or cancel with no
     * recording started does nothing.
     */
    private MediaRecorder recorder;
    /** Where the recorder writes the voice being recorded. */
    String recordPath;
    /**
     * Start time in ms, used by stopRecord to work out the whole seconds sent with the voice.
     */
    private long recordStart;
    /**
     * At most one player is kept; playMusic releases the old one before starting a new track.
     */
    private MediaPlayer musicPlayer;
    /**
     * Set in onDestroy so a music download that finishes after the screen closed does not start
     * playing.
     */
    private boolean destroyed;

    /**
     * what 40: a panel opens in menu_item_layout; 43: the panel closes; 42: the custom scene
     * picture is picked; 702: a game prop is played, obj is its game id ("1" dice, "2" finger);
     * 10247: the call button of the partner's invitation to call him.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 40:
                // Opening a panel hides the face pager, so only one of the two is open at a time.
                menu_item_layout.setVisibility(View.VISIBLE);
                facePager.setVisibility(View.GONE);
                break;
            case 42:
                // Picking a picture needs external storage; without it nothing opens.
                if (MediaHelper.sdcardExist()) {
                    MediaHelper.selectPicture(ChatMain.this, 103);
                }
                break;
            case 43:
                // Views are removed, not only hidden, so the next panel starts from an empty
                // layout.
                menu_item_layout.removeAllViews();
                menu_item_layout.setVisibility(View.GONE);
                break;
            case 702:
                // obj must be the game id String; sendGameMessage takes the value range from it.
                sendGameMessage((String) msg.obj);
                break;
            case 10247:
                callPartner();
                break;
            }
        }
    };

    private final BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE.equals(action)) {
                Message msg = (Message) intent.getSerializableExtra("msg");
                // Only messages whose sender's bare jid is this partner are shown; messages from
                // anyone else are ignored here.
                if (msg != null && user != null && user.getJid().equals(App.getBareJid(msg.getFrom()))) {
                    chatMsgUtil.setMessage(msg);
                    // The receipt carries the sender's full address and the message id, the same
                    // pairing this screen reads from receipts of its own messages.
                    Intent receipt = new Intent(Events.ACTION_REQUEST_SEND_MESSAGE_RECEIPT);
                    receipt.putExtra("to", msg.getFrom());
                    receipt.putExtra("id", msg.getMsgId());
                    sendBroadcast(receipt);
                    // The message was seen on the open chat, so the partner's unread mark is
                    // cleared.
                    App.setDatingTaskUnreadMsg(user.getJid(), false);
                }
            } else if (Events.NOTIFY_UI_RECEIVE_MESSAGE_RECEIPT.equals(action)) {
                // 3 marks a message the partner's receipt confirmed and 2 one the service failed
                // to send; setMessageState finds it among the shown messages by id.
                setMessageState(intent.getStringExtra("id"), 3);
            } else if (Events.NOTIFY_UI_SEND_MESSAGE_FAILED.equals(action)) {
                setMessageState(intent.getStringExtra("id"), 2);
            } else if (Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS.equals(action)) {
                Gifts gift = (Gifts) intent.getSerializableExtra("gift");
                // Only a gift to this partner, matched by the "jid" extra, becomes a gift message
                // (type 14) here; gifts to others are ignored.
                if (gift != null && user != null && user.getJid().equals(intent.getStringExtra("jid"))) {
                    Message msg = newMessage(14);
                    msg.setGifts(gift);
                    App.dbUtil.saveDateRecordMessage(msg);
                    // The gift records the message's id before it is kept among liked gifts,
                    // linking the two records.
                    gift.setMsgId(msg.getMsgId());
                    App.dbUtil.saveMyLikeGift(gift);
                    chatMsgUtil.setMessage(msg);
                }
            } else if (Events.NOTIFY_UI_GIVE_GIFTS_FAIL.equals(action)) {
                // Only code 405 offers the top-up dialog; other failure codes are ignored here.
                if (intent.getIntExtra("code", 0) == 405) {
                    Gifts gift = (Gifts) intent.getSerializableExtra("gift");
                    showInsufficientBalanceDialog(gift);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        App.registerActivity(this, "ChatMain");
        setTitleBarActivityContentView(R.layout.chat_main);
        // May be null; each sender and the history load check it, and the title is then left
        // unset.
        user = (DateRecords) getIntent().getSerializableExtra("info");
        if (user != null) {
            setCenterTextViewMessage(user.getNick());
        }
        // Views are built before the receiver is registered, so an early broadcast already finds
        // chatMsgUtil ready.
        initViews();
        IntentFilter filter = new IntentFilter(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE);
        filter.addAction(Events.NOTIFY_UI_RECEIVE_MESSAGE_RECEIPT);
        filter.addAction(Events.NOTIFY_UI_SEND_MESSAGE_FAILED);
        filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
        registerReceiver(chatReceiver, filter);
        isReceiverRegister = true;
        if (user != null) {
            loadHistory();
            App.setDatingTaskUnreadMsg(user.getJid(), false);
            // the partner's mini vcard brings his call price
            if (TalreraService.adapter != null) {
                // The answer arrives as an XMPP_GET_MINI_VCARD event that onEventMainThread stores
                // on user as the call price.
                TalreraService.adapter.xmppRequestMiniVcard(user.getJid());
            }
        }
        // Sent last, once views, receiver and history are in place.
        sendBroadcast(new Intent(Events.NOTIFY_SERVICE_CHATMAIN_INIT_COMPLETE));
    }

    private void initViews() {
        ListView listView = (ListView) findViewById(R.id.chat_main_list);
        // The click listener handed to ChatMsgUtil closes any open panel by sending what 43.
        chatMsgUtil = new ChatMsgUtil(this, listView, mHandler, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(43);
            }
        });
        chatMsgUtil.user = user;
        menu_item_layout = (LinearLayout) findViewById(R.id.menu_item_layout);
        iv_main_layout = (ImageView) findViewById(R.id.iv_main_layout);
        facePager = (ViewPager) findViewById(R.id.chat_face_pager);
        inputText = (EditText) findViewById(R.id.chat_main_input);
        moreFun = new MoreFun(this);
        moreFun.initChatAddItems(this);

        allSceneList = SceneManager.getInstance().getSceneList(this);
        // Without a partner the default scene is used; otherwise the partner's saved scene id
        // picks one.
        curScene = user == null ? SceneManager.getInstance().getDefaultScene(this)
                : SceneManager.getInstance().getSceneById(this, user.getScene());
        // A null scene leaves nothing marked and the background as laid out.
        if (curScene != null) {
            markSelectedScene(curScene);
            iv_main_layout.setImageResource(curScene.getLargeRes());
        }

        faceAdapter = new FacePagerAdapter();
        // Each package gets its own page; initEmotionPackageLayout inserts it at the end, since
        // the pager has no adapter yet.
        for (EmotionPackage emotionPackage : EmotionManager.getInstance(this).getAllEmtionPackage().values()) {
            LinearLayout layout = new LinearLayout(this);
            initEmotionPackageLayout(this, layout, emotionPackage);
        }
        // The adapter is set after all pages are added, so the pager starts with every package.
        facePager.setAdapter(faceAdapter);

        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputText.getText().toString().trim();
                // Blank or whitespace-only input, or no network, sends nothing and leaves the text
                // in the box.
                if (text.length() > 0 && App.isNetAviable()) {
                    sendTextMessage(text);
                    inputText.setText("");
                }
            }
        });
        findViewById(R.id.chat_main_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreFun.showChatAddMenu();
            }
        });
        findViewById(R.id.chat_main_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreFun.sendGift();
            }
        });
        findViewById(R.id.chat_main_scene).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreFun.showSceneMenu();
            }
        });
        findViewById(R.id.chat_main_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the face pager and hides the panel either way, so the two never show
                // together.
                isEditEmoji = facePager.getVisibility() != View.VISIBLE;
                facePager.setVisibility(isEditEmoji ? View.VISIBLE : View.GONE);
                menu_item_layout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.chat_main_voice).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopRecord(true);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecord(false);
                }
                // Returning true consumes the whole gesture, which is what lets the later up and
                // cancel events reach this listener.
                return true;
            }
        });
    }

    /** Shows the latest messages kept with the partner and marks them read. */
    private void loadHistory() {
        // Loads the partner's stored messages into the list, then marks all of them read in the
        // database.
        chatMsgUtil.setMessages_queue(App.dbUtil.loadDateRecordMessageList(user.getJid(), 0), -1);
        App.dbUtil.setDateRecordMessageReadedByJid(user.getJid());
    }

    /** A message from me to the partner, dated now. */
    private Message newMessage(int type) {
        Message msg = new Message();
        msg.setType(type);
        // Without a partner the recipient fields stay unset; every caller of newMessage checks
        // user before calling.
        if (user != null) {
            msg.setJid(user.getJid());
            msg.setTo(user.getJid());
            msg.setToNick(user.getNick());
            msg.setToavatar(user.getImageFileId());
        }
        // App.myVcard must already be loaded, since the sender fields are read from it unchecked.
        msg.setFrom(App.myVcard.getJid());
        msg.setFromNick(App.myVcard.getNick());
        msg.setFromAvatar(App.myVcard.getAvatar());
        msg.setDate(new Date(System.currentTimeMillis()));
        // Own messages are stored as already displayed.
        msg.setDisplayed(true);
        return msg;
    }

    /** Stores the message, shows it and hands it to the service for delivery. */
    private void sendMessage(Message msg) {
        // Saved, then shown, then broadcast; a later receipt or failure updates the shown copy by
        // its id.
        App.dbUtil.saveDateRecordMessage(msg);
        chatMsgUtil.setMessage(msg);
        Intent intent = new Intent(Events.ACTION_REQUEST_SEND_MESSAGE);
        intent.putExtra("msg", msg);
        sendBroadcast(intent);
    }

    private synchronized void sendTextMessage(String text) {
        if (!App.isNetAviable() || user == null || TextUtils.isEmpty(user.getJid())) {
            return;
        }
        // Type 0 is text; offline or without a partner jid the text is dropped.
        Message msg = newMessage(0);
        msg.setBody(text);
        sendMessage(msg);
    }

    final void sendVoiceMessage(String path, String duration) {
        if (user == null || TextUtils.isEmpty(user.getJid())) {
            return;
        }
        // Type 1 is voice; duration is whole seconds as text, for example "4" for a 4.7 s clip.
        Message msg = newMessage(1);
        msg.setFilePath(path);
        msg.setRecLen(duration);
        sendMessage(msg);
    }

    private void sendImageMessage(String path) {
        if (user == null || TextUtils.isEmpty(user.getJid())) {
            return;
        }
        // Type 3 is a picture, sent by its local path.
        Message msg = newMessage(3);
        msg.setFilePath(path);
        sendMessage(msg);
    }

    /** Game 1 is the dice (1 to 6), game 2 the finger guessing (1 to 3). */
    private synchronized void sendGameMessage(String game) {
        if (user == null || TextUtils.isEmpty(user.getJid())) {
            return;
        }
        // Game "1" uses nextInt(6) + 1, giving 1 to 6; any other id uses nextInt(3) + 1, giving 1
        // to 3. The subject joins id and value, so a dice roll of 5 is "1-5".
        int value = new Random().nextInt("1".equals(game) ? 6 : 3) + 1;
        Message msg = newMessage(24);
        msg.setSubject(game + "-" + value);
        msg.setNowUse(true);
        sendMessage(msg);
    }

    /** Sends a saved message again, to another user (the saved-messages screen). */
    public static void sendMessageToOther(Message saved, User other) {
        // Built without newMessage and without chatMsgUtil: it is saved and broadcast but shown on
        // no open chat, and only type, body, file, file id and length are carried over from the
        // saved message.
        Message msg = new Message();
        msg.setType(saved.getType());
        msg.setBody(saved.getBody());
        msg.setFilePath(saved.getFilePath());
        msg.setFileId(saved.getFIleId());
        msg.setRecLen(saved.getRecLen());
        msg.setJid(other.getJid());
        msg.setTo(other.getJid());
        msg.setToNick(other.getNick());
        msg.setFrom(App.myVcard.getJid());
        msg.setFromNick(App.myVcard.getNick());
        msg.setDate(new Date(System.currentTimeMillis()));
        msg.setDisplayed(true);
        App.dbUtil.saveDateRecordMessage(msg);
        Intent intent = new Intent(Events.ACTION_REQUEST_SEND_MESSAGE);
        intent.putExtra("msg", msg);
        App.ctx.sendBroadcast(intent);
    }

    private void setMessageState(String msgId, int state) {
        if (msgId == null) {
            return;
        }
        // Searches the shown messages only; a null or unknown id changes nothing and only the
        // first match is updated.
        for (Message msg : chatMsgUtil.totalMsgList) {
            if (msgId.equals(msg.getMsgId())) {
                msg.setMsgState(state);
                chatMsgUtil.notifyDataChanged();
                return;
            }
        }
    }

    private void startRecord() {
        File dir = new File(App.AUDIO_PATH);
        // The audio folder is created on demand before the first recording.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file is named after the current time in ms, so each recording gets its own file.
        recordPath = App.AUDIO_PATH + "/" + System.currentTimeMillis() + ".amr";
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
    }

    private void stopRecord(boolean send) {
        if (recorder == null) {
            return;
        }
        try {
            // stop throws when nothing usable was recorded, as after a very short press; that clip
            // is then discarded instead of sent.
            recorder.stop();
        } catch (Exception e) {
            send = false;
        }
        recorder.release();
        recorder = null;
        // Integer division truncates: 1.9 s gives 1 and is sent, 0.8 s gives 0 and the file is
        // deleted.
        long seconds = (System.currentTimeMillis() - recordStart) / 1000;
        if (send && seconds >= 1) {
            sendVoiceMessage(recordPath, String.valueOf(seconds));
        } else {
            new File(recordPath).delete();
        }
    }

    /** Calls the partner at the per-minute price his mini vcard gave; nothing before it came. */
    private void callPartner() {
        // The price comes with the mini vcard; until it has arrived the call button does nothing.
        if (user == null || user.getVoipTelPriceBean() == null || TextUtils.isEmpty(user.getVoipTelPriceBean().getVoice_money())) {
            return;
        }
        // A price that does not parse as a number is passed as 0.
        VoipControl.callUp(NumericUtils.parseInt(user.getVoipTelPriceBean().getVoice_money(), 0), this,
                User.getIdFromJid(user.getJid()), user.getVoipTelPriceBean().getVoice_tel_lock());
    }

    @Override
    public void onEventMainThread(ALXmppEvent event) {
        super.onEventMainThread(event);
        // Only the mini vcard of this partner updates the price; every event still goes through
        // the base handling first.
        if (event != null && event.getType() == ALXmppEventType.XMPP_GET_MINI_VCARD && user != null
                && event.getData() instanceof DateRecords && user.getJid().equals(((DateRecords) event.getData()).getJid())) {
            user.setVoipTelPriceBean(((DateRecords) event.getData()).getVoipTelPriceBean());
        }
    }

    /** My call went through: the waiting screen shows it until the partner answers. */
    public void onEventMainThread(TelRequest request) {
        VoipWaitingActivity.start(this, request);
    }

    /** My call was refused: VoipControl tells why. */
    public void onEventMainThread(EventType.TelRequestError error) {
        // Without a partner the price passed is -1; otherwise the stored price parsed, with -1
        // when it does not parse.
        VoipControl.voipErrorHandle(this, error.event.error.code, error.event.error.msg, error.event.telType,
                user == null ? -1 : NumericUtils.parseInt(user.getVoipTelPriceBean().getVoice_money(), -1));
    }

    /** Copies the text of a text message; other messages have no long-click action. */
    public View.OnLongClickListener addMsgLongClickListener(final Message message, View view, int position) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only text messages (type 0) with a body are copied; returning false leaves other
                // messages' long click unhandled.
                if (message.getType() != 0 || message.getBody() == null) {
                    return false;
                }
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(message.getBody());
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.chatmain_text_copied));
                return true;
            }
        };
    }

    /**
     * Marks the chosen scene as the only selected one, keeps it for this partner and tells him of it
     * (a scene message, type 35, holding the scene's name).
     */
    public void handleUpdateChecked(BaseScene value) {
        // The selection is marked first so every scene adapter shows it before the scene message
        // goes out.
        markSelectedScene(value);
        if (user != null) {
            user.setScene(value.getItemId());
            moreFun.saveSceneWithUser(value);
            // Type 35 carries the scene's name as its body.
            Message msg = newMessage(35);
            msg.setBody(value.getScenceName());
            sendMessage(msg);
        }
    }

    private void markSelectedScene(BaseScene value) {
        for (BaseScene scene : allSceneList) {
            // Comparison is by id, so a different object with the same id counts as selected;
            // scenes without an id are never selected.
            scene.setSelected(scene.getItemId() != null && scene.getItemId().equals(value.getItemId()));
        }
        if (adapterlist != null) {
            for (ChangeSceneAdapter adapter : adapterlist) {
                adapter.notifyDataSetChanged();
            }
        }
        curScene = value;
    }

    /** Hides the scene background until the next scene shows its own. */
    public void goneAllScene() {
        iv_main_layout.setImageDrawable(null);
    }

    /** Fetches the scene's music into the audio folder and plays it. */
    public void downLoadMusic(BaseScene value) {
        // An empty file id means the scene has no music, and any playing track goes on.
        String fileId = value.getMusicFileid();
        if (TextUtils.isEmpty(fileId)) {
            return;
        }
        final String path = App.AUDIO_PATH + "/" + fileId;
        // Files are kept by file id in the audio folder, so a scene's music downloads once and
        // plays from disk afterwards.
        if (new File(path).exists()) {
            playMusic(path);
            return;
        }
        // Download errors and cancels leave no music; a finished download plays only while the
        // screen is still open.
        com.talrera.lib.http.TalreraHttp.createHttp().download(App.getPicDownloadUrl(true) + fileId, App.AUDIO_PATH, fileId, true, true,
                new com.talrera.lib.http.TalreraDownloadListener() {
                    public void onCancel() {
                    }

                    public void onDownloadError(Exception e) {
                    }

                    public void onFinish(String file) {
                        if (!destroyed) {
                            playMusic(file);
                        }
                    }

                    public void onProgress(int current, long length) {
                    }

                    public void onStart(boolean resume, long localLength, com.talrera.lib.http.TalreraHeaders headers, long totalLength) {
                    }
                });
    }

    private void playMusic(String path) {
        try {
            // The previous player is released before the new one is made, so only one track loops.
            if (musicPlayer != null) {
                musicPlayer.release();
            }
            musicPlayer = new MediaPlayer();
            musicPlayer.setDataSource(path);
            musicPlayer.setLooping(true);
            musicPlayer.prepare();
            musicPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the page of an emotion package: its faces, or a download button while the package has
     * none on the device. The page takes the pager's current place.
     */
    static void initEmotionPackageLayout(final ChatMain chatMain, LinearLayout layout, EmotionPackage emotionPackage) {
        // Called again with the same layout after a download, so the old children are removed
        // first.
        layout.removeAllViews();
        final List<ChatEmoji> emos = emotionPackage.getEmos();
        // A package without faces on the device shows a button named after it that starts the
        // download.
        if (emos == null || emos.isEmpty()) {
            Button download = new Button(chatMain);
            download.setText(emotionPackage.getName());
            download.setOnClickListener(new EmotionDownloadClickListener(chatMain, emotionPackage, layout));
            layout.addView(download);
        } else {
            ArrayList<String> names = new ArrayList<String>();
            for (ChatEmoji emoji : emos) {
                names.add(emoji.getCharacter());
            }
            GridView grid = new GridView(chatMain);
            // Seven faces a row; each cell shows the face's character text.
            grid.setNumColumns(7);
            grid.setAdapter(new ArrayAdapter<String>(chatMain, android.R.layout.simple_list_item_1, names));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The character is appended at the end of the input, not at the cursor.
                    chatMain.inputText.append(emos.get(position).getCharacter());
                }
            });
            layout.addView(grid);
        }
        // A layout already in the pager keeps its place; only layouts not yet present are
        // inserted.
        if (!chatMain.faceAdapter.views.contains(layout)) {
            // Before the pager has an adapter, pages append in order; afterwards the page goes at
            // the current position, limited to the list size. With 5 pages and page 2 shown it
            // goes in at 2, so a page removed at the current position after a download comes back
            // in the same place.
            int index = chatMain.facePager.getAdapter() == null ? chatMain.faceAdapter.views.size()
                    : Math.min(chatMain.facePager.getCurrentItem(), chatMain.faceAdapter.views.size());
            chatMain.faceAdapter.views.add(index, layout);
            chatMain.faceAdapter.notifyDataSetChanged();
        }
    }

    private void showInsufficientBalanceDialog(Gifts gift) {
        long difference = 0;
        // A cost that is not all digits leaves the difference at 0; otherwise getDiference's
        // result is made positive by abs before it fills the message.
        if (gift != null && gift.getCost() != null && gift.getCost().matches("\\d+")) {
            difference = Math.abs(MyBalanceUtils.getDiference(Long.parseLong(gift.getCost())));
        }
        String message = String.format(getString(R.string.dialog_tip_2), difference);
        // App.isUseNewDialog picks the style: the older dialog gets cancel on the right and the
        // wallet on the left, the newer one only the wallet button.
        if (!App.isUseNewDialog) {
            AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
                    getString(R.string.dialog_tip_withdraw), message, null);
            dialog.setRightButtonName(getString(R.string.btn_cancel));
            BalanceDialogCancelListener cancel = new BalanceDialogCancelListener();
            cancel.dialogUtil = dialog;
            dialog.setRightKeyListener(cancel);
            BalanceDialogWalletListener wallet = new BalanceDialogWalletListener();
            wallet.dialogUtil = dialog;
            wallet.chatMain = this;
            dialog.setLeftKeyListener(wallet);
            dialog.showDialog();
        } else {
            AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
            creator.setTitle(getString(R.string.dialog_tip_withdraw));
            creator.setMessage(message);
            BalanceCreatorWalletListener wallet = new BalanceCreatorWalletListener();
            wallet.dialogCreator = creator;
            wallet.chatMain = this;
            creator.setLeftKeyListener(wallet);
            creator.showDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isWorked = true;
        // A cancelled or failed result sends nothing; isWorked is reset before this check either
        // way.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri = null;
        // Request 2 reads the URI MediaHelper kept when it started, request 3 the one in the
        // returned data.
        if (requestCode == 2) {
            uri = MediaHelper.tmpuri;
        } else if (requestCode == 3 && data != null) {
            uri = data.getData();
        }
        // The URI's path is sent as a local file path.
        if (uri != null && uri.getPath() != null) {
            sendImageMessage(uri.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        // Set first so callbacks arriving during teardown already see the screen as gone.
        destroyed = true;
        if (isReceiverRegister) {
            unregisterReceiver(chatReceiver);
            isReceiverRegister = false;
        }
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** The pages of the face pager; a page is replaced when its package is downloaded. */
    public static class FacePagerAdapter extends PagerAdapter {
        /**
         * The list order is the page order; callers insert and remove views directly and then call
         * notifyDataSetChanged.
         */
        public ArrayList<View> views = new ArrayList<View>();

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
            // inserted or replaced layouts show at once.
            return POSITION_NONE;
        }
    }

    /**
     * The older dialog's cancel button: it only closes the dialog.
     */
    static class BalanceDialogCancelListener implements View.OnClickListener {
        AlertDialogUtil dialogUtil;

        @Override
        public void onClick(View v) {
            dialogUtil.dismissDialog();
        }
    }

    /**
     * The older dialog's wallet button: it closes the dialog and opens the wallet.
     */
    static class BalanceDialogWalletListener implements View.OnClickListener {
        AlertDialogUtil dialogUtil;
        ChatMain chatMain;

        @Override
        public void onClick(View v) {
            dialogUtil.dismissDialog();

            Intent it = new Intent(chatMain, MyWallet.class);
            chatMain.startMyActivity(it);

        }
    }

    /**
     * The newer dialog's only button: it closes the dialog and opens the wallet.
     */
    static class BalanceCreatorWalletListener implements AlOnClickListener {
        AlertDialogCreator dialogCreator;
        ChatMain chatMain;

        @Override
        public void onClick() {
            dialogCreator.dismissDialog();
            Intent it = new Intent(chatMain, MyWallet.class);
            chatMain.startMyActivity(it);
        }
    }

    static class EmotionDownloadClickListener implements View.OnClickListener {
        final ChatMain chatMain;
        final EmotionPackage emotionPackage;
        final LinearLayout layout;

        EmotionDownloadClickListener(ChatMain chatMain, EmotionPackage emotionPackage, LinearLayout layout) {
            this.chatMain = chatMain;
            this.emotionPackage = emotionPackage;
            this.layout = layout;
        }

        @Override
        public void onClick(View v) {
            // The progress stays until the download listener ends it on finish or on error.
            chatMain.showLoadingProgress();
            // The package is saved under the .faces folder of external storage with a fixed file
            // name and unpacked into that folder when done.
            TalreraHttp.createHttp().download("http://" + App.serverInfo.getMediaServerIp() + ":" + App.serverInfo.getMediaServerPort() + "/MediaServerMblove/servlet/Proxy/PropsServlet/" + emotionPackage.getDownLoadUrl() + ".zip", Environment.getExternalStorageDirectory().getAbsolutePath() + "/.faces", "lv_dm_face_blackEyeBoy.zip", true, true, new EmotionDownloadListener(this));
        }
    }

    static class EmotionDownloadListener implements TalreraDownloadListener {
        final EmotionDownloadClickListener clickHandler;

        EmotionDownloadListener(EmotionDownloadClickListener clickHandler) {
            this.clickHandler = clickHandler;
        }

        /**
         * Unpacks every entry under target, creating folders as needed; entries whose resolved
         * path lies outside target are skipped.
         */
        public void unZipFile(String source, String target) throws IOException {
            ZipInputStream inputStream = new ZipInputStream(new FileInputStream(source));
            try {
            for (ZipEntry zipEntry = null; (zipEntry = inputStream.getNextEntry()) != null; ) {
                String entryName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Directory entry names end with a separator, which is dropped: "faces/"
                    // becomes "faces".
                    entryName = entryName.substring(0, entryName.length() - 1);
                    File dir = new File(target + File.separator + entryName);
                    if (!isInsideFolder(target, dir)) {
                        continue;
                    }
                    dir.mkdirs();
                } else {
                    File f = new File(target + File.separator + entryName);
                    if (!isInsideFolder(target, f)) {
                        continue;
                    }
                    // Parent folders are created first, since a file entry may come before the
                    // entry of its folder.
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                    FileOutputStream fos = new FileOutputStream(f);
                    try {
                        byte[] buffer = new byte[1024];
                        int length = -1;
                        // read returns -1 at the end of the current entry, so each loop copies
                        // exactly one file.
                        while ((length = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, length);
                            fos.flush();
                        }
                    } finally {
                        fos.close();
                    }
                }
            }
            } finally {
            inputStream.close();
            }
        }

        /**
         * Canonical paths resolve ".." and links; comparing with the base plus a separator keeps a
         * sibling such as "/x/facesA" from counting as inside "/x/faces".
         */
        private static boolean isInsideFolder(String target, File file) throws IOException {
            String base = new File(target).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onDownloadError(Exception e) {
            clickHandler.chatMain.dismissLoadingProgress();
        }

        @Override
        public void onFinish(String path) {
            // Progress ends before unpacking, so a failing unpack leaves no spinner behind.
            clickHandler.chatMain.dismissLoadingProgress();
            try {
                // On a failing unpack the page keeps its download button.
                unZipFile(path, Environment.getExternalStorageDirectory().getAbsolutePath() + "/.faces");
            } catch (IOException e1) {
                e1.printStackTrace();
                return;
            }
            // Config and emotions are read again so the package now finds its faces.
            EmotionManager.getInstance(clickHandler.chatMain).parseConfigFile(clickHandler.chatMain);
            EmotionManager.getInstance(clickHandler.chatMain).parseEmotionFile(clickHandler.chatMain);
            // The page at the current position is removed, and initEmotionPackageLayout, no longer
            // finding the layout, refills it with faces and inserts it back at the current
            // position.
            clickHandler.chatMain.faceAdapter.views.remove(clickHandler.chatMain.facePager.getCurrentItem());
            ChatMain.initEmotionPackageLayout(clickHandler.chatMain, clickHandler.layout, clickHandler.emotionPackage);
        }

        @Override
        public void onProgress(int current, long length) {

        }

        @Override
        public void onStart(boolean resume, long localLength, TalreraHeaders headers, long totalLength) {

        }
    }
}

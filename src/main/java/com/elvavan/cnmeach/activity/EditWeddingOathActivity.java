/*
 * Builds the oath step of a marriage proposal, where the user either records a voice oath or
 * writes a text one. This happens over a preview of the partner's avatar and the robe, ring and
 * background passed in as intent extras. onCreate loads the default background, reads the extras
 * and views, sets the header, binds listeners and registers a receiver for voice-upload results.
 * The record button starts with a touch listener; after the recording popup is dismissed it
 * switches to a click listener that plays or stops the file, and delete switches it back.
 * Submitting is gated on hasOath and chooses a broadcast or a background task by audioMode, and
 * the server's reply arrives in handleResponseQiuHun, whose int code picks a dialog, a toast or
 * finish.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.record.AmrRecorder;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.dialog.DialogListener;
import com.elvavan.cnmeach.newpack.util.media.audio.voice.event.PlaybackCallback;
import com.elvavan.cnmeach.newpack.util.media.audio.voice.player.AudioPlayer;
import com.elvavan.cnmeach.newpack.util.media.audio.voice.player.RecordCallback;
import com.elvavan.cnmeach.newpack.view.dialog.PromptDialog;
import com.elvavan.cnmeach.util.ToastManager;

import java.io.IOException;

import net.dalrira.MarryInfo;
import net.dalrira.UserInfo;
import net.dalrira.WeddingInfo;
import net.calnovan.ALXmppEvent;

/**
 * 恩爱宣言
 */
public class EditWeddingOathActivity extends BaseActivity implements OnClickListener, RecordCallback, PlaybackCallback {

    private static final String placeholderTag = null;

    private View popupView;
    PopupWindow popupWindow = null;
    private LinearLayout popupRecordPanel;
    private LinearLayout popupPlayingPanel;
    ProgressBar popupProgressBar;

    /**
     * Passed to AmrRecorder in initRecorder as its limit, in milliseconds.
     */
    private final int maxDuration = 1000 * 60 * 5; // 默认最长录音时间为300秒
    long startTime = 0;
    long lastTickTime = 0;
    boolean isBusy = false;
    /**
     * Set true by the two handlers that open the text editor and show textPanel, and false by the
     * tab that shows audioPanel. On submit, true selects uploadOathFile and false selects
     * sendAudioOath.
     */
    private boolean audioMode = false;
    /**
     * Gate for the submit button. It is set by showAudioReady or by a non-empty text result, and
     * cleared by the tab switches and the delete button.
     */
    private boolean hasOath = false;

    private FrameLayout audioPanel;

    private LinearLayout textPanel;

    TextView oathText;
    private TextView partnerNameText;

    private ImageButton backButton;

    private TextView titleView;
    private ImageButton submitButton;

    UserInfo user;
    private WeddingInfo styleItem, robeItem, ringItem, backgroundItem;

    private LinearLayout audioTab;
    private LinearLayout textTab;
    private ImageView recordButton;
    private ImageView deleteButton;
    private TextView timeView;
    private String timeFormat;
    private LinearLayout headerPanel;
    private BitmapDrawable backgroundDrawable;

    /**
     * Receives what-0 messages from onProgressUpdate; releaseResources drops pending messages with
     * codes 0 and 1.
     */
    Handler timerHandler = new WeddingOathHandler(
            this);

    private NetworkedCacheableImageView avatarImage;
    private ImageView ringImage;
    private ImageView robeLeftImage;
    private ImageView robeRightImage;
    private MediaPlayer durationPlayer;
    private AudioPlayer recordPlayer;
    AmrRecorder recorder;
    String audioFileUrl;

    /**
     * Installed on recordButton while no recording is kept. showAudioReady swaps it for the click
     * listener and deleteAudio swaps it back.
     */
    private View.OnTouchListener recordTouchListener = new RecordTouchListener(
            this);

    final void showPopup() {
        // Centres the recording popup over the whole editing panel. popupWindow must already
        // exist; it is built by initPopup, which onCreate reaches through initData.
        popupWindow.showAtLocation((View) findViewById(R.id.edit_oath_panel), Gravity.CENTER, 0, 0);
    }

    /**
     * Switches the record button into playback mode. With the touch listener removed, the next tap
     * reaches onClick as audio_record_start and so calls toggleAudioPlay. It also marks an oath as
     * present, which lets the submit button through.
     */
    final void showAudioReady() {

        recordButton.setOnTouchListener(null);
        recordButton.setOnClickListener(this);
        recordButton.setBackgroundResource(R.drawable.icon_play);

        showView(recordButton);
        showView(deleteButton);
        showView(timeView);

        hasOath = true;
    }

    final void clearTimeText() {
        showText(timeView, "");
    }

    /**
     * Reads the recording's length by preparing a fresh MediaPlayer on the recorder's file and
     * dividing its millisecond duration by 1000 with truncation, so 2500 ms gives 2. Any result
     * under 1, including 0 after a caught exception, is raised to 1, so 400 ms gives 1. The player
     * is released and nulled each time, so every call reads the file again.
     */
    private int getAudioDuration() {
        int duration = 0;
        try {
            if (durationPlayer == null) {
                durationPlayer = new MediaPlayer();
                try {
                    durationPlayer.setDataSource(recorder.getFilePath());
                    durationPlayer.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            duration = durationPlayer.getDuration() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // report at least one second
        if (duration < 1) {
            duration = 1;
        }
        String.valueOf(duration);
        durationPlayer.release();
        durationPlayer = null;
        return duration;
    }

    /**
     * Puts the button back into record mode and clears the shown length. It leaves hasOath alone,
     * so each caller resets that itself where needed.
     */
    private void deleteAudio() {
        if (recordPlayer != null) {
            recordPlayer.stop();
            recordPlayer = null;
        }
        clearTimeText();
        deleteButton.setVisibility(View.GONE);
        recordButton.setOnClickListener(null);
        recordButton.setOnTouchListener(recordTouchListener);
        recordButton.setBackgroundResource(R.drawable.icon_record);
    }

    /**
     * A non-null recordPlayer means playback is running, so the same button both starts and stops
     * it. Playback uses the recorder's file with the speaker on; when there is no recorder, the
     * tap does nothing.
     */
    private void toggleAudioPlay() {
        if (recordPlayer == null) {
            if (recorder != null) {
                recordPlayer = new AudioPlayer(EditWeddingOathActivity.this, recorder.getFilePath(), EditWeddingOathActivity.this);
                recordPlayer.setSpeakerOn(true);
                recordPlayer.play();
                App.startMusicControlService();
                recordButton.setBackgroundResource(R.drawable.icon_audio_playing);
            }
        } else {
            recordPlayer.stop();
            recordPlayer = null;

            recordButton.setBackgroundResource(R.drawable.icon_play);
        }
    }

    /**
     * Shows the recorded file's length, as measured by getAudioDuration, in the time view.
     */
    private void updateTimeText() {
        int time = getAudioDuration();
        showText(timeView, ALTimeUtils.formatAudioTime(time));
    }

    /**
     * Stops any ongoing recording and restores the record icon; when no recorder exists, only the
     * icon changes.
     */
    private void finishRecording() {
        if (recorder != null) {
            recorder.stop();
        }

        recordButton.setBackgroundResource(R.drawable.icon_record);
    }

    /**
     * Unlike toggleAudioPlay, this only ever stops playback, and it leaves the icon alone when
     * nothing is playing.
     */
    private void stopPlayback() {
        if (recordPlayer != null) {
            recordPlayer.stop();

            recordPlayer = null;

            recordButton.setBackgroundResource(R.drawable.icon_play);
        }
    }

    private void openTxtOath() {
        // onActivityResult matches request code 0 together with result code 1 from the editor.
        Intent i = new Intent(this, EditTxtOathActivity.class);
        startMyActivityForResult(i, 0);
    }

    private DialogListener exitDialogListener = new ExitDialogListener(
            this);

    /**
     * Reached from both the header back button and the hardware back key; exitDialogListener
     * handles the dialog's outcome.
     */
    private void showExitDialog() {
        String body = getString(R.string.wedding_exit_dialog_body);

        PromptDialog cd = PromptDialog.create(this, false);
        cd.setMessage(body);
        cd.setListener(exitDialogListener);
        cd.show();
    }

    /**
     * Shown after a successful proposal reply. Only the left button gets a label, and
     * SaveConfirmListener receives the dialog instance.
     */
    private void showSaveConfirm() {
        String title = getString(R.string.wedding_save_title);
        String label = getString(R.string.wedding_save_message);

        AlertDialogUtil confirmDialog = new AlertDialogUtil(this, false, false, title,
                label);
        confirmDialog.setLeftButtonName(getString(R.string.btn_label_OK2));

        confirmDialog.setLeftKeyListener(new SaveConfirmListener(
                this, confirmDialog));
        confirmDialog.setRightButtonName("");
        confirmDialog.showDialog();
    }

    /**
     * Shown for reply code 102, as a plain prompt with no listener.
     */
    private void showErrorDialog() {
        String label = getString(R.string.wedding_send_error_content);

        PromptDialog cd = PromptDialog.create(this, false);
        cd.setTitle(getString(R.string.wedding_send_error_title));
        cd.setMessage(label);
        cd.show();
    }

    /**
     * Shown for reply code 103.
     */
    private void showRetryDialog() {
        String label = getString(R.string.wedding_retry_dialog_body);

        AlertDialogUtil confirmDialog = new AlertDialogUtil(this, false, false, getString(R.string.wedding_send_error_title), label);
        confirmDialog.setLeftButtonName(getString(R.string.btn_label_OK2));

        confirmDialog.setLeftKeyListener(new RetryDialogListener(
                this, confirmDialog));
        confirmDialog.setRightButtonName("");
        confirmDialog.showDialog();
    }

    /**
     * Shown for reply code 106.
     */
    private void showDiscardDialog() {
        String label = getString(R.string.wedding_discard_dialog_body);

        AlertDialogUtil confirmDialog2 = new AlertDialogUtil(this, false, false, getString(R.string.wedding_send_error_title), label);
        confirmDialog2.setLeftButtonName(getString(R.string.btn_label_OK2));
        confirmDialog2.setLeftKeyListener(new DiscardDialogListener(
                this, confirmDialog2));
        confirmDialog2.setRightButtonName("");
        confirmDialog2.showDialog();
    }

    /**
     * Runs from both finish() and onDestroy(), so it can run twice. Each field is nulled
     * after stopping so a second pass skips it. The unregister is wrapped because unregistering a
     * receiver that is not registered throws.
     */
    private void releaseResources() {
        App.unregisterActivity(this);
        unregisterResultReceiver();
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }

        if (durationPlayer != null) {
            durationPlayer.stop();
            durationPlayer = null;
        }

        if (recordPlayer != null) {
            recordPlayer.stop();
            recordPlayer = null;
        }

        // Clears queued handler messages for both codes used here, so none is handled after the
        // resources above are gone.
        timerHandler.removeMessages(0);
        timerHandler.removeMessages(1);
    }

    private BroadcastReceiver resultReceiver = new WeddingOathReceiver(
            this);

    /**
     * Listens only for the voice-upload result action; it is paired with unregisterResultReceiver
     * in releaseResources.
     */
    private void registerResultReceiver() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Events.NOTIFY_UI_THE_UPLOAD_VOICE_FILE_RESULT);

        registerReceiver(resultReceiver, intentFilter);
    }

    private void unregisterResultReceiver() {
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLoadFailed() {
        ToastManager.getInstance().show(getString(R.string.promotion_gift_vip_no_enough));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        case R.id.backButton:
            showExitDialog();
            break;

        // With no oath, only a toast appears. Otherwise the text path (audioMode true) runs
        // uploadOathFile with no data, and the audio path broadcasts the recording through
        // sendAudioOath.
        case R.id.wedding_ok:

            if (!hasOath) {
                ToastManager.getInstance().show(getString(R.string.oath_canot_be_empty));
            } else {
                if (audioMode) {
                    uploadOathFile(null);
                } else {
                    sendAudioOath();
                }
            }
            break;
        // Switches to the text panel and opens the editor at once. Any recording is discarded, and
        // hasOath stays false until the editor returns non-empty text.
        case R.id.wedding_audio_tab:
            hideView(audioPanel);

            showView(textPanel);

            openTxtOath();
            deleteAudio();
            hasOath = false;
            audioMode = true;
            break;
        // Switches back to the audio panel and blanks the displayed text, so a new recording is
        // needed before submitting.
        case R.id.wedding_text_tab:
            hideView(textPanel);
            showView(audioPanel);
            showText(oathText, "");
            hasOath = false;
            audioMode = false;
            break;
        case R.id.audio_record_start:
            toggleAudioPlay();
            break;

        case R.id.audio_record_delete:
            deleteAudio();
            hasOath = false;
            break;

        // Tapping the shown text reopens the editor. hasOath is kept, so if the editor is left
        // with back, the earlier text still counts.
        case R.id.wedding_edit_oath:
            hideView(audioPanel);
            showView(textPanel);
            openTxtOath();
            deleteAudio();
            audioMode = true;
            break;

        }
    }

    /**
     * Stops recording and playback first so the file is complete and idle before it is measured
     * and sent; without a network it returns silently. The broadcast carries the file path as both
     * fileUrl and viewId, a file name of twice the current epoch millis, and the length in whole
     * seconds as a string, such as "12". It also sets isNeedScore to false.
     */
    private void sendAudioOath() {
        finishRecording();
        stopPlayback();

        if (App.isNetAviable()) {
            int duration = getAudioDuration();
            // getAudioDuration floors its result at 1, so this branch runs whenever the network
            // check passed.
            if (duration > 0) {
                showLoadingProgress();

                Intent intent = new Intent(Events.ACTION_REQUEST_SET_VOICE_FILE_SCORE);
                if (recorder != null && recorder.getFile() != null) {
                    intent.putExtra("fileUrl", recorder.getFilePath());
                    intent.putExtra("viewId", recorder.getFilePath());
                }
                intent.putExtra("fileName", String.valueOf(System.currentTimeMillis() * 2L));
                intent.putExtra("len", String.valueOf(duration));
                intent.putExtra("isNeedScore", false);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Like uploadOathFile, this does nothing without a network. Otherwise it shows progress and
     * starts SubmitAudioOathTask with this activity.
     */
    final void submitAudio() {
        if (App.isNetAviable()) {
            showLoadingProgress();
            new SubmitAudioOathTask(this).execute("");
        }
    }

    /**
     * Creates the recorder with the 300-second limit, writing under the given path, and registers
     * this activity as its listener.
     */
    void initRecorder(String path) {
        recorder = new AmrRecorder(this, maxDuration, path, "");
        recorder.setListener(this);
        App.startMusicControlService();
    }

    /**
     * The data argument goes straight to UploadOathTask; the submit button passes null.
     */
    private void uploadOathFile(String data) {
        if (App.isNetAviable()) {
            showLoadingProgress();
            new UploadOathTask(this, data).execute("");
        }
    }

    /**
     * initDrawables() must run before setBackground(), because it loads backgroundDrawable.
     * initData() may then replace that background from the chosen item. The receiver registered
     * last is undone in releaseResources().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "EditWeddingOathActivity");

        setContentView(R.layout.editweding);
        initDrawables();
        setBackground(R.id.edit_oath_panel, backgroundDrawable);

        initData();

        initHeader();

        bindListeners();

        registerResultReceiver();

    }

    /**
     * Reads the partner under "u" and the chosen items under "style", "robe", "ring" and
     * "background". It then looks up every view that later methods use, so it must run before
     * initHeader and bindListeners. Item ids are parsed with a fallback of 0, so a non-numeric
     * background id gets the default promotion background, while robe and ring keep the layout's
     * images.
     */
    private void initData() {

        user = (UserInfo) getIntent().getSerializableExtra("u");
        styleItem = (WeddingInfo) getIntent().getSerializableExtra("style");
        robeItem = (WeddingInfo) getIntent().getSerializableExtra("robe");
        ringItem = (WeddingInfo) getIntent().getSerializableExtra("ring");
        backgroundItem = (WeddingInfo) getIntent().getSerializableExtra("background");

        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageButton) findViewById(R.id.backButton);
        submitButton = (ImageButton) findViewById(R.id.wedding_ok);
        headerPanel = (LinearLayout) findViewById(R.id.friendsTopLayout);
        showView(headerPanel);

        audioTab = (LinearLayout) findViewById(R.id.wedding_audio_tab);
        textTab = (LinearLayout) findViewById(R.id.wedding_text_tab);

        recordButton = (ImageView) findViewById(R.id.audio_record_start);
        deleteButton = (ImageView) findViewById(R.id.audio_record_delete);
        timeView = (TextView) findViewById(R.id.play_time_text);

        avatarImage = (NetworkedCacheableImageView) findViewById(R.id.userimage);
        ringImage = (ImageView) findViewById(R.id.iv_wedding_ring);
        robeLeftImage = (ImageView) findViewById(R.id.iv_wedding_robe_left);
        robeRightImage = (ImageView) findViewById(R.id.wedding_robe_right);

        textPanel = (LinearLayout) findViewById(R.id.wedding_text_panel);
        audioPanel = (FrameLayout) findViewById(R.id.wedding_audio_panel);
        oathText = (TextView) findViewById(R.id.wedding_edit_oath);
        partnerNameText = (TextView) findViewById(R.id.patner_name);

        timeFormat = getResources().getString(R.string.play_audio_time_format);

        loadAvatar();

        if (backgroundItem != null) {
            setBackgroundByCode(NumericUtils.parseInt(backgroundItem.getId(), 0));
        }
        if (robeItem != null) {
            setRobeImage(NumericUtils.parseInt(robeItem.getId(), 0));
        }
        if (ringItem != null) {
            setRingImage(NumericUtils.parseInt(ringItem.getId(), 0));
        }
        if (user != null) {

            showText(partnerNameText, String.format(getString(R.string.propose_preview_to), user.getNickname()));
        }
        initPopup();

    }

    /**
     * Builds the recording popup once. It takes no focus and is not dismissed by touches outside
     * it, and its indicator view starts hidden.
     */
    private void initPopup() {
        popupView = App.layoutinflater.inflate(R.layout.popup_recording, null);
        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.gift_notify);

        popupRecordPanel = (LinearLayout) popupView.findViewById(R.id.popup_audio_recording);
        popupPlayingPanel = (LinearLayout) popupView.findViewById(R.id.popup_audio_playing);

        popupProgressBar = (ProgressBar) popupView.findViewById(R.id.popup_audio_playing_progress);

        popupView.findViewById(R.id.indicator).setVisibility(View.GONE);

    }

    private void initHeader() {

        showText(titleView, getString(R.string.make_promise));
        submitButton.setImageResource(R.drawable.attachment_bg);
        showView(submitButton);
    }

    private void loadAvatar() {
        if (user != null) {
            avatarImage.loadImage(App.getBareFileId(user.getAvatar()), false, 100f,
                    "EditWeddingOathActivity");
        }
    }

    /**
     * recordButton gets both the touch listener and this click listener here. showAudioReady and
     * deleteAudio later change which of the two it keeps.
     */
    private void bindListeners() {
        recordButton.setOnTouchListener(recordTouchListener);

        setViewOnclickListener(backButton, this);
        setViewOnclickListener(submitButton, this);
        setViewOnclickListener(audioTab, this);
        setViewOnclickListener(textTab, this);
        setViewOnclickListener(recordButton, this);
        setViewOnclickListener(deleteButton, this);
        setViewOnclickListener(oathText, this);

    }

    /**
     * Releases the recorder and players before recycling the background bitmap, then lets the base
     * class finish teardown.
     */
    @Override
    protected void onDestroy() {
        releaseResources();
        showDrawable();
        super.onDestroy();
    }

    public void initDrawables() {
        backgroundDrawable = BitmapUtil.createBitmapDrawable(R.drawable.bg);
    }

    /**
     * Recycles the bitmap behind the current background drawable; it is called from onDestroy
     * after releaseResources.
     */
    public void showDrawable() {
        RecycleBitmapUtils.recycleBitmap(backgroundDrawable);
    }

    /**
     * Ids 502 and 503 pick their two festival backgrounds, and any other id, including the 0
     * fallback, uses promotion_bg. Each case builds a new drawable and reapplies it to the panel.
     */
    private void setBackgroundByCode(final int code) {
        switch (code) {
        case 502:

            backgroundDrawable = BitmapUtil.createBitmapDrawable(R.drawable.festival_mooncake_miller_bg);

            setBackground(R.id.edit_oath_panel, backgroundDrawable);
            break;
        case 503:
            backgroundDrawable = BitmapUtil.createBitmapDrawable(R.drawable.festival_mooncake_star_bg);
            setBackground(R.id.edit_oath_panel, backgroundDrawable);
            break;

        default:

            backgroundDrawable = BitmapUtil.createBitmapDrawable(R.drawable.promotion_bg);
            setBackground(R.id.edit_oath_panel, backgroundDrawable);
            break;
        }
    }

    /**
     * Ids 201 and 202 each set a matching left and right robe image; other ids leave both views as
     * inflated.
     */
    private void setRobeImage(final int code) {
        switch (code) {
        case 201:
            robeLeftImage.setImageResource(R.drawable.promotion_cloth_1);
            robeRightImage.setImageResource(R.drawable.promotion_cloth_2);
            break;
        case 202:
            robeLeftImage.setImageResource(R.drawable.promotion_cloth_3);
            robeRightImage.setImageResource(R.drawable.promotion_cloth_4);
            break;

        default:
            break;
        }
    }

    /**
     * Ids 301 to 306 map one to one onto the six ring images; any other id leaves the ring view as
     * inflated.
     */
    private void setRingImage(final int code) {
        switch (code) {
        case 301:
            ringImage.setImageResource(R.drawable.promotion_ring_1);
            break;
        case 302:
            ringImage.setImageResource(R.drawable.promotion_ring_2);
            break;
        case 303:
            ringImage.setImageResource(R.drawable.promotion_ring_3);
            break;
        case 304:
            ringImage.setImageResource(R.drawable.promotion_ring_4);
            break;
        case 305:
            ringImage.setImageResource(R.drawable.promotion_ring_5);
            break;
        case 306:
            ringImage.setImageResource(R.drawable.promotion_ring_6);
            break;

        default:
            break;
        }
    }

    /**
     * Splits the recorder's tick count of seconds into minutes and seconds, so 125 gives minute 2
     * and second 5, then formats them with play_audio_time_format.
     */
    private void setTimeText(final int value) {
        int minute = value / 60;
        int second = value % 60;
        String timeText = String.format(timeFormat, minute, second);
        showText(timeView, timeText);

    }

    /**
     * Used for playback progress, and formatted by ALTimeUtils rather than by timeFormat.
     */
    private void showElapsedTime(int value) {
        showText(timeView, ALTimeUtils.formatAudioTime(value));
    }

    @Override
    public void handleResponseQiuHun(ALXmppEvent result) {

        super.handleResponseQiuHun(result);
        dismissLoadingProgress();
        switch (result.getIntData()) {
        case 0:
            boolean success = result.getBoolean();
            MarryInfo marryInfo = (MarryInfo) result.getData();
            if (marryInfo != null) {

                if (success) {
                    showSaveConfirm();
                    App.myVcard.getRelation().setMarStatus(2);

                    if (StringUtils.isEmpty(App.myVcard.getRelation().getApplicant())) {
                        App.myVcard.getRelation().setApplicant(marryInfo.getApplicant());
                        App.myVcard.getRelation().setLoverJid(App.myVcard.getJid());
                    }

                    if (StringUtils.isEmpty(App.myVcard.getRelation().getMarryId()) || App.myVcard.getRelation().getMarryId().equals("0")) {
                        App.myVcard.getRelation().setMarryId(marryInfo.getMarryId());
                    }

                } else {
                    finish();
                }
            }

            break;
        case 101:
            ToastManager.getInstance().show(getString(R.string.oath_audio_lenth_exceed));
            finish();
            break;
        case 102:
            showErrorDialog();
            break;
        case 103:
            showRetryDialog();
            break;
        case 104:
            ToastManager.getInstance().show(getString(R.string.readytomarry_error));
            break;
        case 105:
            ToastManager.getInstance().show(getString(R.string.readytomarry_robe_error));
            break;
        case 106:
            showDiscardDialog();
            break;
        case 107:
            ToastManager.getInstance().show(getString(R.string.readytomarry_do_cal));
            break;
        case 999:
            ToastManager.getInstance().show(getString(R.string.str_forum_error_3));
            break;
        }

    }

    @Override
    public void onRecordComplete() {

    }

    @Override
    public void onTimeTick(int time) {
        setTimeText(time);
    }

    /**
     * Drops the player reference and restores the play icon, so the next tap through
     * toggleAudioPlay creates a new player.
     */
    @Override
    public void onRecordError() {
        recordPlayer = null;
        recordButton.setBackgroundResource(R.drawable.icon_play);
    }

    /**
     * Refreshes the shown length from the file on disk after the recorder resets.
     */
    @Override
    public void onRecordingReset() {

        recordButton.setBackgroundResource(R.drawable.icon_play);
        updateTimeText();
    }

    /**
     * Only playback is stopped here; the recorder and receiver are released in finish and
     * onDestroy.
     */
    @Override
    protected void onStop() {

        stopPlayback();
        super.onStop();
    }

    /**
     * Releasing here stops recording and playback as soon as the screen is closed, rather than
     * waiting for onDestroy.
     */
    @Override
    public void finish() {

        releaseResources();
        super.finish();
    }

    @Override
    public void onAudioStarted() {

    }

    @Override
    public void onPlayComplete() {

    }

    @Override
    public void onPlayStopped() {

        recordButton.setBackgroundResource(R.drawable.icon_play);
    }

    @Override
    public void onAudioEvent(com.elvavan.cnmeach.newpack.util.media.audio.voice.event.AudioEvent event) {
    }

    @Override
    public void onTimeUpdated(final int time) {
        showElapsedTime(time);
    }

    /**
     * Hands the progress to timerHandler as a what-0 message with the value in arg1, instead of
     * touching views here.
     */
    @Override
    public void onProgressUpdate(int progress) {
        Message msg = timerHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = progress;
        timerHandler.sendMessage(msg);
    }

    /**
     * Once the recording popup is dismissed, the button switches to playback mode and the oath
     * counts as present.
     */
    @Override
    public void onPopupDismissed() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        showAudioReady();
    }

    /**
     * Only the text editor's OK result (request 0, result 1) is used. An empty submission carries
     * no extra, so getExtras() is null and hasOath keeps its previous value. Non-empty text is
     * shown and enables submit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == 1) {
            if (data.getExtras() != null) {
                String text = data.getExtras().getString("txtOath");
                if (!StringUtils.isEmpty(text)) {

                    showText(oathText, text);
                    hasOath = true;
                } else {
                    hasOath = false;
                }
            }
        }
    }

    /**
     * The back key shows the exit dialog and is consumed; other keys return false without reaching
     * the base class handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            result = true;
        }

        return result;
    }

}

/*
 * Lets the user write a plaza post, optionally record a voice clip for it, and wait for the
 * publish answer. onCreate reads the target user and organization from the intent, fills in the @
 * prefix and registers publishReceiver. The voice button runs startRecord, then upload, which sets
 * voiceUrl and voiceLen on the UI thread. sendPublishRequest builds the request intent from those
 * fields and the text, then disables the send button. publishReceiver re-enables it and either
 * finishes the screen or shows a reason. onDestroy undoes the registration and the static
 * psInstance.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.audio.record.ALAudioRecordTask;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;

import net.dalrira.Magics;
import net.dalrira.Organization;

import java.util.ArrayList;

/**
 * The posting screen of the plaza. A post is text or a recorded voice (uploaded first; it goes as
 * the voice / len extras). It is sent as an
 * ACTION_PLAZA_PUBLISH_REQ broadcast to TalreraService; the ACTION_PLAZA_PUBLISH answer closes the
 * screen or shows why the post was refused. Extras: jid / nick (a user to @), org (Organization) or
 * orgid (post to that organization's plaza).
 */
public class PlazaSendActivity extends BaseActivity implements View.OnClickListener {

    /** The magic effect picked for the post, shown as chosen by PlazaMagicsAdapter. */
    public static Magics selectMagics;
    /** The open posting screen, closed by screens that post for it (TrueWordsActivity). */
    public static PlazaSendActivity psInstance;
    /** Set before the plaza opens: the posting screen starts with the voice recorder. */
    public static boolean isExecuteRecord = false;

    private EditText contentInput;
    private TextView voiceStateText;
    private View sendButton;
    /**
     * Both come from the intent. atNick only pre-fills the text, while atJid is what goes out in
     * the "jids" extra.
     */
    private String atJid;
    private String atNick;
    private String orgId;
    /**
     * Stays null until an upload completes. A later recording replaces it only if that upload also
     * succeeds.
     */
    private String voiceUrl;
    private String voiceLen;
    private ALAudioRecordTask recordTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plaza_send_activity);
        // Set on every creation. onDestroy clears it only if it still points here, so destroying
        // an older screen never clears a newer one.
        psInstance = this;
        atJid = getIntent().getStringExtra("jid");
        atNick = getIntent().getStringExtra("nick");
        // An Organization object in "org" takes precedence. If it is absent or of another type,
        // the plain "orgid" string is used, which may also be null.
        Object org = getIntent().getSerializableExtra("org");
        if (org instanceof Organization) {
            orgId = ((Organization) org).getId();
        } else {
            orgId = getIntent().getStringExtra("orgid");
        }

        contentInput = (EditText) findViewById(R.id.plaza_send_input);
        voiceStateText = (TextView) findViewById(R.id.plaza_send_voice_state);
        sendButton = findViewById(R.id.plaza_send_submit);
        // For nick "Ann" the input becomes "@Ann " and the cursor is placed at 5, after the space.
        if (!TextUtils.isEmpty(atNick)) {
            contentInput.setText("@" + atNick + " ");
            contentInput.setSelection(contentInput.getText().length());
        }
        findViewById(R.id.plaza_send_back).setOnClickListener(this);
        findViewById(R.id.plaza_send_voice).setOnClickListener(this);
        sendButton.setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.ACTION_PLAZA_PUBLISH);
        // Paired with unregisterReceiver in onDestroy. Only publish answers reach this screen
        // while it exists.
        registerReceiver(publishReceiver, filter);

        // The flag is reset here, so only the one opening after it was set starts recording. The
        // call is posted so the recorder window, anchored on contentInput, opens after onCreate
        // returns.
        if (isExecuteRecord) {
            isExecuteRecord = false;
            contentInput.post(new Runnable() {
                @Override
                public void run() {
                    startRecord();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.plaza_send_back) {
            finish();
        } else if (id == R.id.plaza_send_voice) {
            startRecord();
        } else if (id == R.id.plaza_send_submit) {
            sendPublishRequest();
        }
    }

    private void startRecord() {
        // One recorder is made lazily and reused for each press. Its limit of 60000 is 60 seconds.
        if (recordTask == null) {
            recordTask = new ALAudioRecordTask(this, new ALAudioRecordTask.ALAudioRecordTaskCallback() {
                @Override
                public void onAudioSaved(String path, int len) {
                    // Each saved recording is uploaded at once as an aac file.
                    upload(new Type("AudioServlet", "aac", "imeach"), path, len);
                }

                @Override
                public void onWindowDismissed() {
                }

                @Override
                public void onWindowShowed() {
                }
            });
            recordTask.setMaxDuration(60000);
        }
        recordTask.showRecordWindow(contentInput);
    }

    /** Uploads a voice (len, seconds) to the media server. */
    private void upload(Type type, String path, final int len) {
        showLoadingProgress();
        // Uses the server-provided upload URL when serverInfo exists and the URL is non-empty, and
        // App.qiNiuUploadUrl otherwise.
        String uploadUrl = App.serverInfo == null ? null : App.serverInfo.getUploadUrl();
        TalreraUploadManager.createQiniuUpload(TextUtils.isEmpty(uploadUrl) ? App.qiNiuUploadUrl : uploadUrl, type)
                .upload(null, path, new IUploadCallback() {

                    @Override
                    public void onComplete(final String realFileUrl) {
                        // The upload callbacks switch to the UI thread before touching views or
                        // the voice fields.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingProgress();
                                voiceUrl = realFileUrl;
                                // Kept as a string because it is sent as the string extra "len". A
                                // 12-second clip gives "12".
                                voiceLen = "" + len;
                                voiceStateText.setText(getString(R.string.plaza_send_voice_ready, len));
                            }
                        });
                    }

                    @Override
                    public void onUploadFail(int error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingProgress();
                                // A failed upload leaves any earlier voiceUrl in place, so that
                                // clip would still be sent.
                                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.plaza_send_upload_failed));
                            }
                        });
                    }
                });
    }

    private void sendPublishRequest() {
        String text = contentInput.getText().toString().trim();
        // The text is trimmed first, so only spaces counts as empty. A voice-only post with no
        // text is allowed.
        if (TextUtils.isEmpty(text) && voiceUrl == null) {
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.plaza_send_empty));
            return;
        }
        if (!App.isSendDataEnable()) {
            MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131627962));
            return;
        }
        // The text is always wrapped, even when empty. A voice-only post sends "<font
        // color='white'></font>".
        String body = "<font  color='white'>" + text + "</font>";
        Intent intent = new Intent();
        intent.setAction(Events.ACTION_PLAZA_PUBLISH_REQ);
        intent.putExtra("istop", false);
        intent.putExtra("color", "white");
        intent.putExtra("body", body);
        if (!TextUtils.isEmpty(atJid)) {
            // The list holds at most the one user this screen was opened for.
            ArrayList<String> jids = new ArrayList<String>();
            jids.add(atJid);
            intent.putStringArrayListExtra("jids", jids);
        }
        if (voiceUrl != null) {
            intent.putExtra("voice", voiceUrl);
            intent.putExtra("len", voiceLen);
        }
        if (!TextUtils.isEmpty(orgId)) {
            // An organization post carries group "1" together with the organization id. Without
            // orgId neither extra is sent.
            intent.putExtra("group", "1");
            intent.putExtra("org", orgId);
        }
        // Disabled until publishReceiver gets an answer, so repeated taps cannot send duplicate
        // requests.
        sendButton.setEnabled(false);
        showLoadingProgress();
        sendBroadcast(intent);
    }

    private final BroadcastReceiver publishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Events.ACTION_PLAZA_PUBLISH.equals(intent.getAction())) {
                return;
            }
            sendButton.setEnabled(true);
            dismissLoadingProgress();
            // A missing "isSuc" counts as failure. The magic choice is cleared only after a
            // successful post.
            if (intent.getBooleanExtra("isSuc", false)) {
                selectMagics = null;
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.plaza_send_done));
                finish();
            } else {
                String errorDesc = intent.getStringExtra("errorDesc");
                // "isGold" defaults to true, so only an explicit false shows the gold message.
                // After that, the server's errorDesc is preferred over the generic failure text.
                if (!intent.getBooleanExtra("isGold", true)) {
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.plaza_send_no_gold));
                } else if (!TextUtils.isEmpty(errorDesc)) {
                    MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                } else {
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.plaza_send_failed));
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(publishReceiver);
        // The recorder exists only if recording was started at least once.
        if (recordTask != null) {
            recordTask.release();
        }
        if (psInstance == this) {
            psInstance = null;
        }
    }
}

/*
 * A marriage-oath editor that caps input at 300 characters and works in one of two modes, chosen
 * by the boolean "isByMarry" extra. In plain mode, commit hands the trimmed text back to the
 * caller with result code 111. In proposal-response mode, commit broadcasts an "agree" answer for
 * the User passed as "u", while back, whether the title-bar button or the hardware key, opens a
 * dialog whose left button broadcasts "refuse". The server's reply arrives in
 * handleResponseQiuHun, which dismisses the loading indicator, updates the relation on App.myVcard
 * on success, and shows a toast or dialog for each other result code.
 */
package com.elvavan.cnmeach.module.newmarry;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import net.dalrira.MarryInfo;
import net.calnovan.ALXmppEvent;

public class EditMarryOathActivity extends BaseActivity {

    @BindView(R.id.bt_back) ImageButton btBack;// 返回键
    @BindView(R.id.title) TextView title;// 标题
    @BindView(R.id.bt_commit) TextView btCommit;// 提交
    @BindView(R.id.title_bar) RelativeLayout titleBar;
    @BindView(R.id.et_content) EditText etContent;
    @BindView(R.id.tv_num_tips) TextView tvNumTips;// 字数提醒
    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy; the view fields are usable
     * only between those two calls.
     */
    Unbinder unbinder;
    /**
     * Deserialized from the "u" extra; its jid is the target of both proposal broadcasts, so it
     * must be present whenever isByMarry is true.
     */
    private User user;
    private boolean isByMarry;// 是否在回应求婚时编辑誓言

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "EditMarryOathActivity");
        setContentRes(R.layout.activity_edit_marry_oath);
        // Binding has to come before init(), because init attaches listeners to the bound views.
        unbinder = ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void init() {
        user = (User) getIntent().getSerializableExtra("u");
        isByMarry = getIntent().getBooleanExtra("isByMarry", false);
        btBack.setOnClickListener(v -> {
            if (isByMarry) {
                showCancelEditDialog();
            } else {
                finish();
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            // onTextChanged runs before afterTextChanged for every edit, so lastText holds the
            // text that the current edit produced.
            private CharSequence lastText;
            private int selStart;
            private int selEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selStart = etContent.getSelectionStart();
                selEnd = etContent.getSelectionEnd();
                // The counter is refreshed on every edit, for example "120/300" after 120
                // characters.
                tvNumTips.setText(s.length() + "/300");
                // Example: at 300 characters with the cursor at the end, typing one more gives
                // length 301 with selStart = selEnd = 301, so delete(300, 301) removes the
                // character just typed.
                if (lastText.length() > 300) {
                    MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.comment_msg_not_more_300));
                    s.delete(selStart - 1, selEnd);
                    // setText fires this watcher again, which refreshes the counter for the
                    // shortened text.
                    etContent.setText(s);
                    etContent.setSelection(selEnd);
                }
            }
        });
        // Commit follows the same mode switch as back: it answers the proposal or returns the text
        // to the caller.
        btCommit.setOnClickListener(v -> {
            if (isByMarry) {
                sendAgreeProposal();
            } else {
                submitOath();
            }
        });
    }

    /**
     * Input is trimmed first, so text made only of spaces counts as empty and is refused with a
     * toast. A positive sensitive-word check also aborts. Only text that passes both checks is
     * returned under "content" with result code 111.
     */
    private void submitOath() {
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MyToastUtil.getInstance().showToastOnCenter("请输入结婚誓言！");
            return;
        }
        boolean checkIsHaveSensitive = AppUtils
                .checkIsHaveSensitive(EditMarryOathActivity.this, content, "提交的内容");
        if (checkIsHaveSensitive) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("content", content);
        setResult(111, intent);
        finish();
    }

    /**
     * Runs the same empty and sensitive-word checks as submitOath, then stops silently when
     * App.isSendDataEnable() returns false. Otherwise it shows the loading indicator and
     * broadcasts the agree answer together with the oath text and an empty voice value.
     */
    private void sendAgreeProposal() {
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            MyToastUtil.getInstance().showToastOnCenter("请输入结婚誓言");
            return;
        }
        boolean checkIsHaveSensitive = AppUtils
                .checkIsHaveSensitive(EditMarryOathActivity.this, etContent.getText().toString()
                        .trim(), "提交的内容");
        if (checkIsHaveSensitive) {
            return;
        }

        if (!App.isSendDataEnable()) {
            return;
        }
        showLoadingProgress();
        // The task returns null and defines no onPostExecute, so the loading indicator stays up
        // until handleResponseQiuHun dismisses it.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                Intent intent = new Intent(Events.ACTION_REQUEST_RESPONSE_PROPOSE);
                intent.putExtra("jid", user.getJid());
                intent.putExtra("answer", "agree");
                intent.putExtra("txt", etContent.getText().toString().trim());
                //语音为空
                intent.putExtra("voice", "");
                EditMarryOathActivity.this.sendBroadcast(intent);
                return null;
            }
        }.execute("");
    }

    /**
     * The refusal carries only the jid and answer "refuse", with no oath text, and it is reached
     * only from the cancel dialog's left button.
     */
    private void sendRefuseProposal() {
        if (!App.isSendDataEnable()) {
            return;
        }
        showLoadingProgress();
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                Intent intent = new Intent(Events.ACTION_REQUEST_RESPONSE_PROPOSE);
                intent.putExtra("jid", user.getJid());
                intent.putExtra("answer", "refuse");
                EditMarryOathActivity.this.sendBroadcast(intent);
                return null;
            }
        }.execute("");
    }

    /**
     * super runs first and the loading indicator is dismissed before any branching. The int data
     * selects the outcome, and any code not listed here does nothing further.
     */
    @Override
    public void handleResponseQiuHun(ALXmppEvent event) {
        super.handleResponseQiuHun(event);
        dismissLoadingProgress();
        int result = event.getIntData();
        switch (result) {
            case 0:
                boolean status = event.getBoolean();
                MarryInfo marryInfo = (MarryInfo) event.getData();
                // With no MarryInfo the method returns without touching the relation or closing
                // the activity, though loading is already dismissed.
                if (marryInfo == null)
                    return;
                // On success the relation gets status 2. Applicant and loverJid are filled only
                // when no applicant is recorded yet, and marryId only when it is empty or "0", so
                // existing values are kept. The activity closes later, from the finish dialog.
                if (status) {
                    showFinishDialog();
                    App.myVcard.getRelation().setMarStatus(2);
                    if (StringUtil.isEmpty(App.myVcard.getRelation().getApplicant())) {
                        App.myVcard.getRelation().setApplicant(marryInfo.getApplicant());
                        App.myVcard
                                .getRelation().setLoverJid(App.myVcard.getJid());
                    }
                    if (StringUtil.isEmpty(App.myVcard.getRelation().getMarryId()) || App.myVcard
                            .getRelation().getMarryId().equals("0")) {
                        App.myVcard.getRelation()
                                .setMarryId(marryInfo.getMarryId());
                    }
                } else {
                    // On a false status the relation is reset to 0 and the activity closes
                    // immediately.
                    App.myVcard.getRelation().setMarStatus(0);
                    finish();
                }
                break;
            // Of the error codes, only 101 also closes the activity; the others leave the editor
            // open so the user can retry.
            case 101:
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.ah_xmpp_my_107));
                finish();
                break;
            case 102:
                showMessageDialog();
                break;
            case 103:
                showWarningDialog();
                break;
            case 104:
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.ah_xmpp_my_101));
                break;
            case 105:
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.ah_xmpp_my_105));
                break;
            case 106:
                showNoticeDialog();
                break;
            case 107:
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.ah_xmpp_my_102));
                break;
            case 999:
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.ah_xmpp_my_999));
                break;
        }
    }

    /**
     * Mirrors the bt_back handler. Returning true keeps the default back handling from also
     * running. Other keys return false without reaching super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isByMarry) {
                showCancelEditDialog();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Kept in a field, so every opening of the cancel dialog reuses the same listener.
     */
    private AlOnClickListener refuseListener = new AlOnClickListener() {
        @Override
        public void onClick() {
            sendRefuseProposal();
        }
    };

    /**
     * Only the left button gets a listener here, and it sends the refusal; no action is attached
     * to "继续编辑".
     */
    private void showCancelEditDialog() {
        String content = getString(R.string.following_active_cancel_edit);
        AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
        creator.setMessage(content);
        creator.setLeftButtonName("拒绝求婚");
        creator.setRightButtonName("继续编辑");
        creator.setLeftKeyListener(refuseListener);
        creator.showDialog();
    }

    /**
     * The single OK button only dismisses the dialog and leaves the editor open.
     */
    private void showNoticeDialog() {
        String content = getString(R.string.marriage_notice);
        final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(R.string.family_notice), content);
        dialog.setLeftButtonName(getString(R.string.ok));
        dialog.setLeftKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        });
        dialog.setRightButtonName("");
        dialog.showDialog();

    }

    private void showWarningDialog() {
        String content = getString(R.string.marriage_warning);
        final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(R.string.family_notice), content);
        dialog.setLeftButtonName(getString(R.string.ok));
        dialog.setLeftKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        });
        dialog.setRightButtonName("");
        dialog.showDialog();
    }

    /**
     * No button listeners are attached to this dialog here.
     */
    private void showMessageDialog() {
        String content = getString(R.string.marriage_message);
        AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
        creator.setTitle(getString(R.string.family_notice));
        creator.setMessage(content);
        creator.showDialog();
    }

    /**
     * The activity is not finished until the user presses OK, so the success message is seen
     * before the editor closes.
     */
    private void showFinishDialog() {
        String content = getString(R.string.you_guys_already_marry);
        final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(R.string.love_slogan), content);
        dialog.setLeftButtonName(getString(R.string.ok));
        dialog.setLeftKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
                finish();
            }
        });
        dialog.setRightButtonName("");
        dialog.showDialog();
    }

}

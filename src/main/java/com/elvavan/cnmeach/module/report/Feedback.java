/*
 * Lets the user write a comment of up to 300 characters plus an optional email, and hands both off
 * as a broadcast for other code to send. initViews wires the back and submit buttons to onClick.
 * It also attaches a text watcher that keeps a live length counter and trims input past the limit.
 * Submit runs submitFeedback, which checks the send switch, then the comment, then the email
 * format, before broadcasting and closing the screen. One compiled email pattern serves every
 * validation call.
 */
package com.elvavan.cnmeach.module.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;

import java.util.regex.Pattern;

public class Feedback extends BaseActivity implements View.OnClickListener {
    private TextView submitButton;
    private EditText emailInput;
    private EditText commentInput;
    private ImageButton backButton;

    private final String tag = "Feedback";

    private TextView counterText;

    private String emailRegex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";

    /**
     * Compiled once per activity so each isValidEmail call reuses it instead of recompiling the
     * regex.
     */
    private Pattern emailPattern = Pattern.compile(emailRegex);

    public Feedback() {
    }

    public void finish() {
        super.finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_backbtn:
                finish();
                break;
            case R.id.feedback_submitbtn:

                // The submit event is logged before submitFeedback runs, so it is recorded even
                // when validation fails or sending is disabled.
                UmengUtils.markEvent(this, "EDIT_FEEDBACK", new String[]{"动作"}, new String[]{"提交"});

                submitFeedback();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.registerActivity(this, tag);
        setContentRes(R.layout.activity_feedback);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Repeats the back-button setup from initViews on every resume, and does it before the
        // base class resumes.
        setupView(findViewById(R.id.feedback_backbtn));
        super.onResume();
    }

    private void initViews() {
        emailInput = (EditText) findViewById(R.id.feedback_email);
        commentInput = (EditText) findViewById(R.id.feedback_comment);
        submitButton = (TextView) findViewById(R.id.feedback_submitbtn);
        backButton = (ImageButton) findViewById(R.id.feedback_backbtn);

        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        setupView(findViewById(R.id.feedback_backbtn));
        counterText = (TextView) findViewById(R.id.countertext);
        // Counts characters as the user types and enforces the 300-character limit.
        commentInput.addTextChangedListener(new TextWatcher() {

            // Set by onTextChanged to the current text so afterTextChanged can test its length.
            private CharSequence temp;

            private int selectionStart;

            private int selectionEnd;

            public void afterTextChanged(Editable s) {
                selectionStart = commentInput.getSelectionStart();
                selectionEnd = commentInput.getSelectionEnd();
                // Shows the count against the limit; 12 characters display as 12/300.
                counterText.setText(s.length() + "/" + 300);
                // Trim input that goes beyond 300 characters
                if (temp.length() > 300) {
                    MyToastUtil.getInstance().showToastOnCenter(
                            getResources().getString(R.string.al_register_user_input_max_200));
                    // Removes the character just before the cursor, plus any selected text, so a
                    // 301st keystroke is taken back. The shortened text is then written back and
                    // the cursor moved to the saved selection end.
                    s.delete(selectionStart - 1, selectionEnd);
                    commentInput.setText(s);
                    commentInput.setSelection(selectionEnd);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

        });
    }

    /**
     * Checks run in a fixed order: the global send switch, then a non-empty comment, then, only if
     * an email was typed, its format.
     */
    private void submitFeedback() {
        // When App.isSendDataEnable() is false the tap does nothing: no toast, no broadcast, and
        // the screen stays open.
        if (!App.isSendDataEnable())
            return;
        // A whitespace-only comment counts as empty: "   " trims to length 0 and falls to the else
        // branch, which refocuses the comment box.
        if (commentInput.getText().toString().trim().length() > 0) {
            if (emailInput.getText().toString().trim().length() > 0) {
                // A non-empty email must match the whole pattern; on failure focus moves to the
                // email field and the screen stays open.
                if (isValidEmail(emailInput.getText().toString().trim())) {
                    Intent intent = new Intent(Events.ACTION_REQUEST_SEND_FEEDBACK_MESSAGE);
                    intent.putExtra("comment", commentInput.getText().toString().trim());
                    intent.putExtra("email", emailInput.getText().toString().trim());
                    sendBroadcast(intent);
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.al_action_success));
                    finish();
                } else {
                    emailInput.requestFocus();
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.al_invalid_email));
                }
            } else {
                // An empty email is allowed: the comment is still broadcast, with the trimmed
                // empty string under "email".
                Intent intent = new Intent(Events.ACTION_REQUEST_SEND_FEEDBACK_MESSAGE);
                intent.putExtra("comment", commentInput.getText().toString().trim());
                intent.putExtra("email", emailInput.getText().toString().trim());
                sendBroadcast(intent);
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.al_action_success));
                finish();
            }
        } else {
            commentInput.requestFocus();
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.al_please_input_comment));
        }
    }

    private boolean isValidEmail(String email) {
        return emailPattern.matcher(email).matches();
    }
}

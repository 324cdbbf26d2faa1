/*
 * Edits one text value of the user's own organization, chosen by the int extra "editType". Type
 * 116 is the nick (at most 4 characters, prefilled), 117 is the signature (at most 200, prefilled)
 * and 118 is an organization notice (at most 200, starts empty). Confirm broadcasts either a
 * notice with its body or an OrganizationEdit request, and for edits it starts a SubmitTask. The
 * receiver registered in onCreate delivers results. onEditResponse writes a successful edit into
 * the cached myOrganization and closes.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import net.dalrira.BroadcastActions;
import net.dalrira.OrganizationEdit;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

public class OrganizationInputActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;
    private TextView subtitleView;
    EditText inputField;
    ImageButton confirmButton;
    /**
     * Stays -1 when the extra is absent. Any value other than 116-118 keeps the layout defaults
     * and submits an edit request with neither field set.
     */
    private int editType = -1;
    SubmitTask submitTask;
    private BroadcastReceiver receiver;
    private OrganizationEdit editRequest;
    private final String tag = "InputActivity";
    /**
     * The prefilled nick or signature, null when there was none, and set to the saved text after a
     * successful edit.
     */
    private String originalText = null;

    private void readEditType() {
        Intent intent = getIntent();
        editType = intent.getIntExtra("editType", -1);
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.titlebar_left_button);
        backButton.setOnClickListener(this);
        registerBackButton(findViewById(R.id.titlebar_left_button));
        confirmButton = (ImageButton) findViewById(R.id.titlebar_confirm_button);
        confirmButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.titlebar_title_text_red);
        subtitleView = (TextView) findViewById(R.id.titlebar_title_textview);
        inputField = (EditText) findViewById(R.id.my_input_edittext);
        readEditType();
        // A LengthFilter of 4 caps the nick at four characters. The selection puts the cursor
        // after the prefilled text. Only this branch attaches the text watcher.
        if (editType == 116) {
            titleView.setText(R.string.nick_title);
            subtitleView.setText(R.string.nick_prompt_input_hint);
            inputField.setMaxLines(1);
            inputField.setHint(getString(R.string.input_your_nick_hint));
            InputFilter[] filters = {new InputFilter.LengthFilter(4)};
            inputField.setFilters(filters);
            String nick = TalreraService.serviceTypes.myOrganization.getNick();
            if (!StringUtils.isEmpty(nick)) {
                originalText = nick;
                inputField.setText(nick);
                inputField.setSelection(inputField.getText().length());
            }
            inputField.addTextChangedListener(new InputTextWatcher(this));
        } else if (editType == 117) {
            titleView.setText(R.string.signature_title);
            subtitleView.setText(R.string.signature_prompt_input_hint);
            inputField.setMaxLines(30);
            inputField.setLines(6);
            inputField.setHint(getString(R.string.input_your_signature_hint));
            InputFilter[] filters = {new InputFilter.LengthFilter(200)};
            inputField.setFilters(filters);
            String sign = TalreraService.serviceTypes.myOrganization.getSignature();
            if (!StringUtils.isEmpty(sign)) {
                originalText = sign;
                inputField.setText(sign);
                inputField.setSelection(inputField.getText().length());
            }
        } else if (editType == 118) {
            titleView.setText(R.string.make_org_notice_title);
            titleView.setTextColor(Color.parseColor("#747474"));
            subtitleView.setText(R.string.make_notice_prompt_input_hint);
            backButton.setImageResource(R.drawable.cancel_icon);
            inputField.setMaxLines(30);
            inputField.setLines(6);
            inputField.setHint(getString(R.string.input_your_signature_hint));
            inputField.setTextSize(15);
            InputFilter[] filters = {new InputFilter.LengthFilter(200)};
            inputField.setFilters(filters);
        }
    }

    /**
     * All three result actions land in the same receiver. It is unregistered in finish and in
     * onDestroy.
     */
    private void registerEditReceiver() {
        receiver = new EditReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_EDIT_ORGANIZATION_RESULT);
        intentFilter.addAction(BroadcastActions.ACTION_ORGANIZATION_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_SEND_ORG_NOTICE_RESULT);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Builds a new request on every confirm. For example, type 117 with text "hi" sets only the
     * signature, while type 118 sets neither field because the notice goes out as a separate
     * broadcast.
     */
    private void submit() {
        editRequest = new OrganizationEdit();
        String text = inputField.getText().toString();

        String signature = null;
        String nick = null;

        if (editType == 116) {
            nick = text;
        } else if (editType == 117) {
            signature = text;
        }

        if (nick != null) {
            editRequest.setNick(nick);
        }

        if (signature != null) {
            editRequest.setSignature(signature);
        }

        // Without a connection this method shows no progress and sends nothing.
        if (App.isConnected()) {
            showLoadingProgress();
            if (editType == 118) {
                Intent intent = new Intent(BroadcastActions.ACTION_SEND_ORG_NOTICE);
                showLoadingProgress();
                intent.putExtra("body", text);
                sendBroadcast(intent);
                hideKeyboard();
            } else {

                Intent intent = new Intent(BroadcastActions.ACTION_EDIT_ORGANIZATION);
                intent.putExtra("mmOrganizationEditReq", editRequest);
                sendBroadcast(intent);
                hideKeyboard();
                // Any earlier task is cancelled so each edit submit has one running task, started
                // with a single empty-string argument.
                if (submitTask != null) {
                    submitTask.cancelTask();
                }
                submitTask = new SubmitTask(this);
                submitTask.start(new String[]{""});
            }
        }
    }

    private void hideKeyboard()
    {
        App.inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    /**
     * A null error code means success. The task is cancelled first so it cannot act after the
     * reply. Codes 801 and 802 only show a toast and keep the screen open; any other code does
     * nothing more here.
     */
    @Override
    public void onEditResponse(NetResponse response) {
        super.onEditResponse(response);
        dismissLoadingProgress();
        if (submitTask != null) {
            submitTask.cancelTask();
        }
        String errCode = response.getErrorCode();

        if (errCode == null) {
            // edit the value
            String userinput = inputField.getText().toString();
            // The cache gets the field's current text, and only for types 116 and 117; a notice
            // reply changes nothing cached.
            if (editType == 116){
                TalreraService.serviceTypes.myOrganization.setNick(userinput);
            }else if(editType == 117){
                TalreraService.serviceTypes.myOrganization.setSignature(userinput);
            }
            originalText = userinput;
            ToastManager.getInstance().showToast(getString(R.string.edit_success));
            finish();
        } else if (errCode.equals("801")) {
            ToastManager.getInstance().showToast(getString(R.string.server_return_error_nick_duplicate));
        } else if (errCode.equals("802")) {
            ToastManager.getInstance().showToast(getString(R.string.server_return_error_nick_sensitive));
        }
    }

    /**
     * Handler bound to this activity through EditHandler.
     */
    Handler handler = new EditHandler(this);

    @Override
    public void finish() {
        // finish and onDestroy both unregister the same receiver. On Android a second
        // unregisterReceiver throws IllegalArgumentException, which the catch blocks log instead
        // of crashing.
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_button:
                finish();
                break;
            case R.id.titlebar_confirm_button:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this,tag);
        setContentLayout(R.layout.activity_name_edit);
        initViews();
        registerEditReceiver();
    }

    @Override
    protected void onResume() {
        // The left button is registered with the base class again on every resume, before
        // super.onResume.
        registerBackButton(findViewById(R.id.titlebar_left_button));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}

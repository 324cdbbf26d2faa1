/*
 * Privacy screen with three switches (show distance, stranger pictures, do-not-disturb) and a link
 * to the blacklist. The switch values live in App.sysSettings. Changes are announced as broadcast
 * Intents carrying the full set of privacy flags. A receiver registered in setupView redraws the
 * switches when NOTIFY_UI_GET_PRIVACY_STATUS_SUCCESS arrives, and onDestroy unregisters it. Every
 * click ends by requesting the status again, redrawing from sysSettings and saving the settings
 * through AccountManager.
 */
package com.elvavan.cnmeach.module.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.blacklist.UserBlackListActivity;

public class PrivacySettingActivity extends TitleBarActivity {

    private ImageView distanceSwitch;
    private ImageView strangerPicSwitch;
    private ImageView dndSwitch;
    /**
     * Local copies of the sysSettings values. refreshSwitches reloads them, so they are
     * overwritten after every click.
     */
    private boolean showDistance;
    private boolean shield;
    private BroadcastReceiver privacyStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The progress indicator is dismissed for any action that reaches the receiver. Only
            // the success action also triggers a redraw.
            dismissLoadingProgress();
            String action = intent.getAction();
            if (Events.NOTIFY_UI_GET_PRIVACY_STATUS_SUCCESS.equals(action)) {
                refreshSwitches();
            }

        }
    };

    /**
     * 刷新开关状态
     */
    private void refreshSwitches() {
        showDistance = App.sysSettings.isShowDistance();
        shield = App.sysSettings.isShield();
        if (showDistance) {
            distanceSwitch.setImageResource(R.drawable.login_pretection_open);
        } else {
            distanceSwitch.setImageResource(R.drawable.login_pretection_close);
        }
        // This mapping is inverted: shield == true shows the closed image and false shows the open
        // one.
        if (shield) {
            strangerPicSwitch.setImageResource(R.drawable.login_pretection_close);
        } else {
            strangerPicSwitch.setImageResource(R.drawable.login_pretection_open);
        }

    }

    /**
     * 刷新免打扰状态
     */
    private void refreshDndState() {
        String state = App.sysSettings.getIsInDndState();
        // The closed image is the default, so a null or empty state stays closed. Only the exact
        // value "2" shows open.
        dndSwitch.setImageResource(R.drawable.login_pretection_close);
        if (!StringUtil.isNull(state)) {
            if (state.equals("2")) {
                dndSwitch.setImageResource(R.drawable.login_pretection_open);
            } else {
                dndSwitch.setImageResource(R.drawable.login_pretection_close);
            }
        }
    }

    /**
     * 绑定视图与点击事件
     */
    private void bindViews() {
        findViewById(R.id.rl_switch_distance).setOnClickListener(this);
        findViewById(R.id.rl_switch_stranger_pic).setOnClickListener(this);
        findViewById(R.id.rl_dnd).setOnClickListener(this);
        findViewById(R.id.rl_black_list_set).setOnClickListener(this);
        distanceSwitch = (ImageView) findViewById(R.id.img_switch_distance);
        strangerPicSwitch = (ImageView) findViewById(R.id.img_switch_stranger_picture);
        dndSwitch = (ImageView) findViewById(R.id.img_switch_dnd);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_switch_distance:
                // The flag is flipped and stored, then all five privacy extras are broadcast. The
                // ones this screen doesn't change are read from sysSettings, so they are resent
                // with their current values.
                showDistance = !showDistance;
                App.sysSettings.setShowDistanceState(showDistance);
                Intent showDistanceintent = new Intent(Events.ACTION_REQUEST_SET_PRIVACY_STATUS);
                showDistanceintent.putExtra("showDis", showDistance);
                showDistanceintent.putExtra("showPic", App.sysSettings.isShowPic());
                showDistanceintent.putExtra("showStrangerpic", App.sysSettings.isShield());
                showDistanceintent.putExtra("isVisit", App.sysSettings.isVisit());
                showDistanceintent.putExtra("showNewVoice", App.sysSettings.isNewvoice());
                sendBroadcast(showDistanceintent);
                break;
            case R.id.rl_switch_stranger_pic:
                shield = !shield;
                App.sysSettings.setShield(shield);
                Intent shieldIntent = new Intent(Events.ACTION_REQUEST_SET_PRIVACY_STATUS);
                shieldIntent.putExtra("showDis", showDistance);
                shieldIntent.putExtra("showPic", App.sysSettings.isShowPic());
                // The showStrangerpic extra carries the shield value, not an inverted one.
                shieldIntent.putExtra("showStrangerpic", shield);
                shieldIntent.putExtra("isVisit", App.sysSettings.isVisit());
                shieldIntent.putExtra("showNewVoice", App.sysSettings.isNewvoice());
                sendBroadcast(shieldIntent);
                break;
            case R.id.rl_dnd:
                // Do-not-disturb alternates between "2" and "0". Any stored value other than "2",
                // including null, is treated as off and set to "2".
                if ("2".equals(App.sysSettings.getIsInDndState())) {
                    setDndState("0");
                } else {
                    setDndState("2");
                }
                break;
            case R.id.rl_black_list_set:
                Intent intent = new Intent();
                intent.setClass(this, UserBlackListActivity.class);
                // Opens the blacklist screen with a type extra of 100.
                intent.putExtra("type", 100);
                startMyActivity(intent);
                break;
            default:
                break;

        }
        // This runs after every click, including the blacklist and unknown views. It asks for the
        // status again, redraws from sysSettings and saves the settings.
        sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_PRIVACY_STATUS));
        refreshSwitches();
        AccountManager.saveSystemSettings(App.sysSettings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView(null);
        enableSlidFinish(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered. The exception is caught and
        // printed, so destroy always completes.
        try {
            unregisterReceiver(privacyStatusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The do-not-disturb image is redrawn on each resume, so returning from another screen
        // shows the stored state.
        refreshDndState();
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        App.registerActivity(this, PrivacySettingActivity.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.privacy_set);
        setCenterTextViewMessage(R.string.txt_privacy_setting);
        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(this);
        bindViews();
        registerStatusReceiver();
        // The first draw uses the local sysSettings values before any status reply arrives.
        refreshSwitches();
    }

    /**
     * 注册状态回执
     */
    private void registerStatusReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Events.NOTIFY_UI_GET_PRIVACY_STATUS_SUCCESS);
        registerReceiver(privacyStatusReceiver, intentFilter);
    }

    /**
     * 发送设置新的免打扰状态
     */
    private void setDndState(String state) {
        // When sending is disabled, the state is neither stored nor sent, so the do-not-disturb
        // switch keeps its old value.
        if (!App.isSendDataEnable()) {
            return;
        }
        App.sysSettings.setIsInDndState(state);
        Intent intent = new Intent(Events.ACTION_REQUEST_SET_NEW_DND_STATE);
        intent.putExtra("state", state);
        // Broadcast through the application context; the image is redrawn right after from the
        // value just stored.
        App.ctx.sendBroadcast(intent);
        refreshDndState();
    }
}

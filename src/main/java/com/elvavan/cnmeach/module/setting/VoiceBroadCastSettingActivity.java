/*
 * Toggle screen for the new-voice setting that never changes the stored value directly. A tap
 * sends a privacy-status request carrying the current values of the other privacy flags plus the
 * flipped voice flag, and it keeps that flipped value in pendingNewvoice. When the success
 * broadcast arrives, the receiver stores the value in App.sysSettings and redraws the icon.
 * onResume also redraws the icon from the stored value.
 */
package com.elvavan.cnmeach.module.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;

public class VoiceBroadCastSettingActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "VoiceBroadCastSettingActivity";

    private RelativeLayout voiceSwitchLayout;
    private ImageView voiceSwitchImage;
    /**
     * Null means no request is waiting. Otherwise it holds the voice value last requested, so a
     * second tap before success overwrites the first.
     */
    private Boolean pendingNewvoice = null;

    private BroadcastReceiver privacyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The loading progress is dismissed for every received broadcast, before the action is
            // checked.
            dismissLoadingProgress();
            if (intent.getAction().equals(Events.NOTIFY_UI_SET_PRIVACY_STATUS_SUCCESS)) {
                // The stored value is taken from the last request sent from this screen.
                if (pendingNewvoice != null) {
                    App.sysSettings.setNewvoice(pendingNewvoice);
                    pendingNewvoice = null;
                }
                refreshVoiceIcon();
            }
        }
    };

    private void refreshVoiceIcon() {
        if (App.sysSettings.isNewvoice()) {
            voiceSwitchImage.setImageResource(R.drawable.checkbox_buy_selected_press);
        } else {
            voiceSwitchImage.setImageResource(R.drawable.checkbox_buy_selected_normal);
        }
    }

    private void registerPrivacyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_SET_PRIVACY_STATUS_SUCCESS);
        registerReceiver(privacyReceiver, filter);
    }

    private void initView() {
        showView(R.id.view_top_title);
        findViewById(R.id.left_btn).setOnClickListener(this);
        voiceSwitchLayout = (RelativeLayout) findViewById(R.id.voice_switch_layout);
        voiceSwitchImage = (ImageView) findViewById(R.id.voice_switch_btn);
        voiceSwitchLayout.setOnClickListener(this);

    }

    @Override
    public void finish() {
        // Unregistering happens here and in onDestroy. The helper catches the exception
        // thrown when the receiver is already unregistered.
        unregisterPrivacyReceiver();
        super.finish();
    }

    @Override
    protected void initLastIntentData() {
        super.initLastIntentData();
    }

    @Override
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();
    }

    @Override
    public void onClick(View view) {
        int idSrc = view.getId();
        switch (idSrc) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.voice_switch_layout:

                // Sends the opposite of the stored value. For example, with isNewvoice true the
                // request carries false, and after success the icon switches to the normal image.
                if (App.sysSettings.isNewvoice()) {
                    sendPrivacyStatusRequest(false);
                } else {
                    sendPrivacyStatusRequest(true);
                }

                break;

        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        App.registerActivity(this, TAG);
        setContentRes(R.layout.voice_broadcast_setting_layout);
        initView();
        registerPrivacyReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterPrivacyReceiver();
        super.onDestroy();
        // Both onStop and onDestroy trim the app bitmap cache under this screen's TAG, passing
        // false and true respectively.
        App.getApplication(VoiceBroadCastSettingActivity.this).getBitmapCache().trimMemory(true, TAG);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        refreshVoiceIcon();
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getApplication(VoiceBroadCastSettingActivity.this).getBitmapCache().trimMemory(false, TAG);
    }

    private void unregisterPrivacyReceiver() {
        try {
            unregisterReceiver(privacyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置语音开关
     */
    private void sendPrivacyStatusRequest(boolean isPlayVoice) {
        // 发送设置隐私状态的请求
        Intent intent = new Intent(Events.ACTION_REQUEST_SET_PRIVACY_STATUS);
        // The other four flags are copied from the current settings, so the request changes only
        // the voice value.
        intent.putExtra("showPic", App.sysSettings.isShowPic());
        intent.putExtra("showDis", App.sysSettings.isShowDistance());
        intent.putExtra("showStrangerpic", App.sysSettings.isShield());
        intent.putExtra("isVisit", App.sysSettings.isVisit());
        intent.putExtra("showNewVoice", isPlayVoice);
        // Recorded before the broadcast goes out, so the receiver can read it when the success
        // action arrives.
        pendingNewvoice = isPlayVoice;
        sendBroadcast(intent);
    }
}

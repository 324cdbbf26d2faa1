/*
 * Settings hub screen that sends taps on its rows to sub-screens, a web tutorial, an exit dialog
 * and a permission-gated system setting page. setupView builds the layout, wires the rows to
 * onClick, broadcasts a version-check request and registers updateReceiver. The receiver and
 * onResume then read App.isSecondVersionAlert to show or hide the new-version label. The small
 * tips are driven by preference flags keyed by the account username plus a constant. A missing
 * flag counts as true, so a tip stays visible until its row is tapped and the flag is saved as
 * false; the next onResume then hides it.
 */
package com.elvavan.cnmeach.module.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.PermissionUtils;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.module.about.AboutActivity;
import com.elvavan.cnmeach.module.account.ChanagePwd;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.report.Feedback;
import com.elvavan.cnmeach.module.secret.SecretSettingActivtiy;
import com.yanzhenjie.permission.Permission;

import de.greenrobot.event.EventBus;

import net.dalrira.WebPageConfig;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class SystemSettingActivity extends TitleBarActivity implements View.OnClickListener {
    private TextView secondVersionAlert;
    private ImageView giftSettingTip;
    private ImageView mimiTip;
    private RelativeLayout rateLayout;
    private ImageView phoneSettingTip;

    /**
     * Registered in setupView and unregistered in finish or onDestroy. Whether the alert shows depends only on
     * App.isSecondVersionAlert, never on the broadcast's extras.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(Events.NOTIFY_UI_GET_CHECK_VERSION_UPDATE_RESULT)) {
                intent.getIntExtra("result", 0);
                refreshSecondVersionAlert();
            }
        }
    };

    /**
     * Only the left key gets a listener here. It dismisses the dialog, exits the app through
     * AppUtils, then finishes this screen without a transition.
     */
    private void showExitDialog() {
        final AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(SystemSettingActivity.this,
                                                                                         false);

        dialog.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                dialog.dismissDialog();
                AppUtils.exitApp(SystemSettingActivity.this);
                myNoTranstionFinish();
            }
        });

        dialog.setMessage(getString(R.string.exit_program));
        dialog.setTitle(getString(R.string.exit));

        dialog.showDialog();
    }

    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter(Events.NOTIFY_UI_GET_CHECK_VERSION_UPDATE_RESULT);
        registerReceiver(updateReceiver, filter);
    }

    /**
     * Must run after the content view is set, because every view below is looked up by id. Most
     * rows share this activity as their listener, while the surrounding row gets its own.
     */
    private void initView() {

        rateLayout = (RelativeLayout) findViewById(R.id.ll_rate);

        /** 如果是华为下载那就隐藏评分功能 */
        if (TextUtils.equals("huaweidevice.com", App.downLoadUrl)) {
            rateLayout.setVisibility(View.GONE);
        } else {
            rateLayout.setVisibility(View.VISIBLE);
        }

        secondVersionAlert = (TextView) findViewById(R.id.new_version_alert_text);
        giftSettingTip = (ImageView) findViewById(R.id.gift_new_tip);
        mimiTip = (ImageView) findViewById(R.id.mimi_setting_tip);
        phoneSettingTip = (ImageView) findViewById(R.id.phone_setting_tip);

        View v = (View) findViewById(R.id.ll_advice_feedback);

        int channelId = App.channelId;
        // Only channel ids 1 and 2 get the selected-style background; any other channel keeps the
        // layout's default.
        if (channelId == 1 || channelId == 2) {
            v.setBackgroundResource(R.drawable.product_details_listview_selected);
        }

        v.setOnClickListener(this);
        findViewById(R.id.ll_system_setting).setOnClickListener(this);
        findViewById(R.id.ll_call_privacy).setOnClickListener(this);
        findViewById(R.id.ll_unregist_profile).setOnClickListener(this);
        findViewById(R.id.ll_gift_setting).setOnClickListener(this);
        findViewById(R.id.ll_mimi_setting).setOnClickListener(this);
        findViewById(R.id.ll_play_meach).setOnClickListener(this);
        findViewById(R.id.ll_rate).setOnClickListener(this);
        findViewById(R.id.ll_about).setOnClickListener(this);
        findViewById(R.id.ll_exit).setOnClickListener(this);
        findViewById(R.id.ll_set_phone).setOnClickListener(this);
        findViewById(R.id.ll_modify_pwd).setOnClickListener(this);
        // This row opens no screen. It posts an event of type SHOW_NEI_PAGER on the default
        // EventBus for whichever subscriber handles it, then closes this screen.
        findViewById(R.id.ll_surrounding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ALXmppEvent event = new ALXmppEvent();
                event.setType(ALXmppEventType.SHOW_NEI_PAGER);
                EventBus.getDefault().post(event);
                finish();
            }
        });

        // The play flag defaults to false, so the tip stays visible until the tutorial row has
        // been opened once (see the ll_play_meach case).
        if (PreferenceUtils.getBooleanVal(MyConstants.FIRST_INTO_PLAY_MEACH, false)) {
            findViewById(R.id.meach_play_tip).setVisibility(View.GONE);
        } else {
            findViewById(R.id.meach_play_tip).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The key is the username plus a constant, so each account keeps its own flag. For example, an
     * account named "u1" reads "u1" followed by the constant; with no saved value the default true
     * shows the tip.
     */
    private void refreshGiftSettingTip() {
        if (PreferenceUtils
                .getBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_USER_RECEIVE_GIFT_SETTING_TIP,
                               true)) {
            giftSettingTip.setVisibility(View.VISIBLE);
        } else {
            giftSettingTip.setVisibility(View.GONE);
        }
    }

    private void refreshMimiTip() {
        if (PreferenceUtils.getBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_MIMI_TIP, true)) {
            mimiTip.setVisibility(View.VISIBLE);
        } else {
            mimiTip.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is saved as false when the phone row is tapped in onClick, so the tip stays only
     * for accounts that never tapped it.
     */
    private void refreshPhoneSettingTip() {
        if (PreferenceUtils.getBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_CLICK_PHONE_SETTING, true)) {
            phoneSettingTip.setVisibility(View.VISIBLE);
        } else {
            phoneSettingTip.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the shared App flag and not any broadcast data, so onResume and the receiver always
     * agree for the same flag value.
     */
    private void refreshSecondVersionAlert() {
        if (App.isSecondVersionAlert) {
            secondVersionAlert.setVisibility(View.VISIBLE);
        } else {
            secondVersionAlert.setVisibility(View.GONE);
        }
    }

    /**
     * Unregistering here stops the receiver while the screen is closing. The try/catch absorbs the
     * exception thrown when onDestroy later unregisters the same receiver again.
     */
    @Override
    public void finish() {
        try {
            unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. The Intent and WebPageConfig are created up front
        // but used only by the cases that need them.
        super.onClick(v);
        final Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        switch (v.getId()) {
            case R.id.ll_rate:
                UmengUtils.markEvent(this, "ENTER_MEACH_SCORE", null, null);
                AndroidUtils.rateApplication(SystemSettingActivity.this);
                break;
            case R.id.ll_gift_setting:
                intent.setClass(this, ReceiveGiftSettingActivity.class);
                startMyActivity(intent);
                break;
            case R.id.ll_mimi_setting:
                // The tip flag is cleared before the level check, so the tip goes away even when
                // the screen does not open.
                PreferenceUtils.saveBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_MIMI_TIP,
                                               false);
                // The level is stored in the vCard as a string and parsed here. For example, "3"
                // or "5" opens the secret setting screen, while "2" only shows a short toast.
                if (Integer.parseInt(App.myVcard.getExperience().getLevel()) >= 3) {
                    SecretSettingActivtiy.start(this);
                } else {
                    Toast.makeText(this, "用户等级达到3级才能使用该功能哦", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_exit: {
                showExitDialog();
                break;
            }
            case R.id.ll_play_meach:
                config.setTitle(getString(R.string.play_tutor));
                // The URL is the configured tutorial address with the current language appended as
                // the lan query parameter.
                config.setUrl(App.mVersionConfig.MEACH_INFO + "?lan=" + App.getCurrentLanguage());
                Intent webIntent = new Intent();
                webIntent.setClass(this, WebViewActivity.class);
                webIntent.putExtra("config", config);
                startMyActivity(webIntent);
                // Saves the flag and also hides the tip at once, because initView checks the flag
                // only when the screen is built.
                PreferenceUtils.saveBooleanVal(MyConstants.FIRST_INTO_PLAY_MEACH, true);
                findViewById(R.id.meach_play_tip).setVisibility(View.GONE);

                break;
            case R.id.ll_call_privacy:
                intent.setClass(this, PrivacySettingActivity.class);
                startMyActivity(intent);
                break;
            case R.id.ll_unregist_profile:
                intent.setClass(this, UnregistActiviy.class);
                startMyActivity(intent);
                break;
            case R.id.ll_advice_feedback:
                UmengUtils.markEvent(this, "EDIT_FEEDBACK", new String[]{"动作"}, new String[]{"编辑"});
                intent.setClass(this, Feedback.class);
                startMyActivity(intent);
                break;
            case R.id.ll_system_setting:

                UmengUtils.markEvent(this, "ENTER_SYSTEM_SETTINGS", null, null);

                // The listener is set before the request so it is in place when a result comes
                // back. The setting callback requests the storage group again with the same hint
                // and code. Only a success whose type equals the storage result code opens
                // SystemSetting, reusing the intent captured from this click.
                PermissionUtils.setApplyPermissionListener(new PermissionUtils.ApplyPermissionCallBack() {
                    @Override
                    public void applyPermissionSettingCallBack(int type) {
                        PermissionUtils.requestPermission(SystemSettingActivity.this,
                                                          MyConstants.PERMISSION_HINT_STORAGE,
                                                          MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE,
                                                          Permission.Group.STORAGE);
                    }

                    @Override
                    public void applyPermissionSuccess(int type) {
                        if (type == MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE) {
                            intent.setClass(SystemSettingActivity.this, SystemSetting.class);
                            startMyActivity(intent);
                        }
                    }


                });

                PermissionUtils.requestPermission(this,
                                                  MyConstants.PERMISSION_HINT_STORAGE,
                                                  MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE,
                                                  Permission.Group.STORAGE);
                break;
            case R.id.ll_about:
                UmengUtils.markEvent(this, "ENTER_ABOUT", null, null);
                intent.setClass(this, AboutActivity.class);
                startMyActivity(intent);
                break;
            case R.id.ll_set_phone: {
                // The flag is saved before the screen starts, so when the user returns, onResume
                // hides the phone tip.
                PreferenceUtils.saveBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_CLICK_PHONE_SETTING,
                                               false);
                PhoneSettingActivity.start(this);
                break;
            }
            case R.id.ll_modify_pwd: {
                UmengUtils.markEvent(this, "EDIT_PASSWORD", null, null);
                intent.setClass(this, ChanagePwd.class);
                startMyActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setSligConfig(SligConfig.NON);
        setupView(null);

        enableSlidFinish(true);
    }

    @Override
    protected void onResume() {
        // All four indicators are read again, because their flags may change while a sub-screen is
        // on top.
        super.onResume();
        refreshGiftSettingTip();
        refreshMimiTip();
        refreshPhoneSettingTip();
        refreshSecondVersionAlert();
    }

    @Override
    protected void setupView(View messageSource) {
        super.setupView(messageSource);
        // The content view is set before initView so its lookups resolve. The receiver is
        // registered after the check request is sent, and the gift-for-setting tip flag is cleared
        // each time the screen is set up.
        App.registerActivity(this, SystemSettingActivity.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.acty_system_setting);
        setCenterTextViewMessage(R.string.set);
        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(this);
        initView();
        requestVersionCheck();
        registerUpdateReceiver();
        PreferenceUtils.saveBooleanVal(
                App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_USER_SETTING_FORGIFT_TIP, false);
    }

    private void requestVersionCheck() {
        // The check is requested only when App.isSendDataEnable() is true. Otherwise no request
        // goes out, and the label keeps whatever App.isSecondVersionAlert already holds.
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_CHECK_VERSION_UPDATE);
            sendBroadcast(intent);
        }
    }

}

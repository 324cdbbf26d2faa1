/*
 * Shows three on/off switches for background music: an overall one, one for personal info and one
 * for plaza magic. onCreate binds the views, loads the three flags (the overall one from
 * App.sysSettings, the other two from BgmUtils) and draws them. Each click flips the matching
 * flag, writes it back to the same store, and redraws all three images. The activity registers
 * itself with App in onCreate and unregisters on both finish paths.
 */
package com.elvavan.cnmeach.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.BgmUtils;

public class BgmSettingActivity extends TitleBarActivity {

    /**
     * Used as the key when this activity registers with App in onCreate.
     */
    private final String TAG = BgmSettingActivity.class.getSimpleName();
    /**
     * These flags mirror the stored settings. initLastIntentData loads them, the toggle methods
     * flip them, and refreshSwitchImages reads them.
     */
    private boolean bgmOn;
    private boolean plazaMagicBgmOn;
    private boolean personalInfoBgmOn;
    /**
     * These image views stay null until setupView looks them up, so nothing may draw before
     * setupView runs.
     */
    private ImageView bgmSwitch;
    private ImageView plazaMagicBgmSwitch;
    private ImageView personalInfoBgmSwitch;

    public BgmSettingActivity() {
    }

    @Override
    public void finish() {
        super.finish();
        // Unregisters after the normal finish, undoing the registration made in onCreate.
        App.unregisterActivity(this);
    }

    @Override
    protected void initLastIntentData() {
        super.initLastIntentData();
        bgmOn = App.sysSettings.isBgmOn();
        personalInfoBgmOn = BgmUtils.isPersonalInfoBgmOn();
        plazaMagicBgmOn = BgmUtils.isPlazaMagicBgmOn();
    }

    @Override
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();
        // The no-transition exit also unregisters, so both ways of closing remove the
        // registration.
        App.unregisterActivity(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A click from any other view matches no case but still falls through to the redraw below.
        switch (v.getId()) {
            case R.id.img_switch_personal_info_bgm:
                togglePersonalInfoBgm();
                break;
            case R.id.img_switch_plaza_magic_bgm:
                togglePlazaMagicBgm();
                break;
            case R.id.img_switch_bgm:
                toggleBgm();
                break;
        }
        // All three images are redrawn whichever one changed, so each image always matches its
        // flag.
        refreshSwitchImages();
    }

    private void toggleBgm() {
        // The local flag is flipped first and then stored. refreshSwitchImages reads the local
        // copy, not the store.
        bgmOn = !bgmOn;
        App.sysSettings.setBgmState(bgmOn);
    }

    private void togglePersonalInfoBgm(){
        personalInfoBgmOn = !personalInfoBgmOn;
        BgmUtils.setPersonalInfoBgmState(personalInfoBgmOn);
    }

    private void togglePlazaMagicBgm(){
        plazaMagicBgmOn = !plazaMagicBgmOn;
        BgmUtils.setPlazaMagicBgmState(plazaMagicBgmOn);
    }

    /**
     * Each switch maps true to the open drawable and false to the closed one; for example, bgmOn
     * == false shows login_pretection_close.
     */
    private void refreshSwitchImages() {
        if (plazaMagicBgmOn) {
            plazaMagicBgmSwitch.setImageResource(R.drawable.login_pretection_open);
        } else {
            plazaMagicBgmSwitch.setImageResource(R.drawable.login_pretection_close);
        }

        if (personalInfoBgmOn){
            personalInfoBgmSwitch.setImageResource(R.drawable.login_pretection_open);
        }else{
            personalInfoBgmSwitch.setImageResource(R.drawable.login_pretection_close);
        }

        if (bgmOn) {
            bgmSwitch.setImageResource(R.drawable.login_pretection_open);
        } else {
            bgmSwitch.setImageResource(R.drawable.login_pretection_close);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, TAG);
        // setupView must run first because it assigns the image fields that refreshSwitchImages
        // uses. initLastIntentData must run before the redraw so the images show the stored values
        // rather than the default false.
        setupView(null);
        initLastIntentData();
        refreshSwitchImages();
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        setTitleBarActivityContentView(R.layout.bigmenu_set);
        leftUseImageButton(false);
        hideRightButton(true);
        // Clicks arrive from the img_switch_* views, while the images are drawn into the
        // separately looked-up img_bgm_* views.
        setViewOnclickListener(R.id.img_switch_bgm, this);
        setViewOnclickListener(R.id.img_switch_personal_info_bgm, this);
        setViewOnclickListener(R.id.img_switch_plaza_magic_bgm, this);
        bgmSwitch = (ImageView) findViewById(R.id.img_bgm_switch);
        personalInfoBgmSwitch = (ImageView)findViewById(R.id.img_bgm_personal_info);
        plazaMagicBgmSwitch = (ImageView)findViewById(R.id.img_bgm_plaza_magic);
        setSligConfig(SligConfig.NON);
        setCenterTextViewMessage(R.string.txt_bgm_setting);
        setFinishActivityRequest(true);
    }
}

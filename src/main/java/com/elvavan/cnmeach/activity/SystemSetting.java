/*
 * Shows and edits the user's sound, vibrate, location, stranger-photo, visit and voice switches,
 * and clears cached files. onCreate registers a sync receiver and wires the views through
 * initViews. It then builds the three clean-dialog items and starts a background size thread. Each
 * tap in onClick flips a flag and writes it to App.myProfile, or to App.dbManager for voice. Every
 * tap then broadcasts SETTING_CHANGED, redraws all switches through refreshSwitches and saves the
 * profile. Cache cleaning moves through cleanHandler messages, startCleanCheck, the list dialog
 * and the renameForClean, cleanDir and ensureDir steps.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.BgmSettingActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.newpack.view.dialog.DialogListener;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import net.dalrira.BroadcastActions;
import net.dalrira.ProfileHelper;
import net.dalrira.SettingItem;
import net.calnovan.TalreraService;

public class SystemSetting extends TitleBarActivity {
    /**
     * Working copies of profile values; sound and vibrate are read only in initViews and then kept
     * in step by onClick, while location, stranger and visit are re-read from the profile on every
     * refreshSwitches call.
     */
    private boolean soundOn;
    private boolean vibrateOn;
    private boolean locationOn;
    private boolean hideOnlineFlag;
    private boolean visitVisible;
    /**
     * Mode code from the profile: "0", "1" and "2" pick the everyone, friends or only-me label;
     * null or empty falls back to the everyone label, and any other value leaves the label text as
     * it was.
     */
    private String settingMode;
    private ImageView soundSwitch;
    private ImageView vibrateSwitch;
    private ImageView locationSwitch;
    private ImageView ignoredImage;
    private ImageView dndIcon;
    private TextView silentTimeText;
    private TextView dndText;
    Button cleanButton;
    ScrollView scrollView;

    private RelativeLayout strangerRow;
    private ImageView strangerSwitch;
    private boolean showStranger;

    private RelativeLayout voiceRow;
    private ImageView voiceSwitch;
    private boolean voiceEnabled;

    private RelativeLayout voiceBroadcastRow;

    private RelativeLayout visitRow;
    private ImageView visitSwitch;
    DialogListener dialogListener;
    private final String logTag = "SystemSetting";

    /**
     * The three directories whose combined size startCleanCheck uses to decide whether there is
     * anything to clean.
     */
    String[] cachePaths = new String[] { App.picPath, App.cachePath, App.dataPath };
    private String[] emptyArray = new String[] {};
    String statusText = "";
    /**
     * Static, so it is shared by every instance; reloadView and finish both set it to true.
     */
    public static boolean active = true;
    public boolean needsRefresh = false;
    /**
     * Registered in onCreate and unregistered from reloadView, finish and onDestroy, so a second
     * unregister can throw and each of those calls is wrapped in a catch.
     */
    private BroadcastReceiver syncReceiver = new SyncReceiver(this);

    private void registerSyncReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.SETTING_SYNC);
        registerReceiver(syncReceiver, intentFilter);
    }

    /**
     * Filled by setupDialogItems and handed to the list dialog in showCleanDialog, so
     * setupDialogItems must have run first.
     */
    ArrayList dialogItems = new ArrayList();
    /**
     * Messages sent here carry their kind in arg1; this class sends 1 after a clean pass or an
     * empty check and 3 from the clean button.
     */
    Handler cleanHandler = new CacheHandler(this);
    private Runnable cleanRunnable = new CleanRunnable(this);
    private SettingItem itemImages = new SettingItem();
    private SettingItem itemCache = new SettingItem();
    private SettingItem itemData = new SettingItem();
    CacheCleanCallback cacheCallback = new SceneListener(this);
    private ArrayList pendingItems = new ArrayList();

    /**
     * Sets the status label first, then starts the size thread with this activity so the thread
     * can report back through its fields and handler.
     */
    private void startSizeCalc(final CacheCleanCallback cb) {
        statusText = getString(R.string.button_clean_cache);
        CacheSizeThread cst = new CacheSizeThread(this);
        cst.start();
    }

    /**
     * Appends three items, all pre-checked, in the order images, cache, data; calling it a second
     * time would add duplicates, because the list is never cleared.
     */
    private void setupDialogItems() {
        itemImages.setName(getString(R.string.erase_data));
        itemImages.setChecked(true);
        dialogItems.add(itemImages);
        itemCache.setName(getString(R.string.erase_cache));
        itemCache.setChecked(true);
        dialogItems.add(itemCache);
        itemData.setName(getString(R.string.erase_pic));
        itemData.setChecked(true);
        dialogItems.add(itemData);
    }

    /**
     * Must run after the layout is inflated, because every findViewById here would otherwise
     * return null.
     */
    private void initViews() {
        setTitleRes(R.string.notice_show_info);
        setLeftImageMode(false);
        setLeftClickListener(new PageFinishListener(this));
        initTitleBar(findViewById(R.id.head_bar));
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        findViewById(R.id.ll_personal_information).setOnClickListener(this);
        findViewById(R.id.head_bar).setOnClickListener(this);

        findViewById(R.id.ll_sound).setOnClickListener(this);
        soundSwitch = (ImageView) findViewById(R.id.iv_sound);
        // Sound, vibrate, hide-online and mode values are read once here, before refreshSwitches
        // draws them.
        soundOn = App.myProfile.isSoundEnabled();

        findViewById(R.id.ll_vibrate).setOnClickListener(this);
        vibrateSwitch = (ImageView) findViewById(R.id.iv_vibrate);
        vibrateOn = App.myProfile.isVibrateEnabled();

        findViewById(R.id.ll_location).setOnClickListener(this);
        locationSwitch = (ImageView) findViewById(R.id.iv_location);
        findViewById(R.id.rl_bgm_setting).setOnClickListener(this);
        ignoredImage = (ImageView) findViewById(R.id.iv_ignored_personal);
        hideOnlineFlag = App.myProfile.isHideOnline();
        silentTimeText = (TextView) findViewById(R.id.silent_time_text);
        dndText = (TextView) findViewById(R.id.setting_my_dnd);
        findViewById(R.id.rl_setting_my_dnd).setOnClickListener(this);
        dndIcon = (ImageView) findViewById(R.id.setting_my_dnd_iv_icon);
        settingMode = App.myProfile.getDndMode();
        cleanButton = (Button) findViewById(R.id.button_clean_cache);
        cleanButton.setOnClickListener(this);

        strangerRow = (RelativeLayout) findViewById(R.id.ll_stranger);
        strangerSwitch = (ImageView) findViewById(R.id.iv_stranger);
        strangerRow.setOnClickListener(this);

        findViewById(R.id.btn_save).setOnClickListener(this);

        voiceRow = (RelativeLayout) findViewById(R.id.ll_voice);
        voiceSwitch = (ImageView) findViewById(R.id.iv_voice);
        voiceRow.setOnClickListener(this);

        visitRow = (RelativeLayout) findViewById(R.id.ll_visit);
        visitSwitch = (ImageView) findViewById(R.id.iv_visit);
        visitRow.setOnClickListener(this);
        // Needs every switch ImageView found above; moving this call earlier would draw into null
        // views.
        refreshSwitches();

        // A "clean" extra of true starts the clean flow 200 ms later, after the screen has been
        // set up.
        if (getIntent().getBooleanExtra("clean", false)) {
            Handler handler = new Handler();
            handler.postDelayed(new DelayedCleanRunnable(this), 200);
        }

        // Title-bar settings are applied again after the views are wired, so they end in this
        // state whatever initTitleBar set.
        setLeftImageMode(false);
        setAttachment(TitleBarMode.NON);
        setLeftHidden(true);

        voiceBroadcastRow = (RelativeLayout) findViewById(R.id.voice_broadcast);
        voiceBroadcastRow.setOnClickListener(this);

    }

    /**
     * Builds the silent-period line; with a start of "23:00" and an end of "07:00" the text reads
     * "23:00-07:00" in black. When the period is disabled it shows the not-set text in gray
     * instead.
     */
    private void refreshSummary() {
        String startTime = App.myProfile.getSilentStart();
        String endTime = App.myProfile.getSilentEnd();
        String dateInfo = startTime + "-" + endTime;

        if (App.myProfile.isSilentPeriodEnabled()) {
            silentTimeText.setText(dateInfo);
            silentTimeText.setTextColor(Color.BLACK);
        } else {
            silentTimeText.setText(R.string.not_set);
            silentTimeText.setTextColor(Color.GRAY);
        }
        // Re-reads the mode so a change made on the mode screen shows up when this screen starts
        // again.
        settingMode = App.myProfile.getDndMode();
        if (!StringUtils.isEmpty(settingMode)) {
            if (settingMode.equals("0")) {
                dndText.setText(getString(R.string.everyone_able_see));
            } else if (settingMode.equals("1")) {
                dndText.setText(getString(R.string.friend_able_see));
            } else if (settingMode.equals("2")) {
                dndText.setText(getString(R.string.onlyme_able_see));
            }
        } else {
            dndText.setText(getString(R.string.everyone_able_see));
        }
    }

    /**
     * Reloads three profile flags and the voice flag, then sets each switch image from its flag;
     * it runs after every tap so the images always match the stored values.
     */
    final void refreshSwitches() {
        locationOn = App.myProfile.isShowDistance();
        showStranger = App.myProfile.isShowStrangerPic();
        visitVisible = App.myProfile.isVisitVisible();

        // The voice flag is stored per user id. With no stored value it defaults to true and
        // writes that back, so later calls find a stored value.
        if (App.dbManager.hasVoiceSetting(App.myUser.getId())) {
            voiceEnabled = App.dbManager.getVoiceSetting(App.myUser.getId());
        } else {
            voiceEnabled = true;
            App.dbManager.setVoiceSetting(App.myUser.getId(), voiceEnabled);
        }

        if (soundOn) {
            soundSwitch.setImageResource(R.drawable.extra_big_switch_on);
        } else {
            soundSwitch.setImageResource(R.drawable.extra_big_switch_off);
        }
        if (vibrateOn) {
            vibrateSwitch.setImageResource(R.drawable.extra_big_switch_on);
        } else {
            vibrateSwitch.setImageResource(R.drawable.extra_big_switch_off);
        }
        if (locationOn) {
            locationSwitch.setImageResource(R.drawable.extra_big_switch_on);
        } else {
            locationSwitch.setImageResource(R.drawable.extra_big_switch_off);
        }
        if (!StringUtils.isEmpty(settingMode)) {
            if (settingMode.equals("0")) {
                dndText.setText(getString(R.string.everyone_able_see));
            } else if (settingMode.equals("1")) {
                dndText.setText(getString(R.string.friend_able_see));
            } else if (settingMode.equals("2")) {
                dndText.setText(getString(R.string.onlyme_able_see));
            }
        } else {
            dndText.setText(getString(R.string.everyone_able_see));
        }
        if (showStranger) {
            strangerSwitch.setImageResource(R.drawable.extra_big_switch_on);
        } else {
            strangerSwitch.setImageResource(R.drawable.extra_big_switch_off);
        }
        if (visitVisible) {
            visitSwitch.setImageResource(R.drawable.extra_big_switch_on);
        } else {
            visitSwitch.setImageResource(R.drawable.extra_big_switch_off);
        }

        if (voiceEnabled) {
            voiceSwitch.setImageResource(R.drawable.extra_big_switch_on);
        } else {
            voiceSwitch.setImageResource(R.drawable.extra_big_switch_off);
        }
    }

    /**
     * Saves only a non-empty list, but sends ITEMS_SAVED in every case, so listeners are notified
     * even when nothing was written.
     */
    private void flushAndBroadcast() {
        if (TalreraService.cachedItems != null && TalreraService.cachedItems.size() > 0) {
            // The save works on a copy, so later changes to TalreraService.cachedItems do not alter
            // the list being saved.
            ArrayList list = new ArrayList(TalreraService.cachedItems);
            App.dbManager.saveCachedItems(list);
        }
        sendBroadcast(new Intent(BroadcastActions.ITEMS_SAVED));
    }

    private void openBgmSettings() {
        Intent intent = new Intent(this, BgmSettingActivity.class);
        openActivity(intent);
    }

    private void openVoiceBroadcastSettings() {
        Intent intent = new Intent(this, VoiceBroadCastSettingActivity.class);
        openActivity(intent);
    }

    /**
     * Sums the sizes of the cache directories. When the total is above zero, cleanRunnable is
     * posted 1 s later. Otherwise any pending runnable is removed and an arg1=1 message is sent at
     * once. An exception is printed and leaves nothing posted.
     */
    final void startCleanCheck() {
        try {
            long cacheSize = (FileUtil.getTotalSize(cachePaths));
            if (cacheSize > 0) {
                cleanHandler.postDelayed(cleanRunnable, 1000);
            } else {
                cleanHandler.removeCallbacks(cleanRunnable);
                Message msg = cleanHandler.obtainMessage();
                msg.arg1 = 1;
                cleanHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The confirm and cancel listeners get this activity so they can start the clean or close the
     * dialog.
     */
    final void showCleanDialog() {
        String title = getString(R.string.button_clean_cache);
        ConfirmDialog.createList(this, false, dialogItems, title,
                new DialogConfirmListener(this), new DialogCancelListener(this))
                .show();
    }

    /**
     * Runs the clean in a separate thread with the given callback, off the UI thread.
     */
    private void startCleanTask(CacheCleanCallback cb) {
        CleanTaskThread cleanTaskThread = new CleanTaskThread(this, cb);
        cleanTaskThread.start();
    }

    /**
     * Matches a dialog item name against the localized strings; an erase_cache name, for example,
     * moves the cache folder aside, deletes it and recreates an empty one. A name that matches
     * nothing deletes nothing, but the arg1=1 message is still sent 20 ms later.
     */
    private void cleanByName(String name) {
        if (getString(R.string.erase_cache).equals(name)) {
            // The folder is renamed before deleting, so ensureDir can recreate the original path
            // right away while the old contents are removed under the new name.
            cleanDir(renameForClean(App.cachePath));
            ensureDir(App.cachePath);
        } else if (getString(R.string.erase_data).equals(name)) {
            cleanDir(renameForClean(App.dataPath));
            ensureDir(App.dataPath);
        } else if (getString(R.string.erase_pic).equals(name)) {
            cleanDir(renameForClean(App.picPath));
            ensureDir(App.picPath);
        }
        Message msg = cleanHandler.obtainMessage();
        msg.arg1 = 1;
        cleanHandler.sendMessageDelayed(msg, 20);
    }

    /**
     * Deletes only when the SD card is available; otherwise a long toast is shown and the files
     * stay.
     */
    private void cleanDir(final String pathName) {
        if (FileUtil.isSdCardAvailable()) {
            FileUtil.deleteDir(pathName, new DirCleanCallback(this));
        } else {
            Toast.makeText(this, getString(R.string.common_tip_no_sdcard_have),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With a card present, a random suffix from 0 to 299 is appended and the folder is renamed, so
     * "cache" might become "cache42". Without a card the path is returned unchanged.
     */
    private String renameForClean(String path) {
        String cleanName = path;
        if (FileUtil.isSdCardAvailable()) {
            // move the folder aside under a random suffix before deleting it
            int id = new Random().nextInt(300);
            cleanName += id;
            new File(path).renameTo(new File(cleanName));
        }
        return cleanName;
    }

    /**
     * mkdir creates only the last path element, so the parent must already exist; the data
     * directory also gets an images subfolder.
     */
    private void ensureDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        if (App.dataPath.equals(path)) {
            file = new File(App.dataPath + "/images");
            if (!file.exists()) {
                file.mkdir();
            }
        }

    }

    /**
     * The catch absorbs the exception thrown when the receiver is already unregistered.
     */
    @Override
    public void reloadView() {
        super.reloadView();
        SystemSetting.active = true;
        try {
            unregisterReceiver(syncReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        SystemSetting.active = true;
        try {
            unregisterReceiver(syncReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the profile before leaving, since back skips the save that ends onClick.
     */
    @Override
    public void onBackPressed() {
        ProfileHelper.saveProfile(App.myProfile);
        super.onBackPressed();
    }

    /**
     * Each case only flips and stores its value. The broadcast, redraw and profile save after the
     * switch run for every click, including ids no case matches.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ll_personal_information:
            Analytics.logEvent(this, "SET_SILENT_TIME", new String[] { "动作" },
                    new String[] { "编辑" });
            Intent intent = new Intent(this, SettingSilentPeriod.class);
            openActivity(intent);
            break;
        case R.id.voice_broadcast:
            openVoiceBroadcastSettings();
            break;
        case R.id.rl_setting_my_dnd:
            Intent dndIntent = new Intent(this, SettingMyDnd.class);
            openActivity(dndIntent);
            break;
        case R.id.rl_bgm_setting:
            openBgmSettings();
            break;
        case R.id.ll_sound:
            // The profile field is set here, and the profile is written to storage at the end of
            // onClick.
            soundOn = !soundOn;
            App.myProfile.setSoundEnabled(soundOn);

            if (soundOn) {
                Analytics.logEvent(this, "SET_SOUND", new String[] { "状态" },
                        new String[] { "开" });
            } else {
                Analytics.logEvent(this, "SET_SOUND", new String[] { "状态" },
                        new String[] { "关" });
            }
            break;
        case R.id.ll_vibrate:
            vibrateOn = !vibrateOn;
            App.myProfile.setVibrateEnabled(vibrateOn);
            if (vibrateOn) {
                Analytics.logEvent(this, "SET_VIBRATE", new String[] { "状态" },
                        new String[] { "开" });
            } else {
                Analytics.logEvent(this, "SET_VIBRATE", new String[] { "状态" },
                        new String[] { "关" });
            }
            break;
        // PRIVACY_CHANGED always carries all five privacy values, so receivers get a full snapshot
        // and not just the one that changed.
        case R.id.ll_location:
            locationOn = !locationOn;
            App.myProfile.setShowDistance(locationOn);
            Intent cintent = new Intent(BroadcastActions.PRIVACY_CHANGED);
            cintent.putExtra("showDis", locationOn);
            cintent.putExtra("showPic",
                    App.myProfile.isShowPic());
            cintent.putExtra("showStrangerpic",
                    showStranger);
            cintent.putExtra("isVisit",
                    visitVisible);
            
            cintent.putExtra("showNewVoice",
                    App.myProfile.isShowNewVoice());
            
            sendBroadcast(cintent);
            if (locationOn) {
                Analytics.logEvent(this, "SET_LOCATION_ENABLED",
                        new String[] { "状态" }, new String[] { "开" });
            } else {
                Analytics.logEvent(this, "SET_LOCATION_ENABLED",
                        new String[] { "状态" }, new String[] { "关" });
            }
            break;
        case R.id.head_bar:
            finish();
            break;
        case R.id.ll_stranger:
            showStranger = !showStranger;
            App.myProfile.setShowStrangerPic(showStranger);
            Intent sIntent = new Intent(BroadcastActions.PRIVACY_CHANGED);
            sIntent.putExtra("showDis", locationOn);
            sIntent.putExtra("showPic",
                    App.myProfile.isShowPic());
            sIntent.putExtra("showStrangerpic",
                    showStranger);
            sIntent.putExtra("isVisit",
                    visitVisible);
            sIntent.putExtra("showNewVoice",
                    App.myProfile.isShowNewVoice());
            sendBroadcast(sIntent);
            break;
        // Voice is stored in the database per user id rather than in the profile, so no privacy
        // broadcast is sent for it.
        case R.id.ll_voice:
            voiceEnabled = !voiceEnabled;
            App.dbManager.setVoiceSetting(App.myUser.getId(), voiceEnabled);
            break;
        case R.id.ll_visit:
            visitVisible = !visitVisible;
            App.myProfile.setVisitVisible(visitVisible);
            
            Intent vIntent = new Intent(BroadcastActions.PRIVACY_CHANGED);
            vIntent.putExtra("showDis", locationOn);
            vIntent.putExtra("showPic",
                    App.myProfile.isShowPic());
            vIntent.putExtra("showStrangerpic",
                    showStranger);
            vIntent.putExtra("isVisit",
                    visitVisible);
            
            vIntent.putExtra("showNewVoice",
                    App.myProfile.isShowNewVoice());
            sendBroadcast(vIntent);
            break;
        case R.id.btn_save:
            flushAndBroadcast();
            break;
        // Only queues an arg1=3 message; the actual handling is left to cleanHandler.
        case R.id.button_clean_cache:
            Analytics.logEvent(this, "CLEAN_CACHE", null, null);
            Message msg = cleanHandler.obtainMessage();
            msg.arg1 = 3;
            cleanHandler.sendMessage(msg);
            break;
        }
        sendBroadcast(new Intent(BroadcastActions.SETTING_CHANGED));
        refreshSwitches();
        ProfileHelper.saveProfile(App.myProfile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "SystemSetting");
        // The layout is inflated before initViews so its view lookups succeed, and the receiver is
        // registered before any sync broadcast can arrive.
        inflateCustomView(R.layout.activity_system_settings);
        registerSyncReceiver();
        initViews();
        setupDialogItems();
        startSizeCalc(cacheCallback);
        sendBroadcast(new Intent(BroadcastActions.SETTING_CHANGED));
        // The save button stays visible only when the app enables it.
        if (!App.isSaveButtonEnabled()) {
            hideView(R.id.btn_save);
        }
    }

    @Override
    protected void onResume() {
        // Re-applies the title bar before the superclass resume each time the screen comes back.
        initTitleBar(findViewById(R.id.head_bar));
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so values changed on the silent-period or mode screens appear on
        // return.
        refreshSummary();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(syncReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}

/*
 * Runs the system settings screen. Its rows toggle ring, vibrate, two background-music switches,
 * an interaction switch and a voice broadcast switch, open the silent period and do-not-disturb
 * screens, clear cached files, or stop the app. Each click updates App.sysSettings or the
 * database, redraws the icons and saves the settings; two seconds later it requests the privacy
 * status again by broadcast, and privacyReceiver redraws when that status arrives. Cache sizes are
 * measured on worker threads that hand their results to uiHandler. There, arg1 selects the action:
 * 1 cache cleaned, 2 update the clear button, 3 open the delete dialog, 4 refresh the dialog list.
 */
package com.elvavan.cnmeach.module.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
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
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.BgmUtils;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.Mylog;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

import net.dalrira.CacheItem;
import net.calnovan.TalreraService;

public class SystemSetting extends TitleBarActivity
{
    /**
     * Assigned only by the delete dialog's update listener, and used by the arg1 = 4 branch of
     * uiHandler.
     */
    private AlertDialogCreator.DeleteCacheAdapter cacheAdapter;
    private boolean ringOn;
    private boolean vibrateOn;
    private boolean personalInfoBgmOn;
    private boolean plazaMagicBgmOn;
    private String dndState;
    private ImageView ringImage;
    private ImageView vibrateImage;
    private ImageView headerImage;
    private ImageView tipImage;
    private ImageView personalInfoImage;
    private ImageView plazaMagicImage;
    private TextView silentPeriodText;
    private TextView dndText;
    private Button cleanCacheButton;
    /**
     * Static, so it is shared across instances; set back to true whenever this screen finishes.
     */
    public static boolean isFirstDeleteCache = true;
    private ScrollView scrollView;
    private RelativeLayout interactionLayout;
    private ImageView interactionImage;
    private boolean isInteractionOn;
    private RelativeLayout newVoiceLayout;
    private ImageView newVoiceImage;
    private final String tag = "SystemSetting";
    /**
     * Directories totalled for the clear-button label and by checkCacheSize, and deleted by
     * cleanFileCache; their order is not tied to cacheItems.
     */
    private String[] cachePaths = new String[] { App.AUDIO_PATH, App.IMAGE_PATH, App.ICON_PATH };
    String[] cacheFiles = new String[0];
    /**
     * refreshCacheLabel resets this to the plain label, while CacheSizeThread appends a size
     * suffix to it in place.
     */
    String cacheLabel = "";
    public boolean locationInit;
    public boolean locationSetIsChange = false;
    /**
     * Dismisses the loading progress for both registered actions before acting on either one.
     */
    private BroadcastReceiver privacyReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            dismissLoadingProgress();
            String action = intent.getAction();
            if (Events.NOTIFY_UI_GET_PRIVACY_STATUS_SUCCESS.equals(action))
            {
                // The status has been fetched, so the icons and texts are redrawn from current
                // state.
                refreshSettingViews();
            }
            else if (action
                    .equals(Events.NOTIFY_UI_SET_PRIVACY_STATUS_SUCCESS))
            {
                // The stored voice flag is inverted rather than read from the reply. This reaches
                // the requested value because sendNewVoiceRequest always asks for the opposite of
                // the current flag.
                if (App.sysSettings.isNewvoice())
                {
                    App.sysSettings.setNewvoice(false);
                }
                else
                {
                    App.sysSettings.setNewvoice(true);
                }
                updateNewVoiceIcon();
            }

        }
    };
    /**
     * Holds the icon, image and audio entries at indexes 0, 1 and 2, which loadCallback relies on.
     * The same list is handed to the delete dialog, so changes to it show there after an arg1 = 4
     * message.
     */
    private ArrayList<CacheItem> cacheItems = new ArrayList<CacheItem>();

    /**
     * Created in a field initializer on the activity's thread, so it runs there. Worker threads
     * therefore route every view change through it. Any exception inside a branch is printed and
     * the message is dropped.
     */
    Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                if (msg.arg1 == 1)
                {
                    // Sent after a clear: the toast confirms it, then the size is measured again
                    // so the button label shows what remains.
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.desc_local_cache_has_been_cleaned));
                    refreshCacheLabel(loadCallback);
                }
                else if (msg.arg1 == 2)
                {
                    // arg2 is the load flag from a size measurement. 0 means there is nothing to
                    // clear, so the button is greyed and made unclickable; any other value turns
                    // it yellow and sends its clicks back to onClick.
                    int id = msg.arg2;
                    String string = (String) msg.obj;
                    ((Button) findViewById(R.id.btn_clear)).setText(string);
                    if (id == 0)
                    {
                        ColorStateList csl = getResources().getColorStateList(R.color.gray_text_color);
                        cleanCacheButton.setTextColor(csl);
                        cleanCacheButton.setOnClickListener(null);
                        cleanCacheButton.setClickable(false);
                    }
                    else
                    {
                        cleanCacheButton.setTextColor(getResources().getColor(R.color.yellow_noti));
                        cleanCacheButton.setOnClickListener(SystemSetting.this);
                        cleanCacheButton.setClickable(true);
                    }
                }
                else if (msg.arg1 == 3)
                {
                    // Posted by the clear-button click; the dialog is built here on the handler's
                    // thread.
                    showCacheDeleteDialog();
                }
                else if (msg.arg1 == 4)
                {
                    // cacheItems was updated by loadCallback on a worker thread, so the adapter is
                    // notified here instead. This requires the dialog to have supplied
                    // cacheAdapter first.
                    cacheAdapter.notifyDataSetChanged();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    };

    /**
     * Runs checkCacheSize, which posts this runnable again while bytes remain, giving a one-second
     * polling loop.
     */
    private Runnable checkCacheRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            checkCacheSize();
        }
    };

    /**
     * Runs from onStart, so values changed on the silent period and do-not-disturb screens show on
     * return. When enabled, the silent period is shown as the start and end times joined by "-".
     * Do-not-disturb states "0", "1" and "2" map to normal, busy and do-not-disturb; when
     * StringUtil.isNull is true the text falls back to normal, and any other value leaves the text
     * as it was.
     */
    private void initData()
    {
        String silentPeriodTxt = App.sysSettings.getStartTime() + "-" + App.sysSettings.getEndTime();
        if (App.sysSettings.isSilentPeriodOn())
        {
            silentPeriodText.setText(silentPeriodTxt);
            silentPeriodText.setTextColor(getResources().getColor(
                    R.color.text_color_gray));
        }
        else
        {
            silentPeriodText.setText(R.string.title_not_set);
            silentPeriodText.setTextColor(getResources().getColor(
                    R.color.text_color_gray));
        }
        // Also refreshes the field that refreshSettingViews draws from.
        dndState = App.sysSettings.getIsInDndState();
        if (!StringUtil.isNull(dndState))
        {
            if (dndState.equals("0"))
            {
                dndText.setText(getString(R.string.request_type_normal));
            }
            else if (dndState.equals("1"))
            {
                dndText.setText(getString(R.string.request_type_busy));
            }
            else if (dndState.equals("2"))
            {
                dndText.setText(getString(R.string.request_type_dnd));
            }
        }
        else
        {
            dndText.setText(getString(R.string.request_type_normal));
        }
    }

    /**
     * Clears Universal Image Loader's memory and disk caches, then asks FileUtil to delete every
     * directory in cachePaths. Its completion callback posts arg1 = 1 after 20 ms, so the toast
     * and label refresh run on uiHandler. Without an SD card only a toast is shown and the
     * progress is dismissed.
     */
    public void cleanFileCache()
    {
        showLoadingProgress();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        if (FileUtil.Sdcard_Exsit())
        {
            FileUtil.isDeleteFileCache(cachePaths,
                    new FileUtil.OnFileRefreshListener()
                    {

                        @Override
                        public void FileRefresh()
                        {
                            Message message = uiHandler.obtainMessage();
                            message.arg1 = 1;
                            uiHandler.sendMessageDelayed(message, 20);
                        }
                    });
        }
        else
        {
            Toast.makeText(
                    SystemSetting.this,
                    getString(R.string.prompt_sd_card_unavailable),
                    Toast.LENGTH_LONG).show();
            dismissLoadingProgress();
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // The unregister is wrapped because onDestroy unregisters as well, and Android throws
        // IllegalArgumentException for a receiver that is no longer registered.
        isFirstDeleteCache = true;
        try
        {
            unregisterReceiver(privacyReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void myNoTranstionFinish()
    {
        super.myNoTranstionFinish();
        // Same cleanup as finish, for the exit path without a transition.
        isFirstDeleteCache = true;
        try
        {
            unregisterReceiver(privacyReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Saves the settings before leaving, since the back key does not pass through onClick's
        // save.
        AccountManager.saveSystemSettings(App.sysSettings);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        // After the switch, every click, including one that matches no case, reaches the shared
        // status request, redraw and save below.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.rl_music:
                startBgmSetting();
                break;

            case R.id.linear_ring_setting:
                // The field and App.sysSettings change together, and the analytics event records
                // the new state.
                ringOn = !ringOn;
                App.sysSettings.setRingState(ringOn);
                if (ringOn)
                {
                    UmengUtils.markEvent(this, "SET_SOUND", new String[] { "状态" }, new String[] { "开" });
                }
                else
                {
                    UmengUtils.markEvent(this, "SET_SOUND", new String[] { "状态" }, new String[] { "关" });
                }
                break;

            case R.id.linear_vibrate_setting:
                vibrateOn = !vibrateOn;
                App.sysSettings.setVibrateState(vibrateOn);
                if (vibrateOn)
                {
                    UmengUtils.markEvent(this, "SET_VIBRATE", new String[] { "状态" }, new String[] { "开" });
                }
                else
                {
                    UmengUtils.markEvent(this, "SET_VIBRATE", new String[] { "状态" }, new String[] { "关" });
                }
                break;

            case R.id.rl_personal_info_bgm:
                togglePersonalInfoBgm();
                break;

            case R.id.rl_plaza_magic_change_avatar_bgm:
                togglePlazaMagicBgm();
                break;

            case R.id.rl_quiet_mode:
                UmengUtils.markEvent(this, "SET_SILENT_TIME", new String[] { "动作" }, new String[] { "编辑" });
                Intent periodIntent = new Intent(this,
                        SettingSilentPeriod.class);
                startMyActivity(periodIntent);
                break;

            case R.id.rl_dnd:
                Intent dndIntent = new Intent(this, SettingMyDnd.class);
                startMyActivity(dndIntent);
                break;

            case R.id.back_left_btn:
                finish();
                break;

            case R.id.btn_clear:
                UmengUtils.markEvent(this, "CLEAN_CACHE", null, null);
                // Routed through uiHandler as arg1 = 3, which calls showCacheDeleteDialog.
                Message msg = uiHandler.obtainMessage();
                msg.arg1 = 3;
                uiHandler.sendMessage(msg);
                break;

            case R.id.rl_exit:
                stopApplication();
                break;

            case R.id.rl_new_voice:
                // Requests the opposite of the current state but does not change it here;
                // privacyReceiver flips the flag when the set succeeds. Example: the switch is on,
                // false is broadcast, and on success the flag turns off and updateNewVoiceIcon
                // shows the off image.
                if (App.sysSettings.isNewvoice())
                {
                    sendNewVoiceRequest(false);
                }
                else
                {
                    sendNewVoiceRequest(true);
                }
                break;

            case R.id.interaction_layout:
                isInteractionOn = !isInteractionOn;
                // Stored in the database under the user's jid, where refreshSettingViews reads it
                // back.
                App.dbUtil.saveInteraationSwitch(App.myVcard.getJid(), isInteractionOn);
                break;

            default:
                break;
        }

        // Two seconds after any click the privacy status is requested again; its success broadcast
        // reaches privacyReceiver, which calls refreshSettingViews.
        mHandler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                sendBroadcast(new Intent(
                        Events.ACTION_REQUEST_GET_PRIVACY_STATUS));
            }
        }, 2000);
        // Redraws from the fields changed above, then saves App.sysSettings at once.
        refreshSettingViews();
        AccountManager.saveSystemSettings(App.sysSettings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        App.registerActivity(SystemSetting.this, tag);
        setTitleBarActivityContentView(R.layout.setting_system_panel);
        // The receiver is registered before the status request below, so the reply cannot arrive
        // unheard.
        registerPrivacyReceiver();
        // initViews must run before refreshCacheLabel, whose arg1 = 2 message writes to
        // cleanCacheButton. initCacheItems must run before loadCallback reads cacheItems by index.
        initViews();
        initCacheItems();
        refreshCacheLabel(loadCallback);
        sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_PRIVACY_STATUS));
        // The exit row is shown only when App logging is enabled.
        if (!App.isLogEnable())
        {
            goneView(R.id.rl_exit);
        }
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            // Wrapped because finish or myNoTranstionFinish may already have unregistered the
            // receiver.
            unregisterReceiver(privacyReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        // Redrawn on each resume from App.sysSettings.
        updateNewVoiceIcon();
        setupView(findViewById(R.id.back_left_btn));
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        initData();
    }

    private void togglePlazaMagicBgm()
    {
        // Flips the field and stores it through BgmUtils; the icon is redrawn by onClick's
        // refreshSettingViews call.
        plazaMagicBgmOn = !plazaMagicBgmOn;
        BgmUtils.setPlazaMagicBgmState(plazaMagicBgmOn);
    }

    private void stopApplication()
    {
        // Pending tweets are copied into a list and saved in one batch before the stop broadcast.
        // Nothing is saved when the vector is null or empty.
        Vector<Tweet> tweets = TalreraService.tweets;
        if (tweets != null && tweets.size() > 0)
        {
            ArrayList<Tweet> beSavedTweets = new ArrayList<Tweet>(TalreraService.tweets);
            App.dbUtil.batchInsertPlazaTweetList(beSavedTweets);
        }
        sendBroadcast(new Intent(Events.ACTION_STOP_APPLICATION));
    }

    private void updateNewVoiceIcon()
    {
        // Read from App.sysSettings rather than a field, so it reflects the receiver's latest
        // flip.
        boolean newVoice = App.sysSettings.isNewvoice();
        Mylog.d(tag, "是否开启语音广播开关:  " + newVoice);
        if (newVoice)
        {
            newVoiceImage.setImageResource(R.drawable.settings_on);
        }
        else
        {
            newVoiceImage.setImageResource(R.drawable.settings_off);
        }
    }

    private void startBgmSetting()
    {
        startMyActivity(new Intent(this, BgmSettingActivity.class));
    }

    /**
     * Listens for get and set privacy success. The matching unregister calls are in finish,
     * myNoTranstionFinish and onDestroy.
     */
    private void registerPrivacyReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GET_PRIVACY_STATUS_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_SET_PRIVACY_STATUS_SUCCESS);
        registerReceiver(privacyReceiver, filter);
    }

    private CacheItem iconCacheItem = new CacheItem();
    private CacheItem imageCacheItem = new CacheItem();
    private CacheItem audioCacheItem = new CacheItem();

    /**
     * Adds the three entries in icon, image, audio order, each with runCount true, meaning its
     * size is still being counted. Called once from onCreate; a second call would append
     * duplicates after index 2 that loadCallback never updates.
     */
    private void initCacheItems()
    {

        iconCacheItem.setCacheName(getString(R.string.desc_local_cache_item_icon));
        iconCacheItem.setRunCount(true);
        cacheItems.add(iconCacheItem);

        imageCacheItem.setCacheName(getString(R.string.desc_local_cache_item_image));
        imageCacheItem.setRunCount(true);
        cacheItems.add(imageCacheItem);

        audioCacheItem.setCacheName(getString(R.string.desc_local_cache_item_audio));
        audioCacheItem.setRunCount(true);
        cacheItems.add(audioCacheItem);
    }

    /**
     * Reads the current user's interaction switch, storing true as the default the first time no
     * value exists. It then draws every on/off icon from the in-memory fields, and the
     * do-not-disturb text from dndState with the same mapping as initData.
     */
    private void refreshSettingViews()
    {
        App.sysSettings.isShowDistance();
        App.sysSettings.isShield();
        App.sysSettings.isVisit();
        if (App.dbUtil.isInterrationSwitchExsit(App.myVcard.getJid()))
        {
            isInteractionOn = App.dbUtil.loadInterrationSwitch(App.myVcard.getJid());
        }
        else
        {
            isInteractionOn = true;
            App.dbUtil.saveInteraationSwitch(App.myVcard.getJid(), isInteractionOn);
        }

        if (ringOn)
        {
            ringImage.setImageResource(R.drawable.settings_on);
        }
        else
        {
            ringImage.setImageResource(R.drawable.settings_off);
        }
        if (vibrateOn)
        {
            vibrateImage.setImageResource(R.drawable.settings_on);
        }
        else
        {
            vibrateImage.setImageResource(R.drawable.settings_off);
        }
        if (plazaMagicBgmOn)
        {
            plazaMagicImage.setImageResource(R.drawable.settings_on);
        }
        else
        {
            plazaMagicImage.setImageResource(R.drawable.settings_off);
        }
        if (personalInfoBgmOn)
        {
            personalInfoImage.setImageResource(R.drawable.settings_on);
        }
        else
        {
            personalInfoImage.setImageResource(R.drawable.settings_off);
        }
        if (!StringUtil.isNull(dndState))
        {
            if (dndState.equals("0"))
            {
                dndText.setText(getString(R.string.request_type_normal));
            }
            else if (dndState.equals("1"))
            {
                dndText.setText(getString(R.string.request_type_busy));
            }
            else if (dndState.equals("2"))
            {
                dndText.setText(getString(R.string.request_type_dnd));
            }
        }
        else
        {
            dndText.setText(getString(R.string.request_type_normal));
        }

        if (isInteractionOn)
        {
            interactionImage.setImageResource(R.drawable.settings_on);
        }
        else
        {
            interactionImage.setImageResource(R.drawable.settings_off);
        }
    }

    /**
     * Finds the views and wires their clicks to this activity. It loads the starting toggle states
     * from App.sysSettings and BgmUtils before the first refreshSettingViews draws them. The title
     * bar's left button finishes the activity.
     */
    private void initViews()
    {
        setCenterTextViewMessage(R.string.sys_setting);
        leftUseImageButton(false);
        setLeftButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        setupView(findViewById(R.id.back_left_btn));
        scrollView = (ScrollView) findViewById(R.id.sv_main);
        findViewById(R.id.rl_quiet_mode).setOnClickListener(this);
        findViewById(R.id.back_left_btn).setOnClickListener(this);
        findViewById(R.id.linear_ring_setting).setOnClickListener(this);
        ringImage = (ImageView) findViewById(R.id.image_ring_setting);
        ringOn = App.sysSettings.isRingOn();
        findViewById(R.id.linear_vibrate_setting).setOnClickListener(this);
        vibrateImage = (ImageView) findViewById(R.id.image_vibrate_setting);
        vibrateOn = App.sysSettings.isVibrateOn();
        setViewOnclickListener(R.id.rl_personal_info_bgm, this);
        personalInfoImage = (ImageView) findViewById(R.id.iv_personal_info_bgm_on_off);
        setViewOnclickListener(R.id.rl_plaza_magic_change_avatar_bgm, this);
        plazaMagicImage = (ImageView) findViewById(R.id.iv_plaza_magic_bgm_on_off);
        personalInfoBgmOn = BgmUtils.isPersonalInfoBgmOn();
        plazaMagicBgmOn = BgmUtils.isPlazaMagicBgmOn();
        headerImage = (ImageView) findViewById(R.id.image_privacy_header);
        silentPeriodText = (TextView) findViewById(R.id.textView_quiet_period);
        dndText = (TextView) findViewById(R.id.tv_dnd);
        findViewById(R.id.rl_dnd).setOnClickListener(this);
        tipImage = (ImageView) findViewById(R.id.image_tip);
        dndState = App.sysSettings.getIsInDndState();
        cleanCacheButton = (Button) findViewById(R.id.btn_clear);
        cleanCacheButton.setOnClickListener(this);
        findViewById(R.id.rl_exit).setOnClickListener(this);
        newVoiceLayout = (RelativeLayout) findViewById(R.id.rl_new_voice);
        newVoiceImage = (ImageView) findViewById(R.id.iv_new_voice_on_off);
        newVoiceLayout.setOnClickListener(this);
        interactionLayout = (RelativeLayout) findViewById(R.id.interaction_layout);
        interactionImage = (ImageView) findViewById(R.id.interaction_image);
        interactionLayout.setOnClickListener(this);
        refreshSettingViews();
        // With the boolean extra "clean" set, the scroll view moves to y = 1000 after 200 ms. The
        // delay lets the layout finish before the scroll.
        if (getIntent().getBooleanExtra("clean", false))
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    scrollView.scrollTo(0, 1000);
                }
            }, 200);
        }

        leftUseImageButton(false);
        setSligConfig(SligConfig.NON);
        hideRightButton(true);
    }

    /**
     * Opens the delete dialog over cacheItems. Tapping an entry is refused with a message while
     * its size is still being counted, reports failure when its size is 0 or less, and otherwise
     * clears that directory. The update listener keeps the adapter and starts loadCacheSizes,
     * whose callback fills in the sizes and refreshes the list.
     */
    private void showCacheDeleteDialog()
    {
        String cacheSize = getString(R.string.desc_local_cache_label);

        AlertDialogCreator.createCacheDeleteDialog(this, false, cacheItems, cacheSize,
                new AlertDialogCreator.DeleteCacheListener()
                {

                    @Override
                    public void onClick(CacheItem cacheItem)
                    {
                        long cacheSize = cacheItem.getCacheSize();
                        if (cacheItem.isRunCount())
                        {
                            Toast.makeText(SystemSetting.this, getString(R.string.desc_local_cache_running_count_msg), Toast.LENGTH_LONG).show();

                        }
                        else
                        {
                            if (cacheSize <= 0)
                            {
                                Toast.makeText(SystemSetting.this, getString(R.string.desc_local_cache_delete_failed), Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                clearCacheItem(cacheItem.getCacheName());
                            }
                        }
                    }

                }, new AlertDialogCreator.UpdateDeleteCacheItemListener()
                {
                    @Override
                    public void onUpdateItem(
                            AlertDialogCreator.DeleteCacheAdapter deleteCacheAdapter)
                    {
                        cacheAdapter = deleteCacheAdapter;
                        loadCacheSizes(loadCallback);
                    }

                }).showDialog();
    }

    /**
     * Receives formatted texts and raw byte counts for the icon, audio and image caches, plus
     * their total.
     */
    private interface Callback
    {
        void onLoadCompleted(String iconNum, String audioNum, String imageNum, String totalNum, long totalIconSize, long totalAudioSize, long totalImageSize, long totalCount);
    }

    /**
     * Resets cacheLabel, then totals cachePaths on a worker thread. If the total is above 0, it
     * posts arg1 = 2 with flag 1 and the base text followed by the size in parentheses; otherwise
     * it posts flag 0 and the base text alone. The label is built from the local baseLabel, so
     * repeated calls never stack suffixes. Without an SD card no message is sent and the button
     * keeps its state.
     */
    private void refreshCacheLabel(final Callback listener)
    {
        final String baseLabel = getString(R.string.desc_local_cache_label);
        cacheLabel = baseLabel;
        new Thread()
        {
            @Override
            public void run()
            {
                if (FileUtil.Sdcard_Exsit())
                {
                    String cacheSize = "";
                    long size = 0L;
                    try
                    {
                        FileUtil.FormetFileSize(FileUtil.getFileSize(new File(App.ICON_PATH)));
                        FileUtil.FormetFileSize(FileUtil.getFileSize(new File(App.AUDIO_PATH)));
                        FileUtil.FormetFileSize(FileUtil.getFileSize(new File(App.IMAGE_PATH)));

                        // If this or the formatting throws, size stays 0, so flag 0 is sent and
                        // the button is disabled.
                        size = FileUtil.getFilesSize(cachePaths);

                        cacheSize = FileUtil.FormetFileSize(size);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        MyToastUtil.getInstance().showCenterToastOnCenter(e.toString());
                    }
                    int loadFlag = 0;
                    String label = baseLabel;
                    if (size > 0)
                    {
                        loadFlag = 1;
                        label = baseLabel + "(" + cacheSize + ")";
                    }
                    else
                    {
                        loadFlag = 0;
                    }
                    Message msg = uiHandler.obtainMessage();
                    msg.arg1 = 2;
                    msg.arg2 = loadFlag;
                    msg.obj = label;
                    uiHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Recreates a cache directory after it has been renamed away. mkdir creates only the last path
     * element, so the parent must already exist. The icon directory also gets an images
     * subdirectory.
     */
    private void ensureDirectory(String path)
    {
        File dir = new File(path);
        if (!dir.exists())
        {
            dir.mkdir();
        }
        if (App.ICON_PATH.equals(path))
        {
            File iconPath = new File(App.ICON_PATH + "/" + "images");
            if (!iconPath.exists())
            {
                iconPath.mkdir();
            }
        }
    }

    /**
     * Measures each cache directory and the total on a worker thread, then calls listener from
     * that thread. The steps run in order, so an exception leaves the failing step and every later
     * one at 0 and empty text, and the callback still runs. Without an SD card the listener is not
     * called and the items keep runCount set.
     */
    private void loadCacheSizes(final Callback listener)
    {

        new Thread()
        {
            @Override
            public void run()
            {
                if (FileUtil.Sdcard_Exsit())
                {
                    long totalIconSize = 0L;
                    long totalAudioSize = 0L;
                    long totalImageSize = 0L;
                    String iconText = "";
                    String audioText = "";
                    String imageText = "";
                    String totalText = "";
                    try
                    {
                        totalIconSize = FileUtil.getFileSize(new File(App.ICON_PATH));
                        iconText = FileUtil.FormetFileSize(totalIconSize);

                        totalAudioSize = FileUtil.getFileSize(new File(App.AUDIO_PATH));
                        audioText = FileUtil.FormetFileSize(totalAudioSize);

                        totalImageSize = FileUtil.getFileSize(new File(App.IMAGE_PATH));
                        imageText = FileUtil.FormetFileSize(totalImageSize);

                        totalText = FileUtil.FormetFileSize(FileUtil.getFilesSize(cachePaths));

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        MyToastUtil.getInstance().showCenterToastOnCenter(e.toString());
                    }
                    if (null != listener)
                    {
                        // the last argument carries the icon cache size
                        listener.onLoadCompleted(iconText, audioText, imageText, totalText,
                                totalIconSize, totalAudioSize, totalImageSize, totalIconSize);
                    }
                }
            }
        }.start();

    }

    /**
     * Copies the results into cacheItems by index (0 icon, 1 image, 2 audio) on the worker thread.
     * It clears runCount so the dialog allows deleting each item. The adapter refresh is posted as
     * arg1 = 4 because views may only be touched on the main thread.
     */
    private Callback loadCallback = new Callback()
    {

        @Override
        public void onLoadCompleted(String iconCacheSizeTxt, String audioCacheSizeTxt,
                String imageSizeTxt, String totalSizeTxt, long totalIconSize,
                long totalAudioSize, long totalImageSize, long totalCount)
        {
            CacheItem iconCacheItem = cacheItems.get(0);
            iconCacheItem.setCacheNum(iconCacheSizeTxt);
            iconCacheItem.setCacheSize(totalIconSize);
            iconCacheItem.setRunCount(false);

            CacheItem imageCacheItem = cacheItems.get(1);
            imageCacheItem.setCacheNum(imageSizeTxt);
            imageCacheItem.setCacheSize(totalImageSize);
            imageCacheItem.setRunCount(false);

            CacheItem audioCacheItem = cacheItems.get(2);
            audioCacheItem.setCacheNum(audioCacheSizeTxt);
            audioCacheItem.setCacheSize(totalAudioSize);
            audioCacheItem.setRunCount(false);

            for (int i = 0; i < cacheItems.size(); i++)
            {
            }

            Message msg = uiHandler.obtainMessage();
            msg.arg1 = 4;
            uiHandler.sendMessage(msg);
        }
    };

    /**
     * Broadcasts a privacy change in which only showNewVoice takes the requested value; the other
     * four extras repeat the current settings.
     */
    private void sendNewVoiceRequest(boolean hasNewVoice)
    {
        Intent requestPrivacyIntent = new Intent(
                Events.ACTION_REQUEST_SET_PRIVACY_STATUS);
        requestPrivacyIntent.putExtra("showPic", App.sysSettings.isShowPic());
        requestPrivacyIntent.putExtra("showDis", App.sysSettings.isShowDistance());
        requestPrivacyIntent.putExtra("showStrangerpic", App.sysSettings.isShield());
        requestPrivacyIntent.putExtra("isVisit", App.sysSettings.isVisit());
        requestPrivacyIntent.putExtra("showNewVoice", hasNewVoice);
        sendBroadcast(requestPrivacyIntent);
    }

    private void togglePersonalInfoBgm()
    {
        personalInfoBgmOn = !personalInfoBgmOn;
        BgmUtils.setPersonalInfoBgmState(personalInfoBgmOn);
    }

    /**
     * Renames the directory to the same path plus a random number from 0 to 299, so the original
     * path can be recreated at once. For example, a path ending in audio becomes audio57. Without
     * an SD card nothing is renamed and the path is returned unchanged.
     */
    private String renameWithRandomSuffix(String path)
    {
        if (FileUtil.Sdcard_Exsit())
        {
            String deletedFilePath = path + new Random().nextInt(300) + "";
            new File(path).renameTo(new File(deletedFilePath));
            path = deletedFilePath;
        }
        return path;
    }

    /**
     * Picks the directory by comparing cacheName with the localized item names, then renames it,
     * deletes the renamed copy and recreates an empty original. arg1 = 1 is posted after 20 ms in
     * every case, even for an unmatched name, so the toast and label refresh always follow.
     */
    private void clearCacheItem(String cacheName)
    {
        if (getString(R.string.desc_local_cache_item_image).equals(cacheName))
        {
            String path = App.IMAGE_PATH;
            path = renameWithRandomSuffix(path);
            deleteFileCache(path);
            ensureDirectory(App.IMAGE_PATH);
        }
        else if (getString(R.string.desc_local_cache_item_icon).equals(cacheName))
        {
            String path = App.ICON_PATH;
            path = renameWithRandomSuffix(path);
            deleteFileCache(path);
            ensureDirectory(App.ICON_PATH);
        }
        else if (getString(R.string.desc_local_cache_item_audio).equals(cacheName))
        {
            String path = App.AUDIO_PATH;
            path = renameWithRandomSuffix(path);
            deleteFileCache(path);
            ensureDirectory(App.AUDIO_PATH);
        }

        Message msg = uiHandler.obtainMessage();
        msg.arg1 = 1;
        uiHandler.sendMessageDelayed(msg, 20);
    }

    /**
     * Totals cachePaths. While bytes remain it checks again one second later; once the total is 0
     * it removes any pending check and posts arg1 = 1. An exception ends the loop without a
     * message.
     */
    private void checkCacheSize()
    {
        try
        {
            long size = FileUtil.getFilesSize(cachePaths);
            if (size > 0)
            {
                uiHandler.postDelayed(checkCacheRunnable, 1000);
            }
            else
            {
                uiHandler.removeCallbacks(checkCacheRunnable);
                Message msg = uiHandler.obtainMessage();
                msg.arg1 = 1;
                uiHandler.sendMessage(msg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the given path through FileUtil with a listener that does nothing, so completion is
     * not reported. Without an SD card it shows a toast instead.
     */
    private void deleteFileCache(String path)
    {
        if (FileUtil.Sdcard_Exsit())
        {
            FileUtil.isDeleteFileCacheNew(path,
                    new FileUtil.OnFileRefreshListener()
                    {

                        @Override
                        public void FileRefresh()
                        {
                        }
                    });
        }
        else
        {
            Toast.makeText(
                    SystemSetting.this,
                    getString(R.string.prompt_sd_card_unavailable),
                    Toast.LENGTH_LONG).show();
        }
    }
}

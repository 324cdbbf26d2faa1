/*
 * Keeps the user's silent period setting: whether it is on, and which start and end times apply.
 * onCreate reads the saved on/off flag and shows the matching switch image. Tapping the toggle
 * flips the flag and saves it at once. Turning it on also opens a dialog with two wheel pickers
 * over the same time list. The change and confirm listeners are handed this activity, so the
 * startTime and endTime fields are the state they share with it. The back button logs an analytics
 * event with the current on/off state, then closes the screen.
 */
package com.elvavan.cnmeach.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.WheelAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ArrayUtil;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.view.WheelView;

import net.dalrira.ProfileHelper;

import java.util.Calendar;

public class SettingSilentPeriod extends TitleBarActivity {
    private final String logTag = "SettingSilentPeriod";

    /**
     * Fallback start and end values. They are only used when no saved times exist, and the shared
     * static can be set from anywhere in the package.
     */
    static String defaultStartTime;
    static String defaultEndTime;
    String startTime;
    String endTime;
    private boolean silentEnabled;
    private View toggleView;
    private ImageView silentSwitchImage;
    private Calendar calendar;

    String[] timeOptions;

    private int clickedViewId;

    /**
     * Only syncs the switch image to silentEnabled. It must be called after every change to that
     * flag, or the image will show the old state.
     */
    private void applyConfig() {
        if (this.silentEnabled) {
            this.silentSwitchImage.setImageResource(R.drawable.on);
        } else {
            this.silentSwitchImage.setImageResource(R.drawable.off);
        }
    }

    /**
     * Builds and shows a new picker dialog on every call. Each call re-reads the saved times, so
     * the wheels open on the latest persisted values.
     */
    private void registerActions() {
        timeOptions = getResources().getStringArray(R.array.silent_period_time);

        View layout = App.inflater.inflate(R.layout.account_modify_dialog_integrated,
                null);
        final WheelView startTimeChooser = (WheelView) layout
                .findViewById(R.id.starttime);
        final WheelView endTimeChooser = (WheelView) layout
                .findViewById(R.id.endtime);

        startTimeChooser.setTextSize(35);
        endTimeChooser.setTextSize(35);

        WheelAdapter startTimeOpts = new WheelAdapter(timeOptions);
        WheelAdapter endTimeOpts = new WheelAdapter(timeOptions);
        startTimeChooser.setAdapter(startTimeOpts);
        endTimeChooser.setAdapter(endTimeOpts);

        String savedStartTime = App.settings.getSilentStart();
        String savedEndtime = App.settings.getSilentEnd();
        // The middle entry is only the starting value. Each branch below replaces both indexes.
        int startTimeIndex = (timeOptions.length / 2);
        int endTimeIndex = (timeOptions.length / 2);
        // Saved times win only when both are non-empty. The static defaults are used only under
        // the same rule, and otherwise the wheels fall back to fixed positions.
        if (savedStartTime != null && savedEndtime != null
                && !"".equals(savedStartTime) && !"".equals(savedEndtime)) {
            startTimeIndex = ArrayUtil.indexOf(timeOptions, savedStartTime);
            endTimeIndex = ArrayUtil.indexOf(timeOptions, savedEndtime);
        }else{
            if (defaultStartTime != null && defaultEndTime != null
                    && !"".equals(defaultStartTime) && !"".equals(defaultEndTime)) {
                startTimeIndex = ArrayUtil.indexOf(timeOptions, defaultStartTime);
                endTimeIndex = ArrayUtil.indexOf(timeOptions, defaultEndTime);
            }else{
                // With a 24-entry list this gives start index 12 and end index 23, the last entry.
                startTimeIndex = timeOptions.length / 2;
                endTimeIndex = timeOptions.length - 1;
            }
        }

        startTimeChooser.setCurrentItem(startTimeIndex);//init
        endTimeChooser.setCurrentItem(endTimeIndex);//init
        // Seeding the fields from the indexes means startTime and endTime hold a value even if the
        // user confirms without scrolling either wheel.
        startTime = timeOptions[startTimeIndex];
        endTime = timeOptions[endTimeIndex];

        startTimeChooser.addChangingListener(new StartTimeChangeListener(this));
        endTimeChooser.addChangingListener(new EndTimeChangeListener(this));

        final ConfirmDialog dialog = new ConfirmDialog(this, true, false,
                "", "", layout);
        dialog.setButtonText(getString(2131296439));
        // The confirm listener gets both this activity and the dialog, so it can read the chosen
        // times and dismiss the dialog itself.
        dialog.setOnConfirmClickListener(new SilentPeriodConfirmListener(this, dialog));
        dialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, logTag);

        this.inflateCustomView(R.layout.set_silent_period);
        calendar = Calendar.getInstance();
        findViewById(R.id.button_left).setOnClickListener(this);

        setLeftImageMode(false);
        setLeftImageMode(false);
        setAttachment(TitleBarMode.NON);
        setLeftHidden(true);
        setTitleRes(R.string.receive_silent_period);
        applySkin(findViewById(R.id.button_left));
        toggleView = findViewById(R.id.advance_setting_item_audio);
        toggleView.setOnClickListener(this);
        silentSwitchImage = (ImageView) findViewById(R.id.advance_setting_item_audio_status);

        this.silentEnabled = App.settings.isSilentEnabled();

        this.applyConfig();
    }

    @Override
    public void onClick(View v) {
        // The id is stored before super.onClick runs, and the switch below reads this stored copy.
        this.clickedViewId = v.getId();
        super.onClick(v);
        switch (this.clickedViewId) {
            case R.id.advance_setting_item_audio:
                this.silentEnabled = !this.silentEnabled;
                applyConfig();

                // The flag is persisted on every tap, including when it is turned off. Turning it
                // off does not clear the stored start and end times.
                App.settings.setSilentEnabled(this.silentEnabled);
                ProfileHelper.save(App.settings);
                // The time picker opens only when silence becomes enabled. Turning it off needs no
                // period.
                if (this.silentEnabled) {
                    registerActions();
                }
                break;
            case R.id.button_left:
                // The event has the same name and action label either way. Only the status value
                // differs, depending on whether silence is on at submit time.
                if (this.silentEnabled) {
                    Analytics.logEvent(this, "SET_SILENT_TIME",
                            new String[]{"动作", "状态"},
                            new String[]{"提交", "开"});
                } else {
                    Analytics.logEvent(this, "SET_SILENT_TIME",
                            new String[]{"动作", "状态"},
                            new String[]{"提交", "关"});
                }
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // The skin is applied before super.onResume, so the left button's look is refreshed each
        // time the screen returns to the foreground.
        applySkin(findViewById(R.id.button_left));
        super.onResume();
    }
}

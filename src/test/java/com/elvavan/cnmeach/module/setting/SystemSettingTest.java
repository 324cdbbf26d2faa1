/*
 * Walks from the Me tab into system settings and checks three rows: do-not-disturb, silent period
 * and profile music. The two sub-page tests drive the parent SystemSetting through an
 * ActivityController. They pause and stop it while the sub-page acts, then restart and resume it,
 * so each row is read after the page returns to the front. The music test instead finishes the
 * page and builds a new one from a plain intent. next and imageOf are small Robolectric shadow
 * helpers.
 */
package com.elvavan.cnmeach.module.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.WheelView;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(BackendRunner.class)
public class SystemSettingTest {

    /** Me tab, settings, system settings, do-not-disturb: the state chosen shows on the system settings row. */
    @Test
    public void theDoNotDisturbStateChosenShowsOnTheSystemSettingsPage() {
        MainActivity main = SignedIn.start();
        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_MORE).performClick();
        // The settings row is waited for rather than assumed present after the Me tab tap.
        SignedIn.waitFor(() -> main.findViewById(R.id.setting_layout) != null);
        main.findViewById(R.id.setting_layout).performClick();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class, next(main)).setup().get();
        settings.findViewById(R.id.ll_system_setting).performClick();
        // A one-slot array lets the lambda store the intent it finds, since a lambda may capture
        // only effectively final locals. The condition stops at the first non-null intent, which
        // it keeps.
        Intent[] started = new Intent[1];
        SignedIn.waitFor(() -> (started[0] = shadowOf(settings).getNextStartedActivity()) != null);
        ActivityController<SystemSetting> system = Robolectric.buildActivity(SystemSetting.class, started[0]).setup();
        TextView dnd = system.get().findViewById(R.id.tv_dnd);
        // Before any change, the row shows the normal state's string.
        assertEquals(settings.getString(R.string.request_type_normal), dnd.getText().toString());

        system.get().findViewById(R.id.rl_dnd).performClick();
        SettingMyDnd dndPage = Robolectric.buildActivity(SettingMyDnd.class, next(system.get())).setup().get();
        // The parent goes to the background before the sub-page acts and is brought back with
        // restart, start and resume, so dnd is checked after a real return to the foreground.
        system.pause().stop();
        // setting_dnd_state_1 is the option expected to give the busy text checked below.
        dndPage.findViewById(R.id.setting_dnd_state_1).performClick();
        dndPage.finish();
        system.restart().start().resume();

        assertEquals(settings.getString(R.string.request_type_busy), dnd.getText().toString());
    }

    /** Me tab, settings, system settings, silent period: the hours picked show on its page and on the system settings row. */
    @Test
    public void theSilentHoursPickedShowOnTheSystemSettingsPage() {
        ActivityController<SystemSetting> system = openSystemSettings();
        system.get().findViewById(R.id.rl_quiet_mode).performClick();
        SettingSilentPeriod silent = Robolectric.buildActivity(SettingSilentPeriod.class, next(system.get())).setup().get();
        system.pause().stop();
        silent.findViewById(R.id.setting_switch_silent_period).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.id_year)).setCurrentItem(22);
        ((WheelView) picker.findViewById(R.id.id_month)).setCurrentItem(7);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TextView hours = silent.findViewById(R.id.setting_silent_period_text);
        // The page's label is waited for, since it fills only after the positive button applies
        // the hours.
        SignedIn.waitFor(() -> hours.getText().length() > 0);
        assertEquals("22:00-07:00", hours.getText().toString());
        silent.finish();
        system.restart().start().resume();

        // The same hours must appear on the parent's row once it has resumed.
        assertEquals("22:00-07:00", ((TextView) system.get().findViewById(R.id.textView_quiet_period)).getText().toString());
    }

    /** Me tab, settings, system settings: the profile music turned off shows off, also when the page is opened again. */
    @Test
    public void theProfileMusicTurnedOffStaysOff() {
        ActivityController<SystemSetting> system = openSystemSettings();
        // Profile music starts on for this account.
        assertEquals(R.drawable.settings_on, imageOf(system.get(), R.id.iv_personal_info_bgm_on_off));
        system.get().findViewById(R.id.rl_personal_info_bgm).performClick();
        assertEquals(R.drawable.settings_off, imageOf(system.get(), R.id.iv_personal_info_bgm_on_off));
        system.get().finish();

        // A second SystemSetting is built from a plain intent, not through settings, so it can
        // show off only if the first instance's choice was kept.
        SystemSetting again = Robolectric.buildActivity(SystemSetting.class, new Intent(system.get(), SystemSetting.class)).setup().get();
        assertEquals(R.drawable.settings_off, imageOf(again, R.id.iv_personal_info_bgm_on_off));
    }

    /** Me tab, settings, system settings. */
    private static ActivityController<SystemSetting> openSystemSettings() {
        SystemSettingActivity settings = SystemSettingActivityTest.openSettings(SignedIn.start());
        settings.findViewById(R.id.ll_system_setting).performClick();
        Intent[] started = new Intent[1];
        SignedIn.waitFor(() -> (started[0] = shadowOf(settings).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(SystemSetting.class, started[0]).setup();
    }

    private static int imageOf(Activity page, int id) {
        // Returns the resource id that Robolectric's shadow records for the ImageView's current
        // drawable, so tests compare ids rather than drawables.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static Intent next(Activity from) {
        // Returns and consumes the next intent the activity started, or null if it started none.
        return shadowOf(from).getNextStartedActivity();
    }
}

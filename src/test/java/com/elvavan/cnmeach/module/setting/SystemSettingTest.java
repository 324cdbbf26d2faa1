package com.elvavan.cnmeach.module.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(BackendRunner.class)
public class SystemSettingTest {

    /** Me tab, settings, system settings, do-not-disturb: the state chosen shows on the system settings row. */
    @Test
    public void theDoNotDisturbStateChosenShowsOnTheSystemSettingsPage() {
        MainActivity main = SignedIn.start();
        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_MORE).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.setting_layout) != null);
        main.findViewById(R.id.setting_layout).performClick();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class, next(main)).setup().get();
        settings.findViewById(R.id.ll_system_setting).performClick();
        Intent[] started = new Intent[1];
        SignedIn.waitFor(() -> (started[0] = shadowOf(settings).getNextStartedActivity()) != null);
        ActivityController<SystemSetting> system = Robolectric.buildActivity(SystemSetting.class, started[0]).setup();
        TextView dnd = system.get().findViewById(R.id.tv_dnd);
        assertEquals(settings.getString(R.string.request_type_normal), dnd.getText().toString());

        system.get().findViewById(R.id.rl_dnd).performClick();
        SettingMyDnd dndPage = Robolectric.buildActivity(SettingMyDnd.class, next(system.get())).setup().get();
        system.pause().stop();
        dndPage.findViewById(R.id.setting_dnd_state_1).performClick();
        dndPage.finish();
        system.restart().start().resume();

        assertEquals(settings.getString(R.string.request_type_busy), dnd.getText().toString());
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}

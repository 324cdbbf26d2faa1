package com.elvavan.cnmeach.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(BackendRunner.class)
public class SystemSettingActivityTest {

    /** Me tab, settings, my secret: a new account is at level 1 on the stand-in, below the 3 secrets need. */
    @Test
    public void aNewAccountIsTurnedAwayFromSecrets() {
        MainActivity main = SignedIn.start();
        SystemSettingActivity settings = openSettings(main);

        settings.findViewById(R.id.ll_mimi_setting).performClick();
        assertEquals("用户等级达到3级才能使用该功能哦", ShadowToast.getTextOfLatestToast());
    }

    /** Settings, exit: the dialog's two buttons have a word; the first leaves the app. */
    @Test
    public void exitAsksWithNamedButtons() {
        SystemSettingActivity settings = openSettings(SignedIn.start());
        settings.findViewById(R.id.ll_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.ok), ((Button) dialog.findViewById(R.id.dialog_btn_second_center)).getText().toString());
        assertEquals(settings.getString(R.string.cancel), ((Button) dialog.findViewById(R.id.dialog_btn_second_center_right)).getText().toString());
        dialog.findViewById(R.id.dialog_btn_second_center).performClick();
        assertTrue(settings.isFinishing());
    }

    /** Me tab, then its settings row: the settings screen as the user reaches it. */
    public static SystemSettingActivity openSettings(MainActivity main) {
        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_MORE).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.setting_layout) != null);
        main.findViewById(R.id.setting_layout).performClick();
        return Robolectric.buildActivity(SystemSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }
}

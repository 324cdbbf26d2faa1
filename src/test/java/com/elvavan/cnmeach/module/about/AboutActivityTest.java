/*
 * Walks from the main screen's Me tab through settings to About and its sub-screens. At each step
 * a row is clicked, and the next activity is built from the intent the previous one started,
 * through open. Update-check results are read from the visible text of the latest dialog, which
 * texts collects. One test sets the backend.version system property to V9.9.9 and expects the
 * dialog to name that version, clearing the property afterwards.
 */
package com.elvavan.cnmeach.module.about;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.setting.SystemSettingActivity;
import com.elvavan.cnmeach.module.setting.SystemSettingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(BackendRunner.class)
public class AboutActivityTest {

    /** Me tab, settings, about, check for update: the dispatcher offers nothing newer than the version sent. */
    @Test
    public void theUpdateCheckSaysTheInstalledVersionIsTheLatest() {
        MainActivity main = SignedIn.start();
        // The Me tab is found by its tag inside the bottom bar.
        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_MORE).performClick();
        // The settings row exists only once the tab's content has been added, so the test waits
        // before clicking it.
        SignedIn.waitFor(() -> main.findViewById(R.id.setting_layout) != null);
        main.findViewById(R.id.setting_layout).performClick();
        SystemSettingActivity settings = open(main, SystemSettingActivity.class);
        settings.findViewById(R.id.ll_about).performClick();
        AboutActivity about = open(settings, AboutActivity.class);

        about.findViewById(R.id.check_version_update).performClick();
        String latest = about.getString(R.string.dlg_msg_check_latest_version);
        // Waits until some dialog is showing whose visible text contains the latest-version
        // message.
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(latest));
    }

    /** When the dispatcher offers a newer version than the one sent, the check names it. */
    @Test
    public void theUpdateCheckNamesTheNewerVersionOffered() {
        // The property is cleared in finally, so later tests never see V9.9.9 even if this one
        // fails.
        System.setProperty("backend.version", "V9.9.9");
        try {
            MainActivity main = SignedIn.start();
            main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_MORE).performClick();
            SignedIn.waitFor(() -> main.findViewById(R.id.setting_layout) != null);
            main.findViewById(R.id.setting_layout).performClick();
            SystemSettingActivity settings = open(main, SystemSettingActivity.class);
            settings.findViewById(R.id.ll_about).performClick();
            AboutActivity about = open(settings, AboutActivity.class);

            about.findViewById(R.id.check_version_update).performClick();
            // The expected message is the formatted string with V9.9.9 filled in.
            String newer = about.getString(R.string.view_new_version_message, "V9.9.9");
            SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(newer));
        } finally {
            System.clearProperty("backend.version");
        }
    }

    /** Me tab, settings, about, follow on WeChat: sharing the app to a WeChat chat is refused and the screen says so. */
    @Test
    public void sharingTheAppToAWeChatChatIsRefusedAndTheScreenSaysSo() {
        // openSettings performs the same walk from the main screen to settings.
        SystemSettingActivity settings = SystemSettingActivityTest.openSettings(SignedIn.start());
        settings.findViewById(R.id.ll_about).performClick();
        AboutActivity about = open(settings, AboutActivity.class);
        about.findViewById(R.id.about_open_source).performClick();
        AboutWeixinActivity weixin = open(about, AboutWeixinActivity.class);

        weixin.findViewById(R.id.to_session_share_btn).performClick();
        // The refusal is read as the text of the latest toast.
        assertEquals("sharing to wechat is not available", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first: each shown TextView adds its text plus a newline, then the method recurses into
     * every child of a ViewGroup. isShown also checks ancestors, so text inside a hidden group is
     * left out.
     */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * Takes the next started intent from the shadow and asserts that its component is the expected
     * class, so a wrong navigation fails here. It then builds and sets up that activity with the
     * same intent.
     */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}

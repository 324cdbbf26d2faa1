/*
 * Toggles the distance switch on the privacy screen. It then checks both the value the backend
 * keeps for the account under vounr and the drawable the switch ends with.
 */
package com.elvavan.cnmeach.module.setting;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import java.util.Map;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.SettingsHandlers;

@RunWith(BackendRunner.class)
public class PrivacySettingActivityTest {

    /** Me tab, settings, privacy: the distance switch turned over is kept by the stand-in, and its answer draws the switch so. */
    @Test
    public void theDistanceSwitchTurnedOverIsKeptAndShown() {
        MainActivity main = SignedIn.start();
        SystemSettingActivity settings = SystemSettingActivityTest.openSettings(main);
        settings.findViewById(R.id.ll_call_privacy).performClick();
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        ImageView distance = privacy.findViewById(R.id.img_switch_distance);
        // The starting state is read from the drawable's resource rather than assumed, so the test
        // works whichever way the switch starts; the open drawable means shown.
        boolean wasShown = shadowOf(distance.getDrawable()).getCreatedFromResId() == R.drawable.login_pretection_open;
        privacy.findViewById(R.id.rl_switch_distance).performClick();
        Map<String, String> kept = SettingsHandlers.of(SignedIn.backend(), SignedIn.account().jid);
        // Expects vounr to become 0 when the switch was shown before the tap, and 1 when it was
        // hidden.
        SignedIn.waitFor(() -> (wasShown ? "0" : "1").equals(kept.get("vounr")));
        // The expected drawable is the opposite of the starting one.
        int drawn = wasShown ? R.drawable.login_pretection_close : R.drawable.login_pretection_open;
        SignedIn.waitFor(() -> shadowOf(distance.getDrawable()).getCreatedFromResId() == drawn);
    }
}

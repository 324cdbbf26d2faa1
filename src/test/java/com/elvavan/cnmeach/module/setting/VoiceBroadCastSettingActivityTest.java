package com.elvavan.cnmeach.module.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.SettingsHandlers;

import java.util.Arrays;

@RunWith(BackendRunner.class)
public class VoiceBroadCastSettingActivityTest {

    /**
     * Voice broadcast, opened as a notice's link opens it: the switch turned over is sent, and only
     * when the stand-in has kept it does the switch show off.
     */
    @Test
    public void theBroadcastTurnedOffIsKeptAndShown() {
        MainActivity main = SignedIn.start();
        VoiceBroadCastSettingActivity voice = Robolectric.buildActivity(VoiceBroadCastSettingActivity.class,
                new Intent(main, VoiceBroadCastSettingActivity.class)).setup().get();
        ImageView shown = voice.findViewById(R.id.voice_switch_btn);
        assertEquals(R.drawable.checkbox_buy_selected_press, shadowOf(shown.getDrawable()).getCreatedFromResId());

        voice.findViewById(R.id.voice_switch_layout).performClick();
        SignedIn.waitFor(() -> shadowOf(shown.getDrawable()).getCreatedFromResId() == R.drawable.checkbox_buy_selected_normal);
        assertEquals("0", SettingsHandlers.of(SignedIn.backend(), SignedIn.account().jid).get("closenear"));
    }

    /** The switch tapped twice before the stand-in answers: both ask for off, and off is shown. */
    @Test
    public void aDoubleTapShowsWhatTheStandInKept() {
        MainActivity main = SignedIn.start();
        VoiceBroadCastSettingActivity voice = Robolectric.buildActivity(VoiceBroadCastSettingActivity.class,
                new Intent(main, VoiceBroadCastSettingActivity.class)).setup().get();
        ImageView shown = voice.findViewById(R.id.voice_switch_btn);

        voice.findViewById(R.id.voice_switch_layout).performClick();
        voice.findViewById(R.id.voice_switch_layout).performClick();
        // read from a copy: the service's threads add to the list meanwhile
        SignedIn.waitFor(() -> Arrays.stream(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().toArray())
                .filter(sent -> Events.NOTIFY_UI_SET_PRIVACY_STATUS_SUCCESS.equals(((Intent) sent).getAction())).count() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", SettingsHandlers.of(SignedIn.backend(), SignedIn.account().jid).get("closenear"));
        assertEquals(R.drawable.checkbox_buy_selected_normal, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }
}

/*
 * Exercises the my-secret screen reached from settings, for an account raised to level 3 in the
 * backend store before the main screen is built. One test types a text, picks the second gift,
 * saves, waits for the screen to finish, and reopens it to see both values kept. The other test
 * saves with nothing entered and expects the refusal toast. The shared helpers are
 * settingsAtLevel3, which prepares the settings screen, and open, which enters the secret screen
 * and waits until its gift label is filled.
 */
package com.elvavan.cnmeach.module.secret;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.setting.SystemSettingActivity;
import com.elvavan.cnmeach.module.setting.SystemSettingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.SecretHandlers;

@RunWith(BackendRunner.class)
public class SecretSettingActivtiyTest {

    /** Settings, my secret (level 3): the text and the gift chosen are kept, and the screen opened again shows them. */
    @Test
    public void aSecretSetIsShownWhenOpenedAgain() {
        SystemSettingActivity settings = settingsAtLevel3();
        SecretSettingActivtiy secret = open(settings);
        ((EditText) secret.findViewById(R.id.text_mini)).setText("I collect stamps");
        secret.findViewById(R.id.select_gift).performClick();
        MimiSelectGiftActivtiy gifts = Robolectric.buildActivity(MimiSelectGiftActivtiy.class,
                shadowOf(secret).getNextStartedActivity()).setup().get();
        ListView list = gifts.findViewById(R.id.listview);
        // getView builds row 1 on its own rather than using a laid-out child, and clicking it
        // selects that gift. The title bar's right button then confirms the choice back to the
        // secret screen.
        list.getAdapter().getView(1, null, list).performClick();
        gifts.findViewById(R.id.title_bar_right).performClick();
        // The secret screen's gift label already shows the picked prop's name before anything is
        // saved.
        assertEquals(SecretHandlers.PROPS[1][1], ((TextView) secret.findViewById(R.id.gift_mini)).getText().toString());

        secret.findViewById(R.id.title_bar_right).performClick();
        // The toast is read only once isFinishing is true, so it is the one shown on a successful
        // save.
        SignedIn.waitFor(secret::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The same settings screen is reused, but open clicks again and builds a fresh secret
        // screen, so its values must come from what was kept, not from the first instance.
        SecretSettingActivtiy again = open(settings);
        TextView text = again.findViewById(R.id.text_mini);
        SignedIn.waitFor(() -> "I collect stamps".equals(text.getText().toString()));
        assertEquals(SecretHandlers.PROPS[1][1], ((TextView) again.findViewById(R.id.gift_mini)).getText().toString());
    }

    /** A secret with neither text nor picture is not sent. */
    @Test
    public void anEmptySecretIsRefused() {
        SecretSettingActivtiy secret = open(settingsAtLevel3());
        secret.findViewById(R.id.title_bar_right).performClick();
        assertEquals("内容不能为空~", ShadowToast.getTextOfLatestToast());
    }

    /** Signs in as a user the stand-in has at level 3 and opens the settings from the Me tab. */
    static SystemSettingActivity settingsAtLevel3() {
        NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
        // The level is raised after logIn but before MainActivity is built from the login's next
        // intent, so every screen built afterwards reads level 3.
        SignedIn.backend().store.setProfile(SignedIn.account(), "level", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
        return SystemSettingActivityTest.openSettings(main);
    }

    /** Opens my secret from the settings and waits for the props the stand-in offers. */
    static SecretSettingActivtiy open(SystemSettingActivity settings) {
        settings.findViewById(R.id.ll_mimi_setting).performClick();
        SecretSettingActivtiy secret = Robolectric.buildActivity(SecretSettingActivtiy.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Waiting for a non-empty gift label means the prop list has loaded before either test
        // reads or saves the gift.
        SignedIn.waitFor(() -> ((TextView) secret.findViewById(R.id.gift_mini)).getText().length() > 0);
        return secret;
    }
}

/*
 * Opens another stored account's secret preview directly through PreviewMimiActivity.start and
 * checks its locked label and view count against what was kept for that owner.
 */
package com.elvavan.cnmeach.module.secret;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.SecretHandlers;

@RunWith(BackendRunner.class)
public class PreviewMimiActivityTest {

    /**
     * Another user's secret (a screen nothing starts, opened by its intent): it stays locked, naming
     * the gift its owner chose, and the stand-in counts the look.
     */
    @Test
    public void anotherUsersSecretIsLockedBehindTheGiftItsOwnerChose() {
        String owner = SignedIn.backend().store.create("x", null, null).jid;
        // Index 1 of the chosen prop entry is the name that the lock label must show, followed by
        // its fixed suffix.
        SecretHandlers.keep(SignedIn.backend(), owner, "I sing in the shower", "", SecretHandlers.PROPS[1]);
        MainActivity main = SignedIn.start();
        // start is given only the part of the owner's jid before the @.
        PreviewMimiActivity.start(main, 0, owner.split("@")[0]);
        PreviewMimiActivity preview = Robolectric.buildActivity(PreviewMimiActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // The test waits for propName to exist before reading it, since the preview fills in after
        // the answer.
        SignedIn.waitFor(() -> preview.findViewById(R.id.propName) != null);
        assertEquals(SecretHandlers.PROPS[1][1] + "就可查看", ((TextView) preview.findViewById(R.id.propName)).getText().toString());
        // A count of 1 reflects this single opening of a secret that was just created.
        assertEquals("1", ((TextView) preview.findViewById(R.id.preview_num)).getText().toString());
    }
}

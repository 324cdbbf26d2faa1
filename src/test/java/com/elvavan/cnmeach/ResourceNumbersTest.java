/*
 * Runs under Robolectric to check that numeric resource ids used in code resolve to what that code
 * expects: organization type names read by id, and layouts inflated and searched by raw number.
 */
package com.elvavan.cnmeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.module.organization.OrgConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code holds resource numbers; res/values/public.xml pins each to its value. */
@RunWith(RobolectricTestRunner.class)
public class ResourceNumbersTest {

    @Test
    public void eachOrganizationTypeHasItsOwnNameReadByNumber() {
        Context context = RuntimeEnvironment.getApplication();
        String game = OrgConstant.getOrgTypeName(context, OrgConstant.ORG_TYPE_GAME);
        // The game type's name must be the string with this pinned id, must not be empty, and must
        // differ from the fans type's name. ORG_TYPE_NONE gives an empty string.
        assertEquals(context.getString(R.string.n_7f0e03d2), game);
        assertTrue(game.length() > 0);
        assertNotEquals(game, OrgConstant.getOrgTypeName(context, OrgConstant.ORG_TYPE_FANS));
        assertEquals("", OrgConstant.getOrgTypeName(context, OrgConstant.ORG_TYPE_NONE));
    }

    @Test
    public void numberedLayoutsHoldTheViewsTheirCodeFindsByNumber() {
        Context context = RuntimeEnvironment.getApplication();
        // CbyTextView casts what it inflates from 2131428374 to ImageView.
        assertTrue(View.inflate(context, 2131428374, null) instanceof ImageView);
        // ALNotification's progress layout: a progress bar and two texts, set by number.
        View progress = View.inflate(context, 2131428169, null);
        // Each id is checked by type because the code casts what findViewById returns, so a
        // renumbered resource would fail here instead of throwing a ClassCastException in the app.
        assertTrue(progress.findViewById(2131300888) instanceof ProgressBar);
        assertTrue(progress.findViewById(2131297142) instanceof TextView);
        assertTrue(progress.findViewById(2131297143) instanceof TextView);
    }
}

package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code holds resource numbers (public.xml pins them): the organization type names are read by number. */
@RunWith(RobolectricTestRunner.class)
public class OrgConstantTest {

    @Test
    public void eachOrganizationTypeHasItsOwnNameAndNoTypeHasNone() {
        Context context = RuntimeEnvironment.getApplication();
        String game = OrgConstant.getOrgTypeName(context, OrgConstant.ORG_TYPE_GAME);
        String fans = OrgConstant.getOrgTypeName(context, OrgConstant.ORG_TYPE_FANS);
        assertEquals(context.getString(com.elvavan.cnmeach.R.string.n_7f0e03d2), game);
        assertTrue(game.length() > 0);
        assertNotEquals(game, fans);
        assertEquals("", OrgConstant.getOrgTypeName(context, OrgConstant.ORG_TYPE_NONE));
    }

    @Test
    public void theNumberedLayoutOfCbyTextViewInflatesToAnImage() {
        // CbyTextView casts what it inflates from 2131428374 to ImageView.
        View view = View.inflate(RuntimeEnvironment.getApplication(), 2131428374, null);
        assertTrue(view instanceof ImageView);
    }
}

/*
 * Checks the flag name screen of an organization founded by the signed-in user: a new name is
 * saved, and blank input shows a toast instead.
 */
package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.OrgHandlers;

/** The founder's flag name. Nothing in the app opens the screen, so it opens by its intent after sign-in. */
@RunWith(BackendRunner.class)
public class OrganizationFlagNameActivityTest {

    /**
     * Logs in, founds the organization as the new account, and builds MainActivity before opening
     * the screen from a bare intent. The organization is handed back through the one-element
     * array, since the method returns the activity.
     */
    static OrganizationFlagNameActivity open(OrgHandlers.Org[] org) {
        NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
        org[0] = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid, "Flag club " + SignedIn.account().jid, 3);
        Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup();
        return Robolectric.buildActivity(OrganizationFlagNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrganizationFlagNameActivity.class)).setup().get();
    }

    @Test
    public void theFounderRenamesTheFlag() {
        OrgHandlers.Org[] org = new OrgHandlers.Org[1];
        OrganizationFlagNameActivity flag = open(org);
        ((EditText) flag.findViewById(R.id.flag_input)).setText("Oak");
        flag.findViewById(R.id.title_bar_right_common).performClick();
        SignedIn.waitFor(flag::isFinishing);
        // A toast from a string resource is expected, and the backend's organization must then
        // hold the new flag name.
        assertEquals(flag.getString(2131627820), ShadowToast.getTextOfLatestToast());
        assertEquals("Oak", org[0].flagname);
    }

    @Test
    public void anEmptyFlagNameIsNotSent() {
        OrgHandlers.Org[] org = new OrgHandlers.Org[1];
        OrganizationFlagNameActivity flag = open(org);
        ((EditText) flag.findViewById(R.id.flag_input)).setText("  ");
        flag.findViewById(R.id.title_bar_right_common).performClick();
        assertEquals(flag.getString(2131624891), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Signs in through the login screen and makes the signed-in account the founder of an
 * organization. It then builds the main activity from the login's intent and goes through Discover
 * to the organizations home. There the right tag text opens the member's own organization page,
 * and the test waits for that page to show the organization's id.
 */
package com.elvavan.cnmeach.module.organization;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.OrgHandlers;

@RunWith(BackendRunner.class)
public class MyOrgFragmentTest {

    /** Discover tab, organizations, my organization, for a member: the page of his organization. */
    @Test
    public void aMemberSeesHisOrganizationsPage() {
        NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
        // The organization is created after logging in but before MainActivity is built, so the
        // home screen loads with the membership already on the backend.
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid,
                "Rowing club " + SignedIn.account().jid, 2);
        // SignedIn.follow gives the intent the login screen started, so the main activity opens as
        // after a real sign-in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_FAXIAN).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_organization) != null);
        main.findViewById(R.id.rl_organization).performClick();
        OrganizationActivity home = Robolectric.buildActivity(OrganizationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        home.findViewById(R.id.right_tag_text).performClick();
        // The view is looked up again on each poll because it may be added only once the page
        // loads; the wait ends when its text contains the organization's id.
        SignedIn.waitFor(() -> home.findViewById(2131300583) != null
                && ((TextView) home.findViewById(2131300583)).getText().toString().contains(org.id));
    }
}

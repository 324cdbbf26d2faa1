package com.elvavan.cnmeach.module.organization;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.OrgHandlers;

@RunWith(BackendRunner.class)
public class OrganizationActivityTest {

    /** Discover tab, organizations: the hot list shows, under its type, an organization another user created. */
    @Test
    public void theHotListShowsAnOrganizationUnderItsType() {
        String founder = SignedIn.backend().store.create("x", null, null).jid;
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), founder, "Night owls " + founder, 3);
        MainActivity main = SignedIn.start();
        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_FAXIAN).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_organization) != null);
        main.findViewById(R.id.rl_organization).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        OrganizationActivity home = Robolectric.buildActivity(OrganizationActivity.class, next).setup().get();

        ListView brothers = home.findViewById(R.id.friList);
        // the stand-in keeps the organizations of earlier tests too: the row is found by its name
        SignedIn.waitFor(() -> OrganizationReqlistActivityTest.row(brothers, org.name) != null);
    }
}

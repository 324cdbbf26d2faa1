/*
 * Creates an organization owned by a fresh account and gives it a label and glory. It then signs
 * in and goes Discover, organizations home and fans entry to the organization list, building each
 * screen from the intent its predecessor started. The list's text, gathered by
 * NewFriendInfoTest.texts, must contain the organization's name and the label's shown name.
 */
package com.elvavan.cnmeach.module.organization;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.OrgHandlers;

@RunWith(BackendRunner.class)
public class OrgListActivityTest {

    /** The hot organizations' fans entry lists the organizations of that type with their labels. */
    @Test
    public void theFansEntryListsTheFanOrganizationsWithTheirLabels() {
        String founder = SignedIn.backend().store.create("x", null, null).jid;
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), founder, "Fan club " + founder, 2);
        // The label and glory are set on the backend object before sign-in, so the list's first
        // load sees them; the wait later looks for the label's shown name, Singers.
        org.labels.add("703");
        org.glory = 300000;
        MainActivity main = SignedIn.start();
        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_FAXIAN).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_organization) != null);
        main.findViewById(R.id.rl_organization).performClick();
        OrganizationActivity home = Robolectric.buildActivity(OrganizationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The fans entry is awaited because it exists only after the organizations home has
        // loaded.
        SignedIn.waitFor(() -> home.findViewById(R.id.entry_fans) != null);
        home.findViewById(R.id.entry_fans).performClick();
        OrgListActivity list = Robolectric.buildActivity(OrgListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View rows = list.findViewById(R.id.activity_org_list_layout);
        // The texts are gathered again on each poll, as the rows appear only after the backend
        // answers.
        SignedIn.waitFor(() -> NewFriendInfoTest.texts(rows).contains(org.name) && NewFriendInfoTest.texts(rows).contains("Singers"));
    }
}

/*
 * Robolectric test of the join-request list reached from the founder's detail page. The file also
 * holds the row helper that other tests in this package reuse to find an organization's row in a
 * list. The test files two join requests through OrgHandlers.requestJoin, opens the list from the
 * detail page, and after each button checks the backend's org.requests and org.members.
 */
package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.OrgHandlers;
import backend.Store;

@RunWith(BackendRunner.class)
public class OrganizationReqlistActivityTest {

    /** A founder's page tells of requests to join; its list shows the askers: agreeing makes one a member, rejecting drops the other's. */
    @Test
    public void theFounderAgreesToOneRequestAndRejectsAnother() {
        MainActivity main = SignedIn.start();
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid,
                "Chess club " + SignedIn.account().jid, 2);
        Store.Account asker = SignedIn.backend().store.create("x", null, null);
        SignedIn.backend().store.setProfile(asker, "nick", "Asker " + asker.jid);
        // Both requests are filed before the organization's detail page is opened, so that page
        // can show them when it loads.
        OrgHandlers.requestJoin(SignedIn.backend(), asker.jid, org);
        Store.Account other = SignedIn.backend().store.create("x", null, null);
        OrgHandlers.requestJoin(SignedIn.backend(), other.jid, org);

        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_FAXIAN).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_organization) != null);
        main.findViewById(R.id.rl_organization).performClick();
        OrganizationActivity home = Robolectric.buildActivity(OrganizationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView fans = home.findViewById(R.id.fansList);
        SignedIn.waitFor(() -> row(fans, org.name) != null);
        row(fans, org.name).findViewById(R.id.tuijian_org_item_layout).performClick();
        OrganizationDetailActivity detail = Robolectric.buildActivity(OrganizationDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        View requests = detail.findViewById(2131296333);
        SignedIn.waitFor(() -> requests.getVisibility() == View.VISIBLE);
        requests.performClick();
        OrganizationReqlistActivity list = Robolectric.buildActivity(OrganizationReqlistActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ExpandableListView asks = list.findViewById(R.id.reqlistView);
        // One group per asker. Group 0 is expected to be the first asker, the one whose nick was
        // set.
        SignedIn.waitFor(() -> asks.getExpandableListAdapter().getGroupCount() == 2);
        TextView nick = asks.getExpandableListAdapter().getGroupView(0, false, null, asks).findViewById(R.id.nick);
        assertEquals("Asker " + asker.jid, nick.getText().toString());

        // the row's accept_view sends the rejection and its reject_view the agreement (OrganizationReqlistAdapter)
        asks.getExpandableListAdapter().getChildView(1, 0, true, null, asks).findViewById(R.id.accept_view).performClick();
        // Group 1's button must take other.jid out of org.requests; the final assertion checks
        // that he did not become a member.
        SignedIn.waitFor(() -> !org.requests.contains(other.jid));
        asks.getExpandableListAdapter().getChildView(0, 0, true, null, asks).findViewById(R.id.reject_view).performClick();
        // Group 0's reject_view must add the asker to org.members.
        SignedIn.waitFor(() -> org.members.contains(asker.jid));
        assertFalse(org.members.contains(other.jid));
    }

    /**
     * Returns the first row whose tuijian_org_name text equals name, or null, so callers can wait
     * for a non-null result. Each call inflates fresh views through getView with no convertView.
     * Every row must contain that TextView for the cast and lookup to succeed.
     */
    static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tuijian_org_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }
}

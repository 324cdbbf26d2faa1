/*
 * Founds an organization as the signed-in user, adds four new accounts to its members, and opens
 * its page from the organization screen. The page must show its honours view. The honours screen
 * opened from that view lists the honours in a grid. Tapping the first one opens a popup whose
 * level text is expected to read (LV.2).
 */
package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.OrgHandlers;

@RunWith(BackendRunner.class)
public class OrganizationHonorsActivityTest {

    /** An organization's page shows its honours; opened, with five members the members' honour stands at level 2. */
    @Test
    public void theMembersHonourStandsAtTheLevelTheMembersReached() {
        MainActivity main = SignedIn.start();
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid,
                "Choir " + SignedIn.account().jid, 2);
        // Four accounts join the founder to make the five members the test's title speaks of. They
        // are added before the organization screen loads.
        for (int i = 0; i < 4; i++) {
            org.members.add(SignedIn.backend().store.create("x", null, null).jid);
        }
        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_FAXIAN).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_organization) != null);
        main.findViewById(R.id.rl_organization).performClick();
        OrganizationActivity home = Robolectric.buildActivity(OrganizationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView fans = home.findViewById(R.id.fansList);
        SignedIn.waitFor(() -> OrganizationReqlistActivityTest.row(fans, org.name) != null);
        OrganizationReqlistActivityTest.row(fans, org.name).findViewById(R.id.tuijian_org_item_layout).performClick();
        OrganizationDetailActivity detail = Robolectric.buildActivity(OrganizationDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView number = detail.findViewById(2131300583);
        SignedIn.waitFor(() -> number.getText().toString().contains(org.id));
        // The same view is checked for visibility and then tapped to open the honours.
        assertEquals(View.VISIBLE, detail.findViewById(2131298182).getVisibility());

        detail.findViewById(2131298182).performClick();
        OrganizationHonorsActivity honors = Robolectric.buildActivity(OrganizationHonorsActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        GridView grid = honors.findViewById(R.id.grid_view);
        SignedIn.waitFor(() -> grid.getAdapter().getCount() > 0);
        // The first grid item is expected to be the members' honour. Its details are read from the
        // application's latest popup window, not from a new activity.
        shadowOf(grid).performItemClick(0);
        TextView level = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_medal_level);
        assertEquals("(LV.2)", level.getText().toString());
    }
}

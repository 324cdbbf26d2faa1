/*
 * Founds an organization as the signed-in user and records, through the backend, a gift of 50 gold
 * with a note. It then opens the organization's page from the organization screen, and from the
 * page its fund screen. The gift's amount and note must appear among the texts of the fund rows.
 */
package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
public class OrganizationFundsActivityTest {

    /** An organization's page, its fund: the stand-in lists the gold a member gave. */
    @Test
    public void theFundListsTheGoldGiven() {
        MainActivity main = SignedIn.start();
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid,
                "Rowing club " + SignedIn.account().jid, 2);
        // The gift is recorded before the organization screen loads, so the fund list can show it.
        OrgHandlers.give(org, SignedIn.account().jid, 50, "A new boat");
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
        // The page counts as loaded once the view read here shows the organization's id; the fund
        // tap comes after that.
        SignedIn.waitFor(() -> number.getText().toString().contains(org.id));

        detail.findViewById(2131301399).performClick();
        OrganizationFundsActivity funds = Robolectric.buildActivity(OrganizationFundsActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        View rows = funds.findViewById(R.id.liner_funds);
        // The amount is expected as a plus sign and the number, followed by the gold string, so
        // "+50" plus that word.
        String given = "+50" + funds.getString(R.string.common_gold);
        // Each expected text is matched with a trailing newline, so it must end where that text
        // ends in the helper's output.
        SignedIn.waitFor(() -> NewFriendInfoTest.texts(rows).contains(given + "\n"));
        assertTrue(NewFriendInfoTest.texts(rows).contains("A new boat\n"));
    }
}

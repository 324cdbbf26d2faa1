/*
 * Two flows on an organization's page, each reached from the organization screen. In the first, a
 * non-member opens an organization from one list and asks to join. The test then checks for the
 * sent-message dialog naming the organization and for one request on it. In the second, the
 * signed-in user is written directly into the members and sign records of another account's
 * organization, then signs in, takes the make-up offer, and leaves through a menu and a confirming
 * dialog. Both flows assert on the fields of the returned Org object after the UI acts.
 */
package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import backend.OrgHandlers;

@RunWith(BackendRunner.class)
public class OrganizationDetailActivityTest {

    /** Hot list, an organization's page: it shows its name, and asking to join leaves a request with its founder. */
    @Test
    public void askingToJoinAnOrganizationLeavesARequestWithItsFounder() {
        String founder = SignedIn.backend().store.create("x", null, null).jid;
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), founder, "Tea house " + founder, 4);
        MainActivity main = SignedIn.start();
        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_FAXIAN).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_organization) != null);
        main.findViewById(R.id.rl_organization).performClick();
        OrganizationActivity home = Robolectric.buildActivity(OrganizationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The organization is looked up by name in this list and opened by tapping its inner
        // layout.
        ListView interests = home.findViewById(R.id.interestList);
        SignedIn.waitFor(() -> OrganizationReqlistActivityTest.row(interests, org.name) != null);
        OrganizationReqlistActivityTest.row(interests, org.name).findViewById(R.id.tuijian_org_item_layout).performClick();
        OrganizationDetailActivity detail = Robolectric.buildActivity(OrganizationDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        TextView name = detail.findViewById(2131300647);
        // The page counts as loaded once the view read here shows the organization's name; only
        // then is the join tap made.
        SignedIn.waitFor(() -> org.name.equals(name.getText().toString()));
        detail.findViewById(2131296329).performClick();

        // The expected text is a string resource formatted with the organization's name.
        String sent = String.format(detail.getString(2131627311), org.name);
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && NewFriendInfoTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(sent));
        assertEquals(1, org.requests.size());
    }

    /**
     * A member's page: signing in after a gap offers the make-up, which joins the broken streak to
     * today's; leaving from the action menu takes him out of the organization.
     */
    @Test
    public void aMemberSignsInMakesUpHisStreakAndLeaves() {
        String founder = SignedIn.backend().store.create("x", null, null).jid;
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), founder, "Kelp Forest " + founder, 2);
        MainActivity main = SignedIn.start();
        String me = SignedIn.account().jid;
        // Membership and the sign record are set on the Org directly, after the app starts but
        // before the organization screen opens, so the screens load them.
        org.members.add(me);
        // The record's first entry is the epoch day three days before today, and the second is a
        // streak of 4.
        org.signs.put(me, new int[] {(int) LocalDate.now().toEpochDay() - 3, 4, 0});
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
        // The view read here must show the organization's id before any tap.
        SignedIn.waitFor(() -> number.getText().toString().contains(org.id));

        detail.findViewById(2131296677).performClick();
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center_third) != null);
        // Signing in after the gap has reset the streak to 1 while the make-up dialog is showing.
        assertEquals(1, org.signs.get(me)[1]);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center_third).performClick();
        // The make-up joins the old streak to today's: 4 plus 1 gives 5.
        SignedIn.waitFor(() -> org.signs.get(me)[1] == 5);

        // The make-up dialog is kept so the wait below can tell when a newer dialog, the action
        // menu, has appeared.
        Dialog repair = ShadowDialog.getLatestDialog();
        detail.findViewById(2131296779).performClick();
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != repair);
        // The first menu item is chosen, then the confirming dialog's button.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
        // Leaving closes the page, and the signed-in account must then be missing from the
        // members.
        SignedIn.waitFor(detail::isFinishing);
        assertFalse(org.members.contains(me));
    }
}

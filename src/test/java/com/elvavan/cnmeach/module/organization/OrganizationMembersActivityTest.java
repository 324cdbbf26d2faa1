/*
 * Robolectric tests for an organization's member list, opened from its detail page and from its
 * manager. Both tests set up the backend directly: the founder's organization, plus extra accounts
 * whose jids are added to org.members before the app reads them. The second test changes roles
 * through act. act finds a member's row by jid, taps it, picks a menu entry by position and, if
 * asked, confirms. After each act call the test polls the org record's cochairmen, members or
 * owner until the backend shows the change. The calls depend on one another: later ones act on
 * roles that earlier ones set.
 */
package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import net.dalrira.OrganizationMember;

import backend.OrgHandlers;
import backend.Store;

@RunWith(BackendRunner.class)
public class OrganizationMembersActivityTest {

    /** A founder's page, its members: the stand-in lists the founder and the one who joined. */
    @Test
    public void theMembersPageListsWhoJoined() {
        MainActivity main = SignedIn.start();
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid,
                "Book club " + SignedIn.account().jid, 2);
        Store.Account member = SignedIn.backend().store.create("x", null, null);
        // The nick is set so that the row's name_tv can be matched to this account.
        SignedIn.backend().store.setProfile(member, "nick", "Reader " + member.jid);
        org.members.add(member.jid);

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

        detail.findViewById(2131299983).performClick();
        OrganizationMembersActivity members = Robolectric.buildActivity(OrganizationMembersActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView rows = members.findViewById(R.id.listview);
        // The adapter count includes footer rows. Two data rows, for the founder and the joined
        // member, therefore need a count of at least 2 plus the footer count.
        SignedIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2 + rows.getFooterViewsCount());
        // Position headers + 1 is the second data row; the joined member is expected there, after
        // the founder.
        TextView second = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows).findViewById(R.id.name_tv);
        assertEquals("Reader " + member.jid, second.getText().toString());
    }

    /**
     * A founder's manager, its members: he appoints two vice chairmen, relieves one, puts a member
     * out and hands the chair to the other vice chairman; the stand-in keeps each change.
     */
    @Test
    public void theFounderManagesHisMembersRoles() {
        MainActivity main = SignedIn.start();
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid,
                "Rowing club " + SignedIn.account().jid, 2);
        // Three accounts join besides the founder: two are made vice chairmen, and the third is
        // put out.
        String[] jids = new String[3];
        for (int i = 0; i < 3; i++) {
            jids[i] = SignedIn.backend().store.create("x", null, null).jid;
            org.members.add(jids[i]);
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
        detail.findViewById(2131296779).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(1);
        OrganizationManagerActivity manager = Robolectric.buildActivity(OrganizationManagerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        manager.findViewById(R.id.org_manager_members_layout).performClick();
        OrganizationMembersActivity members = Robolectric.buildActivity(OrganizationMembersActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        ListView rows = members.findViewById(R.id.listview);
        // At least four data rows, the founder plus the three accounts, must be present beyond any
        // footer rows before the first tap.
        SignedIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 4 + rows.getFooterViewsCount());

        // On a plain member, index 0 appoints a vice chairman with no confirmation; on a vice
        // chairman, the same index relieves him and needs confirming.
        act(members, rows, jids[0], 0, false);
        SignedIn.waitFor(() -> org.cochairmen.contains(jids[0]));
        act(members, rows, jids[1], 0, false);
        SignedIn.waitFor(() -> org.cochairmen.contains(jids[1]));
        act(members, rows, jids[1], 0, true);
        SignedIn.waitFor(() -> !org.cochairmen.contains(jids[1]));
        // jids[2] is still a plain member; index 1 with confirmation removes him from org.members.
        act(members, rows, jids[2], 1, true);
        SignedIn.waitFor(() -> !org.members.contains(jids[2]));
        // jids[0], still a vice chairman, gets index 2 with no confirmation; this makes him owner,
        // and he is then no longer counted among cochairmen.
        act(members, rows, jids[0], 2, false);
        SignedIn.waitFor(() -> org.owner.equals(jids[0]));
        assertFalse(org.cochairmen.contains(jids[0]));
    }

    /** Taps the member's row, the action at index in its menu and, when asked, confirms it. */
    private static void act(OrganizationMembersActivity members, ListView rows, String jid, int index, boolean confirm) {
        // A one-element array, because the lambda can capture only effectively final locals. It
        // holds the last matching position, and stays -1 while there is none.
        int[] at = {-1};
        SignedIn.waitFor(() -> {
            // Items that are not an OrganizationMember are skipped by the instanceof check. The
            // wait repeats until the adapter holds a member with this jid.
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                if (item instanceof OrganizationMember && jid.equals(((OrganizationMember) item).getJid())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        shadowOf(rows).performItemClick(at[0]);
        // The member menu is the latest dialog, and index picks its entry by position, so changing
        // the menu's order changes what each call does.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(index);
        if (confirm) {
            // The confirmation is sent through the newest dialog's dialog_btn_second_center
            // button.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
        }
    }
}

/*
 * Tests two kinds of organization notice. In the first, the signed-in user founds an organization
 * and goes Discover, organizations home, detail page and menu to the input screen, then submits a
 * notice. OrgMessageActivity is then opened by intent, and its first row past the headers must
 * show the notice text. In the second, another account founds an organization and invites the
 * user; the notices screen is opened by intent, and the invitation row's first button must make
 * the user a member.
 */
package com.elvavan.cnmeach.module.organization;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.OrgHandlers;

@RunWith(BackendRunner.class)
public class OrgMessageActivityTest {

    /**
     * A founder's page, publish a notice: the stand-in sends it to the members, the founder among
     * them, and it shows among the organization notices.
     */
    @Test
    public void aNoticePublishedReachesTheOrganizationNotices() {
        MainActivity main = SignedIn.start();
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid,
                "Hiking club " + SignedIn.account().jid, 2);
        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_FAXIAN).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_organization) != null);
        main.findViewById(R.id.rl_organization).performClick();
        OrganizationActivity home = Robolectric.buildActivity(OrganizationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView fans = home.findViewById(R.id.fansList);
        // The row is looked up once in the wait and again to click, as the fans list fills only
        // after the home's data arrives.
        SignedIn.waitFor(() -> OrganizationReqlistActivityTest.row(fans, org.name) != null);
        OrganizationReqlistActivityTest.row(fans, org.name).findViewById(R.id.tuijian_org_item_layout).performClick();
        OrganizationDetailActivity detail = Robolectric.buildActivity(OrganizationDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView number = detail.findViewById(2131300583);
        // The detail page is taken as loaded once its number text holds the organization's id.
        SignedIn.waitFor(() -> number.getText().toString().contains(org.id));

        detail.findViewById(2131296779).performClick();
        // The button opens a list dialog, and its first item leads to the input screen for the
        // notice.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(0);
        OrganizationInputActivity input = Robolectric.buildActivity(OrganizationInputActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) input.findViewById(R.id.input)).setText("Meet at the station at eight");
        input.findViewById(R.id.submit).performClick();
        // The input screen finishing marks the submit as done; only then are the notices opened,
        // so their load can include the new notice.
        SignedIn.waitFor(input::isFinishing);

        // The Messages tab's row of organization notices (ChatListView, type 7) is not listed yet: the
        // notices screen opens by its intent.
        OrgMessageActivity notices = Robolectric.buildActivity(OrgMessageActivity.class,
                new Intent(main, OrgMessageActivity.class)).setup().get();
        // The notices list is the android.R.id.list inside the message_list container, and rows
        // are built through the adapter from index getHeaderViewsCount, past any header views.
        ListView rows = notices.findViewById(R.id.message_list).findViewById(android.R.id.list);
        SignedIn.waitFor(() -> rows.getAdapter().getCount() > 0 && NewFriendInfoTest.texts(
                rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)).contains("Meet at the station at eight"));
    }

    /** A founder invites me: the invitation shows among the organization notices, and its Join button makes me a member. */
    @Test
    public void anInvitationJoinedFromTheNoticesMakesMeAMember() throws Exception {
        MainActivity main = SignedIn.start();
        try (OtherAccount founder = new OtherAccount(SignedIn.backend(), "Fen Founder")) {
            OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), founder.account.jid, "Reef " + founder.account.jid, 4);
            // The invite is sent before the notices screen exists, so the screen's own loading has
            // to bring it in.
            founder.iq("set", "jabber:iq:organizations:invite", "<userjid>" + SignedIn.account().jid + "</userjid>");
            OrgMessageActivity notices = Robolectric.buildActivity(OrgMessageActivity.class,
                    new Intent(main, OrgMessageActivity.class)).setup().get();
            ListView rows = notices.findViewById(R.id.message_list).findViewById(android.R.id.list);
            // The wait needs a row beyond the headers, and that row must name the organization.
            SignedIn.waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() && NewFriendInfoTest.texts(
                    rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)).contains(org.name));
            // The row is built again from the adapter for the click, and the first child of its
            // new_notice_buttons group is pressed.
            View invitation = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
            ((ViewGroup) invitation.findViewById(R.id.new_notice_buttons)).getChildAt(0).performClick();
            // Membership is read from the backend's org object and polled until the join has been
            // handled.
            SignedIn.waitFor(() -> org.members.contains(SignedIn.account().jid));
        }
    }
}

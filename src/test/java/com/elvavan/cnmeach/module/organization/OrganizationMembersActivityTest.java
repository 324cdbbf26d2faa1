package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertEquals;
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
        SignedIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2 + rows.getFooterViewsCount());
        TextView second = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows).findViewById(R.id.name_tv);
        assertEquals("Reader " + member.jid, second.getText().toString());
    }
}

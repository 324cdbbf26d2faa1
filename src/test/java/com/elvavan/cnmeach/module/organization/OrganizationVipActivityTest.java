/*
 * Robolectric tests for an organization's VIP list screen, opened from the detail page that
 * detailOf builds and waits on. The first test adds two members, gives only one of them a viplevel
 * profile value, and checks that the list has exactly that one row. The second leaves the screen
 * by its back button and drives it through pause, stop and destroy. It then checks that no
 * receiver registered with the application still listens for
 * Events.NOTIFY_UI_RESULT_ORGNIZATION_VIPS.
 */
package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import backend.OrgHandlers;
import backend.Store;

@RunWith(BackendRunner.class)
public class OrganizationVipActivityTest {

    /** An organization's page, its VIPs: the stand-in lists the member who is a VIP, not the others. */
    @Test
    public void theVipPageListsTheMemberWhoIsAVip() {
        Store store = SignedIn.backend().store;
        MainActivity main = SignedIn.start();
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid,
                "Sailing club " + SignedIn.account().jid, 2);
        Store.Account vip = store.create("x", null, null);
        store.setProfile(vip, "nick", "Captain " + vip.jid);
        // Only this account gets viplevel; the other member added below has none, so a single row
        // is expected.
        store.setProfile(vip, "viplevel", "2");
        org.members.add(vip.jid);
        org.members.add(store.create("x", null, null).jid);

        OrganizationDetailActivity detail = detailOf(main, org);

        detail.findViewById(2131303337).performClick();
        OrganizationVipActivity vips = Robolectric.buildActivity(OrganizationVipActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView rows = vips.findViewById(R.id.org_members_listview);
        // Waits for any row to arrive, then requires the count to be exactly one.
        SignedIn.waitFor(() -> rows.getAdapter().getCount() > 0);
        assertEquals(1, rows.getAdapter().getCount());
        TextView nick = rows.getAdapter().getView(0, null, rows).findViewById(R.id.name_tv);
        assertEquals("Captain " + vip.jid, nick.getText().toString());
    }

    /** The VIP page, left by its back button: once it is gone, it no longer takes the VIP list's answers. */
    @Test
    public void theVipPageLeftTakesNoMoreAnswers() {
        MainActivity main = SignedIn.start();
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid,
                "Rowing club " + SignedIn.account().jid, 2);

        OrganizationDetailActivity detail = detailOf(main, org);

        detail.findViewById(2131303337).performClick();
        ActivityController<OrganizationVipActivity> vips = Robolectric.buildActivity(OrganizationVipActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        vips.get().findViewById(R.id.back).performClick();
        // Robolectric's finish only marks the activity as finishing, so the controller drives
        // pause, stop and destroy itself before the receivers are checked.
        assertTrue(vips.get().isFinishing());
        vips.pause().stop().destroy();
        // Every receiver still registered with the application is checked, and none may have the
        // VIP result action in its filter.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.getIntentFilter().hasAction(Events.NOTIFY_UI_RESULT_ORGNIZATION_VIPS));
        }
    }

    /** The organization's page, reached from the Discover tab's organizations and their list (its answer read). */
    private static OrganizationDetailActivity detailOf(MainActivity main, OrgHandlers.Org org) {
        // pageOf supplies the Intent. Waiting until the text contains org.id means the page's data
        // has arrived before callers click anything.
        OrganizationDetailActivity detail = Robolectric.buildActivity(OrganizationDetailActivity.class,
                OrganizationBackgroudActivityTest.pageOf(main, org)).setup().get();
        TextView number = detail.findViewById(2131300583);
        SignedIn.waitFor(() -> number.getText().toString().contains(org.id));
        return detail;
    }
}

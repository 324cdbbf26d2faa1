/*
 * A Robolectric test that walks the signed-in founder from the main screen's TAB_FAXIAN tab to the
 * organization list, the organization's detail page and then its manager, where he dissolves the
 * organization. Each screen is built from the Intent the previous one started, read with
 * shadowOf(...).getNextStartedActivity. Each click must therefore start its activity before the
 * next build reads it. The result is checked on the backend with OrgHandlers.orgOf for the
 * founder's jid.
 */
package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.OrgHandlers;

@RunWith(BackendRunner.class)
public class OrganizationManagerActivityTest {

    /** A founder's page, the manager: dissolving the organization takes it from the stand-in and closes the manager. */
    @Test
    public void theFounderDissolvesHisOrganization() {
        MainActivity main = SignedIn.start();
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid,
                "Choir " + SignedIn.account().jid, 2);
        // An extra account is added straight to org.members before the app loads, so the
        // organization being dissolved has a member besides the founder.
        org.members.add(SignedIn.backend().store.create("x", null, null).jid);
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
        // The detail page's button opens a list dialog, and item 1 of that list starts
        // OrganizationManagerActivity, whose Intent is read next.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(1);
        OrganizationManagerActivity manager = Robolectric.buildActivity(OrganizationManagerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        manager.findViewById(R.id.org_manager_dissolve).performClick();
        // Dissolving goes through an alert; its positive button sends the request, and the manager
        // then finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.waitFor(manager::isFinishing);
        // This passes only if orgOf gives null for the founder's jid once the dissolve has reached
        // the backend.
        assertFalse(OrgHandlers.orgOf(SignedIn.backend(), SignedIn.account().jid) != null);
    }
}

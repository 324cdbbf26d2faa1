/*
 * Robolectric test that visiting an organization's plaza from its detail page records the visit,
 * and that RecentVisitOrgActivity, built from its own Intent, lists it. The organization is
 * founded by a separately created account rather than the signed-in one. The list is opened only
 * after the app's database holds a visit. shows searches a view tree for text and is used to scan
 * each list row.
 */
package com.elvavan.cnmeach.module.organization;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.OrgHandlers;

/**
 * The organizations visited lately: an organization's plaza visited from its page is listed. Nothing
 * in the app opens the list, so it opens by its intent.
 */
@RunWith(BackendRunner.class)
public class RecentVisitOrgActivityTest {

    /**
     * Depth-first search: returns true at the first TextView, v itself or any descendant, whose
     * text contains text. A view that is neither a matching TextView nor a ViewGroup gives false.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void anOrganizationsPlazaVisitedIsListed() {
        // The founder is a new account and not the signed-in one, so the signed-in user opens the
        // organization without founding it.
        String founder = SignedIn.backend().store.create("x", null, null).jid;
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), founder, "Harbour watch " + founder, 2);
        MainActivity main = SignedIn.start();
        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_FAXIAN).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_organization) != null);
        main.findViewById(R.id.rl_organization).performClick();
        OrganizationActivity home = Robolectric.buildActivity(OrganizationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView fans = home.findViewById(R.id.fansList);
        SignedIn.waitFor(() -> OrganizationReqlistActivityTest.row(fans, org.name) != null);
        // row returns null until the list has this organization's row, so the wait above must pass
        // before the click.
        OrganizationReqlistActivityTest.row(fans, org.name).findViewById(R.id.tuijian_org_item_layout).performClick();
        OrganizationDetailActivity detail = Robolectric.buildActivity(OrganizationDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView number = detail.findViewById(2131300583);
        SignedIn.waitFor(() -> number.getText().toString().contains(org.id));

        detail.findViewById(R.id.n_7f091b50).performClick(); // its plaza
        // the visit is written down (on a thread of its own) as the plaza opens: the list, opened after, shows it
        SignedIn.waitFor(() -> !App.dbUtil.getRecentVistOrgs().isEmpty());
        RecentVisitOrgActivity list = Robolectric.buildActivity(RecentVisitOrgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecentVisitOrgActivity.class)).setup().get();
        // Each position is inflated fresh and searched with shows, so the name matches whichever
        // nested TextView of the row holds it.
        ListView recent = list.findViewById(2131299433);
        SignedIn.waitFor(() -> {
            for (int i = 0; i < recent.getAdapter().getCount(); i++) {
                if (shows(recent.getAdapter().getView(i, null, recent), org.name)) {
                    return true;
                }
            }
            return false;
        });
    }
}

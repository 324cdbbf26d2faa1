/*
 * Signs in a user who belongs to no organization, goes to Discover, organizations, then the title
 * bar's right-hand action, and checks that the recommended list includes an organization founded
 * by another account. The organization is put in the backend before the app starts, so the
 * recommendation request can already see it.
 */
package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.OrgHandlers;

@RunWith(BackendRunner.class)
public class OrgNoneFragmentTest {

    /** Organizations, my organization, for a user in none: the stand-in recommends one with room. */
    @Test
    public void aUserInNoOrganizationIsRecommendedOneWithRoom() {
        // A second account founds the organization, so the signed-in user is not its founder.
        String founder = SignedIn.backend().store.create("x", null, null).jid;
        // The last argument is the organization's type. The founder's account id in the name keeps
        // this organization apart from those other tests left in the backend.
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), founder, "Kite flyers " + founder, 1);
        MainActivity main = SignedIn.start();
        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_FAXIAN).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_organization) != null);
        main.findViewById(R.id.rl_organization).performClick();
        OrganizationActivity home = Robolectric.buildActivity(OrganizationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        home.findViewById(R.id.right_tag_text).performClick();
        SignedIn.waitFor(() -> home.findViewById(R.id.listView) != null
                && ((ListView) home.findViewById(R.id.listView)).getAdapter().getCount() > 0);
        ListView recommended = home.findViewById(R.id.listView);
        List<String> names = new ArrayList<>();
        // Each row is built through getView with no recycled view, so rows that are not laid out
        // on screen are read too. If the assertion fails, the collected names are its message.
        for (int i = 0; i < recommended.getAdapter().getCount(); i++) {
            TextView name = recommended.getAdapter().getView(i, null, recommended).findViewById(R.id.tuijian_org_name);
            names.add(name.getText().toString());
        }
        assertTrue(names.toString(), names.contains(org.name));
    }
}

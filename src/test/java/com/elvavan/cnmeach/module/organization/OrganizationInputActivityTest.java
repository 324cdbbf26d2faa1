/*
 * A founder writes the organization's declaration. The page is opened from the organization
 * screen, a text is entered on the input screen and submitted, and the page opened again from the
 * same intent must show it. Because the page intent is kept, the second page reads what the
 * backend stored rather than what the first page held.
 */
package com.elvavan.cnmeach.module.organization;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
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

@RunWith(BackendRunner.class)
public class OrganizationInputActivityTest {

    /** A founder's page, the declaration: the text written is kept, and the page opened again shows it. */
    @Test
    public void theFounderWritesTheDeclaration() {
        MainActivity main = SignedIn.start();
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid,
                "Garden club " + SignedIn.account().jid, 2);
        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_FAXIAN).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_organization) != null);
        main.findViewById(R.id.rl_organization).performClick();
        OrganizationActivity home = Robolectric.buildActivity(OrganizationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView fans = home.findViewById(R.id.fansList);
        SignedIn.waitFor(() -> OrganizationReqlistActivityTest.row(fans, org.name) != null);
        OrganizationReqlistActivityTest.row(fans, org.name).findViewById(R.id.tuijian_org_item_layout).performClick();
        // The intent is taken once and reused for both openings of the page.
        Intent page = shadowOf(home).getNextStartedActivity();
        OrganizationDetailActivity detail = Robolectric.buildActivity(OrganizationDetailActivity.class, page).setup().get();
        TextView number = detail.findViewById(2131300583);
        // The view read here must show the organization's id before the declaration view is
        // tapped.
        SignedIn.waitFor(() -> number.getText().toString().contains(org.id));

        detail.findViewById(2131300644).performClick();
        OrganizationInputActivity input = Robolectric.buildActivity(OrganizationInputActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) input.findViewById(R.id.input)).setText("We grow tomatoes");
        input.findViewById(R.id.submit).performClick();
        // Submitting closes the input screen; the second page is built only after that.
        SignedIn.waitFor(input::isFinishing);

        OrganizationDetailActivity again = Robolectric.buildActivity(OrganizationDetailActivity.class, page).setup().get();
        // The same view that opened the input screen is expected to show the kept text.
        TextView declaration = again.findViewById(2131300644);
        SignedIn.waitFor(() -> "We grow tomatoes".equals(declaration.getText().toString()));
    }
}

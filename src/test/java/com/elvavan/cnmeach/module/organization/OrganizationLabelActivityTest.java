/*
 * Robolectric tests that drive the organization label editor through its views against the backend
 * that BackendRunner runs, then check the org record the backend holds. Each test signs in,
 * creates an organization founded by the signed-in account, and reaches OrganizationLabelActivity
 * through labelsOf. labelsOf builds the detail page from the Intent that
 * OrganizationBackgroudActivityTest.pageOf returns. After each click, results are polled with
 * SignedIn.waitFor on the view tree or on the org's ownLabels and labels lists, rather than
 * asserted at once. Every flow ends with the title bar's right button, and the tests wait for the
 * activity to be finishing before they read what was kept.
 */
package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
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
public class OrganizationLabelActivityTest {

    /**
     * A founder's page, the labels: a label of his own is made and dropped; a label the stand-in offers for the type
     * is chosen, kept, and shown on the page.
     */
    @Test
    public void aLabelChosenIsShownOnThePage() {
        MainActivity main = SignedIn.start();
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid,
                "Film club " + SignedIn.account().jid, 2);
        // The Intent is kept so that a second detail page can be built from it after submitting,
        // and can show the label that was saved.
        Intent page = OrganizationBackgroudActivityTest.pageOf(main, org);
        OrganizationLabelActivity labels = labelsOf(page, org);
        ((EditText) labels.findViewById(R.id.et_group_lable)).setText("Owls");
        // Adding the typed text must produce one entry in org.ownLabels and one child of
        // fl_owned_labels. The following wait needs both, so the UI and the backend record are
        // checked together.
        labels.findViewById(R.id.tv_add_label).performClick();
        ViewGroup owned = labels.findViewById(R.id.fl_owned_labels);
        SignedIn.waitFor(() -> org.ownLabels.size() == 1 && owned.getChildCount() == 1);
        // Deleting through the owned row must empty ownLabels again, so the recommended-label part
        // below starts with no own label left.
        owned.getChildAt(0).findViewById(R.id.iv_delete_label).performClick();
        SignedIn.waitFor(org.ownLabels::isEmpty);

        ViewGroup offered = labels.findViewById(R.id.fl_recommended_labels);
        // Two recommended labels are expected for this organization; the first one is tapped, and
        // its TextView is kept so its text can be compared later.
        SignedIn.waitFor(() -> offered.getChildCount() == 2);
        TextView singers = offered.getChildAt(0).findViewById(R.id.tv_recommended_label);
        singers.performClick();
        // The title bar's right button submits the choice. Waiting on isFinishing shows that the
        // editor closed itself after the submit.
        labels.findViewById(R.id.title_bar_right_common).performClick();
        SignedIn.waitFor(labels::isFinishing);

        // A fresh detail page built from the kept Intent loads its data again. Its view's text
        // matching the tapped recommendation shows that the choice was kept by the backend, not
        // only drawn in the editor.
        OrganizationDetailActivity again = Robolectric.buildActivity(OrganizationDetailActivity.class, page).setup().get();
        TextView first = again.findViewById(2131302660);
        SignedIn.waitFor(() -> singers.getText().toString().equals(first.getText().toString()));
    }

    /** A founder's page, the labels: his own new label, taken off the chosen ones before he submits, stays his. */
    @Test
    public void aLabelTakenOffTheChosenOnesStaysOwned() {
        MainActivity main = SignedIn.start();
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid,
                "Chess club " + SignedIn.account().jid, 2);
        OrganizationLabelActivity labels = labelsOf(OrganizationBackgroudActivityTest.pageOf(main, org), org);
        ((EditText) labels.findViewById(R.id.et_group_lable)).setText("Owls");
        labels.findViewById(R.id.tv_add_label).performClick();
        ViewGroup chosen = labels.findViewById(R.id.fl_selected_labels);
        SignedIn.waitFor(() -> chosen.getChildCount() == 1);
        // Removing it from the selected labels must not remove it from the owned ones, so after
        // the submit ownLabels still holds exactly one entry.
        chosen.getChildAt(0).findViewById(R.id.iv_delete_label).performClick();
        labels.findViewById(R.id.title_bar_right_common).performClick();
        SignedIn.waitFor(labels::isFinishing);
        assertEquals(1, org.ownLabels.size());
    }

    /** A founder's page, the labels: his new label, chosen as it is made, tapped again among his own, goes out once. */
    @Test
    public void anOwnLabelTappedAgainIsChosenOnce() {
        MainActivity main = SignedIn.start();
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid,
                "Bird club " + SignedIn.account().jid, 2);
        OrganizationLabelActivity labels = labelsOf(OrganizationBackgroudActivityTest.pageOf(main, org), org);
        ((EditText) labels.findViewById(R.id.et_group_lable)).setText("Owls");
        labels.findViewById(R.id.tv_add_label).performClick();
        ViewGroup owned = labels.findViewById(R.id.fl_owned_labels);
        SignedIn.waitFor(() -> owned.getChildCount() == 1);
        // The new label is already selected when it is added; tapping it again among the owned
        // labels must not select it a second time, so the submitted labels list has exactly one
        // entry.
        owned.getChildAt(0).findViewById(R.id.tv_normal_label).performClick();
        labels.findViewById(R.id.title_bar_right_common).performClick();
        SignedIn.waitFor(labels::isFinishing);
        assertEquals(1, org.labels.size());
    }

    /** The page opened (its answer read), then its labels. */
    private static OrganizationLabelActivity labelsOf(Intent page, OrgHandlers.Org org) {
        OrganizationDetailActivity detail = Robolectric.buildActivity(OrganizationDetailActivity.class, page).setup().get();
        TextView number = detail.findViewById(2131300583);
        // Waits until the detail page's text contains org.id, so the click lands on a page that
        // has its data. The Intent that the click starts is then used to build the label editor.
        SignedIn.waitFor(() -> number.getText().toString().contains(org.id));
        detail.findViewById(2131302809).performClick();
        return Robolectric.buildActivity(OrganizationLabelActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
    }
}

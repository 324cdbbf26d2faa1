/*
 * Walks from the Discover tab through the organizations home to the organization search, building
 * each screen from the intent the previous one started. It then checks a search by part of a name
 * and an empty search. openSearch signs in itself, so backend data made before calling it is
 * already there when the search runs.
 */
package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.OrgHandlers;

@RunWith(BackendRunner.class)
public class FindOrgByAccountActivityTest {

    private FindOrgByAccountActivity openSearch() {
        MainActivity main = SignedIn.start();
        // The Discover tab is found by its tag under the bottom bar, and the organization entry is
        // awaited because it appears only once that tab's page is shown.
        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_FAXIAN).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_organization) != null);
        main.findViewById(R.id.rl_organization).performClick();
        OrganizationActivity home = Robolectric.buildActivity(OrganizationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.square_button).performClick();
        return Robolectric.buildActivity(FindOrgByAccountActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
    }

    /** Organizations, search: a part of a name finds the organization, with its members out of its places. */
    @Test
    public void aPartOfTheNameFindsTheOrganization() {
        // A fresh account founds the organization, and its jid goes into the name, so the name
        // differs from every other organization's on the backend.
        String founder = SignedIn.backend().store.create("x", null, null).jid;
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), founder, "Harbour lights " + founder, 2);
        FindOrgByAccountActivity search = openSearch();

        // a part of the name that no other organization of the stand-in has
        ((EditText) search.findViewById(R.id.search_key_edit)).setText("lights " + founder.split("@")[0]);
        search.findViewById(R.id.layout_search_btn).performClick();
        ListView results = search.findViewById(R.id.result_list_view);
        // Results are there once the list holds more entries than its footers, since footer views
        // count in getCount.
        SignedIn.waitFor(() -> results.getAdapter() != null && results.getCount() > results.getFooterViewsCount());
        // The adapter wraps the row adapter with header and footer views, so the first
        // organization row is built from the wrapped adapter at index 0.
        ListAdapter rows = ((HeaderViewListAdapter) results.getAdapter()).getWrappedAdapter();
        TextView name = rows.getView(0, null, results).findViewById(2131302738);
        // The name is followed by members out of places; a new organization whose only member is
        // its founder reads 1/50.
        assertEquals(org.name + "(1/50)", name.getText().toString());
    }

    /** An empty search is not sent: the screen asks for a keyword. */
    @Test
    public void anEmptyKeywordIsRefused() {
        FindOrgByAccountActivity search = openSearch();
        search.findViewById(R.id.layout_search_btn).performClick();
        // The toast is checked right after the click, as the refusal happens before any request.
        assertEquals(search.getString(R.string.var_is_null), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives a founder from Discover through the organization's page to its background screen, where
 * one offered background is downloaded and then applied. pageOf walks the Discover tab to the
 * organization's row and returns the page intent without opening it. backgroundsOf opens that
 * intent, waits for the page's answer, and starts the background screen from it. Because the
 * intent is kept, the test can open the page a second time and see what the first pass stored.
 */
package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import net.calnovan.TalreraService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;

import backend.OrgHandlers;

@RunWith(BackendRunner.class)
public class OrganizationBackgroudActivityTest {

    /**
     * A founder's page, the background: a background the operators offer is downloaded from the
     * media server, a second tap applies it, and the page opened again marks it as the one in use.
     */
    @Test
    public void theFounderChoosesAnOfferedBackground() {
        // A 64 by 64 PNG made in memory is stored as a file. Its id is the only entry the test
        // adds to the offered backgrounds, and its byte count is later compared with the
        // downloaded file.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String fileid = SignedIn.backend().store.putFile(null, "photo", null, "garden.png", png.toByteArray()).id;
        OrgHandlers.backgrounds(SignedIn.backend()).add(fileid);
        MainActivity main = SignedIn.start();
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid,
                "Orchard club " + SignedIn.account().jid, 2);
        Intent page = pageOf(main, org);

        OrganizationBackgroudActivity backgrounds = backgroundsOf(page, org);
        GridView grid = backgrounds.findViewById(R.id.bg_gridview);
        // Exactly one offered background is expected, so item 0 in the clicks below is the one
        // added above.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0); // not on the device yet: downloaded
        // The download counts as complete only when the file under the icon path, named by the
        // file id, has as many bytes as the PNG.
        SignedIn.waitFor(() -> new File(App.ICON_PATH, fileid).length() == png.size());
        grid.performItemClick(null, 0, 0);
        SignedIn.waitFor(backgrounds::isFinishing);

        // The same page intent opens a fresh page and a fresh background screen, which must show
        // the state the backend kept, not the state of the closed screens.
        GridView again = backgroundsOf(page, org).findViewById(R.id.bg_gridview);
        SignedIn.waitFor(() -> again.getChildCount() == 1);
        assertEquals(View.VISIBLE, again.getChildAt(0).findViewById(R.id.download_ll).getVisibility());
    }

    /** From Discover, organizations, the organization's row: its page. */
    static Intent pageOf(MainActivity main, OrgHandlers.Org org) {
        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_FAXIAN).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_organization) != null);
        main.findViewById(R.id.rl_organization).performClick();
        OrganizationActivity home = Robolectric.buildActivity(OrganizationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The organization's row is looked up by name in this list and tapped on its inner layout.
        // The page intent is then taken from the organization screen's queue without starting it.
        ListView fans = home.findViewById(R.id.fansList);
        SignedIn.waitFor(() -> OrganizationReqlistActivityTest.row(fans, org.name) != null);
        OrganizationReqlistActivityTest.row(fans, org.name).findViewById(R.id.tuijian_org_item_layout).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The page opened (its answer read), then its background. */
    static OrganizationBackgroudActivity backgroundsOf(Intent page, OrgHandlers.Org org) {
        OrganizationDetailActivity detail = Robolectric.buildActivity(OrganizationDetailActivity.class, page).setup().get();
        TextView number = detail.findViewById(2131300583);
        // Both conditions must hold before the tap: the view read here must show the
        // organization's id, and the service must hold the recommend answer. The background screen
        // is therefore started from a loaded page.
        SignedIn.waitFor(() -> number.getText().toString().contains(org.id)
                && TalreraService.instance.orgRecommendBack != null);
        detail.findViewById(2131300643).performClick();
        return Robolectric.buildActivity(OrganizationBackgroudActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
    }
}

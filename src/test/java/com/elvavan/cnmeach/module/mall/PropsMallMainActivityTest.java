package com.elvavan.cnmeach.module.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Purchase records deleted: the mall's own record screen (MyBuyDetailsActivity) never shows its
 * delete menu (its onPrepareOptionsMenu answers false), the props mall's purchase tab does. The
 * props mall is started only after a refusal the stand-in never gives (844), a props-renewal notice
 * or another's album beyond the upload limit, so it opens by its intent after the purchase.
 */
@RunWith(BackendRunner.class)
public class PropsMallMainActivityTest {

	@Test
	public void thePurchaseRecordsClearedFromThePurchaseTabAreGone() {
		AllMallMainActivity mall = PropsBuyPropActivityTest.buyTheCrownForThreeMonths();
		PropsMallMainActivity props = Robolectric.buildActivity(PropsMallMainActivity.class).setup().get();
		props.findViewById(R.id.purchase_details_tab).performClick();
		ListView list = props.findViewById(R.id.purchase_details_list_view);
		SignedIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Bought Crown", ((TextView) row.findViewById(R.id.props_purchase_details_content_list_item_name_tv)).getText().toString());

		shadowOf(props).clickMenuItem(2);
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
		SignedIn.waitFor(() -> props.findViewById(R.id.purchase_details_empty_view).getVisibility() == View.VISIBLE);

		// the mall's record screen, read from the stand-in again, has none either
		mall.findViewById(R.id.btn_top_menu_mine).performClick();
		MyBuyDetailsActivity records = Robolectric.buildActivity(MyBuyDetailsActivity.class, SignedIn.follow(mall)).setup().get();
		SignedIn.waitFor(() -> records.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
	}
}

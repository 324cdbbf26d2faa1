package com.elvavan.cnmeach.branch.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;

import net.dalrira.ShowMainZoneItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The show zone of an older version, opened by its intent (nothing current starts it): its ranking
 * holds the rooms opened at the stand-in; one without a room opens one, the first of the ranking,
 * which the panel then offers to enter; a second is refused.
 */
@RunWith(BackendRunner.class)
public class ShowZoneMainTempActivityTest {

	@Test
	public void aRoomOpenedElsewhereIsRankedAndMineOpensOnce() throws Exception {
		SignedIn.start();
		try (OtherAccount ann = new OtherAccount(SignedIn.backend(), "Ann Anchor")) {
			ann.iq("set", "jabber:moblove:showinfo:create", "");
			ActivityController<ShowZoneMainTempActivity> screen = Robolectric.buildActivity(ShowZoneMainTempActivity.class,
					new Intent(App.ctx, ShowZoneMainTempActivity.class)).setup();
			ShowZoneMainTempActivity zone = screen.get();
			ListView list = zone.findViewById(R.id.common_listview);
			TextView panel = zone.findViewById(R.id.show_info_text3);
			SignedIn.waitFor(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof ShowMainZoneItemInfo
					&& zone.getString(R.string.show_zone_zone_info_view_create_zone).equals(panel.getText().toString()));
			assertEquals("Ann Anchor", ((ShowMainZoneItemInfo) list.getAdapter().getItem(0)).mcName);

			create(zone);
			SignedIn.waitFor(() -> zone.getString(R.string.show_zone_main_temp_succeed).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(zone.getString(R.string.show_zone_zone_info_view_request_zone), panel.getText().toString());
			assertEquals("1", ((TextView) zone.findViewById(R.id.show_info_text2)).getText().toString());

			create(zone);
			SignedIn.waitFor(() -> zone.getString(R.string.show_zone_main_temp_existed).equals(ShadowToast.getTextOfLatestToast()));
			screen.pause().stop().destroy();
		}
	}

	/** The create button, then the dialog's confirm. */
	private static void create(ShowZoneMainTempActivity zone) {
		zone.findViewById(R.id.show_create_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center_right).performClick();
	}
}

package com.elvavan.cnmeach.branch.show.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.branch.show.ShowSession;
import com.elvavan.cnmeach.branch.show.model.ShowDetail;
import com.elvavan.cnmeach.module.chat.OtherAccount;

import net.dalrira.GiftInfo;
import net.dalrira.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The show room, of an older version, opened by its intent with the room's detail (nothing current
 * starts it): its own connection logs in to nothing, so the room stays, not joined, as it takes a
 * failed login; a gift picked in it goes to the room's owner through the service's gift request.
 */
@RunWith(BackendRunner.class)
public class TalreraShowTimeActivityTest {

	/** Signs in with 100 gold and opens Ann's room by its intent. */
	private ActivityController<TalreraShowTimeActivity> openAnnsRoom() throws Exception {
		SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "100");
		ShowDetail show = new ShowDetail();
		try (OtherAccount ann = new OtherAccount(SignedIn.backend(), "Ann Host")) {
			show.owner = new UserInfo(ann.account.jid, "Ann Host");
		}
		show.owner.roomJid = "room-1";
		show.roomId = "1";
		show.roomName = "Ann's show";
		ShowSession.getInstance().setShowDetail(show); // as the room's starter does
		ActivityController<TalreraShowTimeActivity> screen = Robolectric.buildActivity(TalreraShowTimeActivity.class,
				new Intent(App.ctx, TalreraShowTimeActivity.class).putExtra("host", show)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void theRoomIsNotJoinedAndAGiftGoesToItsOwner() throws Exception {
		ActivityController<TalreraShowTimeActivity> screen = openAnnsRoom();
		TalreraShowTimeActivity room = screen.get();
		assertTrue(room.isLoadingProgressShowing()); // the login it waits for failed (not 104/105): it stays, not joined
		assertFalse(room.isShowReady);
		assertFalse(room.isFinishing());

		GiftInfo rose = new GiftInfo(); // as the room's gift panel hands it
		rose.setId("101");
		rose.setName("Rose");
		rose.setPrice("10");
		room.onGiftSelected(rose);
		room.findViewById(R.id.show_gift_send_button).performClick();
		SignedIn.waitFor(() -> "90".equals(SignedIn.account().get("gold", "")));
		room.finish();
		screen.pause().stop().destroy();
	}

	@Test
	public void aGiftWhosePriceIsNotAPlainNumberStillGoesToTheOwner() throws Exception {
		ActivityController<TalreraShowTimeActivity> screen = openAnnsRoom();
		TalreraShowTimeActivity room = screen.get();

		GiftInfo rose = new GiftInfo();
		rose.setId("101");
		rose.setName("Rose");
		rose.setPrice("10.0");
		room.onGiftSelected(rose);
		room.findViewById(R.id.show_gift_send_button).performClick();
		SignedIn.waitFor(() -> "90".equals(SignedIn.account().get("gold", "")));
		room.finish();
		screen.pause().stop().destroy();
	}
}

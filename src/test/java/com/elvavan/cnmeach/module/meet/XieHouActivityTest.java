package com.elvavan.cnmeach.module.meet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Encounter, from the hub's tile: a card of someone of the other sex, and a date with her. */
@RunWith(BackendRunner.class)
public class XieHouActivityTest {

	/** Someone of the other sex to meet, then the encounter screen from the hub's tile, with her card and my three chances. */
	private static XieHouActivity openEncounter() {
		Store store = SignedIn.backend().store;
		Store.Account her = store.create("pw123456", null, null);
		store.setProfile(her, "nick", "Card Carla");
		store.setProfile(her, "sex", "female");
		MainActivity main = SignedIn.start();
		store.setProfile(SignedIn.account(), "sex", "male");
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MEACH).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.ll_xiehou_layout) != null);
		main.findViewById(R.id.ll_xiehou_layout).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(XieHouActivity.class.getName(), next.getComponent().getClassName());

		XieHouActivity meet = Robolectric.buildActivity(XieHouActivity.class, next).setup().get();
		SignedIn.waitFor(() -> "Card Carla".contentEquals(((TextView) meet.findViewById(R.id.nick_text)).getText())
				&& "3".contentEquals(((TextView) meet.findViewById(R.id.remaining_chances)).getText()));
		return meet;
	}

	@Test
	public void theEncounterCardShowsSomeoneToMeetAndStartsAChat() {
		XieHouActivity meet = openEncounter();

		meet.findViewById(R.id.appointment_btn).performClick();
		Intent chat = shadowOf(meet).getNextStartedActivity();
		assertEquals(ChatMain.class.getName(), chat.getComponent().getClassName());

		// the date took one of the three chances (jabber:iq:chat:settype): the encounter opened again shows two
		XieHouActivity again = Robolectric.buildActivity(XieHouActivity.class, meet.getIntent()).setup().get();
		SignedIn.waitFor(() -> "2".contentEquals(((TextView) again.findViewById(R.id.remaining_chances)).getText()));
	}

	/**
	 * Each end of the service's countdown (its timer starts at midnight; the test ends it) picks up a
	 * love ball: the stand-in gives chances up to five and refuses the one beyond, which the screen tells.
	 */
	@Test
	public void eachCountdownPicksUpALoveBallUntilTheServerHoldsTheMost() {
		XieHouActivity meet = openEncounter();

		meet.onFastDatingTimerTimeout();
		meet.onFastDatingTimerTimeout();
		meet.onFastDatingTimerTimeout();
		SignedIn.waitFor(() -> ShadowToast.showedToast(meet.getString(R.string.find_chat_chance_max_tip_max)));
	}

	/**
	 * A date takes one of my three chances at the stand-in; the love ball the countdown then picks up
	 * brings the count the stand-in holds, three, and the screen shows it rather than its own three and one.
	 */
	@Test
	public void theLoveBallPickedUpAfterADateShowsTheCountTheServerHolds() {
		XieHouActivity meet = openEncounter();

		meet.findViewById(R.id.appointment_btn).performClick();
		meet.onFastDatingTimerTimeout();
		SignedIn.waitFor(() -> "3".contentEquals(((TextView) meet.findViewById(R.id.remaining_chances)).getText()));
	}
}

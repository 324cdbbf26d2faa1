/*
 * Plays a guest's way into a wedding. Two other accounts propose with ring 21, accept and arrange
 * their wedding over IQ, and the signed-in user finds their row in the wedding hall.
 * MarryHandlers.beginWedding is called with the id the venue intent carries, and the test passes
 * through the venue and the animation into the scene. There the sugar-rain price dialog is
 * confirmed, and the hint must show the guest's nick while the guest's gold drops from 150 to 51.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivity;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivityTest;
import com.elvavan.cnmeach.module.newmarry.weddingscene.weddinganimation.WeddingAnimationActivity;
import com.elvavan.cnmeach.module.newmarry.weddingvenue.WeddingVenueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.MarryHandlers;

/**
 * A guest at a wedding under way (the groom proposed with a ring), from the hall's venue through its animation:
 * he calls a sugar rain for its price in gold, and the scene shows it his.
 */
@RunWith(BackendRunner.class)
public class WeddingSceneActivityTest {

	@Test
	public void aGuestPaysForASugarRain() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount rex = new OtherAccount(SignedIn.backend(), "Ray"); OtherAccount sue = new OtherAccount(SignedIn.backend(), "Sia")) {
			SignedIn.backend().store.setProfile(rex.account, "gold", "200");
			// The marriage id comes from the marryid element of the request's reply and is needed
			// to arrange the wedding.
			String marryId = rex.iq("set", "jabber:moblove:marriage:request:send", "<tojid>" + sue.account.jid + "</tojid><ring>21</ring>").find("marryid");
			sue.iq("set", "jabber:moblove:marriage:response", "<jid>" + rex.account.jid + "</jid><answer>agree</answer><txt>I do</txt>");
			NewWeddingHallActivityTest.arrange(rex, marryId, "Always", "10:30");
		}
		// The guest's 150 gold is the start of the final check: 150 minus the price of 99 leaves
		// 51.
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "150");
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MEACH).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.rl_marry_layout) != null);
		main.findViewById(R.id.rl_marry_layout).performClick();
		NewWeddingHallActivity hall = Robolectric.buildActivity(NewWeddingHallActivity.class, SignedIn.follow(main)).setup().get();
		NewWeddingHallActivityTest.row(hall, hall.getString(R.string.wedding_hall_item_nick, "Ray", "Sia")).performClick();
		Intent toVenue = SignedIn.follow(hall);
		// beginWedding runs before the venue activity is built, so the venue's first load already
		// sees it.
		MarryHandlers.of(SignedIn.backend()).beginWedding(toVenue.getStringExtra(WeddingVenueActivity.MARRY_ID));
		WeddingVenueActivity venue = Robolectric.buildActivity(WeddingVenueActivity.class, toVenue).setup().get();
		TextView title = venue.findViewById(R.id.tv_wedding_venue_title);
		// The title's text is awaited so the venue's data is in before enter is pressed.
		SignedIn.waitFor(() -> title.getText().length() > 0);
		venue.findViewById(R.id.tv_wedding_venue_enter).performClick();
		WeddingAnimationActivity animation = Robolectric.buildActivity(WeddingAnimationActivity.class, SignedIn.follow(venue)).setup().get();
		TextView groom = animation.findViewById(R.id.tv_bridegroom_oath);
		SignedIn.waitFor(() -> groom.getText().length() > 0);
		// Draining the activities the animation started so far leaves getNextStartedActivity
		// returning only what the skip clicks start.
		while (shadowOf(animation).getNextStartedActivity() != null) {
			// the guide the screen opened
		}
		// A one-element array lets the lambda hand the scene's Intent out, since a lambda can only
		// capture effectively final locals.
		Intent[] toScene = new Intent[1];
		SignedIn.waitFor(() -> { // skipping each stage of the animation; its end enters the wedding
			animation.findViewById(R.id.iv_skip).performClick();
			return (toScene[0] = shadowOf(animation).getNextStartedActivity()) != null;
		});
		WeddingSceneActivity scene = Robolectric.buildActivity(WeddingSceneActivity.class, toScene[0]).setup().get();

		AlertDialog[] price = new AlertDialog[1];
		// Each pass dismisses the previous price dialog before opening a new one, so dialogs do
		// not stack while the loop waits for the message to read 99.
		SignedIn.waitFor(() -> { // the price shows once the stand-in told it
			if (price[0] != null) {
				price[0].dismiss();
			}
			scene.findViewById(R.id.iv_wedding_scene_sugar).performClick();
			price[0] = (AlertDialog) ShadowDialog.getLatestDialog();
			return "99".equals(((TextView) price[0].findViewById(android.R.id.message)).getText().toString());
		});
		// The positive button confirms the price and pays it.
		price[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TextView rain = scene.findViewById(R.id.tv_wedding_scene_gift_anim_hint);
		// shown when the rain comes (a new user's nick is empty, as the hint's text is before it)
		SignedIn.waitFor(() -> rain.getVisibility() == View.VISIBLE && App.myVcard.getNick().equals(rain.getText().toString()));
		// The guest's stored gold must be 150 minus 99, that is 51.
		assertEquals("51", SignedIn.backend().store.account(SignedIn.account().jid).get("gold", ""));
	}
}

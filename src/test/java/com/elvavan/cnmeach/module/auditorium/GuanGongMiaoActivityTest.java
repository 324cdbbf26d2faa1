/*
 * Walks the sworn ceremony at the temple screen. The temple helper invites friends, has each one
 * reply agree by IQ and waits until the temple is loaded. The main test buys the register, then
 * names, ranks and runs the rite, calling again after each detail screen so the temple reloads. It
 * finally checks the zone's name, its rank titles and the completion toast. The other two tests
 * check that the register is refused one gold short and that a ranking leaving one member unranked
 * is refused.
 */
package com.elvavan.cnmeach.module.auditorium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.friendliness.InviteSwornStatusActivity;
import com.elvavan.cnmeach.module.friendliness.InviteSwornStatusActivityTest;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The temple's ceremony: a friend I invited agrees (the stand-in tells me), I enter the temple, buy
 * the register, name the group, rank us, pick the rite and end it in the zone, which shows the
 * name and the titles the stand-in keeps in the ranks I gave; the register cost its gold.
 */
@RunWith(BackendRunner.class)
public class GuanGongMiaoActivityTest {

	@Test
	public void theInvitedAreNamedRankedAndSwornAtTheTemple() throws Exception {
		MainActivity main = SignedIn.start();
		// 100500 leaves 500 after the register, as checked below, so the register costs 100000.
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "100500");
		try (OtherAccount kai = new OtherAccount(SignedIn.backend(), "Kai Temple")) {
			ActivityController<GuanGongMiaoActivity> temple = temple(main, kai);
			temple.get().findViewById(R.id.jinlanpu).performClick();
			// Confirms the purchase dialog that the register button opens.
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
			// The naming entry shows only after the purchase reply has come back.
			SignedIn.waitFor(() -> temple.get().findViewById(R.id.mingmu).getVisibility() == View.VISIBLE);
			assertEquals("500", SignedIn.account().get("gold", ""));

			temple.get().findViewById(R.id.mingmu).performClick();
			GuanGongMiaoDetailsActivity naming = Robolectric.buildActivity(GuanGongMiaoDetailsActivity.class, SignedIn.follow(temple.get())).setup().get();
			((EditText) naming.findViewById(R.id.name_part_one)).setText("桃");
			((EditText) naming.findViewById(R.id.name_part_two)).setText("园");
			((EditText) naming.findViewById(R.id.name_part_three)).setText("义");
			naming.findViewById(R.id.next_btn).performClick();
			// A finishing screen means the name was accepted.
			assertEquals(true, naming.isFinishing());
			// Returns to the temple and waits for its fresh reply before the next step.
			again(temple);

			temple.get().findViewById(R.id.tiaozhan_intimate).performClick();
			GuanGongMiaoDetailsActivity ranking = Robolectric.buildActivity(GuanGongMiaoDetailsActivity.class, SignedIn.follow(temple.get())).setup().get();
			// Each slot tap picks a rank and the next avatar tap fills it: rank 1 gets the second
			// fellow and rank 2 the first.
			ranking.findViewById(R.id.first_slot_frame).performClick();
			ranking.findViewById(R.id.second_fellow_avatar).performClick(); // Kai the elder
			ranking.findViewById(R.id.second_slot_frame).performClick();
			ranking.findViewById(R.id.first_fellow_avatar).performClick();
			ranking.findViewById(R.id.next_btn).performClick();
			assertEquals(true, ranking.isFinishing());
			again(temple);

			temple.get().findViewById(R.id.tiaozhan).performClick();
			// Both conditions are needed, since the reply both shows the rite button and hides the
			// challenge button.
			SignedIn.waitFor(() -> temple.get().findViewById(R.id.tellworld_btn).getVisibility() == View.VISIBLE
					&& temple.get().findViewById(R.id.tiaozhan).getVisibility() != View.VISIBLE);
			temple.get().findViewById(R.id.tellworld_btn).performClick();
			GuanGongMiaoDetailsActivity rite = Robolectric.buildActivity(GuanGongMiaoDetailsActivity.class, SignedIn.follow(temple.get())).setup().get();
			rite.findViewById(R.id.next_btn).performClick();
			Intent[] toZone = new Intent[1];
			// Another screen opens first, so each poll pops one start and keeps the first one
			// aimed at SwornZoneActivity.
			SignedIn.waitFor(() -> { // the newbie guide that opens on the way is passed by
				Intent next = shadowOf(rite).getNextStartedActivity();
				toZone[0] = next != null && next.getComponent().getClassName().equals(SwornZoneActivity.class.getName()) ? next : toZone[0];
				return toZone[0] != null;
			});
			SwornZoneActivity zone = Robolectric.buildActivity(SwornZoneActivity.class, toZone[0]).setup().get();
			TextView name = zone.findViewById(R.id.text_name);
			SignedIn.waitFor(() -> name.getText().length() > 0);
			// The group name is the first two parts, then a resource string, then the third part,
			// matching how the naming screen was filled.
			assertEquals("桃园" + zone.getString(R.string.all_asia_commando) + "义", name.getText().toString());
			// The titles follow the ranks set above, rank 1 first.
			assertEquals(zone.getString(R.string.string_da_jie), ((TextView) zone.findViewById(R.id.seniority1)).getText().toString());
			assertEquals(zone.getString(R.string.string_er_jie), ((TextView) zone.findViewById(R.id.seniority2)).getText().toString());

			zone.findViewById(R.id.optionsmenu).performClick();
			SignedIn.waitFor(zone::isFinishing);
			// The options menu ends the ceremony: the zone closes and shows the completion tip.
			assertEquals(zone.getString(R.string.sworn_completed_tip), ShadowToast.getTextOfLatestToast());
		}
	}

	/** Back on the temple, which asks the stand-in again: its name shows once the answer is in. */
	private static void again(ActivityController<GuanGongMiaoActivity> temple) {
		// Cleared first, so the wait below passes only when the restarted temple sets its name
		// again, not on the old text.
		TextView name = temple.get().findViewById(R.id.name);
		name.setText("");
		// Pause, stop, restart, start and resume are the lifecycle steps a screen goes through
		// when the user comes back to it.
		temple.pause().stop().restart().start().resume();
		SignedIn.waitFor(() -> name.getText().length() > 0);
	}

	@Test
	public void theRegisterIsRefusedShortOfItsGold() throws Exception {
		MainActivity main = SignedIn.start();
		// 99999 is one short of the 100000 the register cost in the first test, so the purchase
		// must be refused and the gold left as it was.
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "99999");
		try (OtherAccount lin = new OtherAccount(SignedIn.backend(), "Lin Temple")) {
			ActivityController<GuanGongMiaoActivity> temple = temple(main, lin);
			temple.get().findViewById(R.id.jinlanpu).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
			SignedIn.waitFor(() -> temple.get().getString(R.string.coin_not_enough).equals(ShadowToast.getTextOfLatestToast()));
			// The register button staying visible shows that the temple did not move on.
			assertEquals(View.VISIBLE, temple.get().findViewById(R.id.jinlanpu).getVisibility());
			assertEquals("99999", SignedIn.account().get("gold", ""));
		}
	}

	/**
	 * Of three, the first is put in rank 1 and then the second in his place, the third in rank 2: the
	 * first is left without a rank, so the ranking is refused and the screen stays.
	 */
	@Test
	public void aRankGivenTwiceLeavesOneUnrankedAndTheRankingIsRefused() throws Exception {
		MainActivity main = SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "100500");
		try (OtherAccount mia = new OtherAccount(SignedIn.backend(), "Mia Temple");
				OtherAccount nils = new OtherAccount(SignedIn.backend(), "Nils Temple")) {
			// Two friends plus the signed-in user make the three members to rank.
			ActivityController<GuanGongMiaoActivity> temple = temple(main, mia, nils);
			temple.get().findViewById(R.id.jinlanpu).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
			SignedIn.waitFor(() -> temple.get().findViewById(R.id.tiaozhan_intimate).getVisibility() == View.VISIBLE);

			temple.get().findViewById(R.id.tiaozhan_intimate).performClick();
			GuanGongMiaoDetailsActivity ranking = Robolectric.buildActivity(GuanGongMiaoDetailsActivity.class, SignedIn.follow(temple.get())).setup().get();
			ranking.findViewById(R.id.first_slot_frame).performClick();
			ranking.findViewById(R.id.first_fellow_avatar).performClick();
			// The second avatar replaces the first in rank 1, and the third fills rank 2, so the
			// first fellow is left with no rank.
			ranking.findViewById(R.id.first_slot_frame).performClick();
			ranking.findViewById(R.id.second_fellow_avatar).performClick();
			ranking.findViewById(R.id.second_slot_frame).performClick();
			ranking.findViewById(R.id.third_fellow_avatar).performClick();
			ranking.findViewById(R.id.next_btn).performClick();
			// The refusal shows as this toast, and the ranking screen stays open.
			assertEquals(ranking.getString(R.string.hzy_shech_sworn_rank), ShadowToast.getTextOfLatestToast());
			assertEquals(false, ranking.isFinishing());
		}
	}

	/** I invite friends from my relations, they agree (the stand-in tells me), and I enter the temple. */
	private static ActivityController<GuanGongMiaoActivity> temple(MainActivity main, OtherAccount... friends) throws Exception {
		InviteSwornStatusActivity invite = InviteSwornStatusActivityTest.invite(main, friends);
		for (OtherAccount friend : friends) {
			// The invitation id is read from the cancel button's tag, and each friend answers that
			// id with an agree action.
			friend.iq("set", "jabber:moblove:intimate:reply", "<intimate>" + invite.findViewById(R.id.cancel).getTag() + "</intimate><action>agree</action>");
		}
		// Waits for the enter button to become clickable once the replies have been handled.
		SignedIn.waitFor(() -> invite.findViewById(R.id.enter).isClickable());
		invite.findViewById(R.id.enter).performClick();
		ActivityController<GuanGongMiaoActivity> temple = Robolectric.buildActivity(GuanGongMiaoActivity.class, SignedIn.follow(invite)).setup();
		// Waits for both the register button and the sworn title, so every caller starts from a
		// loaded temple.
		SignedIn.waitFor(() -> temple.get().findViewById(R.id.jinlanpu).getVisibility() == View.VISIBLE
				&& temple.get().getString(R.string.m_sworn_title).equals(((TextView) temple.get().findViewById(R.id.title)).getText().toString()));
		return temple;
	}
}

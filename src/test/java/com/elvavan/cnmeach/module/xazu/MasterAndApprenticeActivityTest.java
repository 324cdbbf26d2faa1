/*
 * Sets the signed-in account's level to 3, reaches the master centre through open, and checks its
 * title, apprentice count and a view looked up by id. It then creates another account and waits
 * for the recommended list to show it. open goes from the Me tab through my relations and its
 * minetwo entry, building a fresh centre each call; the other master tests use it too.
 */
package com.elvavan.cnmeach.module.xazu;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.mine.MyRelationActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The master centre from my relations: a level-3 user without apprentices is a master in training, and is
 * recommended users below level 3 to take.
 */
@RunWith(BackendRunner.class)
public class MasterAndApprenticeActivityTest {

	@Test
	public void aLevelThreeUserIsShownAsMasterInTrainingWithApprenticesRecommended() throws Exception {
		MainActivity main = SignedIn.start();
		// Set after start but before open, so the centre's request sees level 3.
		SignedIn.backend().store.setProfile(SignedIn.account(), "level", "3");
		MasterAndApprenticeActivity centre = open(main);
		TextView title = centre.findViewById(R.id.fb_master_title);
		SignedIn.waitFor(() -> "见习师父".equals(title.getText().toString()));
		assertEquals("师父", ((TextView) centre.findViewById(R.id.fb_need_next_apprentice)).getText().toString());
		// The count text is this resource formatted with zero apprentices.
		assertEquals(String.format(centre.getString(2131626818), 0),
				((TextView) centre.findViewById(R.id.fb_cur_apprentice_count)).getText().toString());
		assertEquals(View.VISIBLE, centre.findViewById(2131299263).getVisibility());

		// The account exists before the click, so the recommendation request can list it; it is
		// closed when the block ends.
		try (OtherAccount pip = new OtherAccount(SignedIn.backend(), "Pip Novice")) {
			centre.findViewById(R.id.apprentice_offer_layout).performClick(); // apprentices recommended
			RecyclerView recommended = centre.findViewById(R.id.recycler_recommend);
			SignedIn.waitFor(() -> NewFriendInfoTest.texts(recommended).contains("Pip Novice"));
		}
	}

	/** From the Me tab through my relations to the master centre. */
	static MasterAndApprenticeActivity open(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		// The relations row exists only once the Me tab's view is built.
		SignedIn.waitFor(() -> main.findViewById(R.id.relations_layout) != null);
		main.findViewById(R.id.relations_layout).performClick();
		MyRelationActivity relations = Robolectric.buildActivity(MyRelationActivity.class, SignedIn.follow(main)).setup().get();
		relations.findViewById(R.id.minetwo).performClick();
		// SignedIn.follow(relations) takes the intent that the minetwo click started.
		return Robolectric.buildActivity(MasterAndApprenticeActivity.class, SignedIn.follow(relations)).setup().get();
	}
}

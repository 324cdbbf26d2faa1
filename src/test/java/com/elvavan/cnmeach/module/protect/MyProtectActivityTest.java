/*
 * Has another account buy a protection of me with a raw loveprotect enable request for package
 * 2-w. The test then walks from the main tab bar to My Relations and on to My Protection, where
 * that protector's nick and a seven-day text must show. Kai's account is closed before the screen
 * checks, so the list comes from what the backend stored.
 */
package com.elvavan.cnmeach.module.protect;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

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

/** My protection from my relations: who protects me, as another user bought it from the stand-in. */
@RunWith(BackendRunner.class)
public class MyProtectActivityTest {

	@Test
	public void myProtectorIsListedWithHisDays() throws Exception {
		MainActivity main = SignedIn.start();
		String me = SignedIn.account().jid;
		try (OtherAccount kai = new OtherAccount(SignedIn.backend(), "Kai Guard")) {
			// Kai needs gold in the backend before sending the enable request.
			SignedIn.backend().store.setProfile(kai.account, "gold", "500");
			kai.iq("set", "jabber:moblove:loveprotect:enable", "<id>2-w</id><who>" + me + "</who>");
		}
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.relations_layout) != null);
		main.findViewById(R.id.relations_layout).performClick();
		MyRelationActivity relations = Robolectric.buildActivity(MyRelationActivity.class, SignedIn.follow(main)).setup().get();
		relations.findViewById(R.id.scene2).performClick();
		MyProtectActivity mine = Robolectric.buildActivity(MyProtectActivity.class, SignedIn.follow(relations)).setup().get();

		View screen = mine.getWindow().getDecorView();
		// Seven days is the count expected for package 2-w. It is formatted through the same
		// string resource the screen uses, so the texts compare exactly.
		String days = String.format(mine.getString(R.string.protact_day), 7);
		SignedIn.waitFor(() -> NewFriendInfoTest.texts(screen).contains("Kai Guard"));
		assertTrue(NewFriendInfoTest.texts(screen).contains(days));
	}
}

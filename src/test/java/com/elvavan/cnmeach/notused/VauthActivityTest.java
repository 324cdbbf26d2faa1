package com.elvavan.cnmeach.notused;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The verified users of an older version, opened by its intent: a user the stand-in verified is listed, one it did not is not. */
@RunWith(BackendRunner.class)
public class VauthActivityTest {

	@Test
	public void theVerifiedUserIsListed() throws Exception {
		SignedIn.start();
		try (OtherAccount vera = new OtherAccount(SignedIn.backend(), "Vera");
				OtherAccount noah = new OtherAccount(SignedIn.backend(), "Noah")) {
			SignedIn.backend().store.setProfile(vera.account, "vauthed", "2");
			VauthActivity screen = Robolectric.buildActivity(VauthActivity.class,
					new Intent(App.ctx, VauthActivity.class)).setup().get();
			View list = screen.findViewById(R.id.my_listview);

			SignedIn.waitFor(() -> NewFriendInfoTest.texts(list).contains("Vera"));
			assertTrue(!NewFriendInfoTest.texts(list).contains("Noah"));
		}
	}
}

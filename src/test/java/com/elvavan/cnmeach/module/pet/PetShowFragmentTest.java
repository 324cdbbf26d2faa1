package com.elvavan.cnmeach.module.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.mall.AllMallMainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.GamesHandlers;
import backend.Store;
import net.dalrira.WebPageConfig;

/** The pet on the Me tab and on a profile: the stand-in says which pet the user shows; a tap opens its page or the pet mall. */
@RunWith(BackendRunner.class)
public class PetShowFragmentTest {

	/** Opens the Me tab and taps the pet once the stand-in's answer made it tappable. */
	private static Intent tapThePet(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.pet_image) != null && main.findViewById(R.id.pet_image).isClickable());
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts of the main screen
		}
		main.findViewById(R.id.pet_image).performClick();
		return SignedIn.follow(main);
	}

	@Test
	public void myPetOpensItsPage() {
		// the pet is bought before the main screen asks which pet the user shows
		NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
		GamesHandlers.of(SignedIn.backend()).givePet(SignedIn.account().jid, "3", "Mimi");
		Intent page = tapThePet(Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get());
		WebPageConfig config = (WebPageConfig) page.getSerializableExtra("config");
		assertTrue(config.getUrl(), config.getUrl().endsWith("/m/pet?pet_user=" + SignedIn.account().jid.split("@")[0]));
	}

	@Test
	public void withoutAPetTheTapOpensThePetMall() {
		Intent mall = tapThePet(SignedIn.start());
		assertEquals(AllMallMainActivity.class.getName(), mall.getComponent().getClassName());
		assertEquals("pet", mall.getStringExtra("scroll_to"));
	}

	@Test
	public void herPetOnHerProfileOpensItsPage() {
		Store store = SignedIn.backend().store;
		Store.Account pia = store.create("pw123456", null, null);
		store.setProfile(pia, "nick", "Pia Pet");
		store.setProfile(pia, "sex", "female");
		GamesHandlers.of(SignedIn.backend()).givePet(pia.jid, "4", "Bobo");
		NewFriendInfo profile = NewFriendInfoTest.openProfileOf("Pia Pet");
		SignedIn.waitFor(() -> profile.findViewById(R.id.pet_image) != null && profile.findViewById(R.id.pet_image).isClickable());
		while (shadowOf(profile).getNextStartedActivity() != null) {
			// earlier starts of the profile
		}
		profile.findViewById(R.id.pet_image).performClick();
		WebPageConfig config = (WebPageConfig) SignedIn.follow(profile).getSerializableExtra("config");
		assertTrue(config.getUrl(), config.getUrl().endsWith("/m/pet?pet_user=" + pia.jid.split("@")[0]));
	}
}

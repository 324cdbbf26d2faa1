/*
 * Checks that the VIP club shows the tier the backend keeps for the user. After login, the
 * account's viplevel is set to 2 and a vipend value is stored before MainActivity is built. The
 * club is then opened from the Me tab's club entry. The page must show the VIP2 title, the
 * privilege counts of tiers 2 and 3, and a pager adapter with one page.
 */
package com.elvavan.cnmeach.module.mall;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The VIP club from the Me tab: the tiers and privileges of the stand-in, the user's own tier on top. */
@RunWith(BackendRunner.class)
public class VipCenterActivityTest {

	@Test
	public void theClubShowsTheTierTheServerKeepsForTheUser() {
		NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
		// Both profile fields are written before MainActivity is built, so the club's data comes
		// from them.
		SignedIn.backend().store.setProfile(SignedIn.account(), "viplevel", "2");
		SignedIn.backend().store.setProfile(SignedIn.account(), "vipend", "1893456000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.club_layout) != null);
		main.findViewById(R.id.club_layout).performClick();
		VipCenterActivity club = Robolectric.buildActivity(VipCenterActivity.class, SignedIn.follow(main)).setup().get();

		// vip2Title is found only once the tier data has been bound, so every assertion waits on
		// it.
		SignedIn.waitFor(() -> club.findViewById(R.id.vip2Title) != null);
		ViewPager pages = club.findViewById(R.id.vpPager);
		assertEquals(1, pages.getAdapter().getCount());
		assertEquals("You are a VIP2 member", ((TextView) club.findViewById(R.id.vip2Title)).getText().toString());
		// Each tier's privilege count is read from its own text view: 3 for VIP2 and 5 for VIP3.
		assertEquals("Privileges: 3 in all", ((TextView) club.findViewById(R.id.vip2CountText)).getText().toString());
		assertEquals("Privileges: 5 in all", ((TextView) club.findViewById(R.id.vip3CountText)).getText().toString());
	}
}

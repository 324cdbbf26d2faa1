package com.elvavan.cnmeach.module.auditorium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.MarryHandlers;
import backend.SwornHandlers;

/**
 * The hall of weddings and sworn brotherhoods, opened by its intent as NewFindFragment opens it: its
 * wedding pages are the stand-in's ranked marriages, its sworn pages the stand-in's sworn groups with
 * their count, which the roll it opens is handed.
 */
@RunWith(BackendRunner.class)
public class LiTangActivityTest {

	@Test
	public void theHallShowsTheRankedCouplesAndTheSwornGroups() throws Exception {
		SignedIn.start();
		try (OtherAccount hal = new OtherAccount(SignedIn.backend(), "Hal Husband");
				OtherAccount ivy = new OtherAccount(SignedIn.backend(), "Ivy Wife");
				OtherAccount liu = new OtherAccount(SignedIn.backend(), "Liu Bei");
				OtherAccount guan = new OtherAccount(SignedIn.backend(), "Guan Yu")) {
			MarryHandlers.of(SignedIn.backend()).wed(hal.account.jid, ivy.account.jid, 30);
			SwornHandlers.of(SignedIn.backend()).swear("Oath of the Orchard", liu.account.jid, guan.account.jid);
		}
		LiTangActivity hall = Robolectric.buildActivity(LiTangActivity.class,
				new Intent(App.ctx, LiTangActivity.class).putExtra("iswedding", true)).setup().get();

		View weddings = hall.findViewById(R.id.wed_pager);
		SignedIn.waitFor(() -> NewFriendInfoTest.texts(weddings).contains("Hal Husband"));
		assertTrue(NewFriendInfoTest.texts(weddings).contains("Ivy Wife"));
		assertEquals(View.GONE, hall.findViewById(R.id.litang_wandering_root).getVisibility());

		hall.findViewById(R.id.litang_jieyi_tab).performClick();
		assertEquals(View.VISIBLE, hall.findViewById(R.id.litang_wandering_root).getVisibility());
		View sworn = hall.findViewById(R.id.jieyi_pager);
		SignedIn.waitFor(() -> NewFriendInfoTest.texts(sworn).contains("Oath of the Orchard"));
		assertTrue(NewFriendInfoTest.texts(sworn).contains("Liu Bei、Guan Yu"));
		// the stand-in's count, which counts the groups of the tests run before too
		String count = ((TextView) hall.findViewById(R.id.jieyi_count)).getText().toString();
		assertTrue(count, count.matches("已有[1-9][0-9]*组结义"));

		hall.findViewById(R.id.litang_check_more).performClick();
		Intent roll = SignedIn.follow(hall);
		assertEquals(TaoYuanJieYiListActivity.class.getName(), roll.getComponent().getClassName());
		assertEquals(count, "已有" + roll.getStringExtra("jieYiNum") + "组结义");
		hall.finish();
	}
}

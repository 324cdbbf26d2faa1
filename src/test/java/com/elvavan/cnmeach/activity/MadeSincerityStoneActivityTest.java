package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import backend.MarryHandlers;

/**
 * A couple's sincerity stone of an older version, opened by its intent (its one starter, the older
 * ProtectInfoActivity, is not built): the stone of a married user is made, at the first level.
 */
@RunWith(BackendRunner.class)
public class MadeSincerityStoneActivityTest {

	@Test
	public void aMarriedUsersStoneIsMade() throws Exception {
		SignedIn.start();
		String me = SignedIn.account().jid;
		try (OtherAccount kim = new OtherAccount(SignedIn.backend(), "Kim")) {
			MarryHandlers.of(SignedIn.backend()).wed(me, kim.account.jid, 10);
		}
		// its hearts float forever: frames come only as the test's clock moves (SignedIn.waitFor)
		ShadowChoreographer.setPaused(true);
		MadeSincerityStoneActivity stone = Robolectric.buildActivity(MadeSincerityStoneActivity.class,
				new Intent(App.ctx, MadeSincerityStoneActivity.class).putExtra("jid", me)).setup().get();

		TextView desc = stone.findViewById(R.id.couple_desc);
		String orange = stone.getString(R.string.orange_level);
		SignedIn.waitFor(() -> stone.getString(R.string.marriage_user_info, orange, orange).equals(desc.getText().toString()));
		assertEquals(orange, ((TextView) stone.findViewById(R.id.level)).getText().toString());
		assertEquals(View.VISIBLE, stone.findViewById(R.id.already_hunhuo).getVisibility());
		stone.finish();
	}

	@Test
	public void offlineTheStoneIgnoresTapsOnThePartnerAndThePostButton() throws Exception {
		shadowOf(SignedIn.start()).clearNextStartedActivities(); // those of signing in
		// no network: the stone's profile is never asked for, so it never comes
		shadowOf((ConnectivityManager) App.ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ShadowChoreographer.setPaused(true);
		MadeSincerityStoneActivity stone = Robolectric.buildActivity(MadeSincerityStoneActivity.class,
				new Intent(App.ctx, MadeSincerityStoneActivity.class).putExtra("jid", SignedIn.account().jid)).setup().get();

		stone.findViewById(R.id.chat_layout).performClick();
		stone.findViewById(R.id.fourth_button).performClick();
		assertNull(shadowOf(stone).getNextStartedActivity());
		assertFalse(stone.isFinishing());
		stone.finish();
	}
}

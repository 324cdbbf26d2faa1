package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.util.datingmatches.business.DatingMatches;
import com.elvavan.cnmeach.common.util.datingmatches.pojo.DatingProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * One's dating profile, a screen of an older version that nothing current starts, opened by its
 * intent after sign-in: it shows the profile the stand-in keeps for me, and an answer changed on each
 * of its two steps is kept there (the screen opened anew, with nothing kept in the app, shows it).
 */
@RunWith(BackendRunner.class)
public class DatingProfileActivityTest {

	private static String text(DatingProfileActivity screen, int field) {
		return ((TextView) screen.findViewById(field)).getText().toString();
	}

	/** Opens the screen as in a new run of the app (no profile kept) once the service has what was saved. */
	private static DatingProfileActivity open() {
		SignedIn.waitFor(() -> DatingMatches.getInstance().getMyDatingProfile() != null);
		DatingMatches.releaseInstance();
		DatingProfileActivity screen = Robolectric.buildActivity(DatingProfileActivity.class,
				new Intent(App.ctx, DatingProfileActivity.class)).setup().get();
		SignedIn.waitFor(() -> screen.dataReady);
		return screen;
	}

	/** Taps the field and picks its question's answer at the position. */
	private static void pick(DatingProfileActivity screen, int field, int position) {
		screen.findViewById(field).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		shadowOf((GridView) picker.findViewById(R.id.text_option_grid)).performItemClick(position);
		picker.findViewById(R.id.titlebar_text_right).performClick();
	}

	@Test
	public void theProfileIsKeptByTheStandIn() {
		SignedIn.start();
		DatingProfile mine = new DatingProfile();
		mine.setMyHeight("160-170");
		mine.setMyBodySize("匀称");
		mine.setMyWareStyle("休闲");
		mine.setMyNature("开朗");
		mine.setMyFoodTaste("麻辣");
		mine.setExpectHeight("170-180");
		mine.setExpectBodySize("健壮");
		mine.setExpectWareStyle("运动");
		mine.setExpectNature("温柔");
		mine.setExpectFoodTaste("清淡");
		App.ctx.sendBroadcast(new Intent("talrera_molove_cn_action_request_save_dating_profile").putExtra("profile", mine));
		DatingProfileActivity screen = open();

		SignedIn.waitFor(() -> "麻辣".equals(text(screen, R.id.nameField)));
		assertEquals("160-170", text(screen, R.id.heightField));
		assertEquals("温柔", text(screen, R.id.marriageField));
		pick(screen, R.id.heightField, 3);
		screen.findViewById(R.id.title_bar_right).performClick();
		pick(screen, R.id.salary, 0);
		screen.findViewById(R.id.title_bar_right).performClick();
		screen.finish();

		DatingProfileActivity again = open();
		SignedIn.waitFor(() -> "麻辣".equals(text(again, R.id.nameField)));
		assertEquals("180以上", text(again, R.id.heightField));
		assertEquals("160以下", text(again, R.id.salary));
		assertEquals("健壮", text(again, R.id.carField));
		again.finish();
	}

	/** A new user, with nothing kept at the stand-in, answers the first step and goes on to the second. */
	@Test
	public void aNewUserAnswersTheFirstStepAndGoesOnToTheSecond() {
		SignedIn.start();
		DatingMatches.releaseInstance();
		DatingProfileActivity screen = Robolectric.buildActivity(DatingProfileActivity.class,
				new Intent(App.ctx, DatingProfileActivity.class)).setup().get();
		SignedIn.waitFor(() -> screen.dataReady);
		for (int field : new int[] {R.id.nameField, R.id.heightField, R.id.weightField, R.id.age, R.id.education}) {
			pick(screen, field, 0);
		}
		screen.findViewById(R.id.title_bar_right).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.panel_profile_preview).getVisibility());
		screen.finish();
	}

	/** The service's answers (the profile, the save's result) are taken from this app only. */
	@Test
	public void takesTheAnswersFromThisAppOnly() {
		SignedIn.start();
		Robolectric.buildActivity(DatingProfileActivity.class, new Intent(App.ctx, DatingProfileActivity.class)).setup();
		int flags = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.getIntentFilter().hasAction("talrera_molove_cn_notify_ui_save_dating_profile")) {
				flags = wrapper.flags;
			}
		}
		assertEquals(Context.RECEIVER_NOT_EXPORTED, flags & Context.RECEIVER_NOT_EXPORTED);
	}
}

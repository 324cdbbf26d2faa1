package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.task.XmissionActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The reward missions, a screen of an older version that nothing current starts, opened by its
 * intent after sign-in: the stand-in's main missions fill it, the last open one (the newbie's) is
 * shown, and for a new user its button leads to the newbie task.
 */
@RunWith(BackendRunner.class)
public class NewRewardMissionActivityTest {

	@Test
	public void theNewbieMissionLeadsToItsTask() {
		SignedIn.start();
		NewRewardMissionActivity screen = Robolectric.buildActivity(NewRewardMissionActivity.class,
				new Intent(App.ctx, NewRewardMissionActivity.class)).setup().get();
		TextView name = screen.findViewById(R.id.tv_info);

		SignedIn.waitFor(() -> "新手任务".equals(name.getText().toString()));
		assertEquals(3, ((android.widget.LinearLayout) screen.findViewById(R.id.mission_divider)).getChildCount());
		while (shadowOf(screen).getNextStartedActivity() != null) {
		}
		screen.findViewById(R.id.add_friend).performClick();
		List<String> started = new ArrayList<>();
		for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null;) {
			started.add(next.getComponent().getClassName());
		}
		assertTrue(started.toString(), started.contains(XmissionActivity.class.getName()));
		screen.finish();
	}
}

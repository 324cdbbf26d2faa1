/*
 * Opens MissionListActivity straight from an intent carrying a MissionInfo with id 1 and isNormal
 * set to true. It waits for the backend's three daily tasks. One test claims the first task's
 * award through NewMissionDetailActivity, then pauses and resumes the list and checks that only
 * two tasks remain. The other checks that a claimable row shows a visible status in brackets. Both
 * tests rely on each row view being a MissionItemView with public title and status fields.
 */
package com.elvavan.cnmeach.module.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.MissionItemView;
import com.elvavan.cnmeach.module.home.MainActivity;

import net.dalrira.MissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The older list of the day's tasks (MissionListActivity, opened by its intent: its first-commit callers,
 * the older NewTaskActivity and newpack NewRewardMissionActivity, are not built): a row opens the
 * task's detail, whose award the stand-in pays, and back on the list the task taken is gone.
 */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class MissionListActivityTest {

    /**
     * Builds a fresh row view and reads its title field, so the result does not depend on which
     * rows are on screen.
     */
    private static String title(ListView list, int row) {
        return ((MissionItemView) list.getAdapter().getView(row, null, list)).title.getText().toString();
    }

    @Test
    public void aTaskTakenLeavesTheDaysList() {
        MainActivity main = SignedIn.start();
        MissionInfo daily = new MissionInfo();
        daily.setId(1);
        daily.setTitle("日常任务");
        // The controller is kept so that the list can be paused and resumed after the claim.
        ActivityController<MissionListActivity> controller = Robolectric.buildActivity(MissionListActivity.class,
                new Intent(main, MissionListActivity.class).putExtra("info", daily).putExtra("isNormal", true)).setup();
        MissionListActivity missions = controller.get();
        ListView list = missions.findViewById(R.id.list);
        SignedIn.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("每日登录", title(list, 0));

        // A click on row 0 starts the detail, and the detail is built from the intent that was
        // started.
        shadowOf(list).performItemClick(0);
        NewMissionDetailActivity detail = Robolectric.buildActivity(NewMissionDetailActivity.class,
                shadowOf(missions).getNextStartedActivity()).setup().get();
        TextView action = detail.findViewById(R.id.action_button);
        // The action button shows the claim label only once the backend's detail has loaded, so
        // the test waits before clicking.
        SignedIn.waitFor(() -> detail.getString(R.string.to_get_award).equals(action.getText().toString()));
        action.performClick();
        // No gold was set beforehand, so a balance of "20" is the login task's payout. Waiting for
        // it ensures the claim has reached the backend.
        SignedIn.waitFor(() -> "20".equals(SignedIn.account().get("gold", "")));

        // Pausing and resuming stands in for returning to the list, and the list is then expected
        // to reload without the claimed task.
        controller.pause().resume();
        SignedIn.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("关注一位用户", title(list, 0));
    }

    @Test
    public void aTaskReadyToClaimSaysSoOnItsRow() {
        MainActivity main = SignedIn.start();
        MissionInfo daily = new MissionInfo();
        daily.setId(1);
        daily.setTitle("日常任务");
        MissionListActivity missions = Robolectric.buildActivity(MissionListActivity.class,
                new Intent(main, MissionListActivity.class).putExtra("info", daily).putExtra("isNormal", true)).setup().get();
        ListView list = missions.findViewById(R.id.list);
        SignedIn.waitFor(() -> list.getAdapter().getCount() == 3);
        // The status view sits on the first row, which holds the login task, ready to claim.
        TextView status = ((MissionItemView) list.getAdapter().getView(0, null, list)).status;
        assertEquals(View.VISIBLE, status.getVisibility());
        // The status text is the claim label wrapped in square brackets, for example "[label]".
        assertEquals("[" + missions.getString(R.string.to_get_award) + "]", status.getText().toString());
    }
}

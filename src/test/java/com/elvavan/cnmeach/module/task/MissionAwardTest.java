/*
 * Claims the daily login task's gold in the task centre. It seeds the account with 100 gold, waits
 * for the three-row list, and checks that row 0's button is drawn as claimable. It then claims the
 * task and checks that the list drops to two rows, with the follow task moving up to row 0, and
 * that gold reads 120.
 */
package com.elvavan.cnmeach.module.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Claiming a done task's award in the task centre: the stand-in pays it and the task leaves the list. */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class MissionAwardTest {

    /**
     * Builds a fresh view for the row and returns the resource id its action image's drawable was
     * created from, so that drawable states can be compared by resource.
     */
    private static int buttonOf(ListView list, int row) {
        return shadowOf(((ImageView) list.getAdapter().getView(row, null, list).findViewById(R.id.do_mission_btn))
                .getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theLoginTasksGoldIsPaidOnce() {
        MainActivity main = SignedIn.start();
        SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "100");
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.task_layout) != null);
        main.findViewById(R.id.task_layout).performClick();
        NewTaskHomeActivity tasks = Robolectric.buildActivity(NewTaskHomeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The test waits until the list and its adapter exist and hold exactly three rows, because
        // the rows arrive from the backend asynchronously.
        SignedIn.waitFor(() -> tasks.findViewById(R.id.mission_list) != null
                && ((ListView) tasks.findViewById(R.id.mission_list)).getAdapter() != null
                && ((ListView) tasks.findViewById(R.id.mission_list)).getAdapter().getCount() == 3);
        ListView list = (ListView) tasks.findViewById(R.id.mission_list);
        assertEquals(R.drawable.button_task_can_receive, buttonOf(list, 0));

        list.getAdapter().getView(0, null, list).findViewById(R.id.do_mission_btn).performClick();
        // a taken task leaves the day's list
        SignedIn.waitFor(() -> list.getAdapter().getCount() == 2);
        // With the login task gone, the row that was second is now at position 0.
        assertEquals("关注一位用户", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.level_title))
                .getText().toString());
        assertEquals("120", SignedIn.account().get("gold", ""));
    }
}

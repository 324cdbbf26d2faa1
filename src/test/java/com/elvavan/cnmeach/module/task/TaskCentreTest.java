/*
 * Signs in, opens the Me tab and follows its task entry into NewTaskHomeActivity, then waits until
 * the mission list holds three rows. It renders the first two rows straight from the adapter and
 * checks each title and the button drawable it shows, telling a task already done apart from one
 * still to do.
 */
package com.elvavan.cnmeach.module.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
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

/** The task centre from the Me tab: the stand-in says which of the day's tasks are done. */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class TaskCentreTest {

    @Test
    public void loggingInIsDoneAndFollowingIsNot() {
        // The bottom bar's child at index 4 opens the Me tab, whose views appear only later, so
        // task_layout is polled for rather than looked up at once.
        MainActivity main = SignedIn.start();
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.task_layout) != null);
        main.findViewById(R.id.task_layout).performClick();
        // Under Robolectric the click only records the started intent, so the task home is built
        // from that intent and set up by hand.
        NewTaskHomeActivity tasks = Robolectric.buildActivity(NewTaskHomeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // the daily tasks' page
        SignedIn.waitFor(() -> tasks.findViewById(R.id.mission_list) != null
                && ((ListView) tasks.findViewById(R.id.mission_list)).getAdapter() != null
                && ((ListView) tasks.findViewById(R.id.mission_list)).getAdapter().getCount() == 3);
        ListView list = (ListView) tasks.findViewById(R.id.mission_list);
        // getView with a null convertView inflates a fresh row, so rows 0 and 1 can be checked
        // without laying out the list.
        View login = list.getAdapter().getView(0, null, list);
        View follow = list.getAdapter().getView(1, null, list);
        assertEquals("每日登录", ((TextView) login.findViewById(R.id.level_title)).getText().toString());
        assertEquals("关注一位用户", ((TextView) follow.findViewById(R.id.level_title)).getText().toString());
        // done: its award waits; not done: the button leads to the task
        assertEquals(R.drawable.button_task_can_receive,
                shadowOf(((ImageView) login.findViewById(R.id.do_mission_btn)).getDrawable()).getCreatedFromResId());
        // getCreatedFromResId gives the drawable resource the ImageView was set from, so the check
        // compares ids rather than bitmaps.
        assertEquals(R.drawable.button_do_mission,
                shadowOf(((ImageView) follow.findViewById(R.id.do_mission_btn)).getDrawable()).getCreatedFromResId());
    }
}

/*
 * Opens the growth tab of the task centre and finds the chapter list by searching the view tree.
 * It checks that tapping a later step only shows a toast, and that the chapter's box reports 0 of
 * 3 done and refuses to open. The rows are built on demand through the adapter's getView, so the
 * test never depends on which rows are laid out on screen.
 */
package com.elvavan.cnmeach.module.task;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The task centre's growth tab: the chapter's steps as the stand-in counts them, taken in order, its box shut until all are done. */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class GrowthTaskTest {

    /** The growth chapter's list: the one list of the pager with the chapter's header. */
    private static ListView chapter(View v) {
        // A depth-first search returns the first ListView that has a header and more than two
        // adapter items, the header included. This tells the chapter list apart from other lists
        // in the pager, and null means none has loaded yet.
        if (v instanceof ListView && ((ListView) v).getHeaderViewsCount() > 0 && ((ListView) v).getAdapter() != null
                && ((ListView) v).getAdapter().getCount() > 2) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = chapter(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The step's toast uses a custom view, so its text is read from R.id.text inside that view.
     * The box's message at 526 is read with getTextOfLatestToast instead.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void aLaterStepWaitsForTheEarlierOnesAndTheBoxForAll() {
        NewTaskHomeActivity tasks = MissionDetailTest.tab(SignedIn.start(), "成长任务");
        ListView[] list = new ListView[1];
        SignedIn.waitFor(() -> (list[0] = chapter(tasks.getWindow().getDecorView())) != null);
        // Position 0 is the header, so position 2 is the chapter's second step.
        View second = list[0].getAdapter().getView(2, null, list[0]); // the header comes first
        assertEquals("关注一位用户", ((TextView) second.findViewById(R.id.level_title)).getText().toString());
        second.findViewById(R.id.do_mission_btn).performClick();
        assertEquals("前面的任务还没完成呢！你不许碰我", toast());

        // The last adapter position holds the box row, so count minus one reaches it, whatever the
        // number of steps.
        View box = list[0].getAdapter().getView(list[0].getAdapter().getCount() - 1, null, list[0]);
        assertEquals("完成本章3个任务可开启宝箱，已完成0个", ((TextView) box.findViewById(R.id.box_desc)).getText().toString());
        box.findViewById(R.id.box_first_image).performClick();
        assertEquals("完成这一章所有的任务,才可开启", ShadowToast.getTextOfLatestToast());
    }
}

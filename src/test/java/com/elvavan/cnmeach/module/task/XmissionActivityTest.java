package com.elvavan.cnmeach.module.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The newbie task (XmissionActivity) from the kind-5 row of the older task menu (NewTaskActivity, opened
 * by its intent as in NewTaskActivityTest): once the stand-in's step 60000 came, its button opens the
 * step's detail, whose award the stand-in pays.
 */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class XmissionActivityTest {

    @Test
    public void theNewbieStepIsReceivedAndPaid() {
        MainActivity main = SignedIn.start();
        NewTaskActivity tasks = Robolectric.buildActivity(NewTaskActivity.class,
                new Intent(main, NewTaskActivity.class)).setup().get();
        NewTaskActivityTest.click(tasks.findViewById(R.id.missionTable), "新手任务");
        XmissionActivity newbie = Robolectric.buildActivity(XmissionActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        TextView status = newbie.findViewById(R.id.message);
        // the status shows the same words before the step came: its loading ends when it came
        SignedIn.waitFor(() -> !newbie.isLoadingProgressShowing()
                && newbie.getString(R.string.slidingmenu_language_index_noclick).equals(status.getText().toString()));
        newbie.findViewById(R.id.mission_give_button).performClick();
        // the main screen's first-use guide was started before: the detail opens after the button's animation
        Intent[] toDetail = {null};
        SignedIn.waitFor(() -> (toDetail[0] = shadowOf(newbie).peekNextStartedActivity()) != null
                && NewMissionDetailActivity.class.getName().equals(toDetail[0].getComponent().getClassName()));

        NewMissionDetailActivity detail = Robolectric.buildActivity(NewMissionDetailActivity.class, toDetail[0]).setup().get();
        TextView action = detail.findViewById(R.id.action_button);
        SignedIn.waitFor(() -> detail.getString(R.string.to_get_award).equals(action.getText().toString()));
        assertEquals("新手体验卡", ((TextView) detail.findViewById(R.id.info)).getText().toString());
        assertEquals("100", ((TextView) detail.findViewById(R.id.mission_award_gold)).getText().toString());
        action.performClick();
        SignedIn.waitFor(() -> detail.getString(R.string.mission_done).equals(action.getText().toString()));
        assertEquals("100", SignedIn.account().get("gold", ""));
    }
}

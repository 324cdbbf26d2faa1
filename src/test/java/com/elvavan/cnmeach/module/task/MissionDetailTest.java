package com.elvavan.cnmeach.module.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The task centre's invitation tab: the task's requirement and award as the stand-in describes them. */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class MissionDetailTest {

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theInvitationTaskShowsWhatItAsksAndPays() {
        MainActivity main = SignedIn.start();
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.task_layout) != null);
        main.findViewById(R.id.task_layout).performClick();
        NewTaskHomeActivity tasks = Robolectric.buildActivity(NewTaskHomeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View[] tab = new View[1];
        SignedIn.waitFor(() -> (tab[0] = find(tasks.getWindow().getDecorView(), "邀请有奖")) != null);
        View clickable = tab[0];
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        SignedIn.waitFor(() -> find(tasks.getWindow().getDecorView(), "邀请一位好友注册并填写你的邀请码") != null);
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.lyt_gold).getVisibility());
        assertEquals("200", ((TextView) tasks.findViewById(R.id.gold_get)).getText().toString());
    }
}

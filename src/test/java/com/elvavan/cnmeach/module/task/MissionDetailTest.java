package com.elvavan.cnmeach.module.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.share.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The task centre's invitation tab: the task's requirement and award as the stand-in describes them, its "go do it" and its share. */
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

    /** From the Me tab's task centre to its tab of that title. */
    static NewTaskHomeActivity tab(MainActivity main, String title) {
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.task_layout) != null);
        main.findViewById(R.id.task_layout).performClick();
        NewTaskHomeActivity tasks = Robolectric.buildActivity(NewTaskHomeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View[] tab = new View[1];
        SignedIn.waitFor(() -> (tab[0] = find(tasks.getWindow().getDecorView(), title)) != null);
        View clickable = tab[0];
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        return tasks;
    }

    /** The invitation tab, once the stand-in's detail is shown. */
    private static NewTaskHomeActivity invitationTab(MainActivity main) {
        NewTaskHomeActivity tasks = tab(main, "邀请有奖");
        SignedIn.waitFor(() -> find(tasks.getWindow().getDecorView(), "邀请一位好友注册并填写你的邀请码") != null);
        return tasks;
    }

    @Test
    public void theInvitationTaskShowsWhatItAsksAndPays() {
        NewTaskHomeActivity tasks = invitationTab(SignedIn.start());
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.lyt_gold).getVisibility());
        assertEquals("200", ((TextView) tasks.findViewById(R.id.gold_get)).getText().toString());
    }

    /**
     * "Go do it" follows the link the stand-in gave the task (a share to WeChat, refused by the share
     * stand-in); the share button, shown for the ways to invite the stand-in lists, snapshots the
     * detail and opens the share screen for this task.
     */
    @Test
    public void goDoItAndShareTheInvitation() {
        NewTaskHomeActivity tasks = invitationTab(SignedIn.start());
        tasks.findViewById(R.id.btn_action).performClick();
        SignedIn.waitFor(() -> "sharing to wechat is not available".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.VISIBLE, tasks.findViewById(R.id.invite_button).getVisibility());
        tasks.findViewById(R.id.invite_button).performClick();
        Intent[] next = new Intent[1];
        SignedIn.waitFor(() -> (next[0] = shadowOf(tasks).getNextStartedActivity()) != null);
        assertEquals(ShareActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("3003", next[0].getStringExtra("task_id"));
    }

    /** Once an account names the user as its inviter, the detail's button takes the award the stand-in pays. */
    @Test
    public void theInvitationsAwardIsTakenFromTheDetail() {
        MainActivity main = SignedIn.start();
        Store.Account friend = SignedIn.backend().store.create("friend-password", null, null);
        SignedIn.backend().store.setProfile(friend, "inviter", Store.bare(SignedIn.account().jid));
        NewTaskHomeActivity tasks = invitationTab(main);
        TextView action = tasks.findViewById(R.id.btn_action);
        assertEquals(tasks.getString(R.string.to_get_award), action.getText().toString());
        action.performClick();
        SignedIn.waitFor(() -> !tasks.getString(R.string.to_get_award).equals(action.getText().toString()));
        assertEquals("200", SignedIn.account().get("gold", ""));
    }
}

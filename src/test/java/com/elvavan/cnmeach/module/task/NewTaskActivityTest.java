package com.elvavan.cnmeach.module.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Store;

/**
 * The older task menu (NewTaskActivity, opened by its intent: its first-commit caller was the older
 * wallet's task row, activity.MyWallet, which the current wallet has not). Its invitation row opens
 * the mission detail, whose button takes the award the stand-in pays once an account names the user
 * as its inviter.
 */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class NewTaskActivityTest {

    /** Clicks the row of a task table that shows the text, once the stand-in's answer filled it. */
    static void click(ViewGroup table, String text) {
        SignedIn.waitFor(() -> NewFriendInfoTest.texts(table).contains(text));
        for (int i = 0; i < table.getChildCount(); i++) {
            if (NewFriendInfoTest.texts(table.getChildAt(i)).contains(text)) {
                table.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void theInvitationRowLeadsToItsAward() {
        MainActivity main = SignedIn.start();
        Store.Account friend = SignedIn.backend().store.create("friend-password", null, null);
        SignedIn.backend().store.setProfile(friend, "inviter", Store.bare(SignedIn.account().jid));
        NewTaskActivity tasks = Robolectric.buildActivity(NewTaskActivity.class,
                new Intent(main, NewTaskActivity.class)).setup().get();
        click(tasks.findViewById(R.id.menuTable), "邀请好友");
        NewMissionDetailActivity detail = Robolectric.buildActivity(NewMissionDetailActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        TextView action = detail.findViewById(R.id.action_button);
        SignedIn.waitFor(() -> detail.getString(R.string.to_get_award).equals(action.getText().toString()));
        assertEquals("200", ((TextView) detail.findViewById(R.id.mission_award_gold)).getText().toString());
        action.performClick();
        SignedIn.waitFor(() -> "200".equals(SignedIn.account().get("gold", "")));
    }

    /** The step row opens the growth chapter's first step (level_info): done once a nick is set, its award paid, then done. */
    @Test
    public void theStepRowLeadsToTheChaptersStep() {
        MainActivity main = SignedIn.start();
        SignedIn.backend().store.setProfile(SignedIn.account(), "nick", "Ann");
        NewTaskActivity tasks = Robolectric.buildActivity(NewTaskActivity.class,
                new Intent(main, NewTaskActivity.class)).setup().get();
        click(tasks.findViewById(R.id.menuTable), "设置昵称");
        NewMissionDetailActivity detail = Robolectric.buildActivity(NewMissionDetailActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        TextView action = detail.findViewById(R.id.action_button);
        SignedIn.waitFor(() -> detail.getString(R.string.to_get_award).equals(action.getText().toString()));
        assertEquals("设置昵称", ((TextView) detail.findViewById(R.id.info)).getText().toString());
        action.performClick();
        SignedIn.waitFor(() -> detail.getString(R.string.mission_done).equals(action.getText().toString()));
        assertEquals("20", SignedIn.account().get("gold", ""));
    }
}

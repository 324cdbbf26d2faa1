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

    @Test
    public void theInvitationRowLeadsToItsAward() {
        MainActivity main = SignedIn.start();
        Store.Account friend = SignedIn.backend().store.create("friend-password", null, null);
        SignedIn.backend().store.setProfile(friend, "inviter", Store.bare(SignedIn.account().jid));
        NewTaskActivity tasks = Robolectric.buildActivity(NewTaskActivity.class,
                new Intent(main, NewTaskActivity.class)).setup().get();
        ViewGroup menu = tasks.findViewById(R.id.menuTable);
        SignedIn.waitFor(() -> NewFriendInfoTest.texts(menu).contains("邀请好友"));
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (NewFriendInfoTest.texts(menu.getChildAt(i)).contains("邀请好友")) {
                menu.getChildAt(i).performClick();
            }
        }
        NewMissionDetailActivity detail = Robolectric.buildActivity(NewMissionDetailActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        TextView action = detail.findViewById(R.id.action_button);
        SignedIn.waitFor(() -> detail.getString(R.string.to_get_award).equals(action.getText().toString()));
        assertEquals("200", ((TextView) detail.findViewById(R.id.mission_award_gold)).getText().toString());
        action.performClick();
        SignedIn.waitFor(() -> "200".equals(SignedIn.account().get("gold", "")));
    }
}

/*
 * Holds the treasure-box test and three helpers that other organization tests reuse. games walks
 * from the Plaza tab through the profile and task centre to the organization games dialog. started
 * waits for a started activity of one class, and row with shows searches a view tree for a mission
 * row by its text. The box test gives the user a silver key and an organization, opens the box
 * screen from the games dialog, and checks the prize and the spent key.
 */
package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.PersonalInfo;
import com.elvavan.cnmeach.module.piazza.PlazaOrgGameDialog;
import com.elvavan.cnmeach.module.task.NewTaskHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import backend.OrgHandlers;
import backend.Store;

@RunWith(BackendRunner.class)
public class OrgBoxActivityTest {

    /**
     * The organization plaza's games, the treasure box: the silver box opened with the member's key
     * shows the prize the stand-in drew, and the key is spent.
     */
    @Test
    public void theSilverBoxOpenedWithAKeyShowsItsPrize() {
        MainActivity main = SignedIn.start();
        Store.Account me = SignedIn.account();
        // One silver key is set, so opening the box is free and the final value of 0 shows that
        // exactly this key was spent.
        SignedIn.backend().store.setProfile(me, "orgbox.silverkey", "1");
        // The organization is founded before games runs, so the profile card passed on the way
        // names the user's organization.
        OrgHandlers.create(SignedIn.backend(), me.jid, "Box club " + me.jid, 3);
        games(main).findViewById(R.id.baoxiang_layout).performClick();
        // started passes over screens the main activity opened on its own and returns the first
        // OrgBoxActivity intent.
        Intent opened = started(main, OrgBoxActivity.class);
        // its idle shake restarts itself: frames come only as the test's clock moves (SignedIn.waitFor)
        ShadowChoreographer.setPaused(true);
        OrgBoxActivity box = Robolectric.buildActivity(OrgBoxActivity.class, opened).setup().get();
        TextView firstPrize = box.findViewById(2131300915);
        // The first prize label fills once the box's data arrives, so the clicks below only happen
        // on a loaded box.
        SignedIn.waitFor(() -> "Sports car".equals(firstPrize.getText().toString()));

        box.findViewById(2131296606).performClick(); // the box: a key is there, it is free
        box.findViewById(2131297361).performClick();
        TextView prize = box.findViewById(2131298286);
        // The result view turning visible marks the end of the draw; the prize text is then
        // compared with the string formatted from the same resource with the prize name.
        SignedIn.waitFor(() -> box.findViewById(2131297121).getVisibility() == View.VISIBLE);
        assertEquals(box.getString(2131626490, "Sports car"), prize.getText().toString());
        // The key count is read straight from the backend account, not from the screen.
        assertEquals("0", me.get("orgbox.silverkey", ""));
    }

    /** From the Plaza tab and my card (it names my organization now), the task centre's "go do it": the games. */
    static Dialog games(MainActivity main) {
        // Bottom-bar children are picked by position, index 2 for the plaza and 4 for the page
        // with the profile card, and each switch is awaited through a view only that page holds.
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.buttom);
        tabs.getChildAt(2).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.plaza_list) != null);
        tabs.getChildAt(4).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.personal_info_layout) != null);
        main.findViewById(R.id.personal_info_layout).performClick();
        // The profile activity is only set up and then dropped; the task entry clicked next is
        // found in the main activity's own view tree.
        Robolectric.buildActivity(PersonalInfo.class, started(main, PersonalInfo.class)).setup();
        main.findViewById(R.id.task_layout).performClick();
        NewTaskHomeActivity tasks = Robolectric.buildActivity(NewTaskHomeActivity.class,
                started(main, NewTaskHomeActivity.class)).setup().get();
        View[] task = new View[1];
        // The assignment inside the condition keeps the found row for use after the wait; the wait
        // ends when a mission row showing the given text exists.
        SignedIn.waitFor(() -> (task[0] = row(tasks.getWindow().getDecorView(), "公会广场掷骰子")) != null);
        task[0].findViewById(R.id.do_mission_btn).performClick();
        Dialog[] games = new Dialog[1];
        SignedIn.waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                // Every shown dialog is checked and the last showing PlazaOrgGameDialog is kept;
                // other dialogs leave games[0] unchanged.
                games[0] = shown instanceof PlazaOrgGameDialog && shown.isShowing() ? shown : games[0];
            }
            return games[0] != null;
        });
        return games[0];
    }

    /** The next screen of the class the activity started (screens opened on their own are passed over). */
    static Intent started(Activity from, Class<?> wanted) {
        // Each poll takes the next started intent and drops it if its class differs, so other
        // screens' intents are used up; the wait ends at the first intent naming the wanted class.
        Intent[] found = new Intent[1];
        SignedIn.waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(wanted.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The row of a mission list under the view that shows the text. */
    static View row(View root, String text) {
        // Only a view with the mission list id whose adapter is set has its rows searched; rows
        // are built from the adapter with no convertView, and the first showing the text is
        // returned.
        if (root.getId() == R.id.mission_list && ((android.widget.ListView) root).getAdapter() != null) {
            android.widget.ListView list = (android.widget.ListView) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (shows(row, text)) {
                    return row;
                }
            }
        }
        // When root is not that list or no row matched, the search goes depth-first through the
        // children and returns the first hit; null means nothing under root matched.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(View view, String text) {
        // A TextView matches when its text contains the given text, not only when equal; a
        // ViewGroup matches if any of its descendants does.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

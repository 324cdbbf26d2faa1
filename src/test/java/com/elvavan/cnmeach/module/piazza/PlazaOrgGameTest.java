package com.elvavan.cnmeach.module.piazza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.util.ChatMsgUtil;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.PersonalInfo;
import com.elvavan.cnmeach.module.task.NewTaskHomeActivity;

import backend.OrgHandlers;
import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The organization's plaza games, reached through the task centre's "go do it": a dice thrown there
 * costs the game's gold and shows in the organization's feed with the face that came up.
 */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class PlazaOrgGameTest {

    /** The next screen the activity started of the given class (screens opened on their own are passed over). */
    static Intent started(Activity from, Class<?> wanted) {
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

    /** A row of one of the lists under the view that shows the text. */
    static View row(View root, int listId, String text) {
        if (root.getId() == listId && ((ListView) root).getAdapter() != null) {
            ListView list = (ListView) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (PlazaPostTest.shows(row, text)) {
                    return row;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), listId, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The organization's game dialog, reached from the task centre's "go do it" with an organization of mine. */
    static Dialog games(MainActivity main, Store.Account me) {
        OrgHandlers.create(SignedIn.backend(), me.jid, "Dice club " + me.jid, 3);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.buttom);
        tabs.getChildAt(2).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.plaza_list) != null);
        // my info screen asks for my card again: it names the organization now, and my gold
        tabs.getChildAt(4).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.personal_info_layout) != null);
        main.findViewById(R.id.personal_info_layout).performClick();
        Robolectric.buildActivity(PersonalInfo.class, started(main, PersonalInfo.class)).setup();

        main.findViewById(R.id.task_layout).performClick();
        NewTaskHomeActivity tasks = Robolectric.buildActivity(NewTaskHomeActivity.class,
                started(main, NewTaskHomeActivity.class)).setup().get();
        View[] task = new View[1];
        SignedIn.waitFor(() -> (task[0] = row(tasks.getWindow().getDecorView(), R.id.mission_list, "公会广场掷骰子")) != null);
        task[0].findViewById(R.id.do_mission_btn).performClick();

        Dialog[] games = new Dialog[1];
        SignedIn.waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                games[0] = shown instanceof PlazaOrgGameDialog && shown.isShowing() ? shown : games[0];
            }
            return games[0] != null;
        });
        return games[0];
    }

    @Test
    public void aDiceThrownInTheOrganizationsPlazaShowsInItsFeed() {
        MainActivity main = SignedIn.start();
        Store.Account me = SignedIn.account();
        SignedIn.backend().store.setProfile(me, "gold", "1000");
        games(main, me).findViewById(R.id.dice_layout).performClick();
        GameGIfRunActivity dice = Robolectric.buildActivity(GameGIfRunActivity.class,
                started(main, GameGIfRunActivity.class)).setup().get();
        SignedIn.waitFor(dice::isFinishing);
        assertEquals("800", me.get("gold", ""));

        ListView feed = (ListView) main.findViewById(R.id.plaza_list);
        SignedIn.waitFor(() -> feed.getAdapter().getCount() > 0 && ((Tweet) feed.getAdapter().getItem(0)).getTweetGame() != null);
        Tweet thrown = (Tweet) feed.getAdapter().getItem(0);
        assertEquals(1, thrown.getTweetGame().getType());
        assertTrue(thrown.getTweetGame().getArg1() >= 1 && thrown.getTweetGame().getArg1() <= 6);
        ImageView face = (ImageView) feed.getAdapter().getView(0, null, feed).findViewById(R.id.n_7f091aad);
        assertEquals(ChatMsgUtil.getGamePropRidByIdAndVal("1", "" + thrown.getTweetGame().getArg1()),
                shadowOf(face.getDrawable()).getCreatedFromResId());
    }

    /** The stand-in's price list names the game's gold: short of it, the dice is refused on screen and nothing is charged. */
    @Test
    public void aDiceWithoutTheGameGoldIsRefused() {
        MainActivity main = SignedIn.start();
        Store.Account me = SignedIn.account();
        SignedIn.backend().store.setProfile(me, "gold", "150");
        Dialog games = games(main, me);
        games.findViewById(R.id.dice_layout).performClick();
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != games && ShadowDialog.getLatestDialog().isShowing()
                && PlazaPostTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足"));
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            assertNotEquals(GameGIfRunActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}

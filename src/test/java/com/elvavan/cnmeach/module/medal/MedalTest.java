package com.elvavan.cnmeach.module.medal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Medals from the Home tab: the stand-in says which medal can be lit, lights it and keeps it. */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class MedalTest {

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** From the Home tab, the medal wall, once the stand-in's three medals are on it. */
    static MedalActivity openMedals(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(1).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.ll_medal) != null);
        main.findViewById(R.id.ll_medal).performClick();
        MedalActivity medals = Robolectric.buildActivity(MedalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) medals.findViewById(R.id.gridview);
        // a header row of three cells, then the medals
        SignedIn.waitFor(() -> grid.getAdapter().getCount() == 6);
        return medals;
    }

    @Test
    public void theWallShowsWhichMedalCanBeLit() {
        MedalActivity medals = openMedals(SignedIn.start());
        GridView grid = (GridView) medals.findViewById(R.id.gridview);
        View popular = grid.getAdapter().getView(3, null, grid);
        View newcomer = grid.getAdapter().getView(5, null, grid);
        assertTrue(shows(popular, "人气勋章"));
        assertTrue(shows(newcomer, "新人勋章"));
        // nobody follows the new account yet: its popularity medal shows its progress; the
        // newcomer's medal can be lit at once and shows none
        assertEquals(View.VISIBLE, popular.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, newcomer.findViewById(R.id.progress).getVisibility());
    }
    /** The newcomer's medal, tapped on the wall and lit from its card: the stand-in keeps it lit. */
    @Test
    public void theNewcomersMedalIsLitFromItsCard() {
        MedalActivity medals = openMedals(SignedIn.start());
        GridView grid = (GridView) medals.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        shadowOf(medals.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action).performClick();
        SignedIn.waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && shows(ShadowToast.getLatestToast().getView(), "新人勋章"));
        assertEquals("1", SignedIn.account().get("medal.3", "0"));
    }

    /** The newcomer's medal lit to level 2 of 3: its card, paged on to level 3 and back, offers level 2's upgrade again. */
    @Test
    public void aLitLevelPagedBackToIsNotTheTopLevel() {
        MainActivity main = SignedIn.start();
        SignedIn.backend().store.setProfile(SignedIn.account(), "medal.3", "2");
        MedalActivity medals = openMedals(main);
        GridView grid = (GridView) medals.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        View card = shadowOf(medals.getApplication()).getLatestPopupWindow().getContentView();
        TextView action = card.findViewById(R.id.action);
        String upgrade = medals.getString(2131626762);
        assertEquals(upgrade, action.getText().toString());
        card.findViewById(R.id.next_button).performClick();
        card.findViewById(R.id.prev_button).performClick();
        assertEquals(upgrade, action.getText().toString());
    }
}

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

    @Test
    public void theNewcomersMedalIsLit() {
        MainActivity main = SignedIn.start();
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(1).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.ll_medal) != null);
        main.findViewById(R.id.ll_medal).performClick();
        MedalActivity medals = Robolectric.buildActivity(MedalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) medals.findViewById(R.id.gridview);
        // a header row of three cells, then the medals
        SignedIn.waitFor(() -> grid.getAdapter().getCount() == 6);
        View cell = grid.getAdapter().getView(5, null, grid);
        assertTrue(shows(cell, "新人勋章"));

        grid.performItemClick(cell, 5, 5);
        View popup = shadowOf(medals.getApplication()).getLatestPopupWindow().getContentView();
        View light = popup.findViewById(R.id.action);
        assertEquals(medals.getString(R.string.n_7f0e0505), ((TextView) light).getText().toString());
        light.performClick();
        SignedIn.waitFor(() -> ShadowToast.getLatestToast() != null && shows(ShadowToast.getLatestToast().getView(), "新人勋章"));
        assertEquals("1", SignedIn.account().get("medal.3", ""));
    }
}

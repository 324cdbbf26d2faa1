package com.elvavan.cnmeach.module.hotlist;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Rankings from the Discover tab: the stand-in ranks the accounts and tells the asker its place. */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class RankingTest {

    /** True when the text is on a shown view, a list's rows and headers included. */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (row != null && row.getVisibility() == View.VISIBLE && shows(row, text)) {
                    return true;
                }
            }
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
    public void theNewestAccountLeadsTheNewcomersList() {
        MainActivity main = SignedIn.start();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_ranking) != null);
        main.findViewById(R.id.rl_ranking).performClick();
        NewRankingActivity ranking = Robolectric.buildActivity(NewRankingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        SignedIn.waitFor(() -> ranking.findViewById(R.id.n_7f09140f) != null);
        // the newcomers' tab: the account just signed in is the newest
        ranking.findViewById(R.id.n_7f09140f).performClick();
        SignedIn.waitFor(() -> shows(ranking.getWindow().getDecorView(), ranking.getString(R.string.n_7f0e11e8)));
    }
}

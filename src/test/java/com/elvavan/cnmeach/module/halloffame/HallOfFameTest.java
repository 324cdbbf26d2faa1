package com.elvavan.cnmeach.module.halloffame;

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

import backend.Store;

/** The hall of fame from the Home tab: the stand-in counts what the user lacks to enter it. */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class HallOfFameTest {

    @Test
    public void theHallSaysHowManyMedalsTheUserLacks() {
        MainActivity main = SignedIn.start();
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(1).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.ll_mingrentang) != null);
        main.findViewById(R.id.ll_mingrentang).performClick();
        HallOfFameActivity hall = Robolectric.buildActivity(HallOfFameActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView count = (TextView) hall.findViewById(R.id.n_7f091c19);
        // a new account has lit no medal: one more takes it into the hall
        SignedIn.waitFor(() -> count.getVisibility() == View.VISIBLE && "1".equals(count.getText().toString()));
    }
    /**
     * The renown tab: the users who lit the most medals lead it, the first two at its head (three and
     * two of the three medals: other tests' users light one at most).
     */
    @Test
    public void theRenownTabLeadsWithWhoLitTheMostMedals() {
        Store store = SignedIn.backend().store;
        Store.Account two = store.create("pw", null, null);
        store.setProfile(two, "nick", "Lit two");
        store.setProfile(two, "medal.1", "1");
        store.setProfile(two, "medal.2", "1");
        store.setProfile(two, "medal.3", "1");
        Store.Account one = store.create("pw", null, null);
        store.setProfile(one, "nick", "Lit one");
        store.setProfile(one, "medal.1", "1");
        store.setProfile(one, "medal.3", "1");
        MainActivity main = SignedIn.start();
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(1).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.ll_mingrentang) != null);
        main.findViewById(R.id.ll_mingrentang).performClick();
        HallOfFameActivity hall = Robolectric.buildActivity(HallOfFameActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        hall.findViewById(R.id.right_tag_text).performClick();
        View page = hall.getWindow().getDecorView();
        SignedIn.waitFor(() -> "Lit two".equals(text(page, R.id.first_nick)) && "Lit one".equals(text(page, R.id.second_nick)));
    }

    /** The text of the first view of that id with a text, lists' rows and headers included. */
    static String text(View v, int id) {
        if (v.getId() == id && v instanceof TextView && ((TextView) v).length() > 0) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                String found = row == null ? null : text(row, id);
                if (found != null) {
                    return found;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String found = text(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

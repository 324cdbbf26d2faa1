package com.elvavan.cnmeach.module.piazza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The Plaza tab: a post written on the posting screen comes back from the stand-in into the feed. */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class PlazaPostTest {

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

    /** From the main screen's Plaza tab to its posting screen. */
    static PlazaSendActivity openPosting(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(2).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.plaza_send_button) != null);
        main.findViewById(R.id.plaza_send_button).performClick();
        return Robolectric.buildActivity(PlazaSendActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aPostComesBackIntoTheFeed() {
        MainActivity main = SignedIn.start();
        PlazaSendActivity send = openPosting(main);
        ((EditText) send.findViewById(R.id.plaza_send_input)).setText("hello plaza");
        send.findViewById(R.id.plaza_send_submit).performClick();
        SignedIn.waitFor(send::isFinishing);

        ListView list = (ListView) main.findViewById(R.id.plaza_list);
        // earlier posts of the run stay in the feed: the post is looked for among its rows
        SignedIn.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (shows(list.getAdapter().getView(i, null, list), "hello plaza")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void anEmptyPostIsNotSent() {
        MainActivity main = SignedIn.start();
        PlazaSendActivity send = openPosting(main);
        send.findViewById(R.id.plaza_send_submit).performClick();
        assertEquals(send.getString(R.string.plaza_send_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
    }
}

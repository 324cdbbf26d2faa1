package com.elvavan.cnmeach.module.piazza;

import android.app.Dialog;
import android.widget.GridView;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import backend.Xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The Plaza tab: a post written on the posting screen comes back from the stand-in into the feed; a poster's
 * card forbids him to speak.
 */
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

    /** A voice recorded in the posting screen's record window and recalled: press-to-talk is there for the next one. */
    @Test
    public void aRecalledVoiceLeavesPressToTalkForTheNext() throws Exception {
        MainActivity main = SignedIn.start();
        PlazaSendActivity send = openPosting(main);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(send.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        send.findViewById(R.id.plaza_send_voice).performClick();
        SignedIn.waitFor(() -> shadowOf(send.getApplication()).getLatestPopupWindow() != null);
        View window = shadowOf(send.getApplication()).getLatestPopupWindow().getContentView();
        View talk = window.findViewById(2131300867);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(2100); // held for two seconds: a shorter voice is dropped
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.GONE, talk.getVisibility()); // the voice waits to be played, saved or recalled

        window.findViewById(2131300865).performClick(); // recall
        assertEquals(View.VISIBLE, talk.getVisibility());
    }

    /**
     * A user's card, from his avatar on a post: he is forbidden to speak (for my gold), after which the stand-in
     * refuses his posts and his card offers to lift it; its props button lists the props to send him, and
     * the first sent makes him a VIP for my gold.
     */
    @Test
    public void aUserForbiddenFromHisCardSpeaksNoMore() throws Exception {
        NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
        SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "250");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
        // prices are checked against the gold the app knows, which the Me tab's answer tells it
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
        SignedIn.waitFor(() -> "250".equals(App.myVcard.getMyGold()));
        try (OtherAccount bo = new OtherAccount(SignedIn.backend(), "Bo")) {
            String post = bo.iq("set", "jabber:iq:plaza:publish", "<body>Bo speaks</body>").child("query").find("id");
            ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(2).performClick();
            SignedIn.waitFor(() -> main.findViewById(R.id.plaza_list) != null);
            ListView feed = (ListView) main.findViewById(R.id.plaza_list);
            int[] row = {-1};
            SignedIn.waitFor(() -> {
                for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getCount(); i++) {
                    if (String.valueOf(((Tweet) feed.getAdapter().getItem(i)).getId()).equals(post)) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            });
            Dialog card = cardOf(feed, row[0]);
            card.findViewById(2131296653).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick();
            SignedIn.waitFor(() -> "150".equals(SignedIn.account().get("gold", "")));
            Xml refused = bo.iq("set", "jabber:iq:plaza:publish", "<body>Bo again</body>");
            assertEquals("403", refused.child("error").att("code"));

            card = cardOf(feed, row[0]);
            assertEquals("解禁", ((TextView) card.findViewById(2131296653)).getText().toString());
            card.findViewById(2131299635).performClick();
            Dialog props = ShadowDialog.getLatestDialog();
            SignedIn.waitFor(() -> props.findViewById(2131297963) != null
                    && ((GridView) props.findViewById(2131297963)).getAdapter().getCount() == 3);
            GridView vips = (GridView) props.findViewById(2131297963);
            vips.performItemClick(vips.getAdapter().getView(0, null, vips), 0, 0);
            ShadowDialog.getLatestDialog().findViewById(2131296728).performClick();
            SignedIn.waitFor(() -> "1".equals(bo.account.get("viplevel", "")));
            assertEquals("50", SignedIn.account().get("gold", ""));
        }
    }

    /** Taps the avatar of the feed's row and returns the user card that opens. */
    private static Dialog cardOf(ListView feed, int row) {
        Dialog before = ShadowDialog.getLatestDialog();
        feed.getAdapter().getView(row, null, feed).findViewById(2131303082).performClick();
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}

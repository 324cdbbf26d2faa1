/*
 * Drives PlazaSelectUserActivity, opened directly by an intent carrying from_type 4097 and a
 * Message extra. In the first test, a new account gets a nickname built from its jid, that
 * nickname is typed and searched, and exactly one result must show it. The picked result is then
 * confirmed through the dialog's "发送" text, and the activity's result must be RESULT_OK with a
 * User of the same bare jid. The second test searches twice in a row and checks that the second
 * search leaves only its own user in the list. The helper `click` finds dialog buttons by their
 * exact text.
 */
package com.elvavan.cnmeach.module.piazza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Picking the user a chat message is forwarded to (as the chat favourites open the picker): a search
 * by name lists the user the stand-in finds, and the one picked and confirmed goes back to the caller.
 */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class PlazaSelectUserTest {

    /**
     * Depth-first search for a TextView whose text equals the given text. It returns
     * performClick's result, so a matching label without a click listener returns false and the
     * search moves on to its siblings.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aUserFoundByNameIsPicked() {
        MainActivity main = SignedIn.start();
        Store.Account friend = SignedIn.backend().store.create("friend-password", null, null);
        // Store.bare drops the resource and split("@")[0] keeps the local part, so a bare jid
        // "abc@host" gives "Forward to abc", a nickname unique to this account.
        String nick = "Forward to " + Store.bare(friend.jid).split("@")[0];
        SignedIn.backend().store.setProfile(friend, "nick", nick);
        net.dalrira.Message message = new net.dalrira.Message();
        message.setType(0);
        message.setBody("see this");
        // The Message can go into putExtra because it is Serializable or Parcelable, the only
        // object types that overload accepts.
        Intent intent = new Intent(main, PlazaSelectUserActivity.class).putExtra("from_type", 4097).putExtra("message", message);
        PlazaSelectUserActivity picker = Robolectric.buildActivity(PlazaSelectUserActivity.class, intent).setup().get();

        ((EditText) picker.findViewById(R.id.searchInput)).setText(nick);
        // The click on translate_root starts the search for the typed text.
        picker.findViewById(R.id.translate_root).performClick();
        ListView results = ((PullToRefreshListView) picker.findViewById(R.id.list)).getRefreshableView();
        // Only a non-empty result is awaited; the exact count of one is asserted once it has
        // arrived.
        SignedIn.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals(true, PlazaPostTest.shows(results.getAdapter().getView(0, null, results), nick));

        results.getAdapter().getView(0, null, results).performClick();
        // the forward is confirmed
        assertEquals(true, click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Bare jids are compared, so a resource on either side does not matter.
        assertEquals(Store.bare(friend.jid), Store.bare(((User) shadowOf(picker).getResultIntent().getSerializableExtra("user")).getJid()));
    }

    @Test
    public void aSecondSearchListsOnlyTheUserItFinds() {
        MainActivity main = SignedIn.start();
        Store.Account first = SignedIn.backend().store.create("first-password", null, null);
        Store.Account second = SignedIn.backend().store.create("second-password", null, null);
        String firstNick = "Alpha " + Store.bare(first.jid).split("@")[0];
        String secondNick = "Beta " + Store.bare(second.jid).split("@")[0];
        SignedIn.backend().store.setProfile(first, "nick", firstNick);
        SignedIn.backend().store.setProfile(second, "nick", secondNick);
        // An empty Message is enough here, because this test only exercises the search.
        Intent intent = new Intent(main, PlazaSelectUserActivity.class).putExtra("from_type", 4097).putExtra("message", new net.dalrira.Message());
        PlazaSelectUserActivity picker = Robolectric.buildActivity(PlazaSelectUserActivity.class, intent).setup().get();
        ListView results = ((PullToRefreshListView) picker.findViewById(R.id.list)).getRefreshableView();

        ((EditText) picker.findViewById(R.id.searchInput)).setText(firstNick);
        picker.findViewById(R.id.translate_root).performClick();
        // The first search's results are awaited before the second search, so any rows left over
        // from the first would still be in the list during the next check.
        SignedIn.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        ((EditText) picker.findViewById(R.id.searchInput)).setText(secondNick);
        picker.findViewById(R.id.translate_root).performClick();
        // shows() matches by containment; "Alpha …" and "Beta …" do not contain each other, so
        // only the second user's row can satisfy this.
        SignedIn.waitFor(() -> {
            for (int i = 0; i < results.getAdapter().getCount(); i++) {
                if (PlazaPostTest.shows(results.getAdapter().getView(i, null, results), secondNick)) {
                    return true;
                }
            }
            return false;
        });
        // A count of one shows that the second search replaced the first results instead of adding
        // to them.
        assertEquals(1, results.getAdapter().getCount());
    }
}

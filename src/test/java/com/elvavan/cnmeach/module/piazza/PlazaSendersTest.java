/*
 * Posts from the Plaza tab, has the backend record another account's flowers to that post, and
 * checks that the PlazaSenders screen lists that account. The own post is located in the feed by
 * its text and its Tweet is kept for its id. The senders screen is then built directly with that
 * id as msgId and an empty orgId, and its only row must show the fan's nickname.
 */
package com.elvavan.cnmeach.module.piazza;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import backend.PlazaHandlers;
import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Who sent flowers to one's own post: the post is written from the Plaza tab, another user's
 * flowers are kept by the stand-in, and the senders' screen (as the feed opens it for the post)
 * lists that user.
 */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class PlazaSendersTest {

    @Test
    public void theSenderOfFlowersIsListed() {
        MainActivity main = SignedIn.start();
        PlazaSendActivity send = PlazaPostTest.openPosting(main);
        ((EditText) send.findViewById(R.id.plaza_send_input)).setText("flowers please");
        // The test does not wait for the posting screen to finish; polling the feed for the text
        // covers the round trip.
        send.findViewById(R.id.plaza_send_submit).performClick();
        ListView feed = (ListView) main.findViewById(R.id.plaza_list);
        Tweet[] post = new Tweet[1];
        SignedIn.waitFor(() -> {
            // The last row showing the text wins, and its adapter item supplies the post id.
            for (int i = 0; i < feed.getAdapter().getCount(); i++) {
                if (PlazaPostTest.shows(feed.getAdapter().getView(i, null, feed), "flowers please")) {
                    post[0] = (Tweet) feed.getAdapter().getItem(i);
                }
            }
            return post[0] != null;
        });

        Store.Account fan = SignedIn.backend().store.create("fan-password", null, null);
        SignedIn.backend().store.setProfile(fan, "nick", "Flower fan");
        // Three flowers from one account must still make a single sender row, as the count check
        // below requires.
        PlazaHandlers.flowersSent(SignedIn.backend(), post[0].getId(), fan.jid, 3);

        Intent senders = new Intent(main, PlazaSenders.class).putExtra("msgId", String.valueOf(post[0].getId())).putExtra("orgId", "");
        PlazaSenders screen = Robolectric.buildActivity(PlazaSenders.class, senders).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.sender_list);
        // An exact count of one is awaited, not merely a non-empty list.
        SignedIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(PlazaPostTest.shows(list.getAdapter().getView(0, null, list), "Flower fan"));
    }
}

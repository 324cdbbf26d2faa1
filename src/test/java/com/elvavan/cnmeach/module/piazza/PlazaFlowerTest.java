/*
 * Sends a free flower to another account's voice post from the Plaza tab and checks both the
 * post's count and the free allowance. The backend creates the singer and the post. The test waits
 * for the log-in to fill TalreraService's flowersInfo and keeps the first entry's free count as
 * the baseline. It finds the post's row by id, taps it to open PlazaFragment.flowerPopupWindow,
 * and sends the first grid item. It then waits for the row's label to read 1 and the free count to
 * drop by one.
 */
package com.elvavan.cnmeach.module.piazza;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import backend.PlazaHandlers;
import backend.Store;

import net.calnovan.TalreraService;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Flowers to another user's voice post on the Plaza tab: the flower button opens the ways to send
 * flowers that the log-in fetched from the stand-in (jabber:iq:plaza:voice:favor:pricelist), the
 * free one is sent, the post counts it and the list fetched again has one free flower less.
 */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class PlazaFlowerTest {

    /**
     * Depth-first search that returns the first GridView under the view, or null when there is
     * none.
     */
    private static GridView grid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aFreeFlowerGoesToTheVoicePost() {
        MainActivity main = SignedIn.start();
        Store.Account singer = SignedIn.backend().store.create("singer-password", null, null);
        long postId = PlazaHandlers.voicePost(SignedIn.backend(), singer.jid, "http://127.0.0.1/voice/song.aac", "5");
        // flowersInfo is filled asynchronously after log-in, so get(0) must wait until the list is
        // non-empty.
        SignedIn.waitFor(() -> !TalreraService.instance.flowersInfo.isEmpty());
        // Read before sending, so it serves as the baseline for the decrement checked below.
        String free = TalreraService.instance.flowersInfo.get(0).getFreeCount();

        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(2).performClick();
        // plaza_list only exists once the tab's fragment has created its view.
        SignedIn.waitFor(() -> main.findViewById(R.id.plaza_list) != null);
        ListView feed = (ListView) main.findViewById(R.id.plaza_list);
        int[] row = {-1};
        SignedIn.waitFor(() -> {
            for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getCount(); i++) {
                // Each adapter item is cast to Tweet, and the row whose id equals the created
                // post's id is kept.
                if (((Tweet) feed.getAdapter().getItem(i)).getId() == postId) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        // The row is built fresh from the adapter instead of taken from the laid-out children, so
        // the post is reachable even when it is off screen.
        feed.getAdapter().getView(row[0], null, feed).findViewById(R.id.n_7f091548).performClick();
        GridView flowers = grid(PlazaFragment.flowerPopupWindow.getContentView());
        flowers.getAdapter().getView(0, null, flowers).findViewById(R.id.tv_send_flower_button).performClick();

        // The row is rebuilt on every poll, so the label reflects the adapter's updated data.
        SignedIn.waitFor(() -> "1".equals(((TextView) feed.getAdapter().getView(row[0], null, feed)
                .findViewById(R.id.n_7f090541)).getText().toString()));
        // With free "3", this waits until the first entry's free count reads "2".
        SignedIn.waitFor(() -> String.valueOf(Integer.parseInt(free) - 1)
                .equals(TalreraService.instance.flowersInfo.get(0).getFreeCount()));
        assertEquals("3", free);
    }
}

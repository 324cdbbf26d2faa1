package com.elvavan.cnmeach.module.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import backend.CarHandlers;
import backend.Store;

/** The F1 ranking: the stand-in orders the cars (a faster car ahead), and the user's own car shows its place. */
@RunWith(BackendRunner.class)
public class CarRankActivityTest {

    @Test
    public void aFasterCarRanksAhead() {
        Store store = SignedIn.backend().store;
        Store.Account racer = store.create("pw123456", null, null);
        store.setProfile(racer, "nick", "Speedy");
        CarHandlers.of(SignedIn.backend()).giveCar(racer.jid, "xiali", 3);
        MainActivity main = SignedIn.start();
        store.setProfile(SignedIn.account(), "nick", "Slow");
        CarHandlers.of(SignedIn.backend()).giveCar(SignedIn.account().jid, "benben", 1);
        // nothing in the app starts the ranking: it opens by its intent
        CarRankActivity rank = Robolectric.buildActivity(CarRankActivity.class, new Intent(main, CarRankActivity.class)).setup().get();
        ListView list = ((PullRefreshAndLoadMoreNewView) rank.findViewById(R.id.n_7f090db6)).getListView();
        List<String> nicks = new ArrayList<>();
        SignedIn.waitFor(() -> {
            nicks.clear();
            for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                nicks.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_nick_name1)).getText().toString());
            }
            return nicks.contains("Slow");
        });
        assertTrue(nicks.indexOf("Speedy") >= 0 && nicks.indexOf("Speedy") < nicks.indexOf("Slow"));
        assertEquals(String.valueOf(nicks.indexOf("Slow") + 1), ((TextView) rank.findViewById(R.id.n_7f0919da)).getText().toString());
    }
}

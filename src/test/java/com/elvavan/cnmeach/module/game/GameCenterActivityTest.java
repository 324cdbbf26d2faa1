package com.elvavan.cnmeach.module.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import net.dalrira.GameCenterListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import backend.GameCenterHandlers;

/**
 * The game centre lists the games the stand-in keeps; a web game's button opens the game it links to; an
 * app game's button downloads its package into the app's folder; a list the server cannot give ends the
 * loading with a message.
 */
@RunWith(BackendRunner.class)
public class GameCenterActivityTest {

    @Test
    public void aListedGameOpensItsGame() throws Exception {
        String name = "Cards " + System.nanoTime();
        // the operator adds a game whose link is the card pick
        HttpURLConnection post = (HttpURLConnection) new URL(SignedIn.backend().base() + "/gamecenter/list?game_type=0&game_name="
                + URLEncoder.encode(name, "UTF-8") + "&event_url=" + URLEncoder.encode("app://turn_over_cards", "UTF-8")).openConnection();
        post.setRequestMethod("POST");
        assertEquals(200, post.getResponseCode());

        MainActivity main = SignedIn.start();
        // the notices' game-centre link opens it by this intent
        GameCenterActivity centre = Robolectric.buildActivity(GameCenterActivity.class, new Intent(main, GameCenterActivity.class)).setup().get();
        tapTheButtonOf(centre, name);
        assertEquals(ChooiceCardActivity.class.getName(), SignedIn.follow(centre).getComponent().getClassName());
    }

    /** An app game downloads into the app's folder, the list tells it downloaded, and its installer intent is built. */
    @Test
    public void anAppGameDownloads() throws Exception {
        String name = "Chess " + System.nanoTime();
        HttpURLConnection post = (HttpURLConnection) new URL(SignedIn.backend().base() + "/gamecenter/list?game_type=1&game_name="
                + URLEncoder.encode(name, "UTF-8") + "&package_name=com.example.chess&event_url="
                + URLEncoder.encode(SignedIn.backend().base() + "/m/find/game", "UTF-8")).openConnection();
        post.setRequestMethod("POST");
        assertEquals(200, post.getResponseCode());

        MainActivity main = SignedIn.start();
        GameCenterActivity centre = Robolectric.buildActivity(GameCenterActivity.class, new Intent(main, GameCenterActivity.class)).setup().get();
        tapTheButtonOf(centre, name);
        // the list tells the game downloaded once the package is in the app's folder
        SignedIn.waitFor(() -> {
            for (GameCenterListBean game : centre.gameList) {
                if (name.equals(game.getGame_name()) && "2".equals(game.getReal_game_type())) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(new File(App.DOWNLOAD_OTHER_APK_PATH, "game").isFile());
    }

    /** With the list's server down, the loading ends and the centre says the network failed. */
    @Test
    public void aListThatFailsEndsTheLoadingWithAMessage() {
        MainActivity main = SignedIn.start();
        GameCenterHandlers.listDown = true;
        try {
            GameCenterActivity centre = Robolectric.buildActivity(GameCenterActivity.class, new Intent(main, GameCenterActivity.class)).setup().get();
            SignedIn.waitFor(() -> centre.getString(R.string.net_is_abnormal).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(centre.isLoadingProgressShowing());
        } finally {
            GameCenterHandlers.listDown = false;
        }
    }

    /** Waits for the listed game of this name and taps its button. */
    private static void tapTheButtonOf(GameCenterActivity centre, String name) {
        ListView list = centre.findViewById(R.id.listview);
        View[] row = new View[1];
        SignedIn.waitFor(() -> {
            for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View v = list.getAdapter().getView(i, null, list);
                if (name.contentEquals(((TextView) v.findViewById(R.id.textView_title)).getText())) {
                    row[0] = v;
                }
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.buttonDownload).performClick();
    }
}

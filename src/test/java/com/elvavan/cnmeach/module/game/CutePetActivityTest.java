package com.elvavan.cnmeach.module.game;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.GamesHandlers;

/** The cute-pet page shows the pets the stand-in says the user holds; its button opens the pet game's store page. */
@RunWith(BackendRunner.class)
public class CutePetActivityTest {

    @Test
    public void myPetsAreThePagesTabs() {
        MainActivity main = SignedIn.start();
        GamesHandlers.of(SignedIn.backend()).givePet(SignedIn.account().jid, "3", "Mimi");
        GamesHandlers.of(SignedIn.backend()).givePet(SignedIn.account().jid, "5", "Lulu");
        // nothing in the app starts the page: it opens by its intent
        CutePetActivity page = Robolectric.buildActivity(CutePetActivity.class, new Intent(main, CutePetActivity.class)).setup().get();
        TextView title = page.findViewById(R.id.cp_title);
        SignedIn.waitFor(() -> title.getText().length() > 0);
        assertEquals("Mimi", title.getText().toString());
        assertEquals("Mimi", ((TextView) page.findViewById(R.id.cp_tab1)).getText().toString());
        assertEquals("Lulu", ((TextView) page.findViewById(R.id.cp_tab2)).getText().toString());
        page.findViewById(R.id.btn_begin).performClick();
        assertEquals("market://details?id=com.qiyun.game.app", SignedIn.follow(page).getDataString());
    }
}

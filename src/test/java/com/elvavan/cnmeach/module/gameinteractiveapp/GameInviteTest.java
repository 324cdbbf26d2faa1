package com.elvavan.cnmeach.module.gameinteractiveapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.GamesHandlers;

/** A partner game's invite, received while signed in, goes to the service, which keeps the room; the app hears it was taken. */
@RunWith(BackendRunner.class)
public class GameInviteTest {

    private static final String DONE = "net.welvelix.parser.iq.NotifyShareDoneParser";

    @Test
    public void aPartnerGamesInviteIsShared() {
        MainActivity main = SignedIn.start();
        Intent invite = new Intent().setClassName(main, GameInvite.class.getName())
                .putExtra("type", "1").putExtra("gameId", "7").putExtra("roomId", "r42");
        // the system hands the partner app's broadcast to the receiver the manifest names
        new GameInvite().onReceive(RuntimeEnvironment.getApplication(), invite);
        assertEquals(0, SignedIn.broadcast(DONE).getIntExtra("code", -1));
        assertEquals(List.of("1 7 r42"), GamesHandlers.of(SignedIn.backend()).sharedRooms(SignedIn.account().jid));
    }
}

package net.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.module.personalinfo.User;

import net.dalrira.VersionConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.GiftsHandlers;
import backend.Store;

/**
 * The service against the backend stand-in: at the version check it fetches the server list from
 * the dispatcher, logs in with the saved account, and answers a screen's request broadcast.
 * The last run's connection is gone first, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public class TalreraServiceTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        SignedIn.newProcess();
        backend = Backend.start(0, 0);
        App.settings.edit().putString("dispatcher", Backend.HOST + ":" + backend.httpPort()).commit();
        App.mVersionConfig = new VersionConfig(App.settings);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /** The answers the test waits for, by action. */
    private final java.util.Map<String, Intent> answers = new java.util.concurrent.ConcurrentHashMap<>();

    private void listen(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        App.ctx.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                answers.put(intent.getAction(), intent);
            }
        }, filter);
    }

    /** As GetAccountActivity does: check the version (server list); the login follows; then a request. */
    @Test
    public void fetchesServersLogsInAndAnswersAProfileRequest() throws Exception {
        Store.Account me = backend.store.create("secret1", null, null);
        Store.Account other = backend.store.create("secret2", null, null);
        App.isUserLogoff = false;
        App.myAccount.setUsername(me.jid);
        App.myAccount.setPassword(me.password);
        Robolectric.buildService(TalreraService.class).create().startCommand(0, 1);
        listen(Events.NOTIFY_UI_GET_CHECK_VERSION_UPDATE_RESULT, Events.NOTIFY_UI_LOGIN_SUCCESS,
                Events.NOTIFY_UI_GET_USER_INFOMATION);

        App.ctx.sendBroadcast(new Intent(Events.ACTION_REQUEST_CHECK_VERSION_UPDATE));
        waitFor(() -> answers.containsKey(Events.NOTIFY_UI_GET_CHECK_VERSION_UPDATE_RESULT));
        assertEquals(Backend.HOST, App.serverInfo.getIMServerIP());

        // the saved account logs in by itself once the server list is in
        waitFor(() -> answers.containsKey(Events.NOTIFY_UI_LOGIN_SUCCESS));

        backend.store.setProfile(other, "nick", "Other");
        App.ctx.sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_USER_INFOMATION).putExtra("jid", other.jid));
        waitFor(() -> answers.containsKey(Events.NOTIFY_UI_GET_USER_INFOMATION));
        User user = (User) answers.get(Events.NOTIFY_UI_GET_USER_INFOMATION).getSerializableExtra("user");
        assertEquals("Other", user.getNick());
    }

    /** A login whose answer announces a new gift catalogue: the login is done, then the catalogue is fetched. */
    @Test
    public void aLoginAnnouncingANewGiftCatalogueFetchesIt() throws Exception {
        GiftsHandlers.of(backend).version = "7";
        Store.Account me = backend.store.create("secret1", null, null);
        App.isUserLogoff = false;
        App.myAccount.setUsername(me.jid);
        App.myAccount.setPassword(me.password);
        Robolectric.buildService(TalreraService.class).create().startCommand(0, 1);
        listen(Events.NOTIFY_UI_LOGIN_PROCCESS_DONE);

        App.ctx.sendBroadcast(new Intent(Events.ACTION_REQUEST_CHECK_VERSION_UPDATE));
        waitFor(() -> answers.containsKey(Events.NOTIFY_UI_LOGIN_PROCCESS_DONE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the catalogue is asked for 2 s later
        waitFor(() -> App.dbUtil.getAllGiftCategory().size() == 4); // Flowers, Luxury, Your own, Limited
    }

    /** The service's requests (closing the account, posting to the plaza) are taken from this app only. */
    @Test
    public void takesRequestsFromThisAppOnly() {
        Robolectric.buildService(TalreraService.class).create().startCommand(0, 1);
        java.util.List<Integer> flags = new java.util.ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(Events.ACTION_REQUEST_TO_CLOSEACCOUNT)
                    || wrapper.getIntentFilter().hasAction(Events.ACTION_PLAZA_PUBLISH_REQ)) {
                flags.add(wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        assertEquals(java.util.List.of(Context.RECEIVER_NOT_EXPORTED, Context.RECEIVER_NOT_EXPORTED), flags);
    }
}

// Pending: rename to .java once XmppAdapter and Jxa are in the build (they wait on User, DateRecords,
// Message, Gifts ... and App.myVcard). Checked by hand against the backend stand-in.
package net.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.Store;
import net.dalrira.LvXmppData;
import net.dalrira.Message;
import net.dalrira.ServerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** XmppAdapter logging in through Jxa to the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class XmppAdapterBackendTest {
    /**
     * A fresh backend per test, started in setUp and stopped in tearDown, so that accounts and
     * connections do not carry over between tests.
     */
    private Backend backend;

    /** What a listener heard: the method and its arguments, in order. */
    private static class Heard {
        /**
         * Filled by listener proxies on the adapter's threads and drained by next() on the test
         * thread.
         */
        final LinkedBlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();

        /**
         * Returns the first call of the named method within ten seconds of entry. Other calls
         * taken off the queue on the way are discarded. The poll timeout shrinks each round, and
         * once it is no longer positive poll returns at once, ending in AssertionError.
         */
        Object[] next(String method) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            Object[] call;
            while ((call = calls.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
                if (call[0].equals(method)) {
                    return call;
                }
            }
            throw new AssertionError("no " + method);
        }
    }

    private static <T> T recorder(Class<T> type, Heard heard) {
        // Records the method name in slot 0 and then the arguments, as Heard.next expects; every
        // method answers null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, m, args) -> {
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = m.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            heard.calls.add(call);
            return null;
        }));
    }

    /**
     * The adapter under test reports to these two: XmppEventsListener calls go to events and
     * XmppEventListener2 calls to events2, while extra accounts get their own Heard.
     */
    private final Heard events = new Heard();
    private final Heard events2 = new Heard();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0, 0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Points a new adapter at the backend's host and stream port and starts an XMPP login; the
     * outcome is read through Heard.next on onLoginedEvent or onAuthFailedEvent, not from a return
     * value.
     */
    private XmppAdapter login(String user, String password, Heard heard, Heard heard2) {
        XmppAdapter adapter = new XmppAdapter(recorder(XmppEventsListener.class, heard), recorder(XmppEventListener2.class, heard2));
        adapter.setIMServerIP(Backend.HOST);
        adapter.setIMSocketPort(String.valueOf(backend.streamPort()));
        LvXmppData data = new LvXmppData();
        data.setUserName(user);
        data.setPassWord(password);
        adapter.xmppLogin(data, true, "", "", "", "");
        return adapter;
    }

    @Test
    public void logsInAndAnIqReachesItsParser() throws Exception {
        Store.Account alice = backend.store.create("secret", null, null);
        backend.store.setProfile(alice, "nick", "Alice");
        XmppAdapter adapter = login(alice.jid, "secret", events, events2);

        // Index 1 is the first callback argument, here the jid that logged in.
        assertEquals(alice.jid, events.next("onLoginedEvent")[1]);
        // The login process is a separate step after the login event, and its done event must
        // carry a non-empty string at index 7.
        adapter.xmppDoLoginProcess();
        Object[] done = events.next("onGetLoginprocessDoneEvent");
        assertTrue(((String) done[7]).length() > 0);

        adapter.xmppRequestMyInfo(null);
        // The my-info reply arrives on the second listener as an ALXmppEvent with response code 0.
        ALXmppEvent event = (ALXmppEvent) events2.next("onNewXmppEventPostRequest")[1];
        assertEquals(ALXmppEventType.GET_MY_INFO, event.getType());
        assertEquals(0, event.getResponseCode());
        adapter.xmppCleanConnection();
    }

    @Test
    public void dispatcherAnswerGivesTheServers() throws Exception {
        XmppAdapter adapter = new XmppAdapter(recorder(XmppEventsListener.class, events), recorder(XmppEventListener2.class, events2));
        adapter.httpGetServerInfo(backend.base(), "", "", "V5.0.0", "", "");
        Object[] call = null;
        long end = System.currentTimeMillis() + 10000;
        // Idles Robolectric's main looper each round so that posted callbacks can run, and reads
        // events.calls without removing entries, unlike Heard.next.
        while (call == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            for (Object[] c : events.calls) {
                if (c[0].equals("onGetDistributorInfoEvent")) {
                    call = c;
                }
            }
            Thread.sleep(20);
        }
        assertNotNull(call);
        // Index 2 must be 0, and index 1 holds the ServerInfo, whose IM host and port must be this
        // backend's.
        assertEquals(0, call[2]);
        ServerInfo info = (ServerInfo) call[1];
        assertEquals(Backend.HOST, info.getIMServerIP());
        assertEquals(String.valueOf(backend.streamPort()), info.getIMSocketPort());
    }

    @Test
    public void wrongPasswordIsReportedAsAuthFailure() throws Exception {
        Store.Account bob = backend.store.create("right", null, null);
        login(bob.jid, "wrong", events, events2);
        assertEquals("not-authorized", events.next("onAuthFailedEvent")[1]);
    }

    @Test
    public void messageIsDeliveredWithReceipt() throws Exception {
        Store.Account alice = backend.store.create("a", null, null);
        Store.Account bob = backend.store.create("b", null, null);
        Heard bobEvents = new Heard();
        XmppAdapter aliceAdapter = login(alice.jid, "a", events, events2);
        XmppAdapter bobAdapter = login(bob.jid, "b", bobEvents, new Heard());
        // Waits for both logins, so the message is sent while Bob is online.
        events.next("onLoginedEvent");
        bobEvents.next("onLoginedEvent");

        Message message = new Message(alice.jid, bob.jid);
        message.setBody("hello");
        assertTrue(aliceAdapter.xmppSendMessage(message));

        Message received = (Message) bobEvents.next("onReceiveNewMessageEvent")[1];
        assertEquals("hello", received.getBody());
        assertEquals(message.getMsgId(), received.getMsgId());
        // Alice then gets a receipt event whose index 3 is non-null.
        Object[] receipt = events.next("onGetMessageBackEvent");
        assertNotNull(receipt[3]);
        aliceAdapter.xmppCleanConnection();
        bobAdapter.xmppCleanConnection();
    }

    @Test
    public void aMessageReceivedOfflineKeepsTheTimeItWasSent() throws Exception {
        Store.Account alice = backend.store.create("a", null, null);
        Store.Account bob = backend.store.create("b", null, null);
        XmppAdapter aliceAdapter = login(alice.jid, "a", events, events2);
        events.next("onLoginedEvent");

        Message message = new Message(alice.jid, bob.jid);
        message.setBody("while you were out");
        // Taken just before sending, this is the lower bound that the received date is measured
        // from.
        long sent = System.currentTimeMillis();
        assertTrue(aliceAdapter.xmppSendMessage(message));
        events.next("onGetMessageBackEvent");
        // Two seconds pass before Bob logs in, so a date stamped at delivery would be at least
        // 2000 ms after sent and fail the under-1000 ms check.
        Thread.sleep(2000);

        Heard bobEvents = new Heard();
        // Bob logs in only now, so the message reaches him after being held while he was offline.
        XmppAdapter bobAdapter = login(bob.jid, "b", bobEvents, new Heard());
        Message received = (Message) bobEvents.next("onReceiveNewMessageEvent")[1];
        assertEquals("while you were out", received.getBody());
        assertTrue("dated " + (received.getDate().getTime() - sent) + " ms after sending",
                received.getDate().getTime() - sent < 1000);
        aliceAdapter.xmppCleanConnection();
        bobAdapter.xmppCleanConnection();
    }
}

/*
 * Exercises the Backend over a real socket and over HTTP, the same way the app's client talks to
 * it. Each test gets a fresh Backend from setUp, which tearDown stops, so accounts and stored
 * messages do not carry from one test to the next. Client opens the stream, checks the server's
 * stream header, and then reads one parsed element per ask. register makes each account over its
 * own short connection and returns the username the server assigned.
 */
package backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The backend stand-in over raw sockets, as the app's stream client speaks to it. */
public class BackendTest {
    private Backend backend;

    @Before
    public void setUp() throws IOException {
        backend = Backend.start(0, 0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A raw stream connection: the header both ways, then stanzas. */
    private class Client implements AutoCloseable {
        final Socket socket;
        final OutputStream out;
        final Xml.Parser in;

        Client() throws IOException {
            socket = new Socket(Backend.HOST, backend.streamPort());
            // With a 5 s read timeout, a reply that never comes fails the test with a
            // SocketTimeoutException instead of hanging the run.
            socket.setSoTimeout(5000);
            out = socket.getOutputStream();
            in = new Xml.Parser(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            send("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' to='mk' timestamp='1' version='1.0'>");
            // The server's stream header must be the first element read; only stanzas follow it,
            // and ask depends on that order.
            assertEquals("stream:stream", in.next().name);
        }

        void send(String xml) throws IOException {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        Xml ask(String xml) throws IOException {
            send(xml);
            // The reply is taken to be the very next element. An unrelated stanza arriving in
            // between would be read as the reply.
            return in.next();
        }

        Xml login(String user, String password) throws IOException {
            return ask("<iq id=\"l1\" to=\"mk\" type=\"set\"><query xmlns=\"jabber:iq:auth\"><username>" + user
                    + "</username><password>" + password + "</password><resource>Android</resource><authtype>system</authtype></query></iq>");
        }

        public void close() throws IOException {
            socket.close();
        }
    }

    private String register(String password) throws IOException {
        try (Client c = new Client()) {
            // The username sent here is not the one used later; the username element of the reply
            // is what login needs.
            Xml reply = c.ask("<iq id='r1' to='mk' type='set'><query xmlns='jabber:iq:register'><username>@mk</username><password>"
                    + password + "</password><nick>n</nick></query></iq>");
            assertEquals("result", reply.att("type"));
            return reply.find("username");
        }
    }

    @Test
    public void messageReachesTheOtherUserNowOrAtNextLogin() throws IOException {
        String alice = register("a-pass");
        String bob = register("b-pass");
        try (Client a = new Client(); Client b = new Client()) {
            assertEquals("result", a.login(alice, "a-pass").att("type"));
            assertEquals("result", b.login(bob, "b-pass").att("type"));
            Xml receipt = a.ask("<message id='m1' to='" + bob + "' type='chat'><body>hi</body></message>");
            // The status is "sent" because bob is online at this point.
            assertEquals("sent", receipt.child("received").att("status"));
            Xml got = b.in.next();
            assertEquals("hi", got.find("body"));
            assertEquals(alice, got.att("from"));
            // After bob's socket closes, the loop waits up to 30 s for the Backend to mark him
            // offline. If m2 went out before that, it could be delivered to the dead connection
            // instead of being stored.
            b.close();
            long end = System.currentTimeMillis() + 30000;
            while (backend.stream.isOnline(bob) && System.currentTimeMillis() < end) {
                Thread.yield();
            }
            assertFalse(backend.stream.isOnline(bob));
            // Reading the receipt means the Backend has handled m2 before a's connection closes at
            // the end of the try block.
            a.ask("<message id='m2' to='" + bob + "' type='chat'><body>later</body></message>");
        }
        try (Client b = new Client()) {
            b.login(bob, "b-pass");
            // b.login has already consumed the login reply, so the next element is the stored
            // message, which carries a delay child.
            Xml kept = b.in.next();
            assertEquals("later", kept.find("body"));
            assertNotNull(kept.child("delay"));
        }
    }

    @Test
    public void wrongPasswordIsRefused() throws IOException {
        String alice = register("right");
        try (Client a = new Client()) {
            Xml reply = a.login(alice, "wrong");
            assertEquals("error", reply.att("type"));
            // A wrong password gets an error reply whose error element has code 401.
            assertEquals("401", reply.child("error").att("code"));
        }
    }

    /** The organization page of a new user reads a newitem in every answer: with no organization an empty one. */
    @Test
    public void recommendHoldsAnEmptyNewitemWhileThereIsNoOrganization() throws IOException {
        String alice = register("a-pass");
        try (Client a = new Client()) {
            a.login(alice, "a-pass");
            Xml reply = a.ask("<iq id='o1' to='mk' type='get'><query xmlns='jabber:iq:organizations:recommend'/></iq>");
            Xml newitem = reply.child("query").child("newitem");
            // The newitem element is present with empty attributes rather than missing, so code
            // that reads it always finds it.
            assertEquals("", newitem.att("id"));
            assertEquals("", newitem.att("name"));
        }
    }

    @Test
    public void uploadedFileComesBackTheSame() throws IOException {
        String alice = register("p");
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            // The cast keeps the low byte of i * 7, which gives a varied pattern; for example, i =
            // 37 gives 259, stored as 3. A truncated or reordered download would then fail the
            // comparison.
            data[i] = (byte) (i * 7);
        }
        HttpURLConnection up = (HttpURLConnection) new URL(backend.base()
                + "/MediaServerMblove/servlet/PhotoServlet?username=" + alice + "&type=upload&filename=x.jpg").openConnection();
        up.setDoOutput(true);
        up.getOutputStream().write(data);
        assertEquals(200, up.getResponseCode());
        // The server returns the stored file's id in the fileid header, and that id forms the
        // download path below.
        String fileId = up.getHeaderField("fileid");
        HttpURLConnection down = (HttpURLConnection) new URL(backend.base()
                + "/MediaServerMblove/servlet/Proxy/PhotoServlet/" + fileId).openConnection();
        // The downloaded bytes must equal all 3000 uploaded bytes, in the same order.
        assertArrayEquals(data, down.getInputStream().readAllBytes());
    }
}

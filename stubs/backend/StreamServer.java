package backend;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): the XML stream. Per connection, in order:
 * <ul>
 * <li>the client's {@code <stream:stream ... to='mk' ...>}; the answer is the server's header,
 * {@code <stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'
 * from='mk' id='SESSIONID' version='1.0'>}, which ends in a single-quoted attribute and '>' as
 * OpenStreamUtil waits for;</li>
 * <li>iq type='set' with {@code <query xmlns='jabber:iq:auth'>} holding username, password,
 * resource and authtype (system: the jid or its number; email: the e-mail; phone: the phone
 * number, plain or DES-encrypted as PhoneAccountProtocolManager sends phones). The result holds
 * jid, username, password, sessionid, resource, nick and token; a refusal is type='error' with
 * {@code <error code='401'>}. Then the messages kept while the user was away arrive, each with a
 * {@code <delay xmlns='urn:xmpp:delay' stamp=.../>}. A second login of the same user and resource
 * ends the first with {@code <stream:error><conflict/>}.</li>
 * <li>iq type='set' with {@code <query xmlns='jabber:iq:register'>} (the "@mk" connection): a new
 * account from the fields sent (password, email, nick, sex, birthday... ; phone with the
 * verifycode the stand-in sent by SMS); the result holds the new username (jid), password and
 * servertime. From a logged-in user it sets a new password instead (an old one, when sent, must match).</li>
 * <li>iq with {@code <session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>}: the session id;
 * iq with {@code <ping xmlns='urn:xmpp:ping'/>}: the same ping back in a result.</li>
 * <li>any other iq with a query: the handler of its namespace (Backend); before login only the
 * namespaces registered as open (the one-IQ streams of OpenStreamUtil).</li>
 * <li>{@code <presence/>}: told to the online users who have this user among their contacts, and
 * theirs told back; type='subscribe' / 'unsubscribe' with a to adds / drops a contact;
 * 'unavailable' or a closed connection says the user left.</li>
 * <li>{@code <message to=...>}: stamped with the sender's bare jid as from (the app keys chats by
 * it) and passed to the receiver's sessions, or kept
 * until the receiver's next login. The sender gets a receipt
 * {@code <message from='mk' id=ID><received xmlns='urn:xmpp:receipts' id=ID status='sent'|'offline'/>}.
 * A message holding a {@code <received>} is itself a receipt and is only passed on. A message to
 * a user who has the sender on the blacklist is refused with code 403. A message for a group goes
 * to the route a handler class gave for it (Backend.route).</li>
 * </ul>
 */
public class StreamServer {
    private static final String STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";
    /** Fields a client never sets in its profile nor sees in another's: the account's and the wallet's. */
    private static final List<String> PRIVATE = List.of("jid", "pwd", "password", "email", "phone", "token", "gold", "jindou",
            "viplevel", "mygold", "myyuanbao", "level", "exp");

    private final Backend backend;
    private final ServerSocket server;
    private final Map<String, List<Session>> online = new HashMap<>();

    public StreamServer(Backend backend, int port) throws IOException {
        this.backend = backend;
        this.server = new ServerSocket(port, 50, InetAddress.getByName(Backend.HOST));
        Thread t = new Thread(this::acceptLoop, "stream-accept");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Session s : allSessions()) {
            s.close();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(new Session(socket), "stream-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized List<Session> allSessions() {
        List<Session> all = new ArrayList<>();
        online.values().forEach(all::addAll);
        return all;
    }

    private synchronized List<Session> sessionsOf(String jid) {
        return new ArrayList<>(online.getOrDefault(Store.bare(jid), List.of()));
    }

    public boolean isOnline(String jid) {
        return !sessionsOf(jid).isEmpty();
    }

    /** The logged-in user that holds this token, or null. */
    public synchronized String userByToken(String token) {
        for (List<Session> list : online.values()) {
            for (Session s : list) {
                if (s.token.equals(token)) {
                    return s.user;
                }
            }
        }
        return null;
    }

    /** Sends a stanza to every session of a user; false when none is connected. */
    public boolean deliver(String jid, String stanza) {
        boolean any = false;
        for (Session s : sessionsOf(jid)) {
            any |= s.send(stanza);
        }
        return any;
    }

    public class Session implements Runnable {
        private final Socket socket;
        private Writer out;
        public final String id = Store.randomText(10);
        public final String token = Store.randomText(16);
        /** The bare jid once logged in. */
        public volatile String user;
        public String resource = "Android";
        private volatile boolean available;
        private Xml lastPresence;
        private volatile boolean closed;

        Session(Socket socket) {
            this.socket = socket;
        }

        public String fullJid() {
            return user + "/" + resource;
        }

        public void run() {
            try {
                out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                Xml.Parser parser = new Xml.Parser(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                Xml header = parser.next();
                if (header == null || !header.name.equals("stream:stream")) {
                    return;
                }
                send("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' from='"
                        + Store.DOMAIN + "' id='" + id + "' version='1.0'>");
                Xml stanza;
                while (!closed && (stanza = parser.next()) != null) {
                    switch (stanza.name) {
                        case "iq": onIq(stanza); break;
                        case "message": onMessage(stanza); break;
                        case "presence": onPresence(stanza); break;
                        default: break;
                    }
                }
                send("</stream:stream>");
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
            }
        }

        public synchronized boolean send(String xml) {
            if (closed || out == null) {
                return false;
            }
            try {
                out.write(xml);
                out.flush();
                return true;
            } catch (IOException e) {
                closed = true;
                return false;
            }
        }

        void close() {
            synchronized (this) {
                if (closed && socket.isClosed()) {
                    return;
                }
                closed = true;
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            if (user != null) {
                synchronized (StreamServer.this) {
                    List<Session> list = online.get(user);
                    if (list != null && list.remove(this) && list.isEmpty()) {
                        online.remove(user);
                    }
                }
                if (available) {
                    available = false;
                    tellFollowers(new Xml("presence").att("from", user).att("type", "unavailable"));
                }
            }
        }

        private void onIq(Xml iq) {
            String type = iq.att("type");
            String to = iq.att("to");
            Xml card = iq.child("vCard");
            if (card != null) {
                vcard(iq, card);
                return;
            }
            if (to != null && to.contains("@")) {
                routeIq(iq, to);
                return;
            }
            if ("result".equals(type) || "error".equals(type)) {
                return;
            }
            Xml query = iq.child("query");
            if (iq.child("ping") != null) {
                send(answer(iq, "result").with(new Xml("ping").att("xmlns", "urn:xmpp:ping")).toString());
                return;
            }
            if (query == null) {
                Xml session = iq.child("session");
                if (session != null && user != null) {
                    Xml reply = answer(iq, "result");
                    reply.add(new Xml("session").att("xmlns", session.att("xmlns"))).leaf("sessionid", id).leaf("token", token)
                            .leaf("dnd", backend.store.account(user).get("dnd", "0"));
                    DecorateHandlers.tellSceneVersion(session, reply.child("session"));
                    MallHandlers.tellPropsVersion(session, reply.child("session"));
                    GiftsHandlers.of(backend).tellVersion(session, reply.child("session"));
                    send(reply.toString());
                } else {
                    sendError(iq, null, session == null ? 400 : 401, session == null ? "bad-request" : "not-authorized");
                }
                return;
            }
            String ns = query.att("xmlns");
            try {
                if ("jabber:iq:auth".equals(ns)) {
                    login(iq, query);
                } else if ("jabber:iq:register".equals(ns) && user != null) {
                    send(answer(iq, "result").with(changePassword(query)).toString());
                } else if ("jabber:iq:register".equals(ns)) {
                    send(answer(iq, "result").with(register(query)).toString());
                } else if (user == null && !backend.openBeforeLogin(ns)) {
                    throw new Backend.Fault(401, "not-authorized");
                } else {
                    Backend.Handler handler = backend.handler(ns);
                    if (handler == null) {
                        throw new Backend.Fault(501, "feature-not-implemented");
                    }
                    Xml reply = handler.handle(new Backend.Request(backend, this, iq, query));
                    if (reply == null) {
                        reply = new Xml("query").att("xmlns", ns);
                    }
                    send(answer(iq, "result").with(reply).toString());
                }
            } catch (Backend.Fault f) {
                sendError(iq, ns, f.code, f.condition, f.details);
            } catch (RuntimeException e) {
                e.printStackTrace();
                sendError(iq, ns, 500, "internal-server-error");
            }
        }

        /** An iq between two users is passed on with its sender stamped. */
        private void routeIq(Xml iq, String to) {
            if (user == null) {
                sendError(iq, null, 401, "not-authorized");
                return;
            }
            iq.atts.put("from", user);
            if (!deliver(to, iq.toString()) && !"result".equals(iq.att("type")) && !"error".equals(iq.att("type"))) {
                sendError(iq, null, 503, "service-unavailable");
            }
        }

        private Xml answer(Xml iq, String type) {
            Xml reply = new Xml("iq").att("type", type).att("id", iq.att("id"));
            reply.att("from", iq.att("to") == null ? Store.DOMAIN : iq.att("to"));
            if (user != null) {
                reply.att("to", fullJid());
            }
            return reply;
        }

        private void sendError(Xml iq, String ns, int code, String condition) {
            sendError(iq, ns, code, condition, Map.of());
        }

        private void sendError(Xml iq, String ns, int code, String condition, Map<String, Object> details) {
            Xml reply = answer(iq, "error");
            if (ns != null) {
                reply.add(new Xml("query").att("xmlns", ns));
            }
            Xml error = reply.add(new Xml("error").att("code", code).att("type", code == 401 ? "auth" : "cancel"));
            details.forEach((name, value) -> {
                if (value instanceof Xml) {
                    error.add((Xml) value); // an element its parser reads (a code element ...)
                } else {
                    error.att(name, value);
                }
            });
            error.add(new Xml(condition).att("xmlns", STANZAS));
            send(reply.toString());
        }

        /**
         * vcard-temp: the server answers for the user named in to (or the asker) from the stored
         * profile and its experience (exp: level 1 for a new account), the asker's own with his wallet;
         * a set stores the fields sent as the asker's profile (not the level, which the server keeps).
         */
        private void vcard(Xml iq, Xml card) {
            Store.Account a = backend.store.account(iq.att("to") == null ? user : iq.att("to"));
            if (user == null || a == null) {
                sendError(iq, null, user == null ? 401 : 404, user == null ? "not-authorized" : "item-not-found");
                return;
            }
            Xml reply = answer(iq, "result");
            if ("set".equals(iq.att("type"))) {
                Store.Account me = backend.store.account(user);
                for (Xml field : card.children) {
                    if (field.children.isEmpty() && !PRIVATE.contains(field.name)) {
                        backend.store.setProfile(me, field.name, field.text);
                    }
                }
                send(reply.toString());
                return;
            }
            Xml result = reply.add(new Xml("vCard").att("xmlns", card.att("xmlns")));
            result.leaf("jid", a.jid);
            result.add(new Xml("exp").att("cur", a.get("exp", "0")).att("next", 100).att("level", a.get("level", "1")));
            OrgHandlers.Org org = OrgHandlers.orgOf(backend, a.jid);
            if (org != null) {
                result.add(new Xml("org").att("id", org.id).att("name", org.name));
            }
            for (Map.Entry<String, String> e : backend.store.profileOf(a).entrySet()) {
                if (!PRIVATE.contains(e.getKey())) {
                    result.leaf(e.getKey(), e.getValue());
                }
            }
            if (a.jid.equals(Store.bare(user))) {
                result.leaf("mygold", a.get("gold", "0")).leaf("myyuanbao", a.get("jindou", "0"));
            }
            reply.atts.put("from", a.jid);
            send(reply.toString());
        }

        private void login(Xml iq, Xml query) throws Backend.Fault {
            if ("get".equals(iq.att("type"))) {
                Xml fields = new Xml("query").att("xmlns", "jabber:iq:auth");
                fields.leaf("username", query.find("username")).leaf("password", "").leaf("resource", "").leaf("authtype", "");
                send(answer(iq, "result").with(fields).toString());
                return;
            }
            String name = query.find("username");
            String password = query.find("password");
            String authType = query.find("authtype");
            Store store = backend.store;
            Store.Account a = null;
            if (name != null && !name.isEmpty()) {
                if ("email".equals(authType)) {
                    a = store.byEmail(name);
                } else if ("phone".equals(authType)) {
                    a = store.byPhone(CoreHandlers.plain(name).replace("+", "")); // phones are kept as country digits and number
                } else {
                    a = store.account(name);
                }
            }
            if (a == null || password == null || !password.equals(a.password)) {
                throw new Backend.Fault(401, "not-authorized");
            }
            String res = query.find("resource");
            if (res != null && !res.isEmpty()) {
                resource = res;
            }
            for (Session other : sessionsOf(a.jid)) {
                if (other != this && other.resource.equals(resource)) {
                    other.send("<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/><text xmlns='urn:ietf:params:xml:ns:xmpp-streams'>"
                            + Xml.escape(socket.getInetAddress().getHostAddress()) + "</text></stream:error></stream:stream>");
                    other.close();
                }
            }
            user = a.jid;
            synchronized (StreamServer.this) {
                online.computeIfAbsent(user, k -> new ArrayList<>()).add(this);
            }
            Xml result = new Xml("query").att("xmlns", "jabber:iq:auth");
            result.leaf("jid", a.jid).leaf("username", a.jid).leaf("password", a.password).leaf("sessionid", id)
                    .leaf("resource", resource).leaf("nick", a.get("nick", "")).leaf("token", token);
            send(answer(iq, "result").with(result).toString());
            for (String kept : store.takeOffline(user)) {
                send(kept);
            }
            backend.loggedIn(user);
        }

        /**
         * jabber:iq:register from a logged-in user: a new password; an old one, when sent, must be
         * the account's.
         */
        private Xml changePassword(Xml query) throws Backend.Fault {
            Store.Account a = backend.store.account(user);
            String password = query.find("password");
            String old = query.find("oldpassword");
            if (password == null || password.isEmpty()) {
                throw new Backend.Fault(406, "not-acceptable");
            }
            if (old != null && !old.isEmpty() && !old.equals(a.password)) {
                throw new Backend.Fault(401, "not-authorized");
            }
            a.password = password;
            return new Xml("query").att("xmlns", "jabber:iq:register").leaf("username", a.jid);
        }

        private Xml register(Xml query) throws Backend.Fault {
            Store store = backend.store;
            String email = query.find("email");
            if (email == null || email.isEmpty()) {
                email = query.find("bindemail");
            }
            String phone = CoreHandlers.plain(query.find("phone"));
            String code = CoreHandlers.plain(query.find("verifycode"));
            String password = query.find("password");
            if (password == null || password.isEmpty()) {
                password = query.find("pwd");
            }
            if (password == null || password.isEmpty()) {
                password = query.find("bindpassword");
            }
            if (password == null || password.isEmpty()) {
                password = Store.randomText(8);
            }
            if (email != null && !email.isEmpty() && store.byEmail(email) != null) {
                throw new Backend.Fault(409, "conflict");
            }
            if (phone != null && !phone.isEmpty()) {
                if (store.byPhone(phone) != null) {
                    throw new Backend.Fault(409, "conflict");
                }
                if (!store.checkCode(phone, "register", code)) {
                    throw new Backend.Fault(406, "not-acceptable");
                }
                store.useCode(phone, "register");
            }
            Store.Account a = store.create(password, email == null || email.isEmpty() ? null : email,
                    phone == null || phone.isEmpty() ? null : phone);
            for (Xml field : query.children) {
                if (field.children.isEmpty() && !field.name.equals("username") && !field.name.equals("verifycode") && !PRIVATE.contains(field.name)) {
                    store.setProfile(a, field.name, field.text);
                }
            }
            Xml result = new Xml("query").att("xmlns", "jabber:iq:register");
            return result.leaf("username", a.jid).leaf("password", a.password).leaf("servertime", System.currentTimeMillis());
        }

        private void onPresence(Xml presence) {
            if (user == null) {
                return;
            }
            String type = presence.att("type");
            String to = presence.att("to");
            presence.atts.put("from", user);
            if (to != null) {
                if ("subscribe".equals(type)) {
                    backend.store.addContact(user, to);
                } else if ("unsubscribe".equals(type)) {
                    backend.store.removeContact(user, to);
                }
                deliver(to, presence.toString());
                return;
            }
            if ("unavailable".equals(type)) {
                available = false;
                tellFollowers(presence);
                return;
            }
            available = true;
            lastPresence = presence;
            tellFollowers(presence);
            for (String contact : backend.store.contactsOf(user)) {
                for (Session s : sessionsOf(contact)) {
                    Xml theirs = s.lastPresence;
                    if (s.available && theirs != null) {
                        send(theirs.toString());
                    }
                }
            }
        }

        private void tellFollowers(Xml presence) {
            String text = presence.toString();
            for (String follower : backend.store.followersOf(user)) {
                deliver(follower, text);
            }
        }

        private void onMessage(Xml message) {
            for (Backend.MessageRoute route : user == null ? List.<Backend.MessageRoute>of() : backend.routes()) {
                if (route.route(user, message)) {
                    return;
                }
            }
            String to = Store.bare(message.att("to"));
            String msgId = message.att("id");
            int code = user == null ? 401 : to == null ? 400 : backend.store.account(to) == null ? 404
                    : backend.store.blocks(to, user) && message.child("received") == null ? 403 : 0;
            if (code != 0) {
                Xml error = new Xml("message").att("type", "error").att("id", msgId).att("from", message.att("to"));
                String condition = code == 401 ? "not-authorized" : code == 400 ? "bad-request" : code == 404 ? "item-not-found" : "forbidden";
                error.add(new Xml("error").att("code", code).att("type", "cancel")).add(new Xml(condition).att("xmlns", STANZAS));
                send(error.toString());
                return;
            }
            message.atts.put("from", user);
            boolean receipt = message.child("received") != null;
            if (!receipt) {
                backend.store.logMessage(message.toString());
            }
            boolean sent = deliver(to, message.toString());
            if (!sent) {
                message.add(new Xml("delay").att("xmlns", "urn:xmpp:delay").att("from", Store.DOMAIN)
                        .att("stamp", Instant.now().toString()));
                backend.store.queueOffline(to, message.toString());
            }
            if (!receipt) {
                Xml ack = new Xml("message").att("from", Store.DOMAIN).att("to", fullJid()).att("id", msgId);
                ack.add(new Xml("received").att("xmlns", "urn:xmpp:receipts").att("id", msgId).att("status", sent ? "sent" : "offline"));
                send(ack.toString());
            }
        }
    }
}

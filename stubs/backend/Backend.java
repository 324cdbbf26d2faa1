package backend;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in: the app's own server cannot be had, so this small plain-Java server does its
 * work on this machine, on 127.0.0.1 only. One HTTP port serves the dispatcher (GET /query), the
 * media server and the HTTP routes of the start (HttpRoutes); one stream port speaks the XML
 * stream (StreamServer). Replies are computed from the request and the Store, never canned.
 *
 * Each namespace has one handler, registered here by namespace. The handlers live in classes of
 * this package named *Handlers with a {@code static void register(Backend)}: CoreHandlers holds
 * the core's, and each job adds a class of its own beside it, found at start without a list. A handler gets the request and answers with the
 * {@code <query xmlns=...>} element that the namespace's parser in the app reads, or throws a
 * Fault that goes out as {@code type='error'} with {@code <error code=.../>}.
 *
 * Start: java -cp target/classes backend.Backend [httpPort [streamPort]]: the HTTP port defaults to
 * 8080, where the app's dispatcher setting points by default (VersionConfig); 0 or no stream port
 * takes a free port.
 */
public class Backend {
    public static final String HOST = "127.0.0.1";

    /** One request to a handler: who asks (null before login), the iq and its query. */
    public static class Request {
        public final Backend backend;
        public final StreamServer.Session session;
        public final String user;
        public final Xml iq;
        public final Xml query;
        public final String ns;

        Request(Backend backend, StreamServer.Session session, Xml iq, Xml query) {
            this.backend = backend;
            this.session = session;
            this.user = session == null ? null : session.user;
            this.iq = iq;
            this.query = query;
            this.ns = query.att("xmlns");
        }

        /** Text of the named element in the query, or "" when absent. */
        public String text(String name) {
            String v = query.find(name);
            return v == null ? "" : v;
        }

        public Xml reply() {
            return new Xml("query").att("xmlns", ns);
        }

        public Store.Account me() throws Fault {
            Store.Account a = backend.store.account(user);
            if (a == null) {
                throw new Fault(401, "not-authorized");
            }
            return a;
        }
    }

    /** A refused request: the code goes out in the error element. */
    public static class Fault extends Exception {
        public final int code;
        public final String condition;

        /** Attributes of the error element besides its code (a count its parser reads, ...). */
        public final Map<String, Object> details = new HashMap<>();

        public Fault(int code, String condition) {
            super(condition + " (" + code + ")");
            this.code = code;
            this.condition = condition;
        }

        public Fault with(String name, Object value) {
            details.put(name, value);
            return this;
        }
    }

    public interface Handler {
        Xml handle(Request request) throws Fault;
    }

    /** Takes a message of a logged-in user that is not for another user (a group's); true when taken. */
    public interface MessageRoute {
        boolean route(String from, Xml message);
    }

    public final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> beforeLogin = new HashSet<>();
    private final List<java.util.function.Consumer<String>> loginListeners = new ArrayList<>();
    private final List<MessageRoute> routes = new ArrayList<>();
    public StreamServer stream;
    public HttpRoutes http;

    /** Registers the handler of a namespace; open ones also answer on the stream before login. */
    public synchronized void register(String ns, boolean open, Handler handler) {
        handlers.put(ns, handler);
        if (open) {
            beforeLogin.add(ns);
        }
    }

    public synchronized void route(MessageRoute route) {
        routes.add(route);
    }

    synchronized List<MessageRoute> routes() {
        return new ArrayList<>(routes);
    }

    synchronized Handler handler(String ns) {
        return handlers.get(ns);
    }

    synchronized boolean openBeforeLogin(String ns) {
        return beforeLogin.contains(ns);
    }

    public static Backend start(int httpPort, int streamPort) throws IOException {
        Backend b = new Backend();
        b.stream = new StreamServer(b, streamPort);
        b.http = new HttpRoutes(b, httpPort);
        for (String name : handlerClasses()) {
            try {
                Class.forName("backend." + name).getDeclaredMethod("register", Backend.class).invoke(null, b);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
        return b;
    }

    /** The *Handlers classes beside this one, in the class folder or the jar that holds it. */
    private static List<String> handlerClasses() throws IOException {
        List<String> names = new ArrayList<>();
        URL here = Backend.class.getResource("Backend.class");
        if ("jar".equals(here.getProtocol())) {
            String jar = here.getPath().substring(5, here.getPath().indexOf('!'));
            try (ZipFile zip = new ZipFile(URLDecoder.decode(jar, StandardCharsets.UTF_8))) {
                zip.stream().map(e -> e.getName()).filter(n -> n.startsWith("backend/"))
                        .forEach(n -> names.add(n.substring(8)));
            }
        } else {
            try {
                String[] files = new File(here.toURI()).getParentFile().list();
                names.addAll(List.of(files));
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        }
        List<String> result = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("Handlers.class") && !n.contains("$")) {
                result.add(n.substring(0, n.length() - 6));
            }
        }
        Collections.sort(result);
        return result;
    }

    /**
     * Tells a user something unasked: an iq type='set' from the service domain holding the query,
     * as the app's parsers of server notices read it. False when the user is not connected.
     */
    public boolean push(String jid, String service, Xml query) {
        Xml iq = new Xml("iq").att("type", "set").att("id", Store.randomText(10)).att("from", service + "." + Store.DOMAIN)
                .att("to", Store.bare(jid));
        iq.add(query);
        return stream.deliver(jid, iq.toString());
    }

    /** What the server does for a user as he logs in, after what was kept for him: by the handlers' classes. */
    public synchronized void onLogin(java.util.function.Consumer<String> listener) {
        loginListeners.add(listener);
    }

    void loggedIn(String jid) {
        List<java.util.function.Consumer<String>> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(loginListeners);
        }
        for (java.util.function.Consumer<String> listener : listeners) {
            listener.accept(jid);
        }
    }

    public int httpPort() {
        return http.port();
    }

    public int streamPort() {
        return stream.port();
    }

    /** The base of every HTTP address the dispatcher hands out. */
    public String base() {
        return "http://" + HOST + ":" + httpPort();
    }

    public void stop() {
        http.stop();
        stream.stop();
    }

    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int streamPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        Backend b = start(httpPort, streamPort);
        System.out.println("dispatcher: " + b.base() + "/query");
        System.out.println("stream: " + HOST + ":" + b.streamPort());
    }
}

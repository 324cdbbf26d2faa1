package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Backend stand-in (see Backend): the HTTP side.
 * <ul>
 * <li>GET /query?platform=...&version=... : the {@code <dispatcher>} XML that XmppAdapter's
 * parseServerInfo reads, every address in it this stand-in (no tls element: the stream is plain).
 * The latest version offered is the system property backend.version, else the asker's own.</li>
 * <li>/MediaServerMblove/servlet/{Photo,File,Audio}Servlet?type=upload|delete|download and
 * /MediaServerMblove/servlet/Proxy/{Photo,File,Audio,Props}Servlet/ID : uploads (the raw body)
 * are kept and answered with the headers XmppAdapter reads (Smallurl, Largeurl, fileid, url);
 * downloads send the kept bytes with a filesize header.</li>
 * <li>/upload (the dispatcher's uploadurlEx): a multipart/form-data POST with the fields key
 * (optional), type (the servlet: PhotoServlet, AudioServlet ...), postfix, bucket and file; the file
 * is kept under the key (or a new one), served back by /MediaServerMblove/servlet/Proxy/TYPE/KEY,
 * and the key is the answer's body.</li>
 * <li>/ttmedia/save.php?type=log&userid=...&platform=...&suffix=zip : the log archive the app posts after
 * feedback (TalreraService.uploadLogArchive), multipart as /upload; kept under log/USERID.</li>
 * <li>/splash : GET the splash ad list (JSON array of SplashAdBean fields); POST with the fields
 * as query parameters adds an ad and raises the splash version the dispatcher gives.</li>
 * <li>/statistics/activate, /statistics/register, /statistics/click : the device activation,
 * the register steps and the click counts, kept in the store; activate and click are taken only
 * with the sign HttpDataHelper computes (md5 of md5(imei + salt) + key; md5 of md5(time) + the
 * attention key).</li>
 * </ul>
 */
public class HttpRoutes {
    private static final String MEDIA = "/MediaServerMblove/servlet/";

    private final Backend backend;
    private final HttpServer server;

    public HttpRoutes(Backend backend, int port) throws IOException {
        this.backend = backend;
        server = HttpServer.create(new InetSocketAddress(Backend.HOST, port), 0);
        server.createContext("/query", this::dispatcher);
        server.createContext(MEDIA, this::media);
        server.createContext("/splash", this::splash);
        server.createContext("/upload", this::upload);
        server.createContext("/ttmedia/save.php", this::upload);
        server.createContext("/statistics/", this::statistics);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers one more route (for the handlers' own HTTP routes). */
    public void route(String path, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(path, handler);
    }

    public static Map<String, String> params(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) {
            return map;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void reply(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void dispatcher(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String version = System.getProperty("backend.version", p.getOrDefault("version", ""));
        String base = backend.base();
        String host = Backend.HOST;
        Xml d = new Xml("dispatcher");
        String newer = version.equals(p.get("version")) ? "" : version;
        Xml v = d.add(new Xml("version").att("ver", newer).att("mustupdate", "0").att("url", ""));
        v.text = newer;
        v.pair = true;
        d.add(new Xml("imserver").att("ip", host).att("port", backend.streamPort()).att("httpport", backend.httpPort())
                .att("domain", Store.DOMAIN));
        d.add(new Xml("mediaserver").att("ip", host).att("port", backend.httpPort()).att("serverip", host));
        d.add(new Xml("giftserver").att("listurl", base).att("manageurl", base));
        for (String name : new String[] {"extendchargeEx2", "extendotherEx", "extendlbsEx", "taskEx", "mobiledomainEx",
                "pointmarketEx", "gameEx", "news", "coveract", "inithotusers"}) {
            d.add(new Xml(name).att("url", name.equals("mobiledomainEx") ? base + "/m" : name.equals("pointmarketEx") ? base + "/mall/" : base));
        }
        d.add(new Xml("ranking").att("url", base + "/ranking"));
        d.add(new Xml("httpgetroster").att("url", base + "/roster"));
        d.add(new Xml("uploadurlEx").att("url", base + "/upload"));
        if (!backend.store.splashAds().isEmpty()) {
            d.add(new Xml("welcomeurlEx").att("url", base + "/splash"));
            d.add(new Xml("welcomever").att("url", backend.store.splashVersion()));
        }
        reply(ex, 200, "text/xml; charset=utf-8", d.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void media(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(MEDIA.length());
        Map<String, String> p = params(ex);
        Store store = backend.store;
        if (path.startsWith("Proxy/")) {
            int slash = path.indexOf('/', 6);
            serve(ex, slash < 0 ? null : store.file(path.substring(slash + 1)));
            return;
        }
        String kind = path.replace("Servlet", "").toLowerCase();
        String type = p.getOrDefault("type", "download");
        String id = p.containsKey("fileid") ? p.get("fileid") : p.get("filename");
        if (type.equals("download")) {
            serve(ex, store.file(id));
            return;
        }
        String user = p.get("username");
        if (user == null || user.isEmpty()) {
            user = backend.stream.userByToken(ex.getRequestHeaders().getFirst("token"));
        }
        if (store.account(user) == null) {
            reply(ex, 403, "text/plain", new byte[0]);
            return;
        }
        if (type.equals("delete")) {
            reply(ex, store.deleteFile(id, user) ? 200 : 404, "text/plain", new byte[0]);
            return;
        }
        if (!type.equals("upload")) {
            reply(ex, 400, "text/plain", new byte[0]);
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) {
            reply(ex, 400, "text/plain", new byte[0]);
            return;
        }
        Store.StoredFile f = store.putFile(null, kind, Store.bare(user), p.get("filename"), body);
        String url = backend.base() + MEDIA + path + "?fileid=" + f.id;
        ex.getResponseHeaders().set("fileid", f.id);
        ex.getResponseHeaders().set("url", url);
        ex.getResponseHeaders().set("Smallurl", url);
        ex.getResponseHeaders().set("Largeurl", url);
        reply(ex, 200, "text/plain", new byte[0]);
    }

    private void upload(HttpExchange ex) throws IOException {
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = contentType.indexOf("boundary=");
        if (!ex.getRequestMethod().equals("POST") || at < 0) {
            reply(ex, 400, "text/plain", new byte[0]);
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] boundary = ("--" + contentType.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>(params(ex)); // save.php names its type and userid in the query
        byte[] file = null;
        String fileName = null;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = between(head, "name=\"", "\"");
            if (head.contains("filename=\"")) {
                file = value;
                fileName = between(head, "filename=\"", "\"");
            } else if (name != null) {
                fields.put(name, new String(value, StandardCharsets.UTF_8));
            }
            start = next;
        }
        if (file == null || file.length == 0) {
            reply(ex, 400, "text/plain", new byte[0]);
            return;
        }
        String kind = fields.getOrDefault("type", "FileServlet").replace("Servlet", "").toLowerCase();
        String key = fields.containsKey("userid") ? kind + "/" + fields.get("userid") : fields.get("key");
        Store.StoredFile f = backend.store.putFile(key, kind, fields.get("userid"), fileName, file);
        reply(ex, 200, "text/plain; charset=utf-8", f.id.getBytes(StandardCharsets.UTF_8));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String between(String text, String open, String close) {
        int a = text.indexOf(open);
        if (a < 0) {
            return null;
        }
        int b = text.indexOf(close, a + open.length());
        return b < 0 ? null : text.substring(a + open.length(), b);
    }

    private void serve(HttpExchange ex, Store.StoredFile f) throws IOException {
        if (f == null) {
            reply(ex, 404, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("filesize", String.valueOf(f.data.length));
        reply(ex, 200, "application/octet-stream", f.data);
    }

    private void statistics(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String kind = ex.getRequestURI().getPath().substring("/statistics/".length());
        String sign;
        String expected;
        if (kind.equals("activate")) {
            sign = p.get("sign");
            expected = md5(md5(p.getOrDefault("imei", "") + "SIGN_SALT_PLACEHOLDER") + p.getOrDefault("key", ""));
        } else if (kind.equals("click")) {
            sign = ex.getRequestHeaders().getFirst("sign");
            expected = md5(md5(String.valueOf(ex.getRequestHeaders().getFirst("time"))) + "cnmeach");
        } else if (kind.equals("register")) {
            sign = expected = "";
        } else {
            reply(ex, 404, "text/plain", new byte[0]);
            return;
        }
        if (!expected.equals(sign)) {
            reply(ex, 403, "text/plain", new byte[0]);
            return;
        }
        backend.store.record(kind, p);
        reply(ex, 200, "text/plain", new byte[0]);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void splash(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        if (ex.getRequestMethod().equals("POST")) {
            Map<String, String> ad = new LinkedHashMap<>();
            for (String field : new String[] {"photos", "link", "shows", "start_time", "end_time", "left_time"}) {
                ad.put(field, p.getOrDefault(field, ""));
            }
            backend.store.addSplashAd(ad);
            reply(ex, 200, "text/plain", new byte[0]);
            return;
        }
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> ad : backend.store.splashAds()) {
            json.append(json.length() > 1 ? ",{" : "{");
            boolean first = true;
            for (Map.Entry<String, String> e : ad.entrySet()) {
                json.append(first ? "" : ",").append('"').append(e.getKey()).append("\":\"")
                        .append(e.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                first = false;
            }
            json.append('}');
        }
        reply(ex, 200, "application/json; charset=utf-8", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }
}

package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Backend stand-in (see Backend): the web pages of the mobile domain and the H5 live room.
 * <ul>
 * <li>/m/level/quanyi : the level-rights page; WebViewActivity sends the user's username and
 * session token as request headers; the page's title names the user's nick and level (profile
 * "level", 1 if unset); an unknown token gets 403.</li>
 * <li>/duimian/live?username=&timestamp=&sign= : the H5 live room of a user, as
 * DmLiveWebViewActivity asks for it (username DES-encrypted, then URL-encoded; sign the md5 of
 * timestamp, key, username, key): {"result":"success","url": the room's page} or
 * {"result":"fail","code":601} for a wrong sign, 400 for an unknown user.</li>
 * <li>/m/live?room=N : the room's page, titled with its owner's nick.</li>
 * <li>/m/find/game : the Home tab's games page, the games of the game centre (GameCenterHandlers).</li>
 * </ul>
 */
public class WebPageHandlers {
    /** The key DmLiveWebViewActivity signs its request with. */
    private static final String LIVE_SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    public static void register(Backend b) {
        Store store = b.store;
        b.http.route("/m/level/quanyi", ex -> {
            String user = b.stream.userByToken(ex.getRequestHeaders().getFirst("token"));
            String name = ex.getRequestHeaders().getFirst("username");
            if (user == null || name == null || !Store.bare(user).equals(Store.bare(name))) {
                page(ex, 403, "Forbidden");
                return;
            }
            Store.Account a = store.account(user);
            page(ex, 200, a.get("nick", "") + ": level " + a.get("level", "1"));
        });
        b.http.route("/duimian/live", ex -> {
            Map<String, String> p = HttpRoutes.params(ex);
            String sent = URLDecoder.decode(p.getOrDefault("username", ""), StandardCharsets.UTF_8);
            String sign = md5(p.getOrDefault("timestamp", "") + LIVE_SIGN_KEY + sent + LIVE_SIGN_KEY);
            Store.Account a = store.account(CoreHandlers.plain(sent));
            String answer;
            if (!sign.equals(p.get("sign"))) {
                answer = "{\"result\":\"fail\",\"code\":601}";
            } else if (a == null) {
                answer = "{\"result\":\"fail\",\"code\":400}";
            } else {
                answer = "{\"result\":\"success\",\"url\":\"" + b.base() + "/m/live?room="
                        + Store.bare(a.jid).split("@")[0] + "\"}";
            }
            HttpRoutes.reply(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        });
        b.http.route("/m/live", ex -> {
            String room = HttpRoutes.params(ex).getOrDefault("room", "");
            Store.Account owner = room.isEmpty() ? null : store.account(room);
            if (owner == null) {
                page(ex, 404, "No such room");
                return;
            }
            page(ex, 200, "Live room of " + owner.get("nick", room));
        });
    }

    private static void page(HttpExchange ex, int status, String title) throws IOException {
        page(ex, status, title, "");
    }

    /** A page of that title whose body is the html given. */
    static void page(HttpExchange ex, int status, String title, String body) throws IOException {
        String html = "<html><head><title>" + text(title) + "</title></head><body>" + body + "</body></html>";
        HttpRoutes.reply(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Text as it may stand in a page or in an attribute's quotes. */
    static String text(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

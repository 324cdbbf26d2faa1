package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): the game centre's HTTP side, asked with the user's name in the
 * "username" header (an unknown one gets code 0 and a msg). Answers are the JSON the app's
 * GameCenter / GameNotifyReadBean read.
 * <ul>
 * <li>/gamecenter/list: a POST with the fields as query parameters (game_name, description,
 * game_type 0 web / 1 app, event_url, package_name, icon, class_name) adds a game, as the operator
 * would; with banner=1 (ads_pic, event_url) a banner. A GET lists the banners and the games,
 * grouped by class_name (else by game_type), in the order added; while listDown is set (an
 * operator's setting: the list's server out), a GET is answered 503.</li>
 * <li>/gamecenter/click?game_id=&amp;act= : counts the user's clicks (0 open, 1 download, 2
 * downloaded) of a listed game; status 0 for a game not listed.</li>
 * <li>/gamecenter/read?notify_id= : the user has read the notice of new games; status 1 the first
 * time, 0 after.</li>
 * <li>/m/find/game (the mobile domain's games page, which the Home tab's game tile opens): a page
 * (WebPageHandlers') of the listed games, each its name linked to its event_url, and its description.</li>
 * </ul>
 */
public class GameCenterHandlers {
    private static final String[] FIELDS = {"game_name", "description", "game_type", "event_url", "package_name", "icon"};

    /** While set, a GET of /gamecenter/list is answered 503, as by a list server that is down. */
    public static volatile boolean listDown;

    final List<Map<String, String>> games = new ArrayList<>();
    final List<Map<String, String>> banners = new ArrayList<>();
    /** "user game_id act" to its count. */
    final Map<String, Integer> clicks = new HashMap<>();
    final List<String> read = new ArrayList<>();

    private static final Map<Backend, GameCenterHandlers> INSTANCES = new java.util.WeakHashMap<>();

    /** The game centre of this backend (HomeHandlers' red dot counts its games). */
    static synchronized GameCenterHandlers of(Backend b) {
        return INSTANCES.get(b);
    }

    public static void register(Backend b) {
        GameCenterHandlers centre = new GameCenterHandlers();
        synchronized (GameCenterHandlers.class) {
            INSTANCES.put(b, centre);
        }
        b.http.route("/gamecenter/", ex -> {
            Map<String, String> p = HttpRoutes.params(ex);
            String path = ex.getRequestURI().getPath();
            if (path.equals("/gamecenter/list") && ex.getRequestMethod().equals("POST")) {
                centre.add(p);
                HttpRoutes.reply(ex, 200, "text/plain", new byte[0]);
                return;
            }
            if (listDown && path.equals("/gamecenter/list")) {
                HttpRoutes.reply(ex, 503, "text/plain", new byte[0]);
                return;
            }
            Store.Account me = b.store.account(ex.getRequestHeaders().getFirst("username"));
            if (me == null) {
                reply(ex, "{\"code\":0,\"msg\":\"用户不存在\"}");
                return;
            }
            synchronized (centre) {
                if (path.equals("/gamecenter/list")) {
                    reply(ex, "{\"code\":1,\"msg\":\"\",\"data\":" + centre.list() + "}");
                } else if (path.equals("/gamecenter/click")) {
                    boolean listed = false;
                    for (Map<String, String> game : centre.games) {
                        listed |= game.get("id").equals(p.get("game_id"));
                    }
                    if (listed) {
                        centre.clicks.merge(me.jid + " " + p.get("game_id") + " " + p.get("act"), 1, Integer::sum);
                    }
                    reply(ex, "{\"code\":1,\"data\":{\"status\":" + (listed ? 1 : 0) + "}}");
                } else if (path.equals("/gamecenter/read")) {
                    String key = me.jid + " " + p.get("notify_id");
                    boolean first = !centre.read.contains(key);
                    centre.read.add(key);
                    reply(ex, "{\"code\":1,\"data\":{\"status\":" + (first ? 1 : 0) + "}}");
                } else {
                    HttpRoutes.reply(ex, 404, "text/plain", new byte[0]);
                }
            }
        });
        b.http.route("/m/find/game", ex -> {
            StringBuilder body = new StringBuilder();
            synchronized (centre) {
                for (Map<String, String> game : centre.games) {
                    body.append("<p><a href=\"").append(WebPageHandlers.text(game.get("event_url"))).append("\">")
                            .append(WebPageHandlers.text(game.get("game_name"))).append("</a> ")
                            .append(WebPageHandlers.text(game.get("description"))).append("</p>");
                }
            }
            WebPageHandlers.page(ex, 200, "Games", body.toString());
        });
    }

    private synchronized void add(Map<String, String> p) {
        Map<String, String> item = new LinkedHashMap<>();
        if ("1".equals(p.get("banner"))) {
            item.put("ads_pic", p.getOrDefault("ads_pic", ""));
            item.put("event_url", p.getOrDefault("event_url", ""));
            banners.add(item);
            return;
        }
        item.put("id", String.valueOf(games.size() + 1));
        for (String field : FIELDS) {
            item.put(field, p.getOrDefault(field, field.equals("game_type") ? "0" : ""));
        }
        item.put("class_name", p.getOrDefault("class_name", item.get("game_type").equals("0") ? "网页游戏" : "手机游戏"));
        games.add(item);
    }

    private String list() {
        Map<String, List<Map<String, String>>> classes = new LinkedHashMap<>();
        for (Map<String, String> game : games) {
            classes.computeIfAbsent(game.get("class_name"), k -> new ArrayList<>()).add(game);
        }
        StringBuilder json = new StringBuilder("{\"banner_list\":[");
        for (int i = 0; i < banners.size(); i++) {
            json.append(i > 0 ? "," : "").append(object(banners.get(i)));
        }
        json.append("],\"game_list\":[");
        int n = 0;
        for (Map.Entry<String, List<Map<String, String>>> c : classes.entrySet()) {
            json.append(n > 0 ? "," : "").append("{\"class_name\":").append(string(c.getKey()))
                    .append(",\"class_type\":").append(string(c.getValue().get(0).get("game_type"))).append(",\"list\":[");
            for (int i = 0; i < c.getValue().size(); i++) {
                Map<String, String> game = new LinkedHashMap<>(c.getValue().get(i));
                game.remove("class_name");
                json.append(i > 0 ? "," : "").append(object(game));
            }
            json.append("]}");
            n++;
        }
        return json.append("]}").toString();
    }

    static String object(Map<String, String> fields) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            json.append(json.length() > 1 ? "," : "").append(string(e.getKey())).append(':').append(string(e.getValue()));
        }
        return json.append('}').toString();
    }

    static String string(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void reply(HttpExchange ex, String json) throws IOException {
        HttpRoutes.reply(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}

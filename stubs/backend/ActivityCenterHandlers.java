package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): the activity centre's events, /reward/activity. A POST with the
 * event's fields as query parameters (name, description, icon, redirect, begindate, deadline in
 * seconds, status) adds one, as the operator would; a GET with the user's username and session token
 * (as HttpDataHelper.requestActivityList sends them) lists them in the {@code <activity><item>...}
 * form it reads, newest first; an unknown token is refused with 403. An event without a redirect
 * gets its own page, /reward/activity/page?id=N, titled with its name and description.
 */
public class ActivityCenterHandlers {
    private static final String[] FIELDS = {"name", "description", "icon", "redirect", "begindate", "deadline", "status"};

    public static void register(Backend b) {
        List<Map<String, String>> events = new ArrayList<>();
        b.http.route("/reward/activity", ex -> {
            Map<String, String> p = HttpRoutes.params(ex);
            if (ex.getRequestMethod().equals("POST")) {
                Map<String, String> event = new LinkedHashMap<>();
                for (String field : FIELDS) {
                    event.put(field, p.getOrDefault(field, ""));
                }
                synchronized (events) {
                    event.put("id", String.valueOf(events.size() + 1));
                    if (event.get("redirect").isEmpty()) {
                        event.put("redirect", b.base() + "/reward/activity/page?id=" + event.get("id"));
                    }
                    events.add(event);
                }
                HttpRoutes.reply(ex, 200, "text/plain", new byte[0]);
                return;
            }
            String user = b.stream.userByToken(p.get("token"));
            if (user == null || !Store.bare(user).equals(Store.bare(p.get("username")))) {
                HttpRoutes.reply(ex, 403, "text/plain", new byte[0]);
                return;
            }
            Xml list = new Xml("activity");
            list.pair = true;
            synchronized (events) {
                for (int i = events.size() - 1; i >= 0; i--) {
                    Xml item = list.add(new Xml("item"));
                    item.leaf("id", events.get(i).get("id"));
                    for (String field : FIELDS) {
                        if (!events.get(i).get(field).isEmpty()) {
                            item.leaf(field, events.get(i).get(field));
                        }
                    }
                }
            }
            reply(ex, list);
        });
        b.http.route("/reward/activity/page", ex -> {
            String id = HttpRoutes.params(ex).getOrDefault("id", "");
            Map<String, String> event = null;
            synchronized (events) {
                for (Map<String, String> e : events) {
                    event = e.get("id").equals(id) ? e : event;
                }
            }
            String title = event == null ? "No such event" : Xml.escape(event.get("name") + ": " + event.get("description"));
            String html = "<html><head><title>" + title + "</title></head><body>"
                    + (event == null ? "" : Xml.escape(event.get("description"))) + "</body></html>";
            HttpRoutes.reply(ex, event == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static void reply(HttpExchange ex, Xml body) throws IOException {
        HttpRoutes.reply(ex, 200, "text/xml; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}

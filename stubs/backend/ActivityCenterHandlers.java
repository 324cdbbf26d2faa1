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
 * form it reads, newest first; an unknown token is refused with 403.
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
    }

    private static void reply(HttpExchange ex, Xml body) throws IOException {
        HttpRoutes.reply(ex, 200, "text/xml; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}

package backend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): a user's privacy settings and blacklist. privacy keeps the five
 * flags a set sends (closesite, vounr, closesearch, closenear, closebroadcast, "true" or "1" for
 * on) and a get gives them back as 1 or 0 (a flag never set as the app's default); dnd keeps the
 * do-not-disturb state sent and answers it;
 * blacklist:list gives the page start..start+count of the users the asker put on the blacklist
 * (blacklist:change of CoreHandlers), each an item with jid, nick and avatar, and more 1 when
 * others follow.
 */
public class SettingsHandlers {
    static final String[] FLAGS = {"closesite", "vounr", "closesearch", "closenear", "closebroadcast"};
    /** What a user who never set a flag is answered: the app's own defaults (SystemSettings), all shown but the shield. */
    static final String[] DEFAULTS = {"1", "1", "0", "1", "1"};

    private static final Map<Backend, Map<String, Map<String, String>>> SETTINGS = new HashMap<>();

    /** A user's kept settings: the five flags and dnd. */
    public static synchronized Map<String, String> of(Backend b, String jid) {
        return SETTINGS.computeIfAbsent(b, k -> new HashMap<>()).computeIfAbsent(Store.bare(jid), k -> new HashMap<>());
    }

    public static void register(Backend b) {
        b.register("jabber:iq:moblove:privacy", false, r -> {
            Map<String, String> mine = of(b, r.me().jid);
            Xml q = r.reply();
            synchronized (SettingsHandlers.class) {
                for (int i = 0; i < FLAGS.length; i++) {
                    String flag = FLAGS[i];
                    if ("set".equals(r.iq.att("type")) && r.query.child(flag) != null) {
                        mine.put(flag, r.text(flag).equals("true") || r.text(flag).equals("1") ? "1" : "0");
                    }
                    q.leaf(flag, mine.getOrDefault(flag, DEFAULTS[i]));
                }
            }
            return q;
        });
        b.register("jabber:iq:moblove:dnd", false, r -> {
            Map<String, String> mine = of(b, r.me().jid);
            synchronized (SettingsHandlers.class) {
                if (!r.text("dnd").isEmpty()) {
                    mine.put("dnd", r.text("dnd"));
                }
                return r.reply().leaf("dnd", mine.getOrDefault("dnd", "0"));
            }
        });
        b.register("jabber:iq:moblove:blacklist:list", false, r -> {
            Store.Account me = r.me();
            List<String> blocked = b.store.blockedBy(me.jid);
            int start = Math.max(0, parse(r.text("start"), 0));
            int end = Math.min(blocked.size(), start + Math.max(1, parse(r.text("count"), 20)));
            Xml q = r.reply();
            for (int i = start; i < end; i++) {
                Store.Account a = b.store.account(blocked.get(i));
                q.add(new Xml("item").leaf("jid", blocked.get(i)).leaf("nick", a == null ? "" : a.get("nick", ""))
                        .leaf("avatar", a == null ? "" : a.get("avatar", "")));
            }
            return q.leaf("more", end < blocked.size() ? "1" : "0");
        });
    }

    static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): guardians ("protect"), kept in this class's own store.
 * <ul>
 * <li>jabber:moblove:loveprotect:price: the packages of a protect level (a week or a month, paid in
 * gold) and the level's lines of text, as ParseProtectPriceList reads them.</li>
 * <li>jabber:moblove:loveprotect:enable: the asker protects who with the package id; its price is
 * taken from his gold (102 when it is short; 101 for no such user or package, or himself). A
 * protection of the same two is lengthened and takes the package's level.</li>
 * <li>jabber:moblove:loveprotect:info: the protection of jid by protector as ParseGetProtectInfo
 * reads it: level, days left, rank among jid's protectors (by level, then days) and the level's
 * text; 404 when there is none.</li>
 * </ul>
 */
public class ProtectHandlers {
    static final long WEEK = 7L * 24 * 60 * 60;
    static final long MONTH = 30L * 24 * 60 * 60;
    /** Gold a week of protection costs at levels 1, 2 and 3; a month costs three weeks' worth. */
    static final int[] WEEK_PRICE = {0, 30, 90, 200};
    static final String[][] LEVEL_TEXT = {{}, {"Shown as guardian on the profile"},
            {"Shown as guardian on the profile", "A silver badge"},
            {"Shown as guardian on the profile", "A gold badge", "Named in the guardians' ranking"}};

    /** One protection: its level and until when (seconds). */
    static final class Protection {
        int level;
        long until;
    }

    private final Store store;
    /** Protected jid to (protector jid to protection), in the order taken. */
    private final Map<String, Map<String, Protection>> protections = new LinkedHashMap<>();

    ProtectHandlers(Store store) {
        this.store = store;
    }

    public static void register(Backend b) {
        ProtectHandlers h = new ProtectHandlers(b.store);
        b.register("jabber:moblove:loveprotect:price", false, h::prices);
        b.register("jabber:moblove:loveprotect:enable", false, h::enable);
        b.register("jabber:moblove:loveprotect:info", false, h::info);
    }

    private static int level(String text) {
        try {
            return Math.max(1, Math.min(3, Integer.parseInt(text)));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** A package id is level-weeks or level-months: "2-w", "3-m". */
    private static long duration(String id) {
        return id.endsWith("-m") ? MONTH : id.endsWith("-w") ? WEEK : 0;
    }

    private static int price(int level, long duration) {
        return duration == MONTH ? WEEK_PRICE[level] * 3 : WEEK_PRICE[level];
    }

    private Xml prices(Backend.Request r) throws Backend.Fault {
        r.me();
        int level = level(r.text("level"));
        Xml q = r.reply();
        for (String unit : new String[] {"m", "w"}) {
            long duration = "m".equals(unit) ? MONTH : WEEK;
            int total = price(level, duration);
            long weeks = duration / WEEK;
            q.add(new Xml("item").att("id", level + "-" + unit).att("moneytype", "gold").att("total", total)
                    .att("average", total).att("duration", duration)
                    .att("save", (int) (WEEK_PRICE[level] * weeks - total)).att("pic", ""));
        }
        for (String line : LEVEL_TEXT[level]) {
            q.leaf("text", line);
        }
        return q;
    }

    private synchronized Xml enable(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Store.Account who = store.account(r.text("who"));
        String id = r.text("id");
        long duration = duration(id);
        if (who == null || who == me || duration == 0) {
            throw new Backend.Fault(101, "item-not-found");
        }
        int level = level(id.split("-")[0]);
        int price = price(level, duration);
        int gold = Integer.parseInt(me.get("gold", "0"));
        if (gold < price) {
            throw new Backend.Fault(102, "payment-required");
        }
        store.setProfile(me, "gold", String.valueOf(gold - price));
        Protection p = protections.computeIfAbsent(who.jid, k -> new LinkedHashMap<>())
                .computeIfAbsent(me.jid, k -> new Protection());
        long now = System.currentTimeMillis() / 1000;
        p.level = level;
        p.until = Math.max(p.until, now) + duration;
        return r.reply();
    }

    private synchronized Xml info(Backend.Request r) throws Backend.Fault {
        r.me();
        Store.Account who = store.account(r.text("jid"));
        Store.Account protector = store.account(r.text("protector"));
        Map<String, Protection> mine = who == null ? null : protections.get(who.jid);
        Protection p = mine == null || protector == null ? null : mine.get(protector.jid);
        long now = System.currentTimeMillis() / 1000;
        if (p == null || p.until <= now) {
            throw new Backend.Fault(404, "item-not-found");
        }
        List<Protection> ranked = new ArrayList<>(mine.values());
        ranked.sort((a, b) -> a.level != b.level ? b.level - a.level : Long.compare(b.until, a.until));
        Xml q = r.reply().leaf("jid", who.jid).leaf("protector", protector.jid).leaf("level", p.level)
                .leaf("days", (p.until - now + 86399) / 86400).leaf("rank", ranked.indexOf(p) + 1);
        Xml desc = q.add(new Xml("desc"));
        for (String line : LEVEL_TEXT[p.level]) {
            desc.leaf("text", line);
        }
        return q;
    }
}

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
 * <li>jabber:moblove:loveprotect:list:in: who's protectors, highest level first, as
 * ParseGetProtectorList reads them, with the asker's own protection of who (extend: days left,
 * rank, days short of the one ranked above). loveprotect:list:out: the users the asker protects
 * (ParseGetMyProtectUserList).</li>
 * <li>jabber:moblove:loveprotect:upgrade: the asker's protection of who takes a package of a higher
 * level, paid in gold (101 when it is short, 103 without a protection of who, 107 for a level not
 * above his); the answer's newlevel as ParseUpGradeProtectLevel reads it.</li>
 * <li>jabber:moblove:loveprotect:setting:get: the asker's attention switches (on or off) of his protection
 * of userjid, those of his level (ATTENTION_LEVEL); :modify turns the given ones on or off (101 without a
 * protection of userjid, 102 for a switch above his level).</li>
 * <li>jabber:moblove:loveprotect:dissolve: the protection of from by who ends, asked by either of the two (101
 * when there is none, or the asker is neither); protected tells whether from still has protectors, as
 * ParseRemoveProtect reads it.</li>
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
        /** The protector's attention switches (ATTENTION) that are off. */
        final java.util.Set<String> off = new java.util.HashSet<>();
    }

    /** What a protector may be told of the protected user, and from which level each is his. */
    static final String[] ATTENTION = {"online", "sig", "voice", "photo"};
    static final int[] ATTENTION_LEVEL = {1, 1, 2, 3};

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
        b.register("jabber:moblove:loveprotect:list:in", false, h::protectors);
        b.register("jabber:moblove:loveprotect:upgrade", false, h::upgrade);
        b.register("jabber:moblove:loveprotect:list:out", false, h::protectedUsers);
        b.register("jabber:moblove:loveprotect:setting:get", false, h::attention);
        b.register("jabber:moblove:loveprotect:setting:modify", false, h::setAttention);
        b.register("jabber:moblove:loveprotect:dissolve", false, h::dissolve);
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

    private synchronized Xml upgrade(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Store.Account who = store.account(r.text("who"));
        Map<String, Protection> his = who == null ? null : protections.get(who.jid);
        Protection p = his == null ? null : his.get(me.jid);
        long now = System.currentTimeMillis() / 1000;
        if (p == null || p.until <= now) {
            throw new Backend.Fault(103, "item-not-found");
        }
        String id = r.text("id");
        long duration = duration(id);
        int level = level(id.split("-")[0]);
        if (duration == 0 || level <= p.level) {
            throw new Backend.Fault(107, "not-acceptable");
        }
        int price = price(level, duration);
        int gold = Integer.parseInt(me.get("gold", "0"));
        if (gold < price) {
            throw new Backend.Fault(101, "payment-required");
        }
        store.setProfile(me, "gold", String.valueOf(gold - price));
        p.level = level;
        p.until += duration;
        return r.reply().leaf("newlevel", level);
    }

    private static long days(Protection p, long now) {
        return (p.until - now + 86399) / 86400;
    }

    /** The live protections of who, by level then days left, as protector to protection. */
    private List<Map.Entry<String, Protection>> ranked(String who, long now) {
        List<Map.Entry<String, Protection>> ranked = new ArrayList<>();
        for (Map.Entry<String, Protection> e : protections.getOrDefault(who, new LinkedHashMap<>()).entrySet()) {
            if (e.getValue().until > now) {
                ranked.add(e);
            }
        }
        ranked.sort((a, b) -> a.getValue().level != b.getValue().level ? b.getValue().level - a.getValue().level
                : Long.compare(b.getValue().until, a.getValue().until));
        return ranked;
    }

    private Xml item(String jid, Protection p, long now) {
        Store.Account a = store.account(jid);
        return new Xml("item").att("username", a.jid).att("nick", a.get("nick", "")).att("sex", a.get("sex", ""))
                .att("avatar", a.get("avatar", "")).att("days", days(p, now));
    }

    private synchronized Xml protectors(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Store.Account who = store.account(r.text("who").isEmpty() ? me.jid : r.text("who"));
        if (who == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        long now = System.currentTimeMillis() / 1000;
        List<Map.Entry<String, Protection>> ranked = ranked(who.jid, now);
        Xml q = r.reply();
        Xml level = null;
        for (Map.Entry<String, Protection> e : ranked) {
            if (level == null || !level.att("level").equals(String.valueOf(e.getValue().level))) {
                level = q.add(new Xml("protect").att("level", e.getValue().level));
            }
            level.add(item(e.getKey(), e.getValue(), now));
        }
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).getKey().equals(me.jid)) {
                long mine = days(ranked.get(i).getValue(), now);
                long gap = i == 0 ? 0 : days(ranked.get(i - 1).getValue(), now) - mine;
                q.add(new Xml("extend").att("mineprotect", true).att("totaldays", mine).att("rank", i + 1)
                        .att("gap", Math.max(0, gap)));
            }
        }
        return q;
    }

    private synchronized Xml protectedUsers(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        long now = System.currentTimeMillis() / 1000;
        Xml q = r.reply();
        for (Map.Entry<String, Map<String, Protection>> e : protections.entrySet()) {
            Protection p = e.getValue().get(me.jid);
            if (p != null && p.until > now) {
                q.add(new Xml("protect").att("level", p.level)).add(item(e.getKey(), p, now));
            }
        }
        return q;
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

    /** The asker's live protection of userjid; a Fault 101 when there is none. */
    private Protection mine(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Store.Account who = store.account(r.text("userjid"));
        Map<String, Protection> his = who == null ? null : protections.get(who.jid);
        Protection p = his == null ? null : his.get(me.jid);
        if (p == null || p.until <= System.currentTimeMillis() / 1000) {
            throw new Backend.Fault(101, "forbidden");
        }
        return p;
    }

    private synchronized Xml dissolve(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Store.Account who = store.account(r.text("from"));
        Store.Account protector = store.account(r.text("who"));
        Map<String, Protection> his = who == null ? null : protections.get(who.jid);
        long now = System.currentTimeMillis() / 1000;
        if (his == null || protector == null || me != who && me != protector || !his.containsKey(protector.jid)
                || his.get(protector.jid).until <= now) {
            throw new Backend.Fault(101, "item-not-found");
        }
        his.remove(protector.jid);
        return r.reply().leaf("protected", !ranked(who.jid, now).isEmpty());
    }

    private synchronized Xml attention(Backend.Request r) throws Backend.Fault {
        Protection p = mine(r);
        Xml q = r.reply();
        for (int i = 0; i < ATTENTION.length; i++) {
            if (p.level >= ATTENTION_LEVEL[i]) {
                q.leaf(ATTENTION[i], p.off.contains(ATTENTION[i]) ? "off" : "on");
            }
        }
        return q;
    }

    private synchronized Xml setAttention(Backend.Request r) throws Backend.Fault {
        Protection p = mine(r);
        for (int i = 0; i < ATTENTION.length; i++) {
            if (!r.text(ATTENTION[i]).isEmpty() && p.level < ATTENTION_LEVEL[i]) {
                throw new Backend.Fault(102, "not-allowed");
            }
        }
        for (String name : ATTENTION) {
            if ("on".equals(r.text(name))) {
                p.off.remove(name);
            } else if ("off".equals(r.text(name))) {
                p.off.add(name);
            }
        }
        return r.reply();
    }
}

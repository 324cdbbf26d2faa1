package backend;

import java.util.List;

/**
 * Backend stand-in (see Backend): medals (jabber:iq:moblove:honors:list, as MedalIQPackactParser
 * reads it) and lighting one (jabber:iq:moblove:honors:item:light, ActiveMedalIQParser). Each medal
 * has three levels with a count to reach, counted from the store: the popularity medal the users who
 * added the owner, the friendship medal the users the owner added, the newcomer medal the account
 * itself. A level can be lit once its count is reached and the level below is lit; the lit level is
 * kept in the profile as "medal.ID". Lighting one that cannot be lit is refused with 406.
 */
public class MedalHandlers {
    private static final String[][] MEDALS = {
        {"1", "人气勋章", "被%d位用户关注"},
        {"2", "交友勋章", "关注%d位用户"},
        {"3", "新人勋章", "注册满%d天"},
    };
    private static final int[][] NEEDED = {{1, 5, 20}, {1, 5, 20}, {0, 7, 30}};
    /** The ranks of the hall of fame, by how many medals are lit (one, two, all three). */
    private static final String[] FAME = {"名人", "超级名人", "至尊名人"};

    public static void register(Backend b) {
        registerHallOfFame(b);
        Store store = b.store;
        b.register("jabber:iq:moblove:honors:list", false, r -> {
            Store.Account owner = r.text("userid").isEmpty() ? r.me() : store.account(r.text("userid"));
            if (owner == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            Xml q = r.reply();
            int lit = 0;
            for (int m = 0; m < MEDALS.length; m++) {
                int count = count(store, owner, m);
                int level = level(owner, m);
                lit += level > 0 ? 1 : 0;
                boolean canLight = level < 3 && count >= NEEDED[m][level];
                Xml item = q.add(new Xml("item").att("id", MEDALS[m][0]).att("name", MEDALS[m][1])
                        .att("desc", String.format(MEDALS[m][2], NEEDED[m][Math.min(level, 2)])).att("exp", count)
                        .att("glamour", count).att("lighten", level > 0 ? 1 : 0).att("canlight", canLight && level == 0 ? 1 : 0)
                        .att("canupgrade", canLight && level > 0 ? 1 : 0).att("curlevel", Math.max(level, 1))
                        .att("type", 0).att("process", count));
                for (int lv = 1; lv <= 3; lv++) {
                    item.add(new Xml("level").att("lv", lv).att("desc", String.format(MEDALS[m][2], NEEDED[m][lv - 1]))
                            .att("exp", NEEDED[m][lv - 1]).att("glamour", NEEDED[m][lv - 1]).att("lighten", lv <= level ? 1 : 0)
                            .att("canlight", lv == level + 1 && count >= NEEDED[m][lv - 1] ? 1 : 0));
                }
            }
            q.add(new Xml("process").att("fame", "").att("finish", lit).att("total", MEDALS.length));
            return q;
        });
        b.register("jabber:iq:moblove:honors:item:light", false, r -> {
            Store.Account me = r.me();
            int m = -1;
            for (int i = 0; i < MEDALS.length; i++) {
                if (MEDALS[i][0].equals(r.text("id"))) {
                    m = i;
                }
            }
            if (m < 0) {
                throw new Backend.Fault(404, "item-not-found");
            }
            int level = level(me, m);
            int wanted = r.text("level").isEmpty() ? level + 1 : Integer.parseInt(r.text("level").trim());
            if (wanted != level + 1 || wanted > 3 || count(store, me, m) < NEEDED[m][wanted - 1]) {
                throw new Backend.Fault(406, "not-acceptable");
            }
            store.setProfile(me, "medal." + MEDALS[m][0], String.valueOf(wanted));
            Xml q = r.reply().leaf("id", MEDALS[m][0]).leaf("level", wanted);
            if (wanted < 3) {
                q.add(new Xml("nextlevel").att("lv", wanted + 1).att("desc", String.format(MEDALS[m][2], NEEDED[m][wanted]))
                        .att("exp", NEEDED[m][wanted]).att("glamour", NEEDED[m][wanted]).att("lighten", 0)
                        .att("canlight", count(store, me, m) >= NEEDED[m][wanted] ? 1 : 0));
            }
            return q;
        });
    }

    /**
     * The hall of fame (jabber:iq:moblove:hall:of:fame:list:level, as HallOfFameForGroupParser
     * reads it): the users who lit medals, in three groups by how many they lit (all three: level 3,
     * two: level 2, one: level 1), each user with the medals lit; lack is how many medals the asker
     * still has to light to enter.
     */
    static void registerHallOfFame(Backend b) {
        Store store = b.store;
        b.register("jabber:iq:moblove:hall:of:fame:list:level", false, r -> {
            Store.Account me = r.me();
            Xml q = r.reply();
            for (int famous = 3; famous >= 1; famous--) {
                java.util.List<Store.Account> members = new java.util.ArrayList<>();
                for (Store.Account a : store.accounts()) {
                    if (lit(a) == famous) {
                        members.add(a);
                    }
                }
                Xml group = q.add(new Xml("group").att("name", FAME[famous - 1]).att("level", famous).att("count", members.size()));
                group.pair = true;
                for (int i = 0; i < members.size(); i++) {
                    Store.Account a = members.get(i);
                    Xml item = group.add(new Xml("item").att("jid", a.jid).att("nick", a.get("nick", "")).att("avatar", a.get("avatar", ""))
                            .att("desc", a.get("sig", "")).att("famouslevel", famous).att("index", i));
                    Xml honors = item.add(new Xml("honors"));
                    for (int m = 0; m < MEDALS.length; m++) {
                        if (level(a, m) > 0) {
                            honors.add(new Xml("item").att("id", MEDALS[m][0]).att("name", MEDALS[m][1]));
                        }
                    }
                }
            }
            return q.leaf("more", "false").leaf("lack", Math.max(0, 1 - lit(me)));
        });
        // The renown list (jabber:iq:moblove:hall:of:fame:list, HallOfFameMemberParser): the users
        // who lit medals, most medals first, then the higher levels; the app sends the count it
        // wants as end.
        b.register("jabber:iq:moblove:hall:of:fame:list", false, r -> {
            java.util.List<Store.Account> ranked = new java.util.ArrayList<>();
            for (Store.Account a : store.accounts()) {
                if (lit(a) > 0) {
                    ranked.add(a);
                }
            }
            ranked.sort(java.util.Comparator.comparingInt((Store.Account a) -> lit(a) * 10 + levels(a)).reversed());
            int start = Math.max(0, number(r.text("start")));
            int end = Math.min(ranked.size(), start + number(r.text("end")));
            Xml q = r.reply();
            for (int i = start; i < end; i++) {
                Store.Account a = ranked.get(i);
                Xml item = q.add(new Xml("item").att("jid", a.jid).att("nick", a.get("nick", "")).att("avatar", a.get("avatar", ""))
                        .att("desc", a.get("sig", "")).att("famouslevel", lit(a)).att("starlevel", levels(a)));
                Xml honors = item.add(new Xml("honors"));
                for (int m = 0; m < MEDALS.length; m++) {
                    if (level(a, m) > 0) {
                        honors.add(new Xml("item").att("id", MEDALS[m][0]).att("name", MEDALS[m][1]));
                    }
                }
            }
            return q.leaf("total", ranked.size()).leaf("more", end < ranked.size());
        });
    }

    /**
     * The Home tab's way to the next rank of the hall of fame (GetNewFind2InfoParser's honors): gap, the
     * medals the user has still to light, and nextfam, that rank (the highest once all are lit).
     */
    static Xml honors(Store.Account a) {
        int lit = lit(a);
        int next = Math.min(lit + 1, FAME.length);
        return new Xml("honors").att("gap", next - lit).att("nextfam", FAME[next - 1]);
    }

    /** The levels of all the medals the user lit, added up. */
    private static int levels(Store.Account a) {
        int n = 0;
        for (int m = 0; m < MEDALS.length; m++) {
            n += level(a, m);
        }
        return n;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** How many medals the user has lit. */
    static int lit(Store.Account a) {
        int n = 0;
        for (int m = 0; m < MEDALS.length; m++) {
            n += level(a, m) > 0 ? 1 : 0;
        }
        return n;
    }

    private static int level(Store.Account a, int m) {
        try {
            return Integer.parseInt(a.get("medal." + MEDALS[m][0], "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int count(Store store, Store.Account a, int m) {
        if (m == 0) {
            List<String> followers = store.followersOf(a.jid);
            return followers.size();
        } else if (m == 1) {
            return store.contactsOf(a.jid).size();
        }
        return (int) ((System.currentTimeMillis() - a.created) / (24L * 3600 * 1000));
    }
}

package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): sworn brotherhood, kept in this class's own store. A sworn group
 * (swear) holds two to five users in the order of their seniority, the first its founder; it starts
 * at level 1 with no points. jabber:moblove:intimate:detail answers a group by its id as
 * RequestSwornDetailsParser reads it (101 when there is none); MarryHandlers puts a user's group
 * on his relations page. jabber:moblove:intimate:restrict: the intimacy (hotdegree) a friend needs
 * to swear with the user. jabber:moblove:intimate:toots: the user's intimate friends (both in each
 * other's contacts) from place start, limit of them, warmest first, and his group; a friend's
 * intimacy is HOT_PER_MESSAGE for each message between the two. jabber:moblove:intimate:invite: the
 * user invites one to four intimate friends (who) to swear with him: a group waiting for their
 * answers (state 0; he has agreed) whose id is answered; 601 for none or too many, 602 when one is
 * not an intimate friend of the intimacy SWORN_HOTDEGREE. jabber:moblove:intimate:reply: an invited member
 * answers (intimate, action agree or reject) as RequestAgreeOrRefuseSwornIsSuccess reads it; the
 * detail then shows him agreed (1) or refused (2); 101 for no such group, 102 for one not waiting. Once all
 * have answered the group is ready for the temple (state 1), or fails (8) with fewer than two agreed; the
 * other members connected hear each answer (jabber:moblove:intimate:replynotify, a user with his reply).
 * The temple's ceremony, each step from the one before (else 10003 or 104/103/101 as its screen reads them):
 * jabber:moblove:intimate:totem buys the group's register (JINLANPU_GOLD gold, 10004 short of it; state 3);
 * :modname names it (intimate, newname: four characters or more, else 102); :senority orders the members by the
 * ranks sent with their seniority titles (every member once, else 101; state 4); :rite takes the style
 * (welfare; state 5); :finish ends the ceremony: the group is sworn (6). 101/102/103 for a group the user
 * is not in.
 * jabber:moblove:intimate:addmember: a member of a sworn group (swornid) invites more intimate friends (userid)
 * to it, as invite checks them (601 for none or past five members, 602 for one not intimate enough; 101 for no
 * such group of his, 102 for one not sworn): they are its members once they agree (reply; reject leaves it), and
 * till all have answered its detail tells isaddnew 1. jabber:moblove:intimate:cancel: of a group not yet sworn
 * (recordid), the founder calls the invitation off (the group is gone) or an invited member takes his place back
 * (he leaves it); jabber:moblove:intimate:quit: a member who answered, not the founder, leaves a group not yet
 * sworn (swornid). Either way the group is ready (1) or failed (8) as the answers left tell, once all have
 * answered; 101 for a group he is not in, 102 for one sworn or the founder quitting. jabber:moblove:intimate:broken:
 * a member breaks his sworn group (from: its id) for BREAK_GOLD gold, the figure its screen asks him to pay (10001
 * when it is short): it is gone (101 for a group he is not in). Each answers the group's id (intimate) as its
 * parser reads it.
 * jabber:moblove:intimate:list (the peach garden) and :record (its roll): the sworn groups, newest
 * first, from place start, end of them, with their number and members (nicks for the roll).
 */
public class SwornHandlers {
    static final int SWORN = 6;
    static final String[] SENIORITY = {"老大", "老二", "老三", "老四", "老五"};
    static final int POINTS_PER_LEVEL = 100;
    static final int HOT_PER_MESSAGE = 100;
    static final int SWORN_HOTDEGREE = 300;
    static final int JINLANPU_GOLD = 100000;
    static final int BREAK_GOLD = 10000;

    /** A sworn group: its id, name, points and members (jids) by seniority. */
    static final class Group {
        final String id;
        String name;
        final List<String> members = new ArrayList<>();
        /** Members who agreed to swear; all of them once the group is sworn. */
        final java.util.Set<String> agreed = new java.util.HashSet<>();
        /** Members who refused to swear. */
        final java.util.Set<String> refused = new java.util.HashSet<>();
        /** Seniority titles given at the temple, by member. */
        final Map<String, String> seniority = new java.util.HashMap<>();
        int state = SWORN;
        String style;
        int points;
        /** When the group was made (seconds). */
        final long dateline = System.currentTimeMillis() / 1000;

        Group(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final Store store;
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private int lastGroup;

    private static final Map<Backend, SwornHandlers> INSTANCES = new java.util.WeakHashMap<>();

    SwornHandlers(Store store) {
        this.store = store;
    }

    public static void register(Backend b) {
        SwornHandlers h = new SwornHandlers(b.store);
        synchronized (SwornHandlers.class) {
            INSTANCES.put(b, h);
        }
        b.register("jabber:moblove:intimate:detail", false, h::detail);
        b.register("jabber:moblove:intimate:restrict", false, h::condition);
        b.register("jabber:moblove:intimate:toots", false, h::intimateFriends);
        b.register("jabber:moblove:intimate:invite", false, h::invite);
        b.register("jabber:moblove:intimate:reply", false, h::answer);
        b.register("jabber:moblove:intimate:totem", false, h::register);
        b.register("jabber:moblove:intimate:modname", false, h::name);
        b.register("jabber:moblove:intimate:senority", false, h::seniority);
        b.register("jabber:moblove:intimate:rite", false, h::rite);
        b.register("jabber:moblove:intimate:finish", false, h::finish);
        b.register("jabber:moblove:intimate:list", false, h::peachGarden);
        b.register("jabber:moblove:intimate:record", false, h::peachGarden);
        b.register("jabber:moblove:intimate:addmember", false, h::addMembers);
        b.register("jabber:moblove:intimate:cancel", false, h::cancel);
        b.register("jabber:moblove:intimate:quit", false, h::quit);
        b.register("jabber:moblove:intimate:broken", false, h::broken);
    }

    /** The sworn groups kept by the stand-in of this backend. */
    public static synchronized SwornHandlers of(Backend b) {
        return INSTANCES.get(b);
    }

    /** The ceremony of the temple: these users, the first the founder, are sworn as name. */
    public synchronized String swear(String name, String... jids) {
        if (jids.length < 2 || jids.length > SENIORITY.length) {
            throw new IllegalArgumentException("two to five users swear");
        }
        Group g = new Group(String.valueOf(++lastGroup), name);
        for (String jid : jids) {
            g.members.add(Store.bare(jid));
        }
        g.agreed.addAll(g.members);
        groups.put(g.id, g);
        return g.id;
    }

    /** The relations page's jiebai of the group jid is sworn in, with the members' avatars; or null. */
    synchronized Xml relation(String jid) {
        for (Group g : groups.values()) {
            int at = g.members.indexOf(jid);
            if (at >= 0 && g.state == SWORN) {
                Xml jiebai = new Xml("jiebai").att("id", g.id).att("name", g.name).att("status", SWORN)
                        .att("callname", SENIORITY[at]).att("ismejoin", g.agreed.contains(jid) ? 1 : 0);
                for (String member : g.members) {
                    jiebai.add(new Xml("fellow").att("avatar", store.account(member).get("avatar", "")).att("isjoin", g.agreed.contains(member) ? 1 : 0));
                }
                return jiebai;
            }
        }
        return null;
    }

    private synchronized Xml detail(Backend.Request r) throws Backend.Fault {
        r.me();
        Group g = groups.get(r.text("id"));
        if (g == null) {
            throw new Backend.Fault(101, "item-not-found");
        }
        Xml intimate = new Xml("intimate").att("id", g.id).att("state", g.state).att("name", g.name)
                .att("level", g.points / POINTS_PER_LEVEL + 1).att("levelname", "金兰")
                .att("tache", g.points % POINTS_PER_LEVEL).att("uptache", POINTS_PER_LEVEL)
                .att("launch", g.members.get(0)).att("isaddnew", g.state == SWORN && pending(g) ? 1 : 0).att("ismodinfo", 0);
        for (int i = 0; i < g.members.size(); i++) {
            Store.Account a = store.account(g.members.get(i));
            intimate.add(new Xml("fellow").att("username", a.jid).att("seniority", g.seniority.getOrDefault(a.jid, SENIORITY[i])).att("rank", i + 1)
                    .att("sex", a.get("sex", "")).att("avatar", a.get("avatar", "")).att("agreestate", g.agreed.contains(a.jid) ? 1 : g.refused.contains(a.jid) ? 2 : 0)
                    .att("nick", a.get("nick", "")).att("isjoin", g.state != SWORN || g.agreed.contains(a.jid) ? 1 : 0));
        }
        return r.reply().with(intimate);
    }

    private Xml condition(Backend.Request r) throws Backend.Fault {
        r.me();
        return r.reply().with(new Xml("condition").att("exp", 0).att("hotdegree", SWORN_HOTDEGREE));
    }

    /** The intimacy of a and b: HOT_PER_MESSAGE for each message between them (uservcard2's hotdegree too). */
    int hotdegree(String a, String b) {
        int messages = 0;
        for (String stanza : store.history()) {
            try {
                Xml m = Xml.parse(stanza);
                String from = Store.bare(m.att("from"));
                String to = Store.bare(m.att("to"));
                if (from.equals(a) && to.equals(b) || from.equals(b) && to.equals(a)) {
                    messages++;
                }
            } catch (java.io.IOException | RuntimeException e) {
                // not a message of two users
            }
        }
        return messages * HOT_PER_MESSAGE;
    }

    private synchronized Xml intimateFriends(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        List<String> friends = new ArrayList<>();
        Map<String, Integer> hot = new java.util.HashMap<>();
        for (String jid : store.contactsOf(me.jid)) {
            if (store.contactsOf(jid).contains(me.jid) && store.account(jid) != null) {
                friends.add(jid);
                hot.put(jid, hotdegree(me.jid, jid));
            }
        }
        friends.sort((a, b) -> hot.get(b) - hot.get(a));
        int start = Math.max(0, parse(r.text("start")));
        int limit = Math.max(0, parse(r.text("limit")));
        Xml q = r.reply();
        Xml items = q.add(new Xml("items").att("more", start + limit < friends.size()));
        for (String jid : friends.subList(Math.min(start, friends.size()), Math.min(start + limit, friends.size()))) {
            Store.Account a = store.account(jid);
            items.add(new Xml("item").att("username", a.jid).att("nick", a.get("nick", "")).att("sex", a.get("sex", ""))
                    .att("avatar", a.get("avatar", "")).att("hotdegree", hot.get(jid)));
        }
        Xml jiebai = relation(me.jid);
        if (jiebai != null) {
            q.add(jiebai);
        }
        return q;
    }

    private static int parse(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private synchronized Xml invite(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        List<String> who = invitees(r, me, "who", 1);
        Group g = new Group(String.valueOf(++lastGroup), "");
        g.members.add(me.jid);
        g.members.addAll(who);
        g.agreed.add(me.jid);
        g.state = 0;
        groups.put(g.id, g);
        return r.reply().with(new Xml("intimate").att("id", g.id));
    }

    /** The intimate friends the request names (element name), who with taken members make at most five; else 601 or 602. */
    private List<String> invitees(Backend.Request r, Store.Account me, String name, int taken) throws Backend.Fault {
        List<String> who = new ArrayList<>();
        for (Xml child : r.query.children) {
            Store.Account a = name.equals(child.name) ? store.account(child.text) : null;
            if (a != null && a != me && !who.contains(a.jid)) {
                who.add(a.jid);
            }
        }
        if (who.isEmpty() || who.size() + taken > SENIORITY.length) {
            throw new Backend.Fault(601, "bad-request");
        }
        for (String jid : who) {
            if (hotdegree(me.jid, jid) < SWORN_HOTDEGREE || !store.contactsOf(me.jid).contains(jid) || !store.contactsOf(jid).contains(me.jid)) {
                throw new Backend.Fault(602, "not-acceptable");
            }
        }
        return who;
    }

    private synchronized Xml addMembers(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Group g = groups.get(r.text("swornid"));
        if (g == null || !g.members.contains(me.jid)) {
            throw new Backend.Fault(101, "item-not-found");
        }
        if (g.state != SWORN) {
            throw new Backend.Fault(102, "not-allowed");
        }
        for (String jid : invitees(r, me, "userid", g.members.size())) {
            if (!g.members.contains(jid)) {
                g.members.add(jid);
            }
        }
        return r.reply().with(new Xml("intimate").att("id", g.id));
    }

    /** Whether a member of the group has not answered yet. */
    private static boolean pending(Group g) {
        return g.agreed.size() + g.refused.size() < g.members.size();
    }

    /** The group not yet sworn of the request's element that the asker is in; else 101, or 102 once sworn. */
    private Group unsworn(Backend.Request r, Store.Account me, String element) throws Backend.Fault {
        Group g = groups.get(r.text(element));
        if (g == null || !g.members.contains(me.jid)) {
            throw new Backend.Fault(101, "item-not-found");
        }
        if (g.state == SWORN) {
            throw new Backend.Fault(102, "not-allowed");
        }
        return g;
    }

    /** The member leaves the waiting group, which is then ready or failed once all the rest have answered. */
    private void leave(Group g, String jid) {
        g.members.remove(jid);
        g.agreed.remove(jid);
        g.refused.remove(jid);
        if (g.state <= 1 && g.agreed.size() + g.refused.size() == g.members.size()) {
            g.state = g.agreed.size() >= 2 ? 1 : 8;
        }
    }

    private synchronized Xml cancel(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Group g = unsworn(r, me, "recordid");
        if (g.members.get(0).equals(me.jid)) {
            groups.remove(g.id);
        } else {
            leave(g, me.jid);
        }
        return r.reply().with(new Xml("intimate").att("id", g.id));
    }

    private synchronized Xml quit(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Group g = unsworn(r, me, "swornid");
        if (g.members.get(0).equals(me.jid) || !g.agreed.contains(me.jid) && !g.refused.contains(me.jid)) {
            throw new Backend.Fault(102, "not-allowed");
        }
        leave(g, me.jid);
        return r.reply().with(new Xml("intimate").att("id", g.id));
    }

    private synchronized Xml broken(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Group g = groups.get(r.text("from"));
        if (g == null || g.state != SWORN || !g.members.contains(me.jid)) {
            throw new Backend.Fault(101, "item-not-found");
        }
        if (GiftsHandlers.balance(me, "gold") < BREAK_GOLD) {
            throw new Backend.Fault(10001, "payment-required");
        }
        GiftsHandlers.of(r.backend).spend(me.jid, "breaking a sworn group", BREAK_GOLD, "gold");
        groups.remove(g.id);
        return r.reply().with(new Xml("intimate").att("id", g.id));
    }

    private synchronized Xml answer(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Group g = groups.get(r.text("intimate"));
        if (g == null) {
            throw new Backend.Fault(101, "item-not-found");
        }
        if (g.state != 0 && g.state != SWORN || !g.members.contains(me.jid) || g.agreed.contains(me.jid) || g.refused.contains(me.jid)) {
            throw new Backend.Fault(102, "not-allowed");
        }
        boolean agree = "agree".equals(r.text("action"));
        if (g.state == SWORN && !agree) {
            g.members.remove(me.jid);
        } else {
            (agree ? g.agreed : g.refused).add(me.jid);
        }
        if (g.state == 0 && g.agreed.size() + g.refused.size() == g.members.size()) {
            g.state = g.agreed.size() >= 2 ? 1 : 8;
        }
        for (String member : g.members) {
            if (!member.equals(me.jid)) {
                r.backend.push(member, "intimate", new Xml("query").att("xmlns", "jabber:moblove:intimate:replynotify")
                        .with(new Xml("user").att("username", me.jid).att("nick", me.get("nick", "")).att("reply", agree ? "agree" : "reject")));
            }
        }
        return r.reply().with(new Xml("answer").att("intimate", g.id).att("action", agree ? "agree" : "reject"));
    }

    /** The group of the request's intimate that the user is in; else the fault noGroup. */
    private Group groupOf(Backend.Request r, Store.Account me, int noGroup) throws Backend.Fault {
        Group g = groups.get(r.text("intimate"));
        if (g == null || !g.members.contains(me.jid)) {
            throw new Backend.Fault(noGroup, "item-not-found");
        }
        return g;
    }

    /** The group of the request's intimate that the user is in, at the given state; else the faults. */
    private Group step(Backend.Request r, Store.Account me, int state, int noGroup, int wrongState) throws Backend.Fault {
        Group g = groupOf(r, me, noGroup);
        if (g.state != state) {
            throw new Backend.Fault(wrongState, "not-allowed");
        }
        return g;
    }

    private synchronized Xml register(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Group g = step(r, me, 1, 101, 10003);
        if (GiftsHandlers.balance(me, "gold") < JINLANPU_GOLD) {
            throw new Backend.Fault(10004, "not-acceptable");
        }
        GiftsHandlers.of(r.backend).spend(me.jid, "sworn register", JINLANPU_GOLD, "gold");
        g.state = 3;
        return r.reply().with(new Xml("intimate").att("id", g.id).att("totempic", ""));
    }

    private synchronized Xml name(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Group g = groupOf(r, me, 101);
        String name = r.text("newname");
        if (name == null || name.codePointCount(0, name.length()) < 4) {
            throw new Backend.Fault(102, "bad-request");
        }
        g.name = name;
        return r.reply().with(new Xml("intimate").att("id", g.id).att("newname", name));
    }

    private synchronized Xml seniority(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Group g = step(r, me, 3, 102, 102);
        List<String> users = new ArrayList<>();
        List<Integer> ranks = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (Xml child : r.query.children) {
            if ("username".equals(child.name)) {
                users.add(Store.bare(child.text));
            } else if ("rank".equals(child.name)) {
                ranks.add(parse(child.text));
            } else if ("seniority".equals(child.name)) {
                titles.add(child.text);
            }
        }
        if (users.size() != g.members.size() || ranks.size() != users.size() || titles.size() != users.size()
                || !new java.util.HashSet<>(users).equals(new java.util.HashSet<>(g.members))) {
            throw new Backend.Fault(101, "bad-request");
        }
        g.members.sort((a, b) -> ranks.get(users.indexOf(a)) - ranks.get(users.indexOf(b)));
        for (int i = 0; i < users.size(); i++) {
            g.seniority.put(users.get(i), titles.get(i));
        }
        g.state = 4;
        return r.reply().with(new Xml("intimate").att("id", g.id));
    }

    private synchronized Xml rite(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Group g = groupOf(r, me, 102);
        if (g.state != 4) {
            throw new Backend.Fault(g.state > 4 ? 103 : 104, "not-allowed");
        }
        g.style = r.text("welfare");
        g.state = 5;
        return r.reply().with(new Xml("intimate").att("id", g.id));
    }

    private synchronized Xml finish(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Group g = step(r, me, 5, 103, 101);
        g.state = SWORN;
        return r.reply().with(new Xml("intimate").att("id", g.id));
    }

    private synchronized Xml peachGarden(Backend.Request r) throws Backend.Fault {
        r.me();
        List<Group> sworn = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.state == SWORN) {
                sworn.add(0, g);
            }
        }
        int start = Math.max(0, parse(r.text("start")));
        int end = Math.max(0, parse(r.text("end")));
        Xml q = r.reply();
        Xml items = q.add(new Xml("items").att("more", start + end < sworn.size()));
        for (Group g : sworn.subList(Math.min(start, sworn.size()), Math.min(start + end, sworn.size()))) {
            Xml item = items.add(new Xml("item").att("id", g.id).att("name", g.name).att("dateline", g.dateline).att("desc", g.name)
                    .att("level", g.points / POINTS_PER_LEVEL + 1).att("levelname", "金兰")
                    .att("tache", g.points % POINTS_PER_LEVEL).att("uptache", POINTS_PER_LEVEL));
            List<String> nicks = new ArrayList<>();
            for (int i = 0; i < g.members.size(); i++) {
                Store.Account a = store.account(g.members.get(i));
                nicks.add(a.get("nick", ""));
                item.add(new Xml("fellow").att("username", a.jid).att("seniority", g.seniority.getOrDefault(a.jid, SENIORITY[i])).att("rank", i + 1)
                        .att("sex", a.get("sex", "")).att("avatar", a.get("avatar", "")).att("nick", a.get("nick", "")));
            }
            item.att("nicks", String.join("、", nicks));
        }
        q.leaf("number", sworn.size());
        return q;
    }
}

package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): master and apprentice, kept in this class's own store.
 * jabber:master:invite:apprentice: a master of level 3 or more invites destuser, with words, to be
 * his apprentice; the invitation is kept (the last one to each user per master) and sent to him as a chat
 * message of msgtype 52 (the invitation row of his chat with the master). Refused (406)
 * below level 3, 404 for no such user or himself. jabber:master:invite:accept: the asker takes up the
 * invitation of master (a jid or its user name): he is his apprentice (404 without such an invitation, 813 when
 * he has a master); the answer names the master.
 * jabber:iq:master:beg:handle: operate request: the asker asks jid, with a comment, to take him as
 * apprentice (813 when he has a master, 812 when jid is below level 3, 404 for no such user or
 * himself); agree: the asker takes
 * jid, who asked him, as apprentice (815 when there is no such request or jid has a master since);
 * refuse: jid's request, or with no jid all requests to the asker, are dropped.
 * jabber:iq:master:beg:list: the requests to the asker from place start to end.
 * jabber:iq:master:status: the asker's status (0 no master, 1 apprentice, 3 a master of level 3
 * or more without one), his master title by the number of his apprentices, his master, his
 * fellow apprentices and his apprentices.
 * jabber:iq:master:apprentice:list: the apprentices of jid (or the asker) from place start to end,
 * those who graduated (status 2) or those who did not (1). jabber:iq:master:apprentice:info: one of the asker's
 * apprentices with the time line of the apprenticeship (2 when he is not his apprentice).
 * jabber:iq:master:apprentice:graduate: the asker's apprentice graduates once at level 3 (816
 * below it or when graduated). jabber:iq:master:master:info: the asker's master with the time line
 * of his apprenticeship (1 when he has none).
 * jabber:iq:apprentice:list:other: all the apprentices of who from place size to count (404 for no such user).
 * jabber:iq:master:apprentice:fire (the master sends his apprentice jid away) and :runaway (the apprentice leaves
 * his master): asked with detect, the answer only tells that it costs PART_GOLD gold (needpay, retdesc); asked
 * without it, the gold is taken (102 when it is short) and the two part. 2 for no such apprentice of the asker,
 * 1 for an asker without a master.
 * iq:moblove:master:users:recommend: up to RECOMMENDED users for the asker, newest first (reqtype master: those of level 3 or
 * more; apprentice: those below it without a master), others than himself and his master or apprentices, as
 * UsersRecommendParser reads them.
 */
public class MasterHandlers {
    static final int MASTER_LEVEL = 3;
    /** The gold parting master and apprentice costs the one who ends it. */
    static final int PART_GOLD = 100;
    static final int RECOMMENDED = 20;

    private final Store store;
    /** Invited user to (master to words), in the order sent. */
    private final Map<String, Map<String, String>> invitations = new LinkedHashMap<>();
    /** Master to (user asking to be his apprentice to his comment), in the order asked. */
    private final Map<String, Map<String, String>> begs = new LinkedHashMap<>();
    /** Apprentice to master, in the order taken. */
    private final Map<String, String> masters = new LinkedHashMap<>();
    /** Apprentices who graduated. */
    private final java.util.Set<String> graduated = new java.util.HashSet<>();
    /** Apprentice to the events of his apprenticeship: time (seconds) and what happened. */
    private final Map<String, List<String[]>> timeLines = new LinkedHashMap<>();
    /** Master titles and the number of apprentices from which each holds. */
    static final String[] TITLES = {"见习师父", "师父", "名师", "大师"};
    static final int[] TITLE_COUNTS = {0, 1, 3, 6};

    private static final Map<Backend, MasterHandlers> INSTANCES = new java.util.WeakHashMap<>();

    MasterHandlers(Store store) {
        this.store = store;
    }

    public static void register(Backend b) {
        MasterHandlers h = new MasterHandlers(b.store);
        synchronized (MasterHandlers.class) {
            INSTANCES.put(b, h);
        }
        b.register("jabber:master:invite:apprentice", false, h::invite);
        b.register("jabber:iq:master:beg:handle", false, h::handleBeg);
        b.register("jabber:iq:master:beg:list", false, h::begList);
        b.register("jabber:iq:master:status", false, h::status);
        b.register("jabber:iq:master:apprentice:list", false, h::apprenticeList);
        b.register("jabber:iq:master:apprentice:info", false, h::apprenticeInfo);
        b.register("jabber:iq:master:apprentice:graduate", false, h::graduate);
        b.register("jabber:iq:master:master:info", false, h::masterInfo);
        b.register("jabber:iq:apprentice:list:other", false, h::userApprentices);
        b.register("jabber:master:invite:accept", false, h::accept);
        b.register("jabber:iq:master:apprentice:fire", false, h::fire);
        b.register("jabber:iq:master:apprentice:runaway", false, h::runaway);
        b.register("iq:moblove:master:users:recommend", false, h::recommend);
    }

    /** The masters kept by the stand-in of this backend. */
    public static synchronized MasterHandlers of(Backend b) {
        return INSTANCES.get(b);
    }

    /** The words of master's invitation to user, or null. */
    public synchronized String invitation(String user, String master) {
        Map<String, String> mine = invitations.get(Store.bare(user));
        return mine == null ? null : mine.get(Store.bare(master));
    }

    /** The master of apprentice, or null. */
    public synchronized String master(String apprentice) {
        return masters.get(Store.bare(apprentice));
    }

    private synchronized Xml invite(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String dest = r.text("destuser");
        Store.Account user = store.account(dest.contains("@") ? dest : dest + "@" + Store.DOMAIN);
        if (user == null || user == me) {
            throw new Backend.Fault(404, "item-not-found");
        }
        int level;
        try {
            level = Integer.parseInt(me.get("level", "1"));
        } catch (NumberFormatException e) {
            level = 1;
        }
        if (level < MASTER_LEVEL || r.text("words").isEmpty()) {
            throw new Backend.Fault(406, "not-acceptable");
        }
        invitations.computeIfAbsent(user.jid, k -> new LinkedHashMap<>()).put(me.jid, r.text("words"));
        String message = new Xml("message").att("from", me.jid).att("to", user.jid).att("id", Store.randomText(10))
                .att("type", "chat").att("msgtype", 52).leaf("body", r.text("words"))
                .leaf("fromnick", me.get("nick", "")).leaf("fromavatar", me.get("avatar", "")).toString();
        if (!r.backend.stream.deliver(user.jid, message)) {
            store.queueOffline(user.jid, message);
        }
        return r.reply();
    }

    private synchronized Xml accept(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String name = r.text("master");
        Store.Account master = store.account(name.contains("@") ? name : name + "@" + Store.DOMAIN);
        Map<String, String> mine = invitations.get(me.jid);
        if (master == null || mine == null || !mine.containsKey(master.jid)) {
            throw new Backend.Fault(404, "item-not-found");
        }
        if (masters.containsKey(me.jid)) {
            throw new Backend.Fault(813, "conflict");
        }
        mine.remove(master.jid);
        masters.put(me.jid, master.jid);
        timeLine(me.jid, "拜师");
        return r.reply().leaf("master", master.jid);
    }

    /** Asked with detect, tells what parting costs; else takes it from the asker's gold (102 short) and parts apprentice from his master. */
    private Xml part(Backend.Request r, Store.Account me, String apprentice) throws Backend.Fault {
        Xml q = r.reply();
        if (r.query.child("detect") != null) {
            return q.with(new Xml("detect")).leaf("jid", apprentice).leaf("needpay", true)
                    .leaf("retdesc", "Parting costs " + PART_GOLD + " gold");
        }
        if (GiftsHandlers.balance(me, "gold") < PART_GOLD) {
            throw new Backend.Fault(102, "payment-required");
        }
        GiftsHandlers.of(r.backend).spend(me.jid, "parting master and apprentice", PART_GOLD, "gold");
        masters.remove(apprentice);
        graduated.remove(apprentice);
        timeLines.remove(apprentice);
        return q.leaf("jid", apprentice);
    }

    private synchronized Xml fire(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        return part(r, me, apprentice(r, me).jid);
    }

    private synchronized Xml runaway(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        if (!masters.containsKey(me.jid)) {
            throw new Backend.Fault(1, "item-not-found");
        }
        return part(r, me, me.jid);
    }

    private synchronized Xml recommend(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        boolean ofMasters = "master".equals(r.text("reqtype"));
        Xml q = r.reply().leaf("reqtype", r.text("reqtype"));
        Xml list = q.add(new Xml("recommend"));
        for (Store.Account a : HomeHandlers.others(store, me, u -> !me.jid.equals(masters.get(u.jid))
                && !u.jid.equals(masters.get(me.jid))
                && (ofMasters ? level(u) >= MASTER_LEVEL : level(u) < MASTER_LEVEL && !masters.containsKey(u.jid)))) {
            if (list.children.size() < RECOMMENDED) {
                list.add(new Xml("item").att("username", a.jid).att("nick", a.get("nick", "")).att("avatar", a.get("avatar", ""))
                        .att("sex", a.get("sex", "")).att("vip", a.get("viplevel", "0")).att("border", "")
                        .att("explevel", level(a)));
            }
        }
        return q;
    }

    private static int level(Store.Account a) {
        try {
            return Integer.parseInt(a.get("level", "1"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private synchronized Xml handleBeg(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String operate = r.text("operate");
        String jid = r.text("jid");
        Store.Account other = jid.isEmpty() ? null : store.account(jid.contains("@") ? jid : jid + "@" + Store.DOMAIN);
        Xml q = r.reply().leaf("operate", operate).leaf("jid", jid);
        if ("refuse".equals(operate)) {
            Map<String, String> mine = begs.get(me.jid);
            if (mine != null) {
                if (other == null) {
                    mine.clear();
                } else {
                    mine.remove(other.jid);
                }
            }
            return q;
        }
        if (other == null || other == me) {
            throw new Backend.Fault(404, "item-not-found").with("operate", operate).with("jid", jid);
        }
        if ("request".equals(operate)) {
            if (masters.containsKey(me.jid)) {
                throw new Backend.Fault(813, "conflict").with("operate", operate).with("jid", jid);
            }
            if (level(other) < MASTER_LEVEL) {
                throw new Backend.Fault(812, "not-acceptable").with("operate", operate).with("jid", jid);
            }
            begs.computeIfAbsent(other.jid, k -> new LinkedHashMap<>()).put(me.jid, r.text("comment"));
            return q;
        }
        if ("agree".equals(operate)) {
            Map<String, String> mine = begs.get(me.jid);
            if (mine == null || mine.remove(other.jid) == null || masters.containsKey(other.jid)) {
                throw new Backend.Fault(815, "item-not-found").with("operate", operate).with("jid", jid);
            }
            masters.put(other.jid, me.jid);
            timeLine(other.jid, "拜师");
            return q;
        }
        throw new Backend.Fault(400, "bad-request").with("operate", operate).with("jid", jid);
    }

    private synchronized Xml begList(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        int start = Math.max(0, parse(r.text("start")));
        int end = parse(r.text("end"));
        Xml q = r.reply();
        Xml list = q.add(new Xml("begs").att("start", start).att("end", end));
        int i = 0;
        for (Map.Entry<String, String> e : begs.getOrDefault(me.jid, new LinkedHashMap<>()).entrySet()) {
            if (i >= start && i <= end) {
                Store.Account a = store.account(e.getKey());
                list.add(new Xml("item").att("jid", a.jid).att("nick", a.get("nick", "")).att("avatar", a.get("avatar", ""))
                        .att("comment", e.getValue()));
            }
            i++;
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

    private Xml user(String name, String jid) {
        Store.Account a = store.account(jid);
        return new Xml(name).att("jid", a.jid).att("nick", a.get("nick", "")).att("avatar", a.get("avatar", ""));
    }

    private synchronized Xml status(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String master = masters.get(me.jid);
        List<String> apprentices = new ArrayList<>();
        List<String> brothers = new ArrayList<>();
        for (Map.Entry<String, String> e : masters.entrySet()) {
            if (e.getValue().equals(me.jid)) {
                apprentices.add(e.getKey());
            } else if (e.getValue().equals(master) && !e.getKey().equals(me.jid)) {
                brothers.add(e.getKey());
            }
        }
        int status = master != null ? 1 : level(me) >= MASTER_LEVEL ? 3 : 0;
        int t = 0;
        while (t + 1 < TITLES.length && apprentices.size() >= TITLE_COUNTS[t + 1]) {
            t++;
        }
        boolean top = t + 1 == TITLES.length;
        int progress = top ? 100 : 100 * (apprentices.size() - TITLE_COUNTS[t]) / (TITLE_COUNTS[t + 1] - TITLE_COUNTS[t]);
        Xml q = r.reply();
        q.add(new Xml("status").att("value", status).att("level", t + 3).att("title", TITLES[t])
                .att("nexttitle", top ? "" : TITLES[t + 1]).att("min", TITLE_COUNTS[t])
                .att("next", top ? "" : String.valueOf(TITLE_COUNTS[t + 1])).att("progress", progress).att("top", top ? 1 : 0));
        if (master != null) {
            q.add(user("master", master));
        }
        Xml list = q.add(new Xml("apprentices").att("count", apprentices.size()));
        for (String jid : apprentices) {
            list.add(user("item", jid));
        }
        list = q.add(new Xml("brothers").att("count", brothers.size()));
        for (String jid : brothers) {
            list.add(user("item", jid));
        }
        return q;
    }

    private synchronized Xml apprenticeList(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String jid = r.text("jid");
        Store.Account master = jid.isEmpty() ? me : store.account(jid.contains("@") ? jid : jid + "@" + Store.DOMAIN);
        if (master == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        int start = Math.max(0, parse(r.text("start")));
        int end = parse(r.text("end"));
        Xml q = r.reply();
        Xml list = q.add(new Xml("apprentices").att("start", start).att("end", end).att("graduate", "true".equals(r.text("graduate"))));
        int i = 0;
        for (Map.Entry<String, String> e : masters.entrySet()) {
            if (!e.getValue().equals(master.jid) || graduated.contains(e.getKey()) != "true".equals(r.text("graduate"))) {
                continue;
            }
            if (i >= start && i <= end) {
                Store.Account a = store.account(e.getKey());
                list.add(user("item", a.jid).att("level", level(a)).att("targetlevel", MASTER_LEVEL)
                        .att("gender", "1".equals(a.get("sex", "")) ? 1 : 0).att("status", graduated.contains(a.jid) ? 2 : 1));
            }
            i++;
        }
        return q;
    }

    /** The apprentice of the asker named by jid, or a Fault 2 when he is not (or no longer) one. */
    private Store.Account apprentice(Backend.Request r, Store.Account me) throws Backend.Fault {
        String jid = r.text("jid");
        Store.Account a = store.account(jid.contains("@") ? jid : jid + "@" + Store.DOMAIN);
        if (a == null || !me.jid.equals(masters.get(a.jid))) {
            throw new Backend.Fault(2, "item-not-found").with("jid", jid);
        }
        return a;
    }

    private synchronized Xml apprenticeInfo(Backend.Request r) throws Backend.Fault {
        Store.Account a = apprentice(r, r.me());
        Xml q = r.reply();
        q.add(user("apprentice", a.jid).att("level", level(a)).att("targetlevel", MASTER_LEVEL)
                .att("graduate", graduated.contains(a.jid)).att("status", graduated.contains(a.jid) ? 2 : 1));
        for (String[] line : timeLines.getOrDefault(a.jid, new ArrayList<>())) {
            q.add(new Xml("line").att("time", line[0]).att("content", line[1]));
        }
        return q;
    }

    private synchronized Xml graduate(Backend.Request r) throws Backend.Fault {
        Store.Account a = apprentice(r, r.me());
        if (graduated.contains(a.jid) || level(a) < MASTER_LEVEL) {
            throw new Backend.Fault(816, "not-acceptable").with("jid", a.jid);
        }
        graduated.add(a.jid);
        timeLine(a.jid, "出师");
        return r.reply().leaf("jid", a.jid);
    }

    private void timeLine(String apprentice, String content) {
        timeLines.computeIfAbsent(apprentice, k -> new ArrayList<>())
                .add(new String[] {String.valueOf(System.currentTimeMillis() / 1000), content});
    }

    private synchronized Xml masterInfo(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String master = masters.get(me.jid);
        if (master == null) {
            throw new Backend.Fault(1, "item-not-found");
        }
        Store.Account a = store.account(master);
        Xml q = r.reply();
        q.add(user("master", a.jid).att("level", level(a)).att("status", graduated.contains(me.jid) ? 2 : 1));
        for (String[] line : timeLines.getOrDefault(me.jid, new ArrayList<>())) {
            q.add(new Xml("line").att("time", line[0]).att("content", line[1]));
        }
        return q;
    }

    private synchronized Xml userApprentices(Backend.Request r) throws Backend.Fault {
        r.me();
        String who = r.text("who");
        Store.Account master = store.account(who.contains("@") ? who : who + "@" + Store.DOMAIN);
        if (master == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        int start = Math.max(0, parse(r.text("size")));
        int end = parse(r.text("count"));
        Xml q = r.reply();
        q.add(new Xml("index").att("start", start).att("end", end));
        int i = 0;
        for (Map.Entry<String, String> e : masters.entrySet()) {
            if (e.getValue().equals(master.jid)) {
                if (i >= start && i <= end) {
                    q.add(user("item", e.getKey()).att("sex", store.account(e.getKey()).get("sex", "")));
                }
                i++;
            }
        }
        return q;
    }
}

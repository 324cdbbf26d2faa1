package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): marriage and the relations page, kept in this class's own store.
 * <ul>
 * <li>jabber:moblove:marriage:props:list: the proposal props (style, dress, ring, background, gift)
 * as MarryPropsListParse reads them.</li>
 * <li>jabber:moblove:marriage:request:send: the asker proposes to tojid with the picked props; their
 * prices are taken from his gold (108 when it is short); the proposal is kept under a new id
 * (marryid, withuser, as SendProposeParse reads them). One open proposal a user. The one proposed to is
 * told by a hall message (msgtype 34, from the proposer, with his nick and avatar) whose button "Answer" links to
 * the proposal (app://marriage?type=request&amp;marryid=, which HallMsgActivity answers with the proposal to answer).</li>
 * <li>jabber:moblove:marriage:response: the one proposed to answers the proposal of jid: agree makes
 * the two engaged (status 2), anything else drops the proposal; the reply carries applicant, answer
 * and marryid as ResponseProposeParse reads them.</li>
 * <li>A wedding (wed) makes an engaged or any two users married (status 5) from that day.
 * jabber:moblove:marriage:lovezone answers a marriage by its id (or by one of the two: userid) as MarryInfoIqParser reads it
 * (husband: the applicant, wife, days, level and heart from the pillow talk written, the divorce
 * price, the ring of the proposal: props, and its cover picture); lovezone:dynamic:send keeps a pillow talk in the sender's marriage,
 * lovezone:dynamic:list pages it, newest first, as LoveHomeIqParser reads it, and lovezone:dynamic:del drops one
 * (dynamic: its id) of the asker's marriage (marryid; 101 for another marriage or no such pillow talk).
 * jabber:moblove:marriage:cover: one of the two sets the marriage's cover picture (cover: its file id; 101 for
 * another marriage or none).</li>
 * <li>jabber:moblove:marriage:divorce: one of the two ends his marriage (userjid: its marry id; 101 for
 * none, 102 for another's): forced (isneedgift true) he pays its divorce price, 1000 gold (104 when it
 * is short), and they are single; else his request is kept for the other one, who is told by a hall message
 * (msgtype 34) whose buttons "Agree" and "Refuse" link to it (app://marriage?type=divorce&amp;marryid=&amp;requestuser=
 * &amp;action=agree or refuse, which HallMsgActivity answers). The reply tells force as DivorceIqParser reads it.
 * jabber:moblove:marriage:divorce:response: the other one answers the request of the marriage jid (its marry
 * id) with state agree (they are single) or refuse (the request is dropped); 101 for no request to him. The
 * reply's answer as ResponseDivorceParse reads it.</li>
 * <li>jabber:moblove:marriage:request:info and jabber:moblove:marriage:data tell a proposal or engagement by
 * its applicant and the other one (ProposeDetailParse: the two, the props, state 1 proposed, 2 engaged,
 * 6 with the wedding arranged) or by its id (PraseMarryInfo: invited for the two and their guests, InvitationHandlers).</li>
 * <li>jabber:moblove:marriage:wedding:info tells the engaged asker his wedding (GetWeddingCerParse: the
 * other one, his arranged date, the days other weddings booked); wedding:submit arranges it: only the
 * applicant (102), at least half an hour ahead (107), a day holds four weddings (103).</li>
 * <li>jabber:iq:moblove:vcard:relation: a user's relations as UserHomeRelationParser reads them:
 * his jid, and his marriage state (status 1 while his proposal is open, 0 single), with the other
 * one of the proposal as lover, and his sworn group (SwornHandlers).</li>
 * <li>Of a marriage by its id (101 for none): jabber:moblove:marriage:getcertificate, the certificate of
 * one of the two (jid, 102 for another) as MarryCertificateParser reads it: its holder, the wedding day and
 * the marriage's number (serial), the husband and the wife; jabber:moblove:marriage:swear, their oaths as
 * WeddingOathParser reads them (of an engaged pair too, for the wedding under way): the husband's the vow of
 * the wedding he arranged, the wife's the words she agreed to the proposal with; jabber:moblove:marriage:tujian:list, the rings the two hold (the ring of
 * the proposal, lit, its picture "prop" and its id, its time the wedding day) as LoveRingListParser reads them.</li>
 * <li>jabber:moblove:marriage:curweddings: the wedding hall, the arranged weddings soonest first from the
 * page's start to its count (the last index) as WeddingHallParser reads them: the couple (husband the
 * applicant), the rank, the start and its state (6 coming, 4 for the hour it lasts, 5 over); its head
 * (the front row) holds no couple. jabber:moblove:marriage:filed:info: one wedding's venue by its marry id
 * as WeddingVenueParser reads it (the couple, its rank in the hall, day, time and state, and the dress, ring,
 * background and gift of the proposal; 101 for none).</li>
 * <li>jabber:moblove:marriage:photo: a marriage's wedding picture by its id (101 for none) as
 * MarryPituresParser reads it: the couple's avatars, the dress, background, ring and gift of the
 * proposal (each its prop id, with pic "prop" and the id) and the wedding's time in seconds.</li>
 * <li>jabber:moblove:marriage:rank: the marriages ranked by their love (the heart of the pillow talk
 * written), then by days married, from pagenumber (the first index) pagesize long, as
 * LiTangWedRankListParser reads them (id, the couple, rank, levtext, days); my is the asker's rank
 * (empty when single, -1 past 100) and items' more tells of further pages.</li>
 * <li>jabber:moblove:wedding:rank: the marriages ranked by the gold, then the silver, their gifts came to
 * (GiftsHandlers), from the page's start count long, as MarriageRankParser reads them (rank, marryid, the
 * couple, gold, jindou, participant: the givers); my is the asker's marriage.</li>
 * </ul>
 */
public class MarryHandlers {
    static final int SINGLE = 0;
    static final int PROPOSED = 1;
    static final int ENGAGED = 2;
    static final int MARRIED = 5;
    static final int ARRANGED = 6;
    /** The heart a level of love takes: one pillow talk is 10. */
    static final int HEART_PER_LEVEL = 100;
    static final long DAY = 24L * 60 * 60 * 1000;

    /** A marriage: its id, husband (the applicant), wife, since when, and the pillow talk written. */
    static final class Marriage {
        final String id;
        final String husband;
        final String wife;
        final long since;
        final List<Map<String, String>> pillowTalk = new ArrayList<>();
        /** The file id of its cover picture, or null. */
        String cover;

        Marriage(String id, String husband, String wife, long since) {
            this.id = id;
            this.husband = husband;
            this.wife = wife;
            this.since = since;
        }
    }
    /** The props of a proposal: id, type, name, price in gold. */
    static final String[][] PROPS = {
            {"1", "STYLE", "Simple vows", "0"}, {"2", "STYLE", "Grand vows", "50"},
            {"11", "DRESS_NEW", "White gown", "100"}, {"12", "DRESS_NEW", "Red gown", "150"},
            {"21", "RING", "Silver ring", "200"}, {"22", "RING", "Diamond ring", "520"},
            {"31", "BACKPIC_NEW", "Garden", "0"}, {"32", "BACKPIC_NEW", "Seaside", "30"},
            {"601", "GIFT", "Roses", "20"}, {"602", "GIFT", "Chocolates", "10"}};

    private final Store store;
    private Backend backend;
    private int nextProposal = 1;
    /** Proposer to [proposal id, proposed-to jid]. */
    private final Map<String, String[]> proposals = new LinkedHashMap<>();
    /** Each of an engaged pair to [marry id, the other one, the applicant]. */
    private final Map<String, String[]> engaged = new LinkedHashMap<>();
    /** Each of a married pair to the marriage. */
    private final Map<String, Marriage> married = new LinkedHashMap<>();
    private int lastTalk;
    /** Proposal id to the props picked (style, dress, ring, background, gift ids). */
    private final Map<String, String[]> picks = new LinkedHashMap<>();
    /** Marry id to the words the one proposed to agreed with. */
    private final Map<String, String> answers = new LinkedHashMap<>();
    /** Marry id to the one who asked its divorce (not forced). */
    private final Map<String, String> divorceRequests = new LinkedHashMap<>();
    /** The gold a forced divorce costs (the lovezone's broken price). */
    static final int DIVORCE_PRICE = 1000;
    /** Marry id to its arranged wedding: date (yyyy-MM-dd), start time (H:m), vow. */
    private final Map<String, String[]> weddings = new LinkedHashMap<>();

    private static final Map<Backend, MarryHandlers> INSTANCES = new java.util.WeakHashMap<>();

    /** The marriages kept by the stand-in of this backend. */
    public static synchronized MarryHandlers of(Backend b) {
        return INSTANCES.get(b);
    }

    /** The wedding of husband (the applicant) and wife, held daysAgo days ago: they are married; its marry id. */
    public synchronized String wed(String husband, String wife, int daysAgo) {
        String[] pair = engaged.remove(Store.bare(husband));
        engaged.remove(Store.bare(wife));
        Marriage m = new Marriage(pair != null ? pair[0] : String.valueOf(nextProposal++), Store.bare(husband),
                Store.bare(wife), System.currentTimeMillis() - daysAgo * DAY);
        married.put(m.husband, m);
        married.put(m.wife, m);
        return m.id;
    }

    /** The marriage of a user, or null. */
    synchronized Marriage marriageOf(String jid) {
        return married.get(Store.bare(jid));
    }

    /**
     * The arranged wedding of an engaged pair by its marry id: {husband (the applicant), wife, date, start
     * time, vow}, or null.
     */
    synchronized String[] arrangedWedding(String marryId) {
        String[] wedding = weddings.get(marryId);
        for (Map.Entry<String, String[]> e : engaged.entrySet()) {
            if (wedding != null && e.getValue()[0].equals(marryId) && e.getKey().equals(e.getValue()[2])) {
                return new String[] {e.getKey(), e.getValue()[1], wedding[0], wedding[1], wedding[2]};
            }
        }
        return null;
    }

    /** The arranged wedding of marry id begins now: its hour is under way. */
    public synchronized void beginWedding(String marryId) {
        java.util.Date now = new java.util.Date(System.currentTimeMillis() - 60_000);
        weddings.get(marryId)[0] = new java.text.SimpleDateFormat("yyyy-MM-dd").format(now);
        weddings.get(marryId)[1] = new java.text.SimpleDateFormat("H:m").format(now);
    }

    /** The time of a wedding's date and start time, in milliseconds (0 when unreadable). */
    static long weddingTime(String date, String startTime) {
        return parseTime(date + " " + startTime);
    }

    MarryHandlers(Store store) {
        this.store = store;
    }

    public static void register(Backend b) {
        MarryHandlers h = new MarryHandlers(b.store);
        synchronized (MarryHandlers.class) {
            INSTANCES.put(b, h);
        }
        h.backend = b;
        b.register("jabber:moblove:marriage:props:list", false, h::props);
        b.register("jabber:moblove:marriage:request:send", false, h::propose);
        b.register("jabber:moblove:marriage:response", false, h::answer);
        b.register("jabber:iq:moblove:vcard:relation", false, h::relation);
        b.register("jabber:moblove:marriage:request:info", false, h::proposalDetail);
        b.register("jabber:moblove:marriage:data", false, h::marryStatus);
        b.register("jabber:moblove:marriage:wedding:info", false, h::weddingInfo);
        b.register("jabber:moblove:marriage:wedding:submit", false, h::arrangeWedding);
        b.register("jabber:moblove:marriage:lovezone", false, h::home);
        b.register("jabber:moblove:marriage:lovezone:dynamic:send", false, h::writePillowTalk);
        b.register("jabber:moblove:marriage:divorce", false, h::divorce);
        b.register("jabber:moblove:marriage:lovezone:dynamic:list", false, h::pillowTalk);
        b.register("jabber:moblove:marriage:getcertificate", false, h::certificate);
        b.register("jabber:moblove:marriage:swear", false, h::oaths);
        b.register("jabber:moblove:marriage:tujian:list", false, h::rings);
        b.register("jabber:moblove:marriage:curweddings", false, h::weddingHall);
        b.register("jabber:moblove:marriage:filed:info", false, h::venue);
        b.register("jabber:moblove:marriage:photo", false, h::pictures);
        b.register("jabber:moblove:marriage:rank", false, h::ranking);
        b.register("jabber:moblove:wedding:rank", false, h::giftRanking);
        b.register("jabber:moblove:marriage:cover", false, h::setCover);
        b.register("jabber:moblove:marriage:lovezone:dynamic:del", false, h::dropPillowTalk);
        b.register("jabber:moblove:marriage:divorce:response", false, h::answerDivorce);
    }

    private synchronized Xml propose(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Store.Account other = store.account(r.text("tojid"));
        if (other == null || other == me) {
            throw new Backend.Fault(404, "item-not-found");
        }
        if (proposals.containsKey(me.jid) || engaged.containsKey(me.jid) || engaged.containsKey(other.jid)
                || married.containsKey(me.jid) || married.containsKey(other.jid)) {
            throw new Backend.Fault(409, "conflict");
        }
        int price = 0;
        for (String picked : new String[] {"style", "dress", "ring", "background", "gift"}) {
            for (String[] prop : PROPS) {
                if (prop[0].equals(r.text(picked))) {
                    price += Integer.parseInt(prop[3]);
                }
            }
        }
        int gold = Integer.parseInt(me.get("gold", "0"));
        if (gold < price) {
            throw new Backend.Fault(108, "payment-required");
        }
        store.setProfile(me, "gold", String.valueOf(gold - price));
        String id = String.valueOf(nextProposal++);
        proposals.put(me.jid, new String[] {id, other.jid});
        picks.put(id, new String[] {r.text("style"), r.text("dress"), r.text("ring"), r.text("background"), r.text("gift")});
        Xml answer = new Xml("button").att("name", "Answer");
        answer.text = "app://marriage?type=request&marryid=" + id;
        String hall = new Xml("message").att("from", me.jid).att("to", other.jid).att("id", Store.randomText(10))
                .att("type", "chat").att("msgtype", 34).leaf("body", me.get("nick", "") + " proposed to you")
                .leaf("fromnick", me.get("nick", "")).leaf("fromavatar", me.get("avatar", "")).with(answer).toString();
        if (!backend.stream.deliver(other.jid, hall)) {
            store.queueOffline(other.jid, hall);
        }
        return r.reply().leaf("marryid", id).leaf("withuser", other.jid);
    }

    private Xml props(Backend.Request r) {
        Xml q = r.reply();
        for (String[] prop : PROPS) {
            q.add(new Xml("item").att("id", prop[0]).att("type", prop[1]).att("name", prop[2]).att("pic", "")
                    .att("price", prop[3]).att("curprice", prop[3]).att("discount", "0").att("moneytype", "gold")
                    .att("privilege", ""));
        }
        return q;
    }

    private synchronized Xml answer(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Store.Account applicant = store.account(r.text("jid"));
        String[] proposal = applicant == null ? null : proposals.get(applicant.jid);
        if (proposal == null || !proposal[1].equals(me.jid)) {
            throw new Backend.Fault(404, "item-not-found");
        }
        proposals.remove(applicant.jid);
        boolean agree = "agree".equals(r.text("answer"));
        if (agree) {
            engaged.put(applicant.jid, new String[] {proposal[0], me.jid, applicant.jid});
            engaged.put(me.jid, new String[] {proposal[0], applicant.jid, applicant.jid});
            answers.put(proposal[0], r.text("txt"));
        }
        return r.reply().leaf("applicant", applicant.jid).leaf("answer", agree ? "agree" : "refuse")
                .leaf("marryid", proposal[0]);
    }

    private static long days(Marriage m) {
        return (System.currentTimeMillis() - m.since) / DAY + 1;
    }

    private Xml spouses(Xml q, Marriage m) {
        Store.Account husband = store.account(m.husband);
        Store.Account wife = store.account(m.wife);
        q.add(new Xml("husband").att("jid", husband.jid).att("nick", husband.get("nick", "")).att("avatar", husband.get("avatar", "")));
        q.add(new Xml("wife").att("jid", wife.jid).att("nick", wife.get("nick", "")).att("avatar", wife.get("avatar", "")));
        return q.leaf("days", days(m));
    }

    private synchronized Xml home(Backend.Request r) throws Backend.Fault {
        r.me();
        Marriage m = null;
        for (Marriage each : married.values()) {
            if (each.id.equals(r.text("userid"))) {
                m = each;
            }
        }
        if (m == null) {
            m = married.get(Store.bare(r.text("userid")));
        }
        if (m == null) {
            throw new Backend.Fault(101, "item-not-found");
        }
        int heart = m.pillowTalk.size() * 10;
        Xml q = spouses(r.reply(), m);
        q.add(new Xml("level").att("digital", heart / HEART_PER_LEVEL + 1).att("desc", "同心"));
        q.add(new Xml("heart").att("current", heart % HEART_PER_LEVEL).att("target", HEART_PER_LEVEL));
        q.add(new Xml("broken").att("moneytype", "gold").att("price", DIVORCE_PRICE));
        String[] ring = ring(m);
        if (ring != null) {
            q.add(new Xml("props").att("propid", ring[0]).att("propname", ring[2]).att("proppic", "prop" + ring[0]));
        }
        if (m.cover != null) {
            q.leaf("cover", m.cover);
        }
        return q.leaf("marryid", m.id).leaf("marry_time", m.since);
    }

    /** The asker's marriage of the request's marryid; 101 when it is not his. */
    private Marriage mine(Backend.Request r) throws Backend.Fault {
        Marriage m = married.get(r.me().jid);
        if (m == null || !m.id.equals(r.text("marryid"))) {
            throw new Backend.Fault(101, "item-not-found");
        }
        return m;
    }

    private synchronized Xml setCover(Backend.Request r) throws Backend.Fault {
        Marriage m = mine(r);
        if (r.text("cover").isEmpty()) {
            throw new Backend.Fault(101, "bad-request");
        }
        m.cover = r.text("cover");
        return r.reply();
    }

    private synchronized Xml dropPillowTalk(Backend.Request r) throws Backend.Fault {
        Marriage m = mine(r);
        if (!m.pillowTalk.removeIf(talk -> talk.get("id").equals(r.text("dynamic")))) {
            throw new Backend.Fault(101, "item-not-found");
        }
        return r.reply();
    }

    private synchronized Xml answerDivorce(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Marriage m = married.get(me.jid);
        String asker = m == null ? null : divorceRequests.get(m.id);
        if (asker == null || !m.id.equals(r.text("jid")) || asker.equals(me.jid)) {
            throw new Backend.Fault(101, "item-not-found");
        }
        divorceRequests.remove(m.id);
        boolean agree = "agree".equals(r.text("state"));
        if (agree) {
            married.remove(m.husband);
            married.remove(m.wife);
        }
        return r.reply().leaf("answer", agree ? "agree" : "refuse");
    }

    private synchronized Xml divorce(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Marriage m = marriage(r.text("userjid"));
        if (!me.jid.equals(m.husband) && !me.jid.equals(m.wife)) {
            throw new Backend.Fault(102, "not-allowed");
        }
        boolean forced = "true".equals(r.text("isneedgift"));
        if (forced) {
            int gold = Integer.parseInt(me.get("gold", "0"));
            if (gold < DIVORCE_PRICE) {
                throw new Backend.Fault(104, "payment-required");
            }
            store.setProfile(me, "gold", String.valueOf(gold - DIVORCE_PRICE));
            married.remove(m.husband);
            married.remove(m.wife);
            divorceRequests.remove(m.id);
        } else {
            divorceRequests.put(m.id, me.jid);
            String other = me.jid.equals(m.husband) ? m.wife : m.husband;
            String link = "app://marriage?type=divorce&marryid=" + m.id + "&requestuser=" + me.jid + "&action=";
            Xml agree = new Xml("button").att("name", "Agree");
            agree.text = link + "agree";
            Xml refuse = new Xml("button").att("name", "Refuse");
            refuse.text = link + "refuse";
            String hall = new Xml("message").att("from", me.jid).att("to", other).att("id", Store.randomText(10))
                    .att("type", "chat").att("msgtype", 34).leaf("body", me.get("nick", "") + " asks to divorce")
                    .leaf("fromnick", me.get("nick", "")).leaf("fromavatar", me.get("avatar", "")).with(agree).with(refuse).toString();
            if (!backend.stream.deliver(other, hall)) {
                store.queueOffline(other, hall);
            }
        }
        return r.reply().leaf("force", forced);
    }

    private synchronized Xml writePillowTalk(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Marriage m = married.get(me.jid);
        if (m == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        if (r.text("txt").isEmpty() && r.text("pic").isEmpty() && r.text("audio").isEmpty()) {
            throw new Backend.Fault(406, "not-acceptable");
        }
        Map<String, String> talk = new LinkedHashMap<>();
        talk.put("id", String.valueOf(++lastTalk));
        talk.put("sender", me.jid.split("@")[0]);
        talk.put("nick", me.get("nick", ""));
        talk.put("avatar", me.get("avatar", ""));
        talk.put("text", r.text("txt"));
        talk.put("pic", r.text("pic"));
        talk.put("audio", r.text("audio"));
        talk.put("audiolen", r.text("timelen"));
        talk.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        m.pillowTalk.add(0, talk);
        return r.reply();
    }

    private synchronized Xml pillowTalk(Backend.Request r) throws Backend.Fault {
        Marriage m = married.get(r.me().jid);
        if (m == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        int start = Math.max(0, parse(r.text("start"), 0));
        int end = Math.min(m.pillowTalk.size(), start + Math.max(0, parse(r.text("count"), 20)));
        Xml q = spouses(r.reply(), m);
        Xml dynamic = q.add(new Xml("dynamic").att("count", m.pillowTalk.size()).att("more", end < m.pillowTalk.size()));
        for (Map<String, String> talk : m.pillowTalk.subList(Math.min(start, end), end)) {
            Xml item = new Xml("item");
            talk.forEach(item::att);
            dynamic.add(item);
        }
        return q;
    }

    private static int parse(String number, int fallback) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** [marry id, applicant, the other one, state] of the proposal or engagement of user, or null. */
    private String[] bond(String user) {
        String[] proposal = proposals.get(user);
        if (proposal != null) {
            return new String[] {proposal[0], user, proposal[1], String.valueOf(PROPOSED)};
        }
        for (Map.Entry<String, String[]> e : proposals.entrySet()) {
            if (e.getValue()[1].equals(user)) {
                return new String[] {e.getValue()[0], e.getKey(), user, String.valueOf(PROPOSED)};
            }
        }
        String[] pair = engaged.get(user);
        if (pair == null) {
            return null;
        }
        return new String[] {pair[0], pair[2], pair[2].equals(user) ? pair[1] : user,
                String.valueOf(weddings.containsKey(pair[0]) ? ARRANGED : ENGAGED)};
    }

    private Xml person(String tag, String jid) {
        Store.Account a = store.account(jid);
        return new Xml(tag).att("jid", a.jid).att("nick", a.get("nick", "")).att("avatar", a.get("avatar", ""))
                .att("sex", a.get("sex", ""));
    }

    private synchronized Xml proposalDetail(Backend.Request r) throws Backend.Fault {
        r.me();
        String[] bond = bond(Store.bare(r.text("jid")));
        if (bond == null || !bond[1].equals(Store.bare(r.text("jid"))) || !bond[2].equals(Store.bare(r.text("recordid")))) {
            throw new Backend.Fault(101, "item-not-found");
        }
        Xml q = r.reply();
        q.add(person("applicant", bond[1]));
        q.add(person("touser", bond[2]));
        String[] picked = picks.getOrDefault(bond[0], new String[5]);
        String[] tags = {"style", "dress", "ring", "backpic", "gift"};
        for (int i = 0; i < tags.length; i++) {
            if (picked[i] != null && !picked[i].isEmpty()) {
                q.add(new Xml(tags[i]).att("pic", "")).text = picked[i];
            }
        }
        String[] wedding = weddings.get(bond[0]);
        q.leaf("state", bond[3]).leaf("marryid", bond[0]);
        return wedding == null ? q : q.leaf("weddate", wedding[0]).leaf("wedtime", wedding[1]);
    }

    private synchronized Xml marryStatus(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String[] bond = null;
        List<String> users = new ArrayList<>(proposals.keySet());
        users.addAll(engaged.keySet());
        for (String user : users) {
            String[] each = bond(user);
            if (each != null && each[0].equals(r.text("marryid"))) {
                bond = each;
            }
        }
        if (bond == null) {
            throw new Backend.Fault(101, "item-not-found");
        }
        Xml q = r.reply();
        q.add(person("husband", bond[1]));
        q.add(person("wife", bond[2]));
        String[] wedding = weddings.get(bond[0]);
        q.leaf("marryid", bond[0]).leaf("state", bond[3]).leaf("applicant", bond[1]).leaf("destuser", bond[2]);
        q.leaf("invited", bond[1].equals(me.jid) || bond[2].equals(me.jid) || InvitationHandlers.invited(r.backend, bond[0], me.jid));
        return wedding == null ? q : q.leaf("weddate", wedding[0]);
    }

    private synchronized Xml weddingInfo(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String[] pair = engaged.get(me.jid);
        if (pair == null || !pair[1].equals(Store.bare(r.text("jid")))) {
            throw new Backend.Fault(102, "not-allowed");
        }
        Xml q = r.reply().leaf("marryid", pair[0]);
        q.add(person("withuser", pair[1]));
        q.add(new Xml("invitation").att("left", 0).att("sent", 0));
        String[] mine = weddings.get(pair[0]);
        if (mine != null) {
            q.add(new Xml("mydate").att("date", mine[0]).att("timeid", 0).att("style", 1));
        }
        Xml invalid = q.add(new Xml("invalid"));
        Map<String, Integer> booked = new LinkedHashMap<>();
        for (String[] wedding : weddings.values()) {
            booked.merge(wedding[0], 1, Integer::sum);
        }
        for (Map.Entry<String, Integer> day : booked.entrySet()) {
            long seconds = parseTime(day.getKey() + " 12:00") / 1000;
            invalid.add(new Xml("item").att("date", seconds).att("timeids", String.join(",", java.util.Collections.nCopies(day.getValue(), "0"))));
        }
        return q;
    }

    private static long parseTime(String dateAndTime) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd H:m").parse(dateAndTime).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private synchronized Xml arrangeWedding(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String[] pair = engaged.get(me.jid);
        if (pair == null || !pair[2].equals(me.jid) || !pair[0].equals(r.text("marryid")) || r.text("txt").isEmpty()) {
            throw new Backend.Fault(102, "bad-request");
        }
        if (parseTime(r.text("date") + " " + r.text("starttime")) - System.currentTimeMillis() < 30 * 60 * 1000L) {
            throw new Backend.Fault(107, "not-acceptable");
        }
        int sameDay = 0;
        for (Map.Entry<String, String[]> wedding : weddings.entrySet()) {
            if (!wedding.getKey().equals(pair[0]) && wedding.getValue()[0].equals(r.text("date"))) {
                sameDay++;
            }
        }
        if (sameDay >= 4) {
            throw new Backend.Fault(103, "conflict");
        }
        weddings.put(pair[0], new String[] {r.text("date"), r.text("starttime"), r.text("txt")});
        return r.reply().leaf("date", r.text("date"));
    }

    private synchronized Xml relation(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Store.Account user = store.account(r.text("jid").isEmpty() ? me.jid : r.text("jid"));
        if (user == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        Xml q = r.reply().leaf("jid", user.jid);
        String[] proposal = proposals.get(user.jid);
        String[] pair = engaged.get(user.jid);
        Marriage marriage = married.get(user.jid);
        Xml marry = q.add(new Xml("marry").att("status", marriage != null ? MARRIED : pair != null
                ? (weddings.containsKey(pair[0]) ? ARRANGED : ENGAGED)
                : proposal == null ? SINGLE : PROPOSED));
        if (marriage != null) {
            Store.Account lover = store.account(marriage.husband.equals(user.jid) ? marriage.wife : marriage.husband);
            marry.att("id", marriage.id).att("lover", lover.jid).att("avatar", lover.get("avatar", ""))
                    .att("applicant", marriage.husband).att("days", days(marriage));
        } else if (pair != null) {
            Store.Account lover = store.account(pair[1]);
            marry.att("id", pair[0]).att("lover", lover.jid).att("avatar", lover.get("avatar", ""))
                    .att("applicant", pair[2]);
        } else if (proposal != null) {
            Store.Account lover = store.account(proposal[1]);
            marry.att("id", proposal[0]).att("lover", lover.jid).att("avatar", lover.get("avatar", ""))
                    .att("applicant", user.jid);
        }
        Xml jiebai = SwornHandlers.of(r.backend).relation(user.jid);
        if (jiebai != null) {
            q.add(jiebai);
        }
        return q;
    }

    /** The marriage of this id; 101 for none. */
    private Marriage marriage(String id) throws Backend.Fault {
        for (Marriage each : married.values()) {
            if (each.id.equals(id)) {
                return each;
            }
        }
        throw new Backend.Fault(101, "item-not-found");
    }

    private Xml spouse(String role, String jid) {
        Store.Account a = store.account(jid);
        return new Xml(role).att("jid", a.jid).att("nick", a.get("nick", "")).att("avatar", a.get("avatar", ""))
                .att("sex", a.get("sex", "")).att("birthday", a.get("birthday", ""));
    }

    private synchronized Xml certificate(Backend.Request r) throws Backend.Fault {
        r.me();
        Marriage m = marriage(r.text("marryid"));
        Store.Account holder = store.account(r.text("jid"));
        if (holder == null || !holder.jid.equals(m.husband) && !holder.jid.equals(m.wife)) {
            throw new Backend.Fault(102, "not-allowed");
        }
        Xml q = r.reply();
        q.add(new Xml("owner").att("jid", holder.jid).att("nick", holder.get("nick", ""))
                .att("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(m.since)))
                .att("serial", String.format("%08d", Integer.parseInt(m.id))));
        q.add(spouse("husband", m.husband));
        q.add(spouse("wife", m.wife));
        return q;
    }

    private synchronized Xml oaths(Backend.Request r) throws Backend.Fault {
        r.me();
        String id = r.text("marryid");
        String[] couple = couple(id);
        if (couple == null) {
            throw new Backend.Fault(101, "item-not-found");
        }
        String[] wedding = weddings.get(id);
        Xml q = r.reply();
        q.add(spouse("husband", couple[0]).att("swear_text", wedding == null ? "" : wedding[2]));
        q.add(spouse("wife", couple[1]).att("swear_text", answers.getOrDefault(id, "")));
        return q;
    }

    private synchronized Xml rings(Backend.Request r) throws Backend.Fault {
        r.me();
        Marriage m = marriage(r.text("marryid"));
        String[] ring = ring(m);
        Xml q = r.reply();
        if (ring != null) {
            q.add(new Xml("item").att("id", ring[0]).att("propname", ring[2]).att("proppic", "prop" + ring[0]).att("type", 1)
                    .att("propsreward", "").att("proptime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(m.since))));
        }
        return q;
    }

    /** The ring of a marriage's proposal (its row of PROPS), or null. */
    private String[] ring(Marriage m) {
        String[] picked = picks.get(m.id);
        for (String[] prop : PROPS) {
            if (picked != null && prop[1].equals("RING") && prop[0].equals(picked[2])) {
                return prop;
            }
        }
        return null;
    }

    private synchronized Xml pictures(Backend.Request r) throws Backend.Fault {
        r.me();
        Marriage m = marriage(r.text("marryid"));
        String[] picked = picks.getOrDefault(m.id, new String[5]);
        Store.Account husband = store.account(m.husband);
        Store.Account wife = store.account(m.wife);
        Xml q = r.reply();
        q.add(new Xml("avatar").att("husjid", husband.jid).att("husavatar", husband.get("avatar", ""))
                .att("wifejid", wife.jid).att("wifeavatar", wife.get("avatar", "")));
        String[] tags = {"style", "dress", "ring", "backpic", "gift"};
        for (int i = 1; i < tags.length; i++) {
            if (picked[i] != null && !picked[i].isEmpty()) {
                Xml prop = q.add(new Xml(tags[i]).att("pic", "prop" + picked[i]));
                prop.text = picked[i];
            }
        }
        return q.leaf("dateline", m.since / 1000);
    }

    private synchronized Xml ranking(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        List<Marriage> ranked = new ArrayList<>(new java.util.LinkedHashSet<>(married.values()));
        ranked.sort((a, b) -> a.pillowTalk.size() != b.pillowTalk.size() ? b.pillowTalk.size() - a.pillowTalk.size()
                : Long.compare(a.since, b.since));
        int start = Math.max(0, parse(r.text("pagenumber"), 0));
        int end = Math.min(ranked.size(), start + Math.max(0, parse(r.text("pagesize"), 20)));
        Xml q = r.reply();
        Marriage mine = married.get(me.jid);
        int myRank = ranked.indexOf(mine) + 1;
        q.add(new Xml("my").att("rank", mine == null ? "" : myRank > 100 ? "-1" : String.valueOf(myRank)));
        Xml items = q.add(new Xml("items").att("more", end < ranked.size()));
        for (int i = start; i < end; i++) {
            Marriage m = ranked.get(i);
            items.add(withCouple(new Xml("item").att("id", m.id), m.husband, m.wife).att("rank", i + 1)
                    .att("levtext", "同心" + (m.pillowTalk.size() * 10 / HEART_PER_LEVEL + 1)).att("days", days(m)));
        }
        return q;
    }

    private synchronized Xml giftRanking(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        GiftsHandlers gifts = GiftsHandlers.of(backend);
        Map<Marriage, int[]> totals = new LinkedHashMap<>();
        for (Marriage m : married.values()) {
            totals.put(m, gifts.weddingTotals(m.id));
        }
        List<Marriage> ranked = new ArrayList<>(totals.keySet());
        ranked.sort((a, b) -> totals.get(a)[0] != totals.get(b)[0] ? totals.get(b)[0] - totals.get(a)[0]
                : totals.get(b)[1] - totals.get(a)[1]);
        Xml page = r.query.child("page");
        int start = Math.max(0, parse(page == null ? null : page.att("start"), 0));
        int end = Math.min(ranked.size(), start + Math.max(0, parse(page == null ? null : page.att("count"), 20)));
        Xml q = r.reply();
        Marriage mine = married.get(me.jid);
        if (mine != null) {
            q.add(rankItem("my", ranked.indexOf(mine) + 1, mine, totals.get(mine)));
        }
        Xml items = q.add(new Xml("items").att("more", end < ranked.size()));
        for (int i = start; i < end; i++) {
            items.add(rankItem("item", i + 1, ranked.get(i), totals.get(ranked.get(i))));
        }
        return q;
    }

    private Xml rankItem(String name, int rank, Marriage m, int[] totals) {
        return withCouple(new Xml(name).att("rank", rank > 100 ? -1 : rank).att("marryid", m.id), m.husband, m.wife)
                .att("gold", totals[0]).att("jindou", totals[1]).att("participant", totals[2]);
    }

    /** The couple's jids, nicks and avatars (hus..., wife...) as the ranking and hall items carry them. */
    private Xml withCouple(Xml item, String husbandJid, String wifeJid) {
        Store.Account husband = store.account(husbandJid);
        Store.Account wife = store.account(wifeJid);
        return item.att("husjid", husband.jid).att("husnick", husband.get("nick", "")).att("husavatar", husband.get("avatar", ""))
                .att("wifejid", wife.jid).att("wifenick", wife.get("nick", "")).att("wifeavatar", wife.get("avatar", ""));
    }

    /** The applicant and the other one of a marriage or engagement by its id, or null. */
    synchronized String[] couple(String id) {
        for (Marriage m : married.values()) {
            if (m.id.equals(id)) {
                return new String[] {m.husband, m.wife};
            }
        }
        for (String[] pair : engaged.values()) {
            if (pair[0].equals(id) && !pair[1].equals(pair[2])) {
                return new String[] {pair[2], pair[1]};
            }
        }
        return null;
    }

    private synchronized Xml weddingHall(Backend.Request r) throws Backend.Fault {
        r.me();
        Xml page = r.query.child("page");
        int start = Math.max(0, parse(page == null ? null : page.att("start"), 0));
        int end = parse(page == null ? null : page.att("count"), start + 19);
        List<String> ids = hall();
        Xml q = r.reply();
        if (start == 0) {
            q.add(new Xml("head"));
        }
        long now = System.currentTimeMillis();
        for (int i = start; i <= end && i < ids.size(); i++) {
            String id = ids.get(i);
            String[] couple = couple(id);
            Store.Account husband = store.account(couple[0]);
            Store.Account wife = store.account(couple[1]);
            long at = weddingTime(weddings.get(id)[0], weddings.get(id)[1]);
            q.add(withCouple(new Xml("item").att("id", id), couple[0], couple[1]).att("rank", i + 1)
                    .att("status", state(at, now)).att("dateline", at / 1000)
                    .att("applicant", husband.jid).att("destuser", wife.jid).att("destnick", wife.get("nick", "")));
        }
        return q;
    }

    /** The marry ids of the arranged weddings, soonest first. */
    private List<String> hall() {
        List<String> ids = new ArrayList<>();
        for (String id : weddings.keySet()) {
            if (couple(id) != null) {
                ids.add(id);
            }
        }
        ids.sort(java.util.Comparator.comparingLong(id -> weddingTime(weddings.get(id)[0], weddings.get(id)[1])));
        return ids;
    }

    /** A wedding's state: 6 coming, 4 in its hour, 5 over. */
    private static int state(long at, long now) {
        return now < at ? 6 : now < at + DAY / 24 ? 4 : 5;
    }

    private synchronized Xml venue(Backend.Request r) throws Backend.Fault {
        r.me();
        String id = r.text("marryid");
        String[] couple = couple(id);
        if (couple == null || !weddings.containsKey(id)) {
            throw new Backend.Fault(101, "item-not-found");
        }
        String[] wedding = weddings.get(id);
        Store.Account husband = store.account(couple[0]);
        Store.Account wife = store.account(couple[1]);
        Xml q = r.reply().leaf("marryid", id)
                .leaf("state", state(weddingTime(wedding[0], wedding[1]), System.currentTimeMillis()));
        q.add(new Xml("applicant").att("jid", husband.jid).att("nick", husband.get("nick", "")).att("avatar", husband.get("avatar", "")));
        q.add(new Xml("touser").att("jid", wife.jid).att("nick", wife.get("nick", "")).att("avatar", wife.get("avatar", "")));
        String[] picked = picks.getOrDefault(id, new String[5]);
        String[] tags = {"style", "dress", "ring", "backpic", "gift"};
        for (int i = 1; i < tags.length; i++) {
            if (picked[i] != null && !picked[i].isEmpty()) {
                q.add(new Xml(tags[i]).att("pic", "prop" + picked[i])).text = picked[i];
            }
        }
        return q.leaf("rank", hall().indexOf(id) + 1).leaf("weddate", wedding[0]).leaf("wedtime", wedding[1]).leaf("enter", false);
    }
}

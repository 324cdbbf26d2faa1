package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in (see Backend): the organizations (guilds) service. The organizations are the
 * ones users created (organizations:create, with the fields of the app's OrganizationEditReq:
 * name, orgtype 1 games, 2 fans, 3 brothers and sisters, 4 interests, logo, largelogo, flagname);
 * a user belongs to at most one, and pays CREATE_PRICE_JINDOU for it, in jindou and the rest in gold (10004 short of it). hot:org lists them by type, most glory first (what HotOrgParser
 * reads); recommend offers those with room that the asker is not in, most glory first, and the
 * newest one (GetRecommendOrgParser; the asker's own only when there is no other; an empty newitem when there
 * is none, as the app reads one in every answer); search finds them by number or by a part of the name, a window start..end of the matches
 * (GetSearchOrgParser); specific:query gives one organization as OrganizationsSpecificQueryParser
 * reads it, with its members at their levels, its honours (HONORS, lit from level 1)
 * and the asker's level (myorg, 0 none; signed 1 when he signed in today); join keeps the asker's request for the founder to answer
 * (OrganizationsJionParser: no passed element), refused with 409 for a user already in one, and
 * the founder is told (organizations:infor pushed); reqlist gives the founder the requests waiting
 * and join:agree makes the asker a member. members:list gives the members start..end (founder first, then
 * in the order they joined) and the asker's own entry (selfitem); edit lets the founder change the
 * declaration (sig), logo, flag name and background; recommend:backgrounds offers the backgrounds
 * the operators keep on the media server (backgrounds); visitant lists the members who are VIPs, highest VIP level first;
 * orghonors:list gives each honour at the level the organization's members or glory reached (HONORS);
 * fundgold:list gives the gold given to the fund, newest first, a window start..end; conf offers three
 * flags and the labels (LABELS, and the asker's organization's own as type 0), pushing the terms of creation first (organizations:infor), and edit
 * keeps the labels the founder chose (orglabels, ids); notice
 * sends the founder's notice to every member as a message of type 31 (kept for those away); kgerank:users
 * ranks the singers of the organization plazas by the flowers their songs got, with their organizations.
 * The treasure boxes (orgbox:info, open) of a member's organization: a silver box (jindou) and a gold
 * box, opened with a key of its kind (the profile fields orgbox.silverkey, orgbox.goldkey; 823/824
 * without one) or for its price (825/826 when short; 827 for a non-member); the prize, one of the
 * catalogue's gifts of the box's money, goes to the opener's bag. The knowledge contest
 * (knowledgecontest:info) puts a member's QUESTIONS with their answers; each right answer reported
 * (right) earns him jindou and his organization glory, once per question (831 otherwise; 838 for a
 * non-member); exit ends the contest. get:orglist gives HotOrgFragment's organizations of a type, most
 * glory first, a page with their labels (OrgListParser); orgrank:flowers and orgrank:active rank them by
 * the flowers their members' songs got and by their members' sign-ins. A member's level is 1 for the
 * founder, 2 for a vice chairman, 3 for the others; what members and founders do in an organization
 * (sign-in, leave, roles, own labels, invitations) is OrgMembersHandlers'.
 */
public class OrgHandlers {
    public static class Org {
        public final String id;
        public final String name;
        public final int type;
        /** The founder (chairman); setadmin hands the chair to a member. */
        public String owner;
        public final Set<String> members = new LinkedHashSet<>();
        public final Set<String> requests = new LinkedHashSet<>();
        /** The vice chairmen (cochairman:appoint), members of level 2. */
        public final Set<String> cochairmen = new LinkedHashSet<>();
        /** The users invited to join (organizations:invite) who have not answered yet. */
        public final Set<String> invited = new LinkedHashSet<>();
        /** The labels the founder made (add:label): id, name. */
        public final List<String[]> ownLabels = new ArrayList<>();
        /** Each member's sign-ins: the day (epoch day) of his last, his streak, the streak a gap broke. */
        public final Map<String, int[]> signs = new HashMap<>();
        /** The activity: sign-ins of its members, what orgrank:active ranks. */
        public int active;
        /** The gold given to the fund, newest first: jid, gold, what it was, seconds. */
        public final List<String[]> funds = new ArrayList<>();
        public String logo = "";
        public String largelogo = "";
        public String flagname = "";
        public String sig = "";
        /** The background the founder chose: a file of the media server. */
        public String background = "";
        /** The ids of the labels the founder chose (LABELS). */
        public final List<String> labels = new ArrayList<>();
        public int glory;
        public int level = 1;
        public int maxnum = 50;

        Org(String id, String name, int type, String owner) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.owner = owner;
            members.add(owner);
        }
    }

    /** The honours: id, name, what they count (members or glory) and the counts of levels 1 to 3. */
    static final Object[][] HONORS = {
            {"601", "Full house", "members", new int[] {2, 5, 10}},
            {"602", "Renown", "glory", new int[] {100, 1000, 10000}}};

    /** The level (0 to 3) an organization reached of an honour of HONORS. */
    static int reached(Org o, Object[] h) {
        int count = h[2].equals("members") ? o.members.size() : o.glory;
        int[] needed = (int[]) h[3];
        int reached = 0;
        while (reached < needed.length && count >= needed[reached]) {
            reached++;
        }
        return reached;
    }

    /** The labels the service offers: id, name, the organization type they suit. */
    static final String[][] LABELS = {
            {"701", "Card games", "1"}, {"702", "Strategy", "1"}, {"703", "Singers", "2"}, {"704", "Film stars", "2"},
            {"705", "Same city", "3"}, {"706", "Loyalty", "3"}, {"707", "Reading", "4"}, {"708", "Travel", "4"}};

    /** The message type of an organization's notice (the app's Message.ORG). */
    static final int NOTICE_MSGTYPE = 31;

    private static final Map<Backend, Map<String, Org>> ORGS = new HashMap<>();
    private static final Map<Backend, List<String>> BACKGROUNDS = new HashMap<>();
    private static int nextId = 1001;

    static synchronized Map<String, Org> orgs(Backend b) {
        return ORGS.computeIfAbsent(b, k -> new LinkedHashMap<>());
    }

    public static synchronized Org orgOf(Backend b, String jid) {
        for (Org o : orgs(b).values()) {
            if (o.members.contains(Store.bare(jid))) {
                return o;
            }
        }
        return null;
    }

    /** A new organization of this owner; null when the name is taken or the owner is in one. */
    public static synchronized Org create(Backend b, String owner, String name, int type) {
        for (Org o : orgs(b).values()) {
            if (o.name.equals(name)) {
                return null;
            }
        }
        if (orgOf(b, owner) != null) {
            return null;
        }
        Org o = new Org(String.valueOf(nextId++), name, type, Store.bare(owner));
        orgs(b).put(o.id, o);
        return o;
    }

    /** The backgrounds the operators offer to organizations: pictures kept by the media server. */
    public static synchronized List<String> backgrounds(Backend b) {
        return BACKGROUNDS.computeIfAbsent(b, k -> new ArrayList<>());
    }

    static synchronized List<Org> list(Backend b) {
        List<Org> list = new ArrayList<>(orgs(b).values());
        list.sort((x, y) -> y.glory != x.glory ? y.glory - x.glory : y.members.size() - x.members.size());
        return list;
    }

    public static void register(Backend b) {
        // The rankings' organization tab (OrganizationWeiWangRankParser): most glory first, items
        // start..end, and the place of the asker's organization with how far it is behind the one above.
        b.register("jabber:iq:organizations:orgrank:glory", false, r -> {
            Store.Account me = r.me();
            List<Org> all = list(b);
            int start = Math.max(0, parse(r.text("start"), 0));
            int end = Math.max(start, parse(r.text("end"), 19));
            Xml q = r.reply();
            synchronized (OrgHandlers.class) {
                for (int i = start; i <= end && i < all.size(); i++) {
                    Org o = all.get(i);
                    q.add(new Xml("item").att("id", o.id).att("logo", o.logo).att("name", o.name).att("weekgp", o.glory)
                            .att("level", o.level).att("curnum", o.members.size()).att("maxnum", o.maxnum).att("rank", i + 1));
                }
                int mine = all.indexOf(orgOf(b, me.jid));
                q.add(new Xml("my").att("orgrank", mine < 0 ? -1 : mine + 1)
                        .att("gap", mine <= 0 ? 0 : all.get(mine - 1).glory - all.get(mine).glory));
            }
            return q.leaf("more", all.size() > end + 1);
        });
        b.register("jabber:iq:organizations:create", false, r -> {
            Store.Account me = r.me();
            String name = r.text("name").trim();
            int type = parse(r.text("orgtype"), 4);
            if (name.isEmpty() || type < 1 || type > 4) {
                throw new Backend.Fault(400, "bad-request");
            }
            int jindou = Math.min(GiftsHandlers.balance(me, "jindou"), CREATE_PRICE_JINDOU);
            int gold = (CREATE_PRICE_JINDOU - jindou + 9) / 10;
            if (GiftsHandlers.balance(me, "gold") < gold) {
                throw new Backend.Fault(10004, "not-acceptable");
            }
            Org o = create(b, me.jid, name, type);
            if (o == null) {
                throw new Backend.Fault(409, "conflict");
            }
            if (jindou > 0) {
                GiftsHandlers.of(b).spend(me.jid, "organization", jindou, "jindou");
            }
            if (gold > 0) {
                GiftsHandlers.of(b).spend(me.jid, "organization", gold, "gold");
            }
            synchronized (OrgHandlers.class) {
                o.logo = r.text("logo");
                o.largelogo = r.text("largelogo");
                o.flagname = r.text("flagname");
            }
            return r.reply().leaf("id", o.id).leaf("name", o.name);
        });
        b.register("jabber:iq:organizations:hot:org", false, r -> {
            r.me();
            Xml q = r.reply();
            List<Org> all = list(b);
            for (int type = 1; type <= 4; type++) {
                Xml group = new Xml("orgs").att("type", type);
                for (Org o : all) {
                    if (o.type == type) {
                        group.add(new Xml("org").att("orgid", o.id).att("name", o.name).att("logo", o.logo)
                                .att("curnum", o.members.size()).att("wgp", o.glory));
                    }
                }
                q.add(group);
            }
            return q;
        });
        // HotOrgFragment's "more" of a type (OrgListParser): the organizations of org_type, most glory
        // first, a page of count from start, with their labels.
        b.register("jabber:iq:organizations:get:orglist", false, r -> {
            r.me();
            int type = parse(r.text("org_type"), 0);
            Xml page = r.query.child("page");
            int start = Math.max(0, parse(page == null ? "" : page.att("start"), 0));
            int count = Math.max(1, parse(page == null ? "" : page.att("count"), 20));
            List<Org> found = new ArrayList<>();
            for (Org o : list(b)) {
                if (o.type == type) {
                    found.add(o);
                }
            }
            Xml orgs = new Xml("orgs").att("more", start + count < found.size());
            synchronized (OrgHandlers.class) {
                for (Org o : found.subList(Math.min(start, found.size()), Math.min(start + count, found.size()))) {
                    Xml org = new Xml("org").att("orgid", o.id).att("logo", o.logo).att("name", o.name)
                            .att("curnum", o.members.size()).att("wgp", o.glory);
                    labelItems(o, org);
                    orgs.add(org);
                }
            }
            return r.reply().with(orgs);
        });
        // The ranking's hot and active tabs (OrganizationHotRankParser, OrganizationActiveRankParser):
        // by the flowers of the members' songs, by the members' sign-ins; items start..end, then more.
        b.register("jabber:iq:organizations:orgrank:flowers", false, r -> rank(b, r, "flowers"));
        b.register("jabber:iq:organizations:orgrank:active", false, r -> rank(b, r, "active"));
        b.register("jabber:iq:organizations:specific:query", false, r -> {
            Store.Account me = r.me();
            synchronized (OrgHandlers.class) {
                Org o = org(b, r.text("orgid"));
                Xml q = r.reply().leaf("id", o.id).leaf("name", o.name).leaf("logo", o.logo).leaf("largelogo", o.largelogo)
                        .leaf("weekgp", o.glory).leaf("totalgp", o.glory).leaf("org_type", o.type).leaf("flag_name", o.flagname)
                        .leaf("sig", o.sig).leaf("fundgold", fund(o)).leaf("background", o.background);
                labelItems(o, q);
                q.add(new Xml("exp").att("cur", 0).att("next", 100).att("level", o.level).att("title", ""));
                Xml members = new Xml("members").att("max", o.maxnum).att("cur", o.members.size());
                for (String jid : o.members) {
                    Store.Account m = b.store.account(jid);
                    members.add(new Xml("item").att("level", role(o, jid)).att("jid", jid)
                            .att("avatar", m.get("avatar", "")).att("nick", m.get("nick", "")));
                }
                q.add(members);
                Xml honors = new Xml("honors");
                for (Object[] h : HONORS) {
                    honors.add(new Xml("item").att("fileid", "").att("fileid2", "").att("lighten", reached(o, h) > 0 ? 1 : 0));
                }
                q.add(honors);
                Xml myorg = new Xml("myorg").att("signed", OrgMembersHandlers.signedToday(o, me.jid) ? 1 : 0);
                myorg.text = String.valueOf(role(o, me.jid));
                return q.with(myorg);
            }
        });
        b.register("jabber:iq:organizations:members:list", false, r -> {
            Store.Account me = r.me();
            Xml q = r.reply();
            synchronized (OrgHandlers.class) {
                Org o = org(b, r.text("orgid"));
                List<String> members = new ArrayList<>(o.members);
                int start = Math.max(0, parse(r.text("start"), 0));
                int end = Math.min(members.size(), Math.max(start, parse(r.text("end"), start + 20)));
                for (int i = start; i < end; i++) {
                    q.add(member("item", b, o, members.get(i)));
                }
                if (o.members.contains(me.jid)) {
                    q.add(member("selfitem", b, o, me.jid));
                }
                return q.leaf("more", end < members.size());
            }
        });
        b.register("jabber:iq:organizations:edit", false, r -> {
            Store.Account me = r.me();
            synchronized (OrgHandlers.class) {
                Org o = orgOf(b, me.jid);
                if (o == null || !o.owner.equals(me.jid)) {
                    throw new Backend.Fault(403, "forbidden");
                }
                o.sig = r.query.child("sig") == null ? o.sig : r.text("sig");
                o.logo = r.text("logo").isEmpty() ? o.logo : r.text("logo");
                o.largelogo = r.text("largelogo").isEmpty() ? o.largelogo : r.text("largelogo");
                o.flagname = r.text("flagname").isEmpty() ? o.flagname : r.text("flagname");
                o.background = r.text("background").isEmpty() ? o.background : r.text("background");
                if (r.query.child("orglabels") != null) {
                    o.labels.clear();
                    for (String id : r.text("orglabels").split(",")) {
                        if (!id.trim().isEmpty()) {
                            o.labels.add(id.trim());
                        }
                    }
                }
                return r.reply().leaf("org_type", o.type);
            }
        });
        b.register("jabber:iq:organizations:recommend:backgrounds", false, r -> {
            r.me();
            Xml q = r.reply();
            for (String fileid : backgrounds(b)) {
                if (b.store.file(fileid) != null) {
                    q.add(new Xml("item").att("fileid", fileid).att("largefileid", fileid));
                }
            }
            return q;
        });
        b.register("jabber:moblove:orgbox:info", false, r -> {
            Store.Account me = r.me();
            boolean gold = r.text("type").equals("gold");
            Org o = orgOf(b, me.jid);
            if (o == null || !o.id.equals(r.text("orgid").trim())) {
                throw new Backend.Fault(827, "not-a-member");
            }
            Xml q = r.reply().leaf(gold ? "goldkey" : "silverkey", me.get(boxKey(gold), "0"))
                    .leaf(gold ? "costgold" : "costjindou", gold ? BOX_COST_GOLD : BOX_COST_JINDOU);
            for (GiftsHandlers.Gift g : boxPrizes(b, gold)) {
                q.add(new Xml("item").att("props", g.id).att("propsname", g.name).att("fileid", g.id));
            }
            return q;
        });
        b.register("jabber:moblove:orgbox:open", false, r -> {
            Store.Account me = r.me();
            boolean gold = r.text("type").equals("gold");
            if (orgOf(b, me.jid) == null) {
                throw new Backend.Fault(827, "not-a-member");
            }
            synchronized (b.store) {
                if (r.text("key").equals("use")) {
                    int keys = parse(me.get(boxKey(gold), "0"), 0);
                    if (keys <= 0) {
                        throw new Backend.Fault(gold ? 824 : 823, "no-key");
                    }
                    b.store.setProfile(me, boxKey(gold), String.valueOf(keys - 1));
                } else {
                    String purse = gold ? "gold" : "jindou";
                    int cost = gold ? BOX_COST_GOLD : BOX_COST_JINDOU;
                    int balance = parse(me.get(purse, "0"), 0);
                    if (balance < cost) {
                        throw new Backend.Fault(gold ? 826 : 825, "not-enough");
                    }
                    b.store.setProfile(me, purse, String.valueOf(balance - cost));
                }
            }
            List<GiftsHandlers.Gift> prizes = boxPrizes(b, gold);
            GiftsHandlers.Gift prize = prizes.get(new java.util.Random().nextInt(prizes.size()));
            MallHandlers.of(b).put(me.jid, prize.id, 1);
            return r.reply().with(new Xml("item").att("props", prize.id).att("propsname", prize.name).att("fileid", prize.id));
        });
        b.register("jabber:moblove:orgbox:exit", false, r -> {
            r.me();
            return r.reply();
        });
        b.register("jabber:moblove:knowledgecontest:info", false, r -> {
            Store.Account me = r.me();
            Org o = orgOf(b, me.jid);
            if (o == null || !o.id.equals(r.text("orgid").trim())) {
                throw new Backend.Fault(838, "not-a-member");
            }
            synchronized (OrgHandlers.class) {
                CONTESTS.put(me.jid, new ArrayList<>());
            }
            Xml q = r.reply();
            for (String[] question : QUESTIONS) {
                q.add(new Xml("subject").att("id", question[0]).att("content", question[1]).att("optiona", question[2])
                        .att("optionb", question[3]).att("optionc", question[4]).att("answer", question[5]));
            }
            return q;
        });
        b.register("jabber:moblove:knowledgecontest:right", false, r -> {
            Store.Account me = r.me();
            String id = r.text("id").trim();
            int right;
            synchronized (OrgHandlers.class) {
                List<String> answered = CONTESTS.get(me.jid);
                Org o = orgOf(b, me.jid);
                if (answered == null || o == null || answered.contains(id) || !isQuestion(id)) {
                    throw new Backend.Fault(831, "not-asked");
                }
                answered.add(id);
                right = answered.size();
                o.glory += QUIZ_GLORY;
            }
            synchronized (b.store) {
                b.store.setProfile(me, "jindou", String.valueOf(parse(me.get("jindou", "0"), 0) + QUIZ_JINDOU));
            }
            return r.reply().with(new Xml("reward").att("totaljindou", right * QUIZ_JINDOU).att("totalglory", right * QUIZ_GLORY)
                    .att("totalgoldkeycount", 0).att("totalsilverkeycount", 0).att("totalright", right));
        });
        b.register("jabber:moblove:knowledgecontest:exit", false, r -> {
            Store.Account me = r.me();
            synchronized (OrgHandlers.class) {
                CONTESTS.remove(me.jid);
            }
            return r.reply();
        });
        b.register("jabber:iq:organizations:visitant", false, r -> {
            r.me();
            Xml q = r.reply();
            synchronized (OrgHandlers.class) {
                List<Store.Account> vips = new ArrayList<>();
                for (String jid : org(b, r.text("orgcode")).members) {
                    if (parse(b.store.account(jid).get("viplevel", "0"), 0) > 0) {
                        vips.add(b.store.account(jid));
                    }
                }
                vips.sort((x, y) -> parse(y.get("viplevel", "0"), 0) - parse(x.get("viplevel", "0"), 0));
                for (Store.Account a : vips) {
                    q.add(new Xml("item").att("jid", a.jid).att("nick", a.get("nick", "")).att("sex", a.get("sex", ""))
                            .att("avatar", a.get("avatar", "")).att("vauthed", 0).att("viplevel", a.get("viplevel", "0"))
                            .att("contribute", 0));
                }
            }
            return q;
        });
        b.register("jabber:iq:moblove:orghonors:list", false, r -> {
            r.me();
            Xml q = r.reply();
            synchronized (OrgHandlers.class) {
                Org o = org(b, r.text("status"));
                for (Object[] h : HONORS) {
                    int count = h[2].equals("members") ? o.members.size() : o.glory;
                    int[] needed = (int[]) h[3];
                    int reached = reached(o, h);
                    Xml item = new Xml("item").att("id", h[0]).att("name", h[1]).att("oriname", h[1]).att("fileid", "")
                            .att("fileid2", "").att("orifileid", "").att("glory", count).att("lighten", reached > 0 ? 1 : 0)
                            .att("curlevel", Math.max(1, reached)).att("desc", h[2] + " " + count).att("oridesc", "");
                    for (int lv = 1; lv <= needed.length; lv++) {
                        item.add(new Xml("level").att("lv", lv).att("fileid", "").att("name", h[1])
                                .att("desc", h[2] + " " + needed[lv - 1]));
                    }
                    q.add(item);
                }
            }
            return q;
        });
        b.register("jabber:iq:organizations:fundgold:list", false, r -> {
            r.me();
            Xml q = r.reply();
            synchronized (OrgHandlers.class) {
                Org o = org(b, r.text("orgid"));
                int start = Math.max(0, parse(r.text("start"), 0));
                int end = Math.min(o.funds.size(), Math.max(start, parse(r.text("end"), start + 20)));
                for (String[] f : o.funds.subList(start, end)) {
                    q.add(new Xml("item").att("jid", f[0]).att("avatar", b.store.account(f[0]).get("avatar", ""))
                            .att("gold", f[1]).att("desc", f[2]).att("dateline", f[3]));
                }
                return q.leaf("more", end < o.funds.size());
            }
        });
        b.register("jabber:iq:organizations:conf", false, r -> {
            Store.Account me = r.me();
            Org mine = orgOf(b, me.jid);
            // the terms of creation come with the configuration the client asks for after its login
            b.push(me.jid, "organizations", infor(mine == null || !mine.owner.equals(me.jid) ? 0 : mine.requests.size(), ""));
            Xml q = r.reply();
            for (int i = 1; i <= 3; i++) {
                q.add(new Xml("flag").att("id", i).att("fileid", ""));
            }
            for (String[] l : LABELS) {
                q.add(new Xml("label").att("id", l[0]).att("name", l[1]).att("type", l[2]));
            }
            synchronized (OrgHandlers.class) {
                // the labels the asker's organization made itself are of type 0 (OrganizationLabelActivity's own)
                for (String[] l : mine == null ? new ArrayList<String[]>() : mine.ownLabels) {
                    q.add(new Xml("label").att("id", l[0]).att("name", l[1]).att("type", 0));
                }
            }
            return q;
        });
        b.register("jabber:iq:organizations:notice", false, r -> {
            Store.Account me = r.me();
            String notice = r.text("notice").trim();
            List<String> members;
            synchronized (OrgHandlers.class) {
                Org o = orgOf(b, me.jid);
                if (o == null || !o.owner.equals(me.jid)) {
                    throw new Backend.Fault(403, "forbidden");
                }
                if (notice.isEmpty()) {
                    throw new Backend.Fault(400, "bad-request");
                }
                members = new ArrayList<>(o.members);
            }
            for (String jid : members) {
                Xml message = new Xml("message").att("id", Store.randomText(10)).att("from", "organizations." + Store.DOMAIN)
                        .att("to", jid).att("type", "chat").att("msgtype", NOTICE_MSGTYPE).leaf("body", notice);
                if (!b.stream.deliver(jid, message.toString())) {
                    b.store.queueOffline(jid, message.toString());
                }
            }
            return r.reply();
        });
        b.register("jabber:iq:kgerank:users", false, r -> {
            Store.Account me = r.me();
            PlazaHandlers.Plazas plazas;
            synchronized (PlazaHandlers.OF) {
                plazas = PlazaHandlers.OF.get(b);
            }
            Map<String, Integer> scores = new LinkedHashMap<>();
            synchronized (plazas) {
                for (PlazaHandlers.Post p : plazas.posts) {
                    if (p.group.equals("1") && !p.fields.getOrDefault("audiourl", "").isEmpty()) {
                        scores.merge(p.jid, PlazaHandlers.flowers(plazas, p), Integer::sum);
                    }
                }
            }
            List<String> singers = new ArrayList<>(scores.keySet());
            singers.sort((x, y) -> scores.get(y) - scores.get(x));
            int start = Math.min(singers.size(), Math.max(0, parse(r.text("end_data"), 0)));
            int end = Math.min(singers.size(), start + Math.max(1, parse(r.text("type"), 20)));
            Xml items = new Xml("items").att("more", end < singers.size());
            for (int i = start; i < end; i++) {
                items.add(singer("item", b, singers.get(i), scores.get(singers.get(i)), i + 1));
            }
            Xml q = r.reply().with(items);
            int mine = singers.indexOf(me.jid);
            return q.with(mine < 0 ? new Xml("mine").att("jid", "") : singer("mine", b, me.jid, scores.get(me.jid), mine + 1));
        });
        b.register("jabber:iq:organizations:join", false, r -> {
            Store.Account me = r.me();
            synchronized (OrgHandlers.class) {
                Org o = org(b, r.text("oid"));
                if (orgOf(b, me.jid) != null) {
                    throw new Backend.Fault(409, "conflict");
                }
                requestJoin(b, me.jid, o);
            }
            return r.reply();
        });
        b.register("jabber:iq:organizations:reqlist", false, r -> {
            Store.Account me = r.me();
            Xml q = r.reply();
            synchronized (OrgHandlers.class) {
                Org o = orgOf(b, me.jid);
                if (o == null || !o.owner.equals(me.jid)) {
                    throw new Backend.Fault(403, "forbidden");
                }
                for (String jid : o.requests) {
                    Store.Account a = b.store.account(jid);
                    q.add(new Xml("item").att("jid", jid).att("nick", a.get("nick", "")).att("sex", a.get("sex", ""))
                            .att("avatar", a.get("avatar", "")).att("dateline", ""));
                }
            }
            return q.leaf("more", false);
        });
        b.register("jabber:iq:organizations:join:agree", false, r -> {
            Store.Account me = r.me();
            String jid = Store.bare(r.text("oid"));
            synchronized (OrgHandlers.class) {
                Org o = orgOf(b, me.jid);
                if (o == null || !o.owner.equals(me.jid) || !o.requests.remove(jid)) {
                    throw new Backend.Fault(404, "item-not-found");
                }
                if (orgOf(b, jid) == null) {
                    o.members.add(jid);
                }
            }
            return r.reply().leaf("jid", jid);
        });
        b.register("jabber:iq:organizations:recommend", false, r -> {
            Store.Account me = r.me();
            Xml q = r.reply();
            Org newest = null;
            for (Org o : list(b)) {
                if (newest == null || (Integer.parseInt(o.id) > Integer.parseInt(newest.id) && !o.members.contains(me.jid))) {
                    newest = o;
                }
                if (o.members.size() < o.maxnum && !o.members.contains(me.jid)) {
                    Store.Account founder = b.store.account(o.owner);
                    q.add(new Xml("item").att("id", o.id).att("name", o.name).att("curnum", o.members.size())
                            .att("maxnum", o.maxnum).att("logo", o.logo).att("bznick", founder.get("nick", ""))
                            .att("level", o.level).att("glory", o.glory));
                }
            }
            // The app reads a newitem in every answer (OrgNoneFragment shows it as the one card of a user
            // below level 3): with no organization it is an empty one.
            q.add(newest == null ? new Xml("newitem").att("id", "").att("name", "").att("logo", "")
                    : new Xml("newitem").att("id", newest.id).att("name", newest.name).att("logo", newest.logo));
            return q;
        });
        b.register("jabber:iq:organizations:search", false, r -> {
            r.me();
            String keyword = r.text("keyword").trim();
            int start = Math.max(1, parse(r.text("start"), 1));
            int end = Math.max(start, parse(r.text("end"), start + 19));
            List<Org> found = new ArrayList<>();
            for (Org o : list(b)) {
                if (!keyword.isEmpty() && (o.id.equals(keyword) || o.name.contains(keyword))) {
                    found.add(o);
                }
            }
            Xml q = r.reply();
            for (int i = start - 1; i < Math.min(end, found.size()); i++) {
                Org o = found.get(i);
                q.add(new Xml("item").att("id", o.id).att("logo", o.logo).att("largelogo", o.largelogo)
                        .att("name", o.name).att("weekgp", o.glory).att("level", o.level)
                        .att("curnum", o.members.size()).att("maxnum", o.maxnum));
            }
            return q.leaf("more", end < found.size());
        });
    }

    /** The knowledge contest's questions: id, question, options A to C, the right option. */
    static final String[][] QUESTIONS = {
            {"901", "How many legs has a spider?", "Six", "Eight", "Ten", "B"},
            {"902", "Which is a planet?", "Mars", "The Moon", "The Sun", "A"},
            {"903", "How many days has a leap year?", "364", "365", "366", "C"}};

    /** What a right answer earns: jindou for the member, glory for the organization. */
    static final int QUIZ_JINDOU = 5;
    static final int QUIZ_GLORY = 10;

    /** A member's contest under way: the ids of the questions he answered right. */
    private static final Map<String, List<String>> CONTESTS = new HashMap<>();

    static boolean isQuestion(String id) {
        for (String[] question : QUESTIONS) {
            if (question[0].equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** What a box opened without a key costs: the silver box in jindou, the gold box in gold. */
    static final int BOX_COST_JINDOU = 10;
    static final int BOX_COST_GOLD = 100;

    /** The profile field counting a member's keys of the gold or the silver box. */
    static String boxKey(boolean gold) {
        return gold ? "orgbox.goldkey" : "orgbox.silverkey";
    }

    /** The prizes of a box: the gifts of the catalogue bought with its money. */
    static List<GiftsHandlers.Gift> boxPrizes(Backend b, boolean gold) {
        List<GiftsHandlers.Gift> prizes = new ArrayList<>();
        for (GiftsHandlers.Gift g : GiftsHandlers.of(b).gifts.values()) {
            if (g.moneyType.equals(gold ? "gold" : "jindou")) {
                prizes.add(g);
            }
        }
        return prizes;
    }

    /**
     * The level and the jindou an organization's creation asks for (the service's terms; the app shows
     * the price in ten thousands, and one gold is ten jindou).
     */
    static final int CREATE_LEVEL = 5;
    static final int CREATE_PRICE_JINDOU = 300000;

    /**
     * Tells the founder of the new request as organizations:infor (OrganizationsInforParser): the
     * terms of creation, the number of requests waiting and the last asker's avatar.
     */
    static void tellFounder(Backend b, Org o, Store.Account asker) {
        b.push(o.owner, "organizations", infor(o.requests.size(), asker.get("avatar", "")));
    }

    static Xml infor(int requests, String lastAvatar) {
        return new Xml("query").att("xmlns", "jabber:iq:organizations:infor").leaf("explevel", CREATE_LEVEL)
                .leaf("normalprice", CREATE_PRICE_JINDOU / 10).leaf("normalpricejd", CREATE_PRICE_JINDOU).leaf("reqcnt", requests)
                .leaf("lastavatar", lastAvatar);
    }

    /** A user asks to join: the request waits for the founder, who is told. */
    public static synchronized void requestJoin(Backend b, String jid, Org o) {
        o.requests.add(Store.bare(jid));
        tellFounder(b, o, b.store.account(jid));
    }

    /** An organization ranking by the flowers of its members' songs or by its activity. */
    static Xml rank(Backend b, Backend.Request r, String by) throws Backend.Fault {
        Store.Account me = r.me();
        Map<Org, Integer> score = new HashMap<>();
        List<Org> all = list(b);
        for (Org o : all) {
            score.put(o, by.equals("flowers") ? flowers(b, o) : o.active);
        }
        all.sort((x, y) -> score.get(y) - score.get(x));
        int start = Math.max(0, parse(r.text("start"), 0));
        int end = Math.max(start, parse(r.text("end"), 19));
        Xml q = r.reply();
        synchronized (OrgHandlers.class) {
            for (int i = start; i <= end && i < all.size(); i++) {
                Org o = all.get(i);
                q.add(new Xml("item").att("id", o.id).att("logo", o.logo).att("name", o.name).att("namecolor", "")
                        .att(by.equals("flowers") ? "flowers" : "activep", score.get(o)).att("level", o.level)
                        .att("curnum", o.members.size()).att("maxnum", o.maxnum).att("rank", i + 1).att("topvoice", 0));
            }
        }
        q.leaf("more", all.size() > end + 1);
        int mine = all.indexOf(orgOf(b, me.jid));
        return q.with(new Xml("my").att("orgrank", mine < 0 ? -1 : mine + 1)
                .att("gap", mine <= 0 ? 0 : score.get(all.get(mine - 1)) - score.get(all.get(mine))));
    }

    /** A member's level as the app reads it: 1 the founder, 2 a vice chairman, 3 a member, 0 none. */
    static int role(Org o, String jid) {
        return jid.equals(o.owner) ? 1 : o.cochairmen.contains(jid) ? 2 : o.members.contains(jid) ? 3 : 0;
    }

    /** The labels an organization chose, offered (LABELS) or its own, as lab_item of its answers. */
    static void labelItems(Org o, Xml q) {
        List<String[]> all = new ArrayList<>(List.of(LABELS));
        all.addAll(o.ownLabels);
        for (String[] l : all) {
            if (o.labels.contains(l[0])) {
                q.add(new Xml("lab_item").att("label_id", l[0]).att("label_name", l[1]));
            }
        }
    }

    /** The flowers the songs of an organization's members got (the K-song ranking's score). */
    static int flowers(Backend b, Org o) {
        PlazaHandlers.Plazas plazas;
        synchronized (PlazaHandlers.OF) {
            plazas = PlazaHandlers.OF.get(b);
        }
        int sum = 0;
        synchronized (plazas) {
            for (PlazaHandlers.Post p : plazas.posts) {
                if (o.members.contains(p.jid) && !p.fields.getOrDefault("audiourl", "").isEmpty()) {
                    sum += PlazaHandlers.flowers(plazas, p);
                }
            }
        }
        return sum;
    }

    /** A member as OrganizationsMembersListParser reads one, at his level (role). */
    static Xml member(String name, Backend b, Org o, String jid) {
        Store.Account m = b.store.account(jid);
        return new Xml(name).att("level", role(o, jid)).att("jid", jid).att("nick", m.get("nick", ""))
                .att("sex", m.get("sex", "")).att("avatar", m.get("avatar", "")).att("weekgp", 0).att("totalgp", 0)
                .att("dateline", "").att("viplevel", m.get("viplevel", "0")).att("vauthed", 0).att("halloffame", 0)
                .att("lastlogin", "").att("signed", 0);
    }

    /** A singer of the K-song ranking: his score (the flowers his songs got), rank and organization. */
    static Xml singer(String name, Backend b, String jid, int score, int rank) {
        Store.Account a = b.store.account(jid);
        Org o = orgOf(b, jid);
        return new Xml(name).att("jid", jid).att("nick", a.get("nick", "")).att("avatar", a.get("avatar", ""))
                .att("score", score).att("rank", rank).att("orgid", o == null ? "" : o.id).att("orgname", o == null ? "" : o.name);
    }

    /** A member gives gold to the organization's fund. */
    public static synchronized void give(Org o, String jid, int gold, String what) {
        o.funds.add(0, new String[] {Store.bare(jid), String.valueOf(gold), what, String.valueOf(System.currentTimeMillis() / 1000)});
    }

    static int fund(Org o) {
        int sum = 0;
        for (String[] f : o.funds) {
            sum += parse(f[1], 0);
        }
        return sum;
    }

    static Org org(Backend b, String id) throws Backend.Fault {
        Org o = orgs(b).get(id.trim());
        if (o == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        return o;
    }

    static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

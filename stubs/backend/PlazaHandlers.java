package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in (see Backend): the plaza. Users enter a plaza (jabber:iq:plaza:login, group ""
 * for the main plaza, "1" for their organization's), read its posts a page at a time
 * (jabber:iq:plaza:tweetlist: items newest first, below lastid when one is given) and post to it
 * (jabber:iq:plaza:publish: a post needs a body, a voice or a game: type 1 dice, 2 rock-paper-scissors
 * with what came up in arg1, which costs GAME_PRICE gold, refused with 402 when short; or a truth
 * question q to a user defenser, shown as its truewords element). jabber:iq:plaza:truewords:recommend
 * suggests a question (q) of TRUTH_QUESTIONS, each ask of a user the next. Each post is kept and pushed as
 * jabber:iq:plaza:newmessage to every user in that plaza, and the users it names (jid) are told
 * (ChatHandlers.mentioned); jabber:iq:plaza:exit leaves it. Flowers to
 * a voice post (jabber:iq:plaza:voice:favor) are counted per sender and listed by
 * jabber:iq:plaza:voice:favor:userlist. jabber:iq:plaza:org:price:list tells the app GAME_PRICE.
 * <p>
 * Forbidding to speak: jabber:iq:plaza:speak:forbid (who) forbids a user to speak in the main plaza
 * for FORBID_PRICE gold of the asker's, answered as ZhiZunForbidParser reads it (jid; error code 102
 * gold short, 103 oneself or one already forbidden, 404 no such user); his posts to the main plaza
 * are then refused with 403 (forbidden). jabber:iq:plaza:speak:unforbid (username) lifts it for the
 * same price (103 not forbidden, 102 gold short). The user's card (jabber:iq:plaza:user:card,
 * username; PlazaUser) and his vcard (plaza_jinyan, through forbidInfo) tell whether he is forbidden and
 * what forbidding costs. jabber:props:plaza:buy:prop:list offers the props to send to a plaza user as
 * PlazaBuyPropParser reads them: the mall's VIP tiers (MallHandlers, each for its cheapest way's gold).
 */
public class PlazaHandlers {

    /** The gold a game played on an organization's plaza costs (the app's price when no list came). */
    static final int GAME_PRICE = 200;
    /** The gold it costs to forbid a user to speak in the plaza, or to lift it. */
    static final int FORBID_PRICE = 100;
    /** The flowers a user may send free each day. */
    static final int FREE_FLOWERS = 3;
    /** The truth questions the stand-in suggests, each ask of a user the next one, round. */
    private static final String[] TRUTH_QUESTIONS = { "Who was your first love?", "What is your biggest secret?",
            "What do you regret most?", "Who in this organization do you like best?" };

    static class Post {
        final long id;
        final String jid;
        final String group;
        final String orgId;
        final Map<String, String> fields = new LinkedHashMap<>();
        /** Senders of flowers to this post and how many each sent. */
        final Map<String, Integer> flowers = new LinkedHashMap<>();
        final Map<String, Long> flowerTimes = new LinkedHashMap<>();
        /** Who praised this voice post (once each), and who heard it, when last (seconds), the latest last. */
        final Set<String> praisers = new LinkedHashSet<>();
        final Map<String, Long> listens = new LinkedHashMap<>();
        /** Who grabbed a share of this post's red packet, how much and when. */
        final Map<String, Integer> grabs = new LinkedHashMap<>();
        final Map<String, Long> grabTimes = new LinkedHashMap<>();
        /** The gold and the number of shares of this post's red packet; 0 for a post without one. */
        int packetAmount;
        int packetCount;
        /** The game played in this post (1 dice, 2 rock-paper-scissors) and what came up; 0 for none. */
        int gameType;
        int gameValue;
        /** A truth question's words and the member asked (a bare jid); empty for other posts. */
        String question = "";
        String defenser = "";

        Post(long id, String jid, String group, String orgId) {
            this.id = id;
            this.jid = jid;
            this.group = group;
            this.orgId = orgId;
        }
    }

    /** The posts of every plaza and who is in each one. */
    static class Plazas {
        private long nextId = 1;
        final List<Post> posts = new ArrayList<>();
        final Map<String, Set<String>> members = new LinkedHashMap<>();
        /** The users forbidden to speak in the main plaza. */
        final Set<String> forbidden = new LinkedHashSet<>();

        synchronized Post add(String jid, String group, String orgId) {
            Post p = new Post(nextId++, jid, group, orgId);
            posts.add(p);
            return p;
        }

        synchronized Post post(long id) {
            for (Post p : posts) {
                if (p.id == id) {
                    return p;
                }
            }
            return null;
        }

        synchronized List<Post> page(String group, String orgId, long lastId, int count) {
            List<Post> page = new ArrayList<>();
            for (int i = posts.size() - 1; i >= 0 && page.size() < count; i--) {
                Post p = posts.get(i);
                if (p.group.equals(group) && p.orgId.equals(orgId) && (lastId <= 0 || p.id < lastId)) {
                    page.add(p);
                }
            }
            return page;
        }

        synchronized void enter(String key, String jid) {
            members.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(jid);
        }

        synchronized void leave(String jid) {
            for (Set<String> set : members.values()) {
                set.remove(jid);
            }
        }

        synchronized List<String> membersOf(String key) {
            return new ArrayList<>(members.getOrDefault(key, Set.of()));
        }
    }

    /** The plazas of each running stand-in (the K-song lists read their voice posts). */
    static final Map<Backend, Plazas> OF = new java.util.WeakHashMap<>();

    public static void register(Backend b) {
        Store store = b.store;
        Plazas plazas = new Plazas();
        synchronized (OF) {
            OF.put(b, plazas);
        }
        registerRedPackets(b, plazas);
        registerForbid(b, plazas);
        Map<String, Integer> truthsAsked = new LinkedHashMap<>();
        b.register("jabber:iq:plaza:truewords:recommend", false, r -> {
            Store.Account me = r.me();
            int next;
            synchronized (truthsAsked) {
                next = truthsAsked.merge(me.jid, 1, Integer::sum) - 1;
            }
            return r.reply().leaf("q", TRUTH_QUESTIONS[next % TRUTH_QUESTIONS.length]);
        });
        b.register("jabber:iq:plaza:login", false, r -> {
            Store.Account me = r.me();
            String group = group(r);
            plazas.enter(plazaKey(group, orgOf(r, me, group)), me.jid);
            return r.reply().leaf("group", group);
        });
        // the organization plaza's prices (OrganizationsPlazaPriceParser): a game costs njd gold
        b.register("jabber:iq:plaza:org:price:list", false, r -> r.reply().leaf("njd", GAME_PRICE));
        b.register("jabber:iq:plaza:exit", false, r -> {
            plazas.leave(r.me().jid);
            return r.reply();
        });
        b.register("jabber:iq:plaza:tweetlist", false, r -> {
            Store.Account me = r.me();
            String group = group(r);
            String orgId = orgOf(r, me, group);
            int count = number(r.text("count"), 80);
            Xml q = r.reply().leaf("group", group).leaf("orgid", orgId);
            for (Post p : plazas.page(group, orgId, number(r.text("lastid"), -1), count)) {
                q.add(item(store, p, new Xml("item")));
            }
            return q;
        });
        b.register("jabber:iq:plaza:publish", false, r -> {
            Store.Account me = r.me();
            String group = group(r);
            String orgId = orgOf(r, me, group);
            String body = r.text("body");
            String voice = r.text("voice");
            int gameType = number(r.text("arg1"), 0) > 0 ? number(r.text("type"), 0) : 0;
            Store.Account asked = r.text("q").isEmpty() ? null : store.account(r.text("defenser"));
            if (plainText(body).isEmpty() && !body.contains("<img") && voice.isEmpty() && gameType == 0 && asked == null) {
                throw new Backend.Fault(400, "bad-request");
            }
            if (group.equals("1") && orgId.isEmpty()) {
                throw new Backend.Fault(404, "item-not-found");
            }
            if (group.isEmpty() && forbidden(plazas, me.jid)) {
                throw new Backend.Fault(403, "forbidden");
            }
            int cost = gameType > 0 ? GAME_PRICE : 0;
            synchronized (store) {
                if (number(me.get("gold", "0"), 0) < cost) {
                    throw new Backend.Fault(402, "payment-required");
                }
                store.setProfile(me, "gold", String.valueOf(number(me.get("gold", "0"), 0) - cost));
                if (gameType > 0) {
                    store.setProfile(me, "plaza.games", String.valueOf(number(me.get("plaza.games", "0"), 0) + 1));
                }
            }
            Post p = plazas.add(me.jid, group, orgId);
            p.gameType = gameType;
            p.gameValue = number(r.text("arg1"), 0);
            if (asked != null) {
                p.question = r.text("q");
                p.defenser = asked.jid;
            }
            p.fields.put("body", body);
            p.fields.put("color", r.text("color"));
            p.fields.put("topmost", "true".equals(r.text("istop")) ? "1" : "0");
            if (!voice.isEmpty()) {
                p.fields.put("audiourl", voice);
                p.fields.put("audiolen", r.text("len"));
            }
            p.fields.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            for (String member : plazas.membersOf(plazaKey(group, orgId))) {
                Xml message = item(store, p, new Xml("query").att("xmlns", "jabber:iq:plaza:newmessage"));
                r.backend.push(member, "plaza", message.leaf("jid", p.jid));
            }
            ChatHandlers.mentioned(r.backend, me, r.query, body);
            return r.reply().leaf("id", p.id).leaf("cost", cost).leaf("group", group);
        });
        b.register("jabber:iq:plaza:voice:favor", false, r -> {
            Store.Account me = r.me();
            Post p = plazas.post(number(r.text("msgid"), -1));
            if (p == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            int count = Math.max(1, number(r.text("sendflowers"), 1));
            synchronized (plazas) {
                p.flowers.merge(me.jid, count, Integer::sum);
                p.flowerTimes.put(me.jid, System.currentTimeMillis() / 1000);
            }
            return r.reply().leaf("msgid", p.id).leaf("orgid", p.orgId).leaf("flowers", flowers(plazas, p))
                    .leaf("gold", me.get("gold", "0")).leaf("jindou", me.get("jindou", "0"));
        });
        // the ways to send flowers (PlazaFlowerPriceListParser): one flower, free while the asker has sent fewer
        // than FREE_FLOWERS flowers today, else for a jindou; ten and ninety-nine for gold
        b.register("jabber:iq:plaza:voice:favor:pricelist", false, r -> {
            int left = Math.max(0, FREE_FLOWERS - sentToday(plazas, r.me().jid));
            return r.reply().with(new Xml("item").att("id", 1).att("flowers", 1).att("jindou", 1).att("freecount", left))
                    .with(new Xml("item").att("id", 2).att("flowers", 10).att("gold", 10).att("freecount", 0))
                    .with(new Xml("item").att("id", 3).att("flowers", 99).att("gold", 90).att("freecount", 0));
        });
        b.register("jabber:iq:plaza:voice:favor:userlist", false, r -> {
            Post p = plazas.post(number(r.text("msgid"), -1));
            if (p == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            Xml q = r.reply().leaf("msgid", p.id).leaf("orgid", p.orgId);
            synchronized (plazas) {
                for (Map.Entry<String, Integer> e : p.flowers.entrySet()) {
                    Store.Account sender = store.account(e.getKey());
                    q.add(new Xml("item").att("jid", e.getKey()).att("nick", sender == null ? "" : sender.get("nick", ""))
                            .att("avatar", sender == null ? "" : sender.get("avatar", "")).att("flowers", e.getValue())
                            .att("dateline", p.flowerTimes.get(e.getKey())));
                }
            }
            return q;
        });
    }

    /**
     * A gold red packet to an organization's plaza (jabber:iq:orgredpacket:redpacket:send: type,
     * count, amount, text, orgid), answered as SendRedPacketBean reads it: error code 0, or 2201 when
     * the sender's gold (profile "gold") is less than the amount, 400 for a count or amount out of
     * range. The amount leaves the sender's gold and the packet is kept in the account's profile as
     * the last one sent ("redpacket.sent": amount/count/orgid). The packet is posted to the
     * organization's plaza (its post carries org_redpacket packetid, pushed to who is in that plaza).
     * redpacket:info (packetid, orgid) describes a packet as RedPacketDetailBean reads it: sender,
     * counts, total, the grabs (pack_pool) and the asker's own; redpacket:grab gives the asker the
     * next equal share (the last share takes the remainder) into the profile's gold, answered in the
     * same form, or code 2302 once all are taken and 2303 for a second grab; 404 for an unknown packet.
     * redpacket:sendlist and redpacket:grablist page the asker's sent packets and grabbed shares,
     * newest first, with their totals, as SendRedPacketRecordParser and ReceiveRedPacketRecordParser read them.
     */
    static void registerRedPackets(Backend b, Plazas plazas) {
        Store store = b.store;
        Map<String, Post> packets = new LinkedHashMap<>();
        b.register("jabber:iq:orgredpacket:redpacket:send", false, r -> {
            Store.Account me = r.me();
            int amount = number(r.text("amount"), -1);
            int count = number(r.text("count"), -1);
            Xml q = r.reply();
            Xml error = q.add(new Xml("error"));
            if (amount < 500 || amount > 100000 || count < 1 || count > 40 || r.text("orgid").isEmpty()) {
                error.att("code", 400).text = "红包金额或个数不对";
                return q;
            }
            synchronized (store) {
                int gold = number(me.get("gold", "0"), 0);
                if (gold < amount) {
                    error.att("code", 2201).text = "金币不足";
                    return q;
                }
                store.setProfile(me, "gold", String.valueOf(gold - amount));
                store.setProfile(me, "redpacket.sent", amount + "/" + count + "/" + r.text("orgid"));
            }
            Post p = plazas.add(me.jid, "1", r.text("orgid"));
            p.fields.put("body", r.text("text"));
            p.fields.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            p.packetAmount = amount;
            p.packetCount = count;
            synchronized (packets) {
                packets.put(String.valueOf(p.id), p);
            }
            for (String member : plazas.membersOf(plazaKey("1", p.orgId))) {
                Xml message = item(store, p, new Xml("query").att("xmlns", "jabber:iq:plaza:newmessage"));
                r.backend.push(member, "plaza", message.leaf("jid", p.jid));
            }
            error.att("code", 0).text = "ok";
            return q;
        });
        b.register("jabber:iq:orgredpacket:redpacket:sendlist", false, r -> {
            Store.Account me = r.me();
            Xml list = new Xml("sendlist");
            int sent = 0;
            int money = 0;
            List<Post> mine = new ArrayList<>();
            synchronized (packets) {
                for (Post p : packets.values()) {
                    if (p.jid.equals(Store.bare(me.jid))) {
                        sent++;
                        money += p.packetAmount;
                        mine.add(0, p);
                    }
                }
            }
            for (Post p : page(r, mine)) {
                list.add(new Xml("redpacket").att("packet_id", p.id).att("money_type", "gold").att("money", p.packetAmount)
                        .att("dateline", p.fields.get("time")));
            }
            Xml q = r.reply();
            q.add(list.att("send_count", sent).att("send_money", money));
            return q;
        });
        b.register("jabber:iq:orgredpacket:redpacket:grablist", false, r -> {
            Store.Account me = r.me();
            Xml list = new Xml("grablist");
            int grabbed = 0;
            int money = 0;
            List<Post> mine = new ArrayList<>();
            synchronized (store) {
                synchronized (packets) {
                    for (Post p : packets.values()) {
                        if (p.grabs.containsKey(me.jid)) {
                            grabbed++;
                            money += p.grabs.get(me.jid);
                            mine.add(0, p);
                        }
                    }
                }
                for (Post p : page(r, mine)) {
                    Store.Account sender = store.account(p.jid);
                    list.add(new Xml("pack").att("pool_id", p.id).att("sender", Store.bare(p.jid).split("@")[0])
                            .att("nick", sender.get("nick", "")).att("avatar", sender.get("avatar", "")).att("money_type", "gold")
                            .att("money", p.grabs.get(me.jid)).att("grab_user", Store.bare(me.jid).split("@")[0])
                            .att("dateline", p.grabTimes.get(me.jid)));
                }
            }
            Xml q = r.reply();
            q.add(list.att("grab_count", grabbed).att("grab_money", money).att("luck_count", 0));
            return q;
        });
        b.register("jabber:iq:orgredpacket:redpacket:info", false, r -> packet(store, packets, r, false));
        b.register("jabber:iq:orgredpacket:redpacket:grab", false, r -> packet(store, packets, r, true));
    }

    static void registerForbid(Backend b, Plazas plazas) {
        Store store = b.store;
        b.register("jabber:iq:plaza:speak:forbid", false, r -> {
            Store.Account me = r.me();
            Store.Account who = store.account(r.text("who"));
            if (who == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            synchronized (store) {
                synchronized (plazas) {
                    if (who.jid.equals(me.jid) || plazas.forbidden.contains(who.jid)) {
                        throw new Backend.Fault(103, "not-allowed");
                    }
                    pay(store, me, FORBID_PRICE);
                    plazas.forbidden.add(who.jid);
                }
            }
            return r.reply().leaf("jid", who.jid);
        });
        b.register("jabber:iq:plaza:speak:unforbid", false, r -> {
            Store.Account me = r.me();
            Store.Account who = store.account(r.text("username"));
            if (who == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            synchronized (store) {
                synchronized (plazas) {
                    if (!plazas.forbidden.contains(who.jid)) {
                        throw new Backend.Fault(103, "not-allowed");
                    }
                    pay(store, me, FORBID_PRICE);
                    plazas.forbidden.remove(who.jid);
                }
            }
            return r.reply();
        });
        b.register("jabber:iq:plaza:user:card", false, r -> {
            r.me();
            Store.Account who = store.account(r.text("username"));
            if (who == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            return r.reply().with(new Xml("user").att("nick", who.get("nick", "")).att("avatar", who.get("avatar", ""))
                    .att("sex", who.get("sex", "")).att("birthday", who.get("birthday", "")).att("level", who.get("level", "1"))
                    .att("viplevel", who.get("viplevel", "0")).att("vauthed", who.get("vauthed", "0"))
                    .att("plaza_jinyan", forbidden(plazas, who.jid)).att("jinyan_money", FORBID_PRICE).att("jinyan_money_type", "gold"));
        });
        b.register("jabber:props:plaza:buy:prop:list", false, r -> {
            r.me();
            Xml q = r.reply();
            for (MallHandlers.MallProp p : MallHandlers.PROPS.values()) {
                if (p.type.equals("VIP")) {
                    q.add(new Xml("prop").att("prop_id", p.prop).att("prop_type", p.type).att("prop_name", p.name)
                            .att("money_type", "gold").att("money", p.ways.values().iterator().next()[1]));
                }
            }
            return q;
        });
    }

    /** The asker pays gold, refused with 102 when he has less. */
    private static void pay(Store store, Store.Account me, int gold) throws Backend.Fault {
        int has = number(me.get("gold", "0"), 0);
        if (has < gold) {
            throw new Backend.Fault(102, "payment-required");
        }
        store.setProfile(me, "gold", String.valueOf(has - gold));
    }

    private static boolean forbidden(Plazas plazas, String jid) {
        synchronized (plazas) {
            return plazas.forbidden.contains(Store.bare(jid));
        }
    }

    /** Whether a user is forbidden to speak in the plaza and what forbidding costs, as the vcard's plaza_jinyan. */
    public static Xml forbidInfo(Backend b, String jid) {
        Plazas plazas;
        synchronized (OF) {
            plazas = OF.get(b);
        }
        return new Xml("plaza_jinyan").att("is_jinyan", forbidden(plazas, jid)).att("jinyan_money", FORBID_PRICE)
                .att("jinyan_money_type", "gold");
    }

    /** The page of the list a record request asks for (page start and count, newest first). */
    private static List<Post> page(Backend.Request r, List<Post> all) {
        Xml page = r.query.child("page");
        int start = page == null ? 0 : number(java.util.Objects.toString(page.att("start"), ""), 0);
        int count = page == null ? 20 : number(java.util.Objects.toString(page.att("count"), ""), 20);
        return all.subList(Math.min(start, all.size()), Math.min(start + count, all.size()));
    }

    /** A red packet's state for the asker, after a grab of the next share when grab is set. */
    private static Xml packet(Store store, Map<String, Post> packets, Backend.Request r, boolean grab) throws Backend.Fault {
        Store.Account me = r.me();
        Post p;
        synchronized (packets) {
            p = packets.get(r.text("packetid"));
        }
        if (p == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        Xml q = r.reply();
        Xml error = new Xml("error").att("code", 0);
        error.text = "ok";
        synchronized (store) {
            int amount = p.packetAmount;
            int count = p.packetCount;
            if (grab && p.grabs.containsKey(me.jid)) {
                error.att("code", 2303).text = "你已经抢过这个红包了";
            } else if (grab && p.grabs.size() == count) {
                error.att("code", 2302).text = "手慢了，红包已派完";
            } else if (grab) {
                int share = p.grabs.size() == count - 1 ? amount - amount / count * (count - 1) : amount / count;
                p.grabs.put(me.jid, share);
                p.grabTimes.put(me.jid, System.currentTimeMillis() / 1000);
                store.setProfile(me, "gold", String.valueOf(number(me.get("gold", "0"), 0) + share));
            }
            Store.Account sender = store.account(p.jid);
            Xml packet = q.add(new Xml("redpacket").att("packetid", p.id).att("sender", Store.bare(p.jid).split("@")[0])
                    .att("nick", sender.get("nick", "")).att("avatar", sender.get("avatar", "")).att("text", p.fields.get("body"))
                    .att("packet_count", count).att("grab_count", p.grabs.size()).att("total_money", amount)
                    .att("money_type", "gold").att("is_grep", p.grabs.containsKey(me.jid))
                    .att("grab_money", p.grabs.getOrDefault(me.jid, 0)));
            for (Map.Entry<String, Integer> e : p.grabs.entrySet()) {
                Store.Account grabber = store.account(e.getKey());
                packet.add(new Xml("pack_pool").att("grab_user", Store.bare(e.getKey()).split("@")[0])
                        .att("nick", grabber.get("nick", "")).att("avatar", grabber.get("avatar", "")).att("money", e.getValue())
                        .att("money_type", "gold").att("dateline", p.grabTimes.get(e.getKey())));
            }
        }
        q.add(error);
        return q;
    }

    /** A post's fields as children of the given element, as the app's Jxa reads them (type 0: a user's post). */
    private static Xml item(Store store, Post p, Xml into) {
        Store.Account a = store.account(p.jid);
        into.leaf("id", p.id).leaf("username", p.jid).leaf("nick", a == null ? "" : a.get("nick", ""))
                .leaf("avatar", a == null ? "" : a.get("avatar", "")).leaf("sex", a == null ? "" : a.get("sex", ""))
                .leaf("group", p.group).leaf("orgid", p.orgId).leaf("type", "0");
        for (Map.Entry<String, String> e : p.fields.entrySet()) {
            into.leaf(e.getKey(), e.getValue());
        }
        if (p.gameType > 0) {
            into.add(new Xml("game").att("type", p.gameType).att("arg1", p.gameValue));
        }
        if (!p.question.isEmpty()) {
            Store.Account asked = store.account(p.defenser);
            into.add(new Xml("truewords").att("q", p.question).att("attacker", p.jid).att("attackernick", a == null ? "" : a.get("nick", ""))
                    .att("defenser", p.defenser).att("defensernick", asked == null ? "" : asked.get("nick", "")));
        }
        if (p.packetCount > 0) {
            into.add(new Xml("org_redpacket").att("packetid", p.id).att("effect", "true"));
        }
        return into;
    }

    /** Flowers a user sent to a post of this stand-in, as jabber:iq:plaza:voice:favor keeps them. */
    public static void flowersSent(Backend b, long postId, String fromJid, int count) {
        Plazas plazas;
        synchronized (OF) {
            plazas = OF.get(b);
        }
        Post p = plazas.post(postId);
        synchronized (plazas) {
            p.flowers.merge(Store.bare(fromJid), count, Integer::sum);
            p.flowerTimes.put(Store.bare(fromJid), System.currentTimeMillis() / 1000);
        }
    }

    /** The flowers a user sent today to posts of the plazas. */
    static int sentToday(Plazas plazas, String jid) {
        long today = System.currentTimeMillis() / 1000 / 86400;
        int sum = 0;
        synchronized (plazas) {
            for (Post p : plazas.posts) {
                Long time = p.flowerTimes.get(jid);
                if (time != null && time / 86400 == today) {
                    sum += p.flowers.get(jid);
                }
            }
        }
        return sum;
    }

    /** A voice post of user jid on the public plaza, as jabber:iq:plaza:publish keeps one; its id. */
    public static long voicePost(Backend b, String jid, String audioUrl, String seconds) {
        Plazas plazas;
        synchronized (OF) {
            plazas = OF.get(b);
        }
        Post p = plazas.add(Store.bare(jid), "", "");
        p.fields.put("body", "");
        p.fields.put("audiourl", audioUrl);
        p.fields.put("audiolen", seconds);
        p.fields.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return p.id;
    }

    static int flowers(Plazas plazas, Post p) {
        synchronized (plazas) {
            int sum = 0;
            for (int n : p.flowers.values()) {
                sum += n;
            }
            return sum;
        }
    }

    /** "1" for an organization's plaza (named by group, or by the organization a post is for), else "". */
    private static String group(Backend.Request r) {
        return "1".equals(r.text("group")) || !r.text("orgid").isEmpty() ? "1" : "";
    }

    /** The organization of an organization plaza: the one named, else the user's own (OrgHandlers). */
    private static String orgOf(Backend.Request r, Store.Account me, String group) {
        if (!group.equals("1")) {
            return "";
        }
        OrgHandlers.Org own = OrgHandlers.orgOf(r.backend, me.jid);
        return !r.text("orgid").isEmpty() ? r.text("orgid") : own == null ? "" : own.id;
    }

    private static String plazaKey(String group, String orgId) {
        return group + "/" + orgId;
    }

    private static String plainText(String html) {
        return html.replaceAll("<[^>]*>", "").trim();
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): gifts and the wallet, kept in this class's own store. The wallet
 * is the profile fields gold and jindou (yuanbao), which no client sets (StreamServer.PRIVATE);
 * the user's own vcard tells them as myGold and myYuanbao.
 * <ul>
 * <li>jabber:moblove:gift:list:modify: the catalogue (categories and gifts, as
 * UpdateLocalGiftsParser reads them) goes to the asker as an iq set; the answer itself is empty. A gift
 * sold into the backpack (MallHandlers' /Charge/bag.action, bagtype buy) has is_buy "gift". While the
 * operators announce a catalogue version (version), the answer to a login's session names it
 * (giftversion) to a client that sent another.</li>
 * <li>/Charge/giftsend.action (HTTP, the charge address of the dispatcher): the sender, known by
 * his token, pays the gift's price in its money from his wallet; the receiver gets the gift and
 * its value is counted for the sender in the receiver's ranking of givers. The headers say what
 * HttpDataHelper.requestSendGift reads: code (200; 404 no such gift or user; 405 too little money),
 * gold (what it cost), moneytype and msgtext. A gift sent with a marryid header (from a marriage's home
 * or wedding) counts for the giver in that marriage's gift list. The rose and the sports car are
 * marriage gifts (mar 1). A mall prop (the plaza's prop list) is sent for its first way's gold and becomes
 * the receiver's as if he had bought it (MallHandlers.grant).</li>
 * <li>jabber:moblove:gift:limit (type: a gift's id): what is left of a limited gift (limit true in
 * the catalogue; the snow lotus, LOTUS_STOCK of them), its stock less those given by anyone (giftid,
 * count), as LimitGiftParser reads it; 404 for a gift not limited.</li>
 * <li>jabber:moblove:gift:custom:backpic (giftid): the background picture a gift of one's own is
 * written on (gift id, backpic: a file of the media server), as GetCustomGiftBackgrounParser reads it;
 * 404 for a gift not one's own.</li>
 * <li>jabber:iq:marriage:gifts:rank (marryid, page start and count, the last index): the givers of a
 * marriage, the most gold first, each with the gold and silver (jindou) given, and the marriage's
 * totals, as WeddingGiftRankParser reads them.</li>
 * <li>jabber:iq:moblove:ranking:recvgifts: who gave a user the most, by the value given
 * (GiftSenderParser); its my element holds, on the asker's own page, the number (rank) and value
 * (giftgold) of the gifts he received, on another's, his place among her givers and what he gave.</li>
 * <li>jabber:iq:moblove:gift:received (userjid, the asker when empty): the gifts the user received,
 * each once (item: id, name, fileid, count), in the order first received. With giftid, that gift
 * of hers: giftid, price, moneytype, desc, and a sender for each giver of it (jid, nick, avatar,
 * count, time of the last one in seconds), the latest first.</li>
 * <li>jabber:props:vipinfo: the three VIP tiers with their privileges (GetVipCenterInfoParser);
 * the asker has the tier of his profile field viplevel, until vipend (seconds).</li>
 * <li>jabber:moblove:charge:amount:list: the recharge offers, gold for yuan at GOLD_PER_YUAN
 * (NewChargeAmountListParser), and the asker's balances (gold, jindou).</li>
 * <li>jabber:iq:moblove:consume:records (yuanbao, type, start, end): the user's records of money
 * spent and got in gold (jindou when yuanbao is true), newest first, of the kind asked (all,
 * consume, charge, award); each item has reason, gold (signed), type and time (seconds). A gift
 * sent and a prop bought (MallHandlers) are spent. An iq set deletes the user's records of that
 * money (the balance stays).</li>
 * <li>/Charge/alipaynew.action?type=createorder: keeps an order for the user, unpaid, and answers
 * code 200 with the order string the payment is started with. No payment reaches this stand-in,
 * so orders stay unpaid and no wallet grows.</li>
 * </ul>
 */
public class GiftsHandlers {
    static final int GOLD_PER_YUAN = 10;
    /** The snow lotuses there are, the limited gift. */
    static final int LOTUS_STOCK = 5;
    static final int[] RECHARGE_YUAN = {6, 30, 98};

    /** One gift of the catalogue. */
    static final class Gift {
        final String id;
        final String name;
        final int price;
        final String moneyType;
        final String kind;
        /** A gift the sender makes his own with words and a voice (customize 1), and its background picture (a file id, once asked). */
        boolean custom;
        String backpic;
        /** "gift" for a gift the mall sells into the backpack, else null. */
        String isBuy;
        /** A gift offered at a marriage (mar 1). */
        boolean marry;
        /** How many of a limited gift there are to give, among all users (0: not limited). */
        int limit;

        Gift(String id, String name, int price, String moneyType, String kind) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.moneyType = moneyType;
            this.kind = kind;
        }
    }

    /** A recharge order as the client placed it. */
    static final class Order {
        final String id;
        final String user;
        final String productId;
        final String fee;

        Order(String id, String user, String productId, String fee) {
            this.id = id;
            this.user = user;
            this.productId = productId;
            this.fee = fee;
        }
    }

    private static final Map<Backend, GiftsHandlers> INSTANCES = new java.util.WeakHashMap<>();

    private final Backend backend;
    private final Store store;
    /** Category id to name. */
    final Map<String, String> kinds = new LinkedHashMap<>();
    final Map<String, Gift> gifts = new LinkedHashMap<>();
    /** Receiver to (sender to value given). */
    private final Map<String, Map<String, Integer>> given = new LinkedHashMap<>();
    /** Receiver to the ids of the gifts received, newest last. */
    private final Map<String, List<String>> received = new LinkedHashMap<>();
    /** Receiver to the gifts received: gift id, giver, time in seconds; newest last. */
    private final Map<String, List<String[]>> receipts = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** User to his records of money: purse, kind, reason, amount (signed), time in seconds; oldest first. */
    private final Map<String, List<String[]>> ledger = new LinkedHashMap<>();
    /** Marry id to (giver to {gold, jindou} given to the couple). */
    private final Map<String, Map<String, int[]>> weddingGifts = new LinkedHashMap<>();
    /**
     * The catalogue's version the operators announce at login (tellVersion); empty: none is
     * announced. An operators' setting a test may set.
     */
    public volatile String version = "";

    GiftsHandlers(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
        kinds.put("1", "Flowers");
        kinds.put("2", "Luxury");
        Gift rose = new Gift("101", "Rose", 10, "gold", "1");
        rose.marry = true;
        gifts.put("101", rose);
        Gift lily = new Gift("102", "Lily", 30, "gold", "1");
        lily.isBuy = "gift";
        gifts.put("102", lily);
        gifts.put("201", new Gift("201", "Diamond ring", 520, "gold", "2"));
        Gift car = new Gift("202", "Sports car", 200, "jindou", "2");
        car.marry = true;
        gifts.put("202", car);
        Gift voiceCard = new Gift("301", "Voice card", 20, "gold", "3");
        voiceCard.custom = true;
        kinds.put("3", "Your own");
        gifts.put("301", voiceCard);
        Gift lotus = new Gift("401", "Snow lotus", 50, "gold", "4");
        lotus.limit = LOTUS_STOCK;
        kinds.put("4", "Limited");
        gifts.put("401", lotus);
    }

    public static void register(Backend b) {
        GiftsHandlers h = new GiftsHandlers(b);
        synchronized (GiftsHandlers.class) {
            INSTANCES.put(b, h);
        }
        b.register("jabber:moblove:gift:list:modify", false, h::catalogue);
        b.register("jabber:iq:moblove:ranking:recvgifts", false, h::givers);
        b.register("jabber:iq:moblove:gift:received", false, h::receivedGifts);
        b.register("jabber:moblove:charge:amount:list", false, h::rechargeOffers);
        b.register("jabber:props:vipinfo", false, h::vipInfo);
        b.register("jabber:iq:moblove:consume:records", false, h::consumeRecords);
        b.register("jabber:iq:marriage:gifts:rank", false, h::weddingGiftRank);
        b.register("jabber:moblove:gift:limit", false, h::limitLeft);
        b.register("jabber:moblove:gift:custom:backpic", false, h::customBackground);
        b.http.route("/Charge/giftsend.action", h::sendGift);
        b.http.route("/Charge/alipaynew.action", h::alipayOrder);
    }

    /** Names the announced catalogue version in the answer to a session that sent another. */
    void tellVersion(Xml session, Xml answer) {
        String v = version;
        if (!v.isEmpty() && !v.equals(session.find("giftversion"))) {
            answer.leaf("giftversion", v);
        }
    }

    /** The gifts kept by the stand-in of this backend. */
    public static synchronized GiftsHandlers of(Backend b) {
        return INSTANCES.get(b);
    }

    /** The receiver gets the gift; its price counts for the giver in her ranking of givers. */
    public synchronized void give(String from, String to, String giftId) {
        Gift gift = gifts.get(giftId);
        received.computeIfAbsent(Store.bare(to), k -> new ArrayList<>()).add(gift.id);
        receipts.computeIfAbsent(Store.bare(to), k -> new ArrayList<>())
                .add(new String[] {gift.id, Store.bare(from), String.valueOf(System.currentTimeMillis() / 1000)});
        given.computeIfAbsent(Store.bare(to), k -> new LinkedHashMap<>()).merge(Store.bare(from), gift.price, Integer::sum);
    }

    /** What the gifts of a marriage (marry id) came to: {gold, jindou, givers}. */
    synchronized int[] weddingTotals(String marryId) {
        int[] totals = new int[3];
        for (int[] given : weddingGifts.getOrDefault(marryId, Map.of()).values()) {
            totals[0] += given[0];
            totals[1] += given[1];
            totals[2]++;
        }
        return totals;
    }

    /** The ids of the gifts a user received, oldest first. */
    synchronized List<String> receivedBy(String user) {
        return new ArrayList<>(received.getOrDefault(Store.bare(user), List.of()));
    }

    /** The fees of the recharge orders a user placed, in order, each followed by a space; none is paid. */
    public synchronized String ordersOf(String user) {
        StringBuilder fees = new StringBuilder();
        for (Order order : orders.values()) {
            if (order.user.equals(Store.bare(user))) {
                fees.append(order.fee).append(' ');
            }
        }
        return fees.toString();
    }

    /** The user pays this much of his money type for the reason given (a record of the kind consume). */
    public synchronized void spend(String user, String reason, int amount, String moneyType) {
        Store.Account a = store.account(user);
        store.setProfile(a, purse(moneyType), String.valueOf(balance(a, moneyType) - amount));
        ledger.computeIfAbsent(a.jid, k -> new ArrayList<>()).add(new String[] {purse(moneyType), "consume", reason,
                String.valueOf(-amount), String.valueOf(System.currentTimeMillis() / 1000)});
    }

    /** The wallet field of a money type: gold, or jindou for yuanbao. */
    static String purse(String moneyType) {
        return "jindou".equals(moneyType) ? "jindou" : "gold";
    }

    static int balance(Store.Account a, String moneyType) {
        try {
            return Integer.parseInt(a.get(purse(moneyType), "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Xml catalogue(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Xml list = r.reply();
        for (Map.Entry<String, String> k : kinds.entrySet()) {
            list.add(new Xml("kind").att("id", k.getKey()).att("desc", k.getValue()));
        }
        for (Gift g : gifts.values()) {
            list.add(new Xml("item").att("id", g.id).att("name", g.name).att("price", g.price).att("type", "1")
                    .att("kind", g.kind).att("moneytype", g.moneyType).att("url2", "gift" + g.id)
                    .att("customize", g.custom ? "1" : null).att("is_buy", g.isBuy).att("mar", g.marry ? "1" : null)
                    .att("limit", g.limit > 0 ? "true" : null));
        }
        r.backend.push(me.jid, "gift", list);
        return r.reply();
    }

    private void sendGift(HttpExchange ex) throws IOException {
        Map<String, String> p = HttpRoutes.params(ex);
        Store.Account from = store.account(backend.stream.userByToken(ex.getRequestHeaders().getFirst("token")));
        if (from == null || !from.jid.equals(Store.bare(p.get("from")))) {
            HttpRoutes.reply(ex, 403, "text/plain", new byte[0]);
            return;
        }
        Store.Account to = store.account(p.get("to"));
        Gift gift = gifts.get(p.get("propid"));
        MallHandlers.MallProp prop = MallHandlers.PROPS.get(p.get("propid"));
        if (gift == null && prop != null && to != null) {
            sendProp(ex, from, to, prop);
            return;
        }
        String code;
        String msg = "";
        synchronized (this) {
            if (to == null || gift == null) {
                code = "404";
            } else if (balance(from, gift.moneyType) < gift.price) {
                code = "405";
            } else {
                spend(from.jid, gift.name + " to " + to.get("nick", to.jid), gift.price, gift.moneyType);
                give(from.jid, to.jid, gift.id);
                String marryId = ex.getRequestHeaders().getFirst("marryid");
                if (marryId != null && !marryId.isEmpty()) {
                    weddingGifts.computeIfAbsent(marryId, k -> new LinkedHashMap<>())
                            .computeIfAbsent(from.jid, k -> new int[2])["jindou".equals(gift.moneyType) ? 1 : 0] += gift.price;
                }
                code = "200";
                msg = gift.name + " -> " + to.get("nick", to.jid);
            }
        }
        if (gift != null) {
            ex.getResponseHeaders().set("gold", String.valueOf(gift.price));
            ex.getResponseHeaders().set("jindou", String.valueOf(gift.price));
            ex.getResponseHeaders().set("moneytype", gift.moneyType);
        }
        ex.getResponseHeaders().set("code", code);
        ex.getResponseHeaders().set("msgtext", URLEncoder.encode(msg, StandardCharsets.UTF_8));
        HttpRoutes.reply(ex, 200, "text/plain", new byte[0]);
    }

    /** A mall prop sent to a user (the plaza's prop list): its first way's gold, 405 when short; it becomes his. */
    private void sendProp(HttpExchange ex, Store.Account from, Store.Account to, MallHandlers.MallProp prop) throws IOException {
        String way = prop.ways.keySet().iterator().next();
        int price = prop.ways.get(way)[1];
        String code = "405";
        synchronized (this) {
            if (balance(from, "gold") >= price) {
                spend(from.jid, prop.name + " to " + to.get("nick", to.jid), price, "gold");
                MallHandlers.of(backend).grant(ex, to, prop, way);
                code = "200";
            }
        }
        ex.getResponseHeaders().set("gold", String.valueOf(price));
        ex.getResponseHeaders().set("moneytype", "gold");
        ex.getResponseHeaders().set("code", code);
        ex.getResponseHeaders().set("msgtext", URLEncoder.encode(code.equals("200") ? prop.name + " -> " + to.get("nick", to.jid) : "", StandardCharsets.UTF_8));
        HttpRoutes.reply(ex, 200, "text/plain", new byte[0]);
    }

    /** What is left of a limited gift (type: its id): its stock less those given by anyone; 404 for a gift not limited. */
    private synchronized Xml limitLeft(Backend.Request r) throws Backend.Fault {
        r.me();
        Gift gift = gifts.get(r.text("type"));
        if (gift == null || gift.limit == 0) {
            throw new Backend.Fault(404, "item-not-found");
        }
        int given = 0;
        for (List<String> ids : received.values()) {
            given += java.util.Collections.frequency(ids, gift.id);
        }
        return r.reply().leaf("giftid", gift.id).leaf("count", Math.max(0, gift.limit - given));
    }

    /** The background picture of a gift of one's own (giftid), a file of the media server; 404 for another gift. */
    private synchronized Xml customBackground(Backend.Request r) throws Backend.Fault {
        r.me();
        Gift gift = gifts.get(r.text("giftid"));
        if (gift == null || !gift.custom) {
            throw new Backend.Fault(404, "item-not-found");
        }
        if (gift.backpic == null) {
            gift.backpic = store.putFile(null, "photo", null, "gift" + gift.id + "-back.png", DecorateHandlers.picture()).id;
        }
        return r.reply().with(new Xml("gift").att("id", gift.id).att("backpic", gift.backpic));
    }

    private synchronized Xml givers(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Store.Account user = store.account(r.text("userjid").isEmpty() ? me.jid : r.text("userjid"));
        if (user == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        Map<String, Integer> givers = given.getOrDefault(user.jid, Map.of());
        List<Map.Entry<String, Integer>> ranking = new ArrayList<>(givers.entrySet());
        ranking.sort((a, b) -> b.getValue() - a.getValue());
        int start = parse(r.text("start"), 0);
        int end = Math.min(ranking.size(), parse(r.text("end"), ranking.size()) + 1);
        Xml q = r.reply();
        if (user == me) {
            q.add(new Xml("my").att("nick", me.get("nick", "")).att("avatar", me.get("avatar", ""))
                    .att("rank", received.getOrDefault(me.jid, List.of()).size())
                    .att("giftgold", givers.values().stream().mapToInt(Integer::intValue).sum()));
        } else {
            int myRank = -1;
            for (int i = 0; i < ranking.size(); i++) {
                if (ranking.get(i).getKey().equals(me.jid)) {
                    myRank = i + 1;
                }
            }
            q.add(new Xml("my").att("nick", me.get("nick", "")).att("avatar", me.get("avatar", "")).att("rank", myRank)
                    .att("giftgold", givers.getOrDefault(me.jid, 0)));
        }
        Xml items = q.add(new Xml("items").att("more", end < ranking.size() ? "true" : "false"));
        for (int i = start; i < end; i++) {
            Store.Account giver = store.account(ranking.get(i).getKey());
            items.add(new Xml("item").att("jid", giver.jid).att("nick", giver.get("nick", "")).att("avatar", giver.get("avatar", ""))
                    .att("sex", giver.get("sex", "")).att("giftgold", ranking.get(i).getValue()));
        }
        return q;
    }

    private synchronized Xml weddingGiftRank(Backend.Request r) throws Backend.Fault {
        r.me();
        Map<String, int[]> givers = weddingGifts.getOrDefault(r.text("marryid"), Map.of());
        List<Map.Entry<String, int[]>> ranking = new ArrayList<>(givers.entrySet());
        ranking.sort((a, b) -> a.getValue()[0] != b.getValue()[0] ? b.getValue()[0] - a.getValue()[0] : b.getValue()[1] - a.getValue()[1]);
        Xml page = r.query.child("page");
        int start = Math.max(0, parse(page == null ? null : page.att("start"), 0));
        int end = Math.min(ranking.size(), parse(page == null ? null : page.att("count"), ranking.size()) + 1);
        Xml q = r.reply();
        for (int i = start; i < end; i++) {
            Store.Account giver = store.account(ranking.get(i).getKey());
            q.add(new Xml("item").att("jid", giver.jid).att("nick", giver.get("nick", "")).att("avatar", giver.get("avatar", ""))
                    .att("sex", giver.get("sex", "")).att("gold", ranking.get(i).getValue()[0])
                    .att("silver", ranking.get(i).getValue()[1]));
        }
        int[] totals = weddingTotals(r.text("marryid"));
        return q.leaf("gold", totals[0]).leaf("jindou", totals[1]);
    }

    private synchronized Xml receivedGifts(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Store.Account user = store.account(r.text("userjid").isEmpty() ? me.jid : r.text("userjid"));
        if (user == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        if (!r.text("giftid").isEmpty()) {
            return giftDetail(r, user, gifts.get(r.text("giftid")));
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String id : received.getOrDefault(user.jid, List.of())) {
            counts.merge(id, 1, Integer::sum);
        }
        Xml q = r.reply();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            Gift g = gifts.get(e.getKey());
            q.add(new Xml("item").leaf("id", g.id).leaf("name", g.name).leaf("fileid", "gift" + g.id).leaf("count", e.getValue()));
        }
        return q;
    }

    /** One gift the user received: what it is and who gave it, how many times, the latest giver first. */
    private Xml giftDetail(Backend.Request r, Store.Account user, Gift gift) throws Backend.Fault {
        if (gift == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        Map<String, String[]> byGiver = new LinkedHashMap<>(); // giver to {count, last time}
        List<String[]> mine = new ArrayList<>(receipts.getOrDefault(user.jid, List.of()));
        java.util.Collections.reverse(mine);
        for (String[] receipt : mine) {
            if (receipt[0].equals(gift.id)) {
                String[] seen = byGiver.computeIfAbsent(receipt[1], k -> new String[] {"0", receipt[2]});
                seen[0] = String.valueOf(Integer.parseInt(seen[0]) + 1);
            }
        }
        Xml q = r.reply().leaf("giftid", gift.id).leaf("price", gift.price).leaf("moneytype", gift.moneyType)
                .leaf("desc", gift.name + " (" + gift.price + " " + gift.moneyType + ")");
        for (Map.Entry<String, String[]> giver : byGiver.entrySet()) {
            Store.Account a = store.account(giver.getKey());
            q.add(new Xml("sender").leaf("jid", a.jid).leaf("nick", a.get("nick", "")).leaf("avatar", a.get("avatar", ""))
                    .leaf("count", giver.getValue()[0]).leaf("time", giver.getValue()[1]));
        }
        return q;
    }

    /** The privileges of each VIP tier, VIP1 first; a tier has those of the tiers below it too. */
    static final String[][] VIP_PRIVILEGES = {
            {"Coloured nick", "Badge on the profile"},
            {"Gift discount"},
            {"Hidden visits", "Entrance effect"}};

    private Xml vipInfo(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        int level = parse(me.get("viplevel", "0"), 0);
        Xml q = r.reply();
        for (int tier = 1; tier <= VIP_PRIVILEGES.length; tier++) {
            q.add(new Xml("item").att("name", "VIP_VIP" + tier).att("have", tier == level ? "1" : "0")
                    .att("endtime", tier == level ? me.get("vipend", "0") : "0"));
            for (int t = 0; t < tier; t++) {
                for (String privilege : VIP_PRIVILEGES[t]) {
                    q.add(new Xml("privilege").att("desc", privilege).att("icon", ""));
                }
            }
        }
        return q;
    }

    private synchronized Xml consumeRecords(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String purse = "true".equals(r.text("yuanbao")) ? "jindou" : "gold";
        if ("set".equals(r.iq.att("type"))) {
            ledger.getOrDefault(me.jid, new ArrayList<>()).removeIf(record -> record[0].equals(purse));
            return r.reply();
        }
        String kind = r.text("type").isEmpty() ? "all" : r.text("type");
        List<String[]> mine = new ArrayList<>();
        for (String[] record : ledger.getOrDefault(me.jid, List.of())) {
            if (record[0].equals(purse) && (kind.equals("all") || kind.equals(record[1]))) {
                mine.add(0, record);
            }
        }
        int start = Math.max(0, parse(r.text("start"), 0));
        int end = Math.min(mine.size(), parse(r.text("end"), mine.size()));
        Xml q = r.reply();
        for (int i = start; i < end; i++) {
            q.add(new Xml("item").leaf("reason", mine.get(i)[2]).leaf("gold", mine.get(i)[3]).leaf("type", "2")
                    .leaf("time", mine.get(i)[4]));
        }
        return q;
    }

    private Xml rechargeOffers(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Xml q = r.reply();
        for (int i = 0; i < RECHARGE_YUAN.length; i++) {
            q.add(new Xml("item").att("chargeid", i + 1).att("gold", RECHARGE_YUAN[i] * GOLD_PER_YUAN).att("rmb", RECHARGE_YUAN[i]));
        }
        return q.leaf("gold", balance(me, "gold")).leaf("jindou", balance(me, "jindou"));
    }

    private void alipayOrder(HttpExchange ex) throws IOException {
        Map<String, String> p = HttpRoutes.params(ex);
        Store.Account user = store.account(backend.stream.userByToken(ex.getRequestHeaders().getFirst("token")));
        String orderId = p.getOrDefault("orderid", "");
        if (user == null || !user.jid.equals(Store.bare(p.get("username"))) || !"createorder".equals(p.get("type"))
                || orderId.isEmpty()) {
            HttpRoutes.reply(ex, 403, "text/plain", new byte[0]);
            return;
        }
        Order order = new Order(orderId, user.jid, p.getOrDefault("productid", ""), p.getOrDefault("total_fee", ""));
        synchronized (this) {
            orders.put(orderId, order);
        }
        ex.getResponseHeaders().set("code", "200");
        ex.getResponseHeaders().set("orderid", orderId);
        ex.getResponseHeaders().set("ordersign", "out_trade_no=" + orderId + "&subject=" + order.productId + "&total_fee=" + order.fee);
        HttpRoutes.reply(ex, 200, "text/plain", new byte[0]);
    }

    static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

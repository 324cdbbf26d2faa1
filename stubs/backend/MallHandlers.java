package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mall's backpack: each user's bag of cells, each cell holding some of one gift of the gift
 * catalogue (GiftsHandlers) or one decoration he owns (DecorateHandlers, item_type props, effective
 * when worn: the bag's use sends jabber:iq:moblove:bag:effective; starttime and endtime, in seconds, the term of one
 * bought). jabber:iq:moblove:bag:props:request lists the bag (also the user's own props, Jxa.getMyProps).
 * <p>
 * The props the mall sells, by category, each bought in one of its ways (a term for a price in
 * gold):
 * <ul>
 * <li>jabber:props:mall:list: the categories (props: type, name, index) with their props (items:
 * prop, id, name, type, gold (and jindou, the same price, which PropsBuyPropActivity's shortfall dialog
 * asks for) and duration of the cheapest way, tag, fileid, desc, and buycount,
 * how many times it was bought).</li>
 * <li>jabber:props:buy:info (props): the ways to buy that prop (items), the user's own of it
 * (current, isbuy true when he owns it), how many bought it (count), canbuy.</li>
 * <li>jabber:props:buy:records: the user's purchases, newest first (items as the ways of
 * buy:info, with buytime in seconds); an iq set deletes them.</li>
 * <li>/Charge/propsbuy.action (HTTP, the charge address; productid the way, the buyer known by
 * his token): the price leaves the buyer's gold and he owns the prop (a pendant or bubble also
 * among his decorations, DecorateHandlers; a VIP tier, VIP_VIPn, sets the profile fields viplevel and
 * vipend, as GiftsHandlers' jabber:props:vipinfo reads them). Headers: code (200; 404 no such way; 822 too little
 * gold), gold (the price), day (the term). A two-seater (DOUBLECAR) becomes the buyer's car, an enzo
 * (CarHandlers.giveCar), its id in the header car_id.</li>
 * <li>jabber:moblove:car:props:check (props_id): whether the asker owns that prop (is_buy, CheckIsBuy).</li>
 * <li>/Charge/bag.action with bagtype give (HTTP, the charge address; from, to, propid, bagid the
 * cell, the sender known by his token): one of the gift in the sender's cell goes into the
 * receiver's bag, and she has received it (GiftsHandlers.give); an emptied cell leaves the bag.
 * Header code: 200; 404 for no such user or no such gift in that cell.</li>
 * <li>/Charge/bag.action with bagtype buy (from the buyer, propid a gift of the catalogue): the
 * gift's price leaves the buyer's wallet (GiftsHandlers.spend) and one of it goes into his bag.
 * Headers: code (200; 404 no such gift; 405 too little money; 804 no cell free for a gift not in the
 * bag yet), gold (the price), moneytype, bagid (the cell).</li>
 * <li>jabber:iq:moblove:bag:bagdelete (item: cell_id, props_id, props_num): that many of the gift
 * leave the asker's cell, thrown away; 404 for no such gift in that cell.</li>
 * <li>jabber:iq:moblove:bag:cellprice: the expansions of a bag (EXPANSIONS) and the one the asker may
 * buy next; jabber:iq:moblove:bag:addcells (buynum): that one, paid in gold, adds its cells (answer:
 * baginfo); 404 for another than the next, 405 for too little gold.</li>
 * </ul>
 */
public class MallHandlers {
    /** The cells of a bag that has never been expanded. */
    static final int CELLS = 30;
    /** The expansions of a bag, bought one after the other: the cells each adds and its price in gold. */
    static final int[][] EXPANSIONS = {{10, 50}, {10, 100}, {10, 200}};

    /** One cell of a bag: a gift of the catalogue and how many of it. */
    static final class Cell {
        final String id;
        final String giftId;
        int count;

        Cell(String id, String giftId, int count) {
            this.id = id;
            this.giftId = giftId;
            this.count = count;
        }
    }

    /** A prop the mall sells. */
    static final class MallProp {
        final String prop;
        final String name;
        final String type;
        final String desc;
        /** Way id to {days, gold}, cheapest first. */
        final Map<String, int[]> ways = new LinkedHashMap<>();

        MallProp(String prop, String name, String type, String desc) {
            this.prop = prop;
            this.name = name;
            this.type = type;
            this.desc = desc;
        }
    }

    /** Category type to its name, in the mall's order. */
    static final Map<String, String> CATEGORIES = new LinkedHashMap<>();
    static final Map<String, MallProp> PROPS = new LinkedHashMap<>();

    static {
        CATEGORIES.put("APENDANT", "Pendants");
        CATEGORIES.put("HOMEPAGE", "Home effects");
        CATEGORIES.put("VIP", "VIP club");
        CATEGORIES.put("DOUBLECAR", "Two-seaters");
        sell(new MallProp("APENDANT_CROWN", "Crown", "APENDANT", "A golden crown over your avatar"), 30, 100, 90, 250);
        sell(new MallProp("APENDANT_WINGS", "Wings", "APENDANT", "Wings beside your avatar"), 30, 80);
        sell(new MallProp("HOMEPAGE_SNOW", "Snow", "HOMEPAGE", "Snow falls on your home page"), 30, 60);
        // the VIP tiers, bought from the VIP club
        sell(new MallProp("VIP_VIP1", "VIP1", "VIP", "Membership of the VIP1 tier"), 30, 100, 90, 270);
        sell(new MallProp("VIP_VIP2", "VIP2", "VIP", "Membership of the VIP2 tier"), 30, 200);
        sell(new MallProp("VIP_VIP3", "VIP3", "VIP", "Membership of the VIP3 tier"), 30, 300);
        // a car with a copilot's seat (CarHandlers)
        sell(new MallProp("DOUBLECAR_ROADSTER", "Roadster", "DOUBLECAR", "A two-seater: a copilot rides beside you"), 30, 200);
    }

    private static void sell(MallProp p, int... daysAndGold) {
        for (int i = 0; i < daysAndGold.length; i += 2) {
            p.ways.put(p.prop + "_" + daysAndGold[i], new int[] {daysAndGold[i], daysAndGold[i + 1]});
        }
        PROPS.put(p.prop, p);
    }

    private static final Map<Backend, MallHandlers> INSTANCES = new java.util.WeakHashMap<>();

    private final Backend backend;
    /** Owner to the cells of the bag, in the order filled. */
    private final Map<String, List<Cell>> bags = new LinkedHashMap<>();
    private int lastCell;
    /** Owner to the props he bought. */
    private final Map<String, List<String>> owned = new LinkedHashMap<>();
    /** Buyer to his purchases, each the way bought and when (seconds), oldest first. */
    private final Map<String, List<String[]>> purchases = new LinkedHashMap<>();
    /** Owner to how many expansions of his bag he bought. */
    private final Map<String, Integer> expanded = new LinkedHashMap<>();
    /** Prop to how many times it was bought. */
    private final Map<String, Integer> sold = new LinkedHashMap<>();

    MallHandlers(Backend backend) {
        this.backend = backend;
    }

    public static void register(Backend b) {
        MallHandlers h = new MallHandlers(b);
        synchronized (MallHandlers.class) {
            INSTANCES.put(b, h);
        }
        b.register("jabber:iq:moblove:bag:props:request", false, h::bag);
        b.register("jabber:props:mall:list", false, h::propsList);
        b.register("jabber:props:buy:info", false, h::buyInfo);
        b.register("jabber:moblove:car:props:check", false, r -> {
            Store.Account me = r.me();
            synchronized (h) {
                return r.reply().leaf("is_buy", h.owned.getOrDefault(me.jid, List.of()).contains(r.text("props_id")));
            }
        });
        b.register("jabber:props:buy:records", false, h::purchaseRecords);
        b.register("jabber:iq:moblove:bag:bagdelete", false, h::deleteFromBag);
        b.register("jabber:iq:moblove:bag:cellprice", false, h::expansionPrices);
        b.register("jabber:iq:moblove:bag:addcells", false, h::expand);
        b.http.route("/Charge/propsbuy.action", h::buyProp);
        b.http.route("/Charge/bag.action", h::giveFromBag);
    }

    /** The version of the mall's prop list (an integer). */
    static final String PROPS_VERSION = "1";

    /** Names the prop list's version in the answer to a session that sent another: the client then asks for the list. */
    static void tellPropsVersion(Xml session, Xml answer) {
        if (!PROPS_VERSION.equals(session.find("propsversion"))) {
            answer.leaf("propsversion", PROPS_VERSION);
        }
    }

    /** The bags kept by the stand-in of this backend. */
    public static synchronized MallHandlers of(Backend b) {
        return INSTANCES.get(b);
    }

    /** Puts this many of a catalogue gift into the owner's bag, on the cell that holds it or a new one. */
    public synchronized void put(String owner, String giftId, int count) {
        List<Cell> cells = bags.computeIfAbsent(Store.bare(owner), k -> new ArrayList<>());
        for (Cell cell : cells) {
            if (cell.giftId.equals(giftId)) {
                cell.count += count;
                return;
            }
        }
        cells.add(new Cell(String.valueOf(++lastCell), giftId, count));
    }

    private synchronized Xml bag(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        List<Cell> cells = bags.getOrDefault(me.jid, List.of());
        List<DecorateHandlers.Decoration> decorations = DecorateHandlers.of(backend).decorations(me.jid);
        GiftsHandlers gifts = GiftsHandlers.of(backend);
        Xml q = r.reply();
        q.add(new Xml("baginfo").att("maxcell", maxCells(me.jid)).att("usecell", usedCells(me.jid)));
        for (Cell cell : cells) {
            GiftsHandlers.Gift gift = gifts.gifts.get(cell.giftId);
            q.add(new Xml("item").att("cell_id", cell.id).att("props_id", gift.id).att("item_type", "gift")
                    .att("props_num", cell.count).att("propsname", gift.name).att("propsname_label", gift.name)
                    .att("money_type", gift.moneyType).att("forever", "true").att("fileid", gift.id));
        }
        // the decorations he owns lie in the bag too, each on a cell of its own, worn or not (used, bag:effective)
        for (DecorateHandlers.Decoration d : decorations) {
            q.add(new Xml("item").att("cell_id", "d" + d.propsId).att("props_id", d.propsId).att("item_type", "props")
                    .att("props_num", 1).att("propstype", d.type).att("props", d.propsName).att("propsname", d.propsName)
                    .att("propsname_label", d.name).att("effective", d.effective).att("fileid", "prop" + d.propsId)
                    .att("starttime", d.start).att("endtime", d.end));
        }
        return q;
    }

    /** The cells of the owner's bag in use: his gifts' and his decorations'. */
    private int usedCells(String owner) {
        return bags.getOrDefault(owner, List.of()).size() + DecorateHandlers.of(backend).decorations(owner).size();
    }

    /** Throws away props_num of the gift props_id from the asker's cell cell_id (item); an emptied cell leaves the bag. */
    private synchronized Xml deleteFromBag(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Xml item = r.query.child("item");
        List<Cell> cells = bags.getOrDefault(me.jid, new ArrayList<>());
        for (Cell cell : cells) {
            if (item != null && cell.id.equals(item.att("cell_id")) && cell.giftId.equals(item.att("props_id"))) {
                cell.count -= Math.min(cell.count, GiftsHandlers.parse(item.att("props_num"), 1));
                if (cell.count == 0) {
                    cells.remove(cell);
                }
                return r.reply();
            }
        }
        throw new Backend.Fault(404, "item-not-found");
    }

    private int maxCells(String owner) {
        int cells = CELLS;
        for (int i = 0; i < expanded.getOrDefault(owner, 0); i++) {
            cells += EXPANSIONS[i][0];
        }
        return cells;
    }

    /** The expansions of a bag (item: buynum, cellnum, costgold, money_type) and the one the asker may buy next (buynum). */
    private synchronized Xml expansionPrices(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Xml q = r.reply();
        for (int i = 0; i < EXPANSIONS.length; i++) {
            q.add(new Xml("item").att("buynum", i + 1).att("cellnum", EXPANSIONS[i][0]).att("costgold", EXPANSIONS[i][1])
                    .att("money_type", "gold"));
        }
        return q.leaf("buynum", expanded.getOrDefault(me.jid, 0) + 1);
    }

    /** Buys the expansion buynum, the next of the asker's, for its gold; answers the bag's cells (baginfo). */
    private synchronized Xml expand(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        int next = expanded.getOrDefault(me.jid, 0);
        if (next >= EXPANSIONS.length || GiftsHandlers.parse(r.text("buynum"), 0) != next + 1) {
            throw new Backend.Fault(404, "item-not-found");
        }
        if (GiftsHandlers.balance(me, "gold") < EXPANSIONS[next][1]) {
            throw new Backend.Fault(405, "not-allowed");
        }
        GiftsHandlers.of(backend).spend(me.jid, "Backpack expansion", EXPANSIONS[next][1], "gold");
        expanded.put(me.jid, next + 1);
        Xml q = r.reply();
        q.add(new Xml("baginfo").att("maxcell", maxCells(me.jid)).att("usecell", usedCells(me.jid)));
        return q;
    }

    /** An element of a prop: the prop, what is bought (id), the term and price of the way given. */
    static Xml propElement(String name, MallProp p, String id, String wayId) {
        int[] way = p.ways.get(wayId);
        return new Xml(name).leaf("prop", p.prop).leaf("id", id).leaf("name", p.name).leaf("type", p.type)
                .leaf("gold", way[1]).leaf("jindou", way[1]).leaf("moneytype", "gold").leaf("duration", way[0] * 86400L).leaf("tag", "0")
                .leaf("fileid", "prop_" + p.prop).leaf("desc", p.desc);
    }

    private synchronized Xml propsList(Backend.Request r) throws Backend.Fault {
        r.me();
        Xml q = r.reply();
        int index = 0;
        for (Map.Entry<String, String> category : CATEGORIES.entrySet()) {
            Xml props = q.add(new Xml("props").leaf("type", category.getKey()).leaf("name", category.getValue())
                    .leaf("index", index++));
            for (MallProp p : PROPS.values()) {
                if (p.type.equals(category.getKey())) {
                    props.add(propElement("item", p, p.prop, p.ways.keySet().iterator().next())
                            .leaf("buycount", sold.getOrDefault(p.prop, 0)));
                }
            }
        }
        return q;
    }

    private synchronized Xml buyInfo(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        MallProp p = PROPS.get(r.text("props"));
        if (p == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        Xml q = r.reply();
        for (String wayId : p.ways.keySet()) {
            q.add(propElement("item", p, wayId, wayId));
        }
        q.add(propElement("current", p, p.prop, p.ways.keySet().iterator().next())
                .leaf("isbuy", owned.getOrDefault(me.jid, List.of()).contains(p.prop)));
        return q.leaf("count", sold.getOrDefault(p.prop, 0)).leaf("canbuy", true);
    }

    private synchronized Xml purchaseRecords(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        if ("set".equals(r.iq.att("type"))) {
            purchases.remove(me.jid);
            return r.reply();
        }
        List<String[]> mine = purchases.getOrDefault(me.jid, List.of());
        Xml q = r.reply();
        for (int i = mine.size() - 1; i >= 0; i--) {
            String wayId = mine.get(i)[0];
            for (MallProp p : PROPS.values()) {
                if (p.ways.containsKey(wayId)) {
                    q.add(propElement("item", p, wayId, wayId).leaf("buytime", mine.get(i)[1]));
                }
            }
        }
        return q;
    }

    private void buyProp(HttpExchange ex) throws IOException {
        Map<String, String> p = HttpRoutes.params(ex);
        Store.Account buyer = backend.store.account(backend.stream.userByToken(ex.getRequestHeaders().getFirst("token")));
        if (buyer == null || !Store.bare(buyer.jid).startsWith(p.getOrDefault("username", "") + "@")) {
            HttpRoutes.reply(ex, 403, "text/plain", new byte[0]);
            return;
        }
        String wayId = p.getOrDefault("productid", "");
        MallProp bought = null;
        for (MallProp candidate : PROPS.values()) {
            if (candidate.ways.containsKey(wayId)) {
                bought = candidate;
            }
        }
        String code;
        synchronized (this) {
            if (bought == null) {
                code = "404";
            } else if (GiftsHandlers.balance(buyer, "gold") < bought.ways.get(wayId)[1]) {
                code = "822";
            } else {
                GiftsHandlers.of(backend).spend(buyer.jid, bought.name + " for " + bought.ways.get(wayId)[0] + " days",
                        bought.ways.get(wayId)[1], "gold");
                purchases.computeIfAbsent(buyer.jid, k -> new ArrayList<>())
                        .add(new String[] {wayId, String.valueOf(System.currentTimeMillis() / 1000)});
                grant(ex, buyer, bought, wayId);
                code = "200";
            }
        }
        if (bought != null) {
            ex.getResponseHeaders().set("gold", String.valueOf(bought.ways.get(wayId)[1]));
            ex.getResponseHeaders().set("day", String.valueOf(bought.ways.get(wayId)[0]));
        }
        ex.getResponseHeaders().set("code", code);
        HttpRoutes.reply(ex, 200, "text/plain", new byte[0]);
    }

    /** The prop bought (or given, GiftsHandlers' send) for the way's days becomes owner's; a car's id in the car_id header. */
    synchronized void grant(HttpExchange ex, Store.Account owner, MallProp bought, String wayId) {
        owned.computeIfAbsent(owner.jid, k -> new ArrayList<>()).add(bought.prop);
        sold.merge(bought.prop, 1, Integer::sum);
        if (bought.type.equals("APENDANT")) {
            DecorateHandlers.Decoration d = DecorateHandlers.of(backend).own(owner.jid, bought.type, bought.prop, bought.name);
            d.start = System.currentTimeMillis() / 1000;
            d.end = d.start + bought.ways.get(wayId)[0] * 86400L;
        } else if (bought.type.equals("VIP")) {
            // the tier bought, from now (or from the end of the same tier held) for the term
            String tier = bought.prop.substring("VIP_VIP".length());
            long now = System.currentTimeMillis() / 1000;
            long from = tier.equals(owner.get("viplevel", "0")) ? Math.max(now, Long.parseLong(owner.get("vipend", "0"))) : now;
            backend.store.setProfile(owner, "viplevel", tier);
            backend.store.setProfile(owner, "vipend", String.valueOf(from + bought.ways.get(wayId)[0] * 86400L));
        } else if (bought.type.equals("DOUBLECAR")) {
            // the two-seater drives as one of the cars the F1 list draws
            CarHandlers.of(backend).giveCar(owner.jid, "enzo", 1);
            ex.getResponseHeaders().set("car_id", CarHandlers.of(backend).carOf(owner.jid));
        }
    }

    private void giveFromBag(HttpExchange ex) throws IOException {
        Map<String, String> p = HttpRoutes.params(ex);
        Store.Account from = backend.store.account(backend.stream.userByToken(ex.getRequestHeaders().getFirst("token")));
        if (from != null && from.jid.equals(Store.bare(p.get("from"))) && "buy".equals(p.get("bagtype"))) {
            buyIntoBag(ex, from, p.get("propid"));
            return;
        }
        if (from == null || !from.jid.equals(Store.bare(p.get("from"))) || !"give".equals(p.get("bagtype"))) {
            HttpRoutes.reply(ex, 403, "text/plain", new byte[0]);
            return;
        }
        Store.Account to = backend.store.account(p.get("to"));
        String code = "404";
        synchronized (this) {
            List<Cell> cells = bags.getOrDefault(from.jid, new ArrayList<>());
            for (Cell cell : new ArrayList<>(cells)) {
                if (to != null && to != from && cell.id.equals(p.get("bagid")) && cell.giftId.equals(p.get("propid"))) {
                    if (--cell.count == 0) {
                        cells.remove(cell);
                    }
                    put(to.jid, cell.giftId, 1);
                    GiftsHandlers.of(backend).give(from.jid, to.jid, cell.giftId);
                    code = "200";
                }
            }
        }
        ex.getResponseHeaders().set("code", code);
        HttpRoutes.reply(ex, 200, "text/plain", new byte[0]);
    }

    private void buyIntoBag(HttpExchange ex, Store.Account buyer, String giftId) throws IOException {
        GiftsHandlers gifts = GiftsHandlers.of(backend);
        GiftsHandlers.Gift gift = gifts.gifts.get(giftId);
        String code = "404";
        synchronized (this) {
            boolean held = false;
            for (Cell cell : bags.getOrDefault(buyer.jid, List.of())) {
                held |= gift != null && cell.giftId.equals(gift.id);
            }
            if (gift != null && GiftsHandlers.balance(buyer, gift.moneyType) < gift.price) {
                code = "405";
            } else if (gift != null && !held && usedCells(buyer.jid) >= maxCells(buyer.jid)) {
                code = "804";
            } else if (gift != null) {
                gifts.spend(buyer.jid, gift.name + " into the backpack", gift.price, gift.moneyType);
                put(buyer.jid, gift.id, 1);
                for (Cell cell : bags.get(buyer.jid)) {
                    if (cell.giftId.equals(gift.id)) {
                        ex.getResponseHeaders().set("bagid", cell.id);
                    }
                }
                code = "200";
            }
        }
        if (gift != null) {
            ex.getResponseHeaders().set("gold", String.valueOf(gift.price));
            ex.getResponseHeaders().set("moneytype", gift.moneyType);
        }
        ex.getResponseHeaders().set("code", code);
        HttpRoutes.reply(ex, 200, "text/plain", new byte[0]);
    }
}

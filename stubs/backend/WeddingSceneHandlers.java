package backend;

import java.util.HashMap;
import java.util.Map;

/**
 * Backend stand-in (see Backend): the gift rains of a wedding's scene (WeddingSceneModel), for the wedding of a
 * marriage or engagement by its marry id (MarryHandlers; 101 for none), kept in this class's own store.
 * <ul>
 * <li>jabber:moblove:wedding:gift:price (WeddingGiftInfoIqParser): the rains, items of hostgift: name (sweet, the
 * sugar rain; redpacket, the red packet rain), moneytype gold and price (RAINS).</li>
 * <li>jabber:moblove:marriage:rain:freecount (FreeSugarAndRedParse): the rains the asker may still call free at
 * this wedding, redpacket, sweet and bouquet: FREE_RAINS of each rain for each of the couple, none for a guest.</li>
 * <li>jabber:moblove:wedding:giftrain: the asker calls the rain gift (its name) at the wedding: a free one while
 * he has one left, else its price is taken from his gold (102 when it is short; 404 for no such rain). The answer
 * tells what it cost (spend gold, jindou) and the rain's id (rainid); the couple and the asker, when connected,
 * are told of it by an iq set of this namespace with the rain (gift: name, from, nick), as
 * WeddingSendGiftForHusbandAndWifeIqParser reads it.</li>
 * </ul>
 */
public class WeddingSceneHandlers {
    /** The rains of a wedding: name and price in gold. */
    static final String[][] RAINS = {{"sweet", "99"}, {"redpacket", "199"}};
    static final int FREE_RAINS = 1;

    private final Backend backend;
    /** Marry id to (user to the free rains he used, by rain). */
    private final Map<String, Map<String, Map<String, Integer>>> used = new HashMap<>();
    private int lastRain;

    WeddingSceneHandlers(Backend backend) {
        this.backend = backend;
    }

    public static void register(Backend b) {
        WeddingSceneHandlers h = new WeddingSceneHandlers(b);
        b.register("jabber:moblove:wedding:gift:price", false, h::prices);
        b.register("jabber:moblove:marriage:rain:freecount", false, h::freeCounts);
        b.register("jabber:moblove:wedding:giftrain", false, h::rain);
    }

    /** The husband and wife of the wedding of the request's marryid; 101 for none. */
    private String[] couple(Backend.Request r) throws Backend.Fault {
        String[] couple = MarryHandlers.of(backend).couple(r.text("marryid"));
        if (couple == null) {
            throw new Backend.Fault(101, "item-not-found");
        }
        return couple;
    }

    private Xml prices(Backend.Request r) throws Backend.Fault {
        r.me();
        couple(r);
        Xml q = r.reply();
        Xml host = q.add(new Xml("hostgift"));
        for (String[] rain : RAINS) {
            host.add(new Xml("item").att("name", rain[0]).att("moneytype", "gold").att("price", rain[1]));
        }
        return q;
    }

    /** The free rains of this name that the user has left at the wedding of couple. */
    private int free(String marryId, String[] couple, String user, String rain) {
        boolean ofCouple = couple[0].equals(user) || couple[1].equals(user);
        int taken = used.getOrDefault(marryId, Map.of()).getOrDefault(user, Map.of()).getOrDefault(rain, 0);
        return ofCouple ? Math.max(0, FREE_RAINS - taken) : 0;
    }

    private synchronized Xml freeCounts(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String[] couple = couple(r);
        String id = r.text("marryid");
        return r.reply().leaf("redpacket", free(id, couple, me.jid, "redpacket")).leaf("sweet", free(id, couple, me.jid, "sweet"))
                .leaf("bouquet", free(id, couple, me.jid, "bouquet"));
    }

    private synchronized Xml rain(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String[] couple = couple(r);
        String id = r.text("marryid");
        Xml gift = r.query.child("gift");
        String name = gift == null ? "" : gift.att("name");
        int price = -1;
        for (String[] rain : RAINS) {
            price = rain[0].equals(name) ? Integer.parseInt(rain[1]) : price;
        }
        if (price < 0) {
            throw new Backend.Fault(404, "item-not-found");
        }
        if (free(id, couple, me.jid, name) > 0) {
            price = 0;
            used.computeIfAbsent(id, k -> new HashMap<>()).computeIfAbsent(me.jid, k -> new HashMap<>()).merge(name, 1, Integer::sum);
        } else if (GiftsHandlers.balance(me, "gold") < price) {
            throw new Backend.Fault(102, "payment-required");
        } else {
            GiftsHandlers.of(backend).spend(me.jid, "wedding " + name + " rain", price, "gold");
        }
        String rainId = String.valueOf(++lastRain);
        for (String jid : new java.util.LinkedHashSet<>(java.util.List.of(couple[0], couple[1], me.jid))) {
            Xml told = new Xml("query").att("xmlns", r.ns).leaf("rainid", rainId);
            told.add(new Xml("gift").att("name", name).att("from", me.jid).att("nick", me.get("nick", "")));
            backend.push(jid, "wedding", told);
        }
        return r.reply().with(new Xml("spend").att("gold", price).att("jindou", 0)).leaf("rainid", rainId);
    }
}

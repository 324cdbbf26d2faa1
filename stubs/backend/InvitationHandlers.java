package backend;

import java.util.HashMap;
import java.util.Map;

/**
 * Backend stand-in (see Backend): the invitations to the wedding of a marriage or of an engaged pair who
 * arranged it (MarryHandlers; 404 for another marry id or an asker not of the pair), kept here.
 * <ul>
 * <li>jabber:moblove:marriage:quickinv:list (ParseFastInviteData): the guest groups the asker may invite at
 * once, items type and count: specialfav (the stand-in keeps no special follows: 0), famous (the users in
 * the hall of fame, MedalHandlers) and orgmembers (the others of the asker's organization, OrgHandlers).</li>
 * <li>jabber:moblove:marriage:invitation:price (InvitationInfoParse): the invitations offered, items id,
 * amount and price in gold (OFFERS).</li>
 * <li>jabber:moblove:marriage:invitation:buy (BuyInvitationParse): the offer id bought for the wedding
 * marryid from the asker's gold (102 when it is short): leftcount, the invitations the wedding has left.</li>
 * <li>jabber:moblove:marriage:invitation:send (InviteGuestsParse): the guests (guest jids) and the groups
 * named (specialfav, famous, orgmembers, as quickinv:list counts them) invited to the wedding marryid: they
 * take as many of its invitations left (101 when too few); the guests named are invited.</li>
 * <li>jabber:moblove:marriage:invitation:request (ParseGetInvication): a user asks for an invitation to the
 * arranged wedding recordid (its marry id): he takes one of those it has left and is invited, as
 * jabber:moblove:marriage:data then tells. 101 for no arranged wedding, 102 for one of the couple, 103 when
 * none is left, 104 when he is invited already.</li>
 * </ul>
 */
public class InvitationHandlers {
    /** The invitations offered: id, amount, price in gold. */
    static final int[][] OFFERS = {{1, 10, 10}, {2, 50, 40}};

    private static final Map<Backend, Map<String, Integer>> LEFT = new HashMap<>();
    /** Marry id to the users invited to its wedding. */
    private static final Map<Backend, Map<String, java.util.Set<String>>> GUESTS = new HashMap<>();

    /** Whether user is invited to the wedding of marry id. */
    public static synchronized boolean invited(Backend b, String marryId, String user) {
        return guests(b, marryId).contains(Store.bare(user));
    }

    private static java.util.Set<String> guests(Backend b, String marryId) {
        return GUESTS.computeIfAbsent(b, k -> new HashMap<>()).computeIfAbsent(marryId, k -> new java.util.HashSet<>());
    }

    /** The invitations the wedding of marry id has left. */
    public static synchronized int left(Backend b, String marryId) {
        return LEFT.computeIfAbsent(b, k -> new HashMap<>()).getOrDefault(marryId, 0);
    }

    private static synchronized void setLeft(Backend b, String marryId, int left) {
        LEFT.computeIfAbsent(b, k -> new HashMap<>()).put(marryId, left);
    }

    public static void register(Backend b) {
        b.register("jabber:moblove:marriage:quickinv:list", false, r -> {
            Store.Account me = r.me();
            Xml q = r.reply();
            for (String type : new String[] {"specialfav", "famous", "orgmembers"}) {
                q.add(new Xml("item").att("type", type).att("count", groupCount(b, me, type)).att("gold", 0));
            }
            return q;
        });
        b.register("jabber:moblove:marriage:invitation:price", false, r -> {
            r.me();
            Xml q = r.reply();
            for (int[] offer : OFFERS) {
                q.add(new Xml("item").att("id", offer[0]).att("amount", offer[1]).att("price", offer[2]));
            }
            return q;
        });
        b.register("jabber:moblove:marriage:invitation:buy", false, r -> {
            Store.Account me = r.me();
            String marryId = weddingOf(b, me, r.text("marryid"));
            for (int[] offer : OFFERS) {
                if (String.valueOf(offer[0]).equals(r.text("id"))) {
                    synchronized (b.store) {
                        int gold = number(me.get("gold", "0"));
                        if (gold < offer[2]) {
                            throw new Backend.Fault(102, "payment-required");
                        }
                        b.store.setProfile(me, "gold", String.valueOf(gold - offer[2]));
                    }
                    setLeft(b, marryId, left(b, marryId) + offer[1]);
                    return r.reply().leaf("leftcount", left(b, marryId));
                }
            }
            throw new Backend.Fault(404, "item-not-found");
        });
        b.register("jabber:moblove:marriage:invitation:send", false, r -> {
            Store.Account me = r.me();
            String marryId = weddingOf(b, me, r.text("marryid"));
            int invited = 0;
            java.util.List<String> named = new java.util.ArrayList<>();
            for (Xml child : r.query.children) {
                invited += "guest".equals(child.name) ? 1 : 0;
                if ("guest".equals(child.name)) {
                    named.add(Store.bare(child.text));
                }
            }
            for (String type : new String[] {"specialfav", "famous", "orgmembers"}) {
                invited += r.text(type).isEmpty() ? 0 : groupCount(b, me, type);
            }
            synchronized (InvitationHandlers.class) {
                if (invited > left(b, marryId)) {
                    throw new Backend.Fault(101, "not-acceptable");
                }
                setLeft(b, marryId, left(b, marryId) - invited);
                guests(b, marryId).addAll(named);
            }
            return r.reply();
        });
        b.register("jabber:moblove:marriage:invitation:request", false, r -> {
            Store.Account me = r.me();
            String marryId = r.text("recordid");
            MarryHandlers marry = MarryHandlers.of(b);
            String[] wedding = marry == null ? null : marry.arrangedWedding(marryId);
            if (wedding == null) {
                throw new Backend.Fault(101, "item-not-found");
            }
            if (me.jid.equals(wedding[0]) || me.jid.equals(wedding[1])) {
                throw new Backend.Fault(102, "not-allowed");
            }
            synchronized (InvitationHandlers.class) {
                if (guests(b, marryId).contains(me.jid)) {
                    throw new Backend.Fault(104, "conflict");
                }
                if (left(b, marryId) < 1) {
                    throw new Backend.Fault(103, "not-acceptable");
                }
                setLeft(b, marryId, left(b, marryId) - 1);
                guests(b, marryId).add(me.jid);
            }
            return r.reply();
        });
    }

    /** How many users a guest group of the asker holds. */
    private static int groupCount(Backend b, Store.Account me, String type) {
        if ("famous".equals(type)) {
            int famous = 0;
            for (Store.Account a : b.store.accounts()) {
                famous += MedalHandlers.lit(a) > 0 ? 1 : 0;
            }
            return famous;
        }
        if ("orgmembers".equals(type)) {
            OrgHandlers.Org org = OrgHandlers.orgOf(b, me.jid);
            return org == null ? 0 : org.members.size() - 1;
        }
        return 0;
    }

    /** The marry id of the asker's marriage or of the wedding he and the other one arranged, else 404. */
    private static String weddingOf(Backend b, Store.Account me, String marryId) throws Backend.Fault {
        MarryHandlers marry = MarryHandlers.of(b);
        MarryHandlers.Marriage marriage = marry == null ? null : marry.marriageOf(me.jid);
        String[] wedding = marry == null ? null : marry.arrangedWedding(marryId);
        if (!(marriage != null && marriage.id.equals(marryId)
                || wedding != null && (me.jid.equals(wedding[0]) || me.jid.equals(wedding[1])))) {
            throw new Backend.Fault(404, "item-not-found");
        }
        return marryId;
    }

    private static int number(String text) {
        return text.matches("\\d+") ? Integer.parseInt(text) : 0;
    }
}

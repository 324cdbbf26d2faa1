package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Backend stand-in (see Backend): marriage and the relations page, kept in this class's own store.
 * <ul>
 * <li>jabber:moblove:marriage:props:list: the proposal props (style, dress, ring, background, gift)
 * as MarryPropsListParse reads them.</li>
 * <li>jabber:moblove:marriage:request:send: the asker proposes to tojid with the picked props; their
 * prices are taken from his gold (108 when it is short); the proposal is kept under a new id
 * (marryid, withuser, as SendProposeParse reads them). One open proposal a user.</li>
 * <li>jabber:moblove:marriage:response: the one proposed to answers the proposal of jid: agree makes
 * the two engaged (status 2), anything else drops the proposal; the reply carries applicant, answer
 * and marryid as ResponseProposeParse reads them.</li>
 * <li>jabber:iq:moblove:vcard:relation: a user's relations as UserHomeRelationParser reads them:
 * his jid, and his marriage state (status 1 while his proposal is open, 0 single), with the other
 * one of the proposal as lover.</li>
 * </ul>
 */
public class MarryHandlers {
    static final int SINGLE = 0;
    static final int PROPOSED = 1;
    static final int ENGAGED = 2;
    /** The props of a proposal: id, type, name, price in gold. */
    static final String[][] PROPS = {
            {"1", "STYLE", "Simple vows", "0"}, {"2", "STYLE", "Grand vows", "50"},
            {"11", "DRESS_NEW", "White gown", "100"}, {"12", "DRESS_NEW", "Red gown", "150"},
            {"21", "RING", "Silver ring", "200"}, {"22", "RING", "Diamond ring", "520"},
            {"31", "BACKPIC_NEW", "Garden", "0"}, {"32", "BACKPIC_NEW", "Seaside", "30"},
            {"601", "GIFT", "Roses", "20"}, {"602", "GIFT", "Chocolates", "10"}};

    private final Store store;
    private int nextProposal = 1;
    /** Proposer to [proposal id, proposed-to jid]. */
    private final Map<String, String[]> proposals = new LinkedHashMap<>();
    /** Each of an engaged pair to [marry id, the other one, the applicant]. */
    private final Map<String, String[]> engaged = new LinkedHashMap<>();

    MarryHandlers(Store store) {
        this.store = store;
    }

    public static void register(Backend b) {
        MarryHandlers h = new MarryHandlers(b.store);
        b.register("jabber:moblove:marriage:props:list", false, h::props);
        b.register("jabber:moblove:marriage:request:send", false, h::propose);
        b.register("jabber:moblove:marriage:response", false, h::answer);
        b.register("jabber:iq:moblove:vcard:relation", false, h::relation);
    }

    private synchronized Xml propose(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Store.Account other = store.account(r.text("tojid"));
        if (other == null || other == me) {
            throw new Backend.Fault(404, "item-not-found");
        }
        if (proposals.containsKey(me.jid) || engaged.containsKey(me.jid) || engaged.containsKey(other.jid)) {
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
        }
        return r.reply().leaf("applicant", applicant.jid).leaf("answer", agree ? "agree" : "refuse")
                .leaf("marryid", proposal[0]);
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
        Xml marry = q.add(new Xml("marry").att("status", pair != null ? ENGAGED : proposal == null ? SINGLE : PROPOSED));
        if (pair != null) {
            Store.Account lover = store.account(pair[1]);
            marry.att("id", pair[0]).att("lover", lover.jid).att("avatar", lover.get("avatar", ""))
                    .att("applicant", pair[2]);
        } else if (proposal != null) {
            Store.Account lover = store.account(proposal[1]);
            marry.att("id", proposal[0]).att("lover", lover.jid).att("avatar", lover.get("avatar", ""))
                    .att("applicant", user.jid);
        }
        return q;
    }
}

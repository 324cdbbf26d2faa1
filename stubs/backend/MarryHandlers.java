package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Backend stand-in (see Backend): marriage and the relations page, kept in this class's own store.
 * <ul>
 * <li>jabber:moblove:marriage:request:send: the asker proposes to tojid; the proposal is kept
 * under a new id (marryid, withuser, as SendProposeParse reads them). One open proposal a user.</li>
 * <li>jabber:iq:moblove:vcard:relation: a user's relations as UserHomeRelationParser reads them:
 * his jid, and his marriage state (status 1 while his proposal is open, 0 single), with the other
 * one of the proposal as lover.</li>
 * </ul>
 */
public class MarryHandlers {
    static final int SINGLE = 0;
    static final int PROPOSED = 1;

    private final Store store;
    private int nextProposal = 1;
    /** Proposer to [proposal id, proposed-to jid]. */
    private final Map<String, String[]> proposals = new LinkedHashMap<>();

    MarryHandlers(Store store) {
        this.store = store;
    }

    public static void register(Backend b) {
        MarryHandlers h = new MarryHandlers(b.store);
        b.register("jabber:moblove:marriage:request:send", false, h::propose);
        b.register("jabber:iq:moblove:vcard:relation", false, h::relation);
    }

    private synchronized Xml propose(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Store.Account other = store.account(r.text("tojid"));
        if (other == null || other == me) {
            throw new Backend.Fault(404, "item-not-found");
        }
        if (proposals.containsKey(me.jid)) {
            throw new Backend.Fault(409, "conflict");
        }
        String id = String.valueOf(nextProposal++);
        proposals.put(me.jid, new String[] {id, other.jid});
        return r.reply().leaf("marryid", id).leaf("withuser", other.jid);
    }

    private synchronized Xml relation(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Store.Account user = store.account(r.text("jid").isEmpty() ? me.jid : r.text("jid"));
        if (user == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        Xml q = r.reply().leaf("jid", user.jid);
        String[] proposal = proposals.get(user.jid);
        Xml marry = q.add(new Xml("marry").att("status", proposal == null ? SINGLE : PROPOSED));
        if (proposal != null) {
            Store.Account lover = store.account(proposal[1]);
            marry.att("id", proposal[0]).att("lover", lover.jid).att("avatar", lover.get("avatar", ""))
                    .att("applicant", user.jid);
        }
        return q;
    }
}

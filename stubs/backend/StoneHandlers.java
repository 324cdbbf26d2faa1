package backend;

/**
 * Backend stand-in (see Backend): jabber:moblove:marriage:stone:info, a user's sincerity stone (jid) as
 * LookSincerityStoneParse reads it: a married user's stone is made (status 2), its level the love of his
 * marriage (MarryHandlers: a level a hundred of heart, one pillow talk ten), at most 3, and it names his
 * partner (jid, nick, avatar); a single user's stone is still to be made (status 1). 404 for no such user.
 */
public class StoneHandlers {

    public static void register(Backend b) {
        b.register("jabber:moblove:marriage:stone:info", false, r -> stone(b, r));
    }

    private static Xml stone(Backend b, Backend.Request r) throws Backend.Fault {
        r.me();
        Store.Account owner = b.store.account(r.text("jid"));
        if (owner == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        MarryHandlers.Marriage m = MarryHandlers.of(b).marriageOf(owner.jid);
        Xml stone = new Xml("stone").att("status", m == null ? 1 : 2);
        if (m != null) {
            Store.Account partner = b.store.account(owner.jid.equals(m.husband) ? m.wife : m.husband);
            int heart;
            synchronized (MarryHandlers.of(b)) {
                heart = m.pillowTalk.size() * 10;
            }
            stone.att("level", Math.min(3, heart / MarryHandlers.HEART_PER_LEVEL + 1)).att("jid", partner.jid)
                    .att("nick", partner.get("nick", "")).att("avatar", partner.get("avatar", ""));
        }
        Xml q = r.reply();
        q.add(stone);
        return q;
    }
}

package backend;

/**
 * Backend stand-in (see Backend): the profile page's namespaces. uservcard2 answers what
 * GetMyVcard2Parser reads for the user named in username: the profile fields the user has set
 * (vcard-temp), the relations of the asker to that user (favoured, blacklists) and the counts
 * kept in the store.
 */
public class ProfileHandlers {

    /** The profile fields uservcard2 hands out as they are kept. */
    private static final String[] FIELDS = {"nick", "sex", "birthday", "province", "city", "sig", "height", "weight",
            "marriystatus", "position"};

    public static void register(Backend b) {
        Store store = b.store;
        b.register("jabber:iq:moblove:uservcard2", false, r -> {
            Store.Account me = r.me();
            Store.Account a = r.text("username").isEmpty() ? me : store.account(r.text("username"));
            if (a == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            Xml q = r.reply().leaf("jid", a.jid);
            for (String field : FIELDS) {
                q.leaf(field, a.get(field, ""));
            }
            q.leaf("avatar", a.get("avatar", "")).leaf("online", r.backend.stream.isOnline(a.jid));
            q.leaf("fans_count", store.followersOf(a.jid).size());
            q.leaf("favoured", store.contactsOf(me.jid).contains(a.jid) ? "1" : "0");
            q.leaf("inblacklist", store.blocks(me.jid, a.jid)).leaf("blackme", store.blocks(a.jid, me.jid));
            return q;
        });
    }
}

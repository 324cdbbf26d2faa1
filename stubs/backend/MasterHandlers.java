package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Backend stand-in (see Backend): master and apprentice, kept in this class's own store.
 * jabber:master:invite:apprentice: a master of level 3 or more invites destuser, with words, to be
 * his apprentice; the invitation is kept (the last one to each user per master). Refused (406)
 * below level 3, 404 for no such user or himself.
 */
public class MasterHandlers {
    static final int MASTER_LEVEL = 3;

    private final Store store;
    /** Invited user to (master to words), in the order sent. */
    private final Map<String, Map<String, String>> invitations = new LinkedHashMap<>();

    private static final Map<Backend, MasterHandlers> INSTANCES = new java.util.WeakHashMap<>();

    MasterHandlers(Store store) {
        this.store = store;
    }

    public static void register(Backend b) {
        MasterHandlers h = new MasterHandlers(b.store);
        synchronized (MasterHandlers.class) {
            INSTANCES.put(b, h);
        }
        b.register("jabber:master:invite:apprentice", false, h::invite);
    }

    /** The masters kept by the stand-in of this backend. */
    public static synchronized MasterHandlers of(Backend b) {
        return INSTANCES.get(b);
    }

    /** The words of master's invitation to user, or null. */
    public synchronized String invitation(String user, String master) {
        Map<String, String> mine = invitations.get(Store.bare(user));
        return mine == null ? null : mine.get(Store.bare(master));
    }

    private synchronized Xml invite(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String dest = r.text("destuser");
        Store.Account user = store.account(dest.contains("@") ? dest : dest + "@" + Store.DOMAIN);
        if (user == null || user == me) {
            throw new Backend.Fault(404, "item-not-found");
        }
        int level;
        try {
            level = Integer.parseInt(me.get("level", "1"));
        } catch (NumberFormatException e) {
            level = 1;
        }
        if (level < MASTER_LEVEL || r.text("words").isEmpty()) {
            throw new Backend.Fault(406, "not-acceptable");
        }
        invitations.computeIfAbsent(user.jid, k -> new LinkedHashMap<>()).put(me.jid, r.text("words"));
        return r.reply();
    }
}

package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Backend stand-in (see Backend): the show zone of an older version (branch.activity.ShowZoneMainTempActivity).
 * A user opens one show room at most; a room's id is its number in the order rooms were opened.
 * <ul>
 * <li>jabber:moblove:showinfo:home (ShowZoneHomeInfoParser): the asker's room (ownerroomid, 0 without
 * one), what opening one takes (createcondition: lev CREATE_LEVEL, jindou CREATE_JINDOU) and the number
 * of rooms (online).</li>
 * <li>jabber:moblove:showinfo:rank (ShowZoneThreeRankParser): the rooms, the newest first, a page from
 * page's start for its count (more while rooms remain): room id, anchor (its owner), anchornick, online
 * (none is live: the rooms' own connection has no protocol in the code, 0); myrank: the asker's room's place in that
 * order, -1 without one.</li>
 * <li>jabber:moblove:showinfo:create (CreateShowRoomParser): opens a room for the asker (show: roomid,
 * myrank), 875 when he has one.</li>
 * </ul>
 */
public class ShowHandlers {
    static final int CREATE_LEVEL = 1;
    static final int CREATE_JINDOU = 500;

    /** The owners of each store's rooms, in the order they were opened (room id = place + 1). */
    private static final Map<Store, List<String>> ROOMS = new WeakHashMap<>();

    private static List<String> rooms(Store store) {
        synchronized (ROOMS) {
            return ROOMS.computeIfAbsent(store, k -> new ArrayList<>());
        }
    }

    static void register(Backend b) {
        b.register("jabber:moblove:showinfo:home", false, r -> {
            Store.Account me = r.me();
            List<String> rooms = rooms(b.store);
            synchronized (rooms) {
                Xml q = r.reply().leaf("ownerroomid", rooms.indexOf(me.jid) + 1);
                q.add(new Xml("createcondition").att("lev", CREATE_LEVEL).att("jindou", CREATE_JINDOU));
                return q.leaf("online", rooms.size());
            }
        });
        b.register("jabber:moblove:showinfo:rank", false, r -> {
            Store.Account me = r.me();
            Xml page = r.query.child("page");
            int start = page == null ? 0 : number(page.att("start"));
            int count = page == null ? 20 : number(page.att("count"));
            List<String> rooms = rooms(b.store);
            synchronized (rooms) {
                Xml q = r.reply();
                int newest = rooms.size() - 1;
                for (int place = start; place < Math.min(rooms.size(), start + count); place++) {
                    Store.Account owner = b.store.account(rooms.get(newest - place));
                    q.add(new Xml("room").att("id", newest - place + 1).att("anchor", owner.jid)
                            .att("anchornick", owner.get("nick", "")).att("online", 0));
                }
                int mine = rooms.indexOf(me.jid);
                q.leaf("more", start + count < rooms.size());
                return q.leaf("myrank", mine < 0 ? -1 : newest - mine + 1);
            }
        });
        b.register("jabber:moblove:showinfo:create", false, r -> {
            Store.Account me = r.me();
            List<String> rooms = rooms(b.store);
            synchronized (rooms) {
                if (rooms.contains(me.jid)) {
                    throw new Backend.Fault(875, "conflict");
                }
                rooms.add(me.jid);
                return r.reply().with(new Xml("show").att("roomid", rooms.size()).att("myrank", 1));
            }
        });
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

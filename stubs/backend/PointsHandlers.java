package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): points, kept in this class's own store as each user's records
 * (what earned or spent them, how many, when); the balance is their sum.
 * <ul>
 * <li>jabber:iq:moblove:points: the user's balance (points). An iq set (uid, points) sends that many
 * of the user's points to the account uid, a record for each of the two: refused with 600 for no
 * such account (or the user himself), 601 for fewer than 2000 points, 602 for more than his
 * balance; the result echoes uid and points.</li>
 * <li>jabber:iq:moblove:points:history (start, end): the user's records from start to end, newest
 * first, each an item with desc, points (signed) and time (seconds). An iq set clears the user's
 * records; the balance they made stays.</li>
 * </ul>
 */
public class PointsHandlers {

    /** One record of a user's points. */
    static final class Record {
        final String desc;
        final int points;
        final long time;

        Record(String desc, int points, long time) {
            this.desc = desc;
            this.points = points;
            this.time = time;
        }
    }

    private static final Map<Backend, PointsHandlers> INSTANCES = new java.util.WeakHashMap<>();

    /** User to the records, oldest first. */
    private final Map<String, List<Record>> records = new LinkedHashMap<>();
    /** User to the points of the records he cleared. */
    private final Map<String, Integer> cleared = new LinkedHashMap<>();

    public static void register(Backend b) {
        PointsHandlers h = new PointsHandlers();
        synchronized (PointsHandlers.class) {
            INSTANCES.put(b, h);
        }
        b.register("jabber:iq:moblove:points", false, h::balance);
        b.register("jabber:iq:moblove:points:history", false, h::history);
    }

    /** The points kept by the stand-in of this backend. */
    public static synchronized PointsHandlers of(Backend b) {
        return INSTANCES.get(b);
    }

    /** The user earns (or, negative, spends) points now, for the reason given. */
    public synchronized void award(String user, String desc, int points) {
        records.computeIfAbsent(Store.bare(user), k -> new ArrayList<>())
                .add(new Record(desc, points, System.currentTimeMillis() / 1000));
    }

    private synchronized Xml balance(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        if ("set".equals(r.iq.att("type"))) {
            return transfer(r, me);
        }
        return r.reply().leaf("points", sum(me.jid));
    }

    private int sum(String user) {
        int sum = cleared.getOrDefault(user, 0);
        for (Record record : records.getOrDefault(user, List.of())) {
            sum += record.points;
        }
        return sum;
    }

    private Xml transfer(Backend.Request r, Store.Account me) throws Backend.Fault {
        Store.Account to = r.backend.store.account(r.text("uid"));
        int points = GiftsHandlers.parse(r.text("points"), 0);
        if (to == null || to == me) {
            throw new Backend.Fault(600, "item-not-found");
        }
        if (points < 2000) {
            throw new Backend.Fault(601, "bad-request");
        }
        if (points > sum(me.jid)) {
            throw new Backend.Fault(602, "not-allowed");
        }
        award(me.jid, "Sent to " + to.get("nick", to.jid), -points);
        award(to.jid, "Sent by " + me.get("nick", me.jid), points);
        return r.reply().leaf("uid", r.text("uid")).leaf("points", points);
    }

    private synchronized Xml history(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        if ("set".equals(r.iq.att("type"))) {
            for (Record record : records.getOrDefault(me.jid, List.of())) {
                cleared.merge(me.jid, record.points, Integer::sum);
            }
            records.remove(me.jid);
            return r.reply();
        }
        List<Record> mine = new ArrayList<>(records.getOrDefault(me.jid, List.of()));
        java.util.Collections.reverse(mine);
        int start = Math.max(0, GiftsHandlers.parse(r.text("start"), 0));
        int end = Math.min(mine.size(), GiftsHandlers.parse(r.text("end"), mine.size()));
        Xml q = r.reply();
        for (int i = start; i < end; i++) {
            Record record = mine.get(i);
            q.add(new Xml("item").leaf("desc", record.desc).leaf("points", record.points > 0 ? "+" + record.points : record.points)
                    .leaf("time", record.time));
        }
        return q;
    }
}

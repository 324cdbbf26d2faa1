package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): the games part's namespaces, kept in this class's own store.
 * <ul>
 * <li>The throw-ball map (jabber:moblove:ball:*): a user throws balls where he stands; each day
 * FREE_THROWS throws are free, the next cost PRICE gold from the profile field gold (refused with
 * 102 when it falls short). The pool around a point holds the other users' balls not yet picked
 * within POOL_KM, and the latest picks; a kick moves a ball; a pick makes the picker its
 * receiver. Each throw, kick and pick is a line of the ball's record. The popularity ranking
 * counts, per thrower, how many of his balls were picked.</li>
 * </ul>
 */
public class GamesHandlers {
    static final int FREE_THROWS = 3;
    static final int PRICE = 10;
    static final double POOL_KM = 5;

    /** One thrown ball, as Ball.parse reads it. */
    static class Ball {
        final String id;
        final String thrower;
        double lat;
        double lng;
        String address;
        final String throwAddress;
        final long thrown = System.currentTimeMillis() / 1000;
        String receiver;
        String receiveAddress;
        final List<String[]> record = new ArrayList<>();

        Ball(String id, String thrower, double lat, double lng, String address, String throwAddress) {
            this.id = id;
            this.thrower = thrower;
            this.lat = lat;
            this.lng = lng;
            this.address = address;
            this.throwAddress = throwAddress;
        }
    }

    private final Store store;
    private final Map<String, Ball> balls = new LinkedHashMap<>();
    private final Map<String, Integer> throwsToday = new HashMap<>();
    private int nextBall = 1;

    GamesHandlers(Store store) {
        this.store = store;
    }

    public static void register(Backend b) {
        GamesHandlers games = new GamesHandlers(b.store);
        b.register("jabber:moblove:ball:ballpool:get", false, games::pool);
        b.register("jabber:moblove:ball:throw", false, games::throwBall);
        b.register("jabber:moblove:ball:throwball:get", false, games::myBalls);
        b.register("jabber:moblove:ball:throwball:kick", false, games::kick);
        b.register("jabber:moblove:ball:receive:get", false, games::pick);
        b.register("jabber:moblove:ball:record", false, games::record);
        b.register("jabber:moblove:ball:ranking", false, games::ranking);
    }

    private synchronized int freeLeft(String jid) {
        return Math.max(0, FREE_THROWS - throwsToday.getOrDefault(today(jid), 0));
    }

    /** The key of a user's throws of today. */
    private static String today(String jid) {
        return java.time.LocalDate.now() + " " + jid;
    }

    private Xml ball(Ball ball) {
        Store.Account thrower = store.account(ball.thrower);
        Store.Account receiver = store.account(ball.receiver);
        return new Xml("ball").att("ball_id", ball.id).att("ball_type", "user").att("fileid", "").att("large_fileid", "")
                .att("ball_lat", ball.lat).att("ball_lng", ball.lng).att("ball_addr", ball.address)
                .att("throw_user", ball.thrower).att("throw_nick", thrower.get("nick", Store.bare(ball.thrower).split("@")[0]))
                .att("throw_avatar", thrower.get("avatar", "")).att("throw_addr", ball.throwAddress).att("throw_time", ball.thrown)
                .att("receive_user", ball.receiver == null ? "" : ball.receiver)
                .att("receive_nick", receiver == null ? "" : receiver.get("nick", Store.bare(ball.receiver).split("@")[0]))
                .att("receive_avatar", receiver == null ? "" : receiver.get("avatar", ""))
                .att("receive_addr", ball.receiveAddress == null ? "" : ball.receiveAddress)
                .att("unread_num", "0").att("receive_num", ball.receiver == null ? 0 : 1);
    }

    private static double number(Backend.Request r, String name) throws Backend.Fault {
        try {
            return Double.parseDouble(r.text(name));
        } catch (NumberFormatException e) {
            throw new Backend.Fault(400, "bad-request");
        }
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private synchronized Ball ballOf(Backend.Request r) throws Backend.Fault {
        Ball ball = balls.get(r.text("ball_id"));
        if (ball == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        return ball;
    }

    synchronized Xml pool(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        double lat = number(r, "lat");
        double lng = number(r, "lng");
        Xml q = r.reply();
        q.add(new Xml("money").att("type", "gold").att("price", PRICE));
        q.add(new Xml("freeball").att("total_num", FREE_THROWS).att("remain_num", freeLeft(me.jid)));
        q.leaf("lat", lat).leaf("lng", lng).leaf("throw_radius", POOL_KM * 1000);
        Xml users = q.add(new Xml("pool_user_balls"));
        Xml picked = new Xml("latest_receives");
        for (Ball ball : balls.values()) {
            if (ball.receiver != null) {
                picked.add(ball(ball));
            } else if (!ball.thrower.equals(me.jid) && km(lat, lng, ball.lat, ball.lng) <= POOL_KM) {
                users.add(ball(ball));
            }
        }
        q.add(new Xml("pool_system_balls"));
        q.add(picked);
        q.leaf("show_num", users.children.size());
        return q;
    }

    synchronized Xml throwBall(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        double lat = number(r, "ball_lat");
        double lng = number(r, "ball_lng");
        if (freeLeft(me.jid) == 0) {
            int gold = Integer.parseInt(me.get("gold", "0"));
            if (gold < PRICE) {
                throw new Backend.Fault(102, "payment-required");
            }
            store.setProfile(me, "gold", String.valueOf(gold - PRICE));
        }
        throwsToday.merge(today(me.jid), 1, Integer::sum);
        Ball ball = new Ball(String.valueOf(nextBall++), me.jid, lat, lng, r.text("ball_address"), r.text("user_address"));
        ball.record.add(new String[] {"thrown", ball.address, String.valueOf(ball.thrown)});
        balls.put(ball.id, ball);
        return r.reply().leaf("free_num", freeLeft(me.jid)).with(ball(ball));
    }

    synchronized Xml myBalls(Backend.Request r) throws Backend.Fault {
        String user = r.text("username").isEmpty() ? r.me().jid : Store.bare(r.text("username"));
        boolean all = "true".equals(r.text("is_all"));
        Xml list = new Xml("throw_balls");
        for (Ball ball : balls.values()) {
            if (ball.thrower.equals(user) && (all || ball.receiver == null)) {
                list.add(ball(ball));
            }
        }
        return r.reply().with(list);
    }

    synchronized Xml kick(Backend.Request r) throws Backend.Fault {
        r.me();
        Ball ball = ballOf(r);
        if (ball.receiver != null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        ball.lat = number(r, "lat");
        ball.lng = number(r, "lng");
        ball.address = r.text("address");
        ball.record.add(new String[] {"kicked", ball.address, String.valueOf(System.currentTimeMillis() / 1000)});
        return r.reply();
    }

    synchronized Xml pick(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Ball ball = ballOf(r);
        if (ball.receiver != null || ball.thrower.equals(me.jid)) {
            throw new Backend.Fault(409, "conflict");
        }
        ball.receiver = me.jid;
        ball.receiveAddress = r.text("address");
        ball.record.add(new String[] {"picked", ball.receiveAddress, String.valueOf(System.currentTimeMillis() / 1000)});
        return r.reply();
    }

    synchronized Xml record(Backend.Request r) throws Backend.Fault {
        Ball ball = ballOf(r);
        Xml q = r.reply();
        q.add(new Xml("ball_record").att("address", ball.address));
        for (String[] line : ball.record) {
            q.add(new Xml("ball_msg").att("body", line[0]).att("address", line[1]).att("msg_time", line[2]).att("is_read", 1));
        }
        return q;
    }

    synchronized Xml ranking(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Map<String, Integer> picked = new HashMap<>();
        for (Ball ball : balls.values()) {
            picked.merge(ball.thrower, ball.receiver == null ? 0 : 1, Integer::sum);
        }
        List<String> order = new ArrayList<>(picked.keySet());
        order.sort(Comparator.comparing((String jid) -> -picked.get(jid)).thenComparing(jid -> jid));
        Xml q = r.reply();
        for (String jid : order) {
            Store.Account a = store.account(jid);
            q.add(new Xml("rank_ball").att("username", jid).att("nick", a.get("nick", "")).att("avatar", a.get("avatar", ""))
                    .att("like_num", picked.get(jid)));
        }
        int rank = order.indexOf(me.jid) + 1;
        q.add(new Xml("self_rank").att("username", me.jid).att("nick", me.get("nick", "")).att("avatar", me.get("avatar", ""))
                .att("like_num", picked.getOrDefault(me.jid, 0)).att("rank", rank));
        return q.leaf("more", "false");
    }
}

package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): the cars (mounts) and their rankings (moblove:saddle:*). A user
 * holds the car the mall gave him (giveCar). A car of level L drives at 40 + 10 L km/h from the
 * moment it is filled up, for DRIVE_SECONDS on a full tank; its gas left and its mileage follow
 * from the time driven. The F1 list (rank:mileage) orders the cars by mileage, then speed; the
 * speed passion list (rank:passive) by speed, the speed being the score. Each list page says where
 * the asker's own car stands (rank -1 without a car) and what its next level costs in gold. The
 * stand-in keeps no weeks past, so last week's mileage list is empty. The subscription's notice
 * names the car in the lead. An upgrade takes a car one level up for its fee (100 gold a level it
 * has, up to MAX_LEVEL); refusals: not the asker's car (101), gold short (102), the top level
 * (103), not the next level (104). Filling up costs 100 jindou a unit of gas missing (gas 92, the
 * cars' gas); refusals: no car (101), jindou short (102), the tank full (103).
 * <p>
 * Copilots: a car seats one copilot beside its driver, and a user may sit beside at most
 * MAX_COPILOT_OF drivers, who are of the other sex. jabber:moblove:car:buy:check (copilot: a user's
 * name) tells whether he may sit beside the asker (CopilotCheck: 101 beside MAX_COPILOT_OF already,
 * 102 of the asker's sex, 404 no such user); jabber:moblove:car:copilot:set (usercar_id, copilot)
 * seats him in the asker's car on the same terms (103 not the asker's car); jabber:moblove:car:copilot:del
 * (usercar_id, copilot) takes him out, asked by the driver or by the copilot himself (103 another's car,
 * 404 not seated there).
 */
public class CarHandlers {
    static final int DRIVE_SECONDS = 3600;
    static final int MAX_LEVEL = 11;
    static final int MAX_COPILOT_OF = 5;

    /** A user's car. */
    static class Car {
        final String jid;
        final String id;
        final String saddle;
        int level;
        long filled = System.currentTimeMillis();
        double mileageBefore;
        /** The user beside the driver (a bare jid), or null. */
        String copilot;

        Car(String jid, String id, String saddle, int level) {
            this.jid = jid;
            this.id = id;
            this.saddle = saddle;
            this.level = level;
        }

        int speed() {
            return 40 + 10 * level;
        }

        long driven() {
            return Math.min(DRIVE_SECONDS, (System.currentTimeMillis() - filled) / 1000);
        }

        int mileage() {
            return (int) (mileageBefore + speed() * driven() / 3600.0);
        }

        int gasLeft() {
            return (int) (100 - driven() * 100 / DRIVE_SECONDS);
        }
    }

    private static final Map<Backend, CarHandlers> OF = new java.util.WeakHashMap<>();
    private final Store store;
    private final Map<String, Car> cars = new LinkedHashMap<>();

    CarHandlers(Store store) {
        this.store = store;
    }

    public static void register(Backend b) {
        CarHandlers handlers = new CarHandlers(b.store);
        synchronized (OF) {
            OF.put(b, handlers);
        }
        b.register("moblove:saddle:rank:mileage", false,
                r -> handlers.list(r, Comparator.comparingInt(Car::mileage).thenComparingInt(Car::speed).reversed()));
        b.register("moblove:saddle:rank:passive", false, r -> handlers.list(r, Comparator.comparingInt(Car::speed).reversed()));
        b.register("moblove:saddle:rank:mileage:lastweek", false, r -> {
            r.me();
            return r.reply().with(new Xml("timeline").att("timeline", r.text("targetid"))).with(new Xml("items").att("more", false));
        });
        b.register("moblove:saddle:sub", false, handlers::subscribe);
        b.register("jabber:moblove:saddle:upgrade", false, handlers::upgrade);
        b.register("moblove:saddle:addgas", false, handlers::addGas);
        b.register("jabber:moblove:car:buy:check", false, r -> {
            handlers.mayBeCopilot(r.me(), r.text("copilot"));
            return r.reply();
        });
        b.register("jabber:moblove:car:copilot:set", false, handlers::seatCopilot);
        b.register("jabber:moblove:car:copilot:del", false, handlers::removeCopilot);
    }

    /** The cars of a running stand-in. */
    public static CarHandlers of(Backend b) {
        synchronized (OF) {
            return OF.get(b);
        }
    }

    /** A user gets a car, filled up (what the mall does when one is bought). */
    public synchronized void giveCar(String jid, String saddle, int level) {
        String owner = Store.bare(jid);
        cars.put(owner, new Car(owner, String.valueOf(cars.size() + 1), saddle, level));
    }

    /** The id of the user's car, or null. */
    public synchronized String carOf(String jid) {
        Car car = cars.get(Store.bare(jid));
        return car == null ? null : car.id;
    }

    /** The user named may sit beside the asker: refused with 404, 101 (beside too many) or 102 (the same sex). */
    private synchronized Store.Account mayBeCopilot(Store.Account me, String name) throws Backend.Fault {
        Store.Account who = store.account(name);
        if (who == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        long beside = cars.values().stream().filter(c -> who.jid.equals(c.copilot) && !c.jid.equals(me.jid)).count();
        if (beside >= MAX_COPILOT_OF) {
            throw new Backend.Fault(101, "not-allowed");
        }
        if (who.jid.equals(me.jid) || who.get("sex", "").equals(me.get("sex", ""))) {
            throw new Backend.Fault(102, "not-acceptable");
        }
        return who;
    }

    private synchronized Car carNamed(Backend.Request r) throws Backend.Fault {
        for (Car car : cars.values()) {
            if (car.id.equals(r.text("usercar_id"))) {
                return car;
            }
        }
        throw new Backend.Fault(404, "item-not-found");
    }

    private synchronized Xml seatCopilot(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Car car = carNamed(r);
        if (!car.jid.equals(me.jid)) {
            throw new Backend.Fault(103, "forbidden");
        }
        car.copilot = mayBeCopilot(me, r.text("copilot")).jid;
        return r.reply();
    }

    private synchronized Xml removeCopilot(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Car car = carNamed(r);
        Store.Account who = store.account(r.text("copilot"));
        if (who == null || !who.jid.equals(car.copilot)) {
            throw new Backend.Fault(404, "item-not-found");
        }
        if (!car.jid.equals(me.jid) && !who.jid.equals(me.jid)) {
            throw new Backend.Fault(103, "forbidden");
        }
        car.copilot = null;
        return r.reply();
    }

    /** A user's car is driven on for the given seconds (what the time since filled up does). */
    public synchronized void drive(String jid, long seconds) {
        cars.get(Store.bare(jid)).filled -= seconds * 1000;
    }

    private synchronized Xml upgrade(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Car car = cars.get(me.jid);
        if (car == null || !car.id.equals(r.text("sadid"))) {
            throw new Backend.Fault(101, "item-not-found");
        }
        if (car.level >= MAX_LEVEL) {
            throw new Backend.Fault(103, "not-allowed");
        }
        if (!String.valueOf(car.level + 1).equals(r.text("level"))) {
            throw new Backend.Fault(104, "bad-request");
        }
        int gold = Integer.parseInt(me.get("gold", "0"));
        int fee = 100 * car.level;
        if (gold < fee) {
            throw new Backend.Fault(102, "payment-required");
        }
        store.setProfile(me, "gold", String.valueOf(gold - fee));
        // the way driven so far stays as driven at the old speed
        car.mileageBefore -= 10 * car.driven() / 3600.0;
        car.level++;
        return r.reply().leaf("saddle", car.saddle).leaf("level", car.level)
                .with(new Xml("upgrade").att("nextlevel", car.level + 1).att("moneytype", "gold").att("fee", 100 * car.level));
    }

    private synchronized Xml addGas(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Car car = cars.get(me.jid);
        if (car == null) {
            throw new Backend.Fault(101, "item-not-found");
        }
        int missing = 100 - car.gasLeft();
        if (missing <= 0) {
            throw new Backend.Fault(103, "not-allowed");
        }
        long jindou = Long.parseLong(me.get("jindou", "0"));
        if (jindou < 100L * missing) {
            throw new Backend.Fault(102, "payment-required");
        }
        store.setProfile(me, "jindou", String.valueOf(jindou - 100L * missing));
        car.mileageBefore = car.mileage();
        car.filled = System.currentTimeMillis();
        return r.reply();
    }

    private synchronized Xml list(Backend.Request r, Comparator<Car> order) throws Backend.Fault {
        Store.Account me = r.me();
        int start = r.text("start").isEmpty() ? 0 : Integer.parseInt(r.text("start"));
        int count = r.text("end").isEmpty() ? 20 : Integer.parseInt(r.text("end"));
        List<Car> ranked = new ArrayList<>(cars.values());
        ranked.sort(order);
        Xml items = new Xml("items").att("more", start + count < ranked.size());
        for (int i = start; i < Math.min(start + count, ranked.size()); i++) {
            Car car = ranked.get(i);
            Store.Account driver = store.account(car.jid);
            items.add(new Xml("item").att("jid", car.jid).att("rank", i + 1).att("avatar", driver.get("avatar", ""))
                    .att("nick", driver.get("nick", car.jid.split("@")[0])).att("color", "#333333").att("score", car.speed())
                    .att("saddle", car.saddle).att("level", car.level).att("speed", car.speed()).att("mileage", car.mileage())
                    .att("light", 0).att("running", car.gasLeft() > 0 ? 1 : 0).att("famlev", driver.get("famouslevel", "0"))
                    .att("base", 40).att("famadd", 0).att("expadd", 10 * car.level).att("gasadd", 0).att("status", 2));
        }
        Car mine = cars.get(me.jid);
        Xml cur = new Xml("cur").att("rank", mine == null ? -1 : ranked.indexOf(mine) + 1).att("saddle", mine == null ? "" : mine.saddle);
        Xml q = r.reply().with(items).with(cur);
        if (mine != null) {
            cur.att("sadid", mine.id).att("level", mine.level).att("speed", mine.speed()).att("mileage", mine.mileage())
                    .att("score", mine.speed()).att("running", mine.gasLeft() > 0 ? 1 : 0).att("light", 0).att("status", 2)
                    .att("gastye", "92").att("leftgas", mine.gasLeft()).att("timed", mine.driven());
            q.add(new Xml("upgrade").att("nextlevel", mine.level + 1).att("moneytype", "gold").att("fee", 100 * mine.level));
        }
        return q;
    }

    private synchronized Xml subscribe(Backend.Request r) throws Backend.Fault {
        r.me();
        Car lead = cars.values().stream().max(Comparator.comparingInt(Car::mileage).thenComparingInt(Car::speed)).orElse(null);
        String notice = "";
        if (lead != null) {
            notice = store.account(lead.jid).get("nick", lead.jid.split("@")[0]) + " 以" + lead.speed() + "km/h领跑";
        }
        return r.reply().leaf("subject", notice);
    }
}

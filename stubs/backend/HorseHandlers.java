package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): an organization's horse race (jabber:moblove:horsematch:*). Each
 * organization runs one match at a time: BET_SECONDS of betting from its start, RUN_SECONDS of
 * racing, then it is over and the next one starts (a state answer names it as nextmatchid, the
 * match the screen turns to). The finishing order is drawn when the race
 * starts. Members back a horse with jindou (MIN_STAKE to MAX_STAKE, one horse a match); a horse's
 * odds are the whole pool over its own stakes (each pool holding a base of POOL_BASE), and a
 * backer of the winner is paid his stake times its odds (the organization's highest payout is its
 * high score). A member's record lists his bets, newest first (the winner and his winnings once
 * the match is over, "--" until then); the ranking orders the organization's members by the jindou
 * they won, with the asker's own place. Refusals: the race has started (101),
 * the jindou falls short (102), another horse is already backed or the stake is out of bounds
 * (103), not a member of the organization (104); an unknown organization or match is 102 to the
 * state request.
 */
public class HorseHandlers {
    static final int BET_SECONDS = 300;
    static final int RUN_SECONDS = 30;
    static final int MIN_STAKE = 100;
    static final int MAX_STAKE = 100000;
    static final double POOL_BASE = 1000;
    private static final java.util.Random RANDOM = new java.util.Random();

    /** One match of an organization. */
    static class Match {
        final String id;
        final String orgId;
        long start = System.currentTimeMillis() / 1000;
        final Map<String, Integer> horseOf = new HashMap<>();
        final Map<String, Long> stakeOf = new HashMap<>();
        List<Integer> order;

        Match(String id, String orgId) {
            this.id = id;
            this.orgId = orgId;
        }

        /** 1 betting, 2 running, 3 over. */
        int status() {
            long age = System.currentTimeMillis() / 1000 - start;
            return age < BET_SECONDS ? 1 : age < BET_SECONDS + RUN_SECONDS ? 2 : 3;
        }

        long pool(int horse) {
            long sum = 0;
            for (Map.Entry<String, Integer> e : horseOf.entrySet()) {
                sum += horse == 0 || e.getValue() == horse ? stakeOf.get(e.getKey()) : 0;
            }
            return sum;
        }

        double odds(int horse) {
            return Math.round((pool(0) + 3 * POOL_BASE) / (pool(horse) + POOL_BASE) * 100) / 100.0;
        }
    }

    private final Backend backend;
    private final Map<String, Match> current = new HashMap<>();
    private final Map<String, Match> matches = new HashMap<>();
    private final Map<String, int[]> wins = new HashMap<>();
    private final Map<String, Long> highest = new HashMap<>();
    private final Map<String, Map<String, Long>> winnings = new HashMap<>();
    private static final Map<Backend, HorseHandlers> OF = new java.util.WeakHashMap<>();
    private int nextMatch = 1;

    HorseHandlers(Backend backend) {
        this.backend = backend;
    }

    public static void register(Backend b) {
        HorseHandlers horses = new HorseHandlers(b);
        synchronized (OF) {
            OF.put(b, horses);
        }
        b.register("jabber:moblove:horsematch:record", false, horses::record);
        b.register("jabber:moblove:horsematch:rank", false, horses::rank);
        b.register("jabber:moblove:horsematch:status", false, horses::state);
        b.register("jabber:moblove:horsematch:stakein", false, horses::stake);
        b.register("jabber:moblove:horsematch:status:sub", false, r -> {
            r.me();
            return r.reply().leaf("matchid", r.text("matchid")).leaf("downlimit", MIN_STAKE).leaf("uplimit", MAX_STAKE);
        });
        b.register("jabber:moblove:horsematch:status:unsub", false, r -> {
            r.me();
            return r.reply();
        });
    }

    /** The organization's running match, a new one once the last is over (its result settled). */
    private Match matchOf(String orgId) {
        Match m = current.get(orgId);
        if (m != null && m.status() > 1 && m.order == null) {
            m.order = new ArrayList<>(List.of(1, 2, 3));
            Collections.shuffle(m.order, RANDOM);
            m.order = fixed != null ? fixed : m.order;
            wins.computeIfAbsent(orgId, k -> new int[4])[m.order.get(0)]++;
            double odds = m.odds(m.order.get(0));
            for (Map.Entry<String, Integer> bet : m.horseOf.entrySet()) {
                if (bet.getValue().equals(m.order.get(0))) {
                    Store.Account backer = backend.store.account(bet.getKey());
                    long won = Math.round(m.stakeOf.get(bet.getKey()) * odds);
                    backend.store.setProfile(backer, "jindou", String.valueOf(Long.parseLong(backer.get("jindou", "0")) + won));
                    highest.merge(orgId, won, Math::max);
                    winnings.computeIfAbsent(orgId, k -> new HashMap<>()).merge(bet.getKey(), won, Long::sum);
                }
            }
        }
        if (m == null || m.status() == 3) {
            m = new Match(String.valueOf(nextMatch++), orgId);
            current.put(orgId, m);
            matches.put(m.id, m);
        }
        return m;
    }

    synchronized Xml state(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Match m = matches.get(r.text("matchid"));
        if (m == null && OrgHandlers.orgOf(backend, me.jid) != null && OrgHandlers.orgOf(backend, me.jid).id.equals(r.text("orgid"))) {
            m = matchOf(r.text("orgid"));
        }
        if (m == null) {
            throw new Backend.Fault(102, "item-not-found");
        }
        matchOf(m.orgId);
        Xml q = r.reply().leaf("matchid", m.id).leaf("status", m.status());
        long now = System.currentTimeMillis() / 1000;
        long end = m.start + (m.status() == 1 ? BET_SECONDS : BET_SECONDS + RUN_SECONDS);
        q.leaf("lefttime", Math.max(0, end - now)).leaf("nexttime", m.start + BET_SECONDS + RUN_SECONDS);
        Integer mine = m.horseOf.get(me.jid);
        q.leaf("myhorse", mine == null ? -1 : mine).leaf("stake", mine == null ? 0 : m.stakeOf.get(me.jid));
        horses(q, m);
        if (m.order != null) {
            q.add(new Xml("r").att("n1", m.order.get(0)).att("n2", m.order.get(1)).att("n3", m.order.get(2)));
            boolean won = mine != null && mine.equals(m.order.get(0));
            q.add(new Xml("result").att("code", won ? 1 : 0)
                    .att("jindou", won ? Math.round(m.stakeOf.get(me.jid) * m.odds(mine)) : 0));
        }
        q.leaf("high", highest.getOrDefault(m.orgId, 0L));
        Match next = current.get(m.orgId);
        q.leaf("nextmatchid", next != m ? next.id : "0");
        return q.with(wallet(me));
    }

    /** The horse races of a running stand-in. */
    public static HorseHandlers of(Backend b) {
        synchronized (OF) {
            return OF.get(b);
        }
    }

    /**
     * The organization's running match is run to its end, the horses finishing in the given
     * order (what the time of betting and racing does when it has passed).
     */
    public synchronized void runOut(String orgId, int... order) {
        Match m = matchOf(orgId);
        m.start -= BET_SECONDS + RUN_SECONDS;
        fixed = new ArrayList<>();
        for (int horse : order) {
            fixed.add(horse);
        }
        matchOf(orgId);
        fixed = null;
    }

    /** The finishing order runOut asks for, else null: drawn. */
    private List<Integer> fixed;

    private static int page(Backend.Request r, String name, int otherwise) {
        return r.text(name).matches("\\d{1,6}") ? Integer.parseInt(r.text(name)) : otherwise;
    }

    /** The asker's bets in his organization's matches, newest first, paged from start. */
    synchronized Xml record(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        OrgHandlers.Org org = OrgHandlers.orgOf(backend, me.jid);
        List<Match> his = new ArrayList<>();
        if (org != null) {
            matchOf(org.id);
            for (Match m : matches.values()) {
                if (m.orgId.equals(org.id) && m.horseOf.containsKey(me.jid)) {
                    his.add(m);
                }
            }
            his.sort((a, b) -> Integer.parseInt(b.id) - Integer.parseInt(a.id));
        }
        int start = page(r, "start", 0);
        int count = page(r, "count", 20);
        Xml records = new Xml("records").att("more", start + count < his.size());
        for (Match m : his.subList(Math.min(start, his.size()), Math.min(start + count, his.size()))) {
            int horse = m.horseOf.get(me.jid);
            long stake = m.stakeOf.get(me.jid);
            boolean won = m.order != null && m.order.get(0) == horse;
            String jindou = m.order == null ? "--" : won ? "+" + Math.round(stake * m.odds(horse)) : "-" + stake;
            records.add(new Xml("item").att("matchid", m.id).att("time", m.start).att("selhorse", horse)
                    .att("winhorse", m.order == null ? "--" : String.valueOf(m.order.get(0)))
                    .att("result", won ? 1 : 0).att("jindou", jindou));
        }
        return r.reply().with(records);
    }

    /** The members of the asker's organization by the jindou they won in its races, paged from start. */
    synchronized Xml rank(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        OrgHandlers.Org org = OrgHandlers.orgOf(backend, me.jid);
        Map<String, Long> won = new HashMap<>();
        if (org != null) {
            matchOf(org.id);
            won.putAll(winnings.getOrDefault(org.id, Map.of()));
        }
        List<String> order = new ArrayList<>(won.keySet());
        order.sort((a, b) -> Long.compare(won.get(b), won.get(a)));
        int start = page(r, "start", 0);
        int count = page(r, "count", 20);
        Xml q = r.reply();
        int mine = order.indexOf(me.jid) + 1;
        q.leaf("clrank", mine == 0 ? "我的排名：未上榜" : "我的排名：" + mine);
        Xml items = q.add(new Xml("items").att("more", start + count < order.size()));
        for (int i = Math.min(start, order.size()); i < Math.min(start + count, order.size()); i++) {
            Store.Account a = backend.store.account(order.get(i));
            items.add(new Xml("item").att("jid", a.jid).att("nick", a.get("nick", a.jid.split("@")[0]))
                    .att("sex", a.get("sex", "")).att("avatar", a.get("avatar", "")).att("viplevel", a.get("viplevel", "0"))
                    .att("rank", i + 1).att("winjindou", won.get(a.jid)));
        }
        return q;
    }

    synchronized Xml stake(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Match m = matches.get(r.text("matchid"));
        if (m == null) {
            throw new Backend.Fault(103, "item-not-found");
        }
        OrgHandlers.Org org = OrgHandlers.orgOf(backend, me.jid);
        if (org == null || !org.id.equals(m.orgId)) {
            throw new Backend.Fault(104, "forbidden");
        }
        if (m.status() != 1) {
            throw new Backend.Fault(101, "not-allowed");
        }
        int horse = r.text("horse").matches("[123]") ? Integer.parseInt(r.text("horse")) : 0;
        long stake = r.text("stakein").matches("\\d{1,9}") ? Long.parseLong(r.text("stakein")) : 0;
        Integer backed = m.horseOf.get(me.jid);
        if (horse == 0 || stake < MIN_STAKE || stake > MAX_STAKE || (backed != null && backed != horse)) {
            throw new Backend.Fault(103, "bad-request");
        }
        long jindou = Long.parseLong(me.get("jindou", "0"));
        if (jindou < stake) {
            throw new Backend.Fault(102, "payment-required");
        }
        backend.store.setProfile(me, "jindou", String.valueOf(jindou - stake));
        m.horseOf.put(me.jid, horse);
        m.stakeOf.merge(me.jid, stake, Long::sum);
        Xml q = r.reply().leaf("matchid", m.id).leaf("myhorse", horse).leaf("stake", m.stakeOf.get(me.jid));
        horses(q, m);
        return q.with(wallet(me));
    }

    private void horses(Xml q, Match m) {
        int[] won = wins.getOrDefault(m.orgId, new int[4]);
        for (int horse = 1; horse <= 3; horse++) {
            int backers = 0;
            for (int h : m.horseOf.values()) {
                backers += h == horse ? 1 : 0;
            }
            q.add(new Xml("horse").att("no", horse).att("payval", m.odds(horse)).att("users", backers).att("wincnt", won[horse]));
        }
    }

    private static Xml wallet(Store.Account me) {
        return new Xml("wallet").att("jindou", me.get("jindou", "0")).att("gold", me.get("gold", "0"));
    }
}

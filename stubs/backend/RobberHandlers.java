package backend;

import java.util.HashMap;
import java.util.Map;

/**
 * Backend stand-in (see Backend): the robber's rock-paper-scissors (jabber:moblove:robber:*).
 * A start (orgid) opens a fight: the user has MY_BLOOD stars, the robber ROBBER_BLOOD, or
 * BOSS_BLOOD when he is the boss (every third fight of the user's day); after GAMES_A_DAY fights
 * a day the robber is gone (102). Each show (pkid, hand: 1 stone, 2 scissor, 3 paper) meets a
 * hand the robber draws: stone beats scissor, scissor paper, paper stone; the loser of the round
 * loses a star (result 1 won, 2 lost, 0 even). When a side has none left the fight is over; a won
 * fight pays REWARD_JINDOU jindou into the profile and a silver key. A show of a fight not open
 * is refused with 101.
 */
public class RobberHandlers {
    static final int MY_BLOOD = 3;
    static final int ROBBER_BLOOD = 2;
    static final int BOSS_BLOOD = 4;
    static final int GAMES_A_DAY = 10;
    static final int REWARD_JINDOU = 50;
    private static final java.util.Random RANDOM = new java.util.Random();

    /** An open fight. */
    static class Fight {
        final String user;
        int mine = MY_BLOOD;
        int robber;

        Fight(String user, int robber) {
            this.user = user;
            this.robber = robber;
        }
    }

    private final Store store;
    private final Map<String, Fight> fights = new HashMap<>();
    private final Map<String, Integer> fightsToday = new HashMap<>();
    private int nextFight = 1;

    RobberHandlers(Store store) {
        this.store = store;
    }

    public static void register(Backend b) {
        RobberHandlers robber = new RobberHandlers(b.store);
        b.register("jabber:moblove:robber:start", false, robber::start);
        b.register("jabber:moblove:robber:show", false, robber::show);
    }

    synchronized Xml start(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String today = java.time.LocalDate.now() + " " + me.jid;
        int played = fightsToday.getOrDefault(today, 0);
        if (played >= GAMES_A_DAY) {
            throw new Backend.Fault(102, "not-allowed");
        }
        fightsToday.put(today, played + 1);
        boolean boss = (played + 1) % 3 == 0;
        Fight fight = new Fight(me.jid, boss ? BOSS_BLOOD : ROBBER_BLOOD);
        String id = String.valueOf(nextFight++);
        fights.put(id, fight);
        return r.reply().leaf("pkid", id).with(new Xml("mine").att("maxblood", fight.mine))
                .with(new Xml("robber").att("maxblood", fight.robber).att("type", boss ? 1 : 0));
    }

    synchronized Xml show(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Fight fight = fights.get(r.text("pkid"));
        int hand = r.text("hand").matches("[123]") ? Integer.parseInt(r.text("hand")) : 0;
        if (fight == null || !fight.user.equals(me.jid)) {
            throw new Backend.Fault(101, "item-not-found");
        }
        if (hand == 0) {
            throw new Backend.Fault(400, "bad-request");
        }
        int robhand = 1 + RANDOM.nextInt(3);
        int result = hand == robhand ? 0 : robhand == hand % 3 + 1 ? 1 : 2;
        if (result == 1) {
            fight.robber--;
        } else if (result == 2) {
            fight.mine--;
        }
        boolean over = fight.mine == 0 || fight.robber == 0;
        Xml outcome = new Xml("result").att("over", over ? 1 : 0);
        outcome.text = String.valueOf(result);
        Xml q = r.reply().leaf("pkid", r.text("pkid")).leaf("hand", hand).leaf("robhand", robhand).leaf("myblood", fight.mine)
                .leaf("robblood", fight.robber).with(outcome);
        if (over) {
            fights.remove(r.text("pkid"));
            if (fight.robber == 0) {
                int jindou = Integer.parseInt(me.get("jindou", "0")) + REWARD_JINDOU;
                store.setProfile(me, "jindou", String.valueOf(jindou));
                q.leaf("jindou", REWARD_JINDOU).leaf("silverkey", 1).leaf("goldkey", 0).leaf("gold", 0);
            }
        }
        return q;
    }
}

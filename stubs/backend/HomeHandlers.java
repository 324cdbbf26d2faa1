package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Backend stand-in (see Backend): the namespaces of the main screen and of finding people. Each
 * answers from the accounts of the Store (the asker left out), newest first:
 * <ul>
 * <li>jabber:search:users:online (the Discover grid, GetLookIQParser): gender (female, male, all
 * or empty), newreg (true: accounts of the last seven days), the page start..end; user elements,
 * onlinenum and more.</li>
 * <li>jabber:iq:search:nearby (NewLookActivity, GetNearbyIQParser): gender, start..end; item
 * elements with a distance and more.</li>
 * <li>jabber:iq:discover:home (the Home tab, GetNewFind2InfoParser): the newest accounts' avatars for
 * the nearby and encounter tiles, how many of the other sex can be met, and the medals the asker still
 * lacks for the next rank of the hall of fame (MedalHandlers.honors).</li>
 * <li>jabber:iq:search (AdvanceSearchParser): type uid finds accounts whose number or nick holds
 * the key; city, profession (job), zodiac (constellations) and interests find those whose profile
 * field matches the asker's (interests: the key). jabber:iq:search:advanced: sex, agefrom..ageto and online.</li>
 * <li>jabber:iq:search of type random (the search hub's random search, read by Jxa): one account picked at
 * random, none when there are no others.</li>
 * <li>jabber:iq:miyou:miyouinfo / yaoyiyao (MiYouShakeActivity): shakes left today (ten a day)
 * and a match of the sex asked for, chosen at random among the accounts online;
 * jabber:iq:miyou:minivcard (MiYouChatMainActivity): the matched user's nick, avatar and sex
 * beside the asker's own, and whom of the two each keeps (keep_he: the asker him, keep_me: he the
 * asker); jabber:iq:miyou:keep (its keep button, MiYouKeepParser): the asker keeps the user named
 * (username) or no longer does (status true or false), the answer's status what is kept now (404, in
 * the error's error attribute the parser reads: no such user).</li>
 * <li>the sign-in award (MainActivity's daily dialog): while the operators offer one (signReward),
 * the month's calendar is pushed at log-in to whoever has not signed today;
 * jabber:iq:moblove:vcard:sign:reward:get signs today and adds the reward to the wallet (104: today
 * is signed already).</li>
 * <li>jabber:iq:dating:get:multipartner (XieHouActivity): the next count people of the other sex,
 * taking turns through them; jabber:iq:chance:remain the asker's dating chances (three to start),
 * jabber:iq:chance:add one more picked up, at most five; the answer to remain also tells the price of
 * the cheapest luck heart (its price element, the text the screens show with their offers).
 * jabber:iq:chance:useprop:list the luck hearts on offer (items of count and jindou),
 * jabber:iq:chance:add:useprop one bought (count: the offer's), its jindou taken from the wallet
 * (805 when short), its chances added: the answer's count and cost.</li>
 * <li>jabber:moblove:home:interest (InterestedActivity, InterestedUserParser): the people of the sex
 * asked for (sex; none: the other sex than the asker's), count from start; item elements in items
 * with more.</li>
 * <li>jabber:iq:chat:settype (jid, ischat; XieHouActivity's date): ischat true makes the chat with
 * jid a date of the asker's, which takes one of his dating chances the first time (405 with none left);
 * false ends it. The answer tells the jid and the chances left (count).</li>
 * <li>jabber:iq:moblove:vcard2:addvisit (a new user's main screen, half a minute after registering):
 * once, while the asker's account is new (a week), the newest VISITS_FOR_NEW_USER other accounts, of
 * the other sex when his is known, look at his profile (ChatHandlers.visited: kept, and he is told).</li>
 * <li>jabber:search:msg:recommend:user (recommend_num, olduser1, olduser2) and
 * jabber:search:point:recommend:systemmsg (a new user's main screen): the secretary writes to the asker
 * recommending someone (type 32): the newest account of the other sex he neither follows nor was
 * recommended before (nor names as olduser); none when there is no one left. The answer names him (jid).</li>
 * <li>jabber:props:newuser:reward:prop (getRewardPropparser): a new account's reward, once: the gifts
 * NEW_USER_GIFTS go into his backpack (MallHandlers) and the answer gives each one's picture (fileid);
 * 409 the second time, 403 for an account older than a week.</li>
 * <li>jabber:iq:goodpraise:pop (appname, version, downfrom; AppPraiseParser): while the operators ask
 * users to rate the app (praisePrompt), a user is asked once for each version (praiseid, tiptext);
 * otherwise the answer holds neither.</li>
 * <li>jabber:iq:moblove:vcard2:reddot (the Discover tab; GameParkHotHintParser): the game park's red dot
 * (reddot type leyuan) with the number of games the game centre lists (dot_num).</li>
 * <li>jabber:iq:recmmend:latest (start, end, sex; CollectionActivity's cards): the newest accounts of
 * that sex (any when empty) the asker does not follow, from start to end, both counted (items: jid, nick,
 * avatar).</li>
 * </ul>
 */
public class HomeHandlers {
    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;
    private static final int SHAKES_A_DAY = 10;
    private static final java.util.Map<String, Integer> shakes = new java.util.HashMap<>();
    /** Whom each user keeps among his secret friends. */
    private static final java.util.Map<String, java.util.Set<String>> keeps = new java.util.HashMap<>();
    private static final int CHANCES_AT_START = 3;
    private static final int CHANCES_AT_MOST = 5;
    private static final java.util.Map<String, Integer> chances = new java.util.HashMap<>();
    /** The luck hearts on offer: {chances, jindou}. */
    private static final int[][] LUCK_HEARTS = {{1, 100}, {5, 450}, {10, 800}};
    private static final java.util.Map<String, Integer> meetCursor = new java.util.HashMap<>();

    /**
     * The silver coins (jindou) a day's sign-in gives, as the operators set it; 0: no sign-in award
     * is offered and nothing is pushed at log-in.
     */
    public static volatile int signReward;
    private static final java.util.Map<String, java.util.Set<java.time.LocalDate>> signedDays = new java.util.HashMap<>();

    /** How many people look at a new user's profile when his main screen asks (addvisit). */
    static final int VISITS_FOR_NEW_USER = 3;
    /** The gifts of the catalogue (GiftsHandlers) a new account is rewarded with, one of each. */
    static final String[] NEW_USER_GIFTS = {"101", "102"};
    /**
     * The words the operators ask users to rate the app with (goodpraise:pop); empty: no one is asked.
     */
    public static volatile String praisePrompt = "";
    /** The users who had their addvisit, their new user's reward, their prompt of a version ("jid version"). */
    private static final java.util.Set<String> done = new java.util.HashSet<>();
    /** The users recommended to each user. */
    private static final java.util.Map<String, java.util.Set<String>> recommended = new java.util.HashMap<>();
    /** Each user's dates (the users whose chat with him is a date). */
    private static final java.util.Map<String, java.util.Set<String>> dates = new java.util.HashMap<>();

    public static void register(Backend b) {
        Store store = b.store;
        registerMine(b);
        b.onLogin(jid -> {
            if (signReward > 0 && !signed(jid, today())) {
                b.stream.deliver(jid, signCalendar(jid).toString());
            }
        });
        b.register("jabber:iq:moblove:vcard:sign:reward:get", false, r -> {
            Store.Account me = r.me();
            int reward = signReward;
            if (reward <= 0) {
                throw new Backend.Fault(101, "not-allowed");
            }
            synchronized (signedDays) {
                if (!signedDays.computeIfAbsent(me.jid, k -> new java.util.HashSet<>()).add(today())) {
                    throw new Backend.Fault(104, "conflict");
                }
            }
            store.setProfile(me, "jindou", String.valueOf(number(me.get("jindou", "0"), 0) + reward));
            return r.reply().with(new Xml("reward").att("jindou", reward).att("reward_type", "").att("value", ""));
        });
        b.register("jabber:search:users:online", false, r -> {
            Store.Account me = r.me();
            boolean newOnly = "true".equals(r.text("newreg"));
            List<Store.Account> found = others(store, me, a -> sexMatches(a, r.text("gender"))
                    && (!newOnly || isNew(a)));
            Xml q = r.reply();
            int online = 0;
            for (Store.Account a : found) {
                if (r.backend.stream.isOnline(a.jid)) {
                    online++;
                }
            }
            q.leaf("onlinenum", online);
            int start = number(r.text("start"), 0);
            int end = number(r.text("end"), start + 20);
            for (Store.Account a : page(found, start, end)) {
                q.add(new Xml("user").att("jid", a.jid).att("nick", a.get("nick", "")).att("sex", a.get("sex", ""))
                        .att("avatar", a.get("avatar", "")).att("age", a.get("age", ""))
                        .att("curcity", a.get("city", "")).att("status", r.backend.stream.isOnline(a.jid) ? "online" : "offline")
                        .att("viplevel", a.get("viplevel", "0")).att("vauthed", a.get("vauthed", "0"))
                        .att("carname", "").att("car_minifileid", ""));
            }
            return q.leaf("more", end < found.size());
        });
        b.register("jabber:iq:search:nearby", false, r -> {
            Store.Account me = r.me();
            List<Store.Account> found = others(store, me, a -> sexMatches(a, r.text("gender")));
            int start = number(r.text("start"), 0);
            int end = number(r.text("end"), start + 20);
            Xml q = r.reply();
            int place = start;
            for (Store.Account a : page(found, start, end)) {
                q.add(item(a).att("distance", 500 * (++place)).att("age", a.get("age", "")));
            }
            return q.leaf("more", end < found.size());
        });
        b.register("jabber:iq:discover:home", false, r -> {
            Store.Account me = r.me();
            List<Store.Account> found = others(store, me, a -> true);
            List<Store.Account> meet = others(store, me, a -> !a.get("sex", "").isEmpty() && !a.get("sex", "").equals(me.get("sex", "")));
            Xml q = r.reply();
            q.add(new Xml("nearby").att("avatar", found.isEmpty() ? "" : found.get(0).get("avatar", "")));
            q.add(new Xml("meet").att("avatar", meet.isEmpty() ? "" : meet.get(0).get("avatar", "")).att("count", meet.size()));
            q.add(MedalHandlers.honors(me));
            return q;
        });
        b.register("jabber:iq:search", false, r -> {
            Store.Account me = r.me();
            String type = r.text("type");
            String key = r.text("key").trim();
            List<Store.Account> found;
            if (type.equals("username")) {
                found = others(store, me, a -> a.jid.split("@")[0].equals(key));
            } else if (type.equals("random")) {
                found = others(store, me, a -> true);
                found = found.isEmpty() ? found : List.of(found.get(new java.util.Random().nextInt(found.size())));
            } else if (type.isEmpty() || type.equals("uid")) {
                if (key.isEmpty()) {
                    throw new Backend.Fault(400, "bad-request");
                }
                found = others(store, me, a -> a.jid.split("@")[0].equals(key)
                        || a.get("nick", "").toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT)));
            } else {
                String field = type.equals("profession") ? "job" : type.equals("zodiac") ? "constellations" : type;
                String wanted = type.equals("interests") ? key : me.get(field, "");
                found = others(store, me, a -> !wanted.isEmpty() && a.get(field, "").contains(wanted));
            }
            return users(r, found);
        });
        b.register("jabber:iq:search:advanced", false, r -> {
            Store.Account me = r.me();
            int from = number(r.text("agefrom"), 0);
            int to = number(r.text("ageto"), 0);
            boolean online = "true".equals(r.text("online"));
            List<Store.Account> found = others(store, me, a -> sexMatches(a, r.text("sex"))
                    && (to == 0 || number(a.get("age", ""), -1) >= from && number(a.get("age", ""), -1) <= to)
                    && (!online || r.backend.stream.isOnline(a.jid)));
            return users(r, found);
        });
        b.register("jabber:iq:dating:get:multipartner", false, r -> {
            Store.Account me = r.me();
            List<Store.Account> found = others(store, me, a -> !a.get("sex", "").isEmpty() && !a.get("sex", "").equals(me.get("sex", "")));
            Xml q = r.reply();
            int count = Math.min(number(r.text("count"), 1), found.size());
            synchronized (meetCursor) {
                int next = meetCursor.getOrDefault(me.jid, 0);
                for (int i = 0; i < count; i++) {
                    Store.Account a = found.get((next + i) % found.size());
                    q.add(new Xml("partner").att("jid", a.jid).att("nick", a.get("nick", "")).att("sex", a.get("sex", ""))
                            .att("photo", a.get("avatar", "")).att("birthday", a.get("birthday", "")).att("city", a.get("city", ""))
                            .att("sig", a.get("sig", "")).att("viplevel", a.get("viplevel", "0")));
                }
                meetCursor.put(me.jid, next + count);
            }
            return q;
        });
        b.register("jabber:moblove:home:interest", false, r -> {
            Store.Account me = r.me();
            String sex = r.text("sex");
            List<Store.Account> found = others(store, me, a -> !a.get("sex", "").isEmpty()
                    && (sex.isEmpty() ? !a.get("sex", "").equals(me.get("sex", "")) : a.get("sex", "").equals(sex)));
            int start = number(r.text("start"), 0);
            int end = start + number(r.text("count"), 20);
            Xml q = r.reply();
            Xml items = q.add(new Xml("items").att("more", end < found.size()));
            for (Store.Account a : page(found, start, end)) {
                items.add(item(a).att("age", a.get("age", "")).att("zodiac", a.get("constellations", ""))
                        .att("vauth", a.get("vauthed", "0")));
            }
            return q;
        });
        b.register("jabber:iq:chance:remain", false, r -> {
            Store.Account me = r.me();
            synchronized (chances) {
                return r.reply().leaf("count", chances.getOrDefault(me.jid, CHANCES_AT_START))
                        .leaf("price", LUCK_HEARTS[0][1]);
            }
        });
        b.register("jabber:iq:chance:add", false, r -> {
            Store.Account me = r.me();
            synchronized (chances) {
                int now = chances.getOrDefault(me.jid, CHANCES_AT_START);
                if (now >= CHANCES_AT_MOST) {
                    throw new Backend.Fault(801, "not-allowed");
                }
                chances.put(me.jid, now + 1);
                return r.reply().leaf("count", now + 1);
            }
        });
        b.register("jabber:iq:chance:useprop:list", false, r -> {
            Xml q = r.reply();
            for (int[] heart : LUCK_HEARTS) {
                q.add(new Xml("item").att("count", heart[0]).att("jindou", heart[1]));
            }
            return q;
        });
        b.register("jabber:iq:chance:add:useprop", false, r -> {
            Store.Account me = r.me();
            int count = number(r.text("count"), 0);
            int price = -1;
            for (int[] heart : LUCK_HEARTS) {
                if (heart[0] == count) {
                    price = heart[1];
                }
            }
            if (price < 0) {
                throw new Backend.Fault(400, "bad-request");
            }
            synchronized (chances) {
                long jindou = Long.parseLong(me.get("jindou", "0"));
                if (jindou < price) {
                    throw new Backend.Fault(805, "not-enough-jindou");
                }
                store.setProfile(me, "jindou", String.valueOf(jindou - price));
                int now = chances.getOrDefault(me.jid, CHANCES_AT_START) + count;
                chances.put(me.jid, now);
                return r.reply().leaf("count", now).leaf("cost", price);
            }
        });
        b.register("jabber:iq:miyou:miyouinfo", false, r -> {
            Store.Account me = r.me();
            Xml q = r.reply();
            q.add(new Xml("forbid").att("status", "0").att("report_num", "0"));
            return q.with(count(me));
        });
        b.register("jabber:iq:miyou:yaoyiyao", false, r -> {
            Store.Account me = r.me();
            synchronized (shakes) {
                int used = shakes.getOrDefault(me.jid, 0);
                if (used >= SHAKES_A_DAY) {
                    throw new Backend.Fault(405, "not-allowed");
                }
                shakes.put(me.jid, used + 1);
            }
            List<Store.Account> found = others(store, me, a -> sexMatches(a, r.text("sex")) && r.backend.stream.isOnline(a.jid));
            if (found.isEmpty()) {
                throw new Backend.Fault(404, "item-not-found");
            }
            Store.Account a = found.get(new java.util.Random().nextInt(found.size()));
            Xml q = r.reply();
            q.add(new Xml("user").att("username", a.jid).att("miyou_nick", a.get("nick", "")).att("miyou_avatar", a.get("avatar", ""))
                    .att("sex", a.get("sex", "")).att("age", a.get("age", "")));
            return q.with(count(me));
        });
        b.register("jabber:iq:miyou:keep", false, r -> {
            Store.Account me = r.me();
            Store.Account other = store.account(r.text("username"));
            if (other == null) {
                throw new Backend.Fault(404, "item-not-found").with("error", 404);
            }
            boolean keep = "true".equals(r.text("status"));
            synchronized (keeps) {
                java.util.Set<String> kept = keeps.computeIfAbsent(me.jid, k -> new java.util.HashSet<>());
                if (keep) {
                    kept.add(other.jid);
                } else {
                    kept.remove(other.jid);
                }
                return r.reply().leaf("status", kept.contains(other.jid));
            }
        });
        b.register("jabber:iq:miyou:minivcard", false, r -> {
            Store.Account me = r.me();
            Store.Account other = store.account(r.text("username"));
            if (other == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            return r.reply().leaf("to_miyou_nick", other.get("nick", "")).leaf("to_miyou_avatar", other.get("avatar", ""))
                    .leaf("from_miyou_nick", me.get("nick", "")).leaf("from_miyou_avatar", me.get("avatar", ""))
                    .leaf("sex", other.get("sex", "")).leaf("keep_he", kept(me.jid, other.jid)).leaf("keep_me", kept(other.jid, me.jid))
                    .leaf("forbid", "false").leaf("send_gift", "false");
        });
    }

    /** Whether keeper keeps who among his secret friends (minivcard's keep_he and keep_me). */
    private static boolean kept(String keeper, String who) {
        synchronized (keeps) {
            return keeps.getOrDefault(keeper, java.util.Set.of()).contains(who);
        }
    }

    /** The namespaces of the Me tab, the main screen's new-user requests, dates and the recommendations. */
    private static void registerMine(Backend b) {
        Store store = b.store;
        b.register("jabber:iq:chat:settype", false, r -> {
            Store.Account me = r.me();
            Store.Account other = store.account(r.text("jid"));
            if (other == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            synchronized (chances) {
                java.util.Set<String> mine = dates.computeIfAbsent(me.jid, k -> new java.util.HashSet<>());
                int left = chances.getOrDefault(me.jid, CHANCES_AT_START);
                if (!"true".equals(r.text("ischat"))) {
                    mine.remove(other.jid);
                } else if (!mine.contains(other.jid)) {
                    if (left <= 0) {
                        throw new Backend.Fault(405, "not-allowed");
                    }
                    chances.put(me.jid, --left);
                    mine.add(other.jid);
                }
                return r.reply().leaf("jid", other.jid).leaf("count", left);
            }
        });
        b.register("jabber:iq:moblove:vcard2:addvisit", false, r -> {
            Store.Account me = r.me();
            int count = 0;
            if (isNew(me) && once(me.jid + " addvisit")) {
                for (Store.Account a : others(store, me, a -> me.get("sex", "").isEmpty() || otherSex(me, a))) {
                    if (count++ == VISITS_FOR_NEW_USER) {
                        break;
                    }
                    ChatHandlers.visited(r.backend, a, me);
                }
            }
            return r.reply().leaf("count", Math.min(count, VISITS_FOR_NEW_USER));
        });
        Backend.Handler recommend = r -> {
            Store.Account me = r.me();
            java.util.Set<String> before;
            synchronized (recommended) {
                before = recommended.computeIfAbsent(me.jid, k -> new java.util.HashSet<>());
            }
            java.util.Set<String> named = new java.util.HashSet<>();
            for (String old : new String[] {r.text("olduser1"), r.text("olduser2")}) {
                Store.Account a = store.account(old);
                if (a != null) {
                    named.add(a.jid);
                }
            }
            Xml q = r.reply();
            synchronized (recommended) {
                for (Store.Account a : others(store, me, a -> otherSex(me, a) && !store.contactsOf(me.jid).contains(a.jid))) {
                    if (before.add(a.jid) && !named.contains(a.jid)) {
                        r.backend.stream.deliver(me.jid, ChatHandlers.secretaryMessage(me.jid,
                                "Someone you may like: " + a.get("nick", "") + " (" + a.jid.split("@")[0] + ")"));
                        return q.leaf("jid", a.jid);
                    }
                }
            }
            return q;
        };
        b.register("jabber:search:msg:recommend:user", false, recommend);
        b.register("jabber:search:point:recommend:systemmsg", false, recommend);
        b.register("jabber:props:newuser:reward:prop", false, r -> {
            Store.Account me = r.me();
            if (!isNew(me)) {
                throw new Backend.Fault(403, "forbidden");
            }
            if (!once(me.jid + " newuser:reward")) {
                throw new Backend.Fault(409, "conflict");
            }
            Xml q = r.reply();
            for (String gift : NEW_USER_GIFTS) {
                MallHandlers.of(r.backend).put(me.jid, gift, 1);
                q.leaf("fileid", "gift" + gift);
            }
            return q;
        });
        b.register("jabber:iq:goodpraise:pop", false, r -> {
            Store.Account me = r.me();
            String prompt = praisePrompt;
            Xml q = r.reply();
            if (!prompt.isEmpty() && once(me.jid + " praise " + r.text("version"))) {
                q.leaf("praiseid", r.text("version")).leaf("tiptext", prompt.replace("%s", r.text("appname")));
            }
            return q;
        });
        b.register("jabber:iq:moblove:vcard2:reddot", false, r -> {
            r.me();
            GameCenterHandlers centre = GameCenterHandlers.of(r.backend);
            int games;
            synchronized (centre) {
                games = centre.games.size();
            }
            return r.reply().with(new Xml("reddot").att("type", "leyuan").att("dot_num", games));
        });
        b.register("jabber:iq:recmmend:latest", false, r -> {
            Store.Account me = r.me();
            List<Store.Account> found = others(store, me, a -> sexMatches(a, r.text("sex")) && !store.contactsOf(me.jid).contains(a.jid));
            int start = number(r.text("start"), 0);
            Xml q = r.reply();
            for (Store.Account a : page(found, start, number(r.text("end"), start + 3) + 1)) {
                q.add(new Xml("item").att("jid", a.jid).att("nick", a.get("nick", "")).att("avatar", a.get("avatar", "")));
            }
            return q;
        });
    }

    /** An account made within the week. */
    private static boolean isNew(Store.Account a) {
        return System.currentTimeMillis() - a.created < WEEK;
    }

    private static boolean otherSex(Store.Account me, Store.Account a) {
        return !a.get("sex", "").isEmpty() && !a.get("sex", "").equals(me.get("sex", ""));
    }

    /** True the first time only for this key. */
    private static boolean once(String key) {
        synchronized (done) {
            return done.add(key);
        }
    }

    /**
     * The month's sign-in calendar that LoginAwardNewParser reads, sent unasked as a result: today,
     * the day's reward and how many days in a row were signed before, and each day of the month.
     */
    private static Xml signCalendar(String jid) {
        java.time.LocalDate now = java.time.LocalDate.now();
        int row = 0;
        while (signed(jid, now.minusDays(row + 1))) {
            row++;
        }
        Xml q = new Xml("query").att("xmlns", "jabber:iq:login:sign:reward:list");
        q.leaf("today", now.getDayOfMonth());
        Xml today = q.add(new Xml("today_jindou").att("continuity_sign", row).att("reward_jindou", signReward));
        today.text = String.valueOf(signReward);
        today.pair = true;
        q.add(new Xml("break_jindou").att("break_sign", "0").att("cost_jindou", "0").att("break_day_dsc", "").att("break_get_dsc", ""));
        Xml months = q.add(new Xml("months"));
        months.pair = true;
        for (int day = 1; day <= now.lengthOfMonth(); day++) {
            months.add(new Xml("month_day").att("day", day).att("status", signed(jid, now.withDayOfMonth(day)) ? "1" : "0").att("fileid", "")
                    .att("box", "").att("isBox", "false"));
        }
        Xml iq = new Xml("iq").att("type", "result").att("id", Store.randomText(10)).att("from", "loginprocess." + Store.DOMAIN)
                .att("to", jid);
        return iq.with(q);
    }

    private static java.time.LocalDate today() {
        return java.time.LocalDate.now();
    }

    private static boolean signed(String jid, java.time.LocalDate day) {
        synchronized (signedDays) {
            return signedDays.getOrDefault(jid, java.util.Set.of()).contains(day);
        }
    }

    private static Xml count(Store.Account me) {
        int used;
        synchronized (shakes) {
            used = shakes.getOrDefault(me.jid, 0);
        }
        return new Xml("count").att("cur_count", SHAKES_A_DAY - used).att("max_count", SHAKES_A_DAY).att("miyou_prop", "0");
    }

    private static Xml users(Backend.Request r, List<Store.Account> found) {
        int start = Math.max(number(r.text("start"), 1) - 1, 0);
        int end = number(r.text("end"), start + 20);
        Xml q = r.reply();
        for (Store.Account a : page(found, start, end)) {
            q.add(item(a).att("age", a.get("age", "")).att("sig", a.get("sig", "")).att("birthday", a.get("birthday", "")));
        }
        return q.leaf("more", end < found.size());
    }

    private static Xml item(Store.Account a) {
        return new Xml("item").att("jid", a.jid).att("nick", a.get("nick", "")).att("sex", a.get("sex", ""))
                .att("avatar", a.get("avatar", "")).att("viplevel", a.get("viplevel", "0"));
    }

    /** The accounts other than me that the test accepts, newest first. */
    static List<Store.Account> others(Store store, Store.Account me, Predicate<Store.Account> test) {
        List<Store.Account> found = new ArrayList<>();
        List<Store.Account> all = store.accounts();
        for (int i = all.size() - 1; i >= 0; i--) {
            Store.Account a = all.get(i);
            if (a != me && test.test(a)) {
                found.add(a);
            }
        }
        return found;
    }

    private static boolean sexMatches(Store.Account a, String gender) {
        return gender.isEmpty() || gender.equals("all") || gender.equals(a.get("sex", ""));
    }

    private static List<Store.Account> page(List<Store.Account> found, int start, int end) {
        return found.subList(Math.min(Math.max(start, 0), found.size()), Math.min(Math.max(end, start), found.size()));
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

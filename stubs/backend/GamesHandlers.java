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
 * within POOL_KM, and the latest picks (a user's ball shows its thrower's avatar); a kick moves a ball; a pick makes the picker its
 * receiver. Each throw, kick and pick is a line of the ball's record. A throw of the older flower
 * ball's form (TalreraService's throw of a Ball: its words text, voice, gift giftid and the gold it
 * carries) names no place: the ball lies nowhere on the map, keeps what it carries, and its gold is
 * taken from the thrower (102 when short), besides the price of a throw past the free ones. The popularity ranking
 * counts, per thrower, how many of his balls were picked. The flower-ball boards
 * (jabber:iq:flowerball:ranking) rank the throwers by balls thrown and by the gold paid for them,
 * the pickers by balls picked and by the gold those cost. The thrower deletes a ball of his
 * (jabber:moblove:userball:del, ball_id): it leaves the map and his list; refused with 101 for no
 * such ball, 102 for another's. The flower balls' news (jabber:iq:flowerball:trends:get, items p to s)
 * are the lines of the balls' records, newest first (item time and desc, more when some are left).</li>
 * <li>Pets (jabber:iq:pet:*, and the cute-pet page /pet/data): the pet a user shows is the first of the pets he holds (the pet mall
 * gives them through givePet); with none, pet_num is 0. The animation table lists the animation
 * files uploaded for pets: none here, so the pets show without animation.</li>
 * <li>Plaza entrance animations (jabber:plaza:showing:*): the animations a user holds (given by
 * giveAnimation), one of them in use; choosing one he does not hold is refused with 101.</li>
 * <li>K-song (jabber:iq:kge:hot, jabber:iq:plaza:songs:*): the songs are the voice posts of the
 * organization plazas (PlazaHandlers); the hot list orders them by flowers, then newest; a
 * user's list holds his own, newest first; a singer deletes his own. A listen (plaza:voice:listen:
 * packetid the song) is kept as the asker's last hearing of it; a singer's history
 * (plaza:songs:history: userid, start, end) holds his songs that were heard, the last heard first, in
 * the list's form. A praise (plaza:voice:praise: the app sends the song's id as plazaid, its
 * organization as voiceid) counts once a user and song: a second is refused with 409, an unknown
 * song with 404; each song tells its praises.</li>
 * <li>Card pick (jabber:moblove:turncard:*): joining tells the price of a pick (CARD_PRICE gold);
 * a pick deals the eight cards' rewards from CARD_REWARDS, takes the price from the profile's
 * gold and adds the chosen card's reward; a user short of the price is refused with 101.</li>
 * <li>Game invites (jabber:moblove:share:done with type, game_id and room_id): a partner game's
 * room the user invites to is kept among his shared rooms (sharedRooms).</li>
 * </ul>
 */
public class GamesHandlers {
    static final int FREE_THROWS = 3;
    static final int PRICE = 10;
    static final double POOL_KM = 5;
    static final int CARD_PRICE = 10;
    static final int[] CARD_REWARDS = {0, 5, 5, 10, 10, 20, 50, 100};
    private static final java.util.Random RANDOM = new java.util.Random();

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
        /** The gold paid for the throw (0 for a free one). */
        int worth;
        /** What a flower ball of the older form carries: words, voice, gift and gold ("" for none). */
        String words = "";
        String voice = "";
        String gift = "";
        int gold;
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

    /** A pet a user holds. */
    static class Pet {
        final String id;
        final String petId;
        final String name;
        /** Its picture, a file of the media server ("" for none). */
        String picture = "";
        int eat = 100;

        Pet(String id, String petId, String name) {
            this.id = id;
            this.petId = petId;
            this.name = name;
        }
    }

    private static final Map<Backend, GamesHandlers> OF = new java.util.WeakHashMap<>();
    private final Store store;
    private final Map<String, List<Pet>> pets = new HashMap<>();
    private final Map<String, Map<String, String>> animations = new HashMap<>();
    private final Map<String, String> animationInUse = new HashMap<>();
    private final Map<String, Ball> balls = new LinkedHashMap<>();
    private final Map<String, Integer> throwsToday = new HashMap<>();
    private final Map<String, List<String>> sharedRooms = new HashMap<>();
    private int nextBall = 1;

    GamesHandlers(Store store) {
        this.store = store;
    }

    public static void register(Backend b) {
        GamesHandlers games = new GamesHandlers(b.store);
        synchronized (OF) {
            OF.put(b, games);
        }
        b.register("jabber:moblove:ball:ballpool:get", false, games::pool);
        b.register("jabber:moblove:ball:throw", false, games::throwBall);
        b.register("jabber:moblove:ball:throwball:get", false, games::myBalls);
        b.register("jabber:moblove:ball:throwball:kick", false, games::kick);
        b.register("jabber:moblove:ball:receive:get", false, games::pick);
        b.register("jabber:moblove:ball:record", false, games::record);
        b.register("jabber:moblove:ball:ranking", false, games::ranking);
        b.register("jabber:iq:flowerball:ranking", false, games::flowerBallBoards);
        b.register("jabber:moblove:userball:del", false, games::deleteBall);
        b.register("jabber:iq:flowerball:trends:get", false, games::trends);
        b.register("jabber:iq:pet:get:showpet", false, games::showPet);
        b.http.route("/pet/data", games::cutePet);
        b.register("jabber:iq:pet:ani:conf", false, r -> r.reply().with(new Xml("pet_anis")).with(new Xml("pet_msgs")));
        b.register("jabber:plaza:showing:list", false, games::animations);
        b.register("jabber:plaza:showing:use", false, games::useAnimation);
        b.register("jabber:iq:kge:hot", false, r -> games.hotSongs(r, b));
        b.register("jabber:iq:plaza:songs:list", false, r -> games.songsOf(r, b));
        b.register("jabber:moblove:turncard:join", false, r -> {
            r.me();
            return r.reply().leaf("spend", CARD_PRICE);
        });
        b.register("jabber:moblove:turncard:exit", false, r -> {
            r.me();
            return r.reply();
        });
        b.register("jabber:moblove:turncard:commit", false, games::pickCard);
        b.register("jabber:moblove:share:done", false, r -> {
            Store.Account me = r.me();
            synchronized (games) {
                games.sharedRooms.computeIfAbsent(me.jid, k -> new ArrayList<>())
                        .add(r.text("type") + " " + r.text("game_id") + " " + r.text("room_id"));
            }
            return r.reply();
        });
        b.register("jabber:iq:plaza:voice:listen", false, r -> {
            Store.Account me = r.me();
            PlazaHandlers.Post p = song(b, "packetid", r);
            synchronized (plazas(b)) {
                p.listens.remove(me.jid);
                p.listens.put(me.jid, System.currentTimeMillis() / 1000);
            }
            return r.reply();
        });
        b.register("jabber:iq:plaza:voice:praise", false, r -> {
            Store.Account me = r.me();
            PlazaHandlers.Post p = song(b, "plazaid", r);
            synchronized (plazas(b)) {
                if (!p.praisers.add(me.jid)) {
                    throw new Backend.Fault(409, "conflict");
                }
            }
            return r.reply().leaf("msgid", p.id).leaf("orgid", p.orgId);
        });
        b.register("jabber:iq:plaza:songs:history", false, r -> games.history(r, b));
        b.register("jabber:iq:plaza:songs:delete", false, r -> {
            Store.Account me = r.me();
            PlazaHandlers.Plazas plazas = plazas(b);
            synchronized (plazas) {
                PlazaHandlers.Post p = plazas.post((long) number(r, "songid"));
                if (p == null || !songs(b).contains(p)) {
                    throw new Backend.Fault(404, "item-not-found");
                }
                if (!p.jid.equals(me.jid)) {
                    throw new Backend.Fault(403, "forbidden");
                }
                plazas.posts.remove(p);
            }
            return r.reply().leaf("songid", r.text("songid"));
        });
    }

    /** A user sings in his organization's plaza: a voice post, as jabber:iq:plaza:publish keeps it; returns its id. */
    public static long sing(Backend b, String jid, String orgId, String voice, String seconds) {
        PlazaHandlers.Plazas plazas;
        synchronized (PlazaHandlers.OF) {
            plazas = PlazaHandlers.OF.get(b);
        }
        PlazaHandlers.Post p = plazas.add(Store.bare(jid), "1", orgId);
        p.fields.put("body", "");
        p.fields.put("audiourl", voice);
        p.fields.put("audiolen", seconds);
        return p.id;
    }

    private static PlazaHandlers.Plazas plazas(Backend b) {
        synchronized (PlazaHandlers.OF) {
            return PlazaHandlers.OF.get(b);
        }
    }

    /** The voice posts of the organization plazas, newest first. */
    private static List<PlazaHandlers.Post> songs(Backend b) {
        PlazaHandlers.Plazas plazas;
        synchronized (PlazaHandlers.OF) {
            plazas = PlazaHandlers.OF.get(b);
        }
        List<PlazaHandlers.Post> songs = new ArrayList<>();
        synchronized (plazas) {
            for (PlazaHandlers.Post p : plazas.posts) {
                if (p.group.equals("1") && !p.fields.getOrDefault("audiourl", "").isEmpty()) {
                    songs.add(0, p);
                }
            }
        }
        return songs;
    }

    /** The song (an organization's voice post) that the request's field names; 404 for none. */
    private static PlazaHandlers.Post song(Backend b, String field, Backend.Request r) throws Backend.Fault {
        PlazaHandlers.Post p = plazas(b).post((long) number(r, field));
        if (p == null || !songs(b).contains(p)) {
            throw new Backend.Fault(404, "item-not-found");
        }
        return p;
    }

    /** Each singer's score, the flowers his songs got (only those who sang are in it). */
    static Map<String, Integer> scores(Backend b) {
        PlazaHandlers.Plazas plazas = plazas(b);
        Map<String, Integer> scores = new HashMap<>();
        for (PlazaHandlers.Post p : songs(b)) {
            scores.merge(p.jid, PlazaHandlers.flowers(plazas, p), Integer::sum);
        }
        return scores;
    }

    private Xml song(PlazaHandlers.Plazas plazas, PlazaHandlers.Post p, String name) {
        Store.Account singer = store.account(p.jid);
        return new Xml(name).att("username", Store.bare(p.jid).split("@")[0]).att("nick", nick(singer))
                .att("sex", singer.get("sex", "")).att("avatar", singer.get("avatar", "")).att("viplevel", singer.get("viplevel", "0"))
                .att("msgid", p.id).att("orgid", p.orgId).att("voicefile", p.fields.get("audiourl"))
                .att("voicelen", p.fields.getOrDefault("audiolen", "")).att("flowers", PlazaHandlers.flowers(plazas, p))
                .att("praise", praises(plazas, p)).att("bubble", "");
    }

    private static int praises(PlazaHandlers.Plazas plazas, PlazaHandlers.Post p) {
        synchronized (plazas) {
            return p.praisers.size();
        }
    }

    /**
     * One singer's page: his profile, organization, place in the flower ranking of all singers
     * (-1 without songs; his flowers are the score) and his songs from start, newest first.
     */
    Xml songsOf(Backend.Request r, Backend b) throws Backend.Fault {
        r.me();
        Store.Account singer = store.account(r.text("jid"));
        if (singer == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        List<PlazaHandlers.Post> his = new ArrayList<>();
        for (PlazaHandlers.Post p : songs(b)) {
            if (p.jid.equals(singer.jid)) {
                his.add(p);
            }
        }
        return singerPage(r, b, singer, his, his, r.text("count"));
    }

    /** A singer's history: his songs that were heard, the last heard first, in the form of his list. */
    Xml history(Backend.Request r, Backend b) throws Backend.Fault {
        r.me();
        Store.Account singer = store.account(r.text("userid"));
        if (singer == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        PlazaHandlers.Plazas plazas = plazas(b);
        List<PlazaHandlers.Post> his = new ArrayList<>();
        List<PlazaHandlers.Post> heard = new ArrayList<>();
        synchronized (plazas) {
            for (PlazaHandlers.Post p : songs(b)) {
                if (p.jid.equals(singer.jid)) {
                    his.add(p);
                    if (!p.listens.isEmpty()) {
                        heard.add(p);
                    }
                }
            }
            heard.sort(Comparator.comparing((PlazaHandlers.Post p) -> -java.util.Collections.max(p.listens.values())));
        }
        return singerPage(r, b, singer, his, heard, r.text("end"));
    }

    /** A singer's profile, organization (of his newest song), place and score, and the page of songs from start. */
    private Xml singerPage(Backend.Request r, Backend b, Store.Account singer, List<PlazaHandlers.Post> his,
            List<PlazaHandlers.Post> shown, String countText) {
        int start = r.text("start").isEmpty() ? 0 : Integer.parseInt(r.text("start"));
        int count = countText.isEmpty() ? 30 : Integer.parseInt(countText);
        PlazaHandlers.Plazas plazas = plazas(b);
        Map<String, Integer> flowers = scores(b);
        int score = flowers.getOrDefault(singer.jid, 0);
        int rank = -1;
        if (!his.isEmpty()) {
            rank = 1;
            for (int other : flowers.values()) {
                rank += other > score ? 1 : 0;
            }
        }
        Xml q = r.reply();
        q.add(new Xml("user").att("jid", singer.jid).att("nick", nick(singer)).att("avatar", singer.get("avatar", ""))
                .att("kgesig", singer.get("kgesig", "")));
        q.add(new Xml("org").att("id", his.isEmpty() ? singer.get("orgid", "") : his.get(0).orgId).att("name", singer.get("orgname", "")));
        q.add(new Xml("kge").att("rank", rank).att("score", score));
        Xml items = q.add(new Xml("items").att("more", start + count < shown.size()));
        for (PlazaHandlers.Post p : shown.subList(Math.min(start, shown.size()), Math.min(start + count, shown.size()))) {
            items.add(new Xml("item").att("songid", p.id).att("len", p.fields.getOrDefault("audiolen", ""))
                    .att("url", p.fields.get("audiourl")).att("praise", praises(plazas, p)).att("flowers", PlazaHandlers.flowers(plazas, p))
                    .att("bubble", ""));
        }
        return q;
    }

    Xml hotSongs(Backend.Request r, Backend b) throws Backend.Fault {
        r.me();
        Xml page = r.query.child("page");
        int start = page == null ? 0 : Integer.parseInt(page.att("start"));
        int count = page == null ? 30 : Integer.parseInt(page.att("count"));
        PlazaHandlers.Plazas plazas;
        synchronized (PlazaHandlers.OF) {
            plazas = PlazaHandlers.OF.get(b);
        }
        List<PlazaHandlers.Post> songs = songs(b);
        songs.sort(Comparator.comparing((PlazaHandlers.Post p) -> -PlazaHandlers.flowers(plazas, p)));
        Xml kge = new Xml("kge").att("more", start + count < songs.size());
        for (PlazaHandlers.Post p : songs.subList(Math.min(start, songs.size()), Math.min(start + count, songs.size()))) {
            kge.add(song(plazas, p, "item"));
        }
        return r.reply().with(kge);
    }

    /** A pick of one of the eight cards: the price paid, the rewards dealt, the chosen one won. */
    synchronized Xml pickCard(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        int card = (int) number(r, "cardid");
        if (card < 1 || card > 8) {
            throw new Backend.Fault(400, "bad-request");
        }
        int gold = Integer.parseInt(me.get("gold", "0"));
        if (gold < CARD_PRICE) {
            throw new Backend.Fault(101, "payment-required");
        }
        List<Integer> rewards = new ArrayList<>();
        for (int reward : CARD_REWARDS) {
            rewards.add(reward);
        }
        java.util.Collections.shuffle(rewards, RANDOM);
        int won = rewards.get(card - 1);
        store.setProfile(me, "gold", String.valueOf(gold - CARD_PRICE + won));
        Xml q = r.reply().with(new Xml("final").att("selcard", card).att("reward", won));
        for (int i = 0; i < 8; i++) {
            q.add(new Xml("card").att("no", i + 1).att("reward", rewards.get(i)));
        }
        return q;
    }

    /** The games of a running stand-in. */
    public static GamesHandlers of(Backend b) {
        synchronized (OF) {
            return OF.get(b);
        }
    }

    /** What the flower balls a user threw carry, oldest first: words, voice, gift and gold. */
    public synchronized List<String[]> carriedBy(String jid) {
        List<String[]> list = new ArrayList<>();
        for (Ball ball : balls.values()) {
            if (ball.thrower.equals(jid) && Double.isNaN(ball.lat)) {
                list.add(new String[] {ball.words, ball.voice, ball.gift, String.valueOf(ball.gold)});
            }
        }
        return list;
    }

    /** The partner-game rooms a user invited to, as "type game_id room_id". */
    public synchronized List<String> sharedRooms(String jid) {
        return new ArrayList<>(sharedRooms.getOrDefault(Store.bare(jid), List.of()));
    }

    /** A user gets a pet (what the pet mall does when one is bought). */
    public synchronized void givePet(String jid, String petId, String name) {
        givePet(jid, petId, name, "");
    }

    /** A user gets a pet with its picture. */
    public synchronized void givePet(String jid, String petId, String name, String picture) {
        List<Pet> held = pets.computeIfAbsent(Store.bare(jid), k -> new ArrayList<>());
        Pet pet = new Pet(String.valueOf(held.size() + 1), petId, name);
        pet.picture = picture;
        held.add(pet);
    }

    /** A user gets a plaza entrance animation (what the mall does when one is bought). */
    public synchronized void giveAnimation(String jid, String id, String name) {
        animations.computeIfAbsent(Store.bare(jid), k -> new LinkedHashMap<>()).put(id, name);
    }

    synchronized Xml showPet(Backend.Request r) throws Backend.Fault {
        r.me();
        String user = r.text("username");
        Store.Account a = store.account(user);
        if (a == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        List<Pet> held = pets.getOrDefault(a.jid, List.of());
        Xml q = r.reply().leaf("username", user).leaf("pet_num", held.size());
        Xml pet = q.add(new Xml("pet"));
        if (!held.isEmpty()) {
            Pet p = held.get(0);
            pet.att("user_petid", p.id).att("pet_id", p.petId).att("pet_name", p.name).att("fileid", p.picture).att("eat", p.eat);
        }
        return q;
    }

    /**
     * The cute-pet page (/pet/data) of the user named in the username header: his first pet leads,
     * his pets are the tabs, their pictures its pictures (pic_list), and the pet game knows him by openid;
     * code 2 while he holds none.
     */
    void cutePet(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        Store.Account a = store.account(ex.getRequestHeaders().getFirst("username"));
        List<Pet> held;
        synchronized (this) {
            held = a == null ? List.of() : new ArrayList<>(pets.getOrDefault(a.jid, List.of()));
        }
        if (held.isEmpty()) {
            GameCenterHandlers.reply(ex, "{\"code\":2,\"msg\":\"没有宠物\"}");
            return;
        }
        Pet first = held.get(0);
        StringBuilder tabs = new StringBuilder();
        StringBuilder pictures = new StringBuilder();
        for (Pet p : held) {
            tabs.append(tabs.length() > 0 ? "," : "").append(p.name);
            if (!p.picture.isEmpty()) {
                pictures.append(pictures.length() > 0 ? "," : "").append('"').append(p.picture).append('"');
            }
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("title", first.name);
        data.put("title_desc", "饱食度 " + first.eat);
        data.put("desc_name", first.name);
        data.put("desc_content", "共有" + held.size() + "只宠物");
        data.put("tab", tabs.toString());
        data.put("openid", a.jid.split("@")[0] + "_" + first.id);
        data.put("banner", "[]");
        data.put("pic_list", "[" + pictures + "]");
        GameCenterHandlers.reply(ex, "{\"code\":1,\"data\":" + GameCenterHandlers.object(data) + "}");
    }

    synchronized Xml animations(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Xml items = new Xml("items");
        for (Map.Entry<String, String> ani : animations.getOrDefault(me.jid, Map.of()).entrySet()) {
            items.add(new Xml("ani").att("id", ani.getKey()).att("name", ani.getValue()).att("icon", "")
                    .att("using", ani.getKey().equals(animationInUse.get(me.jid))));
        }
        return r.reply().with(items);
    }

    synchronized Xml useAnimation(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String id = r.text("id");
        if (!animations.getOrDefault(me.jid, Map.of()).containsKey(id)) {
            throw new Backend.Fault(101, "item-not-found");
        }
        animationInUse.put(me.jid, id);
        return r.reply().leaf("id", id);
    }

    private synchronized int freeLeft(String jid) {
        return Math.max(0, FREE_THROWS - throwsToday.getOrDefault(today(jid), 0));
    }

    /** The key of a user's throws of today. */
    private static String today(String jid) {
        return java.time.LocalDate.now() + " " + jid;
    }

    private static String nick(Store.Account a) {
        return a.get("nick", a.jid.split("@")[0]);
    }

    private Xml ball(Ball ball) {
        Store.Account thrower = store.account(ball.thrower);
        Store.Account receiver = store.account(ball.receiver);
        return new Xml("ball").att("ball_id", ball.id).att("ball_type", "user")
                .att("fileid", thrower.get("avatar", "")).att("large_fileid", thrower.get("avatar", ""))
                .att("ball_lat", ball.lat).att("ball_lng", ball.lng).att("ball_addr", ball.address)
                .att("throw_user", ball.thrower).att("throw_nick", nick(thrower))
                .att("throw_avatar", thrower.get("avatar", "")).att("throw_addr", ball.throwAddress).att("throw_time", ball.thrown)
                .att("receive_user", ball.receiver == null ? "" : ball.receiver)
                .att("receive_nick", receiver == null ? "" : nick(receiver))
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
        boolean placed = !r.text("ball_lat").isEmpty();
        double lat = placed ? number(r, "ball_lat") : Double.NaN;
        double lng = placed ? number(r, "ball_lng") : Double.NaN;
        int carried = placed || r.text("gold").isEmpty() ? 0 : (int) number(r, "gold");
        int worth = 0;
        int price = (freeLeft(me.jid) == 0 ? PRICE : 0) + carried;
        if (price > 0) {
            int gold = Integer.parseInt(me.get("gold", "0"));
            if (gold < price) {
                throw new Backend.Fault(102, "payment-required");
            }
            store.setProfile(me, "gold", String.valueOf(gold - price));
            worth = price - carried;
        }
        throwsToday.merge(today(me.jid), 1, Integer::sum);
        Ball ball = new Ball(String.valueOf(nextBall++), me.jid, lat, lng, r.text("ball_address"), r.text("user_address"));
        ball.worth = worth;
        if (!placed) {
            ball.words = r.text("text");
            ball.voice = r.text("voice");
            ball.gift = r.text("giftid");
            ball.gold = carried;
        }
        ball.record.add(new String[] {nick(me) + "在" + ball.address + "抛出了绣球", ball.address, String.valueOf(ball.thrown)});
        balls.put(ball.id, ball);
        return r.reply().leaf("free_num", freeLeft(me.jid)).with(ball(ball));
    }

    /** A user throws a free ball where he stands (what his app's throw does). */
    public synchronized void throwFrom(String jid, double lat, double lng, String address) {
        Store.Account thrower = store.account(jid);
        Ball ball = new Ball(String.valueOf(nextBall++), thrower.jid, lat, lng, address, address);
        ball.record.add(new String[] {nick(thrower) + "在" + address + "抛出了绣球", address, String.valueOf(ball.thrown)});
        balls.put(ball.id, ball);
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

    synchronized Xml deleteBall(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Ball ball = balls.get(r.text("ball_id"));
        if (ball == null) {
            throw new Backend.Fault(101, "item-not-found");
        }
        if (!ball.thrower.equals(me.jid)) {
            throw new Backend.Fault(102, "forbidden");
        }
        balls.remove(ball.id);
        return r.reply();
    }

    /** The news of the flower balls: their records' lines, newest first, from p to s. */
    synchronized Xml trends(Backend.Request r) throws Backend.Fault {
        r.me();
        int from = (int) number(r, "p");
        int to = (int) number(r, "s");
        List<String[]> lines = new ArrayList<>();
        for (Ball ball : balls.values()) {
            lines.addAll(ball.record);
        }
        lines.sort(Comparator.comparingLong((String[] line) -> -Long.parseLong(line[2])));
        Xml q = r.reply();
        for (String[] line : lines.subList(Math.min(from, lines.size()), Math.min(to + 1, lines.size()))) {
            q.add(new Xml("item").att("time", line[2]).att("desc", line[0]));
        }
        return q.leaf("more", to + 1 < lines.size());
    }

    synchronized Xml kick(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Ball ball = ballOf(r);
        if (ball.receiver != null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        ball.lat = number(r, "lat");
        ball.lng = number(r, "lng");
        ball.address = r.text("address");
        ball.record.add(new String[] {nick(me) + "把绣球踢到了" + ball.address, ball.address, String.valueOf(System.currentTimeMillis() / 1000)});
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
        ball.record.add(new String[] {nick(me) + "在" + ball.receiveAddress + "捡到了绣球", ball.receiveAddress,
                String.valueOf(System.currentTimeMillis() / 1000)});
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

    /**
     * The four flower-ball boards: the throwers by balls thrown (maxthrow) and by the gold paid for
     * them (maxworth), the pickers by balls picked (maxgetcount) and by the gold those balls cost
     * (maxgetworth). Each lists its top three with more than nothing (among equals, the later
     * thrower or picker first) and the asker's own value and place ("-" when he is not on it).
     */
    synchronized Xml flowerBallBoards(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Map<String, long[]> thrown = new LinkedHashMap<>();
        Map<String, long[]> picked = new LinkedHashMap<>();
        for (Ball ball : balls.values()) {
            add(thrown, ball.thrower, ball.worth);
            if (ball.receiver != null) {
                add(picked, ball.receiver, ball.worth);
            }
        }
        return r.reply().with(board(me, "maxthrow", thrown, 0, "count")).with(board(me, "maxworth", thrown, 1, "gold"))
                .with(board(me, "maxgetcount", picked, 0, "count")).with(board(me, "maxgetworth", picked, 1, "gold"));
    }

    /** One more ball of the given worth for a user, who moves to the end (the latest). */
    private static void add(Map<String, long[]> totals, String jid, int worth) {
        long[] total = totals.remove(jid);
        total = total == null ? new long[2] : total;
        total[0]++;
        total[1] += worth;
        totals.put(jid, total);
    }

    private Xml board(Store.Account me, String name, Map<String, long[]> totals, int which, String value) {
        List<String> order = new ArrayList<>();
        for (Map.Entry<String, long[]> total : totals.entrySet()) {
            if (total.getValue()[which] > 0) {
                order.add(0, total.getKey());
            }
        }
        order.sort(Comparator.comparingLong((String jid) -> -totals.get(jid)[which]));
        Xml board = new Xml(name).att("myval", totals.containsKey(me.jid) ? totals.get(me.jid)[which] : 0)
                .att("rank", order.contains(me.jid) ? String.valueOf(order.indexOf(me.jid) + 1) : "-");
        for (String jid : order.subList(0, Math.min(3, order.size()))) {
            Store.Account a = store.account(jid);
            board.add(new Xml("item").att("jid", jid).att("nick", nick(a)).att("avatar", a.get("avatar", ""))
                    .att(value, totals.get(jid)[which]));
        }
        return board;
    }

    synchronized Xml ranking(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Map<String, Integer> picked = new HashMap<>();
        for (Ball ball : balls.values()) {
            picked.merge(ball.thrower, ball.receiver == null ? 0 : 1, Integer::sum);
        }
        List<String> order = new ArrayList<>(picked.keySet());
        order.sort(Comparator.comparing((String jid) -> -picked.get(jid)).thenComparing(jid -> jid));
        Xml page = r.query.child("page");
        int start = Math.max(1, page == null ? 1 : Integer.parseInt(page.att("start")));
        int count = page == null ? 20 : Integer.parseInt(page.att("count"));
        Xml q = r.reply();
        for (String jid : order.subList(Math.min(order.size(), start - 1), Math.min(order.size(), start - 1 + count))) {
            Store.Account a = store.account(jid);
            q.add(new Xml("rank_ball").att("username", jid).att("nick", nick(a)).att("avatar", a.get("avatar", ""))
                    .att("like_num", picked.get(jid)));
        }
        int rank = order.indexOf(me.jid) + 1;
        q.add(new Xml("self_rank").att("username", me.jid).att("nick", nick(me)).att("avatar", me.get("avatar", ""))
                .att("like_num", picked.getOrDefault(me.jid, 0)).att("rank", rank));
        return q.leaf("more", start - 1 + count < order.size());
    }
}

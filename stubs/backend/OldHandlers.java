package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in (see Backend): the requests of the screens from other versions.
 * <ul>
 * <li>jabber:iq:moblove:favorites:attention:request with a keytype (GetKeyAttentionIQParser): the
 * users suggested to a new user, newest first, items with jid, nick, avatar: for "attention" the others
 * he does not follow yet (at most SUGGESTED), for "greet" the ones he follows. Without a keytype the request
 * is the followers list, answered as before (ChatHandlers, registered earlier by name).</li>
 * <li>jabber:iq:moblove:favorites:key:attention (KeyAttentionIQParser): the picked users (item
 * elements, user names) are followed ("attention") or greeted with a chat message ("greet"); the
 * attention element's sign must be md5 of a name the asker logs in with and the key, else 101.</li>
 * <li>jabber:moblve:vauth:users:latest (VauthUserParser): the verified users (profile vauthed 2, as
 * ProfileHandlers' vauth:request leaves it), the newest account first, a page from start for end
 * users (items more, item: jid, nick, sex, avatar, vauth, viplevel).</li>
 * <li>jabber:moblove:gift:custom:list (GetCustomGiftsListParser): the gifts of one's own (customize)
 * the asker received (GiftsHandlers), newest first: gift id, name, price, moneytype.</li>
 * <li>jabber:iq:vcard:recommend:backgrounds (PersonRecommedBackgroundIQParser): the backgrounds the
 * operators offer for the personal page whose pictures the media server keeps, in the order offered
 * (item: id, name, fileid, largefileid, yinbi, purchased by the asker 1/0, new 1/0).</li>
 * <li>jabber:iq:moblove:mymeachlife (MyMeachLifeParser): the life of the user named by userid (or the
 * asker) in the app, newest first (item: desc, time in seconds): his marriage (MarryHandlers) and his
 * coming to the app (the account's creation).</li>
 * <li>jabber:moblove:marriage:invitation:datail (ParseLookOverInvication): the invitation to the wedding an
 * engaged pair arranged (invitationid: its marry id; 101 none): husband (the applicant) and wife, the vow as
 * its content, its date, and enter true once the wedding has begun.</li>
 * <li>jabber:moblove:wedding:greet:price (WeddingGreetPriceParser): what a greeting to the wedding an engaged
 * pair arranged costs (marryid; 101 none): price and moneytype, GREETING_PRICE gold;
 * jabber:moblove:wedding:greet:send (MarrageHeCiParser): the asker's greeting (content) to that wedding
 * costs him the price from his gold (102 when it is short): spend and moneytype. No current screen shows
 * greetings (nothing handles greet:new), so they are not kept.</li>
 * </ul>
 */
public class OldHandlers {
    static final int SUGGESTED = 9;
    static final String KEY = "cnmeach";
    static final String GREETING = "你好";
    /** What a greeting to a wedding costs, in gold. */
    static final int GREETING_PRICE = 10;

    /** A background offered for the personal page: its thumbnail and picture are files of the media server. */
    public static class Background {
        public final int id;
        public final String name;
        public final String fileid;
        public final String largefileid;
        public final int silver;
        public boolean isNew;
        /** The users who bought it. */
        public final Set<String> buyers = new HashSet<>();

        Background(int id, String name, String fileid, String largefileid, int silver) {
            this.id = id;
            this.name = name;
            this.fileid = fileid;
            this.largefileid = largefileid;
            this.silver = silver;
        }
    }

    private static final Map<Backend, List<Background>> BACKGROUNDS = new HashMap<>();

    /** The backgrounds the operators offer for the personal page, in the order offered. */
    public static synchronized List<Background> backgrounds(Backend b) {
        return BACKGROUNDS.computeIfAbsent(b, k -> new ArrayList<>());
    }

    /** Offers a background for the personal page (0 silver: free). */
    public static synchronized Background offerBackground(Backend b, String name, String fileid, String largefileid, int silver) {
        Background bg = new Background(backgrounds(b).size() + 1, name, fileid, largefileid, silver);
        backgrounds(b).add(bg);
        return bg;
    }

    public static void register(Backend b) {
        Store store = b.store;
        registerVauthUsers(b);
        registerRecommendedBackgrounds(b);
        registerMeachLife(b);
        registerInvitation(b);
        registerWeddingGreetings(b);
        registerCustomGifts(b);
        Backend.Handler followers = b.handler("jabber:iq:moblove:favorites:attention:request");
        b.register("jabber:iq:moblove:favorites:attention:request", false, r -> {
            String keytype = r.text("keytype");
            if (keytype.isEmpty() && followers != null) {
                return followers.handle(r);
            }
            Store.Account me = r.me();
            List<Store.Account> users = new ArrayList<>();
            List<Store.Account> newestFirst = store.accounts();
            java.util.Collections.reverse(newestFirst);
            for (Store.Account a : newestFirst) {
                boolean followed = store.contactsOf(me.jid).contains(a.jid);
                if (a != me && ("greet".equals(keytype) ? followed : !followed && users.size() < SUGGESTED)) {
                    users.add(a);
                }
            }
            Xml q = r.reply();
            for (Store.Account a : users) {
                q.add(new Xml("item").att("jid", a.jid).att("nick", a.get("nick", "")).att("avatar", a.get("avatar", "")));
            }
            return q;
        });
        b.register("jabber:iq:moblove:favorites:key:attention", false, r -> {
            Store.Account me = r.me();
            Xml attention = r.query.child("attention");
            if (attention == null || !signed(me, attention.att("sign"))) {
                throw new Backend.Fault(101, "not-authorized");
            }
            List<Xml> items = new ArrayList<>();
            collect(r.query, items);
            for (Xml item : items) {
                Store.Account a = store.account(item.text + "@" + me.jid.split("@")[1]);
                if (a == null || a == me) {
                    continue;
                }
                if ("greet".equals(r.text("keytype"))) {
                    String hello = new Xml("message").att("from", me.jid).att("to", a.jid).att("id", Store.randomText(10))
                            .att("type", "chat").leaf("body", GREETING).toString();
                    if (!b.stream.deliver(a.jid, hello)) {
                        store.queueOffline(a.jid, hello);
                    }
                } else {
                    store.addContact(me.jid, a.jid);
                }
            }
            return r.reply();
        });
    }

    static void registerVauthUsers(Backend b) {
        Store store = b.store;
        b.register("jabber:moblve:vauth:users:latest", false, r -> {
            r.me();
            List<Store.Account> verified = new ArrayList<>();
            for (Store.Account a : store.accounts()) {
                if ("2".equals(a.get("vauthed", "0"))) {
                    verified.add(0, a);
                }
            }
            int start = Math.min(verified.size(), Math.max(0, number(r.text("start"))));
            int end = Math.min(verified.size(), start + Math.max(0, number(r.text("end"))));
            Xml items = new Xml("items").att("more", end < verified.size());
            for (Store.Account a : verified.subList(start, end)) {
                items.add(new Xml("item").att("jid", a.jid).att("nick", a.get("nick", "")).att("sex", a.get("sex", ""))
                        .att("avatar", a.get("avatar", "")).att("vauth", "2").att("viplevel", a.get("viplevel", "0")));
            }
            return r.reply().with(items);
        });
    }

    static void registerWeddingGreetings(Backend b) {
        b.register("jabber:moblove:wedding:greet:price", false, r -> {
            r.me();
            weddingOf(b, r.text("marryid"));
            return r.reply().leaf("price", GREETING_PRICE).leaf("moneytype", "gold");
        });
        b.register("jabber:moblove:wedding:greet:send", false, r -> {
            Store.Account me = r.me();
            weddingOf(b, r.text("marryid"));
            synchronized (b.store) {
                int gold = number(me.get("gold", "0"));
                if (gold < GREETING_PRICE) {
                    throw new Backend.Fault(102, "payment-required");
                }
                b.store.setProfile(me, "gold", String.valueOf(gold - GREETING_PRICE));
            }
            return r.reply().leaf("spend", GREETING_PRICE).leaf("moneytype", "gold");
        });
    }

    /** The arranged wedding of a marry id (MarryHandlers.arrangedWedding), else 101. */
    private static String[] weddingOf(Backend b, String marryId) throws Backend.Fault {
        MarryHandlers marry = MarryHandlers.of(b);
        String[] wedding = marry == null ? null : marry.arrangedWedding(marryId);
        if (wedding == null) {
            throw new Backend.Fault(101, "item-not-found");
        }
        return wedding;
    }

    static void registerCustomGifts(Backend b) {
        b.register("jabber:moblove:gift:custom:list", false, r -> {
            Store.Account me = r.me();
            GiftsHandlers gifts = GiftsHandlers.of(b);
            Xml q = r.reply();
            for (String id : gifts.receivedBy(me.jid)) {
                GiftsHandlers.Gift gift = gifts.gifts.get(id);
                if (gift.custom) {
                    q.children.add(0, new Xml("gift").att("id", gift.id).att("name", gift.name).att("price", gift.price)
                            .att("moneytype", gift.moneyType));
                }
            }
            return q;
        });
    }

    static void registerRecommendedBackgrounds(Backend b) {
        b.register("jabber:iq:vcard:recommend:backgrounds", false, r -> {
            Store.Account me = r.me();
            Xml q = r.reply();
            for (Background bg : new ArrayList<>(backgrounds(b))) {
                if (b.store.file(bg.fileid) != null && b.store.file(bg.largefileid) != null) {
                    q.add(new Xml("item").att("id", bg.id).att("name", bg.name).att("fileid", bg.fileid)
                            .att("largefileid", bg.largefileid).att("yinbi", bg.silver)
                            .att("purchased", bg.buyers.contains(me.jid) ? 1 : 0).att("new", bg.isNew ? 1 : 0));
                }
            }
            return q;
        });
    }

    static void registerMeachLife(Backend b) {
        b.register("jabber:iq:moblove:mymeachlife", false, r -> {
            Store.Account me = r.me();
            Store.Account user = r.text("userid").isEmpty() ? me : b.store.account(r.text("userid"));
            if (user == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            Xml q = r.reply();
            MarryHandlers marry = MarryHandlers.of(b);
            MarryHandlers.Marriage m = marry == null ? null : marry.marriageOf(user.jid);
            if (m != null) {
                Store.Account partner = b.store.account(user.jid.equals(m.husband) ? m.wife : m.husband);
                String nick = partner == null ? "" : partner.get("nick", "");
                q.add(new Xml("item").att("desc", "和" + nick + "结婚了").att("time", m.since / 1000));
            }
            q.add(new Xml("item").att("desc", "来到了这里").att("time", user.created / 1000));
            return q;
        });
    }

    static void registerInvitation(Backend b) {
        b.register("jabber:moblove:marriage:invitation:datail", false, r -> {
            r.me();
            MarryHandlers marry = MarryHandlers.of(b);
            String[] wedding = marry == null ? null : marry.arrangedWedding(r.text("invitationid"));
            if (wedding == null) {
                throw new Backend.Fault(101, "item-not-found");
            }
            Xml q = r.reply();
            String[] tags = {"husband", "wife"};
            for (int i = 0; i < tags.length; i++) {
                Store.Account a = b.store.account(wedding[i]);
                q.add(new Xml(tags[i]).att("jid", a.jid).att("nick", a.get("nick", "")).att("avatar", a.get("avatar", "")));
            }
            boolean begun = System.currentTimeMillis() >= MarryHandlers.weddingTime(wedding[2], wedding[3]);
            return q.leaf("content", wedding[4]).leaf("date", wedding[2] + " " + wedding[3]).leaf("enter", begun);
        });
    }

    private static int number(String text) {
        return text.matches("\\d+") ? Integer.parseInt(text) : 0;
    }

    /** Whether sign is md5 of a name the user logs in with (his jid, number, email or phone) and the key. */
    private static boolean signed(Store.Account me, String sign) {
        for (String name : new String[] {me.jid, me.jid.split("@")[0], me.email, me.phone}) {
            if (name != null && HttpRoutes.md5(name + KEY).equals(sign)) {
                return true;
            }
        }
        return false;
    }

    /** The item elements anywhere under x. */
    private static void collect(Xml x, List<Xml> items) {
        for (Xml child : x.children) {
            if ("item".equals(child.name)) {
                items.add(child);
            }
            collect(child, items);
        }
    }
}

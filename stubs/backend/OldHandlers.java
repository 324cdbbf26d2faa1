package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in (see Backend): the requests of the screens from other versions (issue 25).
 * <ul>
 * <li>jabber:iq:moblove:favorites:attention:request with a keytype (GetKeyAttentionIQParser): the
 * users suggested to a new user, items with jid, nick, avatar: for "attention" the others he does
 * not follow yet (at most SUGGESTED), for "greet" the ones he follows. Without a keytype the request
 * is the followers list, answered as before (ChatHandlers, registered earlier by name).</li>
 * <li>jabber:iq:moblove:favorites:key:attention (KeyAttentionIQParser): the picked users (item
 * elements, user names) are followed ("attention") or greeted with a chat message ("greet"); the
 * attention element's sign must be md5 of a name the asker logs in with and the key, else 101.</li>
 * <li>jabber:moblve:vauth:users:latest (VauthUserParser): the verified users (profile vauthed 2, as
 * ProfileHandlers' vauth:request leaves it), the newest account first, a page from start for end
 * users (items more, item: jid, nick, sex, avatar, vauth, viplevel).</li>
 * <li>jabber:moblove:gift:custom:list (GetCustomGiftsListParser): the gifts of one's own (customize)
 * the asker received (GiftsHandlers), newest first: gift id, name, price, moneytype.</li>
 * </ul>
 */
public class OldHandlers {
    static final int SUGGESTED = 9;
    static final String KEY = "cnmeach";
    static final String GREETING = "你好";

    public static void register(Backend b) {
        Store store = b.store;
        registerVauthUsers(b);
        registerCustomGifts(b);
        Backend.Handler followers = b.handler("jabber:iq:moblove:favorites:attention:request");
        b.register("jabber:iq:moblove:favorites:attention:request", false, r -> {
            String keytype = r.text("keytype");
            if (keytype.isEmpty() && followers != null) {
                return followers.handle(r);
            }
            Store.Account me = r.me();
            List<Store.Account> users = new ArrayList<>();
            for (Store.Account a : store.accounts()) {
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

package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in (see Backend): the namespaces of the Messages tab's contacts. Follows are the
 * roster's contacts (CoreHandlers keeps them: a user follows another by a roster item set).
 * <ul>
 * <li>jabber:iq:moblove:friends (MyFriendsParser): the users the asker follows who follow the
 * asker too, from page to count (item elements with jid, nick, avatar, sex inside
 * {@code <friends more>}), how many follow the asker (fans) and how many the asker follows
 * (favours).</li>
 * <li>jabber:iq:moblove:message:telprice (VoiceCallPriceListParser): the per-minute prices a user
 * may ask of callers (price elements: id, voice_money in gold, voice_point the callee earns, four
 * fifths of it), the one chosen (cur_price) and whether calls are taken (voice_tel_lock value).
 * jabber:iq:moblove:message:telprice:set keeps price_id and voice_tel_lock; a price not in the
 * list is refused with 400.</li>
 * </ul>
 */
public class ChatHandlers {
    /** The per-minute call prices, in gold. */
    private static final int[] CALL_PRICES = { 10, 20, 30, 50 };

    public static void register(Backend b) {
        Store store = b.store;
        b.register("jabber:iq:moblove:friends", false, r -> {
            Store.Account me = r.me();
            List<String> followers = store.followersOf(me.jid);
            List<Store.Account> mutual = new ArrayList<>();
            for (String jid : store.contactsOf(me.jid)) {
                if (followers.contains(jid) && store.account(jid) != null) {
                    mutual.add(store.account(jid));
                }
            }
            int start = number(r.text("page"), 0);
            int end = Math.min(mutual.size(), Math.max(start, number(r.text("count"), start + 19) + 1));
            Xml q = r.reply();
            q.leaf("fans", followers.size()).leaf("favours", store.contactsOf(me.jid).size());
            Xml friends = q.add(new Xml("friends").att("more", end < mutual.size()));
            for (Store.Account a : mutual.subList(Math.min(start, end), end)) {
                friends.add(new Xml("item").att("jid", a.jid).att("nick", a.get("nick", "")).att("avatar", a.get("avatar", ""))
                        .att("sex", a.get("sex", "")));
            }
            return q;
        });
        b.register("jabber:iq:moblove:message:telprice", false, r -> {
            Store.Account me = r.me();
            Xml q = r.reply();
            for (int i = 0; i < CALL_PRICES.length; i++) {
                q.add(new Xml("price").att("id", i + 1).att("voice_money_type", "gold").att("voice_money", CALL_PRICES[i])
                        .att("voice_point", CALL_PRICES[i] * 4 / 5));
            }
            q.add(new Xml("cur_price").att("id", me.get("voice_price_id", "1")));
            return q.with(new Xml("voice_tel_lock").att("value", me.get("voice_tel_lock", "true")));
        });
        b.register("jabber:iq:moblove:message:telprice:set", false, r -> {
            Store.Account me = r.me();
            int id = number(r.text("price_id"), 0);
            if (id < 1 || id > CALL_PRICES.length) {
                throw new Backend.Fault(400, "bad-request");
            }
            store.setProfile(me, "voice_price_id", String.valueOf(id));
            store.setProfile(me, "voice_tel_lock", String.valueOf("true".equals(r.text("voice_tel_lock"))));
            return r.reply();
        });
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

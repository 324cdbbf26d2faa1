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
 * </ul>
 */
public class ChatHandlers {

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
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in (see Backend): the namespaces of the Messages tab, its chats and notices (group
 * chats, the secretary, visitors and saved messages: see the register methods below). Follows are the
 * roster's contacts (CoreHandlers keeps them: a user follows another by a roster item set).
 * <ul>
 * <li>jabber:iq:moblove:friends (MyFriendsParser): the users the asker follows who follow the
 * asker too, from page to count (item elements with jid, nick, avatar, sex inside
 * {@code <friends more>}), how many follow the asker (fans) and how many the asker follows
 * (favours).</li>
 * <li>jabber:iq:moblove:favorites:attention:request (Jxa, onJxaGetToMeFavoiteList): the users who
 * follow the asker, from p to c (item elements with a jid, nick and sex inside), their total and whether more
 * follow.</li>
 * <li>jabber:iq:moblove:message:telprice (VoiceCallPriceListParser): the per-minute prices a user
 * may ask of callers (price elements: id, voice_money in gold, voice_point the callee earns, four
 * fifths of it), the one chosen (cur_price) and whether calls are taken (voice_tel_lock value).
 * jabber:iq:moblove:message:telprice:set keeps price_id and voice_tel_lock; a price not in the
 * list is refused with 400.</li>
 * <li>jabber:iq:message:tel:request (channelKey, toUser, telType; IQSender.callPhone): a call. It is
 * refused (an error element with its code, as TelRequest reads it) with 2003 when the callee is not
 * connected, 2006 when she takes no calls (voice_tel_lock false), 2007 when the caller's gold does
 * not pay one minute of her price; else a channel opens and the callee is sent the request (channelId,
 * fromUser, fromNick, fromAvatar, toUser, toNick, toAvatar, telType: the users by number), which is
 * also the answer. jabber:iq:message:tel:receive (channelId, receive) answers a call and
 * jabber:iq:message:tel:end (channelId) ends it: the other party is told, with operateUser, and the
 * answer says the same; a refused or ended call closes its channel. A call not taken within
 * ringMillis closes, and both parties are told by an iq set of jabber:iq:message:tel:request:timeout:back
 * (channelId). A taken call costs the caller the callee's price each minute (minuteMillis) from his gold,
 * the first as it is taken (GiftsHandlers.spend), and earns the callee its voice_point (PointsHandlers);
 * when his gold does not pay the next minute the call closes and both are told by
 * jabber:iq:message:tel:timeout:end:back (channelId). Each party answers such a notice with an iq set
 * of its namespace (VoipWaitingActivity), which closes the channel if still open and is answered with
 * the channelId. jabber:iq:message:get:telinfo
 * (channelid) tells whether the channel is open (status 1, else 0). A user's mini vcard tells his
 * price and whether he takes calls (voiceTelPrice, as MiniVcardParser reads it).</li>
 * <li>jabber:iq:moblove:tips:common: the common phrases of chat (tip elements);
 * jabber:iq:moblove:tips:strike: opening lines, TIPS_PER_ASK a time, each ask of a user the next
 * ones of the stand-in's lines, round.</li>
 * <li>jabber:iq:moblove:subscribe (Jxa.onSubscribeResult): the asker gets the online notices of
 * jid; he has places for SUBSCRIBE_PLACES users: a full set is refused with 409, an unknown user with
 * 404; the answer tells the places left (people). jabber:iq:moblove:subscribe:cancel ends them;
 * jabber:iq:moblove:subscribe:list gives the users subscribed to, jabber:iq:moblove:subscribe:recommend
 * the users the asker follows whose notices he has not (items: jid, nick, sex, imagefileid).</li>
 * <li>jabber:iq:moblove:friends:weixin (FriendsWeixinParser): the WeChat friends who joined by the
 * asker's invitation, and the red packet (reward, in yuan) each joining earns. Sharing to WeChat is
 * refused here, so no one joins that way: the list holds none.</li>
 * <li>jabber:iq:friends:give:coins (destuser, a number or jid; GiveCoinsParser): the day's silver coins
 * for a user, COINS_A_DAY jindou put in his wallet, once a day from each giver (409 the second time, 404
 * for no such user, 400 for the asker himself); he gets a message of type 53 from the giver telling it,
 * from which he may give back. The answer holds destuser as sent and the jindou given. A user's items
 * in jabber:iq:moblove:friends and userinfo:mass have coins true while the asker has given to him today.</li>
 * <li>jabber:iq:moblove:userinfo:mass (arr: one jid each; MyFriendsParser): the items of those users
 * (jid, nick, avatar, sex, birthday, sig, vauth, viplev, coins), the unknown left out.</li>
 * </ul>
 */
public class ChatHandlers {
    /** The per-minute call prices, in gold. */
    private static final int[] CALL_PRICES = { 10, 20, 30, 50 };
    /** The red packet, in yuan, a WeChat friend's joining earns the inviter. */
    static final int WECHAT_INVITE_REWARD = 5;
    /** The secretary's address: it answers what users write to it. */
    private static final String SECRETARY = "assistant." + Store.DOMAIN;
    /** What a super message of a group costs, in gold. */
    private static final int SUPER_MESSAGE_PRICE = 10;
    /** How many users' online notices a user may have. */
    private static final int SUBSCRIBE_PLACES = 5;
    /** The silver coins (jindou) a user's daily gift to another puts in his wallet. */
    static final int COINS_A_DAY = 10;
    /** "giver receiver" to the last day the giver gave the receiver his coins. */
    private static final Map<String, java.time.LocalDate> coinsGiven = new java.util.HashMap<>();

    /** A master's group chat: its id is the master's number; the master, the apprentices invited and joined. */
    static class Group {
        final String id;
        final String master;
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> invited = new LinkedHashSet<>();
        String avatar = "";

        Group(String master) {
            this.master = master;
            this.id = master.split("@")[0];
            members.add(master);
        }
    }

    public static void register(Backend b) {
        Store store = b.store;
        registerGroups(b);
        registerSecretary(b);
        registerVisits(b);
        registerSaved(b);
        registerSubscriptions(b);
        registerTips(b);
        registerCalls(b);
        b.register("jabber:iq:moblove:friends:weixin", false, r -> {
            r.me();
            return r.reply().leaf("reward", WECHAT_INVITE_REWARD).with(new Xml("items"));
        });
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
                        .att("sex", a.get("sex", "")).att("coins", gaveCoinsToday(me, a)));
            }
            return q;
        });
        b.register("jabber:iq:moblove:userinfo:mass", false, r -> {
            Store.Account me = r.me();
            Xml q = r.reply();
            for (Xml arr : r.query.children) {
                Store.Account a = "arr".equals(arr.name) ? store.account(arr.text) : null;
                if (a != null) {
                    q.add(new Xml("item").att("jid", a.jid).att("nick", a.get("nick", "")).att("avatar", a.get("avatar", ""))
                            .att("sex", a.get("sex", "")).att("birthday", a.get("birthday", "")).att("sig", a.get("sig", ""))
                            .att("vauth", a.get("vauthed", "0")).att("viplev", a.get("viplevel", "0"))
                            .att("coins", gaveCoinsToday(me, a)));
                }
            }
            return q;
        });
        b.register("jabber:iq:friends:give:coins", false, r -> {
            Store.Account me = r.me();
            Store.Account to = store.account(r.text("destuser"));
            if (to == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            if (to == me) {
                throw new Backend.Fault(400, "bad-request");
            }
            synchronized (coinsGiven) {
                if (gaveCoinsToday(me, to)) {
                    throw new Backend.Fault(409, "conflict");
                }
                coinsGiven.put(me.jid + " " + to.jid, java.time.LocalDate.now());
                store.setProfile(to, "jindou", String.valueOf(GiftsHandlers.balance(to, "jindou") + COINS_A_DAY));
            }
            String told = new Xml("message").att("from", me.jid).att("to", to.jid).att("id", Store.randomText(10))
                    .att("type", "chat").att("msgtype", 53)
                    .leaf("body", me.get("nick", "") + " gave you " + COINS_A_DAY + " silver coins")
                    .leaf("fromnick", me.get("nick", "")).leaf("fromavatar", me.get("avatar", "")).toString();
            if (!b.stream.deliver(to.jid, told)) {
                store.queueOffline(to.jid, told);
            }
            return r.reply().leaf("destuser", r.text("destuser")).leaf("jindou", COINS_A_DAY);
        });
        // the version of the user's mutual follows (their jids) and their number, as MyFriendsVerParser reads it
        b.register("jabber:iq:moblove:friends:ver", false, r -> {
            Store.Account me = r.me();
            List<String> mutual = new ArrayList<>(store.contactsOf(me.jid));
            mutual.retainAll(store.followersOf(me.jid));
            return r.reply().leaf("version", mutual.hashCode()).leaf("count", mutual.size());
        });
        b.register("jabber:iq:moblove:favorites:attention:request", false, r -> {
            List<String> followers = store.followersOf(r.me().jid);
            int start = Math.min(followers.size(), Math.max(0, number(r.text("p"), 0)));
            int end = Math.min(followers.size(), Math.max(start, number(r.text("c"), start + 20)));
            Xml q = r.reply().leaf("total", followers.size()).leaf("more", end < followers.size());
            for (String jid : followers.subList(start, end)) {
                Store.Account a = store.account(jid);
                q.add(new Xml("item").att("jid", jid).leaf("nick", a == null ? "" : a.get("nick", ""))
                        .leaf("sex", a == null ? "" : a.get("sex", "")));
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

    /**
     * Group chat. jabber:moblove:groupchat:invite: a master invites a user (jid) to the master's
     * group (made on the first invitation); the answer holds the jid and the state 1 (invited).
     * jabber:moblove:groupchat:add: an invited user joins the group (groupid); 403 when not invited,
     * 404 for no such group. jabber:moblove:groupchat:list (GetGroupChatListParser): the group of the
     * asker's master (master element) and the asker's own (apprentice element), each with id, head
     * and members. jabber:moblove:groupchat:groups: how many groups the asker is in.
     * jabber:iq:plaza:groupchat:masterquit:group: a master removes a member (username) from his group
     * (403 for one not in it); the member gets a system notice (type 6) with quitgroup 2 and the groupid.
     * jabber:iq:plaza:groupchat:quit:group: a member (not the master) leaves a group.
     * jabber:moblove:groupchat:page (GetGroupHomePageParser): a group's head, members and state (1);
     * jabber:moblove:groupchat:member:list (GetGroupChatMembersParser): the master, then the members
     * from page start for count (items: jid, avatar, nick, sex, sign) and whether more follow; both
     * only for its members (403).
     * jabber:moblove:groupchat:data (GetGroupMemberInfoParser): a member's (jid) card in a group (groupid): member with
     * jid, avatar, nick, sex, age, level (vip), exp (level), rank (place in the group) and ismaster; for its members
     * (403), 204 for one not in it.
     * jabber:iq:plaza:groupchat:price:list (GetGroupChatPageInfoParser): the asker's place in a group
     * (identity: actor master or apprentice, order, groupnum, avatar) and the super message's price
     * (top: moneytype, price); 403 for one not in the group. jabber:moblove:groupchat:avatar: the
     * master sets his group's (id) head to an uploaded picture (avatar); 403 for anyone else. A message of type groupchat to a group's
     * id goes to its other members (kept for those away; msgtag common), and the sender gets a groupchat message
     * with msgtag result, the msgid sent and resultcode 0, or 102 with resultdesc for one not in the
     * group, or 101 for a super message the sender's gold does not pay (it is paid from the gold).
     */
    static void registerGroups(Backend b) {
        Store store = b.store;
        Map<String, Group> groups = new LinkedHashMap<>();
        b.register("jabber:moblove:groupchat:invite", false, r -> {
            Store.Account me = r.me();
            Store.Account other = store.account(r.text("jid"));
            if (other == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            synchronized (groups) {
                Group g = groups.computeIfAbsent(me.jid.split("@")[0], id -> new Group(me.jid));
                g.invited.add(other.jid);
            }
            return r.reply().leaf("jid", other.jid).leaf("state", 1);
        });
        b.register("jabber:moblove:groupchat:add", false, r -> {
            Store.Account me = r.me();
            synchronized (groups) {
                Group g = groups.get(r.text("groupid"));
                if (g == null) {
                    throw new Backend.Fault(404, "item-not-found");
                }
                if (!g.invited.remove(me.jid)) {
                    throw new Backend.Fault(403, "forbidden");
                }
                g.members.add(me.jid);
            }
            return r.reply().leaf("groupid", r.text("groupid"));
        });
        b.register("jabber:iq:plaza:groupchat:masterquit:group", false, r -> {
            Store.Account me = r.me();
            Store.Account member = store.account(r.text("username"));
            synchronized (groups) {
                Group g = groups.get(me.jid.split("@")[0]);
                if (member == null || g == null || member == me || !g.members.remove(member.jid)) {
                    throw new Backend.Fault(403, "forbidden");
                }
            }
            String notice = new Xml("message").att("from", Store.DOMAIN).att("to", member.jid).att("id", Store.randomText(10))
                    .att("type", "chat").att("msgtype", 6).leaf("body", me.get("nick", "") + " removed you from the group")
                    .leaf("quitgroup", 2).leaf("groupid", me.jid.split("@")[0]).toString();
            if (!b.stream.deliver(member.jid, notice)) {
                store.queueOffline(member.jid, notice);
            }
            return r.reply();
        });
        b.register("jabber:moblove:groupchat:page", false, r -> {
            Store.Account me = r.me();
            synchronized (groups) {
                Group g = groups.get(r.text("id"));
                if (g == null || !g.members.contains(me.jid)) {
                    throw new Backend.Fault(403, "forbidden");
                }
                return r.reply().with(new Xml("result").att("head", g.avatar).att("members", g.members.size()).att("state", 1));
            }
        });
        b.register("jabber:moblove:groupchat:member:list", false, r -> {
            Store.Account me = r.me();
            List<String> members;
            Group g;
            synchronized (groups) {
                g = groups.get(r.text("id"));
                if (g == null || !g.members.contains(me.jid)) {
                    throw new Backend.Fault(403, "forbidden");
                }
                members = new ArrayList<>(g.members);
            }
            members.remove(g.master);
            Xml page = r.query.child("page");
            int start = Math.min(members.size(), Math.max(0, number(page == null ? "" : page.att("start"), 0)));
            int end = Math.min(members.size(), start + Math.max(0, number(page == null ? "" : page.att("count"), 15)));
            Xml q = r.reply().with(member("master", store.account(g.master)));
            for (String jid : members.subList(start, end)) {
                q.add(member("item", store.account(jid)));
            }
            return q.leaf("more", end < members.size());
        });
        // a member's card (GetGroupMemberInfoParser): 204 for one not in the group
        b.register("jabber:moblove:groupchat:data", false, r -> {
            Store.Account me = r.me();
            Store.Account member = store.account(r.text("jid"));
            List<String> members;
            synchronized (groups) {
                Group g = groups.get(r.text("groupid"));
                if (g == null || !g.members.contains(me.jid)) {
                    throw new Backend.Fault(403, "forbidden");
                }
                members = new ArrayList<>(g.members);
            }
            if (member == null || !members.contains(member.jid)) {
                throw new Backend.Fault(204, "not in the group");
            }
            return r.reply().with(member("member", member).att("age", member.get("age", ""))
                    .att("level", member.get("viplevel", "0")).att("exp", member.get("level", "1"))
                    .att("rank", members.indexOf(member.jid) + 1).att("ismaster", members.indexOf(member.jid) == 0));
        });
        b.register("jabber:iq:plaza:groupchat:quit:group", false, r -> {
            Store.Account me = r.me();
            synchronized (groups) {
                Group g = groups.get(r.text("groupid"));
                if (g == null || g.master.equals(me.jid) || !g.members.remove(me.jid)) {
                    throw new Backend.Fault(403, "forbidden");
                }
            }
            return r.reply();
        });
        b.register("jabber:moblove:groupchat:list", false, r -> {
            Store.Account me = r.me();
            Xml q = r.reply();
            synchronized (groups) {
                for (Group g : groups.values()) {
                    if (g.members.contains(me.jid)) {
                        q.add(new Xml(g.master.equals(me.jid) ? "apprentice" : "master").att("id", g.id).att("head", g.avatar)
                                .att("members", g.members.size()));
                    }
                }
            }
            return q;
        });
        b.register("jabber:moblove:groupchat:groups", false, r -> {
            Store.Account me = r.me();
            int count = 0;
            synchronized (groups) {
                for (Group g : groups.values()) {
                    count += g.members.contains(me.jid) ? 1 : 0;
                }
            }
            return r.reply().leaf("groups", count);
        });
        b.register("jabber:iq:plaza:groupchat:price:list", false, r -> {
            Store.Account me = r.me();
            Xml q = r.reply();
            synchronized (groups) {
                Group g = groups.get(r.text("groupid"));
                if (g == null || !g.members.contains(me.jid)) {
                    throw new Backend.Fault(403, "forbidden");
                }
                q.add(new Xml("identity").att("actor", g.master.equals(me.jid) ? "master" : "apprentice")
                        .att("order", new ArrayList<>(g.members).indexOf(me.jid) + 1).att("groupnum", g.members.size())
                        .att("avatar", g.avatar));
            }
            return q.with(new Xml("top").att("moneytype", "gold").att("price", SUPER_MESSAGE_PRICE));
        });
        b.register("jabber:moblove:groupchat:avatar", false, r -> {
            Store.Account me = r.me();
            synchronized (groups) {
                Group g = groups.get(r.text("id"));
                if (g == null || !g.master.equals(me.jid)) {
                    throw new Backend.Fault(403, "forbidden");
                }
                g.avatar = r.text("avatar");
            }
            return r.reply();
        });
        b.route((from, message) -> {
            if (!"groupchat".equals(message.att("type"))) {
                return false;
            }
            String id = message.att("to");
            Xml result = new Xml("message").att("type", "groupchat").att("id", message.att("id")).att("from", id)
                    .leaf("msgtag", "result").leaf("groupid", id).leaf("issupermsg", message.find("issupermsg"));
            if (message.find("msgid") != null) {
                result.leaf("msgid", message.find("msgid"));
            }
            List<String> others = new ArrayList<>();
            synchronized (groups) {
                Group g = groups.get(id);
                if (g != null && g.members.contains(from)) {
                    others.addAll(g.members);
                    others.remove(from);
                }
            }
            Store.Account sender = store.account(from);
            int gold = number(sender.get("gold", "0"), 0);
            if (others.isEmpty()) {
                result.leaf("resultcode", 102).leaf("resultdesc", "not in the group");
            } else if ("1".equals(message.find("issupermsg")) && gold < SUPER_MESSAGE_PRICE) {
                result.leaf("resultcode", 101).leaf("resultdesc", "not enough gold");
            } else {
                if ("1".equals(message.find("issupermsg"))) {
                    store.setProfile(sender, "gold", String.valueOf(gold - SUPER_MESSAGE_PRICE));
                }
                message.atts.put("from", id);
                if (message.find("msgtag") == null) {
                    message.leaf("msgtag", "common"); // a member's message, as the members' lists show one
                }
                for (String member : others) {
                    if (!b.stream.deliver(member, message.toString())) {
                        store.queueOffline(member, message.toString());
                    }
                }
                result.leaf("resultcode", 0);
            }
            b.stream.deliver(from, result.toString());
            return true;
        });
    }

    /** A member of a group as the member list gives one. */
    private static Xml member(String name, Store.Account a) {
        return new Xml(name).att("jid", a.jid).att("avatar", a.get("avatar", "")).att("nick", a.get("nick", ""))
                .att("sex", a.get("sex", "")).att("sign", a.get("sig", ""));
    }

    /**
     * The secretary (assistant.mk). jabber:iq:assistant:init: it greets the asker by nick with a
     * message of type 32 (the secretary's). A message to it gets the sender's receipt and the
     * secretary's answer (type 32), which quotes what was written; a receipt to it ends there.
     */
    static void registerSecretary(Backend b) {
        Store store = b.store;
        b.register("jabber:iq:assistant:init", false, r -> {
            Store.Account me = r.me();
            b.stream.deliver(me.jid, secretaryMessage(me.jid, "Hello " + me.get("nick", "") + ", I am your secretary: write to me."));
            return r.reply();
        });
        b.route((from, message) -> {
            if (!SECRETARY.equals(message.att("to"))) {
                return false;
            }
            if (message.child("received") != null) {
                return true; // the user's receipt of the secretary's message
            }
            message.atts.put("from", from);
            store.logMessage(message.toString());
            Xml ack = new Xml("message").att("from", Store.DOMAIN).att("to", from).att("id", message.att("id"));
            ack.add(new Xml("received").att("xmlns", "urn:xmpp:receipts").att("id", message.att("id")).att("status", "sent"));
            b.stream.deliver(from, ack.toString());
            b.stream.deliver(from, secretaryMessage(from, "Your message \"" + message.find("body") + "\" is received."));
            return true;
        });
    }

    static String secretaryMessage(String to, String body) {
        return new Xml("message").att("from", SECRETARY).att("to", to).att("id", Store.randomText(10)).att("type", "chat")
                .att("msgtype", 32).leaf("body", body).leaf("fromnick", "Secretary").toString();
    }

    /**
     * A user looked at another's profile (ProfileHandlers, uservcard2): the visit is kept and the one
     * looked at gets a visit notice, a message of type 54.
     */
    static void visited(Backend b, Store.Account visitor, Store.Account visited) {
        if (visitor == visited) {
            return;
        }
        b.store.record("visit", Map.of("visitor", visitor.jid, "visited", visited.jid, "time",
                String.valueOf(System.currentTimeMillis() / 1000)));
        String notice = new Xml("message").att("from", Store.DOMAIN).att("to", visited.jid).att("id", Store.randomText(10))
                .att("type", "chat").att("msgtype", 54).leaf("body", visitor.get("nick", "")).toString();
        if (!b.stream.deliver(visited.jid, notice)) {
            b.store.queueOffline(visited.jid, notice);
        }
    }

    /**
     * A plaza post names users (its jid children, PlazaHandlers): each of them gets an @-notice, a
     * message of type 25 from the author holding the post's words.
     */
    static void mentioned(Backend b, Store.Account author, Xml post, String body) {
        for (Xml named : post.children) {
            Store.Account a = "jid".equals(named.name) ? b.store.account(named.text) : null;
            if (a == null || a == author) {
                continue;
            }
            String notice = new Xml("message").att("from", author.jid).att("to", a.jid).att("id", Store.randomText(10))
                    .att("type", "chat").att("msgtype", 25).leaf("body", body).leaf("fromnick", author.get("nick", ""))
                    .toString();
            if (!b.stream.deliver(a.jid, notice)) {
                b.store.queueOffline(a.jid, notice);
            }
        }
    }

    /**
     * jabber:iq:moblove:vcard2:getvisit (Vcard2GetvisitParser): who looked at the asker's profile,
     * the latest visit of each, newest first, from page start (1 the first) for count (userlist more,
     * user elements: username, nick, avatar, sex, birthday, sig, time). The list is for holders of the
     * visitor card (the profile field visitcard, which the stand-in sells to no one): others are
     * refused with 101 and the number of visitors (count).
     */
    static void registerVisits(Backend b) {
        Store store = b.store;
        b.register("jabber:iq:moblove:vcard2:getvisit", false, r -> {
            Store.Account me = r.me();
            Map<String, Map<String, String>> latest = new LinkedHashMap<>();
            List<Map<String, String>> visits = store.records("visit");
            for (int i = visits.size() - 1; i >= 0; i--) {
                if (me.jid.equals(visits.get(i).get("visited"))) {
                    latest.putIfAbsent(visits.get(i).get("visitor"), visits.get(i));
                }
            }
            if (!"true".equals(me.get("visitcard", "false"))) {
                throw new Backend.Fault(101, "payment-required").with("count", latest.size());
            }
            Xml page = r.query.child("page");
            List<Map<String, String>> list = new ArrayList<>(latest.values());
            int start = Math.min(list.size(), Math.max(0, number(page == null ? "" : page.att("start"), 1) - 1));
            int end = Math.min(list.size(), start + Math.max(0, number(page == null ? "" : page.att("count"), 20)));
            Xml users = new Xml("userlist").att("more", end < list.size());
            for (Map<String, String> visit : list.subList(start, end)) {
                Store.Account a = store.account(visit.get("visitor"));
                users.add(new Xml("user").att("username", a.jid.split("@")[0]).att("nick", a.get("nick", ""))
                        .att("avatar", a.get("avatar", "")).att("sex", a.get("sex", "")).att("birthday", a.get("birthday", ""))
                        .att("sig", a.get("sig", "")).att("time", visit.get("time")));
            }
            return r.reply().with(users);
        });
    }

    /**
     * Saved chat messages. jabber:iq:collect:add keeps the item sent (from, type, body, fileid,
     * timelen) as the asker's, answered with its id; jabber:iq:collect:delete drops one of the
     * asker's by id (404 for none); jabber:iq:collect:mylist (CollectMylistParser) lists the asker's,
     * the latest first, from page start for count (items more; item: id, from with its nick and
     * avatar, type, body, fileid, timelen, dateline).
     */
    /** The common phrases of chat. */
    private static final String[] COMMON_TIPS = { "Hello, nice to meet you", "What are you up to?", "Talk later, bye" };
    /** The opening lines, handed out TIPS_PER_ASK a time. */
    private static final String[] STRIKE_TIPS = { "Your profile photo made me smile", "Which music do you like?",
            "Do you like travelling?", "What was the best part of your day?", "Coffee or tea?",
            "What book are you reading?" };
    private static final int TIPS_PER_ASK = 3;

    static void registerTips(Backend b) {
        Map<String, Integer> asked = new LinkedHashMap<>();
        b.register("jabber:iq:moblove:tips:common", false, r -> {
            r.me();
            Xml q = r.reply();
            for (String tip : COMMON_TIPS) {
                q.leaf("tip", tip);
            }
            return q;
        });
        b.register("jabber:iq:moblove:tips:strike", false, r -> {
            Store.Account me = r.me();
            int first;
            synchronized (asked) {
                first = asked.merge(me.jid, 1, Integer::sum) - 1;
            }
            Xml q = r.reply();
            for (int i = 0; i < TIPS_PER_ASK; i++) {
                q.leaf("tip", STRIKE_TIPS[(first * TIPS_PER_ASK + i) % STRIKE_TIPS.length]);
            }
            return q;
        });
    }

    /** How long a call rings before it closes untaken (the callee's screen would ring on). */
    public static volatile long ringMillis = 60_000;
    /** How long a minute of a call is: the caller pays the callee's price each minute. */
    public static volatile long minuteMillis = 60_000;
    private static final java.util.Timer CALL_TIMER = new java.util.Timer("calls", true);

    /** An open call: the caller and the callee, and whether the callee took it. */
    static final class Call {
        final Store.Account caller;
        final Store.Account callee;
        boolean taken;

        Call(Store.Account caller, Store.Account callee) {
            this.caller = caller;
            this.callee = callee;
        }
    }

    static void registerCalls(Backend b) {
        Store store = b.store;
        Map<String, Call> calls = new LinkedHashMap<>();
        b.register("jabber:iq:message:tel:request", false, r -> {
            Store.Account me = r.me();
            Store.Account callee = store.account(Store.bare(r.text("toUser")));
            if (callee == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            int price = callPrice(callee);
            Xml q = r.reply();
            if (!b.stream.isOnline(callee.jid)) {
                return q.with(callError(2003, "not online"));
            }
            if ("false".equals(callee.get("voice_tel_lock", "true"))) {
                return q.with(callError(2006, "takes no calls"));
            }
            if (GiftsHandlers.balance(me, "gold") < price) {
                return q.with(callError(2007, "less than a minute"));
            }
            String channel = Store.randomText(12);
            Call call = new Call(me, callee);
            synchronized (calls) {
                calls.put(channel, call);
            }
            callFields(q, channel, me, callee, r.text("telType"));
            Xml push = new Xml("query").att("xmlns", r.ns);
            callFields(push, channel, me, callee, r.text("telType"));
            b.stream.deliver(callee.jid, new Xml("iq").att("type", "set").att("id", Store.randomText(8))
                    .att("from", Store.DOMAIN).att("to", callee.jid).with(push).toString());
            CALL_TIMER.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    synchronized (calls) {
                        if (call.taken || !calls.remove(channel, call)) {
                            return;
                        }
                    }
                    timedOut(b, call, channel, "jabber:iq:message:tel:request:timeout:back");
                }
            }, ringMillis);
            return q;
        });
        b.register("jabber:iq:message:tel:receive", false, r -> {
            Store.Account me = r.me();
            boolean taken = "true".equals(r.text("receive"));
            Xml answer = tellOther(b, calls, r, me, !taken).leaf("receive", taken);
            String channel = r.text("channelId");
            Call call;
            synchronized (calls) {
                call = calls.get(channel);
                if (!taken || call == null || call.taken || call.callee != me) {
                    return answer;
                }
                call.taken = true;
            }
            CALL_TIMER.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    int price = callPrice(call.callee);
                    synchronized (calls) {
                        if (calls.get(channel) != call) {
                            cancel();
                            return;
                        }
                        if (GiftsHandlers.balance(call.caller, "gold") < price) {
                            calls.remove(channel);
                            cancel();
                        } else {
                            GiftsHandlers.of(b).spend(call.caller.jid, "Call to " + call.callee.get("nick", ""), price, "gold");
                            PointsHandlers.of(b).award(call.callee.jid, "Call from " + call.caller.get("nick", ""), price * 4 / 5);
                            return;
                        }
                    }
                    timedOut(b, call, channel, "jabber:iq:message:tel:timeout:end:back");
                }
            }, 0, minuteMillis);
            return answer;
        });
        Backend.Handler acknowledge = r -> {
            Store.Account me = r.me();
            synchronized (calls) {
                Call call = calls.get(r.text("channelId"));
                if (call != null && (call.caller == me || call.callee == me)) {
                    calls.remove(r.text("channelId"));
                }
            }
            return r.reply().leaf("channelId", r.text("channelId"));
        };
        b.register("jabber:iq:message:tel:request:timeout:back", false, acknowledge);
        b.register("jabber:iq:message:tel:timeout:end:back", false, acknowledge);
        b.register("jabber:iq:message:tel:end", false, r -> tellOther(b, calls, r, r.me(), true));
        b.register("jabber:iq:message:get:telinfo", false, r -> {
            r.me();
            synchronized (calls) {
                return r.reply().leaf("channelid", r.text("channelid")).leaf("status", calls.containsKey(r.text("channelid")) ? 1 : 0);
            }
        });
    }

    /** A call closed by the stand-in (rung out, or the caller's gold spent): both parties are told by the notice. */
    private static void timedOut(Backend b, Call call, String channel, String notice) {
        for (Store.Account party : new Store.Account[] {call.caller, call.callee}) {
            b.stream.deliver(party.jid, new Xml("iq").att("type", "set").att("id", Store.randomText(8)).att("from", Store.DOMAIN)
                    .att("to", party.jid).with(new Xml("query").att("xmlns", notice).leaf("channelId", channel)).toString());
        }
    }

    /** The per-minute price the user asks of his callers. */
    private static int callPrice(Store.Account a) {
        return CALL_PRICES[Math.max(1, Math.min(CALL_PRICES.length, number(a.get("voice_price_id", "1"), 1))) - 1];
    }

    /** The user's call price and whether he takes calls, for his mini vcard. */
    static Xml voiceTelPrice(Store.Account a) {
        return new Xml("voiceTelPrice").att("voice_money_type", "gold").att("voice_money", callPrice(a))
                .att("voice_tel_lock", a.get("voice_tel_lock", "true"));
    }

    private static void callFields(Xml q, String channel, Store.Account caller, Store.Account callee, String type) {
        q.leaf("channelId", channel).leaf("fromUser", number(caller)).leaf("fromNick", caller.get("nick", ""))
                .leaf("fromAvatar", caller.get("avatar", "")).leaf("toUser", number(callee))
                .leaf("toNick", callee.get("nick", "")).leaf("toAvatar", callee.get("avatar", "")).leaf("telType", type);
    }

    private static Xml callError(int code, String msg) {
        Xml error = new Xml("error").att("code", code);
        error.text = msg;
        return error;
    }

    private static String number(Store.Account a) {
        return a.jid.substring(0, a.jid.indexOf('@'));
    }

    /**
     * The answer to a call's receive or end: the other party of the channel is told (an iq set of the
     * same namespace with channelId, operateUser and what was sent); close ends the channel.
     */
    private static Xml tellOther(Backend b, Map<String, Call> calls, Backend.Request r, Store.Account me, boolean close)
            throws Backend.Fault {
        String channel = r.text("channelId");
        Call call;
        synchronized (calls) {
            call = close ? calls.remove(channel) : calls.get(channel);
        }
        if (call == null || (call.caller != me && call.callee != me)) {
            throw new Backend.Fault(404, "item-not-found");
        }
        Store.Account other = call.caller == me ? call.callee : call.caller;
        Xml told = new Xml("query").att("xmlns", r.ns).leaf("channelId", channel).leaf("operateUser", number(me));
        if (r.query.child("receive") != null) {
            told.leaf("receive", r.text("receive"));
        }
        b.stream.deliver(other.jid, new Xml("iq").att("type", "set").att("id", Store.randomText(8))
                .att("from", Store.DOMAIN).att("to", other.jid).with(told).toString());
        return r.reply().leaf("channelId", channel).leaf("operateUser", number(me));
    }

    static void registerSubscriptions(Backend b) {
        Store store = b.store;
        Map<String, Set<String>> subscribed = new LinkedHashMap<>();
        b.register("jabber:iq:moblove:subscribe", false, r -> {
            Store.Account me = r.me();
            Store.Account other = store.account(r.text("jid"));
            if (other == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            synchronized (subscribed) {
                Set<String> mine = subscribed.computeIfAbsent(me.jid, k -> new LinkedHashSet<>());
                if (!mine.contains(other.jid) && mine.size() >= SUBSCRIBE_PLACES) {
                    throw new Backend.Fault(409, "conflict");
                }
                mine.add(other.jid);
                return r.reply().leaf("people", SUBSCRIBE_PLACES - mine.size());
            }
        });
        b.register("jabber:iq:moblove:subscribe:cancel", false, r -> {
            Store.Account me = r.me();
            synchronized (subscribed) {
                if (!subscribed.getOrDefault(me.jid, new LinkedHashSet<>()).remove(r.text("jid"))) {
                    throw new Backend.Fault(404, "item-not-found");
                }
            }
            return r.reply();
        });
        b.register("jabber:iq:moblove:subscribe:list", false, r -> {
            Store.Account me = r.me();
            List<String> users;
            synchronized (subscribed) {
                users = new ArrayList<>(subscribed.getOrDefault(me.jid, new LinkedHashSet<>()));
            }
            return subscribeItems(store, r.reply(), users);
        });
        b.register("jabber:iq:moblove:subscribe:recommend", false, r -> {
            Store.Account me = r.me();
            List<String> users = new ArrayList<>(store.contactsOf(me.jid));
            synchronized (subscribed) {
                users.removeAll(subscribed.getOrDefault(me.jid, new LinkedHashSet<>()));
            }
            return subscribeItems(store, r.reply(), users);
        });
    }

    private static Xml subscribeItems(Store store, Xml q, List<String> users) {
        for (String jid : users) {
            Store.Account a = store.account(jid);
            if (a != null) {
                q.add(new Xml("item").leaf("jid", a.jid).leaf("nick", a.get("nick", "")).leaf("sex", a.get("sex", ""))
                        .leaf("imagefileid", a.get("avatar", "")));
            }
        }
        return q;
    }

    static void registerSaved(Backend b) {
        Store store = b.store;
        Map<String, List<Map<String, String>>> saved = new LinkedHashMap<>();
        int[] lastId = { 0 };
        b.register("jabber:iq:collect:add", false, r -> {
            Store.Account me = r.me();
            Xml item = r.query.child("item");
            if (item == null || item.att("type") == null) {
                throw new Backend.Fault(400, "bad-request");
            }
            Map<String, String> kept = new LinkedHashMap<>(item.atts);
            synchronized (saved) {
                kept.put("id", String.valueOf(++lastId[0]));
                kept.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
                saved.computeIfAbsent(me.jid, k -> new ArrayList<>()).add(kept);
            }
            return r.reply().leaf("id", kept.get("id"));
        });
        b.register("jabber:iq:collect:delete", false, r -> {
            Store.Account me = r.me();
            synchronized (saved) {
                if (!saved.getOrDefault(me.jid, new ArrayList<>()).removeIf(m -> m.get("id").equals(r.text("id")))) {
                    throw new Backend.Fault(404, "item-not-found");
                }
            }
            return r.reply().leaf("id", r.text("id"));
        });
        b.register("jabber:iq:collect:mylist", false, r -> {
            Store.Account me = r.me();
            List<Map<String, String>> mine;
            synchronized (saved) {
                mine = new ArrayList<>(saved.getOrDefault(me.jid, new ArrayList<>()));
            }
            Collections.reverse(mine);
            Xml page = r.query.child("page");
            int start = Math.min(mine.size(), Math.max(0, number(page == null ? "" : page.att("start"), 0)));
            int end = Math.min(mine.size(), start + Math.max(0, number(page == null ? "" : page.att("count"), 20)));
            Xml items = new Xml("items").att("more", end < mine.size());
            for (Map<String, String> m : mine.subList(start, end)) {
                Store.Account from = store.account(m.get("from"));
                Xml item = items.add(new Xml("item"));
                m.forEach(item::att);
                item.att("nick", from == null ? "" : from.get("nick", "")).att("avatar", from == null ? "" : from.get("avatar", ""));
            }
            return r.reply().with(items);
        });
    }

    /** Whether the giver gave the receiver his coins today. */
    private static boolean gaveCoinsToday(Store.Account giver, Store.Account receiver) {
        synchronized (coinsGiven) {
            return java.time.LocalDate.now().equals(coinsGiven.get(giver.jid + " " + receiver.jid));
        }
    }

    private static int number(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

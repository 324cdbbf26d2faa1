package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Backend stand-in (see Backend): the profile page's namespaces. uservcard2 answers what
 * GetMyVcard2Parser reads for the user named in username: the profile fields the user has set
 * (vcard-temp), the relations of the asker to that user (favoured, blacklists) and the counts
 * kept in the store, with the user's album, the gifts received (GiftsHandlers) and the medals lit
 * (MedalHandlers' medal.ID fields) and the intimacy of the asker and the user (hotdegree, its value as
 * SwornHandlers counts it); a look at another's is a visit (ChatHandlers.visited). vcard:photos lists a user's album as
 * RequestUserPhotosParser reads it; photo:edit adds, replaces (oldlarge names the one replaced) or
 * deletes (large names it) one photo of the asker's album, answered with what PhotoEditParser reads.
 * accusation:charge keeps a report of a user (the reason and the words are needed), refused with
 * 404 for a user that does not exist. suggest keeps a user's feedback (the words are needed) among the
 * store's records ("feedback": jid, content, contact). praise keeps the words one user gives another
 * (the user must exist, the words are needed) and tells the praised user by a leave message holding
 * {@code <praise jid name/>}; praise:optional offers the words most given to
 * users of the sex asked for, the most given first, as many as asked. praise:list pages a user's
 * praises, the newest first (start to end), with the award counts; uservcard2 gives the newest three
 * and the count. praise:delete drops one praise the asker was given, by its sid. vauth:request
 * verifies the asker by a reference photo the store holds and a photo of the asker's own album
 * (vavatar at index), refused with 400 and 404; vauth:state tells it, vauth:cancel withdraws it.
 * favorites:notename:price tells what a remark costs; favorites:notename keeps the asker's remark on
 * a user for that much gold (2402 when the gold falls short, 2401 for no user or no words), and
 * uservcard2 gives it back as notename. job:list offers the professions a user picks from (PROFESSIONS);
 * the one picked is kept as the profile's job (its id), which a search of type profession matches.
 * vcard:edit makes the uploaded picture the asker's avatar (type: its small file id, as sent), which
 * minivcard and uservcard1 give back.
 * individual:edit keeps the asker's introduction (personalintro) as the profile's personalintro.
 * The operators may run a vote among some users (startVote); the profile of each of them carries it
 * (an event element: fileid, url the vote's id, type 2, number the votes she has, title, desc), and
 * jabber:iq:meachact:join (activityid the vote's url, optionid her jid) gives her the asker's vote,
 * once each (409 after; 404 for no such vote or user in it), answered with the event as ActivityVote reads
 * it (fileid, number, url, type; title and desc as elements).
 */
public class ProfileHandlers {

    /** One photo of an album: the file ids of its thumbnail and of the full picture. */
    static class Photo {
        final String small;
        final String large;

        Photo(String small, String large) {
            this.small = small;
            this.large = large;
        }
    }

    /** The reports of each store: who, about whom, the reason and the words. */
    private static final Map<Store, List<String[]>> REPORTS = new WeakHashMap<>();

    /** The praises of each store: who, to whom, the words, the praise's sid, when (seconds). */
    private static final Map<Store, List<String[]>> PRAISES = new WeakHashMap<>();

    /** What a remark on a user costs, in gold. */
    static final int REMARK_PRICE = 10;

    /** The remarks of each store: by "asker user", the name the asker gave the user. */
    private static final Map<Store, Map<String, String>> REMARKS = new WeakHashMap<>();

    /** The professions offered, by id and name. */
    static final String[][] PROFESSIONS = {{"1", "学生"}, {"2", "计算机/互联网"}, {"3", "教育/培训"},
            {"4", "医疗/护理"}, {"5", "金融/银行"}, {"6", "销售/客服"}};

    /** A vote the operators run: its id (url), words and picture, each user's votes and the ballots ("voter user"). */
    static final class Vote {
        final String url;
        final String title;
        final String desc;
        final String fileid;
        final Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        final java.util.Set<String> ballots = new java.util.HashSet<>();

        Vote(String url, String title, String desc, String fileid) {
            this.url = url;
            this.title = title;
            this.desc = desc;
            this.fileid = fileid;
        }

        synchronized Xml event(String jid) {
            return new Xml("event").att("fileid", fileid).att("url", url).att("type", 2).att("number", counts.get(jid));
        }
    }

    /** The vote running in each store. */
    private static final Map<Store, Vote> VOTES = new WeakHashMap<>();

    /** The operators start a vote (its id url, title, words and picture) among these users, replacing the last. */
    public static void startVote(Store store, String url, String title, String desc, String fileid, String... users) {
        Vote vote = new Vote(url, title, desc, fileid);
        for (String user : users) {
            vote.counts.put(Store.bare(user), 0);
        }
        synchronized (VOTES) {
            VOTES.put(store, vote);
        }
    }

    private static Vote vote(Store store) {
        synchronized (VOTES) {
            return VOTES.get(store);
        }
    }

    /** The albums of each store, by user. */
    private static final Map<Store, Map<String, List<Photo>>> ALBUMS = new WeakHashMap<>();

    static List<Photo> album(Store store, String jid) {
        synchronized (ALBUMS) {
            return ALBUMS.computeIfAbsent(store, k -> new HashMap<>()).computeIfAbsent(Store.bare(jid), k -> new ArrayList<>());
        }
    }

    private static Xml photos(Store store, String jid) {
        List<Photo> album = album(store, jid);
        synchronized (album) {
            Xml photos = new Xml("photos").att("cur_count", album.size());
            for (int i = 0; i < album.size(); i++) {
                photos.add(new Xml("photo").att("small_pic", album.get(i).small).att("large_pic", album.get(i).large)
                        .att("index", i));
            }
            return photos;
        }
    }

    /** Every this many praises a user is given earn AWARD_GOLD gold (the award the own list tells). */
    static final int PRAISES_PER_AWARD = 10;
    static final int AWARD_GOLD = 20;

    /** Keeps the words one user gives another, now. */
    public static void praise(Store store, String from, String to, String words) {
        synchronized (PRAISES) {
            PRAISES.computeIfAbsent(store, k -> new ArrayList<>()).add(new String[] {Store.bare(from), Store.bare(to), words,
                    Store.randomText(8), String.valueOf(System.currentTimeMillis() / 1000)});
        }
    }

    /** The praises a user was given, the newest first. */
    static List<String[]> praisesOf(Store store, String jid) {
        List<String[]> result = new ArrayList<>();
        synchronized (PRAISES) {
            for (String[] p : PRAISES.getOrDefault(store, List.of())) {
                if (p[1].equals(Store.bare(jid))) {
                    result.add(0, p);
                }
            }
        }
        return result;
    }

    /** What a photo verification keeps: the reference photo's file ids, the album photo's and its index. */
    private static final String[] VAUTH_FIELDS = {"url", "smallurl", "vavatar", "index"};

    /** The file id an address of the upload server names: its last part, without the query. */
    private static String fileId(String address) {
        String path = address.contains("?") ? address.substring(0, address.indexOf('?')) : address;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A user's photo verification: its state (0 none, 2 passed) and what it was given. */
    private static Xml vauth(Xml q, Store.Account a) {
        q.leaf("state", a.get("vauthed", "0"));
        for (String field : VAUTH_FIELDS) {
            q.leaf(field, a.get("vauth_" + field, ""));
        }
        return q;
    }

    /** The profile fields uservcard2 hands out as they are kept. */
    private static final String[] FIELDS = {"nick", "sex", "birthday", "province", "city", "sig", "height", "weight",
            "marriystatus", "position", "vauthed"};

    /** A photo put in a user's album as photo:edit adds one (its thumbnail's and picture's file ids): for tests. */
    public static void addPhoto(Store store, String jid, String small, String large) {
        List<Photo> album = album(store, jid);
        synchronized (album) {
            album.add(new Photo(small, large));
        }
    }

    public static void register(Backend b) {
        Store store = b.store;
        b.register("jabber:iq:moblove:uservcard2", false, r -> {
            Store.Account me = r.me();
            Store.Account a = r.text("username").isEmpty() ? me : store.account(r.text("username"));
            if (a == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            ChatHandlers.visited(r.backend, me, a);
            Xml q = r.reply().leaf("jid", a.jid);
            for (String field : FIELDS) {
                q.leaf(field, a.get(field, ""));
            }
            q.leaf("avatar", a.get("avatar", "")).leaf("online", r.backend.stream.isOnline(a.jid));
            q.child("avatar").att("large_avatar", a.get("avatar", "")).att("small_avatar", a.get("avatar", ""));
            q.add(new Xml("exp").att("cur", a.get("exp", "0")).att("next", 100).att("level", a.get("level", "1")));
            q.add(photos(store, a.jid));
            List<String[]> praises = praisesOf(store, a.jid);
            Xml praise = new Xml("praise").att("count", praises.size());
            for (String[] p : praises.subList(0, Math.min(3, praises.size()))) {
                Xml item = new Xml("item").att("dateline", p[4]);
                item.text = p[2];
                praise.add(item);
            }
            q.add(praise);
            GiftsHandlers giftsKept = GiftsHandlers.of(r.backend);
            List<String> received = giftsKept == null ? List.of() : giftsKept.receivedBy(a.jid);
            Xml gifts = new Xml("gifts").att("count", received.size());
            for (String id : new java.util.LinkedHashSet<>(received)) {
                GiftsHandlers.Gift gift = giftsKept.gifts.get(id);
                gifts.add(new Xml("gift").att("id", id).att("name", gift.name).att("type", gift.kind)
                        .att("count", java.util.Collections.frequency(received, id)));
            }
            q.add(gifts);
            // The medals lit, as MedalHandlers keeps them: the profile fields medal.ID with the level lit.
            Xml honors = new Xml("honors");
            int lit = 0;
            for (Map.Entry<String, String> field : store.profileOf(a).entrySet()) {
                if (field.getKey().startsWith("medal.") && !"0".equals(field.getValue())) {
                    honors.add(new Xml("item").att("light", 1).att("fileid", field.getKey()));
                    lit++;
                }
            }
            q.add(honors.att("count", lit));
            q.leaf("fans_count", store.followersOf(a.jid).size());
            q.leaf("favoured", store.contactsOf(me.jid).contains(a.jid) ? "1" : "0");
            synchronized (REMARKS) {
                q.leaf("notename", REMARKS.getOrDefault(store, Map.of()).getOrDefault(me.jid + " " + a.jid, ""));
            }
            q.leaf("inblacklist", store.blocks(me.jid, a.jid)).leaf("blackme", store.blocks(a.jid, me.jid));
            Vote vote = vote(store);
            if (vote != null && vote.counts.containsKey(a.jid)) {
                q.add(vote.event(a.jid).att("title", vote.title).att("desc", vote.desc));
            }
            // the intimacy of the asker and the user, as the sworn brotherhood counts it (NewFriendInfo's "Action")
            q.add(new Xml("hotdegree").att("value", SwornHandlers.of(r.backend).hotdegree(me.jid, a.jid)));
            q.add(PlazaHandlers.forbidInfo(r.backend, a.jid));
            return q;
        });
        b.register("jabber:iq:meachact:join", false, r -> {
            Store.Account me = r.me();
            Vote vote = vote(store);
            String user = Store.bare(r.text("optionid"));
            if (vote == null || !vote.url.equals(r.text("activityid")) || !vote.counts.containsKey(user)) {
                throw new Backend.Fault(404, "item-not-found");
            }
            synchronized (vote) {
                if (!vote.ballots.add(me.jid + " " + user)) {
                    throw new Backend.Fault(409, "conflict");
                }
                vote.counts.merge(user, 1, Integer::sum);
            }
            return r.reply().with(vote.event(user)).leaf("title", vote.title).leaf("desc", vote.desc);
        });
        b.register("jabber:iq:moblove:individual:edit", false, r -> {
            store.setProfile(r.me(), "personalintro", r.text("personalintro"));
            return r.reply();
        });
        b.register("jabber:iq:moblove:vcard:photos", false, r -> {
            Store.Account a = r.text("userjid").isEmpty() ? r.me() : store.account(r.text("userjid"));
            if (a == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            Xml q = r.reply().leaf("jid", a.jid);
            for (Xml photo : photos(store, a.jid).children) {
                q.add(photo);
            }
            return q;
        });
        b.register("jabber:iq:accusation:charge", false, r -> {
            Store.Account me = r.me();
            Store.Account reported = store.account(r.text("jid"));
            if (reported == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            if (r.text("reason").isEmpty() || r.text("content").isEmpty()) {
                throw new Backend.Fault(400, "bad-request");
            }
            synchronized (REPORTS) {
                REPORTS.computeIfAbsent(store, k -> new ArrayList<>())
                        .add(new String[] {me.jid, reported.jid, r.text("reason"), r.text("content")});
            }
            return r.reply();
        });
        b.register("jabber:iq:suggest", false, r -> {
            Store.Account me = r.me();
            if (r.text("content").trim().isEmpty()) {
                throw new Backend.Fault(400, "bad-request");
            }
            store.record("feedback", Map.of("jid", me.jid, "content", r.text("content"), "contact", r.text("contact")));
            return r.reply();
        });
        b.register("jabber:iq:moblove:job:list", false, r -> {
            Xml q = r.reply();
            for (String[] job : PROFESSIONS) {
                q.add(new Xml("item").att("id", job[0]).att("name", job[1]));
            }
            return q;
        });
        b.register("jabber:iq:moblove:praise", false, r -> {
            Store.Account me = r.me();
            Store.Account praised = store.account(r.text("jid"));
            if (praised == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            if (r.text("content").trim().isEmpty()) {
                throw new Backend.Fault(400, "bad-request");
            }
            praise(store, me.jid, praised.jid, r.text("content").trim());
            // the praised user is told by a leave message holding the praise and who gave it
            String told = new Xml("message").att("from", r.session.fullJid()).att("to", praised.jid)
                    .att("id", Store.randomText(10)).att("type", "chat").att("msgtype", 10)
                    .with(new Xml("praise").att("jid", r.session.fullJid()).att("name", r.text("content").trim()))
                    .leaf("body", r.text("content").trim()).leaf("fromnick", me.get("nick", "")).toString();
            if (!r.backend.stream.deliver(praised.jid, told)) {
                store.queueOffline(praised.jid, told);
            }
            return r.reply().leaf("jid", praised.jid);
        });
        b.register("jabber:iq:moblove:praise:optional", false, r -> {
            Map<String, Integer> given = new HashMap<>();
            synchronized (PRAISES) {
                for (String[] praise : PRAISES.getOrDefault(store, List.of())) {
                    Store.Account praised = store.account(praise[1]);
                    if (r.text("sex").isEmpty() || r.text("sex").equals(praised.get("sex", ""))) {
                        given.merge(praise[2], 1, Integer::sum);
                    }
                }
            }
            int count = r.text("count").isEmpty() ? 4 : Integer.parseInt(r.text("count"));
            Xml q = r.reply();
            given.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(count)
                    .forEach(e -> q.leaf("item", e.getKey()));
            return q;
        });
        b.register("jabber:iq:moblove:praise:list", false, r -> {
            Store.Account a = r.text("jid").isEmpty() ? r.me() : store.account(r.text("jid"));
            if (a == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            List<String[]> praises = praisesOf(store, a.jid);
            int start = r.text("start").isEmpty() ? 0 : Integer.parseInt(r.text("start"));
            int end = r.text("end").isEmpty() ? praises.size() - 1 : Integer.parseInt(r.text("end"));
            Xml q = r.reply().leaf("jid", a.jid);
            for (int i = start; i <= end && i < praises.size(); i++) {
                String[] p = praises.get(i);
                Store.Account from = store.account(p[0]);
                Xml item = new Xml("item").att("sid", p[3]).att("jid", p[0]).att("avatar", from == null ? "" : from.get("avatar", ""))
                        .att("dateline", p[4]);
                item.text = p[2];
                q.add(item);
            }
            q.add(new Xml("award").att("count", praises.size()).att("needcount", PRAISES_PER_AWARD - praises.size() % PRAISES_PER_AWARD)
                    .att("rewarded", praises.size() / PRAISES_PER_AWARD).att("rewarding", AWARD_GOLD));
            return q.leaf("more", end + 1 < praises.size());
        });
        b.register("jabber:iq:moblove:praise:delete", false, r -> {
            Store.Account me = r.me();
            synchronized (PRAISES) {
                if (!PRAISES.getOrDefault(store, new ArrayList<>())
                        .removeIf(p -> p[3].equals(r.text("sid")) && p[1].equals(me.jid))) {
                    throw new Backend.Fault(404, "item-not-found");
                }
            }
            return r.reply().leaf("sid", r.text("sid"));
        });
        b.register("jabber:moblve:vauth:request", false, r -> {
            Store.Account me = r.me();
            if (store.file(fileId(r.text("url"))) == null || store.file(fileId(r.text("smallurl"))) == null) {
                throw new Backend.Fault(400, "bad-request");
            }
            List<Photo> album = album(store, me.jid);
            int index = r.text("index").matches("\\d+") ? Integer.parseInt(r.text("index")) : -1;
            synchronized (album) {
                if (index < 0 || index >= album.size() || !(album.get(index).small.equals(r.text("vavatar"))
                        || album.get(index).large.equals(r.text("vavatar")))) {
                    throw new Backend.Fault(404, "item-not-found");
                }
            }
            // No reviewer here: a reference photo uploaded and a photo of the own album pass.
            store.setProfile(me, "vauthed", "2");
            for (String field : VAUTH_FIELDS) {
                store.setProfile(me, "vauth_" + field, r.text(field));
            }
            return vauth(r.reply(), me);
        });
        b.register("jabber:moblve:vauth:state", false, r -> vauth(r.reply(), r.me()));
        b.register("jabber:moblve:vauth:cancel", false, r -> {
            Store.Account me = r.me();
            store.setProfile(me, "vauthed", "0");
            for (String field : VAUTH_FIELDS) {
                store.setProfile(me, "vauth_" + field, "");
            }
            return vauth(r.reply(), me);
        });
        b.register("jabber:iq:moblove:favorites:notename:price", false,
                r -> r.reply().with(new Xml("price").att("money", REMARK_PRICE).att("money_type", "gold")));
        b.register("jabber:iq:moblove:favorites:notename", false, r -> {
            Store.Account me = r.me();
            Store.Account named = store.account(r.text("username"));
            if (named == null || r.text("notename").trim().isEmpty()) {
                throw new Backend.Fault(2401, "bad-request");
            }
            int gold = Integer.parseInt(me.get("gold", "0"));
            if (gold < REMARK_PRICE) {
                throw new Backend.Fault(2402, "payment-required");
            }
            store.setProfile(me, "gold", String.valueOf(gold - REMARK_PRICE));
            synchronized (REMARKS) {
                REMARKS.computeIfAbsent(store, k -> new HashMap<>()).put(me.jid + " " + named.jid, r.text("notename").trim());
            }
            return r.reply().leaf("username", r.text("username"));
        });
        b.register("jabber:iq:moblove:vcard:edit", false, r -> {
            if (r.text("type").isEmpty()) {
                throw new Backend.Fault(400, "bad-request");
            }
            store.setProfile(r.me(), "avatar", r.text("type"));
            return r.reply();
        });
        b.register("jabber:iq:moblove:photo:edit", false, r -> {
            String type = r.text("type");
            String small = r.text("small");
            String large = r.text("large");
            List<Photo> album = album(store, r.me().jid);
            synchronized (album) {
                int at = -1;
                String named = type.equals("replace") ? r.text("oldlarge") : large;
                for (int i = 0; i < album.size(); i++) {
                    if (album.get(i).large.equals(named)) {
                        at = i;
                    }
                }
                if (type.equals("add") && !large.isEmpty() && store.file(large) != null) {
                    album.add(new Photo(small.isEmpty() ? large : fileId(small), large));
                } else if (type.equals("replace") && at >= 0 && store.file(large) != null) {
                    album.set(at, new Photo(small.isEmpty() ? large : fileId(small), large));
                } else if (type.equals("delete") && at >= 0) {
                    album.remove(at);
                } else {
                    throw new Backend.Fault(type.equals("add") ? 400 : 404, type.equals("add") ? "bad-request" : "item-not-found");
                }
            }
            return r.reply().leaf("type", type).leaf("small", small).leaf("large", large).leaf("oldlarge", r.text("oldlarge"));
        });
    }
}

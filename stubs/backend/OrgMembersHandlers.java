package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in (see Backend): what the members of an organization (OrgHandlers) and its founder
 * do in it. signed is a member's sign-in of the day (OrganizationsSignedParser): 801 signed already
 * today, 802 not a member; it adds SIGN_GLORY to the organization and one to its activity, and when
 * the member's last sign-in was before yesterday his streak is broken (broken 1, leftchance 1: one
 * make-up). sign:repair is that make-up (FillDatingParser): the broken streak joins today's, 101 with
 * none broken, 102 not a member, 103 not signed today. exit lets a member leave (the founder
 * dissolves instead, 403); dissolve is the founder's, and tells each other member (a set with the
 * id, OrganizationsDissolveParser). The founder and the vice chairmen (level 2) kick out (the
 * kicked is told with a set holding the id, OrganizationsKickoutParser): 802 for one not below the
 * asker, 803 for one not a member. The founder appoints vice chairmen (cochairman:appoint, at most
 * MAX_COCHAIRMEN, 801 past it, 803 not a member), relieves them (cochairman:relieve) and hands the
 * chair to a member (setadmin, RenMingOrgBossParser: 101 not a member, 102 the asker is not the
 * founder, 999 himself). join:reject drops a request, or all of them (screen). add:label makes a
 * label of the founder's own (101 a label of that name is there, 999 not the founder) and del:label
 * drops one. invite asks a user to join the asker's organization (InvateUserToOrgParser: 101 the
 * user is in one, 102 the asker is in none, 998 it is full) with an organization message (type 31)
 * whose buttons answer agree or refuse (rsporginvite); rspinvite takes that answer
 * (RspOrgInviteParser: 801 the organization is gone, 802 full, 804 no invitation or in one already).
 */
public class OrgMembersHandlers {
    static final int SIGN_GLORY = 5;
    static final int MAX_COCHAIRMEN = 2;

    static int today() {
        return (int) LocalDate.now().toEpochDay();
    }

    static boolean signedToday(OrgHandlers.Org o, String jid) {
        int[] sign = o.signs.get(jid);
        return sign != null && sign[0] == today();
    }

    /** The asker's organization, refused with code when he is in none or below the level asked (1 founder, 2 vice). */
    static OrgHandlers.Org mine(Backend b, Store.Account me, int level, int code) throws Backend.Fault {
        OrgHandlers.Org o = OrgHandlers.orgOf(b, me.jid);
        if (o == null || OrgHandlers.role(o, me.jid) > level) {
            throw new Backend.Fault(code, "forbidden");
        }
        return o;
    }

    static void tell(Backend b, String jid, String ns, OrgHandlers.Org o) {
        b.push(jid, "organizations", new Xml("query").att("xmlns", ns).leaf("id", o.id));
    }

    public static void register(Backend b) {
        b.register("jabber:iq:organizations:signed", false, r -> {
            Store.Account me = r.me();
            synchronized (OrgHandlers.class) {
                OrgHandlers.Org o = mine(b, me, 3, 802);
                if (signedToday(o, me.jid)) {
                    throw new Backend.Fault(801, "conflict");
                }
                int[] sign = o.signs.computeIfAbsent(me.jid, k -> new int[3]);
                boolean broken = sign[1] > 0 && sign[0] < today() - 1;
                sign[2] = broken ? sign[1] : 0;
                sign[1] = broken || sign[1] == 0 ? 1 : sign[1] + 1;
                sign[0] = today();
                o.glory += SIGN_GLORY;
                o.active++;
                return r.reply().leaf("glory", SIGN_GLORY).leaf("continuation", sign[1]).leaf("leftchance", broken ? 1 : 0)
                        .leaf("broken", broken ? 1 : 0);
            }
        });
        b.register("jabber:iq:organzations:sign:repair", false, r -> {
            Store.Account me = r.me();
            synchronized (OrgHandlers.class) {
                OrgHandlers.Org o = mine(b, me, 3, 102);
                int[] sign = o.signs.get(me.jid);
                if (sign == null || sign[0] != today()) {
                    throw new Backend.Fault(103, "not-signed");
                }
                if (sign[2] == 0) {
                    throw new Backend.Fault(101, "not-broken");
                }
                sign[1] += sign[2];
                sign[2] = 0;
                o.glory += SIGN_GLORY;
                return r.reply().leaf("glory", SIGN_GLORY).leaf("continuation", sign[1]).leaf("leftchance", 0);
            }
        });
        b.register("jabber:iq:organizations:exit", false, r -> {
            Store.Account me = r.me();
            synchronized (OrgHandlers.class) {
                OrgHandlers.Org o = OrgHandlers.org(b, r.text("oid"));
                if (!o.members.contains(me.jid) || o.owner.equals(me.jid)) {
                    throw new Backend.Fault(403, "forbidden");
                }
                leave(o, me.jid);
            }
            return r.reply();
        });
        b.register("jabber:iq:organizations:dissolve", false, r -> {
            Store.Account me = r.me();
            List<String> others;
            OrgHandlers.Org o;
            synchronized (OrgHandlers.class) {
                o = OrgHandlers.org(b, r.text("oid"));
                if (!o.owner.equals(me.jid)) {
                    throw new Backend.Fault(403, "forbidden");
                }
                OrgHandlers.orgs(b).remove(o.id);
                others = new ArrayList<>(o.members);
                others.remove(me.jid);
            }
            for (String jid : others) {
                tell(b, jid, "jabber:iq:organizations:dissolve", o);
            }
            return r.reply();
        });
        b.register("jabber:iq:organizations:kickout", false, r -> {
            Store.Account me = r.me();
            String jid = Store.bare(r.text("jid"));
            OrgHandlers.Org o;
            synchronized (OrgHandlers.class) {
                o = mine(b, me, 2, 802);
                if (!o.members.contains(jid)) {
                    throw new Backend.Fault(803, "item-not-found");
                }
                if (OrgHandlers.role(o, jid) <= OrgHandlers.role(o, me.jid)) {
                    throw new Backend.Fault(802, "forbidden");
                }
                leave(o, jid);
            }
            tell(b, jid, "jabber:iq:organizations:kickout", o);
            return r.reply().leaf("jid", jid);
        });
        b.register("jabber:iq:organizations:cochairman:appoint", false, r -> {
            Store.Account me = r.me();
            String jid = Store.bare(r.text("oid"));
            synchronized (OrgHandlers.class) {
                OrgHandlers.Org o = mine(b, me, 1, 403);
                if (OrgHandlers.role(o, jid) != 3) {
                    throw new Backend.Fault(803, "item-not-found");
                }
                if (o.cochairmen.size() >= MAX_COCHAIRMEN) {
                    throw new Backend.Fault(801, "not-allowed");
                }
                o.cochairmen.add(jid);
            }
            return r.reply();
        });
        b.register("jabber:iq:organizations:cochairman:relieve", false, r -> {
            Store.Account me = r.me();
            String jid = Store.bare(r.text("oid"));
            synchronized (OrgHandlers.class) {
                OrgHandlers.Org o = mine(b, me, 1, 403);
                if (!o.cochairmen.remove(jid)) {
                    throw new Backend.Fault(803, "item-not-found");
                }
            }
            return r.reply();
        });
        b.register("jabber:iq:organzations:setadmin", false, r -> {
            Store.Account me = r.me();
            String jid = Store.bare(r.text("userjid"));
            synchronized (OrgHandlers.class) {
                OrgHandlers.Org o = mine(b, me, 1, 102);
                if (jid.equals(me.jid)) {
                    throw new Backend.Fault(999, "not-allowed");
                }
                if (!o.members.contains(jid)) {
                    throw new Backend.Fault(101, "item-not-found");
                }
                o.cochairmen.remove(jid);
                o.owner = jid;
            }
            return r.reply().leaf("jid", jid);
        });
        b.register("jabber:iq:organizations:join:reject", false, r -> {
            Store.Account me = r.me();
            String jid = Store.bare(r.text("oid"));
            synchronized (OrgHandlers.class) {
                OrgHandlers.Org o = mine(b, me, 1, 403);
                if (r.text("screen").equals("true")) {
                    o.requests.clear();
                } else if (!o.requests.remove(jid)) {
                    throw new Backend.Fault(404, "item-not-found");
                }
            }
            return r.reply().leaf("jid", jid);
        });
        b.register("jabber:iq:organizations:add:label", false, r -> {
            Store.Account me = r.me();
            String name = r.text("label_name").trim();
            synchronized (OrgHandlers.class) {
                OrgHandlers.Org o = mine(b, me, 1, 999);
                List<String[]> all = new ArrayList<>(o.ownLabels);
                for (String[] l : OrgHandlers.LABELS) {
                    if (l[2].equals(String.valueOf(o.type))) {
                        all.add(l);
                    }
                }
                for (String[] l : all) {
                    if (l[1].equals(name)) {
                        throw new Backend.Fault(101, "conflict");
                    }
                }
                if (name.isEmpty()) {
                    throw new Backend.Fault(999, "bad-request");
                }
                String id = String.valueOf(nextLabel++);
                o.ownLabels.add(new String[] {id, name});
                return r.reply().with(new Xml("label").att("label_id", id));
            }
        });
        b.register("jabber:iq:organizations:del:label", false, r -> {
            Store.Account me = r.me();
            String id = r.text("label_id").trim();
            synchronized (OrgHandlers.class) {
                OrgHandlers.Org o = mine(b, me, 1, 999);
                if (!o.ownLabels.removeIf(l -> l[0].equals(id))) {
                    throw new Backend.Fault(404, "item-not-found");
                }
                o.labels.remove(id);
            }
            return r.reply();
        });
        b.register("jabber:iq:organizations:invite", false, r -> {
            Store.Account me = r.me();
            Store.Account user = b.store.account(Store.bare(r.text("userjid")));
            OrgHandlers.Org o;
            synchronized (OrgHandlers.class) {
                o = mine(b, me, 3, 102);
                if (user == null) {
                    throw new Backend.Fault(404, "item-not-found");
                }
                if (OrgHandlers.orgOf(b, user.jid) != null) {
                    throw new Backend.Fault(101, "conflict");
                }
                if (o.members.size() >= o.maxnum) {
                    throw new Backend.Fault(998, "full");
                }
                o.invited.add(user.jid);
            }
            Xml message = new Xml("message").att("id", Store.randomText(10)).att("from", "organizations." + Store.DOMAIN)
                    .att("to", user.jid).att("type", "chat").att("msgtype", OrgHandlers.NOTICE_MSGTYPE)
                    .leaf("body", me.get("nick", "") + " invites you to join " + o.name);
            for (String answer : new String[] {"agree", "refuse"}) {
                Xml button = new Xml("button").att("name", answer.equals("agree") ? "Join" : "Decline");
                button.text = "app://rsporginvite?orgid=" + o.id + "&answer=" + answer;
                message.add(button);
            }
            if (!b.stream.deliver(user.jid, message.toString())) {
                b.store.queueOffline(user.jid, message.toString());
            }
            return r.reply().leaf("jid", user.jid);
        });
        b.register("jabber:iq:organzations:rspinvite", false, r -> {
            Store.Account me = r.me();
            String answer = r.text("answer").trim();
            synchronized (OrgHandlers.class) {
                OrgHandlers.Org o = OrgHandlers.orgs(b).get(r.text("orgid").trim());
                if (o == null) {
                    throw new Backend.Fault(801, "item-not-found");
                }
                if (!o.invited.contains(me.jid) || OrgHandlers.orgOf(b, me.jid) != null) {
                    throw new Backend.Fault(804, "not-invited");
                }
                if (answer.equals("agree")) {
                    if (o.members.size() >= o.maxnum) {
                        throw new Backend.Fault(802, "full");
                    }
                    o.members.add(me.jid);
                    o.requests.remove(me.jid);
                }
                o.invited.remove(me.jid);
                return r.reply().leaf("orgid", o.id).leaf("answer", answer);
            }
        });
    }

    private static int nextLabel = 7001;

    /** A member leaves (or is put out of) the organization, with his role and sign-ins. */
    static void leave(OrgHandlers.Org o, String jid) {
        o.members.remove(jid);
        o.cochairmen.remove(jid);
        o.signs.remove(jid);
    }
}

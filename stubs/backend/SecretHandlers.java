package backend;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in (see Backend): the secrets ("mimi") of the chat service. secret:props lists the
 * props that can lock a secret (the prop elements SecretPropsParser reads); secret:set keeps the
 * asker's text, picture and prop; secret:get answers what SecretGetParser reads: code 0 with the
 * content for its owner, -1 when the user has none, -2 once it was
 * reported too often, and -3 (locked) with the views, reports and the prop that unlocks it, counting
 * each look. secret:report counts a report (three reports close the secret).
 */
public class SecretHandlers {
    /** The props a secret can ask for: id, name, money type, price (the service's offer). */
    public static final String[][] PROPS = {
            {"401", "Rose", "gold", "10"},
            {"402", "Chocolate", "gold", "50"},
            {"403", "Diamond ring", "yuanbao", "100"}};
    static final int REPORTS_TO_CLOSE = 3;

    static class Secret {
        String dsc = "";
        String fileid = "";
        String[] prop = PROPS[0];
        int seen;
        final Set<String> reporters = new HashSet<>();
    }

    private static final Map<Backend, Map<String, Secret>> SECRETS = new HashMap<>();

    static synchronized Map<String, Secret> secrets(Backend b) {
        return SECRETS.computeIfAbsent(b, k -> new LinkedHashMap<>());
    }

    /** Keeps a user's secret: its text, picture and the prop that unlocks it. */
    public static synchronized void keep(Backend b, String owner, String dsc, String fileid, String[] prop) {
        Secret s = secrets(b).computeIfAbsent(Store.bare(owner), k -> new Secret());
        s.dsc = dsc;
        s.fileid = fileid;
        s.prop = prop;
    }

    public static void register(Backend b) {
        b.register("jabber:iq:moblove:chat:secret:props", false, r -> {
            r.me();
            Xml props = new Xml("props");
            for (String[] p : PROPS) {
                props.add(new Xml("prop").att("props_id", p[0]).att("props_name", p[1]).att("fileid", "")
                        .att("props_type", "gift").att("money_type", p[2]).att("money", p[3]));
            }
            return r.reply().with(props);
        });
        b.register("jabber:iq:moblove:chat:secret:set", false, r -> {
            Store.Account me = r.me();
            String[] prop = null;
            for (String[] p : PROPS) {
                if (p[0].equals(r.text("props_id"))) {
                    prop = p;
                }
            }
            if (prop == null || (r.text("dsc").isEmpty() && r.text("fileid").isEmpty())) {
                throw new Backend.Fault(400, "bad-request");
            }
            keep(b, me.jid, r.text("dsc"), r.text("fileid"), prop);
            return r.reply().with(new Xml("secretset"));
        });
        b.register("jabber:iq:moblove:chat:secret:get", false, r -> {
            Store.Account me = r.me();
            String owner = Store.bare(r.text("username").isEmpty() ? me.jid : r.text("username"));
            Xml q = r.reply();
            synchronized (SecretHandlers.class) {
                Secret s = secrets(b).get(owner);
                if (s == null) {
                    return q.leaf("code", -1);
                }
                if (s.reporters.size() >= REPORTS_TO_CLOSE) {
                    return q.leaf("code", -2);
                }
                boolean open = owner.equals(me.jid);
                if (!open) {
                    s.seen++;
                }
                q.leaf("code", open ? 0 : -3).leaf("see_count", s.seen).leaf("report_count", s.reporters.size())
                        .leaf("props_id", s.prop[0]).leaf("props_name", s.prop[1]).leaf("money_type", s.prop[2])
                        .leaf("money", s.prop[3]);
                q.leaf("fileid", s.fileid);
                return open ? q.leaf("dsc", s.dsc) : q;
            }
        });
        b.register("jabber:iq:moblove:chat:secret:report", false, r -> {
            Store.Account me = r.me();
            synchronized (SecretHandlers.class) {
                Secret s = secrets(b).get(Store.bare(r.text("username")));
                if (s == null) {
                    throw new Backend.Fault(404, "item-not-found");
                }
                s.reporters.add(me.jid);
            }
            return r.reply();
        });
    }
}

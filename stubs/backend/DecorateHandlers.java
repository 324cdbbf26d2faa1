package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): dress-up, kept in this class's own store: the decorations each
 * user owns (avatar pendants APENDANT, chat bubbles LIAOTIAN_QIPAO), each worn or not.
 * <ul>
 * <li>jabber:iq:moblove:avartar:pendant:list (props_type): the user's decorations of that type,
 * as HeadWidgetSettingListParser reads them (pendants, each pendant with props_id, props_name,
 * fileid, name and effective).</li>
 * <li>jabber:iq:moblove:avartar:pendant:effect (props_name, effective): puts on or takes off a
 * decoration the user owns; putting one on takes off the others of its type, one is worn at a
 * time. The answer names it with its new state (HeadWidgetSettingParser); a decoration the user
 * does not own is refused (404).</li>
 * <li>jabber:iq:moblove:bag:effective (propstype, props, effective): the same by the decoration's
 * type and name, as the dress-up screens ask it; effective "false" takes it off, else it is put on.</li>
 * <li>moblove:chatsences:list: the chat scenes, as ChatSceneListParser reads them (item: id, name,
 * desc, smallpic, largepic, price, pricetype 2 gold); a client asks it when the answer to its
 * session named a chat scene version other than the one it sent (SCENES_VERSION).</li>
 * </ul>
 */
public class DecorateHandlers {

    /** A decoration a user owns. */
    static final class Decoration {
        final String type;
        final String propsId;
        final String propsName;
        final String name;
        boolean effective;

        Decoration(String type, String propsId, String propsName, String name) {
            this.type = type;
            this.propsId = propsId;
            this.propsName = propsName;
            this.name = name;
        }
    }

    /** The version of the chat scenes, and each scene's id, name, description and price in gold. */
    static final String SCENES_VERSION = "1";
    static final String[][] SCENES = {
            {"1", "Beach", "Waves behind the chat", "0"},
            {"2", "Starry night", "Stars over the chat", "30"},
            {"3", "Cherry blossom", "Petals falling through the chat", "60"}};

    private static final Map<Backend, DecorateHandlers> INSTANCES = new java.util.WeakHashMap<>();

    /** Owner to the decorations owned, in the order got. */
    private final Map<String, List<Decoration>> owned = new LinkedHashMap<>();
    private int lastId;

    public static void register(Backend b) {
        DecorateHandlers h = new DecorateHandlers();
        synchronized (DecorateHandlers.class) {
            INSTANCES.put(b, h);
        }
        b.register("jabber:iq:moblove:avartar:pendant:list", false, h::list);
        b.register("jabber:iq:moblove:avartar:pendant:effect", false, h::effect);
        b.register("jabber:iq:moblove:bag:effective", false, h::effective);
        b.register("moblove:chatsences:list", false, h::scenes);
    }

    /** Names the chat scene version in the answer to a session that sent another. */
    static void tellSceneVersion(Xml session, Xml answer) {
        if (!SCENES_VERSION.equals(session.find("chatsencesversion"))) {
            answer.leaf("chatsencesversion", SCENES_VERSION);
        }
    }

    private Xml scenes(Backend.Request r) throws Backend.Fault {
        r.me();
        Xml q = r.reply();
        for (String[] scene : SCENES) {
            q.add(new Xml("item").att("id", scene[0]).att("name", scene[1]).att("desc", scene[2])
                    .att("smallpic", "scene" + scene[0]).att("largepic", "scene_large" + scene[0])
                    .att("price", scene[3]).att("pricetype", 2));
        }
        return q;
    }

    /** The decorations kept by the stand-in of this backend. */
    public static synchronized DecorateHandlers of(Backend b) {
        return INSTANCES.get(b);
    }

    /** The owner gets a decoration of the type, not worn. */
    public synchronized void own(String owner, String type, String propsName, String name) {
        owned.computeIfAbsent(Store.bare(owner), k -> new ArrayList<>())
                .add(new Decoration(type, String.valueOf(++lastId), propsName, name));
    }

    /** The names of the owner's decorations worn, each followed by a space. */
    public synchronized String worn(String owner) {
        StringBuilder names = new StringBuilder();
        for (Decoration d : owned.getOrDefault(Store.bare(owner), List.of())) {
            if (d.effective) {
                names.append(d.propsName).append(' ');
            }
        }
        return names.toString();
    }

    private synchronized Xml list(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String type = r.text("props_type");
        Xml q = r.reply();
        Xml pendants = q.add(new Xml("pendants"));
        for (Decoration d : owned.getOrDefault(me.jid, List.of())) {
            if (d.type.equals(type)) {
                pendants.add(new Xml("pendant").att("props_id", d.propsId).att("props_name", d.propsName)
                        .att("fileid", "prop" + d.propsId).att("name", d.name).att("effective", d.effective));
            }
        }
        return q;
    }

    private Xml effect(Backend.Request r) throws Backend.Fault {
        Decoration chosen = wear(r.me(), null, r.text("props_name"), "true".equals(r.text("effective")));
        return r.reply().leaf("props_name", chosen.propsName).leaf("effective", chosen.effective);
    }

    private Xml effective(Backend.Request r) throws Backend.Fault {
        Decoration chosen = wear(r.me(), r.text("propstype"), r.text("props"), !"false".equals(r.text("effective")));
        return r.reply().leaf("type", chosen.type).leaf("props", chosen.propsName);
    }

    /** Puts on or takes off the owner's decoration of that name (and type, when given). */
    private synchronized Decoration wear(Store.Account me, String type, String propsName, boolean on) throws Backend.Fault {
        List<Decoration> mine = owned.getOrDefault(me.jid, List.of());
        Decoration chosen = null;
        for (Decoration d : mine) {
            if (d.propsName.equals(propsName) && (type == null || d.type.equals(type))) {
                chosen = d;
            }
        }
        if (chosen == null) {
            throw new Backend.Fault(404, "item-not-found");
        }
        if (on) {
            for (Decoration d : mine) {
                if (d.type.equals(chosen.type)) {
                    d.effective = false;
                }
            }
        }
        chosen.effective = on;
        return chosen;
    }
}

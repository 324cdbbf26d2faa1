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
 * session named a chat scene version other than the one it sent (SCENES_VERSION); have 1 marks a
 * scene the asker bought.</li>
 * <li>moblove:chatsences:buy (sceneid): the asker buys the scene for its price in gold from his
 * wallet (GiftsHandlers.spend); the answer names it (sencesid). Refused with the code in a code
 * element, as BuySceneParser reads it: 101 too little gold; 404 no such scene.</li>
 * <li>moblove:chatsences:defaultset (node, a scene id, 0 for none): the asker's chats take that
 * scene (his profile field chatsences); a priced scene he has not bought is refused (403).</li>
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
        /** When it was bought and when its term ends (seconds); 0 when it was not bought. */
        long start, end;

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
    /** Owner to the ids of the chat scenes bought. */
    private final Map<String, List<String>> scenesBought = new LinkedHashMap<>();

    public static void register(Backend b) {
        DecorateHandlers h = new DecorateHandlers();
        synchronized (DecorateHandlers.class) {
            INSTANCES.put(b, h);
        }
        b.register("jabber:iq:moblove:avartar:pendant:list", false, h::list);
        b.register("jabber:iq:moblove:avartar:pendant:effect", false, h::effect);
        b.register("jabber:iq:moblove:bag:effective", false, h::effective);
        b.register("moblove:chatsences:list", false, h::scenes);
        b.register("moblove:chatsences:buy", false, h::buyScene);
        b.register("moblove:chatsences:defaultset", false, h::setDefaultScene);
        // each scene's large picture, which the scene screen downloads from the media address
        for (String[] scene : SCENES) {
            b.store.putFile("scene_large" + scene[0], "photo", null, "scene_large" + scene[0] + ".png", picture());
        }
    }

    /** Names the chat scene version in the answer to a session that sent another. */
    static void tellSceneVersion(Xml session, Xml answer) {
        if (!SCENES_VERSION.equals(session.find("chatsencesversion"))) {
            answer.leaf("chatsencesversion", SCENES_VERSION);
        }
    }

    private synchronized Xml scenes(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Xml q = r.reply();
        for (String[] scene : SCENES) {
            q.add(new Xml("item").att("id", scene[0]).att("name", scene[1]).att("desc", scene[2])
                    .att("smallpic", "scene" + scene[0]).att("largepic", "scene_large" + scene[0])
                    .att("price", scene[3]).att("pricetype", 2)
                    .att("have", scenesBought.getOrDefault(me.jid, List.of()).contains(scene[0]) ? 1 : 0));
        }
        return q;
    }

    /** A small plain picture (PNG). */
    static byte[] picture() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The scene of that id; a refusal 404 when there is none. */
    private static String[] scene(String id) throws Backend.Fault {
        for (String[] scene : SCENES) {
            if (scene[0].equals(id)) {
                return scene;
            }
        }
        throw refusal(404);
    }

    /** A refusal whose code also goes in a code element of the error. */
    private static Backend.Fault refusal(int code) {
        Xml element = new Xml("code");
        element.text = String.valueOf(code);
        return new Backend.Fault(code, "not-acceptable").with("code", element);
    }

    private synchronized Xml buyScene(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String[] scene = scene(r.text("sceneid"));
        List<String> bought = scenesBought.computeIfAbsent(me.jid, k -> new ArrayList<>());
        if (!bought.contains(scene[0])) {
            int price = Integer.parseInt(scene[3]);
            if (GiftsHandlers.balance(me, "gold") < price) {
                throw refusal(101);
            }
            GiftsHandlers.of(r.backend).spend(me.jid, "Chat scene " + scene[1], price, "gold");
            bought.add(scene[0]);
        }
        return r.reply().leaf("sencesid", scene[0]);
    }

    private synchronized Xml setDefaultScene(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        String id = r.text("node");
        if (!"0".equals(id)) {
            String[] scene = scene(id);
            if (!"0".equals(scene[3]) && !scenesBought.getOrDefault(me.jid, List.of()).contains(id)) {
                throw new Backend.Fault(403, "forbidden");
            }
        }
        r.backend.store.setProfile(me, "chatsences", id);
        return r.reply().leaf("sencesid", id);
    }

    /** The decorations kept by the stand-in of this backend. */
    public static synchronized DecorateHandlers of(Backend b) {
        return INSTANCES.get(b);
    }

    /** The owner gets a decoration of the type, not worn; it is returned for its term to be set. */
    public synchronized Decoration own(String owner, String type, String propsName, String name) {
        Decoration d = new Decoration(type, String.valueOf(++lastId), propsName, name);
        owned.computeIfAbsent(Store.bare(owner), k -> new ArrayList<>()).add(d);
        return d;
    }

    /** The owner's decorations, in the order got. */
    synchronized List<Decoration> decorations(String owner) {
        return new ArrayList<>(owned.getOrDefault(Store.bare(owner), List.of()));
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

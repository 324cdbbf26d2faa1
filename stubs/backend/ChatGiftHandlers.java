package backend;

import java.util.HashMap;
import java.util.Map;

/**
 * Backend stand-in (see Backend): the gift a user asks of those he does not follow (and who do not
 * follow him) before they may chat with him. Only a VIP (viplevel above 0) or a user of level 3 and
 * up may ask one; others get an empty list.
 * <ul>
 * <li>jabber:iq:moblove:vcard:chatgift:list: props, a prop each (id, prop_id, fileid, props_name,
 * money, money_type, is_set, dsc), as ReceiveGiftSettingListParser reads them: first "no gift"
 * (id 0, a description only: no name, nothing to pay), then each gift of the catalogue (GiftsHandlers)
 * priced in gold; the one the user set (none at first) has is_set true.</li>
 * <li>jabber:iq:moblove:vcard:chatgift:set (id, prop_id): that entry becomes the user's; the answer
 * repeats id and prop_id (ReceiveGiftSettingParser). 403 for a user who may ask none, 404 for an
 * entry not offered.</li>
 * </ul>
 */
public class ChatGiftHandlers {

    /** User to the id of the entry set. */
    private final Map<String, String> chosen = new HashMap<>();
    private final Backend backend;

    ChatGiftHandlers(Backend backend) {
        this.backend = backend;
    }

    public static void register(Backend b) {
        ChatGiftHandlers h = new ChatGiftHandlers(b);
        b.register("jabber:iq:moblove:vcard:chatgift:list", false, h::list);
        b.register("jabber:iq:moblove:vcard:chatgift:set", false, h::set);
    }

    private static boolean mayAsk(Store.Account a) {
        return SettingsHandlers.parse(a.get("viplevel", "0"), 0) > 0 || SettingsHandlers.parse(a.get("level", "1"), 1) >= 3;
    }

    private synchronized Xml list(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        Xml props = new Xml("props");
        if (mayAsk(me)) {
            String set = chosen.getOrDefault(me.jid, "");
            props.add(new Xml("prop").att("id", "0").att("prop_id", "").att("fileid", "").att("props_name", "").att("money", "")
                    .att("money_type", "gold").att("is_set", set.equals("0")).att("dsc", "No gift needed"));
            for (GiftsHandlers.Gift g : GiftsHandlers.of(backend).gifts.values()) {
                if ("gold".equals(g.moneyType)) {
                    props.add(new Xml("prop").att("id", g.id).att("prop_id", g.id).att("fileid", "gift" + g.id)
                            .att("props_name", g.name).att("money", g.price).att("money_type", g.moneyType)
                            .att("is_set", set.equals(g.id)).att("dsc", "Asked of strangers who chat with you"));
                }
            }
        }
        return r.reply().with(props);
    }

    private synchronized Xml set(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        if (!mayAsk(me)) {
            throw new Backend.Fault(403, "forbidden");
        }
        String id = r.text("id");
        GiftsHandlers.Gift g = GiftsHandlers.of(backend).gifts.get(id);
        if (!id.equals("0") && (g == null || !"gold".equals(g.moneyType))) {
            throw new Backend.Fault(404, "item-not-found");
        }
        chosen.put(me.jid, id);
        return r.reply().leaf("id", id).leaf("prop_id", r.text("prop_id"));
    }
}

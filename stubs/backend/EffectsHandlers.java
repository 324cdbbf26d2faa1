package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Backend stand-in (see Backend): the frames of the full-screen gift animations.
 * <ul>
 * <li>jabber:moblove:gift:chat:animation (ChatGiftAnimParser; the app asks at each log-in): an ani
 * element (prop_id, fileid) for each animation the media server keeps. The file is a zip of the
 * animation's frames, which ChatGiftAnimManager fetches from the media server (on Wi-Fi) and unpacks
 * under the prop id. Kept here: prop -1, the gift box that a received gift without an animation of
 * its own opens with (BaseGiftAnimView's liaotian_liwu_donghua_lihe_1.png ... _18.png), as plain
 * pictures.</li>
 * </ul>
 */
public class EffectsHandlers {

    /** Prop id to the id of its frames' zip on the media server. */
    private final Map<String, String> animations = new LinkedHashMap<>();

    public static void register(Backend b) {
        EffectsHandlers h = new EffectsHandlers();
        h.animations.put("-1", b.store.putFile(null, "photo", null, "giftbox.zip", frames("liaotian_liwu_donghua_lihe_", 18)).id);
        b.register("jabber:moblove:gift:chat:animation", false, h::list);
    }

    private Xml list(Backend.Request r) {
        Xml q = r.reply();
        for (Map.Entry<String, String> e : animations.entrySet()) {
            q.add(new Xml("ani").att("prop_id", e.getKey()).att("fileid", e.getValue()));
        }
        return q;
    }

    /** A zip of count plain pictures named prefix1.png ... */
    private static byte[] frames(String prefix, int count) {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (int i = 1; i <= count; i++) {
                out.putNextEntry(new ZipEntry(prefix + i + ".png"));
                out.write(DecorateHandlers.picture());
                out.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return zip.toByteArray();
    }
}

package backend;

import java.util.HashMap;
import java.util.Map;

/**
 * Backend stand-in (see Backend): one's dating profile, one's own and the one hoped for.
 * <ul>
 * <li>jabber:iq:dating:infor:commit (Jxa.requestSaveDatingProfile: the DatingProfile's fields as
 * elements myheight, mybodysize, mywarestyle, mynature, myfoodtaste and the same with expect) keeps
 * them for the asker. Its parser (CommitMyDatingProfileParser) reads nothing of the answer.</li>
 * <li>jabber:iq:dating:infor:query (RequestMyDatingProfileParser) answers the asker's: self and
 * partner, each with height, bodytype, warestyle, character and taste (empty before a commit).</li>
 * </ul>
 */
public class DatingHandlers {
    /** The commit's element (after my/expect) and the query's for each field. */
    static final String[][] FIELDS = {{"height", "height"}, {"bodysize", "bodytype"}, {"warestyle", "warestyle"},
            {"nature", "character"}, {"foodtaste", "taste"}};

    /** Each user's profile by commit element name. */
    private final Map<String, Map<String, String>> profiles = new HashMap<>();

    static void register(Backend b) {
        DatingHandlers h = new DatingHandlers();
        b.register("jabber:iq:dating:infor:commit", false, h::commit);
        b.register("jabber:iq:dating:infor:query", false, h::query);
    }

    synchronized Xml commit(Backend.Request r) throws Backend.Fault {
        Map<String, String> profile = new HashMap<>();
        for (String side : new String[] {"my", "expect"}) {
            for (String[] field : FIELDS) {
                profile.put(side + field[0], r.text(side + field[0]));
            }
        }
        profiles.put(r.me().jid, profile);
        return r.reply();
    }

    synchronized Xml query(Backend.Request r) throws Backend.Fault {
        Map<String, String> profile = profiles.getOrDefault(r.me().jid, new HashMap<>());
        Xml q = r.reply();
        for (String[] side : new String[][] {{"self", "my"}, {"partner", "expect"}}) {
            Xml part = new Xml(side[0]);
            for (String[] field : FIELDS) {
                part.leaf(field[1], profile.getOrDefault(side[1] + field[0], ""));
            }
            q.add(part);
        }
        return q;
    }
}

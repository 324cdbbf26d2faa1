/*
 * Builds a User from a home-page achievements reply and posts it in one GET_USER_HOME_ACHIEVEMENT
 * event when the document ends. Start tags fill in the user's jid and counts and collect gifts,
 * honors and praises into lists, and the matching end tags attach each list to the user. Two flags
 * record whether the parser is inside the honors section or the praise section, because both
 * sections use item children. All of this state is rebuilt at the start of each parse.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.Gifts;
import net.dalrira.Honor;
import net.dalrira.UserPraise;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class UserHomeAchievementParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private ArrayList<Gifts> gifts;
    private ArrayList<Honor> honors;
    private User user;
    ArrayList<UserPraise> praises;
    /**
     * Set by the honors and praise start tags and cleared by their end tags; they decide what an
     * item element becomes.
     */
    private boolean inHonorsSection;
    private boolean inPraiseSection;
    private final String errorTag;

    public UserHomeAchievementParser() {
        this.errorTag = "error";
    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (this.listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_USER_HOME_ACHIEVEMENT);
            // Only the user is sent; the gift, honor and praise lists reach the receiver through
            // it.
            event.setResponseCode(this.responseCode);
            event.setData(this.user);
            this.listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String ns, XmppEventListener2 listener) throws Exception {
        this.user = null;
        this.gifts = null;
        this.honors = null;
        this.praises = null;
        this.inHonorsSection = false;
        this.inPraiseSection = false;
        this.responseCode = 0;
        // New objects are created on every parse, so a User posted earlier is not changed by a
        // later parse.
        this.user = new User();
        this.gifts = new ArrayList();
        this.honors = new ArrayList();
        this.praises = new ArrayList();
        this.listener = listener;
        parseXml(iq, ns, this);
    }

    @Override
    public void processStartDocument() {
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String name) {
        if (name.equals("error")) {
            this.responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processResultStartTag(String name) {
        if ("jid".equals(name)) {
            this.user.setJid(readElementText());
        } else if ("gifts".equals(name)) {
            this.user.setGiftCount(getAttValue("count"));
        } else if ("gift".equals(name)) {
            Gifts gift = new Gifts();
            gift.setName(getAttValue("name"));
            gift.setId(getAttValue("id"));
            gift.setType(getAttValue("type"));
            gift.setFileId(getAttValue("url2"));
            gift.setCount(getAttValue("count"));
            this.gifts.add(gift);
        } else if ("honors".equals(name)) {
            String honorsCount = getAttValue("count");
            // The honors count is set only when StringUtil.isNull does not flag the attribute;
            // otherwise the user keeps its default count.
            if (!StringUtil.isNull(honorsCount)) {
                this.user.setHonorsCount(NumericUtils.parseInt(honorsCount, 0));
            }
            this.inHonorsSection = true;
        } else if ("item".equals(name)) {
            // Honors is tested first, so it takes precedence if both flags are true; an item
            // outside both sections is ignored.
            if (this.inHonorsSection) {
                String filePath = getAttValue("fileid");
                Honor honor = new Honor(getAttValue("light"), filePath);
                this.honors.add(honor);
            } else if (this.inPraiseSection) {
                UserPraise praise = new UserPraise();
                praise.setHalloffame(getAttValue("halloffame"));
                // dateline is parsed as a long with 0 as the fallback value, and the item's text
                // becomes the praise text.
                praise.setPraiseSecond(NumericUtils.parseLong(getAttValue("dateline"), 0));
                praise.setText(readElementText());
                this.praises.add(praise);
            }
        } else if ("praise".equals(name)) {
            this.user.setCustomAppraiseCount(getAttValue("count"));
            this.inPraiseSection = true;
        }
    }

    @Override
    public void processGetStartTag(String name) {
    }

    @Override
    public void processSetStartTag(String name) {
    }

    @Override
    public void processEndTag(String name) {
        if ("honors".equals(name)) {
            // Lists are attached only at their end tags, so a section whose end tag never arrives
            // leaves that list off the user.
            this.user.setHonors(this.honors);
            this.inHonorsSection = false;
        } else if ("praise".equals(name)) {
            this.user.setUserCustomPraiseList(this.praises);
            this.inPraiseSection = false;
        } else if ("gifts".equals(name)) {
            this.user.setGifts(this.gifts);
        }
    }
}

/*
 * Parses a celebrity detail reply into an ALCelebrity and hands it to the listener as a
 * MINGREN_DETAILS event. parseIQPackage runs the base step, then creates the celebrity and empty
 * medal and milestone lists before passing itself to parseXml. Simple elements copy their text
 * onto the celebrity. Item elements become medals while inside honors and milestones otherwise,
 * which the inHonors flag tracks. End tags for honors and timeline attach the collected lists, and
 * end of document dispatches the event.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ALCelebrity;
import net.dalrira.ALMedal;
import net.dalrira.ALMilestone;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 名人详细信息
 *
 */
public class MemberDetailParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String jidTag = "jid";
    private final String nickTag = "nick";
    private final String avatarTag = "avatar";
    private final String descTag = "desc";
    private final String honorsTag = "honors";
    private final String itemTag = "item";
    private final String timelineTag = "timeline";
    private final String emptyString = "";

    private final String goryTag = "glory";
    private final String goldenTag = "golden";

    private final String famousLevelTag = "famouslevel";
    private ALCelebrity celebrity;
    private ArrayList<ALMedal> medals;
    private ArrayList<ALMilestone> milestones;

    private final String logTag = "MemberDetailParser";
    /**
     * Set by the honors start tag and cleared by its end tag; it decides which list an item
     * element joins.
     */
    private boolean inHonors = false;

    /**
     * Only the fileid attribute is kept; every other medal field stays at its default.
     */
    private void addMedal() {
        ALMedal medal = new ALMedal();
        medal.setAvatar(getAttValue("fileid"));
        medals.add(medal);
    }

    private void addMilestone() {
        ALMilestone milestone = new ALMilestone();
        // A missing or non-numeric time attribute becomes 0.
        milestone.setTime(NumericUtils.parseLong(getAttValue("time"), 0));
        milestone.setDescription(getAttValue("desc"));
        milestones.add(milestone);
    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // Without a listener, the parsed celebrity is not delivered anywhere.
        if (null != listener) {
            ALXmppEvent mrDetailsEvent = new ALXmppEvent(
                    ALXmppEventType.MINGREN_DETAILS);
            mrDetailsEvent.setData(celebrity);
            listener.onNewXmppEventPostRequest(mrDetailsEvent);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String eventType, XmppEventListener2 listener) throws Exception {
        // The base parsing step runs before the per-stanza fields are reset.
        super.parseIQPackage(iq, eventType, listener);
        this.listener = listener;
        celebrity = new ALCelebrity();
        medals = new ArrayList<ALMedal>();
        milestones = new ArrayList<ALMilestone>();
        parseXml(iq, eventType, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String currentTag) {

    }

    @Override
    public void processSetStartTag(String currentTag) {

    }

    @Override
    public void processErrorStartTag(String currentTag) {

    }

    @Override
    public void processResultStartTag(String currentTag) {
        if (jidTag.equals(currentTag)) {
            celebrity.setJid(readElementText());
        } else if (goldenTag.equals(currentTag)) {
            String anchorText = readElementText();
            // Only the exact text "1" marks the celebrity as golden; any other text leaves the
            // default.
            if (anchorText != null && !TextUtils.isEmpty(anchorText) && anchorText.equals("1")) {
                celebrity.setGolden(true);
            }
        } else if (goryTag.equals(currentTag)) {
            celebrity.setGlory(readElementText());
        } else if (nickTag.equals(currentTag)) {
            celebrity.setNick(readElementText());
        } else if (avatarTag.equals(currentTag)) {
            celebrity.setAvatar(readElementText());
        } else if (descTag.equals(currentTag)) {
            celebrity.setIntroduction(readElementText());
        } else if (honorsTag.equals(currentTag)) {
            inHonors = true;
        } else if (itemTag.equals(currentTag)) {
            // honors 内的 item 是勋章，其余的是时间线
            if (inHonors) {
                addMedal();
            } else {
                // Any item outside honors is treated as a milestone, not only items inside
                // timeline.
                addMilestone();
            }
        } else if (famousLevelTag.equals(currentTag)) {
            // Defaults to -1 rather than 0 when the text is missing or non-numeric; for example,
            // "x" gives -1.
            celebrity.setFamouslevel(NumericUtils.parseInt(readElementText(), -1));
        } else if (timelineTag.equals(currentTag)) {
        }
    }

    @Override
    public void processEndTag(String currentTag) {

        if (honorsTag.equals(currentTag)) {
            // Medals are attached only when honors closes, so if no honors element appears the
            // celebrity never receives the list.
            celebrity.setMedals(medals);
            inHonors = false;
        } else if (timelineTag.equals(currentTag)) {
            // Milestones are likewise attached only at the timeline end tag.
            celebrity.setMilestones(milestones);
        }

    }

}

/*
 * Builds a list of Tweet objects from a reply of voice messages and passes it to an XmppListener
 * together with a group id, an org id and an error code. Every element is handled in
 * processSetStartTag. An "item" start tag creates currentTweet. The "voice" and "wed" tags add
 * fields to that tweet, and the "item" end tag appends it to tweets. "group" and "orgid" give the
 * two ids from their text. processEndDocument calls dispatchEvent, which sends everything through
 * onJxaGetHotVoiceMessage if a listener is set.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.piazza.Tweet;

import java.util.ArrayList;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class GetHotVoiceMessage extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";

    private String logTag = "GetHotVoiceMessage";

    /**
     * The value is 0 when no error element appears and -1 when the error's code attribute cannot
     * be read as a number.
     */
    private int errorCode = 0;
    /**
     * The value is -1 until a group element supplies a number. An unreadable group number also
     * gives -1.
     */
    private int groupId;
    /**
     * The reset value is 0, but an orgid element whose text cannot be read as a number sets it to
     * -1.
     */
    private int orgId;
    /**
     * Holds the tweet between its "item" start and end tags.
     */
    private Tweet currentTweet;

    /**
     * A new list is made for each reply. It stays empty if the reply has no items.
     */
    private ArrayList<Tweet> tweets;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            listener.onJxaGetHotVoiceMessage(errorCode, groupId, orgId, tweets);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String payloadXml, XmppListener listener) throws Exception {
        this.listener = listener;
        this.errorCode = 0;
        groupId = -1;
        orgId = 0;

        // Cleared so that no tweet from an earlier reply is carried into this one.
        currentTweet = null;

        tweets = new ArrayList<Tweet>();

        parseXml(iq, payloadXml, this);
    }

    @Override
    public void processStartDocument() {
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String tagName) {
    }

    @Override
    public void processResultStartTag(String tagName) {
    }

    @Override
    public void processSetStartTag(String tagName) {
        // This writes to currentTweet, so a wed element is expected inside an item. Before the
        // first item, currentTweet is null.
        if ("wed".equals(tagName)) {
            currentTweet.setMarryId(getAttValue("marryid"));
            currentTweet.setActor(getAttValue("wife"));
        } else if ("group".equals(tagName)) {
            groupId = NumericUtils.parseInt(readElementText(), -1);
        } else if ("orgid".equals(tagName)) {
            orgId = NumericUtils.parseInt(readElementText(), -1);
        } else if ("voicemsg".equals(tagName)) {

        } else if ("item".equals(tagName)) {
            // A new Tweet is created for every item start tag. The previous one is already in
            // tweets, added by processEndTag.
            currentTweet = new Tweet();
            // id and idcard are read as ints with 0 as the default. The other attributes are
            // stored as strings.
            currentTweet.setId(NumericUtils.parseInt(getAttValue("id"), 0));
            currentTweet.setUsername(getAttValue("username"));
            currentTweet.setVip(getAttValue("vip"));
            currentTweet.setVauthed(getAttValue("vauthed"));

            currentTweet.setLevel(getAttValue("level"));

            currentTweet.setBirthday(getAttValue("birthday"));

            currentTweet.setNick(getAttValue("nick"));
            currentTweet.setAvatar(getAttValue("avatar"));
            currentTweet.setTime(getAttValue("time"));
            currentTweet.setTitlecolor(getAttValue("titlecolor"));
            currentTweet.setTitle(getAttValue("title"));
            currentTweet.setIdentify(getAttValue("identify"));
            currentTweet.setIdCard(NumericUtils.parseInt(getAttValue("idcard"), 0));
            currentTweet.setColor(getAttValue("color"));
            currentTweet.setColor2(getAttValue("color2"));
            currentTweet.setBody(getAttValue("body"));
            currentTweet.setType(getAttValue("type"));
            currentTweet.setSubtype(getAttValue("subtype"));

            currentTweet.setHalloffame(getAttValue("halloffame"));

            currentTweet.setMeililevel(getAttValue("meililevel"));
            currentTweet.setNvshenlevel(getAttValue("nvshenlevel"));
            currentTweet.setOrgname(getAttValue("orgname"));
            currentTweet.setOrgrank(getAttValue("orgrank"));
        } else if ("voice".equals(tagName)) {
            // This also writes to currentTweet, so a voice element must follow an item's start
            // tag. The praisecount attribute is stored as the heart count.
            currentTweet.bubble = getAttValue("bubble");
            currentTweet.setAudioLen(getAttValue("len"));
            currentTweet.setFlowers(getAttValue("flowers"));
            // -1 is the default for hot when the attribute cannot be read as a number.
            currentTweet.setHot(NumericUtils.parseInt(getAttValue("hot"), -1));
            currentTweet.setPlayCount(getAttValue("playcount"));
            currentTweet.setHeartCount(getAttValue("praisecount"));

            currentTweet.setIsKge(getAttValue("isKge"));

            // The element text is read as the audio URL after all the attributes.
            currentTweet.setAudioUrl(readElementText());
        }
    }

    @Override
    public void processErrorStartTag(String tagName) {
        if (tagName.equals(errorTag)) {
            this.errorCode = NumericUtils.parseInt(getAttValue("code"), -1);
        }
    }

    @Override
    public void processEndTag(String tagName) {
        // A tweet joins the list only when its item closes, so it is complete by then.
        if ("item".equals(tagName)) {
            tweets.add(currentTweet);
        }
    }
}

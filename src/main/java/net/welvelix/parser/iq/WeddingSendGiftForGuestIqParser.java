package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.WeddingSendGiftForGuestInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class WeddingSendGiftForGuestIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String errorTag = "error";
    private WeddingSendGiftForGuestInfo giftInfo;
    private int errorCode;
    private String errorDesc;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            // The info object is delivered even on error; errorDesc is null unless the error tag
            // carried a "desc" attribute.
            listener.onJxaSendWeddingGiftForGuestResult(giftInfo, errorCode, errorDesc);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String packet, XmppListener listener)
            throws Exception {
        super.parseIQPackage(iq, packet, listener);
        this.type = iq.getType();
        this.listener = listener;
        errorCode = 0;
        // errorDesc is reset along with the code so a description from an earlier failure does not
        // appear on a later success.
        errorDesc = null;
        giftInfo = new WeddingSendGiftForGuestInfo();
        this.parseXml(iq, packet, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    private final String parserTag = "WeddingSendGiftForGuestIqParser";

    public void processEndTag(String localName) {

    }

    public void processErrorStartTag(String localName) {
        if (localName.equals(errorTag)) {
            String valueStr = this.getAttValue("code");
            errorCode = NumericUtils.parseInt(valueStr, 0);
            // The description comes from the "desc" attribute, not the element text.
            errorDesc = getAttValue("desc");
        }
    }

    public void processGetStartTag(String localName) {
    }

    @Override
    public void processResultStartTag(String localName) {
        if ("spend".equals(localName)) {
            // Both amounts are kept as raw attribute strings, with no numeric check.
            String gold = getAttValue("gold");
            giftInfo.setGold(gold);
            String jindou = getAttValue("jindou");
            giftInfo.setJindou(jindou);
        } else if ("gift".equals(localName)) {
            // A result "gift" marks the info as not a set notice and takes the gift name from the
            // element text.
            giftInfo.setSet(false);
            String giftName = readElementText();
            giftInfo.setGiftName(giftName);
        }
    }

    @Override
    public void processSetStartTag(String localName) {
        if ("gift".equals(localName)) {
            // A set "gift" marks the info as a set notice and reads the name from the "name"
            // attribute, along with the sender's jid, nick and avatar.
            giftInfo.setSet(true);
            String giftName = getAttValue("name");
            giftInfo.setGiftName(giftName);
            String fromJid = getAttValue("from");
            giftInfo.setFromJid(fromJid);
            String nick = getAttValue("nick");
            giftInfo.setFromNick(nick);
            String avatar = getAttValue("avatar");
            giftInfo.setFromAvatar(avatar);
        }
    }

    @Override
    public void processStartDocument() {
    }

}

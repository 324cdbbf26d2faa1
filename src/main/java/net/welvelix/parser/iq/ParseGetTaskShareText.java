/*
 * Reads the text, type, link and picture of a task share reply and delivers them twice when the
 * document ends. They go to the XmppListener together with the error code, and they are also
 * posted as a ShareInfo on the default greenrobot EventBus. parseIQPackage resets the fields and
 * hands this object to parseXml. Each matching result start tag fills one field from its element
 * text.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.ShareInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Parser for the task share text.
 */
public class ParseGetTaskShareText extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private int errorCode;
    private String text;
    private String type;
    private String link;
    private String pic;
    private final String tagName = "ParseGetTaskShareText";
    private final String errorTag = "error";

    public ParseGetTaskShareText() {

    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        if (!TextUtils.isEmpty(link)){
            // Only the &amp; entity is decoded, and before either consumer sees the link. For
            // example, "a?x=1&amp;y=2" becomes "a?x=1&y=2".
            link = link.replace("&amp;","&");
        }

        if(null != listener) {
            // The listener call does not receive the picture; pic only reaches the ShareInfo.
            listener.onJxaGetTaskShareText(errorCode, text, link, type);
        }

        // The ShareInfo is posted even when listener is null and even when an error code was set.
        // EventBus subscribers therefore see each reply that reaches processEndDocument.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setType(type);
        shareInfo.setText(text);
        shareInfo.setLink(link);
        shareInfo.setPic(pic);
        EventBus.getDefault().post(shareInfo);
    }

    @Override
    public void parseIQPackage(IQ iq, String event, XmppListener listener) throws Exception {
        this.listener = listener;
        errorCode = 0;
        // text, type, link and pic are reset so that values from an earlier packet are not reused
        // when this one has no such element.
        text = "";
        // Unlike text, which starts empty, these three start as null, so a reply that lacks link,
        // type or pic reports null for that field.
        type = null;
        link = null;
        pic = null;
        parseXml(iq, event, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processEndTag(String tagName) {

    }

    @Override
    public void processErrorStartTag(String tagName) {
        if(tagName.equals(errorTag)) {
            errorCode = NumericUtils.parseInt(this.getAttValue("code"), 0);
        }
    }

    @Override
    public void processGetStartTag(String tagName) {

    }

    @Override
    public void processResultStartTag(String tagName) {
        if(tagName.equals("text")) {
            this.text = this.readElementText();
        }else if("link".equals(tagName)){
            // A link that stays null or empty skips the &amp; decoding in dispatchEvent.
            link = readElementText();
        }else if("type".equals(tagName)){
            type = readElementText();
        }else if("pic".equals(tagName)){
            pic = readElementText();
        }
    }

    @Override
    public void processSetStartTag(String tagName) {

    }

    @Override
    public void processStartDocument() {

    }

}

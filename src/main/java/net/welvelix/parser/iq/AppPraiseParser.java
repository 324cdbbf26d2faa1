/*
 * Reads an app praise reply into an AppPraise object and publishes it on the default EventBus once
 * the document ends, tagged with the response code. The result tags praiseid and tiptext supply
 * its id and description, and an error element supplies the code.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.AppPraise;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class AppPraiseParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private AppPraise praise;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // The code is copied in just before posting, so subscribers get it even though it is
        // parsed apart from the praise fields.
        praise.setResponsCode(responseCode);
        EventBus.getDefault().post(praise);
    }

    @Override
    public void parseIQPackage(IQ iq, String req, XmppEventListener2 l)
            throws Exception {
        responseCode = 0;
        listener = l;
        // A fresh object for each reply keeps an AppPraise that was already posted from being
        // changed by the next parse.
        praise = new AppPraise();
        parseXml(iq, req, this);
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
    public void processSetStartTag(String tagName) {

    }

    @Override
    public void processResultStartTag(String tagName) {
        if("praiseid".equals(tagName)){
            praise.setId(readElementText());
        }else if("tiptext".equals(tagName)){
            praise.setDes(readElementText());
        }
    }

    @Override
    public void processErrorStartTag(String tagName) {
        if (tagName.equals("error")) {
            // Defaults to 0 when the code cannot be read.
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processEndTag(String tagName) {

    }

}

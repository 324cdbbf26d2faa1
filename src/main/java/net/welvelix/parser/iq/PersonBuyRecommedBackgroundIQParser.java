/*
 * Parses the reply to buying a recommended background into one BuyPersonRecommendedBackground
 * object. id and yinbi elements fill the background id and silver amount, and an error element
 * fills the code and description. The object goes to onJxaActicityBuyPersonRecommendedResult when
 * the document ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.BuyPersonRecommendedBackground;
import net.calnovan.XmppListener;

public class PersonBuyRecommedBackgroundIQParser extends BaseIQParser implements
        IQParseEventHandler.IQXmlParseEventCallback {
    private String tag = "PersonBuyRecommedBackgroundIQParser";
    private BuyPersonRecommendedBackground result;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            // The same object carries both the success fields and the error fields, so the
            // listener reads the error code from it.
            listener.onJxaActicityBuyPersonRecommendedResult(result);
        }
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppListener listener)
            throws Exception {
        this.listener = listener;
        // A new object per reply keeps values from earlier replies out and gives the error handler
        // a non-null target.
        result = new BuyPersonRecommendedBackground();
        parseXml(iq, xml, this);
    }

    @Override
    public void processSetStartTag(String localName) {

    }

    @Override
    public void processGetStartTag(String localName) {

    }

    @Override
    public void processResultStartTag(String localName) {
        if ("id".equals(localName)) {
            // Non-numeric id text becomes 0.
            int id = NumericUtils.parseInt(readElementText(), 0);
            result.setBackgroundId(id);
        } else if ("yinbi".equals(localName)) {
            int silver = NumericUtils.parseInt(readElementText(), 0);
            result.setSilver(silver);
        }
    }

    @Override
    public void processErrorStartTag(String localName) {
        if ("error".equals(localName)) {
            // A missing or non-numeric code falls back to 0.
            int code = NumericUtils.parseInt(getAttValue("code"), 0);
            String desc = getAttValue("desc");
            result.setErrorCode(code);
            result.setErrorDesc(desc);
        }
    }

    @Override
    public void processEndTag(String localName) {

    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

}

/*
 * Builds a list of PersonRecommendedBackground entries from the item elements of a result and
 * posts it through XmppEventListener2 as an ALXmppEvent of type PERSION_TUIJIAN_BACKGROUND when
 * the document ends. It extends BaseIQParser2 and delivers a generic event whose data is the list,
 * rather than calling a typed listener method. Error elements are not read, so an error reply
 * posts an empty list.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.PersonRecommendedBackground;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class PersonRecommedBackgroundIQParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {
    /**
     * Holds the entry being filled; it is replaced at each item start tag and added to items in
     * that same call.
     */
    private PersonRecommendedBackground current;
    private String tag = "PersonRecommedBackgroundIQParser";
    private ArrayList<PersonRecommendedBackground> items;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.PERSION_TUIJIAN_BACKGROUND);
            event.setData(items);

            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppEventListener2 listener)
            throws Exception {
        this.listener = listener;
        this.current = null;
        // A new list per reply keeps entries from earlier replies out.
        this.items = new ArrayList<PersonRecommendedBackground>();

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
        if ("item".equals(localName)) {
            this.current = new PersonRecommendedBackground();
            String fileId = getAttValue("fileid");
            this.current.setFileid(fileId);
            String largeFileId = getAttValue("largefileid");
            this.current.setLargeFileid(largeFileId);
            // The yinbi attribute is stored as the silver amount; missing or non-numeric text
            // gives 0.
            int yinbi = NumericUtils.parseInt(getAttValue("yinbi"), 0);
            this.current.setSilver(yinbi);
            String strPurchased = getAttValue("purchased");
            // purchased is true only when the attribute is present, non-empty and not "0": "1"
            // gives true, while "0", "" or a missing attribute give false.
            boolean purchased = !TextUtils.isEmpty(strPurchased)
                    && !strPurchased.equals("0") ? true : false;
            this.current.setPurchased(purchased);
            String strNew = getAttValue("new");
            // The new flag follows the same rule as purchased: any non-empty value other than "0"
            // counts as true.
            boolean isNew = !TextUtils.isEmpty(strNew) && !strNew.equals("0") ? true
                    : false;
            this.current.setNew(isNew);
            String name = getAttValue("name");
            this.current.setName(name);
            int id = NumericUtils.parseInt(getAttValue("id"), 0);
            this.current.setId(id);

            // Items are added in document order.
            this.items.add(current);
        }
    }

    @Override
    public void processErrorStartTag(String localName) {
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

/*
 * Collects the items of a hot-list reply into KgeHot objects and posts them in a KgeHotEvent at
 * document end. The "kge" element supplies the "more" flag, and each "item" element becomes one
 * KgeHot. The item list is replaced on every parseIQPackage call, before parseXml starts the
 * callbacks.
 */
package net.calnovan;

import com.elvavan.cnmeach.module.kgehome.KgeHot;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class KgeHotParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

    String more;
    ArrayList<KgeHot> kgeHots = new ArrayList<>();

    public KgeHotParser() {

    }

    @Override
    public void parseIQPackage(IQ iq, String packageString, XmppEventListener2 listener) throws Exception {
        this.responseCode = 0;
        this.listener = listener;
        kgeHots = new ArrayList<>();
        parseXml(iq, packageString, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        KgeHotEvent event = new KgeHotEvent();
        // If no "kge" element has set more, it is null and counts as no more pages. Only the exact
        // text "true" counts as more pages.
        event.isMore = "true".equals(more);
        // The event gets its own copy, so later changes to the parser's list do not reach
        // subscribers.
        event.kgeHots = new ArrayList<>(kgeHots);
        EventBus.getDefault().post(event);
    }

    @Override
    public void processErrorStartTag(String curTag) {

    }

    @Override
    public void processResultStartTag(String curTag) {
        KgeHot kgeHot;
        switch (curTag) {
            case "kge":
                more = getAttValue("more");
                break;

            case "item":
                kgeHot = new KgeHot();
                // KgeHot reads its own fields through this parser, at the position of the current
                // item tag.
                kgeHot.parse(this);
                kgeHots.add(kgeHot);
                break;
        }
    }

    @Override
    public void processGetStartTag(String curTag) {

    }

    @Override
    public void processSetStartTag(String curTag) {

    }

    @Override
    public void processEndTag(String curTag) {

    }

    /**
     * With no items and no "more" flag, the event carries isMore false and an empty list.
     */
    public static class KgeHotEvent{
        public boolean isMore = false;
        public ArrayList<KgeHot> kgeHots = new ArrayList<>();
        public KgeHotEvent(){}
    }
}

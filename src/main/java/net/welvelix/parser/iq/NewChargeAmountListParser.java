/*
 * Parses the recharge offer list into a ChargeAmoutItem holding two lists: banner ads and recharge
 * packages. Both kinds arrive as item elements, so inBanner decides which list an item joins. A
 * banner start tag sets the flag and its end tag clears it. At the end of the document,
 * dispatchEvent attaches both lists and sends the result with any error code as an
 * XMPP_CHECK_RECHARGE_ITEMS event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.AdInfo;
import net.dalrira.ChargeAmoutItem;
import net.dalrira.RechargeItem;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class NewChargeAmountListParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private ChargeAmoutItem chargeAmountItem;
    /**
     * True only between the banner start and end tags. It is reset in parseIQPackage, so a packet
     * that stopped inside a banner does not affect the next one.
     */
    private boolean inBanner = false;
    private ArrayList<RechargeItem> rechargeItems;
    private ArrayList<AdInfo> adInfos;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        
        // The lists are attached here rather than during parsing. This step relies on
        // parseIQPackage having created chargeAmountItem first.
        chargeAmountItem.setAddInfos(adInfos);
        chargeAmountItem.setCrgItems(rechargeItems);

        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_CHECK_RECHARGE_ITEMS);
            event.setResponseCode(responseCode);
            event.setData(chargeAmountItem);

            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String data, XmppEventListener2 listener)
            throws Exception {
        responseCode = 0;
        this.listener = listener;
        chargeAmountItem = null;
        chargeAmountItem = new ChargeAmoutItem();
        inBanner = false;
        rechargeItems = new ArrayList<RechargeItem>();
        adInfos = new ArrayList<AdInfo>();

        parseXml(iq, data, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processEndTag(String tag) {
        if ("banner".equals(tag)) {
            inBanner = false;
        }
        
    }

    @Override
    public void processErrorStartTag(String tag) {
        if(tag.equals("error")){
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processGetStartTag(String tag) {
        
    }

    @Override
    public void processResultStartTag(String tag) {
        if ("banner".equals(tag)) {
            inBanner = true;
        }else if ("item".equals(tag)) {
            // An item inside the banner becomes an ad, with picurl as the image id and link as the
            // url. Anywhere else it becomes a recharge package, with chargeid, gold, rmb, icon,
            // awarddesc and favorable copied as strings.
            if (inBanner) {
                AdInfo addInfo = new AdInfo();
                addInfo.setImageId(getAttValue("picurl"));
                addInfo.setUrl(getAttValue("link"));
                
                adInfos.add(addInfo);
            }else{
                RechargeItem item = new RechargeItem();
                item.setId(getAttValue("chargeid"));
                item.setGold(getAttValue("gold"));
                item.setRmb(getAttValue("rmb"));
                item.setIcon(getAttValue("icon"));
                item.setAwarddesc(getAttValue("awarddesc"));
                item.setFavorable(getAttValue("favorable"));
                
                rechargeItems.add(item);
            }
            
        }
        
    }

    @Override
    public void processSetStartTag(String tag) {
        
    }

    @Override
    public void processStartDocument() {
        
    }

}

/*
 * Turns a charge-index IQ reply into a ChargeIndexInfo holding VIP status and a list of banner
 * ads, then posts it as an XMPP_CHARGE_INDEX_INFO event. parseIQPackage resets the response code
 * and builds a fresh ChargeIndexInfo before parseXml drives the callbacks. Result start tags fill
 * the object, the closing banner tag attaches the ad list, and the end of the document dispatches.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.AdInfo;
import net.dalrira.ChargeIndexInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class ChargeIndexInfoParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private ChargeIndexInfo chargeIndexInfo;
	
	private ArrayList<AdInfo> adInfos;
	
	@Override
	public void processStartDocument() {
		
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tag) {
		if("vip".equals(tag)){
			chargeIndexInfo.setVipLevel(NumericUtils.parseInt(getAttValue("level"), 0));
			// A missing or empty expired attribute makes the user non-VIP, and the expiry then
			// falls back to the current time in epoch seconds. Any non-empty value counts as VIP,
			// even one that does not parse as a number.
			String vipExpired = getAttValue("expired");
			chargeIndexInfo.setVipExpired(NumericUtils.parseLong(vipExpired, (System.currentTimeMillis()/1000)));
			if(TextUtils.isEmpty(vipExpired)){
				chargeIndexInfo.setVip(false);
			}else{
				chargeIndexInfo.setVip(true);
			}
		}else if("banner".equals(tag)){
			// Item elements add to this list, so they are only collected after a banner start tag
			// has created it.
			adInfos = new ArrayList<AdInfo>();
		}else if("item".equals(tag)){
			AdInfo info = new AdInfo();
			info.setImageId(getAttValue("picurl"));
			info.setUrl(getAttValue("link"));
			adInfos.add(info);
		}
	}

	@Override
	public void processEndTag(String tag) {
		if("banner".equals(tag)){
			chargeIndexInfo.setAdInfos(adInfos);
		}
	}

	@Override
	public void processGetStartTag(String tag) {
		
	}

	@Override
	public void processSetStartTag(String tag) {
		
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals("error")) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_CHARGE_INDEX_INFO);
			event.setData(chargeIndexInfo);
			event.setResponseCode(responseCode);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xml,XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		chargeIndexInfo = null;
		chargeIndexInfo = new ChargeIndexInfo();
		parseXml(iq, xml, this);
	}

}

/*
 * Reads free counts for red packets, sweets and bouquets from a result IQ and reports them two
 * ways at document end. One is an ALXmppEvent to XmppEventListener2 carrying the code and the
 * red-packet and sweet counts. The other is a FreeCountEvent on the default EventBus, which also
 * carries the bouquet count. parseIQPackage zeroes every count and creates the FreeCountEvent
 * before parsing, and dispatchEvent depends on that object existing.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.newmarry.weddingscene.FreeCountEvent;

import de.greenrobot.event.EventBus;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class FreeSugarAndRedParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	
	private final String tag = "FreeSugarAndRedParse";
	private final String errorTag = "error";
	private FreeCountEvent countEvent;
	private int code;
	private int sugarCount;
	private int redPacketCount;
	private int flowerCount;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		ALXmppEvent event;
		if (listener != null) {
			event = new ALXmppEvent(ALXmppEventType.WEDDING_SUGAR_AND_REDPACKT);
			event.setIntData(code);
			// The red-packet count goes in IntData1 and the sweet count in IntData2; the bouquet
			// count reaches subscribers only through the EventBus event.
			event.setIntData1(redPacketCount);
			event.setIntData2(sugarCount);
			listener.onNewXmppEventPostRequest(event);
		}
		// This part runs whether or not a listener is set, so EventBus subscribers get the counts
		// even when no XmppEventListener2 was supplied.
		countEvent.code = code;
		countEvent.redPacketRainFreeCount = redPacketCount;
		countEvent.sugarRainFreeCount = sugarCount;
		countEvent.flowerFreeCount = flowerCount;
		EventBus.getDefault().post(countEvent);
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String content, XmppEventListener2 l)
			throws Exception {
		this.listener = l;
		this.code = 0;
		this.redPacketCount = 0;
		this.sugarCount = 0;
		this.flowerCount = 0;
		// A new event object for each packet keeps a subscriber that still holds an earlier event
		// from seeing its fields overwritten.
		countEvent = new FreeCountEvent();
		parseXml(iq, content, this);
	}

	@Override
	public void processStartDocument() {
		
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processSetStartTag(String qName) {
		
	}

	@Override
	public void processGetStartTag(String qName) {
		
	}

	@Override
	public void processEndTag(String qName) {
		
	}

	@Override
	public void processResultStartTag(String qName) {
		if("redpacket".equals(qName)){
			String count = readElementText();
			// Each count element's text is parsed with 0 as the default.
			this.redPacketCount = NumericUtils.parseInt(count,0);
		}else if("sweet".equals(qName)){
			String count = readElementText();
			this.sugarCount = NumericUtils.parseInt(count,0);
		}
		else if("bouquet".equals(qName)){
			String count = readElementText();
			this.flowerCount = NumericUtils.parseInt(count,0);
		}
	}

	@Override
	public void processErrorStartTag(String qName) {
		if(qName.equals(errorTag))
			this.code = NumericUtils.parseInt(getAttValue("code"),0);
	}
}

/*
 * Collects the flower-ball trend list from a result IQ, plus a flag for whether more entries
 * exist, and delivers both to the XmppListener when the document ends. parseIQPackage starts each
 * packet with an empty list and hasMore false, then parseXml feeds result-section start tags to
 * processResultStartTag. That method appends one item per item element in document order and reads
 * the more element's text.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.FlowerballTrendsGetItem;
import net.calnovan.XmppListener;

public class FlowerballTrendsGetParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String tag = "FlowerballTrendsGetParser";
	private ArrayList<FlowerballTrendsGetItem> items;
	private boolean hasMore = false;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(listener != null)
			listener.onJxaFlowerBallTrendsGet(items,hasMore);
	}
	
	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String content, XmppListener l)
			throws Exception {
		super.parseIQPackage(iq, content, l);
		type = iq.getType();
		listener = l;
		// The flag must be reset here because the same parser object can handle several packets;
		// otherwise a true from an earlier page would carry over.
		hasMore = false;
		items = new ArrayList<FlowerballTrendsGetItem>();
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
		if(qName.equals("item")){
			String time = getAttValue("time");
			String desc = getAttValue("desc");
			long timeLong = 0;
			// A time the null check rejects gives 0, and non-numeric text makes Long.parseLong
			// throw.
			if(!StringUtil.isNull(time))
				timeLong = Long.parseLong(time);
			FlowerballTrendsGetItem trendItem = new FlowerballTrendsGetItem(timeLong, desc);
			if(items != null)
				items.add(trendItem);
		}else if(qName.equals("more")){
			// Only the text "true", in any letter case, sets the flag: "TRUE" gives true, while
			// "yes", "false" or empty text leave it false.
			String isMore = readElementText();
			if(!StringUtil.isNull(isMore) && isMore.equalsIgnoreCase("true"))
				hasMore = true;
		}
	}

	@Override
	public void processErrorStartTag(String qName) {
		
	}
}

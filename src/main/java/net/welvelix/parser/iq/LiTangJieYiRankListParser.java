/*
 * Parses a sworn-brotherhood ranking page into JieYiInfo entries holding a date, a description and
 * the nicks text, and posts them to the listener as a GET_LITANG_JIEYI_RANK_LIST event with the
 * error code and a more flag. Each item is complete at its start tag and is appended at once, so
 * no end-tag handling is needed. An items element with more="true" marks another page.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dalrira.JieYiInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class LiTangJieYiRankListParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

	private final String parserName = "LiTangJieYiRankListParser";
	private final String errorTag = "error";
	
	private int errorCode;
	/**
	 * The initializer covers only the first use; parseIQPackage resets the flag for each packet
	 * because parsing only ever sets it to true.
	 */
	private boolean more = false;
	private ArrayList<JieYiInfo> jieYiList;
	
	// timeStamp is in seconds
	private String formatDate(long timeStamp){
		// Seconds are scaled to milliseconds and formatted as a date only, so 86400 becomes
		// 86,400,000 ms, shown as the day after the epoch in the default time zone.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeStamp*1000));
		return date;
	}

	@Override
	public void parseIQPackage(IQ iq, String rawXmlStr,
			XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		this.errorCode = 0;
		this.jieYiList = new ArrayList<JieYiInfo>();
		this.more = false;
		
		parseXml(iq, rawXmlStr, this);
	}
	
	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag)) {
			this.errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {
		if("item".equals(tag)){
			String value = null;
			
			JieYiInfo jieYi = new JieYiInfo();
			
			long timeStamp;
			value = getAttValue("dateline");
			timeStamp = NumericUtils.parseLong(value, 0);
			// A zero timestamp, whether missing or unparsable, leaves dateLine unset.
			if (timeStamp != 0L) {
				jieYi.dateLine = formatDate(timeStamp);
			}
			
			jieYi.desc = getAttValue("desc");
			// The nicks attribute is stored as one raw string and is not split into members.
			jieYi.nickS = getAttValue("nicks");
			jieYiList.add(jieYi);
		}else if("items".equals(tag)){
			if("true".equals(getAttValue("more"))){
				more = true;
			}
		}
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(listener != null){
			ALXmppEvent response = new ALXmppEvent(ALXmppEventType.GET_LITANG_JIEYI_RANK_LIST);
			response.setResponseCode(errorCode);
			response.setBoolean(more);
			response.setData(jieYiList);
			listener.onNewXmppEventPostRequest(response);
		}
		
	}

	@Override
	public void processSetStartTag(String tag) {
		
	}

	@Override
	public void processStartDocument() {
		
	}
}

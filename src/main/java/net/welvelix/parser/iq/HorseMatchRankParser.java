/*
 * Parses a horse-match ranking reply into a list of rank entries, a title and a more-results flag,
 * then hands all three and the error code to the listener in one call. parseIQPackage resets the
 * per-reply fields and passes this object to parseXml as the callback. Result start tags then fill
 * the fields, an error start tag sets the code, and the end of the document triggers delivery. The
 * fields live on the parser instance, so each reply must go through parseIQPackage first.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.HorseRankDetail;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class HorseMatchRankParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	
	/**
	 * Rebuilt for every reply; entries keep the order in which the item elements arrive.
	 */
	private ArrayList<HorseRankDetail> rankDetails;
	private String rankTitle;
	private boolean hasMore;
	
	
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if(listener!= null){
			// Results go through a dedicated listener method rather than an event object, and the
			// code stays 0 unless an error element set it.
			listener.onGetHorseMatchRankResult(responseCode, rankDetails, hasMore, rankTitle);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String content,
			XmppEventListener2 listener) throws Exception {
		this.responseCode = 0;
		this.listener = listener;
		if(rankDetails != null){
			rankDetails.clear();
			rankDetails = null;
		}
		this.hasMore = false;
		this.rankTitle = null;
		
		rankDetails = new ArrayList<HorseRankDetail>();
		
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
	public void processSetStartTag(String element) {

	}

	@Override
	public void processGetStartTag(String element) {

	}

	@Override
	public void processResultStartTag(String element) {
		if(element.equals("item")){
			
			HorseRankDetail detail = new HorseRankDetail();
			detail.setSex(getAttValue("sex"));
			detail.setJid(getAttValue("jid"));
			detail.setNick(getAttValue("nick"));
			detail.setImageFileId(getAttValue("avatar"));
			detail.setWinjindou(getAttValue("winjindou"));
			// Numeric attributes pass 0 as the fallback, so a missing rank attribute yields rank 0
			// rather than an exception.
			detail.setRank(NumericUtils.parseInt(getAttValue("rank"), 0));
			detail.setFamouslevel(NumericUtils.parseInt(getAttValue("famouslevel"), 0));
			detail.setVauthed(NumericUtils.parseInt(getAttValue("vauthed"), 0));
			detail.setViplevel(NumericUtils.parseInt(getAttValue("viplevel"), 0));
			detail.setGlobalGlmour(NumericUtils.parseInt(getAttValue("meililevel"), 0));
			detail.setAreaGlobalGlmour(NumericUtils.parseInt(getAttValue("areameililevel"), 0));
			detail.setGlobalGreet(NumericUtils.parseInt(getAttValue("nvshenlevel"), 0));
			detail.setAreaGlobalGreet(NumericUtils.parseInt(getAttValue("areanvshenlevel"), 0));
			rankDetails.add(detail);
			
		}else if(element.equals("clrank")){
			rankTitle = readElementText();
		}else if(element.equals("items")){
			// Only the exact text "true" sets the flag; "True", "1" or an absent attribute leave
			// it false, as reset in parseIQPackage.
			if("true".equals(getAttValue("more"))){
				hasMore = true;
			}
		}
	}
	@Override
	public void processErrorStartTag(String element) {
		if(element.equals("error")){
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}
	
	@Override
	public void processEndTag(String element) {

	}
}

/*
 * Turns an incoming join request into an OrganizationReq plus a request count for
 * onJxaOrganizationJionRequest. parseIQPackage creates a fresh request, zeroes the count and runs
 * parseXml with this object as the callback. processSetStartTag copies the jid, nick, avatar, sex
 * and dateline text into the request and parses reqcnt into the count. processEndDocument then
 * calls dispatchEvent.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.StringUtil;

import net.dalrira.OrganizationReq;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsJionRequestParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{	
	private final String className = "OrganizationsJionRequestParser";
	private OrganizationReq request;
	private int reqCount=0;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(null != listener){
			listener.onJxaOrganizationJionRequest(request, reqCount);
		}
	}
	
	@Override
	public void parseIQPackage(IQ iq, String packageData,
			XmppListener listener) throws Exception {	
		super.parseIQPackage(iq, packageData, listener);
		type = iq.getType();
		this.listener = listener;
		
		// A fresh request for each packet, so the object given to the listener is not changed by a
		// later packet.
		this.request = new OrganizationReq();
		this.reqCount = 0;
		parseXml(iq, packageData, this);
	}

	@Override
	public void processErrorStartTag(String tagName) {}

	@Override
	public void processGetStartTag(String tagName) {}

	@Override
	public void processResultStartTag(String tagName) {}

	@Override
	public void processSetStartTag(String tagName) {
		if(tagName.equals("jid")){
			String jid = readElementText();
			if(null != request){
				request.setJid(jid);
			}
		}else if(tagName.equals("nick")){
			String nick = readElementText();
			if(null != request){
				request.setNick(nick);
			}
		}else if(tagName.equals("avatar")){
			String avatar = readElementText();
			if(null != request){
				request.setAvatar(avatar);
			}
		}else if(tagName.equals("sex")){
			String sex = readElementText();
			if(null != request){
				request.setSex(sex);
			}
		}else if(tagName.equals("dateline")){
			String dateline = readElementText();
			if(null != request){
				request.setDateline(dateline);
			}
		}else if(tagName.equals("reqcnt")){
			String reqcnt = readElementText();
			// Integer.parseInt turns text such as 3 into 3, while non-numeric text throws
			// NumberFormatException out of this callback; text that StringUtil.isNull accepts
			// keeps the count at 0.
			if(!StringUtil.isNull(reqcnt)){
				reqCount = Integer.parseInt(reqcnt);
			}
		}
	}

	@Override
	public void processEndTag(String tagName) {}
	
	@Override
	public void processStartDocument() {}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

}

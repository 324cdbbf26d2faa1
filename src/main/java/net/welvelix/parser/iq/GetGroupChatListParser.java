/*
 * Reads master and apprentice group-chat details from a result IQ into a GroupChatListBean. At
 * document end it posts a GetGroupChatListEvent on the default EventBus together with the response
 * code and error text; the listener is stored but not called. The event and the bean are created
 * new for each packet.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.GroupChatListBean;
import net.dalrira.event.GetGroupChatListEvent;
import net.calnovan.XmppEventListener2;

public class GetGroupChatListParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	private GetGroupChatListEvent event;
	private GroupChatListBean bean;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		event.code = responseCode;
		// content holds the error element's text when processErrorStartTag has run for this
		// packet.
		event.errorDesc = content;
		event.bean = this.bean;
		EventBus.getDefault().post(event);
	}
	
	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String content,
			XmppEventListener2 l) throws Exception {
		// responseCode is reset so that an earlier error code does not stay on a later successful
		// reply.
		responseCode = 0;
		this.listener = l;
		this.event = new GetGroupChatListEvent();
		this.bean = new GroupChatListBean();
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
		if("master".equals(qName)){
			// id, head and members are stored as raw attribute strings; members is not converted
			// to a number.
			bean.masterId = getAttValue("id");
			bean.masterHead = getAttValue("head");
			bean.masterMembers = getAttValue("members");
		}else if("apprentice".equals(qName)){
			bean.apprenticeId = getAttValue("id");
			bean.apprenticeHead = getAttValue("head");
			bean.apprenticeMembers = getAttValue("members");
		}
	}

	@Override
	public void processErrorStartTag(String qName) {
		if(qName.equals("error")){
			// The code is read before the element text; parseInt is given 0 as its default.
			responseCode = NumericUtils.parseInt(getAttValue("code"),0);
			content = readElementText();
		}
	}
}

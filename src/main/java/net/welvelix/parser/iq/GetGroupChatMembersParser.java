/*
 * Collects a group chat's owner and its member list from a result IQ into the bean of a new
 * GetGroupMembersEvent. The event is posted on the default EventBus at document end with the
 * response code and error text. The master element gives the owner, each item element appends a
 * member, and the more element's text is stored unchanged in isMore.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.groupchat.GcMemberBean;

import de.greenrobot.event.EventBus;

import net.calnovan.XmppEventListener2;

public class GetGroupChatMembersParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	private EventType.GetGroupMembersEvent event;
	private GcMemberBean master;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		event.code = responseCode;
		event.errorDesc = content;
		// masterBean is null when the reply has no master element, because master is cleared in
		// parseIQPackage.
		event.bean.masterBean = this.master;
		EventBus.getDefault().post(event);
	}
	
	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String content,
			XmppEventListener2 l) throws Exception {
		responseCode = 0;
		this.listener = l;
		// The more and item branches write into event.bean, so the event must be created before
		// parseXml runs.
		this.event = new EventType.GetGroupMembersEvent();
		this.master = null;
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
			master = new GcMemberBean();
			master.jid = getAttValue("jid");
			master.avatar = getAttValue("avatar");
			master.nick = getAttValue("nick");
			master.sex = getAttValue("sex");
			master.sign = getAttValue("sign");
		}else if("more".equals(qName)){
			// The flag is kept as raw text; receivers must interpret the string themselves.
			event.bean.isMore = readElementText();
		}else if("item".equals(qName)){
			GcMemberBean memberBean = new GcMemberBean();
			memberBean.jid = getAttValue("jid");
			memberBean.avatar = getAttValue("avatar");
			memberBean.nick = getAttValue("nick");
			memberBean.sex = getAttValue("sex");
			memberBean.sign = getAttValue("sign");
			// Members are appended in document order, next to any items from the same packet.
			event.bean.memberList.add(memberBean);
		}
	}

	@Override
	public void processErrorStartTag(String qName) {
		if(qName.equals("error")){
			responseCode = NumericUtils.parseInt(getAttValue("code"),0);
			// The error text is stored for errorDesc after the code has been read.
			content = readElementText();
		}
	}
}

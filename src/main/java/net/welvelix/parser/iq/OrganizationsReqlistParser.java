/*
 * Gathers the join requests listed in an IQ reply, and whether more exist, then posts them as one
 * REQUEST_ORG event when the document ends. parseIQPackage resets the list and the flag before
 * parseXml drives the handlers, so each reply is reported on its own.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.OrganizationReq;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 请求加入星级团列表
 * 
 * <org type='reqlist'> <item jid='...' nick='...' sex='...' avatar='...'
 * dateline='...'/> <more>true</more> </org>
 */
public class OrganizationsReqlistParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String tag="OrganizationsReqlistParser";
	private ArrayList<OrganizationReq> requests;
	private boolean hasMore = false;

	public OrganizationsReqlistParser() {
		super();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			// The event carries the request list as its data and the more flag as its boolean.
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.REQUEST_ORG);
			event.setData(requests);
			event.setBoolean(hasMore);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String ns, XmppEventListener2 listener) throws Exception {
		super.parseIQPackage(iq, ns, listener);
		this.type = iq.getType();

		this.listener = listener;
		// Without this reset, a true from an earlier reply would carry into a reply that has no
		// more element.
		this.hasMore = false;
		requests = new ArrayList<OrganizationReq>();
		parseXml(iq, ns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String xmlTag) {
	}

	@Override
	public void processErrorStartTag(String xmlTag) {
	}

	@Override
	public void processGetStartTag(String xmlTag) {
	}

	@Override
	public void processResultStartTag(String xmlTag) {
		if (xmlTag.equals("item")) {
			String jid = getAttValue("jid");
			String nick = getAttValue("nick");
			String sex = getAttValue("sex");
			String avatar = getAttValue("avatar");
			String dateline = getAttValue("dateline");
			// The constructor takes avatar and dateline before sex, which is not the order in
			// which the attributes are read above.
			OrganizationReq req = new OrganizationReq(jid, nick, avatar, dateline, sex);
			if (requests != null) {
				requests.add(req);
			}
		} else if (xmlTag.equals("more")) {
			String text = readElementText();
			if (!StringUtil.isNull(text)) {
				// Only 'true', in any letter case, sets the flag; 'false', other text or an empty
				// element leave it false.
				if (text.equalsIgnoreCase("true")) {
					hasMore = true;
				}
			}
		}
	}

	@Override
	public void processSetStartTag(String xmlTag) {

	}

	@Override
	public void processStartDocument() {

	}
}

/*
 * Reads a list of org flags. Each result "flag" element becomes an OrgFlag with an id and a file
 * id, appended in document order. At document end a GET_ORG_FLAG_CONF event carries the list.
 * OrgConfigInfoParser uses the same event type with an OrgConfigInfoBean payload, so receivers see
 * two different data types under one type.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.OrgFlag;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class OrgFlagConfParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private ArrayList<OrgFlag> flagList;

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.GET_ORG_FLAG_CONF);

			// The code goes into intData, not setResponseCode as in the sibling parsers, so
			// receivers must read it from there.
			event.setIntData(responseCode);
			event.setData(this.flagList);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String namespace, XmppEventListener2 l)
			throws Exception {
		listener = l;
		responseCode = 0;
		flagList = new ArrayList<OrgFlag>();
		this.parseXml(iq, namespace, this);
	}

	@Override
	public void processEndTag(String tagName){
	}

	@Override
	public void processGetStartTag(String tagName){

	}

	@Override
	public void processResultStartTag(String tagName){

		if ("flag".equals(tagName)) {
			OrgFlag flag = new OrgFlag();
			flag.setId(getAttValue("id"));
			flag.setFileId(getAttValue("fileid"));
			flagList.add(flag);
		}
	}

	@Override
	public void processSetStartTag(String tagName){

	}

}

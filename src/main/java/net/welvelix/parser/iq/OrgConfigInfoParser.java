/*
 * Reads org configuration from a reply of "flag" elements (id, file id) and "label" elements (id,
 * name, numeric type), each collected into its own list in document order. At document end both
 * lists are attached to a new OrgConfigInfoBean. The bean is saved through
 * AccountManager.saveOrgConfigInfo and then sent to the listener as a GET_ORG_FLAG_CONF event with
 * the response code. parseIQPackage creates fresh lists and a fresh bean each time, so replies
 * never mix.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.account.AccountManager;

import java.util.ArrayList;

import net.dalrira.OrgConfigInfoBean;
import net.dalrira.OrgFlagBean;
import net.dalrira.OrgLabelBean;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class OrgConfigInfoParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private OrgConfigInfoBean configInfo;
	private ArrayList<OrgFlagBean> flagList;
	private ArrayList<OrgLabelBean> labelList;
	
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
		// The lists are attached only here, so the bean holds no flags or labels until the
		// document ends.
		this.configInfo.setFlagList(flagList);
		this.configInfo.setLabelList(labelList);
		
		// Saving comes before the listener check, so the bean is stored even with no listener and
		// even when the reply carried an error code.
		AccountManager.saveOrgConfigInfo(this.configInfo);
		
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.GET_ORG_FLAG_CONF);

			event.setResponseCode(responseCode);
			event.setData(this.configInfo);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String namespace, XmppEventListener2 l)
			throws Exception {
		responseCode = 0;
		flagList = new ArrayList<OrgFlagBean>();
		labelList = new ArrayList<OrgLabelBean>();
		listener = l;
		configInfo = new OrgConfigInfoBean();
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

		// Flag and label elements may interleave; each is routed by tag name to its own list.
		if ("flag".equals(tagName)) {
			OrgFlagBean bean = new OrgFlagBean();
			bean.setId(getAttValue("id"));
			bean.setFileid(getAttValue("fileid"));
			
			flagList.add(bean);
		} else if ("label".equals(tagName)) {
			OrgLabelBean bean = new OrgLabelBean();
			bean.setId(getAttValue("id"));
			bean.setName(getAttValue("name"));
			// The label type is parsed with 0 as the fallback value.
			bean.setType(NumericUtils.parseInt(getAttValue("type"), 0));
			
			labelList.add(bean);
		}
	}

	@Override
	public void processSetStartTag(String tagName){

	}

}

/*
 * Builds a list of VIP packages, each with its privileges, from a VIP-center reply and posts it as
 * a GET_VIPCENTER_INFO event. parseIQPackage starts a fresh list and a zero code, then parses.
 * Item tags append a VipBean, and privilege tags attach to the most recently added bean, so
 * privileges must follow their item in document order. An error tag sets the code, and
 * processEndDocument calls dispatchEvent, which stores the list through AccountManager on success.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.account.AccountManager;

import java.util.ArrayList;

import net.dalrira.VipBean;
import net.dalrira.VipPrivilegeBean;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetVipCenterInfoParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private ArrayList<VipBean> vipList;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_VIPCENTER_INFO);
			event.setResponseCode(responseCode);
			// Logs the whole list at error level before it is stored or posted.
			ALlog.e("==会员中心数据===>>>"+vipList.toString());
			// Saving happens before the event is posted and only for a successful response,
			// so an error response leaves the stored list as it was.
			if (responseCode == 0) {
				AccountManager.saveVipCenterInfo(vipList);
			}
			// The list is attached even when an error code is set; it then holds whatever items
			// were read before the error.
			event.setData(vipList);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String cmdLine, XmppEventListener2 listener)
			throws Exception {
		responseCode = 0;
		this.listener = listener;
		vipList = new ArrayList<VipBean>();
		parseXml(iq, cmdLine, this);
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processSetStartTag(String name) {
	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processResultStartTag(String name) {
		if ("item".equals(name)) {
			VipBean bean = new VipBean();
			bean.setName(getAttValue("name"));
			bean.setHave(getAttValue("have"));
			bean.setEffect(getAttValue("effect"));
			bean.setEndtime(getAttValue("endtime"));
			vipList.add(bean);
		} else if("privilege".equals(name)){
			VipPrivilegeBean bean = new VipPrivilegeBean();
			bean.setDesc(getAttValue("desc"));
			bean.setIcon(getAttValue("icon"));
			// Always appends to the last bean: with items A then B, a privilege read after B goes
			// into B's list.
			vipList.get(vipList.size()-1).getList().add(bean);
		}
	}

	@Override
	public void processErrorStartTag(String name) {
		if (name.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"),0);
		}
	}

	@Override
	public void processEndTag(String name) {

	}

}

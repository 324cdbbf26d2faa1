/*
 * Parses a gift-setting list IQ result into ReceiveGiftSettingBean objects and posts them on the
 * default EventBus. parseIQPackage resets the response code, event and list, then hands the IQ to
 * parseXml with this object as callback. Result start tags fill the list, an error tag sets the
 * code, and the end of the document triggers dispatchEvent.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.ReceiveGiftSettingBean;
import net.dalrira.event.ReceiveGiftSettingListEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ReceiveGiftSettingListParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	/**
	 * A new event is made on each parse and is given the code and list only at dispatch time.
	 */
	private ReceiveGiftSettingListEvent giftListEvent;
	private ArrayList<ReceiveGiftSettingBean> giftBeans;
	/**
	 * True between a props start tag and its end tag, so prop elements outside a props element are
	 * ignored.
	 */
	private boolean inProps = false;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		giftListEvent.code = responseCode;
		giftListEvent.list = giftBeans;
		EventBus.getDefault().post(giftListEvent);
	}

	@Override
	public void parseIQPackage(IQ iq, String type,
			XmppEventListener2 listener) throws Exception {
		responseCode = 0; 
		this.listener = listener;
		giftListEvent = new ReceiveGiftSettingListEvent();
		giftBeans = new ArrayList<ReceiveGiftSettingBean>();
		parseXml(iq, type, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processErrorStartTag(String name) {
		if (name.equals("error")) {
			// The error element's code attribute becomes responseCode, parsed with 0 as the
			// fallback argument; with no error element it stays at the 0 set in parseIQPackage.
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String name) {
		if ("props".equals(name)) {
			inProps = true;
		} else if("prop".equals(name) && inProps){
			ReceiveGiftSettingBean bean=new ReceiveGiftSettingBean();
			bean.setId(getAttValue("id"));
			bean.setProp_id(getAttValue("prop_id"));
			bean.setFileid(getAttValue("fileid"));
			// The bean's name is read from the props_name attribute, not prop_name.
			bean.setProp_name(getAttValue("props_name"));
			bean.setMoney(getAttValue("money"));
			bean.setMoney_type(getAttValue("money_type"));
			bean.setIs_set(getAttValue("is_set"));
			bean.setDsc(getAttValue("dsc"));
			giftBeans.add(bean);
		}
	}

	@Override
	public void processEndTag(String name) {
		if("props".equals(name)){
			inProps = false;
		}
	}


}

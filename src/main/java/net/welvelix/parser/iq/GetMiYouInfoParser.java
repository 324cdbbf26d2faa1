/*
 * Parses a reply about the user's miyou state and posts the result on the default EventBus.
 * parseIQPackage resets responseCode and creates a new event and bean before parseXml runs. Error
 * tags set the code and description, and result tags fill the forbid and count sections of the
 * bean. processEndDocument then copies the code, content and bean onto the event and posts it.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.GetMiYouYYInfoBean;
import net.dalrira.event.GetMiYouInfoEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetMiYouInfoParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private GetMiYouYYInfoBean miYouInfoBean;
	private GetMiYouInfoEvent event;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		event.code = responseCode;
		event.errorDesc = content;
		event.miYouYYInfoBean = miYouInfoBean;
		EventBus.getDefault().post(event);
	}

	@Override
	public void parseIQPackage(IQ iq, String rawXml, XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;

		event = new GetMiYouInfoEvent();
		miYouInfoBean = new GetMiYouYYInfoBean();

		this.parseXml(iq, rawXml, this);
		System.out.println("GetMiYouInfoParser ");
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
		if (tag.equals("error")) {
			// A code attribute such as "500" becomes responseCode 500, with 0 as the fallback. The
			// element's text becomes the description posted as errorDesc.
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
			content = readElementText();
		}
	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String xml) {
		// Each forbid or count element replaces that section of the bean, so a later duplicate
		// wins. All values stay as attribute strings.
		if ("forbid".equals(xml)) {
			GetMiYouYYInfoBean.Forbid forbid = new GetMiYouYYInfoBean.Forbid();
			forbid.setStatus(getAttValue("status"));
			forbid.setReport_num(getAttValue("report_num"));
			miYouInfoBean.setForbid(forbid);
		} else if ("count".equals(xml)) {
			GetMiYouYYInfoBean.Count count = new GetMiYouYYInfoBean.Count();
			count.setCur_count(getAttValue("cur_count"));
			count.setMax_count(getAttValue("max_count"));
			count.setMiyou_prop(getAttValue("miyou_prop"));
			miYouInfoBean.setCount(count);
		}
	}

	@Override
	public void processSetStartTag(String name) {
	}

	@Override
	public void processStartDocument() {

	}

}

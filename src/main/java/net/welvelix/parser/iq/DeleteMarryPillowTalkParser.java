/*
 * Posts a DeleteMarryPillowTalkEvent on the default EventBus with the response code and the
 * description taken from an error element. The event is created fresh on each parseIQPackage call
 * and responseCode is reset to 0 before parsing.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.event.DeleteMarryPillowTalkEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class DeleteMarryPillowTalkParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private DeleteMarryPillowTalkEvent event;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		event.code = responseCode;
		// errorDesc comes from the inherited content field, which processErrorStartTag replaces
		// with the error element's text; without an error element, it keeps whatever value the
		// field held before parsing.
		event.errorDesc = content;
		EventBus.getDefault().post(event);
	}

	public void parseIQPackage(IQ iq, String content,
			XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		event = new DeleteMarryPillowTalkEvent();
		super.parseXml(iq, content, this);
		System.out.println("UploadOurMarryHomeCoverParser ");
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tagName) {

	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
			// The code attribute is read first, and then the element's text is taken as the
			// description.
			content = readElementText();
		}
	}

	@Override
	public void processGetStartTag(String tagName) {

	}

	@Override
	public void processResultStartTag(String tagName) {

	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processStartDocument() {

	}
}

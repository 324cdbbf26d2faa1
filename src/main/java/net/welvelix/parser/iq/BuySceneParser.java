/*
 * Parses a scene purchase reply into a BUY_SCENE event carrying the response code and the scene
 * id. Before each parse it resets the inherited responseCode field and sceneId. It fills sceneId
 * from a result <sencesid> element and the code from an error-side <code> element, then posts the
 * event when the document ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class BuySceneParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private final String codeTag = "code";
	private String sceneId;

	public BuySceneParser() {
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		if (null != listener) {
			ALXmppEvent evt = new ALXmppEvent(ALXmppEventType.BUY_SCENE);
			evt.setResponseCode(responseCode);
			evt.setStrData1(sceneId);

			listener.onNewXmppEventPostRequest(evt);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xmlStr, XmppEventListener2 listener)
			throws Exception {
		this.listener = listener;
		sceneId = null;

		responseCode = 0;
		parseXml(iq, xmlStr, BuySceneParser.this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processGetStartTag(String tagName) {

	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processResultStartTag(String tagName) {
		if ("sencesid".equals(tagName)) {
			sceneId = readElementText();
		}
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals(codeTag)) {
			// The code is the element's text, not an attribute, and it goes through
			// NumericUtils.parseInt with 0 as its second argument.
			String code = readElementText();
			responseCode = NumericUtils.parseInt(code, 0);
		}
	}

	@Override
	public void processEndTag(String tagName) {
	}

}

/*
 * Parses the reply to a divorce request into a MarryDivorceEvent posted on the default EventBus.
 * An error reply supplies the code and description from attributes of its error element. A result
 * reply's "force" element sets whether the divorce was forced. These fields are reset on each
 * parse and read when the end of the document triggers dispatchEvent.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.event.MarryDivorceEvent;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class DivorceIqParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String logTag = "DivorceIqParser";

	private int errorCode;
	private boolean forceDivorce;
	private String errorDesc;

	private final String errorTag = "error";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		// The event is posted whether or not a listener is set, because EventBus delivery does not
		// go through listener.
		MarryDivorceEvent event = new MarryDivorceEvent();
		event.forcedivorce = this.forceDivorce;
		event.code = errorCode;
		event.errorDesc = this.errorDesc;
		EventBus.getDefault().post(event);
	}

	@Override
	public void parseIQPackage(IQ iq, String packageString,
			XmppListener listener) throws Exception {
		super.parseIQPackage(iq, packageString, listener);
		this.type = iq.getType();
		this.listener = listener;
		// errorCode, forceDivorce and errorDesc are reset per parse
		// unless this packet sets them.
		errorCode = 0;
		forceDivorce = false;
		errorDesc = null;
		parseXml(iq, packageString, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag)) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
			errorDesc = getAttValue("desc");
		}
	}

	@Override
	public void processResultStartTag(String tag) {
		// Only the exact text "true" sets the flag, so "TRUE", "1" or empty text all leave it
		// false.
		if (tag.equals("force")) {
			// 是否强制离婚
			if (readElementText().equals("true"))
				forceDivorce = true;
			else
				forceDivorce = false;
		}

	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processSetStartTag(String tag) {

	}

}

/*
 * Parses the server's IQ reply to a forbid-user request and posts one ZHI_ZUN_FORBIT_USER event
 * holding the response code, the jid text and the error description. parseIQPackage stores the
 * listener, resets the three result fields and passes itself to parseXml as the callback. An
 * "error" start tag fills the code and description, a "jid" tag in the result fills strData, and
 * the end of the document calls dispatchEvent. No event is posted when the listener is null.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ZhiZunForbidParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

	private final String logTag = "ZhiZunForbidParser";
	private int responseCode;
	private String strData;
	private final String errorTag = "error";
	private String errorMessage ;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		if (listener != null) {
			ALXmppEvent evt = new ALXmppEvent(ALXmppEventType.ZHI_ZUN_FORBIT_USER);
			evt.setResponseCode(responseCode);
			evt.setStrData1(strData);
			evt.setErrorMessage(errorMessage);
			listener.onNewXmppEventPostRequest(evt);
		}	
	}

	public ZhiZunForbidParser(){

	}
	@Override
	public void parseIQPackage(IQ iqPackage, String packageString, XmppEventListener2 listener2) throws Exception{
		this.listener = listener2;
		// responseCode, strData and errorMessage are reset for each package, so a reused parser starts from 0
		// and null.
		responseCode = 0;
		strData = null;
		errorMessage = null;
		parseXml(iqPackage, packageString, this);
	}

	@Override
	public void processEndDocument() {
		this.dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String name) {
		if(name.equals(errorTag)){
			// The code attribute is parsed with 0 passed as the fallback value, and the desc
			// attribute becomes the error message.
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
			errorMessage = getAttValue("desc");
		}
	}

	@Override
	public void processResultStartTag(String name) {
		if(name!=null && "jid".equals(name)){
			strData = readElementText();
		}
	}

	@Override
	public void processEndTag(String name) {
	}

	@Override
	public void processSetStartTag(String name) {
	}

	@Override
	public void processGetStartTag(String name) {
	}

	@Override
	public void processStartDocument() {
	}

}

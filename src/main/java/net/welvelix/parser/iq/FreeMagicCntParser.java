/*
 * Parses a set IQ that reports a magic item's remaining free uses and passes an error code and a
 * Magics object to the XmppListener. A new Magics is created for each packet. The magic element's
 * leftfree and id attributes fill it, the error element's code fills errorCode, and dispatch
 * happens at the end of the document.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.Magics;
import net.calnovan.XmppListener;

public class FreeMagicCntParser  extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	@SuppressWarnings("unused")
	private final String tag = "FreeMagicCntParser";
	private Magics magic;
	private int errorCode;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(listener != null)
			listener.onJxaMagicFreeCountChangeNotice(errorCode,magic);
	}
	
	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String content,
			net.calnovan.XmppListener l) throws Exception {
		this.listener = l;
		this.errorCode = 0;
		this.magic = null;
		// Because a new object is created before parsing, the listener receives a non-null Magics
		// even when no magic element arrives.
		this.magic = new Magics();
		parseXml(iq, content, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processSetStartTag(String qName) {
		if("magic".equals(qName)){
			// A leftfree value of "5" stores 5; parseInt is given 0 as its default.
			magic.setFreecnt(NumericUtils.parseInt(getAttValue( "leftfree"),0));
			magic.setId(getAttValue( "id"));
		}else if("orgid".equals(qName)){
		}
		
	}

	@Override
	public void processGetStartTag(String qName) {
		
	}

	@Override
	public void processEndTag(String qName) {
		
	}

	@Override
	public void processResultStartTag(String qName) {
		
	}

	@Override
	public void processErrorStartTag(String qName) {
		if(qName.equals("error"))
			errorCode = NumericUtils.parseInt(getAttValue("code"),0);
	}

	
}

/*
 * Handles a result IQ that carries red-dot hints and writes the game-park hint's dot_num attribute
 * into App.settings; no listener event is built. Only reddot elements whose type attribute is
 * "leyuan" are acted on. An error element's code sets responseCode.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.XmppEventListener2;

public class GameParkHotHintParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String content, XmppEventListener2 l)
			throws Exception {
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
		
	}

	@Override
	public void processGetStartTag(String qName) {
		
	}

	@Override
	public void processEndTag(String qName) {
		
	}

	@Override
	public void processResultStartTag(String qName) {
		if("reddot".equals(qName) ){
			String type = getAttValue("type");
			if("leyuan".equals(type)){
				// Store the latest game park red-dot count
				String valueStr = App.settings.getString("same", "none");
				String newValueStr = getAttValue("dot_num");
				valueStr.equals(newValueStr);
				// commit() writes the new value before returning and replaces whatever the key
				// held before.
				App.settings.edit().putString("same", newValueStr).commit();
			}
           
		}
	}

	@Override
	public void processErrorStartTag(String qName) {
		if(qName.equals("error"))
			this.responseCode = NumericUtils.parseInt(getAttValue("code"),0);
	}
}

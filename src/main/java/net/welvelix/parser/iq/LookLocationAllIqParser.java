/*
 * Gathers the text of each "item" element into a list of location strings and passes it with a
 * result code to onJxaReqMyselfLocation when parsing ends. parseIQPackage records the IQ type and
 * listener, resets the code and makes a new list before parseXml, so each reply starts empty.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class LookLocationAllIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private String logTag = "LookLocationAllIqParser";
	
	private int resultCode = 0;
	private ArrayList<String> locationList = null;
	
	protected void dispatchEvent() {   	
    	super.dispatchEvent();
    	if (listener != null) {
    		listener.onJxaReqMyselfLocation(resultCode, locationList);
    	}
    }
    
	@SuppressWarnings("all")
	public void parseIQPackage(IQ iq, String iqRawData, XmppListener listener) throws Exception {
        
		super.type = iq.getType();        
        this.listener = listener;
        
        resultCode = 0;
        locationList = new ArrayList<String>();
        
        parseXml(iq, iqRawData, this);        
			
	}

	@Override
	public void processStartDocument() {
		
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String name) {
		// Integer.parseInt takes no default, so the code attribute must be a decimal integer.
		if ("error".equals(name)) {
			// 获取错误码
			resultCode = Integer.parseInt(getAttValue("code"));
		}
	}

	@Override
	public void processGetStartTag(String name) {
	}

	@Override
	public void processResultStartTag(String name) {
		// Each item adds its text in document order; duplicates are kept.
		if ("item".equals(name)) {
			String city = this.readElementText();
			// The list is created in parseIQPackage, so this check only matters for callbacks that
			// arrive before any parse has started.
			if ( locationList != null ) {
				locationList.add(city);
			}			
		}	
	}

	@Override
	public void processSetStartTag(String name) {
		
	}

	@Override
	public void processEndTag(String name) {
		
	}	
}

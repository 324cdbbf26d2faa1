/*
 * Parses a lottery reply, collecting reward amounts, gift ids, a title and a description, and
 * passes the title and description to XmppListener.onJxaGetLottery. parseIQPackage first clears
 * every field to an empty string and then runs parseXml with itself as the callback. Result start
 * tags fill fields by tag name, and processEndDocument triggers dispatchEvent once the document
 * ends.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class LotterySuccess extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	private String tagName = "LotterySuccess";
    private final String errorTag = "error";
    private  String goldAmount,jindouAmount,expAmount,glamourAmount,giftId,giftFileId,title,description;
    
    @Override
	protected void dispatchEvent() {
		super.dispatchEvent();

        if(listener != null){
        	listener.onJxaGetLottery(title, description);
        }
    }

    @Override
    public void parseIQPackage(IQ iqPacket, String iqString, XmppListener xmppListener) throws Exception {
        // The fields live on the instance, so each one is reset to "" before parsing. A reply that
        // lacks a desc tag then reports "" rather than the previous reply's text.
        listener = xmppListener;
        goldAmount = "";
        jindouAmount = "";
        expAmount = "";
        glamourAmount = "";
        giftId = "";
        giftFileId = "";
        title = "";
        description = "";
        parseXml(iqPacket,iqString,this);
    }
    
    @Override
    public void processEndDocument() {
        dispatchEvent();
    }
    
    @Override
    public void processErrorStartTag(String name) {
        if(name.equals(errorTag)){
            int code = Integer.parseInt(this.getAttValue("code"));
        }
    }

    @Override
    public void processGetStartTag(String name) {

    }

    @Override
    public void processResultStartTag(String name) {
    	if("gold".equals(name)){
    		goldAmount = readElementText();
    	}else if("jindou".equals(name)){
    		jindouAmount = readElementText();
    	}else if("exp".equals(name)){
    		expAmount = readElementText();
    	}else if("glamour".equals(name)){
    		glamourAmount = readElementText();
    	}else if("title".equals(name)){
    		title = readElementText();
    	}else if("desc".equals(name)){
    		description = readElementText();
    	}else if("gift".equals(name)){
    		giftId = getAttValue("id");
    		giftFileId = getAttValue("fileid");
    	}
    }

    @Override
    public void processSetStartTag(String name) {

    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndTag(String name) {

    }
}

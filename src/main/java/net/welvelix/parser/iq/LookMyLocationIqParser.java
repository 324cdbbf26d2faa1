/*
 * Reads a location reply into a RankLocation holding province, city and area, along with any error
 * code, and reports both to the XmppListener. parseIQPackage resets the state and runs parseXml
 * with itself as the callback. The start-tag callbacks fill the fields, and processEndDocument
 * fires dispatchEvent, so the listener sees the values built up during that one parse.
 */
package net.welvelix.parser.iq;

import net.dalrira.RankLocation;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class LookMyLocationIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	private String tagName = "LookMyLocationIqParser";
    private int errorCode = 0;
    private RankLocation rankLocation = null;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
        // Without a listener, the parsed values are dropped once the base dispatch has run.
        if(listener != null){
            listener.onJxaReqMyselfLocation(errorCode, rankLocation);
        }
    }
    
    @Override
    public void parseIQPackage(IQ iqPacket, String iqString, XmppListener xmppListener) throws Exception {
        type = iqPacket.getType();
        listener = xmppListener;
        // Both values are reset on every call because one parser instance keeps its fields between
        // packets; a fresh RankLocation stops a missing tag from carrying over the previous
        // packet's value.
        errorCode = 0;
        rankLocation = new RankLocation();
        parseXml(iqPacket,iqString,this);
    }
    
    @Override
    public void processEndDocument() {
        dispatchEvent();
    }
    
    @Override
    public void processErrorStartTag(String name) {
        if("error".equals(name)){
        	errorCode = Integer.parseInt(this.getAttValue("code"));
        }
    }

    @Override
    public void processGetStartTag(String name) {

    }

    @Override
    public void processResultStartTag(String name) {
        if("province".equals(name)){//省份
            String province = readElementText();
            if(rankLocation != null){
            	rankLocation.setProvince(province);
            }
        } else if ("city".equals(name)) {
            String city = readElementText();
            if (rankLocation != null) {
            	rankLocation.setCity(city);
            }
        } else if ("area".equals(name)) {
            String area = readElementText();
            if (rankLocation != null) {
            	rankLocation.setArea(area);
            }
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

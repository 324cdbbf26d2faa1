/*
 * Parses a paged ranking of last week's total mileage into Car entries and posts them to the
 * listener as a GET_LAST_WEEK_TOTAL_MILEAGE_LIST event with the error code and a more flag. Each
 * item result element becomes one Car, appended as soon as its start tag is read. An items element
 * with more="true" marks further pages, and an error element supplies the code.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.Car;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class LastWeekTotalMileageListParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{


    private final String errorTag = "error";
    private ArrayList<Car> cars;
    private int errorCode;
    private String timeline;
    /**
     * Only ever set to true during parsing, so parseIQPackage must reset it to false or one paged
     * answer would mark every later one as having more.
     */
    private boolean more;
    
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if(listener != null){
			ALXmppEvent response = new ALXmppEvent(ALXmppEventType.GET_LAST_WEEK_TOTAL_MILEAGE_LIST);
			// The error code is sent through setResponseCode, the cars as data and the more flag
			// as the event's boolean.
			response.setResponseCode(errorCode);
			response.setData(cars);
			response.setBoolean(more);
			listener.onNewXmppEventPostRequest(response);
		}
	}
	@Override
	public void parseIQPackage(IQ iq, String rawXmlStr,
			XmppEventListener2 listener) throws Exception {
		// The base class parses first; this class then resets its own state and runs its own
		// parseXml pass.
		super.parseIQPackage(iq, rawXmlStr, listener);
		
		this.listener = listener;
		this.errorCode = 0;
		this.cars = new ArrayList<Car>();
		this.more = false;
		
		parseXml(iq, rawXmlStr, this);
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
		if (tag.equals(this.errorTag)) {
			this.errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tag) {
		
	}

	@Override
	public void processResultStartTag(String tag) {
		if("items".equals(tag)){
			String moreStr = getAttValue("more");
			if("true".equals(moreStr)){
				this.more = true;
			}
		}else if("timeline".equals(tag)){
			// Read from the timeline element's own timeline attribute.
			timeline = getAttValue("timeline");
		}else if("item".equals(tag)){
			
			// Rank, avatar, mileage and jid stay raw strings; the Car is added immediately, so the
			// list follows document order.
			Car car = new Car();
			
			String value = getAttValue("rank");
			car.setRank(value);
			
			value = getAttValue("avatar");
			car.setAvatar(value);
			
			value = getAttValue("mileage");
			car.setcMileage(value);
			
			value = getAttValue("jid");
			car.setJid(value);
			
			cars.add(car);
		}
	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

}

/*
 * Parses a result listing F1 car entries plus one current car, and sends them to the listener as a
 * GET_DUIMIAN_F1_DATA event. parseIQPackage starts each parse with an empty list, a fresh MyCar, a
 * cleared error code and moreItems false. processResultStartTag then fills these tag by tag:
 * "items" sets the paging flag, each "item" appends a Car, and "cur" and "upgrade" fill the single
 * MyCar. At the end of the document the list, car, code and flag go out together in one event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.Car;
import net.dalrira.MyCar;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 对面F1车数据解析
 * 
 */
public class DuimianF1DataParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String errorTag = "error";

	/**
	 * Taken from the error element's "code" attribute. It stays 0 when the reply has no error or
	 * the attribute does not parse.
	 */
	private int errorCode;
	private MyCar currentCar;
	private ArrayList<Car> cars;
	/**
	 * Set only when the "items" element carries more="true"; any other value, or no attribute,
	 * leaves it false.
	 */
	private boolean moreItems;
	
	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag)) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tag) {
		// Each branch returns after handling its tag, so a tag matches at most one branch and
		// unknown tags are ignored.
		if ("items".equals(tag)) {
			if ("true".equals(getAttValue("more"))) {
				moreItems = true;
			}
			return;
		}
		if ("item".equals(tag)) {
			// Car fields are stored as the raw attribute strings with no conversion. A missing
			// attribute is passed through as whatever getAttValue returns.
			Car car = new Car();
			car.setJid(getAttValue("jid"));
			car.setRank(getAttValue("rank"));
			car.setAvatar(getAttValue("avatar"));
			car.setNick(getAttValue("nick"));
			car.setNickColor(getAttValue("color"));
			car.setcName(getAttValue("saddle"));
			car.setcLevel(getAttValue("level"));
			car.setcSpeed(getAttValue("speed"));
			car.setcMileage(getAttValue("mileage"));
			car.setcLight(getAttValue("light"));
			car.setcRunning(getAttValue("running"));
			car.setFamouslevel(getAttValue("famlev"));
			car.setcBase(getAttValue("base"));
			car.setcFamadd(getAttValue("famadd"));
			car.setcExpadd(getAttValue("expadd"));
			car.setcGasadd(getAttValue("gasadd"));
			car.setcStatus(getAttValue("status"));
			car.setVicejid(getAttValue("vicejid"));
			car.setViceavatar(getAttValue("viceavatar"));
			car.setVicenick(getAttValue("vicenick"));
			car.setViceFamouslevel(getAttValue("vicefamle"));
			cars.add(car);
			return;
		}
		if ("cur".equals(tag)) {
			currentCar.setRank(getAttValue("rank"));
			currentCar.setcName(getAttValue("saddle"));
			currentCar.setcId(getAttValue("sadid"));
			// Unlike Car, MyCar takes level, running and status as ints, each falling back to 0
			// when absent or non-numeric.
			currentCar.setcLevel(NumericUtils.parseInt(getAttValue("level"), 0));
			currentCar.setcSpeed(getAttValue("speed"));
			currentCar.setcMileage(getAttValue("mileage"));
			currentCar.setScore(getAttValue("score"));
			currentCar.setcRunning(NumericUtils
					.parseInt(getAttValue("running"), 0));
			currentCar.setcLight(getAttValue("light"));
			currentCar.setcStatus(NumericUtils
					.parseInt(getAttValue("status"), 0));
			currentCar.setcGastye(getAttValue("gastye"));
			String s = getAttValue("leftgas");
			currentCar.setLeftgas(s);
			currentCar.setTimed(getAttValue("timed"));
			return;
		}
		// "upgrade" writes into the same MyCar as "cur", so both sections describe one car
		// whichever order they arrive in.
		if ("upgrade".equals(tag)) {
			currentCar.setuNext(NumericUtils
					.parseInt(getAttValue("nextlevel"), 0));
			currentCar.setuMoneyType(getAttValue("moneytype"));
			currentCar.setuMoneyCount(getAttValue("fee"));
			return;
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

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.GET_DUIMIAN_F1_DATA);
			event.setResponseCode(errorCode);
			// The list and car are the instances created in parseIQPackage, so the listener
			// receives them even when the reply filled nothing.
			event.setData(cars);
			event.setData1(currentCar);
			event.setBoolean(moreItems);
			listener.onNewXmppEventPostRequest(event);
		}

	}

	@Override
	public void parseIQPackage(IQ iq, String packageString,
			XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		this.errorCode = 0;
		cars = new ArrayList<Car>();
		currentCar = new MyCar();
		moreItems = false;
		parseXml(iq, packageString, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

}

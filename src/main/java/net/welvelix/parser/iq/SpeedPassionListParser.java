/*
 * Builds a GET_SPEED_PASSION_LIST event from an IQ reply that holds a ranked list of car entries,
 * the caller's own car and its upgrade terms. Result tags feed three targets: items sets the more
 * flag, each item becomes a Car, and cur and upgrade both write into the same MyCar. An error tag
 * records its code in errorCode. processEndDocument calls dispatchEvent, which sends errorCode as
 * the response code.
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

public class SpeedPassionListParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private ArrayList<Car> cars;
	/**
	 * Non-null after parseIQPackage even when the reply has no cur or upgrade element; in that
	 * case it keeps MyCar's default values.
	 */
	private MyCar myCar;
	/**
	 * This class's own error field, which dispatchEvent reports as the response code in place of
	 * the inherited responseCode.
	 */
	private int errorCode;
	private boolean hasMore;

	private final String errorTag = "error";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_SPEED_PASSION_LIST);
			event.setResponseCode(errorCode);
			event.setData(cars);
			event.setData1(myCar);
			event.setBoolean(hasMore);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String xmlns, XmppEventListener2 listener) throws Exception {
		super.parseIQPackage(iq, xmlns, listener);
		this.listener = listener;
		errorCode = 0;
		cars = new ArrayList<Car>();
		hasMore = false;
		myCar = new MyCar();

		parseXml(iq, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag)) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tag) {
		if ("items".equals(tag)) {
			// Here the more flag is an attribute on items, not a child element. Only "true" sets
			// it, and nothing sets it back to false within one reply.
			String more = getAttValue("more");
			if ("true".equals(more)) {
				hasMore = true;
			}
		} else if ("item".equals(tag)) {
			// Car keeps every attribute as a string, including numeric-looking ones such as rank,
			// level and score; nothing is parsed here.
			Car item = new Car();
			item.setJid(getAttValue("jid"));
			item.setRank(getAttValue("rank"));
			item.setAvatar(getAttValue("avatar"));
			item.setNick(getAttValue("nick"));
			item.setNickColor(getAttValue("color"));
			item.setScore(getAttValue("score"));

			item.setcName(getAttValue("saddle"));
			item.setcLevel(getAttValue("level"));
			item.setcSpeed(getAttValue("speed"));
			item.setcMileage(getAttValue("mileage"));
			item.setcLight(getAttValue("light"));
			item.setcRunning(getAttValue("running"));
            item.setFamouslevel(getAttValue("famlev"));
            item.setcBase(getAttValue("base"));
            item.setcFamadd(getAttValue("famadd"));
            item.setcExpadd(getAttValue("expadd"));
            item.setcGasadd(getAttValue("gasadd"));

            item.setcStatus(getAttValue("status"));
            item.setVicejid(getAttValue("vicejid"));
            item.setViceavatar(getAttValue("viceavatar"));
            item.setVicenick(getAttValue("vicenick"));
            item.setViceFamouslevel(getAttValue("vicefamle"));
			cars.add(item);
		} else if ("cur".equals(tag)) {
			myCar.setRank(getAttValue("rank"));
			myCar.setcName(getAttValue("saddle"));
			myCar.setcId(getAttValue("sadid"));
			// MyCar takes level, running and status as ints, with 0 as the parseInt fallback.
			// Speed, mileage and score stay strings.
			myCar.setcLevel(NumericUtils.parseInt(getAttValue("level"), 0));
			myCar.setcSpeed(getAttValue("speed"));
			myCar.setcMileage(getAttValue("mileage"));
			myCar.setScore(getAttValue("score"));
			myCar.setcRunning(NumericUtils.parseInt(getAttValue("running"), 0));
			myCar.setcLight(getAttValue("light"));
			myCar.setcStatus(NumericUtils.parseInt(getAttValue("status"), 0));
			myCar.setcGastye(getAttValue("gastye"));
			String leftgas = getAttValue("leftgas");
			myCar.setLeftgas(leftgas);
			myCar.setTimed(getAttValue("timed"));
		} else if ("upgrade".equals(tag)) {
			// Upgrade data goes into the same MyCar as cur, so the order of cur and upgrade in the
			// reply does not matter.
			myCar.setuNext(NumericUtils.parseInt(getAttValue("nextlevel"), 0));
			myCar.setuMoneyType(getAttValue("moneytype"));
			myCar.setuMoneyCount(getAttValue("fee"));
		}
	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}
}

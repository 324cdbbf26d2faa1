/*
 * Reads the outcome of a sign-in request into fields and posts them together as one ORG_SIGN event
 * when the document ends. parseIQPackage clears every field before parseXml runs the handlers, so
 * each event reflects only the current reply. The error handler reads only the error code and
 * leftchance; the result handler reads the remaining values.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrganizationsSignedParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String tag="OrganizationsSignedParser";
	/*** 签到获得的荣誉值 */
	private String glory;

	/*** 连续签到的天数 */
	private int continuation;
	/*** 错误代码 */
	private String errorCode;

	/*** 每天还有多少次签到机会，默认值为0 */
	private int leftChance;
	/*** 签到是否中断，0表示没有中断，其他值表示中断 */
	private boolean broken;

	/**
	 * exp, glamour and jindou are kept as raw text; no number is parsed from them here.
	 */
	private String exp;

	private String glamour;
	private String jindou;

	public OrganizationsSignedParser() {
		super();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			// The receiver must match these slots: glory in StrData1, continuation in IntData,
			// errorCode in StrData2, leftChance in IntData1 and broken in the boolean. exp,
			// glamour and jindou go in StrData3 to StrData5.
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.ORG_SIGN);
			event.setStrData1(glory);
			event.setIntData(continuation);
			event.setStrData2(errorCode);
			event.setIntData1(leftChance);
			event.setBoolean(broken);
			event.setStrData3(exp);
			event.setStrData4(glamour);
			event.setStrData5(jindou);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String ns, XmppEventListener2 listener) throws Exception {
		super.parseIQPackage(iq, ns, listener);
		this.type = iq.getType();

		this.listener = listener;
		// continuation, leftChance, glory, errorCode, broken, exp, glamour and jindou are cleared
		// here, so a packet that omits one of them reports 0, null or false for it.
		continuation = 0;
		leftChance = 0;
		glory = null;
		errorCode = null;
		broken = false;
		exp = null;
		glamour = null;
		jindou = null;
		parseXml(iq, ns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String xmlTag) {

	}

	@Override
	public void processErrorStartTag(String xmlTag) {
		if (xmlTag.equals("error")) {
			errorCode = getAttValue("code");
		} else if (xmlTag.equals("leftchance")) {
			// leftchance can arrive in an error reply as well as in a result, and both paths parse
			// it with 0 as the fallback argument.
			leftChance = NumericUtils.parseInt(readElementText(), 0);
		}
	}

	@Override
	public void processGetStartTag(String xmlTag) {

	}

	@Override
	public void processResultStartTag(String xmlTag) {
		if (xmlTag.equals("glory")) {
			glory = readElementText();
		} else if (xmlTag.equals("continuation")) {
			String text = readElementText();
			if (!StringUtil.isNull(text)) {
				// An empty text keeps the reset value 0, but Integer.parseInt throws
				// NumberFormatException on text such as '3d'.
				continuation = Integer.parseInt(text);
			}
		} else if (xmlTag.equals("leftchance")) {
			leftChance = NumericUtils.parseInt(readElementText(), 0);
		} else if (xmlTag.equals("broken")) {
			String text = readElementText();
			// Only the exact text '0' counts as not broken; '1', '2' or an empty string all set
			// broken to true.
			if (text.equals("0")) {
				broken = false;
			} else {
				broken = true;
			}
		} else if ("exp".equals(xmlTag)) {
			exp = readElementText();
		} else if ("glamour".equals(xmlTag)) {
			glamour = readElementText();
		} else if ("jindou".equals(xmlTag)) {
			jindou = readElementText();
		}
	}

	@Override
	public void processSetStartTag(String xmlTag) {

	}

	@Override
	public void processStartDocument() {

	}

}

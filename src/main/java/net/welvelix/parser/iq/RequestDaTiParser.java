/*
 * Turns a quiz IQ result into a list of TiMuInfo questions and reports it to the listener as an
 * XMPP_REQUEST_DATI event with the response code. parseIQPackage resets the code, the question
 * counter and the list before parsing. Each subject element adds one question, and the end of the
 * document dispatches.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.TiMuInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class RequestDaTiParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private ArrayList<TiMuInfo> questions;
	/**
	 * Counts the subject elements seen in the current parse and numbers the questions from 1.
	 */
	private int questionIndex;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (null != listener) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_REQUEST_DATI);
			event.setResponseCode(responseCode);
			event.setData(questions);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String type,
			XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		questionIndex = 0;
		questions = new ArrayList<TiMuInfo>();
		parseXml(iq, type, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processErrorStartTag(String name) {
		if (name.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String name) {
		if ("subject".equals(name)) {
			TiMuInfo timu = new TiMuInfo();
			timu.tiMuId = NumericUtils.parseInt(getAttValue("id"), 0);
			timu.timuContent = getAttValue("content");
			timu.optionA = getAttValue("optiona");
			timu.optionB = getAttValue("optionb");
			timu.optionC = getAttValue("optionc");
			String answer = getAttValue("answer");
			// Letters map to option numbers: B gives 2, C gives 3, and A, any other value or a
			// missing answer all give 1.
			if("B".equals(answer)){
				timu.answer = 2;
			}else if("C".equals(answer)){
				timu.answer = 3;
			}else{
				timu.answer = 1;
			}
			// The pre-increment makes numbering 1-based, so the third subject element gets timuNum
			// 3.
			timu.timuNum = ++questionIndex;
			questions.add(timu);
		}
	}

	@Override
	public void processEndTag(String name) {

	}

}

/*
 * Builds a ThrowBean from a throw-ball IQ reply and posts the bean itself on the default EventBus
 * when the document ends. Each parseIQPackage call starts a new bean, which the error and result
 * tag handlers fill as their elements are met.
 */
package net.calnovan;

import com.elvavan.cnmeach.module.throwball.Ball;
import com.elvavan.cnmeach.module.throwball.ThrowBean;

import de.greenrobot.event.EventBus;

import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class ThrowParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	ThrowBean throwBean = new ThrowBean();

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		EventBus.getDefault().post(throwBean);
	}

	@Override
	public void parseIQPackage(IQ iq, String xml, XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		throwBean = new ThrowBean();
		parseXml(iq, xml, this);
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
		switch (name) {
		case "error":
			// Both values stay strings, so a non-numeric code is stored as it is rather than
			// parsed.
			throwBean.code = getAttValue("code");
			throwBean.errorDesc = getAttValue("desc");
			break;

		default:
			break;
		}
	}

	@Override
	public void processResultStartTag(String name) {
		switch (name) {
		case "free_num":
			throwBean.free_num = readElementText();
			break;
		case "ball":
			// The new Ball is given this parser through parse before it is attached; a second ball
			// element replaces the first.
			Ball ball = new Ball();
			ball.parse(this);
			throwBean.ball = ball;
			break;

		default:
			break;
		}
	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processEndTag(String name) {

	}

}

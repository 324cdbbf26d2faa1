/*
 * Builds a list of BaseScene objects from the item elements of a result IQ and delivers it as a
 * GET_CHAT_SCENE_LIST event once the document ends. Unlike its sibling parsers, it keeps the error
 * code in its own errorCode field rather than in the inherited response code. parseIQPackage calls
 * the base implementation before resetting that field and the list and then starting parseXml.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.BaseScene;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class ChatSceneListParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private ArrayList<BaseScene> scenes;
	private int errorCode;
	private final String errorTag12 = "error";
	
	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tag) {
		if ("item".equals(tag)) {
			BaseScene scene = new BaseScene();
			scene.setItemId(getAttValue("id"));
			scene.setScenceName(getAttValue("name"));
			scene.setDesc(getAttValue("desc"));
			scene.setFileid(getAttValue("smallpic"));
			scene.setSmallRectPic(getAttValue("smallrectpic"));
			scene.setLargeFileid(getAttValue("largepic"));
			scene.setMusicFileid(getAttValue("music"));
			scene.setScencePiece(getAttValue("price"));
			// Numeric attributes fall back to 0 through NumericUtils, so a scene with a missing or
			// non-numeric have attribute is stored with purchased 0.
			scene.setPricetype(NumericUtils.parseInt(getAttValue("pricetype"), 0));
			scene.setIdentity(NumericUtils.parseInt(getAttValue("identity"), 0));
			scene.setPurchased(NumericUtils.parseInt(getAttValue("have"), 0));
			scene.setSaleCount(NumericUtils.parseInt(getAttValue("sales"), 0));
			scenes.add(scene);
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
	public void processErrorStartTag(String tag) {
		if (errorTag12.equals(tag)) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_CHAT_SCENE_LIST);
			// The event carries errorCode, which stays 0 unless an error element with a code
			// attribute was seen during this parse.
			event.setResponseCode(errorCode);
			event.setData(scenes);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppEventListener2 listener)
			throws Exception {
		super.parseIQPackage(iq, xml, listener);
		this.listener = listener;
		errorCode = 0;
		scenes = new ArrayList<BaseScene>();
	    parseXml(iq, xml, this);
	}

}

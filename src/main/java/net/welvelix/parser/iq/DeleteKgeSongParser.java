/*
 * Reports deletion of a Kge song by posting a DeleteKgeSongEvent on the default EventBus rather
 * than calling the listener. The event carries the response code from any error element and the
 * song id read from a songid result element. responseCode and the event object are reset on each
 * parseIQPackage call, but songId is not.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.event.DeleteKgeSongEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class DeleteKgeSongParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private DeleteKgeSongEvent event;
	private String songId;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		// The event fields are filled here at dispatch time, after every tag has been seen, so a
		// songid element anywhere in the result is included.
		event.code = responseCode;
		event.songId = songId;
		EventBus.getDefault().post(event);
	}

	public void parseIQPackage(IQ iq, String content,
			XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		event = new DeleteKgeSongEvent();
		super.parseXml(iq, content, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tagName) {

	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tagName) {

	}

	@Override
	public void processResultStartTag(String tagName) {
		if ("songid".equals(tagName)) {
			 songId = readElementText();
		}
	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processStartDocument() {

	}
}

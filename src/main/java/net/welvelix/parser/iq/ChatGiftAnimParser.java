/*
 * Collects the chat gift animations in a result IQ, one per ani element with its prop_id and
 * fileid, and publishes the list both as a GET_CHAT_GIFT_ANIM event and to the ChatGiftAnimManager
 * singleton. parseIQPackage starts a new list and resets the response code before parsing, and the
 * end of the document triggers the dispatch.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.ChatGiftAnimManager;
import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ChatGiftAnim;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class ChatGiftAnimParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private ArrayList<ChatGiftAnim> chatGiftAnims;
	
	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tag) {
		if ("ani".equals(tag)) {
			ChatGiftAnim anim = new ChatGiftAnim();
            String propid = getAttValue("prop_id");
            anim.setPropId(propid);
            String fileid = getAttValue("fileid");
            anim.setFileId(fileid);
            chatGiftAnims.add(anim);
		}
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals("error")) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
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
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_CHAT_GIFT_ANIM);
			event.setResponseCode(responseCode);
			event.setData(chatGiftAnims);
			listener.onNewXmppEventPostRequest(event);
			// The manager receives the same list instance the event carries, and only when a
			// listener is set. A later parse builds a new list, so this instance is not refilled
			// afterwards.
			ChatGiftAnimManager.getInstance().setData(chatGiftAnims);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppEventListener2 listener)
			throws Exception {
		responseCode = 0;
		this.listener = listener;
		chatGiftAnims = new ArrayList<ChatGiftAnim>();
		parseXml(iq, xml, this);
	}

}

/*
 * Turns a forbidden-word IQ into one ALXmppEvent posted to XmppEventListener2 when parsing ends.
 * Word elements in the result section are added to a list. A version element in a set packet
 * switches the event to the update type, which carries the version string instead of the list. The
 * code attribute of an error element becomes the event's response code.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class ForbiddenWordParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	private ArrayList<String> words;
	private String version;
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		ALXmppEvent event;
		if (listener != null) {
			event = new ALXmppEvent(ALXmppEventType.XMPP_FORBIDDEN_WORD);
			event.setResponseCode(responseCode);
			// The type is chosen on version alone: a set packet containing <version>12</version>
			// posts XMPP_FORBIDDEN_WORD_UPDATE with "12" and no word list, and any other packet
			// posts XMPP_FORBIDDEN_WORD with the collected words.
			if(version !=null){
				event.setType(ALXmppEventType.XMPP_FORBIDDEN_WORD_UPDATE);
				event.setStrData1(version);
			}else
				event.setData(words);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String content, XmppEventListener2 l)
			throws Exception {
		this.responseCode = 0;
		this.listener = l;
		this.words = null;
		this.words = new ArrayList<String>();
		// Clearing version for each packet stops an earlier update packet from turning a later
		// word-list reply into an update event.
		this.version = null; 
		parseXml(iq, content, this);
	}

	@Override
	public void processStartDocument() {
		
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processSetStartTag(String qName) {
		if("version".equals(qName)  ){
			version = readElementText();
		}
	}

	@Override
	public void processGetStartTag(String qName) {
		
	}

	@Override
	public void processEndTag(String qName) {
		
	}

	@Override
	public void processResultStartTag(String qName) {
		if(qName.equals("word")){
			String word = readElementText();
			this.words.add(word);
		}
	}

	@Override
	public void processErrorStartTag(String qName) {
		if(qName.equals("error")){
			// parseInt is given 0 as its default for the code attribute, so the response code
			// stays 0 unless a code is present.
			this.responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}
}

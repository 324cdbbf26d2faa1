/*
 * Collects name, picture and link entries from an IQ and sends them as an XMPP_TODAY_JIANGLI
 * event. Unlike the result-driven parsers, items are read in the set branch. processSetStartTag
 * creates currentItem at an item start tag, and processEndTag appends it at the matching end tag.
 * The pair relies on each item's start tag arriving before its end tag.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.TuiJianKuangInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class TuiJianKuangParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private ArrayList<TuiJianKuangInfo> items;
	/**
	 * Holds the entry being built between an item's start and end tags. It is shared across
	 * callbacks and is not cleared after being added.
	 */
	private TuiJianKuangInfo currentItem;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_TODAY_JIANGLI);
			event.setResponseCode(responseCode);
			event.setData(items);
			listener.onNewXmppEventPostRequest(event);
		}
	}


	@Override
	public void parseIQPackage(IQ iq, String elementName, XmppEventListener2 listener) throws Exception {
		responseCode = 0;
	    this.listener = listener;
	    // A fresh list for each reply. The end-of-document dispatch sends it even when it is
	    // empty.
	    items = new ArrayList<TuiJianKuangInfo>();
	    parseXml(iq, elementName, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String elementName) {
		// Appends the object built at the matching start tag. Each item start creates a new
		// object, so the list holds distinct entries.
		if ("item".equals(elementName)) {
			items.add(currentItem);
		}
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String elementName) {

	}

	@Override
	public void processResultStartTag(String tag) {

	}

	@Override
	public void processSetStartTag(String elementName) {
		if ("item".equals(elementName)) {
			// Attributes are copied at the start tag, so child content of the item element is not
			// read.
			currentItem = new TuiJianKuangInfo();
			currentItem.activeName = getAttValue("name");
			currentItem.activePic = getAttValue("pic");
			currentItem.activeUrl = getAttValue("link");
		}
	}
	@Override
	public void processStartDocument() {

	}

}

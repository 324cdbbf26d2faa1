/*
 * Reads a paged list of users from a result IQ into one MyIntimateFriend. When the document ends,
 * it passes that list and the error code to the XmppListener's onJxaGetCanWithMeSwornPersonList. A
 * <users> tag starts the list and records its more, start and count attributes, and each <item>
 * tag appends a Fellow built from its own attributes. friends stays null until the first result
 * start tag, so a reply without one passes null.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import java.util.ArrayList;

import net.dalrira.Fellow;
import net.dalrira.MaxIntimateFriend;
import net.dalrira.MyIntimateFriend;
import net.calnovan.XmppListener;

public class CanWithMeSwornParse extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private int responseCode = 0;
	private MyIntimateFriend friends;

	private String tag12 = "CanWithMeSwornParse";
	private final String errorTag10 = "error";
	
	
	public CanWithMeSwornParse() {
		super();
	}

	/**
	 * Called only from processResultStartTag after friends is set. Every value comes from the
	 * current <item>'s attributes, and the intimate attribute is stored as the hot degree.
	 */
	private void addFellow() {
		Fellow item = new Fellow();
		
		item.setUsername(getAttValue("username"));
		item.setNick(getAttValue("nick"));
		item.setSex(getAttValue("sex"));
		item.setAvatar(getAttValue("avatar"));
		item.setHotdegree(getAttValue("intimate"));

		friends.getFellows().add(item);
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(listener != null){
			
			listener.onJxaGetCanWithMeSwornPersonList(responseCode, friends);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xmlStr, XmppListener listener) throws Exception {
		this.listener = listener;
		this.responseCode = 0;

		friends = null;
		parseXml(iq, xmlStr, CanWithMeSwornParse.this);

	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processGetStartTag(String tagName) {

	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processResultStartTag(String tagName) {

		// Keep the list across items; start a new one only for a new <users> element.
		if (friends == null || "users".equals(tagName)) {
			friends = new MyIntimateFriend();
		}

		if ("users".equals(tagName)) {
			String attValue = getAttValue("more");
			// An absent or empty more attribute leaves the flag unchanged. Any other value except
			// "true", for example "false" or "TRUE", sets the flag to false.
			if (!TextUtils.isEmpty(attValue)) {
				if (attValue.equals("true")) {
					friends.setMore(true);
				} else {
					friends.setMore(false);
				}
			}
			friends.setStartIndex(getAttValue("start"));
			friends.setCount(getAttValue("count"));

			ArrayList<MaxIntimateFriend> fellows = new ArrayList<MaxIntimateFriend>();

		} else if ("item".equals(tagName)) {
			addFellow();
		}
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals(errorTag10)) {
			String code = getAttValue("code");
			responseCode = Integer.parseInt(code);
		}
	}
	
	@Override
	public void processEndTag(String tagName) {
	}

}

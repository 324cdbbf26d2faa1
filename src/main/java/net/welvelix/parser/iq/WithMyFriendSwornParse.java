/*
 * Parses the reply to a sworn-friendship request with a friend into an Intimate holding an id and
 * a list of Fellow entries. parseIQPackage resets the error code, creates a new Intimate and runs
 * parseXml with this object as the callback. Each user tag seen by the error callback adds one
 * Fellow, and the result callback reads the intimate id. processEndDocument calls dispatchEvent,
 * which passes the code and the Intimate to the listener when one is set.
 */
package net.welvelix.parser.iq;

import net.dalrira.Fellow;
import net.dalrira.Intimate;
import net.calnovan.XmppListener;

public class WithMyFriendSwornParse extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	/**
	 * A new Intimate for each reply keeps the fellow list from growing across replies.
	 */
	private Intimate intimate;
	private int errorCode = 0;
	private String className = "WithMyFriendSwornParse";
	private final String errorTag125 = "error";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaWithMyFriendSwornSuccess(errorCode, intimate);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String id, XmppListener listener) throws Exception {
		this.listener = listener;
		errorCode = 0;

		intimate = new Intimate();
		parseXml(iq, id, this);

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

   @Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag125)) {
			errorCode = Integer.parseInt(getAttValue("code"));
		}else if (tag.equals("user")) {
			Fellow fellow = new Fellow();
			fellow.setType(getAttValue("type"));
			fellow.setUsername(getAttValue("username1"));
			fellow.setAvatar(getAttValue("avataruser1"));
			fellow.setUsername2(getAttValue("username2"));
			fellow.setAvatar2(getAttValue("avataruser2"));
			fellow.setHotdegree(getAttValue("hotdegree"));
			
			// Entries are appended in the order the user tags arrive, so a duplicate tag yields a
			// duplicate Fellow.
			intimate.getFellows().add(fellow);
		}
	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {
		if ("intimate".equals(tag)) {
			String id = getAttValue("id");
			intimate.setId(id);
		}
	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}
}

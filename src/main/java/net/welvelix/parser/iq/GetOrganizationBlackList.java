/*
 * Parses a page of an organization's blacklisted users and passes the response code, a has-more
 * flag and the user list to the listener's onJxaGetOrganizationBlackListResult at end of document.
 * Each "item" becomes a User, and the "users" element's attribute sets the flag.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.Photo;
import net.calnovan.XmppListener;

public class GetOrganizationBlackList extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String tagName = "GetOrganizationBlackList";
	private int responseCode;
	private boolean more;
	private ArrayList<User> users;

	public GetOrganizationBlackList() {
		super();
		responseCode = 0;
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetOrganizationBlackListResult(responseCode, more, users);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ packet, String errorTag, XmppListener listener) throws Exception {

		this.listener = listener;
		responseCode = 0;
		users = null;
		users = new ArrayList<User>();
		more = false;
		parseXml(packet, errorTag, this);
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag)){
			// Integer.parseInt throws NumberFormatException when the code attribute is missing or
			// not numeric, and the exception leaves this method.
			responseCode = Integer.parseInt(getAttValue("code"));
		}

	}

	@Override
	public void processResultStartTag(String tag) {
		if (tag.equals("users")) {
			// Only the exact lowercase text "true" sets more.
			more = (getAttValue("more").equals("true")) ? true : false;
		} else if (tag.equals("item")) {
			User item = new User();

			item.setJid(getAttValue("jid"));
			item.setNick(getAttValue("nick"));
			item.setSex(getAttValue("sex"));
			item.setmAvatar(getAttValue("avatar"));
			// The avatar id is also wrapped as the thumbnail of a single Photo, so every listed
			// user has exactly one photo.
			ArrayList<Photo> photos = new ArrayList<Photo>();
			Photo ph = new Photo();
			ph.setThumbnailFileid(getAttValue("avatar"));
			photos.add(ph);
			item.setPhotos(photos);
			users.add(item);
		}
	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();

	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processSetStartTag(String tag) {

	}

	/**
	 * Error start tags are matched against this fixed "error" text, not against the errorTag
	 * argument given to parseIQPackage.
	 */
	private final String errorTag = "error";

}

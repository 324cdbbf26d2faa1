/*
 * Collects a user's ani list from an IQ reply into a UsersAniEvent. The event is posted on the
 * default EventBus when the document ends, with responseCode copied in as its code. parseIQPackage
 * starts a fresh event for each reply.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.UsersAniEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class UsersAniParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	UsersAniEvent usersAniEvent = new UsersAniEvent();

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		usersAniEvent.code = responseCode;
		EventBus.getDefault().post(usersAniEvent);
	}

	@Override
	public void parseIQPackage(IQ iq, String xml, XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		usersAniEvent = new UsersAniEvent();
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
			// A non-numeric code makes Integer.parseInt throw NumberFormatException.
			responseCode = Integer.parseInt(getAttValue("code"));

			break;

		default:
			break;

		}
	}

	@Override
	public void processResultStartTag(String name) {
		switch (name) {
		case "items":
			// Each items element starts a new list, so ani elements must follow an items tag. A
			// second items element drops the entries gathered before it.
			usersAniEvent.anis.ani = new ArrayList<UsersAniEvent.Anis.Ani>();
			break;
		case "ani":
			UsersAniEvent.Anis.Ani ani = new UsersAniEvent.Anis.Ani();
			ani.id = getAttValue("id");
			ani.name = getAttValue("name");
			ani.icon = getAttValue("icon");
			// All four attributes are kept as strings, using included.
			ani.using = getAttValue("using");
			usersAniEvent.anis.ani.add(ani);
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

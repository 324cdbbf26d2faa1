/*
 * Collects a message id, an org id and a list of sender User objects from a reply into one
 * PlazaSendFlowerInfo. It passes that object, with an error code, to onJxaPlazaSenderList at
 * document end. parseIQPackage resets errorCode and creates a new info object before parseXml, so
 * each packet yields its own sender list. Each item element becomes one User through addSender.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.module.personalinfo.User;

import net.dalrira.PlazaSendFlowerInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 广场的送花对象列表
 */
public class PlazaSenderListParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private PlazaSendFlowerInfo sendFlowerInfo;
	private int errorCode = 0;
	private String className = "PlazaSenderListParser";
	private final String errorTag = "error";

	public PlazaSenderListParser() {
	}

	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaPlazaSenderList(errorCode, sendFlowerInfo);
		}
	}

	public void parseIQPackage(IQ pack, String xmlns, XmppListener listener)
			throws Exception {

		this.listener = listener;
		errorCode = 0;
		sendFlowerInfo = new PlazaSendFlowerInfo();
		super.parseXml(pack, xmlns, this);
	}

	/**
	 * Reads the attributes of the current item element; the dateline attribute is stored through
	 * setDataLine. Each call appends a new entry, so duplicate items produce duplicate senders.
	 */
	private void addSender() {
		User sender = new User();
		sender.setJid(getAttValue("jid"));
		sender.setNick(getAttValue("nick"));
		sender.setDataLine(getAttValue("dateline"));
		sender.setFlowers(getAttValue("flowers"));
		sender.setmAvatar(getAttValue("avatar"));
		
		sendFlowerInfo.getSenders().add(sender);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tag) {
		 if ("msgid".equals(tag)) {
			sendFlowerInfo.setMsgId(readElementText());
		} else if ("orgid".equals(tag)) {
			sendFlowerInfo.setOrgId(readElementText());
		} else if ("item".equals(tag)) {
			addSender();
		}
	}

	@Override
	public void processSetStartTag(String tag) {
		
	}

	@Override
	public void processStartDocument() {
		
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag)) { // 出错
			// Non-numeric code text makes Integer.parseInt throw here, whereas several sibling
			// parsers use NumericUtils with a fallback instead.
			errorCode = Integer.parseInt(getAttValue("code"));
		}
		
	}

	@Override
	public void processGetStartTag(String tag) {
		
	}

	@Override
	public void processEndTag(String tag) {
		
	}
}

package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.Stone;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * jabber:moblove:marriage:stone:info (NS_LOOK_SINCERITY_STONE): a user's sincerity stone, read into a
 * Stone from the attributes of its stone element, the fields MadeSincerityStoneActivity shows: the
 * owner's partner (jid, nick, avatar), level, status and the neck and kiss counts. Reported with the
 * error code through onJxaGetMadeSincerityStone.
 */
public class LookSincerityStoneParse extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private int errorCode;
	private Stone stone;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetMadeSincerityStone(errorCode, stone);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String xmlns, XmppListener listener)
			throws Exception {
		this.listener = listener;
		errorCode = 0;
		stone = new Stone();
		parseXml(iq, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals("error")) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tag) {
		if (tag.equals("stone")) {
			stone.setJid(getAttValue("jid"));
			stone.setNick(getAttValue("nick"));
			stone.setAvatar(getAttValue("avatar"));
			stone.setLevel(NumericUtils.parseInt(getAttValue("level"), 0));
			stone.setStatus(NumericUtils.parseInt(getAttValue("status"), 0));
			stone.setNeck(NumericUtils.parseInt(getAttValue("neck"), 0));
			stone.setKiss(NumericUtils.parseInt(getAttValue("kiss"), 0));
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
	public void processStartDocument() {
	}
}

/*
 * Parses a protection details reply into one ProtectInfo and one Stone and reports them, with the
 * error code, through onJxaGetProtectInfo. parseIQPackage makes new objects each time and hands
 * this object to parseXml. Result start tags fill fields from element text or from attributes, and
 * processEndDocument dispatches. Text elements are gathered into descLines, which are attached to
 * protectInfo when a desc element ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ProtectInfo;
import net.dalrira.Stone;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ParseGetProtectInfo extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private int errorCode;
	private ProtectInfo protectInfo;
	/**
	 * Holds the lines of the desc element in arrival order; a new list is made for each packet.
	 */
	private ArrayList<String> descLines;
	private Stone stone;
	private final String tagName = "ParseGetProtectInfo";
	private final String errorTag = "error";

	public ParseGetProtectInfo() {

	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		if (null != listener) {
			listener.onJxaGetProtectInfo(errorCode, protectInfo, stone);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String event, XmppListener listener)
			throws Exception {
		this.listener = listener;
		errorCode = 0;
		protectInfo = null;
		descLines = null;
		stone = null;
		protectInfo = new ProtectInfo();
		descLines = new ArrayList<String>();
		stone = new Stone();
		parseXml(iq, event, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tagName) {
		if (tagName.equals("desc")) {
			// If no desc end tag arrives, protectInfo never receives the gathered lines.
			protectInfo.setDesc(descLines);
		}
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals(errorTag)) {
			errorCode = NumericUtils.parseInt(this.getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tagName) {

	}

	@Override
	public void processResultStartTag(String tagName) {
		if (tagName.equals("jid")) {
			protectInfo.setJid(this.readElementText());
		} else if (tagName.equals("protector")) {
			protectInfo.setProtector(this.readElementText());
		} else if (tagName.equals("level")) {
			protectInfo.setLevel(NumericUtils.parseInt(this.readElementText(), 0));
		} else if (tagName.equals("days")) {
			protectInfo.setDays(NumericUtils.parseInt(this.readElementText(), 0));
		} else if (tagName.equals("rank")) {
			protectInfo.setRank(NumericUtils.parseInt(this.readElementText(), 0));
		} else if (tagName.equals("text")) {
			// Each text element adds one line whether or not it sits inside desc, because only the
			// tag name is checked.
			descLines.add(this.readElementText());
		} else if (tagName.equals("stone")) {
			stone.setId(this.getAttValue("id"));
			stone.setNeedDay(NumericUtils.parseInt(this.getAttValue("needdays"), 0));
			// Only the exact string "true" marks the stone as married; "TRUE" or any other value
			// gives false.
			if (this.getAttValue("married").equals("true")) {
				stone.setMarried(true);
			} else {
				stone.setMarried(false);
			}
		}
	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processStartDocument() {
	}
}

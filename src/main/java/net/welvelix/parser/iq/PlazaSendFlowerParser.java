/*
 * Builds a Tweet and error details from a reply and reports them through
 * onJxaPlazaSendFlowerSuccess, which is called when parsing finishes whether or not an error
 * element was seen. parseIQPackage resets the error fields and allocates a fresh Tweet, then
 * parseXml drives the result and error callbacks that fill those fields. Unlike the exit and
 * font-tool parsers, it does not call super.parseIQPackage first.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.piazza.Tweet;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 广场的送花
 */
public class PlazaSendFlowerParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private Tweet tweet;
	private int errorCode = 0;
	private String errorDesc;
	private String className = "PlazaSendFlowerParser";
	private final String errorTag = "error";

	public PlazaSendFlowerParser() {
	}

	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaPlazaSendFlowerSuccess(errorCode, tweet, errorDesc);
		}
	}

	@Override
	public void parseIQPackage(IQ pack, String xmlns, XmppListener listener)
			throws Exception {
		this.listener = listener;
		errorCode = 0;
		errorDesc = null;
		tweet = new Tweet();
		super.parseXml(pack, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tag) {
		 // msgid goes through Integer.parseInt, so non-numeric text throws NumberFormatException,
		 // while freecount is parsed by NumericUtils with 0 passed as the fallback.
		 if ("msgid".equals(tag)) {
			tweet.setId(Integer.parseInt(readElementText()));
		} else if ("orgid".equals(tag)) {
			tweet.setOrgId(readElementText());
		} else if ("jindou".equals(tag)) {
			tweet.setJindou(readElementText());
		} else if ("gold".equals(tag)) {
			tweet.setGlod(readElementText());
		} else if ("flowers".equals(tag)) {
			tweet.setFlowers(readElementText());
		} else if ("freecount".equals(tag)) {
			tweet.setFreeCount(NumericUtils.parseInt(readElementText(), 0));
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
			// errorCode stays 0 unless an error element is present; a non-numeric code attribute
			// makes Integer.parseInt throw here.
			errorCode = Integer.parseInt(getAttValue("code"));
			errorDesc = getAttValue("desc");
		}
		
	}

	@Override
	public void processGetStartTag(String tag) {
		
	}

	@Override
	public void processEndTag(String tag) {
		
	}
}

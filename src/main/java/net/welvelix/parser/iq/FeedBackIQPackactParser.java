/*
 * Handles the reply to a feedback submission by running an IQXmlParser over the packet with this
 * object as the callback. Only result start tags do any work, asking the parser for that tag's
 * attributes. Nothing is stored and no event is dispatched. Pull-parser errors inside the
 * callback, and I/O errors from the run, are printed rather than thrown.
 */
package net.welvelix.parser.iq;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 意见反馈返回值解析
 * 
 */
public class FeedBackIQPackactParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private IQXmlParser xmlParser2;

	@Override
	public void parseIQPackage(IQ iq, String packageString, XmppListener listener)
			throws Exception {
		this.listener = listener;
		// The parser is kept in a field because processResultStartTag needs it to read attributes
		// during the same run.
		this.xmlParser2 = new IQXmlParser(packageString, iq.getType(), this);
		try {
			xmlParser2.runParse();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
	}

	@Override
	public void processErrorStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {
		List<Integer> ids = new ArrayList<Integer>();
		try {
			xmlParser2.getAttributes(tag);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processSetStartTag(String tag) {

	}

}

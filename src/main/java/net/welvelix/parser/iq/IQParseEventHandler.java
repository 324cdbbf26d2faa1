/*
 * Adapts the generic XML parser's callbacks to IQ-aware ones. Document start, document end and
 * every end tag are forwarded unchanged, while each start tag goes to the handler method for the
 * IQ type fixed at construction. It also exposes attribute and text reads on the underlying
 * parser, so callbacks can pull values while positioned on a tag. startParse runs the underlying
 * parse, which in turn drives these callbacks.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import net.calnovan.IQType;
import net.dorroria.BaseXmlParser;

import org.xmlpull.v1.XmlPullParserException;

public class IQParseEventHandler implements BaseXmlParser.XmlParseCallback {
	private BaseXmlParser xmlParser;
	private IQType iqType;
	private IQXmlParseEventCallback callback;

	public IQParseEventHandler(BaseXmlParser xmlParser, IQType iqType,
			IQXmlParseEventCallback callback) {
		super();
		this.xmlParser = xmlParser;
		this.iqType = iqType;
		this.callback = callback;
	}

	public String getAttValue(String att) {
		// TextUtils.isEmpty is true for null as well as "", so both are rejected with an
		// exception.
		if (TextUtils.isEmpty(att)) {
			throw new IllegalArgumentException("att should not null");
		}
		return xmlParser.getAttValue(att);
	}

	public ArrayList<String> getAttributes(String att) {
		try {
			return xmlParser.getAttributes(att);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Parse failures are printed and reported as null, so callers must handle a null list.
		return null;
	}

	@Override
	public void onDocumentEnd() {
		if (callback != null) {
			callback.processEndDocument();
		}
	}

	@Override
	public void onDocumentStart() {
		if (callback != null) {
			callback.processStartDocument();
		}
	}

	@Override
	public void onTagEnd(String element) {
		if (callback != null) {
			callback.processEndTag(element);
		}
	}

	@Override
	public void onTagStart(String element) {
		// Example: for a RESULT IQ, a start tag reaches only processResultStartTag; types with no
		// case here are dropped.
		switch (iqType) {
		case GET:
			if (callback != null) {
				callback.processGetStartTag(element);
			}
			break;
		case SET:
			if (callback != null) {
				callback.processSetStartTag(element);
			}
			break;
		case RESULT:
			if (callback != null) {
				callback.processResultStartTag(element);
			}
			break;
		case ERROR:
			if (callback != null) {
				callback.processErrorStartTag(element);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces the callback; with null, every forwarded event is silently skipped.
	 */
	public void setIQParseEventCallback(IQXmlParseEventCallback callback) {
		this.callback = callback;
	}

	/**
	 * The tag argument is not used: the text comes from the parser's current position, and null is
	 * returned when the read throws.
	 */
	public String processText(String tag) {
		String text = null;
		try {
			text = xmlParser.readText();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	public void startParse() throws XmlPullParserException, IOException {
		xmlParser.startParse();
	}

	public interface IQXmlParseEventCallback {
		void processStartDocument();

		void processEndDocument();

		void processSetStartTag(String tag);

		void processGetStartTag(String tag);

		void processResultStartTag(String tag);

		void processErrorStartTag(String tag);

		void processEndTag(String tag);
	}

}

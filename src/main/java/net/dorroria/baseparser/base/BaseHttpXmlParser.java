/*
 * Base class for HTTP XML response parsers, holding tag-name constants that subclasses compare
 * against. Its parseXmlPackage overloads, reset and setResultCallback are empty hooks. parseStream
 * builds a StreamParser for the stream, which registers the given callback and starts parsing; any
 * exception is printed and swallowed. getAttValue reads from the parser made by the latest
 * parseStream call, so it only works once parseStream has run.
 */
package net.dorroria.baseparser.base;

import java.io.IOException;
import java.io.InputStream;

import net.dorroria.BaseXmlParser;
import net.dorroria.baseparser.XmlPackageCallback;
import net.dorroria.callback.BaseXmlResultCallback;

import org.xmlpull.v1.XmlPullParserException;

public class BaseHttpXmlParser implements XmlPackageCallback {

	/**
	 * Replaced at each parseStream call; null before the first one.
	 */
	protected StreamParser parser;
	
	
	//http相关公共属性
	protected final String redirectTag="redirect";
	/**
	 * Tag names matched against element names during parsing.
	 */
	protected final String itemTag="item";
	protected final String giftIdTag="gift_id";
	protected final String giftPicUrlTag="gift_picurl";
	protected final String giftPointsTag="gift_points";
	protected final String giftSalesTag="gift_sales";
	


	@Override
	public void parseXmlPackage(String xml, BaseXmlResultCallback callback)
			throws Exception {

	}

	@Override
	public void parseXmlPackage(InputStream stream, BaseXmlResultCallback callback)
			throws Exception {

	}
	protected void reset(){

	}
	protected void setResultCallback(BaseXmlResultCallback callback){

	}
	
	/**
	 * @param stream
	 * @param callback
	 * @Description:解析inputstream
	 * @return: void
	 */
	protected void parseStream(InputStream stream,
			BaseXmlParser.XmlParseCallback callback) {
		try {
			// Exceptions from building or running the parser are printed and not rethrown, so
			// callers get no failure signal.
			parser = new StreamParser(stream, callback);
			parser.parseDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected String getAttValue(String att) {
		// Throws NullPointerException if parseStream has never run.
		return parser.getAttValue(att);
	}
	/**
	 * Keeps the callback from construction until parseDocument registers it and starts parsing.
	 */
	protected class StreamParser extends BaseXmlParser {

		private XmlParseCallback callback;

		protected StreamParser(InputStream stream, XmlParseCallback callback)
				throws XmlPullParserException {
			this.callback = callback;
			setInputStream(stream);
		}

		protected void parseDocument() throws XmlPullParserException,
				IOException {
			// The callback is registered before startParse so that no events are lost.
			setParseCallback(callback);
			startParse();
		}
	}
}

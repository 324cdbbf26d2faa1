/*
 * A base response parser that implements BaseHttpPackageCallback with an empty parseXmlPackage.
 * Subclasses receive shared state, a set of XML tag and attribute names, and helper methods.
 * parseXml builds a new XmlParser for each response, stores it in xmlParser, and runs the parse at
 * once, sending events to the supplied callback. readResponseText and getAttributeValue read from
 * whichever xmlParser was stored last, so they only make sense while that parse is running, inside
 * the callback. statusCode and resultCode start at 200 and 0, and reset restores them and sets the
 * info callback for the next response.
 */
package net.jalvovia.get.parser.base;

import java.io.IOException;

import net.dorroria.BaseXmlParser;

import org.xmlpull.v1.XmlPullParserException;

public class BaseHttpParser implements BaseHttpPackageCallback {
	
	protected XmlParser xmlParser;
	
	protected int statusCode;
	protected BaseHttpInfoCallback infoCallback;
	protected int resultCode;
	
	// XML tag and attribute names used by the parsers
	protected final String errorKey = "error";
	
	protected final String taskTypeKey = "task_type";
	protected final String taskTypeNameKey = "task_type_name";
	protected final String taskTypeDescKey = "task_type_desc";
	protected final String stepStatusKey = "step_status";
	protected final String taskActivityKey = "task_activity";
	protected final String itemKey = "item";

	// the goods lists' tags, as BaseHttpXmlParser names them
	protected final String redirectTag = "redirect";
	protected final String itemTag = "item";
	protected final String giftIdTag = "gift_id";
	protected final String giftPicUrlTag = "gift_picurl";
	protected final String giftPointsTag = "gift_points";
	protected final String giftSalesTag = "gift_sales";
	
	protected final String taskStepIdKey = "task_step_id";
	protected final String stepTitleKey = "step_title";
	protected final String stepAwardDescKey = "step_award_desc";
	protected final String addGoldKey = "addgold";
	protected final String addJindouKey = "addjindou";
	protected final String addGlamourKey = "addglamour";
	protected final String addExpKey = "addexp";
	
	/**
	 * This holds the same string as stepStatusKey. The gift and item names below likewise repeat
	 * each other's values, so either name matches the same tag.
	 */
	protected final String stepStatusAltKey = "step_status";
	protected final String stepActivityKey = "step_activity";
	
	protected final String taskIdKey = "task_id";
	protected final String taskNameKey = "task_name";
	protected final String taskDetailKey = "task_detail";
	protected final String taskStatusKey = "task_status";
	protected final String redirectKey = "redirect";
	protected final String taskAwardDescKey = "task_award_desc";
	protected final String taskRequireKey = "task_require";
	protected final String taskDifficultyKey = "task_difficulty";
	
	protected final String addPointsKey = "addpoints";
	protected final String inviteTypeKey = "invite_type";
	protected final String inviteRedirectKey = "invite_redirect";
	protected final String inviteSumKey = "invite_sum";

	protected final String inviteKey = "invite";
	protected final String inviteDetailKey = "invite_detail";

	protected final String completeKey = "complete";
	protected final String dailyCompleteKey = "daily_complete";
	protected final String progressKey = "progress";
	protected final String stepDifficultyKey = "step_difficulty";
	protected final String stepTaskDetailKey = "step_task_detail";
	
	protected final String giftIdKey = "gift_id";
	protected final String giftPicurlKey = "gift_picurl";
	protected final String giftPointsKey = "gift_points";
	protected final String giftSalesKey = "gift_sales";
	
	public BaseHttpParser() {
		statusCode = 200;
		resultCode = 0;

	}
	
	/**
	 * Clearing the codes here stops a parser object that is reused for many responses from
	 * carrying the statusCode or resultCode of the previous response into the next one.
	 */
	protected void reset(BaseHttpInfoCallback infoCallback) {
		statusCode = 200;
		this.infoCallback = infoCallback;
		resultCode = 0;
	}
	
	/**
	 * This reads the text of the current element from the active parser. Any exception is printed
	 * and turned into null, including the NullPointerException raised when parseXml has not yet
	 * run.
	 */
	protected String readResponseText() {
		try {
			return xmlParser.readText();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected void onStart() {
		
	}
	
	/**
	 * Parsing happens inside this call, so the callback has already received every event by the
	 * time it returns. Any failure is printed and swallowed, and the caller gets no signal. If the
	 * XmlParser constructor fails, xmlParser keeps its earlier value.
	 */
	protected void parseXml(String response, BaseXmlParser.XmlParseCallback callback) {
		try {
			xmlParser = new XmlParser(response, callback);
			xmlParser.parseDocument();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This does nothing, so a subclass must override it for any response to be parsed.
	 */
	@Override
	public void parseXmlPackage(String response, BaseHttpInfoCallback callback)
			throws Exception {
		
	}
	
	/**
	 * Unlike readResponseText, this does not catch exceptions, so calling it before any parseXml
	 * throws a NullPointerException.
	 */
	protected String getAttributeValue(String key) {
		return xmlParser.getAttValue(key);
	}
	
	/**
	 * The class is a non-static inner class, so each instance belongs to the enclosing parser. The
	 * constructor only stores the callback and sets the input text.
	 */
	protected class XmlParser extends BaseXmlParser {
		
		private BaseXmlParser.XmlParseCallback callback;
		
		protected XmlParser(String xml, BaseXmlParser.XmlParseCallback callback) throws XmlPullParserException {
			this.callback = callback;
			setInput(xml);
		}
		
		/**
		 * The callback is attached just before parsing starts, and then the whole document is
		 * parsed in a single pass.
		 */
		protected void parseDocument() throws XmlPullParserException, IOException {
			setParseCallback(callback);
			startParse();
		}
	}
}

/*
 * Parses the reply to buying a dating scene background. When the document ends, it calls the
 * XmppListener's onJxaBuyDatingScenceBackgroud with the scene id, yinbi, code and desc. Result
 * <id> and <yinbi> elements supply the text values, and an error-side <code> element supplies code
 * and desc from its attributes.
 */
package net.welvelix.parser.iq;

import net.calnovan.XmppListener;

public class BuyDatingSceneBackgroudParse extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private int responseCode;
	private String desc;

	private String sceneId;
	private String yinbi;
	
	private final String tag8 = "BuyDatingSceneBackgroudParse";
	
	public BuyDatingSceneBackgroudParse() {
		super();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if(listener != null){
			listener.onJxaBuyDatingScenceBackgroud(sceneId, yinbi, responseCode, desc);
		}
		
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xmlStr, XmppListener listener)
			throws Exception {
		super.parseIQPackage(iq, xmlStr, listener);
		
		type = iq.getType();
		this.listener = listener;

		// Only responseCode is reset here. sceneId, yinbi and desc keep their values from the
		// previous packet when the new one lacks those elements.
		responseCode = 0;
		parseXml(iq, xmlStr, BuyDatingSceneBackgroudParse.this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processGetStartTag(String tagName) {

	}

	@Override
	public void processSetStartTag(String tagName) {


	}

	@Override
	public void processResultStartTag(String tagName) {
		
		if ("id".equals(tagName))
		{
			String id = readElementText();
			sceneId = id;
			
		} else if ("yinbi".equals(tagName))
		{
			String bi = readElementText();
			yinbi = bi;
		}
		
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if("code".equals(tagName)){
			// The error is read from attributes of a <code> element here, not from an <error>
			// element as in the sibling parsers.
			responseCode = Integer.parseInt(getAttValue("code"));
			desc = getAttValue("desc");
			
		}
	}

	@Override
	public void processEndTag(String tagName)
	{
		
	}
}

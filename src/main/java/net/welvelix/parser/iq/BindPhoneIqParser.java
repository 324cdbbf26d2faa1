/*
 * Parses a bind-phone IQ reply into a BIND_PHONE event, posted when the document ends. The event's
 * int data is the error tag's code attribute, and its first string is the text of a result <phone>
 * element. Both values are reset per packet, so missing elements give 0 and "".
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class BindPhoneIqParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback
{
	private String tagName = "BindPhoneIqParser";
	private int intData;
	private String phone = "";

	public BindPhoneIqParser()
	{
		super();
		intData = 0;
	}

	@Override
	protected void dispatchEvent()
	{
		super.dispatchEvent();
		
		
		if (null != listener)
		{
			ALXmppEvent evt = new ALXmppEvent(ALXmppEventType.BIND_PHONE);
			evt.setIntData(intData);
			evt.setStrData1(phone);
			listener.onNewXmppEventPostRequest(evt);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xmlStr, XmppEventListener2 listener) throws Exception
	{
		type = iq.getType();
		this.listener = listener;
		
		intData = 0;
		// Reset to an empty string rather than null, so an event without a phone element carries
		// "". readElementText can still return null if reading fails.
		phone = "";
		parseXml(iq, xmlStr, BindPhoneIqParser.this);
	}

	@Override
	public void processStartDocument()
	{}

	@Override
	public void processEndDocument()
	{
		dispatchEvent();
	}

	@Override
	public void processGetStartTag(String tagName)
	{}

	@Override
	public void processSetStartTag(String tagName)
	{
	
	}

	@Override
	public void processResultStartTag(String tagname)
	{
		if("phone".equals(tagname))
		{
			phone = readElementText();
		}


	}

	@Override
	public void processErrorStartTag(String tagName)
	{
		if (errorTag.equals(tagName))
		{
			// The code attribute must be numeric; otherwise Integer.parseInt throws
			// NumberFormatException.
			intData = Integer.parseInt(getAttValue("code"));
		}
	}

	@Override
	public void processEndTag(String tagName)
	{
		
	}
}

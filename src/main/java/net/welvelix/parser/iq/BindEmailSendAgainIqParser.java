/*
 * Turns the reply to re-sending the binding email into a SEND_BIND_EMAIL_AGAIN event, posted at
 * the end of the document. The event's int data is the error tag's code attribute, or 0 when the
 * reply holds no error tag. Result tags are ignored.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class BindEmailSendAgainIqParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback
{
	private String tagName = "BindEmailSendAgainIqParser";
	private int intData;

	public BindEmailSendAgainIqParser()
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
			ALXmppEvent evt = new ALXmppEvent(ALXmppEventType.SEND_BIND_EMAIL_AGAIN);
			evt.setIntData(intData);
			listener.onNewXmppEventPostRequest(evt);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xmlStr, XmppEventListener2 listener) throws Exception
	{
		type = iq.getType();
		this.listener = listener;
		
		// Reset before every parse so that a successful reply reports 0 instead of an earlier
		// packet's error code.
		intData = 0;
		parseXml(iq, xmlStr, BindEmailSendAgainIqParser.this);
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


	}

	@Override
	public void processErrorStartTag(String tagName)
	{
		if (errorTag.equals(tagName))
		{
			// A missing or non-numeric code makes Integer.parseInt throw NumberFormatException,
			// which leaves intData at its reset value of 0.
			intData = Integer.parseInt(getAttValue("code"));
		}
	}

	@Override
	public void processEndTag(String tagName)
	{
		
	}
}

/*
 * Turns a bind-email IQ reply into a BIND_EMAIL event, posted when the document ends. The event's
 * int data is the code attribute of an error tag, or 0 if no error tag appears. Result tags are
 * ignored.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class BindEmailIqParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback
{
	private String tagName = "BindEmailIqParser";
	private int intData;

	public BindEmailIqParser()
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
			ALXmppEvent evt = new ALXmppEvent(ALXmppEventType.BIND_EMAIL);
			evt.setIntData(intData);
			listener.onNewXmppEventPostRequest(evt);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xmlStr, XmppEventListener2 listener) throws Exception
	{
		// Records the IQ type in the inherited field, although parsing takes the type from iq
		// again.
		type = iq.getType();
		this.listener = listener;
		
		intData = 0;
		parseXml(iq, xmlStr, BindEmailIqParser.this);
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
			// Integer.parseInt throws NumberFormatException for a missing or non-numeric code, and
			// the base parseXml prints any exception that reaches it.
			intData = Integer.parseInt(getAttValue("code"));
		}
	}

	@Override
	public void processEndTag(String tagName)
	{
		
	}
}

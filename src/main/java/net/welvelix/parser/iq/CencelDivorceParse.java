/*
 * Turns the reply to cancelling a divorce into a CANCLE_LIHUN event, posted at the end of the
 * document, with the error element's code as int data. responseCode4 is reset to 0 for each
 * packet, so a reply without an <error> tag sends 0. Result tags are ignored.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class CencelDivorceParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback
{
	private int responseCode4;
	private final String tag13 = "CencelDivorceParse";
	private final String errorTag11 = "error";

	public CencelDivorceParse()
	{
		super();
	}

	@Override
	protected void dispatchEvent()
	{
		super.dispatchEvent();
		
		if (null != listener)
		{
			ALXmppEvent evt = new ALXmppEvent(ALXmppEventType.CANCLE_LIHUN);
			evt.setIntData(responseCode4);
			listener.onNewXmppEventPostRequest(evt);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xmlStr, XmppEventListener2 listener) throws Exception
	{
		this.listener = listener;

		responseCode4 = 0;
		parseXml(iq, xmlStr, CencelDivorceParse.this);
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
		if (tagName.equals(errorTag11))
		{
			String code = getAttValue("code");
			
			// The code attribute goes through NumericUtils.parseInt with 0 as its second argument,
			// where the bind parsers use Integer.parseInt.
			responseCode4 = NumericUtils.parseInt(code, 0);
		}
	}

	@Override
	public void processEndTag(String tagName)
	{
		
	}
}

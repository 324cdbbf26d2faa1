/*
 * Turns the reply to a voice-call price change into a VoiceCallPriceSetEvent that carries only a
 * response code, and posts it on the default EventBus. No start tag except error is read, so the
 * event's code is 0 unless an error element supplies a code attribute. The post happens from the
 * end-of-document callback, after parseXml has walked the packet.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.VoiceCallPriceSetEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class VoiceCallPriceSetParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback
{
	private VoiceCallPriceSetEvent event;

	@Override
	protected void dispatchEvent()
	{
		super.dispatchEvent();

		event.code = responseCode;

		EventBus.getDefault().post(event);
	}

	@Override
	public void parseIQPackage(IQ iq, String myJid, XmppEventListener2 listener) throws Exception
	{
		super.parseIQPackage(iq,myJid,listener);

		this.responseCode = 0;
		this.listener = listener;
		// Created before parseXml because dispatchEvent writes the code into it at end of
		// document.
		event = new VoiceCallPriceSetEvent();

		parseXml(iq, myJid, this);
	}

	@Override
	public void processGetStartTag(String nodeName)
	{
	}

	@Override
	public void processSetStartTag(String nodeName)
	{

	}

	@Override
	public void processResultStartTag(String typeText)
	{

	}

	@Override
	public void processEndTag(String nodeName)
	{

	}

	@Override
	public void processStartDocument()
	{

	}

	@Override
	public void processEndDocument()
	{
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String nodeName)
	{
		switch (nodeName)
		{
			case "error":
				String errorCode = getAttValue("code");
				responseCode = NumericUtils.parseInt(errorCode, 0);
				break;
		}
	}
}

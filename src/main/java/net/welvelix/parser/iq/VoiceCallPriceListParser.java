/*
 * Parses a voice-call price IQ into a VoiceCallPriceListEvent and posts it on the default EventBus
 * rather than through the listener. parseIQPackage calls the base implementation, resets the
 * response code, creates a fresh event and runs parseXml with this object as callback. Price,
 * cur_price and voice_tel_lock start tags fill the event, and an error start tag sets
 * responseCode. The end-of-document callback copies the code into the event and posts it.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.VoiceCallPriceBean;
import net.dalrira.event.VoiceCallPriceListEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class VoiceCallPriceListParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback
{
	/**
	 * Fresh for every packet; it has to exist before parseXml because every handled start tag
	 * writes into it.
	 */
	private VoiceCallPriceListEvent event;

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
		event = new VoiceCallPriceListEvent();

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
		// Tags other than these three cases fall through the switch and are ignored, since there
		// is no default branch.
		switch(typeText)
		{
			case "price":
				VoiceCallPriceBean bean = new VoiceCallPriceBean();
				bean.id = getAttValue("id");
				bean.voice_money_type = getAttValue("voice_money_type");
				bean.voice_money = getAttValue("voice_money");
				bean.voice_point = getAttValue("voice_point");
				event.list.add(bean);
				break;
			case "cur_price":
				event.cur_price_id = getAttValue("id");
				break;
			case "voice_tel_lock":
				// The lock is true only for a value of exactly "true"; an absent or different
				// value gives false.
				event.voice_call_lock = "true".equals(getAttValue("value"));
				break;
		}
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
		if (nodeName.equals("error"))
		{
			String errorCode = getAttValue("code");
			responseCode = NumericUtils.parseInt(errorCode, 0);
		}
	}
}

/*
 * Collects push messages from an XML list: each msg_item opens a new Message, url_type, subject
 * and body fill it, and its closing tag appends it to messageList. At document end, onStart passes
 * the list and statusCode to the callback.
 */
package net.jalvovia.get.parser;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParser;
import net.dalrira.Message;
import net.dorroria.BaseXmlParser;

public class PushMsgListParser extends BaseHttpParser implements
		BaseXmlParser.XmlParseCallback
{

	private ArrayList<Message> messageList;
	private Message currentMessage;

	@Override
	public void onDocumentStart()
	{
	}

	@Override
	public void onDocumentEnd()
	{
		onStart();
	}

	@Override
	public void onTagStart(String name)
	{
		if ("msg_item".equals(name))
		{
			currentMessage = new Message();
		}

		else if ("url_type".equals(name))
		{
			currentMessage.setPush_type_url(this.readResponseText());
		}
		else if ("subject".equals(name))
		{
			currentMessage.setTitle(this.readResponseText());
		}
		else if ("body".equals(name))
		{
			currentMessage.setBody(this.readResponseText());
		}

		else if ("error".equals(name))
		{
			// The second argument here is 0, matching the 0 that statusCode is given before
			// parsing.
			statusCode = NumericUtils.parseInt(this.readResponseText(), 0);
		}
	}

	@Override
	public void onTagEnd(String name)
	{
		if ("msg_item".equals(name))
		{
			messageList.add(currentMessage);
		}
	}

	@Override
	public void parseXmlPackage(String xmlPackage, BaseHttpInfoCallback l)
			throws Exception
	{
		reset(l);
		// This placeholder catches text fields that appear before the first msg_item, and it is
		// never added to the list.
		currentMessage = new Message();
		messageList = new ArrayList<Message>();
		statusCode = 0;
		parseXml(xmlPackage, this);

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (infoCallback != null)
		{
			infoCallback.onGetPushMsgList(messageList, statusCode);
		}
	}
}

/*
 * XML-mapped call request that IMUtils.mappingXml checks for an error and for whether the current
 * user placed it. Error takes its message from element text and its code from an attribute.
 */
package com.elvavan.cnmeach.voip;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Text;

public class TelRequest implements Serializable {

	@Element(required = false)
	public String channelId;

	@Element(required = false)
	public String toAvatar;

	@Element(required = false)
	public String toNick;

	@Element(required = false)
	public String fromUser;

	@Element(required = false)
	public String fromAvatar;

	@Element(required = false)
	public String fromNick;

	@Element(required = false)
	public String telType;

	@Element(required = false)
	public String toUser;

	@Element(required = false)
	public Error error = new Error();

	public static class Error implements Serializable{

		@Text
		public String msg;

		@Attribute(required = false)
		public int code;
	}

	/**
	 * 自己是否是呼叫者 不是呼叫者则是呼叫的被叫
	 */
	public boolean isMeSender() {
		// Any exception here, such as App.myVcard being null, falls through to true, so the
		// request is treated as self-sent.
		try {
			return TextUtils.equals(App.myVcard.getIdFromJid(), fromUser);
		} catch (Exception e) {
		}
		return true;
	}

	public boolean isVoice() {
		// Only the exact string "voiceTel" counts as voice; VoipControl sends "voiceTel" or
		// "videoTel".
		return telType.equals("voiceTel");
	}

}

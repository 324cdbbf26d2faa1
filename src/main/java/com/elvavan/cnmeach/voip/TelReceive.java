/*
 * XML-mapped reply to a call, with channel id, receive flag and operating user; isMeOperate
 * compares operateUser with the current user's id.
 */
package com.elvavan.cnmeach.voip;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;

import org.simpleframework.xml.Element;

public class TelReceive {

	@Element(required = false)
	public String channelId;

	@Element(required = false)
	public String receive;

	@Element(required = false)
	public String operateUser;

	public boolean isMeOperate() {
		return TextUtils.equals(App.myVcard.getIdFromJid(), operateUser);
	}
}

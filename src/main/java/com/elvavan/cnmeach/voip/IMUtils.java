/*
 * Converts between XML stanzas and typed objects with the Simple XML Persister. mappingXml uses
 * the App.mapping table to pick a class by namespace and reads the stanza into it. It then posts
 * the result on the EventBus or, for a call request from another user, opens the waiting screen.
 * The parseXml overloads and toXml print the stack trace and return null on failure.
 */
package com.elvavan.cnmeach.voip;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.EventType;

import de.greenrobot.event.EventBus;

import java.io.CharArrayWriter;
import java.io.Reader;

import net.dalrira.GroupChatMessage;
import net.dalrira.MiYouMessage;
import net.calnovan.ALXmlCreator;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

public class IMUtils {

	/**
	 * Returns true once an entry matches the namespace, even if loading or reading that class then
	 * fails. Returns false when nothing matches, App.mapping is null, the stanza cannot be cut or
	 * the inner XML is empty.
	 */
	public static boolean mappingXml(String xmlns, String receivedStanza) {
		try {
			// Keeps the text between the first ">" and "</iq>", so "<iq
			// type='set'><telRequest>..</telRequest></iq>" yields "<telRequest>..</telRequest>". A
			// stanza without "</iq>" makes substring throw, and the outer catch returns false.
			String xml = receivedStanza.substring(
					receivedStanza.indexOf(">") + 1,
					receivedStanza.indexOf("</iq>"));
			AnnotationStrategy strategy = new AnnotationStrategy();
			Serializer serializer = new Persister(strategy);
			if (App.mapping != null) {
				for (XMPPMapping.Mapping m : App.mapping) {
					if (m.xmln.equals(xmlns)) {
						try {
							Class clazz = Class.forName(m.clazz);
							if (!TextUtils.isEmpty(xml)) {
								// A full flag of "true" passes the whole stanza, iq wrapper
								// included. Otherwise only the inner XML is read, non-strictly so
								// unknown elements are skipped.
								Object object = serializer
										.read(clazz,
												"true".equals(m.full) ? receivedStanza
														: xml, false);
								if (object instanceof TelRequest) {
									TelRequest telRequest = (TelRequest) object;
									if (telRequest != null
											&& telRequest.error.code > 0
											&& !TextUtils
													.isEmpty(telRequest.error.msg)) {
										EventType.TelRequestError event = new EventType.TelRequestError();
										event.event = telRequest;
										EventBus.getDefault().post(event);
									} else {
										// 自己发送的telRequest只转发事件，不打开等待界面
										if (!telRequest.isMeSender()) {
											VoipWaitingActivity.start(App.ctx,
													telRequest);
										} else {
											EventBus.getDefault().post(object);
										}
									}
								} else {
									EventBus.getDefault().post(object);
								}
							} else {
								// With nothing inside the iq, an empty instance of the mapped
								// class is still posted, but the method reports false.
								EventBus.getDefault().post(clazz.newInstance());
								return false;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						return true;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reads non-strictly, and any parse failure yields null, so callers must check the result.
	 */
	public static <T> T parseXml(String xml, Class<T> clazz) {
		Serializer serializer = new Persister();
		try {
			return serializer.read(clazz, xml, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static <T> T parseXml(Reader reader, Class<T> clazz) {
		Serializer serializer = new Persister();
		try {
			return serializer.read(clazz, reader, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String toXml(Object o) {
		Serializer serializer = new Persister();
		CharArrayWriter writer = new CharArrayWriter();
		try {
			serializer.write(o, writer);
			String s = writer.toString();
			return s.replaceAll("\n", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public static void writeString(String string) {
	}

	public static void easySend(int connID,  Object... args) {
	}

	public static void sendRequestPing() {
	}

	public static void sendGroupChatMessage(GroupChatMessage message) {
		ALXmlCreator.sendGroupChatXmppRequest(message);
	}

	public static void sendMiYouMessage(MiYouMessage message) {
		ALXmlCreator.sendMiYouXmppRequest(message);
	}
}

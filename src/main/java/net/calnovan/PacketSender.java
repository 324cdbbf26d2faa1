package net.calnovan;

import java.util.ArrayList;

/**
 * The older packet builder, written from its caller (TalreraShowTimeActivity's praise): a set
 * iq to a namespace, built by the current ALXmlCreator. Where the namespace is unknown (null: the
 * room's commands name none, see ShowCommands) there is no packet, and null comes back.
 */
public class PacketSender {

	public static String build(String to, String namespace, String action) {
		if (namespace == null) {
			return null;
		}
		return ALXmlCreator.createSetIqXml(new ArrayList<AlXmlTag>(), to, namespace);
	}
}

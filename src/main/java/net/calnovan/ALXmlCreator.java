/*
 * Static helpers that build iq XML through ALIQCreator and hand XML strings or message objects to
 * TalreraService.adapter for sending. A build that throws is caught, and an empty string comes
 * back instead. Each send goes out only while App.isSendDataEnable() is true and the adapter is
 * non-null, and all send methods are synchronized on the class.
 */
package net.calnovan;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.GroupChatMessage;
import net.dalrira.MiYouMessage;

public class ALXmlCreator {

    /**
     * A null list becomes an empty one, so the creator's null-list check never fires. Because
     * ".mk" is always appended, a null to becomes "null.mk" and passes the emptiness check. An
     * empty ns still makes getXml throw, and then "" is returned.
     */
    private static String buildXml(ArrayList<AlXmlTag> list, String to, String ns, ALIQType type) {
        if (list == null) {
            list = new ArrayList<AlXmlTag>();
        }
        ALIQCreator creator = new ALIQCreator();
        creator.setTo(to + ".mk");
        creator.setNs(ns);
        creator.setType(type.toString());
        creator.setTagList(list);
        String xml = "";
        try {
            xml = creator.getXml();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xml;
    }

    public static String createGetIqXml(ArrayList<AlXmlTag> list, String to, String ns) {
        return buildXml(list, to, ns, ALIQType.get);
    }

    public static String createSetIqXml(ArrayList<AlXmlTag> list, String to, String ns) {
        return buildXml(list, to, ns, ALIQType.set);
    }

    /**
     * These List overloads copy the list into a new ArrayList, so a null list throws
     * NullPointerException here before buildXml can replace it.
     */
    public static AlXml createGetIqXml(List<AlXmlTag> list, String to, String ns) {
        return new AlXml(buildXml(new ArrayList<AlXmlTag>(list), to, ns, ALIQType.get));
    }

    public static AlXml createSetIqXml(List<AlXmlTag> list, String to, String ns) {
        return new AlXml(buildXml(new ArrayList<AlXmlTag>(list), to, ns, ALIQType.set));
    }

    public static final synchronized void sendGroupChatXmppRequest(
            GroupChatMessage message) {
        if (App.isSendDataEnable() && TalreraService.adapter != null) {
            TalreraService.adapter.xmppSendGroupChatXml(message);
        }
    }

    public static final synchronized void sendMiYouXmppRequest(MiYouMessage message) {
        if (App.isSendDataEnable() && TalreraService.adapter != null) {
            TalreraService.adapter.xmppSendMiYouXml(message);
        }
    }

    public static final synchronized void sendXmppRequest(AlXml xml) {
        sendXmppRequest(xml.toString());
    }

    /**
     * Skips empty strings, such as the "" that buildXml returns after a failed build.
     */
    public static final synchronized void sendXmppRequest(String xml) {
        if (!TextUtils.isEmpty(xml) && App.isSendDataEnable() && TalreraService.adapter
                != null) {
            TalreraService.adapter.xmppSendXml(xml);
        }
    }
}

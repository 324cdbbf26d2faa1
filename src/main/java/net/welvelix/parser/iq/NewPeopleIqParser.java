/*
 * Turns each item element of a new-people result into a User holding jid, nick and avatar. Once
 * the document ends, the list goes to the listener's onJxaGetNewPeopleList. Error elements are not
 * examined.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.calnovan.XmppListener;

public class NewPeopleIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

    private ArrayList<User> people;
    private final String logTag = "NewPeopleIqParser";

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            listener.onJxaGetNewPeopleList(people);
        }

    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String data, XmppListener listener) throws Exception {
        super.parseIQPackage(iq, data, listener);
        // Records the IQ type in the inherited type field before parsing. The listener and a fresh
        // list are set before parseXml starts the callbacks that fill it.
        type = iq.getType();
        this.listener = listener;
        people = new ArrayList<User>();

        parseXml(iq, data, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String tag) {
    }

    @Override
    public void processResultStartTag(String tag) {
        // Users are appended in document order, and only the three attributes above are copied.
        if ("item".equals(tag)) {
            User user = new User();
            user.setJid(getAttValue("jid"));
            user.setNick(getAttValue("nick"));
            user.setmAvatar(getAttValue("avatar"));
            people.add(user);
        }

    }

    @Override
    public void processErrorStartTag(String tag) {

    }

    @Override
    public void processEndTag(String tag) {

    }

    @Override
    public void processSetStartTag(String tag) {

    }

}

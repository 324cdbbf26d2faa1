/*
 * Parses a reply into a MiYouYiYBean holding a User and a Count, then posts it on the default
 * EventBus inside a MiYouYaoyiYaoEvent. parseIQPackage resets the code, creates the event and
 * bean, and passes itself to parseXml as the callback. A user element becomes the bean's User, a
 * count element becomes its Count, and an error element sets the code and error text. End of
 * document copies these onto the event and posts it.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.MiYouYiYBean;
import net.dalrira.event.MiYouYaoyiYaoEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 密友摇一摇 Parser
 */
public class MiYouYaoyiYaoParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private MiYouYaoyiYaoEvent event;
    private MiYouYiYBean miYouYiYBean;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // This is 0 unless an error element supplied a numeric code.
        event.code = responseCode;
        event.errorDesc = content;
        event.miYouYiYBean = miYouYiYBean;
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String eventType,
                               XmppEventListener2 listener) throws Exception {
        // Cleared for each stanza so an earlier error does not carry over.
        responseCode = 0;
        this.listener = listener;
        event = new MiYouYaoyiYaoEvent();
        miYouYiYBean = new MiYouYiYBean();
        parseXml(iq, eventType, this);

        System.out.println("MiYouYaoyiYaoParser ");
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String currentTag) {

    }

    @Override
    public void processSetStartTag(String currentTag) {

    }

    @Override
    public void processErrorStartTag(String currentTag) {
        if (currentTag.equals("error")) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
            // The error text is read from the element body, while the code comes from its
            // attribute.
            content = readElementText();
        }
    }

    @Override
    public void processResultStartTag(String currentTag) {
        if ("user".equals(currentTag)) {
            MiYouYiYBean.User user = new MiYouYiYBean.User();
            user.setAge(getAttValue("age"));
            user.setMiyou_avatar(getAttValue("miyou_avatar"));
            user.setMiyou_nick(getAttValue("miyou_nick"));

            user.setSex(getAttValue("sex"));
            user.setUsername(getAttValue("username"));
            // Each user element builds a new User and passes it to the bean, with every attribute
            // kept as a string.
            miYouYiYBean.setUser(user);
        }
        else if ("count".equals(currentTag)) {
            MiYouYiYBean.Count count = new MiYouYiYBean.Count();
            count.setCur_count(getAttValue("cur_count"));
            // cur_count and max_count are stored as the strings received, not parsed to numbers.
            count.setMax_count(getAttValue("max_count"));
            miYouYiYBean.setCount(count);
        }
    }

    @Override
    public void processEndTag(String currentTag) {

    }
}

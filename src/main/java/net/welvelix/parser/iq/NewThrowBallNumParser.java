/*
 * Reads the unread and received thrown-ball counts from the text of two result elements into a
 * NewThrowBallNumEvent. When the document ends, both counts are saved to the app's shared
 * settings. The event, tagged with the response code, is then posted on the default EventBus.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.NewThrowBallNumEvent;
import net.calnovan.XmppEventListener2;

public class NewThrowBallNumParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private NewThrowBallNumEvent throwBallNumEvent;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // The code is copied in before posting so subscribers can tell an error result from a
        // normal one.
        throwBallNumEvent.code = responseCode;
        // Each count is written in its own edit and committed synchronously, so the stored values
        // are in place before the event is posted.
        App.settings.edit().putString("throw_ball_new_read_num", throwBallNumEvent.getUnread_num())
                .commit();
        App.settings.edit().putString("throw_ball_new_receive_num", throwBallNumEvent.getReceive_num())
                .commit();
        EventBus.getDefault().post(throwBallNumEvent);
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String data, XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        this.listener = listener;
        throwBallNumEvent = new NewThrowBallNumEvent();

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
        // Both counts are element text rather than attributes, and they are kept as strings as
        // received.
        if ("unread_num".equals(tag)) {
            throwBallNumEvent.setUnread_num(readElementText());
        }else if("receive_num".equals(tag)){
            throwBallNumEvent.setReceive_num(readElementText());
        }

    }

    @Override
    public void processErrorStartTag(String tag) {
        // Only an element named error sets the code, with 0 as the fallback when the code
        // attribute is missing or non-numeric.
        if (tag.equals("error")) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processEndTag(String tag) {

    }

    @Override
    public void processSetStartTag(String tag) {
    }

}

/*
 * Parses the user's attention settings reply into an AttentionSetting and hands it to the
 * XmppListener through onJxaGetMyAttentionSetting once the document ends. Unlike the BaseIQParser2
 * parsers in this package, it uses BaseIQParser and XmppListener, records the IQ type, and reads
 * no error code.
 */
package net.welvelix.parser.iq;

import net.dalrira.AttentionSetting;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class MyAttentionSettingIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String logTag = MyAttentionSettingIqParser.class.getSimpleName();
    private AttentionSetting setting;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        if (listener != null) {
            listener.onJxaGetMyAttentionSetting(setting);
        }

    }

    @Override
    public void parseIQPackage(IQ iq, String currentNameSpace, XmppListener listener) throws Exception {
        super.parseIQPackage(iq, currentNameSpace, listener);
        // The IQ type is stored before parseXml runs, so it is already set while the callbacks
        // execute.
        type = iq.getType();
        this.listener = listener;
        setting = new AttentionSetting();
        parseXml(iq, currentNameSpace, this);
    }

    @Override
    public void processStartDocument() {
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processEndTag(String tag) {
    }

    @Override
    public void processGetStartTag(String tag) {
    }

    @Override
    public void processSetStartTag(String tag) {
    }

    @Override
    public void processResultStartTag(String tag) {
        // Each of online, sig, voice and photo stores its raw text in the matching setting string;
        // nothing is parsed or validated here.
        if ("online".equals(tag)) {
            setting.setOnlineAttentionStr(readElementText());
        } else if ("sig".equals(tag)) {
            setting.setWordSignAttentionStr(readElementText());
        } else if ("voice".equals(tag)) {
            setting.setAudioSignAttentionStr(readElementText());
        } else if ("photo".equals(tag)) {
            setting.setPhotosAttentionStr(readElementText());
        }

    }

    @Override
    public void processErrorStartTag(String tag) {
    }


}

/*
 * parseIQPackage gives each parse a fresh MainPageActivityVote and a zero error code. The result
 * start tags then fill it: the event element's attributes supply file id, number, url and type,
 * and the text of title and desc supplies the rest.
 */
package net.welvelix.parser.iq;

import net.dalrira.MainPageActivityVote;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Reads an activity vote reply into one MainPageActivityVote and hands it to the listener when the
 * document ends. An error reply reports nothing.
 */
public class ActivityVote extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

    private String tag = "ActivityVote";
    private final String errorTag = "error";
    private MainPageActivityVote vote;
    /**
     * Non-zero only after an error element has been read; it decides whether dispatchEvent calls
     * the listener.
     */
    private int errorCode;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // An error element whose code is 0 passes this check the same way a success does.
        if (listener != null && errorCode == 0) {
            listener.onJxaActivityVoteSuccess(this.vote);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String req, XmppListener l)
            throws Exception {
        listener = l;
        // A new object for each parse means the vote already handed to the listener is not altered
        // by the next reply.
        vote = new MainPageActivityVote();
        errorCode = 0;
        parseXml(iq, req, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String tagName) {
    }

    @Override
    public void processSetStartTag(String tagName) {
    }

    @Override
    public void processResultStartTag(String tagName) {
        if ("event".equals(tagName)) {
            vote.setFileId(getAttValue("fileid"));
            vote.setNumber(getAttValue("number"));
            vote.setUrl(getAttValue("url"));
            vote.setType(getAttValue("type"));
        }else if("title".equals(tagName)){
            vote.setTitle(readElementText());
        }else if("desc".equals(tagName)){
            vote.setDesc(readElementText());
        }
    }

    @Override
    public void processErrorStartTag(String tagName) {
        if (tagName.equals(errorTag)) {
            // Integer.parseInt throws NumberFormatException when the code attribute is missing or
            // not a plain integer, so an error reply must carry a numeric code.
            errorCode = Integer.parseInt(getAttValue("code"));
        }
    }

    @Override
    public void processEndTag(String tagName) {
    }

}

/*
 * Serializable answer pairing answer text with a msgid, filled through setters that store each
 * value as given; it is a separate class from TrueWordAnswer.
 */
package net.dalrira;

import java.io.Serializable;

public class TruwWordAnswer implements Serializable {

    private static final long serialVersionUID = 1L;
    private String answer;
    private String msgid;

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}

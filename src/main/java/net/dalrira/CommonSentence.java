/*
 * Serializable sentence record with content, text and a long time; only content can be read back,
 * while text and time have setters only.
 */
package net.dalrira;

import java.io.Serializable;

public class CommonSentence implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;
    private String text;
    private long time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

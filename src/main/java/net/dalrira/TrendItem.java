/*
 * Serializable holder of one content string, read through its only accessor, a getter.
 */
package net.dalrira;

import java.io.Serializable;

public class TrendItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;

    public String getContent() {
        return content;
    }
}

/*
 * Holds a single icon string and offers it only through a getter.
 */
package net.dalrira;

import java.io.Serializable;

public class GiftEntry implements Serializable {

    private static final long serialVersionUID = 1L;
    private String icon;

    public String getIcon() {
        return icon;
    }
}

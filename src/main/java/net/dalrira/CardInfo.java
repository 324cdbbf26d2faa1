/*
 * Serializable holder of a name string with a getter and no setter.
 */
package net.dalrira;

import java.io.Serializable;

public class CardInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;

    public String getName() {
        return name;
    }
}

/*
 * Holds a card id string behind a getter; nothing here assigns it.
 */
package net.dalrira;

import java.io.Serializable;

public class RechargeCard implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;

    public String getId() {
        return id;
    }
}

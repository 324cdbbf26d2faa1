/*
 * Serializable holder of two read-only strings, the required funds and the required level, each
 * returned as stored.
 */
package net.dalrira;

import java.io.Serializable;

public class ConnectionState implements Serializable {

    private static final long serialVersionUID = 1L;
    private String requiredFunds;
    private String requiredLevel;

    public String getRequiredFunds() {
        return requiredFunds;
    }

    public String getRequiredLevel() {
        return requiredLevel;
    }
}

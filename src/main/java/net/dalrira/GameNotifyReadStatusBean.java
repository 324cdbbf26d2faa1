/*
 * Holds the status number nested inside GameNotifyReadBean. An unset status reads 0, the same as
 * an explicit 0.
 */
package net.dalrira;

import java.io.Serializable;

public class GameNotifyReadStatusBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

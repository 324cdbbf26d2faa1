/*
 * Serializable holder of one public boolean, swornId, which stays false until assigned directly.
 */
package net.dalrira;

import java.io.Serializable;

public class SwornRecord implements Serializable {

    private static final long serialVersionUID = 1L;
    public boolean swornId;
}

/*
 * Holds a host's numeric id and name through getters only. The id reads 0 when unset.
 */
package net.dalrira;

import java.io.Serializable;

public class HostItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

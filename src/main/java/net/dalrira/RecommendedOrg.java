/*
 * Holds a boolean field named id behind a getter; nothing here assigns it.
 */
package net.dalrira;

import java.io.Serializable;

public class RecommendedOrg implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean id;

    public boolean getId() {
        return id;
    }
}

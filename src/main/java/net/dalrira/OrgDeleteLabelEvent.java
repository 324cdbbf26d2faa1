/*
 * Carries only a public int code for a label deletion, with no accessors.
 */
package net.dalrira;

import java.io.Serializable;

public class OrgDeleteLabelEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
}

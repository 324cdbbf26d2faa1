/*
 * Carries a public int code and a string id, both at their defaults until assigned.
 */
package net.dalrira;

import java.io.Serializable;

public class SelectAniEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public String id;
}

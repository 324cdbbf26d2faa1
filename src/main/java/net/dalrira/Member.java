/*
 * Serializable holder with three public strings: avatar, gp and top.
 */
package net.dalrira;

import java.io.Serializable;

public class Member implements Serializable {

    private static final long serialVersionUID = 1L;
    public String avatar;
    public String gp;
    public String top;
}

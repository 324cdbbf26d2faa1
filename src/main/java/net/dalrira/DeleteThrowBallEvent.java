/*
 * Serializable event carrying only a public int code.
 */
package net.dalrira;

import java.io.Serializable;

public class DeleteThrowBallEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
}

/*
 * Holds a forcedivorce flag, an int code and error text, defaulting to false, zero and null.
 */
package net.dalrira.event;

public class MarryDivorceEvent {

    public boolean forcedivorce;
    public int code;
    public String errorDesc;
}

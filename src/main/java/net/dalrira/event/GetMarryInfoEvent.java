/*
 * Pairs a MarryInfo payload with an int code that defaults to zero.
 */
package net.dalrira.event;

import net.dalrira.MarryInfo;

public class GetMarryInfoEvent {
    public MarryInfo marryInfo;
    public int code;
}

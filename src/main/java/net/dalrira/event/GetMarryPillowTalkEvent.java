/*
 * Pairs a LoveHomeInfo payload with an int result code, zero unless set.
 */
package net.dalrira.event;

import net.dalrira.LoveHomeInfo;

public class GetMarryPillowTalkEvent {

    public LoveHomeInfo loveHomeInfo;
    public int code;

}

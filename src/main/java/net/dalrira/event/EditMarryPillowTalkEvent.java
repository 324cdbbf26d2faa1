/*
 * Carries a result code, initialised to zero, and an optional error description.
 */
package net.dalrira.event;

public class EditMarryPillowTalkEvent {

    public int code = 0;
    public String errorDesc;
}

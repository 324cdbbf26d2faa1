/*
 * Carries an int code and the id of the song it concerns, as a string.
 */
package net.dalrira.event;

import java.io.Serializable;

public class DeleteKgeSongEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public String songId;
}

/*
 * Serializable holder of room id, rank, host and port, all public strings.
 */
package net.dalrira;

import java.io.Serializable;

public class CreateShowRoomInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String myRank;
    public String roomId;
    public String showHost;
    public String showPort;
}

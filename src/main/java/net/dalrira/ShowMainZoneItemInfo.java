/*
 * One show room entry in public fields: the host's avatar, id, name and online flag, the room's
 * name, id, number, level and tag, the show host and port as strings, and famous level and VIP as
 * ints. Because showPort is text, it must be parsed before it can be used as a port.
 */
package net.dalrira;

import java.io.Serializable;

public class ShowMainZoneItemInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public boolean anchorlive;
    public int famouslevel;
    public String gift;
    public String largeavatar;
    public String mcAvatar;
    public String mcId;
    public boolean mcIsOnline;
    public String mcName;
    public String roomName;
    public String shot;
    public String showHost;
    public String showPort;
    public String showRommTag;
    public String showRoomId;
    public String showRoomLevel;
    public String showRoomNum;
    public String supports;
    public int vip;
}

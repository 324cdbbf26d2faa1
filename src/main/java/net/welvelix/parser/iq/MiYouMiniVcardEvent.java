/*
 * Plain holder of public string fields and an int code, with no behavior of its own.
 */
package net.welvelix.parser.iq;

public class MiYouMiniVcardEvent {
    public String keep_he;
    public String forbid;
    public String to_miyou_avatar;
    public String send_gift;
    public String keep_me;
    public String sex;
    public String from_miyou_avatar;
    public String to_miyou_nick;
    public String gift_id;
    public String from_miyou_nick;
    public int code ;
}

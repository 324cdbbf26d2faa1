/*
 * Plain carrier for sent red-packet records: a result code, send count and money as strings, and
 * the item list.
 */
package net.dalrira;

import java.util.ArrayList;

public class SendRedPacketRecordEvent {
    public int code;
    public String send_count;
    public String send_money;
    /**
     * Starts as an empty list rather than null.
     */
    public ArrayList<RedPacketRecordItemBean> sendlist = new ArrayList<>();
}

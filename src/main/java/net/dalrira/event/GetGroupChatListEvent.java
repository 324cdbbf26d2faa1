/*
 * Carries a GroupChatListBean payload, error text and a result code defaulting to zero.
 */
package net.dalrira.event;

import net.dalrira.GroupChatListBean;

public class GetGroupChatListEvent {

    public GroupChatListBean bean;
    public String errorDesc;
    public int code = 0;
}

/*
 * Holds a group's member data: the master entry, other members, and a more flag.
 */
package com.elvavan.cnmeach.module.groupchat;

import java.util.ArrayList;

public class GroupChatMemberInfoBean {
    public GcMemberBean masterBean;//师父信息
    public ArrayList<GcMemberBean> memberList = new ArrayList<>();//其他成员信息
    public String isMore;//是否有更多
}

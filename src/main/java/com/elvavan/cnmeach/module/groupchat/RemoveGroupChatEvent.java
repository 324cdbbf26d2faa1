/*
 * Carries a result code and a description text as public fields.
 */
package com.elvavan.cnmeach.module.groupchat;

public class RemoveGroupChatEvent {
    public int code;
    public String desc;
}

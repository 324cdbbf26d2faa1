/*
 * Plain holder of five public string fields, with no logic or validation.
 */
package com.elvavan.cnmeach.module.groupchat;

public class GcMemberBean {
    public String nick;
    public String sex;
    public String jid;
    public String sign;
    public String avatar;
}

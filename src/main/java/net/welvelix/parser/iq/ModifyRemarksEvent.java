/*
 * Result of a remark change: the affected username and the response code.
 */
package net.welvelix.parser.iq;

public class ModifyRemarksEvent {
    public String username; //修改备注用户名称
    public int code;
}

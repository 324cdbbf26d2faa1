/*
 * Carries an int code, a description and string profile fields: sex, jid, level, avatar, nick,
 * age, rank, exp, ismaster.
 */
package net.dalrira.event;

public class GetGroupMemberInfoEvent {

    public int code;
    public String desc;
    public String sex;
    public String jid;
    public String level;
    public String avatar;
    public String nick;
    public String age;
    public String rank;
    public String exp;
    public String ismaster;


}

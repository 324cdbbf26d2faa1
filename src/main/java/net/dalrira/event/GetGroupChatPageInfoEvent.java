/*
 * Carries an int code plus string description, price, money type, group number, order, actor,
 * avatar.
 */
package net.dalrira.event;

public class GetGroupChatPageInfoEvent {

    public int code;
    public String desc;
    public String price;
    public String moneyType;
    public String groupNum;
    public String order;
    public String actor;
    public String groupAvatar;

}

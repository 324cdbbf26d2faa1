package net.dalrira;

/**
 * Public fields with no accessors, all null until assigned. Unlike the other holders here, this
 * one is not Serializable.
 */
public class MarryPicturesInfoBean {
    public String dateling;//时长
    public String husjid;//老公id
    public String wifejid;//老婆id
    public String husavatar;//老公头像
    public String backpic_pic;//背景图
    public String backpic_id;//背景id
    public String dress_id;//嫁衣id
    public String dress_pic;//嫁衣图片
    public String gift_id;//婚礼礼物id
    public String gift_pic;//婚礼礼物图片
    public String ring_id;//婚戒id
    public String ring_pic;//婚戒图片
    public String wifeavatar;//老婆头像

}

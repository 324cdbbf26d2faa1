/*
 * Models one chat message that Simple XML reads from and writes to a <message> element. id, from,
 * tag, time, to, type and isCloseFriend travel as attributes, and the content fields travel as
 * optional child elements. Fields without an annotation are held in memory only and never appear
 * in the XML. The time is stored in seconds but passes through setTime and getTime in
 * milliseconds, and isFromMe judges the sender through StringUtils.
 */
package net.dalrira;

import com.elvavan.cnmeach.common.util.StringUtils;

import java.io.Serializable;
import java.util.Random;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, a message that carries attributes or elements not declared here is
 * still read, and the extra content is ignored instead of raising an error.
 */
@Root(name = "message", strict = false)
public class MiYouMessage implements Serializable {

    /**
     * These are plain string codes: the code below uses TYPE_USER as the default tag and TYPE_TEXT
     * as the default type, so comparisons against them need equals.
     */
    public static final String TYPE_USER = "user";
    public static final String TYPE_CARD_MSG = "card";
    public static final String TYPE_NORMAL_PIC = "pic";
    public static final String TYPE_KEEP_MSG = "keep";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_VOICE = "voice";

    /**
     * Every new instance draws a fresh seven-character id when it is constructed. When the XML has
     * no id attribute, Simple XML leaves the field alone, so the message keeps that random value.
     */
    @Attribute(name = "id", required = false)
    private String msgId = getMessageRandomId();

    @Attribute(required = false)
    private String from;

    /**
     * A message read without a tag attribute keeps TYPE_USER.
     */
    @Attribute(required = false)
    private String tag = TYPE_USER;

    /**
     * Held in seconds, so the time attribute in the XML is in seconds as well. Use setTime and
     * getTime to work in milliseconds.
     */
    @Attribute(required = false)
    private long time;

    @Attribute(required = false)
    private String to;

    @Attribute(required = false)
    private String type = TYPE_TEXT;

    @Element(required = false)
    private String url;

    @Element(required = false)
    private String len;

    @Element(required = false)
    private String body;

    @Element(required = false)
    private String money;

    @Element(required = false)
    private String moneyType;

    @Element(required = false)
    private String fromNick;

    @Element(required = false)
    private String sex;

    @Element(required = false)
    private String fromAvatar;

    @Element(required = false)
    private String bodyPic;
    @Element(required = false)
    private String keep;
    @Element(required = false)
    private String age;
    /**
     * This flag is a string attribute, not a boolean, and it is "true" unless the XML or a setter
     * replaces it.
     */
    @Attribute(required = false)
    private String isCloseFriend = "true";

    /**
     * This field and the ones below it have no Simple XML annotation, so they are never serialized
     * into the message XML and stay at their defaults after a read.
     */
    private long id;
    public String showTime;
    private long msgNum;

    private int isReadState;
    /**
     * Like isCloseFriend, these flags are the strings "true" or "false" rather than booleans, and
     * both start at "false".
     */
    private String keep_he = "false";
    private String keep_me = "false";
    private String jid;//聊天对象的id


    /**
     * 获取一个七位随机字符串
     */
    private String getMessageRandomId() {
        Random random=new Random();
        char[] chars= new char[7];
        // Digits appear twice in this 72-character table. Each position therefore becomes a digit
        // with probability 20/72, and each letter has a probability of 1/72.
        char[] wordsformat ="0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each of the seven characters is picked by an index from 0 to 71 into wordsformat.
            chars[i]=wordsformat[random.nextInt(wordsformat.length)];
        }
        String result=new String(chars);
        return result;
    }

    public String getAge() {
        return age;
    }

    public String getBody() {
        return body;
    }

    public String getBodyPic() {
        return bodyPic;
    }

    public String getFrom() {
        return from;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getFromNick() {
        return fromNick;
    }

    public long getId() {
        return id;
    }

    public String getIsCloseFriend() {
        return isCloseFriend;
    }

    public int getIsReadState() {
        return isReadState;
    }

    public String getJid() {
        return jid;
    }

    public String getKeep() {
        return keep;
    }

    public String getKeep_he() {
        return keep_he;
    }

    public String getKeep_me() {
        return keep_me;
    }

    public String getLen() {
        return len;
    }

    public String getMoney() {return money;}

    public String getMoneyType() {return moneyType;}

    public String getMsgId() {
        return msgId;
    }

    public String getSex() {
        return sex;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Converts the stored seconds back to milliseconds. A stored value of 1500 returns 1500000.
     */
    public long getTime() {
        return time * 1000L;
    }

    public String getTo() {
        return to;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Whether the message counts as sent by the current user depends only on the from value,
     * checked by StringUtils.isFromMe.
     */
    public boolean isFromMe() {
        return StringUtils.isFromMe(getFrom());
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBodyPic(String bodyPic) {
        this.bodyPic = bodyPic;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsCloseFriend(String isCloseFriend) {
        this.isCloseFriend = isCloseFriend;
    }

    public void setIsReadState(int isReadState) {
        this.isReadState = isReadState;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setKeep(String keep) {
        this.keep = keep;
    }

    public void setKeep_he(String keep_he) {
        this.keep_he = keep_he;
    }

    public void setKeep_me(String keep_me) {
        this.keep_me = keep_me;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public void setMoney(String money) {this.money = money;}

    public void setMoneyType(String moneyType) {this.moneyType = moneyType;}

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Takes milliseconds and drops the sub-second part by integer division. For example, 1234567
     * is stored as 1234, and getTime then returns 1234000, so a round trip can lose up to 999 ms.
     */
    public void setTime(long time) {
        this.time = time / 1000L;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints the raw stored seconds rather than getTime's milliseconds. It leaves out msgId,
        // keep, age, isCloseFriend and every unannotated field.
        return "Message{" +
                ", from='" + from + '\'' +
                ", tag='" + tag + '\'' +
                ", to='" + to + '\'' +
                ", type='" + type + '\'' +
                ", time=" + time +
                ", url='" + url + '\'' +
                ", len='" + len + '\'' +
                ", body='" + body + '\'' +
                ", money='" + money + '\'' +
                ", moneyType='" + moneyType + '\'' +
                ", fromNick='" + fromNick + '\'' +
                ", sex='" + sex + '\'' +
                ", fromAvatar='" + fromAvatar + '\'' +
                ", bodyPic='" + bodyPic + '\'' +
                '}';
    }

}

/*
 * Holds one group chat message as flat fields: sender and target ids, text body and media
 * references, group details, and delivery state. Most fields are strings. Read state and send
 * success are ints that start at 0, time is a long that starts at 0, and loading is a flag that
 * starts false. msgTag is the only field with a non-null starting value. Every setter stores its
 * argument as given, so null or empty strings are kept.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * A group chat message. Jxa fills a received one by its setters, one per child element. One the
 * screen builds to send is a member's message: its tag is common, as the server tags those it relays.
 */
public class GroupChatMessage implements Serializable {

    private static final long serialVersionUID = 1L;
    private String actor;
    private String audioLen;
    private String avatar;
    private String body;
    private String from;
    private String groupAvatar;
    private String groupId;
    private String groupType;
    /**
     * Starts at 0, and the setter accepts any int. Callers decide what each number means when they
     * read it back.
     */
    private int isReadState;
    /**
     * Also starts at 0 and takes any int. It is tracked apart from loading, so the two can
     * disagree.
     */
    private int isSendSuccess;
    /**
     * Held as a string, so callers compare its text rather than testing a boolean.
     */
    private String isSuperMsg;
    private String jid;
    private String label;
    private boolean loading;
    private String msgId;
    /**
     * Received messages replace this value through setMsgTag. Passing null there drops the
     * default, and getMsgTag then returns null.
     */
    private String msgTag = "common";
    private String msgType;
    private String nick;
    private String pic;
    /**
     * resultCode and resultDesc are both text. A numeric code must be parsed before any numeric
     * comparison.
     */
    private String resultCode;
    private String resultDesc;
    private String sex;
    /**
     * A long that reads 0 until setTime runs. The code here fixes no unit for it.
     */
    private long time;
    private String to;
    private String url;

    public String getAudioLen() {
        return audioLen;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getIsReadState() {
        return isReadState;
    }

    public int getIsSendSuccess() {
        return isSendSuccess;
    }

    public String getIsSuperMsg() {
        return isSuperMsg;
    }

    public String getJid() {
        return jid;
    }

    /**
     * Returns the label as stored, or null if it was never set.
     */
    public String getLabel() {
        return label;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgTag() {
        return msgTag;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getNick() {
        return nick;
    }

    public String getPic() {
        return pic;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getSex() {
        return sex;
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setAudioLen(String audioLen) {
        this.audioLen = audioLen;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setIsReadState(int isReadState) {
        this.isReadState = isReadState;
    }

    public void setIsSendSuccess(int isSendSuccess) {
        this.isSendSuccess = isSendSuccess;
    }

    public void setIsSuperMsg(String isSuperMsg) {
        this.isSuperMsg = isSuperMsg;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Only flips the flag. Nothing else in the message changes when it is set.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgTag(String msgTag) {
        this.msgTag = msgTag;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Accepts any long, negative included, with no conversion.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

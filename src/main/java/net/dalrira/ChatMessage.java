/*
 * Serializable record of one chat message: sender and receiver ids, body text, media file fields,
 * robot-chat data, a date and several status flags and ints. Most fields can only be written
 * through setters. Body, giftId, link, messageId, subType, title and type can be read back, as can
 * the public localId, originalBody and state. Setters store values as given, without checks.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.Date;

public class ChatMessage implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * localId, originalBody and state are public; state is also written by setState, so both paths
     * change the same field.
     */
    public String localId;
    public String originalBody;
    public int state;
    private AlpacaInfo alpaca;
    private boolean autoReply;
    private String body;
    /**
     * setDate keeps the caller's Date reference, so mutating that Date object later also changes
     * this message's date.
     */
    private Date date;
    private String duration;
    private String fileId;
    private String fileName;
    private String filePath;
    /**
     * from, to, receiver and with are four separate strings, each with its own setter; none is
     * derived from another.
     */
    private String from;
    private String gameData;
    /**
     * gift is a boolean flag and giftId is a separate string, so setting one does not set the
     * other.
     */
    private boolean gift;
    private String giftId;
    private String imagePath;
    /**
     * link and title have getters but no setters in this class.
     */
    private String link;
    private String messageId;
    private boolean outgoing;
    private boolean playing;
    private boolean read;
    private String receiver;
    private boolean robot;
    private String robotChatIndex;
    private String robotChatResp;
    private String robotSessionId;
    private boolean selected;
    /**
     * sendState and state are separate ints: setSendState and setState write different fields.
     */
    private int sendState;
    private String subType;
    private String title;
    private String to;
    private String toNickname;
    /**
     * type is an int while subType is a string; both have getters and setters and are stored
     * without validation.
     */
    private int type;
    private String with;

    public String getBody() {
        return body;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getLink() {
        return link;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAlpaca(AlpacaInfo alpaca) {
        this.alpaca = alpaca;
    }

    public void setAutoReply(boolean autoReply) {
        this.autoReply = autoReply;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGameData(String gameData) {
        this.gameData = gameData;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setOutgoing(boolean outgoing) {
        this.outgoing = outgoing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setRobot(boolean robot) {
        this.robot = robot;
    }

    public void setRobotChatIndex(String robotChatIndex) {
        this.robotChatIndex = robotChatIndex;
    }

    public void setRobotChatResp(String robotChatResp) {
        this.robotChatResp = robotChatResp;
    }

    public void setRobotSessionId(String robotSessionId) {
        this.robotSessionId = robotSessionId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWith(String with) {
        this.with = with;
    }
}

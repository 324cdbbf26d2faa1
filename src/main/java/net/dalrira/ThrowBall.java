/*
 * Serializable record of one thrown ball, carrying sender details, gift data, counts, voice
 * references, a target, a message, a timestamp and a wait time. Accessors are split: the sender,
 * gift and count fields are read through getters, while action, target, message, jid and voice
 * file data go in through setters. Only time, id and waitSeconds have both.
 */
package net.dalrira;

import java.io.Serializable;

public class ThrowBall implements Serializable {

    private static final long serialVersionUID = 1L;
    private String action;
    /**
     * Numbers come in two forms. coinValue, specialCount, targetId and waitSeconds are int and
     * start at 0, while giftCount, pickCount and throwCount are text and start null, so callers
     * must parse those before any arithmetic.
     */
    private int coinValue;
    private String giftCount;
    private String giftId;
    private String giftImage;
    private String jid;
    private String message;
    private String pickCount;
    private String senderAvatar;
    private String senderGender;
    private String senderName;
    private int specialCount;
    private int targetId;
    private String targetName;
    private String throwCount;
    /**
     * setTime and getTime pass the same Date object through, so mutating it after setTime also
     * changes the time this record reports.
     */
    private java.util.Date time;
    private String id;
    private int waitSeconds;
    private String voiceFileId;
    private String voiceId;
    private String voiceLength;

    public int getCoinValue() {
        return coinValue;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public String getPickCount() {
        return pickCount;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public String getSenderGender() {
        return senderGender;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getSpecialCount() {
        return specialCount;
    }

    public String getThrowCount() {
        return throwCount;
    }

    public java.util.Date getTime() {
        return time;
    }

    public void setTime(java.util.Date time) {
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** How long the thrown ball waits to be caught, in seconds. */
    public int getWaitSeconds() {
        return waitSeconds;
    }

    public void setWaitSeconds(int waitSeconds) {
        this.waitSeconds = waitSeconds;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setVoiceFileId(String voiceFileId) {
        this.voiceFileId = voiceFileId;
    }

    public void setVoiceLength(String voiceLength) {
        this.voiceLength = voiceLength;
    }
}

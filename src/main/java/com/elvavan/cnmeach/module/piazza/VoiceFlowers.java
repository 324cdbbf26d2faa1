/*
 * Serializable holder for a flower count and two file ids that a Tweet carries through
 * setVoiceFlowers; its setters store values unchecked and its getters return them unchanged.
 */
package com.elvavan.cnmeach.module.piazza;

import java.io.Serializable;

public class VoiceFlowers implements Serializable {
    /**
     * The fixed UID lets streams written earlier, including ones nested inside a serialized Tweet,
     * still be read.
     */
    private static final long serialVersionUID = -3437965693138622666L;
    private long flowers; // 花朵数
    private String senderFileId; // 发送者花朵背景
    private String receiverFileId; // 接收者花朵背景

    public long getFlowers() {
        return flowers;
    }

    public String getSenderFileId() {
        return senderFileId;
    }

    public String getReceiverFileId() {
        return receiverFileId;
    }

    public void setFlowers(long flowers) {
        this.flowers = flowers;
    }

    public void setSenderFileId(String senderFileId) {
        this.senderFileId = senderFileId;
    }

    public void setReceiverFileId(String receiverFileId) {
        this.receiverFileId = receiverFileId;
    }
}

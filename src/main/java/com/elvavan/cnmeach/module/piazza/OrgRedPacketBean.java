/*
 * A Serializable holder for a red packet's effect and packet id strings, both null until set.
 */
package com.elvavan.cnmeach.module.piazza;

import java.io.Serializable;

public class OrgRedPacketBean implements Serializable {

    private String effect;
    private String packetid;

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getPacketid() {
        return packetid;
    }

    public void setPacketid(String packetid) {
        this.packetid = packetid;
    }
}

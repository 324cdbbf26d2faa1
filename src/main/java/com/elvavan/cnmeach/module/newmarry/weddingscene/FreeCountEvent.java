/*
 * Holds a result code and free counts for sugar rain, flower and red packet rain.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene;

public class FreeCountEvent {
    public int code;
    public int sugarRainFreeCount;
    public int flowerFreeCount;
    public int redPacketRainFreeCount;
}

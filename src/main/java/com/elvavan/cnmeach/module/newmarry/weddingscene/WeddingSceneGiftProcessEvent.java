/*
 * Event data for wedding gift progress: status code, gold amounts and a message.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene;

public class WeddingSceneGiftProcessEvent {
    public int code;
    public String curGold;
    public String total;
    public String marriageMsg;
}

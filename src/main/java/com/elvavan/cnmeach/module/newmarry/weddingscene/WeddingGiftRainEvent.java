/*
 * Wraps a WeddingSendGiftForHusbandAndWifeInfo with a result code and error message, and is marked
 * Serializable.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene;

import java.io.Serializable;

import net.dalrira.WeddingSendGiftForHusbandAndWifeInfo;

public class WeddingGiftRainEvent implements Serializable {
    public WeddingSendGiftForHusbandAndWifeInfo weddingSendGiftForHusbandAndWifeInfo;
    public int code;
    public String errorMsg;
}

/*
 * Carries the result of a venue data request: a status code, an error message and the marriage
 * info.
 */
package com.elvavan.cnmeach.module.newmarry.weddingvenue;

import java.io.Serializable;

import net.dalrira.MarryInfo;

public class WeddingVenueInfoEvent implements Serializable {
    public int code;
    public String errorMsg;

    public MarryInfo marryInfo;

}

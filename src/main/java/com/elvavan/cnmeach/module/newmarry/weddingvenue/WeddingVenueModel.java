/*
 * Forwards a request for a marriage's venue data to IQSender and returns nothing to the caller.
 */
package com.elvavan.cnmeach.module.newmarry.weddingvenue;

import net.calnovan.IQSender;

public class WeddingVenueModel implements IWeddingVenueModel {
    @Override
    public void requestWeddingVenueData(String marryId) {
        IQSender.requestWeddingVenueData(marryId);
    }
}

/*
 * Forwards the list request to IQSender. Nothing is returned here; the presenter takes results
 * from LoveRingListEvent instead.
 */
package com.elvavan.cnmeach.module.newmarry.love_ring;

import net.calnovan.IQSender;

public class LoveRingModel implements ILoveRingModel {
    @Override
    public void requestLoveRingListData(String marryId) {
        IQSender.requestLoveRingListData(marryId);
    }
}

/*
 * Implements the model request by passing the begin and end positions unchanged to
 * IQSender.requestWeddingHallData.
 */
package com.elvavan.cnmeach.module.newmarry.weddinghall;

import net.calnovan.IQSender;

public class WeddingHallModel implements IWeddingHallModel {

    @Override
    public void requestWeddingHallData(String beginNum, String endNum) {
        IQSender.requestWeddingHallData(beginNum, endNum);
    }
}

/*
 * Declares the request for one range of wedding-hall rows, bounded by begin and end positions.
 */
package com.elvavan.cnmeach.module.newmarry.weddinghall;

public interface IWeddingHallModel {

    void requestWeddingHallData(String beginNum, String endNum);
}

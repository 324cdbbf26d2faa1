/*
 * Source of ring data, asked to start loading the ring list for one marriage id.
 */
package com.elvavan.cnmeach.module.newmarry.love_ring;

public interface ILoveRingModel {

    void requestLoveRingListData(String marryId);
}

/*
 * Implements IWeddingSceneModel by passing each request, with its arguments unchanged, to the
 * static IQSender method of the same name. It keeps no state, and every method returns void.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene;

import net.calnovan.IQSender;

public class WeddingSceneModel implements IWeddingSceneModel {
    @Override
    public void requestHistoryChatMsg(String anchor, String pageSize, String direction, String roomId) {
        IQSender.requestHistoryChatMsg(anchor, pageSize, direction, roomId);
    }

    @Override
    public void requestRedPacketRainAndSugarRainFreeCount(String productId) {
        IQSender.requestRedPacketRainAndSugarRainFreeCount(productId);
    }

    @Override
    public void requestWeddingInteractiveGiftInfo(String productId) {
        IQSender.requestWeddingInteractiveGiftInfo(productId);
    }

    @Override
    public void sendGiftRain(String gid, String count, String charge) {
        IQSender.sendGiftRain(gid,count,charge);
    }
}

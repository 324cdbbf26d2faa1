/*
 * Declares the wedding scene's requests; each takes only strings and returns nothing, so no call
 * hands a result back to its caller.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene;

public interface IWeddingSceneModel {
    void requestWeddingInteractiveGiftInfo(String weddingId);

    void sendGiftRain(String weddingId, String consumeId, String giftCount);

    void requestRedPacketRainAndSugarRainFreeCount(String weddingId);

    void requestHistoryChatMsg(String roomId, String left, String size, String style);
}

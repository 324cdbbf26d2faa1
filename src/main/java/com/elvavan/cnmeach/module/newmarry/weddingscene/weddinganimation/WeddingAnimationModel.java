/*
 * Implements IWeddingAnimationModel by passing each request straight to a static IQSender call.
 * Nothing is returned, so the replies are handled in the presenter's event handlers.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene.weddinganimation;

import net.calnovan.IQSender;

public class WeddingAnimationModel implements IWeddingAnimationModel {
    @Override
    public void requestWeddingCertificate(String bridegroomJid, String brideJid) {
        IQSender.requestMarryCertificate(bridegroomJid, brideJid);
    }

    @Override
    public void requestWeddingOath(String topicId) {
        IQSender.requestWeddingOath(topicId);
    }

    @Override
    public void requestWeddingVenueData(String topicId) {
        IQSender.requestWeddingVenueData(topicId);
    }
}

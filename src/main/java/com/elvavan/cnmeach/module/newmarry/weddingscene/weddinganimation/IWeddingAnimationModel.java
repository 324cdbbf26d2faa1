/*
 * Request operations for the wedding animation: the certificate by the couple's two JIDs, the oath
 * by topic id, and the venue data.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene.weddinganimation;

public interface IWeddingAnimationModel {
    void requestWeddingCertificate(String bridegroomJid, String brideJid);

    void requestWeddingOath(String topicId);

    void requestWeddingVenueData(String marryJid);
}

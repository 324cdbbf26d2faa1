/*
 * Declares the single request that loads wedding venue data for a marriage id.
 */
package com.elvavan.cnmeach.module.newmarry.weddingvenue;

public interface IWeddingVenueModel {
  void requestWeddingVenueData(String marryId);
}

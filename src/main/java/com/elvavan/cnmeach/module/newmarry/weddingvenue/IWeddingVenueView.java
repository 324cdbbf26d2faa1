/*
 * Declares the wedding venue screen's callbacks: navigation to the family home, wedding scene,
 * animation and gift list, gift giving, storing the marriage record, and showing the venue's
 * title, avatars, images, time, ranking and hints.
 */
package com.elvavan.cnmeach.module.newmarry.weddingvenue;

import net.dalrira.MarryInfo;

public interface IWeddingVenueView {
  void enterOurFamily(boolean isPreview);

  void enterTheWedding();

  void enterWeddingAnimation();

  void giveGifts();

  void goListOfGiftPage();

  void setMarryInfo(MarryInfo marryInfo);

  void setWeddingVenueTitle(String boymname, String girlname);

  void showAvatars(String bridegroomAvatar, String brideAvatar, String groomsmanAvatar,
      String bridesmaidAvatar, String groomsmanId, String bridesmaidId);

  void showBridePrice(String bridePrice);

  void showDateAndTime(String date, String time);

  /**
   * In WeddingVenueActivity, type takes one of its TYPE_ENTER_BUTTON_ constants.
   */
  void showEnterButton(int type);

  void showFullDress(int scene);

  void showToastHint(int type);

  void showVenueBackground(int venueResId);

  void showWeddingRanking(String nums);

  void showWeddingRing(String weddingRing);
}

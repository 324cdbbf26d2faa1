/*
 * Connects the wedding venue view to its model. requestWeddingVenueData sends a request, and the
 * reply arrives as a WeddingVenueInfoEvent that the greenrobot EventBus delivers on the main
 * thread. The handler passes each part of the marriage info to the view and sets canEnter,
 * showFamilyEntry, firstEnter and isCouple. handleEnter later reads these flags to choose between
 * the entry animation, entering, the family entry and a toast. The constructor registers with the
 * bus, and onDestory must be called to unregister and drop the view.
 */
package com.elvavan.cnmeach.module.newmarry.weddingvenue;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;

import de.greenrobot.event.EventBus;

import net.dalrira.MarryInfo;

public class WeddingVenuePresenter {
    private IWeddingVenueView view;
    private IWeddingVenueModel model;
    private String marryId;
    /**
     * These flags are only set by the event handler. Before a successful reply they are all false,
     * so handleEnter falls through to the cannot-enter toast.
     */
    private boolean canEnter;
    private boolean showFamilyEntry;
    private boolean firstEnter;
    private boolean isCouple;

    public WeddingVenuePresenter(IWeddingVenueView view) {
        this.view = view;
        model = new WeddingVenueModel();
        EventBus.getDefault().register(this);
    }

    public void handleEnter() {
        if (canEnter) {
            //进入大厅
            if (App.settings.getBoolean("first_enter_wedding_scene" + marryId, true) && firstEnter) {
                App.settings.edit().putBoolean("first_enter_wedding_scene" + marryId, false).commit();
                view.enterWeddingAnimation();
            } else {
                view.enterTheWedding();
            }
        } else if (!canEnter && !showFamilyEntry) {
            view.showToastHint(WeddingVenueActivity.TYPE_TOAST_CANNOT_ENTER_WEDDING);
        } else if (showFamilyEntry) {
            view.enterOurFamily(isCouple);
        }
    }

    public void onDestory() {
        // After this, the view != null check in the event handler makes any late reply a no-op.
        this.view = null;
        EventBus.getDefault().unregister(this);
    }

    public void requestWeddingVenueData(String marryId) {
        model.requestWeddingVenueData(marryId);
    }

    public void onEventMainThread(WeddingVenueInfoEvent event) {
        if (view != null) {
            // Replies with a non-zero code, or code 0 with no marriage info, are ignored and leave
            // every flag and view as it was.
            if (event.code == 0) {
                MarryInfo marryInfo = event.marryInfo;
                if (marryInfo == null) {
                    return;
                }
                marryId = marryInfo.getMarryId();
                view.setMarryInfo(marryInfo);

                String husband = marryInfo.getHusbandJid();
                String wife = marryInfo.getWifeJid();
                String myJid = App.myVcard.getJid();
                if (myJid.equals(husband) || myJid.equals(wife)) {
                    isCouple = true;
                } else {
                    isCouple = false;
                }
                String bridegroomNick = marryInfo.getHusbandNick();
                String bridesmaidNick = marryInfo.getWifeNick();
                view.setWeddingVenueTitle(bridegroomNick, bridesmaidNick);

                String wedDate = marryInfo.getWeddate();
                String wedTime = marryInfo.getWedtime();
                view.showDateAndTime(wedDate, wedTime);

                String rank = marryInfo.getRank();
                view.showWeddingRanking(rank);

                String husbandAvatar = marryInfo.getHusbandAvatar();
                String wifeAvatar = marryInfo.getWifeAvatar();
                String groomsmanAvatar = marryInfo.getGroomsmanAvatar();
                String bridesmanAvatar = marryInfo.getBridesmaidAvatar();
                String groomsmanJid = marryInfo.getGroomsmanJid();
                String bridesmanJid = marryInfo.getBridesmaidJid();
                view.showAvatars(husbandAvatar, wifeAvatar, groomsmanAvatar, bridesmanAvatar, groomsmanJid, bridesmanJid);

                // A background object with an id is parsed to an int, and a missing object falls
                // back to 506. A present object with an empty id shows nothing, and a non-numeric
                // id makes Integer.parseInt throw NumberFormatException.
                if (marryInfo.getBack() != null) {
                    String back = marryInfo.getBack().getId();
                    if (!TextUtils.isEmpty(back)) {
                        view.showVenueBackground(Integer.parseInt(back));
                    }
                } else {
                    view.showVenueBackground(506);
                }
                // Same pattern as the background: the robe id is parsed, 203 is used when there is
                // no robe, and an empty id shows nothing.
                if (marryInfo.getRobe() != null) {
                    String robe = marryInfo.getRobe().getId();
                    if (!TextUtils.isEmpty(robe)) {
                        view.showFullDress(Integer.parseInt(robe));
                    }
                } else {
                    view.showFullDress(203);
                }

                // Ring and gift pictures have no fallback; a missing object or empty picture
                // leaves that view unchanged.
                if (marryInfo.getRing() != null) {
                    String ring= marryInfo.getRing().getPic();
                    if(!TextUtils.isEmpty(ring)){
                        view.showWeddingRing(ring);
                    }
                }
                if (marryInfo.getGift() != null) {
                    String gift = marryInfo.getGift().getPic();
                    if(!TextUtils.isEmpty(gift)){
                        view.showBridePrice(gift);
                    }
                }

                int marryState = marryInfo.getState();
                boolean isEnter=marryInfo.isEnter();
                // State 4, or 5 with isEnter, gives button 1 and allows entry with the first-time
                // animation. State 5 without isEnter gives button 2 and the family entry. State 6
                // with isEnter gives button 1 and entry without the animation. State 6 without
                // isEnter gives button 0 and no action. Any other state leaves the button and
                // flags from the previous reply.
                if (marryState == 4 || (marryState == 5&&isEnter)) {
                    view.showEnterButton(1);
                    canEnter = true;
                    firstEnter=true;
                    showFamilyEntry=false;
                } else if (marryState == 5&&!isEnter) {
                    view.showEnterButton(2);
                    canEnter = false;
                    showFamilyEntry = true;
                } else if (marryState == 6&&isEnter) {
                    view.showEnterButton(1);
                    canEnter = true;
                    firstEnter=false;
                    showFamilyEntry=false;
                } else if (marryState == 6&&!isEnter) {
                    view.showEnterButton(0);
                    canEnter = false;
                    showFamilyEntry = false;
                }
            }
        }
    }

}

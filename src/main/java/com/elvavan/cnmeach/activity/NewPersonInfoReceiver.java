package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.ToastManager;

import net.dalrira.BroadcastActions;

/**
 * NewPersonInfo's receiver (written from its caller, registerReceivers): each action it registers goes to
 * the part of the page it changes. The service's answer with my vcard (NOTIFY_UI_GET_MY_INFOMATION) is the
 * home vcard's result (onHomeVcardResult). My card, my details or a login ask for the home again (reloadHomeVcard);
 * a changed user, card, gifts, appraises, titles, kge, marriage, fans or floating icon redraw that part
 * (refreshProfile, refreshGifts, refreshTitles, refreshSections); the background and the album cover are
 * drawn again (loadBackground, showAlbumCover); the voice downloaded for the play button is played
 * (startVoice, its local path "fileLocalPath", as the current profile's download answer carries it);
 * an uploaded photo ends the wait and reloads the home; a packet not sent ends the wait with the page's
 * default tip; the share image being ready opens the share.
 */
class NewPersonInfoReceiver extends BroadcastReceiver {

	private final NewPersonInfo activity;

	NewPersonInfoReceiver(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (com.elvavan.cnmeach.common.entity.Events.NOTIFY_UI_GET_MY_INFOMATION.equals(action)) {
			activity.onHomeVcardResult();
		} else if (BroadcastActions.USER_INFO_CHANGED.equals(action) || BroadcastActions.VCARD_UPDATED.equals(action)) {
			activity.refreshProfile();
		} else if (BroadcastActions.PROFILE_REFRESH.equals(action) || BroadcastActions.LOGIN_SUCCESS.equals(action)
				|| BroadcastActions.NETWORK_STATE_CHANGED.equals(action)) {
			activity.reloadHomeVcard();
		} else if (BroadcastActions.HOME_BACKGROUND_CHANGED.equals(action)) {
			activity.loadBackground(App.myVcard);
		} else if (BroadcastActions.PHOTO_DELETED.equals(action) || BroadcastActions.AVATAR_UPDATED.equals(action)
				|| BroadcastActions.PHOTO_LIST_UPDATED.equals(action)) {
			activity.showAlbumCover(App.myVcard.getPhotos().size() == 0);
		} else if (BroadcastActions.SHARE_IMAGE_READY.equals(action)) {
			activity.share();
		} else if (BroadcastActions.VOICE_UPDATED.equals(action)) {
			activity.voicePath = intent.getStringExtra("fileLocalPath");
			if (activity.voicePath != null && activity.voiceState == 1) {
				activity.startVoice(activity.voicePath);
			}
		} else if (BroadcastActions.GIFT_RECEIVED.equals(action)) {
			activity.refreshGifts();
		} else if (BroadcastActions.TITLE_UPDATED.equals(action)) {
			activity.refreshTitles();
		} else if (BroadcastActions.APPRAISE_ADDED.equals(action) || BroadcastActions.APPRAISE_DELETED.equals(action)
				|| BroadcastActions.FLOATING_ICON_UPDATED.equals(action) || BroadcastActions.KGE_UPDATED.equals(action)
				|| BroadcastActions.FRIEND_INFO_LOADED.equals(action) || BroadcastActions.MARRIAGE_UPDATED.equals(action)) {
			activity.refreshSections();
		} else if (BroadcastActions.PHOTO_UPLOADED.equals(action)) {
			activity.pendingPhoto = null;
			activity.dismissLoadingProgress();
			activity.reloadHomeVcard();
		} else if (BroadcastActions.PACKET_SEND_FAILED.equals(action)) {
			activity.dismissLoadingProgress();
			ToastManager.getInstance().show(activity.defaultTip);
		}
	}
}

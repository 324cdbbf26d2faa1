package com.elvavan.cnmeach.branch.show.manager;

import java.util.ArrayList;

import com.elvavan.cnmeach.branch.show.model.ShowMessage;

/**
 * The room's messages as the screen shows them, written from the screen's methods
 * (TalreraShowTimeActivity): a message starts playing, its progress, a picture message, barrage
 * comments received.
 */
public interface ShowMessageListener {

	void onMessagePlay(ShowMessage message);

	void onMessageProgress(int progress, int seconds, ShowMessage message);

	void onPictureMessage(ShowMessage message);

	void onBarrageReceived(ArrayList list);
}

package com.elvavan.cnmeach.branch.show.manager;

import com.elvavan.cnmeach.branch.show.core.ShowManager;
import com.elvavan.cnmeach.branch.show.model.ShowMessage;

/**
 * The room's playback of its messages as the screen follows it, written from its caller
 * (TalreraShowTimeActivity: getInstance, setListener, setCurrentMessage): the screen that
 * listens, and the message now shown or played (kept by core.ShowManager, which plays it).
 */
public class ShowEventManager {

	private static final ShowEventManager instance = new ShowEventManager();

	private ShowPlaybackListener listener;

	public static ShowEventManager getInstance() {
		return instance;
	}

	public void setListener(ShowPlaybackListener listener) {
		this.listener = listener;
	}

	public ShowPlaybackListener getListener() {
		return listener;
	}

	public void setCurrentMessage(ShowMessage message) {
		ShowManager.getInstance().setCurrentMessage(message);
	}
}

package com.elvavan.cnmeach.branch.show.activity;

import java.util.TimerTask;

import com.elvavan.cnmeach.common.util.android.keyboard.ALKeyBoardManager;

/**
 * Scheduled by TalreraShowTimeActivity.replyTo 100 ms after the text input took the focus: the soft keyboard opens
 * for the reply (the current keyboard helper, on the main thread as the timer runs on its own).
 */
class ShowKeyboardTask extends TimerTask {

	private final TalreraShowTimeActivity activity;

	ShowKeyboardTask(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ALKeyBoardManager.showKeyBoard(activity);
			}
		});
	}
}

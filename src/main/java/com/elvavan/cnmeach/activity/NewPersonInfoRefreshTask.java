package com.elvavan.cnmeach.activity;

/**
 * The menu's reload of NewPersonInfo (posted by postRefresh once reloadHome has shown the wait): my home
 * is asked again (reloadHomeVcard) and another reload may be asked for.
 */
class NewPersonInfoRefreshTask implements Runnable {

	private final NewPersonInfo activity;

	NewPersonInfoRefreshTask(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.reloadHomeVcard();
		activity.reloading = false;
	}
}

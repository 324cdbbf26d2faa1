package com.elvavan.cnmeach.branch.show.activity;

import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

/**
 * TalreraShowTimeActivity's barrage view callback (initDanmaku): the view tells it it is prepared; the view's clock
 * runs from its preparing on (the danmaku stand-in), and the page adds barrages only once the view says so
 * (sendDanmaku checks it), so there is nothing more to do.
 */
class DanmakuCallback implements DanmakuSurfaceView.Callback {

	DanmakuCallback(TalreraShowTimeActivity activity) {
	}

	@Override
	public void prepared() {
	}
}

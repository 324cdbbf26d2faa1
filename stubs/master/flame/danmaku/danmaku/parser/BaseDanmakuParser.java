/*
 * Stand-in for the danmaku library's parser base (master.flame.danmaku, DanmakuFlameMaster, which
 * no registry here serves): it brings no comments of its own (the room adds them one by one); the
 * view it is prepared in gives it the displayer (getDisplayer()).
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;

public class BaseDanmakuParser {

	private AndroidDisplayer displayer = new AndroidDisplayer(1.0F);

	public BaseDanmakuParser setDisplayer(AndroidDisplayer displayer) {
		this.displayer = displayer;
		return this;
	}

	public AndroidDisplayer getDisplayer() {
		return displayer;
	}
}

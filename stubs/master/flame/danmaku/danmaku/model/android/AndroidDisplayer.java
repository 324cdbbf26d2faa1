/*
 * Stand-in for the danmaku library's displayer (master.flame.danmaku, DanmakuFlameMaster, which no
 * registry here serves): the screen's density the show room reads through its parser
 * (parser.getDisplayer().getDensity()).
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDisplayer;

public class AndroidDisplayer implements IDisplayer {

	private final float density;

	public AndroidDisplayer(float density) {
		this.density = density;
	}

	@Override
	public float getDensity() {
		return density;
	}
}

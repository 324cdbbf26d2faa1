/*
 * Stand-in for the danmaku library's displayer (master.flame.danmaku, DanmakuFlameMaster, which no
 * registry here serves): the screen's density the show room reads through its parser
 * (parser.getDisplayer().getDensity()).
 */
package master.flame.danmaku.danmaku.model.android;

public class AndroidDisplayer {

	private final float density;

	public AndroidDisplayer(float density) {
		this.density = density;
	}

	public float getDensity() {
		return density;
	}
}

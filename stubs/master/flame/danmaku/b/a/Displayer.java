/*
 * Stand-in for the danmaku library's displayer (master.flame.danmaku, DanmakuFlameMaster, which no
 * registry here serves): the screen's density the show room reads through its parser
 * (parser.d().d()).
 */
package master.flame.danmaku.b.a;

public class Displayer {

	private final float density;

	public Displayer(float density) {
		this.density = density;
	}

	public float d() {
		return density;
	}
}

/*
 * Stand-in for the danmaku library's parser base (master.flame.danmaku, DanmakuFlameMaster, which
 * no registry here serves), under the obfuscated name the show room calls (b.b.a_2): it brings no
 * comments of its own (the room adds them one by one); the view it is prepared in gives it the
 * displayer (d()).
 */
package master.flame.danmaku.b.b;

import master.flame.danmaku.b.a.Displayer;

public class a_2 {

	private Displayer displayer = new Displayer(1.0F);

	public a_2 setDisplayer(Displayer displayer) {
		this.displayer = displayer;
		return this;
	}

	public Displayer d() {
		return displayer;
	}
}

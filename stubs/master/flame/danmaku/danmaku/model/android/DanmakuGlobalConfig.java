/*
 * Stand-in for the danmaku library's global settings (master.flame.danmaku, DanmakuFlameMaster,
 * which no registry here serves), under the obfuscated name the show room calls (b.a.a.b_2): the
 * shared settings (a) and its text style (a(style, width): 2 is an outline of that width, which
 * ui.widget.DanmakuSurfaceView draws).
 */
package master.flame.danmaku.danmaku.model.android;

public class DanmakuGlobalConfig {

	public static final int STYLE_STROKEN = 2;

	public static final DanmakuGlobalConfig a = new DanmakuGlobalConfig();

	public int style;
	public float strokeWidth;

	public DanmakuGlobalConfig a(int style, float width) {
		this.style = style;
		this.strokeWidth = width;
		return this;
	}
}

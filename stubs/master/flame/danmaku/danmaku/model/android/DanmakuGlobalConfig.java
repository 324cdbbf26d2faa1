/*
 * Stand-in for the danmaku library's global settings (master.flame.danmaku, DanmakuFlameMaster,
 * which no registry here serves): the shared settings (DEFAULT) and its text style
 * (setDanmakuStyle(style, width): DANMAKU_STYLE_STROKEN is an outline of that width, which
 * ui.widget.DanmakuSurfaceView draws).
 */
package master.flame.danmaku.danmaku.model.android;

public class DanmakuGlobalConfig {

	public static final int DANMAKU_STYLE_STROKEN = 2;

	public static final DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();

	public int style;
	public float strokeWidth;

	public DanmakuGlobalConfig setDanmakuStyle(int style, float width) {
		this.style = style;
		this.strokeWidth = width;
		return this;
	}
}

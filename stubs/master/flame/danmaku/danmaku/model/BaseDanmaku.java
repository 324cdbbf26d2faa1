/*
 * Stand-in for the danmaku library's comment (master.flame.danmaku, DanmakuFlameMaster, which no
 * registry here serves): only the fields the show room sets, written from its calls. time: the time
 * it enters (ms of the view's clock); text: its text; textColor; textShadowColor; textSize (px);
 * borderColor (0: none); padding; priority. Its type (TYPE_SCROLL_RL: scrolling right to left) is
 * set by parser.DanmakuFactory.createDanmaku.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

	public static final int TYPE_SCROLL_RL = 1;

	public long time;
	public CharSequence text;
	public int textColor = -1;
	public int textShadowColor;
	public float textSize = 25.0F;
	public int borderColor;
	public int padding;
	public byte priority;

	public final int type;

	public BaseDanmaku(int type) {
		this.type = type;
	}
}

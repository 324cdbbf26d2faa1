/*
 * Stand-in for the danmaku library's comment (master.flame.danmaku, DanmakuFlameMaster, which no
 * registry here serves), under the obfuscated name the show room calls (b.a.c_2): only the fields it
 * sets, written from its calls. a: the time it enters (ms of the view's clock); b: its text;
 * d: text colour; g: shadow colour; i_2: text size (px); j: border colour (0: none); k: padding;
 * l: priority. Its type (1: scrolling right to left) is set by b.b.b_2.a.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

	public long a;
	public CharSequence b;
	public int d = -1;
	public int g;
	public float i_2 = 25.0F;
	public int j;
	public int k;
	public byte l;

	public final int type;

	public BaseDanmaku(int type) {
		this.type = type;
	}
}

/*
 * Stand-in for the danmaku library's comment factory (master.flame.danmaku, DanmakuFlameMaster,
 * which no registry here serves), under the obfuscated name the show room calls (b.b.b_2.a(type)):
 * a new comment of that type (1: scrolling right to left).
 */
package master.flame.danmaku.b.b;

import master.flame.danmaku.b.a.c_2;

public class b_2 {

	public static final int TYPE_SCROLL_RL = 1;

	public static c_2 a(int type) {
		return new c_2(type);
	}
}

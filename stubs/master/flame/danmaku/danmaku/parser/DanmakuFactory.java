/*
 * Stand-in for the danmaku library's comment factory (master.flame.danmaku, DanmakuFlameMaster,
 * which no registry here serves), under the obfuscated name the show room calls (b.b.b_2.a(type)):
 * a new comment of that type (1: scrolling right to left).
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

	public static final int TYPE_SCROLL_RL = 1;

	public static BaseDanmaku a(int type) {
		return new BaseDanmaku(type);
	}
}

/*
 * Stand-in for the danmaku library's comment factory (master.flame.danmaku, DanmakuFlameMaster,
 * which no registry here serves): createDanmaku(type) is a new comment of that type
 * (BaseDanmaku.TYPE_SCROLL_RL: scrolling right to left).
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

	public static BaseDanmaku createDanmaku(int type) {
		return new BaseDanmaku(type);
	}
}

package com.elvavan.cnmeach.branch.show.activity;

import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * TalreraShowTimeActivity's barrage parser (initDanmaku prepares the barrage view with it): the room adds its
 * barrages one by one as they come (sendDanmaku), so it brings none of its own; the view gives it the screen's
 * displayer, whose density the page reads for the text size.
 */
class ShowDanmakuParser extends BaseDanmakuParser {

	ShowDanmakuParser(TalreraShowTimeActivity activity) {
	}
}

package com.elvavan.cnmeach.common.util;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The smiley table of the smiley panel and of the text that shows smileys. A named smiley is
 * written "{name}" (smilenames[i], drawn with simleptexts[i], panel item simlepids[i]); a numbered
 * smiley is written "{NN}", two digits, and drawn with simlepticons[NN]. The numbered pictures are
 * the drawables smile_0, smile_1, ... of the app, as many as there are in a row.
 */
public class SmileLayoutInitUtil {

	public static String[] smilenames = new String[0];

	public static int[] simleptexts = new int[0];

	public static int[] simlepids = new int[smilenames.length];

	public static int[] simlepticons = loadNumberedIcons();

	private static int[] loadNumberedIcons() {
		List<Integer> ids = new ArrayList<Integer>();
		if (App.ctx != null) {
			for (int i = 0; i < 100; i++) {
				int id = App.ctx.getResources().getIdentifier("smile_" + i, "drawable", App.ctx.getPackageName());
				if (id == 0) {
					break;
				}
				ids.add(id);
			}
		}
		int[] icons = new int[ids.size()];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = ids.get(i);
		}
		return icons;
	}
}

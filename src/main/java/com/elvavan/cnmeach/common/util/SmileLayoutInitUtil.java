package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.module.chat.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * The smiley table of the smiley panel and of the text that shows smileys. A named smiley is
 * written "{name}" (smilenames[i], drawn with simleptexts[i], panel item simlepids[i]); a numbered
 * smiley is written "{NN}", two digits, and drawn with simlepticons[NN]. The numbered pictures are
 * the drawables smile_0, smile_1, ... of the app, as many as there are in a row.
 *
 * An instance is the smiley panel: pages of COLUMNS x ROWS smileys, the named ones first. Built
 * with no list it holds its pages in mScrollLayout1 with the page dots in level; built with a list
 * it adds its pages to the list, for the caller's own pager, each tagged with the Page its page
 * dots read. A tapped smiley reaches the callback by its id (named smileys 0.., numbered ones
 * after them) with pagetype PAGE_TYPE_SMILEY.
 */
public class SmileLayoutInitUtil {

	public static String[] smilenames = new String[0];

	public static int[] simleptexts = new int[0];

	public static int[] simlepids = new int[smilenames.length];

	public static int[] simlepticons = loadNumberedIcons();

	public static final int PAGE_TYPE_SMILEY = 2;
	private static final int COLUMNS = 7;
	private static final int ROWS = 3;
	/** Page dots shown at once under the caller's pager (PageControlView's window). */
	private static final int DOTS = 8;

	public ViewPager mScrollLayout1;
	public LinearLayout level;
	private SmileCallBack smilecallback;
	private final Context context = App.ctx;

	public SmileLayoutInitUtil() {
		final List<View> pages = buildPages();
		mScrollLayout1 = new ViewPager(context);
		mScrollLayout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				App.dip2px(context, 48f) * ROWS));
		mScrollLayout1.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		level = new LinearLayout(context);
		level.setGravity(Gravity.CENTER);
		for (int i = 0; i < pages.size(); i++) {
			View dot = new View(context);
			int size = App.dip2px(context, 6f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, size, size / 2, size);
			level.addView(dot, params);
		}
		showPageDot(0);
		mScrollLayout1.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPageDot(position);
			}
		});
	}

	public SmileLayoutInitUtil(List<View> views) {
		List<View> pages = buildPages();
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).setTag(new Page(i, DOTS, pages.size()));
		}
		views.addAll(pages);
	}

	public void setSmilecallback(SmileCallBack smilecallback) {
		this.smilecallback = smilecallback;
	}

	private void showPageDot(int position) {
		for (int i = 0; i < level.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.DKGRAY : Color.LTGRAY);
			level.getChildAt(i).setBackground(dot);
		}
	}

	/** One grid a page; a smiley's id is its place in the whole table. */
	private List<View> buildPages() {
		int total = simleptexts.length + simlepticons.length;
		int perPage = COLUMNS * ROWS;
		List<View> pages = new ArrayList<View>();
		for (int first = 0; first < total; first += perPage) {
			int count = Math.min(perPage, total - first);
			int[] icons = new int[count];
			for (int i = 0; i < count; i++) {
				int id = first + i;
				icons[i] = id < simleptexts.length ? simleptexts[id] : simlepticons[id - simleptexts.length];
			}
			final int pageFirst = first;
			GridView grid = new GridView(context);
			grid.setNumColumns(COLUMNS);
			grid.setGravity(Gravity.CENTER);
			grid.setAdapter(new SmileAdapter(icons, App.dip2px(context, 48f), R.layout.util_smile_item));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (smilecallback != null) {
						smilecallback.pagetype = PAGE_TYPE_SMILEY;
						smilecallback.getSmileID(pageFirst + position);
					}
				}
			});
			pages.add(grid);
		}
		return pages;
	}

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

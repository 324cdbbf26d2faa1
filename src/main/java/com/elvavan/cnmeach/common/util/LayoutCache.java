/*
 * Keeps ready-inflated Views for a fixed list of layouts so callers can skip inflating. start
 * stores the context and launches an endless thread that every 500 ms refills each layout's list
 * under a lock on cache; getView takes the first ready view and, when there is none, inflates one
 * on the calling thread instead.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.view.View;

import com.elvavan.cnmeach.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutCache {

	public static Context CONTEXT;

	public static class LayoutConfig {
		public int id;
		public int cacheCount = 2;

		public LayoutConfig(int id, int c) {
			this.id = id;
			this.cacheCount = c;
		}
	}

	/**
	 * Each entry gives a layout and how many spare views to keep; entries are keyed by id in
	 * cache, so an id listed twice shares one list.
	 */
	static LayoutConfig[] layoutConfigs = {
			new LayoutConfig(R.layout.chat_msg_calllog_item, 5),
			new LayoutConfig(R.layout.content_activity_johns_chat_message_item_checkbox, 5),
			new LayoutConfig(R.layout.content_activity_johns_chat_message_item, 5),
			new LayoutConfig(R.layout.content_activity_johns_contacts_item_shadow, 1),
			new LayoutConfig(R.layout.content_activity_johns_contacts_item, 1),
			new LayoutConfig(R.layout.johns_lff_hailist_item, 1),
			new LayoutConfig(R.layout.content_activity_johns_contacts_item_shadow, 1),
			new LayoutConfig(R.layout.johns_contacts_female_joinroom_item, 1),
			new LayoutConfig(R.layout.meet_listview_item, 2) };

	static Map<Integer, List<View>> cache = new HashMap<Integer, List<View>>();

	/**
	 * A missing list (before the first refill) throws NullPointerException and an empty one
	 * IndexOutOfBoundsException; both land in the catch, which inflates directly, or returns null
	 * when start has not yet set CONTEXT.
	 */
	public static View getView(int id) {
		try {
			View v;
			synchronized (cache) {
				List<View> list = cache.get(id);
				v = list.remove(0);
			}
			if (v == null) {
				return View.inflate(CONTEXT, id, null);
			}
			return v;
		} catch (Exception e) {
			if (CONTEXT != null)
				return View.inflate(CONTEXT, id, null);
		}
		return null;
	}

	public static void start(Context context) {

		CONTEXT = context;

		new Thread() {
			@Override
			public void run() {
				super.run();
				while (true) {
					for (int j = 0; j < layoutConfigs.length; j++) {
						synchronized (cache) {
						List<View> temp = cache.get(layoutConfigs[j].id);
						if (temp == null)
							temp = new ArrayList<View>();
						// Starting at size - 1 adds cacheCount - size + 1 views, so lists settle
						// one above cacheCount: an empty list with cacheCount 5 gets 6 views, and
						// one holding 5 gets one more.
						for (int i = temp.size() - 1; i < layoutConfigs[j].cacheCount; i++) {
							try {
								temp.add(View
										.inflate(CONTEXT, layoutConfigs[j].id, null));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						cache.put(layoutConfigs[j].id, temp);
						}
					}
					try {
						// Pause between passes so the refill loop does not spin.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

}

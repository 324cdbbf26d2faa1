/*
 * Plain data holder for a push notification payload: top-level fields, a nested Body of display
 * and action strings, and an Extra holder.
 */
package com.elvavan.cnmeach.umengpush;

public class UNotify {
	public Body body;
	public String display_type;
	public Extra extra;
	public String msg_id;
	public int random_min;

	public static class Body {
		public String activity;
		public String after_open;
		public String custom;
		public String play_lights;
		public String play_sound;
		public String play_vibrate;
		public String text;
		public String ticker;
		public String title;
		public String url;
	}

	public static class Extra {
		public String test;
	}
}

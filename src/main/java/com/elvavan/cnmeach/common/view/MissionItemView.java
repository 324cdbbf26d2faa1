/*
 * Renders one mission row from the mission_item layout: a title, a status text with its own icon,
 * five reward lines, an alert text with an icon, and a lock icon. Callers fill the row through the
 * setters and choose what shows with the paired show and hide methods. After init a reward stays
 * invisible until its show method runs. Colors are given as strings and parsed on each call.
 */
package com.elvavan.cnmeach.common.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.R;

public class MissionItemView extends RelativeLayout {

	public static final String COLOR_RED = "#950101";
	public static final String COLOR_GREEN = "#155400";
	public static final String COLOR_GRAY = "#4c2d10";
	private ImageView lockIcon;
	public TextView title;
	private ImageView statusIcon;
	public TextView status;
	public TextView reward_title, reward_yinbi, reward_glamour, reward_gold, reward_point, reward_exp;
	public TextView alert;
	private ImageView alertIcon;

	public MissionItemView(BaseActivity activity) {
		super(activity);
		App.layoutinflater.inflate(R.layout.mission_item, this);
		alert = (TextView) this.findViewById(2131296357);
		title = (TextView) this.findViewById(R.id.title);
		status = (TextView) this.findViewById(R.id.status);
		reward_title = (TextView) this.findViewById(R.id.reward_title);
		reward_yinbi = (TextView) this.findViewById(R.id.reward_yinbi);
		reward_glamour = (TextView) this.findViewById(R.id.reward_glamour);
		reward_gold = (TextView) this.findViewById(R.id.reward_gold);
		reward_point = (TextView) this.findViewById(R.id.reward_point);
		reward_exp = (TextView) this.findViewById(R.id.reward_exp);
		alertIcon = (ImageView) this.findViewById(R.id.alert_img);
		alert = (TextView) this.findViewById(R.id.alert);
		lockIcon = (ImageView) this.findViewById(R.id.lock_icon);
		statusIcon = (ImageView) this.findViewById(R.id.status_icon);
	}

	/**
	 * The drawable is sized to 12 by 12 dp, converted by App.dip2px, before it is attached,
	 * because setCompoundDrawables draws with the bounds already set on the drawable. A direction
	 * of 1 puts it left of the text, 2 puts it to the right, and any other value attaches nothing.
	 */
	private void setCompoundIcon(int res, TextView textView, int direction) {
		Drawable drawable = App.ctx.getResources().getDrawable(res);
		drawable.setBounds(0, 0, App.dip2px(App.ctx, 12), App.dip2px(App.ctx, 12));
		if (direction == 1) {
			textView.setCompoundDrawables(drawable, null, null, null);
		} else if (direction == 2) {
			textView.setCompoundDrawables(null, null, drawable, null);
		}
	}

	/**
	 * The alert text and its icon always change visibility together; showAlert mirrors this.
	 */
	public void hideAlert() {
		alert.setVisibility(View.GONE);
		alertIcon.setVisibility(View.GONE);
	}

	public void hideLock() {
		lockIcon.setVisibility(View.GONE);
	}

	public void hideRewardExp() {
		reward_exp.setVisibility(View.GONE);
	}

	public void hideRewardGlamour() {
		reward_glamour.setVisibility(View.GONE);
	}

	public void hideRewardGold() {
		reward_gold.setVisibility(View.GONE);
	}

	public void hideRewardPoint() {
		reward_point.setVisibility(View.GONE);
	}

	public void hideRewardYinbi() {
		reward_yinbi.setVisibility(View.GONE);
	}

	public void hideStatus() {
		status.setVisibility(View.GONE);
	}

	/**
	 * Resets the row for reuse: texts become empty, each reward setter also reattaches its icon,
	 * and then rewards, alert and lock are hidden. Status visibility, text colors, the status
	 * background and the status icon are left as they were.
	 */
	public void init() {
		setTitle("");
		setStatus("");
		setRewardGlamour("");
		setRewardGold("");
		setRewardYinbi("");
		setRewardExp("");
		setRewardPoint("");
		hideRewardGlamour();
		hideRewardGold();
		hideRewardYinbi();
		hideRewardExp();
		hideRewardPoint();
		hideAlert();
		hideLock();

	}

	/**
	 * The icon is set as a background resource, so it fills the view's bounds.
	 */
	public void setImageIcon(int res) {
		statusIcon.setBackgroundResource(res);
	}

	/**
	 * Paints the title, status and all five reward lines in COLOR_RED; the alert text keeps its
	 * color.
	 */
	public void setOnGoingColor() {
		setTextViewColor(this.title, COLOR_RED);
		setTextViewColor(this.status, COLOR_RED);
		setTextViewColor(this.reward_title, COLOR_RED);
		setTextViewColor(this.reward_yinbi, COLOR_RED);
		setTextViewColor(this.reward_glamour, COLOR_RED);
		setTextViewColor(this.reward_gold, COLOR_RED);
		setTextViewColor(this.reward_point, COLOR_RED);
		setTextViewColor(this.reward_exp, COLOR_RED);
	}

	/**
	 * Each reward setter sets the text and then attaches that reward's own icon on the left, so
	 * the icon is reapplied on every call.
	 */
	public void setRewardExp(String exp) {
		this.reward_exp.setText(exp);
		setCompoundIcon(R.drawable.icon_goods_p, this.reward_exp, 1);
	}

	public void setRewardGlamour(String glamour) {
		this.reward_glamour.setText(glamour);
		setCompoundIcon(R.drawable.icon_charm_p, this.reward_glamour, 1);
	}

	public void setRewardGold(String gold) {
		this.reward_gold.setText(gold);
		setCompoundIcon(R.drawable.icon_gold_p, this.reward_gold, 1);
	}

	public void setRewardPoint(String point) {
		this.reward_point.setText(point);
		setCompoundIcon(R.drawable.icon_star_p, this.reward_point, 1);
	}

	public void setRewardYinbi(String yinbi) {
		this.reward_yinbi.setText(yinbi);
		setCompoundIcon(R.drawable.icon_yinbi_p, this.reward_yinbi, 1);
	}

	public void setStatus(String status) {
		this.status.setText(status);
	}

	public void setStatusBg(int res) {
		this.status.setBackgroundResource(res);
	}

	public void setStatusColor(String color) {
		setTextViewColor(this.status, color);
	}

	/**
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so pass a
	 * form like the constants above.
	 */
	public void setTextViewColor(TextView textView, String colorString) {
		int colorInt = Color.parseColor(colorString);
		textView.setTextColor(colorInt);
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void showAlert() {
		alert.setVisibility(View.VISIBLE);
		alertIcon.setVisibility(View.VISIBLE);
	}

	public void showLock() {
		lockIcon.setVisibility(View.VISIBLE);
	}

	public void showRewardExp() {
		reward_exp.setVisibility(View.VISIBLE);
	}

	public void showRewardGlamour() {
		reward_glamour.setVisibility(View.VISIBLE);
	}

	public void showRewardGold() {
		reward_gold.setVisibility(View.VISIBLE);
	}

	public void showRewardPoint() {
		reward_point.setVisibility(View.VISIBLE);
	}

	public void showRewardYinbi() {
		reward_yinbi.setVisibility(View.VISIBLE);
	}
}

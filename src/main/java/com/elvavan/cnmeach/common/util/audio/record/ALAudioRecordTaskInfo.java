/*
 * Holds the record popup and the views inside it, filled in through the setters and read by
 * ALAudioRecordTask to show, hide and update them. Some fields are reached under two names:
 * getPostiveButtonName and getPostive_button both return the positive button, and getSecondInfo
 * and getPrice both return the price view. The name and info setters write text into views, so
 * those views must be set first.
 */
package com.elvavan.cnmeach.common.util.audio.record;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.common.view.CommonViewManager;

import java.io.Serializable;

public class ALAudioRecordTaskInfo implements Serializable {

	private static final long serialVersionUID = 1293381622151616769L;

	private View icon_close;
	private TextView negative_button;
	private TextView postive_button;
	private View play;
	private View press_to_recall;
	private View press_to_save;
	private View press_to_talk;
	private TextView price;
	private View rec_layout;
	private TextView record_time;
	private ProgressBar recording_beat;
	/**
	 * The popup whose dismiss listener ALAudioRecordTask sets to itself.
	 */
	private PopupWindow mWindow;

	public View getCloseIconView() {
		return icon_close;
	}

	public TextView getNegative_button() {
		return negative_button;
	}

	public View getPlayView() {
		return play;
	}

	public TextView getPostiveButtonName() {
		return postive_button;
	}

	public TextView getPostive_button() {
		return postive_button;
	}

	public View getPressToRecallView() {
		return press_to_recall;
	}

	public View getPressToSaveView() {
		return press_to_save;
	}

	public View getPressToTalkView() {
		return press_to_talk;
	}

	public TextView getPrice() {
		return price;
	}

	public TextView getRecordTimeView() {
		return record_time;
	}

	public ProgressBar getRecordingBeatView() {
		return recording_beat;
	}

	public View getSaveButtonLayout() {
		return rec_layout;
	}

	public TextView getSecondInfo() {
		return price;
	}

	public PopupWindow getWindow() {
		return mWindow;
	}

	public void setCloseIconView(View icon_close) {
		this.icon_close = icon_close;
	}

	/**
	 * Changes only the label text; the view reference itself is set by setNegative_button.
	 */
	public void setNegativeButtonName(String name) {
		negative_button.setText(name);
	}

	public void setNegative_button(TextView negative_button) {
		this.negative_button = negative_button;
	}

	public void setPlayView(View play) {
		this.play = play;
	}

	public void setPostiveButtonName(String name) {
		postive_button.setText(name);
	}

	public void setPostive_button(TextView postive_button) {
		this.postive_button = postive_button;
	}

	public void setPressToRecallView(View press_to_recall) {
		this.press_to_recall = press_to_recall;
	}

	public void setPressToSaveView(View press_to_save) {
		this.press_to_save = press_to_save;
	}

	public void setPressToTalkView(View press_to_talk) {
		this.press_to_talk = press_to_talk;
	}

	public void setPrice(TextView price) {
		this.price = price;
	}

	public void setRecordTimeView(TextView record_time) {
		this.record_time = record_time;
	}

	public void setRecordingBeatView(ProgressBar recording_beat) {
		this.recording_beat = recording_beat;
	}

	public void setSaveButtonLayout(View rec_layout) {
		this.rec_layout = rec_layout;
	}

	/**
	 * Writes the text and then makes the view visible through CommonViewManager, so an info line
	 * hidden in the layout appears once it is set.
	 */
	public void setSecondInfo(String info) {
		price.setText(info);
		CommonViewManager.showView(price);
	}

	public void setWindow(PopupWindow mWindow) {
		this.mWindow = mWindow;
	}

}

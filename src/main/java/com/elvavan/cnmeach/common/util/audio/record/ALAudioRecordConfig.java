/*
 * Holds the options that ALAudioRecordManager.createAudioRecordTask copies onto a new
 * ALAudioRecordTask: a callback, an auto-process flag, and texts for the info line and both
 * buttons. Unset strings stay null, and the manager skips them.
 */
package com.elvavan.cnmeach.common.util.audio.record;

import com.elvavan.cnmeach.common.util.audio.record.ALAudioRecordTask.ALAudioRecordTaskCallback;

public class ALAudioRecordConfig {
	/**
	 * Defaults to false, so a task built from a config does not store or upload on save unless
	 * this is set. A task built with no config keeps its own default of true.
	 */
	private boolean autoProccess = false;
	private ALAudioRecordTaskCallback callback;
	private String postiveButtonName;
	private String negativeButtonName;
	private String info;

	public ALAudioRecordTaskCallback getCallback() {
		return callback;
	}

	public String getInfo() {
		return info;
	}

	public String getNegativeButtonName() {
		return negativeButtonName;
	}

	public String getPostiveButtonName() {
		return postiveButtonName;
	}

	public boolean isAutoProccess() {
		return autoProccess;
	}

	public void setAutoProccess(boolean autoProccess) {
		this.autoProccess = autoProccess;
	}

	public void setCallback(ALAudioRecordTaskCallback callback) {
		this.callback = callback;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setNegativeButtonName(String negativeButtonName) {
		this.negativeButtonName = negativeButtonName;
	}

	public void setPostiveButtonName(String postiveButtonName) {
		this.postiveButtonName = postiveButtonName;
	}

}

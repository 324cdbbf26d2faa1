package com.elvavan.cnmeach.branch.show.manager;

import android.view.View;
import android.widget.EditText;

import com.elvavan.cnmeach.branch.show.fragment.ShowActionListener;

/**
 * The room's chat input and media, written from its caller (TalreraShowTimeActivity:
 * getInstance, setListener, bindInput, getInputText, uploadMedia). bindInput makes an input the
 * one read (the message or the barrage input); getInputText is its trimmed
 * text. A picture or stream would go out as a media message of the room, over the room's own
 * connection, whose packets no code writes: uploadMedia tells the listener the upload failed.
 */
public class ShowChatManager {

	/** The result code of an upload that could not go out. */
	public static final int UPLOAD_FAILED = -1;

	private static final ShowChatManager instance = new ShowChatManager();

	private ShowActionListener listener;
	private EditText input;

	public static ShowChatManager getInstance() {
		return instance;
	}

	public void setListener(ShowActionListener listener) {
		this.listener = listener;
	}

	public void bindInput(EditText input, View hintView, View bar) {
		this.input = input;
	}

	public String getInputText() {
		return input == null ? "" : input.getText().toString().trim();
	}

	public void uploadMedia(boolean isStream, String path, String type, String key, String thumbnail) {
		if (listener != null) {
			listener.onUploadResult(path, false, UPLOAD_FAILED);
		}
	}
}

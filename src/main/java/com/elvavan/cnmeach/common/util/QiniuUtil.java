package com.elvavan.cnmeach.common.util;

import com.elvavan.cnmeach.App;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;

import net.dalrira.Message;

/**
 * Uploads the file of a chat message to the file server before the message is sent: voices go to
 * the audio servlet as aac, pictures to the photo servlet as jpg, anything else to the file servlet.
 */
public class QiniuUtil {
	public static final String TYPE_VOICE = "voice";
	public static final String TYPE_IMAGE = "image";
	public static final String TYPE_FILE = "file";

	public interface OnUploadCallback {
		void complete(String url);

		void onUploadFail();
	}

	/** The upload kind of a message's file. */
	public String getTypeByMessage(Message message) {
		switch (message.getType()) {
		case Message.AUDIO_MSG:
		case Message.AUDIO_FACE_MSG:
		case Message.AUDIO_CHATBAR_MSG:
			return TYPE_VOICE;
		case Message.IMAGE_MSG:
		case Message.IMAGE_CHATBAR_MSG:
			return TYPE_IMAGE;
		default:
			return TYPE_FILE;
		}
	}

	/** Uploads the file at path as type; an empty key lets the server name it. */
	public void upload(String type, String path, String key, final OnUploadCallback callback) {
		Type uploadType;
		if (TYPE_VOICE.equals(type)) {
			uploadType = new Type("AudioServlet", "aac", "imeach");
		} else if (TYPE_IMAGE.equals(type)) {
			uploadType = new Type("PhotoServlet", "jpg", "imeach");
		} else {
			uploadType = new Type("FileServlet", "jpg", "imeach");
		}
		TalreraUploadManager.createQiniuUpload(App.serverInfo.getUploadUrl(), uploadType)
				.upload(key == null || key.length() == 0 ? null : key, path, new IUploadCallback() {
					@Override
					public void onComplete(String url) {
						callback.complete(url);
					}

					@Override
					public void onUploadFail(int code) {
						callback.onUploadFail();
					}
				});
	}
}

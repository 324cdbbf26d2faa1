/*
 * A serializable result holding an error code and four attention-setting strings, one each for
 * online status, photo, text-signature and audio-signature messages. It only stores these values
 * and does not parse or check them.
 */
package net.dalrira;

import java.io.Serializable;

public class AttentionSetting implements Serializable {

	private static final long serialVersionUID = -3851290821502928023L;

	/**
	 * errorCode defaults to 0, and nothing here gives any value a meaning.
	 */
	private int errorCode;

	//在线状态消息的关注设置字符串
	private String onlineAttentionStr;
	//留影消息的关注设置字符串
	private String photosAttentionStr;
	// 文字签名的关注设置字符串
	private String wordSignAttentionStr;
	// 音频签名的关注设置字符串
	private String audioSignAttentionStr;

	public String getAudioSignAttentionStr() {
		return audioSignAttentionStr;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getOnlineAttentionStr() {
		return onlineAttentionStr;
	}

	public String getPhotosAttentionStr() {
		return photosAttentionStr;
	}

	public String getWordSignAttentionStr() {
		return wordSignAttentionStr;
	}

	public void setAudioSignAttentionStr(String audioSignAttentionStr) {
		this.audioSignAttentionStr = audioSignAttentionStr;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setOnlineAttentionStr(String onlineAttentionStr) {
		this.onlineAttentionStr = onlineAttentionStr;
	}

	public void setPhotosAttentionStr(String photosAttentionStr) {
		this.photosAttentionStr = photosAttentionStr;
	}

	public void setWordSignAttentionStr(String wordSignAttentionStr) {
		this.wordSignAttentionStr = wordSignAttentionStr;
	}
}

/*
 * Keeps one song entry of a personal list: song id, URL and length, praise and flower counts, and
 * a playback state. It also has two public fields with no accessors, an evaluation-upload flag and
 * a bubble string.
 */
package net.dalrira;

import java.io.Serializable;

public class KgePersonalForSongInfo implements Serializable {

	private static final long serialVersionUID = -7286668106739315093L;

	/**
	 * audioState holds one of these four values, starting at AUDIO_IDLE. setAudioState does no
	 * range check, so any int can be stored.
	 */
	public static final int AUDIO_IDLE = 0; // Not playing
	public static final int AUDIO_DOWNLOADING = 1; // downloading
	public static final int AUDIO_PLAYING = 2; // playing
	public static final int AUDIO_PAUSE = 3; // pause

	/**
	 * 是否上传评测过
	 */
	public boolean isUploadEvaluate;
	private int audioState = AUDIO_IDLE;
	private String songId;
	private String songUrl;
	private String songLen;

	/**
	 * isPlaying is separate from audioState, and setAudioState never updates it, so callers must
	 * keep the two in step themselves.
	 */
	private boolean isPlaying = false;

	private int praiseNum;
	private int flowersNum;
	public String bubble;

	public int getAudioState() {
		return audioState;
	}

	public int getFlowersNum() {
		return flowersNum;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public String getSongId() {
		return songId;
	}

	public String getSongLen() {
		return songLen;
	}

	public String getSongUrl() {
		return songUrl;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setAudioState(int audioState) {
		this.audioState = audioState;
	}

	public void setFlowersNum(int flowersNum) {
		this.flowersNum = flowersNum;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}

	public void setSongLen(String songLen) {
		this.songLen = songLen;
	}

	public void setSongUrl(String songUrl) {
		this.songUrl = songUrl;
	}

}

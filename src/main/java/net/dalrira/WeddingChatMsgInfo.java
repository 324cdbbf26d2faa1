/*
 * Serializable chat message record: sender details, body and time as strings, flags for system and
 * voice messages, and a playback state for voice messages. The audio state is an int meant to hold
 * one of the four AUDIO_ constants and starts at AUDIO_IDLE. It is stored independently of
 * isPlaying, so a caller changing playback has to update both.
 */
package net.dalrira;

import java.io.Serializable;

public class WeddingChatMsgInfo implements Serializable {

	private static final long serialVersionUID = 8862049877975961368L;
	private String body;
	private String time;
	private String fromUserJid;
	private String fromUserNick;
	private boolean isSystem;
	private String msgType;
	private String avatar;
	private String sex;
	private String fromUserActor;
	private String msgId;
	/**
	 * The voice length is a string, so callers must parse it before doing arithmetic.
	 */
	private String voiceLen;
	private String voiceFileId;
	/**
	 * Both flags start false, so a new message is treated as a non-voice message that is not
	 * playing.
	 */
	private boolean isVoice = false;
	private boolean isPlaying = false;



	/**
	 * Reading a static constant declared further down is allowed here, because static fields are
	 * set before any instance field initializer runs.
	 */
	private int audioState = AUDIO_IDLE;
	/**
	 * The four states are the distinct values 0 to 3. setAudioState stores any int without
	 * checking it against these.
	 */
	public final static int AUDIO_IDLE = 0;
	public final static int AUDIO_DOWNLOADING = 1;
	public final static int AUDIO_PLAYING = 2;
	public final static int AUDIO_PAUSE = 3;


	public boolean isVoice() {
		return isVoice;
	}

	public void setVoice(boolean voice) {
		isVoice = voice;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean playing) {
		isPlaying = playing;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getVoiceLen() {
		return voiceLen;
	}

	public void setVoiceLen(String voiceLen) {
		this.voiceLen = voiceLen;
	}

	public String getVoiceFileId() {
		return voiceFileId;
	}

	public void setVoiceFileId(String voiceFileId) {
		this.voiceFileId = voiceFileId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBody() {
		return body;
	}

	public String getFromUserActor() {
		return fromUserActor;
	}

	public String getFromUserJid() {
		return fromUserJid;
	}

	public String getFromUserNick() {
		return fromUserNick;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getSex() {
		return sex;
	}

	public String getTime() {
		return time;
	}

	public boolean isSystem() {
		return isSystem;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setFromUserActor(String fromUserActor) {
		this.fromUserActor = fromUserActor;
	}

	public void setFromUserJid(String fromUserJid) {
		this.fromUserJid = fromUserJid;
	}

	public void setFromUserNick(String fromUserNick) {
		this.fromUserNick = fromUserNick;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSystem(boolean isSystem) {
		this.isSystem = isSystem;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getAudioState() {
		return audioState;
	}

	public void setAudioState(int audioState) {
		this.audioState = audioState;
	}

}

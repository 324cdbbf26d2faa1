package com.elvavan.cnmeach.branch.show;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import com.elvavan.cnmeach.branch.show.connection.ShowConnection;
import com.elvavan.cnmeach.branch.show.core.ShowManager;
import com.elvavan.cnmeach.branch.show.manager.ShowChatManager;
import com.elvavan.cnmeach.branch.show.manager.ShowEventManager;
import com.elvavan.cnmeach.branch.show.model.ShowDetail;
import com.elvavan.cnmeach.branch.show.model.ShowMessage;

import net.calnovan.NetResponse;
import net.dalrira.UserInfo;

/**
 * The show room one is in, written from its caller (TalreraShowTimeActivity): the room's detail,
 * its messages, the screen that listens (ShowListener), the barrage and effect switches, and the
 * room's requests. The requests (history, status, members, stage, gift list, text, media and
 * barrage messages) went over the room's own connection (ShowConnection), whose packets no code
 * writes or reads (no namespace, no parser): they send nothing. The screen makes most of them only
 * after a login, which that connection reports failed; the two it makes from its menus (renaming
 * the room, one's role) are answered failed (result code REQUEST_FAILED) on the hooks that take
 * their answers.
 */
public class ShowSession {

	/** The result code of a request that could not go out: none of the room's own codes. */
	public static final int REQUEST_FAILED = -1;

	private static final ShowSession instance = new ShowSession();

	private final Handler handler = new Handler(Looper.getMainLooper());

	private ShowDetail showDetail;
	private ShowListener listener;
	private final ArrayList<ShowMessage> messages = new ArrayList<ShowMessage>();
	private long requestTime = System.currentTimeMillis();
	private boolean danmakuEnabled = true;
	private boolean effectEnabled = true;

	public static ShowSession getInstance() {
		return instance;
	}

	public ShowDetail getShowDetail() {
		return showDetail;
	}

	public void setShowDetail(ShowDetail detail) {
		showDetail = detail;
	}

	public ShowListener getListener() {
		return listener;
	}

	public void setListener(ShowListener listener) {
		this.listener = listener;
	}

	/** The screen goes: no one listens to the room, its chat or its playback. */
	public void removeListeners() {
		listener = null;
		ShowChatManager.getInstance().setListener(null);
		ShowEventManager.getInstance().setListener(null);
	}

	public ArrayList<ShowMessage> getMessages() {
		return messages;
	}

	/** The time the room's history is asked from: now, as of the last refresh. */
	public String getRequestTime() {
		return String.valueOf(requestTime);
	}

	/** Back in the room: its history is asked from now on. */
	public void refreshSession() {
		requestTime = System.currentTimeMillis();
	}

	public int getPlayedSeconds() {
		return ShowManager.getInstance().getPlayedSeconds();
	}

	public boolean isDanmakuEnabled() {
		return danmakuEnabled;
	}

	public boolean isEffectEnabled() {
		return effectEnabled;
	}

	public void setDanmakuEnabled(boolean enabled) {
		danmakuEnabled = enabled;
	}

	public void setEffectEnabled(boolean enabled) {
		effectEnabled = enabled;
	}

	/** One leaves the room: its connection closed, its detail and messages forgotten. */
	public void exitShow() {
		ShowConnection.getInstance().disconnect();
		ShowManager.getInstance().stopPlaying();
		ShowManager.getInstance().stopRecording();
		showDetail = null;
		messages.clear();
	}

	// The room's requests: no packet of the room's connection is known, nothing is sent.

	public void requestMessages(String type, String since) {
	}

	public void requestShowStatus() {
	}

	public void requestOnlineMembers(String roomJid) {
	}

	public void requestStageMembers(String roomJid) {
	}

	public void requestGiftList() {
	}

	public void sendTextMessage(String text, UserInfo replyTo) {
	}

	public void sendMediaMessage(String s1, String s2, boolean flag, String s3, String s4, String s5, String s6) {
	}

	public void sendBarrage(String messageId, String text) {
	}

	/** Renaming the room: not sent, answered failed on handleModifyRoomName. */
	public void modifyRoomName(String name) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.handleModifyRoomName(new NetResponse(0, REQUEST_FAILED));
				}
			}
		});
	}

	/** One's role in the room: not sent, answered failed on handleSetRoleResult. */
	public void setRole(String role) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.handleSetRoleResult(new NetResponse(0, REQUEST_FAILED));
				}
			}
		});
	}
}

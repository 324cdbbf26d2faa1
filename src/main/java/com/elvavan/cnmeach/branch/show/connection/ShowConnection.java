package com.elvavan.cnmeach.branch.show.connection;

import android.os.Handler;
import android.os.Looper;

import com.elvavan.cnmeach.branch.show.ShowListener;
import com.elvavan.cnmeach.branch.show.ShowSession;

import net.calnovan.NetResponse;

/**
 * The show room's own connection to its show server (the owner's serverHost and serverPort),
 * written from its caller (TalreraShowTimeActivity: getInstance, connect, send, isConnected,
 * disconnect). No code writes or reads a packet of that connection (its login, presence,
 * messages have no namespace or parser), so it never logs in: connect reports a failed login to
 * the session's listener (handleShowLoginFailed, result code LOGIN_FAILED), and send, with no
 * connection, sends nothing.
 */
public class ShowConnection {

	/** The failed login's result code: none of the room's own codes (104, 105 make it leave). */
	public static final int LOGIN_FAILED = -1;

	private static final ShowConnection instance = new ShowConnection();

	private final Handler handler = new Handler(Looper.getMainLooper());

	private boolean connected;

	public static ShowConnection getInstance() {
		return instance;
	}

	public void connect(String host, String port, String password, String roomJid, String resource) {
		connected = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				ShowListener listener = ShowSession.getInstance().getListener();
				if (listener != null) {
					listener.handleShowLoginFailed(new NetResponse(0, LOGIN_FAILED));
				}
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}

	/** A packet for the show server: with no connection it is not sent. */
	public boolean send(String packet) {
		return connected && packet != null;
	}

	public void disconnect() {
		connected = false;
	}
}

package com.elvavan.cnmeach.module.chat;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

import com.elvavan.cnmeach.SignedIn;

import backend.Backend;
import backend.Store;
import backend.Xml;

/** Another user of the stand-in, on a plain stream connection: logs in, sends and reads messages. */
public class OtherAccount implements AutoCloseable {
	public final Store.Account account;
	private final Socket socket;
	private final OutputStream out;
	private final Xml.Parser in;
	private final LinkedBlockingQueue<Xml> messages = new LinkedBlockingQueue<>();
	private final LinkedBlockingQueue<Xml> answers = new LinkedBlockingQueue<>();

	public OtherAccount(Backend backend, String nick) throws IOException {
		account = backend.store.create("other123", null, null);
		backend.store.setProfile(account, "nick", nick);
		socket = new Socket(Backend.HOST, backend.streamPort());
		out = socket.getOutputStream();
		in = new Xml.Parser(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		send("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' to='mk' version='1.0'>"
				+ "<iq id='auth1' to='mk' type='set'><query xmlns='jabber:iq:auth'><username>" + account.jid
				+ "</username><password>other123</password><resource>Android</resource><authtype>system</authtype></query></iq>");
		in.next();
		if (!"result".equals(in.next().att("type"))) {
			throw new IOException("log-in refused");
		}
		Thread reader = new Thread(this::read, "other-" + nick);
		reader.setDaemon(true);
		reader.start();
	}

	/** Keeps the messages with a body or a file that reach this user and the answers to its iqs; receipts are passed over. */
	private void read() {
		try {
			Xml stanza;
			while ((stanza = in.next()) != null) {
				if ("message".equals(stanza.name) && (stanza.find("body") != null || stanza.find("fileid") != null)) {
					messages.add(stanza);
				} else if ("iq".equals(stanza.name) && !"set".equals(stanza.att("type"))) {
					answers.add(stanza);
				}
			}
		} catch (IOException closed) {
			// the test is over
		}
	}

	public void send(String xml) throws IOException {
		out.write(xml.getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	public void say(String to, String id, String body) throws IOException {
		send("<message id='" + id + "' to='" + to + "' type='chat' msgtype='0'><body>" + Xml.escape(body)
				+ "</body><fromnick>" + Xml.escape(account.get("nick", "")) + "</fromnick></message>");
	}

	/** Sends an iq and returns the stand-in's answer, while the app runs. */
	public Xml ask(String iq) throws IOException {
		answers.clear();
		send(iq);
		SignedIn.waitFor(() -> !answers.isEmpty());
		return answers.poll();
	}

	/** Sends an iq of this type with a query of this namespace holding children; returns the answer. */
	public Xml iq(String type, String ns, String children) throws IOException {
		return ask("<iq id='other-iq' type='" + type + "'><query xmlns='" + ns + "'>" + children + "</query></iq>");
	}

	/** The next message that reaches this user, while the app runs. */
	public Xml nextMessage() {
		SignedIn.waitFor(() -> !messages.isEmpty());
		return messages.poll();
	}

	public void close() throws IOException {
		socket.close();
	}
}

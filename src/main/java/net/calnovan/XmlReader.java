package net.calnovan;

import org.xmlpull.v1.XmlPullParser;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads XML from a stream one event at a time, as the stream and HTTP answers arrive: a start tag,
 * an end tag or a piece of text (the XmlPullParser numbers). Every character read is kept in
 * {@link #buf}, so the caller can hand the raw text of one stanza on and then clear it. It reads no
 * further than the event it returns, so it can sit on an open socket.
 */
public class XmlReader {

	/** The raw text read since the caller last cleared it. */
	public StringBuffer buf = new StringBuffer();

	private Reader reader;
	private int type = XmlPullParser.START_DOCUMENT;
	private String name;
	private String text;
	private HashMap<String, String> attributes = new HashMap<String, String>();
	private final ArrayList<String> openTags = new ArrayList<String>();
	private final ArrayList<HashMap<String, String>> openAttributes = new ArrayList<HashMap<String, String>>();
	private boolean emptyTagPending;
	private boolean tagOpened;

	public XmlReader(InputStream inputStream) throws IOException {
		reader = new InputStreamReader(inputStream, "UTF-8");
	}

	public synchronized void close() {
		try {
			reader.close();
		} catch (IOException e) {
			// ignore
		}
	}

	/**
	 * The next character of the stream, or -1 when it has ended.
	 */
	public int getNextCharacter() throws IOException {
		int ch = reader.read();
		if (ch != -1) {
			buf.append((char) ch);
		}
		return ch;
	}

	private int read() throws IOException {
		int ch = getNextCharacter();
		if (ch == -1) {
			throw new EOFException("end of XML stream");
		}
		return ch;
	}

	/**
	 * Moves to the next start tag, end tag or text and returns its type. Text made only of white
	 * space between tags, declarations and comments are skipped. Throws EOFException when the
	 * stream ends.
	 */
	public int next() throws IOException {
		if (emptyTagPending) {
			// <a/> gives a start and an end event; the end keeps the start's attributes
			emptyTagPending = false;
			type = XmlPullParser.END_TAG;
			return type;
		}
		while (true) {
			if (!tagOpened) {
				StringBuilder content = new StringBuilder();
				int ch;
				while ((ch = read()) != '<') {
					content.append((char) ch);
				}
				tagOpened = true;
				if (content.toString().trim().length() > 0) {
					type = XmlPullParser.TEXT;
					name = null;
					text = decode(content.toString());
					return type;
				}
			}
			tagOpened = false;
			int first = read();
			if (first == '?' || first == '!') {
				String skipped = skipMarkup(first);
				if (skipped.startsWith("![CDATA[")) {
					type = XmlPullParser.TEXT;
					name = null;
					text = skipped.substring(8, skipped.length() - 3);
					return type;
				}
				continue;
			}
			if (first == '/') {
				name = readName(read());
				int ch = lastRead;
				while (ch != '>') {
					ch = read();
				}
				attributes = new HashMap<String, String>();
				int last = openTags.lastIndexOf(name);
				if (last >= 0) {
					attributes = openAttributes.get(last);
					while (openTags.size() > last) {
						openTags.remove(openTags.size() - 1);
						openAttributes.remove(openAttributes.size() - 1);
					}
				}
				text = null;
				type = XmlPullParser.END_TAG;
				return type;
			}
			readStartTag(first);
			text = null;
			type = XmlPullParser.START_TAG;
			return type;
		}
	}

	private String skipMarkup(int first) throws IOException {
		StringBuilder seen = new StringBuilder();
		seen.append((char) first);
		int ch;
		while (true) {
			ch = read();
			seen.append((char) ch);
			if (ch != '>') {
				continue;
			}
			String s = seen.toString();
			if (s.startsWith("!--") && !s.endsWith("-->")) {
				continue;
			}
			if (s.startsWith("![CDATA[") && !s.endsWith("]]>")) {
				continue;
			}
			return s;
		}
	}

	private String readName(int ch) throws IOException {
		StringBuilder sb = new StringBuilder();
		while (!Character.isWhitespace(ch) && ch != '>' && ch != '/' && ch != '=') {
			sb.append((char) ch);
			ch = read();
		}
		lastRead = ch;
		return sb.toString();
	}

	private int lastRead;

	private void readStartTag(int first) throws IOException {
		name = readName(first);
		attributes = new HashMap<String, String>();
		int ch = lastRead;
		while (true) {
			while (Character.isWhitespace(ch)) {
				ch = read();
			}
			if (ch == '>') {
				break;
			}
			if (ch == '/') {
				ch = read();
				if (ch == '>') {
					emptyTagPending = true;
					break;
				}
				continue;
			}
			String attName = readName(ch);
			ch = lastRead;
			while (Character.isWhitespace(ch)) {
				ch = read();
			}
			if (ch != '=') {
				attributes.put(attName, "");
				continue;
			}
			ch = read();
			while (Character.isWhitespace(ch)) {
				ch = read();
			}
			int quote = ch;
			StringBuilder value = new StringBuilder();
			while ((ch = read()) != quote) {
				value.append((char) ch);
			}
			attributes.put(attName, decode(value.toString()));
			ch = read();
		}
		if (!emptyTagPending) {
			openTags.add(name);
			openAttributes.add(attributes);
		}
	}

	private static String decode(String s) {
		if (s.indexOf('&') < 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			int end = c == '&' ? s.indexOf(';', i) : -1;
			if (end < 0) {
				sb.append(c);
				i++;
				continue;
			}
			String entity = s.substring(i + 1, end);
			if (entity.equals("lt")) {
				sb.append('<');
			} else if (entity.equals("gt")) {
				sb.append('>');
			} else if (entity.equals("amp")) {
				sb.append('&');
			} else if (entity.equals("quot")) {
				sb.append('"');
			} else if (entity.equals("apos")) {
				sb.append('\'');
			} else if (entity.startsWith("#x") || entity.startsWith("#X")) {
				sb.appendCodePoint(Integer.parseInt(entity.substring(2), 16));
			} else if (entity.startsWith("#")) {
				sb.appendCodePoint(Integer.parseInt(entity.substring(1)));
			} else {
				sb.append(s, i, end + 1);
			}
			i = end + 1;
		}
		return sb.toString();
	}

	/** The type of the current event (XmlPullParser.START_TAG, END_TAG or TEXT). */
	public int getType() {
		return type;
	}

	/** The element name of a start or end tag; null for text. */
	public String getName() {
		return type == XmlPullParser.TEXT ? null : name;
	}

	/** The text of a text event. */
	public String getText() {
		return text;
	}

	/** An attribute of the current element (an end tag keeps its start tag's), or null. */
	public String getAttribute(String attName) {
		return attributes.get(attName);
	}

	/** The attributes of the current element (an end tag keeps its start tag's), by name. */
	public HashMap<String, String> getAttributes() {
		return attributes;
	}
}

/*
 * Builds one XML document as text through calls made in document order: startTag, any attribute
 * calls, then text or nested tags, then endTag, and finally getXml. A stack of open names tells
 * endTag what to close, and a flag keeps the last start tag unfinished so attributes can still be
 * added. release resets all three for reuse.
 */
package net.calnovan;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes one XML document into memory for {@link AlBaseXmlCreator}: start tags, their attributes,
 * text and end tags, escaped, with double-quoted attribute values. An element with no content is
 * closed as {@code <name/>}.
 */
public class XMLGenerator {

	private StringBuilder out = new StringBuilder();
	private final ArrayList<String> open = new ArrayList<String>();
	/**
	 * True while the last start tag still lacks its '>', which is what lets attribute calls
	 * succeed; the next startTag, text or endTag closes it.
	 */
	private boolean startTagOpen;

	private void closeStartTag() {
		if (startTagOpen) {
			out.append('>');
			startTagOpen = false;
		}
	}

	public void startTag(String name) throws IOException {
		closeStartTag();
		out.append('<').append(name);
		open.add(name);
		startTagOpen = true;
	}

	public void attribute(String name, String value) throws IOException {
		if (!startTagOpen) {
			throw new IOException("attribute " + name + " outside a start tag");
		}
		// A null value is written as empty, so attribute("id", null) gives id="".
		out.append(' ').append(name).append("=\"").append(escape(value == null ? "" : value, true)).append('"');
	}

	public void text(String text) throws IOException {
		closeStartTag();
		out.append(escape(text, false));
	}

	public void endTag() throws IOException {
		if (open.isEmpty()) {
			throw new IOException("no open tag to end");
		}
		String name = open.remove(open.size() - 1);
		// Nothing came after this element's start tag, so startTag("a") followed by endTag() gives
		// <a/>.
		if (startTagOpen) {
			out.append("/>");
			startTagOpen = false;
		} else {
			out.append("</").append(name).append('>');
		}
	}

	/** The text written so far. */
	public String getXml() {
		return out.toString();
	}

	public void release() {
		out = new StringBuilder();
		open.clear();
		startTagOpen = false;
	}

	/**
	 * Single quotes pass through unchanged because attribute values are always delimited by double
	 * quotes.
	 */
	private static String escape(String s, boolean attribute) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '<') {
				sb.append("&lt;");
			} else if (c == '>') {
				sb.append("&gt;");
			} else if (c == '&') {
				sb.append("&amp;");
			} else if (attribute && c == '"') {
				sb.append("&quot;");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}

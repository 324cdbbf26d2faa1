/*
 * Builds stanzas as trees of elements, each with attributes, child elements and a single text. It
 * writes them with single-quoted attributes and escaped text, and reads them back with a small
 * hand-written parser that returns one element per next() call; text split around child elements
 * is joined into that element's single text.
 */
package backend;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): the XML element it reads from and writes to the stream, and a
 * small reader that takes one stanza at a time off a socket. Written with single quotes, as the
 * app's stream header is.
 */
public class Xml {
    public final String name;
    public final Map<String, String> atts = new LinkedHashMap<>();
    public final List<Xml> children = new ArrayList<>();
    public String text = "";
    /** Written as a start and an end tag even when empty. */
    public boolean pair;

    public Xml(String name) {
        this.name = name;
    }

    public Xml att(String key, Object value) {
        if (value != null) {
            atts.put(key, String.valueOf(value));
        }
        return this;
    }

    public String att(String key) {
        return atts.get(key);
    }

    public Xml add(Xml child) {
        children.add(child);
        return child;
    }

    /** Adds a child and returns this element. */
    public Xml with(Xml child) {
        children.add(child);
        return this;
    }

    /** Adds a child holding only text and returns this element. */
    public Xml leaf(String childName, Object value) {
        Xml child = new Xml(childName);
        child.text = value == null ? "" : String.valueOf(value);
        children.add(child);
        return this;
    }

    public Xml child(String childName) {
        for (Xml c : children) {
            if (c.name.equals(childName)) {
                return c;
            }
        }
        return null;
    }

    /** Text of the first child of that name anywhere below, or null. */
    public String find(String childName) {
        for (Xml c : children) {
            if (c.name.equals(childName)) {
                return c.text;
            }
            String inner = c.find(childName);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    private void write(StringBuilder sb) {
        sb.append('<').append(name);
        for (Map.Entry<String, String> e : atts.entrySet()) {
            sb.append(' ').append(e.getKey()).append("='").append(escape(e.getValue())).append('\'');
        }
        if (children.isEmpty() && text.isEmpty() && !pair) {
            sb.append("/>");
            return;
        }
        sb.append('>').append(escape(text));
        for (Xml c : children) {
            c.write(sb);
        }
        sb.append("</").append(name).append('>');
    }

    public static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '\'': sb.append("&apos;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    static String unescape(String s) {
        if (s.indexOf('&') < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            int end = s.indexOf(';', i);
            if (ch != '&' || end < 0) {
                sb.append(ch);
                continue;
            }
            String ent = s.substring(i + 1, end);
            switch (ent) {
                case "lt": sb.append('<'); break;
                case "gt": sb.append('>'); break;
                case "amp": sb.append('&'); break;
                case "apos": sb.append('\''); break;
                case "quot": sb.append('"'); break;
                default:
                    if (ent.startsWith("#x")) {
                        sb.appendCodePoint(Integer.parseInt(ent.substring(2), 16));
                    } else if (ent.startsWith("#")) {
                        sb.appendCodePoint(Integer.parseInt(ent.substring(1)));
                    } else {
                        // An entity other than the five named ones and numeric references is kept
                        // as written, where a standard XML parser would reject it.
                        sb.append('&').append(ent).append(';');
                    }
            }
            i = end;
        }
        return sb.toString();
    }

    public static Xml parse(String s) throws IOException {
        return new Parser(new java.io.StringReader(s)).next();
    }

    /**
     * Reads stanzas off a stream. The opening stream:stream tag comes back as an element of that
     * name with no children; the closing tag, or the end of input, as null.
     */
    public static class Parser {
        private final Reader in;
        private int peeked = -2;

        public Parser(Reader in) {
            this.in = in;
        }

        private int read() throws IOException {
            if (peeked != -2) {
                int c = peeked;
                peeked = -2;
                return c;
            }
            return in.read();
        }

        private int peek() throws IOException {
            if (peeked == -2) {
                peeked = in.read();
            }
            return peeked;
        }

        private int must() throws IOException {
            int c = read();
            if (c < 0) {
                throw new IOException("end of stream inside a tag");
            }
            return c;
        }

        public Xml next() throws IOException {
            while (true) {
                int c = read();
                if (c < 0) {
                    return null;
                }
                if (c != '<') {
                    continue;
                }
                int n = peek();
                if (n == '?' || n == '!') {
                    skipDeclaration();
                    continue;
                }
                if (n == '/') {
                    readUntil('>');
                    return null;
                }
                return element();
            }
        }

        private void skipDeclaration() throws IOException {
            int prev = 0;
            int c;
            boolean comment = false;
            StringBuilder head = new StringBuilder();
            while ((c = must()) != '>' || (comment && prev != '-')) {
                if (head.length() < 3) {
                    head.append((char) c);
                    comment = head.toString().startsWith("!--") || head.toString().startsWith("--");
                }
                prev = c;
            }
        }

        private String readUntil(char stop) throws IOException {
            StringBuilder sb = new StringBuilder();
            int c;
            while ((c = must()) != stop) {
                sb.append((char) c);
            }
            return sb.toString();
        }

        /** Called after '<' with the name next. */
        private Xml element() throws IOException {
            StringBuilder nm = new StringBuilder();
            while (!Character.isWhitespace(peek()) && peek() != '>' && peek() != '/') {
                nm.append((char) must());
            }
            Xml el = new Xml(nm.toString());
            while (true) {
                int c = must();
                if (Character.isWhitespace(c)) {
                    continue;
                }
                if (c == '/') {
                    readUntil('>');
                    return el;
                }
                if (c == '>') {
                    break;
                }
                StringBuilder key = new StringBuilder().append((char) c);
                while (peek() != '=' && !Character.isWhitespace(peek())) {
                    key.append((char) must());
                }
                while ((c = must()) != '\'' && c != '"') {
                    // skips '=' and blanks
                }
                el.atts.put(key.toString(), unescape(readUntil((char) c)));
            }
            if (el.name.equals("stream:stream")) {
                return el;
            }
            StringBuilder text = new StringBuilder();
            while (true) {
                int c = must();
                if (c != '<') {
                    text.append((char) c);
                    continue;
                }
                int n = peek();
                if (n == '/') {
                    readUntil('>');
                    break;
                }
                if (n == '!') {
                    must();
                    if (peek() == '[') {
                        String cdata = readUntil('>');
                        while (!cdata.endsWith("]]")) {
                            cdata += ">" + readUntil('>');
                        }
                        // The CDATA body is escaped here because the whole text is unescaped once
                        // at the end, so it comes out exactly as written.
                        text.append(escape(cdata.substring(7, cdata.length() - 2)));
                    } else {
                        skipDeclaration();
                    }
                    continue;
                }
                el.children.add(element());
            }
            // Whitespace around an element's text is trimmed, unlike standard XML, which keeps it.
            el.text = unescape(text.toString().trim());
            return el;
        }
    }
}

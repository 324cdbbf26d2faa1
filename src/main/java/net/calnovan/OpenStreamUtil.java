/*
 * Opens a short-lived connection to a chat server, sends an XMPP stream opening plus one
 * caller-supplied stanza, and hands each iq reply to a parser together with the caller's listener.
 * startPostIq tears down any earlier connection, stores the target and payload in fields and runs
 * connectTask on a new thread. That task uses a TLS socket when a TLS port is cached in
 * preferences and a plain socket otherwise. After the header exchange, readStanzas walks the
 * top-level elements and parseIq passes the iq's namespace and the raw text buffered by the
 * XmlReader to parseConfig. Streams and sockets are closed in the task's finally block, and
 * parseIq also closes the sockets after handing off an iq.
 */
package net.calnovan;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.android.AndroidNetUtils;
import com.talrera.lib.http.SSLContextUtil;
import com.orhanobut.logger.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A single shared instance is created on first call; its fields hold the state of only the latest
 * connection, so each startPostIq call replaces the previous one.
 */
public class OpenStreamUtil {
    private static OpenStreamUtil instance;

    public static OpenStreamUtil getDefaultUtil() {
        if (instance == null) {
            instance = new OpenStreamUtil();
        }
        return instance;
    }

    private SSLContext sslContext;

    private Socket socket;
    private SSLSocket sslSocket;

    private String host;
    private String port;
    /**
     * Sent as the to attribute of the stream header.
     */
    private String domain = "mk";
    private String initialXml;
    private String deviceId;

    private InputStream inputStream;
    private OutputStream outputStream;

    private XmppEventListener2 listener = null;

    /**
     * Holds the character read just before the current one while readStreamHeaderEnd scans, so a
     * quote followed by '>' can be recognised.
     */
    int lastChar = -1;
    private XmlReader xmlReader;
    private XmlWriter xmlWriter;
    /**
     * Chooses and runs the parser for each complete iq, given its raw XML text.
     */
    private XmppParseConfigue parseConfig = new XmppParseConfigue();

    /**
     * Returns at once; the connection, the send and all reading happen on the new thread, and
     * replies reach the listener only through parseConfig.
     */
    public void startPostIq(String host, String port, String initialXml, String deviceId, XmppEventListener2 listener) {
        // Earlier streams and sockets are closed before their fields are overwritten, so they are
        // not left open.
        closeStreams();
        closeSockets();

        this.deviceId = deviceId;
        this.host = host;
        this.port = port;
        this.initialXml = initialXml;
        this.listener = listener;

        new Thread(connectTask).start();
    }

    private void closeStreams() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (xmlReader != null) {
            xmlReader.close();
        }
        if (xmlWriter != null) {
            xmlWriter.close();
        }
        xmlReader = null;
        xmlWriter = null;
    }

    private Runnable connectTask = new Runnable() {
        @Override
        public synchronized void run() {
            try {
                // An empty port, whether missing from the preferences or the preferences object
                // being null, selects the plain socket branch.
                String tlsPort = "";
                if (App.saveTlsPortPreference != null) {
                    tlsPort = App.saveTlsPortPreference.getString(MyConstants.SAVE_TLS_PORT, "");
                    FileUtil.saveUserLog("-OpenStreamUtil----tlsPort--"+"从缓存取的-"+tlsPort);
                }
                else {
                    FileUtil.saveUserLog("-OpenStreamUtil-App.saveTlsPortPreference---为空了");
                }
                FileUtil.saveUserLog("-OpenStreamUtil----tlsPort--"+"最终的-"+tlsPort);
                if (!TextUtils.isEmpty(tlsPort)) {
                    //10秒超时
                    sslContext = SSLContextUtil.getDefaultSLLContext();
                    SSLSocketFactory factory = sslContext.getSocketFactory();
                    sslSocket = (SSLSocket) factory.createSocket();
                    String[] suites = sslSocket.getEnabledCipherSuites();
                    sslSocket.setEnabledCipherSuites(suites);
                    sslSocket.setUseClientMode(true);
                    // The host comes from startPostIq, but the port is the cached TLS port, not
                    // the port argument.
                    InetSocketAddress localSocket = new InetSocketAddress(host, Integer.parseInt(tlsPort));
                    sslSocket.connect(localSocket, 10 * 1000);
                    inputStream = sslSocket.getInputStream();
                    outputStream = sslSocket.getOutputStream();
                    Logger.d("-OpenStreamUtil-连接服务器-tls-》" + host + "--端口--" + tlsPort);
                    FileUtil.saveUserLog("-OpenStreamUtil-连接服务器-tls-》" + host + "--端口--" + tlsPort);
                } else{
                    // This branch uses the port passed to startPostIq.
                    socket = AndroidNetUtils.buildSocketConnection(host, port);
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();
                    Logger.d("-OpenStreamUtil-连接服务器-普通-》" + host + "--端口--" + port);
                    FileUtil.saveUserLog("-OpenStreamUtil-连接服务器-普通-》" + host + "--端口--" + port);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                xmlWriter = new XmlWriter(outputStream);
                xmlReader = new XmlReader(inputStream);
                if (xmlWriter != null) {
                    // initialXml is written only after the header has been written and flushed.
                    if (sendStreamHeader()) {
                        xmlWriter.write(initialXml);
                    }
                }
                // Blocks on the socket until the stream yields an event other than a start tag or
                // the connection is closed.
                readStanzas();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeStreams();
                closeSockets();
            }
        }
    };

    /**
     * Builds a header such as <stream:stream ... to='mk' timestamp='<current millis>'
     * deviceid='abc' version='1.0'>, where deviceid is present only when a device id is set. It
     * returns false only if the write or the flush fails, and otherwise returns true whatever
     * readStreamHeaderEnd found.
     */
    private boolean sendStreamHeader() {
        String s = "" + System.currentTimeMillis();
        String streamOpening = "<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' to='" + domain;
        streamOpening = streamOpening + "' timestamp='" + s + "'";
        if (!StringUtil.isEmpty(deviceId)) {
            streamOpening = streamOpening + " deviceid='" + deviceId + "'";
        }
        streamOpening = streamOpening + " version='1.0'>";

        // Send the opening stream sequence
        try {
            outputStream.write(streamOpening.getBytes());
            ALlog.d("SEND: " + streamOpening);

        } catch (IOException e) {
            return false;
        }

        try {
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Wait for the end of the server's stream header
        readStreamHeaderEnd();
        // Drops the server's header text so that the buffer later handed to a parser starts with
        // reply content.
        clearReadBuffer();
        return true;
    }

    /**
     * Runs once per top-level element; non-iq elements are skipped along with all their children.
     */
    private void readStanzas() throws IOException {
        while (xmlReader.next() == XmlPullParser.START_TAG) {
            if (xmlReader.getName().equals("iq")) {
                parseIq();
            } else {
                skipElement();
            }
        }
        xmlReader.close();
    }

    /**
     * Skips the rest of the current element. If a sub-element starts before
     * the current element ends, then that sub-element is skipped too.
     */
    private void skipElement() throws IOException {
        int event;
        // Each nested start tag is handled by a recursive call that consumes its own end tag, so
        // this loop stops only at the end tag of the current element.
        while ((event = xmlReader.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                skipElement();
            }
        }
    }

    private void parseIq() throws IOException {
        // Attributes are read while the reader is still on the iq start tag, before the loop below
        // moves it forward.
        String type = xmlReader.getAttribute("type");
        String id = xmlReader.getAttribute("id");
        String from = xmlReader.getAttribute("from");
        String to = xmlReader.getAttribute("to");

        IQ iq = new IQ(from, to, id);
        iq.setType(parseIqType(type));

        String name;
        while (true) {
            xmlReader.next();
            name = xmlReader.getName();
            // Events without a name, such as text, are passed over.
            if (name == null) {
                continue;
            }
            if (xmlReader.getType() == XmlPullParser.START_TAG && name.equals("query")) {
                String namespace = xmlReader.getAttribute("xmlns");
                iq.setNameSpace(namespace);
            } else if (xmlReader.getType() == XmlPullParser.END_TAG && name.equals("ping")) {
                iq.setNameSpace(xmlReader.getAttribute("xmlns"));
            } else if (xmlReader.getType() == XmlPullParser.END_TAG && name.equals("iq")) {
                break;
            }
        }

        // The parser gets the whole buffered reply text as a string. The buffer is then cleared
        // and the sockets are closed, so only one iq per connection is handed on.
        parseConfig.getIQParser(iq, xmlReader.buf.toString(), listener);
        clearReadBuffer();
        closeSockets();
    }

    /**
     * Reads one character at a time until a '>' directly follows a quote, as at the end of
     * version='1.0'>. For ...'1.0'>, lastChar is '\'' and ch is '>', so the loop ends and returns
     * true. It returns false at end of input or on a read error.
     */
    private boolean readStreamHeaderEnd() {
        int ch = -1;

        do {
            lastChar = ch;
            try {
                ch = xmlReader.getNextCharacter();
                if (ch == -1) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } while (ch == -1 || ch != '>' || lastChar != '\'');
        return true;
    }

    private void clearReadBuffer() {
        ALlog.d("RECV: " + xmlReader.buf.toString());
        if (xmlReader != null && xmlReader.buf != null) {
            // Clears the text collected so far, so the next buffered string starts with the next
            // reply.
            xmlReader.buf.setLength(0);
        }
    }

    private void closeSockets() {
        // Each socket is closed in its own try, so a failure on one does not stop the other from
        // being closed.
        if (sslSocket != null) {
            try {
                sslSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matching is exact and case-sensitive; an empty or missing value and any unrecognised value
     * both yield null.
     */
    private IQType parseIqType(String value) {
        IQType type = null;
        if (TextUtils.isEmpty(value))
            return null;
        if (value.equals("error")) type = IQType.ERROR;
        else if (value.equals("set")) type = IQType.SET;
        else if (value.equals("get")) type = IQType.GET;
        else if (value.equals("result")) type = IQType.RESULT;
        return type;
    }
}

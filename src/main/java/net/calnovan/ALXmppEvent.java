package net.calnovan;

import net.dalrira.Message;

public class ALXmppEvent {

    /**
     * The default for responseCode; the handler and the parsers treat any other value as a failed
     * response.
     */
    public static final int RESPONSE_OK = 0;

    /**
     * The untyped data, strData, intData and boolean slots mean whatever each event type puts in
     * them. For the horse-match rank event, for example, data holds the list, the boolean slot
     * holds the join flag and strData1 holds the error text.
     */
    private String conflictId;
    private String strData1;
    private Object data;
    private Object data1;
    private Object data2;
    private Object data3;
    private Object data4;

    private String strData2;
    private String strData3;
    private String strData4;
    private String strData5;

    private int intData;
    private int intData1;
    private int intData2;

    private boolean bool = false;
    private boolean bool2 = false;

    private ALXmppEventType type;
    /**
     * Starts at RESPONSE_OK, so an event whose code is never set counts as a success.
     */
    private int responseCode = RESPONSE_OK;
    private String jid = null;
    private String pwd = null;
    private String token = null;
    /**
     * Starts as "" and setErrorMessage ignores null, so getErrorMessage never returns null.
     */
    private String errorMessage = "";
    private Message message;
    private String curXmppSessionId;

    /**
     * Public field with no accessor, false unless a caller sets it.
     */
    public boolean isGet = false;

    public boolean getBoolean() {
        return bool;
    }

    public boolean getBoolean2() {
        return bool2;
    }

    public String getConflictId() {
        return conflictId;
    }

    public String getCurXmppSessionId() {
        return curXmppSessionId;
    }

    public Object getData() {
        return data;
    }

    public Object getData1() {
        return data1;
    }

    public Object getData2() {
        return data2;
    }

    public Object getData3() {
        return data3;
    }

    public Object getData4() {
        return data4;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getIntData() {
        return intData;
    }

    public int getIntData1() {
        return intData1;
    }

    public int getIntData2() {
        return intData2;
    }

    public String getJid() {
        return jid;
    }

    public Message getMessage() {
        return message;
    }

    public String getPwd() {
        return pwd;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getStrData1() {
        return strData1;
    }

    public String getStrData2() {
        return strData2;
    }

    public String getStrData3() {
        return strData3;
    }

    public String getStrData4() {
        return strData4;
    }

    public String getStrData5() {
        return strData5;
    }

    public String getToken() {
        return token;
    }

    public ALXmppEventType getType() {
        return type;
    }

    public void setBoolean(boolean bool) {
        this.bool = bool;
    }

    public void setBoolean2(boolean bool2) {
        this.bool2 = bool2;
    }

    public void setConflictId(String conflictId) {
        this.conflictId = conflictId;
    }

    public void setCurXmppSessionId(String curXmppSessionId) {
        this.curXmppSessionId = curXmppSessionId;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setData1(Object data1) {
        this.data1 = data1;
    }

    public void setData2(Object data2) {
        this.data2 = data2;
    }

    public void setData3(Object data3) {
        this.data3 = data3;
    }

    public void setData4(Object data4) {
        this.data4 = data4;
    }

    public void setErrorMessage(String errorMessage) {
        if (errorMessage != null)
            this.errorMessage = errorMessage;
    }

    public void setIntData(int intData) {
        this.intData = intData;
    }

    public void setIntData1(int intData1) {
        this.intData1 = intData1;
    }

    public void setIntData2(int intData2) {
        this.intData2 = intData2;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setStrData1(String strData1) {
        this.strData1 = strData1;
    }

    public void setStrData2(String strData2) {
        this.strData2 = strData2;
    }

    public void setStrData3(String strData3) {
        this.strData3 = strData3;
    }

    public void setStrData4(String strData4) {
        this.strData4 = strData4;
    }

    public void setStrData5(String strData5) {
        this.strData5 = strData5;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(ALXmppEventType type) {
        this.type = type;
    }

    /**
     * Leaves type null; the caller must set it before the event is posted for receivers that
     * switch on it.
     */
    public ALXmppEvent() {
        super();
    }

    public ALXmppEvent(ALXmppEventType type) {
        this.type = type;
    }

}

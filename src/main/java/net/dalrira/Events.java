/*
 * Adds broadcast action names, each formed as the shared package prefix plus a dot and the
 * constant's own name, to those inherited from common.entity.Events. Because the class extends
 * that base, code that refers to net.dalrira.Events sees both sets through one name, and a
 * constant declared here with the same name as an inherited one hides it for that code. Senders
 * and receivers match actions by exact string equality, so editing a value breaks pairing with any
 * component that still uses the old string.
 */
package net.dalrira;

/**
 * The broadcast actions of common.entity.Events under the name the classes from other versions
 * use, plus the actions only they send or listen for (same form: package name plus own name).
 */
public class Events extends com.elvavan.cnmeach.common.entity.Events {

    /**
     * Each value follows the same form: for example, EVENT_BALANCE_CHANGED is the prefix followed
     * by .EVENT_BALANCE_CHANGED. A new constant should keep this form to stay consistent with the
     * rest.
     */
    public static final String EVENT_BALANCE_CHANGED = "com.elvavan.cnmeach.EVENT_BALANCE_CHANGED";
    public static final String EVENT_CALL_INVITE = "com.elvavan.cnmeach.EVENT_CALL_INVITE";
    public static final String EVENT_CHAT_STATE = "com.elvavan.cnmeach.EVENT_CHAT_STATE";
    /**
     * EVENT_CONNECTED and EVENT_DISCONNECTED are distinct strings, so a receiver must register for
     * each action it needs to see.
     */
    public static final String EVENT_CONNECTED = "com.elvavan.cnmeach.EVENT_CONNECTED";
    public static final String EVENT_DISCONNECTED = "com.elvavan.cnmeach.EVENT_DISCONNECTED";
    public static final String EVENT_FRIEND_ADDED = "com.elvavan.cnmeach.EVENT_FRIEND_ADDED";
    public static final String EVENT_FRIEND_REQUEST = "com.elvavan.cnmeach.EVENT_FRIEND_REQUEST";
    public static final String EVENT_GIFT_RECEIVED = "com.elvavan.cnmeach.EVENT_GIFT_RECEIVED";
    public static final String EVENT_KICKED_OFF = "com.elvavan.cnmeach.EVENT_KICKED_OFF";
    public static final String EVENT_LOGIN = "com.elvavan.cnmeach.EVENT_LOGIN";
    public static final String EVENT_LOGOUT = "com.elvavan.cnmeach.EVENT_LOGOUT";
    public static final String EVENT_MESSAGE_RECEIPT = "com.elvavan.cnmeach.EVENT_MESSAGE_RECEIPT";
    public static final String EVENT_NEW_MESSAGE = "com.elvavan.cnmeach.EVENT_NEW_MESSAGE";
    public static final String EVENT_NOTIFICATION = "com.elvavan.cnmeach.EVENT_NOTIFICATION";
    public static final String EVENT_OFFLINE_MESSAGE = "com.elvavan.cnmeach.EVENT_OFFLINE_MESSAGE";
    public static final String EVENT_ORG_INVITE = "com.elvavan.cnmeach.EVENT_ORG_INVITE";
    public static final String EVENT_ORG_MESSAGE = "com.elvavan.cnmeach.EVENT_ORG_MESSAGE";
    public static final String EVENT_PLAZA_MESSAGE = "com.elvavan.cnmeach.EVENT_PLAZA_MESSAGE";
    public static final String EVENT_PROFILE_CHANGED = "com.elvavan.cnmeach.EVENT_PROFILE_CHANGED";
    public static final String EVENT_SYSTEM_NOTICE = "com.elvavan.cnmeach.EVENT_SYSTEM_NOTICE";
    public static final String EVENT_UPDATE_USER_INFO = "com.elvavan.cnmeach.EVENT_UPDATE_USER_INFO";
    public static final String EVENT_VOICE_DOWNLOADED = "com.elvavan.cnmeach.EVENT_VOICE_DOWNLOADED";
    public static final String EVENT_VOICE_FAILED = "com.elvavan.cnmeach.EVENT_VOICE_FAILED";
    /**
     * POINTS_TRANSFER_FAILED and POINTS_TRANSFER_RESULT have no EVENT_ prefix in their names, but
     * their values follow the same prefix-plus-name pattern.
     */
    public static final String POINTS_TRANSFER_FAILED = "com.elvavan.cnmeach.POINTS_TRANSFER_FAILED";
    public static final String POINTS_TRANSFER_RESULT = "com.elvavan.cnmeach.POINTS_TRANSFER_RESULT";
    public static final String PROPS_CATEGORIES_RESULT = "com.elvavan.cnmeach.PROPS_CATEGORIES_RESULT";
    public static final String PROPS_LIST_RESULT = "com.elvavan.cnmeach.PROPS_LIST_RESULT";
    public static final String PROPS_RECORDS_RESULT = "com.elvavan.cnmeach.PROPS_RECORDS_RESULT";
    /**
     * Each REQUEST_ constant has a same-named _RESULT constant above, such as REQUEST_PROPS_LIST
     * and PROPS_LIST_RESULT, but the strings differ, so a receiver registered for one action never
     * sees the other.
     */
    public static final String REQUEST_PROPS_CATEGORIES = "com.elvavan.cnmeach.REQUEST_PROPS_CATEGORIES";
    public static final String REQUEST_PROPS_LIST = "com.elvavan.cnmeach.REQUEST_PROPS_LIST";
    public static final String REQUEST_PROPS_RECORDS = "com.elvavan.cnmeach.REQUEST_PROPS_RECORDS";
    /**
     * SEARCH_USER and USER_SEARCH_RESULT are also distinct actions, as are TRANSFER_POINTS and the
     * two POINTS_TRANSFER constants.
     */
    public static final String SEARCH_USER = "com.elvavan.cnmeach.SEARCH_USER";
    public static final String TRANSFER_POINTS = "com.elvavan.cnmeach.TRANSFER_POINTS";
    public static final String USER_SEARCH_RESULT = "com.elvavan.cnmeach.USER_SEARCH_RESULT";
}

package com.elvavan.cnmeach.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import net.dalrira.ALCelebrity;
import net.dalrira.Account;
import net.dalrira.Activities;
import net.dalrira.AdInfo;
import net.dalrira.Ball;
import net.dalrira.BaseScene;
import net.dalrira.ChatFace;
import net.dalrira.ChatScene;
import net.dalrira.GiftCategory;
import net.dalrira.GroupChatMessage;
import net.dalrira.LocalConfigure;
import net.dalrira.LookUser;
import net.dalrira.MiYouMsgListBean;
import net.dalrira.MyApproachedTerms;
import net.dalrira.OrganizationWeiWangRank;
import net.dalrira.Praise;
import net.dalrira.Prop;
import net.dalrira.Props;
import net.dalrira.RechargeInfo;
import net.dalrira.Skill;

/**
 * The app's local store on SQLite. Settings of the device (the last account, the logoff flag, the
 * account and the local configuration) live in one common database; everything else lives in a
 * database of the signed-in account, which loadDataBase switches. Each table keeps the columns
 * that the queries select, sort or change, and the whole object as a serialized blob in "data",
 * so what one method saves the matching load returns as it was.
 */
public class DbUtil {

    private static final String COMMON_DATABASE = "cnmeach.db";
    private static final int VERSION = 1;
    private static final int PAGE_SIZE = 20;

    private static final String KEY_PRIVATE_ACCOUNT = "private_account";
    private static final String KEY_USER_LOGOFF = "user_logoff";
    private static final String KEY_MY_ACCOUNT = "my_account";
    private static final String KEY_LOCAL_CONFIGURE = "local_configure";
    private static final String KEY_FANS_SUM = "fans_sum";
    private static final String KEY_FRIENDS_SUM = "friends_sum";
    private static final String KEY_WEIXIN_SUM = "weixin_sum";
    private static final String KEY_GROUP_SUM = "group_sum";
    private static final String KEY_HALL_OF_FAME_LEVELS = "hall_of_fame_levels";

    /** Tables of the common database. */
    private static final String[] COMMON_TABLES = {
            "CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY, value TEXT, data BLOB)",
    };

    /** Tables of an account's database. */
    private static final String[] USER_TABLES = {
            // configuration: switches, counters and sums by key
            "CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY, value TEXT, data BLOB)",
            // chat history: one row per conversation, and the messages of the conversations
            "CREATE TABLE IF NOT EXISTS chat_history (jid TEXT PRIMARY KEY, last_msg_time INTEGER,"
                    + " unread INTEGER, data BLOB)",
            "CREATE TABLE IF NOT EXISTS chat_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " msg_id TEXT UNIQUE, jid TEXT, from_jid TEXT, time INTEGER, unread INTEGER,"
                    + " file_id TEXT, data BLOB)",
            "CREATE TABLE IF NOT EXISTS secretary_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " msg_id TEXT UNIQUE, time INTEGER, unread INTEGER, data BLOB)",
            "CREATE TABLE IF NOT EXISTS group_chat_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " msg_id TEXT UNIQUE, group_id TEXT, time INTEGER, unread INTEGER, super INTEGER,"
                    + " data BLOB)",
            "CREATE TABLE IF NOT EXISTS miyou_history (jid TEXT PRIMARY KEY, data BLOB)",
            "CREATE TABLE IF NOT EXISTS miyou_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " msg_id TEXT UNIQUE, jid TEXT, time INTEGER, unread INTEGER, data BLOB)",
            "CREATE TABLE IF NOT EXISTS downloaded_file (file_id TEXT PRIMARY KEY)",
            // notices: message records by type, and system messages by category
            "CREATE TABLE IF NOT EXISTS message_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " msg_id TEXT UNIQUE, type TEXT, from_jid TEXT, time INTEGER, unread INTEGER,"
                    + " data BLOB)",
            "CREATE TABLE IF NOT EXISTS system_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " msg_id TEXT UNIQUE, category TEXT, time INTEGER, unread INTEGER, data BLOB)",
            "CREATE TABLE IF NOT EXISTS activity_info (msg_id TEXT PRIMARY KEY, data BLOB)",
            // contacts: my favourites, my fans, the new-fan notices
            "CREATE TABLE IF NOT EXISTS favorite_user (jid TEXT PRIMARY KEY, nick TEXT, sex TEXT,"
                    + " hot INTEGER, added INTEGER, data BLOB)",
            "CREATE TABLE IF NOT EXISTS favorite_to_me (jid TEXT PRIMARY KEY, nick TEXT, added INTEGER,"
                    + " data BLOB)",
            "CREATE TABLE IF NOT EXISTS favorite_history (jid TEXT PRIMARY KEY, time INTEGER, data BLOB)",
            "CREATE TABLE IF NOT EXISTS view_user_info (jid TEXT PRIMARY KEY, count INTEGER)",
            "CREATE TABLE IF NOT EXISTS new_view_user_info (jid TEXT PRIMARY KEY, count INTEGER)",
            "CREATE TABLE IF NOT EXISTS login_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " jid TEXT, scene TEXT, name TEXT, time INTEGER)",
            // gifts and props catalogues, gifts received
            "CREATE TABLE IF NOT EXISTS gift (id TEXT PRIMARY KEY, position INTEGER, category_id TEXT,"
                    + " type TEXT, name TEXT, price REAL, sell INTEGER, hot_level INTEGER, marry INTEGER,"
                    + " file_id TEXT, data BLOB)",
            "CREATE TABLE IF NOT EXISTS gift_category (id TEXT PRIMARY KEY, position INTEGER, data BLOB)",
            "CREATE TABLE IF NOT EXISTS my_gift (_id INTEGER PRIMARY KEY AUTOINCREMENT, gift_id TEXT,"
                    + " time INTEGER, data BLOB)",
            "CREATE TABLE IF NOT EXISTS like_gift (msg_id TEXT PRIMARY KEY, data BLOB)",
            "CREATE TABLE IF NOT EXISTS like_praise (msg_id TEXT PRIMARY KEY, data BLOB)",
            "CREATE TABLE IF NOT EXISTS prop (prop TEXT PRIMARY KEY, position INTEGER, prop_type TEXT,"
                    + " prop_level TEXT, props_type TEXT, props_name TEXT, props_index INTEGER,"
                    + " props_fileid TEXT, data BLOB)",
            "CREATE TABLE IF NOT EXISTS recharge_record (order_number TEXT PRIMARY KEY, data BLOB)",
            // scenes and faces of the chat
            "CREATE TABLE IF NOT EXISTS dating_scene (item_id TEXT PRIMARY KEY, position INTEGER,"
                    + " have INTEGER, data BLOB)",
            "CREATE TABLE IF NOT EXISTS scene_with_user (jid TEXT PRIMARY KEY, data BLOB)",
            "CREATE TABLE IF NOT EXISTS chat_face (name TEXT PRIMARY KEY, data BLOB)",
            // balls
            "CREATE TABLE IF NOT EXISTS ball (ballid TEXT PRIMARY KEY, data BLOB)",
            "CREATE TABLE IF NOT EXISTS ball_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " msg_id TEXT UNIQUE, ballid TEXT, jid TEXT, dating INTEGER, unread INTEGER,"
                    + " time INTEGER, data BLOB)",
            // plaza and discovery
            "CREATE TABLE IF NOT EXISTS plaza_tweet (_id INTEGER PRIMARY KEY AUTOINCREMENT, org INTEGER,"
                    + " data BLOB)",
            "CREATE TABLE IF NOT EXISTS home_ad (_id INTEGER PRIMARY KEY AUTOINCREMENT, data BLOB)",
            "CREATE TABLE IF NOT EXISTS faxian_look_user (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " data BLOB)",
            "CREATE TABLE IF NOT EXISTS hall_of_fame (_id INTEGER PRIMARY KEY AUTOINCREMENT, data BLOB)",
            "CREATE TABLE IF NOT EXISTS recent_org (id TEXT PRIMARY KEY, time INTEGER, data BLOB)",
            "CREATE TABLE IF NOT EXISTS skill (_id INTEGER PRIMARY KEY AUTOINCREMENT, data BLOB)",
            // words
            "CREATE TABLE IF NOT EXISTS forbidden_word (word TEXT PRIMARY KEY)",
            "CREATE TABLE IF NOT EXISTS approached_terms (id INTEGER PRIMARY KEY, body TEXT, data BLOB)",
    };

    /** Creates the tables of one database. */
    private static class DbHelper extends SQLiteOpenHelper {
        private final String[] tables;

        DbHelper(Context context, String name, String[] tables) {
            super(context, name, null, VERSION);
            this.tables = tables;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String sql : tables) {
                db.execSQL(sql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }

    /** Changes one stored object in place. */
    private interface Change<T> {
        void apply(T item);
    }

    /** The columns a table keeps beside the blob of one object. */
    private interface Columns<T> {
        ContentValues of(T item);
    }

    private final Context context;
    private final DbHelper commonHelper;
    private DbHelper userHelper;

    public DbUtil(Context context) {
        this.context = context;
        commonHelper = new DbHelper(context, COMMON_DATABASE, COMMON_TABLES);
        userHelper = new DbHelper(context, userDatabaseName(getConfig(common(), KEY_PRIVATE_ACCOUNT)),
                USER_TABLES);
    }

    // ------------------------------------------------------------------ databases

    private static String userDatabaseName(String account) {
        if (TextUtils.isEmpty(account)) {
            return "user.db";
        }
        return "user_" + account.replaceAll("[^A-Za-z0-9_.-]", "_") + ".db";
    }

    private SQLiteDatabase common() {
        return commonHelper.getWritableDatabase();
    }

    private synchronized SQLiteDatabase db() {
        return userHelper.getWritableDatabase();
    }

    /** Switches to the database of the given account, creating it on first use. */
    public synchronized void loadDataBase(String account) {
        userHelper.close();
        userHelper = new DbHelper(context, userDatabaseName(account), USER_TABLES);
    }

    /** Creates the chat history tables where they are missing. */
    public void createChatHistory() {
        SQLiteDatabase db = db();
        for (String sql : USER_TABLES) {
            if (sql.contains("chat_history") || sql.contains("chat_message")) {
                db.execSQL(sql);
            }
        }
    }

    // ------------------------------------------------------------------ storage helpers

    private static byte[] toBytes(Object item) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(item);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot store " + item.getClass().getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T fromBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return (T) in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    private static long millis(Date date) {
        return date != null ? date.getTime() : System.currentTimeMillis();
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double decimal(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String[] args(Object... values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = String.valueOf(values[i]);
        }
        return strings;
    }

    private long insert(String table, ContentValues values, Object item) {
        values.put("data", toBytes(item));
        return db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private <T> ArrayList<T> list(String table, String where, String[] whereArgs, String orderBy,
                                  String limit) {
        ArrayList<T> items = new ArrayList<T>();
        Cursor cursor = db().query(table, new String[]{"data"}, where, whereArgs, null, null, orderBy,
                limit);
        try {
            while (cursor.moveToNext()) {
                T item = fromBytes(cursor.getBlob(0));
                if (item != null) {
                    items.add(item);
                }
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    private <T> T first(String table, String where, String... whereArgs) {
        ArrayList<T> items = list(table, where, whereArgs, null, "1");
        return items.isEmpty() ? null : items.get(0);
    }

    private int count(String table, String where, String... whereArgs) {
        return (int) DatabaseUtils.queryNumEntries(db(), table, where, whereArgs);
    }

    private int delete(String table, String where, String... whereArgs) {
        return db().delete(table, where, whereArgs);
    }

    /** Rows limit for a page number when each page adds PAGE_SIZE rows to those shown before. */
    private static String upToPage(int page) {
        return String.valueOf((page + 1) * PAGE_SIZE);
    }

    /** Rows limit for the page that starts at row offset. */
    private static String fromOffset(int offset) {
        return offset + "," + PAGE_SIZE;
    }

    /**
     * Loads each row that matches, changes it and writes it back with its columns recomputed.
     * Returns the number of rows changed.
     */
    private <T> int change(String table, String keyColumn, String where, String[] whereArgs,
                           Columns<T> columns, Change<T> change) {
        SQLiteDatabase db = db();
        int changed = 0;
        db.beginTransaction();
        try {
            Cursor cursor = db.query(table, new String[]{keyColumn, "data"}, where, whereArgs, null,
                    null, null);
            try {
                while (cursor.moveToNext()) {
                    T item = fromBytes(cursor.getBlob(1));
                    if (item == null) {
                        continue;
                    }
                    change.apply(item);
                    ContentValues values = columns.of(item);
                    values.remove(keyColumn);
                    values.put("data", toBytes(item));
                    changed += db.update(table, values, keyColumn + "=?",
                            new String[]{cursor.getString(0)});
                }
            } finally {
                cursor.close();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return changed;
    }

    private static String getConfig(SQLiteDatabase db, String key) {
        Cursor cursor = db.query("config", new String[]{"value"}, "key=?", new String[]{key}, null,
                null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static void putConfig(SQLiteDatabase db, String key, String value, Object item) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        if (item != null) {
            values.put("data", toBytes(item));
        }
        db.insertWithOnConflict("config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static <T> T getConfigItem(SQLiteDatabase db, String key) {
        Cursor cursor = db.query("config", new String[]{"data"}, "key=?", new String[]{key}, null,
                null, null);
        try {
            return cursor.moveToFirst() ? DbUtil.<T>fromBytes(cursor.getBlob(0)) : null;
        } finally {
            cursor.close();
        }
    }

    private int configInt(String key) {
        return (int) number(String.valueOf(getConfig(db(), key)));
    }

    // ------------------------------------------------------------------ common settings

    /** Remembers the account whose database is opened at the next start. */
    public void savePrivateAccount(String username) {
        putConfig(common(), KEY_PRIVATE_ACCOUNT, username, null);
    }

    public void saveSystemSetting(boolean isUserLogoff) {
        putConfig(common(), KEY_USER_LOGOFF, String.valueOf(isUserLogoff), null);
    }

    public void saveMyAccount(Account account) {
        putConfig(common(), KEY_MY_ACCOUNT, account.getUsername(), account);
    }

    /** Keeps the location and the server settings of the local configuration. */
    public void saveLocalConfigure(LocalConfigure configure) {
        SQLiteDatabase db = common();
        putConfig(db, KEY_LOCAL_CONFIGURE + "/lat", configure.getLat(), null);
        putConfig(db, KEY_LOCAL_CONFIGURE + "/lng", configure.getLng(), null);
        putConfig(db, KEY_LOCAL_CONFIGURE + "/server", null, configure.getServerInfo());
    }

    // ------------------------------------------------------------------ configuration of the account

    public void saveInteraationSwitch(String jid, boolean isOn) {
        putConfig(db(), "interaction_switch/" + jid, String.valueOf(isOn), null);
    }

    public boolean isInterrationSwitchExsit(String jid) {
        return getConfig(db(), "interaction_switch/" + jid) != null;
    }

    public boolean loadInterrationSwitch(String jid) {
        return Boolean.parseBoolean(getConfig(db(), "interaction_switch/" + jid));
    }

    public void savePlazaLightSwitch(String jid, boolean nightMode) {
        putConfig(db(), "plaza_light_switch/" + jid, String.valueOf(nightMode), null);
    }

    public boolean loadPlazaLightSwitch(String jid) {
        return Boolean.parseBoolean(getConfig(db(), "plaza_light_switch/" + jid));
    }

    public void saveNewCount(String name, int count) {
        putConfig(db(), "new_count/" + name, String.valueOf(count), null);
    }

    public int loadNewCount(String name) {
        return configInt("new_count/" + name);
    }

    public void insertFansSum(String fans) {
        putConfig(db(), KEY_FANS_SUM, fans, null);
    }

    public void insertFriendsSum(String friends) {
        putConfig(db(), KEY_FRIENDS_SUM, friends, null);
    }

    /** Stores the counts of fans, favourites, WeChat friends and groups that the server sent. */
    public void insertFansAndFriendsSum(String fans, String favours, String weixins, String groups) {
        SQLiteDatabase db = db();
        putConfig(db, KEY_FANS_SUM, fans, null);
        putConfig(db, KEY_FRIENDS_SUM, favours, null);
        putConfig(db, KEY_WEIXIN_SUM, weixins, null);
        putConfig(db, KEY_GROUP_SUM, groups, null);
    }

    public int getFavotiteToMyCount2() {
        return configInt(KEY_FANS_SUM);
    }

    public int getMyFavoritesCount2() {
        return configInt(KEY_FRIENDS_SUM);
    }

    public int getWeixinNum() {
        return configInt(KEY_WEIXIN_SUM);
    }

    public void saveHallofFameLevelNum(int zhiZunNum, int superNum, int mingrenNum, int lackCount) {
        putConfig(db(), KEY_HALL_OF_FAME_LEVELS,
                zhiZunNum + "," + superNum + "," + mingrenNum + "," + lackCount, null);
    }

    /** The four counts saved by saveHallofFameLevelNum, or null when none are stored. */
    public int[] getHallofFameLevelnum() {
        String value = getConfig(db(), KEY_HALL_OF_FAME_LEVELS);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        int[] counts = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            counts[i] = (int) number(parts[i]);
        }
        return counts;
    }

    public void deleteHallofFameLevelNum() {
        delete("config", "key=?", KEY_HALL_OF_FAME_LEVELS);
    }

    public int getViewUserInfoCountByJid(String jid) {
        return viewCount("view_user_info", jid);
    }

    public void insertViewuserInfoCountByjid(String jid, int count) {
        putViewCount("view_user_info", jid, count);
    }

    public void setViewUserInfoCountByJid(String jid, int count) {
        putViewCount("view_user_info", jid, count);
    }

    public int getNewViewUserInfoCountByJid(String jid) {
        return viewCount("new_view_user_info", jid);
    }

    public void insertNewViewuserInfoCountByjid(String jid, int count) {
        putViewCount("new_view_user_info", jid, count);
    }

    public void setNewViewUserInfoCountByJid(String jid, int count) {
        putViewCount("new_view_user_info", jid, count);
    }

    /** How many users have a count in new_view_user_info. */
    public int getNewViewUserJidSum() {
        return count("new_view_user_info", null);
    }

    private int viewCount(String table, String jid) {
        Cursor cursor = db().query(table, new String[]{"count"}, "jid=?", new String[]{jid}, null,
                null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private void putViewCount(String table, String jid, int count) {
        ContentValues values = new ContentValues();
        values.put("jid", jid);
        values.put("count", count);
        db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveUserLoginHistory(String jid, String scene, String name) {
        ContentValues values = new ContentValues();
        values.put("jid", jid);
        values.put("scene", scene);
        values.put("name", name);
        values.put("time", System.currentTimeMillis());
        db().insert("login_history", null, values);
    }

    public int getUserHistoryCountByJidAndScene(String jid, String scene) {
        return count("login_history", "jid=? AND scene=?", jid, scene);
    }

    public void saveDownloadFileid(String fileId) {
        ContentValues values = new ContentValues();
        values.put("file_id", fileId);
        db().insertWithOnConflict("downloaded_file", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public boolean isFileidDownloaded(String fileId) {
        return fileId != null && count("downloaded_file", "file_id=?", fileId) > 0;
    }

    // ------------------------------------------------------------------ chat history

    public int getChatHistoryCount() {
        return count("chat_history", null);
    }

    public synchronized void deleteAllChatHistory() {
        delete("chat_history", null);
        delete("chat_message", null);
    }

    /** Removes every conversation row; the messages stay. */
    public void clearDelDatingTask() {
        delete("chat_history", null);
    }

    /** Removes the messages of every conversation. */
    public void clearDelHisRecord() {
        delete("chat_message", null);
    }

    /** Removes the messages of one conversation. */
    public void deleteDelHisRecordByJid(String jid) {
        delete("chat_message", "jid=?", jid);
    }

    public int getUnreadMessageCountByJid(String jid) {
        return count("chat_message", "jid=? AND unread=1", jid);
    }

    public int getAllUnreadMessageCount() {
        return count("chat_message", "unread=1");
    }

    /** How many messages of the conversation came from the partner. */
    public int getChatHistoryRecordMessageCountByJidWithoutMe(String jid) {
        return count("chat_message", "jid=? AND from_jid=?", jid, jid);
    }

    // ------------------------------------------------------------------ secretary

    public int getSecretaryChatHistoryUnreadMessageCount() {
        return count("secretary_message", "unread=1");
    }

    public int getChatHistoryUnreadMessageCountForSecretary() {
        return getSecretaryChatHistoryUnreadMessageCount();
    }

    public void deleteAllSecretaryMsg() {
        delete("secretary_message", null);
    }

    // ------------------------------------------------------------------ group chat

    private static final Columns<GroupChatMessage> GROUP_CHAT_MESSAGE = new Columns<GroupChatMessage>() {
        public ContentValues of(GroupChatMessage message) {
            ContentValues values = new ContentValues();
            values.put("msg_id", message.getMsgId());
            values.put("group_id", message.getGroupId());
            values.put("time", message.getTime());
            values.put("unread", message.getIsReadState() == 1 ? 1 : 0);
            values.put("super", "1".equals(message.getIsSuperMsg()) ? 1 : 0);
            return values;
        }
    };

    public void saveGroupChatHistoryMsg(GroupChatMessage message) {
        insert("group_chat_message", GROUP_CHAT_MESSAGE.of(message), message);
    }

    /** A page of the group's messages counted from the latest, in the order they came. */
    public ArrayList<GroupChatMessage> getGroupChatMessageListByGroupId(String groupId, int pageNum,
                                                                        int pageSize) {
        ArrayList<GroupChatMessage> latest = list("group_chat_message", "group_id=?", args(groupId),
                "time DESC, _id DESC", (pageNum * pageSize) + "," + pageSize);
        ArrayList<GroupChatMessage> messages = new ArrayList<GroupChatMessage>();
        for (int i = latest.size() - 1; i >= 0; i--) {
            messages.add(latest.get(i));
        }
        return messages;
    }

    /** The latest super message of the group. */
    public GroupChatMessage getGroupChatSuperMsgByGroupId(String groupId) {
        ArrayList<GroupChatMessage> messages = list("group_chat_message", "group_id=? AND super=1",
                args(groupId), "time DESC, _id DESC", "1");
        return messages.isEmpty() ? null : messages.get(0);
    }

    public void deleteGroupChatSuperMsg(String msgId) {
        delete("group_chat_message", "msg_id=? AND super=1", msgId);
    }

    public void setSuperMessageToCommonMessage(String msgId) {
        change("group_chat_message", "_id", "msg_id=?", args(msgId), GROUP_CHAT_MESSAGE,
                new Change<GroupChatMessage>() {
                    public void apply(GroupChatMessage message) {
                        message.setIsSuperMsg("0");
                    }
                });
    }

    public void setGroupChatMessageSuccessState(String msgId, String groupId, final int status) {
        change("group_chat_message", "_id", "msg_id=? AND group_id=?", args(msgId, groupId),
                GROUP_CHAT_MESSAGE, new Change<GroupChatMessage>() {
                    public void apply(GroupChatMessage message) {
                        message.setIsSendSuccess(status);
                    }
                });
    }

    public void setGroupChatAllMessageReadedByGroupId(String groupId) {
        change("group_chat_message", "_id", "group_id=? AND unread=1", args(groupId),
                GROUP_CHAT_MESSAGE, new Change<GroupChatMessage>() {
                    public void apply(GroupChatMessage message) {
                        message.setIsReadState(0);
                    }
                });
    }

    public int getGroupChatUnreadAllCount() {
        return count("group_chat_message", "unread=1");
    }

    public void deleteGroupChatHistoryByGroupId(String groupId) {
        delete("group_chat_message", "group_id=?", groupId);
    }

    // ------------------------------------------------------------------ secret friends (MiYou)

    public void insertMiYouChatHistoryItem(MiYouMsgListBean item) {
        ContentValues values = new ContentValues();
        values.put("jid", item.getJid());
        insert("miyou_history", values, item);
    }

    public MiYouMsgListBean loadMiYouChatHistoryItem(String jid) {
        return first("miyou_history", "jid=?", jid);
    }

    public int getMiYouChatHistoryUnreadMessageCountByJid(String jid) {
        return count("miyou_message", "jid=? AND unread=1", jid);
    }

    public int getMiYouUnReadAllCount() {
        return count("miyou_message", "unread=1");
    }

    // ------------------------------------------------------------------ notices: message records

    /** The kinds of message record shown on screens of their own; the rest are leave messages. */
    private static final String OWN_SCREEN_TYPES = "('gift','plaza','praise','visit')";

    public boolean isMessageRecordExsitById(String msgId) {
        return msgId != null && count("message_record", "msg_id=?", msgId) > 0;
    }

    /** The type the record with msgId is stored under, or null. */
    public String getLeaveMessageTypeById(String msgId) {
        Cursor cursor = db().query("message_record", new String[]{"type"}, "msg_id=?",
                new String[]{String.valueOf(msgId)}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public int loadNumMessageRecordByLeaveActivity() {
        return count("message_record", "type NOT IN " + OWN_SCREEN_TYPES);
    }

    public int loadNumMessageRecordBySystemActivity() {
        return count("system_message", "category=?", "system");
    }

    public int loadAllNumberOfUnreadMessageRecord(String type) {
        return count("message_record", "type=? AND unread=1", type);
    }

    public void deletMessageRecordByMsgId(String msgId) {
        delete("message_record", "msg_id=?", msgId);
    }

    public void deleteAllMessageRecord(String type) {
        delete("message_record", "type=?", type);
    }

    public void saveMyActivityInfo(Activities activities) {
        ContentValues values = new ContentValues();
        values.put("msg_id", activities.getMessageId());
        insert("activity_info", values, activities);
    }

    /** Whether the activity of the message is stored. */
    public boolean loadActivityInfoByMsgId(String msgId) {
        return msgId != null && count("activity_info", "msg_id=?", msgId) > 0;
    }

    // ------------------------------------------------------------------ notices: system messages

    private static final String SYSTEM = "system";
    private static final String ACTIVITY = "activity";
    private static final String READING = "reading";
    private static final String PET = "pet";
    private static final String YUEBA = "yueba";

    private int unreadSystemMessages(String category) {
        return count("system_message", "category=? AND unread=1", category);
    }

    public int getCountOfUnreadSystemMsg() {
        return unreadSystemMessages(SYSTEM);
    }

    public int getCountOfUnreadActivityMsg() {
        return unreadSystemMessages(ACTIVITY);
    }

    public int getCountOfUnreadReadingMsg() {
        return unreadSystemMessages(READING);
    }

    public int getCountOfUnreadPetMsg() {
        return unreadSystemMessages(PET);
    }

    public int getCountOfUnreadYuebaMsg() {
        return unreadSystemMessages(YUEBA);
    }

    public boolean isSystemMessageExsitById(String msgId) {
        return msgId != null && count("system_message", "msg_id=?", msgId) > 0;
    }

    public void deleteSystemMsgById(String msgId) {
        delete("system_message", "msg_id=?", msgId);
    }

    public void deleteAllSystemMsg() {
        delete("system_message", "category=?", SYSTEM);
    }

    // ------------------------------------------------------------------ contacts: my favourites

    public void deleteFavoriteListById(String jid) {
        delete("favorite_user", "jid=?", jid);
    }

    public int getFavotiteForMyCount() {
        return count("favorite_user", null);
    }

    public int getFavotiteForMyCountBySex(String sex) {
        return count("favorite_user", "sex=?", sex);
    }

    // ------------------------------------------------------------------ contacts: my fans

    public void deleteFavoriteToListById(String jid) {
        delete("favorite_to_me", "jid=?", jid);
    }

    // ------------------------------------------------------------------ contacts: new-fan notices

    public int getFavotiteHistoryCount() {
        return count("favorite_history", null);
    }

    public void deleteFavotiteHistoryById(String jid) {
        delete("favorite_history", "jid=?", jid);
    }

    public void delFavotiteHistory() {
        delete("favorite_history", null);
    }

    // ------------------------------------------------------------------ gifts catalogue

    private static final String GIFT_ORDER = "position";

    /** Whether a stored gift lacks its name, price or picture, so the catalogue must be fetched again. */
    public boolean checkGiftListNullColumn() {
        return count("gift", "name IS NULL OR name='' OR file_id IS NULL OR file_id=''") > 0;
    }

    /** Replaces the gift categories with the list, in its order. */
    public synchronized void saveGiftCategory(ArrayList<GiftCategory> categories) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            delete("gift_category", null);
            putGiftCategories(categories, 0);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Adds the categories, replacing those with the same id. */
    public synchronized void updateGiftCategory(ArrayList<GiftCategory> categories) {
        putGiftCategories(categories, count("gift_category", null));
    }

    private void putGiftCategories(ArrayList<GiftCategory> categories, int position) {
        for (GiftCategory category : categories) {
            ContentValues values = new ContentValues();
            values.put("id", category.getId());
            values.put("position", position++);
            insert("gift_category", values, category);
        }
    }

    public ArrayList<GiftCategory> getAllGiftCategory() {
        return list("gift_category", null, null, "position", null);
    }

    // ------------------------------------------------------------------ gifts received, liked

    /** Keeps the praise of a chat message, by the message's id. */
    public void saveMyLikeEvaluate(Praise praise) {
        ContentValues values = new ContentValues();
        values.put("msg_id", praise.getMsgId());
        insert("like_praise", values, praise);
    }

    public Praise getLikePraiseByid(String msgId) {
        return first("like_praise", "msg_id=?", String.valueOf(msgId));
    }

    // ------------------------------------------------------------------ props catalogue

    /** Replaces the props catalogue with the list, in its order. */
    public synchronized void savePropsMallList(ArrayList<Prop> props) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            delete("prop", null);
            int position = 0;
            for (Prop prop : props) {
                Props parent = prop.getParentProps();
                ContentValues values = new ContentValues();
                values.put("prop", prop.getProp());
                values.put("position", position++);
                values.put("prop_type", prop.getPropType());
                values.put("prop_level", String.valueOf(prop.getPropLevel()));
                if (parent != null) {
                    values.put("props_type", parent.getPropsType());
                    values.put("props_name", parent.getPropsName());
                    values.put("props_index", parent.getPropsIndex());
                    values.put("props_fileid", parent.fileid);
                }
                // the category is kept in the columns; stored with it, each prop would carry
                // the whole category again
                prop.setParentProps(null);
                try {
                    insert("prop", values, prop);
                } finally {
                    prop.setParentProps(parent);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The props catalogue by category, in the order it was saved. */
    public ArrayList<Props> getAllPropsList() {
        LinkedHashMap<String, Props> categories = new LinkedHashMap<String, Props>();
        Cursor cursor = db().query("prop", new String[]{"props_type", "props_name", "props_index",
                "props_fileid", "data"}, null, null, null, null, "props_index, position");
        try {
            while (cursor.moveToNext()) {
                Prop prop = fromBytes(cursor.getBlob(4));
                if (prop == null) {
                    continue;
                }
                String type = cursor.getString(0);
                Props props = categories.get(type);
                if (props == null) {
                    props = new Props();
                    props.setPropsType(type);
                    props.setPropsName(cursor.getString(1));
                    props.setPropsIndex(cursor.getInt(2));
                    props.fileid = cursor.getString(3);
                    categories.put(type, props);
                }
                props.getPropitems().add(prop);
                prop.setParentProps(props);
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<Props>(categories.values());
    }

    private Prop findProp(String id) {
        for (Props props : getAllPropsList()) {
            for (Prop prop : props.getPropitems()) {
                if (id.equals(prop.getProp())) {
                    return prop;
                }
            }
        }
        return null;
    }

    /** The prop whose id (prop) is given, with its category. */
    public Prop getPropByProp(String prop) {
        return prop == null ? null : findProp(prop);
    }

    /** The first prop of the type with the level. */
    public Prop getPropByPropTypeAndPropLevel(String propType, String propLevel) {
        Cursor cursor = db().query("prop", new String[]{"prop"}, "(prop_type=? OR props_type=?) AND prop_level=?",
                new String[]{propType, propType, String.valueOf(propLevel)}, null, null, "position", "1");
        try {
            return cursor.moveToFirst() ? getPropByProp(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /** The first prop of the type. */
    public Prop getPropsByPropType(String propType) {
        Cursor cursor = db().query("prop", new String[]{"prop"}, "prop_type=? OR props_type=?",
                new String[]{propType, propType}, null, null, "position", "1");
        try {
            return cursor.moveToFirst() ? getPropByProp(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    // ------------------------------------------------------------------ recharge records

    /** Keeps a payment until the server has confirmed it. */
    public void saveRechargeRecord(RechargeInfo info) {
        ContentValues values = new ContentValues();
        values.put("order_number", info.getOrderNumber());
        insert("recharge_record", values, info);
    }

    public ArrayList<RechargeInfo> loadRechargeRecords() {
        return list("recharge_record", null, null, null, null);
    }

    public void deletRechargeRecordByOrderId(String orderNumber) {
        delete("recharge_record", "order_number=?", orderNumber);
    }

    // ------------------------------------------------------------------ chat scenes and faces

    public void insertDatingScene(BaseScene scene) {
        ContentValues values = new ContentValues();
        values.put("item_id", scene.getItemId());
        values.put("position", count("dating_scene", null));
        values.put("have", scene.getPurchased());
        insert("dating_scene", values, scene);
    }

    /** Whether the scene is stored. */
    public boolean selectDatingSceneById(String itemId) {
        return itemId != null && count("dating_scene", "item_id=?", itemId) > 0;
    }

    /** Marks the scene bought. */
    public void updateDatingScene(String itemId) {
        updateSceneHave(itemId);
    }

    /** Marks the scene bought. */
    public void updateSceneHave(String itemId) {
        change("dating_scene", "item_id", "item_id=?", args(itemId), new Columns<BaseScene>() {
            public ContentValues of(BaseScene scene) {
                ContentValues values = new ContentValues();
                values.put("have", scene.getPurchased());
                return values;
            }
        }, new Change<BaseScene>() {
            public void apply(BaseScene scene) {
                scene.setPurchased(1);
            }
        });
    }

    public BaseScene loadSceneById(String itemId) {
        return first("dating_scene", "item_id=?", itemId);
    }

    /** All stored scenes as chat scenes, in the order they were stored. */
    public List<ChatScene> loadAllDynamic() {
        ArrayList<ChatScene> scenes = new ArrayList<ChatScene>();
        for (BaseScene scene : this.<BaseScene>list("dating_scene", null, null, "position", null)) {
            ChatScene chatScene = new ChatScene();
            chatScene.setItemId(scene.getItemId());
            chatScene.setFileid(scene.getFileid());
            chatScene.setScenceName(scene.getScenceName());
            chatScene.setLargeFileid(scene.getLargeFileid());
            chatScene.setMusicFileid(scene.getMusicFileid());
            chatScene.setScencePiece(scene.getScencePiece());
            chatScene.setPurchased(scene.getPurchased());
            chatScene.setSelected(scene.isSelected());
            chatScene.setDesc(scene.getDesc());
            chatScene.setSmallRectPic(scene.getSmallRectPic());
            chatScene.setPricetype(scene.getPricetype());
            chatScene.setIdentity(scene.getIdentity());
            chatScene.setDynamic(scene.getDynamic());
            chatScene.setLargeRes(scene.getLargeRes());
            chatScene.setSmallRes(scene.getSmallRes());
            chatScene.setPhoto(scene.getPhoto());
            chatScene.setSaleCount(scene.getSaleCount());
            scenes.add(chatScene);
        }
        return scenes;
    }

    /** Keeps the scene that the user with jid last used with me. */
    public void saveDynamicWithUser(BaseScene scene, String jid) {
        ContentValues values = new ContentValues();
        values.put("jid", jid);
        insert("scene_with_user", values, scene);
    }

    public BaseScene loadSceneWithUserByJid(String jid) {
        return first("scene_with_user", "jid=?", jid);
    }

    public void deleteScene() {
        delete("scene_with_user", null);
    }

    public void insertDatingChatFace(ChatFace face) {
        ContentValues values = new ContentValues();
        values.put("name", face.getName());
        insert("chat_face", values, face);
    }

    public ChatFace getChatFaceByName(String name) {
        return name == null ? null : this.<ChatFace>first("chat_face", "name=?", name);
    }

    // ------------------------------------------------------------------ balls

    public void saveMyBall(Ball ball) {
        ContentValues values = new ContentValues();
        values.put("ballid", ball.getBallid());
        insert("ball", values, ball);
    }

    /** Keeps a ball thrown or caught; unread until its messages are read. */
    public void saveMyBallHistory(Ball ball) {
        saveBallHistory(ball, false);
    }

    public void saveMyDatingBallHistory(Ball ball) {
        saveBallHistory(ball, true);
    }

    private void saveBallHistory(Ball ball, boolean dating) {
        ContentValues values = new ContentValues();
        values.put("msg_id", ball.getMsgId());
        values.put("ballid", ball.getBallid());
        values.put("jid", ball.getJid());
        values.put("dating", dating ? 1 : 0);
        values.put("unread", ball.isDisplay() ? 0 : 1);
        values.put("time", millis(ball.getTime()));
        insert("ball_history", values, ball);
    }

    public void updateMyBallTimeByid(String ballid, String jid, final long millisecond) {
        change("ball_history", "_id", "ballid=? AND jid=?", args(ballid, jid), new Columns<Ball>() {
            public ContentValues of(Ball ball) {
                ContentValues values = new ContentValues();
                values.put("time", millis(ball.getTime()));
                return values;
            }
        }, new Change<Ball>() {
            public void apply(Ball ball) {
                ball.setTime(new Date(millisecond));
            }
        });
    }

    public int getUnReadBall() {
        return count("ball_history", "unread=1 AND dating=0");
    }

    public int loadAllOfUnreadBallMessageRecord() {
        return count("ball_history", "unread=1");
    }

    // ------------------------------------------------------------------ discovery

    private synchronized <T> void replaceAll(String table, ArrayList<T> items) {
        delete(table, null);
        for (T item : items) {
            insert(table, new ContentValues(), item);
        }
    }

    public void saveHomeADS(ArrayList<AdInfo> ads) {
        replaceAll("home_ad", ads);
    }

    public ArrayList<AdInfo> getHomeAds() {
        return list("home_ad", null, null, "_id", null);
    }

    public void deleteHomeADS() {
        delete("home_ad", null);
    }

    public void savaFaxianLookUser(ArrayList<LookUser> users) {
        replaceAll("faxian_look_user", users);
    }

    public ArrayList<LookUser> getFaxianLookUsers() {
        return list("faxian_look_user", null, null, "_id", null);
    }

    public void deleteFaxianLookUser() {
        delete("faxian_look_user", null);
    }

    public void saveHallofFame(ArrayList<ALCelebrity> celebrities) {
        replaceAll("hall_of_fame", celebrities);
    }

    public ArrayList<ALCelebrity> getHallofFame() {
        return list("hall_of_fame", null, null, "_id", null);
    }

    public void deleteHallofFame() {
        delete("hall_of_fame", null);
    }

    public ArrayList<OrganizationWeiWangRank> getRecentVistOrgs() {
        return list("recent_org", null, null, "time DESC", null);
    }

    public void saveSkill(Skill skill) {
        insert("skill", new ContentValues(), skill);
    }

    public List<Skill> loadAllSkill() {
        return list("skill", null, null, "_id", null);
    }

    public void deleteAllSkill() {
        delete("skill", null);
    }

    // ------------------------------------------------------------------ words

    public void saveForbiddentWord(ArrayList<String> words) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (String word : words) {
                ContentValues values = new ContentValues();
                values.put("word", word);
                db.insertWithOnConflict("forbidden_word", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<String> getForBiddentWords() {
        ArrayList<String> words = new ArrayList<String>();
        Cursor cursor = db().query("forbidden_word", new String[]{"word"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                words.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return words;
    }

    public void saveApproachedTerms(MyApproachedTerms term) {
        ContentValues values = new ContentValues();
        values.put("id", term.getId());
        values.put("body", term.getBody());
        insert("approached_terms", values, term);
    }

    public boolean getApproachedTermsIsExist(String body) {
        return count("approached_terms", "body=?", body) > 0;
    }

    /** The saved phrases, the latest first. */
    public ArrayList<MyApproachedTerms> getMyApproachedTermsList() {
        return list("approached_terms", null, null, "id DESC", null);
    }

    public void deleteApproachedTerms(long id) {
        delete("approached_terms", "id=?", String.valueOf(id));
    }

    /** Every secret-friend conversation row, the one written last first. */
    public ArrayList<MiYouMsgListBean> getMiYouChatHistoryList() {
        return list("miyou_history", null, null, "rowid DESC", null);
    }
}

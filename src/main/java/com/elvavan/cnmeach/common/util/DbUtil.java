/*
 * Every public method reaches SQLite through a few private helpers. insert writes a row with
 * REPLACE. list and first load blobs. count and delete run simple queries. change rewrites matched
 * rows inside one transaction. In change, a Columns recomputes a row's indexed columns from the
 * object and a Change edits the object itself. Paged loads read the latest rows first and use
 * upToPage (growing pages) or fromOffset (fixed pages); some reverse the result into arrival
 * order. The constructor opens the account saved by savePrivateAccount, and loadDataBase swaps
 * userHelper for another account. Account data read through db() before that swap comes from the
 * previous account's file.
 */
package com.elvavan.cnmeach.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.Tweet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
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
import net.dalrira.DateRecords;
import net.dalrira.GiftCategory;
import net.dalrira.Gifts;
import net.dalrira.GroupChatMessage;
import net.dalrira.LocalConfigure;
import net.dalrira.LookUser;
import net.dalrira.Message;
import net.dalrira.MiYouMessage;
import net.dalrira.MiYouMsgListBean;
import net.dalrira.MyApproachedTerms;
import net.dalrira.Organization;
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

    /**
     * Name of the database file shared by all accounts; the account databases get their names from
     * userDatabaseName instead.
     */
    private static final String COMMON_DATABASE = "cnmeach.db";
    /**
     * Schema version given to both helpers; a database created under a lower number makes
     * SQLiteOpenHelper call onUpgrade when it is opened.
     */
    private static final int VERSION = 1;
    /**
     * Rows per page for upToPage and fromOffset, and so for every paged load of this class.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Key under which savePrivateAccount stores the account name in the common database; the
     * constructor reads it back to choose the account file.
     */
    private static final String KEY_PRIVATE_ACCOUNT = "private_account";
    private static final String KEY_USER_LOGOFF = "user_logoff";
    private static final String KEY_MY_ACCOUNT = "my_account";
    private static final String KEY_LOCAL_CONFIGURE = "local_configure";
    /**
     * The server's counts are stored as the text it sent and read back through configInt, so a
     * value that is not a whole number reads as 0.
     */
    private static final String KEY_FANS_SUM = "fans_sum";
    private static final String KEY_FRIENDS_SUM = "friends_sum";
    private static final String KEY_WEIXIN_SUM = "weixin_sum";
    private static final String KEY_GROUP_SUM = "group_sum";
    /**
     * The four hall-of-fame counts live under this one key as a single comma-joined text value.
     */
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
        /**
         * The CREATE statements this helper runs; every one uses IF NOT EXISTS, so running them
         * again on a database leaves existing tables and their rows alone.
         */
        private final String[] tables;

        DbHelper(Context context, String name, String[] tables) {
            // The cursor factory is null, so default cursors are used; the file itself is opened
            // or created only when getWritableDatabase is first called.
            super(context, name, null, VERSION);
            this.tables = tables;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs the statements in array order when the file is new.
            for (String sql : tables) {
                db.execSQL(sql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // an older database: the start goes by the data upgrade (UpgradeDataActivity)
            App.isDatabaseUpdate = true;
            // Only the flag is set and missing tables are created: tables that already exist keep
            // their old columns and rows, since nothing here alters or drops them.
            onCreate(db);
        }
    }

    /** Changes one stored object in place. */
    private interface Change<T> {
        /**
         * Edits the deserialized object; change() then recomputes its columns and its blob from
         * the edited object.
         */
        void apply(T item);
    }

    /** The columns a table keeps beside the blob of one object. */
    private interface Columns<T> {
        /**
         * Builds the indexed columns of one object without the blob; when used by change(), the
         * key column may be included, as change() removes it before updating.
         */
        ContentValues of(T item);
    }

    /**
     * Kept so loadDataBase can build a new helper for another account.
     */
    private final Context context;
    private final DbHelper commonHelper;
    /**
     * Replaced by loadDataBase; db() and loadDataBase are both synchronized on this object, so the
     * swap and a read of this field do not interleave.
     */
    private DbHelper userHelper;

    public DbUtil(Context context) {
        this.context = context;
        // The common database is set up first because the account file's name comes from the
        // account name stored in it.
        commonHelper = new DbHelper(context, COMMON_DATABASE, COMMON_TABLES);
        // With no account saved yet, getConfig gives null and the fallback file user.db is used.
        userHelper = new DbHelper(context, userDatabaseName(getConfig(common(), KEY_PRIVATE_ACCOUNT)),
                USER_TABLES);
    }

    // ------------------------------------------------------------------ databases

    private static String userDatabaseName(String account) {
        // No account, or an empty name, maps to the shared fallback file user.db.
        if (TextUtils.isEmpty(account)) {
            return "user.db";
        }
        return "user_" + account.replaceAll("[^A-Za-z0-9_.-]", "_") + ".db";
    }

    private SQLiteDatabase common() {
        // Not synchronized, unlike db(), because commonHelper is final and never replaced.
        return commonHelper.getWritableDatabase();
    }

    private synchronized SQLiteDatabase db() {
        // Opens the account file on the first call after a switch, running onCreate when the file
        // is new.
        return userHelper.getWritableDatabase();
    }

    /** Switches to the database of the given account, creating it on first use. */
    public synchronized void loadDataBase(String account) {
        // Closing the old helper closes its database, so SQLiteDatabase objects fetched earlier no
        // longer work; later work must go through db() again.
        userHelper.close();
        // The new file is not opened here; the first db() call opens or creates it.
        userHelper = new DbHelper(context, userDatabaseName(account), USER_TABLES);
    }

    /** Creates the chat history tables where they are missing. */
    public void createChatHistory() {
        SQLiteDatabase db = db();
        for (String sql : USER_TABLES) {
            // The substring test also matches group_chat_message, so that table is created here
            // too when missing; tables already present are left as they are.
            if (sql.contains("chat_history") || sql.contains("chat_message")) {
                db.execSQL(sql);
            }
        }
    }

    // ------------------------------------------------------------------ storage helpers

    private static byte[] toBytes(Object item) {
        // Java serialization of the whole object graph: any non-Serializable object reachable from
        // item makes writeObject throw NotSerializableException, an IOException, which is rethrown
        // here as IllegalArgumentException.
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
        // A NULL data column, as in config rows saved without an item, loads as null.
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
            // A blob that no longer deserializes, such as one written for a class that has since
            // changed incompatibly, reads as null; list() and change() then skip that row instead
            // of failing.
            return null;
        }
    }

    private static long millis(Date date) {
        // A missing date is stored as the current time, so such a message sorts as the newest at
        // the moment it was saved.
        return date != null ? date.getTime() : System.currentTimeMillis();
    }

    private static long number(String text) {
        try {
            // Whole numbers only, after trimming: " 12 " gives 12, while "1.5", "abc" and null
            // (through the caught NullPointerException) all give 0.
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double decimal(String text) {
        try {
            // Same rule as number, for prices: "9.5" gives 9.5, and null or non-numeric text gives
            // 0.
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String[] args(Object... values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // String.valueOf turns null into the text "null", so a null argument matches only a
            // stored "null", never an SQL NULL.
            strings[i] = String.valueOf(values[i]);
        }
        return strings;
    }

    private long insert(String table, ContentValues values, Object item) {
        // CONFLICT_REPLACE deletes any row that clashes on the primary key or a UNIQUE column and
        // inserts a fresh one; in AUTOINCREMENT tables the new row gets a new _id, so a message
        // saved again with the same msg_id moves to the end of _id order.
        values.put("data", toBytes(item));
        return db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private <T> ArrayList<T> list(String table, String where, String[] whereArgs, String orderBy,
                                  String limit) {
        ArrayList<T> items = new ArrayList<T>();
        // Only the blob is selected; rows whose blob fails to deserialize are skipped, so the
        // result can be shorter than the limit.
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
        // At most one row is read; with no order given, whichever row SQLite returns first is the
        // answer.
        ArrayList<T> items = list(table, where, whereArgs, null, "1");
        return items.isEmpty() ? null : items.get(0);
    }

    private int count(String table, String where, String... whereArgs) {
        // A null where counts every row of the table.
        return (int) DatabaseUtils.queryNumEntries(db(), table, where, whereArgs);
    }

    private int delete(String table, String where, String... whereArgs) {
        // Returns how many rows were removed; a null where empties the table.
        return db().delete(table, where, whereArgs);
    }

    /** Rows limit for a page number when each page adds PAGE_SIZE rows to those shown before. */
    private static String upToPage(int page) {
        // Pages grow instead of moving: page 0 gives limit 20 and page 2 gives 60, so the caller
        // reloads everything shown so far plus the next 20.
        return String.valueOf((page + 1) * PAGE_SIZE);
    }

    /** A page read latest first, turned to the order its messages came. */
    private static <T> ArrayList<T> inOrderTheyCame(ArrayList<T> latestFirst) {
        // Reverses in place and returns the same list object.
        Collections.reverse(latestFirst);
        return latestFirst;
    }

    /** Rows limit for the page that starts at row offset. */
    private static String fromOffset(int offset) {
        // SQLite's "offset,count" limit form: offset 40 gives "40,20", the rows 41 to 60 of the
        // ordered result.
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
        // One transaction around the read and every write, so an exception thrown part way leaves
        // none of the rows changed.
        db.beginTransaction();
        try {
            // The key column is read beside the blob because each update must find its row again
            // by that key; for tables keyed by _id this is the row id.
            Cursor cursor = db.query(table, new String[]{keyColumn, "data"}, where, whereArgs, null,
                    null, null);
            try {
                while (cursor.moveToNext()) {
                    T item = fromBytes(cursor.getBlob(1));
                    // A row whose blob no longer loads is left untouched and is not counted.
                    if (item == null) {
                        continue;
                    }
                    change.apply(item);
                    ContentValues values = columns.of(item);
                    // The key is removed so the update never rewrites the column it searches by.
                    values.remove(keyColumn);
                    values.put("data", toBytes(item));
                    // update returns 1 for each row it finds by key, so the sum is the number
                    // rewritten: three unread secretary messages marked read give 3.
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

    /**
     * Null both when the key is absent and when its value was stored as null.
     */
    private static String getConfig(SQLiteDatabase db, String key) {
        Cursor cursor = db.query("config", new String[]{"value"}, "key=?", new String[]{key}, null,
                null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * REPLACE swaps the whole row, so saving a key with a null item also clears any blob stored
     * earlier under that key.
     */
    private static void putConfig(SQLiteDatabase db, String key, String value, Object item) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        if (item != null) {
            values.put("data", toBytes(item));
        }
        db.insertWithOnConflict("config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Reads the blob of a key saved with an item, such as the account under KEY_MY_ACCOUNT; a
     * missing key or a row without a blob gives null.
     */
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
        // A missing key gives getConfig null, String.valueOf makes that "null", and number parses
        // it as 0; a stored "15" gives 15.
        return (int) number(String.valueOf(getConfig(db(), key)));
    }

    // ------------------------------------------------------------------ common settings

    /** Remembers the account whose database is opened at the next start. */
    public void savePrivateAccount(String username) {
        // Stored in the common database, where the constructor looks for it, so this account's
        // file is the one opened at the next start before any loadDataBase call.
        putConfig(common(), KEY_PRIVATE_ACCOUNT, username, null);
    }

    public void saveSystemSetting(boolean isUserLogoff) {
        // Stored as the text "true" or "false".
        putConfig(common(), KEY_USER_LOGOFF, String.valueOf(isUserLogoff), null);
    }

    public void saveMyAccount(Account account) {
        // The username goes in the value column and the whole account object in the blob.
        putConfig(common(), KEY_MY_ACCOUNT, account.getUsername(), account);
    }

    /** Keeps the location and the server settings of the local configuration. */
    public void saveLocalConfigure(LocalConfigure configure) {
        SQLiteDatabase db = common();
        // Three separate rows: latitude and longitude as text, and the server information as a
        // blob under a null value.
        putConfig(db, KEY_LOCAL_CONFIGURE + "/lat", configure.getLat(), null);
        putConfig(db, KEY_LOCAL_CONFIGURE + "/lng", configure.getLng(), null);
        putConfig(db, KEY_LOCAL_CONFIGURE + "/server", null, configure.getServerInfo());
    }

    // ------------------------------------------------------------------ configuration of the account

    public void saveInteraationSwitch(String jid, boolean isOn) {
        // The key is "interaction_switch/" followed by jid, so each partner has a row of its own.
        putConfig(db(), "interaction_switch/" + jid, String.valueOf(isOn), null);
    }

    public boolean isInterrationSwitchExsit(String jid) {
        // Tells a stored false apart from a switch never saved, which loadInterrationSwitch cannot
        // do since both load as false.
        return getConfig(db(), "interaction_switch/" + jid) != null;
    }

    public boolean loadInterrationSwitch(String jid) {
        // Boolean.parseBoolean gives false for null, so an unsaved switch reads as off.
        return Boolean.parseBoolean(getConfig(db(), "interaction_switch/" + jid));
    }

    public void savePlazaLightSwitch(String jid, boolean nightMode) {
        putConfig(db(), "plaza_light_switch/" + jid, String.valueOf(nightMode), null);
    }

    public boolean loadPlazaLightSwitch(String jid) {
        // Off unless "true" was saved for this jid.
        return Boolean.parseBoolean(getConfig(db(), "plaza_light_switch/" + jid));
    }

    public void saveNewCount(String name, int count) {
        putConfig(db(), "new_count/" + name, String.valueOf(count), null);
    }

    public int loadNewCount(String name) {
        // A count never saved reads as 0.
        return configInt("new_count/" + name);
    }

    public void insertFansSum(String fans) {
        // Stored as the text the server sent; getFavotiteToMyCount2 parses it, so a non-numeric
        // value reads as 0.
        putConfig(db(), KEY_FANS_SUM, fans, null);
    }

    public void insertFriendsSum(String friends) {
        putConfig(db(), KEY_FRIENDS_SUM, friends, null);
    }

    /** Stores the counts of fans, favourites, WeChat friends and groups that the server sent. */
    public void insertFansAndFriendsSum(String fans, String favours, String weixins, String groups) {
        // The four counts go into the account database under separate keys, read back by the
        // getters below; there is no transaction around the four writes.
        SQLiteDatabase db = db();
        putConfig(db, KEY_FANS_SUM, fans, null);
        putConfig(db, KEY_FRIENDS_SUM, favours, null);
        putConfig(db, KEY_WEIXIN_SUM, weixins, null);
        putConfig(db, KEY_GROUP_SUM, groups, null);
    }

    public int getFavotiteToMyCount2() {
        // Reads the stored fans count, not the number of rows in favorite_to_me.
        return configInt(KEY_FANS_SUM);
    }

    public int getMyFavoritesCount2() {
        // Reads the stored favourites count, which does not depend on how many rows favorite_user
        // holds.
        return configInt(KEY_FRIENDS_SUM);
    }

    public int getWeixinNum() {
        return configInt(KEY_WEIXIN_SUM);
    }

    public void saveHallofFameLevelNum(int zhiZunNum, int superNum, int mingrenNum, int lackCount) {
        // The counts are joined in this order as one text: 1, 2, 3 and 0 become "1,2,3,0".
        putConfig(db(), KEY_HALL_OF_FAME_LEVELS,
                zhiZunNum + "," + superNum + "," + mingrenNum + "," + lackCount, null);
    }

    /** The four counts saved by saveHallofFameLevelNum, or four zeros when none are stored. */
    public int[] getHallofFameLevelnum() {
        String value = getConfig(db(), KEY_HALL_OF_FAME_LEVELS);
        if (value == null) {
            // nothing kept yet: no celebrity of any level
            return new int[4];
        }
        String[] parts = value.split(",");
        // The result has one entry per comma-separated part, and a part that is not a number reads
        // as 0: "1,x,3,0" gives 1, 0, 3, 0.
        int[] counts = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            counts[i] = (int) number(parts[i]);
        }
        return counts;
    }

    public void deleteHallofFameLevelNum() {
        // Once the row is gone, getHallofFameLevelnum answers four zeros again.
        delete("config", "key=?", KEY_HALL_OF_FAME_LEVELS);
    }

    public int getViewUserInfoCountByJid(String jid) {
        return viewCount("view_user_info", jid);
    }

    public void insertViewuserInfoCountByjid(String jid, int count) {
        // Insert and set behave the same here: the jid primary key and REPLACE make both an
        // upsert.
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
        // Counts rows, one per jid, not the sum of their count columns.
        return count("new_view_user_info", null);
    }

    private int viewCount(String table, String jid) {
        Cursor cursor = db().query(table, new String[]{"count"}, "jid=?", new String[]{jid}, null,
                null, null);
        try {
            // A jid without a row reads as 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the count as given; it does not add to the value already kept.
     */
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
        // A plain insert with an autoincrement key, so every login adds a row and repeated logins
        // in one scene are all counted.
        db().insert("login_history", null, values);
    }

    public int getUserHistoryCountByJidAndScene(String jid, String scene) {
        // Number of logins recorded for that jid in that scene.
        return count("login_history", "jid=? AND scene=?", jid, scene);
    }

    public void saveDownloadFileid(String fileId) {
        ContentValues values = new ContentValues();
        values.put("file_id", fileId);
        // CONFLICT_IGNORE keeps the first row for a file id, so saving the same id twice changes
        // nothing.
        db().insertWithOnConflict("downloaded_file", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public boolean isFileidDownloaded(String fileId) {
        // A null id never counts as downloaded.
        return fileId != null && count("downloaded_file", "file_id=?", fileId) > 0;
    }

    // ------------------------------------------------------------------ chat history

    private static final Columns<DateRecords> CHAT_HISTORY = new Columns<DateRecords>() {
        // last_msg_time and unread are copied out of the record so the list can be sorted and
        // counted without deserializing every row.
        public ContentValues of(DateRecords record) {
            ContentValues values = new ContentValues();
            values.put("jid", record.getJid());
            values.put("last_msg_time", record.getLastMsgTime());
            values.put("unread", record.unreadMsgCount);
            return values;
        }
    };

    private static final Columns<Message> CHAT_MESSAGE = new Columns<Message>() {
        public ContentValues of(Message message) {
            ContentValues values = new ContentValues();
            values.put("msg_id", message.getMsgId());
            values.put("jid", message.getJid());
            values.put("from_jid", message.getFrom());
            values.put("time", millis(message.getTime()));
            // unread stays 1 until the message is marked displayed; the unread counts and read
            // markers below test this column.
            values.put("unread", message.getDisplayed() ? 0 : 1);
            values.put("file_id", message.getFIleId());
            return values;
        }
    };

    /**
     * Saves a message of a conversation and brings the conversation's row up to date: its last
     * message, time and unread count. A conversation seen for the first time gets a new row named
     * after the partner.
     */
    public synchronized void saveDateRecordMessage(Message message) {
        String jid = message.getJid();
        long time = millis(message.getTime());
        // The message is stored before the conversation row is touched so that the unread recount
        // below includes it.
        insert("chat_message", CHAT_MESSAGE.of(message), message);
        // A message without a jid is kept, but it belongs to no conversation row.
        if (TextUtils.isEmpty(jid)) {
            return;
        }
        DateRecords record = first("chat_history", "jid=?", jid);
        // A first message creates the row: nick and avatar come from the sender when the partner
        // wrote it (jid equals from), and from the recipient otherwise.
        if (record == null) {
            record = new DateRecords();
            record.setJid(jid);
            record.setScene("0");
            boolean incoming = jid.equals(message.getFrom());
            record.setNick(incoming ? message.getFromNick() : message.getToNick());
            record.setImageFileId(incoming ? message.getFromAvatar() : message.getToavatar());
        }
        record.setLastMsgTime(time);
        // An empty body keeps the last message shown before; a non-empty body is reduced from HTML
        // to its plain text.
        if (!TextUtils.isEmpty(message.getBody())) {
            record.setLastMsg(android.text.Html.fromHtml(message.getBody()).toString());
        }
        record.setRobotSessionId(message.getRobotSessionId());
        // The unread count is recounted from chat_message rather than incremented, so it always
        // matches the messages' own unread flags at this moment.
        record.unreadMsgCount = count("chat_message", "jid=? AND unread=1", jid);
        record.setIsExistUnreadMsg(record.unreadMsgCount > 0);
        // REPLACE on jid overwrites the row, and the new last_msg_time moves it to the top of
        // loadAllChatHistory.
        insert("chat_history", CHAT_HISTORY.of(record), record);
    }

    /**
     * Keeps a row of the message list that no chat message makes (a notice list's, a group's): its
     * last message and time; an unread arrival adds one to its unread count.
     */
    public synchronized void saveChatHistory(DateRecords record) {
        DateRecords kept = first("chat_history", "jid=?", record.getJid());
        // Without the unread flag the count resets to 0; with it, a new row starts at 1 and a
        // stored row gains one, so a stored 3 becomes 4.
        record.unreadMsgCount = !record.isExistUnreadMsg() ? 0 : kept == null ? 1 : kept.unreadMsgCount + 1;
        insert("chat_history", CHAT_HISTORY.of(record), record);
    }

    /** All conversations, the latest first. */
    public ArrayList<DateRecords> loadAllChatHistory() {
        return list("chat_history", null, null, "last_msg_time DESC", null);
    }

    /** The conversations of pages 0 to page, the latest first. */
    public ArrayList<DateRecords> loadAllChatHistoryByOffset(int page) {
        return list("chat_history", null, null, "last_msg_time DESC", upToPage(page));
    }

    public int getChatHistoryCount() {
        return count("chat_history", null);
    }

    public DateRecords getDateRecordByJid(String jid) {
        return first("chat_history", "jid=?", jid);
    }

    /** Removes the conversation; with deleteMessages, its messages go too. */
    public synchronized void deleteChatHistoryItem(DateRecords record, boolean deleteMessages) {
        // Without deleteMessages the messages stay, and the next saveDateRecordMessage for that
        // jid builds a new row whose unread recount includes them.
        delete("chat_history", "jid=?", record.getJid());
        if (deleteMessages) {
            delete("chat_message", "jid=?", record.getJid());
        }
    }

    public synchronized void deleteAllChatHistory() {
        // Empties both tables; secretary, group and secret-friend messages are kept.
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
        // Counted from the message rows, independent of the unread column of chat_history.
        return count("chat_message", "jid=? AND unread=1", jid);
    }

    public int getAllUnreadMessageCount() {
        return count("chat_message", "unread=1");
    }

    /** How many messages of the conversation came from the partner. */
    public int getChatHistoryRecordMessageCountByJidWithoutMe(String jid) {
        return count("chat_message", "jid=? AND from_jid=?", jid, jid);
    }

    public Message loadMessageByFileId(String fileId) {
        // The first message found with that file id, or null when none has it.
        return first("chat_message", "file_id=?", fileId);
    }

    /** Marks every message of every conversation read. */
    public void setChatHistoryAllMessageReaded() {
        // Only the messages change; rows in chat_history keep their unread counts until
        // updateAllChatHistory or setDateRecordMessageReadedByJid clears them.
        change("chat_message", "_id", "unread=1", null, CHAT_MESSAGE, new Change<Message>() {
            public void apply(Message message) {
                message.setDisplayed(true);
            }
        });
    }

    /** The latest messages of the conversation with jid, pages 0 to page, in the order they came. */
    public ArrayList<Message> loadDateRecordMessageList(String jid, int page) {
        // The newest (page+1)*20 rows are read newest first and copied backwards, so page 1
        // returns up to 40 messages with the oldest of them first; _id orders messages of equal
        // time.
        ArrayList<Message> latest = list("chat_message", "jid=?", args(jid), "time DESC, _id DESC", upToPage(page));
        ArrayList<Message> messages = new ArrayList<Message>();
        for (int i = latest.size() - 1; i >= 0; i--) {
            messages.add(latest.get(i));
        }
        return messages;
    }

    /** Marks the messages of the conversation with jid read, and its row with them. */
    public void setDateRecordMessageReadedByJid(String jid) {
        // Two changes, each in its own transaction: the messages first, then the conversation row,
        // whose count and flag are set to 0 and false without a recount.
        change("chat_message", "_id", "jid=? AND unread=1", args(jid), CHAT_MESSAGE, new Change<Message>() {
            public void apply(Message message) {
                message.setDisplayed(true);
            }
        });
        change("chat_history", "jid", "jid=?", args(jid), CHAT_HISTORY, new Change<DateRecords>() {
            public void apply(DateRecords record) {
                record.unreadMsgCount = 0;
                record.setIsExistUnreadMsg(false);
            }
        });
    }

    /** Clears the unread state of every conversation row. */
    public void updateAllChatHistory() {
        // Every conversation row is rewritten; the messages keep their unread flags.
        change("chat_history", "jid", null, null, CHAT_HISTORY, new Change<DateRecords>() {
            public void apply(DateRecords record) {
                record.unreadMsgCount = 0;
                record.setIsExistUnreadMsg(false);
            }
        });
    }

    public void setMessageSendStateByMsgId(String msgId, final int state) {
        // msg_id is UNIQUE in chat_message, so at most one row changes.
        change("chat_message", "_id", "msg_id=?", args(msgId), CHAT_MESSAGE, new Change<Message>() {
            public void apply(Message message) {
                message.setMsgState(state);
            }
        });
    }

    public void setChatHistoryMsgClickState(final int state, String msgId) {
        // Same as updateChatClickState, with the arguments in the other order.
        updateChatClickState(msgId, state);
    }

    public void updateChatClickState(String msgId, final int state) {
        change("chat_message", "_id", "msg_id=?", args(msgId), CHAT_MESSAGE, new Change<Message>() {
            public void apply(Message message) {
                message.setMsgClickState(state);
            }
        });
    }

    /** Sets the state of the apprentice invitations in the conversation with jid. */
    public void setChatHistoryInviteApprenceState(final String state, String jid) {
        change("chat_message", "_id", "jid=?", args(jid), CHAT_MESSAGE, new Change<Message>() {
            public void apply(Message message) {
                // Only messages that already carry an invitation state take the new one; the
                // others keep their content, though change() still rewrites their rows.
                if (message.getInviteapprence_state() != null) {
                    message.setInviteapprence_state(state);
                }
            }
        });
    }

    public void setDateRecordMsgStatus(String jid, final boolean hasUnread) {
        // Sets the flag only; unreadMsgCount keeps its stored value.
        changeRecord(jid, new Change<DateRecords>() {
            public void apply(DateRecords record) {
                record.setIsExistUnreadMsg(hasUnread);
            }
        });
    }

    public void setDateRecordAvatar(String jid, final String avatar) {
        changeRecord(jid, new Change<DateRecords>() {
            public void apply(DateRecords record) {
                record.setImageFileId(avatar);
            }
        });
    }

    public void setDateRecordNick(String jid, final String nick) {
        changeRecord(jid, new Change<DateRecords>() {
            public void apply(DateRecords record) {
                record.setNick(nick);
            }
        });
    }

    public void setDateRecordDistanceFromMe(String jid, final String distance) {
        changeRecord(jid, new Change<DateRecords>() {
            public void apply(DateRecords record) {
                record.setDistance(distance);
            }
        });
    }

    public void updateChatHistoryItemBlackState(String jid, final boolean blackme,
                                                final boolean inblacklist) {
        changeRecord(jid, new Change<DateRecords>() {
            public void apply(DateRecords record) {
                record.blackme = blackme;
                record.inblacklist = inblacklist;
            }
        });
    }

    public void updateChatHistoryMoneyAlert(String jid, final int isNotShowMoneyLimit) {
        changeRecord(jid, new Change<DateRecords>() {
            public void apply(DateRecords record) {
                record.isNotShowMoneyLimit = isNotShowMoneyLimit;
            }
        });
    }

    public void updateDateRecordResponsed(String jid) {
        changeRecord(jid, new Change<DateRecords>() {
            public void apply(DateRecords record) {
                record.setResponsed(true);
            }
        });
    }

    public void setAllDateRecordAppointting(final boolean appointting) {
        // Every conversation row is rewritten with the same appointing state.
        change("chat_history", "jid", null, null, CHAT_HISTORY, new Change<DateRecords>() {
            public void apply(DateRecords record) {
                record.setAppointtingState(appointting);
            }
        });
    }

    private void changeRecord(String jid, Change<DateRecords> change) {
        // Each per-conversation setter goes through here: one transaction rewriting the row of
        // jid, or doing nothing when there is no such row.
        change("chat_history", "jid", "jid=?", args(jid), CHAT_HISTORY, change);
    }

    /** The users of the conversations with people, the latest first. */
    public ArrayList<User> getAllLastedUser() {
        ArrayList<User> users = new ArrayList<User>();
        for (DateRecords record : loadAllChatHistory()) {
            // Rows without a jid, or whose jid has no "@", are left out.
            if (record.getJid() == null || !record.getJid().contains("@")) {
                continue;
            }
            // Only jid, nick, sex and small avatar are filled in; the rest of the User keeps its
            // defaults.
            User user = new User();
            user.setJid(record.getJid());
            user.setNick(record.getNick());
            user.setSex(record.getSex());
            user.setSmall_avatar(record.getImageFileId());
            users.add(user);
        }
        return users;
    }

    // ------------------------------------------------------------------ secretary

    private static final Columns<Message> SECRETARY_MESSAGE = new Columns<Message>() {
        // The secretary table has no jid column: all its messages form one conversation.
        public ContentValues of(Message message) {
            ContentValues values = new ContentValues();
            values.put("msg_id", message.getMsgId());
            values.put("time", millis(message.getTime()));
            values.put("unread", message.getDisplayed() ? 0 : 1);
            return values;
        }
    };

    public void saveSecretaryChatHistoryMsg(Message message) {
        // REPLACE on msg_id: a message received again replaces its earlier row.
        insert("secretary_message", SECRETARY_MESSAGE.of(message), message);
    }

    /** The latest messages of pages 0 to page, latest first (the screen turns them over). */
    public ArrayList<Message> getSecretaryChatHistoryRecordMessageList(int page) {
        return list("secretary_message", null, null, "time DESC, _id DESC", upToPage(page));
    }

    public int getSecretaryChatHistoryUnreadMessageCount() {
        return count("secretary_message", "unread=1");
    }

    public int getChatHistoryUnreadMessageCountForSecretary() {
        // The same count as getSecretaryChatHistoryUnreadMessageCount.
        return getSecretaryChatHistoryUnreadMessageCount();
    }

    /** Marks every secretary message read; returns how many were unread. */
    public int setAllSecretaryMessageReadedForImage() {
        return change("secretary_message", "_id", "unread=1", null, SECRETARY_MESSAGE,
                new Change<Message>() {
                    public void apply(Message message) {
                        message.setDisplayed(true);
                    }
                });
    }

    public int setSecretaryChatHistoryAllMessageReadedForImage() {
        return setAllSecretaryMessageReadedForImage();
    }

    public void deleteAllSecretaryMsg() {
        // Empties the whole secretary conversation.
        delete("secretary_message", null);
    }

    // ------------------------------------------------------------------ group chat

    private static final Columns<GroupChatMessage> GROUP_CHAT_MESSAGE = new Columns<GroupChatMessage>() {
        public ContentValues of(GroupChatMessage message) {
            ContentValues values = new ContentValues();
            values.put("msg_id", message.getMsgId());
            values.put("group_id", message.getGroupId());
            // The time goes in exactly as the message gives it, not through millis() as in the
            // one-to-one chat.
            values.put("time", message.getTime());
            // In group chat isReadState 1 means unread: the column is 1 exactly then, and
            // setGroupChatAllMessageReadedByGroupId sets the state to 0.
            values.put("unread", message.getIsReadState() == 1 ? 1 : 0);
            // super is 1 only when isSuperMsg is the text "1"; null or any other text gives 0.
            values.put("super", "1".equals(message.getIsSuperMsg()) ? 1 : 0);
            return values;
        }
    };

    public void saveGroupChatHistoryMsg(GroupChatMessage message) {
        insert("group_chat_message", GROUP_CHAT_MESSAGE.of(message), message);
    }

    /**
     * The group's messages from row offset to row last (0/19, then 20/39), counted from the latest,
     * latest first (the screen turns them over).
     */
    public ArrayList<GroupChatMessage> getGroupChatMessageListByGroupId(String groupId, int offset,
                                                                        int last) {
        // last is inclusive, so offset 20 and last 39 give the limit "20,20"; last equal to offset
        // minus 1 gives a count of 0 and an empty page.
        return list("group_chat_message", "group_id=?", args(groupId),
                "time DESC, _id DESC", offset + "," + (last - offset + 1));
    }

    /** The latest super message of the group. */
    public GroupChatMessage getGroupChatSuperMsgByGroupId(String groupId) {
        // Only super rows of the group are read, and the one with the latest time wins.
        ArrayList<GroupChatMessage> messages = list("group_chat_message", "group_id=? AND super=1",
                args(groupId), "time DESC, _id DESC", "1");
        return messages.isEmpty() ? null : messages.get(0);
    }

    public void deleteGroupChatSuperMsg(String msgId) {
        // Only a super row with that id is removed; an ordinary message with the same id stays.
        delete("group_chat_message", "msg_id=? AND super=1", msgId);
    }

    public void setSuperMessageToCommonMessage(String groupId) {
        // Demotes every super message of the group, so getGroupChatSuperMsgByGroupId afterwards
        // finds none.
        change("group_chat_message", "_id", "group_id=? AND super=1", args(groupId), GROUP_CHAT_MESSAGE,
                new Change<GroupChatMessage>() {
                    public void apply(GroupChatMessage message) {
                        message.setIsSuperMsg("0");
                    }
                });
    }

    public void setGroupChatMessageSuccessState(String groupId, String msgId, final int status) {
        // Matches both id and group, so a row of another group is not touched.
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
        // Counts unread messages across all groups.
        return count("group_chat_message", "unread=1");
    }

    public void deleteGroupChatHistoryByGroupId(String groupId) {
        // Removes every message of the group, read or not.
        delete("group_chat_message", "group_id=?", groupId);
    }

    // ------------------------------------------------------------------ secret friends (MiYou)

    private static final Columns<MiYouMessage> MIYOU_MESSAGE = new Columns<MiYouMessage>() {
        public ContentValues of(MiYouMessage message) {
            ContentValues values = new ContentValues();
            values.put("msg_id", message.getMsgId());
            values.put("jid", message.getJid());
            values.put("time", message.getTime());
            // Secret-friend messages use the opposite flag to group chat: isReadState 0 means
            // unread here, and setMiYouChatHistoryAllMessageReadedByJid sets it to 1.
            values.put("unread", message.getIsReadState() == 0 ? 1 : 0);
            return values;
        }
    };

    /**
     * One row per jid; saving again replaces the row and gives it a new rowid, which moves it to
     * the top of getMiYouChatHistoryList.
     */
    public void insertMiYouChatHistoryItem(MiYouMsgListBean item) {
        ContentValues values = new ContentValues();
        values.put("jid", item.getJid());
        insert("miyou_history", values, item);
    }

    public MiYouMsgListBean loadMiYouChatHistoryItem(String jid) {
        return first("miyou_history", "jid=?", jid);
    }

    public void saveMiYouChatHistoryMsg(MiYouMessage message) {
        insert("miyou_message", MIYOU_MESSAGE.of(message), message);
    }

    /**
     * loadCount messages of the conversation from startPos counted from the latest, latest first
     * (the screen turns them over).
     */
    public ArrayList<MiYouMessage> getMiYouChatHistoryRecordMessageListByJid(String jid, int startPos,
                                                                             int loadCount) {
        // startPos and loadCount go straight into the "offset,count" limit: 0 and 20 give the
        // latest 20 messages.
        return list("miyou_message", "jid=?", args(jid), "time DESC, _id DESC", startPos + "," + loadCount);
    }

    public int getMiYouChatHistoryUnreadMessageCountByJid(String jid) {
        return count("miyou_message", "jid=? AND unread=1", jid);
    }

    public int getMiYouUnReadAllCount() {
        // Counts unread messages across all secret-friend conversations.
        return count("miyou_message", "unread=1");
    }

    public void setMiYouChatHistoryAllMessageReadedByJid(String jid) {
        change("miyou_message", "_id", "jid=? AND unread=1", args(jid), MIYOU_MESSAGE,
                new Change<MiYouMessage>() {
                    public void apply(MiYouMessage message) {
                        message.setIsReadState(1);
                    }
                });
    }

    // ------------------------------------------------------------------ notices: message records

    /** The kinds of message record shown on screens of their own; the rest are leave messages. */
    private static final String OWN_SCREEN_TYPES = "('gift','plaza','praise','visit')";

    /** The record type a message is stored under, from its message type. */
    private static String recordType(Message message) {
        // Every message type not listed falls to LEAVE_MESSAGE.
        switch (message.getType()) {
            case Message.HALL_MSG:
                return Message.HALL_MESSAGE;
            case Message.PRAISE_MSG:
                return Message.PRIASE_MESSAGE;
            case Message.GIFT_MSG:
                return Message.GIFT_MESSAGE;
            case Message.VISIT:
                return Message.VISIT_MESSAGE;
            case Message.PLAZA:
                return Message.PLAZAAT_MESSAGE;
            case Message.NOTICE_MSG:
                return Message.TIPS_MESSAGE;
            case Message.TASKCOMPLETE:
                return Message.TASK_COMPLETE_MESSAGE;
            case Message.ORG:
                return Message.ORG_MESSAGE;
            case Message.INVITE:
                return Message.INVITE_MESSAGE;
            case Message.PROTECTER:
                return Message.PROTECTER_MESSAGE;
            default:
                return Message.LEAVE_MESSAGE;
        }
    }

    private static final Columns<Message> MESSAGE_RECORD = new Columns<Message>() {
        public ContentValues of(Message message) {
            ContentValues values = new ContentValues();
            values.put("msg_id", message.getMsgId());
            values.put("type", recordType(message));
            values.put("from_jid", message.getFrom());
            values.put("time", millis(message.getTime()));
            // unread is 1 until the message is marked displayed, as in the chat tables.
            values.put("unread", message.getDisplayed() ? 0 : 1);
            return values;
        }
    };

    /**
     * Shared by the read updates of message records and system messages: it marks each message
     * displayed, and the recomputed columns then give unread 0.
     */
    private static final Change<Message> READ = new Change<Message>() {
        public void apply(Message message) {
            message.setDisplayed(true);
        }
    };

    public void saveMessageRecord(Message message) {
        if (message.getType() == Message.SECRETARY) {
            // The secretary's own messages belong to its conversation, which reads them there.
            saveSecretaryChatHistoryMsg(message);
            return;
        }
        // REPLACE on msg_id: the same notice received twice keeps one row, at a new _id.
        insert("message_record", MESSAGE_RECORD.of(message), message);
    }

    public boolean isMessageRecordExsitById(String msgId) {
        // A null id never exists.
        return msgId != null && count("message_record", "msg_id=?", msgId) > 0;
    }

    public Message getRecordMessageByMsgId(String msgId) {
        return msgId == null ? null : this.<Message>first("message_record", "msg_id=?", msgId);
    }

    /** The id of the latest visit record from the sender, or null: a new visit takes its place. */
    public String loadMessageRecordIdByFrom(String from) {
        // Only records of the visit type count, so other kinds of record from the same sender are
        // ignored; of two visits with the same time, either may come back.
        Cursor cursor = db().query("message_record", new String[]{"msg_id"}, "from_jid=? AND type=?",
                new String[]{from, Message.VISIT_MESSAGE}, null, null, "time DESC", "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The type the record with msgId is stored under, or null. */
    public String getLeaveMessageTypeById(String msgId) {
        // String.valueOf turns a null id into "null", which matches only a row stored with that
        // text, so the answer is normally null.
        Cursor cursor = db().query("message_record", new String[]{"type"}, "msg_id=?",
                new String[]{String.valueOf(msgId)}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** A page of the records of one type from row offset, counted from the latest, in the order they came. */
    public ArrayList<Message> loadMessageRecord(String type, int offset) {
        // Offset 0 reads the latest 20 of that type and returns them oldest first.
        return inOrderTheyCame(list("message_record", "type=?", args(type), "time DESC, _id DESC",
                fromOffset(offset)));
    }

    /** A page of the leave messages (records of no screen of their own) from row offset. */
    public ArrayList<Message> loadMessageRecordByLeaveActivity(int offset) {
        // OWN_SCREEN_TYPES is a literal SQL list spliced into the clause; any record whose type is
        // none of its four texts counts as a leave message. Unlike loadMessageRecord, this page
        // stays latest first.
        return list("message_record", "type NOT IN " + OWN_SCREEN_TYPES, null, "time DESC, _id DESC",
                fromOffset(offset));
    }

    public int loadNumMessageRecordByLeaveActivity() {
        // Uses the same literal list as the page query, so this count matches the rows that query
        // can page through.
        return count("message_record", "type NOT IN " + OWN_SCREEN_TYPES);
    }

    public int loadNumMessageRecordByGiftActivity() {
        return count("message_record", "type=?", Message.GIFT_MESSAGE);
    }

    public int loadNumMessageRecordByPraiseActivity() {
        return count("message_record", "type=?", Message.PRIASE_MESSAGE);
    }

    public int loadNumMessageRecordByVisitActivity() {
        return count("message_record", "type=?", Message.VISIT_MESSAGE);
    }

    public int loadNumMessageRecordBySystemActivity() {
        // Counts the system category of system_message, not rows of message_record.
        return count("system_message", "category=?", "system");
    }

    public int loadAllNumberOfUnreadMessageRecord(String type) {
        return count("message_record", "type=? AND unread=1", type);
    }

    /** All unread records, the latest first. */
    public ArrayList<Message> loadUnreadMessageList() {
        // Unread records of every type, in one unpaged list.
        return list("message_record", "unread=1", null, "time DESC, _id DESC", null);
    }

    /** Marks the records of one type read. */
    public void updateMessageByType(String type) {
        // Only unread rows of the type are rewritten; each is marked displayed, which recomputes
        // its unread column to 0.
        change("message_record", "_id", "type=? AND unread=1", args(type), MESSAGE_RECORD, READ);
    }

    public void updateAllRecordMessageReaded() {
        // Marks every unread record of every type.
        change("message_record", "_id", "unread=1", null, MESSAGE_RECORD, READ);
    }

    public void deletMessageRecordByMsgId(String msgId) {
        delete("message_record", "msg_id=?", msgId);
    }

    public void deleteAllMessageRecord(String type) {
        // Deletes every record of the type, read or not.
        delete("message_record", "type=?", type);
    }

    public void saveMyActivityInfo(Activities activities) {
        ContentValues values = new ContentValues();
        // One row per message id; a second activity for the same id replaces the first.
        values.put("msg_id", activities.getMessageId());
        insert("activity_info", values, activities);
    }

    /** Whether the activity of the message is stored. */
    public boolean loadActivityInfoByMsgId(String msgId) {
        // A null id never counts as stored.
        return msgId != null && count("activity_info", "msg_id=?", msgId) > 0;
    }

    // ------------------------------------------------------------------ notices: system messages

    private static final String SYSTEM = "system";
    /**
     * Texts stored in the category column; each group of save, list, count and read methods below
     * differs only in which of these it passes.
     */
    private static final String ACTIVITY = "activity";
    private static final String READING = "reading";
    private static final String PET = "pet";
    private static final String YUEBA = "yueba";

    private static final Columns<Message> SYSTEM_MESSAGE = new Columns<Message>() {
        public ContentValues of(Message message) {
            ContentValues values = new ContentValues();
            values.put("msg_id", message.getMsgId());
            values.put("time", millis(message.getTime()));
            values.put("unread", message.getDisplayed() ? 0 : 1);
            return values;
        }
    };

    private void saveSystemMessage(String category, Message message) {
        ContentValues values = SYSTEM_MESSAGE.of(message);
        // The category is not part of SYSTEM_MESSAGE, so the updates made by readSystemMessages
        // never rewrite it.
        values.put("category", category);
        insert("system_message", values, message);
    }

    private ArrayList<Message> systemMessages(String category, int offset) {
        // A page of 20 rows of the category from offset, latest first.
        return list("system_message", "category=?", args(category), "time DESC, _id DESC",
                fromOffset(offset));
    }

    private int unreadSystemMessages(String category) {
        return count("system_message", "category=? AND unread=1", category);
    }

    private void readSystemMessages(String category) {
        change("system_message", "_id", "category=? AND unread=1", args(category), SYSTEM_MESSAGE, READ);
    }

    public void saveSystemMsg(Message message) {
        saveSystemMessage(SYSTEM, message);
    }

    public void saveActivityMsg(Message message) {
        saveSystemMessage(ACTIVITY, message);
    }

    public void saveReadingMsg(Message message) {
        saveSystemMessage(READING, message);
    }

    public void savePetMsg(Message message) {
        saveSystemMessage(PET, message);
    }

    public void saveYuebaMsg(Message message) {
        saveSystemMessage(YUEBA, message);
    }

    public ArrayList<Message> getSystemMsgList(int offset) {
        // System, activity and reading pages come back oldest first, while the pet and yueba pages
        // stay latest first.
        return inOrderTheyCame(systemMessages(SYSTEM, offset));
    }

    public ArrayList<Message> getActivityMsgList(int offset) {
        return inOrderTheyCame(systemMessages(ACTIVITY, offset));
    }

    public ArrayList<Message> getReadingMsgList(int offset) {
        return inOrderTheyCame(systemMessages(READING, offset));
    }

    public ArrayList<Message> getPetMsgList(int offset) {
        return systemMessages(PET, offset);
    }

    public ArrayList<Message> getYueBaMsgList(int offset) {
        return systemMessages(YUEBA, offset);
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

    public void updateSystemMessageByType() {
        readSystemMessages(SYSTEM);
    }

    public void updateActivityMessageByType() {
        readSystemMessages(ACTIVITY);
    }

    public void updateReadingMessageByType() {
        readSystemMessages(READING);
    }

    public void updatePetMessageByType() {
        readSystemMessages(PET);
    }

    public void updateYuebaMessageByType() {
        readSystemMessages(YUEBA);
    }

    public boolean isSystemMessageExsitById(String msgId) {
        // A null id never exists.
        return msgId != null && count("system_message", "msg_id=?", msgId) > 0;
    }

    public void deleteSystemMsgById(String msgId) {
        delete("system_message", "msg_id=?", msgId);
    }

    public void deleteAllSystemMsg() {
        // Only the system category is emptied; activity, reading, pet and yueba messages stay.
        delete("system_message", "category=?", SYSTEM);
    }

    // ------------------------------------------------------------------ contacts: my favourites

    private static final Columns<User> FAVORITE_USER = new Columns<User>() {
        public ContentValues of(User user) {
            ContentValues values = new ContentValues();
            values.put("jid", user.getJid());
            values.put("nick", user.getNick());
            values.put("sex", user.getSex());
            // hot is parsed from the text of getHotdegree, so a missing or non-numeric value sorts
            // as 0.
            values.put("hot", number(String.valueOf(user.getHotdegree())));
            return values;
        }
    };

    public void insertFavoriteUser(User user) {
        ContentValues values = FAVORITE_USER.of(user);
        // added is set on insert; later updates go through replaceUser or change(), which leave
        // it, but a second insertFavoriteUser for the same jid replaces the row and resets it.
        values.put("added", System.currentTimeMillis());
        insert("favorite_user", values, user);
    }

    public void deleteFavoriteListById(String jid) {
        delete("favorite_user", "jid=?", jid);
    }

    public User getFavoriteForMyByJid(String jid) {
        return jid == null ? null : this.<User>first("favorite_user", "jid=?", jid);
    }

    public int getFavotiteForMyCount() {
        // Counts the rows stored here, not the server's count read by getMyFavoritesCount2.
        return count("favorite_user", null);
    }

    public int getFavotiteForMyCountBySex(String sex) {
        return count("favorite_user", "sex=?", sex);
    }

    /** My favourites of pages 0 to page, the latest added first. */
    public ArrayList<User> getAllFavoriteForMyList(int page) {
        return list("favorite_user", null, null, "added DESC", upToPage(page));
    }

    /** My favourites of pages 0 to page, the hottest first. */
    public ArrayList<User> getAllFavoriteForMyListByHot(int page) {
        return list("favorite_user", null, null, "hot DESC, added DESC", upToPage(page));
    }

    public ArrayList<User> getAllFavoriteForMyListBySex(int page, String sex) {
        // sex is compared exactly with the stored text.
        return list("favorite_user", "sex=?", args(sex), "added DESC", upToPage(page));
    }

    /** My favourites whose nick or jid contains the keyword. */
    public ArrayList<User> SearchFavoriteForMyList(String keyword) {
        // The keyword is wrapped in % for a substring match; a % or _ inside it works as a LIKE
        // wildcard, and SQLite's LIKE ignores case for ASCII letters.
        String like = "%" + keyword + "%";
        return list("favorite_user", "nick LIKE ? OR jid LIKE ?", args(like, like), "added DESC", null);
    }

    /** Replaces the stored copy of a favourite; a user who is no favourite is not added. */
    public void updateFavoriteUser(final User user) {
        replaceUser("favorite_user", FAVORITE_USER, user);
    }

    /**
     * Stores the favourites the server listed: a known user keeps the profile stored for it, an
     * unknown one is added. Returns the jids that have no profile here yet (no nick).
     */
    public synchronized ArrayList<String> updateFavoriteForMyList(ArrayList<User> users) {
        ArrayList<String> noData = new ArrayList<String>();
        for (User user : users) {
            User stored = getFavoriteForMyByJid(user.getJid());
            // An unknown user is inserted with whatever data the server sent.
            if (stored == null) {
                ContentValues values = FAVORITE_USER.of(user);
                values.put("added", System.currentTimeMillis());
                insert("favorite_user", values, user);
                stored = user;
            } else if (TextUtils.isEmpty(stored.getNick()) && !TextUtils.isEmpty(user.getNick())) {
                // the profile fetched for a user stored without one; its added time stays
                replaceUser("favorite_user", FAVORITE_USER, user);
                stored = user;
            }
            // A user counts as lacking a profile when the copy kept here has no nick, whichever
            // branch ran above.
            if (TextUtils.isEmpty(stored.getNick())) {
                noData.add(user.getJid());
            }
        }
        return noData;
    }

    public void updateFavoiteHotDegree(String jid, final String hotdegree) {
        // change() recomputes nick, sex and hot from the edited user, so the hot order follows the
        // new degree at once.
        change("favorite_user", "jid", "jid=?", args(jid), FAVORITE_USER, new Change<User>() {
            public void apply(User user) {
                user.setHotdegree(hotdegree);
            }
        });
    }

    /** Stores when coins were last given to the favourite. */
    public void updateFavoriteForCoinsState(String jid, final String time) {
        // The time is stored only in the blob; no column changes but those recomputed from the
        // user.
        change("favorite_user", "jid", "jid=?", args(jid), FAVORITE_USER, new Change<User>() {
            public void apply(User user) {
                user.setFavorites_time(time);
            }
        });
    }

    public void updateFavoriteToUser_sub(String jid, final String subscription) {
        // The subscription is stored only in the blob; the columns are recomputed unchanged.
        change("favorite_user", "jid", "jid=?", args(jid), FAVORITE_USER, new Change<User>() {
            public void apply(User user) {
                user.setSubscription(subscription);
            }
        });
    }

    private void replaceUser(String table, Columns<User> columns, final User user) {
        // A null jid, or one not stored in the table, returns without writing: this method only
        // replaces.
        if (user.getJid() == null || count(table, "jid=?", user.getJid()) == 0) {
            return;
        }
        ContentValues values = columns.of(user);
        // The jid is dropped from the values because it is the where key; added is not among the
        // columns, so it keeps its stored value.
        values.remove("jid");
        values.put("data", toBytes(user));
        db().update(table, values, "jid=?", new String[]{user.getJid()});
    }

    // ------------------------------------------------------------------ contacts: my fans

    private static final Columns<User> FAN = new Columns<User>() {
        // Fans keep only jid and nick beside the blob; saveFavotiteMessage adds the added time
        // when it inserts one.
        public ContentValues of(User user) {
            ContentValues values = new ContentValues();
            values.put("jid", user.getJid());
            values.put("nick", user.getNick());
            return values;
        }
    };

    /** Fans whose nick or jid contains the keyword. */
    public ArrayList<User> searchFavoriteToMyList(String keyword) {
        String like = "%" + keyword + "%";
        // The same substring match as for favourites, with the same LIKE wildcard rules.
        return list("favorite_to_me", "nick LIKE ? OR jid LIKE ?", args(like, like), "added DESC", null);
    }

    public void deleteFavoriteToListById(String jid) {
        delete("favorite_to_me", "jid=?", jid);
    }

    /** Replaces the stored copy of a fan; a user who is no fan is not added. */
    public void updateFavoriteToUser(User user) {
        // Like updateFavoriteUser, this only replaces a fan already stored.
        replaceUser("favorite_to_me", FAN, user);
    }

    public void updateFavoriteToMe_sub(String jid, final String subscription) {
        change("favorite_to_me", "jid", "jid=?", args(jid), FAN, new Change<User>() {
            public void apply(User user) {
                user.setSubscription(subscription);
            }
        });
    }

    // ------------------------------------------------------------------ contacts: new-fan notices

    /** Stores the notice that someone favourited me, and the fan it names. */
    public void saveFavotiteMessage(Message message) {
        ContentValues values = new ContentValues();
        // favorite_history has one row per jid, so a newer notice from the same person replaces
        // the older one.
        values.put("jid", message.getJid());
        values.put("time", millis(message.getTime()));
        insert("favorite_history", values, message);
        User user = message.getUser();
        // The fan row is written only when the notice carries a user with a jid; REPLACE sets
        // added to now, so a repeat favourite moves that fan to the top.
        if (user != null && user.getJid() != null) {
            ContentValues fan = FAN.of(user);
            fan.put("added", System.currentTimeMillis());
            insert("favorite_to_me", fan, user);
        }
    }

    public Message getFavotiteMessageByJid(String jid) {
        // The notice kept for that jid, or null.
        return first("favorite_history", "jid=?", jid);
    }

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

    private static final Columns<Gifts> GIFT = new Columns<Gifts>() {
        public ContentValues of(Gifts gift) {
            ContentValues values = new ContentValues();
            // price, sell and hot_level are parsed from text so the sorts below compare numbers: a
            // price of "12.5" sorts as 12.5, an unparsable one as 0.
            values.put("id", gift.getId());
            values.put("category_id", gift.getCategoryId());
            values.put("type", gift.getType());
            values.put("name", gift.getName());
            values.put("price", decimal(String.valueOf(gift.getPrice())));
            values.put("sell", number(String.valueOf(gift.getSell())));
            values.put("hot_level", number(String.valueOf(gift.getHotLevel())));
            values.put("marry", gift.isMarry() ? 1 : 0);
            values.put("file_id", gift.getFileId());
            return values;
        }
    };

    /**
     * Tie-breaker of every gift sort: the position the gift had in the list it was saved from.
     */
    private static final String GIFT_ORDER = "position";

    /** Replaces the whole catalogue with the list, in its order. */
    public synchronized void saveCurGiftsList(ArrayList<Gifts> gifts) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        // delete() and putGifts reach the database through db(), which returns the same open
        // database, so they run inside this transaction and an exception leaves the old catalogue
        // in place.
        try {
            delete("gift", null);
            putGifts(gifts, 0);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Adds the gifts to the catalogue, replacing those with the same id. */
    public synchronized void updateGifts(ArrayList<Gifts> gifts) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Next free position: one past the largest, or 0 for an empty table, where IFNULL
            // turns the NULL maximum into -1.
            Cursor cursor = db.rawQuery("SELECT IFNULL(MAX(position), -1) + 1 FROM gift", null);
            int next = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            // A gift whose id is already stored is replaced through REPLACE, so it takes its new
            // position at the end.
            putGifts(gifts, next);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void putGifts(ArrayList<Gifts> gifts, int position) {
        for (Gifts gift : gifts) {
            ContentValues values = GIFT.of(gift);
            // Positions count up from the start value across the list: start 10 with three gifts
            // gives 10, 11 and 12.
            values.put("position", position++);
            insert("gift", values, gift);
        }
    }

    public Gifts loadCurGiftById(String id) {
        // A null id gives null without a query.
        return id == null ? null : this.<Gifts>first("gift", "id=?", id);
    }

    /** Whether a stored gift lacks its name, price or picture, so the catalogue must be fetched again. */
    public boolean checkGiftListNullColumn() {
        // Only name and file_id are tested, with an empty string treated like NULL.
        return count("gift", "name IS NULL OR name='' OR file_id IS NULL OR file_id=''") > 0;
    }

    /** Gives the picture path to the gifts whose picture is fileId. */
    public void modifyCurGiftsById(String fileId, final String path) {
        // Every gift that shares the picture gets the path; it changes the blob, and the columns
        // are recomputed unchanged.
        change("gift", "id", "file_id=?", args(fileId), GIFT, new Change<Gifts>() {
            public void apply(Gifts gift) {
                gift.setImagePath(path);
            }
        });
    }

    public ArrayList<Gifts> loadCurGiftsList() {
        return list("gift", null, null, GIFT_ORDER, null);
    }

    /** The gifts of one type; type 0 means all. */
    public ArrayList<Gifts> loadCurGiftsList(int type) {
        if (type == 0) {
            return loadCurGiftsList();
        }
        // The type is compared as text, so type 3 matches rows whose type column holds "3".
        return list("gift", "type=?", args(type), GIFT_ORDER, null);
    }

    public ArrayList<Gifts> loadCurGiftsListByCategory() {
        // category_id is a TEXT column, so categories sort as text: "10" comes before "9".
        return list("gift", null, null, "category_id, " + GIFT_ORDER, null);
    }

    public ArrayList<Gifts> loadCurGiftsListBySell() {
        return list("gift", null, null, "sell DESC, " + GIFT_ORDER, null);
    }

    public ArrayList<Gifts> loadCurGiftsListByValue(boolean ascending) {
        return list("gift", null, null, "price " + (ascending ? "ASC" : "DESC") + ", " + GIFT_ORDER, null);
    }

    public ArrayList<Gifts> loadCurGiftsListByHotWithCategoryId(String categoryId) {
        // hot_level ascending, the lowest value first.
        return list("gift", "category_id=?", args(categoryId), "hot_level, " + GIFT_ORDER, null);
    }

    public ArrayList<Gifts> loadCurGiftsListBySellWithCategoryId(String categoryId) {
        return list("gift", "category_id=?", args(categoryId), "sell DESC, " + GIFT_ORDER, null);
    }

    public ArrayList<Gifts> loadCurGiftsListByValueWithCategoryId(String categoryId, boolean ascending) {
        return list("gift", "category_id=?", args(categoryId),
                "price " + (ascending ? "ASC" : "DESC") + ", " + GIFT_ORDER, null);
    }

    public ArrayList<Gifts> loadCurGiftsListByMarry() {
        // marry is 1 for gifts whose isMarry was true when saved.
        return list("gift", "marry=1", null, GIFT_ORDER, null);
    }

    /** Replaces the gift categories with the list, in its order. */
    public synchronized void saveGiftCategory(ArrayList<GiftCategory> categories) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        // The delete and the inserts share this transaction, so an exception leaves the old
        // categories in place.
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
        // Positions continue from the current row count: with 5 rows stored, the first of the list
        // gets 5.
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
        // Categories in the order their positions give.
        return list("gift_category", null, null, "position", null);
    }

    // ------------------------------------------------------------------ gifts received, liked

    public void saveMyGift(Gifts gift) {
        // my_gift has an autoincrement key, so every call adds a row, even for a gift already
        // kept.
        ContentValues values = new ContentValues();
        values.put("gift_id", gift.getId());
        values.put("time", System.currentTimeMillis());
        insert("my_gift", values, gift);
    }

    public void saveMyGiftsList(ArrayList<Gifts> gifts) {
        for (Gifts gift : gifts) {
            saveMyGift(gift);
        }
    }

    /** Keeps the gift of a chat message, by the message's id. */
    public void saveMyLikeGift(Gifts gift) {
        ContentValues values = new ContentValues();
        // Keyed by the message id: a second gift for the same message replaces the first.
        values.put("msg_id", gift.getmsgId());
        insert("like_gift", values, gift);
    }

    public Gifts getLikeGiftByid(String msgId) {
        // String.valueOf turns a null id into the text "null".
        return first("like_gift", "msg_id=?", String.valueOf(msgId));
    }

    /** Keeps the praise of a chat message, by the message's id. */
    public void saveMyLikeEvaluate(Praise praise) {
        ContentValues values = new ContentValues();
        // Keyed by the message id: a second praise for the same message replaces the first.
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
                // The parent is read before it is cleared so that its fields can fill the category
                // columns.
                Props parent = prop.getParentProps();
                ContentValues values = new ContentValues();
                values.put("prop", prop.getProp());
                values.put("position", position++);
                values.put("prop_type", prop.getPropType());
                values.put("prop_level", String.valueOf(prop.getPropLevel()));
                // A prop without a parent gets NULL category columns, and getAllPropsList then
                // groups it under a null type.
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
                    // Restored in finally, so the caller's prop keeps its category even when
                    // storing it throws.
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
        // Sorted by category index, then by saved position, so categories come in index order and
        // each keeps the order of its props.
        Cursor cursor = db().query("prop", new String[]{"props_type", "props_name", "props_index",
                "props_fileid", "data"}, null, null, null, null, "props_index, position");
        try {
            while (cursor.moveToNext()) {
                Prop prop = fromBytes(cursor.getBlob(4));
                if (prop == null) {
                    continue;
                }
                String type = cursor.getString(0);
                // The first row of a type builds its Props from that row's columns; later rows of
                // the same type only add their prop to it.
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
                // Reattaches the category that savePropsMallList stripped before storing.
                prop.setParentProps(props);
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<Props>(categories.values());
    }

    private Prop findProp(String id) {
        // Loads and regroups the whole catalogue on every call, then returns the first prop with
        // that id.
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
        // A prop matches on its own type or on its category's type; position picks the one saved
        // first, and getPropByProp reloads it so it carries its category.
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
        // Same matching as above, without the level; the first by position is returned.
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
        // One row per order number; saving the same order again replaces its row.
        values.put("order_number", info.getOrderNumber());
        insert("recharge_record", values, info);
    }

    public ArrayList<RechargeInfo> loadRechargeRecords() {
        // No order is asked for, so the rows come as SQLite returns them.
        return list("recharge_record", null, null, null, null);
    }

    public void deletRechargeRecordByOrderId(String orderNumber) {
        // Removes the payment kept under that order number.
        delete("recharge_record", "order_number=?", orderNumber);
    }

    // ------------------------------------------------------------------ chat scenes and faces

    public void insertDatingScene(BaseScene scene) {
        ContentValues values = new ContentValues();
        values.put("item_id", scene.getItemId());
        // position is the row count at this moment, so scenes load in the order they were stored.
        values.put("position", count("dating_scene", null));
        values.put("have", scene.getPurchased());
        insert("dating_scene", values, scene);
    }

    /** Whether the scene is stored. */
    public boolean selectDatingSceneById(String itemId) {
        // A null id never counts as stored.
        return itemId != null && count("dating_scene", "item_id=?", itemId) > 0;
    }

    /** Marks the scene bought. */
    public void updateDatingScene(String itemId) {
        updateSceneHave(itemId);
    }

    /** Marks the scene bought. */
    public void updateSceneHave(String itemId) {
        // Only have is recomputed beside the blob; position and the key stay as they were.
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
        // Rows are read in position order, and each stored BaseScene is copied field by field into
        // a new ChatScene.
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
        // One row per jid: a newer scene for the same user replaces the older.
        values.put("jid", jid);
        insert("scene_with_user", values, scene);
    }

    public BaseScene loadSceneWithUserByJid(String jid) {
        return first("scene_with_user", "jid=?", jid);
    }

    public void deleteScene() {
        // Forgets the scenes of every user.
        delete("scene_with_user", null);
    }

    public void insertDatingChatFace(ChatFace face) {
        ContentValues values = new ContentValues();
        // Keyed by name: a face saved again replaces the earlier one.
        values.put("name", face.getName());
        insert("chat_face", values, face);
    }

    public ChatFace getChatFaceByName(String name) {
        // A null name gives null without a query.
        return name == null ? null : this.<ChatFace>first("chat_face", "name=?", name);
    }

    // ------------------------------------------------------------------ balls

    public void saveMyBall(Ball ball) {
        ContentValues values = new ContentValues();
        // Keyed by ballid: a ball saved again replaces its earlier row.
        values.put("ballid", ball.getBallid());
        insert("ball", values, ball);
    }

    /** Keeps a ball thrown or caught; unread until its messages are read. */
    public void saveMyBallHistory(Ball ball) {
        saveBallHistory(ball, false);
    }

    /**
     * Same as saveMyBallHistory but flagged as dating, which getUnReadBall leaves out.
     */
    public void saveMyDatingBallHistory(Ball ball) {
        saveBallHistory(ball, true);
    }

    private void saveBallHistory(Ball ball, boolean dating) {
        ContentValues values = new ContentValues();
        values.put("msg_id", ball.getMsgId());
        values.put("ballid", ball.getBallid());
        values.put("jid", ball.getJid());
        values.put("dating", dating ? 1 : 0);
        // unread is taken from isDisplay at the time of saving.
        values.put("unread", ball.isDisplay() ? 0 : 1);
        // A missing time is stored as now.
        values.put("time", millis(ball.getTime()));
        insert("ball_history", values, ball);
    }

    public void updateMyBallTimeByid(String ballid, String jid, final long millisecond) {
        // Changes the time of every history row of that ball with that user, both the date in the
        // blob and the time column.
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
        // Only unread balls that are not dating ones; loadAllOfUnreadBallMessageRecord counts both
        // kinds.
        return count("ball_history", "unread=1 AND dating=0");
    }

    public int loadAllOfUnreadBallMessageRecord() {
        return count("ball_history", "unread=1");
    }

    // ------------------------------------------------------------------ plaza

    private void putTweets(ArrayList<Tweet> tweets, int org) {
        // org 0 marks the plaza and org 1 my organization's tweets; there is no other key, so _id
        // order is insertion order.
        for (Tweet tweet : tweets) {
            ContentValues values = new ContentValues();
            values.put("org", org);
            insert("plaza_tweet", values, tweet);
        }
    }

    /** Replaces the stored plaza with the tweets, in their order. */
    public synchronized void batchInsertPlazaTweetList(ArrayList<Tweet> tweets) {
        // Delete and inserts run without a transaction; rows of org 1 are untouched.
        delete("plaza_tweet", "org=0");
        putTweets(tweets, 0);
    }

    public ArrayList<Tweet> getAllPlazaTweetList() {
        // Plaza tweets in the order they were inserted.
        return list("plaza_tweet", "org=0", null, "_id", null);
    }

    /** Replaces the stored tweets of my organization. */
    public synchronized void updatePlazaTweetListForOrg(ArrayList<Tweet> tweets) {
        // Only the org 1 rows are replaced; the plaza stays.
        delete("plaza_tweet", "org=1");
        putTweets(tweets, 1);
    }

    /** Adds a new tweet of my organization. */
    public void updatePlazaTweetForOrg(Tweet tweet) {
        // Appends without removing anything, so the tweet comes after those stored before it.
        ArrayList<Tweet> tweets = new ArrayList<Tweet>();
        tweets.add(tweet);
        putTweets(tweets, 1);
    }

    // ------------------------------------------------------------------ discovery

    private synchronized <T> void replaceAll(String table, ArrayList<T> items) {
        // Synchronized so two replacements do not interleave their delete and inserts; the rows
        // hold only the blob and come back in _id order.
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

    /** Keeps an organization I looked at; the latest visit first when listed. */
    public void insertRecentVistOrg(Organization organization) {
        // The organization is copied into the ranking list's shape; id, rank and week gp are
        // parsed from text and read 0 when they are not numbers.
        OrganizationWeiWangRank org = new OrganizationWeiWangRank();
        org.setOrganizationId((int) number(String.valueOf(organization.getId())));
        org.setOrganizationName(organization.getName());
        org.setOrganizationLog(organization.getLogo());
        org.setOrgLargeLog(organization.getLargelogo());
        org.setOrganizationColor(organization.getNamecolor());
        org.setOrganizationLevel(organization.getLevel());
        org.setOrganizationCurrentNum(organization.getMemberCur());
        org.setOrganizationMaxNum(organization.getMemberMax());
        org.setOrganizationRank((int) number(String.valueOf(organization.getRank())));
        org.setOrganizationWeekGp((int) number(String.valueOf(organization.getWeekgp())));
        ContentValues values = new ContentValues();
        // Keyed by id: visiting the same organization again replaces its row with a new time,
        // moving it to the top.
        values.put("id", organization.getId());
        values.put("time", System.currentTimeMillis());
        insert("recent_org", values, org);
    }

    public ArrayList<OrganizationWeiWangRank> getRecentVistOrgs() {
        return list("recent_org", null, null, "time DESC", null);
    }

    public void saveSkill(Skill skill) {
        // Every call adds a row.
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
        // All words go in one transaction, and CONFLICT_IGNORE skips those already stored; words
        // stored earlier but missing from the list stay.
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
        // No order is asked for, so the words come as SQLite returns them.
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
        // id is an INTEGER PRIMARY KEY, so a term with an id already stored replaces it.
        values.put("id", term.getId());
        values.put("body", term.getBody());
        insert("approached_terms", values, term);
    }

    public boolean getApproachedTermsIsExist(String body) {
        // Exact match on the body text.
        return count("approached_terms", "body=?", body) > 0;
    }

    /** The saved phrases, the latest first. */
    public ArrayList<MyApproachedTerms> getMyApproachedTermsList() {
        return list("approached_terms", null, null, "id DESC", null);
    }

    public void deleteApproachedTerms(long id) {
        // The long id is passed as text and compared with the integer key.
        delete("approached_terms", "id=?", String.valueOf(id));
    }

    /** Every secret-friend conversation row, the one written last first. */
    public ArrayList<MiYouMsgListBean> getMiYouChatHistoryList() {
        // rowid changes on every REPLACE, so this is the order of writing, not of message time.
        return list("miyou_history", null, null, "rowid DESC", null);
    }
}

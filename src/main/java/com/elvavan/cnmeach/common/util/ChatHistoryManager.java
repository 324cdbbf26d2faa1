/*
 * Singleton front for the chat session list. Each change is written through App.dbUtil and App's
 * in-memory dating-task helpers, then announced by posting XMPP_REORDER_CHAT_HISTORY on EventBus
 * through a Handler. Mutators are synchronized on the instance, while postChatHistoryEvent locks
 * the class object. Incoming messages become DateRecords whose jid is either the peer or a fixed
 * key chosen by CreateType.
 */
package com.elvavan.cnmeach.common.util;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.DateRecords;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class ChatHistoryManager {

    /**
     * getChatHistoryList returns this field itself, not a copy.
     */
    private ArrayList<DateRecords> chatHistoryList = new ArrayList<DateRecords>();
    private static ChatHistoryManager instance;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so the
     * first getChatHistoryManager call must come from a thread with a Looper; events are then
     * delivered on that thread.
     */
    private Handler notifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            EventBus.getDefault().post(new ALXmppEvent(ALXmppEventType.XMPP_REORDER_CHAT_HISTORY));
        }
    };


    public static ChatHistoryManager getChatHistoryManager() {

        if (instance == null) {
            instance = new ChatHistoryManager();
        }
        return instance;
    }

    public void init() {
    }


    /**
     * Clears the database table and the in-memory tasks before notifying listeners.
     */
    public synchronized void deleteAllChatHistoryItem() {
        App.dbUtil.deleteAllChatHistory();
        App.removeAllDatingTask(true);
        postChatHistoryEvent();
    }

    public synchronized void deleteChatHistoryItem(DateRecords record) {

        if (record == null) {

            return;

        }

        App.dbUtil.deleteChatHistoryItem(record, true);
        App.deleteDatingTask(record);
        postChatHistoryEvent();

    }

    public ArrayList<DateRecords> getChatHistoryList() {

        return chatHistoryList;

    }

    /**
     * Null messages are ignored. The jid defaults to the sender, and listed CreateType values
     * replace it with a fixed key, e.g. 4 becomes "praise"; the scene is always "0".
     */
    public synchronized void insertNewChatHistory(net.dalrira.Message message, int CreateType) {

        if (message == null) {

            return;

        }

        DateRecords record = new DateRecords();

        record.setScene("0");

        record.setCreateType(CreateType);

        record.setJid(message.getFrom());

        switch (CreateType) {
            case 3:
                record.setJid("system");
                record.setJid("system");
                break;
            case 4:
                record.setJid("praise");
                break;
            case 7:
                record.setJid("org");
                record.setJid("org");
                break;
            case 16:
                record.setJid("yueba");
                break;
            case 6:
                record.setJid("visit");
                record.setJid("visit");
                break;
            case 5:
                record.setJid("at");
                break;
            case 12:
                record.setJid("activity");
                break;
            case 13:
                record.setJid("reading");
                break;
            case 11:
                record.setJid("hall");
                break;
            case 14:
                record.setJid("petmsg");
                break;
            case 15:
                record.setJid("newvisit");
                break;
            case 9:
                record.setJid("tips");
                break;

        }

        // Types 12 and 13 show the message title instead of the sender's nick.
        if (CreateType == 13
                || CreateType == 12) {

            record.setNick(message.getTitle());

        } else {

            record.setNick(message.getFromNick());

        }

        record.setImageFileId(message.getFromAvatar());

        record.setLastMsgTime(message.getTime().getTime());

        record.setIsExistUnreadMsg(!message.getDisplayed());

        // Body HTML is reduced to plain text, and an empty body leaves the last message unset.
        if (!TextUtils.isEmpty(message.getBody())) {

            record.setLastMsg(Html.fromHtml(message.getBody()).toString());

        }

        record.setRobotSessionId(message.getRobotSessionId());

        record.setRobotChatIndex(message.getRobotChatIndex());

        // The in-memory list is always reordered, while the database write below is skipped for
        // CreateType 0.
        App.reorderDatingTaskByLastMsg(record, message);
        if (CreateType != 0) {
            App.dbUtil.saveChatHistory(record); // a chat's row is kept with its messages
        }

        Logger.t("red").e("4444444:" + message.toString());

        postChatHistoryEvent();

    }

    /**
     * Builds the record from message.getJid and getDate, maps fewer special types (3 to 7), and
     * copies isNotShowMoneyLimit. Unlike the incoming-message variant, it saves nothing to the
     * database and sets no robot fields.
     */
    public synchronized void insertNewChatHistoryByMe(net.dalrira.Message message,
                                                      int CreateType) {

        if (message == null) {
            return;
        }

        DateRecords record = new DateRecords();
        record.setScene("0");
        record.setCreateType(CreateType);
        record.setJid(message.getJid());
        switch (CreateType) {
            case 3:
                record.setJid("system");
                record.setJid("system");
                break;
            case 4:
                record.setJid("praise");
                break;
            case 5:
                record.setJid("at");
                break;
            case 6:
                record.setJid("visit");
                record.setJid("visit");
                break;
            case 7:
                record.setJid("org");
                record.setJid("org");
                break;
        }

        record.isNotShowMoneyLimit = message.isNotShowMoneyLimit;

        record.setNick(message.getFromNick());
        record.setImageFileId(message.getFromAvatar());
        record.setLastMsgTime(message.getDate().getTime());
        record.setIsExistUnreadMsg(!message.getDisplayed());
        if (!TextUtils.isEmpty(message.getBody())) {
            record.setLastMsg(Html.fromHtml(message.getBody()).toString());
        }
        App.reorderDatingTaskByLastMsg(record, message);
        postChatHistoryEvent();
    }

    public void postChatHistoryEvent() {

        synchronized (ChatHistoryManager.class) {
            // Each call queues its own message, so rapid changes produce one event apiece.
            notifyHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Marks messages read in three database updates and in memory, then notifies.
     */
    public synchronized void setAllChatHistoryReaded() {

        App.dbUtil.setChatHistoryAllMessageReaded();
        App.dbUtil.updateAllRecordMessageReaded();
        App.dbUtil.updateSystemMessageByType();
        App.updateAllDatingTaskMessageReaded();
        postChatHistoryEvent();

    }

    /**
     * Adds a ready-made record to App's tasks with its scene forced to "0"; nothing is saved to
     * the database here.
     */
    public synchronized void insertNewChatHistory(DateRecords record) {

        if (record == null) {

            return;

        }

        record.setScene("0");
        App.addNewDatingTask(record);
        postChatHistoryEvent();

    }

}

/*
 * Saves messages for two groups and reads them back through DbUtil's group chat queries. These
 * cover pages of one group's messages, newest first with both bounds included, the group's super
 * message, and the unread count across all groups. Marking one group read and deleting the other
 * group's history each lower that count.
 */
package com.elvavan.cnmeach.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;

import net.dalrira.GroupChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** group_chat_message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUtilGroupChatTest {

    /**
     * Every message starts with read state 1, which the unread counts below count as unread.
     */
    private static GroupChatMessage message(String group, String body, long time, String superMsg) {
        GroupChatMessage message = new GroupChatMessage();
        message.setGroupId(group);
        message.setBody(body);
        message.setTime(time);
        message.setIsSuperMsg(superMsg);
        message.setIsReadState(1);
        return message;
    }

    @Test
    public void pagesCountFromTheLatestAndReadingIsPerGroup() {
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        db.saveGroupChatHistoryMsg(message("g1", "one", 1, "0"));
        db.saveGroupChatHistoryMsg(message("g1", "two", 2, "1"));
        db.saveGroupChatHistoryMsg(message("g1", "three", 3, "0"));
        db.saveGroupChatHistoryMsg(message("g2", "other", 4, "0"));

        // the screen asks for rows 0 to 1, then 2 to 3, counted from the latest
        ArrayList<GroupChatMessage> latest = db.getGroupChatMessageListByGroupId("g1", 0, 1);
        // Both bounds are included, so 0 to 1 yields two messages.
        assertEquals(2, latest.size());
        assertEquals("three", latest.get(0).getBody());
        assertEquals("two", latest.get(1).getBody());
        // Rows 2 to 3 run past g1's three messages and yield only one; g2's message never appears
        // in g1's pages.
        ArrayList<GroupChatMessage> older = db.getGroupChatMessageListByGroupId("g1", 2, 3);
        assertEquals(1, older.size());
        assertEquals("one", older.get(0).getBody());
        // Message "two", saved with super flag "1", is g1's super message.
        assertEquals("two", db.getGroupChatSuperMsgByGroupId("g1").getBody());
        db.setSuperMessageToCommonMessage("g1");
        // Once turned into a common message, g1 has no super message left.
        assertEquals(null, db.getGroupChatSuperMsgByGroupId("g1"));

        db.setGroupChatAllMessageReadedByGroupId("g1");
        // Marking g1 read leaves only g2's message unread, a count of 1.
        assertEquals(1, db.getGroupChatUnreadAllCount());
        db.deleteGroupChatHistoryByGroupId("g2");
        // Deleting g2's history removes its unread message along with it.
        assertEquals(0, db.getGroupChatUnreadAllCount());
        assertEquals(0, db.getGroupChatMessageListByGroupId("g2", 0, 10).size());
    }
}

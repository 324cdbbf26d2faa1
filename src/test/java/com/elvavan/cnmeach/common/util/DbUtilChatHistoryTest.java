/*
 * Saves chat messages with saveDateRecordMessage and reads them back the way the message list
 * does: one conversation row per partner jid, plus the messages themselves. The first test saves
 * incoming messages from two partners and one reply from me, then checks the rows, the
 * last-message text, and the unread counts before and after everything is marked read. The second
 * test renames one conversation, sets its black state and one message's send state, then deletes
 * conversations with and without their messages.
 */
package com.elvavan.cnmeach.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Date;

import net.dalrira.DateRecords;
import net.dalrira.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** chat_history and chat_message: the conversations of the message list and their messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUtilChatHistoryTest {

    /** A message from a partner, set up the way TalreraService stores an incoming chat message. */
    private static Message incoming(String from, String body, long time) {
        // Type 52, an undisplayed state, and the partner as both from and jid are what the tests
        // below rely on for unread counting and for grouping by partner.
        Message message = new Message();
        message.setType(52);
        message.setFrom(from);
        message.setJid(from);
        message.setFromNick("nick of " + from);
        message.setFromAvatar("avatar-" + from);
        message.setBody(body);
        message.setTime(new Date(time));
        message.setDisplayed(false);
        return message;
    }

    @Test
    public void aMessageSavedByTheChatCodeIsLoadedByTheMessageList() {
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        db.saveDateRecordMessage(incoming("bob@mk", "hello", 1000));
        db.saveDateRecordMessage(incoming("ann@mk", "hi", 2000));
        // my answer to bob, the way the gift and coin screens save it
        Message mine = new Message();
        mine.setJid("bob@mk");
        mine.setTo("bob@mk");
        mine.setFrom("me@mk");
        mine.setBody("<b>thanks</b>");
        mine.setTime(new Date(3000));
        mine.setDisplayed(true);
        db.saveDateRecordMessage(mine);

        ArrayList<DateRecords> list = db.loadAllChatHistoryByOffset(0);
        // There are three messages but two partners, so there are two rows; the reply to bob joins
        // his row.
        assertEquals(2, list.size());
        assertEquals(2, db.getChatHistoryCount());
        // bob's row comes first. It holds the newest message, the reply at 3000, ahead of ann's at
        // 2000.
        DateRecords bob = list.get(0);
        assertEquals("bob@mk", bob.getJid());
        // The nick stays the one from bob's incoming message; the reply, which sets no nick, does
        // not blank it.
        assertEquals("nick of bob@mk", bob.getNick());
        // The last message is the reply's body with its tags removed: "<b>thanks</b>" reads back
        // as "thanks".
        assertEquals("thanks", bob.getLastMsg());
        // The row still flags unread mail: bob's hello is undisplayed, even though the newer reply
        // is displayed.
        assertTrue(bob.isExistUnreadMsg());
        // With one unread message per partner, bob counts 1 and the total is 2.
        assertEquals(1, db.getUnreadMessageCountByJid("bob@mk"));
        assertEquals(2, db.getAllUnreadMessageCount());
        // bob has two messages, but the count without me leaves out the reply from me@mk, which
        // gives 1.
        assertEquals(1, db.getChatHistoryRecordMessageCountByJidWithoutMe("bob@mk"));

        // Both calls run before the checks: the first marks all messages read, the second
        // refreshes the conversation rows that the flag below is read from.
        db.setChatHistoryAllMessageReaded();
        db.updateAllChatHistory();
        assertEquals(0, db.getAllUnreadMessageCount());
        assertFalse(db.getDateRecordByJid("bob@mk").isExistUnreadMsg());
    }

    @Test
    public void updatesChangeOneConversationAndDeleteKeepsMessagesUnlessAsked() {
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        Message hello = incoming("bob@mk", "hello", 1000);
        // The file id is what loadMessageByFileId finds this message by below.
        hello.setFileId("voice-1");
        db.saveDateRecordMessage(hello);
        db.saveDateRecordMessage(incoming("ann@mk", "hi", 2000));
        db.setDateRecordNick("bob@mk", "Bobby");
        // Of the two flags, only the first is true, and blackme reads back true.
        db.updateChatHistoryItemBlackState("bob@mk", true, false);
        db.setMessageSendStateByMsgId(hello.getMsgId(), Message.STATE_FAILED);
        assertEquals(Message.STATE_FAILED, db.loadMessageByFileId("voice-1").getMsgState());
        assertEquals("Bobby", db.getDateRecordByJid("bob@mk").getNick());
        assertTrue(db.getDateRecordByJid("bob@mk").blackme);
        // ann's row keeps its own nick; the rename touched bob's row only.
        assertEquals("nick of ann@mk", db.getDateRecordByJid("ann@mk").getNick());

        // Deleting with false removes bob's row but keeps his messages, so his unread count is
        // still 1.
        db.deleteChatHistoryItem(db.getDateRecordByJid("bob@mk"), false);
        assertEquals(null, db.getDateRecordByJid("bob@mk"));
        assertEquals(1, db.getUnreadMessageCountByJid("bob@mk"));
        // With true, ann's messages go as well, so her unread count drops to 0.
        db.deleteChatHistoryItem(db.getDateRecordByJid("ann@mk"), true);
        assertEquals(0, db.getUnreadMessageCountByJid("ann@mk"));
    }
}

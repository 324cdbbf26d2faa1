/*
 * Checks DbUtil's two notice tables. message_record keeps hall, leave and visit notices under a
 * type name, and they are read, counted, marked read and deleted by that name. system_message
 * keeps system and pet notices apart by category. Notices are built with only a type, a sender and
 * a time.
 */
package com.elvavan.cnmeach.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Date;

import net.dalrira.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** message_record (notices by type) and system_message (notices by category). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUtilNoticeTest {

    private static Message notice(int type, String from, long time) {
        Message message = new Message();
        message.setType(type);
        message.setFrom(from);
        message.setTime(new Date(time));
        return message;
    }

    @Test
    public void recordsAreKeptByTypeAndReadByType() {
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        Message hall = notice(Message.HALL_MSG, "a@mk", 1000);
        db.saveMessageRecord(hall);
        db.saveMessageRecord(notice(Message.LEAVE, "b@mk", 2000));
        Message visit = notice(Message.VISIT, "c@mk", 3000);
        db.saveMessageRecord(visit);

        // A HALL_MSG notice is stored under the type name "hall".
        assertEquals("hall", db.getLeaveMessageTypeById(hall.getMsgId()));
        assertEquals(hall.getMsgId(), db.loadMessageRecord("hall", 0).get(0).getMsgId());
        // The leave screen counts 2 of the 3 notices, the hall and the leave notices, not the
        // visit.
        assertEquals(2, db.loadNumMessageRecordByLeaveActivity());
        assertEquals(1, db.loadAllNumberOfUnreadMessageRecord("hall"));
        db.updateMessageByType("hall");
        assertEquals(0, db.loadAllNumberOfUnreadMessageRecord("hall"));
        // Marking "hall" read leaves the leave and visit notices, the 2 in this list.
        assertEquals(2, db.loadUnreadMessageList().size());

        // a second visit from the same sender takes the place of the first
        Message again = notice(Message.VISIT, "c@mk", 4000);
        // loadMessageRecordIdByFrom finds the id of c@mk's stored record. Saved under that id, the
        // new notice leaves one visit, carrying the new time 4000.
        again.setMsgId(db.loadMessageRecordIdByFrom("c@mk"));
        db.saveMessageRecord(again);
        assertEquals(1, db.loadNumMessageRecordByVisitActivity());
        assertEquals(4000, db.loadMessageRecord("visit", 0).get(0).getTime().getTime());

        db.deleteAllMessageRecord("visit");
        // Deleting by type removed that row, so the lookup by its id gives null.
        assertEquals(null, db.getRecordMessageByMsgId(again.getMsgId()));
    }

    @Test
    public void systemMessagesAreKeptByCategory() {
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        Message system = notice(Message.SYSTEM, "admin", 1000);
        db.saveSystemMsg(system);
        db.savePetMsg(notice(Message.PET_MSG, "admin", 2000));
        // System and pet notices are kept in separate lists, one each.
        assertEquals(1, db.getSystemMsgList(0).size());
        assertEquals(1, db.getCountOfUnreadPetMsg());
        db.updatePetMessageByType();
        assertEquals(0, db.getCountOfUnreadPetMsg());
        // Reading the pet notices leaves the system notice unread.
        assertEquals(1, db.getCountOfUnreadSystemMsg());
        db.deleteSystemMsgById(system.getMsgId());
        assertEquals(0, db.loadNumMessageRecordBySystemActivity());
        // Deleting the system notice by id empties the system count, but the pet list keeps its
        // one notice.
        assertEquals(1, db.getPetMsgList(0).size());
    }
}

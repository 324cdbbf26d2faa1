/*
 * Checks that each account has its own database, and checks DbUtil's small count tables.
 * savePrivateAccount records an account name and loadDataBase switches databases, so a switch
 * saved under alice is missing once bob is loaded and present again in a DbUtil built afterwards.
 * The second test stores fan and favourite totals, per-jid new-visitor counts and four
 * hall-of-fame levels, then reads them back and clears the levels.
 */
package com.elvavan.cnmeach.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The config table and the switch between the databases of the accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUtilConfigTest {

    @Test
    public void eachAccountHasItsOwnDatabaseAndTheLastOneOpensAtTheNextStart() {
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        db.savePrivateAccount("alice");
        db.loadDataBase("alice");
        db.saveInteraationSwitch("alice@mk", true);
        db.loadDataBase("bob");
        // This is the same jid just saved, now unseen because bob's database is open.
        assertFalse(db.isInterrationSwitchExsit("alice@mk"));

        // bob was loaded last, yet the new DbUtil sees alice's switch. So a fresh DbUtil opens the
        // database of the account saved with savePrivateAccount.
        DbUtil restarted = new DbUtil(RuntimeEnvironment.getApplication());
        assertTrue(restarted.isInterrationSwitchExsit("alice@mk"));
        assertTrue(restarted.loadInterrationSwitch("alice@mk"));
    }

    @Test
    public void sumsCountsAndLevels() {
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        db.insertFansAndFriendsSum("7", "3", "2", "1");
        db.insertFansSum("8");
        // This is the 8 from insertFansSum, the later call, not any of the four earlier values.
        assertEquals(8, db.getFavotiteToMyCount2());
        // getMyFavoritesCount2 gives the second of the four values and getWeixinNum gives the
        // third.
        assertEquals(3, db.getMyFavoritesCount2());
        assertEquals(2, db.getWeixinNum());

        // A jid never stored counts 0.
        assertEquals(0, db.getNewViewUserInfoCountByJid("a@mk"));
        db.insertNewViewuserInfoCountByjid("a@mk", 1);
        db.setNewViewUserInfoCountByJid("a@mk", 2);
        // The set call overwrites the inserted 1 with 2, and the jid is counted once in the sum of
        // jids.
        assertEquals(2, db.getNewViewUserInfoCountByJid("a@mk"));
        assertEquals(1, db.getNewViewUserJidSum());

        db.saveHallofFameLevelNum(1, 2, 3, 4);
        assertArrayEquals(new int[]{1, 2, 3, 4}, db.getHallofFameLevelnum());
        db.deleteHallofFameLevelNum();
        // Once deleted, the levels read as four zeros rather than null or a shorter array.
        assertArrayEquals(new int[4], db.getHallofFameLevelnum());
    }
}

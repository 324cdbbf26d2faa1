/*
 * Checks DbUtil's gift catalogue. saveCurGiftsList replaces all stored gifts, while updateGifts
 * rewrites the ids it is given and adds new ones. Gifts come back by id, by category with a value
 * order, and by the marry flag. checkGiftListNullColumn turns true once a gift with a null file id
 * is stored.
 */
package com.elvavan.cnmeach.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;

import net.dalrira.Gifts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** gift (the catalogue) and like_gift. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUtilGiftTest {

    private static Gifts gift(String id, String category, String price, boolean marry) {
        Gifts gift = new Gifts();
        gift.setId(id);
        gift.setName("gift " + id);
        gift.setFileId("file-" + id);
        gift.setCategoryId(category);
        gift.setPrice(price);
        gift.setMarry(marry);
        return gift;
    }

    @Test
    public void theCatalogueIsReplacedByASaveAndGrownByAnUpdate() {
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        // This first save holds only "old", and the next save must leave no trace of it.
        db.saveCurGiftsList(new ArrayList<Gifts>(Arrays.asList(gift("old", "1", "1", false))));
        db.saveCurGiftsList(new ArrayList<Gifts>(Arrays.asList(
                gift("1", "1", "30", false), gift("2", "1", "5", true), gift("3", "2", "10", false))));
        assertEquals(null, db.loadCurGiftById("old"));
        assertEquals("gift 1", db.loadCurGiftById("1").getName());
        // Category 1 holds gift 1 priced "30" and gift 2 priced "5"; with true, gift 2 is listed
        // first.
        assertEquals("2", db.loadCurGiftsListByValueWithCategoryId("1", true).get(0).getId());
        // Gift 2 is the only one saved with marry set.
        assertEquals("2", db.loadCurGiftsListByMarry().get(0).getId());
        // Every gift saved so far has a file id, so no null column is found.
        assertFalse(db.checkGiftListNullColumn());

        Gifts renamed = gift("3", "2", "10", false);
        renamed.setFileId(null);
        // Gift 3 comes back with a null file id and gift 4 is new. The catalogue grows from 3 to 4
        // rather than being replaced, and the null now shows in the check below.
        db.updateGifts(new ArrayList<Gifts>(Arrays.asList(renamed, gift("4", "2", "1", false))));
        assertEquals(4, db.loadCurGiftsList().size());
        assertTrue(db.checkGiftListNullColumn());
    }
}

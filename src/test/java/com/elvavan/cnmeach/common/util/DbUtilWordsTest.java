/*
 * Exercises DbUtil's storage of forbidden words and saved phrases under Robolectric. Each test
 * builds its own DbUtil over the application context and checks the results only through DbUtil's
 * own read methods.
 */
package com.elvavan.cnmeach.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;

import net.dalrira.MyApproachedTerms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** forbidden_word and approached_terms (the saved phrases). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUtilWordsTest {

    @Test
    public void forbiddenWordsAreKeptOnce() {
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        db.saveForbiddentWord(new ArrayList<String>(Arrays.asList("a", "b")));
        db.saveForbiddentWord(new ArrayList<String>(Arrays.asList("b", "c")));
        // The two lists share "b", so the stored words are a, b and c: the duplicate is kept once,
        // giving 3 rather than 4.
        assertEquals(3, db.getForBiddentWords().size());
    }

    @Test
    public void phrasesAreListedLatestFirstAndDeletedById() {
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        for (long id = 1; id <= 2; id++) {
            MyApproachedTerms term = new MyApproachedTerms();
            term.setId(id);
            term.setBody("phrase " + id);
            db.saveApproachedTerms(term);
        }
        assertTrue(db.getApproachedTermsIsExist("phrase 1"));
        // The phrases were saved with ids 1 and 2, and the list starts with the later one, "phrase
        // 2".
        assertEquals("phrase 2", db.getMyApproachedTermsList().get(0).getBody());
        // The id is read back from the head of the list, so the deleted phrase is "phrase 2". The
        // count of 1 below shows that "phrase 1" stays.
        db.deleteApproachedTerms(db.getMyApproachedTermsList().get(0).getId());
        assertFalse(db.getApproachedTermsIsExist("phrase 2"));
        assertEquals(1, db.getMyApproachedTermsList().size());
    }
}

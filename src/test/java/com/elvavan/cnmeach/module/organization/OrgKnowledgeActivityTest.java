package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.OrgHandlers;
import backend.Store;

@RunWith(BackendRunner.class)
public class OrgKnowledgeActivityTest {

    /**
     * The organization's knowledge contest (nothing in the app starts it: it opens by its intent):
     * two of the stand-in's three questions answered right earn their jindou and the organization
     * its glory, and the result says so.
     */
    @Test
    public void rightAnswersEarnJindouAndGlory() {
        SignedIn.start();
        Store.Account me = SignedIn.account();
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), me.jid, "Quiz club " + me.jid, 4);
        OrgKnowledgeActivity quiz = Robolectric.buildActivity(OrgKnowledgeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrgKnowledgeActivity.class).putExtra("orgid", org.id))
                .setup().get();
        quiz.findViewById(2131301958).performClick(); // start
        TextView question = quiz.findViewById(2131302280);
        SignedIn.waitFor(() -> question.getVisibility() == View.VISIBLE && question.isShown());
        answer(quiz, 2131296409, 2131299196, "5"); // B, right
        answer(quiz, 2131296410, 2131301573, quiz.getString(2131627800, "1", "1")); // C, wrong
        quiz.findViewById(2131296410).performClick(); // C, right: the last
        View result = quiz.findViewById(2131300846);
        SignedIn.waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("10", ((TextView) quiz.findViewById(2131300845)).getText().toString());
        assertEquals(quiz.getString(2131626349, 2, 20), ((TextView) quiz.findViewById(2131300847)).getText().toString());
        assertEquals("10", me.get("jindou", ""));
        assertEquals(20, org.glory);
    }

    /** Picks an option, then waits for the next question to show the text expected in the view. */
    private static void answer(OrgKnowledgeActivity quiz, int option, int view, String expected) {
        quiz.findViewById(option).performClick();
        TextView shown = quiz.findViewById(view);
        SignedIn.waitFor(() -> expected.equals(shown.getText().toString()) && quiz.findViewById(option).isEnabled());
    }
}

/*
 * Walks the truth-question game end to end. A second account joins my organization, the games
 * dialog opens the member picker, and picking her opens the question screen. The sent question
 * must then appear in the main screen's plaza feed. Each hop builds the next activity from the
 * intent the previous one recorded, via PlazaOrgGameTest.started, because Robolectric only records
 * starts and launches nothing itself.
 */
package com.elvavan.cnmeach.module.piazza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import net.dalrira.OrganizationMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.OrgHandlers;
import backend.Store;

/**
 * A truth question from the organization's plaza games: a member of my organization is picked, the
 * stand-in suggests a question, and the question sent shows in the organization's feed, asked of her.
 */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class TrueWordsActivityTest {

    @Test
    public void aSuggestedQuestionToAMemberShowsInTheFeed() {
        MainActivity main = SignedIn.start();
        Store.Account me = SignedIn.account();
        Store.Account ivy = SignedIn.backend().store.create("other123", null, null);
        SignedIn.backend().store.setProfile(ivy, "nick", "Ivy Truth");
        android.app.Dialog games = PlazaOrgGameTest.games(main, me);
        // Ivy joins after the games dialog opens but before the picker is built, so she is a
        // member when the picker loads its list from the backend.
        OrgHandlers.orgOf(SignedIn.backend(), me.jid).members.add(ivy.jid); // she has joined

        games.findViewById(R.id.zhenxinhua_layout).performClick();
        PlazasendSelectUserForOrgMembersActivity picker = Robolectric.buildActivity(PlazasendSelectUserForOrgMembersActivity.class,
                PlazaOrgGameTest.started(main, PlazasendSelectUserForOrgMembersActivity.class)).setup().get();
        ListView members = picker.findViewById(R.id.lvOrgUserList);
        // A one-element array lets the lambda report the row index it found; -1 means not yet
        // found.
        int[] her = { -1 };
        SignedIn.waitFor(() -> {
            for (int i = 0; members.getAdapter() != null && i < members.getAdapter().getCount(); i++) {
                Object item = members.getAdapter().getItem(i);
                // Every poll scans all rows and keeps the last matching index. Rows that are not
                // OrganizationMember, or have another nick, leave it unchanged.
                her[0] = item instanceof OrganizationMember && "Ivy Truth".equals(((OrganizationMember) item).getNick()) ? i : her[0];
            }
            return her[0] >= 0;
        });
        shadowOf(members).performItemClick(her[0]);
        TrueWordsActivity truth = Robolectric.buildActivity(TrueWordsActivity.class,
                PlazaOrgGameTest.started(picker, TrueWordsActivity.class)).setup().get();

        truth.findViewById(R.id.btn_true_word_random).performClick();
        EditText words = truth.findViewById(R.id.et_true_words_content);
        // The random button fills the field later, so the wait stops the comparison below from
        // seeing an empty field.
        SignedIn.waitFor(() -> words.getText().length() > 0);
        assertEquals("Who was your first love?", words.getText().toString());
        truth.findViewById(R.id.btn_send_true_word).performClick();
        // The screen finishing is the sign that the send has completed.
        SignedIn.waitFor(truth::isFinishing);

        ListView feed = (ListView) main.findViewById(R.id.plaza_list);
        Tweet[] posted = new Tweet[1];
        // Polls the main screen's feed until some tweet carries truth-words data. When several do,
        // the last one in the adapter is kept.
        SignedIn.waitFor(() -> {
            for (int i = 0; i < feed.getAdapter().getCount(); i++) {
                Tweet tweet = (Tweet) feed.getAdapter().getItem(i);
                posted[0] = tweet.getTweetTruewords() != null ? tweet : posted[0];
            }
            return posted[0] != null;
        });
        Tweet asked = posted[0];
        assertEquals("Who was your first love?", asked.getTweetTruewords().getQ());
        // The defender nick ties the posted question to the member picked in the list above.
        assertEquals("Ivy Truth", asked.getTweetTruewords().getDefensernick());
    }
}

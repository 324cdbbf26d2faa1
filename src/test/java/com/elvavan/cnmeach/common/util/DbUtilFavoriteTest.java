package com.elvavan.cnmeach.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;
import java.util.Arrays;

import net.dalrira.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** favorite_user (my favourites), favorite_to_me (my fans) and favorite_history (new-fan notices). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUtilFavoriteTest {

    private static User user(String jid, String nick, String sex, String hot) {
        User user = new User();
        user.setJid(jid);
        user.setNick(nick);
        user.setSex(sex);
        user.setHotdegree(hot);
        return user;
    }

    @Test
    public void favouritesListSearchAndUpdateOnlyWhatIsStored() {
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        db.insertFavoriteUser(user("a@mk", "Anna", "female", "5"));
        db.insertFavoriteUser(user("b@mk", "Ben", "male", "9"));
        // Ben's hot degree of 9 beats Anna's 5, so he leads the list ordered by hot degree.
        assertEquals("b@mk", db.getAllFavoriteForMyListByHot(0).get(0).getJid());
        assertEquals(1, db.getFavotiteForMyCountBySex("female"));
        // The search "ann" finds "Anna", so the nick match here ignores letter case.
        assertEquals("a@mk", db.SearchFavoriteForMyList("ann").get(0).getJid());

        // c@mk was never inserted, so updating it adds nothing and the count stays 2.
        db.updateFavoriteUser(user("c@mk", "Carl", "male", "1"));
        assertEquals(2, db.getFavotiteForMyCount());
        db.updateFavoriteUser(user("a@mk", "Annie", "female", "5"));
        assertEquals("Annie", db.getFavoriteForMyByJid("a@mk").getNick());

        // Of the synced a@mk and d@mk, only d@mk is missing from the table, so only d@mk is
        // returned. The null nick sent for a@mk does not erase "Annie".
        ArrayList<String> noData = db.updateFavoriteForMyList(new ArrayList<User>(Arrays.asList(
                user("a@mk", null, null, null), user("d@mk", null, null, null))));
        assertEquals(Arrays.asList("d@mk"), noData);
        assertEquals("Annie", db.getFavoriteForMyByJid("a@mk").getNick());
        db.deleteFavoriteListById("a@mk");
        assertEquals(null, db.getFavoriteForMyByJid("a@mk"));
    }

    @Test
    public void aSyncNamesAFavouriteListedWithoutANickAndKeepsANamedOneWithItsNickInItsPlace() throws Exception {
        // The short sleeps keep the saves apart in time. The list read at the end puts d, saved
        // later, ahead of a, whose place and nick the last sync leaves as they were.
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        db.insertFavoriteUser(user("a@mk", "Anna", "female", "5"));
        Thread.sleep(5);
        // d@mk arrives with no details, so it is returned as lacking data.
        assertEquals(Arrays.asList("d@mk"), db.updateFavoriteForMyList(new ArrayList<User>(Arrays.asList(
                user("d@mk", null, null, null)))));
        Thread.sleep(5);
        // d@mk arrives again, now with details, so nothing is returned.
        assertEquals(0, db.updateFavoriteForMyList(new ArrayList<User>(Arrays.asList(
                user("d@mk", "Dan", "male", "3")))).size());
        Thread.sleep(5);
        // a@mk is synced as "Ann", yet the list below still shows "Anna".
        db.updateFavoriteForMyList(new ArrayList<User>(Arrays.asList(
                user("a@mk", "Ann", "female", "5"))));

        ArrayList<User> list = db.getAllFavoriteForMyList(0);
        assertEquals("d@mk Dan, a@mk Anna", list.get(0).getJid() + " " + list.get(0).getNick() + ", "
                + list.get(1).getJid() + " " + list.get(1).getNick());
    }

    @Test
    public void aNewFanIsKeptAfterItsNoticeIsCleared() {
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        Message message = new Message();
        message.setJid("f@mk");
        message.setUser(user("f@mk", "Fay", "female", "1"));
        // Saving the notice also stores Fay among my fans, as the search after the notices are
        // cleared shows.
        db.saveFavotiteMessage(message);
        assertEquals(1, db.getFavotiteHistoryCount());

        db.delFavotiteHistory();
        assertEquals(null, db.getFavotiteMessageByJid("f@mk"));
        assertEquals("f@mk", db.searchFavoriteToMyList("Fa").get(0).getJid());
        db.deleteFavoriteToListById("f@mk");
        // Deleting the fan by jid also removes her from the fan search.
        assertEquals(0, db.searchFavoriteToMyList("Fa").size());
    }
}

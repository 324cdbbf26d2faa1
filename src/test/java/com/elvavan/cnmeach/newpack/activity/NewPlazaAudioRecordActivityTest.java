package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.piazza.PlazaVoiceSelectUserAcitivty;
import com.elvavan.cnmeach.module.piazza.Tweet;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import net.calnovan.TalreraService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The plaza's voice broadcast of an older version, opened by its intent after sign-in (its first-commit
 * starters, the older CheckMyMarryHomeActivity and KgeHomeActivity, are not built; MadeSincerityStoneActivity's audio
 * button is another): two users picked to send to are held, and a voice recorded for three seconds is uploaded to the
 * stand-in and posted on top of the plaza, which the stand-in tells the app with its length.
 */
@RunWith(BackendRunner.class)
public class NewPlazaAudioRecordActivityTest {

	@Test
	public void aRecordedVoiceIsPostedOnTopOfThePlaza() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = SignedIn.start();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(2).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.plaza_list) != null && App.isLoginPlaza);
		NewPlazaAudioRecordActivity screen = Robolectric.buildActivity(NewPlazaAudioRecordActivity.class,
				new Intent(App.ctx, NewPlazaAudioRecordActivity.class).putExtra("price", "20 gold")).setup().get(); // a price to show, as its callers format it
		String reed = "Reed " + SignedIn.account().jid.split("@")[0]; // a name of this run's users alone
		for (String nick : new String[] {"Tamsin " + reed, "Oskar " + reed}) {
			SignedIn.backend().store.setProfile(SignedIn.backend().store.create("pw123456", null, null), "nick", nick);
		}
		screen.findViewById(R.id.select_user_layout).performClick();
		Intent picking = SignedIn.follow(screen);
		PlazaVoiceSelectUserAcitivty picker = Robolectric.buildActivity(PlazaVoiceSelectUserAcitivty.class, picking).setup().get();
		View top = picker.getWindow().getDecorView();
		((TextView) outsidePages(top, R.id.keyword_input)).setText(reed);
		outsidePages(top, R.id.btn_search).performClick();
		ListView found = ((PullToRefreshListView) outsidePages(top, R.id.listview_search_result)).getRefreshableView();
		SignedIn.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() - found.getHeaderViewsCount() == 2);
		shadowOf(found).performItemClick(found.getHeaderViewsCount());
		shadowOf(found).performItemClick(found.getHeaderViewsCount() + 1);
		outsidePages(top, R.id.done_text).performClick();
		shadowOf(screen).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("Oskar " + reed + " ; Tamsin " + reed + " ; ", ((TextView) screen.findViewById(R.id.tv_selected_user)).getText().toString());

		screen.findViewById(R.id.record).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		// the host's recorder writes no sound: the test puts some in the file the screen records to
		Files.write(new File((String) ReflectionHelpers.getField(screen, "recordPath")).toPath(), new byte[64]);
		screen.findViewById(R.id.record).performClick();
		assertEquals("00:03", ((TextView) screen.findViewById(R.id.tv_total)).getText().toString());
		screen.findViewById(R.id.send).performClick();
		SignedIn.waitFor(screen::isFinishing);

		// the plaza keeps a post on top apart from its feed: the service's pinned posts
		SignedIn.waitFor(() -> pinned() != null);
		assertEquals("3", pinned().getAudioLen());
	}

	/**
	 * The picker's own view of this id: the layouts of its tab pages (and of their footer) repeat
	 * the screen's views, whose copies nothing listens to.
	 */
	private static View outsidePages(View view, int id) {
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup && view.getId() != R.id.content_pager) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = outsidePages(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** My voice post on top of the plaza. */
	private static Tweet pinned() {
		for (Tweet tweet : new Tweet[] {TalreraService.userTopTweet, TalreraService.systemTopTweet}) {
			if (tweet != null && SignedIn.account().jid.equals(tweet.getUsername()) && tweet.getAudioUrl() != null
					&& !tweet.getAudioUrl().isEmpty()) {
				return tweet;
			}
		}
		return null;
	}
}

/*
 * Opens one's own profile page straight from its intent and checks what it loads from the backend:
 * nickname, level and album thumbnails, and a refresh that reads the profile again. Each test
 * writes its profile values to the store before the page opens or refreshes, then polls with
 * SignedIn.waitFor because the page fills its views only after its requests answer. The voice test
 * swaps in a voice intro that cannot play and checks that the page stays idle.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.album.PhotoActivity;

import net.dalrira.BroadcastActions;
import net.dalrira.Voiceintro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import backend.ProfileHandlers;

/**
 * One's own profile page of an older version, opened by its intent (nothing current starts it): it asks
 * the stand-in for my vcard and shows my nickname, my level and my album's photos, and its album row
 * opens my album.
 */
@RunWith(BackendRunner.class)
public class NewPersonInfoTest {

	@Test
	public void myProfileShowsWhatTheStandInHolds() throws Exception {
		SignedIn.start();
		// Stored before the page is built, so its first request already returns these values.
		SignedIn.backend().store.setProfile(SignedIn.account(), "nick", "Nora Page");
		SignedIn.backend().store.setProfile(SignedIn.account(), "level", "7");
		ProfileHandlers.addPhoto(SignedIn.backend().store, SignedIn.account().jid, "thumb1", "photo1");
		ActivityController<NewPersonInfo> screen = Robolectric.buildActivity(NewPersonInfo.class,
				new Intent(App.ctx, NewPersonInfo.class)).setup();
		NewPersonInfo page = screen.get();

		TextView nick = page.findViewById(R.id.nick_text);
		SignedIn.waitFor(() -> "Nora Page".equals(nick.getText().toString()));
		// The stored level "7" is shown with a "Lv " prefix.
		assertEquals("Lv 7", ((TextView) page.findViewById(R.id.level_text)).getText().toString());
		// The first slot's tag is the image path made from the thumbnail key "thumb1", not from
		// the full photo key.
		SignedIn.waitFor(() -> App.getNetImgPath("thumb1").equals(page.photoImage1.getTag()));
		assertEquals("10086", page.photoImage2.getTag()); // the add-photo slot after my one photo

		page.findViewById(R.id.photo_header).performClick();
		// A click on the album header must start the album screen, read from the intent the page
		// starts.
		assertEquals(PhotoActivity.class.getName(), SignedIn.follow(page).getComponent().getClassName());
		// Taking the page through pause, stop and destroy runs its teardown within the test.
		screen.pause().stop().destroy();
	}

	@Test
	public void aVoiceThatCannotBePlayedLeavesThePageIdle() throws Exception {
		SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "nick", "Vera Voice");
		NewPersonInfo page = Robolectric.buildActivity(NewPersonInfo.class, new Intent(App.ctx, NewPersonInfo.class)).setup().get();
		TextView nick = page.findViewById(R.id.nick_text);
		SignedIn.waitFor(() -> "Vera Voice".equals(nick.getText().toString()));
		// An empty temp file gives the voice a real path that holds no audio.
		File voice = File.createTempFile("voice", ".amr");
		// Preparing the shadow media player from this path throws the IOException, as a prepare of
		// bad audio would.
		ShadowMediaPlayer.addException(DataSource.toDataSource(voice.getPath()), new IOException("not a voice"));
		// a player used out of its states throws, as the platform's does after a failed prepare
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		Voiceintro intro = new Voiceintro();
		intro.setVoiceFileUrl(voice.getPath());
		intro.setAudioLen(3);
		// The voice intro is put straight on the shared vcard, and the broadcast that follows
		// makes the page read it again.
		App.myVcard.setVoiceintro(intro);
		page.sendBroadcast(new Intent(BroadcastActions.USER_INFO_CHANGED));
		TextView duration = page.findViewById(R.id.voice_duration_text);
		// The duration label starts with the 3 given by setAudioLen.
		SignedIn.waitFor(() -> duration.getText().toString().startsWith("3"));

		page.findViewById(R.id.voice_play_button).performClick();
		// After the failed prepare the page must still be in voice state 0. Any further call on
		// the broken player would throw under the ASSERT behaviour set above.
		assertEquals(0, page.voiceState);
	}

	@Test
	public void theMenusRefreshAsksForMyHomeAgain() throws Exception {
		SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "nick", "Rita Before");
		NewPersonInfo page = Robolectric.buildActivity(NewPersonInfo.class, new Intent(App.ctx, NewPersonInfo.class)).setup().get();
		TextView nick = page.findViewById(R.id.nick_text);
		SignedIn.waitFor(() -> "Rita Before".equals(nick.getText().toString()));
		// Changed only after the first nickname shows, so "Rita After" can reach the page only
		// through a new request.
		SignedIn.backend().store.setProfile(SignedIn.account(), "nick", "Rita After");

		// A long click on the title's menu button opens the list dialog read next.
		page.findViewById(R.id.title_menu_button).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// The third item, index 2, must be the refresh entry before it is clicked.
		assertEquals(page.getString(R.string.new_person_info_refresh), menu.getListView().getAdapter().getItem(2).toString());
		shadowOf(menu).clickOnItem(2);
		SignedIn.waitFor(() -> "Rita After".equals(nick.getText().toString()));
	}
}

/*
 * Drives the vow screen the signed-in account sees after another account proposes through the
 * backend. proposedBy sends that proposal and opens the screen with a UserInfo carrying the
 * proposer's jid and nickname. The first test types a vow in the text editor, hands the editor's
 * result back by hand, and checks the marriage status and the oath stored at the backend. The
 * second records a voice vow instead, after visiting the text editor and returning with nothing
 * typed. Both wait for the confirmation dialog by finding its save message among the dialog's
 * texts.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import net.dalrira.UserInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The vow of the one proposed to, of an older version, opened by its intent (its one starter, the
 * older ProposeActivity, is not built): without a vow nothing is sent; the vow typed in
 * EditTxtOathActivity is shown, and sent it agrees to the proposal at the stand-in, which makes the
 * two engaged and keeps the vow as the wife's oath.
 */
@RunWith(BackendRunner.class)
public class EditWeddingOathActivityTest {

	@Test
	public void aTypedVowAgreesToTheProposal() throws Exception {
		SignedIn.start();
		try (OtherAccount hal = new OtherAccount(SignedIn.backend(), "Hal Groom")) {
			ActivityController<EditWeddingOathActivity> screen = proposedBy(hal);
			EditWeddingOathActivity oath = screen.get();
			assertEquals(oath.getString(R.string.propose_preview_to, "Hal Groom"),
					((TextView) oath.findViewById(R.id.patner_name)).getText().toString());

			oath.findViewById(R.id.wedding_ok).performClick();
			// The empty-vow refusal is a toast shown at once, so it is read right after the click
			// with no wait.
			assertEquals(oath.getString(R.string.oath_canot_be_empty), ShadowToast.getTextOfLatestToast());

			oath.findViewById(R.id.wedding_audio_tab).performClick();
			Intent editor = shadowOf(oath).getNextStartedActivity();
			EditTxtOathActivity typing = Robolectric.buildActivity(EditTxtOathActivity.class, editor).setup().get();
			((EditText) typing.findViewById(R.id.editText)).setText("  I do, for all our days  ");
			typing.findViewById(R.id.editpage_ok).performClick();
			// The editor is a separately built activity, so the test itself delivers the editor's
			// result code and intent to the vow screen.
			shadowOf(oath).receiveResult(editor, shadowOf(typing).getResultCode(), shadowOf(typing).getResultIntent());
			// The vow was typed with spaces at both ends and is shown without them, so it is
			// trimmed on its way back.
			assertEquals("I do, for all our days", ((TextView) oath.findViewById(R.id.wedding_edit_oath)).getText().toString());

			oath.findViewById(R.id.wedding_ok).performClick();
			String taken = oath.getString(R.string.wedding_save_message);
			// The dialog appears only after the backend answers. The wait therefore checks that
			// the latest dialog is both showing and holds the save message.
			SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& NewFriendInfoTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(taken));
			// After agreeing, the relation in the signed-in vcard holds status 2.
			assertEquals(2, App.myVcard.getRelation().getMarStatus());
			// The oath is read back as the proposer through the swear query. It is keyed by the
			// marry id now in the signed-in vcard and taken from the wife's swear_text attribute.
			assertEquals("I do, for all our days", hal.iq("get", "jabber:moblove:marriage:swear",
					"<marryid>" + App.myVcard.getRelation().getMarryId() + "</marryid>").child("query").child("wife").att("swear_text"));
			oath.finish();
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void aVoiceRecordedAfterLeavingForTheTextEditorIsSent() throws Exception {
		// Storage is marked mounted before the app starts. Only this test records sound.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SignedIn.start();
		try (OtherAccount hal = new OtherAccount(SignedIn.backend(), "Hal Groom")) {
			ActivityController<EditWeddingOathActivity> screen = proposedBy(hal);
			EditWeddingOathActivity oath = screen.get();
			oath.findViewById(R.id.wedding_audio_tab).performClick(); // the text editor covers the screen
			screen.pause().stop();
			screen.restart().start().resume(); // back from it with nothing typed
			oath.findViewById(R.id.wedding_text_tab).performClick(); // to the recording instead

			View record = oath.findViewById(R.id.audio_record_start);
			record.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
			// 2100 ms of main-looper time pass while the button is held, so the recording has run
			// that long before release.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
			// the host's recorder writes no sound: the test puts some in the file recorded to
			Files.write(new File(oath.recorder.getFilePath()).toPath(), new byte[64]);
			// Releasing the button ends the recording, whose file now holds the 64 bytes written
			// above.
			record.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
			oath.findViewById(R.id.wedding_ok).performClick();

			String taken = oath.getString(R.string.wedding_save_message);
			SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& NewFriendInfoTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(taken));
			// The recorded vow alone is enough to agree, giving the same status 2 as the typed
			// vow.
			assertEquals(2, App.myVcard.getRelation().getMarStatus());
			oath.finish();
			screen.pause().stop().destroy();
		}
	}

	/**
	 * Builds a touch at (10, 10) with down and event times both now and no meta state. Down and up
	 * are built as separate events.
	 */
	private static MotionEvent touch(int action) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 10, 10, 0);
	}

	/** Hal proposes to me; his vow screen opens. */
	private static ActivityController<EditWeddingOathActivity> proposedBy(OtherAccount hal) throws Exception {
		// The proposal is sent to the backend as the other account, addressed to the signed-in
		// jid, before the screen opens.
		hal.iq("set", "jabber:moblove:marriage:request:send", "<tojid>" + SignedIn.account().jid + "</tojid>");
		// The screen gets the proposer as the extra "u", with only the jid and nickname set. The
		// nickname is what the partner line shows.
		UserInfo proposer = new UserInfo(hal.account.jid);
		proposer.setNickname("Hal Groom");
		return Robolectric.buildActivity(EditWeddingOathActivity.class,
				new Intent(App.ctx, EditWeddingOathActivity.class).putExtra("u", proposer)).setup();
	}
}

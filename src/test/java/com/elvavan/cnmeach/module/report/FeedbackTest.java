/*
 * Opens the feedback screen through the main screen's fifth tab and its settings row, then checks
 * what the backend records. It expects a feedback record with the account's jid, comment and
 * contact, and a zip of the log file stored under log/ plus the username. The second test types a
 * malformed address and expects a refusal toast with the screen left open.
 */
package com.elvavan.cnmeach.module.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.util.LogUtil;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipInputStream;

/** Feedback from the Me tab's settings reaches the stand-in, with the app's log. */
@RunWith(BackendRunner.class)
public class FeedbackTest {

	/**
	 * The settings activity's class is read from the recorded intent and loaded by name, so the
	 * test does not name that screen's class.
	 */
	private Feedback openFeedback() throws ClassNotFoundException {
		MainActivity main = SignedIn.start();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.setting_layout) != null);
		// Drains the starts recorded so far, so the next recorded start belongs to the settings
		// click.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts of the main screen
		}
		main.findViewById(R.id.setting_layout).performClick();
		android.content.Intent next = SignedIn.follow(main);
		Activity settings = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		settings.findViewById(R.id.ll_advice_feedback).performClick();
		return Robolectric.buildActivity(Feedback.class, SignedIn.follow(settings)).setup().get();
	}

	/** The feedback, then the app's log (as an earlier run left it) zipped to the log server, this machine's stand-in. */
	@Test
	public void feedbackReachesTheServer() throws Exception {
		Feedback feedback = openFeedback();
		// The log is written after the screen opens but before submit, so the upload must carry
		// exactly this content.
		File log = new File(LogUtil.pathName + LogUtil.fileName);
		// mkdirs creates the log's folder when it is missing; when the folder already exists it
		// returns false, which is ignored.
		log.getParentFile().mkdirs();
		Files.write(log.toPath(), "an earlier run's log".getBytes(StandardCharsets.UTF_8));
		((TextView) feedback.findViewById(R.id.feedback_comment)).setText("The album needs captions");
		((TextView) feedback.findViewById(R.id.feedback_email)).setText("me@example.org");
		feedback.findViewById(R.id.feedback_submitbtn).performClick();

		String me = SignedIn.account().jid;
		// All three fields must match within a single feedback record.
		SignedIn.waitFor(() -> SignedIn.backend().store.records("feedback").stream().anyMatch((Map<String, String> f) ->
				me.equals(f.get("jid")) && "The album needs captions".equals(f.get("content")) && "me@example.org".equals(f.get("contact"))));
		// The archive key is built from the username held in App.myAccount.
		String archive = "log/" + App.myAccount.getUsername();
		SignedIn.waitFor(() -> SignedIn.backend().store.file(archive) != null);
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(SignedIn.backend().store.file(archive).data));
		// The zip's first entry carries this name, and its bytes must equal the log written above.
		assertEquals("/AndroidRec.vmd", zip.getNextEntry().getName());
		assertEquals("an earlier run's log", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void aWrongEmailIsRefused() throws Exception {
		Feedback feedback = openFeedback();
		((TextView) feedback.findViewById(R.id.feedback_comment)).setText("Hello");
		((TextView) feedback.findViewById(R.id.feedback_email)).setText("not-an-address");
		feedback.findViewById(R.id.feedback_submitbtn).performClick();

		// Refusal shows as the invalid-email toast, with no finish afterwards.
		assertEquals(feedback.getString(R.string.al_invalid_email), ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
	}
}

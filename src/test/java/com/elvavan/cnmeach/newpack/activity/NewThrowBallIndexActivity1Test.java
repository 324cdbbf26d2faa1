package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import backend.GamesHandlers;
import backend.Store;
import net.calnovan.TalreraService;
import net.dalrira.GiftCategory;
import net.dalrira.Gifts;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The flower ball of an older version, opened by its intent (nothing current starts it): it shows the
 * latest of the balls' news; a ball that
 * carries 50 gold, a recorded voice and some words is thrown to the stand-in, which keeps what it
 * carries and takes its gold, and the screen counts down the ball's wait.
 */
@RunWith(BackendRunner.class)
public class NewThrowBallIndexActivity1Test {

	@Test
	public void aBallWithGoldAVoiceAndWordsIsThrown() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "100");
		Store.Account tess = SignedIn.backend().store.create("pw123456", null, null);
		SignedIn.backend().store.setProfile(tess, "nick", "Tess");
		GamesHandlers.of(SignedIn.backend()).throwFrom(tess.jid, 31.2324, 121.4757, "人民广场");
		TalreraService.mFlowerballTrendsGetItems = null; // the news a last run of the app kept
		ActivityController<NewThrowBallIndexActivity1> controller = Robolectric.buildActivity(
				NewThrowBallIndexActivity1.class, new Intent(App.ctx, NewThrowBallIndexActivity1.class)).setup();
		NewThrowBallIndexActivity1 screen = controller.get();
		// the balls' news: the latest line shows
		TextView news = screen.findViewById(R.id.tv_flowing);
		SignedIn.waitFor(() -> "Tess在人民广场抛出了绣球".equals(news.getText().toString()));
		screen.findViewById(R.id.ll_throw_flower_ball).performClick();

		screen.findViewById(R.id.row_gift).performClick(); // what goes with the ball: gold, 50 of it
		ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		menu.performItemClick(null, 0, 0);
		((ViewGroup) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();

		recordVoice(screen);
		String voice = screen.voiceFileId; // the upload's address

		screen.findViewById(R.id.tv_speak_status).performClick();
		((EditText) screen.findViewById(R.id.et_sendmessage)).setText("Catch me if you can");
		screen.findViewById(R.id.msg_gift_custom).performClick();
		screen.findViewById(R.id.btn_post).performClick();

		SignedIn.waitFor(() -> App.pendingBall != null);
		assertTrue(screen.findViewById(R.id.rl_ball_countdown).isShown());
		List<String[]> thrown = GamesHandlers.of(SignedIn.backend()).carriedBy(SignedIn.account().jid);
		assertEquals(1, thrown.size());
		assertEquals("Catch me if you can", thrown.get(0)[0]);
		assertEquals(voice, thrown.get(0)[1]);
		assertEquals("50", thrown.get(0)[3]);
		assertEquals("50", SignedIn.account().get("gold", ""));
		App.pendingBall = null;
		controller.pause().stop().destroy();
	}

	/** A gift picked, then a celebrity's gift refused (one is no celebrity): the ball carries the first. */
	@Test
	public void aGiftRefusedAfterAnotherLeavesTheFirstOnTheBall() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SignedIn.start();
		ActivityController<NewThrowBallIndexActivity1> controller = Robolectric.buildActivity(
				NewThrowBallIndexActivity1.class, new Intent(App.ctx, NewThrowBallIndexActivity1.class)).setup();
		NewThrowBallIndexActivity1 screen = controller.get();
		screen.findViewById(R.id.ll_throw_flower_ball).performClick();
		pickGift(screen, "11", "NORMAL");
		pickGift(screen, "12", "MINGREN");

		recordVoice(screen);
		screen.findViewById(R.id.tv_speak_status).performClick();
		((EditText) screen.findViewById(R.id.et_sendmessage)).setText("A gift for you");
		screen.findViewById(R.id.msg_gift_custom).performClick();
		screen.findViewById(R.id.btn_post).performClick();

		SignedIn.waitFor(() -> App.pendingBall != null);
		List<String[]> thrown = GamesHandlers.of(SignedIn.backend()).carriedBy(SignedIn.account().jid);
		assertEquals(1, thrown.size());
		assertEquals("11", thrown.get(0)[2]);
		App.pendingBall = null;
		controller.pause().stop().destroy();
	}

	/** Three seconds of voice, uploaded. */
	private static void recordVoice(NewThrowBallIndexActivity1 screen) throws Exception {
		View talk = screen.findViewById(R.id.msg_voice_custom);
		talk.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		Object recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(talk, "mListenerInfo"), "mOnTouchListener");
		// the host's recorder writes no sound: the test puts some in the file recorded to
		Files.write(new File((String) ReflectionHelpers.getField(recorder, "path")).toPath(), new byte[64]);
		talk.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		SignedIn.waitFor(() -> screen.voiceFileId != null);
	}

	/** The gift row's menu, its gift entry, and the gift list's answer: the gift of the category. */
	private static void pickGift(NewThrowBallIndexActivity1 screen, String id, String category) {
		screen.findViewById(R.id.row_gift).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
		Intent list = shadowOf(screen).getNextStartedActivity();
		Gifts gift = new Gifts();
		gift.setId(id);
		gift.setName("Gift " + id);
		gift.setFileId("");
		GiftCategory kind = new GiftCategory();
		kind.setId(category);
		shadowOf(screen).receiveResult(list, Activity.RESULT_OK,
				new Intent().putExtra("gift", gift).putExtra("category", kind));
	}

	private static MotionEvent touch(int action) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 10, 10, 0);
	}

	private static ListView find(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

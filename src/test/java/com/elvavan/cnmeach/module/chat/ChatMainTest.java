package com.elvavan.cnmeach.module.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;
import com.elvavan.cnmeach.voip.VoipWaitingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import backend.MasterHandlers;
import backend.Xml;
import net.dalrira.Message;

/**
 * One-to-one chat from the Messages tab: the conversation opens with what was received, a blank
 * text is not sent, a text goes through the stand-in to the other user, and the answer shows.
 */
@RunWith(BackendRunner.class)
public class ChatMainTest {

	@Test
	public void chatWithAnotherUserThroughTheStandIn() throws Exception {
		MainActivity main = SignedIn.start();
		String me = SignedIn.account().jid;
		try (OtherAccount bob = new OtherAccount(SignedIn.backend(), "Bob Chat")) {
			bob.say(me, "chat1", "hello from bob");
			ChatMain chat = openChat(main);
			ListView messages = chat.findViewById(R.id.chat_main_list);
			assertEquals(1, messages.getAdapter().getCount());
			assertEquals("hello from bob", text(messages, 0));

			EditText input = chat.findViewById(R.id.chat_main_input);
			input.setText("   ");
			chat.findViewById(R.id.chat_send).performClick();
			assertEquals(1, messages.getAdapter().getCount());

			input.setText("hi bob");
			chat.findViewById(R.id.chat_send).performClick();
			Xml got = bob.nextMessage();
			assertEquals("hi bob", got.find("body"));
			assertEquals(me, got.att("from"));

			bob.say(me, "chat2", "bob read: " + got.find("body"));
			SignedIn.waitFor(() -> messages.getAdapter().getCount() == 3);
			assertEquals("hi bob", text(messages, 1));
			assertEquals("bob read: hi bob", text(messages, 2));
		}
	}

	/** A picture picked from the "+" panel goes up to the stand-in and reaches the other user as a picture message. */
	@Test
	public void aPictureReachesTheOtherUser() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount bob = new OtherAccount(SignedIn.backend(), "Bob Picture")) {
			bob.say(SignedIn.account().jid, "pic1", "send me a photo");
			ChatMain chat = openChat(main);
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			chat.findViewById(R.id.chat_main_add).performClick();
			GridView items = (GridView) ((ViewGroup) chat.findViewById(R.id.chatGiftview)).getChildAt(0);
			shadowOf(items).performItemClick(0); // the picture item
			Intent pick = SignedIn.follow(chat);
			File png = new File(chat.getCacheDir(), "sea.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

			Xml got = bob.nextMessage();
			assertEquals("3", got.att("msgtype"));
			assertArrayEquals(Files.readAllBytes(png.toPath()), SignedIn.backend().store.file(got.find("fileid")).data);
		}
	}

	/** A voice held down on the voice button goes up to the stand-in and reaches the other user as a voice message. */
	@Test
	public void aVoiceReachesTheOtherUser() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount bob = new OtherAccount(SignedIn.backend(), "Bob Voice")) {
			bob.say(SignedIn.account().jid, "voice1", "say something");
			ChatMain chat = openChat(main);
			View voice = chat.findViewById(R.id.chat_main_voice);
			voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			byte[] sound = "#!AMR\n sound of the microphone".getBytes();
			Files.write(new File(chat.recordPath).toPath(), sound); // what the device's recorder writes
			Thread.sleep(1100); // held for a second: a shorter voice is dropped
			voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

			Xml got = bob.nextMessage();
			assertEquals("1", got.att("msgtype"));
			assertArrayEquals(sound, SignedIn.backend().store.file(got.find("fileid")).data);
		}
	}

	/**
	 * The other user's invitation to call him: its call button asks to pay his price a minute, then
	 * the stand-in puts the call through to him and the waiting screen names him.
	 */
	@Test
	public void anInvitationToCallCallsTheOtherUser() throws Exception {
		NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "500");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
		try (OtherAccount bob = new OtherAccount(SignedIn.backend(), "Bob Call")) {
			SignedIn.backend().store.setProfile(bob.account, "voice_price_id", "3");
			bob.send("<message id='call1' to='" + SignedIn.account().jid + "' type='chat' msgtype='59'><body>Call me</body>"
					+ "<fromnick>Bob Call</fromnick></message>");
			ChatMain chat = openChat(main);
			SignedIn.waitFor(() -> "30".equals(chat.user.getVoipTelPriceBean().getVoice_money()));
			ListView messages = chat.findViewById(R.id.chat_main_list);
			messages.getAdapter().getView(0, null, messages).findViewById(R.id.tv_call_phone).performClick();
			SignedIn.waitFor(() -> NewFriendInfoTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("30"));

			ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick(); // the price agreed to
			Intent[] waiting = new Intent[1];
			SignedIn.waitFor(() -> {
				Intent started;
				while ((started = shadowOf(chat).getNextStartedActivity()) != null) {
					if (VoipWaitingActivity.class.getName().equals(started.getComponent().getClassName())) {
						waiting[0] = started;
					}
				}
				return waiting[0] != null;
			});
			VoipWaitingActivity call = Robolectric.buildActivity(VoipWaitingActivity.class, waiting[0]).setup().get();
			assertEquals("Bob Call", ((TextView) call.findViewById(R.id.tv_name)).getText().toString());
		}
	}

	/** A scene put on from the chat's scene panel is told to the other user as a scene message. */
	@Test
	public void aSceneIsToldToTheOtherUser() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount bob = new OtherAccount(SignedIn.backend(), "Bob Scene")) {
			bob.say(SignedIn.account().jid, "scene1", "show me a scene");
			ChatMain chat = openChat(main);
			chat.findViewById(R.id.chat_main_scene).performClick();
			GridView scenes = (GridView) ((ViewGroup) chat.findViewById(R.id.chatChangeSceneview)).getChildAt(0);
			shadowOf(scenes).performItemClick(0);

			Xml got = bob.nextMessage();
			assertEquals("35", got.att("msgtype"));
			String beach = chat.getString(R.string.scene_beach);
			assertEquals(beach, got.find("body"));
			ListView messages = chat.findViewById(R.id.chat_main_list);
			assertTrue(((TextView) messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages)
					.findViewById(R.id.dynamic)).getText().toString().contains(beach));
		}
	}

	/** A master's invitation to be his apprentice shows in his chat; accepting it makes me his apprentice. */
	@Test
	public void aMastersInvitationIsAccepted() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount kai = new OtherAccount(SignedIn.backend(), "Kai Master")) {
			SignedIn.backend().store.setProfile(kai.account, "level", "3");
			kai.iq("set", "jabber:master:invite:apprentice", "<destuser>" + SignedIn.account().jid + "</destuser><words>Be my apprentice</words>");
			ChatMain chat = openChat(main);
			ListView messages = chat.findViewById(R.id.chat_main_list);
			SignedIn.waitFor(() -> messages.getAdapter().getCount() > 0
					&& NewFriendInfoTest.texts(messages.getAdapter().getView(0, null, messages)).contains("Be my apprentice"));
			messages.getAdapter().getView(0, null, messages).findViewById(R.id.chat_like_share_text).performClick(); // accept
			SignedIn.waitFor(() -> kai.account.jid.equals(MasterHandlers.of(SignedIn.backend()).master(SignedIn.account().jid)));
		}
	}

	/** Silver coins another user gave show in his chat with their give-back, which gives him mine (jabber:iq:friends:give:coins). */
	@Test
	public void coinsGivenAreGivenBackFromTheChat() throws Exception {
		MainActivity main = SignedIn.start();
		String me = SignedIn.account().jid;
		try (OtherAccount bob = new OtherAccount(SignedIn.backend(), "Bob Coins")) {
			bob.iq("set", "jabber:iq:friends:give:coins", "<destuser>" + me + "</destuser>");
			ChatMain chat = openChat(main);
			ListView messages = chat.findViewById(R.id.chat_main_list);
			TextView giveBack = messages.getAdapter().getView(0, null, messages).findViewById(R.id.chat_like_share_text);
			assertEquals("回赠", giveBack.getText().toString());
			assertEquals("10", SignedIn.account().get("jindou", ""));

			giveBack.performClick();
			assertEquals("53", bob.nextMessage().att("msgtype"));
			assertEquals("10", bob.account.get("jindou", ""));
		}
	}

	/** Opens the conversation at the top of the Messages tab. */
	static ChatMain openChat(MainActivity main) {
		ListView conversations = ChatFriendFragmentTest.messagesTab(main);
		SignedIn.waitFor(() -> conversations.getAdapter().getCount() > 1);
		shadowOf(conversations).performItemClick(0);
		Intent open = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ChatMain.class, open).setup().get();
	}

	/** The text of the message row at position, as the chat shows it. */
	private static String text(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.chatText)).getText().toString();
	}
}

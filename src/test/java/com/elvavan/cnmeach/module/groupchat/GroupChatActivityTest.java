package com.elvavan.cnmeach.module.groupchat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.ChatFriendFragment;
import com.elvavan.cnmeach.module.chat.ChatFriendFragmentTest;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;

import com.talrera.lib.media.MediaManager;

import net.calnovan.IQSender;
import net.dalrira.GroupChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Xml;

/**
 * Group chat: my master invites me to his group, I join it; the Messages tab's contacts open my
 * groups and the group, where my text goes through the stand-in to the master, and his shows.
 */
@RunWith(BackendRunner.class)
public class GroupChatActivityTest {

	@Test
	public void aTextInTheGroupReachesTheOtherMemberAndHisShows() throws Exception {
		MainActivity main = SignedIn.start();
		String me = SignedIn.account().jid;
		try (OtherAccount master = new OtherAccount(SignedIn.backend(), "Master Gus")) {
			String group = master.account.jid.split("@")[0];
			Xml invited = master.ask("<iq id='g1' type='set'><query xmlns='jabber:moblove:groupchat:invite'><jid>" + me
					+ "</jid></query></iq>");
			assertEquals("result", invited.att("type"));
			IQSender.joinInGroup(group); // as the invitation's link in the hall messages does

			GroupChatActivity chat = openMastersGroup(main, 2);
			((EditText) chat.findViewById(R.id.et_input)).setText("hello group");
			chat.findViewById(R.id.tv_send).performClick();
			Xml got = master.nextMessage();
			assertEquals("hello group", got.find("body"));
			SignedIn.waitFor(() -> textRow(chat, "hello group") != null); // mine shows as a bubble, not an intro line
			assertEquals(me, got.find("jid"));

			String answer = "welcome, " + got.find("nick") + "!";
			master.send("<message id='m2' to='" + group + "' type='groupchat'><jid>" + master.account.jid + "</jid><groupid>"
					+ group + "</groupid><nick>Master Gus</nick><msgtype>text</msgtype><time>" + System.currentTimeMillis() / 1000
					+ "</time><body>" + Xml.escape(answer) + "</body></message>");
			View list = chat.findViewById(R.id.rv_group_chat);
			SignedIn.waitFor(() -> texts(list).contains(answer));

			// each send result stops its own row's spinner, and the state is kept: opened again, no row spins
			((EditText) chat.findViewById(R.id.et_input)).setText("glaze is blue");
			chat.findViewById(R.id.tv_send).performClick();
			assertEquals("glaze is blue", master.nextMessage().find("body"));
			SignedIn.waitFor(() -> textRow(chat, "glaze is blue") != null && !spins(chat, "glaze is blue") && !spins(chat, "hello group"));
			chat.finish();
			GroupChatActivity again = openMastersGroup(main, 2);
			SignedIn.waitFor(() -> textRow(again, "glaze is blue") != null);
			assertEquals(false, spins(again, "hello group") || spins(again, "glaze is blue"));
			assertEquals(3, ((RecyclerView) again.findViewById(R.id.rv_group_chat)).getAdapter().getItemCount());
			String shown = texts(again.findViewById(R.id.rv_group_chat)); // in the order they came
			assertEquals(true, shown.indexOf("hello group") < shown.indexOf(answer) && shown.indexOf(answer) < shown.indexOf("glaze is blue"));
		}
	}

	/**
	 * Another member's 25 messages, come while the group was closed: it opens on the latest at the
	 * bottom, the screen's up-fetch at the top puts the older ones above them (it asks as soon as
	 * the top rows are bound), and a pull to the top finds no more; each shows once, in the order
	 * they came.
	 */
	@Test
	public void aMembersOlderMessagesComeOnTopOnceEachInTheOrderTheyCame() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount master = new OtherAccount(SignedIn.backend(), "Master Pag")) {
			String group = master.account.jid.split("@")[0];
			master.ask("<iq id='g1' type='set'><query xmlns='jabber:moblove:groupchat:invite'><jid>" + SignedIn.account().jid
					+ "</jid></query></iq>");
			IQSender.joinInGroup(group);
			long now = System.currentTimeMillis() / 1000;
			String sent = "";
			for (int i = 1; i <= 25; i++) {
				master.send("<message id='p" + i + "' to='" + group + "' type='groupchat'><jid>" + master.account.jid + "</jid><groupid>"
						+ group + "</groupid><nick>Master Pag</nick><msgtype>text</msgtype><time>" + (now - 25 + i)
						+ "</time><body>line" + i + "</body></message>");
				sent += "line" + i + "\n";
			}
			ListView chats = ChatFriendFragmentTest.messagesTab(main);
			SignedIn.waitFor(() -> texts(chats).contains("line25")); // the last is in: the group's conversation shows it

			GroupChatActivity chat = openMastersGroup(main, 2);
			RecyclerView list = chat.findViewById(R.id.rv_group_chat);
			SignedIn.waitFor(() -> textRow(chat, "line25") != null && list.getAdapter().getItemCount() >= 25);
			assertEquals(sent, bodies(list));
			list.scrollToPosition(0);
			SignedIn.waitFor(() -> textRow(chat, "line1") != null);
			assertEquals(sent, bodies(list));
		}
	}

	/**
	 * The group closed before its history and super message are read from the phone's store (held
	 * here, as a slow store would): their reading, done after, reaches no screen that is gone, and
	 * the app does not die of it.
	 */
	@Test
	public void aGroupClosedBeforeItsHistoryIsReadDoesNotCrashTheApp() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount master = new OtherAccount(SignedIn.backend(), "Master Hop")) {
			master.ask("<iq id='g1' type='set'><query xmlns='jabber:moblove:groupchat:invite'><jid>" + SignedIn.account().jid
					+ "</jid></query></iq>");
			IQSender.joinInGroup(master.account.jid.split("@")[0]);
			Intent group = groupTapped(main, R.id.tv_tongmen_text, R.id.view_range_tongmen, 2);
			Throwable[] died = new Throwable[1];
			Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died[0] = e);
			List<Thread> readers = new ArrayList<>();
			try {
				synchronized (App.dbUtil) {
					ActivityController<GroupChatActivity> chat = Robolectric.buildActivity(GroupChatActivity.class, group).setup();
					for (int i = 0; i < 600 && readers.size() < 2; i++) {
						Thread.sleep(50);
						readers.clear();
						for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
							if (thread.getKey().getState() == Thread.State.BLOCKED
									&& Arrays.toString(thread.getValue()).contains("GroupChatModel")) {
								readers.add(thread.getKey());
							}
						}
					}
					chat.pause().stop().destroy();
				}
				for (Thread reader : readers) {
					reader.join(30000);
				}
			} finally {
				Thread.setDefaultUncaughtExceptionHandler(was);
			}
			assertEquals(true, readers.size() >= 2);
			assertEquals(null, died[0]);
		}
	}

	/** The bodies of the group chat's rows, top to bottom, a line each. */
	private static String bodies(RecyclerView list) {
		String bodies = "";
		for (GroupChatMessage message : ((GroupChatAdapter) list.getAdapter()).getData()) {
			bodies += message.getBody() + "\n";
		}
		return bodies;
	}

	private static boolean spins(GroupChatActivity chat, String text) {
		return textRow(chat, text).findViewById(R.id.msg_progressbar).getVisibility() == View.VISIBLE;
	}

	/** A member's card: tapping the head on my master's row shows his card, as the stand-in gives it. */
	@Test
	public void aMembersHeadOpensHisCard() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount master = new OtherAccount(SignedIn.backend(), "Master Kai")) {
			String group = master.account.jid.split("@")[0];
			SignedIn.backend().store.setProfile(master.account, "age", "41");
			master.ask("<iq id='g1' type='set'><query xmlns='jabber:moblove:groupchat:invite'><jid>" + SignedIn.account().jid
					+ "</jid></query></iq>");
			IQSender.joinInGroup(group);
			GroupChatActivity chat = openMastersGroup(main, 2);
			master.send("<message id='k1' to='" + group + "' type='groupchat'><jid>" + master.account.jid + "</jid><groupid>"
					+ group + "</groupid><nick>Master Kai</nick><msgtype>text</msgtype><time>" + System.currentTimeMillis() / 1000
					+ "</time><body>tea at five</body></message>");
			SignedIn.waitFor(() -> textRow(chat, "tea at five") != null);
			textRow(chat, "tea at five").findViewById(R.id.civ_head).performClick();

			SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_name) != null);
			Dialog card = ShadowDialog.getLatestDialog();
			assertEquals("Master Kai", ((TextView) card.findViewById(R.id.tv_user_name)).getText().toString());
			assertEquals("41", ((TextView) card.findViewById(R.id.tv_user_age)).getText().toString());
		}
	}

	/**
	 * A member's voice: tapping the voice of my master's row fetches his sound from the stand-in's
	 * media server and plays it (the device's player: Robolectric's, told the file is a minute long).
	 */
	@Test
	public void aMembersVoicePlaysFromHisRow() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		MainActivity main = SignedIn.start();
		try (OtherAccount master = new OtherAccount(SignedIn.backend(), "Master Vox")) {
			String group = master.account.jid.split("@")[0];
			master.ask("<iq id='g1' type='set'><query xmlns='jabber:moblove:groupchat:invite'><jid>" + SignedIn.account().jid
					+ "</jid></query></iq>");
			IQSender.joinInGroup(group);
			GroupChatActivity chat = openMastersGroup(main, 2);
			byte[] sound = "#!AMR\n the master's voice".getBytes();
			String voice = SignedIn.backend().store.putFile(null, "audio", master.account.jid, "hello.aac", sound).id;
			master.send("<message id='v1' to='" + group + "' type='groupchat'><jid>" + master.account.jid + "</jid><groupid>"
					+ group + "</groupid><nick>Master Vox</nick><msgtype>audio</msgtype><time>" + System.currentTimeMillis() / 1000
					+ "</time><body>[语音]</body><url>" + voice + "</url><audiolen>4</audiolen></message>");
			ViewGroup list = chat.findViewById(R.id.rv_group_chat);
			View[] row = new View[1];
			SignedIn.waitFor(() -> {
				for (int i = 0; i < list.getChildCount(); i++) {
					View audio = list.getChildAt(i).findViewById(R.id.llt_audio);
					row[0] = audio.getVisibility() == View.VISIBLE ? audio : row[0];
				}
				return row[0] != null;
			});
			row[0].performClick();

			AnimationDrawable playing = (AnimationDrawable) row[0].findViewById(R.id.iv_audio).getBackground();
			SignedIn.waitFor(playing::isRunning);
			assertArrayEquals(sound, Files.readAllBytes(new File(MediaManager.MEDIA_SAVE_PATH, voice).toPath()));
		}
	}

	/**
	 * A master removes a member from the group: his card, opened from his row's head, offers the
	 * removal to the master; confirmed, the stand-in removes him and tells him so.
	 */
	@Test
	public void theMasterRemovesAMemberFromHisCard() throws Exception {
		MainActivity main = SignedIn.start();
		String group = SignedIn.account().jid.split("@")[0];
		try (OtherAccount pupil = new OtherAccount(SignedIn.backend(), "Pupil Ren")) {
			IQSender.inviteInGroup(pupil.account.jid);
			SignedIn.waitFor(() -> "result".equals(pupil.iq("set", "jabber:moblove:groupchat:add",
					"<groupid>" + group + "</groupid>").att("type")));
			GroupChatActivity chat = openGroup(main, R.id.tv_apprentice_text, R.id.view_range_apprentice, 2);
			pupil.send("<message id='r1' to='" + group + "' type='groupchat'><jid>" + pupil.account.jid + "</jid><groupid>"
					+ group + "</groupid><nick>Pupil Ren</nick><msgtype>text</msgtype><time>" + System.currentTimeMillis() / 1000
					+ "</time><body>may I stay?</body></message>");
			SignedIn.waitFor(() -> textRow(chat, "may I stay?") != null);
			textRow(chat, "may I stay?").findViewById(R.id.civ_head).performClick();
			SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.remove_groupchat_member) != null);
			View remove = ShadowDialog.getLatestDialog().findViewById(R.id.remove_groupchat_member);
			assertEquals(View.VISIBLE, remove.getVisibility());
			remove.performClick();
			SignedIn.waitFor(() -> showing(R.id.dialog_btn_second_center) != null);
			showing(R.id.dialog_btn_second_center).findViewById(R.id.dialog_btn_second_center).performClick(); // 移出

			SignedIn.waitFor(() -> "移出成功".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(group, pupil.nextMessage().find("groupid"));
		}
	}

	/**
	 * The emoji panel: it opens with the smiley pages and their dots, a tapped smiley lands in the
	 * input; with the menu open, a tap outside it closes it.
	 */
	@Test
	public void aSmileyFromTheEmojiPanelLandsInTheInputAndATapOutsideClosesIt() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount master = new OtherAccount(SignedIn.backend(), "Master Emo")) {
			master.ask("<iq id='g1' type='set'><query xmlns='jabber:moblove:groupchat:invite'><jid>" + SignedIn.account().jid
					+ "</jid></query></iq>");
			IQSender.joinInGroup(master.account.jid.split("@")[0]);
			GroupChatActivity chat = openMastersGroup(main, 2);
			chat.findViewById(R.id.iv_emoji).performClick();

			ViewPager faces = chat.findViewById(R.id.facePager);
			SignedIn.waitFor(() -> faces.getChildCount() > 0);
			assertEquals(dots(faces.getAdapter().getCount()), ((ViewGroup) chat.findViewById(R.id.pageControl)).getChildCount());
			shadowOf((GridView) faces.getChildAt(0)).performItemClick(0);
			assertEquals("{00}", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());

			View menu = chat.findViewById(R.id.menu_item_layout);
			chat.findViewById(R.id.out_click_layout).performClick();
			assertEquals(View.GONE, menu.getVisibility());
		}
	}

	/** The page dots PageControlView draws for a pager of this many pages: none for one, eight at most. */
	public static int dots(int pages) {
		return pages > 1 ? Math.min(pages, 8) : 0;
	}

	/** The dialog showing that holds this view, or null. */
	private static Dialog showing(int view) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(view) != null) {
				return dialog;
			}
		}
		return null;
	}

	/** The row of the group chat whose bubble shows this text, or null. */
	static View textRow(GroupChatActivity chat, String text) {
		ViewGroup list = chat.findViewById(R.id.rv_group_chat);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView bubble = list.getChildAt(i).findViewById(R.id.iv_text);
			if (bubble.getVisibility() == View.VISIBLE && bubble.getText().toString().equals(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * From the Messages tab's contacts to my groups, where my master's group shows its members,
	 * then into that group.
	 */
	static GroupChatActivity openMastersGroup(MainActivity main, int members) {
		return openGroup(main, R.id.tv_tongmen_text, R.id.view_range_tongmen, members);
	}

	/** From the Messages tab's contacts to my groups, where a group's row shows its members, then into it. */
	static GroupChatActivity openGroup(MainActivity main, int text, int range, int members) {
		return Robolectric.buildActivity(GroupChatActivity.class, groupTapped(main, text, range, members)).setup().get();
	}

	/** From the Messages tab's contacts to my groups, where a group's row shows its members: what tapping it starts. */
	static Intent groupTapped(MainActivity main, int text, int range, int members) {
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MESSAGE).performClick();
		SignedIn.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("message") != null);
		ChatFriendFragment tab = (ChatFriendFragment) main.getSupportFragmentManager().findFragmentByTag("message");
		tab.getView().findViewById(R.id.chat_tab_friend).performClick();
		tab.getView().findViewById(R.id.block_group_entry).performClick();
		GroupChatListActivity groups = Robolectric.buildActivity(GroupChatListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		TextView group = groups.findViewById(text);
		SignedIn.waitFor(() -> group.getText().toString().contains("(" + members + ")"));
		groups.findViewById(range).performClick();
		return shadowOf(groups).getNextStartedActivity();
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}
}

package com.elvavan.cnmeach.module.groupchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.ChatFriendFragment;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;

import net.calnovan.IQSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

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
			assertEquals(me, got.find("jid"));

			String answer = "welcome, " + got.find("nick") + "!";
			master.send("<message id='m2' to='" + group + "' type='groupchat'><jid>" + master.account.jid + "</jid><groupid>"
					+ group + "</groupid><nick>Master Gus</nick><msgtype>text</msgtype><time>" + System.currentTimeMillis() / 1000
					+ "</time><body>" + Xml.escape(answer) + "</body></message>");
			View list = chat.findViewById(R.id.rv_group_chat);
			SignedIn.waitFor(() -> texts(list).contains(answer));
		}
	}

	/**
	 * From the Messages tab's contacts to my groups, where my master's group shows its members,
	 * then into that group.
	 */
	static GroupChatActivity openMastersGroup(MainActivity main, int members) {
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MESSAGE).performClick();
		SignedIn.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("message") != null);
		ChatFriendFragment tab = (ChatFriendFragment) main.getSupportFragmentManager().findFragmentByTag("message");
		tab.getView().findViewById(R.id.chat_tab_friend).performClick();
		tab.getView().findViewById(R.id.block_group_entry).performClick();
		GroupChatListActivity groups = Robolectric.buildActivity(GroupChatListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		TextView masterGroup = groups.findViewById(R.id.tv_tongmen_text);
		SignedIn.waitFor(() -> masterGroup.getText().toString().contains("(" + members + ")"));
		groups.findViewById(R.id.view_range_tongmen).performClick();
		return Robolectric.buildActivity(GroupChatActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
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

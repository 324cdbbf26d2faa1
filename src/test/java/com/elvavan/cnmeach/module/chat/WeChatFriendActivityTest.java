/*
 * Drives the signed-in main screen to the contacts view of the messages tab, taps the WeChat block
 * of the first contact row, and opens the WeChat friends screen from the intent that tap started.
 * On that screen it checks the reward text and the empty view, then taps share and expects the
 * refusal toast.
 */
package com.elvavan.cnmeach.module.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat friends from the contacts page: the stand-in tells the red packet a friend's joining earns
 * (no one joined: the list is empty), and inviting through WeChat is refused by the share stand-in.
 */
@RunWith(BackendRunner.class)
public class WeChatFriendActivityTest {

	@Test
	public void weChatFriendsAreInvitedThroughWeChatWhichRefuses() {
		MainActivity main = SignedIn.start();
		ChatFriendFragmentTest.messagesTab(main);
		// The cast holds only if the fragment tagged "message" is a ChatFriendFragment, which the
		// messages tab opened just before is expected to give.
		ChatFriendFragment tab = (ChatFriendFragment) main.getSupportFragmentManager().findFragmentByTag("message");
		tab.getView().findViewById(R.id.chat_tab_friend).performClick();
		ListView contacts = tab.getView().findViewById(R.id.list_chat_friends);
		// The adapter can be null and then empty until contacts arrive, and row 0 is needed below.
		SignedIn.waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() > 0);
		// getView with a null convertView builds a fresh row, and the click goes to that row's
		// WeChat block.
		contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.block_we_chat).performClick();
		// A one-slot array, because the lambda cannot assign a local variable.
		Intent[] open = new Intent[1];
		SignedIn.waitFor(() -> {
			Intent started;
			// Every queued start is drained, since other activities may have been started first;
			// the last WeChatFriendActivity intent found is kept.
			while ((started = shadowOf(main).getNextStartedActivity()) != null) {
				if (WeChatFriendActivity.class.getName().equals(started.getComponent().getClassName())) {
					open[0] = started;
				}
			}
			return open[0] != null;
		});
		WeChatFriendActivity friends = Robolectric.buildActivity(WeChatFriendActivity.class, open[0]).setup().get();
		SignedIn.waitFor(() -> NewFriendInfoTest.texts(friends.findViewById(R.id.tv_reward)).contains("5元"));
		assertEquals(View.VISIBLE, friends.findViewById(R.id.empty_view).getVisibility());

		friends.findViewById(R.id.tv_share).performClick();
		SignedIn.waitFor(() -> "sharing to wechat is not available".equals(ShadowToast.getTextOfLatestToast()));
	}
}

package com.elvavan.cnmeach.module.protect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.ChatFriendFragmentTest;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import net.dalrira.ProtectInfo;

/**
 * Protecting a user from a chat's "+" panel: the stand-in's level-1 packages are listed, the month
 * is bought with gold, and the protection shows its level, days left and rank.
 */
@RunWith(BackendRunner.class)
public class EnableProtectActivityTest {

	@Test
	public void aMonthOfProtectionIsBoughtAndShown() throws Exception {
		ProtectInfoActivity info = protectFromChat(SignedIn.start(), "100");
		assertEquals("10", SignedIn.backend().store.account(SignedIn.account().jid).get("gold", ""));
		TextView days = info.findViewById(R.id.tv_days);
		SignedIn.waitFor(() -> days.getText().toString().equals("30" + info.getString(2131624499)));
		assertEquals(String.format(info.getString(2131627621), info.getString(2131627623), 1),
				((TextView) info.findViewById(R.id.tv_ranks)).getText().toString());
	}

	/**
	 * With gold to spend, a month of level-1 protection bought for a friend from his chat's "+"
	 * panel; returns the protection's page.
	 */
	static ProtectInfoActivity protectFromChat(MainActivity main, String gold) throws Exception {
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", gold);
		EnableProtectActivity enable;
		try (OtherAccount hal = new OtherAccount(SignedIn.backend(), "Hal Ward")) {
			hal.say(SignedIn.account().jid, "protect1", "hi");
			ListView conversations = ChatFriendFragmentTest.messagesTab(main);
			SignedIn.waitFor(() -> conversations.getAdapter().getCount() > 1);
			shadowOf(conversations).performItemClick(0);
			ChatMain chat = Robolectric.buildActivity(ChatMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
			chat.findViewById(R.id.chat_main_add).performClick();
			GridView panel = (GridView) ((ViewGroup) chat.findViewById(R.id.chatGiftview)).getChildAt(0);
			shadowOf(panel).performItemClick(3);
			enable = Robolectric.buildActivity(EnableProtectActivity.class, SignedIn.follow(chat)).setup().get();
		}
		View[] month = new View[1];
		SignedIn.waitFor(() -> (month[0] = find(enable.getWindow().getDecorView(), R.id.total_price_text, "90")) != null);
		while (shadowOf(enable).getNextStartedActivity() != null) {
			// earlier starts of the app (the main screen's guide)
		}
		month[0].performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick();
		return Robolectric.buildActivity(ProtectInfoActivity.class, SignedIn.follow(enable)).setup().get();
	}

	/** The package row whose total price text (the view totalId) begins with price. */
	static View find(View view, int totalId, String price) {
		if (view.getTag() instanceof ProtectInfo) {
			TextView total = view.findViewById(totalId);
			if (total != null && total.getText().toString().startsWith(price)) {
				return view;
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), totalId, price);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

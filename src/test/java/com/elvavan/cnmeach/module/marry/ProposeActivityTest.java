/*
 * Covers proposing from a chat's "+" panel, with props priced in gold. proposeFromChat is the
 * shared entry that other marriage tests use. It gives the other account the sex opposite the
 * signed-in user's and has her send a chat so a conversation exists. It then opens that chat and
 * taps the panel entry that opens ProposeActivity. The first test buys the props, including the
 * diamond ring, out of 1000 gold, has the other side agree, and checks that my relations show the
 * wedding being planned. The second sets no gold and waits for a dialog offering the wallet.
 */
package com.elvavan.cnmeach.module.marry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.ChatFriendFragmentTest;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.mine.MyRelationActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/**
 * Proposing from a chat's "+" panel: the props come from the stand-in, the chosen ones are paid in
 * gold (a proposal the gold does not cover is refused), the other user agrees, and my relations
 * then show the wedding being planned.
 */
@RunWith(BackendRunner.class)
public class ProposeActivityTest {

	/** From the chat with other's conversation, the "+" panel's propose entry: the props have come. */
	public static ProposeActivity proposeFromChat(MainActivity main, OtherAccount other) throws Exception {
		// Her sex is set from App.myVcard: a female me gives a male other, and any other value
		// gives a female one.
		SignedIn.backend().store.setProfile(other.account, "sex", "female".equals(App.myVcard.getSex()) ? "male" : "female");
		// Her message creates the conversation. The tab is then awaited to hold more than one row,
		// and row 0 is clicked as the new chat.
		other.say(SignedIn.account().jid, "marry1", "hello");
		ListView conversations = ChatFriendFragmentTest.messagesTab(main);
		SignedIn.waitFor(() -> conversations.getAdapter().getCount() > 1);
		shadowOf(conversations).performItemClick(0);
		ChatMain chat = Robolectric.buildActivity(ChatMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
		chat.findViewById(R.id.chat_main_add).performClick();
		GridView panel = (GridView) ((ViewGroup) chat.findViewById(R.id.chatGiftview)).getChildAt(0);
		// Index 5 of the panel's grid is the entry that opens ProposeActivity.
		shadowOf(panel).performItemClick(5);
		ProposeActivity propose = Robolectric.buildActivity(ProposeActivity.class, SignedIn.follow(chat)).setup().get();
		SignedIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return propose;
	}

	@Test
	public void aProposalTheOtherAgreesToMakesTheTwoEngaged() throws Exception {
		MainActivity main = SignedIn.start();
		Store store = SignedIn.backend().store;
		String me = SignedIn.account().jid;
		store.setProfile(SignedIn.account(), "gold", "1000");
		try (OtherAccount fay = new OtherAccount(SignedIn.backend(), "Fay Bride")) {
			ProposeActivity propose = proposeFromChat(main, fay);
			propose.findViewById(R.id.tab_ring).performClick();
			GridView props = propose.findViewById(R.id.propsGrid);
			// The ring tab offers two props, and index 1 is the diamond ring the bill below
			// counts.
			assertEquals(2, props.getAdapter().getCount());
			shadowOf(props).performItemClick(1); // the diamond ring
			propose.findViewById(R.id.confirm).performClick();
			// The confirmation dialog's second centre button sends the proposal.
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
			// Starting from 1000, the listed items come to 0 + 100 + 520 + 0 + 10 = 630, which
			// leaves 370.
			SignedIn.waitFor(() -> "求婚成功".equals(ShadowToast.getTextOfLatestToast()));
			// style 1 (0) + white gown (100) + diamond ring (520) + garden (0) + chocolates (10)
			assertEquals("370", store.account(me).get("gold", ""));

			// The bride answers through her own IQ, and the response echoes "agree".
			assertEquals("agree", fay.iq("set", "jabber:moblove:marriage:response",
					"<jid>" + me + "</jid><answer>agree</answer>").find("answer"));
		}
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		// The relations entry is under the Me tab at index 4, and its status text waits until the
		// backend reports the planning stage.
		SignedIn.waitFor(() -> main.findViewById(R.id.relations_layout) != null);
		main.findViewById(R.id.relations_layout).performClick();
		MyRelationActivity relations = Robolectric.buildActivity(MyRelationActivity.class, SignedIn.follow(main)).setup().get();
		TextView status = relations.findViewById(R.id.marriage_status_text);
		SignedIn.waitFor(() -> "婚礼筹划中".equals(status.getText().toString()));
	}

	@Test
	public void withoutGoldForThePropsTheWalletIsOffered() throws Exception {
		// No gold is set here, so confirming the same default bill is refused. The dialog's texts
		// are searched for the string read into wallet.
		MainActivity main = SignedIn.start();
		try (OtherAccount gus = new OtherAccount(SignedIn.backend(), "Gus Groom")) {
			ProposeActivity propose = proposeFromChat(main, gus);
			propose.findViewById(R.id.confirm).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
			String wallet = propose.getString(2131627783);
			SignedIn.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
					&& NewFriendInfoTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(wallet));
		}
	}
}

/*
 * A female account goes online on a raw stream connection, and a level-2 male account logs in
 * through the log-in screen. He shakes and opens the secret-friend chat from the match card. The
 * chat's emoji panel and keep button are checked, then three texts are sent. A second chat built
 * from the same intent must list each text once, in sending order.
 */
package com.elvavan.cnmeach.module.miyou;

import static com.elvavan.cnmeach.module.miyou.MiYouShakeActivityTest.online;
import static com.elvavan.cnmeach.module.miyou.MiYouShakeActivityTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.groupchat.GroupChatActivityTest;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.miyou.chatmain.MiYouChatMainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

/**
 * The secret-friend chat a shake opens: its emoji panel puts a smiley in the input; its keep button
 * keeps her at the stand-in and tells her so.
 */
@RunWith(BackendRunner.class)
public class MiYouChatMainActivityTest {

	@Test
	public void aSmileyLandsInTheInputAndKeepTellsHer() throws Exception {
		Store store = SignedIn.backend().store;
		Store.Account her = store.create("pw123456", null, null);
		store.setProfile(her, "nick", "Ada Keep");
		store.setProfile(her, "sex", "female");
		// He is male and at level 2 before logging in, because the level comes with the own card
		// at log-in and a shake is refused below level 2.
		Store.Account me = store.create("pw123456", null, null);
		store.setProfile(me, "sex", "male");
		store.setProfile(me, "level", "2");
		// Her socket stays open for the whole scenario so she counts as online to match, and so
		// each message can be read off it.
		try (Socket herPhone = online(her, "pw123456")) {
			NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
			((EditText) login.findViewById(R.id.parentLoginAccountLayoutAccountLayoutInput)).setText(me.jid.split("@")[0]);
			((EditText) login.findViewById(R.id.parentLoginAccountLayoutPassLayoutInput)).setText("pw123456");
			login.findViewById(R.id.parentLoginAccountLayoutLoginLayout).performClick();
			MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
			MiYouShakeActivity shake = Robolectric.buildActivity(MiYouShakeActivity.class,
					new Intent(main, MiYouShakeActivity.class)).setup().get();
			SignedIn.waitFor(() -> "10/10".contentEquals(((TextView) shake.findViewById(R.id.n_7f091aa6)).getText()));
			shake.hearShake();
			View card = shake.findViewById(R.id.n_7f0908c0);
			SignedIn.waitFor(() -> card.getAlpha() == 1f);
			// Drains the intents started so far, so the next one read after the card click is the
			// chat's.
			while (shadowOf(shake).getNextStartedActivity() != null) {
				// the screens the start opened
			}
			card.performClick();
			Intent opening = shadowOf(shake).getNextStartedActivity();
			// The controller is kept so this first chat can be destroyed before the same intent
			// opens it again.
			ActivityController<MiYouChatMainActivity> first = Robolectric.buildActivity(MiYouChatMainActivity.class, opening).setup();
			MiYouChatMainActivity chat = first.get();
			SignedIn.waitFor(() -> "Ada Keep".contentEquals(((TextView) chat.findViewById(R.id.tv_nick_textview)).getText()));

			chat.findViewById(R.id.chat_emoji).performClick();
			ViewPager faces = chat.findViewById(R.id.n_7f091bb8);
			SignedIn.waitFor(() -> faces.getChildCount() > 0);
			// One indicator dot per page of faces, counted by the group chat test's helper.
			assertEquals(GroupChatActivityTest.dots(faces.getAdapter().getCount()),
					((ViewGroup) chat.findViewById(R.id.n_7f0902b8)).getChildCount());
			// Tapping the first face of the first page puts its code, {00}, into the input.
			shadowOf((GridView) faces.getChildAt(0)).performItemClick(0);
			assertEquals("{00}", ((EditText) chat.findViewById(R.id.chat_edit)).getText().toString());

			View keep = chat.findViewById(R.id.iv_keep);
			assertEquals(View.VISIBLE, keep.getVisibility());
			keep.performClick();
			// Blocks until her connection gets the keep notice, before the chat's own hint is
			// checked.
			read(herPhone, "我选择留下你");
			View messages = chat.findViewById(R.id.rv_chat_content);
			SignedIn.waitFor(() -> NewFriendInfoTest.texts(messages).contains("已告诉对方，你选择留下"));

			// my texts, the chat closed and opened again, show in the order I sent them, each once
			String[] sent = {"moss one", "moss two", "moss three"};
			for (String text : sent) {
				((EditText) chat.findViewById(R.id.chat_edit)).setText(text);
				chat.findViewById(R.id.chat_send).performClick();
				// Each text is read off her connection before the next is sent.
				read(herPhone, text);
			}
			chat.findViewById(R.id.view_back).performClick();
			first.pause().stop().destroy();
			MiYouChatMainActivity again = Robolectric.buildActivity(MiYouChatMainActivity.class, opening).setup().get();
			View rows = again.findViewById(R.id.rv_chat_content);
			SignedIn.waitFor(() -> NewFriendInfoTest.texts(rows).contains("moss three"));
			String shown = NewFriendInfoTest.texts(rows);
			// The first text only has to be present; each later text must come after the one
			// before. For example, indexes 10, 30, 50 pass, while a repeated text makes indexOf
			// differ from lastIndexOf.
			int at = -1;
			for (String text : sent) {
				assertEquals(text + " once", shown.indexOf(text), shown.lastIndexOf(text));
				assertTrue(text + " after the one before in:\n" + shown, shown.indexOf(text) > at);
				at = shown.indexOf(text);
			}
		}
	}
}

package com.elvavan.cnmeach.module.miyou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.miyou.chatmain.MiYouChatMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import backend.Backend;
import backend.Store;

/**
 * Shake for a secret friend (a screen nothing in the app starts, opened by its intent): the shakes
 * left today as the stand-in counts them, a shake refused below experience level 2, and from level
 * 2 a match with someone online of the other sex, then the secret-friend chat with her.
 */
@RunWith(BackendRunner.class)
public class MiYouShakeActivityTest {

	@Test
	public void theShakesLeftShowAndALowLevelShakeIsRefused() {
		MainActivity main = SignedIn.start();
		ActivityController<MiYouShakeActivity> screen = Robolectric.buildActivity(MiYouShakeActivity.class,
				new Intent(main, MiYouShakeActivity.class)).setup();
		MiYouShakeActivity shake = screen.get();
		TextView left = shake.findViewById(R.id.n_7f091aa6);
		SignedIn.waitFor(() -> "10/10".contentEquals(left.getText()));

		shake.hearShake(); // what the shake detector reports when the phone is shaken
		assertEquals("经验等级达到2级之后才能使用哦", ShadowToast.getTextOfLatestToast());
		assertEquals("10/10", left.getText().toString());
		screen.pause().stop().destroy();
	}

	@Test
	public void aShakeFromLevelTwoMeetsSomeoneOnlineAndOpensTheChat() throws Exception {
		Store store = SignedIn.backend().store;
		Store.Account her = store.create("pw123456", null, null);
		store.setProfile(her, "nick", "Mia Shake");
		store.setProfile(her, "sex", "female");
		// the level the server keeps comes with the own card at log-in
		Store.Account me = store.create("pw123456", null, null);
		store.setProfile(me, "sex", "male");
		store.setProfile(me, "level", "2");
		try (Socket herPhone = online(her, "pw123456")) {
			NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
			((EditText) login.findViewById(R.id.parentLoginAccountLayoutAccountLayoutInput)).setText(me.jid.split("@")[0]);
			((EditText) login.findViewById(R.id.parentLoginAccountLayoutPassLayoutInput)).setText("pw123456");
			login.findViewById(R.id.parentLoginAccountLayoutLoginLayout).performClick();
			MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
			ActivityController<MiYouShakeActivity> screen = Robolectric.buildActivity(MiYouShakeActivity.class,
					new Intent(main, MiYouShakeActivity.class)).setup();
			MiYouShakeActivity shake = screen.get();
			TextView left = shake.findViewById(R.id.n_7f091aa6);
			SignedIn.waitFor(() -> "10/10".contentEquals(left.getText()));

			shake.hearShake();
			TextView name = shake.findViewById(R.id.n_7f091952);
			SignedIn.waitFor(() -> "Mia Shake".contentEquals(name.getText()) && "9/10".contentEquals(left.getText()));

			View card = shake.findViewById(R.id.n_7f0908c0);
			SignedIn.waitFor(() -> card.getAlpha() == 1f); // the ring stops and the card comes up
			while (shadowOf(shake).getNextStartedActivity() != null) {
				// the screens the start opened (the feature guide) are not this test's
			}
			card.performClick();
			Intent open = shadowOf(shake).getNextStartedActivity();
			assertEquals(MiYouChatMainActivity.class.getName(), open.getComponent().getClassName());
			MiYouChatMainActivity chat = Robolectric.buildActivity(MiYouChatMainActivity.class, open).setup().get();
			TextView title = chat.findViewById(R.id.tv_nick_textview);
			SignedIn.waitFor(() -> "Mia Shake".contentEquals(title.getText()));

			((EditText) chat.findViewById(R.id.chat_edit)).setText("hello Mia");
			chat.findViewById(R.id.chat_send).performClick();
			String got = read(herPhone, "hello Mia");
			assertEquals(true, got.contains(me.jid));
			screen.pause().stop().destroy();
		}
	}

	/** Another user of the stand-in, logged in on a plain stream connection. */
	static Socket online(Store.Account account, String password) throws Exception {
		Socket socket = new Socket(Backend.HOST, SignedIn.backend().streamPort());
		OutputStream out = socket.getOutputStream();
		out.write(("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' to='mk' version='1.0'>"
				+ "<iq id='auth1' to='mk' type='set'><query xmlns='jabber:iq:auth'><username>" + account.jid
				+ "</username><password>" + password + "</password><resource>Android</resource><authtype>system</authtype></query></iq>")
				.getBytes(StandardCharsets.UTF_8));
		out.flush();
		read(socket, "auth1");
		return socket;
	}

	/** What the stand-in sends on the connection until the text is among it, while the app runs. */
	static String read(Socket socket, String text) throws Exception {
		InputStream in = socket.getInputStream();
		StringBuilder got = new StringBuilder();
		byte[] buffer = new byte[4096];
		SignedIn.waitFor(() -> {
			while (in.available() > 0) {
				int n = in.read(buffer);
				got.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
			}
			return got.indexOf(text) >= 0;
		});
		return got.toString();
	}
}

/*
 * Plays a received gift over an open chat. The test makes Wi-Fi the active network and
 * MainActivity the base of the front task, then signs in. A second account is made the date, and
 * the chat is opened from the encounter screen once the gift resources are usable. A gift message
 * from that account must then start AnimationActivity carrying the gift, with all eighteen frames
 * decoded, and the animation must finish on its own.
 */
package com.elvavan.cnmeach.module.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.util.ChatGiftAnimManager;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.meet.XieHouActivity;
import com.elvavan.cnmeach.module.piazza.anim.BaseGiftAnimView;

import net.dalrira.DialogParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.Store;

/**
 * The full-screen gift animation: a gift from the one I date reaches our open chat, and the service
 * plays it over the chat with the gift box frames the stand-in's media server gave at log-in (they
 * are fetched on Wi-Fi only; the app is the one in front).
 */
@RunWith(BackendRunner.class)
public class AnimationActivityTest {

	@Test
	public void aGiftFromTheOneIDateOpensTheGiftBoxOverOurChat() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// This has to come before SignedIn.start, because the frames are fetched at log-in and
		// only on Wi-Fi.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		// baseActivity is set by reflection on a fresh task record, so the app's foreground check
		// sees MainActivity in front.
		ReflectionHelpers.setField(front, "baseActivity", new ComponentName(app, MainActivity.class));
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(front));
		Store store = SignedIn.backend().store;
		// try-with-resources closes the second account at the end of the test, even when an
		// assertion fails.
		try (OtherAccount cora = new OtherAccount(SignedIn.backend(), "Cora Gift")) {
			store.setProfile(cora.account, "sex", "female");
			MainActivity main = SignedIn.start();
			store.setProfile(SignedIn.account(), "sex", "male");
			// a date with her from the encounter, the hub's tile
			((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MEACH).performClick();
			SignedIn.waitFor(() -> main.findViewById(R.id.ll_xiehou_layout) != null);
			main.findViewById(R.id.ll_xiehou_layout).performClick();
			XieHouActivity meet = Robolectric.buildActivity(XieHouActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
			SignedIn.waitFor(() -> "Cora Gift".contentEquals(((TextView) meet.findViewById(R.id.nick_text)).getText()));
			meet.findViewById(R.id.appointment_btn).performClick();
			Robolectric.buildActivity(ChatMain.class, shadowOf(meet).getNextStartedActivity()).setup();
			// The gift is sent only once the base gift's resources count as usable, so the
			// animation has its frames to show.
			SignedIn.waitFor(() -> ChatGiftAnimManager.getInstance().isResUseful(BaseGiftAnimView.BASE_GIFT_PROPID, ""));

			// A chat message of msgtype 10 carrying gift id 101 with notice set; the same id is
			// checked later on the started screen's extra.
			cora.send("<message id='gift-anim' to='" + SignedIn.account().jid + "' type='chat' msgtype='10'>"
					+ "<gift id='101' notice='true'/><fromnick>Cora Gift</fromnick></message>");
			// A one-element array lets the lambda keep the found intent across polls, since
			// captured locals must be effectively final.
			Intent[] shown = new Intent[1];
			SignedIn.waitFor(() -> { // the chat's first-visit tips come before it
				Intent next = shadowOf(meet).getNextStartedActivity();
				// Each poll takes the next started intent, drops any other screen and keeps the
				// first AnimationActivity intent.
				shown[0] = next != null && AnimationActivity.class.getName().equals(next.getComponent().getClassName()) ? next : shown[0];
				return shown[0] != null;
			});
			assertEquals("101", ((DialogParam) shown[0].getSerializableExtra("dialog")).getGift().getId());

			AnimationActivity animation = Robolectric.buildActivity(AnimationActivity.class, shown[0]).setup().get();
			AnimationDrawable box = (AnimationDrawable) animation.findViewById(R.id.gift_frame).getBackground();
			assertEquals(18, box.getNumberOfFrames());
			// Index 17 is the last of the 18 frames, so a bitmap there shows the whole set was
			// decoded.
			assertNotNull(((BitmapDrawable) box.getFrame(17)).getBitmap());
			// The animation screen closes itself after playing, and the wait ends when it is
			// finishing.
			SignedIn.waitFor(animation::isFinishing);
		}
	}
}

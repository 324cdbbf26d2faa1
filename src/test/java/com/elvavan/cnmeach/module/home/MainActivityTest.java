package com.elvavan.cnmeach.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import com.elvavan.cnmeach.module.chat.ChatFriendFragmentTest;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** The main screen's tabs as a new account meets them. */
@RunWith(BackendRunner.class)
public class MainActivityTest {

	/** The Me tab brings the account's register time (a week old at most): the plaza tab shows a new user its guide. */
	@Test
	public void aNewAccountIsShownThePlazaGuide() {
		MainActivity main = SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "nick", "Newcomer");
		ViewGroup tabs = main.findViewById(R.id.buttom);
		tabs.getChildAt(MainActivity.TAB_MORE).performClick();
		SignedIn.waitFor(() -> {
			TextView nick = main.findViewById(R.id.nick_text);
			return nick != null && nick.getText().toString().contains("Newcomer");
		});

		tabs.getChildAt(MainActivity.TAB_PLAZA).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the tab changes on the main looper
		assertEquals(View.VISIBLE, main.findViewById(R.id.guide_image).getVisibility());
	}

	/**
	 * A new account that stays on the main screen: after a minute the stand-in gives it the new user's
	 * plaza gifts (jabber:props:newuser:reward:prop), which the gift dialog shows, and the secretary
	 * recommends someone to it after three seconds and after thirteen minutes (jabber:search:msg:recommend:user,
	 * jabber:search:point:recommend:systemmsg), each time another.
	 */
	@Test
	public void aNewUserStayingOnTheMainScreenGetsPlazaGiftsAndRecommendations() {
		Store store = SignedIn.backend().store;
		for (String nick : new String[] {"Rita Recommended", "Rosa Recommended"}) {
			Store.Account her = store.create("pw123456", null, null);
			store.setProfile(her, "nick", nick);
			store.setProfile(her, "sex", "female");
		}
		MainActivity main = SignedIn.start();
		store.setProfile(SignedIn.account(), "sex", "male");
		store.setProfile(SignedIn.account(), "nick", "Newcomer");
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MORE).performClick();
		SignedIn.waitFor(() -> {
			TextView nick = main.findViewById(R.id.nick_text);
			return nick != null && nick.getText().toString().contains("Newcomer");
		});

		// the app adds up each stay on the main screen (OnlineTotalTime): this user's come to thirteen
		// minutes, and the screen looks at its timed events once a minute
		PreferenceUtils.saveLongVal("OnlineTotalTime", Duration.ofMinutes(13).toMillis());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PlazaSendGiftDialog);

		// the secretary's conversation ends with the second recommendation: Rita, as Rosa, the newest, came first
		ListView conversations = ChatFriendFragmentTest.messagesTab(main);
		SignedIn.waitFor(() -> NewFriendInfoTest.texts(conversations).contains("Someone you may like: Rita Recommended"));
	}

	/**
	 * The main screen closed (a log-out, or the system taking it back): it leaves none of its
	 * receivers behind, each of which would keep it and go on taking the app's broadcasts.
	 */
	@Test
	public void aClosedMainScreenLeavesNoReceiverBehind() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				SignedIn.follow(SignedIn.logIn(SignedIn.PASSWORD))).setup();
		controller.pause().stop().destroy();
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(wrapper.getBroadcastReceiver().toString(),
					wrapper.getBroadcastReceiver().getClass().getName().startsWith(MainActivity.class.getName() + "$"));
		}
	}
}

package com.elvavan.cnmeach.module.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.mall.SettingRecommendSubcribeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Store;

/**
 * Online notices (the screen opens by its intent: FriendInfo, which starts it, is started by nothing):
 * its recommended row lists the users one follows whose notices one has not; a user subscribed to
 * (as the profile's reminder item asks the service) leaves that list.
 */
@RunWith(BackendRunner.class)
public class SettingSubscribeNoticeActivityTest {

	@Test
	public void theRecommendedUsersAreTheFollowedOnesNotSubscribedTo() {
		MainActivity main = SignedIn.start();
		Store store = SignedIn.backend().store;
		String me = SignedIn.account().jid;
		Store.Account ann = store.create("pw123456", null, null);
		store.setProfile(ann, "nick", "Ann Notice");
		Store.Account ben = store.create("pw123456", null, null);
		store.setProfile(ben, "nick", "Ben Notice");
		store.addContact(me, ann.jid);
		store.addContact(me, ben.jid);

		Intent subscribe = new Intent(Events.ACTION_REQUEST_SUBSCRIBE_USER);
		subscribe.putExtra("jid", ann.jid);
		main.sendBroadcast(subscribe);

		SettingSubscribeNoticeActivity notices = Robolectric.buildActivity(SettingSubscribeNoticeActivity.class,
				new Intent(main, SettingSubscribeNoticeActivity.class)).setup().get();
		notices.findViewById(R.id.recommend_notice_list).performClick();
		Intent open = shadowOf(notices).getNextStartedActivity();
		SettingRecommendSubcribeActivity recommended = Robolectric.buildActivity(SettingRecommendSubcribeActivity.class, open)
				.setup().get();
		ListView list = recommended.findViewById(R.id.listView);
		SignedIn.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.name);
		assertEquals("Ben Notice", name.getText().toString());
	}
}

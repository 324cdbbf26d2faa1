package com.elvavan.cnmeach.module.chat.fav;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;

import net.calnovan.IQSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Saved chat messages (nothing in the app opens the screen: it opens by its intent): a message
 * saved as the chat saves one is listed with its sender, as the stand-in kept it.
 */
@RunWith(BackendRunner.class)
public class ChatFavActivityTest {

	@Test
	public void aSavedMessageIsListedWithItsSender() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount jo = new OtherAccount(SignedIn.backend(), "Jo Saved")) {
			IQSender.reqCollectAdd(jo.account.jid, "text", "see you at eight", "", "");
			ChatFavActivity saved = Robolectric.buildActivity(ChatFavActivity.class, new Intent(main, ChatFavActivity.class))
					.setup().get();
			ListView list = saved.findViewById(R.id.fav_listview);
			SignedIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
			android.view.View row = list.getAdapter().getView(0, null, list);
			assertEquals("see you at eight", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
			assertEquals("Jo Saved", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
		}
	}
}

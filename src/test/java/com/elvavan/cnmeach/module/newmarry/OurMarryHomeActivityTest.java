package com.elvavan.cnmeach.module.newmarry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.mine.MyRelationActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.MarryHandlers;

/** Our marriage home from my relations: the couple, the days married and the pillow talk the stand-in keeps. */
@RunWith(BackendRunner.class)
public class OurMarryHomeActivityTest {

	@Test
	public void theHomeShowsTheCoupleAndThePillowTalk() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount fay = new OtherAccount(SignedIn.backend(), "Fay Wife")) {
			MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, fay.account.jid, 30);
			fay.iq("set", "jabber:moblove:marriage:lovezone:dynamic:send", "<txt>Good night, dear</txt>");
		}
		OurMarryHomeActivity home = ourHome(main);

		TextView days = home.findViewById(2131302698);
		SignedIn.waitFor(() -> "结婚第31天".equals(days.getText().toString()));
		assertEquals(App.myVcard.getNick(), ((TextView) home.findViewById(2131302621)).getText().toString());
		assertEquals("Fay Wife", ((TextView) home.findViewById(2131303071)).getText().toString());
		assertEquals("同心值10/100", ((TextView) home.findViewById(2131302857)).getText().toString());
		RecyclerView list = home.findViewById(R.id.recyclerView);
		SignedIn.waitFor(() -> list.getAdapter().getItemCount() == 2); // the header and one pillow talk
		list.scrollToPosition(1);
		SignedIn.waitFor(() -> NewFriendInfoTest.texts(list).contains("Good night, dear"));
		assertTrue(NewFriendInfoTest.texts(list).contains("Fay Wife"));
	}

	/** Our marriage home, from the Me tab's relations and its marriage row once the stand-in tells I am married. */
	public static OurMarryHomeActivity ourHome(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.relations_layout) != null);
		main.findViewById(R.id.relations_layout).performClick();
		MyRelationActivity relations = Robolectric.buildActivity(MyRelationActivity.class, SignedIn.follow(main)).setup().get();
		SignedIn.waitFor(() -> App.myVcard.getRelation() != null && App.myVcard.getRelation().getMarStatus() == 5);
		relations.findViewById(R.id.sceneone).performClick();
		return Robolectric.buildActivity(OurMarryHomeActivity.class, SignedIn.follow(relations)).setup().get();
	}
}

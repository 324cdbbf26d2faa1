/*
 * Exercises the marriage home with the signed-in account wed to a second account in the backend.
 * The first test checks the header fields and a pillow talk posted by the partner over IQ. The
 * second writes the user's own pillow talk, deletes it by long press and uploads a cover picture,
 * checking each change with IQ queries made as the partner. ourHome is the shared route other
 * marriage tests use to reach the home.
 */
package com.elvavan.cnmeach.module.newmarry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.MarryHandlers;
import backend.Xml;

/** Our marriage home from my relations: the couple, the days married and the pillow talk the stand-in keeps. */
@RunWith(BackendRunner.class)
public class OurMarryHomeActivityTest {

	@Test
	public void theHomeShowsTheCoupleAndThePillowTalk() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount fay = new OtherAccount(SignedIn.backend(), "Fay Wife")) {
			// 30 here is shown by the home as day 31 of the marriage below.
			MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, fay.account.jid, 30);
			// The partner posts before the home is opened, so the note is already in the backend
			// when the list first loads.
			fay.iq("set", "jabber:moblove:marriage:lovezone:dynamic:send", "<txt>Good night, dear</txt>");
		}
		OurMarryHomeActivity home = ourHome(main);

		TextView days = home.findViewById(2131302698);
		// 30 days after the wedding reads 结婚第31天, "day 31 of marriage".
		SignedIn.waitFor(() -> "结婚第31天".equals(days.getText().toString()));
		assertEquals(App.myVcard.getNick(), ((TextView) home.findViewById(2131302621)).getText().toString());
		assertEquals("Fay Wife", ((TextView) home.findViewById(2131303071)).getText().toString());
		// A fresh marriage is expected to show 10 of 100 in the 同心值 field.
		assertEquals("同心值10/100", ((TextView) home.findViewById(2131302857)).getText().toString());
		RecyclerView list = home.findViewById(R.id.recyclerView);
		SignedIn.waitFor(() -> list.getAdapter().getItemCount() == 2); // the header and one pillow talk
		list.scrollToPosition(1);
		SignedIn.waitFor(() -> NewFriendInfoTest.texts(list).contains("Good night, dear"));
		assertTrue(NewFriendInfoTest.texts(list).contains("Fay Wife"));
	}

	@Test
	public void myPillowTalkIsDeletedAndACoverPictureKept() throws Exception {
		MainActivity main = SignedIn.start();
		// The partner account stays open to the end here, because its IQ queries check what the
		// backend kept.
		try (OtherAccount gwen = new OtherAccount(SignedIn.backend(), "Gwen Wife")) {
			// The id wed returns is kept for the lovezone query at the end.
			String marryId = MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, gwen.account.jid, 2);
			OurMarryHomeActivity home = ourHome(main);
			home.findViewById(R.id.ll_pillow_talk).performClick();
			EditMarryPillowTalkActivity edit = Robolectric.buildActivity(EditMarryPillowTalkActivity.class, SignedIn.follow(home)).setup().get();
			((EditText) edit.findViewById(R.id.send_msg_edittext)).setText("Mine to take back");
			edit.findViewById(R.id.title_bar_right_common).performClick();
			RecyclerView list = home.findViewById(R.id.recyclerView);
			SignedIn.waitFor(() -> list.getAdapter().getItemCount() == 2);

			list.scrollToPosition(1);
			SignedIn.waitFor(() -> NewFriendInfoTest.texts(list).contains("Mine to take back"));
			// The long press on the note's row, position 1 after the first item, opens the dialog
			// whose second button deletes it.
			list.getLayoutManager().findViewByPosition(1).performLongClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick(); // delete it
			SignedIn.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
			// Only the first item is left once the delete is done.
			assertEquals(1, list.getAdapter().getItemCount());
			Xml talk = gwen.iq("get", "jabber:moblove:marriage:lovezone:dynamic:list", "<start>0</start><count>20</count>");
			// The partner's query for items 0 to 20 must report count 0, showing the delete
			// reached the backend and not only the screen.
			assertEquals("0", talk.child("query").child("dynamic").att("count"));

			home.findViewById(2131302505).performClick(); // change the cover
			// The cover click starts an intent that receiveResult answers with a file URI, as if
			// an image had been picked.
			Intent pick = SignedIn.follow(home);
			File png = new File(home.getCacheDir(), "cover.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				// A 75 by 37 ARGB_8888 bitmap gives a real PNG file for the upload to read; PNG
				// ignores the quality of 100.
				Bitmap.createBitmap(75, 37, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
			SignedIn.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
			Xml ours = gwen.iq("get", "jabber:moblove:marriage:lovezone", "<userid>" + marryId + "</userid>");
			// The cover element must have text; the whole reply is the failure message.
			assertTrue(ours.toString(), ours.child("query").find("cover").length() > 0);
		}
	}

	/** Our marriage home, from the Me tab's relations and its marriage row once the stand-in tells I am married. */
	public static OurMarryHomeActivity ourHome(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		// The relations row is polled for, as clicking before it exists would find null.
		SignedIn.waitFor(() -> main.findViewById(R.id.relations_layout) != null);
		main.findViewById(R.id.relations_layout).performClick();
		MyRelationActivity relations = Robolectric.buildActivity(MyRelationActivity.class, SignedIn.follow(main)).setup().get();
		// getRelation can be null until the user's data arrives, so it is checked before
		// getMarStatus, and the marriage row is clicked only once the status reads 5.
		SignedIn.waitFor(() -> App.myVcard.getRelation() != null && App.myVcard.getRelation().getMarStatus() == 5);
		relations.findViewById(R.id.sceneone).performClick();
		// The home is built from the Intent the marriage row's click produced.
		return Robolectric.buildActivity(OurMarryHomeActivity.class, SignedIn.follow(relations)).setup().get();
	}
}

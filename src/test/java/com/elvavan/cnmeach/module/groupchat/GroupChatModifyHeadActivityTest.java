/*
 * Drives a master's change of his apprentice group's head through the app under Robolectric. The
 * signed-in account invites one pupil, then the test walks from the Messages tab through the group
 * list and the group's chat to its home and the head-change screen. It answers that screen's
 * gallery request with a PNG written to the cache. After the screen finishes with its success
 * toast, the home is opened again and the head it passes on must name a backend file whose bytes
 * equal the PNG. Both trips to the home go through openHome, which waits until the member count
 * reads two.
 */
package com.elvavan.cnmeach.module.groupchat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.ChatFriendFragment;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;

import net.calnovan.IQSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * A master changes his apprentices' group's head: from the group's home, a gallery picture is
 * uploaded and set as the head (jabber:moblove:groupchat:avatar); the group's home then opens the
 * change with the head the stand-in keeps, the picture sent.
 */
@RunWith(BackendRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupChatModifyHeadActivityTest {

	@Test
	public void theMasterSetsAPictureAsHisGroupsHead() throws Exception {
		MainActivity main = SignedIn.start();
		// The group id is the local part of the signed-in account's jid, so "abc@host" gives
		// "abc"; the pupil joins under this id.
		String group = SignedIn.account().jid.split("@")[0];
		try (OtherAccount pupil = new OtherAccount(SignedIn.backend(), "Pupil Lin")) {
			IQSender.inviteInGroup(pupil.account.jid);
			// The pupil's join is asked again until the backend answers with type "result", so the
			// group holds both members before its list is opened.
			SignedIn.waitFor(() -> "result".equals(pupil.iq("set", "jabber:moblove:groupchat:add",
					"<groupid>" + group + "</groupid>").att("type")));

			((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MESSAGE).performClick();
			SignedIn.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("message") != null);
			ChatFriendFragment tab = (ChatFriendFragment) main.getSupportFragmentManager().findFragmentByTag("message");
			tab.getView().findViewById(R.id.chat_tab_friend).performClick();
			tab.getView().findViewById(R.id.block_group_entry).performClick();
			GroupChatListActivity groups = Robolectric.buildActivity(GroupChatListActivity.class,
					shadowOf(main).getNextStartedActivity()).setup().get();
			TextView mine = groups.findViewById(R.id.tv_apprentice_text);
			// "(2)" counts the master and the pupil; waiting for it makes sure the row has its
			// data before it is tapped.
			SignedIn.waitFor(() -> mine.getText().toString().contains("(2)"));
			groups.findViewById(R.id.view_range_apprentice).performClick();
			GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class,
					shadowOf(groups).getNextStartedActivity()).setup().get();
			GroupHomePageActivity home = openHome(chat);
			home.findViewById(R.id.view_group_head).performClick();
			GroupChatModifyHeadActivity change = Robolectric.buildActivity(GroupChatModifyHeadActivity.class,
					shadowOf(home).getNextStartedActivity()).setup().get();

			change.findViewById(R.id.btnModifyHead).performClick();
			// The captured request is the one the result below is delivered to; without it
			// receiveResult has no request to answer.
			ShadowActivity.IntentForResult gallery = shadowOf(change).getNextStartedActivityForResult();
			File png = new File(change.getCacheDir(), "group-face.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				// A blank 48×48 image is enough; the NATIVE graphics mode on the class makes
				// compress write real PNG bytes, which the closing byte comparison depends on.
				Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// A file Uri in a RESULT_OK intent plays the gallery's pick of the picture.
			shadowOf(change).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
			// The screen finishes once the upload and the head change are done, so the toast is
			// only read after that.
			SignedIn.waitFor(change::isFinishing);
			assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

			GroupHomePageActivity again = openHome(chat);
			again.findViewById(R.id.view_group_head).performClick();
			// The "head" extra passed by the head row is the id of the file in the backend store.
			String head = shadowOf(again).getNextStartedActivity().getStringExtra("head");
			assertArrayEquals(Files.readAllBytes(png.toPath()), SignedIn.backend().store.file(head).data);
		}
	}

	/** The group's home from its chat, once the stand-in has told its members. */
	private static GroupHomePageActivity openHome(GroupChatActivity chat) {
		chat.findViewById(R.id.right_image).performClick();
		GroupHomePageActivity home = Robolectric.buildActivity(GroupHomePageActivity.class,
				shadowOf(chat).getNextStartedActivity()).setup().get();
		// "2人" reads as two people; waiting for it means the members have come from the backend
		// before the caller taps anything.
		SignedIn.waitFor(() -> ((TextView) home.findViewById(R.id.tv_group_members)).getText().toString().equals("2人"));
		return home;
	}
}

/*
 * Has another account, the group's master, invite the user into his group and post a picture
 * message there. The test then opens the picture from its chat row and checks that the full-size
 * viewer shows it at its own size. The picture is a blank PNG stored in the backend's files, and
 * the message carries its file id.
 */
package com.elvavan.cnmeach.module.groupchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;

import net.calnovan.IQSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * A picture in the group: my master's picture message shows as a picture row of the group chat;
 * tapped, it opens full size, fetched from the stand-in's media server.
 */
@RunWith(BackendRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatBigPhotoActivityTest {

	@Test
	public void theMastersPictureOpensFullSize() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount master = new OtherAccount(SignedIn.backend(), "Master Pix")) {
			// The group is named by the local part of the master's jid.
			String group = master.account.jid.split("@")[0];
			master.ask("<iq id='g1' type='set'><query xmlns='jabber:moblove:groupchat:invite'><jid>" + SignedIn.account().jid
					+ "</jid></query></iq>");
			// After the invite, the user joins the group before its chat is opened.
			IQSender.joinInGroup(group);
			GroupChatActivity chat = GroupChatActivityTest.openMastersGroup(main, 2);

			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// A 36 by 24 size, checked at the end, shows that this very picture was decoded.
			ImageIO.write(new BufferedImage(36, 24, BufferedImage.TYPE_INT_RGB), "png", png);
			String picture = SignedIn.backend().store.putFile(null, "photo", master.account.jid, "lake.png", png.toByteArray()).id;
			// The time is in seconds, and <pic> carries the stored file's id.
			master.send("<message id='p1' to='" + group + "' type='groupchat'><jid>" + master.account.jid + "</jid><groupid>"
					+ group + "</groupid><nick>Master Pix</nick><msgtype>pic</msgtype><time>" + System.currentTimeMillis() / 1000
					+ "</time><body>[图片]</body><pic>" + picture + "</pic></message>");
			RecyclerView list = chat.findViewById(R.id.rv_group_chat);
			View[] row = new View[1];
			// Keeps the last visible picture row found, passing over rows without a picture.
			SignedIn.waitFor(() -> {
				for (int i = 0; i < list.getChildCount(); i++) {
					View pic = list.getChildAt(i).findViewById(R.id.rll_msg_pic);
					row[0] = pic != null && pic.getVisibility() == View.VISIBLE ? pic : row[0];
				}
				return row[0] != null;
			});
			row[0].performClick();

			ChatBigPhotoActivity big = Robolectric.buildActivity(ChatBigPhotoActivity.class,
					shadowOf(chat).getNextStartedActivity()).setup().get();
			ViewPager pager = big.findViewById(R.id.viewPager);
			// The viewer keeps the decoded bitmap as the page's tag, so waiting on it waits for
			// the download.
			SignedIn.waitFor(() -> pager.getChildCount() > 0 && pager.getChildAt(0).getTag() instanceof Bitmap);
			Bitmap shown = (Bitmap) pager.getChildAt(0).getTag();
			assertEquals(36, shown.getWidth());
			assertEquals(24, shown.getHeight());
		}
	}
}

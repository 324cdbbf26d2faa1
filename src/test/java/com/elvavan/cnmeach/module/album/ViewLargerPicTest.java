/*
 * Uploads two photos into the album, opens one of them in the larger viewer and deletes it. The
 * deletion goes through the viewer's menu and a confirmation dialog, and the test waits for the
 * success toast.
 */
package com.elvavan.cnmeach.module.album;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** A photo of one's album, viewed larger, is deleted through the stand-in's photo:edit. */
@RunWith(BackendRunner.class)
public class ViewLargerPicTest {

	/** Signs in, uploads two photos and opens the one at position larger. */
	private ViewLargerPic viewLarger(int position) throws IOException {
		MainActivity main = SignedIn.start();
		PhotoActivity album = PhotoActivityTest.openAlbum(main);
		TextView count = album.findViewById(R.id.photoCount);
		PhotoActivityTest.addPhoto(album);
		// Waiting for the count to reach 1 before the second pick keeps the uploads one after
		// another, so the grid holds both photos when it is clicked.
		SignedIn.waitFor(() -> "1".equals(count.getText().toString()));
		PhotoActivityTest.addPhoto(album);
		SignedIn.waitFor(() -> "2".equals(count.getText().toString()));
		GridView grid = album.findViewById(R.id.photoGrid);
		// No view is passed, and position and id are both the index, so position 1 picks the
		// second photo.
		grid.performItemClick(null, position, position);
		return Robolectric.buildActivity(ViewLargerPic.class, SignedIn.follow(album)).setup().get();
	}

	/** The photo menu's third entry: delete. */
	private static void chooseDelete(ViewLargerPic larger) {
		larger.findViewById(R.id.camera_gallery).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView list = menu.findViewById(R.id.dialog_list);
		// Index 2 is the menu's third entry.
		list.performItemClick(null, 2, 2);
	}

	@Test
	public void aDeletedPhotoLeavesTheAlbum() throws IOException {
		ViewLargerPic larger = viewLarger(1);
		chooseDelete(larger);
		// Confirms the deletion in the dialog that follows the menu choice.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
		SignedIn.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}

package com.elvavan.cnmeach.module.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The album from the Me tab: a photo picked from the gallery goes to the stand-in's upload
 * server, then joins the album there (photo:edit), which the main screen reports.
 */
@RunWith(BackendRunner.class)
public class PhotoActivityTest {

	public static PhotoActivity openAlbum(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.albums_layout) != null);
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts of the main screen
		}
		main.findViewById(R.id.albums_layout).performClick();
		return Robolectric.buildActivity(PhotoActivity.class, SignedIn.follow(main)).setup().get();
	}

	/** Picks a small picture from the gallery, as the user would after tapping "add". */
	public static void addPhoto(PhotoActivity album) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		album.findViewById(R.id.addPhotoLayout).performClick();
		album.findViewById(R.id.albumSelectpictureButton).performClick();
		Intent pick = SignedIn.follow(album);
		File png = new File(album.getCacheDir(), "beach.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}

	@Test
	public void anUploadedPhotoIsInTheAlbumTheServerLists() throws IOException {
		MainActivity main = SignedIn.start();
		PhotoActivity album = openAlbum(main);
		TextView count = album.findViewById(R.id.photoCount);
		SignedIn.waitFor(() -> "0".equals(count.getText().toString()));

		addPhoto(album);
		String added = main.getString(R.string.photoedit_success);
		SignedIn.waitFor(() -> added.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", count.getText().toString());
	}
}

/*
 * Adds one photo to the user's album, opens verification from the Me tab, then supplies both
 * inputs by hand. The album pick runs in PhotoActivity and its result intent is handed back, and
 * the camera result is faked by writing a JPEG to the path the screen reads before returning
 * RESULT_OK. Once submit is enabled, pressing it must show the completion dialog, and the
 * account's vauthed field must read "2".
 */
package com.elvavan.cnmeach.module.vauth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.util.AndroidMultiMediaManager;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.elvavan.cnmeach.module.album.PhotoActivityTest;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * Photo verification from the Me tab's badge: a reference photo taken with the camera and a photo
 * of the own album (added there first) are sent, and the stand-in, holding both, verifies the user.
 */
@RunWith(BackendRunner.class)
public class NewVauthRequestTest {

	@Test
	public void aReferencePhotoAndAnAlbumPhotoVerifyTheUser() throws Exception {
		MainActivity main = SignedIn.start();
		PhotoActivityTest.addPhoto(PhotoActivityTest.openAlbum(main));
		String added = main.getString(R.string.photoedit_success);
		// Waiting for the success toast makes sure the album photo is stored before the picker
		// later counts exactly one grid item.
		SignedIn.waitFor(() -> added.equals(ShadowToast.getTextOfLatestToast()));
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.vauth_image) != null);
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts of the main screen
		}
		main.findViewById(R.id.vauth_image).performClick();
		NewVauthActivity vauth = Robolectric.buildActivity(NewVauthActivity.class, SignedIn.follow(main)).setup().get();

		// The album photo, picked from the own album.
		vauth.findViewById(R.id.activity_new_vauth_select_photo_imageview).performClick();
		Intent pick = SignedIn.follow(vauth);
		PhotoActivity album = Robolectric.buildActivity(PhotoActivity.class, pick).setup().get();
		GridView grid = album.findViewById(R.id.photoGrid);
		SignedIn.waitFor(() -> grid.getAdapter().getCount() == 1);
		// Clicking item 0 makes the album set its result; receiveResult then delivers that intent
		// to the verification screen as the answer to its pick request.
		grid.performItemClick(null, 0, 0);
		shadowOf(vauth).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());

		// The reference photo, from the camera.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// The permission and a camera entry are both in place before the take-photo click, so that
		// path finds a camera it may use.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		vauth.findViewById(R.id.activity_new_vauth_take_photo_imageview).performClick();
		Intent camera = SignedIn.follow(vauth);
		// The returned intent is empty, so the screen can only read the photo from getImagePath,
		// which must hold it before receiveResult runs.
		try (FileOutputStream out = new FileOutputStream(AndroidMultiMediaManager.getImagePath())) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(vauth).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// Waiting here lets the screen finish handling the camera result, which it signals by
		// enabling submit.
		SignedIn.waitFor(() -> vauth.findViewById(R.id.activity_new_vauth_activity_submit_button).isEnabled());

		vauth.findViewById(R.id.activity_new_vauth_activity_submit_button).performClick();
		String complete = vauth.getString(R.string.vauth_passed_unlock_complete);
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& NewFriendInfoTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(complete));
		// vauthed is read from the account the backend holds, with "0" if it is unset, so "2"
		// proves the request reached it.
		assertEquals("2", SignedIn.account().get("vauthed", "0"));
	}
}

package com.elvavan.cnmeach.module.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.album.CropImage;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Own avatar change on the avatar preview: a gallery picture, cropped, goes to the stand-in's upload
 * server and becomes the avatar the stand-in keeps (vcard:edit). No current view opens the preview
 * (the profile's case R.id.icon has no view), so it opens after sign-in by the intent the profile builds.
 */
@RunWith(BackendRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the preview shows the cropped file (setImageURI)
public class PreviewAvatorActivityTest {

	@Test
	public void aCroppedPictureBecomesTheAvatarTheServerKeeps() throws IOException {
		MainActivity main = SignedIn.start();
		Intent open = new Intent(main, PreviewAvatorActivity.class).putExtra("imageBigUrl", "")
				.putExtra("isMyAvatar", false);
		PreviewAvatorActivity preview = Robolectric.buildActivity(PreviewAvatorActivity.class, open).setup().get();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		preview.findViewById(R.id.expression_image_browser_pick_photo).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(preview).getNextStartedActivityForResult();
		File png = new File(preview.getCacheDir(), "new-face.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(preview).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		ShadowActivity.IntentForResult crop = shadowOf(preview).getNextStartedActivityForResult();
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		cropper.findViewById(R.id.crop_save).performClick();
		shadowOf(preview).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

		SignedIn.waitFor(preview::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		assertEquals(App.myVcard.getSmall_avatar(), SignedIn.account().get("avatar", ""));
	}
}

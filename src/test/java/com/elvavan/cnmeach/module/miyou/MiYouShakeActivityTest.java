package com.elvavan.cnmeach.module.miyou;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Shake for a secret friend (a screen nothing in the app starts, opened by its intent): the shakes
 * left today as the stand-in counts them, and a shake refused below experience level 2.
 */
@RunWith(BackendRunner.class)
public class MiYouShakeActivityTest {

	@Test
	public void theShakesLeftShowAndALowLevelShakeIsRefused() {
		MainActivity main = SignedIn.start();
		MiYouShakeActivity shake = Robolectric.buildActivity(MiYouShakeActivity.class,
				new Intent(main, MiYouShakeActivity.class)).setup().get();
		TextView left = shake.findViewById(R.id.n_7f091aa6);
		SignedIn.waitFor(() -> "10/10".contentEquals(left.getText()));

		shake.hearShake(); // what the shake detector reports when the phone is shaken
		assertEquals("经验等级达到2级之后才能使用哦", ShadowToast.getTextOfLatestToast());
		assertEquals("10/10", left.getText().toString());
	}
}

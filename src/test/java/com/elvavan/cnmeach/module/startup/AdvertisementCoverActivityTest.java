package com.elvavan.cnmeach.module.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.account.GetAccountActivity;
import com.elvavan.cnmeach.module.browser.WebViewActivity;

import net.dalrira.WebPageConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The start-up ad. The service asks the dispatcher as soon as the network is up (the connectivity
 * broadcast the system holds for each new receiver; the host of these tests sends none itself);
 * the stand-in's answer names its splash list, and the welcome screen opens its ad in place of the
 * next page.
 */
@RunWith(BackendRunner.class)
public class AdvertisementCoverActivityTest {

	private final Map<String, String> ad = new LinkedHashMap<>();

	@Test
	public void theStandInsAdCoversTheStartCountsDownAndOpensItsLink() throws IOException, InterruptedException {
		long now = System.currentTimeMillis() / 1000;
		BufferedImage picture = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", png);
		ad.put("photos", SignedIn.backend().base() + "/MediaServerMblove/servlet/Proxy/PhotoServlet/"
				+ SignedIn.backend().store.putFile(null, "photo", null, "ad.png", png.toByteArray()).id);
		ad.put("link", "http://127.0.0.1/spring-sale");
		ad.put("shows", "0");
		ad.put("start_time", String.valueOf(now - 60));
		ad.put("end_time", String.valueOf(now + 3600));
		ad.put("left_time", "3");
		SignedIn.backend().store.addSplashAd(ad);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// the screen is up before the network: the dispatcher's answer finds it listening
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		SignedIn.waitFor(() -> true); // the service the app started runs

		// the ad comes over the network in real time while the screen's progress runs on the
		// looper's clock: the clock stands still until the ad has come (as on a fast network)
		for (int i = 0; i < 300 && shadowOf(welcome).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Intent next = SignedIn.follow(welcome);
		assertEquals(AdvertisementCoverActivity.class.getName(), next.getComponent().getClassName());
		AdvertisementCoverActivity cover = Robolectric.buildActivity(AdvertisementCoverActivity.class, next).setup().get();
		assertTrue(cover.findViewById(R.id.ad_image).getBackground() instanceof BitmapDrawable);
		SignedIn.waitFor(() -> ((TextView) cover.findViewById(R.id.time)).getText().toString().startsWith("2"));

		cover.findViewById(R.id.ad_image).performClick();
		next = open(cover, WebViewActivity.class);
		assertEquals("http://127.0.0.1/spring-sale", ((WebPageConfig) next.getSerializableExtra("config")).getUrl());
		shadowOf(cover).receiveResult(next, Activity.RESULT_CANCELED, null);
		open(cover, GetAccountActivity.class);
	}

	/** The ad's time is over: the screens of later tests get none. */
	@After
	public void endTheAd() {
		ad.put("end_time", "0");
	}

	static Intent open(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}
}

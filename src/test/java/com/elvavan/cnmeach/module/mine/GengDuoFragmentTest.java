package com.elvavan.cnmeach.module.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.dialog.RatingDialog;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.setting.SystemSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.HomeHandlers;
import backend.Store;

/** The Me tab: the own header as the stand-in keeps it, and its entries open their screens. */
@RunWith(BackendRunner.class)
public class GengDuoFragmentTest {

	@Test
	public void theMeTabShowsTheOwnProfileAndOpensSettings() {
		MainActivity main = SignedIn.start();
		Store store = SignedIn.backend().store;
		store.setProfile(SignedIn.account(), "nick", "Me Myself");
		store.setProfile(SignedIn.account(), "gift_count", "7");
		Store.Account fan = store.create("pw123456", null, null);
		store.addContact(fan.jid, SignedIn.account().jid);

		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MORE).performClick();
		SignedIn.waitFor(() -> {
			TextView nick = main.findViewById(R.id.nick_text);
			return nick != null && nick.getText().toString().contains("Me Myself");
		});
		assertEquals("7", ((TextView) main.findViewById(R.id.gift_count_text)).getText().toString());
		assertEquals("1", ((TextView) main.findViewById(R.id.fans_count_text)).getText().toString());

		main.findViewById(R.id.setting_layout).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SystemSettingActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * The points shop, cash withdraw and invite rows open the browser screen on the pages of the
	 * addresses the dispatcher gave (the shop's with the user's id and the stand-in's session token).
	 */
	@Test
	public void theMeTabsWebRowsOpenTheirPages() {
		MainActivity main = SignedIn.start();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MORE).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.mall_layout) != null);
		String base = SignedIn.backend().base();
		String token = App.myAccount.getToken();
		assertEquals(SignedIn.account().jid, Store.bare(SignedIn.backend().stream.userByToken(token)));

		assertEquals(base + "/mall/index/" + Store.bare(SignedIn.account().jid).split("@")[0] + "/" + token
				+ "/android/" + App.curVersion.replace("V", ""), page(main, R.id.mall_layout));
		assertEquals(base + "/m/cash", page(main, R.id.cash_withdraw_layout));
		assertEquals(base + "/m/invite", page(main, R.id.invite_friend_layout));
	}

	/** While the operators ask users to rate the app, the Me tab asks once for this version (jabber:iq:goodpraise:pop). */
	@Test
	public void theMeTabAsksToRateTheAppWhileTheOperatorsDo() {
		HomeHandlers.praisePrompt = "Do you like %s? Rate it";
		try {
			MainActivity main = SignedIn.start();
			((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MORE).performClick();
			SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RatingDialog);
			assertEquals("Do you like " + main.getString(R.string.app_name) + "? Rate it",
					((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rating_dialog_text)).getText().toString());
		} finally {
			HomeHandlers.praisePrompt = "";
		}
	}

	/** Clicks the row and returns the address the browser screen it opens loads. */
	private static String page(MainActivity main, int row) {
		main.findViewById(row).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		return shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
	}
}

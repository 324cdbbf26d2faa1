package com.elvavan.cnmeach.module.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.NewPropItem;
import com.elvavan.cnmeach.module.car.CarRankActivity;
import com.elvavan.cnmeach.module.car.CarRankActivityTest;
import com.elvavan.cnmeach.module.piazza.PlazaSelectUserActivity;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.module.personalinfo.HeadWidgetSettingActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;


/**
 * Buy a prop: the mall's recommended tab lists the stand-in's dress-up props by category; a pendant
 * bought there is paid in gold and is among the user's pendants.
 */
@RunWith(BackendRunner.class)
public class PropsBuyPropActivityTest {

	@Test
	public void aPendantBoughtInTheMallIsPaidInGoldAndJoinsThePendants() {
		buyTheCrownForThreeMonths();
		assertEquals("50", SignedIn.account().get("gold", ""));
		HeadWidgetSettingActivity pendantsOwned = Robolectric.buildActivity(HeadWidgetSettingActivity.class).setup().get();
		ListView owned = pendantsOwned.findViewById(R.id.data_list_view);
		SignedIn.waitFor(() -> owned.getAdapter() != null && owned.getAdapter().getCount() == 1);
		assertEquals("Crown", ((TextView) owned.getAdapter().getView(0, null, owned).findViewById(R.id.well_text)).getText().toString());
	}

	/** The mall's title button opens the purchase records the stand-in kept. */
	@Test
	public void thePurchaseRecordsShowWhatWasBoughtAndItsPrice() {
		AllMallMainActivity mall = buyTheCrownForThreeMonths();
		mall.findViewById(R.id.btn_top_menu_mine).performClick();
		MyBuyDetailsActivity records = Robolectric.buildActivity(MyBuyDetailsActivity.class, SignedIn.follow(mall)).setup().get();
		ListView list = records.findViewById(R.id.content_message_listview);
		SignedIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Bought Crown", ((TextView) row.findViewById(R.id.props_purchase_details_content_list_item_name_tv)).getText().toString());
		assertEquals("Paid 250 gold", ((TextView) row.findViewById(R.id.props_purchase_details_content_list_item_gold_tv)).getText().toString());
	}

	/** 120 gold for the 250-gold crown: the wallet is offered, its message telling the 130 gold missing. */
	@Test
	public void aPropShortOfGoldOffersTheWalletWithWhatIsMissing() {
		AllMallMainActivity mall = AllMallMainActivityTest.openMall("gold", "120");
		// the purchase counts with the gold the app knows, which the Me tab's answer tells it
		SignedIn.waitFor(() -> "120".equals(App.myVcard.getMyGold()));
		PropsBuyPropActivity buy = orderTheCrownForThreeMonths(mall, "120");
		String missing = String.format(buy.getString(2131624404), 130);
		// a loading dialog may come after it
		SignedIn.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
				&& NewFriendInfoTest.texts(dialog.getWindow().getDecorView()).contains(missing)));
	}

	/**
	 * A two-seater bought in the mall asks for a copilot: a woman found by name in the picker may sit beside me
	 * (the stand-in checks), and is seated in my car.
	 */
	@Test
	public void aTwoSeaterBoughtSeatsTheCopilotPicked() {
		AllMallMainActivity mall = AllMallMainActivityTest.openMall("gold", "300");
		SignedIn.waitFor(() -> "300".equals(App.myVcard.getMyGold()));
		Store store = SignedIn.backend().store;
		store.setProfile(SignedIn.account(), "sex", "male");
		Store.Account amy = store.create("pw123456", null, null);
		String nick = "Amy " + Store.bare(amy.jid).split("@")[0];
		store.setProfile(amy, "nick", nick);
		store.setProfile(amy, "sex", "female");
		mall.findViewById(R.id.rl_tab_sell).performClick();
		NewPropItem[] cars = new NewPropItem[1];
		SignedIn.waitFor(() -> (cars[0] = rowTitled(mall.getWindow().getDecorView(), "Two-seaters")) != null);
		cars[0].findViewById(R.id.iv_first).performClick();
		PropsBuyPropActivity buy = Robolectric.buildActivity(PropsBuyPropActivity.class, SignedIn.follow(mall)).setup().get();
		ViewGroup ways = buy.findViewById(2131300928);
		SignedIn.waitFor(() -> ways.getChildCount() == 1);
		ways.getChildAt(0).performClick();
		buy.findViewById(2131302691).performClick();
		// the purchase is confirmed, then the copilot asked for is picked (the mall's guide, opened too, is passed over)
		Intent[] pick = new Intent[1];
		SignedIn.waitFor(() -> {
			// a loading dialog may lie over the one waiting
			for (Dialog dialog : new java.util.ArrayList<>(ShadowDialog.getShownDialogs())) {
				if (dialog.isShowing() && dialog.findViewById(R.id.leftbutton) != null) {
					dialog.findViewById(R.id.leftbutton).performClick();
				}
			}
			Intent next = shadowOf(buy).getNextStartedActivity();
			if (next != null && PlazaSelectUserActivity.class.getName().equals(next.getComponent().getClassName())) {
				pick[0] = next;
			}
			return pick[0] != null;
		});
		PlazaSelectUserActivity picker = Robolectric.buildActivity(PlazaSelectUserActivity.class, pick[0]).setup().get();
		((EditText) picker.findViewById(R.id.searchInput)).setText(nick);
		picker.findViewById(R.id.translate_root).performClick();
		ListView results = ((PullToRefreshListView) picker.findViewById(R.id.list)).getRefreshableView();
		SignedIn.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
		results.getAdapter().getView(0, null, results).performClick();
		SignedIn.waitFor(picker::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(buy).receiveResult(pick[0], Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		SignedIn.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("100", SignedIn.account().get("gold", ""));
		// the two-seater runs in the F1 list, drawn there as the list draws its cars
		store.setProfile(SignedIn.account(), "nick", "Roadster owner");
		ActivityController<CarRankActivity> f1 = Robolectric.buildActivity(CarRankActivity.class,
				new Intent(buy, CarRankActivity.class)).setup();
		SignedIn.waitFor(() -> CarRankActivityTest.nicks(f1.get()).contains("Roadster owner"));
		f1.pause().stop().destroy();
	}

	/** With 300 gold, from the mall's recommended tab, the crown for three months; returns the mall. */
	static AllMallMainActivity buyTheCrownForThreeMonths() {
		AllMallMainActivity mall = AllMallMainActivityTest.openMall();
		orderTheCrownForThreeMonths(mall, "300");
		SignedIn.waitFor(() -> "Purchase complete.".equals(ShadowToast.getTextOfLatestToast()));
		return mall;
	}

	/** With that gold, from the mall's recommended tab, orders the crown for three months and confirms. */
	static PropsBuyPropActivity orderTheCrownForThreeMonths(AllMallMainActivity mall, String gold) {
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", gold);
		mall.findViewById(R.id.rl_tab_sell).performClick();
		NewPropItem[] pendants = new NewPropItem[1];
		SignedIn.waitFor(() -> (pendants[0] = rowTitled(mall.getWindow().getDecorView(), "Pendants")) != null);
		assertEquals("Crown", ((TextView) pendants[0].findViewById(R.id.tv_name_first)).getText().toString());
		assertEquals("Wings", ((TextView) pendants[0].findViewById(R.id.tv_name_second)).getText().toString());

		pendants[0].findViewById(R.id.iv_first).performClick();
		PropsBuyPropActivity buy = Robolectric.buildActivity(PropsBuyPropActivity.class, SignedIn.follow(mall)).setup().get();
		ViewGroup ways = buy.findViewById(2131300928);
		SignedIn.waitFor(() -> ways.getChildCount() == 2);
		ways.getChildAt(1).performClick();
		assertEquals("250 gold / 3 month(s)", ((TextView) buy.findViewById(2131302692)).getText().toString());
		buy.findViewById(2131302691).performClick();
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick();
		return buy;
	}

	/** The row of props under view whose section title is the one given. */
	static NewPropItem rowTitled(View view, String title) {
		return under(view, NewPropItem.class, row -> title.equals(((TextView) row.findViewById(R.id.header_title)).getText().toString()));
	}

	/** The first view under view (itself included) of the class given that passes the test, or null. */
	static <T extends View> T under(View view, Class<T> type, Predicate<T> test) {
		if (type.isInstance(view) && test.test(type.cast(view))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = under(((ViewGroup) view).getChildAt(i), type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

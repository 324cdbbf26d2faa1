package com.elvavan.cnmeach.module.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.view.NewPropItem;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.MallHandlers;

/** The mall from the Me tab's props row: its gift list is the stand-in's catalogue, three gifts a row. */
@RunWith(BackendRunner.class)
public class AllMallMainActivityTest {

	/** Signs in, holding in the bag these gifts, each followed by its count (or "gold" and the wallet), and opens the mall. */
	static AllMallMainActivity openMall(Object... bag) {
		NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
		for (int i = 0; i < bag.length; i += 2) {
			if ("gold".equals(bag[i])) { // the wallet, known to the app from the Me tab's answer
				SignedIn.backend().store.setProfile(SignedIn.account(), "gold", (String) bag[i + 1]);
			} else {
				MallHandlers.of(SignedIn.backend()).put(SignedIn.account().jid, (String) bag[i], (Integer) bag[i + 1]);
			}
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.props_layout) != null);
		main.findViewById(R.id.props_layout).performClick();
		return Robolectric.buildActivity(AllMallMainActivity.class, SignedIn.follow(main)).setup().get();
	}

	@Test
	public void theMallListsTheGiftsOfTheServerWithTheirPrices() {
		AllMallMainActivity mall = openMall();

		ListView gifts = mall.findViewById(R.id.gifts_list);
		SignedIn.waitFor(() -> gifts.getChildCount() == 2);
		assertEquals("Rose|10|Lily|30|Diamond ring|520|", texts(gifts.getChildAt(0)));
		assertEquals("Sports car|200|Voice card|20|Snow lotus|50|", texts(gifts.getChildAt(1)));
	}

	/** The backpack tab shows the cells of the user's bag that the stand-in keeps, with their counts. */
	@Test
	public void theBackpackShowsTheGoodsOfTheUsersBag() {
		AllMallMainActivity mall = openMall("101", 3, "202", 2);
		mall.findViewById(R.id.rl_tab_props_mine).performClick();
		SignedIn.waitFor(() -> mall.findViewById(2131299433) != null);
		ListView bag = mall.findViewById(2131299433);
		SignedIn.waitFor(() -> bag.getAdapter().getCount() > 0);
		View firstRow = bag.getAdapter().getView(0, null, bag);
		assertEquals("3", ((TextView) firstRow.findViewById(R.id.tv_num1)).getText().toString());
		assertEquals("2", ((TextView) firstRow.findViewById(R.id.tv_num2)).getText().toString());
		assertEquals("Slots: 2/30", ((TextView) mall.findViewById(2131302499)).getText().toString());
	}

	/** The my-props tab shows the props the user owns; a tap opens one's details, with the end of its term. */
	@Test
	public void myPropsShowThePropBoughtAndItsTerm() {
		AllMallMainActivity mall = PropsBuyPropActivityTest.buyTheCrownForThreeMonths();
		mall.findViewById(R.id.rl_tab_props).performClick();
		ListView[] mine = new ListView[1];
		SignedIn.waitFor(() -> (mine[0] = PropsBuyPropActivityTest.under(mall.getWindow().getDecorView(), ListView.class,
				list -> list.getAdapter() instanceof PropsMallTypeItemGridAdapter)) != null);
		NewPropItem row = (NewPropItem) mine[0].getAdapter().getView(0, null, mine[0]);
		assertEquals("Crown", ((TextView) row.findViewById(R.id.tv_name_first)).getText().toString());

		row.findViewById(R.id.iv_first).performClick();
		PropsMyPropInfoDetailActivity detail = Robolectric.buildActivity(PropsMyPropInfoDetailActivity.class, SignedIn.follow(mall)).setup().get();
		assertEquals("Crown", ((TextView) detail.findViewById(R.id.next_props_own_info_unused_name)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.next_props_own_info_unused_validity)).getText().toString()
				.endsWith(DateUtils.getFormatTime(System.currentTimeMillis() + 90L * 86400 * 1000)));
	}

	/** The non-empty texts under a view, each followed by a bar. */
	static String texts(View view) {
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			return text.length() == 0 ? "" : text + "|";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}
}

package com.elvavan.cnmeach.module.mall;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The mall from the Me tab's props row: its gift list is the stand-in's catalogue, three gifts a row. */
@RunWith(BackendRunner.class)
public class AllMallMainActivityTest {

	@Test
	public void theMallListsTheGiftsOfTheServerWithTheirPrices() {
		MainActivity main = SignedIn.start();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.props_layout) != null);
		main.findViewById(R.id.props_layout).performClick();
		AllMallMainActivity mall = Robolectric.buildActivity(AllMallMainActivity.class, SignedIn.follow(main)).setup().get();

		ListView gifts = mall.findViewById(R.id.gifts_list);
		SignedIn.waitFor(() -> gifts.getChildCount() == 2);
		assertEquals("Rose|10|Lily|30|Diamond ring|520|", texts(gifts.getChildAt(0)));
		assertEquals("Sports car|200|", texts(gifts.getChildAt(1)));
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

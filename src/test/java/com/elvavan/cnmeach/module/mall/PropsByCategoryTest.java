package com.elvavan.cnmeach.module.mall;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.NewPropItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Props by category: the props mall's first tab shows the stand-in's props under their categories,
 * and a prop tapped there opens its ways to buy. The props mall opens by its intent (see
 * PropsMallMainActivityTest: its starters need a refusal 844 the stand-in never gives).
 */
@RunWith(BackendRunner.class)
public class PropsByCategoryTest {

	@Test
	public void thePendantsOfThePropsMallOpenTheWaysToBuyTheCrown() {
		SignedIn.start();
		PropsMallMainActivity props = Robolectric.buildActivity(PropsMallMainActivity.class).setup().get();
		NewPropItem[] pendants = new NewPropItem[1];
		SignedIn.waitFor(() -> (pendants[0] = PropsBuyPropActivityTest.rowTitled(props.findViewById(R.id.mall_items_layout), "Pendants")) != null);
		assertEquals("Crown", ((TextView) pendants[0].findViewById(R.id.tv_name_first)).getText().toString());

		pendants[0].findViewById(R.id.iv_first).performClick();
		PropsBuyPropActivity buy = Robolectric.buildActivity(PropsBuyPropActivity.class, SignedIn.follow(props)).setup().get();
		ViewGroup ways = buy.findViewById(2131300928);
		SignedIn.waitFor(() -> ways.getChildCount() == 2);
		ways.getChildAt(1).performClick();
		assertEquals("250 gold / 3 month(s)", ((TextView) buy.findViewById(2131302692)).getText().toString());
	}
}

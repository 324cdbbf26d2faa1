/*
 * Gives the signed-in user two animations on the backend, opens the selection screen by its
 * intent, waits until both rows are drawn, then selects the second. Afterwards the second row must
 * show the in-use label while the first keeps the plain use label, so choosing one leaves only
 * that one in use.
 */
package com.elvavan.cnmeach.module.car;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.GamesHandlers;

/** The plaza entrance animation: the user's animations from the stand-in, one chosen for use. */
@RunWith(BackendRunner.class)
public class CarAnimSelectActivityTest {

	/**
	 * Finds the status label in the child view at the given index, which is only valid once the
	 * list has laid that row out.
	 */
	private static TextView state(ListView list, int row) {
		return list.getChildAt(row).findViewById(R.id.tv_select);
	}

	@Test
	public void theChosenAnimationIsInUse() {
		MainActivity main = SignedIn.start();
		GamesHandlers.of(SignedIn.backend()).giveAnimation(SignedIn.account().jid, "21", "Red car");
		GamesHandlers.of(SignedIn.backend()).giveAnimation(SignedIn.account().jid, "22", "Gold car");
		// Nothing in the current app opens this screen: opened by its intent.
		CarAnimSelectActivity select = Robolectric.buildActivity(CarAnimSelectActivity.class,
				new Intent(main, CarAnimSelectActivity.class)).setup().get();
		ListView list = select.findViewById(R.id.listview);
		// Two children means both rows are drawn; child 1 holds the animation given second, so
		// rows keep the order the animations were given in.
		SignedIn.waitFor(() -> list.getChildCount() == 2);
		assertEquals("Gold car", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
		assertEquals("使用", state(list, 1).getText().toString());

		list.getChildAt(1).findViewById(R.id.ll_select).performClick();
		// The choice comes back asynchronously, so the test waits for the label before checking
		// that the first row was left unchosen.
		SignedIn.waitFor(() -> "使用中".equals(state(list, 1).getText().toString()));
		assertEquals("使用", state(list, 0).getText().toString());
	}
}

/*
 * Puts one chat bubble and one pendant among the user's decorations and opens the bubble screen
 * directly. It then taps the only bubble row twice, checking both the row's label and the worn
 * list the backend records. The screen lists only the bubble type, so the pendant never shows.
 */
package com.elvavan.cnmeach.module.personalinfo;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.DecorateHandlers;

/**
 * Bubble switches (a screen nothing in the app starts: it opens by its intent): the chat bubbles the
 * user owns at the stand-in; tapping one puts it in use, tapping it again takes it off.
 */
@RunWith(BackendRunner.class)
public class ChatBubbleSettingActivityTest {

	@Test
	public void aBubbleTappedIsInUseAndTappedAgainIsNot() {
		SignedIn.start();
		DecorateHandlers decorations = DecorateHandlers.of(SignedIn.backend());
		decorations.own(SignedIn.account().jid, "LIAOTIAN_QIPAO", "QIPAO_HEART", "Heart bubble");
		decorations.own(SignedIn.account().jid, "APENDANT", "APENDANT_CROWN", "Crown");
		ChatBubbleSettingActivity bubbles = Robolectric.buildActivity(ChatBubbleSettingActivity.class).setup().get();
		RecyclerView list = bubbles.findViewById(R.id.recyclerView);
		// A count of 1 shows the pendant is filtered out, and waiting also for the "Use" label
		// makes sure the row is bound before its name is read.
		SignedIn.waitFor(() -> list.getAdapter().getItemCount() == 1 && "Use".equals(state(list)));
		assertEquals("Heart bubble", ((TextView) row(list).findViewById(R.id.tv_bubble_name)).getText().toString());

		row(list).findViewById(R.id.ll_use_select).performClick();
		SignedIn.waitFor(() -> "In use".equals(state(list)));
		// worn gives each worn code followed by a space, so one bubble reads "QIPAO_HEART " and
		// none reads an empty string.
		assertEquals("QIPAO_HEART ", decorations.worn(SignedIn.account().jid));

		row(list).findViewById(R.id.ll_use_select).performClick();
		SignedIn.waitFor(() -> "Use".equals(state(list)));
		assertEquals("", decorations.worn(SignedIn.account().jid));
	}

	static android.view.View row(RecyclerView list) {
		// A RecyclerView makes no child rows until it is measured and laid out; the 480x800 layout
		// gives room for the first row, so getChildAt(0) is item 0.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list.getChildAt(0);
	}

	static String state(RecyclerView list) {
		android.view.View row = row(list);
		// Null while no row exists yet, so a waitFor that polls before the adapter fills sees null
		// instead of throwing.
		return row == null ? null : ((TextView) row.findViewById(R.id.tv_use_text)).getText().toString();
	}
}

package com.elvavan.cnmeach.module.gift;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Custom gift: the picker's own-made gift opens its editor with its price and background picture; the editor sends no
 * gift without words, nor without a voice (recording needs the phone's AAC encoder, which the
 * host does not run).
 */
@RunWith(BackendRunner.class)
public class EditGiftAcitivtyTest {

	@Test
	public void aCustomGiftNeedsWordsAndAVoice() {
		GiftCategoryActivity picker = GiftCategoryActivityTest.pickerOpened("100");
		View[] card = new View[1];
		SignedIn.waitFor(() -> (card[0] = imageOf(picker.getWindow().getDecorView(), "Voice card")) != null && card[0].isShown());
		card[0].performClick();
		GiftPopWindow.button_layout.performClick();
		EditGiftAcitivty editor = Robolectric.buildActivity(EditGiftAcitivty.class, SignedIn.follow(picker)).setup().get();
		assertEquals("20 gold, Voice card, null points", ((TextView) editor.findViewById(R.id.price_tv)).getText().toString());
		// the gift's background picture, named by the stand-in, is fetched and laid under the editor
		SignedIn.waitFor(() -> editor.findViewById(R.id.rl_root).getBackground() instanceof BitmapDrawable);

		editor.findViewById(R.id.send_icon).performClick();
		assertEquals("Write a few words first", GiftCategoryActivityTest.toast());
		((EditText) editor.findViewById(R.id.message_et)).setText("For you");
		editor.findViewById(R.id.send_icon).performClick();
		assertEquals("Record your voice first", GiftCategoryActivityTest.toast());
		assertEquals(false, editor.isFinishing());
		assertEquals("100", SignedIn.account().get("gold", ""));
	}

	/** The image of the gift named so in the picker's rows. */
	static View imageOf(View view, String name) {
		int[][] slots = {{R.id.first_name_view, R.id.first_gift_image}, {R.id.second_name_view, R.id.second_gift_image},
				{R.id.third_name_view, R.id.third_gift_image}};
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				if (child instanceof com.elvavan.cnmeach.common.view.gift.NewGiftItem1) {
					for (int[] slot : slots) {
						TextView label = child.findViewById(slot[0]);
						if (label != null && name.equals(label.getText().toString())) {
							return child.findViewById(slot[1]);
						}
					}
				} else {
					View found = imageOf(child, name);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}
}

package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import net.dalrira.Gifts;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.GiftsHandlers;

/**
 * A custom gift's details, a screen of an older version that nothing current starts, opened by its
 * intent after sign-in: the gifts of one's own I received at the stand-in fill its gallery, the
 * rose does not, and the one shown is the voice card with its price.
 */
@RunWith(BackendRunner.class)
public class ShowCustomGiftDetailActivityTest {

	@Test
	public void theVoiceCardsIGotAreShown() {
		SignedIn.start();
		// the shown gift's voice streams from the media server: the player is given a minute of it
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		GiftsHandlers gifts = GiftsHandlers.of(SignedIn.backend());
		String me = SignedIn.account().jid;
		gifts.give(SignedIn.backend().store.create("pw", null, null).jid, me, "301");
		gifts.give(SignedIn.backend().store.create("pw", null, null).jid, me, "101");
		gifts.give(SignedIn.backend().store.create("pw", null, null).jid, me, "301");
		Gifts gift = new Gifts();
		gift.setId("301");
		ShowCustomGiftDetailActivity screen = Robolectric.buildActivity(ShowCustomGiftDetailActivity.class,
				new Intent(App.ctx, ShowCustomGiftDetailActivity.class).putExtra("gift", gift)).setup().get();
		TextView index = screen.findViewById(R.id.custom_gift_index);

		SignedIn.waitFor(() -> "1/2".equals(index.getText().toString()));
		assertEquals("Voice card", ((TextView) screen.findViewById(R.id.show_gift_name)).getText().toString());
		assertEquals("20", ((TextView) screen.findViewById(R.id.show_gift_price)).getText().toString());
		screen.finish();
	}

	@Test
	public void aGiftWithoutAReceiveTimeShowsNow() {
		SignedIn.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		GiftsHandlers.of(SignedIn.backend()).give(SignedIn.backend().store.create("pw", null, null).jid,
				SignedIn.account().jid, "301");
		Gifts gift = new Gifts();
		gift.setId("301");
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		String before = format.format(new Date());
		ShowCustomGiftDetailActivity screen = Robolectric.buildActivity(ShowCustomGiftDetailActivity.class,
				new Intent(App.ctx, ShowCustomGiftDetailActivity.class).putExtra("gift", gift)).setup().get();
		TextView index = screen.findViewById(R.id.custom_gift_index);

		// the stand-in's list tells no receive time
		SignedIn.waitFor(() -> "1/1".equals(index.getText().toString()));
		String shown = ((TextView) screen.findViewById(R.id.show_gift_time)).getText().toString();
		assertTrue(shown, Arrays.asList(before, format.format(new Date())).contains(shown));
		screen.finish();
	}
}

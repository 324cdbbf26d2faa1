package com.elvavan.cnmeach.module.personalitydecorate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.module.account.NewPageLonin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Chat scenes: a scene bought on the scene screen is paid in gold, then put on as the chats' scene. */
@RunWith(BackendRunner.class)
public class ChatSceneBuyTest {

	@Test
	public void aSceneBoughtIsPaidThenPutOnForTheChats() {
		GridView grid = scenesHolding("100");
		PopupWindow dialog = open(grid, 1);
		TextView action = dialog.getContentView().findViewById(R.id.btn_opera_right);
		assertEquals("Price: 30 gold", ((TextView) dialog.getContentView().findViewById(R.id.tv_gift_price)).getText().toString());
		action.performClick();
		SignedIn.waitFor(() -> "Scene bought.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("70", SignedIn.account().get("gold", ""));
		// the screen reloads its scenes after the purchase: the bought one shows no price once it has
		SignedIn.waitFor(() -> ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_gift_price)).getText().length() == 0);

		dialog = open(grid, 1);
		action = dialog.getContentView().findViewById(R.id.btn_opera_right);
		action.performClick();
		SignedIn.waitFor(() -> grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_selected_flag).getVisibility() == View.VISIBLE);
		assertEquals("2", SignedIn.account().get("chatsences", ""));
	}

	@Test
	public void aSceneDearerThanTheWalletIsNotSold() {
		GridView grid = scenesHolding("10");
		open(grid, 2).getContentView().findViewById(R.id.btn_opera_right).performClick();
		SignedIn.waitFor(() -> "Not enough balance".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("10", SignedIn.account().get("gold", ""));
	}

	/** Signs in holding this much gold; the scene screen (opened by its intent) once it lists the scenes. */
	private static GridView scenesHolding(String gold) {
		// the phone's card is in and has room for the scene pictures
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", gold);
		Robolectric.buildActivity(com.elvavan.cnmeach.module.home.MainActivity.class, SignedIn.follow(login)).setup();
		SignedIn.broadcast(Events.ACTION_RESULT_GET_DATING_SCENE_LIST);
		ChatSceneActivity scenes = Robolectric.buildActivity(ChatSceneActivity.class).setup().get();
		GridView grid = scenes.findViewById(R.id.gridview);
		SignedIn.waitFor(() -> grid.getAdapter().getCount() == 3);
		return grid;
	}

	/** Taps the scene at position and returns the dialog it opens. */
	private static PopupWindow open(GridView grid, int position) {
		PopupWindow[] shown = new PopupWindow[1];
		// the first tap downloads the scene's picture; a tap once it is here opens the dialog
		SignedIn.waitFor(() -> {
			shadowOf(grid).performItemClick(position);
			return (shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && shown[0].isShowing();
		});
		return shown[0];
	}
}

package com.elvavan.cnmeach.module.personalitydecorate;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.entity.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Chat scenes: the scene list the login asks for is kept, and the scene screen (opened by its intent) lists it. */
@RunWith(BackendRunner.class)
public class ChatSceneActivityTest {

	@Test
	public void theChatSceneScreenListsTheScenesOfTheServer() {
		SignedIn.start();
		SignedIn.broadcast(Events.ACTION_RESULT_GET_DATING_SCENE_LIST);
		ChatSceneActivity scenes = Robolectric.buildActivity(ChatSceneActivity.class).setup().get();
		GridView grid = scenes.findViewById(R.id.gridview);
		SignedIn.waitFor(() -> grid.getAdapter().getCount() == 3);
		assertEquals("Starry night", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_scene_name)).getText().toString());
	}
}

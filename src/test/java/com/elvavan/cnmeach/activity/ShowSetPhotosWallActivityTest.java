package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.elvavan.cnmeach.module.album.PhotoActivityTest;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * One's photos for the show room's wall, of an older version, opened by its intent (nothing current
 * starts it): the grid holds one's album at the stand-in; on an open wall a picked photo is marked
 * and leaves nine more to pick.
 */
@RunWith(BackendRunner.class)
public class ShowSetPhotosWallActivityTest {

	@Test
	public void myAlbumFillsTheGridAndAPickLeavesNine() throws Exception {
		MainActivity main = SignedIn.start();
		PhotoActivity album = PhotoActivityTest.openAlbum(main);
		TextView photoCount = album.findViewById(R.id.photoCount);
		PhotoActivityTest.addPhoto(album);
		SignedIn.waitFor(() -> "1".equals(photoCount.getText().toString()));

		ActivityController<ShowSetPhotosWallActivity> screen = Robolectric.buildActivity(ShowSetPhotosWallActivity.class,
				new Intent(App.ctx, ShowSetPhotosWallActivity.class).putExtra("is_open_photos_wall", true)).setup();
		ShowSetPhotosWallActivity wall = screen.get();
		GridView grid = wall.findViewById(R.id.show_photos_view);
		TextView left = wall.findViewById(R.id.show_select_photo_count);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(wall.getString(R.string.you_can_select_how_many_photos, 10), left.getText().toString());

		grid.performItemClick(null, 0, 0);
		assertEquals(wall.getString(R.string.you_can_select_how_many_photos, 9), left.getText().toString());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.show_wall_photo_check).getVisibility());
		screen.pause().stop().destroy();
	}
}

/*
 * Lets the user pick up to ten photos from their own profile album for a show room's photo wall.
 * onCreate reads the album and the intent extras, then initViews builds the grid and a text
 * showing how many more photos may be picked. Each tap toggles a photo's showRoomPhotoIsCheck flag
 * and its entry in selectedPhotos, then rebuilds the grid. The right button sends the selection
 * through ShowRequestManager and sets awaitingResult. The public on...Result callbacks then update
 * the open state or return the selection with setResult and finish.
 */
package com.elvavan.cnmeach.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.show.ShowRequestManager;
import com.elvavan.cnmeach.branch.show.state.ShowStatus;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.newpack.view.dialog.PromptDialog;
import com.elvavan.cnmeach.util.ToastManager;

import net.dalrira.Photo;
import net.calnovan.ALXmppEvent;

import java.util.ArrayList;

public class ShowSetPhotosWallActivity extends TitleBarActivity {
	private final String logTag = "ShowSetPhotosWallActivity";
	
	boolean isPhotosWallOpen;
	
	String roomId;
	
	private boolean isGold;
	private String trunPrice;
	
	/**
	 * Holds the album loaded in onCreate. photos points to this same list after initViews.
	 */
	private ArrayList allPhotos = new ArrayList();
	ArrayList photos = new ArrayList();
	ArrayList selectedPhotos = new ArrayList();

	private GridView photosGrid;
	private PhotosWallAdapter photosAdapter;
	
	private ImageButton actionButton;
	private TextView tipText;
	
	private TextView countText;
	
	private boolean awaitingResult = false;
	
	/**
	 * When the wall is closed, the count is 1 if nothing is picked and 0 otherwise. When it is
	 * open, the count is ten minus the number picked, never below 0. For example, an open wall
	 * with 3 picked shows 7, and with 12 picked it shows 0.
	 */
	private void updateCountText(boolean isPhotosWallOpen, ArrayList selectPhotosList) {
		int countNum = 10;
		
		if(!isPhotosWallOpen){
			countNum = selectPhotosList != null && selectPhotosList.size() > 0 ? 0 : 1;
		}else{
			if(selectPhotosList != null && selectPhotosList.size() > 0){
				countNum = selectPhotosList.size() >= 10 ? 0 : 10 - selectPhotosList.size();
			}
		}
				
		String format = getString(R.string.you_can_select_how_many_photos);
		String countText = String.format(format, countNum);
		this.countText.setText(countText);
	}

	private void initViews() {
		hideTitleBar();
		setTitleBarActivityContentView(R.layout.show_set_photos_wall);

		tipText = (TextView) findViewById(R.id.show_photos_tip);
		countText = (TextView) findViewById(R.id.show_select_photo_count);
		
		// This clears only the initial empty list. photos then points at allPhotos, so the album
		// itself is not cleared.
		photos.clear();
		photos = allPhotos;
		if (photos != null && photos.size() > 0) {
			for (int i = 0; i < photos.size(); i++) {
				Photo item = (Photo) photos
						.get(i);
				// Resetting the flag on the shared Photo objects stops an earlier visit's picks
				// from showing as checked.
				item.showRoomPhotoIsCheck = false;
			}
		}
		photosAdapter = new PhotosWallAdapter(this,
				photos);
		photosGrid = (GridView) findViewById(R.id.show_photos_view);
		photosGrid.setAdapter(photosAdapter);
		photosGrid.setOnItemClickListener(itemClickListener);
		findViewById(R.id.button_left).setOnClickListener(this);
		findViewById(R.id.show_button_right).setOnClickListener(this);
		actionButton = (ImageButton) findViewById(R.id.show_button_right);

		updateCountText(isPhotosWallOpen, selectedPhotos);

		// An empty album hides the grid, shows the tip text and greys out the action button image.
		if (photos != null && photos.size() > 0) {
			showView(R.id.show_photo_layout);
			hideView(tipText);

			actionButton.setImageResource(R.drawable.selector_create_wall);
		} else {
			hideView(R.id.show_photo_layout);
			showView(tipText);
			
			actionButton.setImageResource(R.drawable.selector_create_wall_grey);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			if (photos == null) {
				return;
			}
			if (position < 0 || position >= photos.size()) {
				return;
			}
			Photo item = (Photo) photos
					.get(position);
			if (item == null) {
				return;
			}

			if (item.showRoomPhotoIsCheck) {
				item.showRoomPhotoIsCheck = false;
				if (selectedPhotos != null && selectedPhotos.size() > 0) {
					selectedPhotos.remove(item);
				}
			} else {
				// A new pick is refused once ten photos are chosen, or after onPhotosWallClosed
				// has set selectedPhotos to null.
				if (selectedPhotos == null || selectedPhotos.size() >= 10) {
					return;
				}
				item.showRoomPhotoIsCheck = true;
				selectedPhotos.add(item);
			}
			// The grid is given a new adapter on each tap instead of being notified, so every
			// check mark is redrawn from the photo flags.
			photosAdapter = new PhotosWallAdapter(ShowSetPhotosWallActivity.this, photos);
			photosGrid.setAdapter(photosAdapter);
			updateCountText(isPhotosWallOpen, selectedPhotos);
		}
	};
	
	final void applyConfig() {
		PromptDialog alertDialog = PromptDialog.create(this, false);

		String tileFormat = getString(R.string.open_show_set_photo_wall_title);
		String coinString = getString(R.string.gold);
		if(!isGold) {
			coinString = getString(R.string.rice);
		}
		// The title is filled with the currency name, gold or rice depending on isGold, and the
		// price passed in the intent.
		String title = String.format(tileFormat, coinString, trunPrice);
		alertDialog.setTitle(title);
		
		alertDialog.setListener(new PromptDialog.Listener() {
			
			@Override
			public void onConfirm(Dialog dialog) {
				dialog.dismiss();
				
				// Confirming closes the screen only when the wall is already open. When the wall
				// is closed, it just dismisses the dialog.
				if(ShowSetPhotosWallActivity.this.isPhotosWallOpen){
					ShowSetPhotosWallActivity.this.finish();
				}
			}
			
			@Override
			public void onCancel(Dialog dialog) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	public void onPhotosWallClosed() {
		
		this.isPhotosWallOpen = false;
		this.selectedPhotos.clear();
		// Once this is null, every pick is refused and the right button does nothing, until the
		// activity is recreated.
		this.selectedPhotos = null;
	}

	public void onSetPhotosWallResult(ALXmppEvent response) {
		// Responses are ignored unless a set request is pending. The flag is cleared first, so a
		// repeated response cannot finish the screen twice. A non-zero code keeps the screen open
		// with the selection unchanged.
		if(awaitingResult){
			awaitingResult = false;
			if(response.getResponseCode() == 0){
				Intent intent = new Intent();
				intent.putExtra("photosList", this.selectedPhotos);
				this.setResult(RESULT_OK, intent);
				this.finish();
			}		
		}
	}

	public void onOpenPhotosWallResult(ALXmppEvent response) {
		// Code 0 marks the wall as open and recomputes the count under the open rule. Codes 101
		// and 102 each show their own toast, and any other code is ignored.
		switch (response.getResponseCode()) {
		case 0:
			this.isPhotosWallOpen = true;
			updateCountText(isPhotosWallOpen, selectedPhotos);
			break;

		case 101:
			ToastManager.getInstance().show(getString(R.string.open_show_set_photo_wall_already_open));
			break;
			
		case 102:
			ToastManager.getInstance().show(getString(R.string.open_show_set_photo_wall_see_you_next_time));
			break;
		}
	}

	public void onShowClosed() {
		
		// Calls super.finish directly, bypassing this class's finish override.
		super.finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.button_left:
			this.finish();
			break;
			
		case R.id.show_button_right:
			// Because && binds tighter than ||, the request is skipped in three cases: the device
			// is offline while a show is running, no selection list exists, or nothing is picked.
			if(!App.isNetAviable() && ShowStatus.getInstance().isShowing()
					|| this.selectedPhotos == null || this.selectedPhotos.size() <= 0) {
				break;
			}
			this.awaitingResult = true;
			ShowRequestManager.getInstance().setPhotosWall(this.selectedPhotos);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);

		// The album must be loaded before initViews, which builds the grid from it. The intent
		// extras default to false for both flags and null for the strings.
		this.allPhotos = App.myVcard.getPhotos();
		
		Intent intent = getIntent();
		this.isPhotosWallOpen = intent.getBooleanExtra("is_open_photos_wall", false);
		this.roomId = intent.getStringExtra("roomId");
		this.isGold = intent.getBooleanExtra("isGold", false);
		this.trunPrice = intent.getStringExtra("trunPrice");
		
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Trims the shared bitmap cache under this screen's tag when the screen is no longer
		// visible.
		App.getApplication(this).getBitmapCache().trimMemory(false,
				logTag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

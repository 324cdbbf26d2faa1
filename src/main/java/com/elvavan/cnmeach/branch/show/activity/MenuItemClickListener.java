package com.elvavan.cnmeach.branch.show.activity;

import com.caltenor.view.tableview.TableViewCallback;
import com.elvavan.cnmeach.branch.show.ShowSession;

/**
 * The rows of TalreraShowTimeActivity's menu (showMoreMenu; the table's tableAdapter), by their position: the owner
 * has his rename row first (the dialog of showRenameDialog) and the kick and ban rows last; everyone has the barrage
 * row (its label says whether barrages are on: they are turned off or on) and the effects row (turned off or on; off
 * also stops the effect playing). The menu closes on every tap. The kick and ban rows name no member and the page
 * has no method for them, so they only close the menu.
 */
class MenuItemClickListener implements TableViewCallback {

	private final TalreraShowTimeActivity activity;

	MenuItemClickListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTableItemCellContentClicked(int position) {
		if (activity.menuPopup != null) {
			activity.menuPopup.dismiss();
		}
		int row = activity.isOwner ? position : position + 1;
		switch (row) {
			case 0:
				activity.showRenameDialog();
				break;
			case 1:
				ShowSession.getInstance().setDanmakuEnabled(!ShowSession.getInstance().isDanmakuEnabled());
				break;
			case 2:
				ShowSession.getInstance().setEffectEnabled(!ShowSession.getInstance().isEffectEnabled());
				if (!ShowSession.getInstance().isEffectEnabled()) {
					activity.stopPlayback();
				}
				break;
			default:
				break;
		}
	}
}

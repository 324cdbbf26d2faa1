package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;

/**
 * The options of one's own home (written from its caller, CheckMyMarryHomeActivity.showOptionsDialog):
 * the first, a message, the second, the divorce.
 */
class MarryOptionsListener implements AlItemOnClickListener {

	private final CheckMyMarryHomeActivity activity;

	MarryOptionsListener(CheckMyMarryHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnClick(int position) {
		if (position == 0) {
			activity.showMessageDialog();
		} else if (position == 1) {
			activity.showDivorceDialog();
		}
	}
}

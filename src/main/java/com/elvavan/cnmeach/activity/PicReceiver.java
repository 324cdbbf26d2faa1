package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.MyToastUtil;

/**
 * EditLoveMsgActivity's receiver of the photo's upload (BroadcastActions.UPLOAD_PICTURE_RESULT): with the
 * file id the letter goes out with its text and that photo; without one the loading dialog goes and the
 * letter is not sent.
 */
class PicReceiver extends BroadcastReceiver {

	private final EditLoveMsgActivity activity;

	PicReceiver(EditLoveMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String fileId = intent.getStringExtra("fileid");
		activity.dismissLoadingProgress();
		if (fileId == null || fileId.length() == 0) {
			MyToastUtil.getInstance().showToastOnCenter(activity.getString(R.string.love_his_edit_failed));
			return;
		}
		activity.picPath = fileId;
		activity.sendLoveMsg(activity.editText.getText().toString(), activity.picPath);
	}
}

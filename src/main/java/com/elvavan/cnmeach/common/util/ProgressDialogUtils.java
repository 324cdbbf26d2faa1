/*
 * Shows a ProgressDialog through its own Handler. After delayMillis it closes the dialog and shows
 * a came_back toast, unless the pending messages were removed first. showPdialog queues message 0
 * to show and message 2 as that timeout. destroyPdialog closes the dialog and can drop pending
 * messages.
 */
package com.elvavan.cnmeach.common.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;
import com.bun.miitmdid.R;

public class ProgressDialogUtils {

	private ProgressDialog progressDialog;

	private Context context;

	private String message;

	private long delayMillis = 0;

	private boolean resetOnDismiss = false;

	private boolean cancelable = true;

	private boolean progressDialogShowed = false;

	public ProgressDialogUtils(Context context, long delayMillis) {
		this.context = context;
		this.delayMillis = delayMillis;
		progressDialog = new ProgressDialog(this.context);
	}

	public ProgressDialogUtils(Context context, long delayMillis,
			boolean resetOnDismiss) {
		this.context = context;
		this.delayMillis = delayMillis;
		this.resetOnDismiss = resetOnDismiss;
		progressDialog = new ProgressDialog(this.context);
	}

	public ProgressDialogUtils(Context context, long delayMillis,
			boolean resetOnDismiss, boolean cancelable) {
		this.context = context;
		this.delayMillis = delayMillis;
		this.resetOnDismiss = resetOnDismiss;
		this.cancelable = cancelable;
		progressDialog = new ProgressDialog(this.context);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public boolean isProgressDialogShowed() {
		return progressDialogShowed;
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds this object, so that
	 * thread needs a Looper, and all show and dismiss work runs on it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// progressDialogShowed blocks repeat shows and is cleared on dismiss only when
				// resetOnDismiss is true. Otherwise an instance shows at most once.
				if (!progressDialogShowed) {
					progressDialogShowed = true;
					if (message != null) {
						progressDialog.setMessage(message);
					} else {
						progressDialog
								.setMessage(App.ctx
										.getString(R.string.bottom_bar_connection));
					}
					progressDialog.show();
				}
				break;
			case 1:
				dismissDialog();
				cancelMessages();
				break;

			// The timeout toast appears whether or not the dialog was still showing.
			case 2:
				dismissDialog();
				MyToastUtil.getInstance().showToastOnCenter(
						App.ctx.getResources().getString(R.string.came_back));
				break;
			}
		}
	};

	private void dismissDialog() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (resetOnDismiss) {
			progressDialogShowed = false;
		}
	}

	private void cancelMessages() {
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler.removeMessages(2);
	}

	public boolean isShowing() {
		return progressDialog.isShowing();
	}

	/**
	 * With false, a pending timeout still fires later and shows the toast.
	 */
	public void destroyPdialog(boolean isNeedInteruptMsgs) {
		if (isNeedInteruptMsgs) {
			cancelMessages();
		}
		dismissDialog();
	}

	public void showPdialog() {
		// Cancelable is applied at each show, so setCancelable takes effect on the next
		// showPdialog.
		progressDialog.setCancelable(cancelable);
		handler.sendEmptyMessage(0);
		handler.sendEmptyMessageDelayed(2, delayMillis);
	}
}

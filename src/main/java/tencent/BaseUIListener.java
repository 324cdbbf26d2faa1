package tencent;

import android.app.Activity;
import android.widget.Toast;

import com.elvavan.cnmeach.common.util.Mylog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Base of ITencent's QQ result listeners: a subclass handles onComplete; an error is shown on the
 * activity that asked, and a cancel is logged.
 */
public abstract class BaseUIListener implements IUiListener {

	private final Activity activity;

	public BaseUIListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(final UiError e) {
		Mylog.e("BaseUIListener", "onError: " + e);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, e.errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onCancel() {
		Mylog.d("BaseUIListener", "onCancel");
	}
}

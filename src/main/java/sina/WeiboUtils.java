/*
 * A lazily created singleton that asks other components, through broadcasts, to bind or unbind a
 * Weibo account.
 */
package sina;

import android.app.Activity;
import android.content.Intent;

import com.elvavan.cnmeach.common.entity.Events;

public class WeiboUtils {

	private static WeiboUtils instance;
	
	private WeiboUtils() {
	}
	
	public static WeiboUtils getInstance() {
		if (instance == null) {
			instance = new WeiboUtils();
		}
		return instance;
	}
	
	public void sendBindWeiboBrocast(Activity context, String uid, String nick) {
		Intent intent = new Intent(Events.ACTION_REQUEST_BIND_SINA_WEIBO);
		// Receivers read the uid and nickname from the extras "sinaUid" and "sinaNick".
		intent.putExtra("sinaUid", uid);
		intent.putExtra("sinaNick", nick);
		context.sendBroadcast(intent);
	}
	
	public void sendUnBindWeiboBrocast(Activity context) {
		// The unbind broadcast carries no extras.
		Intent intent = new Intent(Events.ACTION_REQUEST_UNBIND_SINA_WEIBO);
		context.sendBroadcast(intent);
	}
}

/*
 * Wraps the Tencent QQ SDK so an activity can log in, re-authorize, fetch the user profile and
 * post a share to QQ Zone, with results reported through OnAuthEventListener. Login and
 * re-authorization go through BaseUiListener, which copies openid and access_token into this
 * object on success. API calls first check that the SDK session is valid and return false if it is
 * not. Share responses pass through BaseApiListener, which starts a re-authorization when the
 * server reports ret 100030 and forwards the JSON to doComplete when ret is 0. The authListener
 * field is shared state: every BaseUiListener construction replaces it.
 */
package tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.Mylog;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadListener;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadManager;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.common.view.cacheimage.Md5;
import com.tencent.connect.UserInfo;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ITencent {

	public interface OnAuthEventListener {
		public void onCancel();

		public void onAuthSuccess();

		public void onAuthFailed(int errCode, String errMsg);

		public void doComplete(JSONObject response, Object state);
	}

	public interface Callback {
		public void onSuccess(Object response);

		public void onError(int code, String errorMsg);
	}

	// 网站 APP ID
	private String appId = "YOUR_QQ_APP_ID";
	private Activity activity;
	private Tencent tencent;
	private String accessToken;
	private String openId;
	private String scope = "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album";
	private OnAuthEventListener authListener;
	private UserInfo userInfo;

	public static final int REQUEST_PICK_PICTURE = 1001;

	/**
	 * Rejects a null or empty appId before any SDK instance is created; the scope argument is not
	 * stored.
	 */
	public ITencent(Activity activity, String appId, String scope) {
		if (null == appId || "".equalsIgnoreCase(appId)) {
			throw new IllegalArgumentException("You must specify your application ID when instantiating "
					+ "a Tencent object. See README for details.");
		}
		this.activity = activity;
		tencent = Tencent.createInstance(appId, activity);

	}

	/**
	 * 重新授权，结果通过 listener 回调。
	 */
	public void auth(Activity activity, String scope, OnAuthEventListener listener) {
		// The wrapping BaseUiListener also becomes the shared authListener, so a later
		// AlbumListListener re-authorization reports to this listener.
		tencent.reAuth(activity, scope, new BaseUiListener(listener));

	}

	public void login(Activity activity, String scope, OnAuthEventListener listener) {
		tencent.login(activity, scope, new BaseUiListener(listener));

	}

	/**
	 * Forwards the activity result to the Tencent instance so the SDK can finish a pending login
	 * or re-authorization; nothing happens while tencent is null.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {

		if (tencent != null) {

			tencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void logout(Activity activity) {
	}

	public boolean getUserInfo(Activity activity, String scope, boolean reAuthOnExpire,
			final OnAuthEventListener authListener) {

		// Returns false without a request when the SDK session is invalid; when the session is
		// valid but checkReady fails, only a toast appears and true is still returned.
		if (!satisfyConditions()) {
			return false;
		}

		if (checkReady()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
					Mylog.d("", "UiError " + e.toString());
				}

				@Override
				public void onComplete(Object resp) {
					Mylog.d("", "onComplete " + resp.toString());
					// Uses the authListener parameter, not the field, and casts the response to
					// JSONObject.
					authListener.doComplete((JSONObject) resp, null);
				}

				@Override
				public void onCancel() {
					Mylog.d("", "onCancel ");
				}
			};
			userInfo = new UserInfo(activity, tencent.getQQToken());
			userInfo.getUserInfo(listener);
		}
		return true;
	}

	String picturePath = "";

	/**
	 * Only onDownloadFinish acts: it overwrites picturePath with the finished task's path;
	 * failures are not reported.
	 */
	ALHttpDownloadListener downloadListener = new ALHttpDownloadListener() {

		@Override
		public void onUpdateProcess(ALHttpDownloadTask task) {
		}

		@Override
		public void onPreDownload(String url) {
			// 开始下载前回调这
		}

		@Override
		public void onDownloadFinish(ALHttpDownloadTask task) {
			// 下载完成回调这，记录文件路径
			picturePath = task.getFilePath();
		}

		@Override
		public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode, String errorMessage,
				ALHttpDownloadTask task) {

		}
	};

	/**
	 * The cache name is the MD5 of the URL under App.ICON_PATH, so the same URL always maps to the
	 * same file. The path is returned at once, even when the download has only just started and
	 * the file does not exist yet.
	 */
	public String downloadPicture(String url) {
		picturePath = App.ICON_PATH + "/" + Md5.encode(url);
		File f = new File(picturePath);
		if (!f.exists()) {
			ALHttpDownloadManager.startDownload(activity, url, App.ICON_PATH, Md5.encode(url), downloadListener);
		}
		return picturePath;
	}

	public boolean uploadImage(Activity activity, String outerTxt, Bundle params, OnAuthEventListener listener) {
		if (!satisfyConditions()) {
			return false;
		}

		if (outerTxt.startsWith("http://")) {
			downloadPicture(outerTxt);
		}

		String random = "QQ登陆SDK：UploadPic测试" + new Date();
		String photodesc = params.getString("photodesc");
		// Returns true whenever the session is valid.
		return true;
	}

	/**
	 * 分享链接到QQ空间。
	 * 
	 * @param activity
	 * @param title
	 *            分享的标题，不能为空。
	 * @param targetUrl
	 *            这条分享消息被好友点击后的跳转URL，不能为空。
	 * @param moreParams
	 *            附加参数，可为 null。
	 * @return 会话无效时返回 false
	 */
	public boolean shareQZone(Activity activity, final String title, final String targetUrl,
			final Map<String, String> moreParams, final OnAuthEventListener listener) {
		if (null == title || null == targetUrl || "".equals(title) || "".equals(targetUrl)) {
			throw new IllegalArgumentException("title and url can't be null or \"\".");

		}

		if (!satisfyConditions()) {
			return false;
		}

		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("url", targetUrl);
		// Null or empty values are skipped; a key named "title" or "url" in moreParams overwrites
		// the value set above.
		if (null != moreParams) {
			Set<String> keys = moreParams.keySet();
			for (String key : keys) {
				String value = moreParams.get(key);
				if (null == value || "".equals(value)) {
					continue;
				}
				params.putString(key, value);
			}

		}
		// Requests the share asynchronously by POST; reAuthOnExpire is true, so an expired token
		// triggers re-authorization with scope "add_share".
		tencent.requestAsync("GRAPH_ADD_SHARE", params, "POST", new BaseApiListener(activity, "add_share",
				true, listener), null);

		return true;
	}

	/**
	 * Reports only parsed JSON responses; the exception callbacks below do nothing, so the
	 * caller's listener hears nothing on network or parsing failures.
	 */
	private class BaseApiListener implements IRequestListener {
		private String apiName = "all";
		private Boolean reAuthOnExpire = false;
		private Activity activity = null;
		private OnAuthEventListener listener = null;

		public BaseApiListener(Activity activity, String apiName, boolean reAuthOnExpire, OnAuthEventListener listener) {
			this.activity = activity;

			this.apiName = apiName;
			this.reAuthOnExpire = reAuthOnExpire;
			this.listener = listener;
		}

		@Override
		public void onComplete(JSONObject response) {
			handleResponse(response, null);
		}

		@Override
		public void onJSONException(org.json.JSONException e) {
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e) {
		}

		@Override
		public void onIOException(IOException arg0) {

		}

		@Override
		public void onMalformedURLException(MalformedURLException arg0) {

		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException arg0) {

		}

		@Override
		public void onUnknowException(Exception arg0) {

		}

		protected void handleResponse(JSONObject response, Object state) {

			JSONObject jsonResponse = response;

			// A response without an integer "ret" throws JSONException, which is logged here; the
			// listener is not called.
			try {
				int ret = jsonResponse.getInt("ret");
				// 100030：需要用户重新授权
				if (ret == 100030) {
					if (reAuthOnExpire) {
						// The apiName is passed to reAuth as the scope. The call is posted to the
						// activity's UI thread, so the re-authorization UI starts on the main
						// thread whatever thread delivered the response.
						Runnable r = new Runnable() {
							@Override
							public void run() {
								tencent.reAuth(activity, apiName, new BaseUiListener(listener));
							}
						};
						activity.runOnUiThread(r);
					}
				} else if (ret == 0) {
					listener.doComplete(jsonResponse, state);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Mylog.e("devtest", jsonResponse.toString());
			}
		}

		@Override
		public void onHttpStatusException(HttpUtils.HttpStatusException arg0) {

		}

		@Override
		public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException arg0) {

		}
	}

	/**
	 * Same ret handling as BaseApiListener, but built on BaseUIListener and fed an Object response
	 * that is cast to JSONObject.
	 */
	private class AlbumListListener extends BaseUIListener {
		private String apiName = "all";
		private Boolean reAuthOnExpire = false;
		private Activity activity;
		OnAuthEventListener listener;

		public AlbumListListener(String apiName, boolean reAuthOnExpire, Activity activity, OnAuthEventListener listener) {

			super(activity);
			this.apiName = apiName;
			this.reAuthOnExpire = reAuthOnExpire;
			this.activity = activity;
			this.listener = listener;
		}

		@Override
		public void onComplete(Object response) {
			handleResponse((JSONObject) response, null);
		}

		protected void handleResponse(JSONObject jsonResponse, Object state) {

			try {
				int ret = jsonResponse.getInt("ret");
				if (ret == 100030) {
					if (reAuthOnExpire) {
						Runnable r = new Runnable() {
							@Override
							public void run() {
								// Re-authorizes with the outer authListener field, not this
								// instance's listener, so the result goes to whoever last set the
								// shared listener.
								tencent.reAuth(activity, AlbumListListener.this.apiName, new BaseUiListener(
										authListener));
							}
						};
						activity.runOnUiThread(r);
					}
				} else if (ret == 0) {
					listener.doComplete(jsonResponse, state);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Mylog.e("devtest", jsonResponse.toString());
			}
		}

	}

	public Tencent getTencent() {
		return tencent;
	}

	/**
	 * Replaces the shared listener; any later auth or login call replaces it again.
	 */
	public void setOnAuthEventListener(OnAuthEventListener listener) {
		this.authListener = listener;
	}

	/**
	 * 验证会话是否有效，在使用此类方法前调用。
	 * 
	 * @return 会话有效时返回 true
	 */
	public boolean satisfyConditions() {
		// Every API method checks this first and returns false without a request when the session
		// is invalid.
		return tencent.isSessionValid();
		
	}

	/**
	 * 检查 Tencent 实例是否已就绪，未就绪时给出提示。
	 * 
	 * @return 就绪时返回 true
	 */
	private boolean checkReady() {

		if (null == tencent)
			return false;

		boolean ready = tencent.isReady();
		if (!ready) {
			// Shown through the application context, so no activity is needed for the toast.
			Toast.makeText(App.ctx, "Alogin and get openId first, please!", Toast.LENGTH_SHORT).show();
		}
		return ready;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Values set here are overwritten by the next successful login or re-authorization.
	 */
	public void setAccessToken(String accessToken, String openId) {
		this.accessToken = accessToken;
		this.openId = openId;
	}

	private class BaseUiListener implements IUiListener {
		private OnAuthEventListener listener = null;

		public BaseUiListener(OnAuthEventListener listener) {
			this.listener = listener;
			// Replaces the outer shared authListener, so each auth or login call redirects later
			// AlbumListListener results to the newest listener.
			authListener = listener;
		}

		@Override
		public void onCancel() {
			Mylog.e("ITencent", "auth cancel");

			if (null != listener) {
				listener.onCancel();
			}
		}

		@Override
		public void onComplete(Object response) {

			Mylog.d("ITencent", "auth complete");
			try {
				JSONObject jsonObject = (JSONObject) response;
				// A missing "openid", "access_token" or "expires_in" throws JSONException, so
				// onAuthSuccess is skipped; openId may already have changed by then.
				openId = jsonObject.getString("openid");
				accessToken = jsonObject.getString("access_token");
				String expires = jsonObject.getString("expires_in");
				String format = "openid: %s, expires_in : %s";
				Log.i("ITencent", String.format(format, openId, expires));
				// expires_in is in seconds and becomes an absolute time in milliseconds: for
				// "7776000", expiresTime is now plus 7,776,000,000 ms.
				long expiresTime = System.currentTimeMillis() + (Long.parseLong(expires) * 1000l);

				expires = String.valueOf(expiresTime);

				if (null != listener) {
					listener.onAuthSuccess();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError e) {
			Mylog.e("ITencent", "onError:" + "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:"
					+ e.errorDetail);
			if (listener != null) {
				// Passes errorDetail, not errorMessage, as the message; errorMessage only appears
				// in the log above.
				listener.onAuthFailed(e.errorCode, e.errorDetail);
			}

		}

	}

}

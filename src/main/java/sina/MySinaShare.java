/*
 * Shares text with an image to the Weibo client through the share SDK and fetches mutual friends
 * through FriendshipsAPI. The constructor registers the app with the share API that every share
 * call then uses. share and shareWithImageUrl both go through sendMultiMessage, which builds a
 * WeiboMultiMessage, sends it and reports onSuccess(3) or onFailed(3) based on the send call's
 * return value. Only after that does the caller post onStartShare to the UI thread, so the
 * callback always sees the result before onStartShare. getFriends reads stored credentials and
 * turns the "users" array of the reply into User objects.
 */
package sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.weiboshare.IWeiboShare;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySinaShare implements IWeiboShare{
	
	/**
	 * Holds the activity given to the constructor; createImageObject uses it to load the bundled
	 * logo.
	 */
	private Context context;
	private IWeiboShareAPI weiboApi;
	
	public MySinaShare(BaseActivity context) {
		this.context = context;
		
		weiboApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
	}
	
	private ImageObject createImageObject(String uri) {
		ImageObject imageObject = new ImageObject();
        
        Bitmap bitmap;
        
        // An http or https URL is never downloaded. The bundled default logo is shared in its place, and
        // any other value is decoded as a local file path.
        if (uri != null && (uri.startsWith("http://") || uri.startsWith("https://"))) {
        	bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_logo_cm);
        }
        else {
        	bitmap = BitmapFactory.decodeFile(uri);
        }
        // BitmapFactory returns null when the file cannot be decoded, and that null is set on the
        // image object unchanged.
        imageObject.setImageObject(bitmap);
		return imageObject;
	}
	
	private TextObject createTextObject(String txt) {
		TextObject textObject = new TextObject();
		
        textObject.text = txt;
        
		return textObject;
	}

	/**
	 * Does nothing, so the callback passed here is never invoked.
	 */
	@Override
	public void authorize(Activity activity, Callback callback) {
	}

	@Override
	public void getFriends(final Activity activity, final Callback callback) {
		// The uid comes from com.talrera.common.share.sinaweibo.AccessTokenKeeper, not from the
		// class in this package. Without a uid, a toast is shown and the callback never fires.
		if (TextUtils.isEmpty(com.talrera.common.share.sinaweibo.AccessTokenKeeper.readUid(activity))) {
			Toast.makeText(activity, "您在对面中未使用新浪登录过,请去设置界面注销后,使用新浪登录！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		FriendshipsAPI friendshipsAPI = new FriendshipsAPI(activity, "YOUR_WEIBO_APP_KEY",
				com.talrera.common.share.sinaweibo.AccessTokenKeeper.readAccessToken(activity));
		// The uid is read a second time and parsed as a long, so a stored uid that is not numeric
		// throws NumberFormatException before any request is made.
		friendshipsAPI.bilateral(Long.parseLong(com.talrera.common.share.sinaweibo.AccessTokenKeeper.readUid(activity)), 200, 0, new RequestListener() {

			@Override
			public void onWeiboException(WeiboException exception) {
				// Errors are logged and reported through the callback.
				System.out.println("mlog onWeiboException:" + exception.toString());
				// Every callback in this class reports with the same code 3.
				callback.onFailed(3);
			}

			@Override
			public void onComplete(String response) {
				
				ArrayList<User> friendslist = new ArrayList<User>();
				System.out.println("mlog onComplete:" + response);
				try {
					JSONObject json = new JSONObject(response);
					JSONArray array = json.optJSONArray("users");
					for (int i = 0; i < array.length(); i++) {
						User user = new User();
						JSONObject obj = (JSONObject) array.get(i);
						user.setNick(obj.optString("screen_name"));
						// The avatar URL is stored as-is in the image-file-id field.
						user.setImageFileId(obj.optString("profile_image_url"));
						friendslist.add(user);
					}
					// Reached only when the whole array parses. On JSONException the failure is
					// reported instead.
					callback.onGetFriends(friendslist);
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onFailed(3);
				}
				
			}
		});
	}

	/**
	 * The hasText and type arguments are ignored; text and image are always both requested.
	 */
	@Override
	public void share(final Activity activity, final String contentText, final String imagePath, boolean hasText,
			int type, final Callback shareCallback) {
		
		// With an empty image path only a toast is shown and shareCallback gets no call at all.
		if (!StringUtil.isEmpty(imagePath)) {
            // Without an installed Weibo client the method also returns after a toast and before
            // any callback fires.
            if (!weiboApi.isWeiboAppInstalled()) {
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(R.string.widget_kopen_newversion_weibo_client));
                return;
            }
 
            sendMultiMessage(activity, true, true, contentText, imagePath, shareCallback);
            activity.runOnUiThread(new Runnable() {
				public void run() {
		            if (shareCallback != null) {
		            	shareCallback.onStartShare();
		            }
				}
			});
        }
        else {
            MyToastUtil.getInstance().showCenterToastOnCenter("图片地址为空!");
        }
	
	}

	/**
	 * Unlike share, this method does not check whether the Weibo client is installed.
	 */
	@Override
	public void shareWithImageUrl(final Activity activity, final String contentText,final  String url, boolean hasText,
			int type, final Callback shareCallback) {
		if(TextUtils.isEmpty(url)){
			// An empty url is replaced by the logo URL from WeiboShareUtil. Because
			// createImageObject swaps any http or https address for the bundled default logo,
			// every web URL here, given or substituted, ends up sharing that bundled image.
			sendMultiMessage(activity, true, true, contentText, WeiboShareUtil.getMeachLogoImageUrl(), shareCallback);
		}else{
			sendMultiMessage(activity, true, true, contentText,  url, shareCallback);
		}
        activity.runOnUiThread(new Runnable() {
			public void run() {
	            if (shareCallback != null) {
	            	shareCallback.onStartShare();
	            }
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	/**
	 * Builds and sends one share request and reports the outcome through callback at once, without
	 * waiting for the Weibo client's reply.
	 */
	private void sendMultiMessage(Activity activity, boolean hasText, boolean hasImage, String comment, String imgPath, Callback callback) {
		if (App.isShareChatbarToSinaWeibo) {
			// The chatbar link is appended once and the flag is cleared, so the next share of any
			// kind sends the plain text. For example, with the flag set, "hi" becomes "hi"
			// followed by the chatbar URL.
			comment += App.chatbarQQZoneShareUrl;
			App.isShareChatbarToSinaWeibo = false;
		}
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
	
	        if (hasText) {
	 			weiboMessage.textObject = createTextObject(comment);
	        }
	       
	        // The image is attached only for a non-empty path, so a message can go out with text
	        // alone.
	        if (hasImage && !TextUtils.isEmpty(imgPath)) {
	         	weiboMessage.imageObject = createImageObject(imgPath);
	        }
 
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id; two sends in the same
        // millisecond would share it.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "http://www.share-redirect.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // An empty token string is passed, and the listener's only work is parsing a token from
        // the bundle, whose result is discarded.
        boolean requestResult = weiboApi.sendRequest(activity, request, authInfo, "", new WeiboAuthListener() {
            
            @Override
            public void onWeiboException(WeiboException exception) {
            }
            
            @Override
            public void onComplete(Bundle bundle) {
                Oauth2AccessToken.parseAccessToken(bundle);
            }
            
            @Override
            public void onCancel() {
            }
        });
        
        // Success here means only that sendRequest returned true, not that the post was published.
        if (requestResult) {
            callback.onSuccess(3);
        } else {
            callback.onFailed(3);
        }
        
        ALlog.e(requestResult + "");
    }
}

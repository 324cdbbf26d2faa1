/*
 * Runs Weibo single sign-on and then loads the signed-in user's profile, reporting each stage to
 * an OnWeiboAuthListener. doOAuth stores the listener and starts SsoHandler; the hosting activity
 * must forward its activity results to authorizeCallBack so the flow can finish. On a valid token,
 * AuthListener keeps the token, requests the user through UsersAPI and calls onAuthSuccess at
 * once, and the profile arrives later through userInfoListener as onAuthAuccess. isSessionValid
 * reflects the last token received.
 */
package sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;

public class MySinaWeibo {
		
		private SsoHandler ssoHandler;
	    private AuthInfo authInfo;
	    private Activity activity;
	    private OnWeiboAuthListener authListener;
	    private UsersAPI usersApi;
		
	    /**
	     * Uses the authListener stored by doOAuth. An empty response produces no callback at all,
	     * neither success nor failure.
	     */
	    private RequestListener userInfoListener = new RequestListener() {
			@Override
			public void onWeiboException(WeiboException e) {
				authListener.onAuthFailed();
			}
			
			@Override
			public void onComplete(String response) {
				if (!TextUtils.isEmpty(response)) {
					User user = User.parse(response);
					authListener.onAuthAuccess(user);
				}
			}
		};

		public MySinaWeibo(Activity activity) {
			this.activity = activity;
			authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "http://www.share-redirect.example",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			ssoHandler = new SsoHandler(activity, authInfo);
		}
		
		public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		
        
		public void doOAuth(OnWeiboAuthListener authListener) {
			this.authListener = authListener;
			ssoHandler.authorize(new AuthListener());
		}
		
		public boolean isSessionValid() {
			return accessToken != null && accessToken.isSessionValid();
		}
		
		
		/**
		 * Stays null until the first authorization completes, so isSessionValid returns false
		 * before that.
		 */
		private Oauth2AccessToken accessToken;
		
		class AuthListener implements WeiboAuthListener {
			 
	        @Override
	        public void onComplete(Bundle values) {
	            accessToken = Oauth2AccessToken.parseAccessToken(values);
	            
	            if (accessToken.isSessionValid()) {
	                
	                // A uid that is not numeric throws here, before either listener callback is
	                // reached.
	                long uid = Long.parseLong(accessToken.getUid());
	    			usersApi = new UsersAPI(activity, "YOUR_WEIBO_APP_KEY", accessToken);
	    			usersApi.show(uid, userInfoListener);
	    			
	                // Fires before the profile request returns, so onAuthSuccess always comes
	                // before onAuthAuccess.
	                authListener.onAuthSuccess(accessToken);
	                
	            } else {
	                
	                authListener.onAuthFailed();
	            }
	        }
	 
	        @Override
	        public void onCancel() {
	        	authListener.onAuthCanceld();
	        }
	 
	        @Override
	        public void onWeiboException(WeiboException e) {
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(R.string.widget_weibosdk_demo_toast_auth_failed));
                authListener.onAuthFailed();
	        }
	    }
		
		/**
		 * onAuthSuccess carries the token, and onAuthAuccess carries the parsed profile later.
		 * onAuthCanceld reports a cancelled login, and onAuthFailed covers an invalid token, an
		 * SDK exception or a failed profile request.
		 */
		public interface OnWeiboAuthListener {
	        void onAuthSuccess(Oauth2AccessToken accessToken);
	        
	        void onAuthAuccess(User sdkUser);
	 
	        void onAuthCanceld();
	 
	        void onAuthFailed();

		}
}

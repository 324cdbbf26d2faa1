/*
 * Passes Sina Weibo authorization results to the PageLogin held in pageLogin. Success copies the
 * uid, screen name, gender and HD avatar into the page's third-party fields and starts a type-4
 * third-party login; cancel and failure only record register steps 8 and 6.
 */
package com.elvavan.cnmeach.module.account;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ALlog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.models.User;

import sina.MySinaWeibo;

class SinaAuthListener implements MySinaWeibo.OnWeiboAuthListener{
	PageLogin pageLogin;
	@Override
	public void onAuthAuccess(User user) {
		pageLogin.updateRegisterStep("sina", "7");
		ALlog.d("新浪微博--onAuthAuccess");
		pageLogin.thirdPartUid = user.id;
		pageLogin.nickname = user.screen_name;
		// Only "f" maps to female; every other value becomes male.
		if(user.gender.equals("f")){
			user.gender = "female";
		}else{
			user.gender = "male";
		}
		pageLogin.gender = user.gender;
		pageLogin.loginType = 4;
		pageLogin.avatarUrl = user.avatar_hd;
		App.weixinHeadUrl = user.avatar_hd;
		pageLogin.SendThirdPartLogin(4, pageLogin.thirdPartUid);
		
	}

	@Override
	public void onAuthSuccess(Oauth2AccessToken token) {
		
	}

	@Override
	public void onAuthCanceld() {
		ALlog.d("新浪微博--onAuthAuccess");
	
		pageLogin.updateRegisterStep("sina", "8");
	}

	@Override
	public void onAuthFailed() {
		ALlog.d("新浪微博--onAuthAuccess");
		pageLogin.updateRegisterStep("sina", "6");

	}
}

/*
 * Builds the iq requests for phone registration and password reset, then sends them. Each public
 * method does nothing when the phone is empty. It passes the phone and other sensitive values
 * through DES.encryptDES with TalreraService.getUsbPort() as the second argument, appends
 * App.curVersion and looks up the iq id by namespace. It then builds a get or set iq and routes
 * it: through ALXmlCreator.sendXmppRequest when isLoggedIn is true, otherwise through
 * TalreraService.instance.processOpenStreamFunc. Exceptions are caught and printed, so callers
 * receive no failure signal.
 */
package net.calnovan;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;

/**
 * Keeps no per-request state; every method builds its request from its arguments and static app
 * values.
 */
public class PhoneAccountProtocolManager {

	private static PhoneAccountProtocolManager instance;

	public static PhoneAccountProtocolManager getInstance() {
		if (instance == null) {
			instance = new PhoneAccountProtocolManager();
		}
		return instance;
	}

	/**
	 * Only a login state of exactly 5 counts as logged in; a null adapter counts as not logged in.
	 */
	private boolean isLoggedIn(){
		XmppAdapter adapter = TalreraService.adapter;
		if(adapter != null){
			return adapter.xmppCheckLoginState() == 5;
			}
		return false;
	}

	/**
	 * 手机注册绑定手机
	 */
	public void bindPhoneNum(String phone, String verifyCode) {
		// Only the phone is checked for emptiness; the verify code is encrypted and sent as given.
		// The request is a set iq.
		try {
			if (!TextUtils.isEmpty(phone)) {
				ArrayList<AlXmlTag> subTags = new ArrayList<>();
				AlXmlTag phoneTag = new AlXmlTag("phone");
				String tempPhone = DES.encryptDES(phone, TalreraService.getUsbPort());
				phoneTag.setText(tempPhone);
				subTags.add(phoneTag);

				AlXmlTag verifycode = new AlXmlTag("verifycode");
				String tempVerifyCode = DES.encryptDES(verifyCode, TalreraService.getUsbPort());
				verifycode.setText(tempVerifyCode);
				subTags.add(verifycode);

				AlXmlTag versionTag = new AlXmlTag("version");
				versionTag.setText(App.curVersion);
				subTags.add(versionTag);

				String id = XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:iq:registercheck:bindphone");
				String iq = ALXmlCreator.createSetIqXml(subTags,id, "jabber:iq:registercheck:bindphone");
				// When not logged in and the service instance is null, the request is dropped
				// without any signal.
				if(!isLoggedIn()){
					if(TalreraService.instance != null){
						TalreraService.instance.processOpenStreamFunc(iq);
					}
				}else{
					ALXmlCreator.sendXmppRequest(iq);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查当前手机号是否已经注册
	 */
	public void checkPhoneExist(String phone) {
		// Sends a get iq carrying only the encrypted phone and the version.
		try {
			if (!TextUtils.isEmpty(phone)) {
				ArrayList<AlXmlTag> subTags = new ArrayList<>();
				AlXmlTag phoneTag = new AlXmlTag("phone");
				String temp = DES.encryptDES(phone,TalreraService.getUsbPort());
				phoneTag.setText(temp);
				subTags.add(phoneTag);

				AlXmlTag versionTag = new AlXmlTag("version");
				versionTag.setText(App.curVersion);
				subTags.add(versionTag);

				String id = XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:iq:registercheck:phone");
				String iq = ALXmlCreator.createGetIqXml(subTags,id, "jabber:iq:registercheck:phone");
				if(!isLoggedIn()){
					if(TalreraService.instance != null){
						TalreraService.instance.processOpenStreamFunc(iq);
					}
				}else{
					ALXmlCreator.sendXmppRequest(iq);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成手机注册码
	 */
	public void createPhoneRegisterVerifyCode(String phone, String phoneType) {
		// The uniqueid tag is added only when the service instance exists and returns a non-empty
		// uuid, and the type tag is sent as given without encryption.
		try {
			if (!TextUtils.isEmpty(phone)) {
				ArrayList<AlXmlTag> subTags = new ArrayList<>();
				AlXmlTag phoneTag = new AlXmlTag("phone");
				String temp = DES.encryptDES(phone,TalreraService.getUsbPort());
				phoneTag.setText(temp);
				subTags.add(phoneTag);

				String uuid = "";
				if(TalreraService.instance != null){
					uuid = TalreraService.instance.getUuid();
					if(!TextUtils.isEmpty(uuid)) {
						AlXmlTag uuidTag = new AlXmlTag("uniqueid");
						temp = DES.encryptDES(uuid, TalreraService.getUsbPort());
						uuidTag.setText(temp);
						subTags.add(uuidTag);
					}
				}

				AlXmlTag versionTag = new AlXmlTag("version");
				versionTag.setText(App.curVersion);
				subTags.add(versionTag);

				AlXmlTag typeTag = new AlXmlTag("type");
				typeTag.setText(phoneType);
				subTags.add(typeTag);

				String id = XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:iq:registercheck:createverifycode");
				String iq = ALXmlCreator.createGetIqXml(subTags,id, "jabber:iq:registercheck:createverifycode");
				// Unlike the other methods, this one always goes through processOpenStreamFunc and
				// never checks the login state.
				if(TalreraService.instance != null){
					TalreraService.instance.processOpenStreamFunc(iq);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createPhoneResetPwdVerifyCode(String phone) {
		// Carries the same tags as the register-code request except type, under a different
		// namespace, and is routed by login state.
		try {
			if (!TextUtils.isEmpty(phone)) {
				ArrayList<AlXmlTag> subTags = new ArrayList<>();
				AlXmlTag phoneTag = new AlXmlTag("phone");
				String temp = DES.encryptDES(phone,TalreraService.getUsbPort());
				phoneTag.setText(temp);
				subTags.add(phoneTag);

				String uuid = "";
				if(TalreraService.instance != null){
					uuid = TalreraService.instance.getUuid();
					if(!TextUtils.isEmpty(uuid)) {
						AlXmlTag uuidTag = new AlXmlTag("uniqueid");
						temp = DES.encryptDES(uuid, TalreraService.getUsbPort());
						uuidTag.setText(temp);
						subTags.add(uuidTag);
					}
				}

				AlXmlTag versionTag = new AlXmlTag("version");
				versionTag.setText(App.curVersion);
				subTags.add(versionTag);

				String id = XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:iq:registercheck:createpasswdverifycode");
				String iq = ALXmlCreator.createGetIqXml(subTags,id, "jabber:iq:registercheck:createpasswdverifycode");
				if(!isLoggedIn()){
					if(TalreraService.instance != null){
						TalreraService.instance.processOpenStreamFunc(iq);
					}
				}else{
					ALXmlCreator.sendXmppRequest(iq);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证短信验证码是否正确
	 */
	public void resetCheckVerifyCode(String phone, String verifyCode, boolean type) {
		try {
			if (!TextUtils.isEmpty(phone)) {
				ArrayList<AlXmlTag> subTags = new ArrayList<>();
				AlXmlTag phoneTag = new AlXmlTag("phone");
				String temp = DES.encryptDES(phone,TalreraService.getUsbPort());
				phoneTag.setText(temp);
				subTags.add(phoneTag);

				AlXmlTag verifycode = new AlXmlTag("verifycode");
				verifycode.setText(DES.encryptDES(verifyCode,TalreraService.getUsbPort()));
				subTags.add(verifycode);

				AlXmlTag typeTag = new AlXmlTag("type");
				// true selects "register" and false selects "passwd".
				if(type){
					typeTag.setText("register");
					}
				else{
					typeTag.setText("passwd");
					}
				subTags.add(typeTag);

				AlXmlTag versionTag = new AlXmlTag("version");
				versionTag.setText(App.curVersion);
				subTags.add(versionTag);

				String id = XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:iq:registercheck:checkverifycode");
				String iq = ALXmlCreator.createSetIqXml(subTags,id, "jabber:iq:registercheck:checkverifycode");
				if(!isLoggedIn()){
					if(TalreraService.instance != null){
						TalreraService.instance.processOpenStreamFunc(iq);
						}
				}else{
						ALXmlCreator.sendXmppRequest(iq);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据手机号码和验证码请求重设密码
	 */
	public void resetPhonePassword(String phone, String verifyCode, String password) {
		// Sends the new password in a newpasswd tag, encrypted like the phone and the code, as a
		// set iq.
		try {
			if (!TextUtils.isEmpty(phone)) {
				ArrayList<AlXmlTag> subTags = new ArrayList<>();
				AlXmlTag phoneTag = new AlXmlTag("phone");
				String temp = DES.encryptDES(phone,TalreraService.getUsbPort());
				phoneTag.setText(temp);
				subTags.add(phoneTag);

				AlXmlTag verifycode = new AlXmlTag("verifycode");
				verifycode.setText(DES.encryptDES(verifyCode,TalreraService.getUsbPort()));
				subTags.add(verifycode);

				AlXmlTag passwordTag = new AlXmlTag("newpasswd");
				passwordTag.setText(DES.encryptDES(password,TalreraService.getUsbPort()));
				subTags.add(passwordTag);

				AlXmlTag versionTag = new AlXmlTag("version");
				versionTag.setText(App.curVersion);
				subTags.add(versionTag);

				String id = XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:iq:registercheck:phoneresetpasswd");
				String iq = ALXmlCreator.createSetIqXml(subTags,id, "jabber:iq:registercheck:phoneresetpasswd");
				if(!isLoggedIn()){
					if(TalreraService.instance != null){
						TalreraService.instance.processOpenStreamFunc(iq);
					}
				}else{
						ALXmlCreator.sendXmppRequest(iq);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Builds an Intent for a separate voice live plugin app, filled with the account's username and
 * password, server endpoints, a token, profile data (nickname, sex, avatar, signature, level),
 * voice live addresses and the log switch, all read from static state on App. Each constructor
 * runs the Intent constructor first and then fillExtras, so these values replace same-named extras
 * from a copied Intent. App.myAccount, App.myVcard, its experience and App.mVersionConfig must all
 * be non-null when one is built.
 */
package com.elvavan.cnmeach.module.gameinteractiveapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elvavan.cnmeach.App;

public class VoiceLiveIntent extends Intent {

    public VoiceLiveIntent() {
        fillExtras();
    }

    private void fillExtras() {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the voice live plugin may receive the account's password and token below.
        setPackage("com.talrera.voicebroadcast");
        putExtra("Username", App.myAccount.getUsername());
        putExtra("Password", App.myAccount.getPassword());
        putExtra("extendChargeUrl", App.extendChargeUrl);
        putExtra("mediaServerIp", App.mediaServerIp);
        putExtra("mediaServerPort", App.mediaServerPort);
        putExtra("newMediaServerIp", App.newMediaServerIp);
        putExtra("iMServerIP", App.iMServerIP);
        putExtra("iMSocketPort", App.iMSocketPort);
        putExtra("socketIp", App.socketIp);
        putExtra("socketPort", App.socketPort);
        // The token here comes from App.token under the key USER_Token, unlike GameIntent, which
        // reads it from the account under the key token.
        putExtra("USER_Token", App.token);
        putExtra("nick", App.nick);
        putExtra("sex", App.sex);
        putExtra("avatar", App.avatar);
        putExtra("download", App.downLoadUrl);
        putExtra("sign", App.myVcard.getSignature());
        putExtra("level", App.myVcard.getExperience().getLevel());
        putExtra("voice_live_im", App.voice_live_im);
        putExtra("voice_live_url", App.voice_live_url);
        putExtra("IS_SHOW_LOG", App.mVersionConfig.isShowLog);
    }

    @Override
    public Intent putExtra(String name, boolean value) {
        return super.putExtra(name, value);
    }

    public VoiceLiveIntent(Intent o) {
        super(o);
        fillExtras();
    }

    public VoiceLiveIntent(String action) {
        super(action);
        fillExtras();
    }

    public VoiceLiveIntent(String action, Uri uri) {
        super(action, uri);
        fillExtras();
    }

    public VoiceLiveIntent(Context packageContext, Class<?> cls) {
        super(packageContext, cls);
        fillExtras();
    }

    public VoiceLiveIntent(String action, Uri uri, Context packageContext, Class<?> cls) {
        super(action, uri, packageContext, cls);
        fillExtras();
    }

}

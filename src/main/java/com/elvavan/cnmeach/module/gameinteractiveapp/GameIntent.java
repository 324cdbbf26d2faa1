/*
 * Builds an Intent aimed at a separate game plugin app, filled with the signed-in account's token,
 * username and password, plus server addresses, nickname, sex and avatar read from static state on
 * App. Every constructor first lets Intent set its action, data, component or copied contents,
 * then calls fillExtras, so these extras replace any same-named ones from a copied Intent.
 * App.myAccount must be non-null whenever one is built.
 */
package com.elvavan.cnmeach.module.gameinteractiveapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elvavan.cnmeach.App;

public class GameIntent extends Intent {

    public GameIntent() {
        fillExtras();
    }

    private void fillExtras() {
        // NEW_TASK lets the intent be started from a non-Activity Context, such as the application
        // context.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the game plugin may receive the account's password and token below.
        setPackage("com.looveen.game.plugin");
        putExtra("token", App.myAccount.getToken());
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
        putExtra("nick", App.nick);
        putExtra("sex", App.sex);
        putExtra("avatar", App.avatar);
    }

    @Override
    public Intent putExtra(String name, boolean value) {
        return super.putExtra(name, value);
    }

    public GameIntent(Intent o) {
        super(o);
        fillExtras();
    }

    public GameIntent(String action) {
        super(action);
        fillExtras();
    }

    public GameIntent(String action, Uri uri) {
        super(action, uri);
        fillExtras();
    }

    public GameIntent(Context packageContext, Class<?> cls) {
        super(packageContext, cls);
        fillExtras();
    }

    public GameIntent(String action, Uri uri, Context packageContext, Class<?> cls) {
        super(action, uri, packageContext, cls);
        fillExtras();
    }

}

/*
 * Game center page that routes two entries to the activity's own onClick. btn_more_game opens
 * WebViewActivity with a WebConfig carrying a title and ServerConfig.moreGamesUrl, and
 * ll_guess_fingers opens ChooiceCardActivity. The title bar shows a back button and no right
 * button, and swipe gestures are turned off.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.ChooiceCardActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;

import net.dalrira.ServerConfig;
import net.dalrira.WebConfig;

public class GameCenterActivity extends TitleBarActivity {

    private void initViews() {
        setViewClickListener(R.id.ll_guess_fingers, this);
        setViewClickListener(R.id.btn_more_game, this);
    }

    @Override
    protected void initView(View container) {
        super.initView(container);
        App.trackActivity(this, getClass().getSimpleName());
        setTitleBarMode(TitleBarMode.NON);
        setContentLayout(R.layout.game_center);
        setTitleText(R.string.game_center_title);
        showRightButton(false);
        showBackButton(true);
        setTitleBarClickListener(this);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(null);
        setGestureEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its clicks first, because the title bar listener is also this
        // activity.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_more_game:
            WebConfig config = new WebConfig();
            config.setTitle(getString(2131299889));
            config.setUrl(ServerConfig.moreGamesUrl);
            Intent intent = new Intent();
            intent.setClass(GameCenterActivity.this, WebViewActivity.class);
            // The WebConfig travels under the "config" extra, which is the key WebViewActivity
            // receives it by here.
            intent.putExtra("config", config);
            openActivity(intent);
            break;
        case R.id.ll_guess_fingers:
            Intent serverIntent = new Intent();
            serverIntent.setClass(GameCenterActivity.this, ChooiceCardActivity.class);
            openActivity(serverIntent);
            break;
        }
    }

}

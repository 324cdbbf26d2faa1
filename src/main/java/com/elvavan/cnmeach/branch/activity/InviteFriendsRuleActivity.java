/*
 * Static page that shows the invite rules layout under the share title, with a back button, no
 * right button and swipe gestures on. InviteFriendsActivity opens it from its rule button.
 */
package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;

public class InviteFriendsRuleActivity extends TitleBarActivity {

    private void initViews() {
    }

    @Override
    protected void initView(View container) {
        super.initView(container);
        App.trackActivity(this, getClass().getSimpleName());
        setTitleBarMode(TitleBarMode.NON);
        setContentLayout(R.layout.invite_friends_rule);
        setTitleText(R.string.share_title);
        showRightButton(false);
        showBackButton(true);
        setTitleBarClickListener(this);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(null);
        // Gestures are on here, while the game center and help pages turn them off.
        setGestureEnabled(true);
    }

    protected void onStart() {
        super.onStart();
    }
}

/*
 * Shows the invite rules screen, which InviteFriendsActivity opens from its rule link. On creation
 * it registers itself with App, turns off the slide menu, sets the rule layout and the same title
 * as the invite screen, passes itself as the left title-button listener, and then calls
 * initRuleViews, which binds no views.
 */
package com.elvavan.cnmeach.module.invite;

import android.os.Bundle;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;

public class InviteFriendsRuleActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView(null);
		enableSlidFinish(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void setupView(View container) {
		super.setupView(container);
		App.registerActivity(this, InviteFriendsRuleActivity.class.getSimpleName());
		setSligConfig(SligConfig.NON);
		setTitleBarActivityContentView(R.layout.activity_invite_friends_rule);
		this.setCenterTextViewMessage(R.string.personal_center_myAttr_getUsr);
		this.leftUseImageButton(false);
		this.hideRightButton(true);
		this.setLeftButtonClickListener(this);
		initRuleViews();
	}

	private void initRuleViews() {
		
	}
}

/*
 * Shows a sworn group's zone: its name, the avatars and names of two to five members, and a button
 * that asks to enter the zone. onCreate reads intimateId from the intent, registers updateReceiver
 * for the details and zone-enter results, and then requests the details by broadcast. onDestroy
 * unregisters that receiver. refreshViews reads the package-visible intimateInfo and members and
 * fills only as many slots as there are members. Requests go out only while App reports a
 * connection.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import net.dalrira.BroadcastActions;
import net.dalrira.IntimateInfo;
import net.dalrira.SwornMember;

import java.util.ArrayList;

public class SwornZoneActivity extends TitleBarActivity implements
        View.OnClickListener {

    /**
     * Key given to App.registerActivity and to the tracker calls in onStop and onDestroy.
     */
    private final String logTag = "SwornZoneActivity";
    private final int sizeTwo = 2;
    private final int sizeThree = 3;
    private final int sizeFour = 4;
    private final int sizeFive = 5;
    private String intimateId;
    private TextView titleView;
    private NetworkedCacheableImageView memberAvatar1;
    private NetworkedCacheableImageView memberAvatar2;
    private NetworkedCacheableImageView memberAvatar3;
    private NetworkedCacheableImageView memberAvatar4;
    private NetworkedCacheableImageView memberAvatar5;
    private TextView memberName1;
    private TextView memberName2;
    private TextView memberName3;
    private TextView memberName4;
    private TextView memberName5;
    /**
     * Built with the field so that onCreate can register it and onDestroy can unregister the same
     * instance.
     */
    private BroadcastReceiver updateReceiver = new SwornZoneReceiver(this);
    private TextView hintView;
    IntimateInfo intimateInfo;
    ArrayList members;

    /**
     * Only registers the receiver for the two result actions. It must run before applyConfig so
     * the details reply is caught.
     */
    private void initViews() {
        IntentFilter updateIntentFilter = new IntentFilter();
        updateIntentFilter.addAction(BroadcastActions.SWORN_DETAILS_RESULT);
        updateIntentFilter.addAction(BroadcastActions.SWORN_ZONE_ENTER_RESULT);

        registerReceiver(updateReceiver, updateIntentFilter);
    }

    /**
     * Requests the group details for intimateId; when offline, it sends nothing and shows no
     * loading dialog.
     */
    private void applyConfig() {
        if (App.isConnected()) {
            showLoadingDialog();

            Intent intent = new Intent();
            intent.setAction(BroadcastActions.REQUEST_SWORN_DETAILS);
            intent.putExtra("swornId", intimateId);
            this.sendBroadcast(intent);
        }
    }

    /**
     * Sends the zone-enter request when the enter button is clicked; the reply arrives as
     * SWORN_ZONE_ENTER_RESULT.
     */
    private void registerActions() {
        if (App.isConnected()) {
            showLoadingDialog();

    	    Intent intent = new Intent();
    	    intent.setAction(BroadcastActions.REQUEST_SWORN_ZONE_ENTER);
    	    intent.putExtra("swornId", intimateId);
    	    this.sendBroadcast(intent);
    	}
    }

    /**
     * Binds the title and member slot views. refreshViews dereferences them, so this must have run
     * first; only the enter button gets a click listener here.
     */
    final void initViews7() {
        showViewById(R.id.sworn_zone_title);
        titleView = (TextView) findViewById(R.id.innercircle_zone_title);

        memberAvatar1 = (NetworkedCacheableImageView) findViewById(R.id.uservis_avatar1);
        memberAvatar2 = (NetworkedCacheableImageView) findViewById(R.id.uservis_avatar2);
        memberAvatar3 = (NetworkedCacheableImageView) findViewById(R.id.uservis_avatar3);
        memberAvatar4 = (NetworkedCacheableImageView) findViewById(R.id.uservis_avatar4);
        memberAvatar5 = (NetworkedCacheableImageView) findViewById(R.id.uservis_avatar5);

        memberName1 = (TextView) findViewById(R.id.uservis_name1);
        memberName2 = (TextView) findViewById(R.id.uservis_name2);
        memberName3 = (TextView) findViewById(R.id.uservis_name3);
        memberName4 = (TextView) findViewById(R.id.uservis_name4);
        memberName5 = (TextView) findViewById(R.id.uservis_name5);

        bindClickListeners4();
    }

    /**
     * Returns without changing anything unless members holds two to five entries. Slots one and
     * two are always filled, and the switch fills slots three to five up to the member count and
     * hides the rest; for example, three members show the third slot and hide the fourth and
     * fifth.
     */
    final void refreshViews() {
        if (members == null)
            return;

        int sizes = members.size();
        if (sizes < sizeTwo || sizes > sizeFive) {
            return;
        }

        for (int i = 0; i < members.size(); i++) {
        }

        // intimateInfo must be non-null by the time members passes the size check.
        titleView.setText(intimateInfo.getName());

        showViewById(R.id.sworn_first_bg);
        showViewById(R.id.sworn_second_bg);

        memberAvatar1.loadImage(App.getImageUrl(((SwornMember) members.get(0)).getAvatar()),
                false, 0.0F, "SwornZoneActivity");
        memberAvatar2.loadImage(App.getImageUrl(((SwornMember) members.get(1)).getAvatar()),
                false, 0.0F, "SwornZoneActivity");

        memberName1.setText(((SwornMember) members.get(0)).getNickname());
        memberName2.setText(((SwornMember) members.get(1)).getNickname());

        switch (sizes) {
        case sizeTwo:
            hideViewById(R.id.sworn_third_bg);
            hideViewById(R.id.sworn_fourth_bg);
            hideViewById(R.id.sworn_fifth_bg);
            break;
        case sizeThree:
            memberAvatar3.loadImage(App.getImageUrl(((SwornMember) members
                    .get(2)).getAvatar()), false, 0.0F, "SwornZoneActivity");

            memberName3.setText(((SwornMember) members.get(2)).getNickname());

            showViewById(R.id.sworn_third_bg);
            hideViewById(R.id.sworn_fourth_bg);
            hideViewById(R.id.sworn_fifth_bg);
            break;
        case sizeFour:
            memberAvatar3.loadImage(App.getImageUrl(((SwornMember) members
                    .get(2)).getAvatar()), false, 0.0F, "SwornZoneActivity");
            memberAvatar4.loadImage(App.getImageUrl(((SwornMember) members
                    .get(3)).getAvatar()), false, 0.0F, "SwornZoneActivity");

            memberName3.setText(((SwornMember) members.get(2)).getNickname());
            memberName4.setText(((SwornMember) members.get(3)).getNickname());

            showViewById(R.id.sworn_third_bg);
            showViewById(R.id.sworn_fourth_bg);
            hideViewById(R.id.sworn_fifth_bg);
            break;
        case sizeFive:
            memberAvatar3.loadImage(App.getImageUrl(((SwornMember) members
                    .get(2)).getAvatar()), false, 0.0F, "SwornZoneActivity");
            memberAvatar4.loadImage(App.getImageUrl(((SwornMember) members
                    .get(3)).getAvatar()), false, 0.0F, "SwornZoneActivity");
            memberAvatar5.loadImage(App.getImageUrl(((SwornMember) members
                    .get(4)).getAvatar()), false, 0.0F, "SwornZoneActivity");

            memberName3.setText(((SwornMember) members.get(2)).getNickname());
            memberName4.setText(((SwornMember) members.get(3)).getNickname());
            memberName5.setText(((SwornMember) members.get(4)).getNickname());

            showViewById(R.id.sworn_third_bg);
            showViewById(R.id.sworn_fourth_bg);
            showViewById(R.id.sworn_fifth_bg);
            break;
        }
    }

    private void bindClickListeners4() {
        findViewById(R.id.innercircle_btn).setOnClickListener(this);
    }

    /**
     * The decoded background is recycled in releaseTitleBackground, which onDestroy calls.
     */
    @Override
    public void loadTitleBackground() {
        super.loadTitleBackground();
        pageBackground = DrawableUtil.decodeResource(R.drawable.new_user_info_bg);
    }

    @Override
    public void releaseTitleBackground() {
        super.releaseTitleBackground();
        BitmapRecycler.recycle(pageBackground);
    }

	/**
	 * Only the back button and the enter button have cases here; clicks on any other view do
	 * nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case (R.id.title_left_btn):
			finish();
			break;
		case(R.id.innercircle_btn):
	        registerActions();
			break;
		}
	}

    /**
     * initViews registers the receiver before applyConfig sends the request, so the details reply
     * has a receiver waiting. The title bar is enabled before initTitleBar runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, logTag);

        setContentLayout(R.layout.sworn_zone_layout);

        Intent intent = getIntent();

        intimateId = intent.getStringExtra("intimateId");

        loadTitleBackground();
        setViewBackground(R.id.sworn_details, pageBackground);
        setTitleBarEnabled(true);
        initTitleBar();

        bindBackButton(findViewById(R.id.title_left_btn));
        findViewById(R.id.title_left_btn).setOnClickListener(this);

        // The right-hand title text is fixed to the challenge string.
        hintView = (TextView) findViewById(R.id.sworn_zone_title_right);
        hintView.setText(R.string.intimate_challenge);

        initViews();
        applyConfig();
    }

    /**
     * Recycles the background, tells the tracker the screen is finished, and unregisters the
     * receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseTitleBackground();
        App.getInstance(this).getActivityTracker().onActivityStopped(true, logTag);
        this.unregisterReceiver(updateReceiver);
    }
    
    /**
     * Reports a plain stop to the tracker, passing false where onDestroy passes true.
     */
    @Override
    protected void onStop() {
    	super.onStop();
    	App.getInstance(this).getActivityTracker().onActivityStopped(false, logTag);
    }
    
}

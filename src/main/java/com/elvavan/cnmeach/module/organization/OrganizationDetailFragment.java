/*
 * Shows the detail screen of one organization, chosen by orgId, and reacts to the user's role in
 * it. onCreateView binds the views, registers a broadcast receiver for join, exit, dissolve,
 * kick-out and info events, and broadcasts a query for orgId. The public handle methods take XMPP
 * events. handleQuerySpectOrg stores the organization and myRole, then calls refreshViews.
 * refreshViews fills the screen through showOrganization, using the queried organization for role
 * 0 and TalreraService.instance.myOrganization for other roles. Clicks mostly broadcast requests
 * or start other activities. Replies arrive through the receiver or the handle methods, which
 * dismiss progress and reload or finish the activity.
 */
package com.elvavan.cnmeach.module.organization;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.AnimationUtil;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.ImageWorkerManager;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.PopUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.organization.view.TypeSelectDialog;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.dalrira.FillDating;
import net.dalrira.OrgConfigInfoBean;
import net.dalrira.OrgFlagBean;
import net.dalrira.OrgHonor;
import net.dalrira.OrgLabelBean;
import net.dalrira.Organization;
import net.dalrira.OrganizationInfor;
import net.dalrira.OrganizationMember;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQSender;
import net.calnovan.TalreraService;
import net.calnovan.XmppDomainConfigure;

/**
 * Acts as its own click listener: onClick switches on the id of the clicked view, so each id in
 * that switch must match a view that was given this listener in initUI, initInfoViews or
 * refreshViews.
 */
public class OrganizationDetailFragment extends BaseFragment implements ImageWorkerManager.ImageWorkerCallBack,
		View.OnClickListener {
	private final String logTag = "OrganizationDetailFragment";

	private RelativeLayout bannerLayout;

	private ScrollView scrollView;

	private Button signButton;

	private TextView sigText;

	private AutoBgButton createButton;

	private AutoBgButton roleButton;

	private NetworkedCacheableImageView logoImage;

	private TextView orgNameText;

	private TextView orgIdLabel;

	private TextView titleText;

	private ImageButton moreButton;

	private ImageButton backButton;

	private TextView orgIdText;

	private TextView rankText;

	private TextView levelText;

	private TextView signCountText;

	private TextView expText;

	private TextView roleText;

	private TextView fundText;

	private NetworkedCacheableImageView flagImage;

	private TextView flagNameText;

	private TextView levelValueText;

	private TextView expValueText;

	/**
	 * Header experience bar; showOrgExtraInfo fills the separate expProgress bar below with the
	 * same percentage.
	 */
	private ProgressBar expProgressBar;

	private ProgressBar expProgress;

	private LinearLayout levelLayout;

	private LinearLayout labelLayout;

	private LinearLayout joinLayout;

	private NetworkedCacheableImageView backgroundImage;

	private ImageView newMessageHint;

	private TextView bannerText;

	private RelativeLayout titleBarLayout;

	private LinearLayout honorLayout;

	private FrameLayout flagLayout;

	/**
	 * Opens the member list for the loaded organization, passing the id and myRole, with request
	 * code 2; onActivityResult reloads the organization when that screen returns RESULT_OK. A
	 * click before the organization is loaded does nothing.
	 */
	private class MemberOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (organization != null) {
				Intent newAc = new Intent(mActivity, OrganizationMembersActivity.class);
				newAc.putExtra("id", organization.getId());
				newAc.putExtra("myorg", myRole);
				startMyActivityForResult(newAc, 2);
			}
		}
	}

	private LinearLayout honorFrame1;

	private LinearLayout honorFrame2;

	private LinearLayout honorFrame3;

	private LinearLayout honorFrame4;

	private NetworkedCacheableImageView honorImage1;

	private NetworkedCacheableImageView honorImage2;

	private NetworkedCacheableImageView honorImage3;

	private NetworkedCacheableImageView honorImage4;

	private LinearLayout honorsContainer;

	private LinearLayout honorsSection;

	private TextView memberCountText;

	private TextView leaderName;

	private TextView deputyName;

	private TextView thirdAdminName;

	private NetworkedCacheableImageView memberAvatar1;

	private NetworkedCacheableImageView memberAvatar2;

	private NetworkedCacheableImageView memberAvatar3;

	private NetworkedCacheableImageView memberAvatar4;

	private NetworkedCacheableImageView memberAvatar5;

	private FrameLayout memberFrame1;

	private FrameLayout memberFrame2;

	private FrameLayout memberFrame3;

	private FrameLayout memberFrame4;

	private FrameLayout memberFrame5;

	private TextView noLeaderText;

	private LinearLayout layoutMemberSection;

	private RelativeLayout layoutLeader;

	private LinearLayout memberSection;

	private RelativeLayout leaderLayout;

	private RelativeLayout deputyLayout;

	private RelativeLayout thirdAdminLayout;
	
	private ImageView topImage;
	
	private ImageView honorEmptyIcon;
	
	private NetworkedCacheableImageView leaderAvatar;
	
	private NetworkedCacheableImageView deputyAvatar;
	
	private NetworkedCacheableImageView thirdAdminAvatar;

	private LinearLayout memberListLayout;

	private NetworkedCacheableImageView vipAvatar1;

	private NetworkedCacheableImageView vipAvatar2;

	private NetworkedCacheableImageView vipAvatar3;

	private NetworkedCacheableImageView vipAvatar4;

	private NetworkedCacheableImageView vipAvatar5;

	private FrameLayout vipFrame1;

	private FrameLayout vipFrame2;

	private FrameLayout vipFrame3;

	private FrameLayout vipFrame4;

	private FrameLayout vipFrame5;

	private TextView vipLabel;

	private TextView vipTitleText;

	private RelativeLayout fundLayout;

	private LinearLayout vipLayout;

	private ImageView inviteIcon;

	private LinearLayout vipSection;

	private TextView orgTypeText;

	private TextView labelText;

	private TextView vipLabel2;

	TextView labelTag1;
	TextView labelTag2;
	TextView labelTag3;
	/**
	 * Holds labelTag1..3 in order so showLabels can fill them by label index; only three label
	 * slots exist.
	 */
	TextView[] labelTags;

	private AutoBgButton manageButton;

	private NetworkedCacheableImageView applicantAvatar;
	/**
	 * Banner that shows the latest applicant; shown and animated by updateApplyLayout and the
	 * scroll touch listener, slid back up after the request list returns.
	 */
	private LinearLayout applyLayout;
	
	// role in the shown organization as sent by the server: -1 until loaded, 0 when not a member
	private int myRole = -1;
	
	/**
	 * Id of the organization this fragment shows; every request carries it, and incoming events
	 * are matched against it before they reload or close the screen.
	 */
	public String orgId = null;
	
	/**
	 * Set only in handleQuerySpectOrg, together with myRole, so whenever myRole has left -1 this
	 * field is non-null.
	 */
	private Organization organization;
	
	private boolean isShowTitle = true;
	
	/**
	 * Stores the organization id and whether the title bar is shown; initUI hides the title bar
	 * when showTitle is false.
	 */
	public OrganizationDetailFragment(String orgId, boolean showTitle) {
		this.orgId = orgId;
		isShowTitle = showTitle;
	}

	@Override
	public void setListener() {

	}

	@Override
	public void init() {

	}

	@Override
	public String getFragmentTag() {
		return null;
	}

	/**
	 * Image results are shown through runOnUiThread, so this needs getActivity() to be non-null
	 * when the callback fires; a null params object is skipped.
	 */
	@Override
	public void iwCallback(final ImageWorkerParams imageParams) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (imageParams != null) {
					ImageWorkerManager.getInstance().showImage(imageParams, imageParams.getFileId());
				}
			}
		});
	}

	/**
	 * Filled with the six organization actions in registerOrgReceiver before orgReceiver is
	 * registered with it.
	 */
	IntentFilter actionFilter = new IntentFilter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters: initUI and initActionViews find the views that later steps use,
		// initInfoViews also sends the flag config request, and the receiver is registered before
		// initData broadcasts the query. The cast requires the host activity to be a
		// TitleBarActivity.
		rootView = inflater.inflate(2131427720, null);
		mActivity = (TitleBarActivity) getActivity();
		// isFirstShow is static, so resetting it here lets the applicant banner animate again once
		// for this new view.
		isFirstShow = true;
		initUI();
		initActionViews();
		initInfoViews();
		registerOrgReceiver();
		initData(orgId);
		return rootView;
	}

	@Override
	public void initUI() {
		LayoutInflater.from(getActivity());
		
		// Top image shown only for organization "1000" by showOrganization.
		topImage = (ImageView) findViewById(2131298917);
		topImage.setImageResource(2131234342);
		
		honorEmptyIcon = (ImageView) findViewById(2131298915);
		inviteIcon = (ImageView) findViewById(2131298916);
		
		titleBarLayout = (RelativeLayout) findViewById(2131302293);
		// The title bar stays visible unless the constructor flag asked to hide it.
		if (!isShowTitle) {
			titleBarLayout.setVisibility(View.GONE);
		}
		
		newMessageHint = (ImageView) findViewById(2131298888);
		backButton = (ImageButton) findViewById(2131303244);
		moreButton = (ImageButton) findViewById(2131296779);
		titleText = (TextView) findViewById(2131300823);
		logoImage = (NetworkedCacheableImageView) findViewById(2131299726);
		rankText = (TextView) findViewById(2131302317);

		layoutMemberSection = (LinearLayout) findViewById(2131299583);
		layoutLeader = (RelativeLayout) findViewById(2131301400);

		levelValueText = (TextView) findViewById(2131299375);
		joinLayout = (LinearLayout) findViewById(2131299589);

		// A click here reaches onClick's case for this id, which opens the play web page with code
		// 21.
		joinLayout.setOnClickListener(this);
		
		expValueText = (TextView) findViewById(2131297436);
		expProgressBar = (ProgressBar) findViewById(2131297437);

		sigText = (TextView) findViewById(2131300644);
		
		leaderLayout = (RelativeLayout) findViewById(2131299962);
		deputyLayout = (RelativeLayout) findViewById(2131299965);
		thirdAdminLayout = (RelativeLayout) findViewById(2131299968);
		leaderName = (TextView) findViewById(2131299960);
		deputyName = (TextView) findViewById(2131299964);
		thirdAdminName = (TextView) findViewById(2131299967);
		
		memberListLayout = (LinearLayout) findViewById(2131299983);
		memberFrame1 = (FrameLayout) findViewById(2131299974);
		memberFrame2 = (FrameLayout) findViewById(2131299975);
		memberFrame3 = (FrameLayout) findViewById(2131299976);
		memberFrame4 = (FrameLayout) findViewById(2131299977);
		memberFrame5 = (FrameLayout) findViewById(2131299978);
		memberAvatar1 = (NetworkedCacheableImageView) findViewById(2131299969);
		memberAvatar2 = (NetworkedCacheableImageView) findViewById(2131299970);
		memberAvatar3 = (NetworkedCacheableImageView) findViewById(2131299971);
		memberAvatar4 = (NetworkedCacheableImageView) findViewById(2131299972);
		memberAvatar5 = (NetworkedCacheableImageView) findViewById(2131299973);

		vipLayout = (LinearLayout) findViewById(2131303337);
		vipSection = (LinearLayout) findViewById(2131300685);
		fundLayout = (RelativeLayout) findViewById(2131301399);
		vipTitleText = (TextView) findViewById(2131303335);
		fundText = (TextView) findViewById(2131297709);
		vipLabel = (TextView) findViewById(2131300435);
		vipLabel2 = (TextView) findViewById(2131303334);
		vipFrame1 = (FrameLayout) findViewById(2131303329);
		vipFrame2 = (FrameLayout) findViewById(2131303330);
		vipFrame3 = (FrameLayout) findViewById(2131303331);
		vipFrame4 = (FrameLayout) findViewById(2131303332);
		vipFrame5 = (FrameLayout) findViewById(2131303333);
		vipAvatar1 = (NetworkedCacheableImageView) findViewById(2131303324);
		vipAvatar2 = (NetworkedCacheableImageView) findViewById(2131303325);
		vipAvatar3 = (NetworkedCacheableImageView) findViewById(2131303326);
		vipAvatar4 = (NetworkedCacheableImageView) findViewById(2131303327);
		vipAvatar5 = (NetworkedCacheableImageView) findViewById(2131303328);
		// vipLayout, fundLayout and vipLabel2 each have their own case in onClick: the VIP list,
		// the funds screen and the renown page.
		vipLayout.setOnClickListener(this);
		fundLayout.setOnClickListener(this);
		vipLabel2.setOnClickListener(this);

		applyLayout = (LinearLayout) findViewById(2131296333);
		applicantAvatar = (NetworkedCacheableImageView) findViewById(2131296332);

		createButton = (AutoBgButton) findViewById(2131296329);
		roleButton = (AutoBgButton) findViewById(2131303248);

		signatureText = (TextView) findViewById(2131302281);
		memberCountText = (TextView) findViewById(2131299981);
		roleText = (TextView) findViewById(2131300647);

		memberSection = (LinearLayout) findViewById(2131299519);

		noLeaderText = (TextView) findViewById(2131299961);
		leaderAvatar = (NetworkedCacheableImageView) findViewById(2131299959);
		deputyAvatar = (NetworkedCacheableImageView) findViewById(2131299963);
		thirdAdminAvatar = (NetworkedCacheableImageView) findViewById(2131299966);

		backgroundImage = (NetworkedCacheableImageView) findViewById(2131300643);
		bannerText = (TextView) findViewById(2131299980);
		bannerLayout = (RelativeLayout) findViewById(2131297956);

		scrollView = (ScrollView) findViewById(2131297267);
		flagLayout = (FrameLayout) findViewById(2131297134);
		signButton = (Button) findViewById(2131301817);

		honorLayout = (LinearLayout) findViewById(2131296523);
		// The params are RelativeLayout.LayoutParams, so honorLayout is expected to sit in a
		// RelativeLayout; it fills its parent below a top margin read from a dimension resource.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.topMargin = getResources().getDimensionPixelSize(2131165463);
		honorLayout.setLayoutParams(params);
		
		honorsContainer = (LinearLayout) findViewById(2131298182);
		honorFrame1 = (LinearLayout) findViewById(2131298150);
		honorFrame2 = (LinearLayout) findViewById(2131298151);
		honorFrame3 = (LinearLayout) findViewById(2131298152);
		honorFrame4 = (LinearLayout) findViewById(2131298153);

		honorImage1 = (NetworkedCacheableImageView) findViewById(2131298146);
		honorImage2 = (NetworkedCacheableImageView) findViewById(2131298147);
		honorImage3 = (NetworkedCacheableImageView) findViewById(2131298148);
		honorImage4 = (NetworkedCacheableImageView) findViewById(2131298149);

		honorsSection = (LinearLayout) findViewById(2131300581);

		orgNameText = (TextView) findViewById(2131302813);
		orgIdLabel = (TextView) findViewById(2131302807);

		// The views below route through onClick; memberListLayout instead gets a
		// MemberOnclickListener and opens the member list.
		honorsContainer.setOnClickListener(this);
		backgroundImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		applyLayout.setOnClickListener(this);
		createButton.setOnClickListener(this);
		roleButton.setOnClickListener(this);
		signatureText.setOnClickListener(this);
		memberListLayout.setOnClickListener(new MemberOnclickListener());
		logoImage.setOnClickListener(this);
		bannerText.setOnClickListener(this);
		
		// Must run after the member, VIP and honor frames above have been found, since it resizes
		// them.
		initItemSizes();
		
		// Tracks a downward drag on the scroll view: ACTION_DOWN stores the raw Y, and a later
		// move, up or cancel 20 or more pixels lower slides the applicant banner down if it should
		// be visible but is gone. For example, down at 300 and move at 325 gives 25, so the banner
		// animates. Returning false leaves normal scrolling untouched.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				int y = (int) event.getRawY();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					touchStartY = y;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_MOVE:
					int deltaY = y - touchStartY;
					if (deltaY >= 20) {
						if (isApplyVisible && applyLayout.getVisibility() == View.GONE) {
							AnimationUtil.downAnim(applyLayout, (int) getResources().getDimension(2131165466));
						}
					}
					break;
				}
				return false;
			}
		});

		orgIdText = (TextView) findViewById(2131300583);
		orgIdText.setText("");
		
		signCountText = (TextView) findViewById(2131302942);
		// The sign count also opens the member list, though showOrganization sets this view GONE
		// in both of its branches.
		signCountText.setOnClickListener(new MemberOnclickListener());
	}
	
	/**
	 * Builds the menu entries for myRole and passes the clicked index to onMenuItemClick, so each
	 * array's order must match that method's index rules. Role 1 gets four entries, role 2 five,
	 * and role 3 three. The shared 2131627634 entry opens the sign web page. The 2131627270 entry
	 * leads to the exit dialog. 2131625473 is the entry with no action. Any other role, or no
	 * organization, gives null items.
	 */
	private void showActionMenu() {
		final String[] items;
		if (organization != null) {
			if (myRole == 1) {
				items = new String[] { getString(2131627906), getString(2131627271),
						getString(2131627634), getString(2131625473) };
			} else if (myRole == 2) {
				items = new String[] { getString(2131627906), getString(2131627271),
						getString(2131627270), getString(2131627634), getString(2131625473) };
			} else if (myRole == 3) {
				items = new String[] { getString(2131627270), getString(2131627634), getString(2131625473) };
			} else {
				items = null;
			}
		} else {
			items = null;
		}
		
		// App.isUseNewDialog selects one of two dialog implementations; both forward the clicked
		// position to onMenuItemClick.
		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialog = new AlertDialogUtil(mActivity, true, false, getString(2131626810), items);
			dialog.setPostiveButtonName(getString(2131624518));
			// The positive button of the old dialog only dismisses it.
			dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {@Override
				public void onClick(DialogInterface arg0, int which) {dialog.dismissDialog();}});

			dialog.setItemListener(new DialogInterface.OnClickListener() {@Override
				public void onClick(DialogInterface arg0, int which) {
					dialog.dismissDialog();
					onMenuItemClick(which);
					}});
			dialog.showDialog();
		} else {
			final AlertDialogCreator creator = AlertDialogCreator.createNoButtonWithListItemDialog(mActivity, false, items);
			creator.setTitle(getString(2131626810));
			creator.setItemClickListener(new AlItemOnClickListener() {
					
				@Override
				public void OnClick(int position) {
					// Clicks on the 2131625473 entry return here, so that entry closes the menu
					// with no action in the new dialog.
					String item = items[position];
					if (item.equals(getString(2131625473))) {
						return;
					}
					onMenuItemClick(position);
				}
			});
			creator.showDialog();
		}
	}
	
	/**
	 * Static, so it is shared by every instance of this fragment. onCreateView sets it to true,
	 * and updateApplyLayout clears it when it first animates the applicant banner.
	 */
	private static boolean isFirstShow = true;
	
	/**
	 * Shows an indeterminate, cancelable progress dialog while an exit request is pending. The
	 * background loop sleeps one second per pass while done is true. It stops when finish() clears
	 * done, or once seconds passes 30, which happens after 31 passes. onPostExecute shows a toast
	 * only if the dialog is still up, which means no reply called finish() first.
	 */
	private class ProcessTask extends AsyncTask<String, String, String> {
		private ProgressDialog progressDialog;
		
		/**
		 * Volatile because finish() writes it on the UI thread while the background loop reads it.
		 */
		public volatile boolean done = true;
		private int seconds = 0;

		public void finish() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// Setting seconds past 30 and done to false both end the loop on its next check,
			// without waiting out the remaining sleeps.
			seconds = 31;
			done = false;
		}
		
		// waits up to about 30 seconds unless finish() is called
		@Override
		protected String doInBackground(String... params) {
			while (done) {
				if (seconds > 30) {
					done = false;
					break;
				}

				try {
					Thread.sleep(1000);
					seconds++;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
				progressDialog = null;
			}
			// Any earlier dialog was cancelled above, so only one progress dialog belongs to this
			// task at a time.
			progressDialog = ProgressDialog.show(mActivity, getString(2131627559), getString(2131627589),
					true, true);
			// Cancelling the dialog only closes it; the loop keeps running until finish() or the
			// timeout, and since the dialog is no longer showing, no toast follows.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Reached with the dialog still showing only when the wait timed out, because finish()
			// cancels it first.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
				Toast.makeText(mActivity, 2131624661, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The task for the current exit request; each new confirm finishes the old one before starting
	 * a replacement.
	 */
	private ProcessTask processTask;
	
	/**
	 * True while the applicant banner should be visible; set by updateApplyLayout and read by the
	 * scroll touch listener.
	 */
	private boolean isApplyVisible;
	
	/**
	 * Raw Y of the last ACTION_DOWN on the scroll view, compared with later touch positions.
	 */
	private int touchStartY;
	
	/**
	 * Every broadcast first dismisses the loading progress and finishes any pending ProcessTask,
	 * whatever its action, and then acts by action.
	 */
	private BroadcastReceiver orgReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			mActivity.dismissLoadingProgress();
			if (processTask != null) {
				processTask.finish();
			}
			
			if (action.equals(Events.NOTIFY_UI_ORGANIZATION_JION)) {
				// onResume sets App.joinOrgIndex to 2, so join results are only handled here while
				// that value holds. An empty code means the server decided and passes isPass on;
				// codes 801 to 804 each show their own toast, and any other code is ignored.
				if (App.joinOrgIndex == 2) {
					String code = intent.getStringExtra("code");
					boolean isPass = intent.getBooleanExtra("isPass", false);
					if (StringUtil.isNull(code)) {
						onJoinResult(isPass);
					} else if (code.equals("801")) {
						MyToastUtil.getInstance().showToastOnCenter(getString(2131627313));
					} else if (code.equals("803")) {
						MyToastUtil.getInstance().showToastOnCenter(getString(2131627315));
					} else if (code.equals("802")) {
						MyToastUtil.getInstance().showToastOnCenter(getString(2131627314));
					} else if (code.equals("804")) {
						MyToastUtil.getInstance().showToastOnCenter(getString(2131627183));
					}
				}
				
			} else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_EXIT)) {
				// After leaving, the boolean setting keyed by resource 2131625168 is cleared with
				// a synchronous commit and the activity is closed.
				MyToastUtil.getInstance().showToastOnCenter(getString(2131627312));
				App.settings.edit().putBoolean(getResources().getString(2131625168), false).commit();
				mActivity.finish();
				
			} else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_INFOR)) {
				// Organization info changes affect only the applicant banner here.
				updateApplyLayout();
			} else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_DISSOLVE)) {
				
				// Dissolve and kick-out events close the screen only when their id matches orgId;
				// events for other organizations and events without an id are ignored.
				String toId = intent.getStringExtra("id");
				if (!StringUtil.isNull(toId)) {
					if (orgId != null) {
						if (orgId.equals(toId)) {
							MyToastUtil.getInstance().showToastOnCenter(getString(2131627309));
							App.settings.edit().putBoolean(getResources().getString(2131625168), false)
									.commit();
							mActivity.finish();
						}
					}
					
				}
				
			} else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_KICKOUT_BY_OTHER)) {
				
				String toId = intent.getStringExtra("id");
				if (!StringUtil.isNull(toId)) {
					if (orgId != null) {
						if (orgId.equals(toId)) {
							MyToastUtil.getInstance().showToastOnCenter(getString(2131627253));
							App.settings.edit().putBoolean(getResources().getString(2131625168), false)
									.commit();
							mActivity.finish();
						}
					}
					
				}
				
			} else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_JION_SUCCESS)) {
				// A join success for this same organization reloads it, which updates myRole
				// through handleQuerySpectOrg.
				Organization mOrganization = (Organization) intent.getSerializableExtra("mOrganization");
				if (mOrganization != null) {
					String id = mOrganization.getId();
					if (id.equals(orgId)) {
						initData(id);
					}
				}
			}
		}
	};

	/**
	 * Asks the user to confirm leaving. On confirm, any earlier ProcessTask is finished, a new one
	 * starts its progress dialog, and exitOrganization broadcasts the request. The receiver's exit
	 * action then closes the screen. In the old dialog the right button only dismisses; the new
	 * dialog has the confirm action on its left key.
	 */
	private void showExitOrgDialog() {
		final String message = getResources().getString(2131627233);
		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialog = new AlertDialogUtil(mActivity, false, false, getResources().getString(2131624660),
					message, null);
			dialog.setRightButtonName(getString(2131624518));
			dialog.setRightKeySelector(2131231946);
			dialog.setRightKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.setLeftKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
					if (processTask != null) {
						processTask.finish();
					}
					processTask = new ProcessTask();
					processTask.execute("");
					exitOrganization();
				}
			});

			dialog.showDialog();

		} else {
			final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(mActivity, false);
			creator.setTitle(getString(2131624660));
			creator.setMessage(message);
			creator.setLeftKeyListener(new AlOnClickListener() {
				
				@Override
				public void onClick() {
					creator.dismissDialog();
					if (processTask != null) {
						processTask.finish();
					}
					processTask = new ProcessTask();
					processTask.execute("");
					exitOrganization();
				}
			});
					
			creator.showDialog();
		}
	}

	/**
	 * Makes two member-only views visible; 2131296698 is the one initActionViews wires to
	 * gotoOrgHall.
	 */
	private void showMemberButtons() {
		showViewById(2131297661);
		showViewById(2131296698);
	}
	
	/**
	 * Switches the plaza to show type 1 and clears App.isLoginOrgPlaza only when the type changes;
	 * gotoOrgPlaza uses type 2 for viewing a specific organization.
	 */
	private void gotoOrgHall() {
		if (PlazaFragment.SHOW_TYPE != 1) {
			PlazaFragment.SHOW_TYPE = 1;
			App.isLoginOrgPlaza = false;
		}
		mActivity.gotoPlaza();
	}

	/**
	 * Called from onStart, onResume and after query and sign replies. Role -1 changes nothing
	 * until the query arrives. Role 0 shows the queried organization as a visitor. Any other role
	 * shows TalreraService.instance.myOrganization with member controls and returns early if that
	 * is null. updateApplyLayout runs last, but not after that early return.
	 */
	private void refreshViews() {
		if (myRole == -1) {
			
		} else if (myRole == 0) {
			showOrganization(organization);
			
			moreButton.setVisibility(View.GONE);
			signButton.setVisibility(View.GONE);
			roleText.setText(organization.getName().trim());
			String idText = String.format(getString(2131627151), organization.getId());
			orgIdText.setText(idText);
			String sig = organization.getSig();
			if (!StringUtil.isNull(sig)) {
				sigText.setText(sig);
			}
			showView(roleButton);
			sigText.setOnClickListener(null);
			// For organization "1000" the create button shows only for users whose level parses to
			// 3 or less. For example, level "5" hides it, and an unparsable level becomes 0 and
			// shows it. For every other organization it shows.
			if (organization.getId().equals("1000")) {
				int level = NumericUtils.parseInt(App.myVcard.getExperience().getLevel(), 0);
				if (level <= 3) {
					createButton.setVisibility(View.VISIBLE);
				} else {
					createButton.setVisibility(View.GONE);
				}
			} else {
				createButton.setVisibility(View.VISIBLE);
			}
		} else {
			
			if (TalreraService.instance.myOrganization == null) {
				return;
			}
			createButton.setVisibility(View.GONE);
			hideView(roleButton);

			showOrganization(TalreraService.instance.myOrganization);
			
			roleText.setText(getString(2131627272)); 
			String sig = TalreraService.instance.myOrganization.getSig();
			if (!StringUtil.isNull(sig)) {
				sigText.setText(sig);
				sigText.setOnClickListener(null);
			} else {
				// For roles other than 3, an empty signature shows a prompt that opens the editor
				// with editType 117.
				if (myRole != 3) {
					sigText.setText(getString(2131627228));
					sigText.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent newAc = new Intent(mActivity, OrganizationInputActivity.class);
							newAc.putExtra("editType", 117);
							startMyActivity(newAc);
						}
					});
				} else {
					sigText.setOnClickListener(null);
				}
			}

			// This block sets the signature listener again and replaces the ones chosen above. For
			// roles other than 3 the signature opens the editor whether or not it is empty; role 3
			// gets no listener.
			if (myRole != 3) {
				sigText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent newAc = new Intent(mActivity, OrganizationInputActivity.class);
						newAc.putExtra("editType", 117);
						startMyActivity(newAc);
					}
				});
			} else {
				sigText.setOnClickListener(null);
			}
			
			// signButton itself stays hidden. The view 2131296678 and its text 2131296680 show the
			// signed state. "1" means already signed today, with the orange color and signed text.
			// Any other value leaves it grey, with a click listener.
			signButton.setVisibility(View.GONE);
			String signed = TalreraService.instance.myOrganization.getSigned();
			if (!StringUtil.isNull(signed) && signed.equals("1")) {
				signButton.setOnClickListener(null);
				setBackgroundRes(2131296678, 2131234339);
				setTextColor(2131296680, "#ff9a17");
				setTextById(2131296680, getString(2131627327));
			} else {
				signButton.setOnClickListener(this);
				setBackgroundRes(2131296678, 2131234338);
				setTextColor(2131296680, "#d2d2d2");
			}

			String idText = String.format(getString(2131627151), TalreraService.instance.myOrganization.getId());
			orgIdText.setText(idText);
		}
		
		updateApplyLayout();
	}
	
	/**
	 * levelLayout starts invisible and is shown by showLevelIcons. The three listeners open the
	 * action menu, send the sign request and log a click event, and open the organization hall.
	 * setViewOnclickListener skips ids that are not in the layout.
	 */
	private void initActionViews() {
		levelLayout = (LinearLayout) findViewById(2131299371);
		invisibleViewOf(levelLayout);
		
		setViewOnclickListener(2131296719, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showActionMenu();
			}
		});

		setViewOnclickListener(2131296677, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_SIGNED);
				mActivity.sendBroadcast(intent);
				UmengUtils.markEvent(mActivity, "CLICK_SIGN_IN", null, null);
			}
		});
		
		setViewOnclickListener(2131296698, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoOrgHall();
			}
		});
		initExtraListeners();
		initExtraViews();
	}
	
	/**
	 * Does nothing when App.isSendDataEnable() is false. In that case the ProcessTask started by
	 * the caller runs until its timeout and shows its toast.
	 */
	private void exitOrganization() {
		if (App.isSendDataEnable()) {
			mActivity.showLoadingProgress();
			Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_EXIT);
			intent.putExtra("id", orgId);
			mActivity.sendBroadcast(intent);
		}
	}

	/**
	 * Registered on the activity and only unregistered in onDestroy.
	 */
	private void registerOrgReceiver() {
		actionFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_JION);
		actionFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_EXIT);
		actionFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_INFOR);
		actionFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_DISSOLVE);
		actionFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_KICKOUT_BY_OTHER);
		actionFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_JION_SUCCESS);
		mActivity.registerReceiver(orgReceiver, actionFilter);
	}

	/**
	 * Sizes the five member and five VIP frames as equal squares, and the four honor frames as
	 * larger squares. For a 1080 px screen with density 3: (1080 - 10) / 5 = 214, minus 4 * 3
	 * gives 202 px; (1070) / 4 = 267, minus 9 gives 258 px. The density is cast to int first, so
	 * 2.75 counts as 2. One params object is shared by each group of frames.
	 */
	private void initItemSizes() {
		int itemWidth = ((App.screen_width - 5 * 2) / 5) - 4 * (int) App.density;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
		params.gravity = Gravity.CENTER;
		memberFrame1.setLayoutParams(params);
		memberFrame2.setLayoutParams(params);
		memberFrame3.setLayoutParams(params);
		memberFrame4.setLayoutParams(params);
		memberFrame5.setLayoutParams(params);
		
		vipFrame1.setLayoutParams(params);
		vipFrame2.setLayoutParams(params);
		vipFrame3.setLayoutParams(params);
		vipFrame4.setLayoutParams(params);
		vipFrame5.setLayoutParams(params);
		
		int itemWidth2 = ((App.screen_width - 5 * 2) / 4) - 3 * (int) App.density;
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(itemWidth2, itemWidth2);
		params2.gravity = Gravity.CENTER;
		honorFrame1.setLayoutParams(params2);
		honorFrame2.setLayoutParams(params2);
		honorFrame3.setLayoutParams(params2);
		honorFrame4.setLayoutParams(params2);
	}

	/**
	 * Opens the profile screen for the given jid. Whether the jid is the user's own or not, the
	 * same NewFriendInfo screen opens with a User holding only that jid. A null or empty jid makes
	 * the click do nothing.
	 */
	private class MemberToFriendOnclickListener implements View.OnClickListener {
		private String targetJid;
		
		private MemberToFriendOnclickListener(String jid) {
			targetJid = jid;
		}

		@Override
		public void onClick(View v) {
			if (!StringUtil.isNull(targetJid)) {
				if (targetJid.equals(App.myVcard.getJid())) {
					User user = new User();
					user.setJid(targetJid);
					Intent intent = new Intent(mActivity, NewFriendInfo.class);
					intent.putExtra("user", user);
					startMyActivity(intent);
				} else {
					User user = new User();
					user.setJid(targetJid);
					Intent intent = new Intent(mActivity, NewFriendInfo.class);
					intent.putExtra("user", user);
					startMyActivity(intent);
				}
			}
		}
	}
	
	/**
	 * Broadcasts a specific-organization query; the reply arrives through handleQuerySpectOrg. The
	 * loading progress is dismissed right after the broadcast. With an empty id it stays shown
	 * until a later event dismisses it. When sending is disabled, nothing is shown or sent.
	 */
	public void initData(String orgId) {
		if (!App.isSendDataEnable()) {
			return;
		}
		mActivity.showLoadingProgress();
		
		if (!StringUtil.isNull(orgId)) {
			Intent intent2 = new Intent(Events.ACTION_REQUEST_ORGANIZATION_SPECIFIC_QUERY);
			intent2.putExtra("id", orgId);
			mActivity.sendBroadcast(intent2);
			mActivity.dismissLoadingProgress();
		}
	}
	
	/**
	 * An empty code from the event means success: data for another organization id is dropped,
	 * otherwise the organization and role are stored. A non-zero role also becomes
	 * TalreraService.instance.myOrganization, because refreshViews reads member data from there.
	 * Roles other than 0 and -1 get the member buttons. Organizations other than "1000" get the
	 * VIP section, and the fund text shows the fund gold with a suffix. A non-empty code closes
	 * the screen with that code as its result, after a toast for 801.
	 */
	public void handleQuerySpectOrg(ALXmppEvent event) {
		mActivity.dismissLoadingProgress();
		if (processTask != null) {
			processTask.finish();
		}
		
		String code = event.getStrData1();
		if (StringUtil.isNull(code)) {
			Organization mOrganization = (Organization) event.getData();
			if (!orgId.equals(mOrganization.getId())) {
				return;
			}

			organization = mOrganization;
			myRole = mOrganization.getMyorg();
			if (myRole != 0) {
				TalreraService.instance.myOrganization = organization;
				if (myRole != -1) {
					showMemberButtons();
					
					if (!mOrganization.getId().equals("1000")) {
						showView(vipSection);
					} else {
						hideView(vipSection);
					}
					
					setTextAndShow(fundText, mOrganization.getFundgold() + getString(2131624609));
				}
			}
			
			refreshViews();
			// The service's join-success flag is only reset here; no other step depends on it in
			// this method.
			if (TalreraService.instance.isOrgJoinSuccess) {
				TalreraService.instance.isOrgJoinSuccess = false;
				
			}

		} else {
			if (code.equals("801")) {
				MyToastUtil.getInstance().showToastOnCenter(getString(2131627225));
			}
			finishWithResult(code);
		}
		
	}

	public void handleShowNewMessageAnimation(ALXmppEvent event) {
		if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.setNewMessageHintAnim(mActivity, newMessageHint);
		}
	}
	
	public void handleEditOrg(ALXmppEvent event) {
		initData(orgId);
	}
	
	/**
	 * Flag configs with fewer than three flags are ignored, so flagList keeps its earlier value,
	 * empty at first. Flags already drawn are not redrawn when the config arrives; the next
	 * showOrganization picks it up.
	 */
	public void handleOrgFlagConf(ALXmppEvent event) {
		OrgConfigInfoBean flagConfig = (OrgConfigInfoBean) event.getData();
		if (flagConfig != null && flagConfig.getFlagList() != null && flagConfig.getFlagList().size() >= 3) {
			flagList = flagConfig.getFlagList();
		}
	}

	/**
	 * Response code 0 is success. Only a continuation above 0 with glory present marks the
	 * organization as signed. The toast shows the continuation count and glory either way, and
	 * refreshViews follows. Codes 101 to 103 show their own toasts, and other codes are silent.
	 */
	public void handleOrganizationFillDating(ALXmppEvent event) {
		mActivity.dismissLoadingProgress();

		if (event.getResponseCode() == 0) {
			FillDating data = (FillDating) event.getData();
			if (data != null) {
				if (data.getContinuation() > 0 && data.getGlory() != null) {
					signButton.setOnClickListener(null);
					setBackgroundRes(2131296678, 2131234339);
					setTextColor(2131296680, "#ff9a17");

					Organization org = TalreraService.instance.myOrganization;
					if (org != null) {
						org.setSigned("1");
					}
				}
				
				MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626061, "" + data.getContinuation(), data.getGlory()));
			}
			refreshViews();
		} else {
			switch (event.getResponseCode()) {
			case 101:
				MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626056));
				break;
			case 102:
				MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626057));
				break;
			case 103:
				MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626058));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A null error code means the sign succeeded. The event carries the glory points, continuation
	 * days, contribute limit and whether to show it, and three further values. Only a positive
	 * continuation with non-null points marks the organization signed, builds the toast and
	 * reloads it. Codes 801, 802 and 101 to 104 each map to a toast, and 803 leads to a limit or
	 * repair dialog.
	 */
	public void handleOrgSign(ALXmppEvent event) {
		mActivity.dismissLoadingProgress();
		if (processTask != null) {
			processTask.finish();
		}
		String ret = event.getStrData1();
		int continuation = event.getIntData();
		String errCode = event.getStrData2();
		int limitContribute = event.getIntData1();
		boolean showLimitContribute = event.getBoolean();
		
		String spirit = event.getStrData3();
		String gloryEx = event.getStrData4();
		String itemStr = event.getStrData5();
		
		if (errCode == null) {
			if (continuation > 0 && ret != null) {

				signButton.setOnClickListener(null);
				setBackgroundRes(2131296678, 2131234339);
				setTextColor(2131296680, "#ff9a17");

				Organization org = TalreraService.instance.myOrganization;
				if (org != null) {
					org.setSigned("1");
				}

				String pointStr = getString(2131627175);
				// Each part of the toast is kept only when its value parses to more than 0. For
				// example, points "5" become the formatted points text while "0" or an unparsable
				// value becomes "", so only earned rewards are listed.
				int gloryPoint = NumericUtils.parseInt(ret, 0);
				if (gloryPoint <= 0) {
					ret =  "";
				} else {
					ret =  String.format(pointStr, ret);
				}
				
				String spiritStr = getString(2131627172);
				int spiritValue = NumericUtils.parseInt(gloryEx, 0);
				if (spiritValue <= 0) {
					gloryEx =  "";
				} else {
					gloryEx =  String.format(spiritStr, gloryEx);
				}
				
				String spiritValStr = getString(2131627170);
				int spiritVal = NumericUtils.parseInt(spirit, 0);
				if (spiritVal <= 0) {
					spirit =  "";
				} else {
					spirit =  String.format(spiritValStr, spirit);
				}
				
				String gainStr = getString(2131627171);
				int gain = NumericUtils.parseInt(itemStr, 0);
				if (gain <= 0) {
					itemStr =  "";
				} else {
					itemStr =  String.format(gainStr, itemStr);
				}

				String str = "";
				// Both continuation branches build the same text and reload the organization.
				if (continuation == 1) {
					str = getString(2131627173) + ret + gloryEx + spirit + itemStr;
					MyToastUtil.getInstance().showToastOnCenter(str);
					initData(orgId);
				} else {
					str = getString(2131627173) + ret + gloryEx + spirit + itemStr;
					MyToastUtil.getInstance().showToastOnCenter(str);
					initData(orgId);
				}

			}
			// When asked to show the contribute limit, a limit under 1 gives the plain limit
			// dialog; 1 or more offers a repair sign for that amount.
			if (showLimitContribute) {
				if (limitContribute < 1) {
					showSignLimitDialog();
				} else {
					showRepairSignDialog(limitContribute);
				}
			}
		} else if (errCode.equals("801")) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627329));
		} else if (errCode.equals("802")) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627330));
		} else if (errCode.equals("803")) {
			if (limitContribute < 1) {
				showSignLimitDialog();
			} else {
				showRepairSignDialog(limitContribute);
			}
		} else if (errCode.equals("101")) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627169));
		} else if (errCode.equals("102")) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627168));
		} else if (errCode.equals("103")) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627168));
		} else if (errCode.equals("104")) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627169));
		}
	}
	
	private TextView signatureText;
	
	/**
	 * Looks the view up again to set the listener; an id missing from the layout is skipped.
	 */
	public void setViewOnclickListener(int viewId, View.OnClickListener listener) {
		if (findViewById(viewId) != null) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}
	
	/**
	 * A missing view, a view of another type or an unparsable color string is logged and skipped.
	 */
	public void setTextColor(int viewId, String color) {
		try {
			TextView tv = (TextView) findViewById(viewId);
			tv.setTextColor(Color.parseColor(color));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a menu index back to an action using the role arrays in showActionMenu. Index 0 is the
	 * exit entry for role 3, otherwise the editor with editType 118. Index 1 opens the manager
	 * screen for roles 1 and 2, or the sign web page for role 3. Index 2 exits for role 2 and
	 * opens the web page for role 1. Index 3 opens the web page for role 2. A result from the
	 * manager screen uses request code 0.
	 */
	private void onMenuItemClick(int item) {
		if (item == 0) {
			if (myRole == 3) {
				showExitOrgDialog();
			} else {
				Intent newAct = new Intent(mActivity, OrganizationInputActivity.class);
				newAct.putExtra("editType", 118);
				startMyActivity(newAct);
			}
		} else if (item == 1) {
			if (myRole == 1) {
				Intent intent = new Intent(mActivity, OrganizationManagerActivity.class);
				intent.putExtra("mOrganization", organization);
				startMyActivityForResult(intent, 0);
			} else if (myRole == 2) {
				Intent intent = new Intent(mActivity, OrganizationManagerActivity.class);
				intent.putExtra("mOrganization", organization);
				startMyActivityForResult(intent, 0);
			} else if (myRole == 3) {
				WebViewManager.getInstance().gotoPlayMeachActivity(mActivity, "21", "qiandao");
			}
		} else if (item == 2) {
			if (myRole == 2) {
				showExitOrgDialog();
			} else if (myRole == 3) {
				// the last role-3 entry has no action
			} else {
				WebViewManager.getInstance().gotoPlayMeachActivity(mActivity, "21", "qiandao");
			}
		} else if (item == 3) {
			if (myRole == 2) {
				WebViewManager.getInstance().gotoPlayMeachActivity(mActivity, "21", "qiandao");
			} else if (myRole == 3) {
				showExitOrgDialog();
			}
		}
	}
	
	/**
	 * Returns RESULT_OK with the code, id and organization, each only when non-null, then finishes
	 * the host activity. The back button passes a null code.
	 */
	private void finishWithResult(String message) {
		Intent i = new Intent();
		if (message != null) {
			i.putExtra("code", message);
		}
		if (orgId != null) {
			i.putExtra("id", orgId);
		}
		if (organization != null) {
			i.putExtra("mOrganization", organization);
		}
		getActivity().setResult(Activity.RESULT_OK, i);
		getActivity().finish();
	}
	
	/**
	 * A passed join shows the novice-organization success dialog and the manage button. A pending
	 * join shows a message with the organization name filled in when the organization is known.
	 * The old dialog style cannot be cancelled and closes only from its button.
	 */
	private void onJoinResult(boolean isPass) {
		if (isPass) {
			OrganizationActivity.showAddNoviceOrgSuccessDialog();
			manageButton.setVisibility(View.VISIBLE);
		} else {
			final String message_f = getResources().getString(2131627311);
			String message = message_f;
			if (organization != null) {
				message = String.format(message, organization.getName());
			}
			
			if (!App.isUseNewDialog) {
				final AlertDialogUtil dialog = new AlertDialogUtil(mActivity, false, false, getResources().getString(2131624660),
						message, null);
				dialog.setCancelable(false);
				dialog.setLeftKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismissDialog();
					}
				});
				dialog.showDialog();
			} else {
				final AlertDialogCreator dialog = AlertDialogCreator.createOneButtonNormalDialog(mActivity, false);
				dialog.setTitle(getString(2131624660));
				dialog.setMessage(message);
				dialog.showDialog();
			}
		}
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void onUpdateRequest() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// App.joinOrgIndex is set to 2 here so the receiver handles join results while this screen
		// is in front.
		refreshViews();
		App.joinOrgIndex = 2;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Unregistering a receiver that is not registered throws; that exception is logged and
			// ignored.
			mActivity.unregisterReceiver(orgReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Opens the plaza on viewOrg and, on a separate thread, stores the loaded organization as a
	 * recent visit; roleButton passes the same organization for both.
	 */
	private void viewOrgInPlaza(Organization viewOrg) {
		gotoOrgPlaza(viewOrg);
		new Thread() {
			
			@Override
			public void run() {
				App.dbUtil.insertRecentVistOrg(organization);
			}
		}.start();
	}

	/**
	 * Only roles 1 and 2 with a loaded service organization see the applicant banner. The request
	 * count comes from TalreraService.instance.mOrganizationInfor. An empty count hides the
	 * banner. A count above 0 loads the last applicant's avatar, and the first time since
	 * onCreateView slides the banner down after 100 ms. When mOrganizationInfor is null the banner
	 * is left as it was.
	 */
	private void updateApplyLayout() {
		TalreraService service = TalreraService.instance;
		if (service != null && service.myOrganization != null) {
			if (myRole == 1 || myRole == 2) {
				OrganizationInfor organizationInfor = TalreraService.instance.mOrganizationInfor;
				if (organizationInfor != null) {
					String reqcnt = organizationInfor.getReqcnt();
					if (StringUtil.isNull(reqcnt)) {
						applyLayout.setVisibility(View.GONE);
						isApplyVisible = false;
						return;
					}
					if (Integer.parseInt(reqcnt) > 0) {
						loadAvatar(App.getBareFileId(TalreraService.instance.mOrganizationInfor.getLastavatar()), applicantAvatar, 0.0F);
						if (isFirstShow) {
							isFirstShow = false;
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									AnimationUtil.downAnim(applyLayout, (int) getResources().getDimension(2131165466));
								}
							}, 100);
						}
						// Set even when the slide did not run, so a later downward drag in the
						// scroll view can still reveal the banner.
						isApplyVisible = true;
					} else {
						applyLayout.setVisibility(View.GONE);
						isApplyVisible = false;
					}
				}
				return;
			}
		}
		applyLayout.setVisibility(View.GONE);
		isApplyVisible = false;
	}
	
	/**
	 * Binds the flag, label, type, level and experience views. The manage button is shown when the
	 * user's own organization is the one displayed. The flag config request answered by
	 * handleOrgFlagConf is sent here.
	 */
	private void initInfoViews() {
		flagImage = (NetworkedCacheableImageView) findViewById(2131298709);
		flagNameText = (TextView) findViewById(2131302564);
		
		labelLayout = (LinearLayout) findViewById(2131301401);
		labelText = (TextView) findViewById(2131302809);
		
		orgTypeText = (TextView) findViewById(2131302805);
		levelText = (TextView) findViewById(2131302810);
		expText = (TextView) findViewById(2131302815);
		expProgress = (ProgressBar) findViewById(2131300742);
		
		labelTag1 = (TextView) findViewById(2131302660);
		labelTag2 = (TextView) findViewById(2131302661);
		labelTag3 = (TextView) findViewById(2131302662);
		
		labelTags = new TextView[] {labelTag1, labelTag2, labelTag3};
		
		manageButton = (AutoBgButton) findViewById(2131296693);
		manageButton.setOnClickListener(this);
		if (TalreraService.instance.myOrganization != null) {
			if (TalreraService.instance.myOrganization.getId().equals(orgId)) {
				manageButton.setVisibility(View.VISIBLE);
			}
		}
		
		IQSender.requestOrgConfigInfo();
	}
	
	/**
	 * Shows the manage button when the user's jid is in the VIP list; it never hides the button.
	 */
	private void showManageButtonForVip(ArrayList<OrganizationMember> mOrganizationVips) {
		if (mOrganizationVips == null) {
			return;
		}
		String myJid = App.myVcard.getJid();
		for (OrganizationMember member : mOrganizationVips) {
			if (myJid.equals(member.getJid())) {
				manageButton.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	
	/**
	 * Every avatar is loaded with the same arguments and the fragment's tag, whatever radius the
	 * caller passes.
	 */
	private void loadAvatar(String fileId, NetworkedCacheableImageView iv, float radius) {
		iv.loadImage(fileId, false, 100.0F, "OrganizationDetailFragment");
	}
	
	/**
	 * An empty logo id skips loading, so the view keeps its previous image.
	 */
	private void loadLogo(String fileId, NetworkedCacheableImageView iv) {
		if (!StringUtil.isNull(fileId)) {
			iv.loadImage(fileId, false, 100.0F, "OrganizationDetailFragment", false, false, false);
		}
	}

	// a lit honor shows its first file, otherwise the second one
	private void loadHonorImage(String fileId, String largeFileId, NetworkedCacheableImageView iv, String lighten) {
		iv.loadImage((!StringUtil.isNull(lighten) && lighten.equals("1")) ? fileId : largeFileId, false, 0.0F, "OrganizationDetailFragment",
				false);
	}

	/**
	 * Opens a screen-wide square popup. The locally cached small logo is decoded first so
	 * something shows at once, then the large logo loads over it. Tapping the popup dismisses it
	 * and calls recycleBitmap on the header logoImage.
	 */
	private void showLargeLogo(String smallFileId, String largeFileId) {
		View view = LayoutInflater.from(mActivity).inflate(2131428076, null);
		NetworkedCacheableImageView imageView = (NetworkedCacheableImageView) view.findViewById(2131298322);
		int width = App.screen_width;
		imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		String localFile = App.getLocalFileByFileId(App.ICON_PATH, smallFileId);
		if (!StringUtil.isNull(localFile)) {
			imageView.setImageBitmap(BitmapUtil.decodeFile(localFile, 1));
		}
		imageView.loadImage(largeFileId, false, 0.0F, "OrganizationDetailFragment", false, false, false);
		final PopupWindow popupWindow = PopUtil.getPlazaGiftShowPopupWindow(mActivity, view);
		popupWindow.showAtLocation(backButton, Gravity.CENTER, 0, 0);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				mActivity.recycleBitmap(logoImage);
			}
		});
	}

	/**
	 * Sorts the organization's own list in place, ascending by level, so the leader comes first
	 * and admins follow; any exception from sorting is swallowed.
	 */
	private void sortMembers(final ArrayList<OrganizationMember> members) {
		try {
			Collections.sort(members, new Comparator<OrganizationMember>() {
				@Override
				public int compare(OrganizationMember dto1, OrganizationMember dto2) {
					return dto1.getLevel() - dto2.getLevel();
				}
			});
		} catch (Exception e) {}
	}

	/**
	 * Sets show type 2 and stores viewOrg as the plaza's viewed organization. If the plaza was
	 * showing a different organization, the plaza exit is sent and its trace cleared first.
	 */
	private void gotoOrgPlaza(Organization viewOrg) {
		if (PlazaFragment.SHOW_TYPE != 2) {
			PlazaFragment.SHOW_TYPE = 2;
		}
		
		if (!TextUtils.isEmpty(PlazaFragment.viewOrgId) && !PlazaFragment.viewOrgId.equals(viewOrg.getId())) {
			TalreraService.instance.sendPlazaExitSpecOrg();
			PlazaFragment.viewOrgId = null;
			PlazaFragment.viewOrg = null;
			mActivity.clearRightViewOrgTrace();
		}
		
		PlazaFragment.viewOrgId = viewOrg.getId();
		PlazaFragment.viewOrg = viewOrg;
		mActivity.gotoPlaza();
	}

	/**
	 * Types 1 to 4 each set their own text; any other type shows the view with whatever text it
	 * had.
	 */
	private void showOrgType(int orgType) {
		orgTypeText.setVisibility(View.VISIBLE);
		switch (orgType) {
		case 1:
			orgTypeText.setText(getString(2131627190));
			break;
		case 2:
			orgTypeText.setText(getString(2131627188));
			break;
		case 3:
			orgTypeText.setText(getString(2131627189));
			break;
		case 4:
			orgTypeText.setText(getString(2131627191));
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the whole screen from one organization; a null organization does nothing. Organization
	 * "1000" is handled apart throughout. It has no rank, shows "Lv∞" and a full experience bar,
	 * and repeats one string in the member count. Its member sections are hidden, an empty-honor
	 * icon replaces the honors, the VIP block is hidden, and three more views are removed at the
	 * end.
	 */
	private void showOrganization(Organization o) {
		if (o == null) {
			return;
		}
		
		loadLogo(App.getBareFileId(o.getLogo()), logoImage);
		orgNameText.setText(o.getName());
		orgIdLabel.setText(o.getId());
		
		String bg = App.getBareFileId(o.getBackground());
		if (!StringUtil.isNull(bg)) {
			backgroundImage.loadImage(bg, 0.0F, false, App.commonImageDisplayOpt, ImageView.ScaleType.FIT_XY);
		}
		
		if (o.getId().equals("1000")) {
			rankText.setVisibility(View.GONE);
		} else {
			// A title beats the rank text; with neither title nor rank a fixed string is shown.
			rankText.setBackgroundResource(getRankBackground(o.rankStrToInt()));
			rankText.setVisibility(View.VISIBLE);
			
			if (!StringUtil.isNull(o.getTitle())) {
				rankText.setText(o.getTitle());
			} else {
				if (TextUtils.isEmpty(o.getRank())) {
					rankText.setText(2131627273);
				} else {
					String rank = getString(2131627296);
					rank = String.format(rank, o.getRank());
					rankText.setText(rank);
				}
			}
		}
		
		String levelTitle = "";
		if (!StringUtil.isNull(o.getExpLevel())) {
			levelTitle += ("Lv" + o.getExpLevel());
		} else {
			levelTitle += "Lv0";
		}
		
		if (!StringUtil.isNull(o.getExpTitle())) {
			levelTitle += (" " + o.getExpTitle());
		}
		
		String level = "";
		if (o.getId().equals("1000")) {
			level = "Lv\u221e";
		} else {
			level = "Lv" + o.getExpLevel();
		}
		levelValueText.setText(level);
		if(!o.getId().equals("1000")){
			showLevelIcons(levelLayout, o.getLevel());
		}
		
		if (o.getId().equals("1000")) {
			expValueText.setText("Exp\u221e");
			expProgressBar.setProgress(100);
			expProgressBar.setMax(100);
		} else {
			expValueText.setText(getString(2131627243) + " " + o.getExpCur() + "/" + o.getExpNext());
			int per = 0;
			if (!StringUtil.isNull(o.getExpCur()) && !StringUtil.isNull(o.getExpNext()) && !o.getExpNext().equals("0")) {
				// Percentage of current over next experience, in longs. For example, 250 of 1000
				// gives 25. An empty value or a next of "0" leaves 0.
				per = (int) ((Long.parseLong(o.getExpCur()) * 100) / Long.parseLong(o.getExpNext()));
			}
			expProgressBar.setProgress(per);
			expProgressBar.setMax(100);
		}

		if (o.getId().equals("1000")) {
			memberCountText.setText(String.format(getString(2131627227),
					getString(2131625385), getString(2131625385)));
		} else {
			memberCountText.setText(String.format(getString(2131627227), o.getMemberCur() + "", o.getMemberMax() + ""));
		}
		
		if (o.getId().equals("1000")) {
			showView(topImage);
			showView(inviteIcon);
			hideView(memberSection);
			hideView(memberListLayout);
			hideView(bannerText);
		} else {
			ArrayList<OrganizationMember> mems = o.getMembers();
			if (mems != null) {
				sortMembers(mems);
				
				OrganizationMember leader = null;
				OrganizationMember deputy1 = null;
				OrganizationMember deputy2 = null;
				OrganizationMember member1 = null;
				OrganizationMember member2 = null;
				OrganizationMember member3 = null;
				OrganizationMember member4 = null;
				OrganizationMember member5 = null;
				
				int level0MemberCount = 0;
				int size = mems.size();
				int level1StartIndex = 0;
				
				// sorted by level: the leader first, then up to two admins of level 2, then plain members
				if (size > 0) {
					// The leader is taken from index 0 whatever its level. Example with levels [1,
					// 2, 3, 3, 3, 3, 3, 3]: the leader is index 0 and the first admin index 1.
					// Index 2 has level 3, so there is no second admin and level1StartIndex ends
					// at 2. That leaves 6 plain members, and the first five are shown.
					leader = mems.get(level0MemberCount);
					leaderJid = leader.getJid();
					level1StartIndex++;
				}
				if (size > 1) {
					if (mems.get(level1StartIndex).getLevel() == 2) {
						deputy1 = mems.get(level1StartIndex);
						level1StartIndex++;
					}
				}
				if (size > 2) {
					if (mems.get(level1StartIndex).getLevel() == 2) {
						deputy2 = mems.get(level1StartIndex);
						level1StartIndex++;
					}
				}
				
				int level3Count = size - level1StartIndex;
				
				// Counts from 5 to 7 show the first five plain members; smaller counts fill that
				// many slots and leave the rest invisible.
				switch (level3Count) {
				case 1:
					member1 = mems.get(level1StartIndex);
					break;
				case 2:
					member1 = mems.get(level1StartIndex);
					member2 = mems.get(level1StartIndex + 1);
					break;
				case 3:
					member1 = mems.get(level1StartIndex);
					member2 = mems.get(level1StartIndex + 1);
					member3 = mems.get(level1StartIndex + 2);
					break;
				case 4:
					member1 = mems.get(level1StartIndex);
					member2 = mems.get(level1StartIndex + 1);
					member3 = mems.get(level1StartIndex + 2);
					member4 = mems.get(level1StartIndex + 3);
					break;
				case 5:
				case 6:
				case 7:
					member1 = mems.get(level1StartIndex);
					member2 = mems.get(level1StartIndex + 1);
					member3 = mems.get(level1StartIndex + 2);
					member4 = mems.get(level1StartIndex + 3);
					member5 = mems.get(level1StartIndex + 4);
					break;
				default:
					break;
				}

				if (leader != null) {
					noLeaderText.setVisibility(View.GONE);
					leaderName.setText(leader.getNick());
					loadAvatar(App.getBareFileId(leader.getAvatar()), leaderAvatar, 0.0F);
					leaderLayout.setOnClickListener(new MemberToFriendOnclickListener(leader.getJid()));
				} else {
					noLeaderText.setVisibility(View.VISIBLE);
					leaderName.setText("");
					leaderAvatar.setImageDrawable(null);
					leaderLayout.setOnClickListener(null);
				}

				if (deputy1 != null) {
					deputyName.setText(deputy1.getNick());
					loadAvatar(App.getBareFileId(deputy1.getAvatar()), deputyAvatar, 0.0F);
					deputyLayout.setOnClickListener(new MemberToFriendOnclickListener(deputy1.getJid()));
				} else {
					deputyName.setText("");
					// Empty admin slots get a placeholder drawable, while an empty leader slot
					// shows noLeaderText instead.
					deputyAvatar.setImageDrawable(getResources().getDrawable(2131230982));
					deputyLayout.setOnClickListener(null);
				}

				if (deputy2 != null) {
					thirdAdminName.setText(deputy2.getNick());
					loadAvatar(App.getBareFileId(deputy2.getAvatar()), thirdAdminAvatar, 0.0F);
					thirdAdminLayout.setOnClickListener(new MemberToFriendOnclickListener(deputy2.getJid()));
				} else {
					thirdAdminName.setText("");
					thirdAdminAvatar.setImageDrawable(getResources().getDrawable(2131230982));
					thirdAdminLayout.setOnClickListener(null);
				}

				if (member1 != null) {
					memberFrame1.setVisibility(View.VISIBLE);
					loadAvatar(App.getBareFileId(member1.getAvatar()), memberAvatar1, 1.0F);
					// Each shown member avatar opens the member list, not that member's profile;
					// only the leader and admins open profiles.
					memberFrame1.setOnClickListener(new MemberOnclickListener());
				} else {
					memberFrame1.setVisibility(View.INVISIBLE);
				}

				if (member2 != null) {
					memberFrame2.setVisibility(View.VISIBLE);
					loadAvatar(App.getBareFileId(member2.getAvatar()), memberAvatar2, 1.0F);
					memberFrame2.setOnClickListener(new MemberOnclickListener());
				} else {
					memberFrame2.setVisibility(View.INVISIBLE);
				}
				
				if (member3 != null) {
					memberFrame3.setVisibility(View.VISIBLE);
					loadAvatar(App.getBareFileId(member3.getAvatar()), memberAvatar3, 1.0F);
					memberFrame3.setOnClickListener(new MemberOnclickListener());
				} else {
					memberFrame3.setVisibility(View.INVISIBLE);
				}

				if (member4 != null) {
					memberFrame4.setVisibility(View.VISIBLE);
					loadAvatar(App.getBareFileId(member4.getAvatar()), memberAvatar4, 1.0F);
					memberFrame4.setOnClickListener(new MemberOnclickListener());
				} else {
					memberFrame4.setVisibility(View.INVISIBLE);
				}

				if (member5 != null) {
					memberFrame5.setVisibility(View.VISIBLE);
					loadAvatar(App.getBareFileId(member5.getAvatar()), memberAvatar5, 1.0F);
					memberFrame5.setOnClickListener(new MemberOnclickListener());
				} else {
					memberFrame5.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		// organization honors
		if (o.getId().equals("1000")) {
			showView(honorEmptyIcon);
			hideView(honorsContainer);
			
		} else {
			ArrayList<OrgHonor> honors = o.getHonors();
			if (honors != null && honors.size() > 0) {
				showViewById(2131300581);
				honorsContainer.setVisibility(View.VISIBLE);
				
				OrgHonor honor1 = null;
				OrgHonor honor2 = null;
				OrgHonor honor3 = null;
				OrgHonor honor4 = null;
				
				int honorSize = honors.size();
				// Four or five honors show the first four; each shows its lit or unlit image by
				// its lighten flag.
				switch (honorSize) {
				case 1:
					honor1 = honors.get(0);
					break;
				case 2:
					honor1 = honors.get(0);
					honor2 = honors.get(1);
					break;
				case 3:
					honor1 = honors.get(0);
					honor2 = honors.get(1);
					honor3 = honors.get(2);
					break;
				case 4:
				case 5:
					honor1 = honors.get(0);
					honor2 = honors.get(1);
					honor3 = honors.get(2);
					honor4 = honors.get(3);
					break;
				default:
					break;
				}
				
				if (honor1 != null) {
					honorFrame1.setVisibility(View.VISIBLE);
					loadHonorImage(honor1.getFileid(), honor1.getFileid2(), honorImage1, honor1.getLighten());
				} else {
					honorFrame1.setVisibility(View.INVISIBLE);
				}
				if (honor2 != null) {
					honorFrame2.setVisibility(View.VISIBLE);
					loadHonorImage(honor2.getFileid(), honor2.getFileid2(), honorImage2, honor2.getLighten());
				} else {
					honorFrame2.setVisibility(View.INVISIBLE);
				}
				if (honor3 != null) {
					honorFrame3.setVisibility(View.VISIBLE);
					loadHonorImage(honor3.getFileid(), honor3.getFileid2(), honorImage3, honor3.getLighten());
				} else {
					honorFrame3.setVisibility(View.INVISIBLE);
				}
				if (honor4 != null) {
					honorFrame4.setVisibility(View.VISIBLE);
					loadHonorImage(honor4.getFileid(), honor4.getFileid2(), honorImage4, honor4.getLighten());
				} else {
					honorFrame4.setVisibility(View.INVISIBLE);
				}
			} else {
				// With no honors the section is made invisible and the container gone.
				invisibleViewOf(findViewById(2131300581));
				honorsContainer.setVisibility(View.GONE);
			}
		}
		
		if (o.getId().equals("1000")) {
			hideViewById(2131300681);
		} else {
			// organization vips
			ArrayList<OrganizationMember> mOrganizationVips = o.getOrganizationVips();
			// VIP membership can reveal the manage button even when the user does not lead this
			// organization.
			showManageButtonForVip(mOrganizationVips);
			if (mOrganizationVips != null && mOrganizationVips.size() > 0) {
				showViewById(2131300681);
				vipLayout.setClickable(true);
				hideView(vipLabel);
				hideView(vipLabel2);

				OrganizationMember vip1 = null;
				OrganizationMember vip2 = null;
				OrganizationMember vip3 = null;
				OrganizationMember vip4 = null;
				OrganizationMember vip5 = null;

				int vipsSize = mOrganizationVips.size();
				// Up to five VIP avatars fill their frames; unused frames are gone so the row
				// closes up.
				switch (vipsSize) {
				case 1:
					vip1 = mOrganizationVips.get(0);
					break;
				case 2:
					vip1 = mOrganizationVips.get(0);
					vip2 = mOrganizationVips.get(1);
					break;
				case 3:
					vip1 = mOrganizationVips.get(0);
					vip2 = mOrganizationVips.get(1);
					vip3 = mOrganizationVips.get(2);
					break;
				case 4:
					vip1 = mOrganizationVips.get(0);
					vip2 = mOrganizationVips.get(1);
					vip3 = mOrganizationVips.get(2);
					vip4 = mOrganizationVips.get(3);
					break;
				case 5:
					vip1 = mOrganizationVips.get(0);
					vip2 = mOrganizationVips.get(1);
					vip3 = mOrganizationVips.get(2);
					vip4 = mOrganizationVips.get(3);
					vip5 = mOrganizationVips.get(4);
					break;
				default:
					break;
				}
				
				if (vip1 != null) {
					vipFrame1.setVisibility(View.VISIBLE);
					loadAvatar(App.getBareFileId(vip1.getAvatar()),
							vipAvatar1, 1.0F);
				} else {
					vipFrame1.setVisibility(View.GONE);
				}
				if (vip2 != null) {
					vipFrame2.setVisibility(View.VISIBLE);
					loadAvatar(App.getBareFileId(vip2.getAvatar()),
							vipAvatar2, 1.0F);
				} else {
					vipFrame2.setVisibility(View.GONE);
				}
				if (vip3 != null) {
					vipFrame3.setVisibility(View.VISIBLE);
					loadAvatar(App.getBareFileId(vip3.getAvatar()),
							vipAvatar3, 1.0F);
				} else {
					vipFrame3.setVisibility(View.GONE);
				}
				if (vip4 != null) {
					vipFrame4.setVisibility(View.VISIBLE);
					loadAvatar(App.getBareFileId(vip4.getAvatar()),
							vipAvatar4, 1.0F);
				} else {
					vipFrame4.setVisibility(View.GONE);
				}
				if (vip5 != null) {
					vipFrame5.setVisibility(View.VISIBLE);
					loadAvatar(App.getBareFileId(vip5.getAvatar()),
							vipAvatar5, 1.0F);
				} else {
					vipFrame5.setVisibility(View.GONE);
				}
			} else {
				// With no VIPs the five frames are removed, the row is not clickable, and both VIP
				// labels are shown in its place.
				goneViewById(2131303329);
				goneViewById(2131303330);
				goneViewById(2131303331);
				goneViewById(2131303332);
				goneViewById(2131303333);
				
				vipLayout.setClickable(false);
				showView(vipLabel);
				showView(vipLabel2);
			}
		}

		// The sign count text is filled when present, but the view is set GONE in both branches.
		if (o.getSigncount() != null) {
			signCountText.setVisibility(View.GONE);
			signCountText.setText(getString(2131628018, o.getSigncount()));
		} else {
			signCountText.setVisibility(View.GONE);
		}

		showOrgExtraInfo(o);

		if (o.getId().equals("1000")) {
			goneViewById(2131301400);
			goneViewById(2131302809);
			hideViewById(2131299583);
		}
	}

	// level icons: one per 16 levels, then one per 4 of the rest, then one per remaining level
	private void showLevelIcons(LinearLayout layout, int level) {
		// Example: level 37 gives 37 / 16 = 2 large icons, then the remainder of 5 gives 1 medium
		// icon and 1 small one. Level 0 gets a single icon with default size. Existing icons are
		// removed first, so repeated calls do not pile up.
		showView(layout);
		layout.removeAllViews();
		if (level == 0) {
			ImageView icon = new ImageView(mActivity);
			icon.setPadding(5, 0, 5, 0);
			icon.setImageResource(2131235857);
			layout.addView(icon);
			return;
		}
		int bigCount = level / 16;
		for (int i = 0; i < bigCount; i++) {
			ImageView icon = new ImageView(mActivity);
			icon.setPadding(5, 0, 5, 0);
			icon.setImageResource(2131235858);
			icon.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(mActivity, 15.0F),
					App.dip2px(mActivity, 15.0F)));
			layout.addView(icon);
		}
		int rest = level % 16;
		if (rest > 0) {
			int middleCount = rest / 4;
			for (int i = 0; i < middleCount; i++) {
				ImageView icon = new ImageView(mActivity);
				icon.setPadding(5, 0, 5, 0);
				icon.setImageResource(2131235859);
				icon.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(mActivity, 15.0F),
						App.dip2px(mActivity, 15.0F)));
				layout.addView(icon);
			}
			int smallCount = rest % 4;
			for (int i = 0; i < smallCount; i++) {
				ImageView icon = new ImageView(mActivity);
				icon.setPadding(5, 0, 5, 0);
				icon.setImageResource(2131235860);
				icon.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(mActivity, 15.0F),
						App.dip2px(mActivity, 15.0F)));
				layout.addView(icon);
			}
		}
	}
	
	/**
	 * An untyped organization opens a TypeSelectDialog on orgTypeText for roles 1 and 2; typed
	 * ones show their type text. The flag is drawn only after a config with three or more flags
	 * has arrived. The flag name is set even when no flag id matches. The level and experience
	 * values are repeated into the second info block.
	 */
	private void showOrgExtraInfo(Organization o) {
		if (o.getOrg_type() == 0) {
			if (o.getMyorg() == 1 || o.getMyorg() == 2) {
				new TypeSelectDialog(mActivity, orgTypeText);
			}
		} else {
			showOrgType(o.getOrg_type());
		}
		
		if (o.getFlag_id() != null && flagList != null && flagList.size() >= 3) {
			OrgFlagBean flag = null;
			for (OrgFlagBean f : flagList) {
				if (!TextUtils.isEmpty(f.getId())) {
					if (f.getId().equals(o.getFlag_id())) {
						flag = f;
						break;
					}
				}
			}
			if (flag != null) {
				flagImage.loadImage(flag.getFileid(), 0.0F, false, App.commonImageDisplayOpt);
			}
			flagNameText.setText(o.getFlag_name());
		}
		
		// Without labels, roles 1 and 2 get a prompt that opens the label editor, and other roles
		// get a plain text with a different background.
		if (o.getLabels() != null && o.getLabels().size() > 0) {
			hideView(labelText);
			showView(labelLayout);
			showLabels(o.getLabels());
		} else {
			if (o.getMyorg() == 1 || o.getMyorg() == 2) {
				labelText.setText(getString(2131627146));
				labelText.setBackgroundResource(2131235169);
				labelText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent newAc = new Intent(mActivity, OrganizationLabelActivity.class);
						startMyActivity(newAc);	
					}
				});
			} else {
				labelText.setText(getString(2131624903));
				labelText.setBackgroundResource(2131235170);
			}
			showView(labelText);
			hideView(labelLayout);
		}
		
		String levelTitle;
		if (o.getId().equals("1000")) {
			expText.setText("Exp\u221e");
			expProgress.setProgress(100);
			expProgress.setMax(100);
			
			levelTitle = "Lv\u221e";
		} else {
			levelTitle = "Lv" + o.getExpLevel();
			
			expText.setText(getString(2131627235) + " " + o.getExpCur() + "/" + o.getExpNext());
			int per = 0;
			if (!StringUtil.isNull(o.getExpCur()) && !StringUtil.isNull(o.getExpNext()) && !o.getExpNext().equals("0")) {
				per = (int) ((Long.parseLong(o.getExpCur()) * 100) / Long.parseLong(o.getExpNext()));
			}
			expProgress.setProgress(per);
			expProgress.setMax(100);
		}
		levelText.setText(levelTitle);
	}
	
	private void initExtraViews() {
		
	}

	private void initExtraListeners() {
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		refreshViews();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Request codes come from this fragment: 0 is the manager screen, 1 the applicant request list
	 * and 2 the member list. Each reloads the organization on RESULT_OK. After the request list,
	 * the applicant banner also slides up 100 ms later.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
        if (requestCode == 0) {

			if (resultCode == Activity.RESULT_OK) {
				initData(orgId);
			}
				
        } else if (requestCode == 1) {
        	if (resultCode == Activity.RESULT_OK) {
				initData(orgId);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						AnimationUtil.upAnim(applyLayout, (int) getResources().getDimension(2131165466));
					}
				}, 100);
			}
        } else if (requestCode == 2) {
        	if (resultCode == Activity.RESULT_OK) {
        		initData(orgId);
            }
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131296329:
			// Members go to the organization hall; a visitor with role 0 sends a join request
			// instead.
			if (myRole != 0) {
				gotoOrgHall();
			} else {
				joinOrganization();
			}
			break;
		case 2131296333:
			Intent applyIntent = new Intent(mActivity, OrganizationReqlistActivity.class);
			startMyActivityForResult(applyIntent, 1);
			break;
		case 2131296693:
			WebViewManager.getInstance().gotoOrgFuliWeb(mActivity, orgId);
			break;
		case 2131296779:
			showActionMenu();
			break;
		case 2131297956:
			WebViewManager.getInstance().gotoPlayMeachActivity(mActivity, 23);
			break;
		case 2131298182:
			UmengUtils.markEvent(mActivity, "CLICK_COLUMN_ORGNIZATION", null, null);
			Intent intent = new Intent(mActivity, OrganizationHonorsActivity.class);
			intent.putExtra("orgid", orgId);
			startMyActivity(intent);
			break;
		case 2131299589:
			WebViewManager.getInstance().gotoPlayMeachActivity(mActivity, 21, true);
			break;
		// The logo opens the large-logo popup only after the role is known. A visitor reads from
		// the queried organization, and other roles read from the service's organization. Nothing
		// opens when there is no large logo.
		case 2131299726:
			int loc = myRole;
			if (loc != -1) {
				String smallFileId = null;
				String largeFileId = null;
				if (loc == 0) {
					smallFileId = organization.getLogo();
					largeFileId = App.getBareFileId(organization.getLargelogo());
				} else {
					smallFileId = TalreraService.instance.myOrganization.getLogo();
					largeFileId = App.getBareFileId(TalreraService.instance.myOrganization.getLargelogo());
				}
				smallFileId = App.getBareFileId(smallFileId);
				if (!StringUtil.isNull(largeFileId)) {
					showLargeLogo(smallFileId, largeFileId);
				}
				
			}
			
			break;
		case 2131299980:
			WebViewManager.getInstance().gotoPlayMeachActivity(mActivity, 21);
			break;
		// Only role 1 opens the background editor; other member roles get a toast and role 0 gets
		// nothing.
		case 2131300643:
			int role = myRole;
			if (role != 0) {
				if (role == 1) {
					Intent bgIntent = new Intent(mActivity, OrganizationBackgroudActivity.class);
					startMyActivity(bgIntent);
				} else {
					MyToastUtil.getInstance().showToastOnCenter(getString(2131627281));
				}
			}
			break;
		case 2131301399:
			Intent fundsIntent = new Intent(mActivity, OrganizationFundsActivity.class);
			fundsIntent.putExtra("orgid", orgId);
			if (organization != null) {
				fundsIntent.putExtra("fundNum", organization.getFundgold());
			}
			startMyActivity(fundsIntent);
			break;
		case 2131301817:
			Intent newAc = new Intent(Events.ACTION_REQUEST_ORGANIZATION_SIGNED);
			mActivity.sendBroadcast(newAc);
			UmengUtils.markEvent(mActivity, "CLICK_SIGN_IN", null, null);
			break;
		case 2131301896:
			mActivity.gotoPlaza();
			break;
		// Members go to the hall; the signature's up animation runs 100 ms later for every role.
		case 2131302281:
			if (myRole != 0) {
				gotoOrgHall();
			}
			
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					AnimationUtil.upAnim(signatureText, (int) getResources().getDimension(2131165466));
				}
			}, 100);
			break;
		case 2131303244:
			// The back button finishes with no code but still returns the id and organization.
			finishWithResult((String) null);
			break;
		case 2131303248:
			viewOrgInPlaza(organization);
			break;
		case 2131303334:
			WebViewManager.getInstance().gotoRenownValueActivity(mActivity, getString(2131627345));
			break;
		case 2131303337:
			Intent vipIntent = new Intent(mActivity, OrganizationVipActivity.class);
			vipIntent.putExtra("orgid", orgId);
			startMyActivity(vipIntent);
			break;
		case 2131303381:
			WebViewManager.getInstance().gotoPlayMeachActivity(mActivity, 23);
			break;
		default:
			break;
		}
	}
	
	/**
	 * One-button dialog telling the user the sign limit is reached; it sends nothing.
	 */
	private void showSignLimitDialog() {
		final AlertDialogCreator creator = AlertDialogCreator.createOneButtonNormalDialog(mActivity, false);
		creator.setTitle(getString(2131625775));
		creator.setMessage(getString(2131627074));
		creator.showDialog();
	}


	private String leaderJid;


	/**
	 * The reply arrives at orgReceiver as the join action, handled while App.joinOrgIndex is 2.
	 */
	private void joinOrganization() {
		if (App.isSendDataEnable()) {
			mActivity.showLoadingProgress();
			Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_JION);
			intent.putExtra("id", orgId);
			mActivity.sendBroadcast(intent);
		}
	}

	/**
	 * Ranks 1 to 3 each have their own badge background; every other value, including 0, shares
	 * the fourth.
	 */
	private int getRankBackground(int rank) {
		int bgResId;
		switch (rank) {
		case 1:
			bgResId = 2131235870;
			break;
		case 2:
			bgResId = 2131235871;
			break;
		case 3:
			bgResId = 2131235872;
			break;
		default:
			bgResId = 2131235873;
			break;
		}
		return bgResId;
	}
	
	/**
	 * A missing view or one that is not a TextView is logged and skipped.
	 */
	protected void setTextById(int viewId, String text) {
		try {
			TextView tv = (TextView) findViewById(viewId);
			tv.setText(text);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Empty text leaves the view's text and visibility unchanged.
	 */
	protected void setTextAndShow(TextView view, String text) {
		try {
			if (!TextUtils.isEmpty(text)) {
				view.setText(text);
				view.setVisibility(View.VISIBLE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The repair dialog's center key calls requestRepairSign.
	 */
	private AlOnClickListener repairSignListener = new AlOnClickListener() {
		
		@Override
		public void onClick() {
			requestRepairSign();
		}
	};
	
	/**
	 * The second message includes the contribute amount from the sign reply.
	 */
	private void showRepairSignDialog(int contribute) {
		final AlertDialogCreator creator = AlertDialogCreator.createOneButtonNormalDialog(mActivity, false);
		creator.setTitle(getString(2131625775));
		creator.setMessage(getString(2131625773));
		creator.setSecondMessage(getString(2131625774, contribute + ""));
		creator.setCenterKeyListener(repairSignListener);
		creator.showDialog();
	}
	
	/**
	 * Sends a set IQ with no parameters on the sign-repair namespace, to the domain configured for
	 * that namespace. Nothing is sent when sending is disabled, and the loading progress is left
	 * for the reply to dismiss.
	 */
	private void requestRepairSign() {
		if (App.isSendDataEnable()) {
			mActivity.showLoadingProgress();
			String xml = ALXmlCreator.createSetIqXml(new ArrayList<>(), XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:iq:organzations:sign:repair"),
					"jabber:iq:organzations:sign:repair");
			ALXmlCreator.sendXmppRequest(xml);
		}
	}
	
	/**
	 * Fills tags by label index and shows them. Tags beyond the label count keep their earlier
	 * state.
	 */
	private void showLabels(ArrayList<OrgLabelBean> lbs) {
		for (int i = 0; i < lbs.size(); i++) {
			OrgLabelBean lb = lbs.get(i);
			labelTags[i].setText(lb.getName());
			OrgConstant.setViewBgColor(labelTags[i]);
			showView(labelTags[i]);
		}
	}
	
	/**
	 * Starts empty so showOrgExtraInfo skips flags until handleOrgFlagConf stores a list of three
	 * or more.
	 */
	private ArrayList<OrgFlagBean> flagList = new ArrayList<OrgFlagBean>();
}

/*
 * Search hub screen: typing a keyword swaps the preset-search panel for an embedded result
 * fragment, and the preset buttons open filtered result lists by city, profession, constellation
 * or interest, an advanced search, or a random "drifting" user request. Each filtered search
 * reaches SearchResultActivity with an integer "type" extra (1 city, 2 profession, 3
 * constellation, 4 interest). Profile-dependent filters first check the user's own vCard in App
 * and, if a field is empty, show a dialog leading to the screen that edits it. The drifting
 * request is a broadcast whose answer comes back through aventureUserReceiver, with a loading
 * spinner shown between the two.
 */
package com.elvavan.cnmeach.module.searchuser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.module.searchuser.entity.Interest;

import java.util.ArrayList;

import net.dalrira.DateRecords;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class SearchUserActivity extends TitleBarActivity {
	/**
	 * Request code for the interest picker; onActivityResult only reacts to results carrying this
	 * code.
	 */
	public static final int START_MYINTEREST_CODE = 0x48;
	/**
	 * Passed to MyInterestActivity as the "interest" extra when it is opened from the
	 * same-interests button.
	 */
	public static final int FOME_CHATHALL_VIEW = 121920;

	SeachResultFragment searchResultFragment;

	private ImageView newMessageHintView;
	ScrollView contentScrollView;

	/**
	 * Set in onStop and cleared in onResume, so the receiver can tell whether the screen is in the
	 * background.
	 */
	private boolean stopped = false;
	/**
	 * Answers the drifting request sent from onClick. The receiver is registered in onCreate and
	 * unregistered when the screen finishes or is destroyed. While the screen is stopped it shows nothing.
	 */
	private BroadcastReceiver aventureUserReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The spinner is dismissed before any check, so a reply that arrives while stopped
			// still clears the spinner started in onClick.
			dismissLoadingProgress();
			if (action.equals(Events.NOTIFY_UI_RECEIVE_AVENTURE_USER)) {
				if (stopped) {
					return;
				}

				DateRecords user = (DateRecords) intent
						.getSerializableExtra("user");
				// An empty jid in the returned user means nobody was found, which is the only case
				// that shows feedback here.
				if (StringUtil.isEmpty(user.getJid())) {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.activity_group_info_string_no_more_nearby_members));
				}
			}
		}
	};

	private void registerAventureReceiver() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Events.NOTIFY_UI_RECEIVE_AVENTURE_USER);
		registerReceiver(aventureUserReceiver, iFilter);
	}

	private void initView() {
		setDefaultListener();

		contentScrollView = (ScrollView) findViewById(R.id.scrollview);

		final EditText keywordInput = (EditText) findViewById(R.id.keyword_input);
		// The result fragment is declared in the layout and hidden at start because the keyword
		// box begins empty.
		searchResultFragment = (SeachResultFragment) getFragmentManager()
				.findFragmentById(R.id.result);
		getFragmentManager().beginTransaction().hide(searchResultFragment)
				.commit();
		keywordInput.requestFocus();
		keywordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any character, even whitespace, counts as text and shows the fragment; only a
				// fully cleared box brings the preset panel back.
				if (s.toString().length() == 0) {
					contentScrollView.setVisibility(View.VISIBLE);
					getFragmentManager().beginTransaction()
							.hide(searchResultFragment).commit();
				} else {
					contentScrollView.setVisibility(View.GONE);

					getFragmentManager().beginTransaction()
							.show(searchResultFragment).commit();
				}
			}
		});
		keywordInput.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Both down and up events of Enter return true so the key is consumed, but the
				// search runs only on ACTION_DOWN, giving one request per press; the keyword is
				// trimmed first.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						searchResultFragment.oneReqiestSearch(keywordInput.getText()
								.toString().trim());
					}
					return true;
				}
				return false;
			}
		});

		newMessageHintView = (ImageView) findViewById(R.id.iv_new_message_hint);
		findViewById(R.id.same_city).setOnClickListener(this);
		findViewById(R.id.same_business).setOnClickListener(this);
		findViewById(R.id.same_constalation).setOnClickListener(this);
		findViewById(R.id.same_interests).setOnClickListener(this);
		findViewById(R.id.drifting).setOnClickListener(this);
		findViewById(R.id.seach_advance).setOnClickListener(this);

		setViewOnclickListener(R.id.activity_search_user_cancel_tv, this);
	}

	@Override
	public void finish() {
		super.finish();
		try {
			unregisterReceiver(aventureUserReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleShowNewMessageAnimation(ALXmppEvent event) {
		super.handleShowNewMessageAnimation(event);

		if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.setNewMessageHintAnim(this, newMessageHintView);
		}

	}

	@Override
	public void myNoTranstionFinish() {
		super.myNoTranstionFinish();
		try {
			unregisterReceiver(aventureUserReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with other request codes are ignored, as is a result with no data or no "list"
		// extra.
		if (requestCode == START_MYINTEREST_CODE) {
			if (data != null) {
				ArrayList<Interest> listDatas = (ArrayList<Interest>) data
						.getSerializableExtra("list");
				if (listDatas != null) {
					String interestID = null;
					String interestName = null;
					// The first interest seeds both strings and later ones are appended, e.g. ids
					// "3" and "7" named "Music" and "Hiking" give key "3,7" and hobby
					// "Music、Hiking". An empty list leaves both null, and the result screen is
					// still opened with null extras.
					for (Interest interest : listDatas) {
						if (interestID != null) {
							interestID += "," + interest.getInterest_id();
							interestName += "、" + interest.getInterest_name();
						} else {
							interestID = interest.getInterest_id();
							interestName = interest.getInterest_name();
						}
					}
					UmengUtils.markEvent(this, "SEARCH_USER_INTEREST_FILTER",
							null, null);
					Intent inintent = new Intent(this,
							SearchResultActivity.class);
					inintent.putExtra("type", 4);
					inintent.putExtra("title",
							getString(R.string.title_activity_smart_search));
					inintent.putExtra("key", interestID);
					inintent.putExtra("hobby", interestName);
					startMyActivity(inintent);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// One intent is created up front and filled only by the branches that navigate with it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.seach_advance: {
			startAdvanceSearch();
			break;
		}

		case R.id.same_city:
			UmengUtils.markEvent(this, "SEARCH_USER_BY_CONDITION",
					new String[] { "条件" }, new String[] { "同城" });
			// City search needs a province in the user's own profile; an empty one opens the
			// missing-info dialog instead.
			if (App.myVcard.getProvince().length() == 0) {
				showMissingInfoDialog(R.string.search_user_missing_region);
			} else {
				intent.setClass(this, SearchResultActivity.class);
				intent.putExtra("title",
						getString(R.string.smart_search_type_by_city));
				intent.putExtra("type", 1);
				startMyActivity(intent);
			}
			break;
		case R.id.same_business:
			UmengUtils.markEvent(this, "SEARCH_USER_BY_CONDITION",
					new String[] { "条件" }, new String[] { "同行" });
			// Profession search needs a job object with a non-empty name; either failing opens the
			// dialog.
			if (App.myVcard.getJob() == null
					|| App.myVcard.getJob().getname().length() == 0) {
				showMissingInfoDialog(R.string.search_user_missing_profession);
			} else {
				intent.setClass(this, SearchResultActivity.class);
				intent.putExtra("title",
						getString(R.string.smart_search_type_by_profession));
				intent.putExtra("type", 2);
				startMyActivity(intent);
			}
			break;
		case R.id.same_constalation:
			UmengUtils.markEvent(this, "SEARCH_USER_BY_CONDITION",
					new String[] { "条件" }, new String[] { "星座" });
			// Constellation search has no profile check and always opens the result list.
			intent.setClass(this, SearchResultActivity.class);
			intent.putExtra("title",
					getString(R.string.smart_search_type_by_constalation));
			intent.putExtra("type", 3);
			startMyActivity(intent);
			break;
		case R.id.same_interests:
			UmengUtils.markEvent(this, "SEARCH_USER_BY_CONDITION",
					new String[] { "条件" }, new String[] { "爱好" });
			// Interest search first opens the picker for a result, and the search itself is
			// started from onActivityResult with type 4.
			if (App.myVcard.getInterests().size() == 0) {
				showMissingInfoDialog(R.string.search_user_missing_interest);
			} else {
				intent.setClass(this, MyInterestActivity.class);
				intent.putExtra("interest", FOME_CHATHALL_VIEW);
				startActivityForResult(intent, START_MYINTEREST_CODE);
			}

			break;
		case R.id.drifting:
			UmengUtils.markEvent(this, "SEARCH_USER_BY_RANDOM", null, null);
			// When sending is disabled the method returns before showing the spinner, so no
			// spinner is left waiting for a reply.
			if (!App.isSendDataEnable()) {
				return;
			}
			showLoadingProgress();
			Intent it = new Intent(Events.ACTION_REQUEST_GET_AVENTURE_USER);
			sendBroadcast(it);
			break;
		case R.id.activity_search_user_cancel_tv:
			finish();
			break;
		case R.id.et_search_edit_text: {
			intent.setClass(this, FindByAccountActivity.class);
			startActivity(intent);
			// Zero animation resources turn off the transition for the account search screen.
			overridePendingTransition(0, 0);
			break;
		}

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "SearchUserActivity");
		// The content view has to be set before initView, which looks up views in this layout.
		setTitleBarActivityContentView(R.layout.activity_search_user);
		setSligConfig(SligConfig.NON);
		leftUseImageButton(false);
		showTitleBar();
		setLeftButtonBackgroug(R.drawable.search_user_titlebar_bg);
		setCenterTextViewMessage("搜索用户");
		initView();
		loadBitmapDrawable();
		// The receiver is registered once per creation and removed by the finishing methods or
		// onDestroy.
		registerAventureReceiver();
		setFinishActivityRequest(true);
	}

	@Override
	protected void onResume() {
		// The view setup runs before stopped is cleared, and both run before the parent's
		// onResume.
		setupView(null);
		stopped = false;
		super.onResume();
	}

	@Override
	protected void onStop() {
		stopped = true;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// If finish already removed the receiver, this unregister throws and is caught, so
		// onDestroy still reaches super.
		try {
			unregisterReceiver(aventureUserReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Shows one of two dialog styles, chosen by App.isUseNewDialog, with the same text and the
	 * same action on its confirming button.
	 */
	private void showMissingInfoDialog(final int messageResId) {
		if (!App.isUseNewDialog) {
			final AlertDialogUtil alertDialog = new AlertDialogUtil(this, true,
					false, getString(R.string.remind), getString(messageResId));
			alertDialog.setPostiveButtonName(getString(R.string.finish));
			alertDialog
					.setPostiveButtonListener(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = null;
							// The message resource doubles as the key for which edit screen to
							// open: profession, region, or interest.
							switch (messageResId) {
							case R.string.search_user_missing_profession:
								intent = new Intent(SearchUserActivity.this,
										EditProfession.class);
								break;
							case R.string.search_user_missing_region:
								intent = new Intent(SearchUserActivity.this,
										SelectRegionActivity.class);
								break;
							case R.string.search_user_missing_interest:
								intent = new Intent(SearchUserActivity.this,
										MyInterestActivity.class);
								break;
							default:
								break;
							}
							startMyActivity(intent);
							// The older dialog dismisses itself after starting the edit screen;
							// the negative button only dismisses.
							alertDialog.dismissDialog();
						}
					});

			alertDialog.setNegativeButtonName(getString(R.string.button_back));
			alertDialog
					.setNegativeButtonListener(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismissDialog();
						}
					});
			alertDialog.showDialog();
		} else {
			final AlertDialogCreator alertDialogCreator = AlertDialogCreator
					.createTwoButtonNormalDialog(this, false);
			alertDialogCreator.setTitle(getString(R.string.remind));
			alertDialogCreator.setMessage(getString(messageResId));
			// In the newer dialog the left key plays the confirming role, mapping the message to
			// the edit screen the same way as the older one.
			alertDialogCreator.setLeftKeyListener(new AlOnClickListener() {

				@Override
				public void onClick() {
					Intent intent = null;
					switch (messageResId) {
					case R.string.search_user_missing_profession:
						intent = new Intent(SearchUserActivity.this,
								EditProfession.class);
						break;
					case R.string.search_user_missing_region:
						intent = new Intent(SearchUserActivity.this,
								SelectRegionActivity.class);
						break;
					case R.string.search_user_missing_interest:
						intent = new Intent(SearchUserActivity.this,
								MyInterestActivity.class);
						break;
					default:
						break;
					}
					startMyActivity(intent);
				}
			});
			alertDialogCreator.showDialog();
		}

	}

	/**
	 * Opens the advanced search screen through the base class's startMyActivity, like the other
	 * filtered searches.
	 */
	private void startAdvanceSearch() {
		Intent intent = new Intent(this, AdvanceSearchActivity.class);
		startMyActivity(intent);
	}
}

/*
 * Lets the user pick a common phrase from two lists and returns it to the caller. Saved terms come
 * from App.dbUtil into termLayout, and refreshTermViews reloads them on every onStart, so terms
 * added through InputActivity appear on return. Tips arrive by broadcast into tipLayout;
 * initReceiver requests them once and showTips rebuilds them on each reply. Tapping any card
 * finishes with RESULT_OK and its text under WORD, and long-pressing a term offers to delete it.
 * Back or the right title button finishes with RESULT_CANCELED.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.view.AlwaysUseWordItem;
import com.elvavan.cnmeach.module.personalinfo.InputActivity;

import java.util.ArrayList;

import net.dalrira.MyApproachedTerms;

/**
 * 设置常用语界面
 */
public class AlwaysUseWord extends TitleBarActivity {

	private LinearLayout termLayout, tipLayout;
	private RelativeLayout addLayout;
	/**
	 * Copy of the saved terms, refilled by loadTerms. Term cards look up their entry here by index
	 * at click time.
	 */
	private ArrayList<MyApproachedTerms> terms = new ArrayList<MyApproachedTerms>();
	/**
	 * Lines from the latest broadcast reply; the receiver replaces this field with the reply's own
	 * list.
	 */
	private ArrayList<String> tips = new ArrayList<String>();

	private final String tag = "AlwaysUseWord";

	/**
	 * Registers before requesting so the reply can't be missed. With sending disabled, no request
	 * or loading indicator is issued.
	 */
	private void initReceiver() {
		IntentFilter intentFil = new IntentFilter();
		intentFil.addAction(Events.NOTIFY_UI_RECEIVE_THE_COMMON_TIPS);
		registerReceiver(receiver, intentFil);
		if (!App.isSendDataEnable()) {
			return;
		}
		showLoadingProgress();
		Intent intent = new Intent(Events.ACTION_REQUEST_GET_COMMON_TIPS);
		sendBroadcast(intent);
	}

	@Override
	public void finish() {
		// Unregistering here stops replies from arriving while the screen is finishing.
		super.finish();
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// finish may already have unregistered the receiver; a second unregister throws and is caught.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setTitleBarActivityContentView(R.layout.always_use_words);
		// initViews runs first because initReceiver's reply and onStart's refreshTermViews both
		// use the layouts it finds.
		initViews();
		initReceiver();
		setSligConfig(SligConfig.NON);
		hideRightButton(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed and ends the screen as a cancel, after dialogDismiss.
			dialogDismiss();
			setResult(RESULT_CANCELED);
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		setupView(this.findViewById(R.id.topfunction_rightsetting_bt));
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including the return from InputActivity, so a newly saved term is
		// listed.
		refreshTermViews();
	}

	private void loadTerms() {
		// Clears first, so each call mirrors the database instead of appending duplicates.
		terms.clear();
		ArrayList<MyApproachedTerms> terms_tips = App.dbUtil
				.getMyApproachedTermsList();
		if (terms_tips.size() > 0) {
			terms.addAll(terms_tips);
		}
	}

	private void refreshTermViews() {
		loadTerms();
		// With saved terms, the add row takes the top-card background and the terms follow as
		// middle cards ending in one bottom card, forming a single stack. For example, 3 terms
		// give types 2, 2, 1, and a single term is just a bottom card. Otherwise the term list is
		// emptied and hidden, and the add row becomes a stand-alone card. This branch also
		// requires tips to be non-null.
		if (!(tips == null || terms.size() <= 0)) {
			addLayout.setBackgroundResource(R.drawable.ddvip_set_card_bg_3);
			termLayout.removeAllViews();
			for (int i = 0; i < terms.size() - 1; i++) {
				addTermItem(2, i);
			}
			addTermItem(1, terms.size() - 1);
			termLayout.setVisibility(View.VISIBLE);
		} else {
			addLayout.setBackgroundResource(R.drawable.ddvip_set_card_bg_2);
			termLayout.removeAllViews();
			termLayout.setVisibility(View.GONE);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Dismissed before the action check, so any delivered intent clears the loading
			// indicator.
			dismissLoadingProgress();
			if (action == null) {
				return;
			}
			if (action
					.equals(Events.NOTIFY_UI_RECEIVE_THE_COMMON_TIPS)) {
				Log.d(tag, "收到常用语数据");
				Bundle bundle = intent.getExtras();
				// The old list is cleared before the field takes the reply's list; showTips
				// rebuilds right after, so no card indexes the old one.
				if (tips != null) {
					tips.clear();
				}
				tips = bundle.getStringArrayList("list");
				showTips();
			}
		}
	};

	private void showTips() {
		// The last reply's cards go first: they read tips by index, and an empty reply holds none.
		tipLayout.removeAllViews();
		// A missing or empty reply leaves the tip area empty; only the multi-tip branch sets it
		// visible.
		if (tips == null || tips.size() < 1) {
			return;
		}
		// Two or more tips form one stack of top, middle and bottom cards, so 4 tips give types 0,
		// 2, 2, 1.
		if (tips.size() > 1) {
			addTipItem(0, 0);
			for (int i = 1; i < tips.size() - 1; i++) {
				addTipItem(2, i);
			}
			addTipItem(1, tips.size() - 1);
			tipLayout.setVisibility(View.VISIBLE);
		} else {
			addTipItem(-1, 0);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.alwaysusewords_add_ll:
				// Records an event, then opens the input screen to add a term; the new term shows
				// when onStart reloads the list.
				UmengUtils.markEvent(AlwaysUseWord.this, "ADD_COMMON_SENTENCE", new String[]{"动作"}, new String[]{"编辑"});
				Intent it = new Intent(AlwaysUseWord.this, InputActivity.class);
				it.putExtra("editType", 113);
				startMyActivity(it);
				break;
			case R.id.topfunction_rightsetting_bt:
				setResult(RESULT_CANCELED);
				finish();
				break;
			default:
				break;
			}
		}

	};

	private void initViews() {
		leftUseImageButton(false);
		setCenterTextViewMessage(R.string.set_always_use_word);

		termLayout = (LinearLayout) findViewById(R.id.viptiplayout_ll);
		tipLayout = (LinearLayout) findViewById(R.id.viptiplayout_tip_ll);
		addLayout = (RelativeLayout) findViewById(R.id.alwaysusewords_add_ll);
		findViewById(R.id.topfunction_rightsetting_bt)
				.setOnClickListener(clickListener);
		addLayout.setOnClickListener(clickListener);
		setupView(this
				.findViewById(R.id.topfunction_rightsetting_bt));
	}

	// type: -1 单条, 0 顶部, 1 底部, 2 中间
	private void addTipItem(int type, final int i) {
		// The index is captured rather than the text, so a click reads tips as it is then.
		// showTips rebuilds every card on each reply, which keeps the indexes in range.
		AlwaysUseWordItem item = new AlwaysUseWordItem(this);
		switch (type) {
		case -1:
			item.setBackgroundResource(R.drawable.ddvip_set_card_bg_2);
			break;
		case 0:
			item.setBackgroundResource(R.drawable.ddvip_set_card_bg_3);
			break;
		case 2:
			item.setBackgroundResource(R.drawable.ddvip_set_card_bg_1);
			break;
		case 1:
			item.setBackgroundResource(R.drawable.ddvip_set_card_bg_4);
			break;

		default:
			item.setBackgroundResource(R.drawable.ddvip_set_card_bg_1);
			break;
		}
		item.tvAlwaysUseWord.setText(tips.get(i));
		item.setGravity(Gravity.CENTER);
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithWord(tips.get(i));
			}
		});
		tipLayout.addView(item);
	}

	/**
	 * Returns the chosen text to the caller under WORD and closes the screen.
	 */
	private void finishWithWord(String word) {
		Intent intent = new Intent();
		intent.putExtra("WORD", word);
		setResult(RESULT_OK, intent);
		finish();
	}

	// type: -1 单条, 0 顶部, 1 底部, 2 中间
	private void addTermItem(int type, final int i) {
		// Like addTipItem, but it reads the body of terms.get(i) at click time and also handles
		// long presses.
		AlwaysUseWordItem item = new AlwaysUseWordItem(this);
		switch (type) {
		case -1:
			item.setBackgroundResource(R.drawable.ddvip_set_card_bg_2);
			break;
		case 0:
			item.setBackgroundResource(R.drawable.ddvip_set_card_bg_3);
			break;
		case 2:
			item.setBackgroundResource(R.drawable.ddvip_set_card_bg_1);
			break;
		case 1:
			item.setBackgroundResource(R.drawable.ddvip_set_card_bg_4);
			break;

		default:
			item.setBackgroundResource(R.drawable.ddvip_set_card_bg_1);
			break;
		}
		item.tvAlwaysUseWord.setText(terms.get(i).getBody());
		item.setGravity(Gravity.CENTER);
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithWord(terms.get(i).getBody());
			}
		});

		// Returning true consumes the long press, so the tap handler does not also fire and return
		// the term.
		item.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				showTermDialog(terms.get(i));
				return true;
			}
		});
		termLayout.addView(item);
	}

	private void showTermDialog(final MyApproachedTerms term) {
		// The term object itself is captured, so deletion uses its id. refreshTermViews then
		// rebuilds every card so the remaining indexes line up.
		final String[] items = { getString(R.string.delete),
				getString(R.string.cancel) };
		// The dialog style is chosen by App.isUseNewDialog; both styles put delete at index 0 and
		// cancel at index 1.
		if (!App.isUseNewDialog) {
			dialog = new AlertDialogUtil(this, true, false, "", items, false);
			dialog.setItemListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface,
						int which) {
					switch (which) {
					case 0:
						App.dbUtil.deleteApproachedTerms(term.getId());
						dialogDismiss();
						refreshTermViews();
						break;
					case 1:
						dialogDismiss();
						break;

					default:
						break;
					}

				}
			});
			dialog.showDialog();
		} else {

			final AlertDialogCreator creator = AlertDialogCreator
					.createNoButtonWithListItemDialog(this, false, items);
			creator.setItemClickListener(new AlItemOnClickListener() {
				@Override
				public void OnClick(int position) {
					if (position == 0) {
						App.dbUtil.deleteApproachedTerms(term.getId());
						refreshTermViews();
					}
					// Dismissed for any item, so both cancel and delete close the dialog.
					creator.dismissDialog();

				}
			});
			creator.showDialog();
		}

	}

}

/*
 * Lets the user arrange the ceremony for an existing marriage. On creation it broadcasts a request
 * for the certificate info, keyed by the other party's jid. The reply arrives in
 * handleRequestWedBuzhiInfo, which stores the WeddingCer and fills in the avatars, the date, the
 * time and the calendar's booked days. The user then picks a date in a calendar popup, and a time,
 * the male and female guests and a vow through child activities; all of these use request code 0
 * and are told apart by result code in onActivityResult. Submitting checks date, time and vow,
 * asks for confirmation, broadcasts the collected fields, and handleCommitBuzhiWed turns the
 * returned code into a toast or a close.
 */
package com.elvavan.cnmeach.module.marry;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.CalendarUtil;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.NewTitleView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.newmarry.EditMarryOathActivity;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.dalrira.WeddingCer;
import net.dalrira.WeddingTime;
import net.calnovan.ALXmppEvent;

public class WeddingCerArrangeActivity extends BaseActivity implements OnClickListener {

	private NewTitleView titleView;

	private NetworkedCacheableImageView selfAvatarView;
	private NetworkedCacheableImageView partnerAvatarView;

	private TextView dateText;
	private TextView timeText;
	private TextView manNickText;
	private TextView womanNickText;
	private TextView vowText;

	private RelativeLayout womanLayout;
	private RelativeLayout oathLayout;

	/**
	 * Both come from the launching intent; otherJid keys the info request and is handed to the
	 * guest picker, while jid is only stored.
	 */
	private String jid;
	private String otherJid;

	private PopupWindow calendarPopup;
	private ImageView closeButton;
	private ImageView confirmButton;
	private TextView monthText;
	private GridView calendarGrid;

	private CalendarGridViewAdapter calendarAdapter;
	private WeddingCer weddingCer;

	/**
	 * Both start empty so the "date first" check in onClick and the checks in checkAndSubmit fail
	 * until a day and a time are chosen; weddingDate holds a DateUtils.getFormatTime string.
	 */
	private String weddingDate = "";
	private String weddingTime = "";
	private String weddingVow;
	/**
	 * Id of the chosen WeddingTime section; it is sent as "timeId" on submit alongside the
	 * "starttime" text.
	 */
	private int timeId;

	private User manUser;
	private User womanUser;

	private int dayInterval;

	/**
	 * 不为空并且个数>0时，表明选取所选的日期已经有了同时计划，并且该日期未满 4对 时，则在可选时间中，需要去除这些同时的时间
	 */
	private ArrayList<Integer> selectedTimeIds;

	private boolean isSpecialFav;
	private boolean isFamous;
	private boolean isOrgMembers;

	private ArrayList<User> invitedUsers = new ArrayList<User>();

	/**
	 * Set to 0 for the male row and 1 for the female row just before the picker opens; result code
	 * 4 reads it to choose between the "man" and "woman" extras.
	 */
	private int settingGender;

	/**
	 * Bound to the confirm dialog's left button; it submits with no recorded voice, so the "voice"
	 * extra is null.
	 */
	private AlOnClickListener submitListener = new AlOnClickListener() {

		@Override
		public void onClick() {
			submitWeddingCer(null);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {// 来自选中时间
			if (resultCode == 2) {// 更新列表
				if(data.getExtras() == null)
					return;
			} else if (resultCode == 3) {// 时间选中返回
				if (data.getExtras() == null)
					return;
				// When the picker returns only an id, select_time is null and the loop below
				// resolves the text from the certificate's sections.
				weddingTime = data.getExtras().getString("select_time");
				// A picked section answers with its "id" alone; a time set on the wheels has id 0.
				timeId = data.getExtras().getInt("id");
				if (weddingTime == null && weddingCer != null && weddingCer.getSection() != null) {
					for (WeddingTime section : weddingCer.getSection()) {
						if (section.getId() == timeId) {
							weddingTime = section.getDate();
							showText(timeText, weddingTime);
							timeText.setTextColor(getResources().getColor(R.color.main_content_text_color));
						}
					}
				}
				// Any "hour:minute" time is re-shown in Chinese units; for example "19:30" splits
				// into "19" and "30" and shows as "19点30分". This also replaces the text the loop
				// above set whenever the section's date contains a colon.
				if (!TextUtils.isEmpty(weddingTime) && weddingTime.contains(":")) {
					String string = weddingTime.split(":")[0] + "点" + weddingTime.split(":")[1] + "分";
					showText(timeText, string);
					timeText.setTextColor(getResources().getColor(R.color.main_content_text_color));
				}
			} else if (resultCode == 4) {// 选中男女嘉宾
				if (data.getExtras() == null)
					return;
				if (settingGender == 0) {
					manUser = (User) data.getExtras().getSerializable("man");

					manNickText.setText(manUser.getNick());
					manNickText.setTextColor(getResources().getColor(R.color.main_content_text_color));
				} else {
					womanUser = (User) data.getExtras().getSerializable("woman");

					womanNickText.setText(womanUser.getNick());
					womanNickText.setTextColor(getResources().getColor(R.color.main_content_text_color));
				}
			}else if(resultCode == 111){//来自婚誓
				// The vow result is read straight from the intent; an empty or missing vow puts
				// back the placeholder and grey colour.
				weddingVow = data.getStringExtra("content");
				if(TextUtils.isEmpty(weddingVow)){
					vowText.setText("请填写");
					vowText.setTextColor(getResources().getColor(R.color.thirdly_text_color));
				}else{
					vowText.setText("已填写");
					vowText.setTextColor(getResources().getColor(R.color.main_content_text_color));
				}
			}
		}
	}

	@Override
	public void destroyBitmapDrawable() {
		super.destroyBitmapDrawable();
		RecycleBitmapUtils.recycleBitmap(mDrawable);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void handleCommitBuzhiWed(ALXmppEvent Event) {
		super.handleCommitBuzhiWed(Event);
		dismissLoadingProgress();
		int errorCode = Event.getIntData();
		switch (errorCode) {
		case 0:
			// On success the cached relation status in App.myVcard is set to 6 locally before the
			// screen closes.
			App.myVcard.getRelation().setMarStatus(6);

			MyToastUtil.getInstance().showToastOnCenter("提交成功，祝新婚愉快！");
			finish();

			break;
		case 101:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.please_outof_account_over_time));
			break;
		case 102:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.param_error_wed));
			break;
		case 103:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.wrong_guest));
			break;
		case 104:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.wed_less_than_24_hours));
			break;
		case 105:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.fate_code_invilid));
			break;
		case 107:
			MyToastUtil.getInstance().showToastOnCenter("请选择半小时之后的时间");
			break;
		case 999:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.net_is_abnormal));
			break;

		default:
			break;
		}
	}

	@Override
	public void handleRequestWedBuzhiInfo(ALXmppEvent Event) {
		super.handleRequestWedBuzhiInfo(Event);
		dismissLoadingProgress();
		int errorCode = Event.getIntData();
		switch (errorCode) {
		case 0:
			weddingCer = (WeddingCer) Event.getData();
			refreshWeddingInfo();
			break;
		case 101:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.acc_nobind));
			break;
		case 102:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.not_marry_can_not_show_wed));
			break;
		case 999:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.net_is_abnormal));
			break;
		default:
			break;
		}
	}

	@Override
	public void handleUiErrorEventForRecordAudio() {
		super.handleUiErrorEventForRecordAudio();
		MyToastUtil.getInstance().showToastOnCenter(getString(R.string.sd_not_exist));
	}

	@Override
	public void loadBitmapDrawable() {
		// onCreate calls this before setBackground so mDrawable is ready, and onDestroy recycles
		// it through destroyBitmapDrawable.
		super.loadBitmapDrawable();
		mDrawable = BitmapUtil.createBitmapDrawable(R.drawable.chat_bg2);
	}

	@Override
	public void myNoTranstionFinish() {
		super.myNoTranstionFinish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.manChoseRl:
			settingGender = 0;
			openSettingActivity(0);
			break;
		case R.id.womanChose:
			settingGender = 1;
			openSettingActivity(1);
			break;
		case R.id.vowRl:
			startMyActivityForResult(new Intent(this, EditMarryOathActivity.class), 0);
			break;
		case R.id.selectDateRl:
			showCalendarPopup();
			break;
		case R.id.selectTimeRl:
			// A time can only be picked once a date is set, because the time picker is told the
			// date.
			if (StringUtil.isEmpty(weddingDate)) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.first_check_date));
			} else {
				openSelectTimeActivity();
			}
			break;
		case R.id.close_iv:
			calendarPopup.dismiss();
			break;
		case R.id.confirm_iv:
			// With no day tapped yet, confirm does nothing and the popup stays open.
			if (StringUtil.isEmpty(weddingDate)) {

			} else {
				showText(dateText, weddingDate);
				dateText.setTextColor(getResources().getColor(R.color.main_content_text_color));

				calendarPopup.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "WeddingCerArrangeActivity");
		setContentRes(R.layout.wedding_cer_arrange);
		loadBitmapDrawable();
		setBackground(R.id.main, mDrawable);

		initViews();
		setClickListeners();
		requestWeddingCerInfo();
	}

	@Override
	protected void onDestroy() {
		destroyBitmapDrawable();
		super.onDestroy();
	}
	
	private void initViews(){
		jid = getIntent().getStringExtra("jid");
		otherJid = getIntent().getStringExtra("otherJid");
		
		titleView = (NewTitleView) findViewById(R.id.title_bar);
		titleView.setTitleText("婚礼布置");
		titleView.setTitleBackground(R.color.main_content_bgcolor);
		titleView.setRightButtonText("提交");
		titleView.setRightTextButtonColor(getResources().getColor(R.color.title_green_color));
		titleView.setRightTextButtonOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkAndSubmit();
			}
		});

		titleView.setBackOnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		timeText = (TextView) findViewById(R.id.tv_wed_time);
		dateText = (TextView) findViewById(R.id.tv_wed_date);
		manNickText = (TextView) findViewById(R.id.tv_wed_man);
		womanNickText = (TextView) findViewById(R.id.tv_wed_woman);
		vowText = (TextView) findViewById(R.id.tv_wed_vow);
		womanLayout = (RelativeLayout) findViewById(R.id.womanChose);
		oathLayout = (RelativeLayout) findViewById(R.id.vowRl);

		selfAvatarView = (NetworkedCacheableImageView) findViewById(R.id.iv_self);
		partnerAvatarView = (NetworkedCacheableImageView) findViewById(R.id.iv_partner);

		initCalendarPopup();
	}
	
	/**
	 * Passes the chosen date, the certificate and the ids already booked on that day; "expired" is
	 * set when the date string equals today's in the same DateUtils format.
	 */
	private void openSelectTimeActivity(){
		Intent intent = new Intent(this, SelectWeddingTimeActivity.class);
		intent.putExtra("date", weddingDate);
		intent.putExtra("cer", weddingCer);
		intent.putExtra("ids", selectedTimeIds);
		if(weddingDate.equals(DateUtils.getFormatTime(Calendar.getInstance().getTime().getTime()))){
			intent.putExtra("expired", true);
		}
		startMyActivityForResult(intent, 0);
	}
	
	//请求婚礼信息
	private void requestWeddingCerInfo() {
		// When sending is disabled it returns before the spinner is shown, so no loading state is
		// left open.
		if (!App.isSendDataEnable()) {
			return;
		}

		showLoadingProgress();
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... uri) {
				// The request goes out as a broadcast from a background thread; its answer comes
				// back through handleRequestWedBuzhiInfo.
				Intent intent = new Intent(Events.ACTION_REQUEST_WEDDING_CER_INFO);
				intent.putExtra("jid", otherJid);
				sendBroadcast(intent);
				return null;
			}
		}.execute("");
	}

	private void loadAvatars(){
		if(weddingCer == null)
			return;
		// The certificate avatar is shown as the other spouse's: when the user's own sex is "male"
		// it fills the partner slot, otherwise the self slot, with the user's own small avatar in
		// the other slot.
		if(TextUtils.equals("male", App.myVcard.getSex())){
			selfAvatarView.loadImage(App.getBareFileId(App.myVcard.getSmall_avatar()), false, 100,"WeddingCerArrangeActivity");
			partnerAvatarView.loadImage(App.getBareFileId(weddingCer.getAvatar()), false, 100, "WeddingCerArrangeActivity");
		}else{
			selfAvatarView.loadImage(App.getBareFileId(weddingCer.getAvatar()), false, 100,"WeddingCerArrangeActivity");
			partnerAvatarView.loadImage(App.getBareFileId(App.myVcard.getSmall_avatar()), false, 100, "WeddingCerArrangeActivity");
		}
	}

	private void setClickListeners() {
		setViewOnclickListener(R.id.selectDateRl, this);
		setViewOnclickListener(R.id.selectTimeRl, this);
		setViewOnclickListener(R.id.manChoseRl, this);
		setViewOnclickListener(closeButton, this);
		setViewOnclickListener(confirmButton, this);
		setViewOnclickListener(womanLayout, this);
		setViewOnclickListener(oathLayout, this);
	}

	private void showConfirmDialog(){
		// The message fills the wedding_cer_confirm format with the date first and then the time;
		// only the left button has a listener, and it submits.
		String message = String.format(getString(R.string.wedding_cer_confirm), weddingDate, weddingTime);
		AlertDialogCreator dialogCreator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		dialogCreator.setMessage(message);
		dialogCreator.setTitle("");
		dialogCreator.setRightButtonName("修改时间");
		dialogCreator.setLeftKeyListener(submitListener);
		dialogCreator.showDialog();
	}
	
	private void refreshWeddingInfo(){
		if(weddingCer == null)
			return;
		loadAvatars();
		// When the certificate already has a defined time, date and time are shown read-only and
		// both pickers are disabled. The loop variable shadows the weddingTime field, so the field
		// is set through this.
		if(!StringUtil.isEmpty(weddingCer.getDefineTime())){
			// The defined time becomes weddingDate as is, so the date label shows the
			// certificate's string rather than a DateUtils-formatted pick.
			weddingDate = weddingCer.getDefineTime();
			showText(dateText, weddingDate);
			dateText.setTextColor(getResources().getColor(R.color.main_content_text_color));
			for(WeddingTime weddingTime : weddingCer.getSection()){
				if(weddingTime.getId() == weddingCer.getTimeId()){
					showText(timeText, weddingTime.getDate());
					this.weddingTime = weddingTime.getDate();
					timeId = weddingTime.getId();
					timeText.setTextColor(getResources().getColor(R.color.main_content_text_color));
					break;
				}
			}
			findViewById(R.id.selectDateRl).setEnabled(false);
			findViewById(R.id.selectTimeRl).setEnabled(false);
		}else{
			// With no defined time the date label shows a prompt and the pickers stay enabled.
			showText(dateText, getString(R.string.wedding_none_date_view));
			dateText.setTextColor(getResources().getColor(R.color.thirdly_text_color));
		}
		
		// The certificate's booked days go to the adapter so the calendar can mark them; an empty
		// or null list leaves the adapter's data unchanged.
		if (weddingCer.getInvilidTime() != null && weddingCer.getInvilidTime().size() > 0) {
			calendarAdapter.setDatas(weddingCer.getInvilidTime());
			calendarAdapter.notifyDataSetChanged();
		}
	}

	private void showCalendarPopup() {
		// Gravity.BOTTOM places the popup at the bottom of the window; the anchor view only
		// supplies the window.
		calendarPopup.showAtLocation((View) findViewById(R.id.selectDateRl), Gravity.BOTTOM, 0, 0);
	}

	private void initCalendarPopup() {
		View v = App.layoutinflater.inflate(R.layout.calendar_pop, null);
		// Full width, content height; the popup is built once here and reused for every
		// showCalendarPopup.
		calendarPopup = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		calendarPopup.setFocusable(true);
		calendarPopup.setOutsideTouchable(false);
		calendarPopup.setBackgroundDrawable(new BitmapDrawable());
		calendarPopup.setAnimationStyle(R.style.am_pop_show);

		closeButton = (ImageView) v.findViewById(R.id.close_iv);
		confirmButton = (ImageView) v.findViewById(R.id.confirm_iv);
		monthText = (TextView) v.findViewById(R.id.mouth_tv);
		calendarGrid = (GridView) v.findViewById(R.id.calendar_grid);

		monthText.setText(DateUtils.getFormatTime(System.currentTimeMillis()));
		calendarAdapter = new CalendarGridViewAdapter(Calendar.getInstance());
		calendarGrid.setAdapter(calendarAdapter);
		calendarGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// Positions beyond the adapter's date list are ignored, so a tap on a padding cell
				// cannot index out of range.
				if (calendarAdapter.getTitles() == null || calendarAdapter.getTitles().size() <= position) {
					return;
				}
				Date date = (Date) calendarAdapter.getTitles().get(position);
								
				// This starts empty for each tap, so a day with no existing bookings never passes
				// the previous day's ids to the time picker.
				ArrayList<Integer> timeIds = null;
				
				// Dates for which CalendarUtil.compare against now returns false are ignored and
				// keep the earlier selection.
				if (!CalendarUtil.compare(date, Calendar.getInstance().getTime())) {
					return;
				}
				
				if (weddingCer != null && weddingCer.getInvilidTime() != null && weddingCer.getInvilidTime().size() > 0) {
					if (weddingCer.getInvilidTime() != null && weddingCer.getInvilidTime().size() > 0) {
						for (WeddingTime weddingTime : weddingCer.getInvilidTime()) {
							// A booked entry's date is parsed as seconds and scaled to
							// milliseconds, with 0 if parsing fails; for example "86400" becomes
							// 86400000 ms.
							Date weddingDate = new Date(NumericUtils.parseLong(weddingTime.getDate(), 0) * 1000l);
							// Only year, month and day are compared, so the time of day inside a
							// booked entry does not matter.
							if (date.getYear() == weddingDate.getYear() && date.getMonth() == weddingDate.getMonth() && date.getDate() == weddingDate.getDate()) {
								// A day with 4 or more booked ids is full; the tap is dropped and
								// nothing selected before changes.
								if (weddingTime.getDefineIds().size() >= 4) {
									return;
								}
								// For a day with fewer than 4 bookings, those ids go to the time
								// picker so it can leave out taken times.
								timeIds = weddingTime.getDefineIds();
							}
						}
					}
				}

				// Choosing a day puts the time label back to its prompt and recomputes dayInterval
				// from now to the chosen date.
				selectedTimeIds = timeIds;
				calendarAdapter.setCheckedDate(date);
				showText(timeText, getString(R.string.wed_time_click_intro));
				timeText.setTextColor(getResources().getColor(R.color.wed_date_click_intro));
				// Stored in the same DateUtils format that openSelectTimeActivity compares with
				// today.
				weddingDate = DateUtils.getFormatTime(date.getTime());
				dayInterval = DateUtils.dateInterval(Calendar.getInstance().getTime().getTime(), date.getTime());
				calendarAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Date, time and vow are checked in that order and only the first missing one is reported;
	 * guests are not required before the confirm dialog.
	 */
	private void checkAndSubmit() {
		if(TextUtils.isEmpty(weddingDate)){
			MyToastUtil.getInstance().showToastOnCenter("请选择结婚日期");
			return;
		}
		
		if(TextUtils.isEmpty(weddingTime)){
			MyToastUtil.getInstance().showToastOnCenter("请选择结婚时间");
			return;
		}
		
		if(TextUtils.isEmpty(weddingVow)){
			MyToastUtil.getInstance().showToastOnCenter("请填写结婚誓言");
			return;
		}
		
		showConfirmDialog();
	}
	
	/**
	 * way is 0 for the male guest and 1 for the female guest and reaches the picker as
	 * "setTingType".
	 */
	private void openSettingActivity(int way) {
		Intent intent = new Intent(this, SettingManAndWomanActivity.class);
		intent.putExtra("otherJid", otherJid);
		intent.putExtra("setTingType", way);
		startMyActivityForResult(intent, 0);
	}

	private void submitWeddingCer(final String voice) {
		if (!App.isSendDataEnable()) {
			return;
		}
		// Without a loaded certificate there is no marryId to send, so it shows the network-error
		// toast and sends nothing.
		if (weddingCer == null) {
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.net_is_abnormal));
			return;
		}

		showLoadingProgress();
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... uri) {
				Intent intent = new Intent(Events.ACTION_REQUEST_SUBMIT_WEDDING_CER_INFO);
				intent.putExtra("txt", weddingVow);
				intent.putExtra("voice", voice);
				intent.putExtra("date", weddingDate);
				intent.putExtra("timeId", timeId);
				intent.putExtra("starttime", weddingTime);

				intent.putExtra("man", manUser);
				intent.putExtra("woman", womanUser);
				intent.putExtra("users", invitedUsers);
				intent.putExtra("marryId", weddingCer.getMarryId());
				// Each audience flag adds an extra whose value repeats its key, and only when the
				// flag is true.
				if (isSpecialFav) {
					intent.putExtra("specialfav", "specialfav");
				}

				if (isFamous) {
					intent.putExtra("famous", "famous");
				}

				if (isOrgMembers) {
					intent.putExtra("orgmembers", "orgmembers");
				}

				// The server's answer returns through handleCommitBuzhiWed, which dismisses the
				// spinner shown above.
				sendBroadcast(intent);
				return null;
			}
		}.execute("");
	}
}

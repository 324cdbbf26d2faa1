/*
 * Lets the user pick and buy a protection package for the user given in the "jid" extra, across
 * three tabbed ViewPager pages that each show one level. onCreate builds the pages and maps the
 * "level" extra to tabIndex. initTabs then selects that tab, clears its list and broadcasts
 * GET_PROTECT_LIST for the matching level. protectReceiver is registered in onResume and
 * unregistered in onPause2, and refreshProtectList turns protectList into clickable rows on the
 * current page. Tapping a row opens a ConfirmDialog whose confirm button broadcasts BUY_PROTECT
 * with the target jid and the package id.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.BallPagerAdapter;
import com.elvavan.cnmeach.branch.view.MoneyBannerView;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.StringUtils;
import net.dalrira.BroadcastActions;
import net.dalrira.ProtectInfo;

import java.util.ArrayList;
import java.util.List;

public class EnableProtectActivity extends BaseActivity implements
		View.OnClickListener{
	
	private ViewPager viewPager;
	private BallPagerAdapter pagerAdapter;
	
	private TextView titleText;
	private TextView tabOneText,tabTwoText,tabThreeText;
	RelativeLayout tabOneLayout,tabTwoLayout,tabThreeLayout;
	
	private ImageView tabOneLine,tabTwoLine,tabThreeLine;
	
	/**
	 * Page views in ViewPager order: index 0 from createPageOne, 1 from createPageTwo and 2 from
	 * createPageThree, matching the setCurrentItem positions used by the tab clicks.
	 */
	private List pages = new ArrayList();
	
	String targetJid;
	
	/**
	 * Raw list of ProtectInfo that refreshProtectList casts and reads; this class itself never
	 * adds to it.
	 */
	ArrayList protectList = new ArrayList();
	/**
	 * Holds 2,592,000, the number of seconds in 30 days and the same value as the 30*24*3600
	 * thresholds compared with getDuration. Dividing a duration by it counts whole 30-day months.
	 */
	private long monthMillis = 60*60*24*30l;
	/**
	 * Holds 604,800, the number of seconds in 7 days. Dividing a duration by it counts whole weeks
	 * and drops any remainder.
	 */
	private long weekMillis = 60*60*24*7l;
	
	LinearLayout pageOneList,pageTwoList,pageThreeList;
	/**
	 * Index of the selected page, derived from level in initViews; showProtectDialog and
	 * refreshProtectList branch on it.
	 */
	int tabIndex = 0;
	private int level = 0;
	
	/**
	 * Each list holds the six description TextViews of its page, in id order, for fillTextViews to
	 * fill.
	 */
	private ArrayList pageOneTexts = new ArrayList();
	private ArrayList pageTwoTexts = new ArrayList();
	private ArrayList pageThreeTexts = new ArrayList();
	
	/**
	 * Only one dialog is kept at a time; showProtectDialog dismisses the previous one before
	 * building a new one.
	 */
	ConfirmDialog dialog = null;
	ProtectInfo selectedProtect = null;
	private boolean buyProtect = false;
	
	private MoneyBannerView moneyBanner;
	private ImageButton backButton;
	private ImageButton helpButton;

	/**
	 * 初始化所有的窗体控件
	 */
	private void initViews() {
		
		moneyBanner = (MoneyBannerView) findViewById(R.id.money_banner);
		
		// level defaults to 1 when the extra is missing, which gives tabIndex 2.
		targetJid = getIntent().getStringExtra("jid");
		buyProtect = getIntent().getBooleanExtra("isBuyProtect", false);
		level = getIntent().getIntExtra("level", 1);
		
		backButton = (ImageButton) findViewById(R.id.btn_back);
		helpButton = (ImageButton) findViewById(R.id.help_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		tabOneLayout = (RelativeLayout) findViewById(R.id.viewflow_one_layout);
		tabOneText = (TextView) findViewById(R.id.viewflow_one_text);
		tabOneLine = (ImageView) findViewById(R.id.viewflow_one_line);
		
		tabTwoLayout = (RelativeLayout) findViewById(R.id.viewflow_two_layout);
		tabTwoText = (TextView) findViewById(R.id.viewflow_two_text);
		tabTwoLine = (ImageView) findViewById(R.id.viewflow_two_line);
		
		tabThreeLayout = (RelativeLayout) findViewById(R.id.viewflow_three_layout);
		
		tabThreeText = (TextView) findViewById(R.id.viewflow_three_text);
		
		tabThreeLine = (ImageView) findViewById(R.id.viewflow_three_line);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		// The order of the adds fixes the pager positions. Each create method also stores its
		// page's list layout and description views in fields.
		pages.add(createPageOne());
		pages.add(createPageTwo());
		pages.add(createPageThree());
		pagerAdapter = new BallPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		
		// Maps level 3 to tab 0, level 2 to tab 1 and level 1 to tab 2. Level 4 gives 1 and level
		// 5 gives 2. Levels 0 and 6 give 3, which no tab handles, so initTabs then selects nothing
		// and sends no request.
		tabIndex = Math.abs(level - 3);
	}
	
	private View createPageOne() {
		View view = App.inflater.inflate(R.layout.enable_protect_item, null);
		
		pageOneList = (LinearLayout) view.findViewById(R.id.protect_list);
		
		RelativeLayout pageBgLayout = (RelativeLayout) view.findViewById(R.id.icon_layout);
		ImageView useImg = (ImageView) view.findViewById(R.id.page_use_img);
		ImageView giveImg = (ImageView) view.findViewById(R.id.page_give_img);
		// Page one uses the normal-level artwork, page two the silver artwork and page three the
		// gold artwork.
		pageBgLayout.setBackgroundResource(R.drawable.normal_level_protect_bg);
		useImg.setImageResource(R.drawable.normal_level_protect_for_use);
		giveImg.setImageResource(R.drawable.normal_level_protect_for_lover);
		
		TextView textOne = (TextView) view.findViewById(R.id.enable_protect_page_one_text);
		TextView textTwo = (TextView) view.findViewById(R.id.enable_protect_page_two_text);
		TextView textThree = (TextView) view.findViewById(R.id.enable_protect_page_three_text);
		TextView textFour = (TextView) view.findViewById(R.id.enable_protect_page_four_text);
		TextView textFive = (TextView) view.findViewById(R.id.enable_protect_page_five_text);
		TextView textSix = (TextView) view.findViewById(R.id.enable_protect_page_six_text);
		pageOneTexts.add(textOne);
		pageOneTexts.add(textTwo);
		pageOneTexts.add(textThree);
		pageOneTexts.add(textFour);
		pageOneTexts.add(textFive);
		pageOneTexts.add(textSix);
		
		return view;
	}
	
	/**
	 * Does nothing when offline, so no loading indicator appears without a request. The argument
	 * is sent as the "level" extra.
	 */
	private void requestProtectLevel(int mlevel) {
		if(App.isConnected()){
			showLoadingProgress();
			Intent intent = new Intent(BroadcastActions.GET_PROTECT_LIST);
			intent.putExtra("level",mlevel);
			sendBroadcast(intent);
		}
	}
	
	/**
	 * Sets texts only when every entry fits; with six views, a list of seven descriptions changes
	 * nothing. Views past data.size() keep their earlier text and visibility, and each element
	 * must be a CharSequence or the cast throws ClassCastException.
	 */
	private void fillTextViews(ArrayList data,ArrayList textViews){
		if(data.size() <= textViews.size()){
			for(int i=0;i<data.size();i++){
				TextView textView = (TextView) textViews.get(i);
				textView.setText((CharSequence)data.get(i));
				textView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void showProtectDialog(ProtectInfo protectInfo){
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
		selectedProtect = protectInfo;
		
		if(selectedProtect.getDuration() != 0){
			int giveCount = (int) (selectedProtect.getDuration()/monthMillis);
		}
		
		String msgDetail = getString(R.string.buy_protect_dialog_contet);
		
		View otherView = App.inflater.inflate(R.layout.buy_protect_dialog_other_layout, null);
		
		NetworkedCacheableImageView headIcon = (NetworkedCacheableImageView) otherView.findViewById(R.id.dialog_head_icon);
		
		TextView titleText = (TextView) otherView.findViewById(2131165990);
		
		CheckBox checkBox = (CheckBox) otherView.findViewById(R.id.checkbox);
		
		LinearLayout emailLayout = (LinearLayout) otherView.findViewById(R.id.email_layout);
		
		if(protectInfo != null){
			if(!StringUtils.isEmpty(protectInfo.getAvatar())){
				headIcon.loadImage(App.getImageUrl(protectInfo.getAvatar()), false, 0.0F, "EnableProtectActivity", false, true);
			}
		}
		
		String protectDaysText = "";
		String levelText = "";
		String onlyText = "";
		
		// The level label follows the tab: tab 0 uses level three, tab 1 level two and tab 2 level
		// one, mirroring the mapping in initViews. Any other index leaves the label empty.
		switch(tabIndex){
		case 0:
			levelText = getString(R.string.protect_item_level_three);
			break;
		case 1:
			levelText = getString(R.string.protect_item_level_two);
			break;
		case 2:
			levelText = getString(R.string.protect_item_level_one);
			break;
		}
		
		// Type 0 is priced with yuan and type 1 with yuan_day; other types get no unit suffix.
		switch(protectInfo.getType()){
		case 0:
			onlyText = getString(R.string.yuan);
			break;
		case 1:
			onlyText = getString(R.string.yuan_day);
			break;
		}
		
		// Integer division, so a duration of 3,000,000 gives 1 month.
		long protectMouthNum = protectInfo.getDuration()/(monthMillis);
		long protectWeekNum = protectInfo.getDuration()/(weekMillis);
		
		if(protectInfo.getDuration() >= 30*24*3600){
			protectDaysText = "/" + protectMouthNum + getString(R.string.bmp_one_mouth);
		}else{
			if(protectInfo.getDuration() >= 7*24*3600){
				protectDaysText = "/" + protectWeekNum + getString(R.string.protect_days_unit);
			}
		}
		
		// A duration of 2,592,000 gives the message base + levelText + "/1" + month unit +
		// separator + price + unit. A duration of 1,209,600 gives "/2" with protect_days_unit, and
		// under 604,800 no duration part is added.
		msgDetail = msgDetail + levelText + protectDaysText;
		msgDetail = msgDetail + getString(R.string.question_end_mao);
		msgDetail = msgDetail + protectInfo.getPrice();
		msgDetail = msgDetail + onlyText;
		
		titleText.setText(msgDetail);
		
		// levelText becomes the dialog title, and msgDetail is both passed in and set again as the
		// message; otherView carries the avatar and the text set above.
		dialog = new ConfirmDialog(this,false,true,levelText,msgDetail, otherView);
		dialog.setMessage(msgDetail);
		dialog.setCancelText(getString(R.string.cancel));
		dialog.setConfirmText(getString(R.string.move_to_trash_ok));
		dialog.setIcon(R.drawable.reportdetailboy);
		dialog.setConfirmListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View paramView) {
				// When offline the confirm button does nothing and the dialog stays open.
				if(App.isConnected()){
					// protectInfo is the captured parameter, so the request targets the row that
					// opened this dialog.
					sendProtectRequest(targetJid, protectInfo.getProperty("id"));
					dialog.dismiss();
				}
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}

		});
		dialog.show();
	}
	
	private View createPageTwo(){
		View view = App.inflater.inflate(R.layout.enable_protect_item, null);
		pageTwoList = (LinearLayout) view.findViewById(R.id.protect_list);
		RelativeLayout pageBgLayout = (RelativeLayout) view.findViewById(R.id.icon_layout);
		ImageView useImg = (ImageView) view.findViewById(R.id.page_use_img);
		ImageView giveImg = (ImageView) view.findViewById(R.id.page_give_img);
		pageBgLayout.setBackgroundResource(R.drawable.silver_level_protect_bg);
		useImg.setImageResource(R.drawable.silver_level_protect_for_use);
		giveImg.setImageResource(R.drawable.silver_level_protect_for_lover);
		
		TextView textOne = (TextView) view.findViewById(R.id.enable_protect_page_one_text);
		TextView textTwo = (TextView) view.findViewById(R.id.enable_protect_page_two_text);
		TextView textThree = (TextView) view.findViewById(R.id.enable_protect_page_three_text);
		TextView textFour = (TextView) view.findViewById(R.id.enable_protect_page_four_text);
		TextView textFive = (TextView) view.findViewById(R.id.enable_protect_page_five_text);
		TextView textSix = (TextView) view.findViewById(R.id.enable_protect_page_six_text);
		pageTwoTexts.add(textOne);
		pageTwoTexts.add(textTwo);
		pageTwoTexts.add(textThree);
		pageTwoTexts.add(textFour);
		pageTwoTexts.add(textFive);
		pageTwoTexts.add(textSix);
		
		return view;
	}
	
	private View createPageThree(){
		View view = App.inflater.inflate(R.layout.enable_protect_item, null);
		pageThreeList = (LinearLayout) view.findViewById(R.id.protect_list);
		RelativeLayout pageBgLayout = (RelativeLayout) view.findViewById(R.id.icon_layout);
		ImageView useImg = (ImageView) view.findViewById(R.id.page_use_img);
		ImageView giveImg = (ImageView) view.findViewById(R.id.page_give_img);
		pageBgLayout.setBackgroundResource(R.drawable.gold_level_protect_bg);
		useImg.setImageResource(R.drawable.gold_level_protect_for_use);
		giveImg.setImageResource(R.drawable.gold_level_protect_for_lover);

		TextView textOne = (TextView) view
				.findViewById(R.id.enable_protect_page_one_text);
		TextView textTwo = (TextView) view
				.findViewById(R.id.enable_protect_page_two_text);
		TextView textThree = (TextView) view
				.findViewById(R.id.enable_protect_page_three_text);
		TextView textFour = (TextView) view
				.findViewById(R.id.enable_protect_page_four_text);
		TextView textFive = (TextView) view
				.findViewById(R.id.enable_protect_page_five_text);
		TextView textSix = (TextView) view
				.findViewById(R.id.enable_protect_page_six_text);
		pageThreeTexts.add(textOne);
		pageThreeTexts.add(textTwo);
		pageThreeTexts.add(textThree);
		pageThreeTexts.add(textFour);
		pageThreeTexts.add(textFive);
		pageThreeTexts.add(textSix);
		return view;
	}
	
	/**
	 * Reads back the ProtectInfo that refreshProtectList stored as each row's tag.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ProtectInfo protectInfo = (ProtectInfo) v.getTag();
			showProtectDialog(protectInfo);
		}
	};
	
	/**
	 * Appends one row per entry to the current tab's list without removing existing rows; initTabs
	 * clears that list before requesting. A null or empty protectList hides all three lists
	 * instead.
	 */
	final void refreshProtectList(){
		if(protectList != null && protectList.size() >0){
			int index = 0;
			for(ProtectInfo protect:(ArrayList<ProtectInfo>)protectList){
				index++;
				View view = App.inflater.inflate(R.layout.enable_protect_upper_layout,null);
				TextView timeText = (TextView) view.findViewById(R.id.buy_protect_title_text);
				TextView countText = (TextView) view.findViewById(R.id.buy_protect_count_text);
				TextView priceText = (TextView) view.findViewById(R.id.buy_protect_price_text);
				// The first row gets the blue background with white text; later rows get the gray
				// style.
				if(index == 1){
					timeText.setBackgroundResource(R.drawable.common_bottom_blue_bg);
					timeText.setTextColor(Color.parseColor("#ffffff"));
				}else{
					timeText.setBackgroundResource(R.drawable.enable_protect_buy_bg);
					timeText.setTextColor(Color.parseColor("#8a8a8a"));
				}
				
				if(protect != null){
					timeText.setText(buildTitle(protect));
					countText.setText(buildCountText(protect));
					priceText.setText(buildPriceText(protect));
				}
				view.setTag(protect);
				view.setOnClickListener(itemClickListener);
				// Rows go to the page for tabIndex, and a tabIndex outside 0..2 adds the row
				// nowhere. fillTextViews runs for every entry, so later entries overwrite earlier
				// descriptions at the same positions and the last entry's texts remain.
				switch(tabIndex){
				case 0 :
					pageOneList.setVisibility(View.VISIBLE);
					pageOneList.addView(view);
					fillTextViews(protect.getDescriptions(), pageOneTexts);
					break;
				case 1:
					pageTwoList.setVisibility(View.VISIBLE);
					pageTwoList.addView(view);
					fillTextViews(protect.getDescriptions(), pageTwoTexts);
					break;
				case 2:
					pageThreeList.setVisibility(View.VISIBLE);
					pageThreeList.addView(view);
					fillTextViews(protect.getDescriptions(), pageThreeTexts);
					break;
				}
			}
		}else{
			pageOneList.setVisibility(View.GONE);
			pageTwoList.setVisibility(View.GONE);
			pageThreeList.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The title depends on the "isBuyProtect" extra read in initViews, so initViews must run
	 * first.
	 */
	private void updateProtectState() {
		if(buyProtect){
			setTitleText(titleText, getString(R.string.buy_protect_title));
		}else{
			setTitleText(titleText, getString(R.string.enable_protect_title));
		}
		showRightButton(helpButton);
		helpButton.setImageResource(R.drawable.voice_gift_help_btn);
	}
	
	/**
	 * performClick runs onClick for that tab, which restyles the tabs and moves the pager. Then
	 * the page list is cleared and the tab's level is requested: tab 0 asks for 3, tab 1 for 2 and
	 * tab 2 for 1.
	 */
	private void initTabs() {

		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		tabOneLayout.setOnClickListener(this);
		tabTwoLayout.setOnClickListener(this);
		tabThreeLayout.setOnClickListener(this);
		if(tabIndex == 0){
			tabOneLayout.performClick();
			pageOneList.removeAllViews();
			requestProtectLevel(3);
		}else if(tabIndex == 1){
			tabTwoLayout.performClick();
			pageTwoList.removeAllViews();
			requestProtectLevel(2);
		}else if(tabIndex == 2){
			tabThreeLayout.performClick();
			pageThreeList.removeAllViews();
			requestProtectLevel(1);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		// Tab clicks here only restyle the tabs and move the pager; they leave tabIndex unchanged
		// and send no request.
		switch (v.getId()) {
		
		case R.id.btn_back:
			finish();
			break;
		case R.id.help_btn:
			showHelpPage(getString(R.string.protect_help_html));
			break;
		case R.id.viewflow_one_layout:
			// The selected tab gets the pressed color for both text and underline; the other two
			// get the normal text color and the line color.
			tabOneText.setTextColor(getResources().getColor(
					R.color.tabhost_text_pressed));
			tabOneLine.setBackgroundColor(getResources().getColor(
					R.color.tabhost_text_pressed));

			tabTwoText.setTextColor(getResources().getColor(
					R.color.tabhost_text_normal));
			tabTwoLine.setBackgroundColor(getResources().getColor(
					R.color.hot_list_tab_line_color));

			tabThreeText.setTextColor(getResources().getColor(
					R.color.tabhost_text_normal));
			tabThreeLine.setBackgroundColor(getResources().getColor(
					R.color.hot_list_tab_line_color));

			viewPager.setCurrentItem(0);
			break;
		case R.id.viewflow_two_layout:
			tabTwoText.setTextColor(getResources().getColor(
					R.color.tabhost_text_pressed));
			tabTwoLine.setBackgroundColor(getResources().getColor(
					R.color.tabhost_text_pressed));

			tabOneText.setTextColor(getResources().getColor(
					R.color.tabhost_text_normal));
			tabOneLine.setBackgroundColor(getResources().getColor(
					R.color.hot_list_tab_line_color));

			tabThreeText.setTextColor(getResources().getColor(
					R.color.tabhost_text_normal));
			tabThreeLine.setBackgroundColor(getResources().getColor(
					R.color.hot_list_tab_line_color));

			viewPager.setCurrentItem(1);
			break;
		case R.id.viewflow_three_layout:
			tabThreeText.setTextColor(getResources().getColor(
					R.color.tabhost_text_pressed));
			tabThreeLine.setBackgroundColor(getResources().getColor(
					R.color.tabhost_text_pressed));

			tabOneText.setTextColor(getResources().getColor(
					R.color.tabhost_text_normal));
			tabOneLine.setBackgroundColor(getResources().getColor(
					R.color.hot_list_tab_line_color));

			tabTwoText.setTextColor(getResources().getColor(
					R.color.tabhost_text_normal));
			tabTwoLine.setBackgroundColor(getResources().getColor(
					R.color.hot_list_tab_line_color));

			viewPager.setCurrentItem(2);
			break;
		}
	}

	/**
	 * Created along with the activity; it only listens between registerProtectReceiver and
	 * unregisterProtectReceiver.
	 */
	private BroadcastReceiver protectReceiver = new ProtectReceiver(this);
	
	private void registerProtectReceiver(){
		IntentFilter filter = new IntentFilter();
		// Receives both list results and purchase results.
		filter.addAction(BroadcastActions.GET_PROTECT_LIST_RESULT);
		filter.addAction(BroadcastActions.BUY_PROTECT_RESULT);
		registerReceiver(protectReceiver, filter);
	}
	
	private void unregisterProtectReceiver(){
		// Any exception is printed and swallowed, such as the IllegalArgumentException Android
		// throws for a receiver that is not registered.
		try{
			unregisterReceiver(protectReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Type 0 uses the give suffixes and any other type the use suffixes. The first suffix applies
	 * to durations of at least 30 days and the second to at least 7 days, so 1,000,000 takes the
	 * second. Below 7 days the title is empty.
	 */
	private String buildTitle(ProtectInfo protectInfo){
		String result = "";
		if(protectInfo.getType() == 0){
			if(protectInfo.getDuration() >= 30*24*3600){
				result = getString(R.string.protect_give) + protectInfo.getName() + getString(R.string.protect_item_give_first);
			}else{
				if(protectInfo.getDuration() >= 7*24*3600){
					result = getString(R.string.protect_give) + protectInfo.getName() + getString(R.string.protect_item_give_second);
				}
			}
		}else{
			if(protectInfo.getDuration() >= 30*24*3600){
				result = getString(R.string.protect_give) + protectInfo.getName() + getString(R.string.protect_item_use_first);
			}else{
				if(protectInfo.getDuration() >= 7*24*3600){
					result = getString(R.string.protect_give) + protectInfo.getName() + getString(R.string.protect_item_use_second);
				}
			}
		}
		return result;
	}
	
	private String buildCountText(ProtectInfo protectInfo){
		// String.format uses the default locale and throws IllegalFormatException if the specifier
		// in protect_item_count does not fit the count.
		String result = String.format(getString(R.string.protect_item_count), protectInfo.getCount());
		result = result + getString(R.string.protect_item_count_unit);
		return result;
	}
	
	/**
	 * For example, type 0 with price 30 and duration 5,184,000 gives 30 + yuan + "/2" + month
	 * unit. Any non-zero type uses yuan_day, and durations under 604,800 give an empty string.
	 */
	private String buildPriceText(ProtectInfo protectInfo){
		String result = "";
		long monthNum = protectInfo.getDuration()/(monthMillis);
		long weekNum = protectInfo.getDuration()/(weekMillis);
		if(protectInfo.getType() == 0){
			if(protectInfo.getDuration() >= 30*24*3600){
				result = protectInfo.getPrice() + getString(R.string.yuan) + "/" + monthNum + getString(R.string.bmp_one_mouth);
			}else{
				if(protectInfo.getDuration() >= 7*24*3600){
					result = protectInfo.getPrice() + getString(R.string.yuan) + "/" + weekNum + getString(R.string.protect_days_unit);
				}
			}
		}else{
			if(protectInfo.getDuration() >= 30*24*3600){
				result = protectInfo.getPrice() + getString(R.string.yuan_day) + "/" + monthNum + getString(R.string.bmp_one_mouth);
			}else{
				if(protectInfo.getDuration() >= 7*24*3600){
					result = protectInfo.getPrice() + getString(R.string.yuan_day) + "/" + weekNum  + getString(R.string.protect_days_unit);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Does nothing when offline; otherwise shows the loading indicator and broadcasts the "jid"
	 * and "id" extras.
	 */
	private void sendProtectRequest(String jid,String id){
		if(App.isConnected()){
			showLoadingProgress();
			Intent intent = new Intent(BroadcastActions.BUY_PROTECT);
			intent.putExtra("jid", jid);
			intent.putExtra("id", id);
			sendBroadcast(intent);
		}
	}
	
	private void showHelpPage(String url) {
		BlogLauncher.getInstance().openUrl(this, url);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		App.registerActivity(this, "EnableProtectActivity");
		
		// The content view must be set before initViews looks up views. initViews must also come
		// before initTabs, which needs tabIndex and the page lists.
		setMainContentView(R.layout.protect_user_layout);
		
		initViews();
		updateProtectState();
		initTabs();
		viewPager.setOnPageChangeListener(new PageChangeListener2(this));
		
		setSlideBackEnabled(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume and unregistered in onPause2, so each registration is paired
		// with an unregistration.
		registerProtectReceiver();
	}
	
	@Override
	public void onPause2() {
		super.onPause2();
		unregisterProtectReceiver();
	}

	@Override
	public void refreshBanner() {
		super.refreshBanner();
		// moneyBanner stays null until initViews has run.
		if(moneyBanner != null) {
			moneyBanner.refresh();
		}
	}
}

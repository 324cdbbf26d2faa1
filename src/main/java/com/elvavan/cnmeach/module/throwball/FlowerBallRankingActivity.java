/*
 * Shows four top-three ranking panels for the flower ball feature, filled from a FlowerBallRanking
 * that arrives as an event after the screen broadcasts a request. onCreate sets the layout, shows
 * a loading indicator, binds every panel view in bindViews, and then calls initData to send the
 * request broadcast. When handleXiuQiuRank is called, it stores the event data in ranking and
 * calls refreshRanking, which hides the loading indicator. refreshRanking then either fills the
 * panels or shows the empty view when no ranking came back. Tapping a ranked row opens
 * NewFriendInfo for that row's jid, and the bitmap cache is trimmed on stop and again on destroy.
 */
package com.elvavan.cnmeach.module.throwball;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.FlowerBallRanking;
import net.dalrira.FlowerBallRankingInfo;
import net.dalrira.FlowerBallRankingItem;
import net.calnovan.ALXmppEvent;

public class FlowerBallRankingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag passed with the activity registration, every avatar load and both bitmap cache trims.
     */
    private final String logTag = "FlowerBallRankingActivity";
    
    /**
     * Shown when a ranking is present; refreshRanking swaps it with emptyView, so only one of the
     * two is visible after each refresh.
     */
    private ScrollView rankingScrollView;
    private ProgressBar loadingProgress;
    private TextView emptyView;
    
    /** 标题栏 */
    private ImageButton backButton;
    
    private IntentFilter intentFilter = new IntentFilter();
    
    /** 排行榜 */
    private FlowerBallRanking ranking;
    
    /**
     * Each of the four panels keeps its FlowerBallRankingInfo from the last ranking, a title, and,
     * for slots one to three, a clickable row layout, a nickname, a value text and an avatar; this
     * panel is filled from getMaxthrow and its value texts show counts.
     */
    private FlowerBallRankingInfo throwRanking = null;
    private LinearLayout throwFirstLayout;
    private LinearLayout throwSecondLayout;
    private LinearLayout throwThirdLayout;
    private TextView throwFirstNick;
    private TextView throwSecondNick;
    private TextView throwThirdNick;
    private NetworkedCacheableImageView throwFirstAvatar;
    private NetworkedCacheableImageView throwSecondAvatar;
    private NetworkedCacheableImageView throwThirdAvatar;
    private TextView throwFirstCount;
    private TextView throwSecondCount;
    private TextView throwThirdCount;
    private TextView throwTitle;
    /**
     * Gold panel, filled from getMaxworth; its value texts show gold amounts.
     */
    private FlowerBallRankingInfo goldRanking = null;
    private LinearLayout goldFirstLayout;
    private LinearLayout goldSecondLayout;
    private LinearLayout goldThirdLayout;
    private TextView goldFirstNick;
    private TextView goldSecondNick;
    private TextView goldThirdNick;
    private NetworkedCacheableImageView goldFirstAvatar;
    private NetworkedCacheableImageView goldSecondAvatar;
    private NetworkedCacheableImageView goldThirdAvatar;
    private TextView goldFirstGold;
    private TextView goldSecondGold;
    private TextView goldThirdGold;
    private TextView goldTitle;
    /**
     * Count panel, filled from getMaxgetcount; its value texts show counts.
     */
    private FlowerBallRankingInfo countRanking = null;
    private LinearLayout countFirstLayout;
    private LinearLayout countSecondLayout;
    private LinearLayout countThirdLayout;
    private TextView countFirstNick;
    private TextView countSecondNick;
    private TextView countThirdNick;
    private NetworkedCacheableImageView countFirstAvatar;
    private NetworkedCacheableImageView countSecondAvatar;
    private NetworkedCacheableImageView countThirdAvatar;
    private TextView countFirstCount;
    private TextView countSecondCount;
    private TextView countThirdCount;
    private TextView countTitle;
    /**
     * Worth panel, filled from getMaxgetworth; its value texts show gold amounts.
     */
    private FlowerBallRankingInfo worthRanking = null;
    private LinearLayout worthFirstLayout;
    private LinearLayout worthSecondLayout;
    private LinearLayout worthThirdLayout;
    private TextView worthFirstNick;
    private TextView worthSecondNick;
    private TextView worthThirdNick;
    private TextView worthFirstGold;
    private TextView worthSecondGold;
    private TextView worthThirdGold;
    private TextView worthTitle;
    private NetworkedCacheableImageView worthFirstAvatar;
    private NetworkedCacheableImageView worthSecondAvatar;
    private NetworkedCacheableImageView worthThirdAvatar;
    
    /** 刷新数据 */
    @Override
	public void handleXiuQiuRank(ALXmppEvent event) {
		// The base handler runs first, then the event data is cast to FlowerBallRanking, so data
		// of another type throws ClassCastException; null data passes the cast and leads
		// refreshRanking to show the empty view.
		super.handleXiuQiuRank(event);
		ranking = (FlowerBallRanking)event.getData();
		refreshRanking();
	}
    
    /**
     * The loading indicator is dismissed on every call, whether or not data arrived. A panel is
     * skipped when its info is null, and a slot is skipped when the item list is null or has no
     * item at that index. A skipped slot keeps the text, listener and avatar it had before; with
     * two items, for example, slots one and two are filled and slot three is left as it was.
     */
    private void refreshRanking() {
    	dismissLoadingProgress();
    	if (ranking != null) {
    		rankingScrollView.setVisibility(View.VISIBLE);
    		emptyView.setVisibility(View.GONE);
    		
    		// The getters map in order to the throw, gold, count and worth panels; the gold panel
    		// reads getMaxworth, while the worth panel reads getMaxgetworth.
    		throwRanking = ranking.getMaxthrow();
        	goldRanking = ranking.getMaxworth();
        	countRanking = ranking.getMaxgetcount();
        	worthRanking = ranking.getMaxgetworth();
    		
        	if (throwRanking != null) {
        		// The title template receives getMyval and then getRank as its two arguments.
        		String maxthrowScoreDesc = String.format(getString(R.string.flowerball_rank_throw_title), throwRanking.getMyval(), throwRanking.getRank());
        		throwTitle.setText(maxthrowScoreDesc);
        		ArrayList<FlowerBallRankingItem> items = throwRanking.getItems();
        		if (items != null) {
	        		// Each index is guarded by its own size check, so a list shorter than three
	        		// fills only the slots it has and never throws.
	        		if (items.size() > 0) {
	        			FlowerBallRankingItem item0 = items.get(0);
	        			throwFirstNick.setText(item0.getNick());
	        			// Appending "" turns the number into a String before it is formatted, so a
	        			// count of 25 reaches the template as "25"; every value text below uses
	        			// the same pattern.
	        			String count = String.format(getString(R.string.flowerball_rank_count), item0.getCount() + "");
	        			throwFirstCount.setText(count);
	        			// A new listener is set on each refresh and replaces the earlier one on
	        			// this row, so a tap opens the jid of the item shown now.
	        			throwFirstLayout.setOnClickListener(new MemberToFriendOnclickListener(item0.getJid()));
	        			// The avatar value goes through App.getBareFileId before loading; the last
	        			// argument, 0, marks the throw panel and becomes 10.0F inside loadAvatar.
	        			String uri = App.getBareFileId(item0.getAvatar());
	        			loadAvatar(uri, throwFirstAvatar, 0);
	        		}
	        		if (items.size() > 1) {
	        			FlowerBallRankingItem item1 = items.get(1);
	        			throwSecondNick.setText(item1.getNick());
	        			String count = String.format(getString(R.string.flowerball_rank_count), item1.getCount() + "");
	        			throwSecondCount.setText(count);
	        			throwSecondLayout.setOnClickListener(new MemberToFriendOnclickListener(item1.getJid()));
	        			String uri = App.getBareFileId(item1.getAvatar());
	        			loadAvatar(uri, throwSecondAvatar, 0);
	        		}
	        		if (items.size() > 2) {
	        			FlowerBallRankingItem item2 = items.get(2);
	        			throwThirdNick.setText(item2.getNick());
	        			String count = String.format(getString(R.string.flowerball_rank_count), item2.getCount() + "");
	        			throwThirdCount.setText(count);
	        			throwThirdLayout.setOnClickListener(new MemberToFriendOnclickListener(item2.getJid()));
	        			String uri = App.getBareFileId(item2.getAvatar());
	        			loadAvatar(uri, throwThirdAvatar, 0);
	        		}
        		}
        	}
        	
        	if (goldRanking != null) {
        		// Same steps as the throw panel, but the title uses the gold template and each
        		// slot shows getGold through the gold string.
        		String maxworthScoreDesc = String.format(getString(R.string.flowerball_rank_gold_title), goldRanking.getMyval(), goldRanking.getRank());
        		goldTitle.setText(maxworthScoreDesc);
        		ArrayList<FlowerBallRankingItem> items = goldRanking.getItems();
        		if (items != null) {
	        		if (items.size() > 0) {
	        			FlowerBallRankingItem item0 = items.get(0);
	        			goldFirstNick.setText(item0.getNick());
	        			String count = String.format(getString(R.string.flowerball_rank_gold), item0.getGold() + "");
	        			goldFirstGold.setText(count);
	        			goldFirstLayout.setOnClickListener(new MemberToFriendOnclickListener(item0.getJid()));
	        			String uri = App.getBareFileId(item0.getAvatar());
	        			// Panel argument 1, so loadAvatar passes 11.0F.
	        			loadAvatar(uri, goldFirstAvatar, 1);
	        		}
	        		if (items.size() > 1) {
	        			FlowerBallRankingItem item1 = items.get(1);
	        			goldSecondNick.setText(item1.getNick());
	        			String count = String.format(getString(R.string.flowerball_rank_gold), item1.getGold() + "");
	        			goldSecondGold.setText(count);
	        			goldSecondLayout.setOnClickListener(new MemberToFriendOnclickListener(item1.getJid()));
	        			String uri = App.getBareFileId(item1.getAvatar());
	        			loadAvatar(uri, goldSecondAvatar, 1);
	        		}
	        		if (items.size() > 2) {
	        			FlowerBallRankingItem item2 = items.get(2);
	        			goldThirdNick.setText(item2.getNick());
	        			String count = String.format(getString(R.string.flowerball_rank_gold), item2.getGold() + "");
	        			goldThirdGold.setText(count);
	        			goldThirdLayout.setOnClickListener(new MemberToFriendOnclickListener(item2.getJid()));
	        			String uri = App.getBareFileId(item2.getAvatar());
	        			loadAvatar(uri, goldThirdAvatar, 1);
	        		}
        		}
        	}
        	
        	if (countRanking != null) {
	    		// Same steps as the throw panel, with the count title template and counts in each
	    		// slot.
	    		String maxgetcountScoreDesc = String.format(getString(R.string.flowerball_rank_count_title), countRanking.getMyval(), countRanking.getRank());
	    		countTitle.setText(maxgetcountScoreDesc);
        		ArrayList<FlowerBallRankingItem> items = countRanking.getItems();
        		if (items != null) {
	        		if (items.size() > 0) {
	        			FlowerBallRankingItem item0 = items.get(0);
	        			countFirstNick.setText(item0.getNick());
	        			String count = String.format(getString(R.string.flowerball_rank_count), item0.getCount() + "");
	        			countFirstCount.setText(count);
	        			countFirstLayout.setOnClickListener(new MemberToFriendOnclickListener(item0.getJid()));
	        			String uri = App.getBareFileId(item0.getAvatar());
	        			// Panel argument 2, so loadAvatar passes 12.0F.
	        			loadAvatar(uri, countFirstAvatar, 2);
	        		}
	        		if (items.size() > 1) {
	        			FlowerBallRankingItem item1 = items.get(1);
	        			countSecondNick.setText(item1.getNick());
	        			String count = String.format(getString(R.string.flowerball_rank_count), item1.getCount() + "");
	        			countSecondCount.setText(count);
	        			countSecondLayout.setOnClickListener(new MemberToFriendOnclickListener(item1.getJid()));
	        			String uri = App.getBareFileId(item1.getAvatar());
	        			loadAvatar(uri, countSecondAvatar, 2);
	        		}
	        		if (items.size() > 2) {
	        			FlowerBallRankingItem item2 = items.get(2);
	        			countThirdNick.setText(item2.getNick());
	        			String count = String.format(getString(R.string.flowerball_rank_count), item2.getCount() + "");
	        			countThirdCount.setText(count);
	        			countThirdLayout.setOnClickListener(new MemberToFriendOnclickListener(item2.getJid()));
	        			String uri = App.getBareFileId(item2.getAvatar());
	        			loadAvatar(uri, countThirdAvatar, 2);
	        		}
        		}
        	}
        	
        	if (worthRanking != null) {
	    		// Same steps as the gold panel, with the worth title template.
	    		String maxgetworthScoreDesc = String.format(getString(R.string.flowerball_rank_worth_title), worthRanking.getMyval(), worthRanking.getRank());
	    		worthTitle.setText(maxgetworthScoreDesc);
	    		ArrayList<FlowerBallRankingItem> items = worthRanking.getItems();
        		if (items != null) {
	        		if (items.size() > 0) {
	        			FlowerBallRankingItem item0 = items.get(0);
	        			worthFirstNick.setText(item0.getNick());
	        			String count = String.format(getString(R.string.flowerball_rank_gold), item0.getGold() + "");
	        			worthFirstGold.setText(count);
	        			worthFirstLayout.setOnClickListener(new MemberToFriendOnclickListener(item0.getJid()));
	        			String uri = App.getBareFileId(item0.getAvatar());
	        			// Panel argument 3, so loadAvatar passes 13.0F.
	        			loadAvatar(uri, worthFirstAvatar, 3);
	        		}
	        		if (items.size() > 1) {
	        			FlowerBallRankingItem item1 = items.get(1);
	        			worthSecondNick.setText(item1.getNick());
	        			String count = String.format(getString(R.string.flowerball_rank_gold), item1.getGold() + "");
	        			worthSecondGold.setText(count);
	        			worthSecondLayout.setOnClickListener(new MemberToFriendOnclickListener(item1.getJid()));
	        			String uri = App.getBareFileId(item1.getAvatar());
	        			loadAvatar(uri, worthSecondAvatar, 3);
	        		}
	        		if (items.size() > 2) {
	        			FlowerBallRankingItem item2 = items.get(2);
	        			worthThirdNick.setText(item2.getNick());
	        			String count = String.format(getString(R.string.flowerball_rank_gold), item2.getGold() + "");
	        			worthThirdGold.setText(count);
	        			worthThirdLayout.setOnClickListener(new MemberToFriendOnclickListener(item2.getJid()));
	        			String uri = App.getBareFileId(item2.getAvatar());
	        			loadAvatar(uri, worthThirdAvatar, 3);
	        		}
        		}
        	}
    	} else {
    		// With no ranking, the scroll view is hidden and the empty view is shown; panel texts
    		// and listeners set by an earlier refresh are not cleared.
    		rankingScrollView.setVisibility(View.GONE);
    		emptyView.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Click handler for one ranked row; it holds the jid the row had when refreshRanking ran.
     */
    private class MemberToFriendOnclickListener implements View.OnClickListener {
    	private String jid;
    	public void onClick(View v) {
    		// When StringUtil.isNull reports the jid, the tap records no event and opens nothing.
    		if (!StringUtil.isNull(jid)) {
    			// The click event is recorded before navigation, and only when a jid is present.
    			UmengUtils.markEvent(FlowerBallRankingActivity.this,"CLICK_DYNAMIC_BALL_NAME", null, null);
    			// Whether or not the jid matches App.myVcard.getJid(), NewFriendInfo is started
    			// through startMyActivity with a User carrying only this jid under the extra key
    			// "user".
    			if (jid.equals(App.myVcard.getJid())) {
        			Intent intent = new Intent(FlowerBallRankingActivity.this, NewFriendInfo.class);
        			User user = new User();
        			user.setJid(jid);
        			intent.putExtra("user", user);
    				startMyActivity(intent);
    			}
    			else {
    				User user = new User();
    				user.setJid(jid);
    				Intent intent = new Intent(FlowerBallRankingActivity.this, NewFriendInfo.class);
    				intent.putExtra("user", user);
    				startMyActivity(intent);
    			}
        	}
    	}
    	
    	private MemberToFriendOnclickListener (String jid) {
    		this.jid = jid;
    	}
    }
    
    /**
     * Caches every view the panels use. It must run after setContentRes, because findViewById
     * searches the content set there, and before any ranking is rendered, because refreshRanking
     * uses these fields without null checks.
     */
    private void bindViews() {
    	// setupView receives the back button here and again in each onResume.
    	setupView(findViewById(R.id.btnBack));
    	
        backButton = (ImageButton)findViewById(R.id.btnBack);

    	rankingScrollView = (ScrollView)findViewById(R.id.scrollview_ranking);
    	loadingProgress = (ProgressBar)findViewById(R.id.pb_loading);
    	emptyView = (TextView)findViewById(R.id.empty_view);
    	
    	throwFirstLayout = (LinearLayout)findViewById(R.id.flowerball_rank_throw_layout_first);
    	throwSecondLayout = (LinearLayout)findViewById(R.id.flowerball_rank_throw_layout_second);
    	throwThirdLayout = (LinearLayout)findViewById(R.id.flowerball_rank_throw_layout_third);
    	throwFirstNick = (TextView)findViewById(R.id.flowerball_rank_throw_nick_first);
    	throwSecondNick = (TextView)findViewById(R.id.flowerball_rank_throw_nick_second);
    	throwThirdNick = (TextView)findViewById(R.id.flowerball_rank_throw_nick_third);
    	throwFirstCount = (TextView)findViewById(R.id.flowerball_rank_throw_count_first);
    	throwSecondCount = (TextView)findViewById(R.id.flowerball_rank_throw_count_second);
    	throwThirdCount = (TextView)findViewById(R.id.flowerball_rank_throw_count_third);
    	throwTitle = (TextView)findViewById(R.id.flowerball_rank_throw_title);
    	throwFirstAvatar = (NetworkedCacheableImageView)findViewById(R.id.flowerball_rank_throw_avatar_first);
    	throwSecondAvatar = (NetworkedCacheableImageView)findViewById(R.id.flowerball_rank_throw_avatar_second);
    	throwThirdAvatar = (NetworkedCacheableImageView)findViewById(R.id.flowerball_rank_throw_avatar_third);
    	
    	goldFirstLayout = (LinearLayout)findViewById(R.id.flowerball_rank_gold_layout_first);
    	goldSecondLayout = (LinearLayout)findViewById(R.id.flowerball_rank_gold_layout_second);
    	goldThirdLayout = (LinearLayout)findViewById(R.id.flowerball_rank_gold_layout_third);
    	goldFirstNick = (TextView)findViewById(R.id.flowerball_rank_gold_nick_first);
    	goldSecondNick = (TextView)findViewById(R.id.flowerball_rank_gold_nick_second);
    	goldThirdNick = (TextView)findViewById(R.id.flowerball_rank_gold_nick_third);
    	goldFirstGold = (TextView)findViewById(R.id.flowerball_rank_gold_gold_first);
    	goldSecondGold = (TextView)findViewById(R.id.flowerball_rank_gold_gold_second);
    	goldThirdGold = (TextView)findViewById(R.id.flowerball_rank_gold_gold_third);
    	goldTitle = (TextView)findViewById(R.id.flowerball_rank_gold_title);
    	goldFirstAvatar = (NetworkedCacheableImageView)findViewById(R.id.flowerball_rank_gold_avatar_first);
    	goldSecondAvatar = (NetworkedCacheableImageView)findViewById(R.id.flowerball_rank_gold_avatar_second);
    	goldThirdAvatar = (NetworkedCacheableImageView)findViewById(R.id.flowerball_rank_gold_avatar_third);
    	
    	countFirstLayout = (LinearLayout)findViewById(R.id.flowerball_rank_count_layout_first);
    	countSecondLayout = (LinearLayout)findViewById(R.id.flowerball_rank_count_layout_second);
    	countThirdLayout = (LinearLayout)findViewById(R.id.flowerball_rank_count_layout_third);
    	countFirstNick = (TextView)findViewById(R.id.flowerball_rank_count_nick_first);
    	countSecondNick = (TextView)findViewById(R.id.flowerball_rank_count_nick_second);
    	countThirdNick = (TextView)findViewById(R.id.flowerball_rank_count_nick_third);
    	countFirstCount = (TextView)findViewById(R.id.flowerball_rank_count_count_first);
    	countSecondCount = (TextView)findViewById(R.id.flowerball_rank_count_count_second);
    	countThirdCount = (TextView)findViewById(R.id.flowerball_rank_count_count_third);
    	countTitle = (TextView)findViewById(R.id.flowerball_rank_count_title);
    	countFirstAvatar = (NetworkedCacheableImageView)findViewById(R.id.flowerball_rank_count_avatar_first);
    	countSecondAvatar = (NetworkedCacheableImageView)findViewById(R.id.flowerball_rank_count_avatar_second);
    	countThirdAvatar = (NetworkedCacheableImageView)findViewById(R.id.flowerball_rank_count_avatar_third);
    	
    	worthFirstLayout = (LinearLayout)findViewById(R.id.flowerball_rank_worth_layout_first);
    	worthSecondLayout = (LinearLayout)findViewById(R.id.flowerball_rank_worth_layout_second);
    	worthThirdLayout = (LinearLayout)findViewById(R.id.flowerball_rank_worth_layout_third);
    	worthFirstNick = (TextView)findViewById(R.id.flowerball_rank_worth_nick_first);
    	worthSecondNick = (TextView)findViewById(R.id.flowerball_rank_worth_nick_second);
    	worthThirdNick = (TextView)findViewById(R.id.flowerball_rank_worth_nick_third);
    	worthFirstGold = (TextView)findViewById(R.id.flowerball_rank_worth_gold_first);
    	worthSecondGold = (TextView)findViewById(R.id.flowerball_rank_worth_gold_second);
    	worthThirdGold = (TextView)findViewById(R.id.flowerball_rank_worth_gold_third);
    	worthTitle = (TextView)findViewById(R.id.flowerball_rank_worth_title);
    	worthFirstAvatar = (NetworkedCacheableImageView)findViewById(R.id.flowerball_rank_worth_avatar_first);
    	worthSecondAvatar = (NetworkedCacheableImageView)findViewById(R.id.flowerball_rank_worth_avatar_second);
    	worthThirdAvatar = (NetworkedCacheableImageView)findViewById(R.id.flowerball_rank_worth_avatar_third);
    	
    	// The activity itself handles the back button click; see onClick.
    	backButton.setOnClickListener(this);
    }
    
    /**
     * Both the back button and the system back key end here.
     */
    private void closeActivity() {
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order: registration, layout, loading indicator, view binding, then the request; the
        // request comes last so the views already exist when a ranking is rendered.
        super.onCreate(savedInstanceState);
        App.registerActivity(this, logTag);
        setContentRes(R.layout.flowerball_ranking);
        showLoadingProgress();
        bindViews();
        initData();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
    	setupView(findViewById(R.id.btnBack));
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The bitmap cache is trimmed with false on stop and with true in onDestroy, each time
        // tagged with logTag.
        App.getApplication(this).getBitmapCache().trimMemory(false, logTag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getApplication(this).getBitmapCache().trimMemory(true, logTag);
    }
    
    private void initData() {
        // The request is a broadcast with no extras; nothing here reads a reply, and a ranking is
        // shown only when handleXiuQiuRank is called.
        Intent requestRankingIntent = new Intent(Events.ACTION_REQUEST_FLOWERBALL_RANKING);
		sendBroadcast(requestRankingIntent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void onClick(View v) {
        // Only btnBack is handled; clicks from other views that use this listener do nothing.
        int id = v.getId();

        switch (id) {
            case R.id.btnBack: {
                closeActivity();
                break;
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // Routed through closeActivity so the back key and the back button both end in finish.
        closeActivity();
    }
	
	/**
	 * shape is the panel index 0 to 3 from refreshRanking, shifted by 10, so 2 becomes 12.0F;
	 * NetworkedCacheableImageView.loadImage decides what the float and the false argument do.
	 */
	private void loadAvatar(String imageFileID, NetworkedCacheableImageView imageView, float shape) {
		imageView.loadImage(imageFileID, false, shape + 10.0F, logTag);
	}
	
}

/*
 * Shows a four-section flower-ball ranking, each section being a titled top-three list with an
 * avatar, a nickname and a number for each entry. onCreate shows the loading state, looks up every
 * view in initViews and then broadcasts a ranking request. When onNetResponse is called, its data
 * is cast to RankingData, stored in rankingData and rendered by bindRankingData, which hides the
 * loading state and fills the sections. Sections A and C show an entry's count, sections B and D
 * show its points, and each filled slot gets a click listener carrying that entry's user id.
 * Cached images tagged with this screen's name are cleared on stop and again on destroy.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Context;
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
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.data.model.PhotoInfo;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import net.dalrira.BallPageData;
import net.dalrira.BroadcastActions;
import net.dalrira.RankingData;
import net.dalrira.RankingItem;
import net.calnovan.NetResponse;

import java.util.ArrayList;

public class FlowerBallRankingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tag used to register the activity with App and to clear its images from the shared cache.
	 * loadImage passes the same text as a literal, so the two must be changed together or the tags
	 * will differ.
	 */
	private final String logTag = "FlowerBallRankingActivity";

	private ImageButton 		backButton;

    private ScrollView          contentScroll;
    private ProgressBar         loadingBar;
    private TextView            emptyText;

    /**
     * Row containers for section A's first, second and third places. A row gets a click listener
     * only once bindRankingData has an entry for its position.
     */
    private LinearLayout        itemLayoutA1;
    private LinearLayout        itemLayoutA2;
    private LinearLayout        itemLayoutA3;

    private NetworkedCacheableImageView imageA1;
    private NetworkedCacheableImageView imageA2;
    private NetworkedCacheableImageView imageA3;

    private TextView            nameA1;
    private TextView            nameA2;
    private TextView            nameA3;

    private TextView            valueA1;
    private TextView            valueA2;
    private TextView            valueA3;

    /**
     * Header for section A, formatted from its page's period and date. The B, C and D groups below
     * repeat the same slot 1 to 3 layout.
     */
    private TextView            titleA;

    private LinearLayout        itemLayoutB1;
    private LinearLayout        itemLayoutB2;
    private LinearLayout        itemLayoutB3;

    private NetworkedCacheableImageView imageB1;
    private NetworkedCacheableImageView imageB2;
    private NetworkedCacheableImageView imageB3;

    private TextView            nameB1;
    private TextView            nameB2;
    private TextView            nameB3;

    private TextView            valueB1;
    private TextView            valueB2;
    private TextView            valueB3;

    private TextView            titleB;

    private LinearLayout        itemLayoutC1;
    private LinearLayout        itemLayoutC2;
    private LinearLayout        itemLayoutC3;

    private NetworkedCacheableImageView imageC1;
    private NetworkedCacheableImageView imageC2;
    private NetworkedCacheableImageView imageC3;

    private TextView            nameC1;
    private TextView            nameC2;
    private TextView            nameC3;

    private TextView            valueC1;
    private TextView            valueC2;
    private TextView            valueC3;

    private TextView            titleC;

    private LinearLayout        itemLayoutD1;
    private LinearLayout        itemLayoutD2;
    private LinearLayout        itemLayoutD3;

    private NetworkedCacheableImageView imageD1;
    private NetworkedCacheableImageView imageD2;
    private NetworkedCacheableImageView imageD3;

    private TextView            nameD1;
    private TextView            nameD2;
    private TextView            nameD3;

    private TextView            valueD1;
    private TextView            valueD2;
    private TextView            valueD3;

    private TextView            titleD;

    /**
     * Latest ranking set in onNetResponse, and null until then. Each response replaces it, and a
     * null value makes bindRankingData show the empty text.
     */
    private RankingData         rankingData;

    IntentFilter intentFilter	= new IntentFilter();

    PhotoInfo                   photoInfo                   = null;

    /**
     * Sections taken from rankingData's first, second, third and fourth list, in that order. They
     * are overwritten on every bind that has data.
     */
    private BallPageData        pageA                       = null;
    private BallPageData        pageB                       = null;
    private BallPageData        pageC                       = null;
    private BallPageData        pageD                       = null;

    /**
     * Broadcasts an action with no extras and does not wait. Rendering happens whenever
     * onNetResponse delivers data.
     */
    private void sendRankingRequest() {
        sendBroadcast(new Intent(BroadcastActions.ACTION_GET_FLOWER_BALL_RANKING));
    }
    
    /**
     * Must run after setContentLayout and before any bind, because bindRankingData dereferences
     * these fields without null checks.
     */
    private void initViews() {
        setupView(findViewById(R.id.backBtn));
        
    	backButton 			= (ImageButton) findViewById(R.id.backBtn);

        contentScroll       = (ScrollView) findViewById(R.id.flower_ranking_content);
        loadingBar          = (ProgressBar) findViewById(R.id.flower_ranking_loading_bar);
        emptyText           = (TextView) findViewById(R.id.flower_ranking_empty_text);

        itemLayoutA1        = (LinearLayout) findViewById(R.id.flower_ranking_a1_layout);
        itemLayoutA2        = (LinearLayout) findViewById(R.id.flower_ranking_a2_layout);
        itemLayoutA3        = (LinearLayout) findViewById(R.id.flower_ranking_a3_layout);
        nameA1              = (TextView) findViewById(R.id.flower_ranking_a1_name);
        nameA2              = (TextView) findViewById(R.id.flower_ranking_a2_name);
        nameA3              = (TextView) findViewById(R.id.flower_ranking_a3_name);
        valueA1             = (TextView) findViewById(R.id.flower_ranking_a1_value);
        valueA2             = (TextView) findViewById(R.id.flower_ranking_a2_value);
        valueA3             = (TextView) findViewById(R.id.flower_ranking_a3_value);
        titleA              = (TextView) findViewById(R.id.flower_ranking_a_title);
        imageA1             = (NetworkedCacheableImageView) findViewById(R.id.flower_ranking_a1_photo);
        imageA2             = (NetworkedCacheableImageView) findViewById(R.id.flower_ranking_a2_photo);
        imageA3             = (NetworkedCacheableImageView) findViewById(R.id.flower_ranking_a3_photo);

        itemLayoutB1        = (LinearLayout) findViewById(R.id.flower_ranking_b1_layout);
        itemLayoutB2        = (LinearLayout) findViewById(R.id.flower_ranking_b2_layout);
        itemLayoutB3        = (LinearLayout) findViewById(R.id.flower_ranking_b3_layout);
        nameB1              = (TextView) findViewById(R.id.flower_ranking_b1_name);
        nameB2              = (TextView) findViewById(R.id.flower_ranking_b2_name);
        nameB3              = (TextView) findViewById(R.id.flower_ranking_b3_name);
        valueB1             = (TextView) findViewById(R.id.flower_ranking_b1_value);
        valueB2             = (TextView) findViewById(R.id.flower_ranking_b2_value);
        valueB3             = (TextView) findViewById(R.id.flower_ranking_b3_value);
        titleB              = (TextView) findViewById(R.id.flower_ranking_b_title);
        imageB1             = (NetworkedCacheableImageView) findViewById(R.id.flower_ranking_b1_photo);
        imageB2             = (NetworkedCacheableImageView) findViewById(R.id.flower_ranking_b2_photo);
        imageB3             = (NetworkedCacheableImageView) findViewById(R.id.flower_ranking_b3_photo);

        itemLayoutC1        = (LinearLayout) findViewById(R.id.flower_ranking_c1_layout);
        itemLayoutC2        = (LinearLayout) findViewById(R.id.flower_ranking_c2_layout);
        itemLayoutC3        = (LinearLayout) findViewById(R.id.flower_ranking_c3_layout);
        nameC1              = (TextView) findViewById(R.id.flower_ranking_c1_name);
        nameC2              = (TextView) findViewById(R.id.flower_ranking_c2_name);
        nameC3              = (TextView) findViewById(R.id.flower_ranking_c3_name);
        valueC1             = (TextView) findViewById(R.id.flower_ranking_c1_value);
        valueC2             = (TextView) findViewById(R.id.flower_ranking_c2_value);
        valueC3             = (TextView) findViewById(R.id.flower_ranking_c3_value);
        titleC              = (TextView) findViewById(R.id.flower_ranking_c_title);
        imageC1             = (NetworkedCacheableImageView) findViewById(R.id.flower_ranking_c1_photo);
        imageC2             = (NetworkedCacheableImageView) findViewById(R.id.flower_ranking_c2_photo);
        imageC3             = (NetworkedCacheableImageView) findViewById(R.id.flower_ranking_c3_photo);

        itemLayoutD1        = (LinearLayout) findViewById(R.id.flower_ranking_d1_layout);
        itemLayoutD2        = (LinearLayout) findViewById(R.id.flower_ranking_d2_layout);
        itemLayoutD3        = (LinearLayout) findViewById(R.id.flower_ranking_d3_layout);
        nameD1              = (TextView) findViewById(R.id.flower_ranking_d1_name);
        nameD2              = (TextView) findViewById(R.id.flower_ranking_d2_name);
        nameD3              = (TextView) findViewById(R.id.flower_ranking_d3_name);
        valueD1             = (TextView) findViewById(R.id.flower_ranking_d1_value);
        valueD2             = (TextView) findViewById(R.id.flower_ranking_d2_value);
        valueD3             = (TextView) findViewById(R.id.flower_ranking_d3_value);
        titleD              = (TextView) findViewById(R.id.flower_ranking_d_title);
        imageD1             = (NetworkedCacheableImageView) findViewById(R.id.flower_ranking_d1_photo);
        imageD2             = (NetworkedCacheableImageView) findViewById(R.id.flower_ranking_d2_photo);
        imageD3             = (NetworkedCacheableImageView) findViewById(R.id.flower_ranking_d3_photo);

        // Only the back button is wired here; ranking rows get their listeners in bindRankingData
        // once their entry is known.
        backButton.setOnClickListener(this);
    }

    /**
     * The third argument is 10 plus the section offset, so sections A, B, C and D load with 10.0,
     * 11.0, 12.0 and 13.0. The fourth argument is the same text as logTag, which matches the tag
     * cleared in onStop and onDestroy.
     */
    private void loadImage(String url, NetworkedCacheableImageView imageView, float delay) {
        imageView.loadImage(url, false, 10.0f + delay,"FlowerBallRankingActivity");
    }

    /**
     * Runs after each response. hideLoading comes first so the spinner goes away whether or not
     * data arrived.
     */
    private void bindRankingData() {
        hideLoading();
        // Non-null data shows the content and hides the empty text. The four sections are then
        // filled independently, so a null page leaves only its own section untouched.
        if(rankingData != null) {
            contentScroll.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            pageA = rankingData.getFirstList();
            pageB = rankingData.getSecondList();
            pageC = rankingData.getThirdList();
            pageD = rankingData.getFourthList();

            // The title format gets period, then date. A null page or a null item list leaves the
            // section's views as the layout or an earlier bind set them.
            if(pageA != null) {
                titleA.setText(String.format(getString(R.string.flower_ranking_page_title_a), pageA.getPeriod(), pageA.getDate()));

                ArrayList<RankingItem>  items   = pageA.getItems();

                // Slots are filled by position: index 0 goes to slot 1, 1 to slot 2 and 2 to slot
                // 3. With two items, slots 1 and 2 are filled and slot 3 keeps its previous text,
                // image and listener; any entries after the third are ignored.
                if(items != null) {
                    if(items.size() > 0) {
                        RankingItem item = items.get(0);

                        nameA1.setText(item.getNickname());
                        // Sections A and C show the count: it is turned into a String with + ""
                        // and passed as the format argument of the item_value_a string.
                        valueA1.setText(String.format(getString(R.string.flower_ranking_page_item_value_a), item.getCount() + ""));

                        // A new listener is built on every bind, holding this entry's user id; a
                        // later bind replaces it.
                        itemLayoutA1.setOnClickListener(new RankClickListener(this, item.getUserId()));

                        // App.getImageUrl builds the URL from the avatar field; section A uses
                        // offset 0, so the call gets 10.0.
                        loadImage(App.getImageUrl(item.getAvatar()), imageA1, 0.0f);
                    }

                    if(items.size() > 1) {
                        RankingItem item = items.get(1);

                        nameA2.setText(item.getNickname());
                        valueA2.setText(String.format(getString(R.string.flower_ranking_page_item_value_a), item.getCount() + ""));

                        itemLayoutA2.setOnClickListener(new RankClickListener(this, item.getUserId()));

                        loadImage(App.getImageUrl(item.getAvatar()), imageA2, 0.0f);
                    }

                    if(items.size() > 2) {
                        RankingItem item = items.get(2);

                        nameA3.setText(item.getNickname());
                        valueA3.setText(String.format(getString(R.string.flower_ranking_page_item_value_a), item.getCount() + ""));

                        itemLayoutA3.setOnClickListener(new RankClickListener(this, item.getUserId()));

                        loadImage(App.getImageUrl(item.getAvatar()), imageA3, 0.0f);
                    }
                }
            }

            // Section B mirrors section A but shows points through the item_value_b string and
            // loads avatars with offset 1.0, giving 11.0.
            if(pageB != null) {
                titleB.setText(String.format(getString(R.string.flower_ranking_page_title_b), pageB.getPeriod(), pageB.getDate()));

                ArrayList<RankingItem>  items   = pageB.getItems();

                if(items != null) {
                    if(items.size() > 0) {
                        RankingItem item = items.get(0);

                        nameB1.setText(item.getNickname());
                        valueB1.setText(String.format(getString(R.string.flower_ranking_page_item_value_b), item.getPoints() + ""));

                        itemLayoutB1.setOnClickListener(new RankClickListener(this, item.getUserId()));

                        loadImage(App.getImageUrl(item.getAvatar()), imageB1, 1.0f);
                    }

                    if(items.size() > 1) {
                        RankingItem item = items.get(1);

                        nameB2.setText(item.getNickname());
                        valueB2.setText(String.format(getString(R.string.flower_ranking_page_item_value_b), item.getPoints() + ""));

                        itemLayoutB2.setOnClickListener(new RankClickListener(this, item.getUserId()));

                        loadImage(App.getImageUrl(item.getAvatar()), imageB2, 1.0f);
                    }

                    if(items.size() > 2) {
                        RankingItem item = items.get(2);

                        nameB3.setText(item.getNickname());
                        valueB3.setText(String.format(getString(R.string.flower_ranking_page_item_value_b), item.getPoints() + ""));

                        itemLayoutB3.setOnClickListener(new RankClickListener(this, item.getUserId()));

                        loadImage(App.getImageUrl(item.getAvatar()), imageB3, 1.0f);
                    }
                }
            }

            // Section C shows counts with the item_value_a string like section A, using its own
            // title string and image offset 2.0.
            if(pageC != null) {
                titleC.setText(String.format(getString(R.string.flower_ranking_page_title_c), pageC.getPeriod(), pageC.getDate()));

                ArrayList<RankingItem>  items   = pageC.getItems();

                if(items != null) {
                    if(items.size() > 0) {
                        RankingItem item = items.get(0);

                        nameC1.setText(item.getNickname());
                        valueC1.setText(String.format(getString(R.string.flower_ranking_page_item_value_a), item.getCount() + ""));

                        itemLayoutC1.setOnClickListener(new RankClickListener(this, item.getUserId()));

                        loadImage(App.getImageUrl(item.getAvatar()), imageC1, 2.0f);
                    }

                    if(items.size() > 1) {
                        RankingItem item = items.get(1);

                        nameC2.setText(item.getNickname());
                        valueC2.setText(String.format(getString(R.string.flower_ranking_page_item_value_a), item.getCount() + ""));

                        itemLayoutC2.setOnClickListener(new RankClickListener(this, item.getUserId()));

                        loadImage(App.getImageUrl(item.getAvatar()), imageC2, 2.0f);
                    }

                    if(items.size() > 2) {
                        RankingItem item = items.get(2);

                        nameC3.setText(item.getNickname());
                        valueC3.setText(String.format(getString(R.string.flower_ranking_page_item_value_a), item.getCount() + ""));

                        itemLayoutC3.setOnClickListener(new RankClickListener(this, item.getUserId()));

                        loadImage(App.getImageUrl(item.getAvatar()), imageC3, 2.0f);
                    }
                }
            }

            // Section D shows points with the item_value_b string like section B, using image
            // offset 3.0, so its avatars load with 13.0.
            if(pageD != null) {
                titleD.setText(String.format(getString(R.string.flower_ranking_page_title_d), pageD.getPeriod(), pageD.getDate()));

                ArrayList<RankingItem>  items   = pageD.getItems();

                if(items != null) {
                    if(items.size() > 0) {
                        RankingItem item = items.get(0);

                        nameD1.setText(item.getNickname());
                        valueD1.setText(String.format(getString(R.string.flower_ranking_page_item_value_b), item.getPoints() + ""));

                        itemLayoutD1.setOnClickListener(new RankClickListener(this, item.getUserId()));

                        loadImage(App.getImageUrl(item.getAvatar()), imageD1, 3.0f);
                    }

                    if(items.size() > 1) {
                        RankingItem item = items.get(1);

                        nameD2.setText(item.getNickname());
                        valueD2.setText(String.format(getString(R.string.flower_ranking_page_item_value_b), item.getPoints() + ""));

                        itemLayoutD2.setOnClickListener(new RankClickListener(this, item.getUserId()));

                        loadImage(App.getImageUrl(item.getAvatar()), imageD2, 3.0f);
                    }

                    if(items.size() > 2) {
                        RankingItem item = items.get(2);

                        nameD3.setText(item.getNickname());
                        valueD3.setText(String.format(getString(R.string.flower_ranking_page_item_value_b), item.getPoints() + ""));

                        itemLayoutD3.setOnClickListener(new RankClickListener(this, item.getUserId()));

                        loadImage(App.getImageUrl(item.getAvatar()), imageD3, 3.0f);
                    }
                }
            }
        } else {
            // With no data the content is hidden and the empty text is shown. pageA to pageD are
            // not reset, so they keep whatever an earlier bind stored.
            contentScroll.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * Shared exit for both the back key and the back button.
	 */
	private void closeActivity() {
        finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        App.registerActivity(this, logTag);
		setContentLayout(R.layout.activity_flower_ball_ranking);
        // The loading state stays visible until bindRankingData calls hideLoading.
        showLoading();
		initViews();
        // The request goes out last, after initViews, so the view fields are set before any
        // response is bound.
        sendRankingRequest();
	}


	@Override
	protected void onResume() {
        // Back button setup is repeated on every resume, in addition to the call in initViews.
        setupView(findViewById(R.id.backBtn));
        super.onResume();
	}

    @Override
    public void onNetResponse(NetResponse msg) {
        super.onNetResponse(msg);

        // The cast throws ClassCastException if the data is of another type. Null data is stored
        // as is and makes bindRankingData show the empty text.
        rankingData = (RankingData) msg.getData();

        bindRankingData();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
	public void onBackPressed() {
		// The back key goes through the same closeActivity path as backBtn.
		closeActivity();
	}

	@Override
	public void onClick(View v) {
		// Only backBtn is handled here; any other id does nothing.
		switch (v.getId()) {
		case R.id.backBtn:
			closeActivity();
			break;
		}

	}

    @Override
    protected void onStop() {
        super.onStop();
        // On stop, the shared image cache is cleared for this activity's tag with false; onDestroy
        // repeats the call with true.
        App.getApp((Context) this).getImageCache().clear(false, logTag);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
        // Runs after super.onDestroy and clears with true, using the same tag as onStop.
        App.getApp((Context) this).getImageCache().clear(true, logTag);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}

/*
 * Shows a paged ranking of married couples and the current user's own rank. Pages of 20 entries
 * are requested over the XMPP adapter, starting at the list view's startIndex. The reply arrives
 * in handleGetLiTangRankInfo, which fills rankList (the list the inner adapter draws), updates the
 * load-more state and writes the user's rank into the header text. Pull-to-refresh and load-more
 * both go through loadRankList. onCreate runs setupView before requestActivityData because
 * loadRankList reads listView, which initViews assigns.
 */
package com.elvavan.cnmeach.module.auditorium;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.joanzapata.android.BaseQuickAdapter;

import java.util.ArrayList;

import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;
import net.dalrira.WeddingListInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;
import net.calnovan.XmppAdapter;

/**
 * 结婚排行榜
 */
public class WedRankListActivity extends TitleBarActivity implements PullRefreshAndLoadMoreNewView.RankViewLoadStateListener {
    private final String TAG = "WedRankListActivity";
    private PullRefreshAndLoadMoreNewView listView;
    private MyListAdapter adapter;
	private BabushkaText rankText;
	private RelativeLayout headerLayout;
	/**
	 * The adapter is built around this same list instance, so clearing or appending here and then
	 * calling notifyDataSetChanged is enough to refresh the rows.
	 */
	private ArrayList<WeddingListInfo> rankList = new ArrayList<>();
    /**
     * Rank string from the last successful reply: empty is shown as not married, "-1" is shown as
     * 100+, and any other value is shown as the number.
     */
    private String myRank = "";

	@Override
	protected void requestActivityData() {
		super.requestActivityData();
		loadRankList();
	}

	private void loadRankList() {
		// When sending is disabled, nothing is requested and no progress indicator is shown.
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			XmppAdapter xmppAdapter = TalreraService.adapter;
			if (xmppAdapter != null) {
                // Offset and page size are sent as strings; the page size is fixed at 20, so the
                // page fetched depends only on listView.startIndex.
                xmppAdapter.xmppWeddingRankList("" + listView.startIndex, "20");
            }
		}
	}

	@Override
	public void handleGetLiTangRankInfo(ALXmppEvent event) {
		super.handleGetLiTangRankInfo(event);
		dismissLoadingProgress();
		int responseCode = event.getResponseCode();
		if (responseCode == 0) {
            listView.onLoadCompleted();
			boolean hasMore = event.getBoolean();
			ArrayList<WeddingListInfo> dataList = (ArrayList<WeddingListInfo>) event.getData();
			// A startIndex of 0 means the first page, so old rows are dropped first. With
			// startIndex 20, the new rows are appended after the existing 20 instead.
			if (listView.startIndex == 0) {
				rankList.clear();
			}
			rankList.addAll(dataList);
			myRank = event.getStrData1();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
            // hasMore comes from the event's boolean and decides whether the view keeps offering
            // load-more.
            listView.updateLoadMoreState(hasMore);
			if (TextUtils.isEmpty(myRank)) {
				rankText.setText("我的排名：你还没结婚，赶紧找一个吧");
			} else if ("-1".equals(myRank)) {
				rankText.setText("我的排名：100+");
			} else {
				// Builds a two-piece text from scratch: the label, then the rank number in the
				// wedding theme colour.
				rankText.reset();
				rankText.addPiece(new BabushkaText.Piece.Builder("我的排名：").build());
				rankText.addPiece(new BabushkaText.Piece.Builder(myRank).textColor(getResources().getColor(R.color.wed_theme_color)).build());
				rankText.display();
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
	}

	@Override
	public void onActivityFinished() {
		super.onActivityFinished();
	}

	@Override
	protected void setupView(View view) {
		super.setupView(view);
		setSligConfig(SligConfig.NON);
		leftUseImageButton(false);
		setCenterTextViewMessage(getString(R.string.littangrankinfoactivity_wedding_rank));
		hideRightButton(true);
		setTitleBarActivityContentView(R.layout.activity_wed_rank_list);
		initViews();
	}

	private void initViews() {
		// The right button, hidden just above, is switched to an image that opens the ranking
		// explanation page.
		rightUseImageButton(true);
		setRightButtonImageSrc(R.drawable.wedding_rank_explanation);
		setRightButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRankWebPage(WedRankListActivity.this);
			}
		});

		listView = (PullRefreshAndLoadMoreNewView) findViewById(R.id.listview);
		adapter = new MyListAdapter(rankList);
		listView.setAdapter(adapter);
		// Load-more starts off and is turned on only when a reply reports hasMore.
		listView.updateLoadMoreState(false);
		listView.disableItemClick();
		// Registers this activity for the onRefresh and onLoadMore callbacks.
		listView.setLoadStateListener(this);
		listView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
		rankText = (BabushkaText) findViewById(R.id.rankText);
	}

	/**
	 * Draws one row per entry in the shared rank list; getRealCount and getCount both equal its
	 * size.
	 */
	private class MyListAdapter extends NewViewAdapter {
        private ArrayList<WeddingListInfo> items;

		public MyListAdapter(ArrayList<WeddingListInfo> items) {
			this.items = items;
			initDefaultBitmap();
		}

        @Override
		public int getRealCount() {
			return items.size();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is given; its child views are
			// cached in a ViewHolder stored as the tag.
			if (convertView == null) {
				convertView = App.layoutinflater.inflate(R.layout.layout_wedding_rank_list_item, null);
				holder = new ViewHolder();
				holder.husband_avatar = (NetworkedCacheableImageView) convertView.findViewById(R.id.husband_avatar);
				holder.wife_avatar = (NetworkedCacheableImageView) convertView.findViewById(R.id.wife_avatar);
				holder.level_txt = (TextView) convertView.findViewById(R.id.level_txt);
				holder.wed_level_name_txt = (TextView) convertView.findViewById(R.id.wed_level_name_txt);
				holder.name_txt_husband = (TextView) convertView.findViewById(R.id.name_txt_husband);
				holder.level_bg = (ImageView) convertView.findViewById(R.id.level_bg);
				holder.name_txt_wife = (TextView) convertView.findViewById(R.id.name_txt_wife);
				holder.wed_days_txt = (TextView) convertView.findViewById(R.id.wed_days_txt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final WeddingListInfo info = items.get(position);
			holder.husband_avatar.loadImage(info.husAvatar, false, 100.0F, BaseQuickAdapter.TAG);
			holder.wife_avatar.loadImage(info.wifeAvatar, false, 100.0F, BaseQuickAdapter.TAG);
			holder.name_txt_husband.setText(info.husNick);
			holder.name_txt_wife.setText(info.wifeNick);
			holder.wed_days_txt.setText(String.format(getString(R.string.wed_days), info.days));
			holder.wed_level_name_txt.setText(info.wedLevel);
			// Both rank indicators are hidden first because a recycled row may still show the
			// previous position's state. Positions 0 to 2 get medal images; every other row shows
			// position + 1 as text, so position 3 shows "4".
			holder.level_bg.setVisibility(View.INVISIBLE);
			holder.level_txt.setVisibility(View.INVISIBLE);
			switch (position) {
				case 0:
					holder.level_bg.setImageResource(R.drawable.wed_rank_index_1);
					holder.level_bg.setVisibility(View.VISIBLE);
					break;
				case 1:
					holder.level_bg.setImageResource(R.drawable.wed_rank_index_2);
					holder.level_bg.setVisibility(View.VISIBLE);
					break;
				case 2:
					holder.level_bg.setImageResource(R.drawable.wed_rank_index_3);
					holder.level_bg.setVisibility(View.VISIBLE);
					break;
				default:
					holder.level_txt.setText((position + 1) + "");
					holder.level_txt.setVisibility(View.VISIBLE);
					break;
			}

			// Listeners are set on every bind so they capture this row's info rather than the info
			// of whatever row the view last showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String marryId = info.marryId;
					Intent intent = new Intent();
					// If the user's own non-empty marry id equals this couple's id, the marriage
					// home opens with true; otherwise it opens with false.
					if (!TextUtils.isEmpty(App.myVcard.getRelation().getMarryId()) && App.myVcard.getRelation().getMarryId().equals(marryId)) {
						OurMarryHomeActivity.start(WedRankListActivity.this, marryId, true);
					} else {
						OurMarryHomeActivity.start(WedRankListActivity.this, marryId, false);
					}
				}
			});

			holder.husband_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openUserProfile(info.husJid);
				}
			});

			holder.wife_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openUserProfile(info.wifeJid);
				}
			});

			return convertView;
		}

		@Override
		public void clear() {
			if (items != null) {
				items.clear();
				items = null;
			}
		}

	}

	/**
	 * Opens WebViewActivity with a config carrying a null title and a URL made of the server's
	 * mobile domain plus the fixed rank path.
	 */
	private void openRankWebPage(Context context) {

		Intent intent = new Intent(context, WebViewActivity.class);
		WebPageConfig config = new WebPageConfig();
		config.setTitle(null);
		config.setUrl(App.serverInfo.getMobiledomain() + VersionConfig.GOTO_MARRY_RANK_URL);
		intent.putExtra("config", config);
		context.startActivity(intent);
	}

	private class ViewHolder {
        public NetworkedCacheableImageView husband_avatar;
        public NetworkedCacheableImageView wife_avatar;
        public TextView level_txt;
        public ImageView level_bg;
        public TextView name_txt_husband;
        public TextView name_txt_wife;
        public TextView wed_days_txt;
		public TextView wed_level_name_txt;
    }

	@Override
	protected void onDestroy() {
		// Releases the adapter's bitmaps before the superclass tears the activity down.
		destroyBitmapDrawable();
		super.onDestroy();
	}

	@Override
	public void onRefresh(PullRefreshAndLoadMoreNewView listView) {
        // When sending is disabled, onLoadCompleted ends the pull gesture so the view does not
        // stay in its loading state.
        if (App.isSendDataEnable()) {
            loadRankList();
        } else
            this.listView.onLoadCompleted();

	}

	@Override
	public void onLoadMore(PullRefreshAndLoadMoreNewView listView) {
        // Same rule as refresh; the next page is chosen by the view's startIndex, not here.
        if (App.isSendDataEnable()) {
            loadRankList();
        } else
            this.listView.onLoadCompleted();
	}

	private void openUserProfile(String jid) {
		// Tapping the current user's own avatar does nothing.
		if (App.myVcard.getJid().equals(jid)) return;
		User jidUser = new User();
		jidUser.setJid(jid);
		Intent intent = new Intent(WedRankListActivity.this, NewFriendInfo.class);
		intent.putExtra("user", jidUser);
		startMyActivity(intent);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers the activity, builds the views, then requests the first page, in that order.
        App.registerActivity(this, TAG);
        setupView(null);
        requestActivityData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}

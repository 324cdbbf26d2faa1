/*
 * Shows the couples ranking in a list that grows as the user scrolls. onCreate asks for the first
 * page; every later page starts at the number of rows already held. Replies arrive as
 * GET_MARRIAGE_RANK_LIST events on the main thread. A successful reply appends its rows, stores
 * whether the server has more, refreshes the list and fills in the user's own rank line. loading
 * is raised when a request is sent and cleared by any reply of that type, so the scroll listener
 * sends no second request while one is pending.
 */
package com.elvavan.cnmeach.module.marry;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivity;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQSender;
import net.dalrira.MarriageRank;
import net.dalrira.MarriageRankData;

/**
 * 恋人排行: pages of 20 couples from jabber:moblove:wedding:rank, filled in by MarriageRankParser.
 */
public class MarriageRankActivity extends TitleBarActivity {
    private final String TAG = "MarriageRankActivity";
    /**
     * This is the page size sent with each request. The next start offset is rankList.size(), not
     * a page number times this value.
     */
    private static final int PAGE_COUNT = 20;
    private ArrayList<MarriageRankData> rankList = new ArrayList<>();
    private RankAdapter adapter;
    private TextView myRankText;
    /**
     * This starts false, so scroll paging stays off until a successful reply sets it.
     */
    private boolean hasMore;
    /**
     * It is set only when a request is actually sent, and cleared by any reply of the rank type,
     * including a failed one, so scrolling can retry.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, TAG);
        setupView(null);
        loadRank(0);
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        setSligConfig(SligConfig.NON);
        leftUseImageButton(false);
        hideRightButton(true);
        setTitleBarActivityContentView(R.layout.marriage_rank);
        myRankText = (TextView) findViewById(R.id.marriage_rank_my_rank);
        ListView listView = (ListView) findViewById(R.id.marriage_rank_list);
        adapter = new RankAdapter();
        listView.setAdapter(adapter);
        // The next page is asked for when the last row comes into view and the server said more.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount > 0 prevents paging on an empty list. For example, 20 rows with
                // rows 12 to 19 visible gives 12 + 8 = 20, which requests start 20.
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadRank(rankList.size());
                }
            }
        });
    }

    private void loadRank(int start) {
        // When sending is disabled nothing is sent and loading stays false, so a later scroll
        // event can try again.
        if (App.isSendDataEnable()) {
            loading = true;
            showLoadingProgress();
            IQSender.getMarriageRank(start, PAGE_COUNT);
        }
    }

    @Override
    public void onEventMainThread(ALXmppEvent event) {
        super.onEventMainThread(event);
        // Events of other types are only handled by the base class.
        if (event == null || event.getType() != ALXmppEventType.GET_MARRIAGE_RANK_LIST) {
            return;
        }
        // This is cleared before the response code check, so an error reply does not block later
        // paging.
        loading = false;
        dismissLoadingProgress();
        // On an error reply, rows, hasMore and the rank line are left as they were.
        if (event.getResponseCode() != 0) {
            return;
        }
        MarriageRank rank = (MarriageRank) event.getData();
        rankList.addAll(rank.getRankDatas());
        hasMore = rank.isHasMore();
        adapter.notifyDataSetChanged();
        MarriageRankData my = rank.getMyRankData();
        // A missing or empty rank is shown as not yet married. "-1" is shown as 100+, and any
        // other value is shown as sent.
        if (my == null || TextUtils.isEmpty(my.getRank())) {
            myRankText.setText("我的排名：你还没结婚，赶紧找一个吧");
        } else if ("-1".equals(my.getRank())) {
            myRankText.setText("我的排名：100+");
        } else {
            myRankText.setText("我的排名：" + my.getRank());
        }
    }

    private class RankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rankList.size();
        }

        @Override
        public Object getItem(int position) {
            return rankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = App.layoutinflater.inflate(R.layout.layout_wedding_rank_list_item, null);
            }
            // This is final so the click listener opens the couple shown in this row.
            final MarriageRankData data = rankList.get(position);
            ((NetworkedCacheableImageView) convertView.findViewById(R.id.husband_avatar)).loadImage(data.getHusavatar(), false, 100.0F, TAG);
            ((NetworkedCacheableImageView) convertView.findViewById(R.id.wife_avatar)).loadImage(data.getWifeavatar(), false, 100.0F, TAG);
            ((TextView) convertView.findViewById(R.id.name_txt_husband)).setText(data.getHusnick());
            ((TextView) convertView.findViewById(R.id.name_txt_wife)).setText(data.getWifenick());
            ((TextView) convertView.findViewById(R.id.wed_days_txt)).setText("" + data.getGold());
            ((TextView) convertView.findViewById(R.id.wed_level_name_txt)).setText(data.getGift());
            ImageView levelBg = (ImageView) convertView.findViewById(R.id.level_bg);
            TextView levelTxt = (TextView) convertView.findViewById(R.id.level_txt);
            // Both views are hidden first, so a recycled row does not keep the previous row's
            // medal or number.
            levelBg.setVisibility(View.INVISIBLE);
            levelTxt.setVisibility(View.INVISIBLE);
            // Positions 0 to 2 show the three medal images with no number; every other row shows
            // its rank text.
            switch (position) {
                case 0:
                    levelBg.setImageResource(R.drawable.wed_rank_index_1);
                    levelBg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    levelBg.setImageResource(R.drawable.wed_rank_index_2);
                    levelBg.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    levelBg.setImageResource(R.drawable.wed_rank_index_3);
                    levelBg.setVisibility(View.VISIBLE);
                    break;
                default:
                    levelTxt.setText(data.getRank());
                    levelTxt.setVisibility(View.VISIBLE);
                    break;
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String marryId = data.getMarryid();
                    // The couple counts as the user's own only when the user's marry id is
                    // non-empty and equals this row's; the flag is passed on to
                    // OurMarryHomeActivity.
                    boolean mine = !TextUtils.isEmpty(App.myVcard.getRelation().getMarryId()) && App.myVcard.getRelation().getMarryId().equals(marryId);
                    OurMarryHomeActivity.start(MarriageRankActivity.this, marryId, mine);
                }
            });
            return convertView;
        }
    }
}

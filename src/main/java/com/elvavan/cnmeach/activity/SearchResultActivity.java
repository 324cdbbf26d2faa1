/*
 * Shows paged user search results. The intent supplies the title, the search type, the key, the
 * hobby and a SearchCondition. requestSearch broadcasts SEARCH_USER with a type string chosen from
 * searchType, the start and end indices and the condition. searchReceiver hides loading when
 * SEARCH_USER_RESULT arrives. Choosing interests in MyInterestActivity switches the search to type
 * 4 with the chosen interest ids, resets the range and clears the shown results. The static
 * instance refers to the live activity and is cleared in finish and in onDestroy.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.RecommendSubscribeAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.mode.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;

import java.util.ArrayList;
import java.util.Iterator;

import net.dalrira.BroadcastActions;
import net.dalrira.InterestItem;
import net.dalrira.SearchCondition;
import net.dalrira.UserInfo;
import net.calnovan.EventType;
import net.calnovan.NetResponse;

public class SearchResultActivity extends TitleBarActivity {

    /**
     * Set in onCreate. finish clears it, and onDestroy clears it only if it still refers to this
     * activity.
     */
    public static SearchResultActivity instance;

    ListView resultList;
    LinearLayout emptyLayout;
    TextView emptyText;
    View footer;
    RelativeLayout footerLayout;
    Button moreButton;
    int searchType;
    private TextView titleView;
    private TextView countView;
    private String title;
    private ImageView imageView;
    /**
     * The end index is the start plus this value, so the first request covers "0" to "19".
     */
    private final int defaultLimit = 19;
    private String key = "";
    private SearchCondition condition;
    

    /**
     * Must run after applyConfig, because it writes to titleView. A missing key becomes "" so that
     * interest and uid searches never send null from here.
     */
    private void initViews() {
        title = getIntent().getStringExtra("title");
        titleView.setText(title);
        setTitleLabel(title);
        
        hobby = getIntent().getStringExtra("hobby");
        searchType = getIntent().getIntExtra("type", -1);
        key = getIntent().getStringExtra("key");
        if (key==null) {
            key="";
        }
        condition = (SearchCondition) getIntent().getSerializableExtra("data");
        requestSearch();
    }

    ArrayList results = new ArrayList();

    /**
     * Kept as strings because they are sent as the "start" and "end" string extras.
     * onActivityResult resets them.
     */
    String startIndex = "0";
    String endIndex = String.valueOf(defaultLimit);

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.load_more:
                requestSearch();
                break;
            }
        }
    };

    /**
     * resultList is looked up before registerActions, because registerActions adds the footer to
     * it, and the footer is added before setAdapter runs.
     */
    private void applyConfig() {
        setAttachment(TitleBarMode.NON);
        setLeftHidden(true);
        hideTitleLayout();
        imageView = (ImageView) findViewById(R.id.new_message_hint);
    	emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
    	findViewById(R.id.btn_back).setOnClickListener(this);
    	titleView = (TextView) findViewById(R.id.title_name);
    	emptyText = (TextView) findViewById(R.id.empty_text);
    	findViewById(R.id.select_interest).setOnClickListener(this);
    	findViewById(R.id.order_option).setOnClickListener(this);
        resultList = (ListView) findViewById(R.id.result_list);
        registerActions();
        adapter = new RecommendSubscribeAdapter(results, SearchResultActivity.this);
        adapter.setLogTag("SearchResultActivity");
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Only UserInfo rows open a profile; any other item, such as the footer, is
                // ignored.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof UserInfo) {
                    startActivity(new Intent(SearchResultActivity.this,
                            UserHomeActivity.class)
                            .putExtra("jid", ((UserInfo) item).getJid()));
                }
            }
        });
        bindListView(resultList);
        countView = (TextView) findViewById(R.id.count);
    }

    /**
     * Inflates the load-more footer with App.layoutInflater and adds it to the list. Its button
     * sends the search request again.
     */
    private void registerActions() {
        footer = App.layoutInflater.inflate(R.layout.load_more, null);
        footerLayout = (RelativeLayout) footer.findViewById(R.id.loading_layout);
        moreButton = (Button) footer.findViewById(R.id.load_more);
        resultList.addFooterView(footer);
        moreButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                requestSearch();
            }
        });
    }

    private void registerSearchReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.SEARCH_USER_RESULT);
        registerReceiver(searchReceiver, filter);
    }

    private BroadcastReceiver searchReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.SEARCH_USER_RESULT.equals(intent.getAction())) {
                hideLoading();
            }
        }
    };

    /**
     * Request code 1258 is matched in onActivityResult when the interest picker returns.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_back: {
            finish();
            break;
        }
        case R.id.select_interest: {
            Intent intent = new Intent(this, MyInterestActivity.class);
            intent.putExtra("interest", 121920);
            startActivityForResult(intent, 1258);
            break;
        }
        default:
            break;
        }
    }

    /**
     * A null result is ignored. Interest ids are joined with "," and names with "、". For example,
     * items (3, "A") and (7, "B") give key "3,7" and hobby "A、B". An empty list leaves both values
     * null, so the key sent is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1258: {
            if (data == null) {
                return;
            }
            ArrayList list = (ArrayList) data
                    .getSerializableExtra("list");
            if (list != null) {
                String interestsID = null;
                String interestsName = null;
                Iterator iterator = list
                        .iterator();
                while (iterator.hasNext()) {
                    InterestItem item = (InterestItem) iterator.next();
                    if (interestsID != null) {
                        interestsID += "," + item.getId();
                        interestsName += "、" + item.getName();
                    } else {
                        interestsID = item.getId();
                        interestsName = item.getName();
                    }
                }
                this.searchType = 4;
                key = interestsID;
                hobby = interestsName;
                this.startIndex = String.valueOf(0);
                this.endIndex = String.valueOf(0 + defaultLimit);
                // Re-adds the footer when the list has none, so load-more is available for the new
                // search.
                if (resultList.getFooterViewsCount()==0) {
                    resultList.addFooterView(footer);
                }
                footerLayout.setVisibility(View.GONE);
                // The request goes out first, then the old results are cleared and the list is
                // redrawn empty while the new page loads.
                requestSearch();
                results.clear();
                adapter.notifyDataSetChanged();
                showLoading();
            }
            break;
        }
        }
    }

    /**
     * Offline, it only hides loading and sends nothing. Types 1 to 3 send just a type name, types
     * 4 (interests) and 5 (uid) also send the key, and any other type sends no type extra.
     */
    final void requestSearch() {
        if (!App.isOnline()) {
            hideLoading();
            return;
        }
        showLoading();
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.SEARCH_USER);

        switch (searchType) {
        case 1:
            intent.putExtra("type", "city");
            break;
        case 2:
            intent.putExtra("type", "profession");
            break;
        case 3:
            intent.putExtra("type", "zodiac");
            break;
        case 4:
            intent.putExtra("key", key);
            intent.putExtra("type", "interests");
            break;
        case 5:
            intent.putExtra("key", key);
            intent.putExtra("type", "uid");
            break;
        default:
            break;
        }
        intent.putExtra("start", startIndex);
        intent.putExtra("end", endIndex);
        intent.putExtra("condition", condition);

        sendBroadcast(intent);
    }

    String hobby = "";

    RecommendSubscribeAdapter adapter = null;

    
    /**
     * Returns the current searchType, which becomes 4 after interests are chosen.
     */
    public int getType() {
		return searchType;
	}
    
    /**
     * Shows the new-message hint on imageView only for SHOW_NEW_MESSAGE_HINT events.
     */
    @Override
	public void onCommonEvent(NetResponse response) {
		super.onCommonEvent(response);
		if (response.getEventType() == EventType.SHOW_NEW_MESSAGE_HINT) {
			NewMessageHint.show(this, imageView);
		}
	}

    /**
     * Unregisters the receiver and clears instance before the activity finishes.
     */
    @Override
    public void finish() {
        try {
            unregisterReceiver(searchReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = null;
        super.finish();
    }

    /**
     * Views must exist before initViews, because initViews writes the title and sends the first
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "SearchResultActivity");
        inflateCustomView(R.layout.search_result_page);
        instance = this;
        applyConfig();
        registerSearchReceiver();
        initViews();
    }
    
    @Override
    protected void onResume() {
        // Binds the back button before super.onResume runs.
        setBackButton((View) findViewById(R.id.btn_back));
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears cached images under this screen's tag with false here, and with true in
        // onDestroy.
        App.getApp(SearchResultActivity.this).getImageLoader().clearCache(false, "SearchResultActivity");
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(searchReceiver);
        } catch (Exception e) {
            // Already unregistered in finish.
        }
        // The check keeps a newer instance from being cleared when an older activity is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
        App.getApp(SearchResultActivity.this).getImageLoader().clearCache(true, "SearchResultActivity");
    }

}

/*
 * Shows the history of one thrown ball: a map centred on the ball with a marker, above a
 * pull-to-refresh list of its record messages. onCreate reads the Ball from the intent, builds the
 * views and the map, and then asks the server for the first batch. Replies arrive later in
 * handleBallRecordList, which fills the records list that BallRecordAdapter draws. pageIndex holds
 * the paging state: a refresh resets it to 1 so the next reply replaces the list, and each reply
 * moves it past the records already held so load-more continues from there.
 */
package com.elvavan.cnmeach.module.throwball;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.caltenor.view.image.AutoBgButton;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.view.ScrollDisableMapView;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreNewView;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;

public class BallRecordActivity extends TitleBarActivity implements PullRefreshAndLoadMoreNewView.RankViewLoadStateListener {
    private final String TAG = "BallRecordActivity";
    private PullRefreshAndLoadMoreNewView pullRefreshView;
    private AutoBgButton backToTopButton;
    private ScrollDisableMapView scrollDisableMapView;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Built once per activity and reused as the icon of the ball's marker.
     */
    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.c_bt_ball);
    private Ball ball;
    private String nextCursor;
    /**
     * Handed to the adapter by reference, so entries added in handleBallRecordList show in the
     * list after notifyDataSetChanged.
     */
    private ArrayList<BallMessage> records = new ArrayList<BallMessage>();
    private BallRecordAdapter adapter;
    /**
     * Sent as the second argument of getBallRecord; it is 1 for a fresh load and the held record
     * count plus one after each reply.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, TAG);
        // The launching intent must carry a Ball under "ball", because setupView and
        // requestBallRecords read it without a null check.
        ball = (Ball) getIntent().getSerializableExtra("ball");

        setupView(null);

        requestActivityData();

    }

    @Override
    protected void requestActivityData() {
        super.requestActivityData();
        // The spinner shows only when a request will really be sent, since requestBallRecords
        // checks the same flag.
        if (App.isSendDataEnable())
            showLoadingProgress();
        requestBallRecords();
    }

    @Override
    protected void setupView(View v) {
        super.setupView(v);

        setSligConfig(SligConfig.NON);
        leftUseImageButton(false);
        setCenterTextViewMessage(getString(R.string.ball_record));
        hideRightButton(true);
        setTitleBarActivityContentView(R.layout.activity_ball_record);


        // The layout must be set before initView looks up its views, and initView must run before
        // initMap because it fetches mapView. initMap in turn sets baiduMap, which the two calls
        // after it use.
        initView();
        initMap();

        moveMapToBall();
        addBallMarker(ball);
    }

	private void initMap() {
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		// Zoom is limited to between 4 and 17, and moveMapToBall opens at 17, the closest level
		// allowed.
		baiduMap.setMaxAndMinZoomLevel(17, 4);
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

	}

	private void initView() {
        backToTopButton = (AutoBgButton) findViewById(R.id.btn_go_top);
        pullRefreshView = (PullRefreshAndLoadMoreNewView) findViewById(R.id.refreshAndloadmoreView1);
        // Load-more stays off until the first successful reply turns it on.
        pullRefreshView.updateLoadMoreState(false);
        pullRefreshView.disableItemClick();
        pullRefreshView.setLoadStateListener(this);
        pullRefreshView.setDivider(getResources().getDrawable(R.drawable.divider));
        pullRefreshView.setDividerHeight(0);
        adapter = new BallRecordAdapter(this, records);
        pullRefreshView.setAdapter(adapter);
        backToTopButton.setOnClickListener(this);
        scrollDisableMapView = (ScrollDisableMapView) findViewById(R.id.baidu_map);
        mapView = scrollDisableMapView.getMapView();
        pullRefreshView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int arg2, int arg3) {
				// The button is hidden while the first row is the top visible item, that is, while
				// the list is already at the top.
				if (firstVisibleItem == 0) {
					backToTopButton.setVisibility(View.GONE);
				} else {
					backToTopButton.setVisibility(View.VISIBLE);
				}
			}
		});
    }

    private void addBallMarker(Ball ball) {
        // A null or non-numeric lat or lng falls back to 0, as in moveMapToBall.
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(NumericUtils.parseDouble(ball.lat, 0), NumericUtils.parseDouble(ball.lng, 0)))
                .icon(markerIcon).zIndex(0).period(4).anchor(0.5f, 0.5f);
        Bundle bundle = new Bundle();
        // The ball travels with the marker, so it can be read back from the marker's extra info.
        bundle.putSerializable("ball", ball);
        markerOptions.extraInfo(bundle);
        baiduMap.addOverlay(markerOptions);
    }

    private void moveMapToBall() {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(new LatLng(NumericUtils.parseDouble(ball.getLat(), 0), NumericUtils.parseDouble(ball.getLng(), 0))).zoom(17);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private void requestBallRecords() {
        // The page size is fixed at 20. The reply is handled asynchronously by
        // handleBallRecordList, which also advances pageIndex.
        if (App.isSendDataEnable())
            IQSender.getBallRecord(ball.getBallid(), pageIndex, 20);
    }

    @Override
    public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
        if (App.isSendDataEnable()) {
            requestBallRecords();
        } else {
            // No request will go out, so the list's loading state is ended at once instead of
            // waiting for a reply.
            pullRefreshView.onLoadCompleted();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh(PullRefreshAndLoadMoreNewView view) {
        if (App.isSendDataEnable()) {
            // Resetting to 1 makes the next reply clear the list instead of appending to it.
            pageIndex = 1;
            requestBallRecords();
        } else {
            pullRefreshView.onLoadCompleted();
        }
    }

    @Override
    public void handleBallRecordList(ALXmppEvent event) {
        super.handleBallPopList(event);
        // The progress and pull/load indicators are ended before the response code is checked, so
        // they also stop on a failed reply.
        dismissLoadingProgress();
        pullRefreshView.onLoadCompleted();
        if (event.getResponseCode() == 0) {
            ArrayList<BallMessage> list = (ArrayList<BallMessage>) event.getData();
            nextCursor = event.getStrData1();
            pullRefreshView.updateLoadMoreState(true);
            // Only a reply to a fresh request (pageIndex 1) replaces the list; any other reply
            // appends to it.
            if (pageIndex == 1) {
                records.clear();
            }
            records.addAll(list);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The next request starts after the records already held. For example, 20 records
            // loaded gives 21, and another 20 gives 41. An empty first reply leaves it at 1.
            pageIndex = records.size() + 1;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_go_top) {
            // Jumps back to the first row, and the scroll listener then hides this button.
            pullRefreshView.getListView().setSelection(0);
        }
    }

    @Override
    public void onActivityFinished() {
        super.onActivityFinished();
    }
}

/*
 * Lists users who visited the current user's profile, loading them through
 * IQSender.reqVcard2Getvisit with a page value and COUNT. Requests go out on resume, on
 * pull-to-refresh with the page reset to 1, and when the list is scrolled to its last item.
 * Replies arrive in onEventMainThread: code 0 fills visitList, which the adapter shares, and code
 * 101 hides the list and shows a visitor count next to a buy-card button. pageNum, loadingMore and
 * firstLoad coordinate these request paths.
 */
package com.elvavan.cnmeach.module.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ACache;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.module.mall.PropsBuyPropActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.Prop;
import net.dalrira.Vcard2GetvisitEvent;
import net.dalrira.VisitMsgBean;
import net.calnovan.IQSender;

public class VisitMsgActivity extends TitleBarActivity{
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.mRefreshLayout)
	SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.tv_visit_num)
	BabushkaText tvVisitNum;
	@BindView(R.id.btn_buy_card)
	AutoBgButton btnBuyCard;
	@BindView(R.id.ll_buy_card)
	LinearLayout llBuyCard;
	private VisitMsgAdapter adapter;
	/**
	 * Starts at 1 and is reset to 1 on refresh. After a successful reply holding at least COUNT
	 * items it becomes the list size: a first reply of 20 items makes the next request send "20".
	 */
	private int pageNum = 1;
	public static final int COUNT = 20;
	/**
	 * An empty first reply leaves the list untouched and keeps this true, so later empty replies
	 * are ignored as well.
	 */
	private boolean firstLoad = true;
	private Handler handler = new Handler();
	/**
	 * The adapter reads this same list object, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<VisitMsgBean> visitList = new ArrayList<>();
	boolean loadingMore;

	private void init() {
		leftUseImageButton(false);
		setSligConfig(SligConfig.NON);
		rightUseImageButton(false);
		hideRightButton(false);
		setRightBtnClickListener(this);
		setCenterTextViewMessage(R.string.visit_msg_title);
		initOther();
	}

	private void initOther() {

	}

	private void initData() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new VisitMsgAdapter(this, visitList);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		adapter.setOnItemClickListener(new VisitMsgAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				//进入访客的个人信息
				try {
					Intent infoIntent = new Intent(VisitMsgActivity.this, NewFriendInfo.class);
					User user = new User();
					// Builds the visitor's jid by appending "@mk" to the username; any exception,
					// such as a stale position, is printed instead of crashing.
					user.setJid(visitList.get(position).username + "@mk");
					infoIntent.putExtra("user", user);
					startMyActivity(infoIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});


		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to 1 makes the reply clear visitList instead of appending to it.
				pageNum = 1;
				IQSender.reqVcard2Getvisit("" + pageNum, "" + COUNT);
				// Hides the spinner as soon as the request is sent rather than waiting for the
				// reply.
				startRefresh(false);
			}
		});
		// Shows the spinner while the first load runs; it is hidden when a code 0 reply arrives.
		startRefresh(true);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				Log.d("test", "StateChanged = " + newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				Log.d("test", "onScrolled");
				// True when the bottom is reached. With 20 items, for example, the last visible
				// position 19 plus 1 equals getItemCount() 20.
				if (linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
					Log.d("test", "loading executed");
					// No load-more while a refresh is showing, so the two requests don't overlap.
					if(mRefreshLayout.isRefreshing()){
						return;
					}
					// Only one load-more request is pending at a time. The flag clears when a
					// reply arrives.
					if (!loadingMore) {
						loadingMore = true;
						// The request is sent after 600 ms, and loadingMore blocks the repeated
						// onScrolled calls made during that wait.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								//load more
								IQSender.reqVcard2Getvisit("" + pageNum, "" + COUNT);
								Log.d("test", "load more completed");
							}
						}, 600);
					}
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(VisitMsgActivity.this,"TitleBarActivity");
		setTitleBarActivityContentView(R.layout.activity_visit_msg);
		ButterKnife.bind(this);
		init();
		initData();
		// Clears the stored new-visitor count for this account by writing an empty string under
		// its key.
		ACache.get(App.ctx).put(App.myAccount.getUsername() + MyConstants.NEW_VISIT_MSG_NEW_COUNT_NUM, "");
	}

	@OnClick(R.id.btn_buy_card)
	public void buyCard() {
		// Looks up the card prop by its key; when the lookup returns null, a toast is shown
		// instead of opening the purchase screen.
		Prop prop = App.dbUtil.getPropByProp("VISIT_TOUMING_CARD");
		if (prop != null) {
			Intent buyPropsIntent = new Intent(this, PropsBuyPropActivity.class);
			buyPropsIntent.putExtra("prop", prop);
			startActivity(buyPropsIntent);
		} else {
			MyToastUtil.getInstance().showToastOnCenter("没查询到该道具");
		}
	}

	public void onEventMainThread(Vcard2GetvisitEvent event) {
		int code = event.code;
		// Cleared for every code, so even a failed reply allows the next load-more.
		loadingMore = false;
		if (code == 0) {
			startRefresh(false);
			boolean more = event.more;
			mRefreshLayout.setVisibility(View.VISIBLE);
			llBuyCard.setVisibility(View.GONE);
			// Once any non-empty reply has arrived, every later code 0 reply is applied, including
			// empty ones.
			if (!firstLoad || (event.list != null && event.list.size() > 0)) {
				firstLoad = false;
				if (pageNum == 1) {
					visitList.clear();
				}
				if (event.list != null) {
					visitList.addAll(event.list);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// A short list leaves pageNum unchanged. With 15 items it stays 1, so the next
				// load-more requests "1" again, and that reply clears and replaces the list.
				if (visitList.size() >= COUNT) {
					pageNum = visitList.size();
				}
			}
		} else if (code == 101) {
			showVisitCount(event.count + "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume repeats the request with the current pageNum; when it isn't 1, the reply is
		// appended to the existing list rather than replacing it.
		IQSender.reqVcard2Getvisit("" + pageNum, "" + COUNT);
	}


	private void startRefresh(final boolean refreshing) {
		// Posting to the layout queues the change on its message queue, so the spinner state is
		// also applied when called during onCreate.
		mRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				if (refreshing) {
					mRefreshLayout.setRefreshing(true);
				} else {
					mRefreshLayout.setRefreshing(false);
				}
			}
		});
	}

	/**
	 * reset clears earlier pieces so repeated 101 replies don't stack. The count goes in CP1 color
	 * between two fixed text pieces in CP2, and display renders all three.
	 */
	private void showVisitCount(String s) {
		mRefreshLayout.setVisibility(View.GONE);
		llBuyCard.setVisibility(View.VISIBLE);
		tvVisitNum.reset();
		BabushkaText.Piece piece = new BabushkaText.Piece
				.Builder("有")
				.textColor(this.getResources().getColor(R.color.CP2))
				.build();
		tvVisitNum.addPiece(piece);
		piece = new BabushkaText.Piece
				.Builder(s)
				.textColor(this.getResources().getColor(R.color.CP1))
				.build();
		tvVisitNum.addPiece(piece);
		piece = new BabushkaText.Piece
				.Builder("个人看过你")
				.textColor(this.getResources().getColor(R.color.CP2))
				.build();
		tvVisitNum.addPiece(piece);
		tvVisitNum.display();
	}
}

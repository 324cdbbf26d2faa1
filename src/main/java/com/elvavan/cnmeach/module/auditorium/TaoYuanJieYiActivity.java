/*
 * Shows a paged list of JieYiInfo entries with a total count and a looping background track.
 * setupView builds the views and the music player and then asks the XMPP adapter for a page of 20,
 * starting at startIndex. handleGetLiTangJieYiInfoData replaces the list when startIndex is 0 and
 * appends otherwise, then sets startIndex to the new list size. Pull-to-refresh resets startIndex
 * to 0, while load-more reuses it. The play button flips the playing flag; the music stops in
 * onPause and finish and restarts in onResume if the flag is still set.
 */
package com.elvavan.cnmeach.module.auditorium;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.common.view.NewTitleView;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreNewView;

import java.util.ArrayList;

import net.dalrira.JieYiInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;
import net.calnovan.XmppAdapter;

public class TaoYuanJieYiActivity extends TitleBarActivity implements PullRefreshAndLoadMoreNewView.RankViewLoadStateListener {
	private PullRefreshAndLoadMoreNewView pullRefreshView;
	/**
	 * The adapter wraps jieYiList itself, so changes to the list appear after
	 * notifyDataSetChanged.
	 */
	private JieyiGridViewAdapter adapter;
	private ArrayList<JieYiInfo> jieYiList = new ArrayList<>();
	/**
	 * This is the offset for the next page request: 0 on the first load and on refresh, and
	 * jieYiList.size() after each successful reply.
	 */
	private int startIndex = 0;
	/**
	 * Set from the reply's int data, and passed to the full list screen when the more button is
	 * tapped.
	 */
	private String jieYiNum;
	private TextView jieYiNumText;
	private TextView moreButton;
	private ImageView playButton;
	/**
	 * This holds the user's choice, not the player's state, so a track stopped by onPause resumes
	 * in onResume only when this flag is true.
	 */
	private boolean playing;
	private FrameLayout rootLayout;
	private ALMusicPlayer musicPlayer;
	private NewTitleView titleView;
	private boolean hasMore;
	private ListView listView;
	/**
	 * Stays true until a reply with a non-empty page arrives.
	 */
	private boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView(null);
	}

	@Override
	protected void setupView(View contentView) {
		super.setupView(contentView);
		App.registerActivity(this, TaoYuanJieYiActivity.class.getSimpleName());
		setTitleBarActivityContentView(R.layout.activity_taoyuan_jieyi);
		hideTitleBar();
		// The order matters: initViews binds playButton, which initData uses through
		// updatePlayState, and requestJieYiInfo needs pullRefreshView to be ready for the reply.
		initViews();
		reserved();
		initData();
		requestJieYiInfo();
	}

	private void initViews() {
		titleView = (NewTitleView) findViewById(R.id.title_view);
		titleView.setTitleText(R.string.taoyuan_jieyi);
		titleView.setTitleBackground(R.color.new_title_bg);
		titleView.getRightEditOrSaveTextView().setVisibility(View.GONE);
		titleView.setBackOnListener(view -> finish());
		rootLayout =(FrameLayout) findViewById(R.id.base_layout);
		pullRefreshView = (PullRefreshAndLoadMoreNewView) findViewById(R.id.pull_refresh_view);
		// Load-more stays off until a reply reports that more entries exist.
		pullRefreshView.updateLoadMoreState(false);
		pullRefreshView.disableItemClick();
		pullRefreshView.setLoadStateListener(this);
		listView = pullRefreshView.getListView();
		listView.setSelector(R.drawable.transparent_selector);
		adapter = new JieyiGridViewAdapter(this, jieYiList);
		pullRefreshView.setAdapter(adapter);
		playButton = (ImageView) findViewById(R.id.top_music_play);
		playButton.setOnClickListener(this);
		jieYiNumText = (TextView) findViewById(R.id.tv_taoyuanjieyi);
		// This text is written again from jieYiNum after each successful reply that gets past the
		// first-load check.
		jieYiNumText.setText(String.format(getString(R.string.jieyi_num), jieYiNum));
		moreButton = (TextView) findViewById(R.id.tv_more_jieyi);
		moreButton.setOnClickListener(this);
	}

	private void requestJieYiInfo(){
     if (App.isSendDataEnable()){
     	showLoadingProgress();
     	XmppAdapter adapter = TalreraService.adapter;
     	// If TalreraService.adapter is null, no request is sent.
     	if (adapter != null) {
			// For example, after a first page of 20 entries startIndex is 20, so the next
			// load-more asks for offset "20" and count "20".
			adapter.xmppGetLiTangJieYiInfo(""+startIndex,"20");
		}
	 }
	}

	private void initMusicPlayer() {
		musicPlayer = new ALMusicPlayer(this, R.raw.my_little_paradise, null);
		musicPlayer.setLooping(true);
	}

	private void reserved() {
	}

	private void initData() {
		initMusicPlayer();
		// The activity starts with the music stopped and the button showing the play icon.
		playing = false;
		updatePlayState();
	}

	@Override
	public void finish() {
		super.finish();
		if (musicPlayer != null) {
			musicPlayer.stop();
			// The player is nulled so that onPause and onResume skip it after finish.
			musicPlayer = null;
		}
	}


	@Override
	public void handleGetLiTangJieYiInfoData(ALXmppEvent event) {
		super.handleGetLiTangJieYiInfoData(event);
		dismissLoadingProgress();
		// Only a zero response code updates the list, the count or the load-more state.
		if (event.getResponseCode() == 0) {
			pullRefreshView.onLoadCompleted();
			jieYiNum = event.getIntData()+"";
			hasMore = event.getBoolean();
			pullRefreshView.updateLoadMoreState(hasMore);
			ArrayList<JieYiInfo> list = (ArrayList<JieYiInfo>) event.getData();
			// Until a non-empty page arrives, an empty reply returns here, before the list,
			// startIndex or count text change.
			if (firstLoad) {
				if (list == null || list.isEmpty() || list.size() <= 0) {
					return;
				}else{
					firstLoad=false;
				}
			}
			// An offset of 0 means this is a first load or a refresh, so the old entries are
			// replaced instead of appended.
			if (startIndex == 0) {
				jieYiList.clear();
			}
			if (list != null) {
				jieYiList.addAll(list);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// For example, 20 entries already shown plus a reply of 15 gives a list of 35, so the
			// next page starts at 35.
			startIndex = jieYiList.size();
			jieYiNumText.setText(String.format(getString(R.string.jieyi_num), jieYiNum));
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (musicPlayer != null) {
			musicPlayer.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (musicPlayer != null && playing) {
			musicPlayer.play();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.tv_more_jieyi:
			     Intent intent=new Intent(this,TaoYuanJieYiListActivity.class);
			     intent.putExtra("jieYiNum",jieYiNum);
			     startMyActivity(intent);
				break;
			case R.id.top_music_play:
				playing = !playing;
				updatePlayState();
				break;
			default:
				break;
		}
	}

	private void updatePlayState() {
		if (playing) {
			// updatePlayState expects musicPlayer to be non-null, as initMusicPlayer in initData
			// makes it.
			musicPlayer.play();
			playButton.setBackgroundResource(R.drawable.ic_music_pause);
		} else {
			musicPlayer.stop();
			playButton.setBackgroundResource(R.drawable.ic_music_play);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rootLayout != null) {
			rootLayout.setBackground(null);
		}
	}

	@Override
	public void onRefresh(PullRefreshAndLoadMoreNewView view) {
		if (App.isSendDataEnable()) {
			// Resetting the offset makes the next reply replace the list instead of appending to
			// it.
			startIndex = 0;
			requestJieYiInfo();
		} else {
			pullRefreshView.onLoadCompleted();
		}
	}

	@Override
	public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
		if (App.isSendDataEnable()) {
			requestJieYiInfo();
		} else {
			pullRefreshView.onLoadCompleted();
		}
	}
}

/*
 * Shows the hall-of-fame list, first from the local database and then from the server. loadData
 * reads the cached list in a background task and the group counts directly. When the task
 * finishes, it shows any cached rows and, if sending is enabled, broadcasts a request for up to
 * 500 entries starting at lastIndex. The reply comes back as an XMPP event through the host
 * activity into updateXmppEvent, which replaces the list, stores it in the database off the main
 * thread and refreshes the count. isLoadNetworkData and the group counts are static and shared;
 * destroy resets the counts and the parser's group flags.
 */
package com.elvavan.cnmeach.module.halloffame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.module.medal.MedalActivity;
import com.bun.miitmdid.R;
import com.orhanobut.logger.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.dalrira.ALCelebrity;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.welvelix.parser.iq.HallOfFameForGroupParser;

public class HallOfFameFragment extends BaseFragment {
    private final String tag = "HallOfFameFragment";
    /**
     * The adapter holds this same list, which is cleared and refilled in place, so a call to
     * notifyDataSetChanged is all the adapter needs.
     */
    private ArrayList<ALCelebrity> celebrities = new ArrayList<ALCelebrity>();
    /**
     * lastIndex is the index of the last loaded entry and is sent as the request start;
     * hallOfFameCount is the total shown in the count view.
     */
    private int lastIndex = 0, hallOfFameCount = 0;
    private PullRefreshAndLoadMoreView pullRefreshView;
    private HallOfFameAdapter adapter;
    private Animation itemAnimation;
    /**
     * Set to false when the cache had rows and to true when it was empty; the network request
     * shows a loading dialog only when it is true.
     */
    public static boolean isLoadNetworkData = true;
    private TextView countView;
    public static int supernum, zhizunnum;

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void destroy() {
        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped to
        // make sure the resets below still run.
        try {
            if (receiver != null)
                mActivity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 置空分组控制信息
        HallOfFameForGroupParser.isMingRenGroup = false;
        HallOfFameForGroupParser.isSuperGroup = false;
        HallOfFameForGroupParser.isZhuZunGroup = false;
        HallOfFameForGroupParser.mingrenNum = 0;
        supernum = 0;
        zhizunnum = 0;
    }

    @Override
    public void init() {
        countView = (TextView) findViewById(2131303449);
        // The linear interpolator gives the animation a constant rate; it is replayed on the same
        // view each time data is shown.
        itemAnimation = AnimationUtils.loadAnimation(mActivity, 2130772262);
        LinearInterpolator lin = new LinearInterpolator();
        itemAnimation.setInterpolator(lin);
    }

    @Override
    public void initUI() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters here: init finds the count view and loads the animation, and initList
        // creates pullRefreshView and the adapter. loadData runs only after both, because its task
        // and updateCount use them.
        super.onActivityCreated(savedInstanceState);
        init();
        initUI();
        initList();
        setListener();
        registerHallOfFameReceiver();
        loadData();
    }

    @Override
    public void onUpdateRequest() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == 2131297841) {
            Intent intent = new Intent(mActivity, MedalActivity.class);
            intent.putExtra("user", App.myVcard);
            startMyActivity(intent);
        } else if (id == R.id.info) {
            WebViewManager.getInstance().gotoPlayMeachActivity(mActivity, 11);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mActivity is set here, before onActivityCreated uses it to build the adapter and
        // register the receiver.
        rootView = inflater.inflate(2131427714, null);
        mActivity = (TitleBarActivity) getActivity();
        return rootView;
    }

    @Override
    public void setListener() {
        findViewById(R.id.info).setOnClickListener(this);
        findViewById(2131297841).setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void updateXmppEvent(ALXmppEvent event) {
        super.updateXmppEvent(event);
        if (event.getType() == ALXmppEventType.HALL_OF_FAME) {
            findViewById(2131296401).startAnimation(itemAnimation);
            ArrayList<ALCelebrity> datas = (ArrayList<ALCelebrity>) event.getData();
            hallOfFameCount = event.getIntData();
            boolean isCanload = event.getBoolean();
            // Only a non-empty reply replaces the database copy: the old rows are deleted and the
            // new ones saved on a computation thread, so an empty reply leaves the cache as it
            // was.
            if (datas != null && !datas.isEmpty()) {

                Flowable.create(emitter -> {
                    Logger.d("----HALL_OF_FAME---22---");
                    App.dbUtil.deleteHallofFame();
                    App.dbUtil.saveHallofFame(datas);
                    emitter.onComplete();
                }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.computation()).subscribe();
            }

            Logger.d("----HALL_OF_FAME---11---");
            mActivity.dismissLoadingProgress();

            pullRefreshView.onLoadCompleted();
            // Load-more stays enabled only when the event's boolean says more can be loaded.
            pullRefreshView.updateLoadMoreState(isCanload);

            // The list is cleared even when datas is null, so a reply without data empties the
            // screen.
            celebrities.clear();
            if (datas != null) {
                celebrities.addAll(datas);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateCount();
            // Becomes -1 for an empty list, and the next request uses that value as its start.
            lastIndex = celebrities.size() - 1;
        }
    }

    private void initList() {
        pullRefreshView = (PullRefreshAndLoadMoreView) findViewById(2131297962);
        adapter = new HallOfFameAdapter(mActivity, celebrities);
        adapter.setRecyleTag(tag);
        pullRefreshView.setAdapter(adapter);
        pullRefreshView.setListBackgroundNull();
        pullRefreshView.disableItemClick();
        pullRefreshView.setDivider(null);
        pullRefreshView.setDividerHeight(0);
        pullRefreshView.setUpdateFootViewBg(0);
        pullRefreshView.setLoadStateListener(new PullRefreshAndLoadMoreView.RankViewLoadStateListener() {

            @Override
            public void onRefresh(PullRefreshAndLoadMoreView pullRefreshAndLoadMoreView) {

            }

            @Override
            public void onLoadMore(PullRefreshAndLoadMoreView view) {
                // When sending is off, the footer is closed at once instead of waiting for a
                // reply.
                if (App.isSendDataEnable()) {
                    loadData();
                } else {
                    pullRefreshView.onLoadCompleted();
                }
            }

        });
    }

    private void updateCount() {
        // Hidden first and shown again only for a non-zero count, so a count of 0 keeps the
        // container hidden.
        hideViewById(2131303448);
        countView.setText(hallOfFameCount + "");
        if (hallOfFameCount != 0) {
            showViewById(2131303448);
        }
    }

    private void registerHallOfFameReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GET_HALL_OF_FAME_FOR_GROUP_LIST);
        mActivity.registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    protected void loadData() {
        new LoadHallOfFameTask().execute();
        // The counts are read on the calling thread while the task loads the list. Index 0 goes to
        // zhizunnum, 1 to supernum and 3 to hallOfFameCount; index 2 is not read here.
        int[] groupCount = App.dbUtil.getHallofFameLevelnum();
        zhizunnum = groupCount[0];
        supernum = groupCount[1];
        hallOfFameCount = groupCount[3];

        updateCount();
    }

    class LoadHallOfFameTask extends AsyncTask<Void, Void, ArrayList<ALCelebrity>> {

        @Override
        protected ArrayList<ALCelebrity> doInBackground(Void... params) {
            // Runs off the main thread; the result reaches onPostExecute on the main thread.
            return App.dbUtil.getHallofFame();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ArrayList<ALCelebrity> result) {
            super.onPostExecute(result);

            // Cached rows appear at once with load-more turned off, and the network reply later
            // replaces them.
            if (result != null && !result.isEmpty()) {
                Logger.d("----HALL_OF_FAME---00---");
                celebrities.clear();
                celebrities.addAll(result);
                isLoadNetworkData = false;
                findViewById(2131296401).startAnimation(itemAnimation);
                pullRefreshView.onLoadCompleted();
                pullRefreshView.updateLoadMoreState(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                isLoadNetworkData = true;
            }

            if (App.isSendDataEnable()) {
                if (isLoadNetworkData) {
                    mActivity.showLoadingProgress();
                }
                Intent intent = new Intent(Events.ACTION_REQUEST_GET_HALL_OF_FAME_FOR_GROUP_LIST);
                // Start and count are sent as strings. start is lastIndex, so it is 0 on the first
                // load and -1 after an empty reply.
                intent.putExtra("start", "" + lastIndex);
                intent.putExtra("count", "500");
                mActivity.sendBroadcast(intent);
            }
        }
    }
}

/*
 * Shows a paged popularity ranking of users plus a separate row for the current user. Requests go
 * through IQSender.getBallPopRank with the user's own id, a start position and a page size of 20.
 * The answer comes back through handleBallPopList, which fills the list shared with
 * BallPopRankAdapter and binds the self row. Pull-to-refresh resets the start to 1; load-more
 * continues from the position after the rows already held.
 */
package com.elvavan.cnmeach.module.throwball;

import android.os.Bundle;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;

public class BallPopRankActivity extends TitleBarActivity  implements PullRefreshAndLoadMoreNewView.RankViewLoadStateListener{
    private final String tag = "BallPopRankActivity";
    private PullRefreshAndLoadMoreNewView listView;
    /**
     * The same list object is given to the adapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<User> users = new ArrayList<User>();
    private BallPopRankAdapter adapter;
    private BallPopRankItem selfItem;
    /**
     * Holds the 1-based position of the next user to fetch, not a page number. It is 1 for a fresh
     * list and users.size() + 1 after each successful response.
     */
    private int pageIndex = 1;
    private User currentUser;
    @Override
    public void onActivityFinished() {
        super.onActivityFinished();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, tag);
        setupView(null);
        requestActivityData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore(PullRefreshAndLoadMoreNewView parent) {
        if (App.isSendDataEnable()) {
            requestRankData();
        } else {
            // No response will arrive to end the list's loading indicator, so it is ended at once.
            listView.onLoadCompleted();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh(PullRefreshAndLoadMoreNewView parent) {
        if (App.isSendDataEnable()) {
            // Resetting to 1 also makes handleBallPopList replace the list instead of appending to
            // it.
            pageIndex = 1;
            requestRankData();
        } else {
            listView.onLoadCompleted();
        }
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
    protected void requestActivityData() {
        super.requestActivityData();
        // The progress dialog is shown only when a request will actually go out; requestRankData
        // repeats the same check.
        if (App.isSendDataEnable()) {
            showLoadingProgress();
        }
        requestRankData();
    }

    private void requestRankData(){
        if (App.isSendDataEnable()) {
            IQSender.getBallPopRank(App.myVcard.getIdFromJid(), pageIndex, 20);
        }
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        setSligConfig(SligConfig.NON);
        leftUseImageButton(false);//不使用左上角按钮
        setCenterTextViewMessage(getString(R.string.lable_pop_rank));//中间文字标题
        hideRightButton(true);
        setTitleBarActivityContentView(R.layout.ball_popuarity_rank);
        initView();
    }

    private void initView() {
        listView = (PullRefreshAndLoadMoreNewView) findViewById(R.id.pull_list);
        // Load-more starts disabled and is switched by the hasmore flag of each response.
        listView.updateLoadMoreState(false);
        listView.disableItemClick();
        listView.setLoadStateListener(this);
        listView.getListView().setSelector(R.drawable.transparent_selector);
        listView.setDivider(null);
        adapter = new BallPopRankAdapter(this,users);
        listView.setAdapter(adapter);
        selfItem = (BallPopRankItem) findViewById(R.id.pop_rank_self);
    }

    @Override
    public void handleBallPopList(ALXmppEvent event) {
        // Every response ends both the progress dialog and the list indicator, but data is used
        // only when the response code is 0. getData is the page of users, getData1 the current
        // user carrying their own rank index, and getBoolean whether more exist. Example: a first
        // response of 20 users sets pageIndex to 21; a refresh sets it back to 1, clears the list
        // and refills it.
        super.handleBallPopList(event);
        dismissLoadingProgress();
        listView.onLoadCompleted();
        if (event.getResponseCode() == 0){
            ArrayList<User> userList = (ArrayList<User>)event.getData();
            currentUser = (User) event.getData1();
            boolean hasmore = event.getBoolean();
            if (currentUser != null){
                bindSelfItem(currentUser,currentUser.getIndex());
            }

            listView.updateLoadMoreState(hasmore);
            if (pageIndex == 1){
                users.clear();
            }
            users.addAll(userList);
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
            pageIndex = users.size() + 1;
        }

    }

    private void bindSelfItem(User currentUser,int selfIndex){
        // When the response carries no self entry, the self row keeps whatever it showed before.
        if (currentUser == null){
            return;
        }
        selfItem.bindView(currentUser,selfIndex);
    }
}

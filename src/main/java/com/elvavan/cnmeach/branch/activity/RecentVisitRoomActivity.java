package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.branch.adapter.RecentRoomAdapter;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.newpack.data.task.DataListener;
import com.elvavan.cnmeach.newpack.data.task.RequestTask;

import java.util.ArrayList;

/**
 * Shows recently visited rooms in a pull-to-refresh list. The view with id 2131165305 closes the
 * screen.
 */
public class RecentVisitRoomActivity extends BaseActivity implements View.OnClickListener {
    PullRefreshAndLoadMoreView listView;
    RecentRoomAdapter visitAdapter;
    ArrayList visitRooms = new ArrayList();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131165305:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, getClass().getSimpleName());
        // The layout is set and the title bar disabled before setupContent looks up views.
        // loadData runs last so the adapter exists when data arrives.
        setContentLayout(2130903572);
        setTitleBarEnabled(false);
        setupContent((View) null);
        loadData();
    }

    @Override
    protected void setupContent(View mainView) {
        super.setupContent(mainView);
        this.listView = (PullRefreshAndLoadMoreView) findViewById(2131169628);
        this.visitAdapter = new RecentRoomAdapter(this.visitRooms);
        this.listView.setAdapter(this.visitAdapter);
        this.listView.setItemClickListener(this.itemClickListener);
        setClickListener(2131165305, this);
    }

    /**
     * Field initializers run at construction, so this listener is set before onCreate hands it to
     * the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new RecentRoomClickListener(this);
    private DataListener dataListener = new DataListener() {
        @Override
        public void onRunning(Object... values) {
        }

        // Only refreshes the adapter. The result is not copied into visitRooms here.
        @Override
        public void onFinish(Object result, Object... values) {
            if (RecentVisitRoomActivity.this.visitAdapter != null) {
                RecentVisitRoomActivity.this.visitAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void loadData() {
        super.loadData();
        new RequestTask(this.dataListener).start("");
    }
}

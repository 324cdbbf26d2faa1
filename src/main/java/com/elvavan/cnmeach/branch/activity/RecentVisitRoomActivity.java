/*
 * Shows the rooms the user visited recently in a pull-to-refresh list. onCreate sets the layout,
 * binds the list to an adapter built over visitRooms, and starts a RequestTask whose listener
 * fills that same list when the task finishes. Item clicks go to a RecentRoomClickListener, and
 * the back button finishes the activity.
 */
package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.branch.adapter.RecentRoomAdapter;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.newpack.data.task.DataListener;
import com.elvavan.cnmeach.newpack.data.task.RequestTask;

import java.util.ArrayList;
import java.util.Collection;

public class RecentVisitRoomActivity extends BaseActivity implements View.OnClickListener {
    PullRefreshAndLoadMoreView listView;
    RecentRoomAdapter visitAdapter;
    ArrayList visitRooms = new ArrayList();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recent_room_back:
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
        setContentRes(R.layout.recent_visit_room);
        setupView((View) null);
        loadActivityData();
    }

    @Override
    protected void setupView(View mainView) {
        super.setupView(mainView);
        this.listView = (PullRefreshAndLoadMoreView) findViewById(R.id.recent_room_list);
        // The adapter is given visitRooms itself, so onFinish updates it by changing that list in
        // place.
        this.visitAdapter = new RecentRoomAdapter(this.visitRooms);
        this.listView.setAdapter(this.visitAdapter);
        // itemClickListener is declared further down, but field initializers run before onCreate,
        // so it is already set here.
        this.listView.setItemClickListener(this.itemClickListener);
        setViewOnclickListener(R.id.recent_room_back, this);
    }

    private AdapterView.OnItemClickListener itemClickListener = new RecentRoomClickListener(this);
    private DataListener dataListener = new DataListener() {
        @Override
        public void onRunning(Object... values) {
        }

        // Copies the result into visitRooms and refreshes the adapter.
        @Override
        public void onFinish(Object result, Object... values) {
            // A result that is not a Collection leaves the previous rooms in place, and the
            // adapter is still notified.
            if (result instanceof Collection) {
                RecentVisitRoomActivity.this.visitRooms.clear();
                RecentVisitRoomActivity.this.visitRooms.addAll((Collection) result);
            }
            if (RecentVisitRoomActivity.this.visitAdapter != null) {
                RecentVisitRoomActivity.this.visitAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void loadActivityData() {
        super.loadActivityData();
        // The listener receives the result, and the empty string is the task's only argument.
        new RequestTask(this.dataListener).start("");
    }
}

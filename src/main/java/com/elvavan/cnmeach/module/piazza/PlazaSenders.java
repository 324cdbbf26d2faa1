/*
 * Shows the users who sent flowers for one plaza message, identified by the `msgId` and `orgId`
 * intent extras. `onCreate` broadcasts a request for the sender list, shows a loading indicator
 * and registers a receiver for the success notification. When that notification arrives, the
 * receiver pulls a `PlazaSendFlowerInfo` out of the intent. It then fills the list through
 * `MyListAdapter`, or shows the empty layout if there are no senders. Tapping a sender's avatar
 * opens `NewFriendInfo` for that `User`, and the back control finishes the activity.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.view.SenderItem;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dalrira.PlazaSendFlowerInfo;

public class PlazaSenders extends TitleBarActivity {
    private LinearLayout emptyView;
    private ListView senderList;
    private String msgId;
    private String orgId;
    private PlazaSendFlowerInfo flowerInfo;
    private MyListAdapter adapter;

    /**
     * Handles only the success action, the one action it is registered for; it expects a bundle
     * under "data" holding a serializable "info".
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            if (act.equals(Events.NOTIFY_UI_GET_PLAZA_SENDER_LIST_SUCCESS)) {
                Bundle bundle = intent.getBundleExtra("data");
                flowerInfo = (PlazaSendFlowerInfo) bundle
                        .getSerializable("info");
                // The empty layout is hidden first and shown again only when the sender list has
                // no entries; each success builds a fresh adapter that replaces any earlier one.
                emptyView.setVisibility(View.GONE);
                if (flowerInfo.getSenders().size() > 0) {
                    adapter = new MyListAdapter(context,
                            flowerInfo.getSenders());
                    senderList.setAdapter(adapter);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                dismissLoadingProgress();
            }
        }
    };

    /**
     * Unregistering here and again in onDestroy means the second call throws, because Android
     * rejects unregistering a receiver that is no longer registered, so both calls are wrapped and
     * the exception is only logged.
     */
    @Override
    public void finish() {
        try {
        unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(PlazaSenders.this, "PlazaSenders");
        setTitleBarActivityContentView(2131428149);
        hideTitleBar();
        // Both ids are passed through unchanged into the request broadcast.
        msgId = getIntent().getStringExtra("msgId");
        orgId = getIntent().getStringExtra("orgId");
        initViews();
        setSligConfig(SligConfig.NON);
        requestSenderList();
        registerSenderReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empties the adapter's list, which is the same list held by flowerInfo, then frees image
        // memory registered under the "PlazaSenders" tag used by the avatar loads.
        if (adapter != null) {
            adapter.clearElementList();
            adapter = null;
        }
        App.getApplication(PlazaSenders.this).getBitmapCache().trimMemory(true, "PlazaSenders");
    }

    private void registerSenderReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction(Events.NOTIFY_UI_GET_PLAZA_SENDER_LIST_SUCCESS);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * The reply comes back asynchronously as a broadcast handled by receiver, which dismisses the
     * loading indicator started here.
     */
    private void requestSenderList() {
        Intent it = new Intent(Events.ACTION_REQUEST_GET_PLAZA_SENDER_LIST_INFO);
        it.putExtra("msgId", msgId);
        it.putExtra("orgId", orgId);
        sendBroadcast(it);
        showLoadingProgress();
    }

    private void initViews() {
        setupView(findViewById(R.id.back));
        findViewById(R.id.back).setOnClickListener(this);
        senderList = (ListView) findViewById(R.id.sender_list);
        emptyView = (LinearLayout) findViewById(R.id.nosendlayout);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Converts epoch seconds to milliseconds, so 90 becomes 90000 ms, and formats the result as
     * month-day hour:minute in the device's default time zone.
     */
    private String formatTime(long seconds) {
        Date date = new Date(seconds * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(date);
    }

    private void openUserInfo(User user) {
        Intent it = new Intent(PlazaSenders.this, NewFriendInfo.class);
        it.putExtra("user", user);
        startMyActivity(it);
    }

    /**
     * Holds the list it is given rather than a copy, so clearing it also empties the caller's
     * list.
     */
    private class MyListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<User> users = new ArrayList<User>();

        public MyListAdapter(Context context, ArrayList<User> users) {
            this.context = context;
            this.users = users;
        }

        /**
         * After this call users is null and getCount would fail, so the adapter must not be shown
         * again; onDestroy drops it right away.
         */
        public void clearElementList() {
          if(users != null){
              users.clear();
              users = null;
          }
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows are reused as SenderItem views and their texts are blanked before being
         * refilled.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            SenderItem si = null;
            if (view == null) {
                si = new SenderItem(context);
            } else {
                si = (SenderItem) view;
            }
            si.tvUsername.setText("");
            si.tvTime.setText("");
            si.tvFlowerCount.setText("");
            si.tvUsername.setText(users.get(position).getNick());
            // getDataLine must hold a numeric string of epoch seconds; any other text makes
            // Long.parseLong throw NumberFormatException.
            String time = formatTime(Long.parseLong(users.get(position)
                    .getDataLine()));
            si.tvTime.setText(time);
            // A count of 5 is shown as "X5".
            si.tvFlowerCount.setText("X" + users.get(position).getFlowers());
            si.tvAvatar.loadImage(App.getBareFileId(users.get(position)
                    .getmAvatar()), false, 0f, "PlazaSenders");
            // The listener reads the User back from the view tag, so a recycled row opens the user
            // it was last bound to.
            si.iconLayout.setTag(users.get(position));
            si.iconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User u = (User) v.getTag();
                    openUserInfo(u);
                }
            });
            return si;
        }
    }
}

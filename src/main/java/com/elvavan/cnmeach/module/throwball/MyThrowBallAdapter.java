/*
 * Renders Ball rows for the thrown-ball list, reading from the caller's own list instance. getView
 * reuses a ViewHolder stored in the row's tag. It binds the avatar, either the default head or an
 * image loaded by file id, an unread dot driven by the parsed unread count, the address, and the
 * throw time. updateSingleRow redraws one visible row in place, without notifying the whole list.
 */
package com.elvavan.cnmeach.module.throwball;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

public class MyThrowBallAdapter extends NewViewAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * The same object the activity edits; no copy is made.
     */
    private ArrayList<Ball> list;

    public MyThrowBallAdapter(Context context, ArrayList<Ball> other) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = other;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows are removed.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getRealCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_ball_record, null);
            holder.avatar = (NetworkedCacheableImageView) convertView.findViewById(R.id.ballReceiveAvatar);
            holder.addressText = (TextView) convertView.findViewById(R.id.threadListMsgTitle);
            holder.timeText = (TextView) convertView.findViewById(R.id.threadListMsgTime);
            holder.titleText = (TextView) convertView.findViewById(R.id.threadListMsgText);
            holder.unreadDot = (ImageView) convertView.findViewById(R.id.notice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Ball ball = list.get(position);
        // A null entry returns the view unchanged, so a recycled view keeps the previous row's
        // content.
        if (ball == null) {
            return convertView;
        }
        if (TextUtils.isEmpty(ball.getReceive_avatar())) {
            holder.avatar.setImageResource(R.drawable.default_head);
        } else {
            holder.avatar.loadImage(App.getBareFileId(ball.getReceive_avatar()), false, 100, MyThrowBallAdapter.class.getSimpleName());

        }
        // Integer.parseInt throws NumberFormatException on null or non-numeric text. "3" shows the
        // dot, "0" hides it.
        int unread = Integer.parseInt(ball.getUnread_num());
        if (unread > 0) {
            holder.unreadDot.setVisibility(View.VISIBLE);
        } else {
            holder.unreadDot.setVisibility(View.GONE);
        }
        holder.addressText.setText(ball.getBall_addr());
        // throw_time holds seconds and is multiplied by 1000 for milliseconds. Long.parseLong
        // throws on null or non-numeric text.
        holder.timeText.setText(DateUtils.getFormatTime(Long.parseLong(ball.getThrow_time()) * 1000));
        return convertView;
    }

    public void updateSingleRow(ListView listView, Ball ball) {
        if (listView != null) {
            try {
                int start = listView.getFirstVisiblePosition();
                for (int i = start, j = listView.getLastVisiblePosition(); i <= j; i++) {
                    // Uses identity, so only the same Ball instance held by the list matches.
                    // ListView positions include the leading non-ball row.
                    if (ball == (Ball) listView.getItemAtPosition(i)) {
                        // Child views are indexed from the first visible position. For example,
                        // position 7 with first visible 5 is child 2.
                        View view = listView.getChildAt(i - start);
                        // i - 1 turns the list position into the adapter index, and getView
                        // rebinds the existing row view in place.
                        getView(i - 1, view, listView);
                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception during the scan is only printed, and the row stays as it was.
                e.printStackTrace();
            }
        }
    }

    class ViewHolder {
        private NetworkedCacheableImageView avatar;
        private TextView titleText;
        private TextView timeText;
        private TextView addressText;
        private ImageView unreadDot;
    }

}

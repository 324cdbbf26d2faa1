/*
 * Backs the conversation list with its own copy of the rows it is given. appedList replaces the
 * whole copy unless the new list equals the current one and force is false; it does not notify, so
 * the caller calls notifyDataSetChanged afterwards. Each row shows nick, last message, a formatted
 * time and an unread count, leaving the time and count blank when they are zero or less, and falls
 * back to a default avatar when no image id is set.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.DateUtils;

import java.util.ArrayList;

import net.dalrira.DateRecords;

/**
 * The conversations of the Messages tab (ChatListView): partner, last message, its time and the
 * count of unread messages.
 */
public class ChatListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Owned by the adapter: rows are copied in, so later changes to the caller's list do not show
     * until appedList runs again.
     */
    private final ArrayList<DateRecords> records = new ArrayList<DateRecords>();

    public ChatListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes the rows ChatListView loaded. With force, rows are taken even when the list holds
     * the same records, so a changed last message or unread count shows.
     */
    public void appedList(ArrayList<DateRecords> list, boolean force) {
        // List.equals compares element by element with DateRecords.equals, so rows that compare
        // equal are skipped even if a shown field changed, unless force is set.
        if (!force && list.equals(records)) {
            return;
        }
        // Clearing before adding means the copy always holds exactly the new rows, with no
        // duplicates from the previous load.
        records.clear();
        records.addAll(list);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_list_adapter_item, parent, false);
        }
        DateRecords record = records.get(position);
        ((TextView) convertView.findViewById(R.id.chat_list_item_nick)).setText(record.getNick());
        ((TextView) convertView.findViewById(R.id.chat_list_item_msg)).setText(record.getLastMsg());
        ((TextView) convertView.findViewById(R.id.chat_list_item_time))
                .setText(record.getLastMsgTime() > 0 ? DateUtils.getPlazaShowtime(record.getLastMsgTime()) : "");
        ((TextView) convertView.findViewById(R.id.chat_list_item_unread))
                .setText(record.unreadMsgCount > 0 ? String.valueOf(record.unreadMsgCount) : "");
        ImageView avatar = (ImageView) convertView.findViewById(R.id.chat_list_item_avatar);
        // A recycled row always gets an image set, so the default head is applied explicitly
        // rather than left over from an earlier row.
        if (!TextUtils.isEmpty(record.getImageFileId())) {
            App.displayImage(App.getNetImgPath(record.getImageFileId()), avatar);
        } else {
            avatar.setImageResource(R.drawable.default_head);
        }
        return convertView;
    }
}

/*
 * Lists one page of the chat extension actions, each showing a name and icon taken from the string
 * and drawable resource ids in its item. The constructor slices the full list by page and
 * pageSize, and getView binds each cell. The first cell of the page gets a red dot controlled by a
 * per-account preference.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgImageView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.ChatAddItem;

public class ChatAddAdapter extends ViewAdapter {
    public int APP_PAGE_SIZE = 6;
    private Context context;
    private List<ChatAddItem> mList;

    /**
     * Copies indices from page*pageSize up to (page+1)*pageSize, stopping at the end of the list;
     * page 1 with size 8 on 10 items keeps indices 8 and 9.
     */
    public ChatAddAdapter(Context context, List<ChatAddItem> list, int page, int pageSize) {
        this.context = context;
        APP_PAGE_SIZE = pageSize;
        mList = new ArrayList<>();
        int s = page * APP_PAGE_SIZE;
        int e = s + APP_PAGE_SIZE;
        for (int k = s; k < list.size(); k++) {
            if (k < e) {
                mList.add(list.get(k));
            } else {
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = View.inflate(context, R.layout.adapter_exten_function_chatadd_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.icon = (AutoBgImageView) view.findViewById(R.id.icon);
            holder.iv_new = (ImageView) view.findViewById(R.id.iv_new);
            holder.iv_red_dot = (ImageView) view.findViewById(R.id.iv_red_dot);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // Position counts within this page, so the first cell of every page is checked. The
        // preference key joins the account username with a constant and defaults to true. Every
        // other cell has its dot hidden because the view may be recycled.
        if (position == 0) {
            if (PreferenceUtils.getBooleanVal(App.myAccount.getUsername() + MyConstants.NEW_VOIP_PHONE_CHAT, true)) {
                holder.iv_red_dot.setVisibility(View.VISIBLE);
            } else {
                holder.iv_red_dot.setVisibility(View.GONE);
            }
        } else {
            holder.iv_red_dot.setVisibility(View.GONE);
        }
        ChatAddItem item = mList.get(position);
        // The item holds a string resource id, which is resolved to text here.
        holder.setName(context.getString(item.getNameRes()));
        holder.setIcon(item.getIconRes());
        return view;
    }

    private class ViewHolder {
        public TextView name;
        public AutoBgImageView icon;
        public ImageView iv_new, iv_red_dot;

        public void setIcon(int iconId) {
            if (name != null) {
                icon.setBackgroundResource(iconId);
            }
        }

        public void setName(String text) {
            if (name != null) {
                name.setText(text);
            }
        }
    }

    /**
     * 是否是[禁用]状态
     *
     * @return
     */
    private boolean doNotClick() {
        // Reads the preference isChatSceneDoNotClick, which is true when it has never been set.
        return PreferenceUtils.getBooleanVal("isChatSceneDoNotClick", true);
    }

    private boolean isChatScene(ChatAddItem item) {
        // An item counts as the chat scene action when its name resource is the chat scene string.
        if (R.string.chat_add_item_chat_scene == item.getNameRes()) {
            return true;
        }
        return false;
    }
}

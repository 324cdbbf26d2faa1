/*
 * The list starts empty after setupView and is filled from the database in onResume, which also
 * runs after onCreate. The first showing and every return therefore present current rows. Each row
 * uses the platform two-line item layout, with the nickname above and the unread count below. The
 * unread count is queried from the database for each row as it is bound. A row tap passes that
 * row's bean to MiYouChatMainActivity.start.
 */
package com.elvavan.cnmeach.module.miyou.chatlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.module.miyou.chatmain.MiYouChatMainActivity;

import java.util.ArrayList;

import net.dalrira.MiYouMsgListBean;

/**
 * 密友会话列表: the secret-friend conversations stored in App.dbUtil; a tap opens the chat.
 */
public class MiYouChatListActivity extends TitleBarActivity {
    private final String TAG = "MiYouChatListActivity";
    private ArrayList<MiYouMsgListBean> chatList = new ArrayList<>();
    private ChatListAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MiYouChatListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, TAG);
        setupView(null);
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        setSligConfig(SligConfig.NON);
        leftUseImageButton(false);
        hideRightButton(true);
        setTitleBarActivityContentView(R.layout.miyou_chat_list);
        ListView listView = (ListView) findViewById(R.id.miyou_chat_list);
        adapter = new ChatListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This passes the whole bean, not just its jid, to the chat screen.
                MiYouChatMainActivity.start(MiYouChatListActivity.this, chatList.get(position));
            }
        });
    }

    /** Reloads on every return, so conversations read or added meanwhile show their new state. */
    @Override
    protected void onResume() {
        super.onResume();
        // The list is cleared before refilling, so rows are not added twice on each resume.
        chatList.clear();
        chatList.addAll(App.dbUtil.getMiYouChatHistoryList());
        adapter.notifyDataSetChanged();
    }

    private class ChatListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return chatList.size();
        }

        @Override
        public Object getItem(int position) {
            return chatList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflating with the parent but not attaching gives the row layout params suited
                // to the ListView.
                convertView = App.layoutinflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            MiYouMsgListBean bean = chatList.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getNick());
            // This is queried on every bind, so the count is current but costs one database call
            // for each row shown.
            int unread = App.dbUtil.getMiYouChatHistoryUnreadMessageCountByJid(bean.getJid());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(unread > 0 ? "" + unread : "");
            return convertView;
        }
    }
}

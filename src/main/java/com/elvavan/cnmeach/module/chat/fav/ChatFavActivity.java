/*
 * Shows the user's collected chat messages. onCreate builds the titled screen and asks the server
 * for the list, and the reply arrives later as a CollectMylist passed to onEventMainThread, which
 * either shows the empty view or builds the adapter. That adapter is then shared with
 * onActivityResult, which sends the adapter's chosen message to the user returned by another
 * screen, and with onDestroy, which releases it.
 */
package com.elvavan.cnmeach.module.chat.fav;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.personalinfo.User;

import net.calnovan.IQSender;

public class ChatFavActivity extends TitleBarActivity {
    ListView listView;
    LinearLayout emptyView;
    FavChatActivityAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is handled, and the target User is read from
        // its "user" extra.
        if (data != null && resultCode == RESULT_OK) {
            User user = (User) data.getSerializableExtra("user");
            try {
                ChatMain.sendMessageToOther(adapter.msgByItem, user);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarActivityContentView(R.layout.chat_fav_activity);
        setCenterTextViewMessage("我的收藏");
        showTitleBar();
        setSligConfig(SligConfig.NON);
        enableSlidFinish(false);
        leftUseImageButton(false);

        listView = (ListView) findViewById(R.id.fav_listview);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        // Nothing is displayed yet; the list and adapter appear only when the reply reaches
        // onEventMainThread.
        IQSender.reqCollectMylist("0", "100000");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The adapter is assigned only after a non-empty list arrives, so this call sits in a
            // try block.
            adapter.rcycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onEventMainThread(CollectMylist list) {
        // A null reply, null nested lists and zero items all count as empty, so the list view is
        // hidden.
        if (list == null || list.getItems() == null || list.getItems().getItem() == null || list.getItems().getItem().size() < 1) {
            showView(emptyView);
            goneView(listView);
        } else {
            goneView(emptyView);
            showView(listView);
            adapter = new FavChatActivityAdapter(this, list.getItems().getItem());
            listView.setAdapter(adapter);
        }
    }
}

/*
 * Lists the user's pendant settings and shows each one's open or closed state. onCreate calls
 * setupView, which inflates the layout, binds the views and sends the list request. The reply
 * arrives on the main thread as a HeadWidgetSettingListEvent and rebuilds the list. A tap in a row
 * sends a set request, and its HeadWidgetSettingEvent reloads the list and broadcasts a request to
 * refresh the user's own card info.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.HeadWidgetSettingBean;
import net.dalrira.event.HeadWidgetSettingEvent;
import net.dalrira.event.HeadWidgetSettingListEvent;
import net.calnovan.IQSender;

public class HeadWidgetSettingActivity extends TitleBarActivity {
    private ListView listView;
    private LinearLayout emptyLayout;
    private BabushkaText emptyText;
    /**
     * Owned by the activity and handed to each new adapter. It is cleared and refilled on every
     * successful list reply.
     */
    private ArrayList<HeadWidgetSettingBean> settings = new ArrayList<>();

    private HeadWidgetSettingAdapter adapter;

    private void bindViews() {
        listView = (ListView) findViewById(R.id.data_list_view);
        emptyLayout = (LinearLayout) findViewById(R.id.linear_empty_hits_layout);
        emptyText = (BabushkaText) findViewById(R.id.text_settings_header_title);
    }

    private void requestSettingList() {
        // This only sends the request. The results come back through
        // onEventMainThread(HeadWidgetSettingListEvent).
        IQSender.getHeadWidgetSettingList("APENDANT");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupView does all of the screen setup, including the first list request.
        setupView(null);
        enableSlidFinish(true);
    }

    public void onEventMainThread(HeadWidgetSettingListEvent event) {
        // A non-zero code is ignored, so the list already on screen stays as it is.
        if (event.code == 0) {
            updateSettingList(event.list);
        }
    }

    @Override
    protected void setupView(View layoutid) {
        super.setupView(layoutid);
        App.registerActivity(this, HeadWidgetSettingActivity.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.activity_head_widget_setting);
        setCenterTextViewMessage(R.string.string_head_widget_settings);
        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(this);
        // Views are bound before the request goes out, so updateSettingList has them when the
        // reply arrives.
        bindViews();

        requestSettingList();
    }

    public void onEventMainThread(HeadWidgetSettingEvent event) {
        if (event.code == 0) {
            // After a successful change the whole list is fetched again, so the rows show the
            // state from the server.
            requestSettingList();
            sendBroadcast(new Intent(Events.ACTION_REQUEST_MY_VCARD_INFO));
        } else {
            MyToastUtil.getInstance().showToastOnCenter("设置失败");
        }
    }

    private void updateSettingList(final ArrayList<HeadWidgetSettingBean> list) {
        settings.clear();
        settings.addAll(list);

        // A new adapter is made over the same settings list on every reply.
        adapter = new HeadWidgetSettingAdapter(this, settings);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (settings.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // reset clears the earlier pieces, so repeated empty replies do not stack the message.
            emptyText.reset();
            emptyText.addPiece(new BabushkaText.Piece.Builder("暂时没有挂件设置哦")
                    .textColor(getResources().getColor(R.color.all_common_text_color))
                    .build());
            emptyText.display();
        }
    }
}

/*
 * Lists the gifts a user can choose to require when receiving chats, and lets one be picked. Setup
 * requests the list through IQSender and clears a per-account tip flag. The list event fills
 * giftList and creates the adapter, or shows an empty message built from coloured text pieces.
 * Picking a row is sent from the adapter. The resulting ReceiveGiftSettingEvent marks the matching
 * id as set and every other row as unset, or shows a toast on failure.
 */
package com.elvavan.cnmeach.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.view.BabushkaText;

import java.util.ArrayList;

import net.dalrira.ReceiveGiftSettingBean;
import net.dalrira.event.ReceiveGiftSettingEvent;
import net.dalrira.event.ReceiveGiftSettingListEvent;
import net.calnovan.IQSender;

public class ReceiveGiftSettingActivity extends TitleBarActivity {

    private ListView giftListView;
    private LinearLayout emptyLayout;
    private BabushkaText emptyText;
    private TextView emptyHintText;
    /**
     * The activity owns this list, and the adapter gets the same object. In-place changes here
     * therefore show up after notifyDataSetChanged.
     */
    private ArrayList<ReceiveGiftSettingBean> giftList = new ArrayList<ReceiveGiftSettingBean>();
    private ReceiveGiftSettingAdapter adapter;

    private void bindViews() {
        giftListView = (ListView) findViewById(R.id.gift_lv);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_cp_gift_layout);
        emptyText = (BabushkaText) findViewById(R.id.empty_cp_gift_text);
        emptyHintText = (TextView) findViewById(R.id.gift_hint);
    }

    private void requestGiftList() {
        IQSender.getReceiveGiftSettingList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView(null);
        enableSlidFinish(true);
    }

    public void onEventMainThread(ReceiveGiftSettingListEvent event) {
        // Code 0 is handled; any other code leaves the previous list on screen.
        if (event.code == 0) {
            showGiftList(event.list);
        }
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        App.registerActivity(this, ReceiveGiftSettingActivity.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.activity_receive_gift_setting);
        setCenterTextViewMessage(R.string.txt_title_received_for_free_gift_set);
        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(this);
        bindViews();
        requestGiftList();

        // The tip flag is stored as false under a key built from the username plus a constant, so
        // it is cleared for the current account only.
        PreferenceUtils.saveBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_USER_RECEIVE_GIFT_SETTING_TIP, false);
    }


    public void onEventMainThread(ReceiveGiftSettingEvent event) {
        // adapter is assigned only in showGiftList, so this handler expects the list event to have
        // arrived first.
        if (event.code == 0) {
            for (int i = 0; i < giftList.size(); i++) {
                // Exactly one row, the one whose id equals event.id, becomes "true" and all others
                // become "false"; for example, rows "1","2" with event id "2" end up
                // "false","true". event.id must be non-null, because equals is called on it.
                if (event.id.equals(giftList.get(i).getId())) {
                    giftList.get(i).setIs_set("true");
                } else {
                    giftList.get(i).setIs_set("false");
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            MyToastUtil.getInstance().showToastOnCenter("设置失败");
        }
    }

    private void showGiftList(ArrayList<ReceiveGiftSettingBean> list) {
        // The same list object is cleared and refilled rather than replaced, and a new adapter is
        // created around it on every call.
        giftList.clear();
        giftList.addAll(list);
        adapter = new ReceiveGiftSettingAdapter(this, giftList);
        giftListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // A non-empty list shows the list and hint. An empty one shows the empty layout instead.
        if (giftList.size() > 0) {
            giftListView.setVisibility(View.VISIBLE);
            emptyHintText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            giftListView.setVisibility(View.GONE);
            emptyHintText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // The text is reset before adding pieces, so a repeated empty result doesn't append a
            // second copy of the message.
            emptyText.reset();
            emptyText.addPiece(new BabushkaText.Piece.Builder("提升等级")
                    .textColor(getResources().getColor(R.color.cp_gift_set_orange)).build());
            emptyText.addPiece(new BabushkaText.Piece.Builder("或")
                    .textColor(getResources().getColor(R.color.cp_gift_set_gray_2)).build());
            emptyText.addPiece(new BabushkaText.Piece.Builder("开通VIP")
                    .textColor(getResources().getColor(R.color.cp_gift_set_orange)).build());
            emptyText.addPiece(new BabushkaText.Piece.Builder("，可设置未互相关注的人向你发起聊天时，设置收礼哦")
                    .textColor(getResources().getColor(R.color.cp_gift_set_gray_2)).build());
            emptyText.display();
        }
    }
}

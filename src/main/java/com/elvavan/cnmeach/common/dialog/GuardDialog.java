/*
 * Shows a user's protectors in a grid inside the BaseDialogForMy frame and fills it through a
 * broadcast round trip. onCreate registers resultReceiver for the result action and then
 * broadcasts a request carrying the user's jid. The receiver replaces the contents of the list
 * given to setDatas, refreshes the adapter, toggles the empty text and shows the resist total.
 * setDatas must run before show, because onCreate reads both user and users. Tapping a cell opens
 * that user's NewFriendInfo, the bottom button opens EnableProtectActivity, and the left title
 * button opens a renown web page.
 */
package com.elvavan.cnmeach.common.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.protect.EnableProtectActivity;

import java.util.ArrayList;

import net.dalrira.ProtectInfo;

public class GuardDialog extends BaseDialogForMy {
    private GridView gridView;
    private ArrayList<User> users;
    private GuardDialogAdapter adapter;
    private TextView emptyView, resistTotalView;
    private User user;
    private Context context;

    public GuardDialog(Context context) {
        super(context);
        this.context = context;
    }

    public GuardDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gird);
        gridView = (GridView) findViewById(R.id.gridView);
        emptyView = (TextView) findViewById(R.id.tv_mine);
        resistTotalView = (TextView) findViewById(R.id.tv_resist);
        // The adapter holds the same list object as this dialog. The receiver's clear and addAll
        // on users are therefore exactly what the grid shows after notifyDataSetChanged.
        adapter = new GuardDialogAdapter(context, users);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = users.get(position);
                Intent intent = new Intent(context, NewFriendInfo.class);
                // Putting a User as an extra requires it to be Serializable or Parcelable. The
                // cast below requires an activity context.
                intent.putExtra("user", user);
                ((BaseActivity) context).startMyActivity(intent);
                dismiss();
            }
        });
        setTvTitle(context.getString(R.string.text_here_keep_securities));
        // The view exists by now, so setBottomText also makes the bottom button visible.
        setBottomText(context.getString(R.string.text_will_also_like_to_guard));
        setLeftTitleButtonClickListener(this);
        setBottomOnClickListener(this);
        // Registration comes before the request, so a result broadcast that arrives at once is not
        // missed.
        registerResultReceiver();
        requestProtectorList(user.getJid());
    }

    public void setDatas(User user, ArrayList<User> users){
        this.user = user;
        this.users = users;
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the receiver registered in onCreate. The super call first sets the shared
        // show flag back.
        getContext().unregisterReceiver(resultReceiver);
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bottom_btn:
                //守护他
                Intent intent = new Intent(context, EnableProtectActivity.class);
                intent.putExtra("jid", user.getJid());
                ((BaseActivity) context).startMyActivity(intent);
                break;
            case R.id.ab_top_left:
                //声望值
                gotoRenownValue((BaseActivity) context, context.getString(R.string.common_renown_value));
                break;

            default:
                break;
        }
    }

    private void gotoRenownValue(BaseActivity context, String title) {
        WebViewManager.getInstance().gotoRenownValueActivity(context, title);
    }

    /**
     * 请求守护者列表
     */
    private void requestProtectorList(String jid) {
        // Without a network connection no request is sent, and the grid keeps the list passed to
        // setDatas.
        if (!App.isNetAviable()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Events.ACTION_REQUEST_GET_PROTECTOR_LIST);
        intent.putExtra("jid", jid);
        // The result comes back only through resultReceiver, which listens for
        // NOTIFY_UI_REQUEST_GET_PROTECTOR_LIST_RESULT.
        context.sendBroadcast(intent);
    }

    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_REQUEST_GET_PROTECTOR_LIST_RESULT);
        getContext().registerReceiver(resultReceiver, filter);
    }

    /**
     * This is a field initializer, so the receiver exists before onCreate registers it.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null
                    && action
                    .equals(Events.NOTIFY_UI_REQUEST_GET_PROTECTOR_LIST_RESULT)) {
                int code = intent.getIntExtra("code", 0);

                // Any nonzero code leaves the list and views as they were. A missing code extra
                // reads as 0 and is processed.
                if (code != 0) {
                    return;
                }

                intent.getBooleanExtra("isMineProtect", false);
                ArrayList<User> protectList = (ArrayList<User>) intent.getSerializableExtra("proList");
                ProtectInfo info = (ProtectInfo) intent.getSerializableExtra("info");
                // Clearing before adding makes the grid show only the latest result instead of
                // appending. For example, a reply with 3 protectors followed by one with 2 leaves
                // 2 cells.
                users.clear();
                if (protectList.size() > 0) {
                    users.addAll(protectList);
                }
                adapter.notifyDataSetChanged();
                if (users.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                // The total gets a percent sign and is formatted into here_resist_total as HTML,
                // so "35" is shown as "35%". An empty total keeps the previous text.
                String resistTotal = info.getResistTotal();
                if (!TextUtils.isEmpty(resistTotal)) {
                    resistTotalView.setText(Html.fromHtml(GuardDialog.this.context.getString(R.string.here_resist_total, resistTotal+"%")));
                }
            }
        }

    };
}

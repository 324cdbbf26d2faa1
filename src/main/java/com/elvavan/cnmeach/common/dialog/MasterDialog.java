/*
 * Shows the viewed user's master as an avatar and their apprentices in a horizontal list, and lets
 * the viewer apply to become that user's apprentice. The caller must supply the user through
 * setDatas and the apprentice list through setApprentice before the dialog is shown, because
 * onCreate reads the user's master and gives the current list to the adapter. Clicking the master
 * avatar or an apprentice opens a profile screen and dismisses the dialog. One bottom control runs
 * the application checks and another opens a web page.
 */
package com.elvavan.cnmeach.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.HorizontalListView2;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.InputActivity;
import com.elvavan.cnmeach.module.personalinfo.MasterAdapter;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.SimpleUser;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

/**
 * 师门对话框
 */
public class MasterDialog extends BaseDialogForMy {
    private NetworkedCacheableImageView masterAvatar;       // 师父头像
    private TextView noMasterText;      // 无师父且无徒弟时显示的文本
    private TextView masterNickText;    // 师父名称
    private TextView masterStatusText;  // 师父状态
    private HorizontalListView2 apprenticeList;     // 徒弟列表
    private TextView emptyApprenticeText;               // 无师父但有徒弟时显示的文本

    private User user;      // 被查看的用户
    /**
     * Starts empty and is replaced by reference in setApprentice; the adapter gets whichever list
     * this field holds when onCreate runs.
     */
    private ArrayList<User> apprentices = new ArrayList<>();    // 徒弟数据

    /**
     * Cast to BaseActivity for every activity launch, so it must be one.
     */
    private Context hostContext;

    public MasterDialog(Context context) {
        super(context);
        hostContext = context;
    }

    public MasterDialog(Context context, int theme) {
        super(context, theme);
        hostContext = context;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bottom_text: //申请拜师
                applyForMaster();
                break;

            case R.id.master_avatar:
                // Reachable only when a master exists, since onCreate attaches this listener only
                // then; the profile opens with just the master's jid.
                SimpleUser mMasterInfo = user.getmMaster();
                User master = new User();
                master.setJid(mMasterInfo.getJid());
                Intent toFriendInfo = new Intent(hostContext, NewFriendInfo.class);
                toFriendInfo.putExtra("user", master);
                ((BaseActivity) hostContext).startMyActivity(toFriendInfo);
                this.dismiss();
                break;

            case R.id.textview_bottom:
                // Opens an in-app web page through WebViewManager, hosted by the calling activity.
                WebViewManager.getInstance().gotoPlayMeachActivity((BaseActivity) hostContext, 10);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_dialog);

        apprenticeList = (HorizontalListView2) findViewById(R.id.apprentice_list_view);

        masterAvatar = (NetworkedCacheableImageView) findViewById(R.id.master_avatar);
        noMasterText = (TextView) findViewById(R.id.state_empty_text);
        masterNickText = (TextView) findViewById(R.id.master_nick_text);
        masterStatusText = (TextView) findViewById(R.id.master_status_text);
        emptyApprenticeText = (TextView) findViewById(R.id.apprentice_empty_text);

        // The adapter receives the list referenced at this point; a later setApprentice changes
        // the field but not the adapter's data.
        MasterAdapter adapter = new MasterAdapter(hostContext, apprentices);
        apprenticeList.setAdapter(adapter);
        apprenticeList.setOnItemClickListener(new MyItemClickListener());

        setTvTitle(hostContext.getString(R.string.master_title));
        setBottomText(hostContext.getString(R.string.master_play_meach_text));
        setLeftTitleButtonClickListener(this);
        setBottomOnClickListener(this);

        // With a master, its avatar is loaded and made clickable. Without one, the master views
        // are hidden, and emptyApprenticeText appears only when apprentices exist; a null or empty
        // list keeps it hidden.
        if (user.getmMaster() != null) {
            masterAvatar.loadImage(user.getmMaster().getAvatar(), false, 100f, null);
            masterAvatar.setOnClickListener(this);
        } else {
            masterAvatar.setVisibility(View.GONE);
            masterNickText.setVisibility(View.GONE);
            masterStatusText.setVisibility(View.GONE);
            if (apprentices == null || apprentices.size() == 0) {
                emptyApprenticeText.setVisibility(View.GONE);
            } else {
                emptyApprenticeText.setVisibility(View.VISIBLE);
            }
        }

        // The general empty text appears only when there is neither a master nor any apprentice.
        if (user.getmMaster() == null && (apprentices == null || apprentices.size() == 0)) {
            noMasterText.setVisibility(View.VISIBLE);
        } else {
            noMasterText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置徒弟数据
     * @param apprenticeList 徒弟集合
     */
    public void setApprentice(ArrayList<User> apprenticeList){
        this.apprentices =  apprenticeList;
    }

    public void setDatas(User user) {
        this.user = user;
    }

    private class MyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The position indexes the apprentices field, which matches the adapter's rows as long
            // as the list was set before onCreate.
            User item = apprentices.get(position);

            Intent toFriendInfo = new Intent(hostContext, NewFriendInfo.class);
            toFriendInfo.putExtra("user", item);
            ((BaseActivity) hostContext).startMyActivity(toFriendInfo);
            MasterDialog.this.dismiss();
        }

    }

    /**
     * 申请拜师
     */
    private void applyForMaster() {
        // Checks run in order and stop at the first failure: the viewed user must be marked
        // isMaster, the viewer must not be, the viewed user must not already be the viewer's
        // master, and the viewer must not already have a master. Only then does the input screen
        // open with the target's jid, nickname and image id.
        if (!user.getApprenticeStatus().isMaster()) {
            MyToastUtil.getInstance().showToastOnCenter(hostContext.getString(R.string.Toast_CannotUserApprenticeToMaster));
            return;
        }
        if (App.myVcard.getApprenticeStatus().isMaster()) {
            MyToastUtil.getInstance().showToastOnCenter(hostContext.getString(R.string.details_add_apprentices));
            return;
        }
        if (user.getJid().equals(App.myVcard.getRelation().getMasterJid())) {
            MyToastUtil.getInstance().showToastOnCenter(hostContext.getString(R.string.apprentice_you_need_to_raise_your_glory_who_accept));
            return;
        }
        if (App.myVcard.getApprenticeStatus().isExistMaster()) {
            MyToastUtil.getInstance().showToastOnCenter(hostContext.getString(R.string.details_apply_Master_toast_one));
        } else {
            Intent intent = new Intent(hostContext, InputActivity.class);
            intent.putExtra("editType", 114);

            intent.putExtra("jid", user.getJid());
            intent.putExtra("userNick", user.getNick());
            intent.putExtra("userHead", user.getImageFileId());
            ((BaseActivity) hostContext).startMyActivity(intent);

        }
    }
}

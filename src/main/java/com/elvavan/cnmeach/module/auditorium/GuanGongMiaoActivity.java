/*
 * Shows one sworn group, whose id arrives as the "intimateId" extra, and drives all of its server
 * traffic through broadcasts. Each request method sends an action and shows a loading spinner, and
 * one receiver handles every result action that comes back. The details result fills the intimate,
 * swornName, swornId, swornStatus and fellows fields, then initViews and updateViewState decide
 * which buttons and avatars are visible. The name request and the rank request form a chain: rank
 * is sent only after the name succeeds, and its result either moves the screen to status 4 through
 * messageHandler or finishes it. Static flags and data on App (isSwornNameAndRankEdit,
 * swornNameData, fellowListData, isFromNoAgainSworn, isRankComplete) are shared with other screens
 * and change what this one shows.
 */
package com.elvavan.cnmeach.module.auditorium;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.Fellow;
import net.dalrira.Intimate;

/**
 * Activity for one sworn group: it renders the group from the details result and routes its button
 * clicks into requests or into GuanGongMiaoDetailsActivity.
 */
public class GuanGongMiaoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key under which this activity registers with App and asks the bitmap cache to trim memory.
     */
    private final String tag = "GuanGongMiaoActivity";
    private TextView titleView;
    /**
     * Group id from the launching intent; it is sent with the details request on create and
     * restart and with the jinlanpu request.
     */
    private String intimateId;
    /**
     * Five avatar slots that stay null until initViews runs on the first successful details
     * result; loadFellowAvatars needs them set.
     */
    private NetworkedCacheableImageView avatarView1;
    private NetworkedCacheableImageView avatarView2;
    private NetworkedCacheableImageView avatarView3;
    private NetworkedCacheableImageView avatarView4;
    private NetworkedCacheableImageView avatarView5;
    /**
     * Frames around the avatar slots, shown or gone together with their avatars so that only as
     * many slots as fellows appear.
     */
    private FrameLayout avatarFrame1;
    private FrameLayout avatarFrame2;
    private FrameLayout avatarFrame3;
    private FrameLayout avatarFrame4;
    private FrameLayout avatarFrame5;
    /**
     * Latest details result; it is handed to every detail screen and its flags decide whether the
     * tiaozhan click skips the local checks.
     */
    private Intimate intimate;
    /**
     * Group name from the details result; updateViewState may rewrite its third character before
     * it is shown.
     */
    private String swornName;
    private TextView swornNameView;
    /**
     * Status code from the details result, with 0 passed as the parse fallback; updateViewState
     * uses it to choose the layout.
     */
    private int swornStatus;
    /**
     * Taken from the details result and sent with the name and rank requests.
     */
    private String swornId;//结拜ID
    /**
     * Single receiver for every result action this screen registers; the request that produced
     * each result is named in that branch.
     */
    private BroadcastReceiver swornReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Runs before the action is checked, so the spinner from any request is dismissed
            // whatever the result, even for actions with no branch below.
            dismissLoadingProgress();
            // Result of requestJinlanpu; the server error code selects a toast, and success also
            // switches the layout.
            if (Events.NOTIFY_UI_GET_JINLANPU.equals(action)) {
                Bundle date = intent.getBundleExtra("data");
                Intimate intimate = (Intimate) date.getSerializable("intimate");
                // 0 is passed as the fallback value for the parse; the switch below treats 0 as
                // success.
                int errorCode = NumericUtils.parseInt(intimate.getErrorCode(), 0);
                String errorDesc = intimate.getErrorDesc();
                switch (errorCode) {
                    case 0:// 请求锦囊妙计成功
                        // Message 1 makes messageHandler call updateViewState(3), which shows the
                        // sworn-name, rank and challenge buttons in place of the card buttons.
                        Message msg = new Message();
                        msg.what = 1;
                        messageHandler.sendMessage(msg);
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.string_jinlanpu_request_sucessful));
                        break;

                    // For 10001 to 10004 the server's own description wins; the local string is
                    // used only when the description is empty.
                    case 10001:
                        if (TextUtils.isEmpty(errorDesc)) {
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.string_jinlanpu_user_not_exist));
                        } else {
                            MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                        }
                        break;
                    case 10002:
                        if (TextUtils.isEmpty(errorDesc)) {
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.string_jinlanpu_swornId_is_empty));
                        } else {
                            MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                        }
                        break;
                    case 10003:
                        if (TextUtils.isEmpty(errorDesc)) {
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.string_jinlanpu_already_exist));
                        } else {
                            MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                        }
                        break;
                    case 10004:
                        if (TextUtils.isEmpty(errorDesc)) {
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.coin_not_enough));
                        } else {
                            MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                        }
                        break;
                    // 101 and 102 always use fixed local strings, even if the server sent a
                    // description.
                    case 101:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.jinlanpu_user_not_exist));
                        break;
                    case 102:
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131626585));
                        break;
                    // Codes 898 and 899 show their message and then hand off to timeOutManage from
                    // BaseActivity; the same pair is handled this way in every branch.
                    case 898:
                        MyToastUtil.getInstance().showToastOnCenter(GuanGongMiaoActivity.this.getString(R.string.jinlanpu_password_error));
                        timeOutManage();
                        break;
                    case 899:
                        MyToastUtil.getInstance().showToastOnCenter(GuanGongMiaoActivity.this.getString(R.string.jinlanpu_user_is_close));
                        timeOutManage();
                        break;
                }
            } else if (Events.NOTIFY_UI_SWORN_DETAILS_RESULT.equals(action)) {
                // Result of requestSwornDetails. The fields are overwritten before the error code
                // is checked, so even a failed result replaces intimate, swornId and fellows that
                // the click handlers read later.
                Bundle date = intent.getBundleExtra("data");
                intimate = (Intimate) date.getSerializable("intimate");
                swornName = intimate.getName();
                swornId = intimate.getId();
                swornStatus = NumericUtils.parseInt(intimate.getStatus(), 0);
                fellows = intimate.getFellows();
                int errorCode = NumericUtils.parseInt(intimate.getErrorCode(), 0);
                switch (errorCode) {
                    // initViews must come first: updateViewState uses swornNameView and the avatar
                    // views that initViews looks up.
                    case 0:
                        initViews();
                        updateViewState(swornStatus);
                        break;
                    case 102:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_query_param_none));
                        timeOutManage();
                        break;
                    case 101:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_user_not_exist));
                        break;
                    case 898:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_password_error));
                        timeOutManage();
                        break;
                    case 899:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_user_is_close));
                        timeOutManage();
                        break;
                }

            } else if (Events.NOTIFY_UI_SWORN_DESTROY.equals(action)) {
                // Only sets the flag; no view changes here.
                isSwornDestroyed = true;
            } else if (Events.NOTIFY_UI_GET_SWORN_COMPLETE.equals(action)) {
                // Completion result: success closes the screen, and the other codes only show a
                // toast, with 102, 898 and 899 also calling timeOutManage.
                Bundle date = intent.getBundleExtra("data");
                Intimate intimate = (Intimate) date.getSerializable("intimate");
                int errorCode = NumericUtils.parseInt(intimate.getErrorCode(), 0);
                switch (errorCode) {
                    case 101:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_user_not_exist));
                        break;
                    case 102:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_query_param_none));
                        timeOutManage();
                        break;
                    case 103:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_input_id_not_found));
                        break;
                    case 0:
                        finish();
                        break;
                    case 898:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_password_error));
                        timeOutManage();
                        break;
                    case 899:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_user_is_close));
                        timeOutManage();
                        break;
                }
            } else if (action.equals(Events.NOTIFY_UI_SET_OR_MODIFY_SWORN_NAME)) {//设置或者修改结拜名称
                // Result of requestSetSwornName. On success the rank request follows, so
                // seniorities are sent only after the server accepts the name.
                Bundle date = intent.getBundleExtra("data");
                Intimate intimate = (Intimate) date.getSerializable("intimate");
                int errorCode = NumericUtils.parseInt(intimate.getErrorCode(), 0);
                switch (errorCode) {
                    case 0:
                        requestSetSwornRank();
                        break;
                    case 102:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.string_sworn_guangong_request_swornname_error_more));
                        break;
                    case 103:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.string_sworn_guangong_request_user_unames));
                        break;
                    case 101:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_user_not_exist));
                        break;
                    case 898:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_password_error));
                        timeOutManage();
                        break;
                    case 899:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_user_is_close));
                        timeOutManage();
                        break;
                }
            } else if (Events.NOTIFY_UI_SWORN_STYLE_RESULT.equals(action)) {
                // Style result: success closes the screen, and each failure code has its own
                // toast.
                Bundle date = intent.getBundleExtra("data");
                Intimate intimate = (Intimate) date.getSerializable("intimate");
                int errorCode = NumericUtils.parseInt(intimate.getErrorCode(), 0);
                switch (errorCode) {
                    case 0:
                        finish();
                        break;
                    case 102:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.string_request_swornid_no_intimates));
                        break;
                    case 103:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.string_guangong_sworn_style_alrady_request));
                        break;
                    case 104:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.string_guangong_sworn_style_no_request));
                        break;
                    case 101:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_user_not_exist));
                        break;
                    case 898:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_password_error));
                        timeOutManage();
                        break;
                    case 899:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_user_is_close));
                        timeOutManage();
                        break;
                }
            } else if (Events.NOTIFY_UI_SET_SWORN_RANK_RESULT.equals(action)) {//设置结拜排名
                // Result of requestSetSwornRank, the last step of the name-then-rank chain.
                Bundle date = intent.getBundleExtra("data");
                Intimate intimate = (Intimate) date.getSerializable("intimate");
                int errorCode = NumericUtils.parseInt(intimate.getErrorCode(), 0);
                switch (errorCode) {
                    case 0:
                        // Outside the no-again flow, message 2 leads to updateViewState(4), which
                        // clears the App edit data. Inside it, the three flags are reset here
                        // directly and the screen closes.
                        if (!App.isFromNoAgainSworn) {
                            Message msg = new Message();
                            msg.what = 2;
                            messageHandler.sendMessage(msg);
                        } else {
                            isSwornDestroyed = false;
                            App.isSwornNameAndRankEdit = false;
                            App.isFromNoAgainSworn = false;
                            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.string_request_set_sworn_rank_success));
                            finish();
                        }
                        break;
                    case 101:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_user_not_exist));
                        break;
                    case 102:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.string_request_rank_swornid_not_exist));
                        break;
                    case 898:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_password_error));
                        timeOutManage();
                        break;
                    case 899:
                        MyToastUtil.getInstance().showToastOnCenter(
                                GuanGongMiaoActivity.this.getString(R.string.jinlanpu_user_is_close));
                        timeOutManage();
                        break;
                }
            }
        }
    };
    /**
     * Handler created on the thread that builds the activity. Message 1 switches to layout 3 and
     * message 2 to layout 4; other values are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    updateViewState(4);
                    break;
                case 1:
                    updateViewState(3);
                    break;
            }
        }

    };

    /**
     * Recycles the background drawable after the base class clean-up; onDestroy calls it.
     */
    @Override
    public void destroyBitmapDrawable() {
        super.destroyBitmapDrawable();
        RecycleBitmapUtils.recycleBitmap(mDrawable);
    }

    @Override
    public void loadBitmapDrawable() {
        super.loadBitmapDrawable();
        mDrawable = BitmapUtil.createBitmapDrawable(R.drawable.bg_background);
    }

    /**
     * 请求设置结拜名称
     */
    private void requestSetSwornName() {
        // Sends swornId and currentSwornName. When App.isSendDataEnable() is false, nothing is
        // sent and no spinner appears; the reply arrives as NOTIFY_UI_SET_OR_MODIFY_SWORN_NAME.
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_SET_OR_MODIFY_SWORN_NAME);
            intent.putExtra("swornId", swornId);
            intent.putExtra("swornName", currentSwornName);
            sendBroadcast(intent);
        }
    }

    /**
     * 请求设置大小和合
     */
    private void requestSetSwornRank() {
        // Gives each fellow a seniority title by list position and sex, then sends the list with
        // swornId. The Fellow objects are changed in place, so the titles also show in fellows or
        // App.fellowListData, whichever list fellowList points to.
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_SET_SWORN_RANK);
            //无论男女，自动给大，二，三，四，五赋予与之相对应的大小和
            if (fellowList.size() == 5) {
                for (int i = 0; i < fellowList.size(); i++) {
                    switch (i) {
                        case 0:
                            if (fellowList.get(i).getSex().equals("male")) {
                                fellowList.get(i).setSeniority(getString(R.string.string_da_ge));
                            } else {
                                fellowList.get(i).setSeniority(getString(R.string.string_da_jie));
                            }
                            break;
                        case 1:
                            if (fellowList.get(i).getSex().equals("male")) {
                                fellowList.get(i).setSeniority(getString(R.string.string_er_ge));
                            } else {
                                fellowList.get(i).setSeniority(getString(R.string.string_er_jie));
                            }
                            break;
                        case 2:
                            if (fellowList.get(i).getSex().equals("male")) {
                                fellowList.get(i).setSeniority(getString(R.string.string_san_ge));
                            } else {
                                fellowList.get(i).setSeniority(getString(R.string.string_san_jie));
                            }
                            break;
                        case 3:
                            if (fellowList.get(i).getSex().equals("male")) {
                                fellowList.get(i).setSeniority(getString(R.string.string_si_ge));
                            } else {
                                fellowList.get(i).setSeniority(getString(R.string.string_si_jie));
                            }
                            break;
                        case 4:
                            if (fellowList.get(i).getSex().equals("male")) {
                                fellowList.get(i).setSeniority(getString(R.string.string_wu_ge));
                            } else {
                                fellowList.get(i).setSeniority(getString(R.string.string_wu_jie));
                            }
                            break;

                    }
                }
            }
            // For four fellows the fourth title comes from resources given by number, not by name.
            if (fellowList.size() == 4) {
                for (int i = 0; i < fellowList.size(); i++) {
                    switch (i) {
                        case 0:
                            if (fellowList.get(i).getSex().equals("male")) {
                                fellowList.get(i).setSeniority(getString(R.string.string_da_ge));
                            } else {
                                fellowList.get(i).setSeniority(getString(R.string.string_da_jie));
                            }
                            break;
                        case 1:
                            if (fellowList.get(i).getSex().equals("male")) {
                                fellowList.get(i).setSeniority(getString(R.string.string_er_ge));
                            } else {
                                fellowList.get(i).setSeniority(getString(R.string.string_er_jie));
                            }
                            break;
                        case 2:
                            if (fellowList.get(i).getSex().equals("male")) {
                                fellowList.get(i).setSeniority(getString(R.string.string_san_ge));
                            } else {
                                fellowList.get(i).setSeniority(getString(R.string.string_san_jie));
                            }
                            break;
                        case 3:
                            if (fellowList.get(i).getSex().equals("male")) {
                                fellowList.get(i).setSeniority(getString(2131626119));
                            } else {
                                fellowList.get(i).setSeniority(getString(2131626120));
                            }
                            break;
                    }
                }
            }
            // For three fellows the third title comes from resources given by number.
            if (fellowList.size() == 3) {
                for (int i = 0; i < fellowList.size(); i++) {
                    switch (i) {
                        case 0:
                            if (fellowList.get(i).getSex().equals("male")) {
                                fellowList.get(i).setSeniority(getString(R.string.string_da_ge));
                            } else {
                                fellowList.get(i).setSeniority(getString(R.string.string_da_jie));
                            }
                            break;
                        case 1:
                            if (fellowList.get(i).getSex().equals("male")) {
                                fellowList.get(i).setSeniority(getString(R.string.string_er_ge));
                            } else {
                                fellowList.get(i).setSeniority(getString(R.string.string_er_jie));
                            }
                            break;
                        case 2:
                            if (fellowList.get(i).getSex().equals("male")) {
                                fellowList.get(i).setSeniority(getString(2131628190));
                            } else {
                                fellowList.get(i).setSeniority(getString(2131628191));
                            }
                            break;
                    }
                }
            }
            // For two fellows the second title comes from resources given by number.
            if (fellowList.size() == 2) {
                for (int i = 0; i < fellowList.size(); i++) {
                    switch (i) {
                        case 0:
                            if (fellowList.get(i).getSex().equals("male")) {
                                fellowList.get(i).setSeniority(getString(R.string.string_da_ge));
                            } else {
                                fellowList.get(i).setSeniority(getString(R.string.string_da_jie));
                            }
                            break;
                        case 1:
                            if (fellowList.get(i).getSex().equals("male")) {
                                fellowList.get(i).setSeniority(getString(2131628290));
                            } else {
                                fellowList.get(i).setSeniority(getString(2131628291));
                            }
                            break;
                    }
                }
            }
            // The first entry gets the eldest title for any non-empty list. For sizes 2 to 5 this
            // repeats the value set above; for size 1 or more than 5 it is the only title given.
            // An empty list is sent unchanged.
            if (fellowList.size() >= 1) {
                Fellow fellow = fellowList.get(0);
                if (fellow.getSex().equals("male")) {
                    fellow.setSeniority(getString(R.string.string_da_ge));
                } else {
                    fellow.setSeniority(getString(R.string.string_da_jie));
                }
            }
            // The list goes as a serializable extra, so Fellow must be serializable for the
            // broadcast to carry it.
            intent.putExtra("fellowList", fellowList);
            intent.putExtra("swornId", swornId);
            sendBroadcast(intent);
        }
    }

    /**
     * The receiver is registered before the details request goes out, so the result broadcast
     * cannot arrive before anything is listening.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, tag);
        setContentRes(R.layout.layout_guangongmiao_activity);
        intimateId = getIntent().getStringExtra("intimateId");
        registerReceivers();
        // No details are requested without an id, and then the screen keeps only its back button
        // and background.
        if (intimateId != null && !TextUtils.isEmpty(intimateId)) {
            requestSwornDetails(intimateId);
        }
        loadBitmapDrawable();
        setBackground(R.id.common_root, mDrawable);
        setupView(findViewById(R.id.back_btn));
        findViewById(R.id.back_btn).setOnClickListener(this);

        // Cleared on every create, so the tiaozhan click is refused until something sets this flag
        // to true again.
        App.isRankComplete = false;
    }

    /**
     * Unregisters the receiver that onCreate registered; the two calls must stay paired.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyBitmapDrawable();
        App.getApplication(this).getBitmapCache().trimMemory(true, tag);
        unregisterReceiver(swornReceiver);
    }

    /**
     * Re-fetches details when the user returns, for example from GuanGongMiaoDetailsActivity, so
     * the layout follows the latest server state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!TextUtils.isEmpty(intimateId)) {
            requestSwornDetails(intimateId);
        }
    }

    /**
     * Asks the shared bitmap cache to trim this activity's images with the flag false, while
     * onDestroy passes true.
     */
    @Override
    protected void onStop() {
        super.onStop();
        App.getApplication(this).getBitmapCache().trimMemory(false, tag);
    }

    /**
     * Fellows from the last details result; updateViewState also loads their avatars from this
     * list.
     */
    private ArrayList<Fellow> fellows;
    private boolean isSwornDestroyed;//是否解散结拜
    private String currentSwornName;//结拜名称
    /**
     * Working list that is sent with the rank request and passed to detail screens. It starts
     * empty, and updateViewState replaces it by reference with fellows or App.fellowListData.
     */
    private ArrayList<Fellow> fellowList = new ArrayList<>();

    /**
     * All clicks except back only work after initViews has attached the listeners, which means
     * after a successful details result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jinlanpu:
                showJinlanpuDialog();
                break;
            case R.id.tiaozhan://挑战
                // When the server marks the group as adding a member or modifying info, the name
                // request is sent at once and the local checks below are skipped.
                if (intimate.isAddNewMember() || intimate.isModinfo()) {
                    requestSetSwornName();
                    return;
                }
                //在提交请求前，在进行一次本地的结义名称的判断
                if (TextUtils.isEmpty(currentSwornName)) {
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.string_sworn_guangong_please_set_swornname_in_first));
                    return;
                }
                // 请求结拜数据的id可能会为空，需要if下
                if (TextUtils.isEmpty(swornId)) {
                    MyToastUtil.getInstance().showToastOnCenter(
                            GuanGongMiaoActivity.this.getString(R.string.jinlanpu_user_not_exist));
                    return;
                }
                if (!App.isRankComplete) {
                    //设置排名还未完成
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.string_set_rank_is_not_completion));
                    return;
                }
                // The accepted range of 2 to 5 is the same one loadFellowAvatars can show.
                if (fellowList == null || fellowList.size() < 2 || fellowList.size() > 5) {
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.string_set_rank_is_not_completion));
                    return;
                }
                //都判断一切正常，则直接提交请求
                requestSetSwornName();
                break;
            // Closing by back also leaves edit mode, so the next details result shows server data
            // instead of App.swornNameData.
            case R.id.back_btn:
                finish();
                App.isSwornNameAndRankEdit = false;
                break;
            case R.id.tiaozhan_intimate://结拜兄弟
                // Opens the rank screen with the working list, the group and the current name.
                Intent intent = new Intent(GuanGongMiaoActivity.this, GuanGongMiaoDetailsActivity.class);
                intent.putExtra(getResources().getString(R.string.guangongmiao_name), "swornRank");
                intent.putExtra("currentFellowList", fellowList);
                intent.putExtra("intimate", intimate);
                // The "unname" placeholder is turned into null here. The field itself changes, so
                // a later tiaozhan click also sees an empty name and refuses to send.
                if ("unname".equals(currentSwornName)) {
                    currentSwornName = null;
                }
                intent.putExtra("currentSwornName", currentSwornName);
                startMyActivity(intent);

                break;
            case R.id.tellworld_btn://透露风声
                // Opens the tellWorld screen, which receives only the group.
                Intent tellWorldIntent = new Intent(GuanGongMiaoActivity.this, GuanGongMiaoDetailsActivity.class);
                tellWorldIntent.putExtra(getResources().getString(R.string.guangongmiao_name), "tellWorld");
                tellWorldIntent.putExtra("intimate", intimate);
                startMyActivity(tellWorldIntent);
                break;
            case R.id.mingmu://结拜风采
                // Opens the name screen with the same extras as the rank screen; the "unname"
                // placeholder is nulled the same way.
                Intent intent1 = new Intent(GuanGongMiaoActivity.this, GuanGongMiaoDetailsActivity.class);
                intent1.putExtra(getResources().getString(R.string.guangongmiao_name), "swornName");
                intent1.putExtra("intimate", intimate);
                if ("unname".equals(currentSwornName)) {
                    currentSwornName = null;
                }
                intent1.putExtra("currentSwornName", currentSwornName);
                intent1.putExtra("currentFellowList", fellowList);
                startMyActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * 请求锦囊妙计
     *
     * @param id
     */

    private void requestJinlanpu(String id) {
        // Sends the group id under "swornId"; the reply arrives as NOTIFY_UI_GET_JINLANPU. Like
        // the other requests, it does nothing when sending is disabled.
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_GET_JINLANPU);
            intent.putExtra("swornId", id);
            sendBroadcast(intent);
        }
    }

    /**
     * 显示金兰谱提示框
     */
    private void showJinlanpuDialog() {
        // The fixed text "100000" is formatted into the dialog content. The left key sends the
        // request only when intimateId is non-empty, but it clears isFromNoAgainSworn in either
        // case.
        String content = String.format(getResources().getString(R.string.lbl_jinlanpu_content), "100000");
        AlertDialogCreator creator = AlertDialogCreator.createJinlanpuDialoge(this, false,
                getResources().getString(R.string.string_guanyu_sworn_title), content,
                R.drawable.tmp_fubiaoti_jinlanpu);
        creator.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                if (!TextUtils.isEmpty(intimateId)) {
                    requestJinlanpu(intimateId);
                }
                App.isFromNoAgainSworn = false;
            }
        });
        creator.showDialog();
    }

    /**
     * 处理请求详情的结果
     */
    private void initViews() {
        // Looks up the title, name and avatar views and attaches the click listeners; it runs
        // again on every successful details result.
        showView(R.id.dragon);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.m_sworn_title);
        swornNameView = (TextView) findViewById(R.id.name);
        avatarView1 = (NetworkedCacheableImageView) findViewById(R.id.avatar1);
        avatarView2 = (NetworkedCacheableImageView) findViewById(R.id.avatar2);
        avatarView3 = (NetworkedCacheableImageView) findViewById(R.id.avatar3);
        avatarView4 = (NetworkedCacheableImageView) findViewById(R.id.avatar4);
        avatarView5 = (NetworkedCacheableImageView) findViewById(R.id.avatar5);
        avatarFrame1 = (FrameLayout) findViewById(R.id.avatar_frame1);
        avatarFrame2 = (FrameLayout) findViewById(R.id.avatar_frame2);
        avatarFrame3 = (FrameLayout) findViewById(R.id.avatar_frame3);
        avatarFrame4 = (FrameLayout) findViewById(R.id.avatar_frame4);
        avatarFrame5 = (FrameLayout) findViewById(R.id.avatar_frame5);
        setClickListeners();
    }


    /**
     * 请求结拜详情
     *
     * @param id
     */
    private void requestSwornDetails(String id) {
        // The reply arrives as NOTIFY_UI_SWORN_DETAILS_RESULT and is handled in swornReceiver.
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_SWORN_DETAILS);
            intent.putExtra("swornId", id);
            sendBroadcast(intent);
        }
    }

    /**
     * The filter covers the result actions that swornReceiver checks; onDestroy unregisters it.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GET_JINLANPU);
        filter.addAction(Events.NOTIFY_UI_SWORN_DETAILS_RESULT);
        filter.addAction(Events.NOTIFY_UI_SWORN_DESTROY);
        filter.addAction(Events.NOTIFY_UI_GET_SWORN_COMPLETE);
        filter.addAction(Events.NOTIFY_UI_SWORN_RANK_COMPLETE_NO_SWORN_AGAIN);
        filter.addAction(Events.NOTIFY_UI_SET_OR_MODIFY_SWORN_NAME);
        filter.addAction(Events.NOTIFY_UI_SET_SWORN_RANK_RESULT);
        filter.addAction(Events.NOTIFY_UI_SWORN_STYLE_RESULT);
        registerReceiver(swornReceiver, filter);
    }

    /**
     * 更新视图状态
     *
     * @param swornStatus
     */
    private void updateViewState(int swornStatus) {
        // Statuses 2 and 3 show the name, rank and challenge layout, 0 and 1 the card and jinlanpu
        // buttons, and 4 the tellworld layout; any other value leaves the views as they are.
        switch (swornStatus) {
            case 2:
            case 3:
                showView(R.id.tiaozhan_intimate);
                showView(R.id.mingmu);
                showView(R.id.tiaozhan);
                showView(swornNameView);
                hideView(R.id.card_btns);
                hideView(R.id.jinlanpu);
                hideView(R.id.tellworld_btn);
                hideView(R.id.rl_bottom_textview);
                // In edit mode the name and fellows come from App data saved by other screens, not
                // from the latest details result.
                if (App.isSwornNameAndRankEdit) {
                    //当前处于设置了结拜名称和排名时，会进行赋值
                    swornNameView.setText(App.swornNameData);
                    loadFellowAvatars(App.fellowListData);
                    fellowList = App.fellowListData;
                    currentSwornName = App.swornNameData;

                } else {
                    // 用与人数对应的谐音字替换结拜名称的第三个字
                    if (!TextUtils.isEmpty(swornName) && !"unname".equals(swornName) && swornName.length() >= 4) {
                        String symbol2cc = "";
                        switch (fellows.size()) {
                            case 2:
                                symbol2cc = getResources().getString(R.string.homophony_char_er);
                                break;
                            case 3:
                                symbol2cc = getResources().getString(R.string.homophony_char_san);
                                break;
                            case 4:
                                symbol2cc = getResources().getString(R.string.homophony_char_si);
                                break;
                            case 5:
                                symbol2cc = getResources().getString(R.string.homophony_char_wu);
                                break;
                        }
                        swornName = swornName.substring(0, 2) + symbol2cc + swornName.substring(3);
                    }
                    swornNameView.setText(swornName);
                    loadFellowAvatars(fellows);
                    fellowList = fellows;
                    currentSwornName = swornName;
                    // The name view stays hidden while there is no name or the name is the
                    // "unname" placeholder.
                    if (TextUtils.isEmpty(currentSwornName) || swornName.equals("unname")) {
                        hideView(swornNameView);
                    } else {
                        showView(swornNameView);
                    }
                }
                break;
            case 1:
            case 0:
                showView(R.id.card_btns);
                showView(R.id.jinlanpu);
                hideView(R.id.tiaozhan_intimate);
                hideView(R.id.mingmu);
                hideView(R.id.tiaozhan);
                hideView(R.id.tellworld_btn);
                hideView(R.id.rl_bottom_textview);//桃园结义
                break;
            case 4:
                // Clears the shared App edit data so the next edit starts from server data.
                App.swornNameData = null;
                App.swornIdData = null;
                App.fellowListData = null;
                App.isSwornNameAndRankEdit = false;
                showView(R.id.tellworld_btn);
                showView(R.id.rl_bottom_textview);//桃园结义
                hideView(R.id.card_btns);
                hideView(R.id.jinlanpu);
                hideView(R.id.tiaozhan_intimate);
                hideView(R.id.mingmu);
                hideView(R.id.tiaozhan);
                break;
        }
    }

    /**
     * Leaves every slot untouched for a null list or a size outside 2 to 5. Otherwise slots 1 and
     * 2 are always shown, and slots 3 to 5 are shown or set to gone to match the size; for
     * example, 3 fellows show slots 1 to 3 and remove slots 4 and 5.
     */
    private void loadFellowAvatars(ArrayList<Fellow> fellows) {
        if (fellows == null) {
            return;
        }
        int size = fellows.size();
        if (size < 2 || size > 5) {
            return;
        }
        showView(avatarFrame1);
        showView(avatarFrame2);
        showView(avatarView1);
        showView(avatarView2);

        // Each avatar loads by the bare file id that App derives from the fellow's avatar value,
        // tagged with this class's simple name.
        avatarView1.loadImage(App.getBareFileId(fellows.get(0).getAvatar()), false, 0,
                GuanGongMiaoActivity.class.getSimpleName());
        avatarView2.loadImage(App.getBareFileId(fellows.get(1).getAvatar()), false, 0,
                GuanGongMiaoActivity.class.getSimpleName());
        switch (size) {
            case 5:
                avatarView3.loadImage(App.getBareFileId(fellows.get(2).getAvatar()), false, 0,
                        GuanGongMiaoActivity.class.getSimpleName());
                avatarView4.loadImage(App.getBareFileId(fellows.get(3).getAvatar()), false, 0,
                        GuanGongMiaoActivity.class.getSimpleName());
                avatarView5.loadImage(App.getBareFileId(fellows.get(4).getAvatar()), false, 0,
                        GuanGongMiaoActivity.class.getSimpleName());
                showView(avatarFrame3);
                showView(avatarView3);
                showView(avatarFrame4);
                showView(avatarView4);
                showView(avatarFrame5);
                showView(avatarView5);
                break;
            case 4:
                avatarView3.loadImage(App.getBareFileId(fellows.get(2).getAvatar()), false, 0,
                        GuanGongMiaoActivity.class.getSimpleName());
                avatarView4.loadImage(App.getBareFileId(fellows.get(3).getAvatar()), false, 0,
                        GuanGongMiaoActivity.class.getSimpleName());
                showView(avatarFrame3);
                showView(avatarView3);
                showView(avatarFrame4);
                showView(avatarView4);
                goneView(avatarFrame5);
                goneView(avatarView5);
                break;
            case 3:
                avatarView3.loadImage(App.getBareFileId(fellows.get(2).getAvatar()), false, 0,
                        GuanGongMiaoActivity.class.getSimpleName());
                showView(avatarFrame3);
                showView(avatarView3);
                goneView(avatarFrame4);
                goneView(avatarView4);
                goneView(avatarFrame5);
                goneView(avatarView5);
                break;
            case 2:
                goneView(avatarFrame3);
                goneView(avatarView3);
                goneView(avatarFrame4);
                goneView(avatarView4);
                goneView(avatarFrame5);
                goneView(avatarView5);
                break;
        }
    }

    /**
     * The back button is wired separately in onCreate so that it works before any details arrive;
     * these five listeners wait for initViews.
     */
    private void setClickListeners() {
        findViewById(R.id.jinlanpu).setOnClickListener(this);
        findViewById(R.id.tiaozhan).setOnClickListener(this);
        findViewById(R.id.tellworld_btn).setOnClickListener(this);
        findViewById(R.id.mingmu).setOnClickListener(this);
        findViewById(R.id.tiaozhan_intimate).setOnClickListener(this);
    }
}

/*
 * Shows details of either the user's master or one of the user's apprentices, picked by the
 * "view_type" intent extra, and offers the matching actions: leave the master, expel or graduate
 * an apprentice, view fellow apprentices. Info and graduation requests go out as broadcasts and
 * come back through resultReceiver, while runaway and expel requests go through IQSender and come
 * back as ApprenticeRunawayEvent or ApprenticeFireEvent to the onEventMainThread overloads. The
 * field info holds the displayed record and is shared by the handlers, the click listener and the
 * dialogs. A runaway or expel that the server answers with a confirmation is shown in a dialog
 * whose confirm button resends the same request with the first-pay flag set to false.
 */
package com.elvavan.cnmeach.module.xazu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.RechargeDialogUtil;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.wallet.MyWallet;

import net.dalrira.ApprenticeFireEvent;
import net.dalrira.MasterAndApprenticeInformation;
import net.dalrira.event.ApprenticeRunawayEvent;
import net.calnovan.IQSender;

public class MasterAndApprenticeDetailsActivity extends TitleBarActivity {

    public static final String TAG = "MasterAndApprenticeDetailsActivity";

    /**
     * Read from the "view_type" extra in initData. A value other than these two makes initData
     * send no request and leaves the page unfilled.
     */
    public static final int VIEW_TYPE_MASTER = 1;
    public static final int VIEW_TYPE_APPRENTICE = 2;

    /**
     * Types 1 and 2 are confirmation dialogs for the three-argument showResultDialog. Types 3 to 8
     * are message dialogs for the two-argument overload, whose OK button finishes the activity
     * except for 3, 4, 6 and 8. So 5 and 7 close the page after OK.
     */
    public static final int DIALOG_QUERY_FIRE_MASTER = 1;
    public static final int DIALOG_QUERY_FIRE_APPRENTICE = 2;
    public static final int DIALOG_MSG_GRADUATE_SUCCESS = 3;
    public static final int DIALOG_MSG_GRADUATE_FAILED_NOT_SATISFIED = 4;
    public static final int DIALOG_MSG_FIRE_APPRENTICE_FAILED_NOT_YOUR_APPRENTICE = 5;
    public static final int DIALOG_MSG_FIRE_APPRENTICE_FAILED_IS_GRADUATE = 6;
    public static final int DIALOG_MSG_FIRE_MASTER_FAILED_NOT_YOUR_MASTER = 7;
    public static final int DIALOG_MSG_FIRE_MASTER_FAILED_IS_GRADUATE = 8;

    /**
     * Replaced in initData before updateInfoViews or updateButtonVisibility read it.
     */
    private int viewType = VIEW_TYPE_MASTER;

    private View timeLineContainer;
    private ListView timeLineList;
    private MasterAndApprenticeTimeLineAdapter timeLineAdapter;

    private View actionContainer;
    private Button runawayButton;
    private Button fireApprenticeButton;
    private Button approveButton;
    private Button myMatesButton;

    private NetworkedCacheableImageView avatarImage;
    private TextView nicknameText;
    private TextView statusText;
    private TextView levelText;
    private TextView expText;
    private TextView nextExpText;
    private TextView gloText;
    private TextView nextGloText;
    private TextView consumeText;
    private TextView nextConsumeText;
    private ProgressBar expBar;
    private ProgressBar glaBar;
    private ProgressBar consumeBar;
    private ImageView helpIcon;
    private ProgressBar progressBar;

    /**
     * Set from the "apprentice" extra in apprentice mode, or from the master reply in master mode.
     * In apprentice mode a later reply only copies its timeline into this object, so the header
     * fields keep the values the caller passed in.
     */
    private MasterAndApprenticeInformation info; //尤其要注意，可能此对象为空

    /**
     * The loading indicator is hidden for every delivered intent before dispatch, so an action
     * none of the branches match still hides it. The five actions here are the same five
     * registered in initReceiver.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            dismissLoadingProgress();
            if (action.equals(Events.NOTIFY_UI_GET_MY_MASTER_INFORMATION)) {
                handleMasterInfoResult(intent);
            } else if (action.equals(Events.NOTIFY_UI_GET_MY_APPRENTICE_INFORMATION)) {
                handleApprenticeInfoResult(intent);
            } else if (action.equals(Events.NOTIFY_UI_APPRENTICE_TO_GRADUATE_RESULT)) {
                handleGraduateResult(intent);
            } else if (action.equals(Events.NOTIFY_UI_FIRE_APPRENTICE_RESULT)) {
                handleFireApprenticeResult(intent);
            } else if (action.equals(Events.NOTIFY_UI_FIRE_MASTER_RESULT)) {
                handleFireMasterResult(intent);
            }
        }
    };


    /**
     * One listener serves the title-bar back button, the avatar, the four action buttons and the
     * help icon. The runaway and expel buttons send their first request with the flag true. Only
     * the confirm button of the follow-up dialog resends it with false.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgLeft:
                case R.id.back_btn:
                    finish();
                    break;
                case R.id.cancelBtn:
                    requestRunaway(true);
                    break;
                case R.id.fireMyApprenticeBtn:
                    requestFireApprentice(true);
                    break;
                case R.id.iconImg:
                    openUserProfile();
                    break;
                case R.id.applyForGraduation:
                    UmengUtils.markEvent(MasterAndApprenticeDetailsActivity.this, "APPROVE_APPRENTICE", null, null);
                    requestGraduate();
                    break;
                // Passes a User that carries only the jid, opening UserApprenticeActivity in the
                // "isViewMyMates" mode. With no record loaded it returns before anything is logged
                // or started.
                case R.id.viewMyApprenticesBtn:
                    if (info == null) {
                        return;
                    }
                    User u = new User();
                    u.setJid(info.getJid());
                    Intent i = new Intent(MasterAndApprenticeDetailsActivity.this, UserApprenticeActivity.class);
                    i.putExtra("isViewMyMates", true);
                    i.putExtra("user", u);
                    startActivityNoClearTop(i);
                    UmengUtils.markEvent(MasterAndApprenticeDetailsActivity.this, "CLICK_MY_MATES", null, null);
                    break;
                case R.id.help_icons:
                    WebViewManager.getInstance().gotoPlayMeachActivity(MasterAndApprenticeDetailsActivity.this, 10);
                    break;
                default:
                    break;
            }
        }
    };

    @Override

    public void destroyBitmapDrawable() {
        super.destroyBitmapDrawable();
    }

    /**
     * The receiver is unregistered here and again in onDestroy. finish() can run more than once,
     * for example from a result handler and then from a dialog. Unregistering a receiver that is
     * no longer registered throws IllegalArgumentException, which the catch absorbs.
     */
    @Override
    public void finish() {
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override

    public void loadBitmapDrawable() {
        super.loadBitmapDrawable();
    }

    /**
     * The order matters. initView binds the views that initData writes to, and initReceiver
     * registers the receiver before initData sends the broadcasts whose replies it must catch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, TAG);
        setTitleBarActivityContentView(R.layout.activity_master_and_apprentice_details);
        loadBitmapDrawable();
        initView();
        initReceiver();
        initData();
    }

    /**
     * The receiver may already have been unregistered by finish, so the call is wrapped again. The
     * avatar bitmap is recycled only after the cache trim and the base destroy have run.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        destroyBitmapDrawable();
        super.onDestroy();
        App.getApplication(this).getBitmapCache().trimMemory(true, TAG);
        recycleBitmap(avatarImage);
    }

    /**
     * Reply to requestRunaway. Code 0 with isHaveDetect asks for confirmation with the server's
     * retdesc and needpay. Code 0 without it means the relation is gone, so a toast is shown and
     * the page closes. Code 102 opens the recharge prompt, and any other code toasts
     * event.errorDesc.
     */
    public void onEventMainThread(ApprenticeRunawayEvent event){
        dismissLoadingProgress();
        if (event.code==0){
            if(event.isHaveDetect){
                showResultDialog(DIALOG_QUERY_FIRE_MASTER,event.retdesc,event.needpay);
            }else{
                MyToastUtil.getInstance().showToastOnCenter("成功解除师徒关系");
                finish();
            }
        }else if (event.code==102){
            RechargeDialogUtil.showRechargeTipDialog(this, "", "");
        }else{
            MyToastUtil.getInstance().showToastOnCenter(event.errorDesc);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Trims the shared bitmap cache with false each time the page stops. onDestroy trims it with
     * true.
     */
    @Override
    protected void onStop() {
        super.onStop();
        App.getApplication(this).getBitmapCache().trimMemory(false, TAG);
    }

    /**
     * In master mode the master record comes only from the network, and updateButtonVisibility
     * here depends on the app-wide status, not on info. In apprentice mode the record passed in is
     * drawn at once and then refreshed by jid. If the extra is missing, the method returns with no
     * title, no request and no button update.
     */
    private void initData() {
        viewType = getIntent().getIntExtra("view_type", VIEW_TYPE_MASTER);
        if (viewType == VIEW_TYPE_MASTER) {
            setCenterTextViewMessage(R.string.mastership_mate);
            requestMasterInfo();
            updateButtonVisibility();
        } else if (viewType == VIEW_TYPE_APPRENTICE){
            placeholder();
            info = (MasterAndApprenticeInformation) getIntent().getSerializableExtra("apprentice");
            if (info == null) {
                return;
            }
            setCenterTextViewMessage(info.getNickname() + getString(R.string.shifu_basic_info));
            updateInfoViews(info);
            requestApprenticeInfo(info.getJid());
            updateButtonVisibility();
        }
    }


    /**
     * Registered in onCreate and unregistered in both finish and onDestroy.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GET_MY_MASTER_INFORMATION);
        filter.addAction(Events.NOTIFY_UI_GET_MY_APPRENTICE_INFORMATION);
        filter.addAction(Events.NOTIFY_UI_APPRENTICE_TO_GRADUATE_RESULT);
        filter.addAction(Events.NOTIFY_UI_FIRE_APPRENTICE_RESULT);
        filter.addAction(Events.NOTIFY_UI_FIRE_MASTER_RESULT);
        registerReceiver(resultReceiver, filter);
    }

    /**
     * bindViews must run before the listeners are attached, because avatarImage and helpIcon are
     * assigned there. The timeline stays hidden until refreshTimeLine finds at least one entry.
     */
    private void initView() {
        leftUseImageButton(false);
        setSligConfig(SligConfig.NON);
        hideRightButton(true);
        setLeftButtonImageSrc(R.drawable.shifu_icon_write);
        setLeftButtonClickListener(clickListener);
        bindViews();
        timeLineContainer = findViewById(R.id.timeLineLayout);
        timeLineList = (ListView) findViewById(R.id.timeLineList);
        actionContainer = findViewById(R.id.actionContainer);
        runawayButton = (Button) findViewById(R.id.cancelBtn);
        fireApprenticeButton = (Button) findViewById(R.id.fireMyApprenticeBtn);
        approveButton = (Button) findViewById(R.id.applyForGraduation);
        myMatesButton = (Button) findViewById(R.id.viewMyApprenticesBtn);
        avatarImage.setOnClickListener(clickListener);
        runawayButton.setOnClickListener(clickListener);
        fireApprenticeButton.setOnClickListener(clickListener);
        approveButton.setOnClickListener(clickListener);
        myMatesButton.setOnClickListener(clickListener);
        helpIcon.setOnClickListener(clickListener);
        timeLineContainer.setVisibility(View.GONE);
    }

    /**
     * In master mode, whichever way the status check goes, the runaway button ends up visible and
     * the other three hidden. In apprentice mode info must be set. myMatesButton is not touched
     * there, so it keeps its layout visibility. A graduated apprentice gets only the expel button;
     * an ungraduated one also gets the graduate button.
     */
    private void updateButtonVisibility() {
        if (viewType==VIEW_TYPE_MASTER){
            if (App.myMasterAndApprenticeStatus.getMyApprenticeStatus().isApprentice()) {
                actionContainer.setVisibility(View.VISIBLE);
                runawayButton.setVisibility(View.VISIBLE);
                fireApprenticeButton.setVisibility(View.GONE);
                approveButton.setVisibility(View.GONE);
                myMatesButton.setVisibility(View.GONE);
            } else {
                actionContainer.setVisibility(View.VISIBLE);
                myMatesButton.setVisibility(View.GONE);
                runawayButton.setVisibility(View.GONE);
                fireApprenticeButton.setVisibility(View.GONE);
                approveButton.setVisibility(View.GONE);
                runawayButton.setVisibility(View.VISIBLE);
                fireApprenticeButton.setVisibility(View.GONE);
                approveButton.setVisibility(View.GONE);
                myMatesButton.setVisibility(View.GONE);
            }
        }else{
            if (info.isGraduate()) {
                actionContainer.setVisibility(View.VISIBLE);
                runawayButton.setVisibility(View.GONE);
                approveButton.setVisibility(View.GONE);
                fireApprenticeButton.setVisibility(View.VISIBLE);
            } else {
                actionContainer.setVisibility(View.VISIBLE);
                runawayButton.setVisibility(View.GONE);
                fireApprenticeButton.setVisibility(View.VISIBLE);
                approveButton.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * When App.isSendDataEnable() is false, nothing is sent and no progress is shown, so the page
     * keeps its empty header. The reply arrives as NOTIFY_UI_GET_MY_MASTER_INFORMATION.
     */
    private void requestMasterInfo() {
        if (!App.isSendDataEnable()) {
            return;
        }
        showLoadingProgress();
        Intent intent = new Intent(Events.ACTION_REQEUST_MY_MASTER_INFORMATION);
        sendBroadcast(intent);
    }

    /**
     * On success the received record replaces info and every section is redrawn. On failure only
     * errorCode "1" toasts and closes the page. Any other failure leaves the screen as it is.
     */
    private void handleMasterInfoResult(Intent intent) {
        dismissLoadingProgress();
        boolean success = intent.getBooleanExtra("success", false);
        if (success) {
            MasterAndApprenticeInformation info = (MasterAndApprenticeInformation) intent.getSerializableExtra("master");
            this.info = info;
            updateInfoViews(info);
            refreshTimeLine();
            updateButtonVisibility();
        } else {
            String errorCode = intent.getStringExtra("errorCode");
            if ("1".equals(errorCode)) {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.master_already_graduate));
                finish();
            }

        }
    }

    /**
     * Sends the shown apprentice's jid. The answer comes back as
     * NOTIFY_UI_APPRENTICE_TO_GRADUATE_RESULT and is handled by handleGraduateResult.
     */
    private void requestGraduate() {
        if (!App.isSendDataEnable()) {
            return;
        }
        showLoadingProgress();
        Intent intent = new Intent(Events.ACTION_REQEUST_APPRENTICE_TO_GRADUATE);
        intent.putExtra("jid", info.getJid());
        sendBroadcast(intent);
    }

    /**
     * The jid comes from the apprentice record passed to the activity. The reply is handled by
     * handleApprenticeInfoResult.
     */
    private void requestApprenticeInfo(String jid) {
        if (!App.isSendDataEnable()) {
            return;
        }
        showLoadingProgress();
        Intent intent = new Intent(Events.ACTION_REQEUST_MY_APPRENTICE_INFORMATION);
        intent.putExtra("jid", jid);
        sendBroadcast(intent);
    }

    /**
     * isFirstpay is true from the expel button and false from the confirm dialog. The reply comes
     * back as ApprenticeFireEvent.
     */
    private void requestFireApprentice(boolean isFirstpay) {
        if (!App.isSendDataEnable()) {
            return;
        }
        showLoadingProgress();
        IQSender.reqApprenticeFire(isFirstpay,info.getJid());
    }

    /**
     * Mirrors the runaway handler. A confirmation request opens dialog type
     * DIALOG_QUERY_FIRE_APPRENTICE, success toasts and closes the page, and code 102 opens the
     * recharge prompt.
     */
    public void onEventMainThread(ApprenticeFireEvent event){
        dismissLoadingProgress();
        if (event.code==0){
            if(event.isHaveDetect){
                showResultDialog(DIALOG_QUERY_FIRE_APPRENTICE,event.retdesc,event.needpay);
            }else{
                MyToastUtil.getInstance().showToastOnCenter("成功逐出师门");
                finish();
            }
        }else if (event.code==102){
            RechargeDialogUtil.showRechargeTipDialog(this, "", "");
        }else{
            MyToastUtil.getInstance().showToastOnCenter(event.errorDesc);
        }
    }

    /**
     * Unlike the expel request it carries no jid, only the first-pay flag. The reply is an
     * ApprenticeRunawayEvent.
     */
    private void requestRunaway(boolean isFirstPay) {
        if (!App.isSendDataEnable()) {
            return;
        }
        showLoadingProgress();
        IQSender.reqApprenticeRunaway(isFirstPay);
    }

    /**
     * Only the timeline is taken from the reply. A null record skips the merge, but the existing
     * timeline is still redrawn. Failure with errorCode "2" toasts and closes the page.
     */
    private void handleApprenticeInfoResult(Intent intent) {
        dismissLoadingProgress();
        boolean success = intent.getBooleanExtra("success", false);
        if (success) {
            MasterAndApprenticeInformation info = (MasterAndApprenticeInformation) intent.getSerializableExtra("apprentice");
            if(info != null) {
                this.info.setTimeLineList(info.getTimeLineList());
            }
            refreshTimeLine();
            updateButtonVisibility();
        } else {
            String errorCode = intent.getStringExtra("errorCode");
            if ("2".equals(errorCode)) {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.apprentice_runaway));
                finish();
            }
        }
    }

    /**
     * A new adapter is built on every call. The section is shown only for a non-empty list: three
     * entries make it visible, zero entries hide it.
     */
    private void refreshTimeLine() {
        timeLineAdapter = new MasterAndApprenticeTimeLineAdapter(this, info.getTimeLineList());
        timeLineList.setAdapter(timeLineAdapter);
        if (info.getTimeLineList().size()>0) {
            timeLineContainer.setVisibility(View.VISIBLE);
        } else {
            timeLineContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Success shows message type 3 and hides every action button. Type 3 does not finish on OK, so
     * the user stays on the updated page. errorCode "816" shows type 4, and other failures show
     * nothing.
     */
    private void handleGraduateResult(Intent intent) {
        boolean success = intent.getBooleanExtra("success", false);
        if (success) {
            showResultDialog(DIALOG_MSG_GRADUATE_SUCCESS, getString(R.string.apprentice_graduate_success));
            actionContainer.setVisibility(View.GONE);
        } else {
            String errorCode = intent.getStringExtra("errorCode");
            if ("816".equals(errorCode)) {
                showResultDialog(DIALOG_MSG_GRADUATE_FAILED_NOT_SATISFIED, getString(R.string.apprentice_graduate_failed_no_apprentice_info));
            }
        }
    }

    /**
     * Success closes the page. "811" shows type 6, which stays open after OK. "819" shows type 5,
     * which closes the page after OK. Other codes show nothing.
     */
    private void handleFireApprenticeResult(Intent intent) {
        boolean success = intent.getBooleanExtra("success", false);
        if (success) {
            finish();
        } else {
            String errorCode = intent.getStringExtra("errorCode");
            if ("811".equals(errorCode)) { //徒弟已经出师
                showResultDialog(DIALOG_MSG_FIRE_APPRENTICE_FAILED_IS_GRADUATE, getString(R.string.apprentice_fire_failed_is_graduated));
            } else if ("819".equals(errorCode)) { //不是你的徒弟
                showResultDialog(DIALOG_MSG_FIRE_APPRENTICE_FAILED_NOT_YOUR_APPRENTICE, getString(R.string.apprentice_fire_failed_not_you_apprentice));
            }
        }
    }

    /**
     * "810" shows type 8, which stays open. "818" shows type 7, which closes after OK. "101"
     * offers the wallet and "102" shows the experience dialog. Unmatched codes show nothing.
     */
    private void handleFireMasterResult(Intent intent) {
        boolean success = intent.getBooleanExtra("success", false);
        if (success) {
            finish();
        } else {
            String errorCode = intent.getStringExtra("errorCode");
            if ("810".equals(errorCode)) {
                showResultDialog(DIALOG_MSG_FIRE_MASTER_FAILED_IS_GRADUATE, getString(R.string.apprentice_runaway_failed_already_is_graduated));
            } else if ("818".equals(errorCode)) {
                showResultDialog(DIALOG_MSG_FIRE_MASTER_FAILED_NOT_YOUR_MASTER, getString(R.string.apprentice_runaway_failed_not_you_master));
            } else if ("101".equals(errorCode)){ //钱包余额不足
                showGoToWalletDialog();
            }else if ("102".equals(errorCode)) {
               showFireMasterExpDialog();
            }
        }
    }

    /**
     * The string resource is a format pattern, filled with the value from info.getFireMasterExp().
     */
    private void showFireMasterExpDialog() {
        String expStr = String.format(getString(R.string.shifu_apprentice_reduce_exp), info.getFireMasterExp());
        AlertDialogCreator dialog = AlertDialogCreator.createOneButtonNormalDialog(MasterAndApprenticeDetailsActivity.this, false);
        dialog.setTitle(getString(R.string.shifu_quit_faillure_title));
        dialog.setMessage(expStr);
        dialog.showDialog();
    }

    /**
     * The avatar string is passed to loadAvatar as its jid argument. The graduation check reads
     * this.info rather than the parameter. Both callers pass the same object, so the two agree. An
     * ungraduated apprentice gets progress bars; every other case gets the level badge instead.
     */
    private void updateInfoViews(MasterAndApprenticeInformation info) {
        loadAvatar(info.getAvatar(), avatarImage);
        nicknameText.setText(info.getNickname());
        if (viewType == VIEW_TYPE_APPRENTICE) {
            String statusStr = "";
            // Status 1 and 2 pick a label. Any other status leaves statusStr empty, which hides
            // the status text below.
            switch (info.getStatus().getStatus()) {
                case 1:
                    statusStr = getString(R.string.apprentice);
                    break;
                case 2:
                    statusStr = getString(R.string.have_graduate);
            }
            if (!TextUtils.isEmpty(statusStr)) {
                statusText.setText(statusStr);
                showView(statusText);
            } else {
                hideView(statusText);
            }
        }
        if (viewType == VIEW_TYPE_APPRENTICE && !this.info.isGraduate()) {
            updateExpBars();
            hideView(R.id.levelText);
        } else {
            setBackgroundRes(R.id.levelLayout, R.drawable.shifu_icon_dengji);
            hideView(R.id.expLayout);
            showText(R.id.levelText, String.format(getString(R.string.shifu_level_formatter), info.getLevel()));
            // Only master mode hides the status line and fills the basic-info block. A graduated
            // apprentice keeps the status set above.
            if (viewType != VIEW_TYPE_APPRENTICE) {
                hideView(R.id.statusText);
                showMasterBasicInfo();
            }
        }
    }

    /**
     * The gender icon follows info.isMale(). The age text is the number plus a suffix string.
     * basicLevelText is filled and then hidden, so it carries the level without showing it.
     */
    private void showMasterBasicInfo() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        showView(R.id.titleLayout);
        showView(R.id.basicInfoLayout);
        if (info.isMale()) {
            setBackgroundRes(R.id.genderImg, R.drawable.nearby_male_icon);
        } else {
            setBackgroundRes(R.id.genderImg, R.drawable.nearby_female_icon);
        }
        showText(R.id.ageText, info.getAge() + getString(R.string.year_old));
        progressBar.setVisibility(View.GONE);
        showText(R.id.basicLevelText, "LV" + info.getLevel());
        hideView(R.id.basicLevelText);
    }

    /**
     * Each bar's max is the next threshold and its progress is the current value. For example, exp
     * 40 with next 100 fills the bar 40%, showing "40" and "100". The "" concatenation makes
     * setText take a string, since an int argument would be read as a resource id.
     */
    private void updateExpBars() {
        expBar.setMax(info.getNextExp());
        expBar.setProgress(info.getExp());
        consumeBar.setMax(info.getNextconsume());
        consumeBar.setProgress(info.getConsumeprecent());
        glaBar.setMax(info.getNextgla());
        glaBar.setProgress(info.getGlaprecent());
        expText.setText("" + info.getExp());
        nextExpText.setText("" + info.getNextExp());
        gloText.setText("" + info.getGlaprecent());
        nextGloText.setText("" + info.getNextgla());
        consumeText.setText("" + info.getConsumeprecent());
        nextConsumeText.setText(info.getNextconsume() + getString(R.string.shifu_apprentice_and_master));
    }

    /**
     * Handles only the two confirmation types; any other type returns without showing. needpay
     * must be exactly the string "true" for the pay label. Nothing is shown while
     * App.isUIDialogShowing is set. App.isUseNewDialog picks between the two dialog classes.
     */
    private void showResultDialog(final int dialogType, String message, String needpay){
        if(App.isUIDialogShowing){
            return;
        }
        String title = getString(R.string.text_notice_dialog_title);
        String leftString = getString(R.string.dialog_left_btn);
        String rightString = getString(R.string.dialog_cancel);
        String mAlertTitle = "";
        switch (dialogType) {
            case DIALOG_QUERY_FIRE_MASTER:
                if ("true".equals(needpay)){
                    leftString = "支付并解除";
                }else{
                    leftString = "解除";
                }
                mAlertTitle = getString(R.string.shifu_cancel);
                break;
            case DIALOG_QUERY_FIRE_APPRENTICE:
                if ("true".equals(needpay)){
                    leftString = "支付并逐出";
                }else{
                    leftString = "逐出";
                }
                mAlertTitle = getString(R.string.shifu_quit);
                break;
            default:
                return;
        }

        if (!App.isUseNewDialog){
            final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, mAlertTitle, message);
            dialog.setLeftButtonName(leftString);
            dialog.setLeftKeyListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The confirm button resends the request with the first-pay flag false. The
                    // server's reply then goes through the same event handler again.
                    switch (dialogType) {
                        case DIALOG_QUERY_FIRE_MASTER:
                            requestRunaway(false);
                            break;
                        case DIALOG_QUERY_FIRE_APPRENTICE:
                            requestFireApprentice(false);
                            break;
                    }
                    dialog.dismissDialog();
                }

            });
            dialog.setRightButtonName(rightString);
            dialog.setRightKeySelector(R.drawable.alert_btn_ensure_selector);
            dialog.setRightKeyListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                }
            });
            dialog.showDialog();
        }else{
            final AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
            dialog.setTitle(mAlertTitle);
            dialog.setMessage(message);
            dialog.setLeftButtonName(leftString);
            dialog.setRightButtonName(rightString);
            // Only the left button gets a listener in this branch. The right button's behaviour is
            // left to AlertDialogCreator.
            dialog.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    switch (dialogType) {
                        case DIALOG_QUERY_FIRE_MASTER:
                            requestRunaway(false);
                            break;
                        case DIALOG_QUERY_FIRE_APPRENTICE:
                            requestFireApprentice(false);
                            break;
                    }
                    dialog.dismissDialog();
                }
            });
            dialog.showDialog();
        }
    }


    /**
     * Nothing is shown while App.isUIDialogShowing is set. In that case the finish that OK would
     * trigger for types 5 and 7 does not happen either.
     */
    private void showResultDialog(final int dialogType, String message) {
        if (App.isUIDialogShowing) {
            return;
        }
        String title = getString(R.string.text_notice_dialog_title);
        if (!App.isUseNewDialog){
            final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, title, message);
            dialog.setLeftButtonName(getString(R.string.warn_btn_ok));
            dialog.setLeftKeyListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                    // Types 3, 4, 6 and 8 keep the page open. Any other type, for example 7 after
                    // "818", closes it.
                    if (dialogType != DIALOG_MSG_GRADUATE_SUCCESS && dialogType != DIALOG_MSG_GRADUATE_FAILED_NOT_SATISFIED &&
                            dialogType != DIALOG_MSG_FIRE_APPRENTICE_FAILED_IS_GRADUATE && dialogType != DIALOG_MSG_FIRE_MASTER_FAILED_IS_GRADUATE) {
                        finish();
                    }
                }

            });
            dialog.setRightButtonName("");
            dialog.showDialog();
        }else{
            final AlertDialogCreator dialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCentralButtonName(getString(R.string.warn_btn_ok));
            dialog.setCenterKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    dialog.dismissDialog();
                    if (dialogType != DIALOG_MSG_GRADUATE_SUCCESS && dialogType != DIALOG_MSG_GRADUATE_FAILED_NOT_SATISFIED &&
                            dialogType != DIALOG_MSG_FIRE_APPRENTICE_FAILED_IS_GRADUATE && dialogType != DIALOG_MSG_FIRE_MASTER_FAILED_IS_GRADUATE) {
                        finish();
                    }
                }

            });
            dialog.showDialog();
        }

    }

    /**
     * Shown for errorCode "101" on a leave-master result. The left button opens MyWallet on top of
     * this page.
     */
    private void showGoToWalletDialog() {
        final AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
        dialog.setTitle(getString(R.string.alert_dialog_tip));
        dialog.setMessage(getString(R.string.wallet_recharge_tip));
        dialog.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(MasterAndApprenticeDetailsActivity.this, MyWallet.class);
                startMyActivity(intent);
            }
        });
        dialog.showDialog();
    }

    /**
     * The profile page gets a User carrying only the jid. Nothing happens until a record is
     * loaded.
     */
    private void openUserProfile() {
        if (info != null) {
            User u = new User();
            u.setJid(info.getJid());
            Intent intent = new Intent(this, NewFriendInfo.class);
            intent.putExtra("user", u);
            startMyActivity(intent);
        }
    }

    /**
     * Binds the header views once. progressBar is bound separately in showMasterBasicInfo, because
     * only master mode uses it.
     */
    private void bindViews() {
        this.avatarImage = (NetworkedCacheableImageView) findViewById(R.id.iconImg);
        this.nicknameText = (TextView) findViewById(R.id.nicknameText);
        this.statusText = (TextView) findViewById(R.id.statusText);
        this.expText = (TextView) findViewById(R.id.expText);
        this.nextExpText = (TextView) findViewById(R.id.nextExpText);
        this.gloText = (TextView) findViewById(R.id.gloText);
        this.nextGloText = (TextView) findViewById(R.id.nextGloText);
        this.consumeText = (TextView) findViewById(R.id.consumeText);
        this.nextConsumeText = (TextView) findViewById(R.id.nextConsumeText);
        this.expBar = (ProgressBar) findViewById(R.id.expBar);
        this.glaBar = (ProgressBar) findViewById(R.id.glaBar);
        this.consumeBar = (ProgressBar) findViewById(R.id.consumeBar);
        this.levelText = (TextView) findViewById(R.id.levelText);
        this.helpIcon = (ImageView) findViewById(R.id.help_icons);
    }

    /**
     * An empty value shows the default head image. Otherwise the image is loaded from the id that
     * App.getBareFileId derives from it.
     */
    private void loadAvatar(String jid, NetworkedCacheableImageView imageView) {
        if (TextUtils.isEmpty(jid)) {
            imageView.setImageResource(R.drawable.nearby_default_head);
        } else {
            imageView.loadImage(App.getBareFileId(jid),false,100f,TAG);
        }

    }

    private void placeholder() {}

}

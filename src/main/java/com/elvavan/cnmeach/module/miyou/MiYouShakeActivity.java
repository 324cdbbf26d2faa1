/*
 * Drives a shake-to-match screen: a ShakeDetector calls hearShake, which checks the user's
 * experience level, stops the detector, starts the looping circle animation and sends a match
 * request through IQSender. The reply arrives as a MiYouYaoyiYaoEvent, or as handler message 111
 * when sending is disabled or after a 20 second timeout. Either path sets ready, so the looping
 * animation hands over to playMatchedAnimation and the info card. The shared flags shaking and
 * ready steer that loop, and restartShakeSensor clears both and restarts the detector.
 * GetMiYouInfoEvent, requested on each resume, updates the remaining shake count and can block the
 * feature with a dialog.
 */
package com.elvavan.cnmeach.module.miyou;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.android.RingAndVibratorController;
import com.elvavan.cnmeach.common.util.android.SystemNotificationEnvConfig;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.newdialog.base.BaseDialog;
import com.elvavan.cnmeach.module.mall.PropsBuyPropActivity;
import com.elvavan.cnmeach.module.miyou.chatlist.MiYouChatListActivity;
import com.elvavan.cnmeach.module.miyou.chatmain.MiYouChatMainActivity;
import com.elvavan.cnmeach.module.report.Feedback;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Random;

import net.dalrira.GetMiYouYYInfoBean;
import net.dalrira.MiYouMsgListBean;
import net.dalrira.MiYouYiYBean;
import net.dalrira.Prop;
import net.dalrira.event.GetMiYouInfoEvent;
import net.dalrira.event.MiYouYaoyiYaoEvent;
import net.calnovan.IQSender;

/**
 * Implements ShakeDetector.Listener so that the detector created in init delivers shakes to
 * hearShake.
 */
public class MiYouShakeActivity extends TitleBarActivity implements ShakeDetector.Listener {

    @BindView(R.id.iv_avatar)
    NetworkedCacheableImageView ivAvatar;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_jid)
    TextView tvJid;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.iv_yy_tip_phone)
    ImageView ivYyTipPhone;
    @BindView(R.id.rl_view)
    RelativeLayout rl_view;
    @BindView(R.id.tv_yy_tip)
    TextView tvYyTip;
    @BindView(R.id.tv_yy_num)
    TextView tvYyNum;
    @BindView(R.id.rl_my_miyou)
    RelativeLayout rl_my_miyou;
    @BindView(R.id.tv_newNum)
    TextView tvNewNum;
    @BindView(R.id.v_background)
    ImageView vBackground;
    @BindView(R.id.infoCard)
    RelativeLayout infoCard;
    @BindView(R.id.iv_yy_phone)
    ImageView ivYyPhone;
    @BindView(R.id.iv_yy_cycle)
    ImageView ivYyCycle;
    @BindView(R.id.ll_tip)
    LinearLayout llTip;
    @BindView(R.id.normalinformation)
    LinearLayout vNormalinformation;
    @BindView(R.id.v_no_network)
    LinearLayout vNoNetwork;
    @BindView(R.id.ll_sex_age)
    LinearLayout llSexAge;
    @BindView(R.id.v_angel)
    FrameLayout vAngel;

    /**
     * Gender sent with each match request. setupView sets it to the opposite of the user's own
     * vcard sex and the filter dialog can change it; it also selects the tips array and the title
     * icon.
     */
    private String sex ="male";
    /**
     * Hint lines for the current sex; one is picked at random and shown in tvYyTip after a match.
     */
    private String[] tips;
    private Unbinder unbinder;
    private SensorManager sensorManager;
    /**
     * Passed, negated, to YaoYiYaoRotate for the phone wobble played once in init.
     */
    public final int slowotationVal = 8;
    /**
     * Last info from GetMiYouInfoEvent, assigned even when that event carries an error code; it
     * stays null until the first event, and showBuyCardDialog checks for that.
     */
    private GetMiYouYYInfoBean miYouYYInfo;
    /**
     * Both dialogs are kept in fields so their own button listeners can dismiss them.
     */
    AlertDialogCreator reportedDialog;
    AlertDialogCreator buyCardDialog;

    //每一次前后摇都会重新置为false，当后台数据回来的时候就可以重新绘制米游人物
    private boolean ready = false;
    //当这个字段为true的时候圆圈动画循环播放，字段为false的时候停止
    private boolean shaking = false;//是否已经在摇了

    /**
     * Any value other than "male" is treated as female.
     */
    private void updateTipsForSex() {
        if(TextUtils.equals("male", sex)){
            tips = getResources().getStringArray(R.array.miyou_male_tip);
            setRightButtonImageSrc(R.drawable.miyou_symbol_male);
        }else{
            tips = getResources().getStringArray(R.array.miyou_female_tip);
            setRightButtonImageSrc(R.drawable.miyou_symbol_female);
        }
    }

    private void init() {

        // Posting defers the wobble until the view hierarchy has been laid out, so the animation
        // sees real view sizes.
        vAngel.post(new Runnable() {
            @Override
            public void run() {
                FastAnimation.with(new YaoYiYaoRotate(-slowotationVal))
                        .duration(1200)
                        .playOn(ivYyPhone);
            }
        });

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        shakeDetector = new ShakeDetector(this);
        // Sensitivity 11 is handed straight to ShakeDetector; the detector is started here and
        // restarted later by restartShakeSensor.
        shakeDetector.setSensitivity(11);//改变灵敏度
        shakeDetector.start(sensorManager);

        // Tapping the background hides a showing card with animation, or only restores the tip
        // when the card is already hidden.
        rl_view.setOnClickListener(view ->  resetInfoCard());

        infoCard.setOnClickListener(view -> {
            // Alpha 0 is how a hidden card is marked while its visibility stays VISIBLE, so taps
            // on an invisible card are ignored.
            if(0f == infoCard.getAlpha()) return;
            try {
                infoCard.setAlpha(0);
                showTipHint();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        rl_my_miyou.setOnClickListener(view -> {
            // Usage counter in App.settings, increased on each tap; commit writes it
            // synchronously.
            App.settings.edit().putInt("class_dm_shenmihaoyou", App.settings.getInt("class_dm_shenmihaoyou", 0) + 1).commit();
            MiYouChatListActivity.start(MiYouShakeActivity.this);
            resetInfoCard();
        });
    }

    private void showSexFilterDialog() {
        final String[] items = getResources().getStringArray(R.array.miyou_sex_filter);
        AlertDialogCreator alertDialogCreator = AlertDialogCreator.createNoButtonWithListItemDialog(this,
                false, getString(R.string.miyou_filter_sex_tips), items);
        alertDialogCreator.setCentralButtonName(getString(R.string.cancel));
        alertDialogCreator.setItemClickListener(new AlItemOnClickListener() {
            @Override
            public void OnClick(int position) {
                // A tapped item whose text equals the cancel label changes nothing.
                if(getString(R.string.cancel).equals(items[position])) return;
                // Position 0 selects male and 1 selects female; any other position keeps the
                // current sex but still refreshes tips and icon.
                if(position == 0){
                    sex = "male";
                }else if(1 == position){
                    sex = "female";
                }
                updateTipsForSex();

            }
        });
        alertDialogCreator.showDialog();
    }

    private void showIntroDialogIfFirst() {
        // The preference defaults to true, so the intro shows until some other code stores false;
        // this method never writes it.
        if(PreferenceUtils.getBooleanVal("show_first_miyou_dialog",true)){
            BaseDialog baseDialog = new MiYouIntroduceDialog(this);
            baseDialog.setGravity(Gravity.CENTER);
            baseDialog.toggleDialog();
        }
    }

    //匹配成功后收起圆圈和手机，弹出信息卡
    private void playMatchedAnimation(){
        // Plays the third cycle animation for 650 ms. At its end the cycle and phone views are
        // restored with reset and hidden, the detector is restarted, and the card is shown and
        // animated in.
        FastAnimation.with(new YYCycleThirdAnim())
                .duration(650)
                .onEnd(new FastAnimation.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                BaseViewAnimator baseViewAnimator = new YYCycleFirstAnim();
                baseViewAnimator.reset(ivYyCycle);
                baseViewAnimator.reset(ivYyPhone);

                System.out.println("---执行了--isArchery&&isTwirlVal-");
                playRingAndVibrate2(R.raw.miyou_match_success);
                ivYyCycle.setVisibility(View.INVISIBLE);
                ivYyPhone.setVisibility(View.INVISIBLE);
                // Clearing shaking and ready here also stops repeatCycleAnimation from looping
                // again.
                restartShakeSensor();//完成了一遍动画,摇动传感器恢复
                //开始渲染infoCard
                infoCard.setVisibility(View.VISIBLE);//先出来
                // The card is made VISIBLE first and its entry animation is posted, so it runs
                // after layout.
                infoCard.post(new Runnable() {
                    @Override
                    public void run() {
                        FastAnimation.with(new YYCardFirstAnim()).duration(400).playOn(infoCard);//再动画
                    }
                });
            }
        }).playOn(ivYyCycle);
    }

    //播放声音并开始圆圈动画
    private void playShakeFeedback() {
        // Only runs while shaking, which hearShake sets just before calling this.
        if(shaking) {
            System.out.println("---执行了--yaoyiyao-");
            playRingAndVibrate2(R.raw.miyou_repeat_symbol);
            repeatCycleAnimation();
        }
    }

    @Override
    public void hearShake() {
        // Stopping first means further shakes are ignored until restartShakeSensor or onResume
        // starts the detector again.
        try {
            shakeDetector.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unparsable or missing level counts as 0, so for example level "1" or "" shows the
        // toast and sends nothing.
        if(NumericUtils.parseInt(App.myVcard.getExperience().getLevel(),0) < 2){
            MyToastUtil.getInstance().showToastOnCenter("经验等级达到2级之后才能使用哦");
        }else {
            // With the card hidden, the phone and circle are brought back; with a card showing,
            // hideInfoCard(true) animates it out and leaves the circle to the shake loop.
            if(infoCard.getVisibility()!=View.VISIBLE||0f == infoCard.getAlpha()){
                infoCard.setAlpha(0);
                showPhoneAndCycle();
                showTipHint();
            }else{
                hideInfoCard(true);
            }

            shaking = true;

            playShakeFeedback();

            System.out.println("---执行了--hearShake-");
            // When sending is enabled, message 111 acts as a 20000 ms timeout that the reply event
            // removes; otherwise it fires at once and shows the no-network view.
            if(App.isSendDataEnable()){
                IQSender.miyouYiY(sex);
                handler.sendEmptyMessageDelayed(111,20000);
            }else{
                handler.sendEmptyMessage(111);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupView does the layout, binding and sensor setup; the null root is passed on to the
        // base class.
        setupView(null);
        enableSlidFinish(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both flags makes any pending animation end callback stop instead of looping or
        // showing a card.
        shaking = false;
        ready = false;
        unbinder.unbind();
        try {
            shakeDetector.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes the pending timeout message so it cannot run against unbound views.
        if(null != handler) handler.removeCallbacksAndMessages(null);
    }

    public void onEventMainThread(GetMiYouInfoEvent getMiYouInfoEvent){
        miYouYYInfo = getMiYouInfoEvent.miYouYYInfoBean;
        // Code 0 means success: the count view is updated and a forbid status of the string "true"
        // stops the detector and shows the blocking dialog. Any other code only shows errorDesc.
        if(getMiYouInfoEvent.code == 0){
            updateCountView(miYouYYInfo.getCount());
            if(TextUtils.equals("true",getMiYouInfoEvent.miYouYYInfoBean.getForbid().getStatus())){
                try {
                    shakeDetector.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showReportedDialog(getMiYouInfoEvent.miYouYYInfoBean);
            }
        }else{
            MyToastUtil.getInstance().showToastOnCenter(getMiYouInfoEvent.errorDesc);
        }
    }

    /**
     * Created in init; stopped in hearShake, onPause, onDestroy and on a forbid status, and
     * started again by restartShakeSensor.
     */
    private ShakeDetector shakeDetector;

    @Override
    protected void onPause() {
        super.onPause();
        // Errors from stop are printed and ignored so pausing continues.
        try {
            shakeDetector.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume requests fresh info, restarts the detector (clearing both flags), brings
        // back the phone and circle unless a card is showing, and refreshes the unread badge.
        IQSender.getMiYouInfo();
        restartShakeSensor();
        if(infoCard.getVisibility()!=View.VISIBLE||0f == infoCard.getAlpha()){
            infoCard.setAlpha(0);
            showPhoneAndCycle();
        }
        refreshNewMiYouCount();
    }

    @Override
    protected void setupView(View root) {
        super.setupView(root);
        App.registerActivity(this, MiYouShakeActivity.class.getSimpleName());
        // The content view must be set before ButterKnife.bind so the @BindView fields resolve;
        // unbinder is released in onDestroy.
        setTitleBarActivityContentView(R.layout.rn_miyou_shake_activity);
        unbinder = ButterKnife.bind(this);
        setCenterTextViewMessage(R.string.miyou_title);
        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(this);
        rightUseImageButton(true);
        setRightButtonImageSrc(2131232902);
        setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.settings.edit().putInt("class_dm_miyou_xingbieshaixuan", App.settings.getInt("class_dm_miyou_xingbieshaixuan", 0) + 1).commit();

                showSexFilterDialog();
            }
        });

        // Default filter is the opposite sex: own "male" gives "female", any other value gives
        // "male".
        if(TextUtils.equals("male", App.myVcard.getSex())){
            sex = "female";
        }else{
            sex = "male";
        }
        // Runs after the sex is chosen, so its icon replaces the one set above.
        updateTipsForSex();

        showTipHint();
        // init needs the bound views, so it comes after binding.
        init();
        showIntroDialogIfFirst();
    }

    /**
     * Hides the phone and plays the second cycle animation for 400 ms. At its end, ready together
     * with shaking leads to playMatchedAnimation, shaking alone repeats the loop, and neither
     * stops it, so a reply takes effect at the next 400 ms boundary.
     */
    private void repeatCycleAnimation() {
        ivYyPhone.setVisibility(View.INVISIBLE);
        FastAnimation.with(new YYCycleSecondAnim())
                .duration(400)
                .onEnd(new FastAnimation.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        if(ready && shaking){
                            playMatchedAnimation();
                        }else if(shaking){
                            repeatCycleAnimation();
                        }
                    }
                })
                .playOn(ivYyCycle);
    }

    private void refreshNewMiYouCount() {
        // Unread count comes from the local database; zero or a negative value hides the badge.
        int count = App.dbUtil.getMiYouUnReadAllCount();
        if (count > 0) {
            tvNewNum.setVisibility(View.VISIBLE);
            tvNewNum.setText(count + "");
        } else {
            tvNewNum.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing both flags makes a running circle loop stop at its next end callback.
     */
    private void restartShakeSensor() {
        try {
            shakeDetector.start(sensorManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("---执行了--resetYaoyiyao-");
        shaking = false;
        ready = false;
    }

    private void showTipHint() {
        ivYyTipPhone.setVisibility(View.VISIBLE);
        tvYyTip.setText(getResources().getString(R.string.miyou_tip));
    }

    private void showPhoneAndCycle() {
        ivYyPhone.setVisibility(View.VISIBLE);
        ivYyCycle.setVisibility(View.VISIBLE);
    }

    private void updateCountView(GetMiYouYYInfoBean.Count count) {
        // A null count leaves the view unchanged. When miyou_prop is the string "true" the counter
        // is hidden; otherwise it reads current over max, e.g. 3 and 10 give "3/10".
        if(null == count) return;
        if(TextUtils.equals("true",count.getMiyou_prop())){
            tvYyNum.setVisibility(View.GONE);
        }else{
            tvYyNum.setVisibility(View.VISIBLE);
            tvYyNum.setText(count.getCur_count() + "/" + count.getMax_count());
        }
    }

    /**
     * Handles every message the same way; only 111 is sent here, as a timeout or when sending is
     * disabled.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            vNormalinformation.setVisibility(View.GONE);
            vNoNetwork.setVisibility(View.VISIBLE);
            // ready is set 1500 ms later, so the circle keeps looping at least that long before
            // the empty card appears.
            ivAvatar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ready = true;
                }
            },1500);
            // Replaces any chat-opening listener so tapping the no-network card only hides it.
            infoCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoCard.setAlpha(0);
                    showTipHint();
                }
            });
        }
    };

    private void resetInfoCard() {
        // A hidden card just keeps alpha 0; a showing card goes through hideInfoCard(false), which
        // replays the circle entry and then shows the phone.
        if(infoCard.getVisibility()!=View.VISIBLE||0f == infoCard.getAlpha()){
            infoCard.setAlpha(0);
        }else{
            hideInfoCard(false);
        }
        showTipHint();
    }

    private void showMatchedUser(final MiYouYiYBean miYouYiYBean) {
        // The reply event already set ready; this keeps it true for the waiting cycle loop.
        ready = true;

        // Unlike updateCountView, this always shows the counter text and ignores miyou_prop.
        tvYyNum.setText(miYouYiYBean.getCount().getCur_count() + "/" + miYouYiYBean.getCount().getMax_count());
        tvAge.setText(miYouYiYBean.getUser().getAge());
        // Only the exact value "female" selects the female icon and background; any other value
        // gets the other pair.
        if("female".equals(miYouYiYBean.getUser().getSex())){
            ivSex.setImageResource(2131232899);
            llSexAge.setBackgroundResource(R.drawable.world_rectangle_paleviolet_red);
        }else{
            ivSex.setImageResource(2131232897);
            llSexAge.setBackgroundResource(R.drawable.live_more_button_selector);
        }
        infoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a chat with the matched user, built into a MiYouMsgListBean whose jid
                // comes from StringUtils.addMk, then hides the card.
                if(0f == infoCard.getAlpha()) return;
                MiYouMsgListBean miYouMsgListBean = new MiYouMsgListBean();
                miYouMsgListBean.setJid(StringUtils.addMk(miYouYiYBean.getUser().getUsername()));
                miYouMsgListBean.setSex(miYouYiYBean.getUser().getSex());
                miYouMsgListBean.setAvatar(miYouYiYBean.getUser().getMiyou_avatar());
                miYouMsgListBean.setNick(miYouYiYBean.getUser().getMiyou_nick());
                MiYouChatMainActivity.start(MiYouShakeActivity.this, miYouMsgListBean);
                infoCard.setAlpha(0);
                showTipHint();
            }
        });
        vNormalinformation.setVisibility(View.VISIBLE);

        ivYyTipPhone.setVisibility(View.GONE);
        // Random.nextInt throws for an empty array, and tips could be null; the try keeps either
        // case from stopping the card setup.
        Random random = new Random();
        try {
            tvYyTip.setText(tips[random.nextInt(tips.length)]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvName.setText(miYouYiYBean.getUser().getMiyou_nick());
        // The avatar id goes through App.getBareFileId before loading; the listener sets the
        // finished bitmap on the view itself.
        ivAvatar.loadImage(App.getBareFileId(miYouYiYBean.getUser().getMiyou_avatar()), 10, false,
                App.normalImageDisplayOptions,
                ImageView.ScaleType.CENTER_CROP,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ivAvatar.setImageBitmap(loadedImage);
                    }
                });

        // The raw username is shown only when the version config enables logging.
        if (App.mVersionConfig.isShowLog()) {
            tvJid.setVisibility(View.VISIBLE);
            tvJid.setText(miYouYiYBean.getUser().getUsername());
        } else {
            tvJid.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(MiYouYaoyiYaoEvent miYouYaoyiYaoEvent){
        // The timeout is removed first so message 111 cannot overwrite this result with the
        // no-network view.
        handler.removeMessages(111);
        vNoNetwork.setVisibility(View.GONE);
        vNormalinformation.setVisibility(View.GONE);
        // Failure branches call restartShakeSensor, which clears ready again.
        ready = true;
        switch (miYouYaoyiYaoEvent.code){
            case 0:
                showMatchedUser(miYouYaoyiYaoEvent.miYouYiYBean);
                break;
            // Code 2503 resets the screen and offers the buy-card dialog; any other nonzero code
            // resets it and shows errorDesc.
            case 2503:
                restartShakeSensor();
                showPhoneAndCycle();
                showTipHint();

                showBuyCardDialog(miYouYaoyiYaoEvent.miYouYiYBean);
                break;
            default:
                restartShakeSensor();
                showPhoneAndCycle();
                showTipHint();
                MyToastUtil.getInstance().showToastOnCenter(miYouYaoyiYaoEvent.errorDesc);
                break;
        }
    }


    /**
     * Plays the second card animation for 300 ms, then hides the card by alpha and shows the
     * circle. With false the first cycle animation follows for 700 ms and the phone reappears;
     * with true, from hearShake, the shake loop takes over instead.
     */
    private void hideInfoCard(final boolean hideCycleAndPhone) {
        FastAnimation.with(new YYCardSecondAnim()).duration(300).onEnd(new FastAnimation.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                infoCard.setAlpha(0);
                ivYyCycle.setVisibility(View.VISIBLE);
                if(!hideCycleAndPhone){
                    FastAnimation.with(new YYCycleFirstAnim()).duration(700).onEnd(new FastAnimation.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            System.out.println("---执行了--iv_yy_phone---hideInfoCard");
                            ivYyPhone.setVisibility(View.VISIBLE);
                        }
                    }).playOn(ivYyCycle);
                }
            }
        }).playOn(infoCard);
    }

    private void playRingAndVibrate2( int resId) {
        // Only plays when the ring setting is on, and always in sound-only mode.
        if (App.sysSettings.isRingOn()) {
            RingAndVibratorController.getInstance(this).playRingAndVibrate(
                    SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, resId);
        }
    }

    private void showReportedDialog(GetMiYouYYInfoBean miYouYiYBean) {
        reportedDialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
        // The message embeds the report count from the forbid data; both buttons end this screen,
        // and the right one opens Feedback first.
        reportedDialog.setMessage("由于你成功被举报"+miYouYiYBean.getForbid().getReport_num()+"次了，不能再使用密友");
        reportedDialog.setRightButtonName("申诉");
        reportedDialog.setLeftButtonName("确定");
        reportedDialog.setLeftKeyListener(() -> {
            reportedDialog.dismissDialog();
            finish();
        });
        reportedDialog.setRightKeyListener(()->{
            reportedDialog.dismissDialog();
            startActivity(new Intent(this, Feedback.class));
            finish();
        });
        reportedDialog.showDialog();
    }

    public void onEventMainThread(EventType.ReceiveNewMiYouMessageEvent event) {
        // Each incoming message refreshes the unread badge from the database.
        refreshNewMiYouCount();
    }

    private void showBuyCardDialog(MiYouYiYBean miYouYiYBean) {
        buyCardDialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
        GetMiYouYYInfoBean.Count count = null == miYouYYInfo ? null : miYouYYInfo.getCount();
        // The free-count prefix appears only when info has arrived, e.g. a max count of 5 puts 5
        // into the prefix; otherwise only the purchase text is shown.
        buyCardDialog.setMessage((null == count ? "" : "每天只能免费摇"+count.getMax_count()+"次，") + "购买畅摇卡，\n30天内不限次数摇。");
        buyCardDialog.setRightButtonName("取消");
        buyCardDialog.setLeftButtonName("购买");
        // The left button builds the card Prop and opens PropsBuyPropActivity with data_from_db
        // set to true; the right one only dismisses.
        buyCardDialog.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                buyCardDialog.dismissDialog();
                Prop p = new Prop();
                p.setPropName("畅摇卡");
                p.setProp("SHAKE_CHANGYAOKA_CARD");
                p.setPropFileId("FvktO65me2gKajYzoIZtPVTgxbWy.jpg");
                Intent intent = new Intent(MiYouShakeActivity.this, PropsBuyPropActivity.class);
                intent.putExtra("prop", p);
                intent.putExtra("data_from_db", true);
                startMyActivity(intent);
            }
        });
        buyCardDialog.setRightKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                buyCardDialog.dismissDialog();
            }
        });
        buyCardDialog.showDialog();
    }

}

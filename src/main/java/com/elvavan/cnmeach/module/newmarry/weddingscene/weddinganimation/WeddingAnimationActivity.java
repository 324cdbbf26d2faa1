/*
 * Plays a staged wedding animation for one marriage id and then closes, opening the wedding scene
 * first when the activity was opened from the venue. onCreate reads the id and origin from the
 * intent, asks the presenter for venue, oath and certificate data, builds the animator sets and
 * prepares a looping music player, while the view callbacks fill the venue, oath and certificate
 * views. Once playWelcomeAnim is called, animator listeners chain the stages: welcome, oath, ring,
 * fireworks, certificate, and finally a delayed finish(). currentStage records which set is
 * playing so the skip button can cancel exactly that set, and because a cancelled Animator still
 * reports its end, a skip usually jumps to the following stage.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene.weddinganimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.Mylog;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayerCallback;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.newmarry.weddingscene.WeddingSceneActivity;

import net.dalrira.MarryCertificateInfoBean;
import net.dalrira.MarryInfo;

/**
 * 婚礼动画
 */
public class WeddingAnimationActivity extends TitleBarActivity implements IWeddingAnimationView
{
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy after super.onDestroy, so
     * the bound views are usable for the whole animation.
     */
    private Unbinder unbinder;
    /**
     * Created in onCreate with this activity as its view; initData sends its three requests and
     * onDestroy forwards the teardown to it.
     */
    private WeddingAnimationPresenter presenter;

    @BindView(R.id.tv_welcomes)
    TextView tvWelcomes;
    @BindView(R.id.cl_other_widget)
    ConstraintLayout clOtherWidget;
    @BindView(R.id.iv_right_widget)
    ImageView ivRightWidget;
    @BindView(R.id.iv_left_widget)
    ImageView ivLeftWidget;
    @BindView(R.id.tv_bridegroom_oath)
    TextView tvBridegroomOath;
    @BindView(R.id.tv_bride_oath)
    TextView tvBrideOath;
    @BindView(R.id.rl_wedding_oath)
    ConstraintLayout rlWeddingOath;
    @BindView(R.id.iv_ring_end)
    ImageView ivRingEnd;
    @BindView(R.id.iv_ring_mid)
    ImageView ivRingMid;
    @BindView(R.id.iv_ring_start)
    ImageView ivRingStart;
    @BindView(R.id.cl_ring_anim)
    ConstraintLayout clRingAnim;
    @BindView(R.id.iv_heart_1)
    ImageView ivHeart1;
    @BindView(R.id.iv_heart_2)
    ImageView ivHeart2;
    @BindView(R.id.iv_heart_3)
    ImageView ivHeart3;
    @BindView(R.id.iv_heart_4)
    ImageView ivHeart4;
    @BindView(R.id.iv_heart_5)
    ImageView ivHeart5;
    @BindView(R.id.cl_anim_fireworks)
    ConstraintLayout clAnimFireworks;
    @BindView(R.id.cl_wedding_animation)
    ConstraintLayout clWeddingAnimation;
    @BindView(R.id.marry_num)
    TextView marryNum;
    @BindView(R.id.marry_num_title)
    TextView marryNumTitle;
    @BindView(R.id.iv_wedding_venue_brideprice)
    NetworkedCacheableImageView ivWeddingVenueBrideprice;
    @BindView(R.id.iv_wedding_venue_person)
    ImageView ivWeddingVenuePerson;
    @BindView(R.id.iv_wedding_venue_ring)
    NetworkedCacheableImageView ivWeddingVenueRing;
    @BindView(R.id.tv_certificate_title)
    TextView tvCertificateTitle;
    @BindView(R.id.tv_holder_name)
    TextView tvHolderName;
    @BindView(R.id.nivBridegroomAvatar)
    NetworkedCacheableImageView nivBridegroomAvatar;
    @BindView(R.id.nivBrideAvatar)
    NetworkedCacheableImageView nivBrideAvatar;
    @BindView(R.id.tv_holder_title)
    TextView tvHolderTitle;
    @BindView(R.id.tv_register_date)
    TextView tvRegisterDate;
    @BindView(R.id.tv_register_date_title)
    TextView tvRegisterDateTitle;
    @BindView(R.id.tv_bride_name)
    TextView tvBrideName;
    @BindView(R.id.tv_bride_sex)
    TextView tvBrideSex;
    @BindView(R.id.tv_bride_org_name)
    TextView tvBrideOrgName;
    @BindView(R.id.tv_bride_birthday)
    TextView tvBrideBirthday;
    @BindView(R.id.tv_bride_id)
    TextView tvBrideId;
    @BindView(R.id.tv_bidegroom_name)
    TextView tvBridegroomName;
    @BindView(R.id.tv_bidegroom_sex)
    TextView tvBridegroomSex;
    @BindView(R.id.tv_bridegroom_org_name)
    TextView tvBridegroomOrgName;
    @BindView(R.id.tv_bridegroom_birthday)
    TextView tvBridegroomBirthday;
    @BindView(R.id.tv_bridegroom_id)
    TextView tvBridegroomId;
    @BindView(R.id.cl_wedding_certificate)
    ConstraintLayout clWeddingCertificate;
    @BindView(R.id.iv_wedding_end_handle)
    ImageView ivWeddingEndHandle;
    @BindView(R.id.iv_wedding_end_text)
    ImageView ivWeddingEndText;
    @BindView(R.id.iv_wedding_end_fireworks)
    ImageView ivWeddingEndFireworks;
    @BindView(R.id.iv_wedding_venue_bg)
    ImageView ivWeddingVenueBg;
    @BindView(R.id.nivBridegroomAvatarOfWeddingScene)
    NetworkedCacheableImageView nivWeddingVenueBridegroomAvatar;
    @BindView(R.id.nivBrideAvatarOfWeddingScene)
    NetworkedCacheableImageView nivWeddingVenueBrideAvatar;
    @BindView(R.id.iv_music_switch)
    ImageView ivMusicSwitch;
    @BindView(R.id.iv_skip)
    ImageView ivSkip;
    @BindView(R.id.tv_bridegroom_name_title)
    TextView tvBridegroomNameTitle;
    @BindView(R.id.tv_bridegroom_birthday_title)
    TextView tvBridegroomBirthdayTitle;
    @BindView(R.id.tv_bridegroom_id_title)
    TextView tvBridegroomIdTitle;
    @BindView(R.id.tv_bridegroom_sex_title)
    TextView tvBridegroomSexTitle;
    @BindView(R.id.tv_bridegroom_org_title)
    TextView tvBridegroomOrgTitle;
    @BindView(R.id.tv_bride_birthday_title)
    TextView tvBrideBirthdayTitle;
    @BindView(R.id.tv_bride_id_title)
    TextView tvBrideIdTitle;
    @BindView(R.id.tv_bride_sex_title)
    TextView tvBrideSexTitle;
    @BindView(R.id.tv_bride_name_title)
    TextView tvBrideNameTitle;
    @BindView(R.id.tv_bride_org_title)
    TextView tvBrideOrgTitle;
    @BindView(R.id.iv_hand)
    ImageView ivHand;
    @BindView(R.id.guide2)
    Guideline guide2;

    /**
     * Animator fields built once by the setup methods in initAnimations and reused when each stage
     * starts; only ringSet is rebuilt later.
     */
    private ObjectAnimator welcomeFadeIn;
    private ObjectAnimator welcomeFadeOut;
    private AnimatorSet welcomeSet;
    private ObjectAnimator fireworksFadeOut;
    private AnimatorSet fireworksSet;
    private ObjectAnimator oathFadeIn;
    private ObjectAnimator oathFadeOut;
    private ObjectAnimator otherWidgetFadeOut;
    private ObjectAnimator venuePersonFadeOut;
    private AnimatorSet oathSet;
    /**
     * Screen coordinates of the three ring images, written by the runnable posted in
     * getRingLocation and read by playRingAnim; they stay 0 until that runnable has run after
     * layout.
     */
    private int startX;
    private int startY;
    private int midX;
    private int midY;
    private int endX;
    private int endY;
    /**
     * Rebuilt on each playRingAnim call and null before it; handleSkip only reaches it once
     * currentStage is 2, which playRingAnim sets right before creating it.
     */
    private AnimatorSet ringSet;
    private ObjectAnimator certificateFadeIn;
    private ObjectAnimator venuePersonFadeIn;
    private AnimatorSet certificateSet;
    private ALMusicPlayer musicPlayer;
    // 音乐是否打开，用于记忆音乐开关并修改图标
    private boolean musicOn = true;
    /**
     * Stage of the running set: 0 welcome, 1 oath, 2 ring, 3 fireworks, 4 certificate; each play
     * method sets it before starting its set, and handleSkip switches on it.
     */
    private int currentStage;
    /**
     * Created with the activity on its own thread; carries the 2000 ms welcome delay and the 2000
     * ms wait before the final finish().
     */
    private Handler handler = new Handler();
    private String marryId;
    private MarryInfo marryInfo;
    // 记录是从什么地方跳转过来的
    private int fromWhat;

    /**
     * Origin codes passed through the "from_what" extra; initLastIntentData defaults a missing
     * extra to 0, so it is treated as FROM_WEDDING_VENUE.
     */
    public static final int FROM_WEDDING_VENUE = 0;
    public static final int FROM_WEDDING_SCENE = 1;

    /**
     * Both animators are played together, so the text fades in from 0 to 500 ms, holds, and fades
     * out from 2000 to 2500 ms; the set ends at 2500 ms, hides the text and starts the oath stage.
     */
    private void setupWelcomeAnim()
    {
        welcomeSet = new AnimatorSet();
        welcomeFadeIn = ObjectAnimator.ofFloat(tvWelcomes, "alpha", 0f, 1f);
        welcomeFadeIn.setDuration(500);
        welcomeFadeOut = ObjectAnimator.ofFloat(tvWelcomes, "alpha", 1f, 0f);
        welcomeFadeOut.setDuration(500);
        welcomeFadeOut.setStartDelay(2000);
        welcomeSet.play(welcomeFadeIn).with(welcomeFadeOut);
        welcomeSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // The isFinishing check keeps a set that ends while the activity is closing from
                // starting the oath stage on a leaving screen.
                if (!isFinishing())
                {
                    tvWelcomes.setVisibility(View.GONE);
                    playOathAnim();
                }
            }

            // On a skip only the text is hidden here; Animator.cancel then also delivers
            // onAnimationEnd, which starts the oath stage.
            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
                if (!isFinishing())
                {
                    tvWelcomes.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                if (!isFinishing())
                {
                    tvWelcomes.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The three requests are independent and keyed by marryId, which initLastIntentData must
     * already have read; each result arrives through its own view method below.
     */
    private void initData()
    {
        // 请求婚礼场景数据
        presenter.requestWeddingVenueData(marryId);
        // 请求誓言数据
        presenter.requestWeddingOath(marryId);
        // 请求结婚证数据
        presenter.requestWeddingCertificate(marryId, App.myVcard.getIdFromJid());
    }

    /**
     * The extra keys "marryId" and "from_what" must match the ones initLastIntentData reads back.
     */
    public static void start(Context context, String marryId, int fromWhat)
    {
        Intent intent = new Intent(context, WeddingAnimationActivity.class);
        intent.putExtra("marryId", marryId);
        intent.putExtra("from_what", fromWhat);
        context.startActivity(intent);
    }

    /**
     * From the venue, nothing happens while marryInfo is still null and the activity stays open;
     * once setMarryInfo has stored it, WeddingSceneActivity is started before closing. Any other
     * origin just closes. Both certificate listeners end the flow through this method.
     */
    @Override
    public void finish()
    {
        if (fromWhat == FROM_WEDDING_VENUE)
        {
            if (marryInfo == null)
            {
                return;
            }
            // 跳转到婚礼现场
            WeddingSceneActivity.start(WeddingAnimationActivity.this, marryInfo);
        }
        super.finish();
    }

    /**
     * Posting to clRingAnim defers the measurement until the view has been laid out, when
     * getLocationOnScreen returns real positions; one array is reused for all three reads since
     * each value is copied into the fields first.
     */
    public void getRingLocation()
    {

        clRingAnim.post(new Runnable()
        {
            @Override
            public void run()
            {
                int[] location = new int[2];
                ivRingStart.getLocationOnScreen(location);
                startX = location[0];
                startY = location[1];
                Mylog.d("WeddingAnimationActivit", "startX:" + startX + ",startY:" + startY);

                ivRingMid.getLocationOnScreen(location);
                midX = location[0];
                midY = location[1];
                Mylog.d("WeddingAnimationActivit", "midX:" + midX + ",midY:" + midY);

                ivRingEnd.getLocationOnScreen(location);
                endX = location[0];
                endY = location[1];
                Mylog.d("WeddingAnimationActivit", "endX:" + endX + ",endY:" + endY);
            }
        });
    }

    /**
     * Flips musicOn and stores it synchronously with commit() under the same key initMusicPlayer
     * reads, so the choice survives a restart; the icon is not set here but by musicCallback when
     * the player reports play or stop.
     */
    @Override
    public void handleMusicPlayAndOff()
    {
        musicOn = !musicOn;
        App.settings.edit().putBoolean("wedding_bg_sound", musicOn).commit();
        if (musicPlayer != null)
        {
            if (musicOn)
            {
                musicPlayer.play();
            } else
            {
                musicPlayer.stop();
            }
        }
    }

    /**
     * A set is cancelled only if it is running; during the 2000 ms before welcomeStarter fires,
     * welcomeSet is not running, so a skip in that window does nothing. The cancel listeners then
     * clean up and the stage advances.
     */
    @Override
    public void handleSkip()
    {
        // 根据当前动画所处阶段不同，手动调动跳过的操作
        switch (currentStage)
        {
            case 0:
                // welcomeSet
                if (welcomeSet.isRunning())
                {
                    welcomeSet.cancel();
                }
                break;
            case 1:
                // oathSet
                if (oathSet.isRunning())
                {
                    oathSet.cancel();
                }
                break;
            case 2:
                // ringSet
                if (ringSet.isRunning())
                {
                    ringSet.cancel();
                }
                break;
            case 3:
                // fireworksSet
                if (fireworksSet.isRunning())
                {
                    fireworksSet.cancel();
                }
                break;
            case 4:
                // certificateSet
                if (certificateSet.isRunning())
                {
                    certificateSet.cancel();
                }
                break;
        }
    }

    /**
     * Called explicitly from onCreate before initData, which needs marryId and the origin code.
     */
    @Override
    protected void initLastIntentData()
    {
        super.initLastIntentData();
        fromWhat = getIntent().getIntExtra("from_what", 0);
        marryId = getIntent().getStringExtra("marryId");
    }

    /**
     * Order matters: views are bound before the presenter and animators use them, intent data is
     * read before the requests, and the sets exist before any play method can be called back. The
     * loading indicator stays until playWelcomeAnim or setCertificate dismisses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "WeddingAnimationActivit");
        setTitleBarActivityContentView(R.layout.new_marry_wedding_animation_activity_layout);
        unbinder = ButterKnife.bind(this);
        presenter = new WeddingAnimationPresenter(this);

        showLoadingProgress();
        initLastIntentData();
        hideTitle();
        initData();
        initAnimations();
        initMusicPlayer();
    }

    /**
     * Removing welcomeStarter keeps a pending welcome start from firing after the activity is
     * gone; this runs before super.onDestroy and before the views are unbound.
     */
    @Override
    protected void onDestroy()
    {
        handler.removeCallbacks(welcomeStarter);
        clearAnimations();
        super.onDestroy();
        unbinder.unbind();
        presenter.onDestroy();
    }

    /**
     * Music is stopped whenever the activity leaves the foreground; onResume restarts it only if
     * musicOn is set.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        if (musicPlayer != null)
        {
            musicPlayer.stop();
        }
    }

    /**
     * Besides starting or stopping the player, the icon is set directly here so it matches musicOn
     * even before the player reports back through musicCallback.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (musicPlayer != null)
        {
            if (musicOn)
            {
                musicPlayer.play();
                ivMusicSwitch.setImageResource(R.drawable.btn_music);
            } else
            {
                musicPlayer.stop();
                ivMusicSwitch.setImageResource(R.drawable.btn_music_forbid);
            }
        }
    }

    /**
     * Skip clicks go to handleSkip only when AppUtils.checkIsQuickClick() returns false; the music
     * switch is not throttled.
     */
    @OnClick({R.id.iv_music_switch, R.id.iv_skip})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_music_switch:
                handleMusicPlayAndOff();
                break;
            case R.id.iv_skip:
                if (!AppUtils.checkIsQuickClick())
                {
                    handleSkip();
                }
                break;
        }
    }

    /**
     * Stage 4 is recorded before starting so a skip during the fade-in cancels certificateSet.
     */
    @Override
    public void playMarriageCertificateAnim()
    {
        currentStage = 4;
        certificateSet.start();
    }

    /**
     * Called from the welcome set's end listener, including after a skip, since cancel is followed
     * by end.
     */
    @Override
    public void playOathAnim()
    {
        currentStage = 1;
        oathSet.start();
    }

    /**
     * The set is built here rather than in initAnimations because the ring offsets depend on
     * coordinates measured after layout. Timeline: container fades in 0–500 ms, ring moves
     * 500–2500 ms, hearts 1, 3 and 5 run 0–4000 ms, hearts 2 and 4 run 500–4500 ms, and the
     * container fades out 4000–4500 ms.
     */
    @Override
    public void playRingAnim()
    {
        currentStage = 2;
        ringSet = new AnimatorSet();
        final ObjectAnimator clRingFadeIn = ObjectAnimator.ofFloat(clRingAnim, "alpha", 0f, 1f);
        clRingFadeIn.setDuration(500);
        clRingFadeIn.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                if (!isFinishing())
                {
                    clRingAnim.setVisibility(View.VISIBLE);
                }
            }
        });
        ObjectAnimator clRingFadeOut = ObjectAnimator.ofFloat(clRingAnim, "alpha", 1f, 0f);
        clRingFadeOut.setStartDelay(4000);
        clRingFadeOut.setDuration(500);
        clRingFadeOut.addListener(new AnimatorListenerAdapter()
        {
            // Records a cancel so that this animator's end callback, which follows the cancel,
            // does not start the fireworks again after ringSet's cancel listener has already
            // started them.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // On a normal run, the fireworks start from this fade-out's end, so ringSet's own
                // end listener only hides the container.
                if (!isFinishing() && !cancelled)
                {
                    playWeddingEndAnim();
                }
            }
        });
        // The ring image is moved by offsets from its own position to the mid and end markers;
        // e.g. start (100,800), mid (300,500), end (500,800) give translationX 0, 200, 400 and
        // translationY 0, -300, 0.
        PropertyValuesHolder ringStartPropertyX = PropertyValuesHolder.ofFloat("translationX", new float[]{0, midX - startX, endX - startX});
        PropertyValuesHolder ringStartPropertyY = PropertyValuesHolder.ofFloat("translationY", new float[]{0, midY - startY, endY - startY});
        ObjectAnimator ringStart = ObjectAnimator.ofPropertyValuesHolder(ivRingStart, ringStartPropertyX, ringStartPropertyY);
        ringStart.setStartDelay(500);
        ringStart.setDuration(2000);

        // Each heart scales 0→1.5 while its alpha goes 0→1→0; RESTART with repeat count 3 gives
        // four 1000 ms cycles, each starting again from zero.
        PropertyValuesHolder heart1ScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.5f);
        PropertyValuesHolder heart1ScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.5f);
        PropertyValuesHolder heart1Alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 0f);
        ObjectAnimator ringEndHeart1 = ObjectAnimator.ofPropertyValuesHolder(ivHeart1, heart1Alpha, heart1ScaleX, heart1ScaleY);
        ringEndHeart1.setRepeatMode(ValueAnimator.RESTART);
        ringEndHeart1.setRepeatCount(3);
        ringEndHeart1.setDuration(1000);

        PropertyValuesHolder heart2ScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.5f);
        PropertyValuesHolder heart2ScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.5f);
        PropertyValuesHolder heart2Alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 0f);
        ObjectAnimator ringEndHeart2 = ObjectAnimator.ofPropertyValuesHolder(ivHeart2, heart2ScaleX, heart2ScaleY, heart2Alpha);
        ringEndHeart2.setRepeatMode(ValueAnimator.RESTART);
        ringEndHeart2.setRepeatCount(3);
        ringEndHeart2.setStartDelay(500);
        ringEndHeart2.setDuration(1000);

        PropertyValuesHolder heart3ScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.5f);
        PropertyValuesHolder heart3ScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.5f);
        PropertyValuesHolder heart3Alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 0f);
        ObjectAnimator ringEndHeart3 = ObjectAnimator.ofPropertyValuesHolder(ivHeart3, heart3ScaleX, heart3ScaleY, heart3Alpha);
        ringEndHeart3.setRepeatMode(ValueAnimator.RESTART);
        ringEndHeart3.setRepeatCount(3);
        ringEndHeart3.setDuration(1000);

        PropertyValuesHolder heart4ScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.5f);
        PropertyValuesHolder heart4ScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.5f);
        PropertyValuesHolder heart4Alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 0f);
        ObjectAnimator ringEndHeart4 = ObjectAnimator.ofPropertyValuesHolder(ivHeart4, heart4ScaleX, heart4ScaleY, heart4Alpha);
        ringEndHeart4.setRepeatMode(ValueAnimator.RESTART);
        ringEndHeart4.setRepeatCount(3);
        ringEndHeart4.setStartDelay(500);
        ringEndHeart4.setDuration(1000);

        PropertyValuesHolder heart5ScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.5f);
        PropertyValuesHolder heart5ScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.5f);
        PropertyValuesHolder heart5Alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 0f);
        ObjectAnimator ringEndHeart5 = ObjectAnimator.ofPropertyValuesHolder(ivHeart5, heart5ScaleX, heart5ScaleY, heart5Alpha);
        ringEndHeart5.setRepeatCount(3);
        ringEndHeart5.setRepeatMode(ValueAnimator.RESTART);
        ringEndHeart5.setDuration(1000);
        // On start all five hearts are made visible; on cancel the container is hidden and the
        // fireworks are started here because the fade-out's own path is blocked by its cancelled
        // flag.
        ringSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                if (!isFinishing())
                {
                    ivHeart1.setVisibility(View.VISIBLE);
                    ivHeart2.setVisibility(View.VISIBLE);
                    ivHeart3.setVisibility(View.VISIBLE);
                    ivHeart4.setVisibility(View.VISIBLE);
                    ivHeart5.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                if (!isFinishing())
                {
                    clRingAnim.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
                if (!isFinishing())
                {
                    clRingAnim.setVisibility(View.GONE);
                    playWeddingEndAnim();
                }
            }
        });
        // Both play() groups start at the set's start time, so offsets come only from each
        // animator's own start delay.
        ringSet.play(ringStart).with(clRingFadeIn).with(clRingFadeOut);
        ringSet.play(ringEndHeart1).with(ringEndHeart3).with(ringEndHeart5).with(ringEndHeart2).with(ringEndHeart4);
        ringSet.start();
    }

    /**
     * Reached from the ring fade-out's end or from ringSet's cancel listener.
     */
    @Override
    public void playWeddingEndAnim()
    {
        currentStage = 3;
        fireworksSet.start();
    }

    /**
     * The welcome set starts 2000 ms after the loading indicator goes away; going through the
     * handler with a named Runnable lets onDestroy remove it.
     */
    @Override
    public void playWelcomeAnim()
    {
        dismissLoadingProgress();
        currentStage = 0;
        handler.postDelayed(welcomeStarter, 2000);
    }

    /**
     * Kept in a field so onDestroy can remove this same instance from the handler.
     */
    Runnable welcomeStarter = new Runnable()
    {
        @Override
        public void run()
        {
            welcomeSet.start();
        }
    };

    /**
     * A null bean only dismisses the loading indicator and leaves the certificate views as they
     * are. backpic_id goes through NumericUtils.parseInt with 0 as the fallback, and it drives the
     * same ivWeddingVenueBg that showVenueBackground sets, so whichever call runs later decides
     * the background.
     */
    @Override
    public void setCertificate(MarryCertificateInfoBean bean)
    {
        dismissLoadingProgress();
        if (bean == null)
        {
            return;
        }
        // 结婚证背景图
        AppUtils.setWeddingBg(NumericUtils.parseInt(bean.backpic_id, 0), ivWeddingVenueBg);
        // 持证人姓名
        tvHolderName.setText(bean.owner_nick);
        // 登记日期
        tvRegisterDate.setText(bean.owner_date);
        // 结婚证编号
        marryNum.setText(bean.owner_serial);
        // 新娘姓名
        tvBrideName.setText(bean.wife_nick);
        // 新娘性别
        tvBrideSex.setText("女");
        // 新娘单位
        tvBrideOrgName.setText(bean.wife_org);
        // 新娘生日
        tvBrideBirthday.setText(bean.wife_birthday);
        // 新娘ID
        tvBrideId.setText(bean.wife_jid);
        // 新郎姓名
        tvBridegroomName.setText(bean.husband_nick);
        // 新郎性别
        tvBridegroomSex.setText("男");
        // 新郎单位
        tvBridegroomOrgName.setText(bean.husband_org);
        // 新郎生日
        tvBridegroomBirthday.setText(bean.husband_birthday);
        // 新郎ID
        tvBridegroomId.setText(bean.husband_jid);
        // 新郎头像
        nivBridegroomAvatar.loadImage(App.getBareFileId(bean.husband_avatar),false, 100f, null);
        // 新娘头像
        nivBrideAvatar.loadImage(App.getBareFileId(bean.wife_avatar),false, 100f, null);
    }

    /**
     * Stored only for finish(); until it arrives, finish() from the venue origin does nothing.
     */
    @Override
    public void setMarryInfo(MarryInfo marryInfo)
    {
        this.marryInfo = marryInfo;
    }

    /**
     * Each formatted oath is tinted from index 0 through its first full-width colon; e.g. with the
     * colon at index 3 the span covers indices 0–3 (end 4, exclusive), coloring the speaker's
     * label and leaving the rest plain.
     */
    @Override
    public void setWeddingOath(String groomSurName, String groomFirstName, String brideSurName, String brideFirstName)
    {
        String bridegroomOathStr = this.getString(R.string.bridegroom_oath_string, groomSurName, groomFirstName);
        String brideOathStr = this.getString(R.string.bride_oath_string, brideSurName, brideFirstName);
        // 新郎誓词
        SpannableString bridegroomOathSpannableString = new SpannableString(bridegroomOathStr);
        bridegroomOathSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.bridegroom_oath_color)), 0, bridegroomOathStr.indexOf("：") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBridegroomOath.setText(bridegroomOathSpannableString);
        // 新娘誓词
        SpannableString brideOathSpannableString = new SpannableString(brideOathStr);
        brideOathSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.bride_oath_color)), 0, brideOathStr.indexOf("：") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBrideOath.setText(brideOathSpannableString);
    }

    /**
     * Both URLs are reduced with App.getBareFileId before loading into the scene avatars.
     */
    @Override
    public void showAvatars(String bridegroomAvatarUrl, String brideAvatarUrl)
    {
        nivWeddingVenueBridegroomAvatar.loadImage(App.getBareFileId(bridegroomAvatarUrl),false, 100f, null);
        nivWeddingVenueBrideAvatar.loadImage(App.getBareFileId(brideAvatarUrl),false, 100f, null);
    }

    @Override
    public void showBridePrice(String bridePriceUrl)
    {
        ivWeddingVenueBrideprice.loadImage(App.getBareFileId(bridePriceUrl),false, 10f, null,false,true,true);
    }

    /**
     * The dress image is set on ivWeddingVenuePerson, the same view the oath stage fades out and
     * the certificate stage fades back in.
     */
    @Override
    public void showFullDress(int fullDressId)
    {
        AppUtils.setWeddingDressBg(fullDressId, ivWeddingVenuePerson);
    }

    /**
     * Shares ivWeddingVenueBg with setCertificate's background.
     */
    @Override
    public void showVenueBackground(int venueBgId)
    {
        AppUtils.setWeddingBg(venueBgId, ivWeddingVenueBg);
    }

    @Override
    public void showWeddingRing(String weddingRingUrl)
    {
        ivWeddingVenueRing.loadImage(App.getBareFileId(weddingRingUrl),false, 10f, null,false,true,true);
    }

    private void hideTitle()
    {
        hideTitleBar();
    }

    /**
     * Timeline: handle scales 0–500 ms, fireworks 100–300 ms, text 200–700 ms; before() starts the
     * fade-out after the longest of these (700 ms), and with its 2000 ms delay it runs 2700–3200
     * ms. The handle's start listener shows the container and hides the text and fireworks images
     * until their own start listeners reveal them.
     */
    private void setupFireworksAnim()
    {
        PropertyValuesHolder endHandleScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.2f, 1f);
        PropertyValuesHolder endHandleScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.2f, 1f);
        ObjectAnimator ivWeddingEndHandleAnim = ObjectAnimator.ofPropertyValuesHolder(ivWeddingEndHandle, endHandleScaleX, endHandleScaleY);
        ivWeddingEndHandleAnim.setDuration(500);
        ivWeddingEndHandleAnim.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                if (!isFinishing())
                {
                    clAnimFireworks.setVisibility(View.VISIBLE);
                    ivWeddingEndHandle.setVisibility(View.VISIBLE);
                    ivWeddingEndText.setVisibility(View.GONE);
                    ivWeddingEndFireworks.setVisibility(View.GONE);
                }
            }
        });
        PropertyValuesHolder ivWeddingEndFireworksPropertyX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder ivWeddingEndFireworksPropertyY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator ivWeddingEndFireworksAnim = ObjectAnimator.ofPropertyValuesHolder(ivWeddingEndFireworks, ivWeddingEndFireworksPropertyX, ivWeddingEndFireworksPropertyY);
        ivWeddingEndFireworksAnim.setStartDelay(100);
        ivWeddingEndFireworksAnim.setDuration(200);
        ivWeddingEndFireworksAnim.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                if (!isFinishing())
                {
                    ivWeddingEndFireworks.setVisibility(View.VISIBLE);
                }
            }
        });
        PropertyValuesHolder ivWeddingEndTextPropertyX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.2f, 1f);
        PropertyValuesHolder ivWeddingEndTextPropertyY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.2f, 1f);
        ObjectAnimator ivWeddingEndTextAnim = ObjectAnimator.ofPropertyValuesHolder(ivWeddingEndText, ivWeddingEndTextPropertyX, ivWeddingEndTextPropertyY);
        ivWeddingEndTextAnim.setDuration(500);
        ivWeddingEndTextAnim.setStartDelay(200);
        ivWeddingEndTextAnim.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                if (!isFinishing())
                {
                    ivWeddingEndText.setVisibility(View.VISIBLE);
                }
            }
        });
        fireworksFadeOut = ObjectAnimator.ofFloat(clAnimFireworks, "alpha", 1f, 0f);
        fireworksFadeOut.setDuration(500);
        fireworksFadeOut.setStartDelay(2000);
        fireworksSet = new AnimatorSet();
        fireworksSet.play(ivWeddingEndHandleAnim).with(ivWeddingEndFireworksAnim)
                .with(ivWeddingEndTextAnim)
                .before(fireworksFadeOut);
        // The set's end starts the certificate stage; on a skip, the cancel listener hides every
        // fireworks view, and the end that follows still starts the certificate stage.
        fireworksSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                if (!isFinishing())
                {
                    playMarriageCertificateAnim();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
                if (!isFinishing())
                {
                    clAnimFireworks.setVisibility(View.GONE);
                    ivWeddingEndHandle.setVisibility(View.GONE);
                    ivWeddingEndText.setVisibility(View.GONE);
                    ivWeddingEndFireworks.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called from onDestroy on the root animation container before super.onDestroy and before the
     * views are unbound.
     */
    private void clearAnimations()
    {
        clWeddingAnimation.clearAnimation();
    }

    /**
     * Only the ring measurement is deferred here, so the setups only need the views bound.
     */
    private void initAnimations()
    {
        setupWelcomeAnim();
        setupOathAnim();
        initRingLocation();
        setupFireworksAnim();
        setupCertificateAnim();
    }

    /**
     * musicOn is read before onResume uses it; the player is only created and set to loop here,
     * and onResume is what starts it.
     */
    private void initMusicPlayer()
    {
        musicOn = App.settings.getBoolean("wedding_bg_sound", true);
        musicPlayer = new ALMusicPlayer(this, R.raw.wedding_bg_music, musicCallback);
        musicPlayer.setLooping(true);
    }

    /**
     * Venue person and certificate fade in together over 500 ms; the end listener waits 2000 ms
     * and calls finish().
     */
    private void setupCertificateAnim()
    {
        certificateSet = new AnimatorSet();
        certificateFadeIn = ObjectAnimator.ofFloat(clWeddingCertificate, "alpha", 0f, 1f);
        certificateFadeIn.setDuration(500);
        venuePersonFadeIn = ObjectAnimator.ofFloat(ivWeddingVenuePerson, "alpha", 0f, 1f);
        venuePersonFadeIn.setDuration(500);
        certificateSet.play(certificateFadeIn).with(venuePersonFadeIn);
        certificateSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                if (!isFinishing())
                {
                    ivWeddingVenuePerson.setVisibility(View.VISIBLE);
                    clWeddingCertificate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                if (!isFinishing())
                {
                    // 等两秒然后结束当前婚礼的动画
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            finish();
                        }
                    }, 2000);
                }
            }

            // A skip finishes at once; when finish() reached super.finish, the end callback that
            // follows sees isFinishing and posts nothing more.
            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
                finish();
            }
        });
    }

    /**
     * The oath text fades in over 0–500 ms, then the oath, venue person and other widgets all fade
     * out over 4000–4500 ms; the end hides the oath container and starts the ring stage.
     */
    private void setupOathAnim()
    {
        oathSet = new AnimatorSet();
        oathFadeIn = ObjectAnimator.ofFloat(rlWeddingOath, "alpha", 0f, 1f);
        oathFadeIn.setDuration(500);
        oathFadeOut = ObjectAnimator.ofFloat(rlWeddingOath, "alpha", 1f, 0f);
        oathFadeOut.setDuration(500);
        oathFadeOut.setStartDelay(4000);
        venuePersonFadeOut = ObjectAnimator.ofFloat(ivWeddingVenuePerson, "alpha", 1f, 0f);
        venuePersonFadeOut.setDuration(500);
        venuePersonFadeOut.setStartDelay(4000);
        otherWidgetFadeOut = ObjectAnimator.ofFloat(clOtherWidget, "alpha", 1f, 0f);
        otherWidgetFadeOut.setDuration(500);
        otherWidgetFadeOut.setStartDelay(4000);
        oathSet.play(oathFadeIn).with(oathFadeOut).with(venuePersonFadeOut).with(otherWidgetFadeOut);
        oathSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                if (!isFinishing())
                {
                    rlWeddingOath.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                if (!isFinishing())
                {
                    rlWeddingOath.setVisibility(View.GONE);
                    playRingAnim();
                }
            }

            // A cancel cuts the fade-outs short, so all three views are hidden explicitly before
            // the end callback moves on to the ring stage.
            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
                if (!isFinishing())
                {
                    rlWeddingOath.setVisibility(View.GONE);
                    ivWeddingVenuePerson.setVisibility(View.GONE);
                    clOtherWidget.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only posts the measurement; the coordinates are filled in after layout, before the ring
     * stage reads them.
     */
    private void initRingLocation()
    {
        getRingLocation();
    }

    /**
     * Keeps the switch icon in step with the player: play shows the on icon, while pause, stop and
     * error show the forbidden icon; progress updates are ignored.
     */
    private ALMusicPlayerCallback musicCallback = new ALMusicPlayerCallback()
    {
        @Override
        public void onMusicPlay()
        {
            ivMusicSwitch.setImageResource(R.drawable.btn_music);
        }

        @Override
        public void onMusicPause()
        {
            ivMusicSwitch.setImageResource(R.drawable.btn_music_forbid);
        }

        @Override
        public void onMusicStop()
        {
            ivMusicSwitch.setImageResource(R.drawable.btn_music_forbid);
        }

        @Override
        public void onMusicProgressChanged(int progress)
        {

        }

        @Override
        public void onMusicError()
        {
            ivMusicSwitch.setImageResource(R.drawable.btn_music_forbid);
        }
    };
}

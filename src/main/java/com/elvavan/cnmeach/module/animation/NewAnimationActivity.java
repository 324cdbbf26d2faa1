/*
 * Plays one full-screen plaza effect, chosen by the "type" intent extra, over the anim_screen
 * layout. Before reading the extras, onCreate joins the event bus, registers the share receiver,
 * binds the close button and sets the static instance. The extras then either start the effect
 * through showAnimationByType or, in crop mode, draw a still scene with share and back buttons.
 * Effects stack views with addContentView and move them with AnimationSets built here, started at
 * once or after Handler delays. Small listener and runnable classes hide images, add waves or call
 * finish, and finish undoes the setup and announces the end unless restartWithResult replaces the
 * screen.
 */
package com.elvavan.cnmeach.module.animation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import net.calnovan.Logger;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.elvavan.cnmeach.common.util.MyViewUtil;
import com.elvavan.cnmeach.common.util.BgmUtils;
import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.android.RingAndVibratorController;
import com.elvavan.cnmeach.common.util.android.SystemNotificationEnvConfig;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.listener.ViewEventListener;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;
import net.dalrira.AwardResult;
import net.dalrira.BroadcastActions;
import net.dalrira.EggInfo;
import net.dalrira.Gifts;
import net.dalrira.GoldEgg;

import java.util.ArrayList;
import java.util.Random;

public class NewAnimationActivity extends Activity implements ViewEventListener {
  /**
   * Set in onCreate and cleared in finish. The sworn-complete effect receives the screen through
   * this field rather than through this.
   */
  public static NewAnimationActivity instance;
  /**
   * ShareThread writes the rendered share picture here as PNG, creating the parent directory
   * first.
   */
  static final String SHARE_IMAGE_PATH = App.SHARE_IMAGE_SAVE_PATH + "/WeiboShareImage.png";
  /**
   * Holds the egg's centre image or the gift rain's picture once it is decoded from the image
   * cache. setBackgroundsFromArray draws it on the rain images, and onDestroy recycles it.
   */
  Bitmap giftBitmap;
  private String receiverId;
  private long flowerCount;
  private String nickName;
  private boolean specialEgg;
  private Tweet tweet;
  private String photoUrl;
  private AwardResult awardResult;
  ImageView eggView;
  ImageView eggPrizeView;
  ImageView eggBottomView;
  android.media.MediaPlayer audioPlayer;
  /**
   * Local paths of the egg's two sounds when they are cached. loadEggImages sets them to null when
   * it has to request a download instead.
   */
  String firstMediaPath;
  String secondMediaPath;
  AnimationEndListener eggAnimationListener;
  /**
   * Read from the "type" extra. A null value outside crop mode ends the screen at once.
   */
  PalazaAnimationType type;
  EggInfo egg;
  private String text;
  int gold;
  int yinbi;
  String desc;
  String fileId;
  Bitmap avatarBitmap;
  ImageView imageView;
  View rainView;
  private View textView;
  private ImageView closeButton;
  private View rootView;
  /**
   * Every image added by showImagesWithSet is appended here and never removed, so the list grows
   * by ten per wave. clearFallingViews hides them all when finish runs.
   */
  private ArrayList<ImageView> fallingViews;
  private final int defaultTimeout;
  private final int startValue;
  private final int stepValue;
  /**
   * Starts at 30000, but showLotteryEgg replaces it with the egg's timeout, which it treats as
   * seconds.
   */
  private int countdownSeconds;
  /**
   * Chooses between the two drop sounds in showDropShitAnimation; it defaults to true when the
   * extra is missing.
   */
  private boolean male;
  /**
   * A wedding run hides the close button for the I-love-you effect and shows the nick on its
   * reward layout. It also makes finish reset App.weddingGiftAnimationIsShou.
   */
  private boolean isForWedding;
  /**
   * Cleared whenever a photo load starts, whether from the cache or after a download notice.
   */
  boolean pending;
  /**
   * finish announces the end only while this is true. restartWithResult clears it so the screen
   * being replaced stays silent, and showResultDialog sets it again on the new screen.
   */
  private boolean shouldBroadcastEnd;
  private final int animationDistance;
  private final String tag;
  /**
   * Taken from the "isForCropMagicView" extra and set again by openCropMagicView. While it is
   * true, onPause leaves the ring playing.
   */
  private boolean cropMode;
  private ImageLoader imageLoader;
  private BroadcastReceiver shareReceiver;
  int animationIndex;
  Handler finishHandler;
  int stepCount;
  /**
   * True from construction, so a tap on the egg works even before its shake starts.
   * EggClickListener clears it, which also stops EggAnimationListener from replaying the shake.
   */
  boolean eggShaking;
  boolean cancelled;
  boolean started;
  BroadcastReceiver lotteryReceiver;
  boolean enabled;
  // values already handed out as delays or margins, kept unique where possible
  private ArrayList<Integer> usedValues;
  private final int rotation;
  private int progress;
  BroadcastReceiver downloadReceiver;
  private View.OnClickListener rainClickListener;
  private View.OnClickListener shareClickListener;
  private View.OnClickListener backClickListener;
  /**
   * Makes startShare act at most once per screen, so repeated taps on share start a single
   * ShareThread.
   */
  boolean shareStarted;
  /**
   * Counts the effect images whose animation has ended; the listeners finish the screen when the
   * last one of their effect is done.
   */
  int animationCounter;
  /**
   * The effect's sound plays once: the first runnable that shows an image clears it.
   */
  boolean canTap;

  /**
   * All receivers, click listeners and the timeout handler are built here around this instance.
   * They therefore exist before onCreate registers any of them, and finish and onDestroy can
   * unregister the very same objects.
   */
  public NewAnimationActivity() {
    defaultTimeout = 30000;
    startValue = 0;
    stepValue = 1;
    countdownSeconds = 30000;
    male = true;
    isForWedding = false;
    pending = true;
    shouldBroadcastEnd = true;
    animationDistance = 220;
    tag = "NewAnimationActivity";
    cropMode = false;
    imageLoader = ImageLoader.getInstance();
    shareReceiver = new ShareResultReceiver(this);
    animationIndex = 0;
    finishHandler = new TimeoutHandler(this);
    stepCount = 0;
    eggShaking = true;
    cancelled = false;
    started = false;
    lotteryReceiver = new LotteryResultReceiver(this);
    enabled = true;
    usedValues = new ArrayList<>();
    rotation = 90;
    progress = 0;
    downloadReceiver = new DownloadFinishReceiver(this);
    rainClickListener = new RainClickListener(this);
    shareClickListener = new ShareClickListener(this);
    backClickListener = new BackClickListener(this);
    shareStarted = false;
    animationCounter = 0;
    canTap = true;
  }

  /**
   * Moves from (fromX, fromY) to (toX, toY) px while shrinking to nothing about its centre and
   * fading out, all over 2 s.
   */
  private AnimationSet createShrinkFadeSet(float fromX, float toX, float fromY, float toY) {
    // AnimationSet(true) makes the three parts share one interpolator. The arguments reach
    // TranslateAnimation in its own order (fromX, toX, fromY, toY), so createRiseFadeSet's (0, 0,
    // 400, 0) starts 400 px below the laid-out place and ends on it.
    AnimationSet set = new AnimationSet(true);
    AlphaAnimation alpha = new AlphaAnimation(1, 0.0f);
    alpha.setDuration(2000);
    TranslateAnimation trans = new TranslateAnimation(fromX, toX, fromY, toY);
    trans.setDuration(2000);
    // Pivots at 0.5 of the view's own size keep the shrink centred on the image while it travels.
    ScaleAnimation scale = new ScaleAnimation(1f, 0f, 1f, 0f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    scale.setDuration(2000);
    set.addAnimation(trans);
    set.addAnimation(alpha);
    set.addAnimation(scale);
    return set;
  }

  /**
   * Rises 400 px straight up onto its place while it shrinks and fades.
   */
  private AnimationSet createRiseFadeSet() {
    return createShrinkFadeSet(0, 0, 400, 0);
  }

  /**
   * Starts 150 px left of and 350 px above its place and ends on it.
   */
  private AnimationSet createFallFadeSet() {
    return createShrinkFadeSet(-150, 0, -350, 0);
  }

  /**
   * Moves about 100 px along each axis, mostly right and down, while growing to five times its
   * size and fading out, all over 2 s.
   */
  private AnimationSet createRandomScatterSet() {
    AnimationSet set = new AnimationSet(true);
    AlphaAnimation alpha = new AlphaAnimation(1, 0.0f);
    alpha.setDuration(2000);
    Random random = new Random();
    // nextInt(3) + 1 is 1, 2 or 3, and only 2 is even, so each flip is true one time in three. A
    // true flip sends that axis up or left.
    boolean flipY = (random.nextInt(3) + 1) % 2 == 0;
    boolean flipX = (random.nextInt(3) + 1) % 2 == 0;
    float toYDelta;
    if (flipY) {
      float drift = -random.nextFloat() + 1.0f;
      // Adding a fraction below 1 to 100 keeps every distance between 100 and 101 px, so the
      // randomness lies almost entirely in the direction. For example, a flipped Y with nextFloat
      // 0.3 gives -100.3.
      toYDelta = -random.nextFloat() + -100f;
    } else {
      toYDelta = random.nextFloat() + 100f;
    }
    float toXDelta = flipX ? -random.nextFloat() + -100f : random.nextFloat() + 100f;
    TranslateAnimation trans = new TranslateAnimation(0, toXDelta, 0, toYDelta);
    trans.setDuration(2000);
    ScaleAnimation scale = new ScaleAnimation(1f, 5f, 1f, 5f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    scale.setDuration(2000);
    set.addAnimation(trans);
    set.addAnimation(alpha);
    set.addAnimation(scale);
    return set;
  }

  /**
   * Gives the same motion as createRandomScatterSet: about 100 px per axis, each axis reversed one
   * time in three, growing fivefold while fading over 2 s.
   */
  private AnimationSet createRandomSpreadSet() {
    AnimationSet set = new AnimationSet(true);
    AlphaAnimation alpha = new AlphaAnimation(1, 0.0f);
    alpha.setDuration(2000);
    Random random = new Random();
    boolean flipX = (random.nextInt(3) + 1) % 2 == 0;
    boolean flipY = (random.nextInt(3) + 1) % 2 == 0;
    float toXDelta = flipX ? -random.nextFloat() + -100f : random.nextFloat() + 100f;
    float toYDelta = flipY ? -random.nextFloat() + -100f : random.nextFloat() + 100f;
    TranslateAnimation trans = new TranslateAnimation(0, toXDelta, 0, toYDelta);
    trans.setDuration(2000);
    ScaleAnimation scale = new ScaleAnimation(1f, 5f, 1f, 5f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    scale.setDuration(2000);
    set.addAnimation(trans);
    set.addAnimation(alpha);
    set.addAnimation(scale);
    return set;
  }

  /**
   * Places an image by its four margins alone. The gravity that reaches the layout is the CENTER
   * set last, and the four margin assignments replace case 0's bottom margin.
   */
  private FrameLayout.LayoutParams createRandomCenteredParams() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    Random random = new Random();
    int number = random.nextInt(5);
    boolean centered = false;
    switch (number) {
    case 0:
      params.gravity = Gravity.LEFT;
      params.bottomMargin = random.nextInt(50) + 10;
      break;
    case 1:
      params.gravity = Gravity.CENTER_HORIZONTAL;
      break;
    case 2:
      params.gravity = Gravity.RIGHT;
      break;
    case 3:
      params.gravity = Gravity.CENTER;
      centered = true;
      break;
    case 4:
      params.gravity |= Gravity.BOTTOM;
      break;
    default:
      break;
    }
    if (!centered && random.nextBoolean()) {
      params.gravity |= Gravity.BOTTOM;
    }
    params.gravity = Gravity.CENTER;
    // Each margin comes from nextUniqueMargin, usually between 100 and 248 px, and is recorded in
    // usedValues, so one call takes up to four values from that shared pool.
    params.bottomMargin = nextUniqueMargin();
    params.topMargin = nextUniqueMargin();
    params.leftMargin = nextUniqueMargin();
    params.rightMargin = nextUniqueMargin();
    return params;
  }

  /**
   * Shows the target's round photo and plays three welcome images in turn: the first at once, the
   * second at 1 s and the third at 2 s. The first is hidden when its animation ends, and the end
   * of the third finishes the screen.
   */
  private void showYourBitchAnimation() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    View view = getLayoutInflater().inflate(R.layout.anim_your_bitch_animation, null);
    imageView = (ImageView) view.findViewById(R.id.anim_image_view);
    fileId = App.getBareFileId(fileId);
    // photoUrl was built from the bare file id in readIntentExtras, so making fileId bare again
    // above does not change what loads here.
    imageLoader.displayImage(photoUrl, imageView, App.roundImageDisplayOptions);
    ImageView iv1 = (ImageView) view.findViewById(R.id.anim_your_bitch_animation_iv1);
    ImageView iv2 = (ImageView) view.findViewById(R.id.anim_iv2);
    ImageView iv3 = (ImageView) view.findViewById(R.id.anim_your_bitch_animation_iv3);
    Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_your_bitch_animation_fd);
    rootView = view;
    addContentView(view, params);
    // A sound plays only when the plaza is not playing, the plaza magic background sound is on and
    // ring mode is enabled. The effects in this class check the same three conditions before each
    // sound.
    if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
      RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_your_bitch_animation_2d);
    }
    anim.setAnimationListener(new MagicWelcomeListener(this, iv1));
    iv1.setVisibility(View.VISIBLE);
    iv1.setAnimation(anim);
    // A new Handler made on the main thread runs each runnable there after its delay.
    new Handler().postDelayed(new MagicWelcomeSecondRunnable(this, iv2), 1000);
    new Handler().postDelayed(new MagicWelcomeThirdRunnable(this, iv3), 2000);
  }

  /**
   * Flies a picture across the screen. A placeholder shows at once, the real image comes from the
   * cache or after a download, and UfoAnimationListener ends the screen when the flight ends.
   */
  private void showUfoAnimation() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
    imageView = new ImageView(this);
    Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_ufo_animation_f0);
    anim.setAnimationListener(new UfoAnimationListener(this));
    fileId = App.getBareFileId(fileId);
    imageView.setImageResource(R.drawable.anim_ufo_animation_5e);
    // An empty local path means the file is not cached yet. In that case the download route
    // registers downloadReceiver and waits for its notice; otherwise PhotoLoadTask decodes the
    // cached copy on a worker thread.
    if (TextUtils.isEmpty(App.getLocalFileByFileId(App.IMAGE_PATH, fileId))) {
      requestDownload();
    } else {
      pending = false;
      new PhotoLoadTask(this).load(new String[] { fileId });
    }
    if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
      RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_ufo_animation_27);
    }
    // The animation is started before the view is added; it begins when the view first draws after
    // addContentView.
    imageView.startAnimation(anim);
    addContentView(imageView, params);
  }

  /**
   * Works like createRandomCenteredParams but keeps the switch's gravity. One of five cases picks
   * LEFT, CENTER_HORIZONTAL, RIGHT or CENTER, or adds BOTTOM to the default; BOTTOM is then added
   * half the time unless CENTER was picked. For example, case 2 with nextBoolean true gives RIGHT
   * | BOTTOM.
   */
  private FrameLayout.LayoutParams createRandomMarginParams() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    Random random = new Random();
    int number = random.nextInt(5);
    boolean centered = false;
    switch (number) {
    case 0:
      params.gravity = Gravity.LEFT;
      params.bottomMargin = random.nextInt(50) + 10;
      break;
    case 1:
      params.gravity = Gravity.CENTER_HORIZONTAL;
      break;
    case 2:
      params.gravity = Gravity.RIGHT;
      break;
    case 3:
      params.gravity = Gravity.CENTER;
      centered = true;
      break;
    case 4:
      params.gravity |= Gravity.BOTTOM;
      break;
    default:
      break;
    }
    if (!centered && random.nextBoolean()) {
      params.gravity |= Gravity.BOTTOM;
    }
    // These four assignments replace case 0's random bottom margin of 10 to 59 px, so placement
    // comes from nextUniqueMargin.
    params.bottomMargin = nextUniqueMargin();
    params.topMargin = nextUniqueMargin();
    params.leftMargin = nextUniqueMargin();
    params.rightMargin = nextUniqueMargin();
    return params;
  }

  /**
   * Returns a margin not yet in usedValues when one turns up within ten tries. The first guess is
   * start (100 to 199) plus up to 49, so 100 to 248. Each retry draws nextInt(100) + nextInt(i +
   * 50), between 0 and 148 + i. A free value is recorded and returned; after ten taken candidates,
   * the last retry is returned unchecked and unrecorded.
   */
  private int nextUniqueMargin() {
    Random random = new Random();
    int start = random.nextInt(100) + 100;
    int margin = random.nextInt(50) + start;
    for (int i = 0; i < 10; i++) {
      if (!usedValues.contains(margin)) {
        usedValues.add(margin);
        break;
      }
      margin = random.nextInt(100) + random.nextInt(i + 50);
    }
    return margin;
  }

  /**
   * Replaces this screen with a new one of type TYPE_PLAZA_SHOW_RED_PACKAGE_RESULT carrying gold,
   * yinbi and desc. shouldBroadcastEnd is cleared before finish, so this screen does not announce
   * the end. finish also runs before startActivity and clears instance, which stays null until the
   * new screen's onCreate sets it.
   */
  private void restartWithResult() {
    shouldBroadcastEnd = false;
    finish();
    Intent intent = new Intent(this, NewAnimationActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("type", PalazaAnimationType.TYPE_PLAZA_SHOW_RED_PACKAGE_RESULT);
    intent.putExtra("gold", gold);
    intent.putExtra("yinbi", yinbi);
    intent.putExtra("desc", desc);
    startActivity(intent);
  }

  /**
   * Must run before readIntentExtras, since both the crop path and showAnimationByType change this
   * button's visibility.
   */
  private void bindCloseButton() {
    closeButton = (ImageView) findViewById(R.id.anim_bind_close_button_close_button);
    closeButton.setOnClickListener(new CloseClickListener(this));
  }

  /**
   * Builds the crop-mode screen. It reveals the crop frame, builds a still version of the effect
   * named by type inside the container and wires the share and back buttons. Only the six magic
   * types in the switch get a view; for any other type the container stays empty and both buttons
   * keep no listener.
   */
  private void showCropMagicView() {
    findViewById(R.id.anim_crop_magic_view_0b78).setVisibility(View.VISIBLE);
    View shareButton = findViewById(R.id.anim_crop_magic_view_0b7b);
    View backButton = findViewById(R.id.anim_crop_magic_view_0b7a);
    RelativeLayout container = (RelativeLayout) findViewById(R.id.anim_crop_magic_view_container);
    View magicView = null;
    switch (type) {
    case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
      magicView = createILoveYouView();
      break;
    case TYPE_PLAZA_MAGIC_LIKE:
      magicView = createLikeView();
      break;
    case TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY:
      magicView = createBirthdayView();
      break;
    case TYPE_PLAZA_DROP_SHIT:
      magicView = createDropShitView();
      break;
    case TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL:
      magicView = createFestivalView();
      break;
    case TYPE_PLAZA_MAGIC_YOUR_BITCH:
      magicView = createYourBitchView();
      break;
    default:
      break;
    }
    if (magicView != null) {
      magicView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.MATCH_PARENT));
      container.addView(magicView);
      // Back ends the screen. Share renders and saves the picture once, then opens the crop
      // activity.
      backButton.setOnClickListener(backClickListener);
      shareButton.setOnClickListener(shareClickListener);
    }
  }

  /**
   * Runs on the main thread after ShareThread has saved the picture. The close button is hidden,
   * and cropMode is set so onPause keeps the ring going. The crop activity gets the crop flag, the
   * same type and the bare file id as extras.
   */
  final void openCropMagicView() {
    closeButton.setVisibility(View.GONE);
    cropMode = true;
    Intent intent = new Intent(this, NewShareCropMagicViewActivity.class);
    intent.putExtra("isForCropMagicView", true);
    intent.putExtra("type", type);
    intent.putExtra("fileid", fileId);
    startActivity(intent);
  }

  /**
   * A still I-love-you scene: the round photo plus nine decoration views made visible, with no
   * animation.
   */
  private View createILoveYouView() {
    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).gravity = Gravity.CENTER;
    View view = getLayoutInflater().inflate(R.layout.anim_i_love_you_view, null);
    imageView = (ImageView) view.findViewById(R.id.anim_image_view);
    fileId = App.getBareFileId(fileId);
    imageLoader.displayImage(photoUrl, imageView, App.roundImageDisplayOptions);
    view.findViewById(R.id.anim_i_love_you_view_085a).setVisibility(View.VISIBLE);
    view.findViewById(R.id.anim_i_love_you_view_0859).setVisibility(View.VISIBLE);
    view.findViewById(R.id.anim_i_love_you_view_094f).setVisibility(View.VISIBLE);
    view.findViewById(R.id.anim_i_love_you_view_0950).setVisibility(View.VISIBLE);
    view.findViewById(R.id.anim_i_love_you_view_0856).setVisibility(View.VISIBLE);
    view.findViewById(R.id.anim_i_love_you_view_0858).setVisibility(View.VISIBLE);
    view.findViewById(R.id.anim_i_love_you_view_0855).setVisibility(View.VISIBLE);
    view.findViewById(R.id.anim_i_love_you_view_085b).setVisibility(View.VISIBLE);
    view.findViewById(R.id.anim_i_love_you_view_0857).setVisibility(View.VISIBLE);
    return view;
  }

  /**
   * A still drop scene: the round photo with both the drop image and the splash image visible.
   */
  private View createDropShitView() {
    new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).gravity = Gravity.CENTER;
    View view = getLayoutInflater().inflate(R.layout.anim_drop_shit_view, null);
    ImageView iv1 = (ImageView) view.findViewById(R.id.anim_iv2);
    ImageView iv2 = (ImageView) view.findViewById(R.id.anim_drop_shit_view_iv2);
    imageView = (ImageView) view.findViewById(R.id.anim_image_view);
    imageLoader.displayImage(photoUrl, imageView, App.roundImageDisplayOptions);
    imageLoader.displayImage(photoUrl, imageView, App.roundImageDisplayOptions);
    iv1.setVisibility(View.VISIBLE);
    iv2.setVisibility(View.VISIBLE);
    return view;
  }

  /**
   * A still birthday scene: the round photo and whatever the layout shows by default, with its
   * eight decoration images hidden.
   */
  private View createBirthdayView() {
    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).gravity = Gravity.CENTER;
    View view = getLayoutInflater().inflate(R.layout.anim_birthday_view, null);
    imageView = (ImageView) view.findViewById(R.id.anim_image_view);
    imageLoader.displayImage(photoUrl, imageView, App.roundImageDisplayOptions);
    ImageView iv1 = (ImageView) view.findViewById(R.id.anim_iv1);
    ImageView iv2 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_085a);
    ImageView iv3 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0859);
    ImageView iv4 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0856);
    ImageView iv5 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0855);
    ImageView iv6 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_085b);
    ImageView iv7 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0858);
    ImageView iv8 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0857);
    iv1.setVisibility(View.GONE);
    iv2.setVisibility(View.GONE);
    iv3.setVisibility(View.GONE);
    iv4.setVisibility(View.GONE);
    iv5.setVisibility(View.GONE);
    iv6.setVisibility(View.GONE);
    iv7.setVisibility(View.GONE);
    iv8.setVisibility(View.GONE);
    return view;
  }

  /**
   * The still scene for this type is just its layout with the round photo loaded.
   */
  private View createYourBitchView() {
    new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).gravity = Gravity.CENTER;
    View view = getLayoutInflater().inflate(R.layout.anim_your_bitch_view, null);
    imageView = (ImageView) view.findViewById(R.id.anim_image_view);
    imageLoader.displayImage(photoUrl, imageView, App.roundImageDisplayOptions);
    return view;
  }

  /**
   * The still like scene is its layout with the round photo loaded; the shaking heart stays as
   * inflated.
   */
  private View createLikeView() {
    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).gravity = Gravity.CENTER;
    View view = getLayoutInflater().inflate(R.layout.anim_like_view, null);
    imageView = (ImageView) view.findViewById(R.id.anim_image_view);
    imageLoader.displayImage(photoUrl, imageView, App.roundImageDisplayOptions);
    return view;
  }

  /**
   * A still festival scene: the photo and envelope are hidden, and the eight decorations get the
   * sparkle background. All eight get the same drawable, since setSparkleBackground always uses
   * its first id.
   */
  private View createFestivalView() {
    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).gravity = Gravity.CENTER;
    View view = getLayoutInflater().inflate(R.layout.anim_birthday_view, null);
    imageView = (ImageView) view.findViewById(R.id.anim_image_view);
    imageView.setVisibility(View.GONE);
    view.findViewById(R.id.anim_festival_view_0cbd).setVisibility(View.GONE);
    ImageView iv1 = (ImageView) view.findViewById(R.id.anim_iv1);
    ImageView iv2 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_085a);
    ImageView iv3 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0859);
    ImageView iv4 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0856);
    ImageView iv5 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0855);
    ImageView iv6 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_085b);
    ImageView iv7 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0858);
    ImageView iv8 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0857);
    setSparkleBackground(iv1);
    setSparkleBackground(iv2);
    setSparkleBackground(iv3);
    setSparkleBackground(iv4);
    setSparkleBackground(iv5);
    setSparkleBackground(iv6);
    setSparkleBackground(iv7);
    setSparkleBackground(iv8);
    return view;
  }

  /**
   * Called from ShareThread, off the main thread. It inflates the share layout, turns on the
   * decoration for the current type and picks the avatar view that goes with it. It fills that
   * view from the cached avatar, lays the layout out at exactly screen size and copies its drawing
   * cache into a new ARGB_8888 bitmap. At 4 bytes a pixel, a 720 x 1280 screen needs about 3.7 MB.
   */
  final Bitmap renderShareBitmap() {
    Bitmap bitmap = Bitmap.createBitmap(App.screen_width, App.screen_height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.anim_render_share_bitmap, null);
    ImageView avatarView = (ImageView) view.findViewById(R.id.anim_image_view);
    // For I-love-you and for types without a case, the avatar stays in the default
    // anim_image_view.
    switch (type) {
    case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
      view.findViewById(R.id.anim_render_share_bitmap_0cb8).setVisibility(View.VISIBLE);
      break;
    case TYPE_PLAZA_MAGIC_LIKE:
      avatarView = (ImageView) view.findViewById(R.id.anim_render_share_bitmap_avatar_view);
      view.findViewById(R.id.anim_render_share_bitmap_0cc0).setVisibility(View.VISIBLE);
      break;
    case TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY:
      avatarView = (ImageView) view.findViewById(R.id.anim_render_share_bitmap_avatar_view_2);
      view.findViewById(R.id.anim_render_share_bitmap_0cbb).setVisibility(View.VISIBLE);
      break;
    case TYPE_PLAZA_DROP_SHIT:
      avatarView = (ImageView) view.findViewById(R.id.anim_render_share_bitmap_avatar_view_3);
      view.findViewById(R.id.anim_render_share_bitmap_0cb9).setVisibility(View.VISIBLE);
      break;
    case TYPE_PLAZA_MAGIC_YOUR_BITCH:
      avatarView = (ImageView) view.findViewById(R.id.anim_render_share_bitmap_avatar_view_4);
      view.findViewById(R.id.anim_render_share_bitmap_0cbe).setVisibility(View.VISIBLE);
      break;
    default:
      break;
    }
    // loadRoundAvatar leaves the view as inflated when the photo is not in the image cache.
    loadRoundAvatar(avatarView);
    view.setDrawingCacheEnabled(true);
    // EXACTLY specs force the layout to the canvas size, so the drawing cache matches the bitmap
    // and is drawn at 0,0 without scaling.
    view.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    canvas.drawBitmap(view.getDrawingCache(), 0, 0, new Paint());
    canvas.save(Canvas.ALL_SAVE_FLAG);
    canvas.restore();
    return bitmap;
  }

  /**
   * Starts the render-and-save work on its own thread; once shareStarted is set, later calls do
   * nothing.
   */
  final void startShare() {
    if (!shareStarted) {
      shareStarted = true;
      new ShareThread(this).start();
    }
  }

  /**
   * Hides every image from showImagesWithSet, earlier waves included; called from finish.
   */
  private void clearFallingViews() {
    if (fallingViews != null) {
      for (ImageView view : fallingViews) {
        view.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Builds one rain image's move. From the bottom it rises one parent height onto its place;
   * otherwise it falls from 0.2 of the parent's height above to one height below. Either way it
   * takes 2 or 3 s, chosen at random, and one time in three it waits 1 or 2 s first.
   */
  private AnimationSet createVerticalSlideSet(boolean fromBottom) {
    AnimationSet set = new AnimationSet(true);
    Random random = new Random();
    boolean delayed = (random.nextInt(3) + 1) % 2 == 0;
    TranslateAnimation trans;
    long duration;
    if (fromBottom) {
      duration = (random.nextInt(2) + 2) * 1000;
      trans = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
          Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0);
    } else {
      duration = (random.nextInt(2) + 2) * 1000;
      trans = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
          Animation.RELATIVE_TO_PARENT, -0.2f, Animation.RELATIVE_TO_PARENT, 1.0f);
    }
    trans.setDuration(duration);
    set.addAnimation(trans);
    Random offsetRandom = new Random();
    if (delayed) {
      trans.setStartOffset((offsetRandom.nextInt(2) + 1) * 1000);
    }
    // The set was built with true, so this LinearInterpolator also drives the move inside it.
    set.setInterpolator(new LinearInterpolator());
    return set;
  }

  /**
   * Builds one image of the birthday's rising wave. From the bottom it moves from 0.4 to toYValue
   * parent heights over 2 s, accelerating; from the top it moves from -0.2 to toYValue over 3 s.
   * The set waits 100 to 500 ms and holds its end position. With toYValue -0.6, the rise from the
   * bottom covers exactly one parent height.
   */
  private AnimationSet createTranslateSet(boolean fromBottom, float toYValue) {
    Random random = new Random();
    AnimationSet set = new AnimationSet(true);
    TranslateAnimation trans;
    if (fromBottom) {
      trans = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
          Animation.RELATIVE_TO_PARENT, 0.4f, Animation.RELATIVE_TO_PARENT, toYValue);
      trans.setDuration(2000);
      trans.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_interpolator));
    } else {
      trans = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
          Animation.RELATIVE_TO_PARENT, -0.2f, Animation.RELATIVE_TO_PARENT, toYValue);
      trans.setDuration(3000);
    }
    set.setStartOffset((random.nextInt(5) + 1) * 100);
    set.addAnimation(trans);
    set.setFillAfter(true);
    return set;
  }

  /**
   * Adds ten bubbles of its own through showBubbles first, then the layout's ten images, so the
   * layout draws above them. Each layout image gets a random bubble background, a bottom-anchored
   * place and a random slide that ends in its listener.
   */
  void showBubbleLayout(int layoutId) {
    View view = getLayoutInflater().inflate(layoutId, null);
    ImageView iv1 = (ImageView) view.findViewById(R.id.anim_bubble_layout_iv1);
    ImageView iv2 = (ImageView) view.findViewById(R.id.anim_bubble_layout_iv2);
    ImageView iv3 = (ImageView) view.findViewById(R.id.anim_iv3);
    ImageView iv4 = (ImageView) view.findViewById(R.id.anim_iv4);
    ImageView iv5 = (ImageView) view.findViewById(R.id.anim_iv5);
    ImageView iv6 = (ImageView) view.findViewById(R.id.anim_iv6);
    ImageView iv7 = (ImageView) view.findViewById(R.id.anim_iv7);
    ImageView iv8 = (ImageView) view.findViewById(R.id.anim_iv8);
    ImageView iv9 = (ImageView) view.findViewById(R.id.anim_iv9);
    ImageView iv10 = (ImageView) view.findViewById(R.id.anim_iv10);
    showBubbles(new int[] { R.drawable.anim_bubble_layout_55, R.drawable.anim_bubble_layout_56 });
    ArrayList<ImageView> list = new ArrayList<>();
    list.add(iv1);
    list.add(iv2);
    list.add(iv3);
    list.add(iv4);
    list.add(iv5);
    list.add(iv6);
    list.add(iv7);
    list.add(iv8);
    list.add(iv9);
    list.add(iv10);
    setRandomBackgrounds(list);
    addContentView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    // Each image gets its own random bottom-anchored params only after the layout has been added.
    iv1.setLayoutParams(createRandomBottomParams());
    iv2.setLayoutParams(createRandomBottomParams());
    iv3.setLayoutParams(createRandomBottomParams());
    iv4.setLayoutParams(createRandomBottomParams());
    iv5.setLayoutParams(createRandomBottomParams());
    iv6.setLayoutParams(createRandomBottomParams());
    iv7.setLayoutParams(createRandomBottomParams());
    iv8.setLayoutParams(createRandomBottomParams());
    iv9.setLayoutParams(createRandomBottomParams());
    iv10.setLayoutParams(createRandomBottomParams());
    startAnimationWithListener(iv1, createRandomSlideSet());
    startAnimationWithListener(iv2, createRandomSlideSet());
    startAnimationWithListener(iv3, createRandomSlideSet());
    startAnimationWithListener(iv4, createRandomSlideSet());
    startAnimationWithListener(iv5, createRandomSlideSet());
    startAnimationWithListener(iv6, createRandomSlideSet());
    startAnimationWithListener(iv7, createRandomSlideSet());
    startAnimationWithListener(iv8, createRandomSlideSet());
    startAnimationWithListener(iv9, createRandomSlideSet());
    startAnimationWithListener(iv10, createRandomSlideSet());
  }

  /**
   * Adds count images of one drawable. Each is placed by margins alone, scattered from there after
   * its own delay, and hidden again at the end; the two-flower result calls this with 30.
   */
  void addScatteredImages(int count, int drawableId) {
    for (int i = 0; i < count; i++) {
      ImageView iv = new ImageView(this);
      iv.setImageResource(drawableId);
      addContentView(iv, createRandomCenteredParams());
      animateSpreadImage(iv, createRandomScatterSet());
    }
  }

  /**
   * Every image started here gets its own listener object, holding the view and this activity.
   */
  private void startAnimationWithListener(View view, AnimationSet set) {
    NewAnimationActivityHideAndCountListener listener = new NewAnimationActivityHideAndCountListener();
    listener.view = view;
    listener.activity = this;
    set.setAnimationListener(listener);
    view.startAnimation(set);
  }

  /**
   * TimedAnimationListener hides the view when it ends, and a view started with isFirst false also
   * finishes the screen then.
   */
  private void startTimedAnimation(View view, AnimationSet set, boolean isFirst) {
    set.setAnimationListener(new TimedAnimationListener(this, isFirst, view));
    view.startAnimation(set);
  }

  /**
   * Shows the won gift on the prize card. The gift is looked up in the local database; when found,
   * the card shows a placeholder, the picture comes from the cache or a download, and the card's
   * end calls showRewardText. When the gift is unknown, message 0 goes to finishHandler and the
   * screen ends at once.
   */
  private void showGiftCard(ImageView cardView) {
    Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_gift_card_c3);
    anim.setFillAfter(true);
    imageView = cardView;
    // The egg's gift id is turned into the string key the database lookup takes.
    Gifts giftInfo = App.dbUtil.loadCurGiftById(egg.getGiftId() + "");
    if (giftInfo != null) {
      anim.setAnimationListener(new GiftCardAnimationListener(this, giftInfo));
      imageView.setVisibility(View.VISIBLE);
      fileId = App.getBareFileId(giftInfo.getFileId());
      imageView.setImageResource(R.drawable.anim_ufo_animation_5e);
      if (TextUtils.isEmpty(App.getLocalFileByFileId(App.IMAGE_PATH, fileId))) {
        requestDownload();
      } else {
        pending = false;
        new PhotoLoadTask(this).load(new String[] { fileId });
      }
      imageView.startAnimation(anim);
    } else {
      finishHandler.sendEmptyMessage(0);
    }
  }

  /** Asks the download service for an egg image (image cache) or sound (audio cache) not yet cached. */
  private void fetchFile(String name, boolean isImage) {
    Intent intent = new Intent(isImage ? BroadcastActions.DOWNLOAD_IMAGE : BroadcastActions.DOWNLOAD_VOICE);
    intent.putExtra("fileid", name);
    intent.putExtra("viewid", name);
    intent.putExtra("path", isImage ? App.IMAGE_PATH : App.AUDIO_PATH);
    // Sent through the application context; the caller does not wait for the download.
    App.ctx.sendBroadcast(intent);
  }

  /**
   * Fills the egg's parts from the image and audio caches. The top and bottom images go straight
   * into their views, the centre image into giftBitmap, and the two sound paths into their fields.
   * Each part that is named but not cached is requested through fetchFile instead, and a part with
   * an empty name is skipped.
   */
  private void loadEggImages(ImageView topView, Bitmap bitmap, ImageView bottomView) {
    if (topView != null && !TextUtils.isEmpty(egg.getTopImage())) {
      String name = App.getBareFileId(egg.getTopImage());
      if (!TextUtils.isEmpty(App.getLocalFileByFileId(App.IMAGE_PATH, name))) {
        topView.setImageBitmap(BitmapUtil.decodeBitmap(App.IMAGE_PATH, name));
      } else {
        fetchFile(name, true);
      }
    }
    if (!TextUtils.isEmpty(egg.getCenterImage())) {
      String name = App.getBareFileId(egg.getCenterImage());
      if (!TextUtils.isEmpty(App.getLocalFileByFileId(App.IMAGE_PATH, name))) {
        giftBitmap = BitmapUtil.decodeBitmap(App.IMAGE_PATH, name);
      } else {
        fetchFile(name, true);
      }
    }
    if (bottomView != null && !TextUtils.isEmpty(egg.getBottomImage())) {
      String name = App.getBareFileId(egg.getBottomImage());
      if (!TextUtils.isEmpty(App.getLocalFileByFileId(App.IMAGE_PATH, name))) {
        bottomView.setImageBitmap(BitmapUtil.decodeBitmap(App.IMAGE_PATH, name));
      } else {
        fetchFile(name, true);
      }
    }
    if (!TextUtils.isEmpty(egg.getFirstMedia())) {
      String name = App.getBareFileId(egg.getFirstMedia());
      if (!TextUtils.isEmpty(App.getLocalFileByFileId(App.AUDIO_PATH, name))) {
        // The local path is looked up twice, once to test and once to keep.
        firstMediaPath = App.getLocalFileByFileId(App.AUDIO_PATH, name);
      } else {
        fetchFile(name, false);
        firstMediaPath = null;
      }
    }
    if (!TextUtils.isEmpty(egg.getSecondMedia())) {
      String name = App.getBareFileId(egg.getSecondMedia());
      if (!TextUtils.isEmpty(App.getLocalFileByFileId(App.AUDIO_PATH, name))) {
        secondMediaPath = App.getLocalFileByFileId(App.AUDIO_PATH, name);
      } else {
        fetchFile(name, false);
        secondMediaPath = null;
      }
    }
  }

  /**
   * Hides the view, then after nextDelayIndex * 100 ms shows it and starts the animation without a
   * sound; for example, index 7 gives 700 ms. AfterDelayListener hides it again at the end.
   */
  private void animateImageAfterDelay(ImageView view, Animation anim) {
    view.setVisibility(View.GONE);
    new Random();
    int delayIndex = nextDelayIndex();
    anim.setAnimationListener(new AfterDelayListener(this, view));
    new Handler().postDelayed(new AfterDelayRunnable(this, view, anim), delayIndex * 100);
  }

  /**
   * Follows the same pattern as animateImageAfterDelay, but with the fade-out listener and
   * show-image runnable classes. These are handed the view and the activity, and the listener also
   * gets a Random.
   */
  private void animateImageWithDelay(ImageView view, Animation anim, int soundId) {
    view.setVisibility(View.GONE);
    Random random = new Random();
    int delayIndex = nextDelayIndex();
    NewAnimationActivityFadeOutListener listener = new NewAnimationActivityFadeOutListener();
    listener.imageView = view;
    listener.random = random;
    listener.activity = this;
    anim.setAnimationListener(listener);
    NewAnimationActivityShowImageRunnable runnable = new NewAnimationActivityShowImageRunnable();
    runnable.imageView = view;
    runnable.animation = anim;
    runnable.activity = this;
    new Handler().postDelayed(runnable, delayIndex * 100);
  }

  /**
   * Starts the egg's shake with a listener that replays it while eggShaking stays true. eggShaking
   * is set here, so the loop runs until the next tap clears it.
   */
  void startEggAnimation(ImageView targetView, ImageView frontView) {
    Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_egg_animation_db);
    eggAnimationListener = new EggAnimationListener(this, targetView);
    anim.setAnimationListener(eggAnimationListener);
    eggShaking = true;
    targetView.startAnimation(anim);
  }

  /**
   * Adds the I-love-you layout with the round photo and a pulsing reward background held at its
   * end state, then one wave of ten hearts rising from the bottom. The nick shows only when
   * showNick is true and a nick was given; otherwise its view is INVISIBLE and keeps its space.
   */
  private void showRewardLayout(PalazaAnimationType animationType, boolean showNick) {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    View view = getLayoutInflater().inflate(R.layout.anim_i_love_you_view, null);
    ImageView rewardBg = (ImageView) view.findViewById(R.id.anim_reward_layout_reward_bg);
    imageView = (ImageView) view.findViewById(R.id.anim_image_view);
    TextView nickTextView = (TextView) view.findViewById(R.id.anim_reward_layout_nick_text_view);
    if (!TextUtils.isEmpty(nickName) && showNick) {
      nickTextView.setText(nickName);
      nickTextView.setVisibility(View.VISIBLE);
    } else {
      nickTextView.setVisibility(View.INVISIBLE);
    }
    imageLoader.displayImage(photoUrl, imageView, App.roundImageDisplayOptions);
    Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_reward_layout_4a);
    anim.setFillAfter(true);
    rewardBg.startAnimation(anim);
    rootView = view;
    addContentView(view, params);
    // Two ids make setBackgroundsFromArray pick the second one for about one image in three.
    showImagesWithSet(new int[] { R.drawable.anim_reward_layout_a8, R.drawable.anim_reward_layout_a9 }, null, true);
  }

  /**
   * Shows a centred yellow bold 20 sp caption that stays 1 s, then fades over 3 s.
   * TextMessageListener then ends the screen, so the screen closes about 4 s after the call.
   */
  void showTextMessage(CharSequence message) {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    TextView view = new TextView(this);
    view.setText(message);
    view.setGravity(Gravity.CENTER_HORIZONTAL);
    view.setPadding(0, 8, 0, 0);
    view.setTextSize(20);
    view.setTextColor(Color.YELLOW);
    view.getPaint().setFakeBoldText(true);
    addContentView(view, params);
    AlphaAnimation alpha = new AlphaAnimation(1, 0.0f);
    alpha.setDuration(3000);
    alpha.setStartOffset(1000);
    AnimationSet set = new AnimationSet(true);
    set.addAnimation(alpha);
    set.setAnimationListener(new TextMessageListener(this));
    view.startAnimation(set);
  }

  /**
   * Works like showTextMessage with a chosen gravity and size. When rolling is true, the caption
   * also drops by twice its height over the first 1.5 s. RollingTextListener then hides it and
   * finishes the screen unless keepOpen is set; the festival passes 40 sp, rolling and not
   * keepOpen, so its screen ends about 4 s in.
   */
  private void showTextWithAnimation(CharSequence message, int gravity, boolean rolling, boolean keepOpen,
      int fontSize) {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    params.gravity = gravity;
    TextView view = new TextView(this);
    view.setText(message);
    view.setGravity(Gravity.CENTER_HORIZONTAL);
    view.setPadding(0, 8, 0, 0);
    view.setTextSize(fontSize);
    view.setTextColor(Color.YELLOW);
    // measure(0, 0) uses UNSPECIFIED specs and gives the caption's natural height before any
    // layout; a caption 60 px tall drops 120 px.
    view.measure(0, 0);
    view.getPaint().setFakeBoldText(true);
    addContentView(view, params);
    AlphaAnimation alpha = new AlphaAnimation(1, 0.0f);
    alpha.setDuration(3000);
    alpha.setStartOffset(1000);
    AnimationSet set = new AnimationSet(true);
    set.addAnimation(alpha);
    if (rolling) {
      TranslateAnimation trans = new TranslateAnimation(0, 0, 0, view.getMeasuredHeight() * 2);
      trans.setDuration(1500);
      set.addAnimation(trans);
    }
    set.setAnimationListener(new RollingTextListener(this, view, keepOpen));
    view.startAnimation(set);
  }

  /**
   * Works like showTextWithAnimation, but the caption is kept in textView so that showResultDialog
   * can hide it. With animate false it gets no animation at all and stays until the screen ends,
   * which is how the gift rain uses it.
   */
  private void showFadingText(CharSequence message, int gravity, boolean animate, boolean rolling,
      boolean keepOpen, int fontSize) {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    params.gravity = gravity;
    TextView view = new TextView(this);
    view.setText(message);
    view.setGravity(Gravity.CENTER_HORIZONTAL);
    view.setPadding(0, 8, 0, 0);
    view.setTextSize(fontSize);
    view.setTextColor(Color.YELLOW);
    view.measure(0, 0);
    view.getPaint().setFakeBoldText(true);
    textView = view;
    addContentView(view, params);
    if (animate) {
      AlphaAnimation alpha = new AlphaAnimation(1, 0.0f);
      alpha.setDuration(3000);
      alpha.setStartOffset(1000);
      AnimationSet set = new AnimationSet(true);
      set.addAnimation(alpha);
      if (rolling) {
        TranslateAnimation trans = new TranslateAnimation(0, 0, 0, view.getMeasuredHeight() * 2);
        trans.setDuration(1500);
        set.addAnimation(trans);
      }
      set.setAnimationListener(new FadingTextListener(this, keepOpen));
      view.startAnimation(set);
    }
  }

  /**
   * Builds the two-flower result: the count, both portraits, ten decorations started after random
   * delays, and 30 scattered flowers. Seven steps follow at 0.5, 1.2, 2, 2.5, 3, 4 and 7 s; the
   * first six each scatter 30 more flowers, and the one at 7 s ends the screen.
   */
  private void showFlowerTwoResult(String srcHead, String dstHead, long amount) {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    View view = getLayoutInflater().inflate(R.layout.anim_flower_two_result, null);
    ImageView iv1 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv1);
    ImageView iv2 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv2);
    ImageView iv3 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv3);
    ImageView iv4 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv4);
    ImageView iv5 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv5);
    ImageView iv6 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv6);
    ImageView iv7 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv7);
    ImageView iv8 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv8);
    ImageView iv9 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv9);
    ImageView iv10 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv10);
    TextView giftcount = (TextView) view.findViewById(R.id.anim_giftcount);
    NetworkedCacheableImageView ivPortrait1 = (NetworkedCacheableImageView) view.findViewById(R.id.anim_iv_portrait1);
    NetworkedCacheableImageView ivPortrait2 = (NetworkedCacheableImageView) view.findViewById(R.id.anim_iv_portrait2);
    // amount + "" turns the long count into text, so 99 shows as "99".
    giftcount.setText(amount + "");
    if (!TextUtils.isEmpty(srcHead)) {
      // Each portrait loads only when its file id is non-empty; otherwise it keeps what the layout
      // shows.
      ivPortrait1.loadImage(App.getBareFileId(srcHead), false, 0, "NewAnimationActivity");
    }
    if (!TextUtils.isEmpty(dstHead)) {
      ivPortrait2.loadImage(App.getBareFileId(dstHead), false, 0, "NewAnimationActivity");
    }
    addContentView(view, params);
    animateImageAfterDelay(iv2, createSlideInSet(false));
    animateImageAfterDelay(iv1, createSlideInSet(false));
    animateImageAfterDelay(iv3, createRandomSpreadSet());
    animateImageAfterDelay(iv4, createSlideInSet(false));
    animateImageAfterDelay(iv5, createRandomSpreadSet());
    animateImageAfterDelay(iv6, createRandomSpreadSet());
    animateImageAfterDelay(iv7, createSlideInSet(false));
    animateImageAfterDelay(iv8, createSlideAwaySet(false));
    animateImageAfterDelay(iv9, createRandomSpreadSet());
    animateImageAfterDelay(iv10, createSlideInSet(false));
    addScatteredImages(30, R.drawable.anim_flower_two_result_23);
    // Each step runs from its own main-thread Handler, and the steps only add flowers until the
    // last one.
    new Handler().postDelayed(new FlowerTitleRunnable(this), 500);
    new Handler().postDelayed(new FlowerRewardRunnable(this), 1200);
    new Handler().postDelayed(new FlowerThanksRunnable(this), 2000);
    new Handler().postDelayed(new FlowerWishRunnable(this), 2500);
    new Handler().postDelayed(new FlowerTopTextRunnable(this), 3000);
    new Handler().postDelayed(new FlowerBottomTextRunnable(this), 4000);
    new Handler().postDelayed(new FlowerFinalTextRunnable(this), 7000);
  }

  /**
   * Gives each image one of two bubble drawables. The second is chosen one time in three, when
   * nextInt(3) + 1 comes out as 2.
   */
  private void setRandomBackgrounds(ArrayList<ImageView> imageViews) {
    int[] ids = { R.drawable.anim_bubble_layout_55, R.drawable.anim_bubble_layout_56 };
    Random random = new Random();
    if ((random.nextInt(3) + 1) % 2 == 0) {
    }
    for (ImageView view : imageViews) {
      int number = random.nextInt(3) + 1;
      int index = 0;
      if (number % 2 == 0) {
        index = 1;
      }
      view.setBackgroundResource(ids[index]);
    }
  }

  /**
   * Sets one background on every image in the list.
   */
  private static void setBackgroundForAll(ArrayList<ImageView> imageViews, int drawableId) {
    for (ImageView view : imageViews) {
      view.setBackgroundResource(drawableId);
    }
  }

  /**
   * Picks a background for each image. A two-id array gives the second id one time in three. Other
   * arrays use a random index from 0 to 4, so they need at least five ids and entries past the
   * fifth never show; the birthday's ten ids show only their first five. For the gift rain with
   * giftBitmap decoded, each image shows that bitmap instead.
   */
  private void setBackgroundsFromArray(ArrayList<ImageView> imageViews, int[] imageIds) {
    boolean useBitmap = false;
    Random random = new Random();
    if (imageIds.length == 2) {
      int roll = random.nextInt(3) + 1;
      for (ImageView view : imageViews) {
        view.setBackgroundResource(imageIds[(random.nextInt(3) + 1) % 2 == 0 ? 1 : 0]);
      }
      return;
    }
    if (type == PalazaAnimationType.TYPE_GIFT_OF_RAIN && giftBitmap != null) {
      useBitmap = true;
    }
    for (ImageView view : imageViews) {
      int index = random.nextInt(5);
      if (useBitmap) {
        // setImageBitmap draws over the background, which keeps whatever it had before.
        view.setImageBitmap(giftBitmap);
        continue;
      }
      view.setBackgroundResource(imageIds[index]);
    }
  }

  /**
   * Adds ten fresh bubble images straight to the content view. Each gets a random background from
   * imageIds, a random bottom-anchored place and a random slide that ends in its own listener.
   */
  private void showBubbles(int[] imageIds) {
    ImageView iv1 = new ImageView(this);
    ImageView iv2 = new ImageView(this);
    ImageView iv3 = new ImageView(this);
    ImageView iv4 = new ImageView(this);
    ImageView iv5 = new ImageView(this);
    ImageView iv6 = new ImageView(this);
    ImageView iv7 = new ImageView(this);
    ImageView iv8 = new ImageView(this);
    ImageView iv9 = new ImageView(this);
    ImageView iv10 = new ImageView(this);
    ArrayList<ImageView> imageViews = new ArrayList<>();
    imageViews.add(iv1);
    imageViews.add(iv2);
    imageViews.add(iv3);
    imageViews.add(iv4);
    imageViews.add(iv5);
    imageViews.add(iv6);
    imageViews.add(iv7);
    imageViews.add(iv8);
    imageViews.add(iv9);
    imageViews.add(iv10);
    setBackgroundsFromArray(imageViews, imageIds);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    // The shared MATCH_PARENT params only serve the add; each image gets its own random params
    // right after.
    addContentView(iv1, params);
    addContentView(iv2, params);
    addContentView(iv3, params);
    addContentView(iv4, params);
    addContentView(iv5, params);
    addContentView(iv6, params);
    addContentView(iv7, params);
    addContentView(iv8, params);
    addContentView(iv9, params);
    addContentView(iv10, params);
    iv1.setLayoutParams(createRandomBottomParams());
    iv2.setLayoutParams(createRandomBottomParams());
    iv3.setLayoutParams(createRandomBottomParams());
    iv4.setLayoutParams(createRandomBottomParams());
    iv5.setLayoutParams(createRandomBottomParams());
    iv6.setLayoutParams(createRandomBottomParams());
    iv7.setLayoutParams(createRandomBottomParams());
    iv8.setLayoutParams(createRandomBottomParams());
    iv9.setLayoutParams(createRandomBottomParams());
    iv10.setLayoutParams(createRandomBottomParams());
    startAnimationWithListener(iv1, createRandomSlideSet());
    startAnimationWithListener(iv2, createRandomSlideSet());
    startAnimationWithListener(iv3, createRandomSlideSet());
    startAnimationWithListener(iv4, createRandomSlideSet());
    startAnimationWithListener(iv5, createRandomSlideSet());
    startAnimationWithListener(iv6, createRandomSlideSet());
    startAnimationWithListener(iv7, createRandomSlideSet());
    startAnimationWithListener(iv8, createRandomSlideSet());
    startAnimationWithListener(iv9, createRandomSlideSet());
    startAnimationWithListener(iv10, createRandomSlideSet());
  }

  /**
   * Adds one wave of ten images that rise from the bottom or fall from the top. Each image gets
   * its own createDelayedSlideSet, so starts and positions differ within the wave.
   */
  void showImagesWithSet(int[] bodyImageIds, AnimationSet set, boolean fromBottom) {
    ImageView iv1 = new ImageView(this);
    ImageView iv2 = new ImageView(this);
    ImageView iv3 = new ImageView(this);
    ImageView iv4 = new ImageView(this);
    ImageView iv5 = new ImageView(this);
    ImageView iv6 = new ImageView(this);
    ImageView iv7 = new ImageView(this);
    ImageView iv8 = new ImageView(this);
    ImageView iv9 = new ImageView(this);
    ImageView iv10 = new ImageView(this);
    if (fallingViews == null) {
      fallingViews = new ArrayList<>();
    }
    // New images join fallingViews so that finish can hide them.
    fallingViews.add(iv1);
    fallingViews.add(iv2);
    fallingViews.add(iv3);
    fallingViews.add(iv4);
    fallingViews.add(iv5);
    fallingViews.add(iv6);
    fallingViews.add(iv7);
    fallingViews.add(iv8);
    fallingViews.add(iv9);
    fallingViews.add(iv10);
    // Backgrounds are picked for the whole fallingViews list, so images from earlier waves get new
    // ones each time a wave is added.
    setBackgroundsFromArray(fallingViews, bodyImageIds);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    addContentView(iv1, params);
    addContentView(iv2, params);
    addContentView(iv3, params);
    addContentView(iv4, params);
    addContentView(iv5, params);
    addContentView(iv6, params);
    addContentView(iv7, params);
    addContentView(iv8, params);
    addContentView(iv9, params);
    addContentView(iv10, params);
    iv1.setLayoutParams(createRandomGravityParams(fromBottom));
    iv2.setLayoutParams(createRandomGravityParams(fromBottom));
    iv3.setLayoutParams(createRandomGravityParams(fromBottom));
    iv4.setLayoutParams(createRandomGravityParams(fromBottom));
    iv5.setLayoutParams(createRandomGravityParams(fromBottom));
    iv6.setLayoutParams(createRandomGravityParams(fromBottom));
    iv7.setLayoutParams(createRandomGravityParams(fromBottom));
    iv8.setLayoutParams(createRandomGravityParams(fromBottom));
    iv9.setLayoutParams(createRandomGravityParams(fromBottom));
    iv10.setLayoutParams(createRandomGravityParams(fromBottom));
    startAnimationWithListener(iv1, createDelayedSlideSet(fromBottom));
    startAnimationWithListener(iv2, createDelayedSlideSet(fromBottom));
    startAnimationWithListener(iv3, createDelayedSlideSet(fromBottom));
    startAnimationWithListener(iv4, createDelayedSlideSet(fromBottom));
    startAnimationWithListener(iv5, createDelayedSlideSet(fromBottom));
    startAnimationWithListener(iv6, createDelayedSlideSet(fromBottom));
    startAnimationWithListener(iv7, createDelayedSlideSet(fromBottom));
    startAnimationWithListener(iv8, createDelayedSlideSet(fromBottom));
    startAnimationWithListener(iv9, createDelayedSlideSet(fromBottom));
    startAnimationWithListener(iv10, createDelayedSlideSet(fromBottom));
  }

  /**
   * Adds ten images moved by createTranslateSet. Only the first is started with isFirst true; the
   * other nine each finish the screen when they end. The screen therefore closes as the earliest
   * of those nine ends, 2.1 to 2.5 s after the call for the birthday's rise from the bottom.
   */
  private void showImagesWithTranslate(int[] bodyImageIds, boolean fromBottom, float toYValue) {
    ImageView iv1 = new ImageView(this);
    ImageView iv2 = new ImageView(this);
    ImageView iv3 = new ImageView(this);
    ImageView iv4 = new ImageView(this);
    ImageView iv5 = new ImageView(this);
    ImageView iv6 = new ImageView(this);
    ImageView iv7 = new ImageView(this);
    ImageView iv8 = new ImageView(this);
    ImageView iv9 = new ImageView(this);
    ImageView iv10 = new ImageView(this);
    ArrayList<ImageView> imageViews = new ArrayList<>();
    imageViews.add(iv1);
    imageViews.add(iv2);
    imageViews.add(iv3);
    imageViews.add(iv4);
    imageViews.add(iv5);
    imageViews.add(iv6);
    imageViews.add(iv7);
    imageViews.add(iv8);
    imageViews.add(iv9);
    imageViews.add(iv10);
    setBackgroundsFromArray(imageViews, bodyImageIds);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    addContentView(iv1, params);
    addContentView(iv2, params);
    addContentView(iv3, params);
    addContentView(iv4, params);
    addContentView(iv5, params);
    addContentView(iv6, params);
    addContentView(iv7, params);
    addContentView(iv8, params);
    addContentView(iv9, params);
    addContentView(iv10, params);
    iv1.setLayoutParams(createRandomGravityParams(fromBottom));
    iv2.setLayoutParams(createRandomGravityParams(fromBottom));
    iv3.setLayoutParams(createRandomGravityParams(fromBottom));
    iv4.setLayoutParams(createRandomGravityParams(fromBottom));
    iv5.setLayoutParams(createRandomGravityParams(fromBottom));
    iv6.setLayoutParams(createRandomGravityParams(fromBottom));
    iv7.setLayoutParams(createRandomGravityParams(fromBottom));
    iv8.setLayoutParams(createRandomGravityParams(fromBottom));
    iv9.setLayoutParams(createRandomGravityParams(fromBottom));
    iv10.setLayoutParams(createRandomGravityParams(fromBottom));
    startTimedAnimation(iv1, createTranslateSet(fromBottom, toYValue), true);
    startTimedAnimation(iv2, createTranslateSet(fromBottom, toYValue), false);
    startTimedAnimation(iv3, createTranslateSet(fromBottom, toYValue), false);
    startTimedAnimation(iv4, createTranslateSet(fromBottom, toYValue), false);
    startTimedAnimation(iv5, createTranslateSet(fromBottom, toYValue), false);
    startTimedAnimation(iv6, createTranslateSet(fromBottom, toYValue), false);
    startTimedAnimation(iv7, createTranslateSet(fromBottom, toYValue), false);
    startTimedAnimation(iv8, createTranslateSet(fromBottom, toYValue), false);
    startTimedAnimation(iv9, createTranslateSet(fromBottom, toYValue), false);
    startTimedAnimation(iv10, createTranslateSet(fromBottom, toYValue), false);
  }

  /**
   * True for text that parses to a number above zero: "5" gives true, while "0", "-3" and an empty
   * string give false.
   */
  private boolean isPositiveNumber(String str) {
    return !TextUtils.isEmpty(str) && NumericUtils.parseInt(str, 0) > 0;
  }

  /**
   * Builds a rain image's move for the magic rain, chosen by the current type field rather than
   * the caller. For I-love-you it rises one parent height onto its place in 1 or 2 s; for any
   * other type it falls from 0.2 above to one height below in 2 or 3 s. One time in three it waits
   * 1 or 2 s first, and the motion is linear.
   */
  private AnimationSet createSlideUpSet(boolean toLeft) {
    AnimationSet set = new AnimationSet(true);
    Random random = new Random();
    boolean delayed = (random.nextInt(3) + 1) % 2 == 0;
    TranslateAnimation trans;
    long duration;
    if (type == PalazaAnimationType.TYPE_PLAZA_MAGIC_I_LOVE_YOU) {
      duration = (random.nextInt(2) + 1) * 1000;
      trans = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
          Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0);
    } else {
      duration = (random.nextInt(2) + 2) * 1000;
      trans = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
          Animation.RELATIVE_TO_PARENT, -0.2f, Animation.RELATIVE_TO_PARENT, 1.0f);
    }
    trans.setDuration(duration);
    set.addAnimation(trans);
    Random offsetRandom = new Random();
    if (delayed) {
      trans.setStartOffset((offsetRandom.nextInt(2) + 1) * 1000);
    }
    set.setInterpolator(new LinearInterpolator());
    return set;
  }

  /**
   * Works like addScatteredImages but with createRandomSpreadSet, which gives the same kind of
   * motion.
   */
  void addSpreadImages(int count, int drawableId) {
    for (int i = 0; i < count; i++) {
      ImageView iv = new ImageView(this);
      iv.setImageResource(drawableId);
      addContentView(iv, createRandomCenteredParams());
      animateSpreadImage(iv, createRandomSpreadSet());
    }
  }

  /**
   * Shows the badge drawable on the prize card, using the same card animation as a gift; its end
   * calls showRewardText.
   */
  private void showBadgeCard(ImageView cardView) {
    Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_gift_card_c3);
    anim.setFillAfter(true);
    imageView = cardView;
    anim.setAnimationListener(new BadgeCardAnimationListener(this));
    imageView.setVisibility(View.VISIBLE);
    imageView.setImageResource(R.drawable.anim_badge_card_f0);
    imageView.startAnimation(anim);
  }

  /**
   * Hides the view, then shows it with its animation after nextDelayIndex * 100 ms; it is hidden
   * again at the end.
   */
  private void animateSpreadImage(ImageView view, Animation anim) {
    view.setVisibility(View.GONE);
    int delayIndex = nextDelayIndex();
    anim.setAnimationListener(new SpreadAnimationListener(this, view));
    new Handler().postDelayed(new SpreadAnimationRunnable(this, view, anim), delayIndex * 100);
  }

  /**
   * Works like animateSpreadImage, but the runnable also plays soundId when it shows the view. The
   * sound plays once per screen, because the first such runnable clears canTap.
   */
  private void animateImageWithSound(ImageView view, Animation anim, int soundId) {
    view.setVisibility(View.GONE);
    new Random();
    int delayIndex = nextDelayIndex();
    anim.setAnimationListener(new SoundAnimationListener(this, view));
    new Handler().postDelayed(new SoundAnimationRunnable(this, view, anim, soundId), delayIndex * 100);
  }

  /**
   * Shows the ranking-entry caption. The text is parsed as HTML and shown as 30 sp yellow bold at
   * the top centre; it drops by twice its height while fading over 3 s, and HtmlTextListener then
   * ends the screen. Under the usual sound conditions it vibrates instead of playing a sound.
   */
  private void showHtmlText(String htmlText) {
    TextView messageTextView = new TextView(this);
    messageTextView.setText(Html.fromHtml(htmlText));
    messageTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    messageTextView.setPadding(0, 8, 0, 0);
    messageTextView.setTextSize(30);
    messageTextView.setTextColor(Color.YELLOW);
    messageTextView.getPaint().setFakeBoldText(true);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    addContentView(messageTextView, params);
    // Measured after the add but before layout, with UNSPECIFIED specs, to get its natural height
    // for the drop distance.
    messageTextView.measure(0, 0);
    TranslateAnimation trans = new TranslateAnimation(0, 0, 0, messageTextView.getMeasuredHeight() * 2);
    trans.setDuration(3000);
    AlphaAnimation alpha = new AlphaAnimation(1, 0.0f);
    alpha.setDuration(3000);
    AnimationSet set = new AnimationSet(true);
    set.addAnimation(trans);
    set.addAnimation(alpha);
    set.setAnimationListener(new HtmlTextListener(this));
    messageTextView.startAnimation(set);
    if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
      RingAndVibratorController.getInstance(this).playVibrate();
    }
  }

  /**
   * Builds the one-flower result: the count and portraits, then 44 flower images in four groups of
   * eleven with the same pattern of moves. Each image is hidden, shown after its own
   * nextDelayIndex delay, and hidden again when its 2 s shrink and fade ends.
   */
  private void showFlowerOneResult(String srcHead, String dstHead, long amount) {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    View view = getLayoutInflater().inflate(R.layout.anim_flower_one_result, null);
    ImageView iv1 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv1);
    ImageView iv2 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv3);
    ImageView iv3 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv4);
    ImageView iv4 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv5);
    ImageView iv5 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv6);
    ImageView iv6 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv7);
    ImageView iv7 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv8);
    ImageView iv8 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv9);
    ImageView iv9 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv10);
    ImageView iv10 = (ImageView) view.findViewById(R.id.anim_flower_two_result_iv2);
    ImageView iv11 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv11);
    ImageView iv12 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv12);
    ImageView iv13 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv13);
    ImageView iv14 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv14);
    ImageView iv15 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv15);
    ImageView iv16 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv16);
    ImageView iv17 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv17);
    ImageView iv18 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv18);
    ImageView iv19 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv19);
    ImageView iv20 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv20);
    ImageView iv21 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv21);
    ImageView iv22 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv22);
    ImageView iv23 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv23);
    ImageView iv24 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv24);
    ImageView iv25 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv25);
    ImageView iv26 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv26);
    ImageView iv27 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv27);
    ImageView iv28 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv28);
    ImageView iv29 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv29);
    ImageView iv30 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv30);
    ImageView iv31 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv31);
    ImageView iv32 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv32);
    ImageView iv33 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv33);
    ImageView iv34 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv34);
    ImageView iv35 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv35);
    ImageView iv36 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv36);
    ImageView iv37 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv37);
    ImageView iv38 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv38);
    ImageView iv39 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv39);
    ImageView iv40 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv40);
    ImageView iv41 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv41);
    ImageView iv42 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv42);
    ImageView iv43 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv43);
    ImageView iv44 = (ImageView) view.findViewById(R.id.anim_flower_one_result_iv44);
    TextView giftcount = (TextView) view.findViewById(R.id.anim_giftcount);
    NetworkedCacheableImageView ivPortrait1 = (NetworkedCacheableImageView) view.findViewById(R.id.anim_iv_portrait1);
    NetworkedCacheableImageView ivPortrait2 = (NetworkedCacheableImageView) view.findViewById(R.id.anim_iv_portrait2);
    giftcount.setText(String.valueOf(amount));
    if (!TextUtils.isEmpty(srcHead)) {
      ivPortrait1.loadImage(App.getBareFileId(srcHead), false, 0, "NewAnimationActivity");
    }
    if (!TextUtils.isEmpty(dstHead)) {
      ivPortrait2.loadImage(App.getBareFileId(dstHead), false, 0, "NewAnimationActivity");
    }
    addContentView(view, params);
    // Delays come from nextDelayIndex, which has only fourteen values (100 to 1400 ms), so many of
    // the 44 images share a start time.
    setRewardAnimation(iv1, createUpperRightSet());
    setRewardAnimation(iv2, createLowerLeftSet());
    setRewardAnimation(iv3, createUpperMiddleSet());
    setRewardAnimation(iv4, createUpperMiddleSet());
    setRewardAnimation(iv5, createRightSlideSet());
    setRewardAnimation(iv6, createLeftSlideSet());
    setRewardAnimation(iv7, createLeftFadeSet());
    setRewardAnimation(iv8, createRiseFadeSet());
    setRewardAnimation(iv9, createUpperMiddleSet());
    setRewardAnimation(iv10, createUpperMiddleSet());
    setRewardAnimation(iv11, createFallFadeSet());
    setRewardAnimation(iv12, createUpperRightSet());
    setRewardAnimation(iv13, createLowerLeftSet());
    setRewardAnimation(iv14, createUpperMiddleSet());
    setRewardAnimation(iv15, createUpperMiddleSet());
    setRewardAnimation(iv16, createRightSlideSet());
    setRewardAnimation(iv17, createLeftSlideSet());
    setRewardAnimation(iv18, createLeftFadeSet());
    setRewardAnimation(iv19, createRiseFadeSet());
    setRewardAnimation(iv20, createUpperMiddleSet());
    setRewardAnimation(iv21, createUpperMiddleSet());
    setRewardAnimation(iv22, createFallFadeSet());
    setRewardAnimation(iv23, createUpperRightSet());
    setRewardAnimation(iv24, createLowerLeftSet());
    setRewardAnimation(iv25, createUpperMiddleSet());
    setRewardAnimation(iv26, createUpperMiddleSet());
    setRewardAnimation(iv27, createRightSlideSet());
    setRewardAnimation(iv28, createLeftSlideSet());
    setRewardAnimation(iv29, createLeftFadeSet());
    setRewardAnimation(iv30, createRiseFadeSet());
    setRewardAnimation(iv31, createUpperMiddleSet());
    setRewardAnimation(iv32, createUpperMiddleSet());
    setRewardAnimation(iv33, createFallFadeSet());
    setRewardAnimation(iv34, createUpperRightSet());
    setRewardAnimation(iv35, createLowerLeftSet());
    setRewardAnimation(iv36, createUpperMiddleSet());
    setRewardAnimation(iv37, createUpperMiddleSet());
    setRewardAnimation(iv38, createRightSlideSet());
    setRewardAnimation(iv39, createLeftSlideSet());
    setRewardAnimation(iv40, createLeftFadeSet());
    setRewardAnimation(iv41, createRiseFadeSet());
    setRewardAnimation(iv42, createUpperMiddleSet());
    setRewardAnimation(iv43, createUpperMiddleSet());
    setRewardAnimation(iv44, createFallFadeSet());
  }

  /**
   * Adds count sparkle images placed by createRandomMarginParams; each fades in, grows and fades
   * out. The first one shown plays the sparkle sound, once per screen.
   */
  void addFadeImages(int count, int drawableId) {
    for (int i = 0; i < count; i++) {
      ImageView iv = new ImageView(this);
      iv.setImageResource(drawableId);
      addContentView(iv, createRandomMarginParams());
      animateParticleWithSound(iv, createFadeScaleSet(), R.raw.anim_fade_images_06);
    }
  }

  /**
   * Always uses the first of the two sparkle drawables.
   */
  private void setSparkleBackground(ImageView view) {
    int[] ids = { R.drawable.anim_sparkle_background_3b, R.drawable.anim_sparkle_background_3c };
    if ((new Random().nextInt(3) + 1) % 2 == 0) {
    }
    view.setBackgroundResource(ids[0]);
  }

  /**
   * Hides the view and starts its animation after nextDelayIndex * 100 ms; the view is hidden
   * again at the end.
   */
  private void setRewardAnimation(ImageView view, Animation anim) {
    view.setVisibility(View.GONE);
    new Random();
    int delayIndex = nextDelayIndex();
    anim.setAnimationListener(new RewardAnimationListener(this, view));
    new Handler().postDelayed(new RewardAnimationRunnable(this, view, anim), delayIndex * 100);
  }

  /**
   * Works like setRewardAnimation with a sound, which plays at most once per screen through
   * canTap.
   */
  private void animateParticleWithSound(ImageView view, Animation anim, int soundId) {
    view.setVisibility(View.GONE);
    new Random();
    int delayIndex = nextDelayIndex();
    anim.setAnimationListener(new ParticleAnimationListener(this, view));
    new Handler().postDelayed(new ParticleAnimationRunnable(this, view, anim, soundId), delayIndex * 100);
  }

  /**
   * With isRestart, the result is shown on a new screen through restartWithResult. Otherwise the
   * fading caption is hidden and the result appears here. With no gold and no silver, a caption
   * (desc, or one of two nothing-won strings chosen by specialEgg) ends the screen after about 4
   * s; with a win, a dialog stays until it is confirmed.
   */
  void showResultDialog(boolean isRestart) {
    if (isRestart) {
      restartWithResult();
    } else {
      shouldBroadcastEnd = true;
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.CENTER;
      if (textView != null) {
        textView.setVisibility(View.GONE);
      }
      if (gold == 0 && yinbi == 0) {
        if (TextUtils.isEmpty(desc)) {
          if (!specialEgg) {
            showTextMessage(getString(R.string.anim_result_nothing));
          } else {
            showTextMessage(getString(R.string.anim_result_nothing_special));
          }
        } else {
          showTextMessage(desc);
        }
      } else {
        View view = getLayoutInflater().inflate(R.layout.anim_result_dialog, null);
        Button confirmButton = (Button) view.findViewById(R.id.anim_result_dialog_confirm_button);
        imageView = (ImageView) view.findViewById(R.id.anim_image_view);
        imageView.setVisibility(View.VISIBLE);
        confirmButton.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(this, 160), LayoutParams.WRAP_CONTENT));
        confirmButton.setText(R.string.anim_result_confirm);
        imageView.setImageResource(R.drawable.anim_result_dialog_40);
        view.findViewById(R.id.anim_result_dialog_06d7).setVisibility(View.GONE);
        // Silver wins over gold: when yinbi is non-zero only silver is shown. For example, gold 50
        // and yinbi 0 fills the gold string with "50". A non-empty desc replaces either text.
        String drawText = yinbi != 0
            ? String.format(getString(R.string.anim_result_gain_yinbi), yinbi + "")
            : String.format(getString(R.string.anim_result_gain_gold), gold + "");
        TextView gainTextView = (TextView) view.findViewById(R.id.anim_result_dialog_gain_text_view);
        if (TextUtils.isEmpty(desc)) {
          gainTextView.setText(drawText);
        } else {
          gainTextView.setText(desc);
        }
        // Confirming closes the screen, like the close button.
        confirmButton.setOnClickListener(new ResultConfirmListener(this));
        addContentView(view, params);
      }
    }
  }

  /**
   * Works like addFadeImages, but the sound is the world shake and the runnable is the sound
   * variant.
   */
  final void addParticleImages(int count, int drawableId) {
    for (int i = 0; i < count; i++) {
      ImageView iv = new ImageView(this);
      iv.setImageResource(drawableId);
      addContentView(iv, createRandomMarginParams());
      animateImageWithSound(iv, createFadeScaleSet(), R.raw.world_shake);
    }
  }

  /**
   * Decodes the cached avatar sampled for 110 x 110 and rounds it with a corner radius of half its
   * width, which makes a circle when the picture is square. If the photo is not cached, the view
   * is left untouched. The result is kept in avatarBitmap so that onDestroy can recycle it.
   */
  private void loadRoundAvatar(ImageView view) {
    fileId = App.getBareFileId(fileId);
    String avatarPath = App.getLocalFileByFileId(App.IMAGE_PATH, fileId);
    if (!TextUtils.isEmpty(avatarPath)) {
      avatarBitmap = BitmapUtil.decodeSampledBitmapFromFile(avatarPath, 110, 110);
      if (avatarBitmap != null) {
        avatarBitmap = BitmapUtil.getRoundedCornerBitmap(avatarBitmap, avatarBitmap.getWidth() / 2);
      }
      view.setImageBitmap(avatarBitmap);
    }
  }

  /**
   * Plays the festival effect. Eight sparkles from the layout and 30 more placed at random each
   * fade in and grow after their own delay, then two more waves of 30 follow at 1 s and 2 s. The
   * first sparkle shown plays the sound, once per screen.
   */
  private void showFestivalView(boolean showCloseButton) {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    View view = getLayoutInflater().inflate(R.layout.anim_birthday_view, null);
    imageView = (ImageView) view.findViewById(R.id.anim_image_view);
    imageView.setVisibility(View.GONE);
    view.findViewById(R.id.anim_festival_view_0cbd).setVisibility(View.GONE);
    ImageView iv1 = (ImageView) view.findViewById(R.id.anim_iv1);
    ImageView iv2 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_085a);
    ImageView iv3 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0859);
    ImageView iv4 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0856);
    ImageView iv5 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0855);
    ImageView iv6 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_085b);
    ImageView iv7 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0858);
    ImageView iv8 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0857);
    setSparkleBackground(iv1);
    setSparkleBackground(iv2);
    setSparkleBackground(iv3);
    setSparkleBackground(iv4);
    setSparkleBackground(iv5);
    setSparkleBackground(iv6);
    setSparkleBackground(iv7);
    setSparkleBackground(iv8);
    addContentView(view, params);
    animateParticleWithSound(iv1, createFadeScaleSet(), R.raw.anim_fade_images_06);
    animateParticleWithSound(iv2, createFadeScaleSet(), R.raw.anim_fade_images_06);
    animateParticleWithSound(iv3, createFadeScaleSet(), R.raw.anim_fade_images_06);
    animateParticleWithSound(iv4, createFadeScaleSet(), R.raw.anim_fade_images_06);
    animateParticleWithSound(iv5, createFadeScaleSet(), R.raw.anim_fade_images_06);
    animateParticleWithSound(iv6, createFadeScaleSet(), R.raw.anim_fade_images_06);
    animateParticleWithSound(iv7, createFadeScaleSet(), R.raw.anim_fade_images_06);
    animateParticleWithSound(iv8, createFadeScaleSet(), R.raw.anim_fade_images_06);
    addFadeImages(30, R.drawable.anim_sparkle_background_3b);
    new Handler().postDelayed(new FestivalFirstRunnable(this), 1000);
    new Handler().postDelayed(new FestivalSecondRunnable(this), 2000);
  }

  /**
   * Moves 100 px sideways and 200 px vertically over 2 s while shrinking about its centre and
   * fading out. With toLeft it goes left and down; otherwise it goes right and up.
   */
  private AnimationSet createSlideAwaySet(boolean toLeft) {
    AnimationSet set = new AnimationSet(true);
    AlphaAnimation alpha = new AlphaAnimation(1, 0.0f);
    alpha.setDuration(2000);
    TranslateAnimation trans;
    if (toLeft) {
      trans = new TranslateAnimation(0, -100, 0, 200);
    } else {
      trans = new TranslateAnimation(0, 100, 0, -200);
    }
    trans.setDuration(2000);
    ScaleAnimation scale = new ScaleAnimation(1f, 0f, 1f, 0f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    scale.setDuration(2000);
    set.addAnimation(trans);
    set.addAnimation(alpha);
    set.addAnimation(scale);
    return set;
  }

  /**
   * Works like createSlideAwaySet, with 100 px on both axes.
   */
  private AnimationSet createSlideInSet(boolean toLeft) {
    AnimationSet set = new AnimationSet(true);
    AlphaAnimation alpha = new AlphaAnimation(1, 0.0f);
    alpha.setDuration(2000);
    TranslateAnimation trans;
    if (toLeft) {
      trans = new TranslateAnimation(0, -100, 0, 100);
    } else {
      trans = new TranslateAnimation(0, 100, 0, -100);
    }
    trans.setDuration(2000);
    ScaleAnimation scale = new ScaleAnimation(1f, 0f, 1f, 0f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    scale.setDuration(2000);
    set.addAnimation(trans);
    set.addAnimation(alpha);
    set.addAnimation(scale);
    return set;
  }

  /**
   * Registered in onCreate for every type, so finish and onDestroy can always unregister it. Any
   * share result ends the screen.
   */
  private void registerShareReceiver() {
    IntentFilter receiverFilter = new IntentFilter();
    receiverFilter.addAction(BroadcastActions.SHARE_RESULT);
    registerReceiver(shareReceiver, receiverFilter);
  }

  /**
   * Reads every extra this screen uses. fileId is made bare once and photoUrl is built from it, so
   * later code loads the photo by URL. Outside crop mode a missing type ends the screen; in crop
   * mode the close button is hidden and the still scene is built.
   */
  private void readIntentExtras() {
    type = (PalazaAnimationType) getIntent().getSerializableExtra("type");
    text = getIntent().getStringExtra("text");
    gold = getIntent().getIntExtra("gold", 0);
    yinbi = getIntent().getIntExtra("yinbi", 0);
    egg = (EggInfo) getIntent().getSerializableExtra("egg");
    fileId = getIntent().getStringExtra("fileid");
    isForWedding = getIntent().getBooleanExtra("isForWedding", false);
    desc = getIntent().getStringExtra("desc");
    receiverId = getIntent().getStringExtra("receiverId");
    // Missing numeric extras fall back to 0, and male falls back to true.
    flowerCount = getIntent().getLongExtra("flowers", 0);
    nickName = getIntent().getStringExtra("nick");
    male = getIntent().getBooleanExtra("male", true);
    cropMode = getIntent().getBooleanExtra("isForCropMagicView", false);
    tweet = (Tweet) getIntent().getSerializableExtra("mTweet");
    fileId = App.getBareFileId(fileId);
    photoUrl = App.getNetImgPath(fileId);
    if (!cropMode) {
      if (type == null) {
        finish();
        return;
      }
      startAnimationForType();
    } else {
      closeButton.setVisibility(View.GONE);
      showCropMagicView();
    }
  }

  /**
   * Does nothing when fileId is empty. The service downloads the picture into the image
   * directory, and the file id doubles as the view id in the request.
   */
  private void requestDownload() {
    if (!TextUtils.isEmpty(fileId)) {
      fileId = App.getBareFileId(fileId);
      IntentFilter filter = new IntentFilter(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
      // downloadReceiver is registered before the request is sent, so the success notice cannot
      // arrive before anything listens; finish and onDestroy unregister it.
      AndroidUtils.registerAppReceiver(this, downloadReceiver, filter);
      Intent intent = new Intent(Events.ACTION_REQUEST_DOWNLOAD_ICON_FROM_MEDIA_SERVER);
      intent.putExtra("fileid", fileId);
      intent.putExtra("viewid", fileId);
      intent.putExtra("path", App.IMAGE_PATH);
      App.ctx.sendBroadcast(intent);
    }
  }

  /**
   * Builds one image of a rain wave. From the bottom it moves from 0.4 to -1.0 parent heights over
   * 2 s, accelerating. From the top it falls from -0.2 to 1.0 over 3 s and fades over 0.5 s from
   * the 2 s mark. The whole set waits 100 to 500 ms first.
   */
  final AnimationSet createDelayedSlideSet(boolean fromBottom) {
    Random random = new Random();
    AnimationSet set = new AnimationSet(true);
    TranslateAnimation trans;
    if (fromBottom) {
      trans = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
          Animation.RELATIVE_TO_PARENT, 0.4f, Animation.RELATIVE_TO_PARENT, -1.0f);
      trans.setDuration(2000);
      trans.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_interpolator));
    } else {
      trans = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
          Animation.RELATIVE_TO_PARENT, -0.2f, Animation.RELATIVE_TO_PARENT, 1.0f);
      trans.setDuration(3000);
      AlphaAnimation alpha = new AlphaAnimation(1, 0);
      alpha.setDuration(500);
      alpha.setStartOffset(2000);
      set.addAnimation(alpha);
    }
    set.setStartOffset((random.nextInt(5) + 1) * 100);
    set.addAnimation(trans);
    return set;
  }

  /**
   * The single entry point from readIntentExtras; it plays the effect for the type field.
   */
  private void startAnimationForType() {
    showAnimationByType(type);
  }

  /**
   * Places an image at the left or centred horizontally, with even odds, and at the bottom when
   * fromBottom is set. Its left margin is a random value below half the screen width, for example
   * 0 to 359 px on a 720 px screen. App.screen_width must be at least 2, or nextInt throws
   * IllegalArgumentException.
   */
  private FrameLayout.LayoutParams createRandomGravityParams(boolean fromBottom) {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    Random random = new Random();
    switch (random.nextInt(2)) {
    case 0:
      params.gravity = Gravity.LEFT;
      break;
    case 1:
      params.gravity = Gravity.CENTER_HORIZONTAL;
      break;
    case 2:
      params.gravity = Gravity.RIGHT;
      break;
    default:
      break;
    }
    if (fromBottom) {
      params.gravity |= Gravity.BOTTOM;
    }
    params.setMargins(random.nextInt(App.screen_width / 2), 0, 0, 0);
    return params;
  }

  /**
   * Shows one reward toast per call: gold first when its text is a positive number, otherwise
   * silver. The shown amount is set to null so that the next call, from onDismiss, moves on. For
   * example, gold "20" and silver "5" show " + 20", then " + 5", then nothing.
   */
  private void showAwardToast() {
    if (awardResult != null) {
      String message = "";
      int drawable;
      if (isPositiveNumber(awardResult.getGold())) {
        message += " + " + awardResult.getGold();
        drawable = R.drawable.anim_award_toast_ea;
        awardResult.setGold(null);
      } else if (isPositiveNumber(awardResult.getSilver())) {
        message += " + " + awardResult.getSilver();
        drawable = R.drawable.anim_award_toast_e5;
        awardResult.setSilver(null);
      } else {
        drawable = -1;
      }
      if (drawable != -1 && !TextUtils.isEmpty(message)) {
        // This screen is passed as the toast's listener, so its onDismiss asks for the next toast.
        MyViewUtil.showRewardToast(this, drawable, message, this);
      }
    }
  }

  /**
   * Works like createRandomGravityParams without the bottom anchor; used for the rain layout's ten
   * images.
   */
  private FrameLayout.LayoutParams createRandomLeftParams() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    Random random = new Random();
    switch (random.nextInt(2)) {
    case 0:
      params.gravity = Gravity.LEFT;
      break;
    case 1:
      params.gravity = Gravity.CENTER_HORIZONTAL;
      break;
    case 2:
      params.gravity = Gravity.RIGHT;
      break;
    default:
      break;
    }
    params.setMargins(random.nextInt(App.screen_width / 2), 0, 0, 0);
    return params;
  }

  /**
   * Shows the lottery egg: the egg, its prize view and its base, with images from the cache and a
   * tap handler that opens the prize card. The screen ends after the egg's timeout in seconds, or
   * after 30 s when the timeout is zero or less.
   */
  private void showLotteryEgg() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    View view = getLayoutInflater().inflate(R.layout.anim_lottery_egg, null);
    eggView = (ImageView) view.findViewById(R.id.anim_lottery_egg_egg_view);
    eggPrizeView = (ImageView) view.findViewById(R.id.anim_lottery_egg_egg_prize_view);
    eggBottomView = (ImageView) view.findViewById(R.id.anim_lottery_egg_egg_bottom_view);
    eggView.setOnClickListener(new EggClickListener(this));
    loadEggImages(eggView, giftBitmap, eggBottomView);
    addContentView(view, params);
    countdownSeconds = egg.getTimeout();
    if (countdownSeconds > 0) {
      // The product is computed in int before widening; 15 gives 15000 ms, and a timeout above
      // 2,147,483 s would wrap.
      finishHandler.sendEmptyMessageDelayed(0, countdownSeconds * 1000);
    } else {
      finishHandler.sendEmptyMessageDelayed(0, 30000L);
    }
  }

  /**
   * Turns the egg's reward into a caption. For gold, experience, glamour or jindou the template is
   * filled with the amount and unit; gift and badge rewards show their card instead and return. An
   * egg type that is null or not in GoldEgg.EGGTYPE leaves the template unformatted. Then the egg
   * and prize are hidden, the egg's description replaces the text when present, and
   * showTextMessage ends the screen about 4 s later.
   */
  final void showRewardText() {
    String message = getString(R.string.anim_reward_text);
    GoldEgg.EGGTYPE eggType = null;
    try {
      eggType = GoldEgg.EGGTYPE.valueOf(egg.getType());
    } catch (IllegalArgumentException | NullPointerException e) {
      // an egg type this build does not know: the formatted text is left as it is
    }
    if (eggType != null) switch (eggType) {
    case GOLDEGG_GOLD:
      message = String.format(message, egg.getGold(), getString(R.string.anim_reward_unit_gold));
      break;
    case GOLDEGG_GIFT:
      showGiftCard(eggPrizeView);
      return;
    case GOLDEGG_EXP:
      message = String.format(message, egg.getExp(), getString(R.string.anim_reward_unit_exp));
      break;
    case GOLDEGG_GLAMOUR:
      message = String.format(message, egg.getGlamour(), getString(R.string.anim_reward_unit_glamour));
      break;
    case GOLDEGG_BADGE:
      showBadgeCard(eggPrizeView);
      return;
    case GOLDEGG_JINDOU:
      message = String.format(message, egg.getJindou(), getString(R.string.anim_reward_unit_jindou));
      break;
    default:
      break;
    }
    eggView.setVisibility(View.GONE);
    eggPrizeView.setVisibility(View.GONE);
    String content = !TextUtils.isEmpty(egg.getDescription()) ? egg.getDescription() : message;
    showTextMessage(content);
  }

  /**
   * Drops a falling image onto the target's round photo. When the fall ends,
   * DropShitAnimationListener hides it, shows the splash, fades it over 2 s and ends the screen.
   * The sound depends on male.
   */
  private void showDropShitAnimation() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    View view = getLayoutInflater().inflate(R.layout.anim_drop_shit_view, null);
    ImageView iv1 = (ImageView) view.findViewById(R.id.anim_iv2);
    ImageView iv2 = (ImageView) view.findViewById(R.id.anim_drop_shit_view_iv2);
    imageView = (ImageView) view.findViewById(R.id.anim_image_view);
    fileId = App.getBareFileId(fileId);
    imageLoader.displayImage(photoUrl, imageView, App.roundImageDisplayOptions);
    Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_drop_shit_animation_60);
    rootView = view;
    addContentView(view, params);
    iv1.setVisibility(View.VISIBLE);
    anim.setAnimationListener(new DropShitAnimationListener(this, iv2, iv1));
    iv1.setAnimation(anim);
    if (male) {
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_drop_shit_animation_0d);
      }
    } else if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
      RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_drop_shit_animation_0e);
    }
  }

  /**
   * Plays the birthday effect: the round photo with its decorations hidden, a rising wave of ten
   * cake images, a falling wave plus six more between 0.3 and 1.5 s, and an envelope pulse. Both
   * the rising wave and the pulse finish the screen when they end, whichever comes first.
   */
  private void showBirthdayAnimation() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    View view = getLayoutInflater().inflate(R.layout.anim_birthday_view, null);
    imageView = (ImageView) view.findViewById(R.id.anim_image_view);
    fileId = App.getBareFileId(fileId);
    imageLoader.displayImage(photoUrl, imageView, App.roundImageDisplayOptions);
    ImageView iv1 = (ImageView) view.findViewById(R.id.anim_iv1);
    ImageView iv2 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_085a);
    ImageView iv3 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0859);
    ImageView iv4 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0856);
    ImageView iv5 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0855);
    ImageView iv6 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_085b);
    ImageView iv7 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0858);
    ImageView iv8 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0857);
    iv1.setVisibility(View.GONE);
    iv2.setVisibility(View.GONE);
    iv3.setVisibility(View.GONE);
    iv4.setVisibility(View.GONE);
    iv5.setVisibility(View.GONE);
    iv6.setVisibility(View.GONE);
    iv7.setVisibility(View.GONE);
    iv8.setVisibility(View.GONE);
    rootView = view;
    addContentView(view, params);
    showImagesWithTranslate(new int[] { R.drawable.anim_birthday_animation_58, R.drawable.anim_birthday_animation_58, R.drawable.anim_birthday_animation_59, R.drawable.anim_birthday_animation_5a, R.drawable.anim_birthday_animation_5a, R.drawable.anim_birthday_animation_59,
        R.drawable.anim_birthday_animation_58, R.drawable.anim_birthday_animation_58, R.drawable.anim_birthday_animation_5a, R.drawable.anim_birthday_animation_59 }, true, -0.6f);
    int[] resIds = { R.drawable.anim_birthday_animation_5b, R.drawable.anim_birthday_animation_5c, R.drawable.anim_birthday_animation_5d, R.drawable.anim_birthday_animation_5e, R.drawable.anim_birthday_animation_5f, R.drawable.anim_birthday_animation_5d, R.drawable.anim_birthday_animation_5e,
        R.drawable.anim_birthday_animation_5f, R.drawable.anim_birthday_animation_5b, R.drawable.anim_birthday_animation_5e };
    // resIds holds ten ids, but setBackgroundsFromArray only draws on the first five.
    showImagesWithSet(resIds, createDelayedSlideSet(false), false);
    new Handler().postDelayed(new ImageWave(this, resIds, false), 300);
    new Handler().postDelayed(new ImageWave(this, resIds, false), 600);
    new Handler().postDelayed(new ImageWave(this, resIds, false), 900);
    new Handler().postDelayed(new ImageWave(this, resIds, false), 1200);
    new Handler().postDelayed(new ImageWave(this, resIds, false), 1500);
    // Posts run by delay, not by the order they are made, so this 1000 ms wave runs between the
    // 900 and 1200 ms ones.
    new Handler().postDelayed(new ImageWave(this, resIds, false), 1000);
    ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    scaleAnimation.setDuration(500);
    // Six repeats in REVERSE mode make seven 500 ms plays, 3.5 s in all. The rising wave's
    // earliest non-first image ends 2.1 to 2.5 s after the call, before the pulse is over.
    scaleAnimation.setRepeatCount(6);
    scaleAnimation.setRepeatMode(Animation.REVERSE);
    scaleAnimation.setAnimationListener(new EnvelopeScaleListener(this));
    view.findViewById(R.id.anim_festival_view_0cbd).startAnimation(scaleAnimation);
    if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
      RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_birthday_animation_01);
    }
  }

  /**
   * Builds a bubble's path, which starts 0.5 to 1.4 s after the call. Over the first second it
   * rises from 0.2 to -0.8 parent heights. From 100 ms it drifts sideways by a random fraction of
   * the parent width over 2 s, left one time in three. During the second second it drops one
   * parent height; the moves add up, so at 2 s it is back at +0.2, its starting height, shifted by
   * the drift.
   */
  private AnimationSet createRandomSlideSet() {
    Random random = new Random();
    boolean toLeft = (random.nextInt(3) + 1) % 2 == 0;
    float value = random.nextFloat();
    AnimationSet set = new AnimationSet(true);
    new TranslateAnimation(0, 0, 0, 0.5f);
    TranslateAnimation baseUp = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
        Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.2f, Animation.RELATIVE_TO_PARENT, -0.8f);
    baseUp.setDuration(1000);
    new TranslateAnimation(0, -0.5f, 0, 0);
    TranslateAnimation trans;
    if (toLeft) {
      trans = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -value,
          Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
    } else {
      trans = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, value,
          Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
    }
    trans.setDuration(2000);
    trans.setStartOffset(100);
    new TranslateAnimation(0, 0.5f, 0, 0);
    TranslateAnimation baseDown = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
        Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1.0f);
    baseDown.setDuration(1000);
    baseDown.setStartOffset(1000);
    set.addAnimation(baseUp);
    set.addAnimation(trans);
    set.addAnimation(baseDown);
    set.setStartOffset((random.nextInt(10) + 5) * 100);
    return set;
  }

  /**
   * Places an image at the left or centred, always at the bottom, with a random left margin below
   * half the screen width.
   */
  private FrameLayout.LayoutParams createRandomBottomParams() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    Random random = new Random();
    switch (random.nextInt(2)) {
    case 0:
      params.gravity = Gravity.LEFT;
      break;
    case 1:
      params.gravity = Gravity.CENTER_HORIZONTAL;
      break;
    case 2:
      params.gravity = Gravity.RIGHT;
      break;
    default:
      break;
    }
    params.gravity |= Gravity.BOTTOM;
    params.setMargins(random.nextInt(App.screen_width / 2), 0, 0, 0);
    return params;
  }

  /**
   * Returns a delay index from 1 to 14: start is 1 to 5, and up to 9 is added. A value not yet in
   * usedValues is recorded and returned; a taken one is redrawn as start plus nextInt(i + 2), and
   * after ten taken candidates the last redraw is returned unchecked. usedValues is shared with
   * nextUniqueMargin and never cleared. For example, start 3 with end 10 already used gives 3 or 4
   * next.
   */
  private int nextDelayIndex() {
    Random random = new Random();
    int start = random.nextInt(5) + 1;
    int end = random.nextInt(10) + start;
    for (int i = 0; i < 10; i++) {
      if (!usedValues.contains(end)) {
        usedValues.add(end);
        break;
      }
      end = random.nextInt(i + 2) + start;
    }
    return end;
  }

  /**
   * Builds a sparkle's life. It fades in over 1 s while growing from nothing to 1.5 times its size
   * over 2 s, then fades out over 0.5 s starting at 1 or 2 s. The set multiplies the two alphas:
   * with a 1 s start the fade-out begins just as full opacity is reached, and with 2 s the sparkle
   * stays fully shown for a second.
   */
  private AnimationSet createFadeScaleSet() {
    AnimationSet set = new AnimationSet(true);
    AlphaAnimation alpha = new AlphaAnimation(0, 1);
    alpha.setDuration(1000);
    ScaleAnimation anim = new ScaleAnimation(0, 1.5f, 0, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    anim.setDuration(2000);
    set.addAnimation(alpha);
    set.addAnimation(anim);
    Random r = new Random();
    AlphaAnimation fadeOut = new AlphaAnimation(1, 0.0f);
    fadeOut.setDuration(500);
    fadeOut.setStartOffset((r.nextInt(2) + 1) * 1000);
    set.addAnimation(fadeOut);
    return set;
  }

  /**
   * Plays the like effect: the round photo, a heart that shakes 15 px up and down for six 500 ms
   * plays (3 s) before ending the screen, a bubble layout, and a second wave of ten bubbles at 0.5
   * s.
   */
  private void showLikeAnimation() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    View view = getLayoutInflater().inflate(R.layout.anim_like_view, null);
    imageView = (ImageView) view.findViewById(R.id.anim_image_view);
    fileId = App.getBareFileId(fileId);
    imageLoader.displayImage(photoUrl, imageView, App.roundImageDisplayOptions);
    ImageView iv1 = (ImageView) view.findViewById(R.id.anim_like_animation_iv1);
    TranslateAnimation shakeAnim = new TranslateAnimation(0, 0, -15, 15);
    shakeAnim.setRepeatCount(5);
    shakeAnim.setDuration(500);
    shakeAnim.setRepeatMode(Animation.REVERSE);
    shakeAnim.setAnimationListener(new LikeShakeListener(this));
    rootView = view;
    addContentView(view, params);
    iv1.startAnimation(shakeAnim);
    if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
      RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_like_animation_13);
    }
    showBubbleLayout(R.layout.anim_rain);
    new Handler().postDelayed(new LikeBubbleRunnable(this), 500);
  }

  /**
   * Shows sparkle particles on the birthday layout with the photo and envelope hidden. The eight
   * decorations fade in and grow after their own delays, 30 more follow at once, and three more
   * waves of 30 come at 1, 2 and 3 s. The two-flower result calls this before adding its own
   * layout, so the particles draw beneath it.
   */
  private void showFlowerParticles() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    View view = getLayoutInflater().inflate(R.layout.anim_birthday_view, null);
    imageView = (ImageView) view.findViewById(R.id.anim_image_view);
    imageView.setVisibility(View.GONE);
    view.findViewById(R.id.anim_festival_view_0cbd).setVisibility(View.GONE);
    ImageView iv1 = (ImageView) view.findViewById(R.id.anim_iv1);
    ImageView iv2 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_085a);
    ImageView iv3 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0859);
    ImageView iv4 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0856);
    ImageView iv5 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0855);
    ImageView iv6 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_085b);
    ImageView iv7 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0858);
    ImageView iv8 = (ImageView) view.findViewById(R.id.anim_i_love_you_view_0857);
    setSparkleBackground(iv1);
    setSparkleBackground(iv2);
    setSparkleBackground(iv3);
    setSparkleBackground(iv4);
    setSparkleBackground(iv5);
    setSparkleBackground(iv6);
    setSparkleBackground(iv7);
    setSparkleBackground(iv8);
    addContentView(view, params);
    animateImageWithDelay(iv1, createFadeScaleSet(), R.raw.world_shake);
    animateImageWithDelay(iv2, createFadeScaleSet(), R.raw.world_shake);
    animateImageWithDelay(iv3, createFadeScaleSet(), R.raw.world_shake);
    animateImageWithDelay(iv4, createFadeScaleSet(), R.raw.world_shake);
    animateImageWithDelay(iv5, createFadeScaleSet(), R.raw.world_shake);
    animateImageWithDelay(iv6, createFadeScaleSet(), R.raw.world_shake);
    animateImageWithDelay(iv7, createFadeScaleSet(), R.raw.world_shake);
    animateImageWithDelay(iv8, createFadeScaleSet(), R.raw.world_shake);
    addParticleImages(30, R.drawable.anim_sparkle_background_3b);
    new Handler().postDelayed(new FlowerParticleFirstRunnable(this), 1000);
    new Handler().postDelayed(new FlowerParticleSecondRunnable(this), 2000);
    new Handler().postDelayed(new FlowerParticleThirdRunnable(this), 3000);
  }

  /**
   * From 100 px right and 325 px up to 100 px left and 50 px down, shrinking and fading over 2 s.
   */
  private AnimationSet createUpperRightSet() {
    return createShrinkFadeSet(100, -100, -325, 50);
  }

  /**
   * From 100 px left and 425 px down to 100 px down.
   */
  private AnimationSet createLowerLeftSet() {
    return createShrinkFadeSet(-100, 0, 425, 100);
  }

  /**
   * Like createUpperRightSet, but starting 300 px up.
   */
  private AnimationSet createUpperMiddleSet() {
    return createShrinkFadeSet(100, -100, -300, 50);
  }

  /**
   * Slides from 150 px to 50 px right of its place.
   */
  private AnimationSet createRightSlideSet() {
    return createShrinkFadeSet(150, 50, 0, 0);
  }

  /**
   * Slides from 150 px left to 50 px right of its place.
   */
  private AnimationSet createLeftSlideSet() {
    return createShrinkFadeSet(-150, 50, 0, 0);
  }

  /**
   * Slides from 150 px left onto its place.
   */
  private AnimationSet createLeftFadeSet() {
    return createShrinkFadeSet(-150, 0, 0, 0);
  }

  /**
   * Adds 21 more rain waves, one every 0.5 s from 1 s to 11 s, each moving the egg's way. Every
   * wave adds ten images to fallingViews, 210 in all.
   */
  public void startGiftRainWaves() {
    int[] resIds = { R.drawable.anim_result_dialog_40, R.drawable.anim_gift_rain_waves_41, R.drawable.anim_gift_rain_waves_42, R.drawable.anim_result_dialog_40, R.drawable.anim_gift_rain_waves_43, R.drawable.anim_gift_rain_waves_43, R.drawable.anim_gift_rain_waves_41,
        R.drawable.anim_gift_rain_waves_42, R.drawable.anim_gift_rain_waves_42, R.drawable.anim_gift_rain_waves_42 };
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 1000);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 1500);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 2000);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 2500);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 3000);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 3500);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 4000);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 4500);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 5000);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 5500);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 6000);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 6500);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 7000);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 7500);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 8000);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 8500);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 9000);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 9500);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 10000);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 10500);
    new Handler().postDelayed(new ImageWave(this, resIds, egg.isFromBottom()), 11000);
  }

  /**
   * Adds the ten-image rain layout for the given type. The I-love-you and drop rains use one
   * drawable for all ten images. The gift rain decodes or requests the egg's gift picture, starts
   * its extra waves and lets a tap on the layer end the screen. The move each image makes depends
   * on the type field, not on animationType.
   */
  public void showRainLayout(int layoutId, PalazaAnimationType animationType) {
    View view = getLayoutInflater().inflate(layoutId, null);
    ImageView iv1 = (ImageView) view.findViewById(R.id.anim_bubble_layout_iv1);
    ImageView iv2 = (ImageView) view.findViewById(R.id.anim_bubble_layout_iv2);
    ImageView iv3 = (ImageView) view.findViewById(R.id.anim_iv3);
    ImageView iv4 = (ImageView) view.findViewById(R.id.anim_iv4);
    ImageView iv5 = (ImageView) view.findViewById(R.id.anim_iv5);
    ImageView iv6 = (ImageView) view.findViewById(R.id.anim_iv6);
    ImageView iv7 = (ImageView) view.findViewById(R.id.anim_iv7);
    ImageView iv8 = (ImageView) view.findViewById(R.id.anim_iv8);
    ImageView iv9 = (ImageView) view.findViewById(R.id.anim_iv9);
    ImageView iv10 = (ImageView) view.findViewById(R.id.anim_iv10);
    ArrayList<ImageView> imageViews = new ArrayList<>();
    imageViews.add(iv1);
    imageViews.add(iv2);
    imageViews.add(iv3);
    imageViews.add(iv4);
    imageViews.add(iv5);
    imageViews.add(iv6);
    imageViews.add(iv7);
    imageViews.add(iv8);
    imageViews.add(iv9);
    imageViews.add(iv10);
    switch (animationType) {
    case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
      setBackgroundForAll(imageViews, R.drawable.anim_reward_layout_a8);
      break;
    case TYPE_PLAZA_DROP_SHIT:
      setBackgroundForAll(imageViews, R.drawable.anim_rain_layout_69);
      break;
    case TYPE_GIFT_OF_RAIN: {
      int[] resIds = { R.drawable.anim_result_dialog_40, R.drawable.anim_gift_rain_waves_41, R.drawable.anim_gift_rain_waves_42, R.drawable.anim_result_dialog_40, R.drawable.anim_gift_rain_waves_42, R.drawable.anim_gift_rain_waves_41, R.drawable.anim_gift_rain_waves_41,
          R.drawable.anim_gift_rain_waves_42, R.drawable.anim_gift_rain_waves_42, R.drawable.anim_gift_rain_waves_42 };
      // Special and ordinary eggs load the gift picture the same way; a special egg also sets
      // specialEgg, which later picks the other nothing-won caption.
      if (!egg.special) {
        if (!TextUtils.isEmpty(egg.getGiftImage())) {
          String name = App.getBareFileId(egg.getGiftImage());
          // A non-null path counts as cached here. When there is none, the picture is requested
          // and the images keep the drawables.
          if (App.getLocalFileByFileId(App.IMAGE_PATH, name) != null) {
            giftBitmap = BitmapUtil.decodeBitmap(App.IMAGE_PATH, name);
          } else {
            fetchFile(name, true);
          }
        }
      } else {
        specialEgg = true;
        if (!TextUtils.isEmpty(egg.getGiftImage())) {
          String name = App.getBareFileId(egg.getGiftImage());
          if (App.getLocalFileByFileId(App.IMAGE_PATH, name) != null) {
            giftBitmap = BitmapUtil.decodeBitmap(App.IMAGE_PATH, name);
          } else {
            fetchFile(name, true);
          }
        }
      }
      setBackgroundsFromArray(imageViews, resIds);
      startGiftRainWaves();
      // A tap anywhere on the rain layer ends the screen through RainClickListener.
      view.setOnClickListener(rainClickListener);
      break;
    }
    default:
      break;
    }
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    rainView = view;
    addContentView(view, params);
    iv1.setLayoutParams(createRandomLeftParams());
    iv2.setLayoutParams(createRandomLeftParams());
    iv3.setLayoutParams(createRandomLeftParams());
    iv4.setLayoutParams(createRandomLeftParams());
    iv5.setLayoutParams(createRandomLeftParams());
    iv6.setLayoutParams(createRandomLeftParams());
    iv7.setLayoutParams(createRandomLeftParams());
    iv8.setLayoutParams(createRandomLeftParams());
    iv9.setLayoutParams(createRandomLeftParams());
    iv10.setLayoutParams(createRandomLeftParams());
    // The gift rain's images move the way the egg says; every other rain uses createSlideUpSet.
    if (type == PalazaAnimationType.TYPE_GIFT_OF_RAIN) {
      startAnimationWithListener(iv1, createVerticalSlideSet(egg.isFromBottom()));
      startAnimationWithListener(iv2, createVerticalSlideSet(egg.isFromBottom()));
      startAnimationWithListener(iv3, createVerticalSlideSet(egg.isFromBottom()));
      startAnimationWithListener(iv4, createVerticalSlideSet(egg.isFromBottom()));
      startAnimationWithListener(iv5, createVerticalSlideSet(egg.isFromBottom()));
      startAnimationWithListener(iv6, createVerticalSlideSet(egg.isFromBottom()));
      startAnimationWithListener(iv7, createVerticalSlideSet(egg.isFromBottom()));
      startAnimationWithListener(iv8, createVerticalSlideSet(egg.isFromBottom()));
      startAnimationWithListener(iv9, createVerticalSlideSet(egg.isFromBottom()));
      startAnimationWithListener(iv10, createVerticalSlideSet(egg.isFromBottom()));
    } else {
      startAnimationWithListener(iv1, createSlideUpSet(true));
      startAnimationWithListener(iv2, createSlideUpSet(true));
      startAnimationWithListener(iv3, createSlideUpSet(true));
      startAnimationWithListener(iv4, createSlideUpSet(true));
      startAnimationWithListener(iv5, createSlideUpSet(true));
      startAnimationWithListener(iv6, createSlideUpSet(true));
      startAnimationWithListener(iv7, createSlideUpSet(true));
      startAnimationWithListener(iv8, createSlideUpSet(true));
      startAnimationWithListener(iv9, createSlideUpSet(true));
      startAnimationWithListener(iv10, createSlideUpSet(true));
    }
  }

  /**
   * Plays the effect for animationType. The close button starts hidden, and most magic types show
   * it again. Many types hand the whole effect to EffectUtil and then play a sound under the usual
   * conditions. A type with no case adds nothing, and the screen stays until its background is
   * tapped.
   */
  public void showAnimationByType(PalazaAnimationType animationType) {
    closeButton.setVisibility(View.GONE);
    switch (animationType) {
    case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
      if (isForWedding) {
        closeButton.setVisibility(View.GONE);
      } else {
        closeButton.setVisibility(View.VISIBLE);
      }
      // The nick appears on the reward layout only for a wedding.
      showRewardLayout(type, isForWedding);
      showRainLayout(R.layout.anim_rain, PalazaAnimationType.TYPE_PLAZA_MAGIC_I_LOVE_YOU);
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_15);
      }
      break;
    case TYPE_PLAZA_MAGIC_LIKE:
      closeButton.setVisibility(View.VISIBLE);
      showLikeAnimation();
      break;
    case TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY:
      closeButton.setVisibility(View.VISIBLE);
      showBirthdayAnimation();
      break;
    case TYPE_PLAZA_DROP_SHIT:
      closeButton.setVisibility(View.VISIBLE);
      showDropShitAnimation();
      break;
    case TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL:
      closeButton.setVisibility(View.VISIBLE);
      showFestivalView(true);
      // An empty text falls back to the default festival caption.
      if (TextUtils.isEmpty(text)) {
        showTextWithAnimation(getString(R.string.anim_festival_default_text), Gravity.CENTER_HORIZONTAL, true, false, 40);
        break;
      }
      showTextWithAnimation(text, Gravity.CENTER_HORIZONTAL, true, false, 40);
      break;
    case TYPE_PLAZA_MAGIC_YOUR_BITCH:
      closeButton.setVisibility(View.VISIBLE);
      showYourBitchAnimation();
      break;
    case TYPE_GIFT_OF_RAIN:
      showRainLayout(R.layout.anim_rain, PalazaAnimationType.TYPE_GIFT_OF_RAIN);
      // The egg's description is the caption when there is one, otherwise the default gift rain
      // text. Either way it stays on screen without animation.
      if (egg != null && !TextUtils.isEmpty(egg.getDescription())) {
        showFadingText(egg.getDescription(), Gravity.CENTER_HORIZONTAL, false, false, false, 30);
        break;
      }
      showFadingText(getString(R.string.anim_gift_rain_default_text), Gravity.CENTER_HORIZONTAL, false, false, false, 30);
      break;
    case TYPE_SHOW_RANK_PEOPLE_IN:
      // An empty ranking text ends the screen at once.
      if (TextUtils.isEmpty(text)) {
        finish();
        break;
      }
      showHtmlText(text);
      break;
    case TYPE_PLAZA_SHOW_LOTTERY_RESULT: {
      // The lottery receiver is registered only for this type. finish and onDestroy still try to
      // unregister it for every type and catch the exception that throws.
      IntentFilter filter = new IntentFilter(BroadcastActions.LOTTERY_RESULT);
      registerReceiver(lotteryReceiver, filter);
      showLotteryEgg();
      break;
    }
    case TYPE_PLAZA_SHOW_UFO_ANIMATION:
      showUfoAnimation();
      break;
    case TYPE_PLAZA_SHOW_RED_PACKAGE_RESULT:
      showResultDialog(false);
      break;
    case TYPE_PLAZA_SEND_FLOWER_ONE_RESULT:
      showFlowerOneResult(fileId, receiverId, flowerCount);
      break;
    case TYPE_PLAZA_SEND_FLOWER_TWO_RESULT:
      // The particles are added before the result layout, so the layout draws above them.
      showFlowerParticles();
      showFlowerTwoResult(fileId, receiverId, flowerCount);
      break;
    case TYPE_PLAZA_SWORN_COMPLETE:
      // This passes the static instance, which onCreate set before reading the extras, so it
      // refers to this screen.
      EffectUtil.showSwornComplete(instance, App.swornNameData);
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_26);
      }
      break;
    case TYPE_PLAZA_SUPER_COLEBRITY:
      EffectUtil.showSuperCelebrity(this, nickName, fileId, "NewAnimationActivity");
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_25);
      }
      break;
    case TYPE_PLAZA_NORMAL_COLEBRITY:
      EffectUtil.showNormalCelebrity(this, nickName, fileId, "NewAnimationActivity");
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_1c);
      }
      // falls through to the car effect
    case TYPE_PLAZA_CAR:
      // Reached both for the car itself and after the normal celebrity effect, so that type shows
      // both effects and requests its sound a second time.
      EffectUtil.showPlazaCar(this, tweet, "NewAnimationActivity");
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_1c);
      }
      break;
    case TYPE_PLAZA_MAX_COLEBRITY:
      EffectUtil.showFlyingMount(this, nickName, fileId, "NewAnimationActivity", 0);
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_03);
      }
      break;
    case TYPE_PLAZA_VIP_COMEING:
      EffectUtil.showVipComing(this, nickName, fileId, false, "NewAnimationActivity", isForWedding);
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_1c);
      }
      break;
    case TYPE_PLAZA_VIP_NO_ONE_COMEING:
      EffectUtil.showVipComing(this, nickName, fileId, true, "NewAnimationActivity", false);
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_like_animation_13);
      }
      break;
    case TYPE_PLAZA_GODDESS_COME:
      EffectUtil.showGoddessCome(this, nickName, fileId, "NewAnimationActivity");
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_like_animation_13);
      }
      break;
    case TYPE_PLAZA_NEW_PEOPLE_COME:
      EffectUtil.showNewPeopleCome(this, nickName, fileId, "NewAnimationActivity");
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_1b);
      }
      break;
    case TYPE_PLAZA_MEILI_COME:
      EffectUtil.showMeiliCome(this, nickName, fileId, "NewAnimationActivity");
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_17);
      }
      break;
    case TYPE_PLAZA_RICH_PEOPLE_COME:
      EffectUtil.showRichPeopleCome(this, nickName, fileId, "NewAnimationActivity");
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_23);
      }
      break;
    case TYPE_PLAZA_MERRY_CHRISTMAS_PEOPLE_COME:
      EffectUtil.showChristmasPeopleCome(this);
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_1f);
      }
      break;
    case TYPE_PLAZA_MERRY_CHRISTMAS:
      EffectUtil.showMerryChristmas(this);
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_1e);
      }
      break;
    case TYPE_PLAZA_HAPPY_NEW_YEAR:
      EffectUtil.showHappyNewYear(this);
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_20);
      }
      break;
    case TYPE_PLAZA_GOLD_ZONE:
      Logger.i("\u5e7f\u573a\u7687\u5bb6\u5723\u6bbf\u52a8\u753b\u64ad\u653e");
      // The avatars and names come straight from their own extras rather than from the fields read
      // earlier.
      EffectUtil.showGoldZone(this, getIntent().getStringExtra("sendAvatarUrl"),
          getIntent().getStringExtra("getAvatarUrl"), getIntent().getStringExtra("sendName"),
          getIntent().getStringExtra("getName"), "NewAnimationActivity");
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_0b);
      }
      break;
    case TYPE_PLAZA_GONGXI:
      EffectUtil.showGongxi(this);
      break;
    case TYPE_AWARD_SUCCESS:
      // The award result is read only for this type; onDismiss moves on to its next amount.
      awardResult = (AwardResult) getIntent().getSerializableExtra("result");
      showAwardToast();
      break;
    case TYPE_QIXI_COME:
      EffectUtil.showQixiCome(this, getIntent().getStringExtra("nameStr"),
          getIntent().getStringExtra("avatarStr"), "NewAnimationActivity");
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_21);
      }
      break;
    case TYPE_FLY_PIG:
      EffectUtil.showFlyingMount(this, nickName, fileId, "NewAnimationActivity", 9);
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_03);
      }
      break;
    case TYPE_FLY_HORSE:
      EffectUtil.showFlyingMount(this, nickName, fileId, "NewAnimationActivity", 10);
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_03);
      }
      break;
    case TYPE_PLAZA_CAR_UPGRADE:
      EffectUtil.showCarUpgrade(this, tweet);
      if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
        RingAndVibratorController.getInstance(this).playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.anim_animation_by_type_02);
      }
      break;
    default:
      break;
    }
  }

  /**
   * Handles the grab-bonus result for the gift rain. Only code 0 is acted on: the rain layer is
   * hidden, and the value goes into gold when the reward type is "gold" and into yinbi for any
   * other type. The result then moves to a new screen; any other code leaves this screen as it is.
   */
  public void onGrabBonusResult(EventType.GrabBonusRainResult msg) {
    if (msg.code == 0) {
      if (rainView != null) {
        rainView.setVisibility(View.GONE);
      }
      String rewardType = msg.rewardType;
      String rewardValue = msg.rewardValue;
      if ("gold".equals(rewardType)) {
        gold = NumericUtils.parseInt(rewardValue, 0);
      } else {
        yinbi = NumericUtils.parseInt(rewardValue, 0);
      }
      showResultDialog(true);
    }
  }

  /**
   * Toast callbacks: nothing happens when a toast shows or times out.
   */
  @Override
  public void onShow() {
  }

  /** Each reward toast shows one amount; when it goes, the next one left is shown. */
  @Override
  public void onDismiss() {
    showAwardToast();
  }

  @Override
  public void onTimeout() {
  }

  /**
   * Can run many times, from timers, listeners and taps. It clears instance and the pending
   * timeout, releases the player if one is set, resets the wedding flag for wedding runs, and
   * hides the falling images and the root layout. It unregisters the three receivers, each in its
   * own try, because unregistering one that was never registered throws IllegalArgumentException.
   * Then EffectUtil is cleared, and the end is announced by broadcast and on the event bus unless
   * shouldBroadcastEnd was cleared.
   */
  @Override
  public void finish() {
    super.finish();
    instance = null;
    finishHandler.removeMessages(0);
    if (audioPlayer != null) {
      audioPlayer.release();
    }
    if (isForWedding) {
      App.weddingGiftAnimationIsShou = false;
    }
    clearFallingViews();
    if (rootView != null) {
      rootView.setVisibility(View.GONE);
    }
    try {
      unregisterReceiver(lotteryReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      unregisterReceiver(downloadReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      unregisterReceiver(shareReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // EffectUtil is cleared before the end is announced, for every run of finish.
    EffectUtil.clear();
    if (shouldBroadcastEnd) {
      sendBroadcast(new Intent(BroadcastActions.PLAZA_ANIMATION_FINISHED));
      EventBus.getDefault().post(new EventType.PlazaAnimationEnd());
    }
  }

  /**
   * The order matters. The layout must be set before bindCloseButton looks up its button, the
   * button must exist before readIntentExtras changes it, and instance must be set before the
   * sworn effect reads it. The background tap handler is set last, and it also ends screens whose
   * type added nothing.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.anim_screen);
    // This registration is matched by the unregister in onDestroy; the bus delivers the grab-bonus
    // result to onEventMainThread.
    EventBus.getDefault().register(this);
    registerShareReceiver();
    bindCloseButton();
    instance = this;
    readIntentExtras();
    findViewById(R.id.anim_screen_background).setOnClickListener(new BackgroundClickListener(this));
  }

  /**
   * Receivers are unregistered again because onDestroy can follow a finish that already did it, or
   * run without finish. Both cases throw, and the exception is caught. Bitmaps are recycled here
   * rather than in finish because views may still draw them until the activity is destroyed. The
   * screen leaves the event bus it joined in onCreate.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    try {
      unregisterReceiver(lotteryReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      unregisterReceiver(downloadReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      unregisterReceiver(shareReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (giftBitmap != null && !giftBitmap.isRecycled()) {
      giftBitmap.recycle();
      giftBitmap = null;
    }
    // audioPlayer was released in finish if it was set; only the reference is dropped here.
    audioPlayer = null;
    if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
      avatarBitmap.recycle();
      avatarBitmap = null;
    }
    if (imageView != null && avatarBitmap != null) {
      RecycleBitmapUtils.recycleBitmap(imageView);
    }
  }

  /**
   * The grab-bonus result event.
   */
  public void onEventMainThread(EventType.GrabBonusRainResult msg) {
    // EventBus calls this on the main thread because of the onEventMainThread name.
    onGrabBonusResult(msg);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The ring is stopped when the screen pauses, except in crop mode.
    if (!cropMode && App.isRingModeEnable) {
      RingAndVibratorController.getInstance(this).stopPlayRing();
    }
  }

  /**
   * Message 0 is the end of the wait (the egg's timeout, or at once for an unknown gift): it ends
   * the screen. finish removes any still pending.
   */
  static class TimeoutHandler extends Handler {
    private final NewAnimationActivity activity;

    /**
     * Built in the activity's constructor on the main thread, so its messages are handled there.
     */
    TimeoutHandler(NewAnimationActivity activity) {
      this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
      // Other message codes are ignored.
      if (msg.what == 0) {
        activity.finish();
      }
    }
  }

  /** The close and back buttons end the screen. */
  static class CloseClickListener implements View.OnClickListener {
    private final NewAnimationActivity activity;

    CloseClickListener(NewAnimationActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.finish();
    }
  }

  /**
   * The crop view's back button; like close, it ends the screen.
   */
  static class BackClickListener extends CloseClickListener {
    BackClickListener(NewAnimationActivity activity) {
      super(activity);
    }
  }

  /**
   * Shows a view hidden by one of the delayed helpers and starts its animation, like
   * NewAnimationActivityShowImageRunnable; with a sound, the sound plays once per screen (canTap).
   */
  static class AfterDelayRunnable implements Runnable {
    final NewAnimationActivity activity;
    final View view;
    final Animation animation;
    final int soundId;

    AfterDelayRunnable(NewAnimationActivity activity, View view, Animation animation) {
      this(activity, view, animation, 0);
    }

    AfterDelayRunnable(NewAnimationActivity activity, View view, Animation animation, int soundId) {
      this.activity = activity;
      this.view = view;
      this.animation = animation;
      this.soundId = soundId;
    }

    /**
     * The view is shown and its animation started together. A non-zero soundId plays only if no
     * earlier runnable on this screen has cleared canTap, and then only under the usual sound
     * conditions.
     */
    @Override
    public void run() {
      view.setVisibility(View.VISIBLE);
      view.startAnimation(animation);
      if (soundId != 0 && activity.canTap) {
        activity.canTap = false;
        if (!PlazaFragment.isPlaying() && BgmUtils.isPlazaMagicBgmOn() && App.isRingModeEnable) {
          RingAndVibratorController.getInstance(activity)
              .playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, soundId);
        }
      }
    }
  }

  /**
   * A variant without a sound.
   */
  static class SpreadAnimationRunnable extends AfterDelayRunnable {
    SpreadAnimationRunnable(NewAnimationActivity activity, View view, Animation animation) {
      super(activity, view, animation);
    }
  }

  static class RewardAnimationRunnable extends AfterDelayRunnable {
    RewardAnimationRunnable(NewAnimationActivity activity, View view, Animation animation) {
      super(activity, view, animation);
    }
  }

  /**
   * A variant that passes its sound on; the sound plays once per screen.
   */
  static class SoundAnimationRunnable extends AfterDelayRunnable {
    SoundAnimationRunnable(NewAnimationActivity activity, View view, Animation animation, int soundId) {
      super(activity, view, animation, soundId);
    }
  }

  static class ParticleAnimationRunnable extends AfterDelayRunnable {
    ParticleAnimationRunnable(NewAnimationActivity activity, View view, Animation animation, int soundId) {
      super(activity, view, animation, soundId);
    }
  }

  /** Hides the view when its animation ends, like NewAnimationActivityHideAndCountListener without the count. */
  static class AfterDelayListener extends AnimationEndListener {
    final View view;

    AfterDelayListener(NewAnimationActivity activity, View view) {
      this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      view.setVisibility(View.GONE);
    }
  }

  static class SpreadAnimationListener extends AfterDelayListener {
    SpreadAnimationListener(NewAnimationActivity activity, View view) {
      super(activity, view);
    }
  }

  static class RewardAnimationListener extends AfterDelayListener {
    RewardAnimationListener(NewAnimationActivity activity, View view) {
      super(activity, view);
    }
  }

  static class SoundAnimationListener extends AfterDelayListener {
    SoundAnimationListener(NewAnimationActivity activity, View view) {
      super(activity, view);
    }
  }

  static class ParticleAnimationListener extends AfterDelayListener {
    ParticleAnimationListener(NewAnimationActivity activity, View view) {
      super(activity, view);
    }
  }

  /**
   * One more wave of ten falling images, as the first wave is shown directly: the gift rain falls
   * the egg's way, the birthday rain from the top.
   */
  static class ImageWave implements Runnable {
    private final NewAnimationActivity activity;
    private final int[] resIds;
    private final boolean fromBottom;

    ImageWave(NewAnimationActivity activity, int[] resIds, boolean fromBottom) {
      this.activity = activity;
      this.resIds = resIds;
      this.fromBottom = fromBottom;
    }

    @Override
    public void run() {
      // Each run adds ten new images to fallingViews.
      activity.showImagesWithSet(resIds, activity.createDelayedSlideSet(fromBottom), fromBottom);
    }
  }

  /**
   * A caption that has faded out ends the screen unless the caller keeps it open (keepOpen);
   * the rolling one is hidden first. The message, ranking and result captions always end it.
   */
  static class FadingTextListener extends AnimationEndListener {
    final NewAnimationActivity activity;
    final boolean keepOpen;

    FadingTextListener(NewAnimationActivity activity, boolean keepOpen) {
      this.activity = activity;
      this.keepOpen = keepOpen;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      // With keepOpen, the screen is left to its other timers and taps.
      if (!keepOpen) {
        activity.finish();
      }
    }
  }

  static class RollingTextListener extends FadingTextListener {
    private final View view;

    RollingTextListener(NewAnimationActivity activity, View view, boolean keepOpen) {
      super(activity, keepOpen);
      this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      // Hidden before finishing, so a kept-open caption does not reappear at full opacity once its
      // fade is over.
      view.setVisibility(View.GONE);
      super.onAnimationEnd(animation);
    }
  }

  static class TextMessageListener extends FadingTextListener {
    TextMessageListener(NewAnimationActivity activity) {
      super(activity, false);
    }
  }

  static class HtmlTextListener extends FadingTextListener {
    HtmlTextListener(NewAnimationActivity activity) {
      super(activity, false);
    }
  }

  /** Confirming the result closes the screen, like the close button. */
  static class ResultConfirmListener extends CloseClickListener {
    ResultConfirmListener(NewAnimationActivity activity) {
      super(activity);
    }
  }


  /** Ends the screen when its animation ends: the ufo's flight. */
  static class UfoAnimationListener extends FadingTextListener {
    UfoAnimationListener(NewAnimationActivity activity) {
      super(activity, false);
    }
  }

  /** The first welcome image is hidden once it has played. */
  static class MagicWelcomeListener extends AfterDelayListener {
    MagicWelcomeListener(NewAnimationActivity activity, View view) {
      super(activity, view);
    }
  }

  /**
   * Plays the second welcome image with a freshly loaded copy of the welcome animation and no end
   * listener, so nothing hides it afterwards.
   */
  static class MagicWelcomeSecondRunnable extends AfterDelayRunnable {
    MagicWelcomeSecondRunnable(NewAnimationActivity activity, View view) {
      super(activity, view, AnimationUtils.loadAnimation(activity, R.anim.anim_your_bitch_animation_fd));
    }
  }

  /** The last welcome image ends the screen when it has played. */
  static class MagicWelcomeThirdRunnable extends AfterDelayRunnable {
    MagicWelcomeThirdRunnable(NewAnimationActivity activity, View view) {
      super(activity, view, AnimationUtils.loadAnimation(activity, R.anim.anim_your_bitch_animation_fd));
      // The animation was loaded fresh in the super call, so this listener affects only the third
      // image.
      animation.setAnimationListener(new FadingTextListener(activity, false));
    }
  }

  /** Hides the view when its animation ends; the last of the timed views ends the screen. */
  static class TimedAnimationListener extends AfterDelayListener {
    private final NewAnimationActivity activity;
    private final boolean isFirst;

    /**
     * Keeps its own activity reference, since AfterDelayListener stores only the view.
     */
    TimedAnimationListener(NewAnimationActivity activity, boolean isFirst, View view) {
      super(activity, view);
      this.activity = activity;
      this.isFirst = isFirst;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      super.onAnimationEnd(animation);
      // The first image of a wave only hides; every other image also ends the screen.
      if (!isFirst) {
        activity.finish();
      }
    }
  }

  /** Once the won gift card has turned up, the reward caption follows. */
  static class GiftCardAnimationListener extends AnimationEndListener {
    private final NewAnimationActivity activity;
    final Gifts giftInfo;

    GiftCardAnimationListener(NewAnimationActivity activity, Gifts giftInfo) {
      this.activity = activity;
      this.giftInfo = giftInfo;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      activity.showRewardText();
    }
  }

  /** Once the badge card has turned up, the reward caption follows. */
  static class BadgeCardAnimationListener extends AnimationEndListener {
    private final NewAnimationActivity activity;

    BadgeCardAnimationListener(NewAnimationActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      activity.showRewardText();
    }
  }

  /** The egg shakes again and again until it is tapped (eggShaking). */
  static class EggAnimationListener extends AnimationEndListener {
    private final NewAnimationActivity activity;
    private final View view;

    EggAnimationListener(NewAnimationActivity activity, View view) {
      this.activity = activity;
      this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      if (activity.eggShaking) {
        // The same Animation object is restarted from its own end callback; the loop stops once a
        // tap clears eggShaking.
        view.startAnimation(animation);
      }
    }
  }

  /** Tapping the egg stops its shaking and shows the prize. */
  static class EggClickListener implements View.OnClickListener {
    private final NewAnimationActivity activity;

    EggClickListener(NewAnimationActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Only the first tap counts: it stops the shake and opens the prize card.
      if (activity.eggShaking) {
        activity.eggShaking = false;
        activity.showGiftCard(activity.eggPrizeView);
      }
    }
  }

  /** The share button starts the share once. */
  static class ShareClickListener implements View.OnClickListener {
    private final NewAnimationActivity activity;

    ShareClickListener(NewAnimationActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.startShare();
    }
  }

  /** A tap on the rain layer ends the screen. */
  static class RainClickListener extends CloseClickListener {
    RainClickListener(NewAnimationActivity activity) {
      super(activity);
    }
  }

  /** A share has ended (SHARE_RESULT): the screen closes. */
  static class ShareResultReceiver extends BroadcastReceiver {
    private final NewAnimationActivity activity;

    ShareResultReceiver(NewAnimationActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onReceive(android.content.Context context, Intent intent) {
      // Any SHARE_RESULT broadcast ends the screen; its extras are not read.
      activity.finish();
    }
  }

  /** The lottery's result has come: it is shown in the result dialog. */
  static class LotteryResultReceiver extends BroadcastReceiver {
    private final NewAnimationActivity activity;

    LotteryResultReceiver(NewAnimationActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onReceive(android.content.Context context, Intent intent) {
      // The broadcast's extras are not read; the dialog uses gold, yinbi and desc as taken from
      // the launch intent.
      activity.showResultDialog(false);
    }
  }

  /** The requested photo is now cached: it is loaded into the image view. */
  static class DownloadFinishReceiver extends BroadcastReceiver {
    private final NewAnimationActivity activity;

    DownloadFinishReceiver(NewAnimationActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onReceive(android.content.Context context, Intent intent) {
      // The notice's extras are not read; the current fileId is loaded on each notice.
      activity.pending = false;
      new PhotoLoadTask(activity).load(new String[] { activity.fileId });
    }
  }

  /** Reads the cached photo of the first file id off the main thread and shows it in imageView. */
  static class PhotoLoadTask {
    private final NewAnimationActivity activity;

    PhotoLoadTask(NewAnimationActivity activity) {
      this.activity = activity;
    }

    /**
     * Only fileIds[0] is used. The file is decoded at full size on a new thread. A bitmap that
     * decodes is set on the main thread into whatever imageView holds when that runnable runs, and
     * a missing file or failed decode changes nothing.
     */
    void load(String[] fileIds) {
      new Thread(() -> {
        String path = App.getLocalFileByFileId(App.IMAGE_PATH, fileIds[0]);
        android.graphics.Bitmap bitmap = TextUtils.isEmpty(path) ? null : android.graphics.BitmapFactory.decodeFile(path);
        if (bitmap != null) {
          activity.runOnUiThread(() -> activity.imageView.setImageBitmap(bitmap));
        }
      }).start();
    }
  }

  /** A tap on the screen's background ends it, like the close button. */
  static class BackgroundClickListener extends CloseClickListener {
    BackgroundClickListener(NewAnimationActivity activity) {
      super(activity);
    }
  }

  /**
   * Draws the share picture, saves it as SHARE_IMAGE_PATH and then opens the share view on the
   * main thread.
   */
  static class ShareThread extends Thread {
    private final NewAnimationActivity activity;

    ShareThread(NewAnimationActivity activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      // The view tree for the picture is inflated, laid out and drawn on this worker thread.
      Bitmap bitmap = activity.renderShareBitmap();
      java.io.File file = new java.io.File(SHARE_IMAGE_PATH);
      file.getParentFile().mkdirs();
      try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
        // PNG is lossless, so the quality value 100 is ignored. A write failure is printed, and
        // the crop view still opens.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      } catch (java.io.IOException e) {
        e.printStackTrace();
      }
      // Switches back to the main thread to change views and start the crop activity.
      activity.runOnUiThread(activity::openCropMagicView);
    }
  }

  /** The falling drop is hidden as it lands and the splash shows and fades out, ending the screen. */
  static class DropShitAnimationListener extends AnimationEndListener {
    private final NewAnimationActivity activity;
    private final View splashView;
    private final View dropView;

    DropShitAnimationListener(NewAnimationActivity activity, View splashView, View dropView) {
      this.activity = activity;
      this.splashView = splashView;
      this.dropView = dropView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      // fillAfter holds the splash faded out from the moment its fade ends, which is when its
      // listener finishes the screen.
      dropView.setVisibility(View.GONE);
      AlphaAnimation fade = new AlphaAnimation(1, 0.0f);
      fade.setDuration(2000);
      fade.setFillAfter(true);
      fade.setAnimationListener(new FadingTextListener(activity, false));
      splashView.setVisibility(View.VISIBLE);
      splashView.startAnimation(fade);
    }
  }

  /** The birthday envelope's pulse is the last step: when it ends, so does the screen. */
  static class EnvelopeScaleListener extends FadingTextListener {
    EnvelopeScaleListener(NewAnimationActivity activity) {
      super(activity, false);
    }
  }

  /** The like's shaking is the last step: when it ends, so does the screen. */
  static class LikeShakeListener extends FadingTextListener {
    LikeShakeListener(NewAnimationActivity activity) {
      super(activity, false);
    }
  }

  /** A second wave of like bubbles. */
  static class LikeBubbleRunnable implements Runnable {
    private final NewAnimationActivity activity;

    LikeBubbleRunnable(NewAnimationActivity activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      // Ten more bubbles, added last so they draw over the earlier ones.
      activity.showBubbles(new int[] { R.drawable.anim_bubble_layout_55, R.drawable.anim_bubble_layout_56 });
    }
  }

  /** Adds one more wave of images to the running effect; the last step ends the screen. */
  abstract static class ImageWaveStep implements Runnable {
    final NewAnimationActivity activity;
    private final boolean last;

    ImageWaveStep(NewAnimationActivity activity, boolean last) {
      this.activity = activity;
      this.last = last;
    }

    abstract void addImages();

    @Override
    public void run() {
      // A last step only ends the screen; every other step only adds images.
      if (last) {
        activity.finish();
      } else {
        addImages();
      }
    }
  }

  /** The festival's sparkles come in two more waves. */
  static class FestivalFirstRunnable extends ImageWaveStep {
    FestivalFirstRunnable(NewAnimationActivity activity) {
      super(activity, false);
    }

    @Override
    void addImages() {
      activity.addFadeImages(30, R.drawable.anim_sparkle_background_3b);
    }
  }

  /**
   * Adds the same 30 sparkles; it is not a last step, so it does not end the screen.
   */
  static class FestivalSecondRunnable extends FestivalFirstRunnable {
    FestivalSecondRunnable(NewAnimationActivity activity) {
      super(activity);
    }
  }

  /** The flower particles come in three more waves. */
  static class FlowerParticleFirstRunnable extends ImageWaveStep {
    FlowerParticleFirstRunnable(NewAnimationActivity activity) {
      super(activity, false);
    }

    @Override
    void addImages() {
      activity.addParticleImages(30, R.drawable.anim_sparkle_background_3b);
    }
  }

  /**
   * Another wave of 30 particles; not a last step.
   */
  static class FlowerParticleSecondRunnable extends FlowerParticleFirstRunnable {
    FlowerParticleSecondRunnable(NewAnimationActivity activity) {
      super(activity);
    }
  }

  static class FlowerParticleThirdRunnable extends FlowerParticleFirstRunnable {
    FlowerParticleThirdRunnable(NewAnimationActivity activity) {
      super(activity);
    }
  }

  /** The two-flower result scatters more flowers at each step until its final step ends it. */
  static class FlowerStepRunnable extends ImageWaveStep {
    /**
     * last decides between ending the screen and scattering 30 more flowers; the subclasses differ
     * only in that flag.
     */
    FlowerStepRunnable(NewAnimationActivity activity, boolean last) {
      super(activity, last);
    }

    @Override
    void addImages() {
      activity.addScatteredImages(30, R.drawable.anim_flower_two_result_23);
    }
  }

  static class FlowerTitleRunnable extends FlowerStepRunnable {
    FlowerTitleRunnable(NewAnimationActivity activity) {
      super(activity, false);
    }
  }

  static class FlowerRewardRunnable extends FlowerStepRunnable {
    FlowerRewardRunnable(NewAnimationActivity activity) {
      super(activity, false);
    }
  }

  static class FlowerThanksRunnable extends FlowerStepRunnable {
    FlowerThanksRunnable(NewAnimationActivity activity) {
      super(activity, false);
    }
  }

  static class FlowerWishRunnable extends FlowerStepRunnable {
    FlowerWishRunnable(NewAnimationActivity activity) {
      super(activity, false);
    }
  }

  static class FlowerTopTextRunnable extends FlowerStepRunnable {
    FlowerTopTextRunnable(NewAnimationActivity activity) {
      super(activity, false);
    }
  }

  static class FlowerBottomTextRunnable extends FlowerStepRunnable {
    FlowerBottomTextRunnable(NewAnimationActivity activity) {
      super(activity, false);
    }
  }

  static class FlowerFinalTextRunnable extends FlowerStepRunnable {
    FlowerFinalTextRunnable(NewAnimationActivity activity) {
      // The only flower step with last true: at 7 s it ends the two-flower screen.
      super(activity, true);
    }
  }

  /**
   * The effect this screen plays, passed as its "type" extra.
   */
  public enum PalazaAnimationType {
    /**
     * Travels as a Serializable extra, and Java serializes enum constants by name, so a renamed
     * constant no longer matches a sent value while reordering is harmless. Values with no case in
     * showAnimationByType, such as TYPE_KONGMINGDENG or TYPE_PLAZA_HAVEN, add nothing to the
     * screen.
     */
    TYPE_AWARD_SUCCESS,
    TYPE_FLY_HORSE,
    TYPE_FLY_PIG,
    TYPE_GIFT_OF_RAIN,
    TYPE_KONGMINGDENG,
    TYPE_PLAZA_CAR,
    TYPE_PLAZA_CAR_UPGRADE,
    TYPE_PLAZA_DOWNLOAD,
    TYPE_PLAZA_DROP_SHIT,
    TYPE_PLAZA_GODDESS_COME,
    TYPE_PLAZA_GOLD_ZONE,
    TYPE_PLAZA_GONGXI,
    TYPE_PLAZA_GO_TO_THE_OLD,
    TYPE_PLAZA_HAPPY_NEW_YEAR,
    TYPE_PLAZA_HAVEN,
    TYPE_PLAZA_ILOVEU_MAGIC,
    TYPE_PLAZA_JACKFRUIT,
    TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY,
    TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL,
    TYPE_PLAZA_MAGIC_I_LOVE_YOU,
    TYPE_PLAZA_MAGIC_LIKE,
    TYPE_PLAZA_MAGIC_YOUR_BITCH,
    TYPE_PLAZA_MAX_COLEBRITY,
    TYPE_PLAZA_MEILI_COME,
    TYPE_PLAZA_MERRY_CHRISTMAS,
    TYPE_PLAZA_MERRY_CHRISTMAS_PEOPLE_COME,
    TYPE_PLAZA_NEW_PEOPLE_COME,
    TYPE_PLAZA_NORMAL_COLEBRITY,
    TYPE_PLAZA_ORG_MASTER,
    TYPE_PLAZA_RICH,
    TYPE_PLAZA_RICH_PEOPLE_COME,
    TYPE_PLAZA_ROCK_MAGIC,
    TYPE_PLAZA_SEND_FLOWER_ONE_RESULT,
    TYPE_PLAZA_SEND_FLOWER_TWO_RESULT,
    TYPE_PLAZA_SHOW_LOTTERY_RESULT,
    TYPE_PLAZA_SHOW_RED_PACKAGE_RESULT,
    TYPE_PLAZA_SHOW_UFO_ANIMATION,
    TYPE_PLAZA_SORRY_BOY,
    TYPE_PLAZA_SORRY_GIRL,
    TYPE_PLAZA_SUPER_COLEBRITY,
    TYPE_PLAZA_SWING_MAGIC,
    TYPE_PLAZA_SWORN_COMPLETE,
    TYPE_PLAZA_TRAMPLE_MAGIC,
    TYPE_PLAZA_VIP_COMEING,
    TYPE_PLAZA_VIP_NO_ONE_COMEING,
    TYPE_QIXI_COME,
    TYPE_SHOW_RANK_PEOPLE_IN;
  }
}

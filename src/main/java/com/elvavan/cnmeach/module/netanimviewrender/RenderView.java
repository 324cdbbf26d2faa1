/*
 * Builds a layered animation from a downloaded config entry, chosen by props name or animation id
 * and by the plaza flag, then plays it and reports when it ends. A constructor only stores inputs,
 * and onFinishInflate does all setup. It looks up the entry, lets addParts build one child per
 * config part, and scales the fixed 750x1134 layout to the screen. When inPlaza is set it runs
 * playEntryAnimation. Images and sound come from files under external storage, in a folder named
 * by the entry's ani_id. When lookup fails or a sequence ends, the shared music player is stopped
 * and OnFinshe.onFinshe is called.
 */
package com.elvavan.cnmeach.module.netanimviewrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.anim.InPlazaAnim;
import com.elvavan.cnmeach.common.anim.OutPlazaAnim;
import com.elvavan.cnmeach.common.util.BgmUtils;
import com.elvavan.cnmeach.common.util.animation.AnimationUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.daimajia.androidanimations.library.FastAnimation;
import com.talrera.lib.media.MediaManager;
import com.talrera.lib.media.player.IMusicPlayerCallback;
import com.talrera.lib.media.player.IMusicPlayerEngine;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

import net.dalrira.Car;

/**
 * 网络动画功能， 通过组成不同的图层， 来实现各种复杂炫酷的效果
 */
public class RenderView extends RelativeLayout {
    /**
     * Design size of the layout: onMeasure pins the view to it, and part coordinates from the
     * config are read in this space.
     */
    public static final int MEASURED_WIDTH = 750;
    public static final int MEASURED_HEIGHT = 1134;
    /**
     * Set in onFinishInflate to the larger of the two screen/design ratios, so the layout covers
     * the screen on both axes; for 1080x1920, 1080/750=1.44 and 1920/1134≈1.693, so scale is about
     * 1.693.
     */
    float scale = 0;
    /**
     * Used for lookup only when propsName is empty.
     */
    private String aniId;
    private String propsName;
    private String petFileId;
    private String avatarUrl;
    private String otherAvatarUrl;
    private String carNum;
    private String nick;
    private String otherNick;
    private String carNumType;
    private String petId;
    private int screenWidth;
    private int screenHeight;
    /**
     * inPlaza starts the entry sequence; isDanche picks text3; isSimple skips text, pet and sound
     * parts; isPlaza restricts lookup to entries with path "1" (true) or any other path (false).
     */
    private boolean inPlaza;
    private boolean isDanche;
    private boolean showCopilot;
    private boolean isSimple;
    private boolean isPlaza;
    private View.OnClickListener clickListener;
    private OnFinshe finishListener;
    /**
     * View built for the part being processed; after the branch, addParts rotates it and adds it.
     */
    View currentPartView = null;
    /**
     * Kept from addParts for the entry sequence and cleanup; each stays null when the config has
     * no such part or the part was skipped, which is why their later uses sit inside try blocks.
     */
    TextView textView;
    IMusicPlayerEngine musicPlayer;
    NetworkedCacheableImageView avatarView;
    ImageView otherImageView;
    AnimViewConfig.List animConfig;
    private ImageView smallFlyView, bigFlyView;

    /**
     * Stores every value as given, without the emptyIfNull normalisation the other constructors
     * apply.
     */
    public RenderView(Context context, String aniId, String propsName, String pet_fileid, String avatar, String otherAvatar, String carNum,
                int screenWidth, int screenHeight, OnFinshe onFinshe, boolean inPlaza, boolean isDanche, boolean isCopilot, String nick,
                String otherNick, String carnum_type, boolean isSimple, boolean isPlaza, String pet_id) {
        super(context);
        this.aniId = aniId;
        this.propsName = propsName;
        this.petFileId = pet_fileid;
        this.avatarUrl = avatar;
        this.otherAvatarUrl = otherAvatar;
        this.carNum = carNum;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.finishListener = onFinshe;
        this.inPlaza = inPlaza;
        this.isDanche = isDanche;
        this.showCopilot = isCopilot;
        this.nick = nick;
        this.otherNick = otherNick;
        this.carNumType = carnum_type;
        this.isSimple = isSimple;
        this.isPlaza = isPlaza;
        this.petId = pet_id;
    }

    /**
     * Result is <external storage root>/.downanimview/<ani_id>/<resFileId>, e.g. ani_id "12" and
     * "a.png" give .../.downanimview/12/a.png; animConfig must already be set.
     */
    @NonNull private String getAnimFilePath(String resFileId) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.downanimview/" + animConfig.ani_id + "/" + resFileId;
    }

    /**
     * Returns "" for null or empty input, otherwise the string itself.
     */
    private String emptyIfNull(String someStr) {
        return TextUtils.isEmpty(someStr) ? "" : someStr;
    }

    @Override public void onFinishInflate() {
        super.onFinishInflate();
        // A non-empty props name takes precedence over the animation id.
        if (TextUtils.isEmpty(propsName)){
            animConfig = findByAniId(aniId);
        }else{
            animConfig = findByPropsName(propsName);
        }
        // No matching entry: nothing is added, and the caller is told right away that the
        // animation is over.
        if (animConfig == null) {
            try {
                if (musicPlayer != null) {
                    musicPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (finishListener != null) finishListener.onFinshe();
            return;
        }
        // Parts are added before scaling so the scale applies to all children.
        addParts(animConfig);
        scale = Math.max(screenWidth / (float)MEASURED_WIDTH,
                    screenHeight / (float)MEASURED_HEIGHT);

        if (inPlaza) {
            // A 1 ms run puts the view in the start state of the entry animation before the real
            // 800 ms run.
            FastAnimation.with(new InPlazaAnim(screenWidth, screenHeight))
                    .duration(1)
                    .playOn(this);
            playEntryAnimation(animConfig);

        }
        // Pivot at half the measured size (375x567 once a measure pass has run, since onMeasure
        // pins it) so scaling spreads from the centre.
        ViewHelper.setPivotX(this, getMeasuredWidth() / 2f);
        ViewHelper.setPivotY(this, getMeasuredHeight() / 2f);
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Children are measured by super first; the view's own size is then forced to 750x1134
     * whatever the spec, so the scale is visual only.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MEASURED_WIDTH, MEASURED_HEIGHT);
    }

    /**
     * Type "1": 800 ms in, a 2000 ms hold, text hidden, 800 ms out, then stop music and finish,
     * about 3.6 s in all. Other types run the plane/avatar sequence and finish after a fixed 3000
     * ms.
     */
    private void playEntryAnimation(final AnimViewConfig.List anim1) {
        if (anim1.ani_type_id.equals("1")) {
            FastAnimation.with(new InPlazaAnim(screenWidth, screenHeight))
                    .duration(800)
                    .onEnd(new FastAnimation.AnimatorCallback() {
                        @Override public void call(Animator animator) {

                            RenderView.this.postDelayed(new Runnable() {
                                @Override public void run() {
                                    try {
                                        // textView is null when the entry has no text part or
                                        // isSimple is set; the catch lets the exit animation still
                                        // run.
                                        textView.setVisibility(View.INVISIBLE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    FastAnimation.with(new OutPlazaAnim(screenWidth, screenHeight))
                                            .duration(800)
                                            .onEnd(new FastAnimation.AnimatorCallback() {
                                                @Override public void call(Animator animator) {
                                                    try {
                                                        if (musicPlayer != null) {
                                                            musicPlayer.stop();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (finishListener != null) finishListener.onFinshe();
                                                }
                                            }).playOn(RenderView.this);
                                }
                            }, 2000);
                        }
                    }).playOn(this);

        } else {
            try {
                // Hidden first so the avatar can reappear with its own animation 300 ms in.
                avatarView.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A null smallFlyView makes this throw, and the outer catch then finishes at once.
                AnimationUtils.startOneTimesDismissAnimation(smallFlyView, AnimationUtils.getChampionManSmallPlaneAnimationSet());
                postDelayed(new Runnable() {
                    @Override public void run() {
                        try {
                            avatarView.setVisibility(View.VISIBLE);
                            avatarView.setAnimation(AnimationUtils.getChampionManAvatarAnimtionSet());
                            avatarView.getAnimation().start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300);

                bigFlyView.setAnimation(AnimationUtils.getChampionManBigPlaneAnimationSet());

                // The finish time is fixed and does not wait for the plane or avatar animations.
                postDelayed(new Runnable() {
                    @Override public void run() {
                        try {
                            if (musicPlayer != null) {
                                musicPlayer.stop();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (finishListener != null) finishListener.onFinshe();
                    }
                }, 3000);
            } catch (Exception e) {
                // Any failure in this branch stops the music and reports finish immediately, so
                // the caller is never left waiting.
                try {
                    if (musicPlayer != null) {
                        musicPlayer.stop();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (finishListener != null) finishListener.onFinshe();
                e.printStackTrace();
            }

        }
    }

    /**
     * Each part becomes one child in config order, so later parts draw above earlier ones; skipped
     * parts and sound parts use continue and add no view.
     */
    private void addParts(AnimViewConfig.List anim1) {

        currentPartView = null;
        for (AnimViewConfig.List.Part part : anim1.part) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // x is an integer left margin in 750x1134 space; a non-numeric value throws from
            // parseInt and is not caught here.
            if (!TextUtils.isEmpty(part.x)) {
                params.leftMargin = Integer.parseInt(part.x);
            }

            if (!TextUtils.isEmpty(part.y)) {
                //use rect coordinate to layout ||| top based
                params.topMargin = Integer.parseInt(part.y) - App.dip2px(50);
            }

            if (part.part.equals("text")) {
                if (isSimple) continue;
                // Config x is overridden: text always spans 150 to 600, centred in the 750-wide
                // layout.
                params.leftMargin = 150;
                params.width = 450;
                TextView textView = new TextView(getContext());
                currentPartView = textView;
                this.textView = textView;
                textView.setTextSize(10);
                textView.setTextColor(Color.parseColor("#ff9f00"));
                // isDanche uses text3 with all placeholders. Otherwise showCopilot uses text3
                // without the copilot name when otherNick is empty, else text1. Without
                // showCopilot, text2 is used with the two nicknames swapped.
                if (isDanche) {
                    textView.setText(anim1.text3
                            .replaceAll("\\{\\$user_link\\}", nick)
                            .replaceAll("\\{\\$copilot_link\\}", otherNick)
                            .replaceAll("\\{\\$license\\}", carNum));
                } else {
                    if (showCopilot) {
                        if (TextUtils.isEmpty(otherNick)) {
                            textView.setText(anim1.text3
                                    .replaceAll("\\{\\$user_link\\}", nick)
                                    .replaceAll("\\{\\$license\\}", carNum));
                        } else {
                            textView.setText(anim1.text1
                                    .replaceAll("\\{\\$user_link\\}", nick)
                                    .replaceAll("\\{\\$copilot_link\\}", otherNick)
                                    .replaceAll("\\{\\$license\\}", carNum));
                        }
                    } else {
                        textView.setText(anim1.text2
                                .replaceAll("\\{\\$user_link\\}", otherNick)
                                .replaceAll("\\{\\$copilot_link\\}", nick)
                                .replaceAll("\\{\\$license\\}", carNum));
                    }
                }

                // Hidden for the first 1500 ms; the type "1" sequence hides it again at 2800 ms,
                // before the exit.
                textView.setVisibility(View.INVISIBLE);
                textView.postDelayed(new Runnable() {
                    @Override public void run() {
                        // Reads the field, which holds the last text view built, not necessarily
                        // this one.
                        RenderView.this.textView.setVisibility(View.VISIBLE);
                    }
                }, 1500);

                textView.postDelayed(new Runnable() {
                    @Override public void run() {
                        RenderView.this.textView.setGravity(14);
                    }
                }, 200);

            } else if (part.part.equals("pet")) {//宠物

                // A pet appears only in full mode, when petId is set and equals the part's val,
                // and a pet image id exists; it is 100x100.
                if (isSimple) continue;

                if (TextUtils.isEmpty(petId)) continue;
                if (!petId.equals(part.val)) continue;
                if (TextUtils.isEmpty(petFileId)) continue;
                NetworkedCacheableImageView networkedCacheableImageView = new NetworkedCacheableImageView(getContext());
                currentPartView = networkedCacheableImageView;
                params.height = 100;
                params.width = 100;
                networkedCacheableImageView.loadImageByFileId(petFileId, true);


            } else if (part.part.equals("other")) {
                // Frames come from the comma-separated filename list, 200 ms each, looping;
                // "a.png,b.png" gives a 400 ms cycle. currentPartView is set before loading, so on
                // failure the view is still added, without a background.
                try {
                    ImageView layer = new ImageView(getContext());
                    currentPartView = layer;
                    otherImageView = layer;
                    String[] fileNames = part.filename.split(",");
                    AnimationDrawable animationDrawable = new AnimationDrawable();
                    animationDrawable.setOneShot(false);
                    for (String fileId : fileNames) {
                        animationDrawable.addFrame(loadDrawable(fileId), 200);
                    }
                    otherImageView.setBackground(animationDrawable);
                    ((AnimationDrawable) otherImageView.getBackground()).start();
                    if (clickListener != null)
                        otherImageView.setOnClickListener(clickListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (part.part.equals("license")) {    // 车牌号
                // No plate number means no plate view. filename lists two background images:
                // carNumType "1" uses the first, any other value the second, so the list needs at
                // least two entries.
                if (TextUtils.isEmpty(carNum)) continue;
                TextView view = new TextView(getContext());
                currentPartView = view;
                view.setGravity(Gravity.CENTER);
                String[]  imagesPath = part.filename.split(",");
                if(carNumType.equals("1")){
                    view.setBackground(loadDrawable(imagesPath[0]));
                }else{
                    view.setBackground(loadDrawable(imagesPath[1]));
                }
                view.setTextSize(6);
                view.setText(carNum);
            } else if (part.part.equals("myself")) {//用户头像
                // Avatar is 70x70 for type "1" entries and 130x130 otherwise; it is stored for the
                // entry sequence.
                if (TextUtils.isEmpty(avatarUrl)) continue;
                NetworkedCacheableImageView networkedCacheableImageView = new NetworkedCacheableImageView(getContext());
                currentPartView = networkedCacheableImageView;
                this.avatarView = networkedCacheableImageView;
                if(!anim1.ani_type_id.equals("1")) {
                    params.height = 130;
                    params.width = 130;
                }else{
                    params.height =70;
                    params.width =70;
                }
                avatarView.loadImageByFileId(avatarUrl);
            }else if (part.part.equals("otherhead")) {//对方头像
                if (TextUtils.isEmpty(otherAvatarUrl)) continue;
                NetworkedCacheableImageView networkedCacheableImageView = new NetworkedCacheableImageView(getContext());
                currentPartView = networkedCacheableImageView;
                if(!anim1.ani_type_id.equals("1")) {
                    params.height = 130;
                    params.width = 130;
                }else{
                    params.height =70;
                    params.width =70;
                }
                networkedCacheableImageView.loadImageByFileId(otherAvatarUrl);

            } else if (part.part.equals("smallfly")) {// 小飞机

                // Stored for the non-type-1 entry sequence; taps go to the listener passed in by
                // the Car or propName constructors.
                ImageView layer = new ImageView(getContext());
                currentPartView = layer;
                this.smallFlyView = layer;
                String[] fileNames = part.filename.split(",");
                AnimationDrawable animationDrawable = new AnimationDrawable();
                animationDrawable.setOneShot(false);
                for (String fileId : fileNames) {
                    animationDrawable.addFrame(loadDrawable(fileId), 200);
                }
                smallFlyView.setBackground(animationDrawable);
                ((AnimationDrawable) smallFlyView.getBackground()).start();
                if(clickListener!=null)
                    smallFlyView.setOnClickListener(clickListener);
            } else if (part.part.equals("bigfly")) {// 大飞机

                // Looping frames like the other image layers; the entry sequence attaches its
                // animation set.
                ImageView layer = new ImageView(getContext());
                currentPartView = layer;
                this.bigFlyView = layer;
                String[] fileNames = part.filename.split(",");
                AnimationDrawable animationDrawable = new AnimationDrawable();
                animationDrawable.setOneShot(false);
                for (String fileId : fileNames) {
                    animationDrawable.addFrame(loadDrawable(fileId), 200);
                }
                bigFlyView.setBackground(animationDrawable);

                ((AnimationDrawable) bigFlyView.getBackground()).start();
                if(clickListener!=null)
                    bigFlyView.setOnClickListener(clickListener);
            } else if (part.part.equals("sound")) {
                // Sound is skipped in simple mode. A player is created for each sound part, and
                // the field keeps the last one. It plays only when the plaza background-music
                // setting is on. continue skips adding a view.
                if (isSimple) continue;
                musicPlayer = MediaManager.createMusicPlayer(getContext(), new IMusicPlayerCallback() {
                    @Override public void onMusicProgressChanged(int progress) {
                    }

                    @Override public void onMusicStop() {
                    }

                    @Override public void onMusicPause() {
                    }

                    @Override public void onMusicPlay() {
                    }

                    @Override public void onMusicError() {
                    }
                });
                if (BgmUtils.isPlazaMagicBgmOn()) {
                    musicPlayer.play(getAnimFilePath(part.filename));
                }
                continue;
            }
            try {
                // Pivot at the top-left corner, so deg rotates the part around its margin point; a
                // non-numeric deg is caught and the part is added unrotated.
                currentPartView.setPivotX(0);
                currentPartView.setPivotY(0);
                currentPartView.setRotation(Float.parseFloat(part.deg));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            addView(currentPartView, params);
        }
    }

    /**
     * Decodes synchronously from the entry's folder; BitmapFactory.decodeFile returns null for a
     * missing or unreadable file, giving an empty drawable.
     */
    private Drawable loadDrawable(String fileName) {
        Bitmap bitmap = BitmapFactory.decodeFile(getAnimFilePath(fileName));
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Returns the first entry whose ani_id matches and whose path fits the plaza flag: path "1"
     * only when isPlaza, any other path only when not. With entries ("5","1") and ("5","0"),
     * isPlaza picks the first, otherwise the second. A failure during the search stops music,
     * reports finish and returns null.
     */
    private AnimViewConfig.List findByAniId(String aniId) {
        try {
            for (AnimViewConfig.List list : AnimViewConfig.getAnimViewConfigInstance().list) {
                if (list.ani_id.equals(aniId)) {
                    if (list.path.equals("1")) {
                        if (isPlaza) {
                            return list;
                        } else {
                            continue;
                        }
                    } else {
                        if (!isPlaza) {
                            return list;
                        } else {
                            continue;
                        }
                    }

                }
            }
        } catch (Exception e) {
            try {
                if (musicPlayer != null) {
                    musicPlayer.stop();
                }
            } catch (Exception e1) {
                e.printStackTrace();
            }
            if (finishListener != null) finishListener.onFinshe();
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Full mode for a feed item: it plays the entry sequence, uses non-plaza config entries, and
     * takes screen size from App. A null tweet leaves every field at its default.
     */
    public RenderView(Context context, Tweet tweet, OnFinshe onFinshe) {
        super(context);
        if (tweet == null) return;
        // Concatenation turns a null animate value into the text "null", which emptyIfNull keeps.
        this.aniId = emptyIfNull(tweet.getAnimate() + "");
        this.propsName = "";
        this.petFileId = emptyIfNull(tweet.getPet_fileid());
        this.avatarUrl = emptyIfNull(tweet.getAvatar());
        this.otherAvatarUrl = emptyIfNull(tweet.getOtherAvatar());
        this.carNum = emptyIfNull(tweet.getCarnum());
        this.screenWidth = App.screen_width;
        this.screenHeight = App.screen_height;

        this.finishListener = onFinshe;

        this.inPlaza = true;
        // An empty isCopitop also makes showCopilot true below, but isDanche is checked first when
        // the text is chosen.
        if (TextUtils.isEmpty(tweet.isCopitop)) {
            this.isDanche = true;
        } else {
            this.isDanche = false;
        }

        // showCopilot is false only when isCopitop is exactly "true".
        if (TextUtils.isEmpty(tweet.isCopitop) || !tweet.isCopitop.equals("true")) {
            this.showCopilot = true;
        } else {
            this.showCopilot = false;
        }

        this.nick = emptyIfNull(tweet.getNick());
        this.otherNick = emptyIfNull(tweet.getOtherNick());

        this.carNumType = emptyIfNull(tweet.getCarnum_type());
        this.isSimple = false;
        this.isPlaza = false;
        this.petId = emptyIfNull(tweet.getUser_petid());

    }

    /**
     * Car preview: looks up by the car's cName among path "1" entries, in simple mode with no
     * text, pet or sound. There is no entry sequence, so the only onFinshe calls come from a
     * failed lookup; user must be non-null.
     */
    public RenderView(Context context, User user, Car car, int screenWidth, int screenHeight, OnFinshe onFinshe, View.OnClickListener clickListener) {
        super(context);
        if (car == null) return;
        this.aniId = "";
        this.propsName = emptyIfNull(car.getcName());
        this.petFileId = "";
        this.avatarUrl = emptyIfNull(user.getSmall_avatar());
        this.otherAvatarUrl = "";
        this.carNum = emptyIfNull(car.getCarnum());
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        this.finishListener = onFinshe;

        this.inPlaza = false;
        if (car.getcName().equals("CAR_DANCHE")) {
            this.isDanche = true;
        } else {
            this.isDanche = false;
        }

        if (TextUtils.isEmpty(car.getIs_copilot()) || !car.getIs_copilot().equals("true")) {
            this.showCopilot = true;
        } else {
            this.showCopilot = false;
        }

        this.nick = emptyIfNull(car.getNick());
        this.otherNick = emptyIfNull(car.getVicenick());

        this.carNumType = emptyIfNull(car.getCarnum_type());
        this.isSimple = true;  //没有文字信息
        this.isPlaza = true;
        this.petId = "";

        this.clickListener=clickListener;

    }

    /**
     * Prop preview with only the prop's own layers: avatar, other-avatar and plate parts are
     * skipped because their values are empty. An empty propName returns with fields unset.
     */
    public RenderView(Context context, String propName, int screenWidth, int screenHeight, boolean isPlaza, OnFinshe onFinshe, View.OnClickListener clickListener) {
        super(context);
        if (TextUtils.isEmpty(propName)) return;
        this.aniId = "";
        this.propsName = emptyIfNull(propName);
        this.petFileId = "";
        this.avatarUrl = "";
        this.otherAvatarUrl = "";
        this.carNum = "";
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        this.finishListener = onFinshe;

        this.inPlaza = false;
        this.isDanche =false;
        this.showCopilot = false;
        this.nick = "";
        this.otherNick = "";
        this.carNumType ="";
        this.isSimple = true;  //没有文字信息
        this.isPlaza = isPlaza;
        this.petId = "";

        this.clickListener=clickListener;
    }
    /**
     * Same selection rule as findByAniId, matched on props_name instead.
     */
    private AnimViewConfig.List findByPropsName(String propsName1) {
        try {
            for (AnimViewConfig.List list : AnimViewConfig.getAnimViewConfigInstance().list) {
                if (list.props_name.equals(propsName1)) {
                    if (list.path.equals("1")) {
                        if (isPlaza) {
                            return list;
                        } else {
                            continue;
                        }
                    } else {
                        if (!isPlaza) {
                            return list;
                        } else {
                            continue;
                        }
                    }
                }
            }
        } catch (Exception e) {
            try {
                if (musicPlayer != null) {
                    musicPlayer.stop();
                }
            } catch (Exception e1) {
                e.printStackTrace();
            }
            if (finishListener != null) finishListener.onFinshe();
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called when a sequence ends or when no config entry could be used.
     */
    public interface OnFinshe {
        void onFinshe();
    }
}

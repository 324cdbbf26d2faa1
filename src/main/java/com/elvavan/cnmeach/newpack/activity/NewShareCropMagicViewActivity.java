/*
 * Shows a preview of a plaza magic effect picked by the "type" intent extra, and lets the user
 * replay it in NewAnimationActivity or share it through the base class's share menu. onCreate sets
 * the layout, binds the play button, then reads the extras and builds the effect view, in that
 * order, because each step uses what the one before it set. Most effect builders take the avatar
 * from the local image cache or, when it is missing, ask for a download by broadcast and wait on a
 * registered receiver. renderShareBitmap draws an offscreen layout into a screen-sized bitmap.
 * fileId, avatarView, shareBitmap and busy are shared across these methods, and finish releases
 * them.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.menu.MenuBuilder;
import com.elvavan.cnmeach.menu.MenuContent;
import com.elvavan.cnmeach.util.DrawableUtil;
import net.dalrira.BroadcastActions;

import java.util.ArrayList;

public class NewShareCropMagicViewActivity extends BaseActivity {

    /**
     * Static handle to the live screen: onCreate sets it and finish sets it back to null.
     */
    public static NewShareCropMagicViewActivity instance;
    private int gold;
    private String messageText;
    private boolean male = true;

    /**
     * Not read or written by any method shown here.
     */
    boolean ready = true;
    private boolean forCropMagicView = false;

    private ImageView playButton;

    AnimationType type;

    private final String tag = "NewShareCropMagicViewActivity";

    Bitmap shareBitmap;

    /**
     * Registered only by requestShareImage, so finish has to cope with it never having been
     * registered.
     */
    BroadcastReceiver shareReceiver = new ShareReceiver(this);

    /**
     * Holds the raw "fileid" extra until the first call to App.convertFileId replaces it with the
     * converted form, which every later lookup uses.
     */
    String fileId;

    private View.OnClickListener closeListener = new CloseClickListener2(this);
    private View.OnClickListener shareListener = new ShareClickListener(this);

    ImageView avatarView;
    /**
     * Guards startProcess and startSaving. While it is true, further calls return at once, so a
     * second tap cannot start a second worker thread.
     */
    boolean busy = false;

    /**
     * Final, so it can only be assigned in the constructor. App.rootPath is read once, when the
     * activity object is created.
     */
    final String weiboImagePath;

    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;

    /**
     * finish removes messages of what 1 and 2 from this handler, so nothing queued by those modes
     * runs after the screen closes.
     */
    Handler uiHandler = new UiHandler(this);

    public NewShareCropMagicViewActivity() {
        super();
        // For example, a rootPath of "/sdcard/app" gives "/sdcard/app/temp/WeiboShareImage.png".
        // share passes this path to the share menu.
        weiboImagePath = App.rootPath + "/temp/" + "WeiboShareImage" + ".png";
    }

    private void readIntentExtras() {
        // type must be present. showContentView and getShareType switch on it, and a switch on a
        // null enum throws NullPointerException.
        type = (AnimationType) getIntent().getSerializableExtra("type");
        messageText = getIntent().getStringExtra("text");
        gold = getIntent().getIntExtra("gold", 0);
        fileId = getIntent().getStringExtra("fileid");
        male = getIntent().getBooleanExtra("male", true);
        forCropMagicView = getIntent().getBooleanExtra("isForCropMagicView", false);

        // Relies on bindPlayButton having already set playButton, which onCreate ensures by
        // calling it first.
        resetImage(playButton);
        // Runs only after every extra is read, because the effect builders need type and fileId.
        showContentView();
    }

    /**
     * 请求把分享用的图片下载到本地
     */
    private void requestShareImage() {
        // With an empty or null id there is nothing to download: no receiver is registered and no
        // broadcast is sent.
        if (!TextUtils.isEmpty(fileId)) {// 先确保文件id存在

            fileId = App.convertFileId(fileId);

            // 注册广播接收器
            IntentFilter intentFilter = new IntentFilter(BroadcastActions.ACTION_DOWNLOAD_FILE_RESULT);
            // The receiver is registered before the request goes out, so a fast result broadcast
            // cannot arrive before anyone is listening.
            registerReceiver(shareReceiver, intentFilter);

            // 发送广播, 附带文件id和保存路径
            Intent intent = new Intent(BroadcastActions.DOWNLOAD_FILE);
            intent.putExtra("fileid", fileId);
            // The same converted id is sent as both the file id and the view id.
            intent.putExtra("viewid", fileId);
            // Asks for the file in App.imageCachePath, the same folder that the effect builders
            // and loadAvatarInto check with App.getLocalFilePath.
            intent.putExtra("path", App.imageCachePath);
            App.appContext.sendBroadcast(intent);
        }
    }

    /**
     * 设置动图用的按钮
     */
    private void bindPlayButton() {
        // Needs setContentView to have run, or findViewById returns null and the next line throws.
        playButton = (ImageView) findViewById(R.id.aud);
        playButton.setOnClickListener(new PlayClickListener(this));
    }

    /**
     *根据不同的类型, 生成不同特效播放前显示的效果, 选择显示"I love you/看脸了"这几个特效之一
     */
    private void showContentView() {
        // share hides this view again before it opens the menu.
        findViewById(R.id.bac).setVisibility(View.VISIBLE);

        View btnClose = findViewById(R.id.btn_close);
        View btnShare = findViewById(R.id.btn_share);
        RelativeLayout viewContainer = (RelativeLayout) findViewById(R.id.view_container);

        View contentView = null;
        // Picks one builder per effect type. Any type not listed leaves contentView null, and then
        // nothing is added and neither button gets a listener.
        switch (type) {
        case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
            contentView = createILoveYouView();
            break;
        case TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL:
            contentView = createFestivalView();
            break;
        case TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY:
            contentView = createBirthdayView();
            break;
        case TYPE_PLAZA_DROP_SHIT:
            contentView = createDropShitView();
            break;
        case TYPE_PLAZA_MAGIC_YOUR_BITCH:
            contentView = createYourBitchView();
            break;
        case TYPE_PLAZA_MAGIC_LIKE:
            contentView = createLikeView();
            break;
        }

        if (contentView != null) {
            // The effect view was inflated with no parent, so it has no layout params yet. These
            // make it fill the container.
            contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                         RelativeLayout.LayoutParams.MATCH_PARENT));
            viewContainer.addView(contentView);

            // Both buttons are wired only after an effect view exists, so an unknown type leaves
            // share and close without handlers.
            btnShare.setOnClickListener(shareListener);

            btnClose.setOnClickListener(closeListener);
        }
    }

    final void startAnimation() {
        resetImage(playButton);
        // Marks that the crop-magic flow has handed off to the animation screen. The same flag
        // goes to NewAnimationActivity through the extra below.
        forCropMagicView = true;

        Intent intent = new Intent(NewShareCropMagicViewActivity.this,
                                     NewAnimationActivity.class);

        intent.putExtra("isForCropMagicView", true);
        intent.putExtra("type", type);
        intent.putExtra("fileid", fileId);
        startActivity(intent);
    }

    /**
     *开始分享出去到微薄
     */
    final void share() {
        // Hides the content view so it does not show behind the share menu.
        findViewById(R.id.bac).setVisibility(View.GONE);

        ArrayList infoItem = MenuBuilder.buildShareItems(NewShareCropMagicViewActivity.this);

        MenuContent menuContent = new MenuContent();
        menuContent.menuType = 8;
        menuContent.cancelable = false;
        // Maps the effect type to a number through getShareType, for example
        // TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY gives 3.
        menuContent.shareType = getShareType();

        super.showShareMenu(infoItem, menuContent, false, false, "50304", weiboImagePath);
    }

    /**
     * @return 分享类型
     */
    private int getShareType() {
        // Starts at 0, so any type without a case below returns 0.
        int result = 0;
        switch (type) {
        case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
            result = 2;
            break;
        case TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL:
            result = 4;
            break;
        case TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY:
            result = 3;
            break;
        case TYPE_PLAZA_DROP_SHIT:
            result = 5;
            break;
        case TYPE_PLAZA_MAGIC_YOUR_BITCH:
            result = 6;
            break;
        case TYPE_PLAZA_MAGIC_LIKE:
            result = 1;
            break;
        }

        return result;
    }

    private View createILoveYouView() {
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                                              FrameLayout.LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.CENTER;
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.newpack_effect_plaza_anim_magic_i_love_you, null);

        avatarView = (ImageView) view.findViewById(R.id.icon);
        // The id is converted before the cache lookup. An empty local path means no cached file,
        // so a download is requested; otherwise ImageLoadTask loads the cached file.
        fileId = App.convertFileId(fileId);
        if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCachePath, fileId))) {
            requestShareImage();
        } else {
            ImageLoadTask imageLoadTask = new ImageLoadTask(this);
            imageLoadTask.load(new String[]{fileId});
        }

        // Forces all nine heart images visible, whatever visibility the layout gives them.
        view.findViewById(R.id.love3).setVisibility(View.VISIBLE);
        view.findViewById(R.id.love2).setVisibility(View.VISIBLE);
        view.findViewById(R.id.love5).setVisibility(View.VISIBLE);
        view.findViewById(R.id.love7).setVisibility(View.VISIBLE);
        view.findViewById(R.id.love6).setVisibility(View.VISIBLE);
        view.findViewById(R.id.love4).setVisibility(View.VISIBLE);
        view.findViewById(R.id.love9).setVisibility(View.VISIBLE);
        view.findViewById(R.id.love8).setVisibility(View.VISIBLE);
        view.findViewById(R.id.love1).setVisibility(View.VISIBLE);

        return view;
    }

    private View createDropShitView() {
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                      FrameLayout.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.newpack_effect_plaza_anim_drop_shit,
                                           null);

        ImageView icon1 = (ImageView) view.findViewById(R.id.icon1);
        ImageView icon3 = (ImageView) view.findViewById(R.id.icon3);

        avatarView = (ImageView) view.findViewById(R.id.icon);
        // Same cache-or-download step as the other effect builders, run before the two extra icons
        // are filled.
        fileId = App.convertFileId(fileId);
        if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCachePath, fileId))) {
            requestShareImage();
        } else {
            ImageLoadTask imageLoadTask = new ImageLoadTask(this);
            imageLoadTask.load(new String[]{fileId});
        }

        // Fills both icons from the cached avatar only. If the file is not cached yet,
        // loadAvatarInto sets nothing and the icons keep their layout content.
        loadAvatarInto(icon1);
        loadAvatarInto(icon3);

        return view;
    }

    private View createBirthdayView() {
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                                              FrameLayout.LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.CENTER;

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.newpack_effect_plaza_anim_magic_happy_birthday,
                                           null);

        /**
         * 本地没有分享用的图片时请求下载
         */
        avatarView = (ImageView) view.findViewById(R.id.icon);
        // The lookup runs on the converted id, so a cached file only counts as present under the
        // same name requestShareImage downloads to.
        fileId = App.convertFileId(fileId);
        if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCachePath, fileId))) {
            requestShareImage();
        } else {
            ImageLoadTask imageLoadTask = new ImageLoadTask(this);
            imageLoadTask.load(new String[]{fileId});
        }

        ImageView birthday7 = (ImageView) view.findViewById(R.id.v1);
        ImageView birthday3 = (ImageView) view.findViewById(R.id.love3);
        ImageView birthday2 = (ImageView) view.findViewById(R.id.love2);
        ImageView birthday8 = (ImageView) view.findViewById(R.id.love6);
        ImageView birthday4 = (ImageView) view.findViewById(R.id.love9);
        ImageView birthday9 = (ImageView) view.findViewById(R.id.love8);
        ImageView birthday5 = (ImageView) view.findViewById(R.id.love4);
        ImageView birthday6 = (ImageView) view.findViewById(R.id.love1);

        // Hides all eight decoration images in this layout before the view is shown.
        birthday7.setVisibility(View.GONE);
        birthday3.setVisibility(View.GONE);
        birthday2.setVisibility(View.GONE);
        birthday8.setVisibility(View.GONE);
        birthday4.setVisibility(View.GONE);
        birthday9.setVisibility(View.GONE);
        birthday5.setVisibility(View.GONE);
        birthday6.setVisibility(View.GONE);

        return view;
    }

    private View createYourBitchView() {
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                      FrameLayout.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.newpack_effect_plaza_anim_your_bitch,
                                           null);

        /**
         * 本地没有分享用的图片时请求下载
         */
        avatarView = (ImageView) view.findViewById(R.id.icon);
        // Same cache-or-download step as the other effect builders. The result goes to avatarView
        // through ImageLoadTask or the download receiver.
        fileId = App.convertFileId(fileId);
        if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCachePath, fileId))) {
            requestShareImage();
        } else {
            ImageLoadTask imageLoadTask = new ImageLoadTask(this);
            imageLoadTask.load(new String[]{fileId});
        }

        return view;
    }

    private View createLikeView() {
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                                              FrameLayout.LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.CENTER;

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.newpack_effect_plaza_anim_magic_like,
                                           null);

        /**
         * 本地没有分享用的图片时请求下载
         */
        avatarView = (ImageView) view.findViewById(R.id.icon);
        // Same cache-or-download step as the other effect builders.
        fileId = App.convertFileId(fileId);
        if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCachePath, fileId))) {
            requestShareImage();
        } else {
            ImageLoadTask imageLoadTask = new ImageLoadTask(this);
            imageLoadTask.load(new String[]{fileId});
        }
        return view;
    }

    private View createFestivalView() {
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                                              FrameLayout.LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.CENTER;

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.newpack_effect_plaza_anim_magic_happy_festival,
                                           null);

        // The festival effect has no avatar, so no image is looked up or downloaded, and only this
        // view is forced visible.
        view.findViewById(R.id.f4).setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * 渲染出一个图片, 以用于分享
     *
     * @return
     */
    final Bitmap renderShareBitmap() {
        /**
         * 这部分代码是用view生成对应的bitmap文件, 专用于分享过程
         */
        Bitmap shareBitmap = Bitmap.createBitmap(App.screenWidth,
                                                     App.screenHeight,
                                                     Bitmap.Config.ARGB_8888);
        // An ARGB_8888 bitmap takes four bytes per pixel. A 1080 by 1920 screen needs about 8.3 MB
        // for each call.
        Canvas shareCanvas = new Canvas(shareBitmap);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The same layout is inflated for every effect type. The switch then shows the matching
        // share view and picks the avatar slot inside it.
        View view = layoutInflater.inflate(R.layout.newpack_effect_plaza_anim_magic_happy_festival,
                                           null);
        ImageView avatarView = (ImageView) view.findViewById(R.id.icon);

        switch (type) {
        /**
         * I love you
         */
        case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
            view.findViewById(R.id.share3).setVisibility(View.VISIBLE);
            break;

        /**
         * 看脸了
         */
        case TYPE_PLAZA_MAGIC_LIKE:
            avatarView = (ImageView) view.findViewById(R.id.icon_o);
            view.findViewById(R.id.share2).setVisibility(View.VISIBLE);
            break;

        /**
         * Happy Birthday
         */
        case TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY:
            avatarView = (ImageView) view.findViewById(R.id.icon_b);
            view.findViewById(R.id.share1).setVisibility(View.VISIBLE);
            break;

        /**
         * 大便
         */
        case TYPE_PLAZA_DROP_SHIT:
            avatarView = (ImageView) view.findViewById(R.id.icon_d);
            view.findViewById(R.id.share0).setVisibility(View.VISIBLE);
            break;

        /**
         * Happy Festival
         */
        case TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL:
            // With null, loadAvatarInto does nothing, so the festival image is drawn without an
            // avatar.
            avatarView = null;
            view.findViewById(R.id.f4).setVisibility(View.VISIBLE);
            break;

        /**
         * 你是我的
         */
        case TYPE_PLAZA_MAGIC_YOUR_BITCH:
            avatarView = (ImageView) view.findViewById(R.id.share_icon);
            view.findViewById(R.id.share5).setVisibility(View.VISIBLE);
            break;
        }

        // Draws the cached avatar only. If the file has not been downloaded, the slot stays empty
        // in the rendered image.
        loadAvatarInto(avatarView);

        // Drawing cache must be on before getDrawingCache below, or there is no bitmap to copy
        // onto the canvas.
        view.setDrawingCacheEnabled(true);

        /**
         * 按画布的大小测量视图
         */
        view.measure(View.MeasureSpec.makeMeasureSpec(shareCanvas.getWidth(),
                                                 View.MeasureSpec.EXACTLY),

                     View.MeasureSpec.makeMeasureSpec(shareCanvas.getHeight(),
                                                 View.MeasureSpec.EXACTLY));

        /**
         * 指定要渲染的区域(第1个参数是左上方的点的x的坐标, 第2个参数是左上方点的y的坐标,
         * 第3个参数是右下方点的x的坐标, 第4个参数是右下方点的y的坐标), 这里指定的值是(0, 0, view的宽,
         * view的高)
         */
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        /**
         * 把视图上的内容输在刚创建的bitmap和画布上, 第1个参数是view里要绘制的东西, 第2, 第3个参数是把
         * view上的东西绘制到画布上时, 左上角的点的坐标
         */
        shareCanvas.drawBitmap(view.getDrawingCache(), 0, 0, new Paint());
        // Nothing is drawn between this save and the restore that follows, so the two calls leave
        // the canvas as it was.
        shareCanvas.save(Canvas.ALL_SAVE_FLAG);
        shareCanvas.restore();

        return shareBitmap;

    }

    /**
     * 启动处理线程
     */
    final void startProcess() {
        // Only the first call starts a thread. Later calls do nothing while busy stays true.
        if (!busy) {
            busy = true;

            // The progress dialog cannot be cancelled, so the user cannot leave it while the
            // thread runs.
            setProgressCancelable(false);

            showProgress();

            ProcessThread processThread = new ProcessThread(
                                                            this);
            processThread.start();

        }
    }

    private void loadAvatarInto(ImageView avatarView) {
        // A null target, as for the festival render, skips all decoding.
        if (avatarView != null) {

            fileId = App.convertFileId(fileId);
            String imageLocalPath = App.getLocalFilePath(App.imageCachePath, fileId);

            // 取本地缓存的图片
            if (!TextUtils.isEmpty(imageLocalPath)) {
                // The decode takes 110 and 110 as its size arguments. The field is overwritten on
                // each call, and finish recycles whichever bitmap it holds then.
                shareBitmap = DrawableUtil.decodeBitmap(imageLocalPath, 110, 110);
                if(shareBitmap !=null){
                	// A radius of half the width rounds a square bitmap into a circle: a
                	// 110-pixel-wide bitmap gives a radius of 55.
                	shareBitmap = DrawableUtil.toRoundedBitmap(shareBitmap, shareBitmap.getWidth()/2);
                }
                // When the decode fails, shareBitmap is null and the view's image is cleared.
                avatarView.setImageBitmap(shareBitmap);
            }
        }

    }

    private void startSaving(boolean shareToTimeline, boolean shareToWeibo) {
        // Shares the busy flag with startProcess, so only one of the two worker threads can be
        // started at a time.
        if (!busy) {
            busy = true;

            setProgressCancelable(false);

            showProgress();

            SaveThread saveThread = new SaveThread(
                                                   this,shareToTimeline, shareToWeibo);
            saveThread.start();
        }
    }

    @Override
    public void finish() {
        super.finish();

        instance = null;

        // Tells other components that this screen has closed. It is sent after super.finish, so
        // listeners hear of it while teardown continues.
        Intent intent = new Intent(BroadcastActions.CROP_MAGIC_VIEW_FINISHED);

        sendBroadcast(intent);

        uiHandler.removeMessages(modeTwo);
        uiHandler.removeMessages(modeOne);

        try {
            // Android throws IllegalArgumentException when asked to unregister a receiver that was
            // never registered, which happens whenever no download was requested. The catch keeps
            // finish from failing.
            unregisterReceiver(shareReceiver);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        if (avatarView != null) {
            releaseImageView(avatarView);
        }
        // Guards against recycling a bitmap twice, or a null one when no avatar was ever decoded.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before any view work, so other code can reach this screen through instance as soon
        // as onCreate runs.
        instance = this;
        setContentView(R.layout.newpack_share_crop_magic_view);

        bindPlayButton();

        readIntentExtras();

        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void handleExit() {
        super.handleExit();
        // Both exit paths go through the overridden finish, so the receiver, handler messages and
        // bitmaps are released the same way each time.
        this.finish();
    }

    @Override
    protected void handleClose() {
        super.handleClose();
        finish();
    }

    @Override
    protected void handleRefresh() {
        super.handleRefresh();
    }
}

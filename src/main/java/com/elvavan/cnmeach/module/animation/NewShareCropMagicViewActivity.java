/*
 * Shows a finished plaza magic card over a snapshot of the plaza screen and lets the user save it
 * to the gallery or share it. onCreate reads the intent extras and calls the create method for the
 * chosen type, which finds the avatar in a local icon file or asks for a download. It then sets a
 * bitmap from captureScreen as the background of magicLayout. A download reply is matched by
 * viewIdReceiver and decoded by IconLoadTask, which renders the background again. Save and share
 * render once more, write a PNG on a worker thread and pass toasts, finishing and the share dialog
 * through handler messages 1, 2 and 3.
 */
package com.elvavan.cnmeach.module.animation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.android.AndroidUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.util.share.ShareDialog;
import com.elvavan.cnmeach.module.animation.NewAnimationActivity.PalazaAnimationType;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil.SaveImageCallback;
import com.bun.miitmdid.R;

public class NewShareCropMagicViewActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in finish, so other code can reach the live screen, for example
     * to call finishAnimation.
     */
    public static NewShareCropMagicViewActivity instance = null;
    private NewAnimationActivity.PalazaAnimationType animationType;
    private ImageView editView;
    private String text;
    private Bitmap iconBitmap;
    private ImageView iconView;
    /**
     * Only set here, so IconLoadTask always takes the icon branch: a 110 px rounded avatar rather
     * than a 170 px image from the gifts directory.
     */
    private boolean useIconCache = true;
    /**
     * Starts as the "fileid" extra and is replaced by its bare form before lookups. It also serves
     * as the view id of the download request, so the reply can be matched.
     */
    private String fileId;
    private final String tag = "NewShareCropMagicViewActivity";
    RelativeLayout magicLayout;

    private BroadcastReceiver viewIdReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other icons' replies (the plaza's avatars) pass by; the receiver unregisters on the
            // reply for its own view id, so one reply is handled per registration.
            if (intent == null)
                return;
            String viewId = intent.getStringExtra("viewid");
            if (TextUtils.isEmpty(viewId))
                return;

            // The request in requestIcon sent the bare fileId as "viewid", so the reply carries
            // that same value back.
            if (viewId.equals(fileId)) {
                // Unregistering before the task starts stops a second broadcast for the same id
                // from starting a second decode. finish unregisters again and catches the
                // exception that Android throws for a receiver that is not registered.
                unregisterReceiver(viewIdReceiver);
                new IconLoadTask().execute(fileId);
            }

        }
    };

    private OnClickListener shareClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Shares without a gallery copy. After the save, message 3 opens the share dialog and
            // message 1 with arg1 = 1 shows the toast without closing the screen.
            saveAndShareImage(false, true);
        }
    };
    private OnClickListener saveClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            saveMagicImage();
        }
    };
    /**
     * Guard against double taps. It is set on the main thread before the worker starts and cleared
     * in the save callbacks, so a tap during a save is ignored and a failed save can be retried.
     */
    boolean saving = false;

    /**
     * Hides the bg layer so the share popup is what remains on screen, then opens the popup for
     * the share code of the card type, pointing at App.SHARE_IMAGE_SAVE_PATH.
     */
    private void doShare() {
        findViewById(R.id.bg).setVisibility(View.GONE);
        WeiboShareUtil.getDefaultShareMenuItem(this);
        ShareContentParam param = new ShareContentParam();
        param.mShareType = 8;
        param.isShareUrl = true;
        param.mShareMagicType = getMagicType();

        ShareDialog.createSharePopupWindow(getShareType(), this, App.SHARE_IMAGE_SAVE_PATH, null,
                "50304");
    }

    /**
     * The single PNG file that both save paths write; each save overwrites it.
     */
    final String savePath = App.MOLOVE_PATH + "/temp/WeiboShareImage.png";

    /**
     * Saves the card, adds it to the gallery and then closes the screen through message 1 with
     * arg1 = 0.
     */
    private void saveMagicImage() {
        if (saving) {
            return;
        }
        saving = true;
        setLoadingProgressCancelAble(false);
        showLoadingProgress();
        // The capture runs here because it inflates, measures and draws views and reads the plaza
        // view's drawing cache, which needs the main thread.
        final Bitmap screenShot = captureScreen();
        new Thread() {

            @Override
            public void run() {

                // The capture is made on the main thread before this worker starts. UI results go
                // back to the main thread through the handler.
                WeiboShareUtil.saveBitmap(savePath, screenShot, new SaveImageCallback() {

                    @Override
                    public void onSaveSuccess(String path) {
                        saving = false;
                        dismissLoadingProgress();
                        // arg1 = 0 tells the handler to finish after the success toast.
                        Message msg = handler.obtainMessage(1);
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                        // The gallery title is "meach_" followed by the current time in
                        // milliseconds, so each save gets its own name.
                        AndroidUtils.AddPicToGallery(NewShareCropMagicViewActivity.this, path,
                                "meach_" + System.currentTimeMillis());
                    }

                    @Override
                    public void onSaveFail() {
                        saving = false;
                        dismissLoadingProgress();
                        // Message 2 only shows the failure toast. The screen stays open and saving
                        // is false, so the user can try again.
                        handler.sendEmptyMessage(2);
                    }
                });
            }
        }.start();
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread. Message 1 shows
     * the success toast, hides the progress and finishes when arg1 is 0. Message 2 shows the
     * failure toast. Message 3 opens the share dialog.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    MyToastUtil.getInstance().showToastOnCenter(
                            getString(R.string.string_save_success));
                    dismissLoadingProgress();
                    // Example: saving queues 1 with arg1 0, so the screen closes. Sharing queues 3
                    // and then 1 with arg1 1, so the dialog opens and the screen stays until
                    // onShareSuccess or onShareFail finishes it.
                    if (msg.arg1 == 0)
                        finish();
                    break;
                case 2:
                    MyToastUtil.getInstance().showToastOnCenter(
                            getString(R.string.string_save_failed));
                    break;
                case 3:
                    doShare();
                    break;
            }
        }
    };

    /**
     * Finds the buttons and runs the create method for the type, which resolves the avatar. Types
     * without a case skip that step but still get the captured background.
     */
    private void setupView2() {
        findViewById(R.id.bg).setVisibility(View.VISIBLE);
        View shareButton = findViewById(R.id.scan_share);
        View saveButton = findViewById(R.id.scan_save);
        magicLayout = (RelativeLayout) findViewById(R.id.magic_layout);
        switch (animationType) {
            case TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY:
                createBirthdayView();
                break;
            case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
                createILoveYouView();
                break;
            case TYPE_PLAZA_MAGIC_LIKE:
                createLikeView();
                break;
            case TYPE_PLAZA_DROP_SHIT:
                createDropShitView();
                break;
            case TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL:
                createHappyFestivalView();
                break;
        }

        // The background is set at once. If the avatar arrives later, IconLoadTask sets it again
        // with the avatar drawn in.
        magicLayout.setBackground(new BitmapDrawable(captureScreen()));
        saveButton.setOnClickListener(saveClickListener);
        shareButton.setOnClickListener(shareClickListener);
    }

    /**
     * Can run more than once (root tap, share result, save success), so each cleanup step
     * tolerates a repeat: the unregister exception is caught and the bitmap is recycled only if
     * not already recycled.
     */
    @Override
    public void finish() {
        super.finish();
        instance = null;
        // Tells listeners that the magic animation screen has closed.
        sendBroadcast(new Intent(Events.ACTION_PLAZA_MAGICS_ANIMATION_END));
        // Drops queued toast and finish messages so a late save result does not act on a closed
        // screen.
        handler.removeMessages(2);
        handler.removeMessages(1);
        try {
            unregisterReceiver(viewIdReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != iconView) {
            recycleBitmap(iconView);
        }
        if (this.iconBitmap != null && !this.iconBitmap.isRecycled()) {
            this.iconBitmap.recycle();
        }

    }

    /**
     * Public entry point for closing the screen, for example through the static instance.
     */
    public void finishAnimation() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_slide_share_view);
        // Must run before readIntentExtras, which hides editView; in the other order hideView
        // would receive null.
        initEditButton();

        readIntentExtras();

        this.sharePopWindowView = findViewById(R.id.gallery_share_pop_rootview);
        this.findViewById(R.id.gallery_share_pop_rootview).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the root closes the screen, except for the rain gift and lottery
                        // result types, where the tap is ignored.
                        if (animationType == PalazaAnimationType.TYPE_GIFT_OF_RAIN) {
                            return;
                        }
                        if (animationType == PalazaAnimationType.TYPE_PLAZA_SHOW_LOTTERY_RESULT)
                            return;
                        finish();
                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onShareFail() {
        super.onShareFail();
        // Failure and success both close the screen once the share flow reports back.
        finish();
    }

    @Override
    protected void onShareStart() {
        super.onShareStart();
    }

    @Override
    protected void onShareSuccess() {
        super.onShareSuccess();
        finish();
    }

    /**
     * Does nothing for an empty fileId. The receiver is registered before the request is
     * broadcast, so a fast reply is not missed. The request carries the id, the same value as view
     * id, and App.ICON_PATH as the target directory.
     */
    private void requestIcon() {
        if (!TextUtils.isEmpty(fileId)) {
            this.fileId = App.getBareFileId(fileId);
            IntentFilter filter = new IntentFilter(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
            com.elvavan.cnmeach.common.util.AndroidUtils.registerAppReceiver(this, viewIdReceiver, filter);
            Intent intent = new Intent(Events.ACTION_REQUEST_DOWNLOAD_ICON_FROM_MEDIA_SERVER);
            intent.putExtra("fileid", fileId);
            intent.putExtra("viewid", fileId);
            intent.putExtra("path", App.ICON_PATH);
            App.ctx.sendBroadcast(intent);
        }
    }

    /**
     * Has no avatar step; it only makes the xinren view of the festival layout visible.
     */
    private View createHappyFestivalView() {
        LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;
        View v1 = (View) getLayoutInflater().inflate(R.layout.view_animation_happy_festival, null);
        View xinrenView = (View) v1.findViewById(R.id.animation_happy_festival_xinren);
        xinrenView.setVisibility(View.VISIBLE);
        return v1;
    }

    private View createBirthdayView() {
        LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;

        View v1 = (View) getLayoutInflater().inflate(R.layout.view_animation_birthday, null);
        iconView = (ImageView) v1.findViewById(R.id.icon);

        this.fileId = App.getBareFileId(fileId);
        String result = App.getLocalFileByFileId(App.ICON_PATH, fileId);

        if (TextUtils.isEmpty(result))
            requestIcon();
        else
            new IconLoadTask().execute(fileId);
        // Eight children of the birthday layout, looked up by raw resource id, are hidden.
        ImageView birthday1 = (ImageView) v1.findViewById(2131298363);
        ImageView birthday2 = (ImageView) v1.findViewById(2131298364);
        ImageView birthday3 = (ImageView) v1.findViewById(2131298365);
        ImageView birthday4 = (ImageView) v1.findViewById(2131298366);
        ImageView birthday5 = (ImageView) v1.findViewById(2131298367);
        ImageView birthday6 = (ImageView) v1.findViewById(2131298368);
        ImageView birthday7 = (ImageView) v1.findViewById(2131298369);
        ImageView birthday8 = (ImageView) v1.findViewById(2131298370);
        birthday1.setVisibility(View.GONE);
        birthday2.setVisibility(View.GONE);
        birthday3.setVisibility(View.GONE);
        birthday4.setVisibility(View.GONE);
        birthday5.setVisibility(View.GONE);
        birthday6.setVisibility(View.GONE);
        birthday7.setVisibility(View.GONE);
        birthday8.setVisibility(View.GONE);
        return v1;
    }

    /**
     * Besides the avatar, both shit icons are made visible through showView.
     */
    private View createDropShitView() {
        LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER;
        View v1 = (View) getLayoutInflater().inflate(R.layout.view_animation_drop_shit, null);
        ImageView shitIcon1 = (ImageView) v1.findViewById(R.id.shit_icon1);
        ImageView shitIcon2 = (ImageView) v1.findViewById(R.id.shit_icon2);
        iconView = (ImageView) v1.findViewById(R.id.icon);

        this.fileId = App.getBareFileId(fileId);
        String result = App.getLocalFileByFileId(App.ICON_PATH, fileId);
        if (TextUtils.isEmpty(result))
            requestIcon();
        else
            new IconLoadTask().execute(fileId);
        showView(shitIcon1);
        showView(shitIcon2);
        return v1;
    }

    /**
     * Same avatar steps as the birthday card, then nine children looked up by raw id are made
     * visible.
     */
    private View createILoveYouView() {
        LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;

        View v1 = (View) getLayoutInflater().inflate(R.layout.view_animation_i_love_you, null);
        iconView = (ImageView) v1.findViewById(R.id.icon);

        this.fileId = App.getBareFileId(fileId);
        String result = App.getLocalFileByFileId(App.ICON_PATH, fileId);

        if (TextUtils.isEmpty(result))
            requestIcon();
        else
            new IconLoadTask().execute(fileId);
        View love1 = (View) v1.findViewById(2131298364);
        View love2 = (View) v1.findViewById(2131298365);
        View love3 = (View) v1.findViewById(2131298359);
        View love4 = (View) v1.findViewById(2131298360);
        View love5 = (View) v1.findViewById(2131298366);
        View love6 = (View) v1.findViewById(2131298369);
        View love7 = (View) v1.findViewById(2131298367);
        View love8 = (View) v1.findViewById(2131298368);
        View love9 = (View) v1.findViewById(2131298370);

        love1.setVisibility(View.VISIBLE);
        love2.setVisibility(View.VISIBLE);
        love3.setVisibility(View.VISIBLE);
        love4.setVisibility(View.VISIBLE);
        love5.setVisibility(View.VISIBLE);
        love6.setVisibility(View.VISIBLE);
        love7.setVisibility(View.VISIBLE);
        love8.setVisibility(View.VISIBLE);
        love9.setVisibility(View.VISIBLE);
        return v1;
    }

    /**
     * Only the avatar steps; no other children are changed.
     */
    private View createLikeView() {
        LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;
        View v1 = (View) getLayoutInflater().inflate(R.layout.view_animation_like, null);
        iconView = (ImageView) v1.findViewById(R.id.icon);

        this.fileId = App.getBareFileId(fileId);
        String result = App.getLocalFileByFileId(App.ICON_PATH, fileId);

        if (TextUtils.isEmpty(result))
            requestIcon();
        else
            new IconLoadTask().execute(fileId);
        return v1;
    }

    /**
     * Code passed to ShareDialog. Example: LIKE gives 4 and DROP_SHIT gives 7. Any type not listed
     * gives 0.
     */
    private int getShareType() {
        int type = 0;
        switch (animationType) {
            case TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY:
                type = 3;
                break;
            case TYPE_PLAZA_MAGIC_LIKE:
                type = 4;
                break;
            case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
                type = 5;
                break;
            case TYPE_PLAZA_MAGIC_YOUR_BITCH:
                type = 6;
                break;
            case TYPE_PLAZA_DROP_SHIT:
                type = 7;
                break;
            case TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL:
                type = 8;
                break;
        }
        return type;
    }

    /**
     * Uses a different numbering from getShareType. Example: LIKE gives 1 here but 4 there, and
     * I_LOVE_YOU gives 2 here but 5 there. Types not listed give 0.
     */
    private int getMagicType() {
        int type = 0;
        switch (animationType) {
            case TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY:
                type = 3;
                break;
            case TYPE_PLAZA_MAGIC_LIKE:
                type = 1;
                break;
            case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
                type = 2;
                break;
            case TYPE_PLAZA_MAGIC_YOUR_BITCH:
                type = 6;
                break;
            case TYPE_PLAZA_DROP_SHIT:
                type = 5;
                break;
            case TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL:
                type = 4;
                break;
        }
        return type;
    }

    /**
     * The "type" extra must be present: setupView2 switches on it, and a switch on a null enum
     * throws NullPointerException.
     */
    private void readIntentExtras() {
        animationType = (PalazaAnimationType) getIntent().getSerializableExtra("type");
        text = getIntent().getStringExtra("text");
        int gold = getIntent().getIntExtra("gold", 0);
        fileId = getIntent().getStringExtra("fileid");
        boolean male = getIntent().getBooleanExtra("male", true);
        boolean isForCropMagicView = getIntent().getBooleanExtra("isForCropMagicView", false);
        hideView(editView);
        setupView2();

    }

    /**
     * The edit button opens the animation editor for the same card.
     */
    private void initEditButton() {
        editView = (ImageView) findViewById(R.id.animation_edit);
        editView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openEditor();
            }
        });
    }

    /**
     * Decodes the avatar in doInBackground and applies it in onPostExecute, writing the shared
     * iconBitmap field that finish recycles.
     */
    private class IconLoadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            String fileId = params[0];
            if (useIconCache) {
                String result = App.getLocalFileByFileId(App.ICON_PATH, fileId);
                if (!TextUtils.isEmpty(result)) {
                    // Decoded at about 110 px and rounded with a radius of half the width. For a
                    // square decode 110 px wide, a radius of 55 gives a circle.
                    iconBitmap = BitmapUtil.decodeSampledBitmapFromFile(result, 110, 110);

                    if (iconBitmap != null) {
                        iconBitmap = BitmapUtil.getRoundedCornerBitmap(iconBitmap, iconBitmap.getWidth() / 2);
                    }
                }
            } else {
                String result = App.getLocalFileByFileId(App.GIFTS_PATH, fileId);
                if (!TextUtils.isEmpty(result)) {
                    // Gift images are decoded at about 170 px and are not rounded.
                    iconBitmap = BitmapUtil.decodeSampledBitmapFromFile(result, 170, 170);
                }
            }
            // Returns null when no local file exists, so onPostExecute clears the image.
            return iconBitmap;
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Uses whichever view the last create method assigned to iconView. The festival
            // builder assigns none, but it never starts this task either.
            iconView.setImageBitmap(result);
            try {
                // Renders again so the background includes the avatar. captureScreen depends on
                // the plaza fragment's view, so failures are only logged.
                magicLayout.setBackground(new BitmapDrawable(captureScreen()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reopens NewAnimationActivity in crop mode with the same type and the bare fileId, and hides
     * the edit button.
     */
    private void openEditor() {
        hideView(editView);
        Intent i = new Intent(this, NewAnimationActivity.class);
        i.putExtra("isForCropMagicView", true);
        i.putExtra("type", animationType);
        i.putExtra("fileid", fileId);
        startActivity(i);
    }

    /**
     * Renders the magic card off screen into a screen-sized ARGB_8888 bitmap, over a snapshot of
     * the plaza fragment's root view. MainActivity.plazaFragment and its view must exist when this
     * runs. It is called from setupView2, from IconLoadTask.onPostExecute and from the save
     * methods on the main thread before their threads start.
     */
    final Bitmap captureScreen() {
        // Screen-sized target; the off-screen view is measured to exactly these sizes below.
        final Bitmap bitmap = Bitmap.createBitmap(App.screen_width, App.screen_height,
                Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageView xinImage = null;
        // The festival layout is inflated for every type; each case only shows the avatar view and
        // backdrop for its type inside it.
        View mContentView = inflater.inflate(R.layout.view_animation_happy_festival, null);
        View rootView = MainActivity.plazaFragment.getView().getRootView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        // The plaza root's drawing cache becomes the backdrop behind the card.
        Bitmap bitmap1 = rootView.getDrawingCache();
        mContentView.setBackground(new BitmapDrawable(bitmap1));
        ImageView contentIcon = (ImageView) mContentView.findViewById(R.id.icon);
        View xinV = null;
        switch (animationType) {
            case TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY:
                xinImage = (ImageView) mContentView.findViewById(R.id.animation_birtday_xinren);
                xinV = mContentView.findViewById(R.id.animation_birtday_xinren_bg);
                xinV.setVisibility(View.VISIBLE);
                break;
            case TYPE_PLAZA_MAGIC_LIKE:
                xinImage = (ImageView) mContentView.findViewById(R.id.animation_like_xinren);
                xinV = mContentView.findViewById(R.id.animation_like_xinren_bg);
                xinV.setVisibility(View.VISIBLE);
                break;
            case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
                xinV = mContentView.findViewById(R.id.animation_ilove_xinren_bg);
                xinV.setVisibility(View.VISIBLE);
                // falls through: the plain icon holds the avatar
            default:
                xinImage = contentIcon;
                break;
            case TYPE_PLAZA_MAGIC_YOUR_BITCH:
                xinImage = (ImageView) mContentView.findViewById(R.id.animation_bitch_xinren);
                xinV = mContentView.findViewById(R.id.animation_bitch_xinren_bg);
                xinV.setVisibility(View.VISIBLE);
                break;
            case TYPE_PLAZA_DROP_SHIT:
                xinImage = (ImageView) mContentView.findViewById(R.id.animation_shit_xinren);
                xinV = mContentView.findViewById(R.id.animation_shit_xinren_bg);
                xinV.setVisibility(View.VISIBLE);
                break;
            case TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL:
                View xinrenView = (View) mContentView
                        .findViewById(R.id.animation_happy_festival_xinren);
                xinrenView.setVisibility(View.VISIBLE);
                break;
        }
        loadIconInto(xinImage);

        mContentView.setDrawingCacheEnabled(true);

        // A detached view has no size until it is measured and laid out. Without these two steps
        // its drawing cache would be empty and nothing would be drawn.
        mContentView.measure(MeasureSpec.makeMeasureSpec(canvas.getWidth(),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(canvas.getHeight(),
                        MeasureSpec.EXACTLY));
        mContentView.layout(0, 0, mContentView.getMeasuredWidth(),
                mContentView.getMeasuredHeight());
        canvas.drawBitmap(mContentView.getDrawingCache(), 0, 0, new Paint());

        canvas.save();
        canvas.restore();

        return bitmap;
    }

    /**
     * Decodes on the calling thread. It overwrites the
     * iconBitmap field. If no local file exists, the view is left unchanged.
     */
    private void loadIconInto(ImageView iconView1) {
        if (iconView1 == null)
            return;
        // Side effect: the fileId field itself is replaced by its bare form.
        fileId = App.getBareFileId(fileId);
        String result = App.getLocalFileByFileId(App.ICON_PATH, fileId);
        if (!TextUtils.isEmpty(result)) {

            iconBitmap = BitmapUtil.decodeSampledBitmapFromFile(result, 110, 110);
            if (iconBitmap != null) {
                iconBitmap = BitmapUtil.getRoundedCornerBitmap(iconBitmap, iconBitmap.getWidth() / 2);
            }

            iconView1.setImageBitmap(iconBitmap);
        }
    }

    /**
     * saveToGallery adds the file to the gallery, and shareAfterSave opens the share dialog and
     * keeps the screen open. On success the progress is hidden by message 1 in the handler; on
     * failure it is hidden here directly.
     */
    private void saveAndShareImage(final boolean saveToGallery, final boolean shareAfterSave) {
        if (saving) {
            return;
        }
        saving = true;
        setLoadingProgressCancelAble(false);
        showLoadingProgress();
        final Bitmap screenShot = captureScreen();
        new Thread() {

            @Override
            public void run() {

                WeiboShareUtil.saveBitmap(savePath, screenShot, new SaveImageCallback() {

                    @Override
                    public void onSaveSuccess(String path) {
                        saving = false;
                        if (saveToGallery) {
                            AndroidUtils.AddPicToGallery(NewShareCropMagicViewActivity.this, path,
                                    "meach_" + System.currentTimeMillis());
                        }
                        Message msg = handler.obtainMessage(1);
                        msg.arg1 = 0;
                        if (shareAfterSave) {
                            // Queued before message 1, so the dialog opens before the success
                            // toast, and both run in that order on the main thread.
                            handler.sendEmptyMessage(3);
                            // arg1 = 1 stops message 1 from finishing while the share dialog is in
                            // use.
                            msg.arg1 = 1;
                        }
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onSaveFail() {
                        saving = false;
                        dismissLoadingProgress();
                        handler.sendEmptyMessage(2);
                    }
                });
            }
        }.start();
    }
}

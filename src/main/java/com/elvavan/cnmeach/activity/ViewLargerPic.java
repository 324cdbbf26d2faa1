/*
 * Shows photos full screen in one of two modes chosen from the launch intent: a single picture, or
 * a swipeable pager over a list of photos. A single picture comes from a file path, a base64
 * string or a file id; when it is not on disk, a download is requested by broadcast. The pager
 * version trims the list to the photos the current user has unlocked for another user. It updates
 * the page counter, the like-state controls and a checkout bar as the page changes. Broadcast
 * receivers, the static instance and refreshPending flags, and the onStart/onStop pair keep it in
 * step with PhotoActivity and the props mall.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.OnPhotoListener;
import com.elvavan.cnmeach.newpack.activity.PropsMallMainActivity;
import com.elvavan.cnmeach.newpack.activity.PropsView;
import com.elvavan.cnmeach.newpack.base.log.debug.util.Logger;
import com.elvavan.cnmeach.newpack.callback.OnNetworkListener;
import com.elvavan.cnmeach.newpack.model.photo.PhotoInfo;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.util.PhotoIndexUtil;
import com.elvavan.cnmeach.newpack.view.ALViewPager;
import com.elvavan.cnmeach.newpack.view.magicimageview.OnImageRectListener;
import com.elvavan.cnmeach.newpack.view.magicimageview.OnTapListener;
import com.elvavan.cnmeach.newpack.view.magicimageview.ZoomHelper;
import com.elvavan.cnmeach.util.CropUri;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;

import net.dalrira.BroadcastActions;
import net.dalrira.PhotoItem;
import net.dalrira.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ViewLargerPic extends BaseActivity implements View.OnClickListener, OnPhotoListener, OnNetworkListener, OnImageRectListener, OnTapListener {

    /**
     * Tag passed to App.registerActivity in onCreate and to the activity monitor in onStop; both
     * calls must use the same value.
     */
    private final String tagName = "ViewLargerPic";

    private ImageView closeButton;

    ALViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Page to open first, read from the "index" extra; it is only used in pager mode.
     */
    private int startIndex;
    /**
     * Page currently shown in the pager; -1 until pager mode sets it. updateCheckoutState,
     * onSingleTap and onStart read it.
     */
    int currentIndex = -1;
    int savedIndex = -1;
    int lastIndex = -1;
    private int originalIndex = -1;
    /**
     * Full photo list as received. reloadPhotos refills photos from it before trimming, so it must
     * keep the untrimmed list.
     */
    private ArrayList photoBackup;
    /**
     * List handed to every PhotoPagerAdapter; reloadPhotos clears and refills it in place, so
     * adapters built over it see the trimmed contents.
     */
    ArrayList photos;
    private ImageView stateIcon;
    private TextView stateLabel;

    /**
     * Set true in onCreate and showPhotoAt, and false after finish() has run.
     */
    private static boolean isActive = false;
    /**
     * Static handle to the running viewer, set in onCreate and cleared in finish().
     */
    public static ViewLargerPic instance = null;
    Button actionButton;
    String fileId;
    /**
     * Set when the props mall is opened from here; onStart clears it and then reloads photos and
     * the checkout bar.
     */
    private boolean returnFromProps = false;
    String tempPath = null;
    boolean isMyIcon;
    private boolean isOrgIcon = false;
    /**
     * Chooses the liked or not-liked artwork in updateStateForIndex; only my-icon mode sets it,
     * and only when App.currentUser reports icon state 2.
     */
    private boolean isLiked = false;
    /**
     * Label and body text for the checkout bar, both filled by setBonusText just before the bar is
     * shown.
     */
    private String bonusLabel;
    private String bonusText;
    boolean isFromShow = false;
    boolean isEditing = false;
    /**
     * Registered in registerActionReceiver and released only in onDestroy.
     */
    private BroadcastReceiver actionReceiver = new PhotoActionReceiver(this);
    /**
     * Registered only in my-icon pager mode; both finish() and onDestroy try to unregister it.
     */
    private BroadcastReceiver iconReceiverInstance = new IconStateReceiver(this);
    TextView pageCounter;
    /**
     * Static flag shared with the photo list flow: when set, onStop detaches the pager adapter and
     * onStart builds a fresh one at currentIndex.
     */
    public static boolean refreshPending = false;
    /**
     * Bitmap shown in single-picture mode. Every load recycles the previous one first, and
     * onDestroy recycles the last one.
     */
    Bitmap bitmap = null;
    private ZoomHelper zoomHelper;
    PhotoInfo photoInfo = null;
    UserInfo user;
    int selectedIndex = -1;

    float scale = 0.0F;
    private float lastDistance = 0.0F;
    boolean isZooming = false;
    float lastX;
    float lastY;

    float startX;
    float startY;
    private boolean isTouchLocked = false;
    private boolean isPinching = false;

    boolean isBusy = false;

    private final int modeIdle = 0;

    private final int modeSaving = 1;
    private final int modeDeleting = 2;
    private final int modeDone = 3;

    PropsView propsView;
    ImageView titleIcon;

    private Handler handler = new PhotoHandler(this);

    ImageView imageView;

    /**
     * Local item for the last cropped image whose upload broadcast was sent in onActivityResult.
     */
    PhotoItem croppedPhoto;

    /**
     * Listens for download results, user status results and photo changes in both display modes.
     */
    private BroadcastReceiver photoReceiver = new ActivityReceiver(this);

    /**
     * Page whose like-state controls are shown. Pages start at 0, so the initial -1 means no page
     * shows them.
     */
    int myIconIndex = -1;

    /**
     * Touch listener attached to the pager in initView.
     */
    private View.OnTouchListener pagerTouchListener = new PagerTouchListener(this);
    private boolean pendingReload = false;
    TextView progressText;
    ProgressBar progressBar;

    private void initView() {
        // The image view is attached here and again in onResume, before super.onResume().
        attachView((View) findViewById(R.id.image));
        titleIcon = (ImageView) findViewById(R.id.title_icon);
        imageView = (ImageView) findViewById(R.id.image);
        pageCounter = (TextView) findViewById(R.id.page_counter);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressText = (TextView) findViewById(R.id.progress_text);
        zoomHelper = new ZoomHelper(imageView);

        Intent intent = getIntent();

        String path = intent.getStringExtra("pic_path");
        fileId = intent.getStringExtra("fileid");

        String picbitMap = intent.getStringExtra("base64bmp");
        isFromShow = intent.getBooleanExtra("isFromShow", false);
        Logger.log("pic_path=" + path);
        Logger.log("fileid=" + fileId);

        // isMyIcon and user must be read before recordOriginalIndex below, because that method
        // tests both.
        isMyIcon = getIntent().getBooleanExtra("isMyIcon", false);
        isOrgIcon = getIntent().getBooleanExtra("isOrgIcon", false);
        user = (UserInfo) getIntent().getSerializableExtra("user");
        boolean isIcon = intent.getBooleanExtra("isIcon", false);

        recordOriginalIndex();

        View iconContainer = findViewById(R.id.btn_to_props_mall);
        iconContainer.setOnClickListener(this);

        viewPager = (ALViewPager) findViewById(R.id.photo_pager);

        // No single picture given: show the photo list in the pager
        if (StringUtils.isEmpty(path) && StringUtils.isEmpty(fileId) && StringUtils.isEmpty(picbitMap)) {
            startIndex = intent.getIntExtra("index", 0);
            photos = (ArrayList) intent.getSerializableExtra("photos");

            photoBackup = new ArrayList();

            // addAll throws NullPointerException when the "photos" extra is absent. The catch
            // leaves photoBackup empty, and the size check below then skips pager setup.
            try {
                photoBackup.addAll(photos);
            } catch (Exception e) {
            }

            if (photos != null && photos.size() > 0) {
                stateIcon = (ImageView) findViewById(R.id.default_state_icon);
                stateLabel = (TextView) findViewById(R.id.default_state_label);

                actionButton = (Button) findViewById(R.id.btn_done);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(this);

                if (isMyIcon) {

                    // The index found in the list is stored on App.currentUser as well as in
                    // myIconIndex.
                    myIconIndex = findIconIndex(photos);
                    App.currentUser.setIconIndex(myIconIndex);

                    // Only icon state 2 marks the icon as liked; every other state leaves isLiked
                    // false.
                    if (App.currentUser.getIconState() != 1) {
                        if (App.currentUser.getIconState() == 2) {
                            isLiked = true;
                        }
                    }

                    IntentFilter intentFilter = new IntentFilter(BroadcastActions.ACTION_ICON_STATE_CHANGED);
                    registerReceiver(iconReceiverInstance, intentFilter);

                    actionButton.setText(R.string.photo);
                } else if (isOrgIcon) {
                    actionButton.setVisibility(View.GONE);
                } else {
                    // At this point pagerAdapter is still null, so reloadPhotos trims photos and
                    // builds and sets a first adapter. The new adapter on the line after this
                    // block then replaces it over the same trimmed list.
                    reloadPhotos();
                    // For another user, the like controls follow that user's icon index only when
                    // their icon state is 1.
                    if (user.getIconState() == 1) {
                        myIconIndex = user.getIconIndex();
                    }
                    actionButton.setText(R.string.photo);
                }
                pagerAdapter = new PhotoPagerAdapter(this, getSupportFragmentManager(), photos);

                viewPager.setPageMargin((int) getResources().getDimension(R.dimen.item_col_margin));
                // Keeps one page on each side of the visible one alive in memory.
                viewPager.setOffscreenPageLimit(1);

                viewPager.setOnTouchListener(pagerTouchListener);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(startIndex);

                currentIndex = startIndex;
                if (isMyIcon) {
                    // The counter shows the owner's total photo count, not the trimmed list size.
                    // For example, starting at index 2 with 10 photos gives "3/10".
                    pageCounter.setText((currentIndex + 1) + "/" + App.currentUser.getPhotoCount());
                } else {
                    pageCounter.setText((currentIndex + 1) + "/" + user.getPhotoCount());
                }
                // Shows or hides the like controls and the checkout bar for the first page before
                // any swipe happens.
                updateStateForIndex(currentIndex);
            }

            imageView.setVisibility(View.GONE);

            hideLoading();
        }

        else {
            actionButton = (Button) findViewById(R.id.btn_done);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.available_mobile_buy_num);
            // The action button here acts on the given path rather than opening the photo list.
            actionButton.setOnClickListener(new RetryClickListener(this, path));

            findViewById(R.id.photo_pager).setVisibility(View.GONE);

            if (!StringUtils.isEmpty(path)) {
                // A file already on disk is decoded at once. Otherwise a download of fileId into
                // the photo directory is requested, and the loader stays visible until a result
                // arrives.
                if (new File(path).exists()) {
                    // Recycles any earlier bitmap before replacing it, so only one decoded bitmap
                    // is held at a time.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    try {
                        bitmap = DrawableUtil.loadBitmap(path, 1);
                        imageView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        // If decoding fails, bitmap stays null and the image view is still made
                        // visible with no picture.
                        e.printStackTrace();
                    }
                    saveBitmapSize(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                    hideLoading();
                } else {
                    Intent intent1 = new Intent(BroadcastActions.ACTION_DOWNLOAD_FILE);
                    intent1.putExtra("fileid", fileId);
                    intent1.putExtra("path", App.photoDir);
                    intent1.putExtra("isIcon", false);
                    imageView.setVisibility(View.GONE);
                    showLoading();

                    actionButton.setEnabled(false);

                    // With no connection, nothing is sent and the loading indicator stays on
                    // screen.
                    if (App.isConnected()) {
                        sendBroadcast(intent1);
                    }
                }

            } else if (!StringUtils.isEmpty(picbitMap)) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
                try {
                    bitmap = DrawableUtil.decodeBase64(picbitMap);
                    imageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                saveBitmapSize(bitmap);
                imageView.setVisibility(View.VISIBLE);
                hideLoading();
            } else if (!StringUtils.isEmpty(fileId)) {
                Intent intent1 = new Intent(BroadcastActions.ACTION_DOWNLOAD_FILE);
                intent1.putExtra("fileid", fileId);

                String localPic;

                // The isIcon extra chooses which cache directory is searched, and later which one
                // the download targets.
                if (isIcon) {
                    localPic = App.findCachedFile(App.iconDir, fileId);
                } else {
                    localPic = App.findCachedFile(App.photoDir, fileId);
                }

                // Not cached yet: request the download
                if (localPic == null) {
                    // Icon downloads leave the action button enabled and do not add the isIcon
                    // extra; photo downloads disable the button and set isIcon to false.
                    if (isIcon) {
                        intent1.putExtra("path", App.iconDir);

                    } else {
                        intent1.putExtra("path", App.photoDir);
                        intent1.putExtra("isIcon", false);
                        actionButton.setEnabled(false);
                    }
                    imageView.setVisibility(View.GONE);

                    showLoading();

                    if (App.isConnected()) {
                        sendBroadcast(intent1);
                    }
                } else {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    try {
                        bitmap = DrawableUtil.loadBitmap(localPic, 1);

                        imageView.setImageBitmap(bitmap);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    saveBitmapSize(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                    hideLoading();
                }
            }
        }

        closeButton = (ImageView) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // This receiver is registered in both modes; finish() and onDestroy unregister it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_FILE_DOWNLOADED);
        intentFilter.addAction(BroadcastActions.ACTION_FILE_DOWNLOAD_FAILED);
        intentFilter.addAction(BroadcastActions.ACTION_USER_STATUS_RESULT);
        intentFilter.addAction(BroadcastActions.ACTION_PHOTO_CHANGED);
        registerReceiver(photoReceiver, intentFilter);

        viewPager.setOnPageChangeListener(new PageChangeListener(this));

    }

    /**
     * If a PhotoActivity instance exists, closing this screen returns to it; otherwise a new one
     * is opened. In another user's mode refreshPending is set in both cases, but in my-icon mode
     * only when a new PhotoActivity is opened.
     */
    private void openPhotoActivity() {
        if (isMyIcon) {
            if (PhotoActivity.instance != null) {
                finish();
            } else {
                refreshPending = true;
                Intent intent = new Intent(ViewLargerPic.this, PhotoActivity.class);
                intent.putExtra("isMyIcon", true);
                openActivity(intent);
            }
        } else {
            refreshPending = true;
            if (PhotoActivity.instance != null) {
                finish();
            } else {
                Intent intent = new Intent(ViewLargerPic.this, PhotoActivity.class);
                intent.putExtra("isMyIcon", false);
                intent.putExtra("user", user);
                openActivity(intent);
            }
        }
    }

    /**
     * Reads the bitmap's size and passes each side to App.scaleSize; a null bitmap is skipped.
     */
    private void saveBitmapSize(Bitmap b) {
        if (b != null) {
            int currentViewWidth = b.getWidth();
            int currentViewHeight = b.getHeight();

            App.scaleSize(this, currentViewWidth);
            App.scaleSize(this, currentViewHeight);
        }
    }

    private void copyFile(File sourceFile, File targetFile, Boolean overwrite) {
        if (!sourceFile.exists()) {
            return;
        }

        if (!sourceFile.isFile()) {
            return;
        }
        if (!sourceFile.canRead()) {
            return;
        }
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }

        if (targetFile.exists() && overwrite) {
            targetFile.delete();
        }
        try {
            FileInputStream fi = new FileInputStream(sourceFile);
            FileOutputStream fo = new FileOutputStream(targetFile);
            int count = 0;
            byte[] buffer = new byte[1024];
            while ((count = fi.read(buffer)) > 0) {
                fo.write(buffer, 0, count);
            }
            fi.close();
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Re-attaches the image view on every resume, before the base class resumes.
        attachView((View) findViewById(R.id.image));
        super.onResume();
    }

    private void showControls() {
        findViewById(R.id.default_state_controls).setVisibility(View.VISIBLE);
    }

    private void hideControls() {
        findViewById(R.id.default_state_controls).setVisibility(View.GONE);
    }

    // Shows the checkout bar when the viewer reaches the last unlocked photo of another user
    private void updateCheckoutState() {

        // The local currentIndex is the unlocked count and shadows the field. For example, with 30
        // photos and 10 unlocked, the bar appears only on page 10 and is hidden elsewhere; with
        // all 30 unlocked it is always hidden.
        if (!isMyIcon) {
            int currentIndex = PhotoIndexUtil.getUnlockedCount(App.currentUser);
            if (currentIndex >= photoBackup.size()) {
                hideView(R.id.bottom_checkout);
            } else {
                if (this.currentIndex == currentIndex) {
                    setBonusText(photoBackup.size(), PhotoIndexUtil.getUnlockedCount(App.currentUser));
                    showView(R.id.bottom_checkout);
                    setViewText(R.id.checkout_content, this.getString(R.string.icon_auction_label, user.getNickname()));
                    setViewText(R.id.checkout_bonus_content, bonusText);
                    setViewText(R.id.btn_to_props_mall, bonusLabel);
                    // The props view stops receiving this touch handling while the checkout bar is
                    // up.
                    if (propsView != null)
                        propsView.contentView.setOnTouchListener(null);
                } else {
                    hideView(R.id.bottom_checkout);
                }
            }
        }
    }

    final synchronized boolean checkLastPhoto() {
        // The toast appears only when every photo is unlocked and the viewer is on the last page.
        // For example, with 30 photos it needs an unlocked count of at least 30 and currentIndex
        // 29.
        int currentIndex = PhotoIndexUtil.getUnlockedCount(App.currentUser);

        if (currentIndex >= photoBackup.size() && this.currentIndex == photoBackup.size() - 1) {
            ToastManager.getInstance().show(getString(R.string.last_icon_on_you_toast));
        }
        return false;
    }

    /**
     * Rebuilds the pager list from photoBackup so that it ends at the unlocked-count index, then
     * points the pager back at the field currentIndex.
     */
    private void reloadPhotos() {
        // Records the unlocked count again before trimming, in case it changed since the last
        // call.
        recordOriginalIndex();

        int currentIndex = PhotoIndexUtil.getUnlockedCount(App.currentUser);

        photos.clear();
        photos.addAll(photoBackup);

        // Keep only the photos up to the unlocked index
        if (currentIndex < photos.size()) {
            // Removes from the end so that each removal does not shift indexes still to be
            // visited. For example, with 30 photos and an unlocked count of 10, indexes 29 down to
            // 11 go and 11 photos remain, so the checkout page at index 10 stays reachable.
            for (int i = photos.size() - 1; i > currentIndex; i--) {
                photos.remove(i);
            }
        }

        // The first call creates and sets the adapter; later calls hand the same list to the
        // existing adapter and notify it.
        if (pagerAdapter == null) {
            pagerAdapter = new PhotoPagerAdapter(this, getSupportFragmentManager(), photos);

            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setPhotos(photos);
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.setCurrentItem(this.currentIndex);

    }

    private void recordOriginalIndex() {
        // Only for another user's photos when that user is not locked against the current user;
        // otherwise originalIndex keeps its earlier value.
        if (!isMyIcon && user != null && !PhotoIndexUtil.isLockedBy(user, App.currentUser)) {
            originalIndex = PhotoIndexUtil.getUnlockedCount(App.currentUser);
        }
    }

    /**
     * Album, upload, unlock, gift and progress broadcasts all go to actionReceiver, which stays
     * registered until onDestroy.
     */
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_UPDATE_ALBUM_FAILED);
        filter.addAction(BroadcastActions.ACTION_VIEW_LARGE_PIC);
        filter.addAction(BroadcastActions.ACTION_REFRESH_CACHED_IMAGE);
        filter.addAction(BroadcastActions.ACTION_VIEW_LARGE_PIC_FAILED);
        filter.addAction(BroadcastActions.ACTION_LOCK_ICON_SUCCESS);
        filter.addAction(BroadcastActions.ACTION_QUERY_UNLOCK_STATE_SUCCESS);
        filter.addAction(BroadcastActions.ACTION_QUERY_UNLOCK_STATE_FAILED);
        filter.addAction(BroadcastActions.ACTION_PROGRESS);
        filter.addAction(BroadcastActions.ACTION_GIFT_RECEIVED);
        filter.addAction(BroadcastActions.ACTION_USER_UNLOCKED);
        filter.addAction(BroadcastActions.ACTION_GET_ALBUM_SUCCESS);
        filter.addAction(BroadcastActions.ACTION_UPLOAD_SUCCESS);
        filter.addAction(BroadcastActions.ACTION_UPLOAD_FAILED);
        filter.addAction(BroadcastActions.ACTION_LOCK_ICON_FAILED);
        filter.addAction(BroadcastActions.ACTION_RELOAD_ALBUM);
        filter.addAction(BroadcastActions.ACTION_GIFT_BUY_SUCCESS);
        filter.addAction(BroadcastActions.ACTION_REFRESH_PACKAGES);
        registerReceiver(actionReceiver, filter);
    }

    private void requestUserStatus() {
        // Asks for the user's status only when it has not been loaded yet. The answer arrives as
        // ACTION_USER_STATUS_RESULT, which photoReceiver is registered for.
        if (user != null && !user.isStatusLoaded()) {
            Intent intent = new Intent(BroadcastActions.ACTION_QUERY_USER_STATUS);
            intent.putExtra("jid", user.getJid());
            sendBroadcast(intent);
        }
    }

    /**
     * Repeats initView's mode choice, with some differences. photos and fileId come from the
     * fields, not the intent. No new adapter is set unless reloadPhotos creates one. The counter
     * always uses user's photo count. The single-picture button gets a ReloadClickListener.
     */
    final void reloadFromIntent() {
        Intent intent = getIntent();

        String path = intent.getStringExtra("pic_path");
        String picbitMap = intent.getStringExtra("base64bmp");
        boolean isIcon = intent.getBooleanExtra("isIcon", false);

        // fileId here is the field kept from initView; only the path, base64 and isIcon values are
        // read from the intent again.
        if (StringUtils.isEmpty(path) && StringUtils.isEmpty(fileId) && StringUtils.isEmpty(picbitMap)) {
            startIndex = intent.getIntExtra("index", 0);
            photoBackup = new ArrayList();

            photoBackup.addAll(photos);

            if (photos != null && photos.size() > 0) {
                stateIcon = (ImageView) findViewById(R.id.default_state_icon);
                stateLabel = (TextView) findViewById(R.id.default_state_label);
                viewPager = (ALViewPager) findViewById(R.id.photo_pager);

                actionButton = (Button) findViewById(R.id.btn_done);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(this);

                if (isMyIcon) {

                    myIconIndex = findIconIndex(photos);
                    App.currentUser.setIconIndex(myIconIndex);

                    if (App.currentUser.getIconState() != 1) {
                        if (App.currentUser.getIconState() == 2) {
                            isLiked = true;
                        }
                    }

                    IntentFilter intentFilter = new IntentFilter(BroadcastActions.ACTION_ICON_STATE_CHANGED);
                    registerReceiver(iconReceiverInstance, intentFilter);

                    actionButton.setText(R.string.photo);
                } else if (isOrgIcon) {
                    actionButton.setVisibility(View.GONE);
                } else {
                    reloadPhotos();
                    if (user.getIconState() == 1) {
                        myIconIndex = user.getIconIndex();
                    }
                    actionButton.setText(R.string.photo);
                }
                currentIndex = startIndex;
                // The denominator is the other user's photo count, in my-icon mode as well.
                pageCounter.setText((currentIndex + 1) + "/" + user.getPhotoCount());
                updateStateForIndex(currentIndex);
            }

            imageView.setVisibility(View.GONE);

            hideLoading();
        }

        else {
            actionButton = (Button) findViewById(R.id.btn_done);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.available_mobile_buy_num);
            actionButton.setOnClickListener(new ReloadClickListener(this, path));

            findViewById(R.id.photo_pager).setVisibility(View.GONE);

            if (!StringUtils.isEmpty(path)) {
                if (new File(path).exists()) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    try {
                        bitmap = DrawableUtil.loadBitmap(path, 1);
                        imageView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    saveBitmapSize(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                    hideLoading();
                } else {
                    Intent intent1 = new Intent(BroadcastActions.ACTION_DOWNLOAD_FILE);
                    intent1.putExtra("fileid", fileId);
                    intent1.putExtra("path", App.photoDir);
                    intent1.putExtra("isIcon", false);
                    imageView.setVisibility(View.GONE);
                    showLoading();

                    actionButton.setEnabled(false);

                    if (App.isConnected()) {
                        sendBroadcast(intent1);
                    }
                }

            } else if (!StringUtils.isEmpty(picbitMap)) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
                try {
                    bitmap = DrawableUtil.decodeBase64(picbitMap);
                    imageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                saveBitmapSize(bitmap);
                imageView.setVisibility(View.VISIBLE);
                hideLoading();
            } else if (!StringUtils.isEmpty(fileId)) {
                Intent intent1 = new Intent(BroadcastActions.ACTION_DOWNLOAD_FILE);
                intent1.putExtra("fileid", fileId);

                String localPic;

                if (isIcon) {
                    localPic = App.findCachedFile(App.iconDir, fileId);
                } else {
                    localPic = App.findCachedFile(App.photoDir, fileId);
                }

                if (localPic == null) {
                    if (isIcon) {
                        intent1.putExtra("path", App.iconDir);

                    } else {
                        intent1.putExtra("path", App.photoDir);
                        intent1.putExtra("isIcon", false);
                        actionButton.setEnabled(false);
                    }
                    imageView.setVisibility(View.GONE);

                    showLoading();

                    if (App.isConnected()) {
                        sendBroadcast(intent1);
                    }
                } else {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    try {
                        bitmap = DrawableUtil.loadBitmap(localPic, 1);

                        imageView.setImageBitmap(bitmap);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    saveBitmapSize(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                    hideLoading();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

        // Marks that the user left for the props mall, so onStart reloads the trimmed list and
        // checkout bar on return.
        case R.id.btn_to_props_mall:
            returnFromProps = true;
            int index = PhotoIndexUtil.getUnlockedCount(App.currentUser);
            // An unlocked count of exactly 80 opens BlogLauncher; any other count opens the props
            // mall with "first" set to false.
            switch (index) {
            case 80:
                BlogLauncher.getInstance().open(this, 11);
                break;
            default:
                intent = new Intent();
                intent.setClass(ViewLargerPic.this, PropsMallMainActivity.class);
                intent.putExtra("first", false);
                openActivity(intent);
            }
            break;

        case R.id.btn_done:
            openPhotoActivity();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayout must run before initView, because initView looks up every view from this
        // layout.
        App.registerActivity(this, tagName);
        setLayout(R.layout.act_view_larger);
        instance = this;
        isActive = true;
        // Clears any flag left by an earlier viewer, so the first onStart does not rebuild the
        // adapter.
        refreshPending = false;

        initView();

        setBackEnabled(false);
        // Runs after initView, because user is read from the intent there.
        requestUserStatus();

        // actionReceiver is registered here and unregistered in onDestroy; the other receivers are
        // released in finish() and in onDestroy.
        registerActionReceiver();
    }

    private void setBonusText(int total, int offset) {
        String label = "";
        switch (total) {
        case 20:
            getString(R.string.prop_luck_label_20);
            getString(R.string.free_icon_unlock_chance);
            return;
        case 40:
            getString(R.string.prop_luck_label_40);
            label = getString(R.string.free_icon_unlock_chance);
            break;
        case 60:
            getString(R.string.prop_luck_label_60);
            label = getString(R.string.free_icon_unlock_chance_one);
            break;
        case 80:
            getString(R.string.prop_luck_label_80);
            label = getString(R.string.free_icon_unlock_chance_two);
            break;

        case 120:
            getString(R.string.prop_luck_label_120);
            label = getString(R.string.free_icon_unlock_chance_three);
            break;

        }

        String content = "";
        // The unlocked count chooses the bonus text. When it is 20, 40, 60 or 80, its label
        // replaces the one chosen from the total; other counts leave the content empty. For
        // example, a total of 40 with 60 unlocked ends with label free_icon_unlock_chance_two and
        // content prop_luck_content_60.
        switch (offset) {
        case 20:
            content += getString(R.string.prop_luck_content_20);
            label = getString(R.string.free_icon_unlock_chance);
            break;
        case 40:
            content += getString(R.string.prop_luck_content_40);
            label = getString(R.string.free_icon_unlock_chance_one);
            break;
        case 60:
            content += getString(R.string.prop_luck_content_60);
            label = getString(R.string.free_icon_unlock_chance_two);
            break;
        case 80:
            content += getString(R.string.prop_luck_content_80);
            label = getString(R.string.free_icon_unlock_chance_three);
            break;

        }

        bonusText = content;
        bonusLabel = label;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        zoomHelper.release();
        // Each unregister is wrapped in a try because finish() may already have released a
        // receiver, and iconReceiverInstance is registered only in my-icon mode.
        try {
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(photoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(iconReceiverInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        // Drops the image view's reference to the bitmap recycled just above.
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Crop outputs are written into the icon directory, so it is created before any crop
        // screen starts.
        File dir_file = new File(App.iconDir);

        if (!dir_file.exists())
            dir_file.mkdirs();

        // Request code 2 takes the captured image from CropUri.captureUri. It opens a 1:1, 640x640
        // crop that saves under the icon directory with the captured file's name, and the crop
        // result returns as request code 7.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Uri uri = CropUri.captureUri;
                if (uri != null) {
                    Intent intent = new Intent(ViewLargerPic.this, CropImage.class);
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 640);
                    intent.putExtra("outputY", 640);
                    intent.putExtra("return-data", false);
                    String path = uri.getPath();
                    intent.putExtra("save_path", new File(App.iconDir + "/" + new File(path).getName()).getPath());
                    intent.putExtra("image-path", path);
                    intent.putExtra("scale", true);
                    startActivityForResult(intent, 7);
                }

            }

        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {

                if (data != null) {
                    Uri uri = data.getData();

                    if (uri != null) {
                        // Uses the resolved file path when FileUtil finds one, and the URI's own
                        // path otherwise.
                        String path1 = FileUtil.getRealPath(uri) == null ? uri.getPath() : FileUtil.getRealPath(uri);

                        Intent intent = new Intent(ViewLargerPic.this, CropImage.class);

                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("outputX", 640);
                        intent.putExtra("outputY", 640);
                        intent.putExtra("return-data", false);

                        // The crop output gets a name built from the current time, under the icon
                        // directory.
                        File path = new File(App.iconDir + "/" + System.currentTimeMillis() * 3);

                        intent.putExtra("image-path", path1);
                        intent.putExtra("save_path", path.getPath());
                        intent.putExtra("scale", true);

                        startActivityForResult(intent, 7);
                    }
                }
            }

        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                // The crop screen returns the saved file path as the action
                String path = data.getAction();

                if (path != null && new File(path).exists()) {
                    Intent sendIntent = new Intent(BroadcastActions.ACTION_UPLOAD_PHOTO);
                    sendIntent.putExtra("path", path);
                    // The upload name is the text after the last slash. For example, a path ending
                    // in "/icons/pic.jpg" gives "pic.jpg".
                    sendIntent.putExtra("name", path.substring(path.lastIndexOf("/") + 1, path.length()));

                    sendBroadcast(sendIntent);

                    // Keeps a local item pointing at the cropped file for both its full and
                    // thumbnail paths.
                    PhotoItem photo = new PhotoItem();
                    photo.setLocalPath(path);
                    photo.setThumbnailPath(path);

                    croppedPhoto = photo;
                }
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds the adapter only when onStop detached it because refreshPending was set, then
        // returns to the page shown before.
        if (pagerAdapter != null) {
            if (refreshPending) {
                refreshPending = false;
                pagerAdapter = new PhotoPagerAdapter(this, getSupportFragmentManager(), photos);

                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentIndex);
            }
        }
        // Coming back from the props mall, the unlocked count may have changed, so the list is
        // trimmed again and the checkout bar is recomputed.
        if (returnFromProps) {
            returnFromProps = false;
            reloadPhotos();
            updateCheckoutState();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tells the activity monitor that this tagged screen is no longer active.
        App.from(this).getActivityMonitor().setActive(false, tagName);

        if (refreshPending) {
            // Detaching here lets onStart attach a new adapter over the refreshed list.
            viewPager.setAdapter(null);
        }

    }

    @Override
    public void onImageRectChanged(RectF rect) {

    }

    @Override
    public void onDragStart() {
        setPinching(true);
    }

    @Override
    public void onDragEnd() {
        setPinching(false);
        isTouchLocked = false;
    }

    /**
     * Synchronized so that the pinch flag is written under this activity's monitor, the same lock
     * checkLastPhoto uses.
     */
    private synchronized void setPinching(boolean state) {
        isPinching = state;

    }

    /**
     * Updates the counter for the given page, makes it current, and refreshes that page's like
     * controls and checkout bar; my-icon mode counts App.currentUser's photos.
     */
    private void updatePageIndex(int position) {
        if (isMyIcon) {
            pageCounter.setText((position + 1) + "/" + App.currentUser.getPhotoCount());
        } else {
            pageCounter.setText((position + 1) + "/" + user.getPhotoCount());
        }
        currentIndex = position;
        updateStateForIndex(position);
    }

    private void updateStateForIndex(int i) {
        // The like controls appear only on the page matching myIconIndex; every other page hides
        // them. The checkout bar is evaluated for all pages.
        if (i == myIconIndex) {
            if (isLiked) {
                stateIcon.setBackgroundResource(R.drawable.icon_liked);
                stateLabel.setText(R.string.liked);
            } else {
                stateIcon.setBackgroundResource(R.drawable.icon_not_liked);
                stateLabel.setText(R.string.like);
            }

            findViewById(R.id.default_state_controls).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.default_state_controls).setVisibility(View.GONE);
        }
        updateCheckoutState();
    }

    /**
     * Replaces the adapter with a fresh one over photos and jumps to the given page. It also
     * clears refreshPending, so a later onStart does not rebuild again.
     */
    protected void showPhotoAt(int position) {
        refreshPending = false;
        isActive = true;
        viewPager.setAdapter(null);
        pagerAdapter = new PhotoPagerAdapter(this, getSupportFragmentManager(), photos);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);

        currentIndex = position;
        // The counter always uses user's photo count here, whatever the mode.
        pageCounter.setText((currentIndex + 1) + "/" + user.getPhotoCount());
        updateStateForIndex(currentIndex);
    }

    @Override
    public void finish() {
        instance = null;
        // Receivers are released here, and again in onDestroy when finish() is not called. iconReceiverInstance is registered
        // only in my-icon mode, and unregisterReceiver throws IllegalArgumentException for a
        // receiver that was never registered, hence the try blocks.
        try {
            unregisterReceiver(photoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            unregisterReceiver(iconReceiverInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.finish();
        // The flag is cleared only after the base class has run its finish.
        isActive = false;
    }

    @Override
    public void onSingleTap(View view, float x, float y) {
        // A tap toggles the like controls only on the icon page; taps on other pages do nothing.
        if (currentIndex == myIconIndex) {
            if (findViewById(R.id.default_state_controls).getVisibility() == View.VISIBLE) {
                hideControls();
            } else {
                showControls();
            }
        }
    }
}

/*
 * Shows a grid of album photos, either the signed-in user's own (held in App.myVcard) or another
 * user's (passed in the "user" extra). For the own album it lets photos be added from the camera
 * or gallery, replaced, deleted or moved to the front. requestPhotoList and requestVauthState send
 * request broadcasts, and notifyReceiver takes the replies and stores them on the user object.
 * refreshPhotoView then rebuilds the shared photos list that photoAdapter renders. Picked images
 * come back in onActivityResult, are scaled, rotated and compressed, then sent by uploadPhoto and
 * parked in pendingPhoto until uploadIconReceiver gets their file ids. The receivers registered in
 * onCreate and onStart are released in finish.
 */
package com.elvavan.cnmeach.module.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.EventHandler;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MediaHelper;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.PhotoLimitUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.UserUtils;
import com.elvavan.cnmeach.module.mall.AllMallMainActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import net.dalrira.Message;
import net.dalrira.Photo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQSender;

/**
 * Most state here is shared between click handlers, dialogs and broadcast receivers, so an index
 * or flag set in one place is read later in another, often after an external screen returns.
 */
public class PhotoActivity extends TitleBarActivity {
    /**
     * Set to the running screen in onCreate and cleared in finish, so other code can check whether
     * the album is open.
     */
    public static PhotoActivity instance = null;
    private final String tag = "PhotoActivity";
    /**
     * The list photoAdapter draws. For the own album it is refilled from App.myVcard.getPhotos()
     * by refreshPhotoView; for another user it is assigned the very list returned by
     * user.getPhotos().
     */
    private ArrayList<Photo> photos = new ArrayList<Photo>();
    private RelativeLayout footerLayout;
    private ImageButton moreButton;
    /**
     * Footer counter. It starts from the vcard's picture count, is set from the received list
     * size, goes up by one per non-replacing upload and down by one per delete-success broadcast.
     */
    private int photoCount;
    private int maxPhotoLimit;
    private TextView photoCountText;
    private TextView limitText;
    private RelativeLayout addPhotoLayout;
    private PhotoAdapter photoAdapter;
    private TextView titleText;
    private GridView photoGrid;
    private ImageView newMessageImage;
    private boolean isMyAlbum = false;
    private User user = new User();
    private TextView levelText;
    /**
     * Add-button ceiling for the own album; 20 until UserUtils.getMaxPhotoUploadLimit replaces it
     * in initData, onStart or when a list arrives.
     */
    private int maxUploadLimit = 20;
    private RelativeLayout pickerLayout;
    private TextView takePhotoButton;
    private TextView selectPictureButton;
    private TextView cancelButton;
    /**
     * When true, a tap on a photo returns its position and thumbnail file id to the caller and
     * closes the screen instead of opening it.
     */
    private boolean selectMyPhoto = false;
    /**
     * Set by the replace options of the long-click dialog; uploadIconReceiver skips the count
     * increment while it is true, because a replacement does not add a photo.
     */
    private boolean uploadPending = false;
    /**
     * True when the caller is choosing a new avatar, so a tap returns the photo as the result.
     */
    private boolean isFromSettingAvatar = false; // 是否从更换头像进来的相册

    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int REQ_PICK_PIC = 0x3;
    private static final int REQ_CAPTURE_PIC = 0x2;
    /**
     * Highest position another user's viewer may open; -1 means no limit. Set by computeViewLimit.
     */
    private int maxVisiblePhotos = -1;

    private boolean isEditMode = false;

    /**
     * Bundle key that onRestoreInstanceState reads.
     */
    private String currentPageKey = "CURRENT_PAGE_KEY";
    /**
     * Set once the own list arrives, so saveAndRefresh then copies photoCount into the vcard's
     * picture count.
     */
    private boolean photoListModified = false;

    /**
     * Called from onResume, so every return to this screen re-requests the photo list and the
     * vauth state. The own album only refreshes its upload limit, while another user's album
     * recomputes the view limit first.
     */
    private void initData() {
        if (isMyAlbum) {
            maxUploadLimit = UserUtils.getMaxPhotoUploadLimit(App.myVcard);
        } else {
            computeViewLimit();
        }
        requestPhotoList();
        requestVauthState();
    }

    /**
     * Only the counter changes here; deletePhoto has already taken the photo out of both lists
     * before the server confirms.
     */
    private BroadcastReceiver deleteIconReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Events.NOTIFY_UI_DELETE_ICON_SUCCESS)) {
                photoCount--;
                updateCountText();
            }
        }
    };

    /**
     * Registered for many actions in registerReceivers, but only three are handled below. Every
     * other action just dismisses the loading progress.
     */
    private BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                dismissLoadingProgress();
                if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)) {
                    String path = intent.getStringExtra("path");
                    String viewId = intent.getStringExtra("viewid");
                    if (!StringUtil.isEmpty(path)) {
                        // The first photo whose thumbnail file id equals the broadcast "viewid"
                        // triggers one repaint; the return stops the scan there.
                        for (int i = 0; i < photos.size(); i++) {
                            if (!TextUtils.isEmpty(photos.get(i).getThumbnailFileid()) && photos.get(i).getThumbnailFileid().equals(viewId)) {
                                photoAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                } else if (action.equals(Events.NOTIFY_UI_GET_USER_PHOTO_LIST)) {
                    isDataReceive = true;
                    dismissLoadingProgress();
                    String jid = intent.getStringExtra("jid");
                    ArrayList<Photo> picList = (ArrayList<Photo>) intent.getSerializableExtra("list");
                    // Replies meant for another user are ignored because the list broadcast is
                    // shared by everyone who asked. A reply without a jid is dropped as well.
                    if (TextUtils.isEmpty(jid)) {
                        return;
                    }
                    if (!isMyAlbum) {
                        if (!jid.equals(user.getJid())) {
                            return;
                        }
                        user.setPhotos(picList);
                        user.setGotPhotos(true);

                    } else {
                        if (!jid.equals(App.myVcard.getJid())) {
                            return;
                        }
                        // The own list is written into App.myVcard; refreshPhotoView then copies
                        // it back into photos.
                        App.myVcard.setPhotos(picList);
                        App.myVcard.setGotPhotos(true);
                        photoListModified = true;
                    }

                    if (isMyAlbum) {
                        // The limit depends on the vcard, so it is read again after the vcard's
                        // photos changed.
                        maxUploadLimit = UserUtils.getMaxPhotoUploadLimit(App.myVcard);
                    }
                    refreshPhotoView();
                    // An empty or null list leaves photoCount at its previous value instead of
                    // zeroing it.
                    if (picList != null && picList.size() > 0) {
                        photoCount = picList.size();
                    }
                    updateCountText();
                } else if (action.equals(Events.NOTIFY_UI_V_AUTHETICATION_STATE)) {
                    dismissLoadingProgress();

                    int state = intent.getIntExtra("state", 0);
                    String index = intent.getStringExtra("index");

                    // refreshPhotoView switches on vauthStatus to decide which photo gets the
                    // vauth or in-progress mark.
                    vauthStatus = state;
                    refreshPhotoView();
                }
            }
        }
    };

    /**
     * Grid position a camera capture should overwrite; -1 means the upload is appended. The
     * receiver resets it after each handled upload.
     */
    private int cameraReplaceIndex = -1;

    /**
     * Same as cameraReplaceIndex, but for a gallery pick.
     */
    private int galleryReplaceIndex = -1;
    private boolean isReplacingPhoto = false;

    /**
     * Set alongside the per-source index by showPhotoOperationDialog; it is cleared again once an
     * upload is handled.
     */
    private int replaceIndex = -1;

    /**
     * Completes an upload. It matches the reply to pendingPhoto by the local path, renames the
     * local file after the returned small file id and copies it under the large file id. It then
     * replaces or appends the photo in both the screen list and the vcard list, and finally sends
     * the "add" photo edit request.
     */
    private BroadcastReceiver uploadIconReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ALlog.i("----------接收上传头像成功的广播");
            if (intent != null) {
                dismissLoadingProgress();
                String path = intent.getStringExtra("path");
                String lFileid = intent.getStringExtra("lFileid");
                String sFileid = intent.getStringExtra("sFileid");
                // Only the reply for the photo this screen is waiting on is applied; a reply for a
                // different path leaves pendingPhoto in place.
                if (!TextUtils.isEmpty(path) && (pendingPhoto != null && pendingPhoto.getThumbnailPath().equals(path))) {
                    pendingPhoto.setPicFileid(lFileid);
                    pendingPhoto.setThumbnailFileid(sFileid);
                    File oldFile = new File(path);
                    if (oldFile.exists()) {
                        // The local file is renamed to App.ICON_PATH + "/" +
                        // App.getBareFileId(sFileid), so later lookups by thumbnail id find it
                        // without downloading.
                        oldFile.renameTo(new File(App.ICON_PATH + "/"
                                + App.getBareFileId(sFileid)));
                        pendingPhoto.setThumbnailPath(App.ICON_PATH + "/"
                                + App.getBareFileId(sFileid));
                        pendingPhoto.setPicPath(pendingPhoto.getThumbnailPath());
                        // With mov set to true, copyFile deletes any file already at the large-id
                        // path before copying, so the large id also resolves to this local image.
                        copyFile(new File(pendingPhoto.getThumbnailPath()), new File(App.ICON_PATH + "/" + App.getBareFileId(lFileid)), true);
                        if (replaceIndex != -1) {
                            if (replaceIndex == cameraReplaceIndex
                                    || replaceIndex == galleryReplaceIndex) {
                                replaceIndex = -1;
                            }
                        }
                        // A fresh list is built from the vcard photos and edited, then handed back
                        // to the vcard with setPhotos.
                        ArrayList<Photo> p = new ArrayList<Photo>();
                        p.addAll(App.myVcard.getPhotos());
                        // ArrayList.set throws when the saved index is no longer inside the list,
                        // for example after a delete. The catch swallows that, and that branch
                        // makes no change.
                        try {
                            if (cameraReplaceIndex != -1) {
                                photos.set(cameraReplaceIndex, pendingPhoto);
                                p.set(cameraReplaceIndex, pendingPhoto);
                                isReplacingPhoto = true;
                            } else if (galleryReplaceIndex != -1) {
                                photos.set(galleryReplaceIndex, pendingPhoto);
                                p.set(galleryReplaceIndex, pendingPhoto);
                                isReplacingPhoto = true;
                            } else {
                                p.add(pendingPhoto);
                            }

                        } catch (Exception e) {
                        }

                        // The indexes are cleared so the next upload defaults to appending.
                        galleryReplaceIndex = -1;
                        cameraReplaceIndex = -1;
                        replaceIndex = -1;
                        // New photos are appended to the screen list here; replacements were
                        // already set in place above.
                        if (!isReplacingPhoto) {
                            photos.add(pendingPhoto);
                        }

                        vauthPhotoPosition = getVauthPhotoPosition(p);
                        App.myVcard.setPhotos(p);
                        p.clear();
                        photoListChanged = true;
                        photoAdapter.notifyDataSetChanged();
                        isReplacingPhoto = false;
                        // The server is told about the photo with its thumbnail id and its picture
                        // id, the latter passed for two arguments.
                        IQSender.reqPhotoEdit("add",
                                pendingPhoto.getThumbnailFileid(),
                                pendingPhoto.getPicFileid(),
                                pendingPhoto.getPicFileid(), "");
                    }

                    pendingPhoto = null;
                }
            }
            // This runs for every upload broadcast, matched or not, so each non-replacing reply
            // raises the footer count by one.
            if (!uploadPending) {
                photoCount += 1;
                updateCountText();
            }
            uploadPending = false;
            saveAndRefresh();
        }
    };

    private boolean photoListChanged;

    /**
     * Each receiver is unregistered in its own try, because Android throws for a receiver that is
     * not registered (uploadIconReceiver may already be off after openLargerPic). A failure
     * therefore cannot stop the rest or skip super.finish().
     */
    @Override
    public void finish() {
        try {
            unregisterReceiver(notifyReceiver);
        } catch (Exception e1) {

            e1.printStackTrace();
        }
        try {
            unregisterReceiver(uploadIconReceiver);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            unregisterReceiver(deleteIconReceiver);
        } catch (Exception e) {

            e.printStackTrace();
        }
        instance = null;
        super.finish();
    }

    @Override
    public void handleShowNewMessageAnimation(ALXmppEvent e) {
        super.handleShowNewMessageAnimation(e);
        if (e.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.setNewMessageHintAnim(this, newMessageImage);
        }
    }

    /**
     * A camera result is processed on a new thread, because it polls for the file and decodes
     * bitmaps. A gallery result is processed directly in this call. Both paths end in uploadPhoto
     * with the path of a compressed copy under App.IMAGE_PATH.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CAPTURE_PIC) {
            if (resultCode == RESULT_OK) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // MediaHelper.tmpuri is where the camera was told to write. Without it,
                        // nothing happens.
                        final Uri tmpuri = MediaHelper.tmpuri;
                        if (tmpuri != null) {
                            final String uriPath = tmpuri.getPath();
                            boolean isWidthMax = BitmapUtil
                                    .isBitmapWidthGreaterThanHeight(uriPath);
                            boolean isSmallerThanMax = BitmapUtil
                                    .isBitmapSmallerThanRequest(uriPath, 480, 640);

                            // Sizing target. For example, a 3000x2000 landscape shot is not within
                            // 480x640 and is wider than tall, so 640x480 is requested; a 2000x3000
                            // portrait gets 480x640. An image already within the bounds gets 0x0.
                            int reqWidth = 640;
                            int reqHeight = 480;

                            if (isSmallerThanMax) {
                                reqWidth = 0;
                                reqHeight = 0;
                            } else {
                                if (isWidthMax) {
                                    reqHeight = 480;
                                    reqWidth = 640;
                                } else {
                                    reqHeight = 640;
                                    reqWidth = 480;

                                }
                            }
                            File file = new File(uriPath);
                            long flen = file.length();
                            // wait until the camera has written the file
                            while (!file.exists() || flen <= 0) {
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                                file = new File(uriPath);
                                flen = file.length();
                            }
                            Bitmap scaled = BitmapUtil.getResizeBitmap(
                                    uriPath, reqWidth, reqHeight);
                            // The EXIF orientation is applied so the stored copy is upright. For
                            // example, ORIENTATION_ROTATE_90 rotates the bitmap 90 degrees.
                            int exifRotation = getExifRotation(uriPath);
                            if (exifRotation != 0) {
                                Matrix matrix = new Matrix();
                                matrix.preRotate(exifRotation);
                                scaled = Bitmap.createBitmap(scaled,
                                        0, 0, scaled.getWidth(),
                                        scaled.getHeight(),
                                        matrix, true);
                            }

                            final File imgFldes = new File(App.IMAGE_PATH + "/");
                            if (!imgFldes.exists()) {
                                imgFldes.mkdirs();
                            }
                            // The compressed copy keeps the captured file's name, placed inside
                            // App.IMAGE_PATH.
                            final File destFile = new File(App.IMAGE_PATH
                                    + "/" + (new File(uriPath)).getName()
                            );
                            BitmapUtil.compressBitmap(
                                    PhotoActivity.this,
                                    scaled,
                                    Uri.fromFile(destFile));

                            // The display height is 80 on screens at least 480 wide and 60
                            // otherwise. reHeight is the smaller of that and the bitmap height, so
                            // a 480-high bitmap on a 720-wide screen gives 80 and enters the 0.3
                            // scale branch.
                            int dispHeight;
                            if (App.screen_width >= 480) {
                                dispHeight = 80;
                            } else {
                                dispHeight = 60;
                            }
                            int reHeight = scaled.getHeight() > dispHeight ? dispHeight
                                    : scaled.getHeight();
                            if (scaled.getHeight() > reHeight) {
                                try {
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(0.3f, 0.3f);
                                    Bitmap createBitmap = Bitmap
                                            .createBitmap(
                                                    scaled,
                                                    0,
                                                    0,
                                                    scaled.getWidth(),
                                                    scaled.getHeight(),
                                                    matrix, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // uploadPhoto is handed to EventHandler rather than called from this
                            // worker thread.
                            EventHandler.getInstance().post(new Runnable() {

                                @Override
                                public void run() {
                                    String fileName = destFile.getPath();
                                    uploadPhoto(fileName);
                                }
                            });

                        }
                    }
                }).start();
            }
        } else if (requestCode == REQ_PICK_PIC) {
            if (resultCode == RESULT_OK && data != null) {
                Uri selectedImage = data.getData();

                if (selectedImage != null) {
                    String fpath = null;
                    // The content Uri is resolved to a file path through FileUtil, and the Uri's
                    // own path is used when that yields null.
                    if (FileUtil.getFilePathByUri(selectedImage) != null) {
                        fpath = FileUtil.getFilePathByUri(selectedImage);
                    } else {
                        fpath = selectedImage.getPath();
                    }
                    File f = FileUtil.getFileByPath(fpath);
                    // A missing or zero-length file shows a toast and uploads nothing.
                    if (f != null && f.length() > 0) {
                        String ftype = FileUtil.getMIMEType(f);
                        if (ftype.endsWith("image/*")) {
                            File destdir = new File(App.IMAGE_PATH + "/");
                            if (!destdir.exists()) {
                                destdir.mkdirs();
                            }
                            // The copy is named from System.currentTimeMillis() times two; for
                            // example, 1000 gives the name "2000".
                            File destFile = new File(App.IMAGE_PATH
                                    + "/"
                                    + (System.currentTimeMillis() * 2));

                            boolean isWidthMax = BitmapUtil
                                    .isBitmapWidthGreaterThanHeight(fpath);
                            boolean isSmallerThanMax = BitmapUtil
                                    .isBitmapSmallerThanRequest(fpath, 480, 640);

                            int reqWidth = 640;
                            int reqHeight = 480;

                            if (isSmallerThanMax) {
                                reqWidth = 0;
                                reqHeight = 0;
                            } else {
                                if (isWidthMax) {
                                    reqHeight = 480;
                                    reqWidth = 640;
                                } else {
                                    reqHeight = 640;
                                    reqWidth = 480;

                                }
                            }
                            Bitmap scaled = BitmapUtil.getResizeBitmap(fpath,
                                    reqWidth, reqHeight);
                            // If the bitmap cannot be decoded, the method returns with no message.
                            if (scaled == null) {
                                return;
                            }

                            // Rotation and compression run only when the destination does not
                            // exist yet; otherwise the existing file is uploaded unchanged.
                            if (!destFile.exists()) {
                                int exifRotation = getExifRotation(fpath);
                                if (exifRotation != 0) {
                                    Matrix matrix = new Matrix();
                                    matrix.preRotate(exifRotation);
                                    scaled = Bitmap.createBitmap(scaled,
                                            0, 0, scaled.getWidth(),
                                            scaled.getHeight(), matrix, true);
                                }
                                BitmapUtil.compressBitmap(this,
                                        scaled, Uri.fromFile(destFile));
                            }
                            // Same height arithmetic as the camera branch above.
                            int dispHeight;
                            if (App.screen_width >= 480) {
                                dispHeight = 80;
                            } else {
                                dispHeight = 60;
                            }
                            int reHeight = scaled.getHeight() > dispHeight ? dispHeight
                                    : scaled.getHeight();
                            if (scaled.getHeight() > reHeight) {
                                try {
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(0.3f, 0.3f);
                                    Bitmap createBitmap = Bitmap
                                            .createBitmap(
                                                    scaled,
                                                    0,
                                                    0,
                                                    scaled.getWidth(),
                                                    scaled.getHeight(),
                                                    matrix, true);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            String fileName = destFile.getPath();
                            uploadPhoto(fileName);

                        } else {
                            EventHandler
                                    .showToast(getString(2131626054));
                        }
                    } else {
                        EventHandler
                                .showToast(getString(2131626055));
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * The picker buttons hide the picker sheet first, then launch the camera or gallery only when
     * MediaHelper reports external storage; otherwise they show a toast.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.albumTakephotoButton: {
                pickerLayout.setVisibility(View.GONE);
                if (MediaHelper.sdcardExist()) {
                    MediaHelper.takePhoto(PhotoActivity.this, REQ_CAPTURE_PIC);
                } else {
                    EventHandler.showToast(App.ctx
                            .getString(2131627054));
                }
            }
            break;
            case R.id.albumSelectpictureButton: {
                pickerLayout.setVisibility(View.GONE);
                if (MediaHelper.sdcardExist()) {
                    MediaHelper.selectPicture(this, REQ_PICK_PIC);
                } else {
                    EventHandler.showToast(App.ctx
                            .getString(2131627054));
                }
            }
            break;
            case R.id.addAlbumCancelButton: {
                pickerLayout.setVisibility(View.GONE);
            }
            break;
            case R.id.backButton:
                finish();
                break;
            case R.id.addAlbumPickerLayout: {
                pickerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The extras must be read before initViews, because that call branches on isMyAlbum and user
     * to build the adapter and the title. The avatar flag's extra key is spelled
     * "isFromSettingAvator" and callers must match it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, PhotoActivity.class.getName());
        isFromSettingAvatar = getIntent().getBooleanExtra(
                "isFromSettingAvator", false);
        selectMyPhoto = getIntent().getBooleanExtra("selectMyPhoto", false);

        verifyPicUrl = getIntent().getStringExtra("selectRenZhengPicUrl");
        isMyAlbum = getIntent().getBooleanExtra("isMyIcon", false);
        user = (User) getIntent().getSerializableExtra("user");
        instance = PhotoActivity.this;

        initViews();
        bindClickListeners();
        registerReceivers();

        if (isMyAlbum) {
            showAddButton();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.getInt(currentPageKey);
    }

    /**
     * setupView and initData run on every resume, so the list and state requests repeat each time
     * the screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        setupView(findViewById(R.id.backButton));
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    /**
     * The upload receiver is registered here rather than in registerReceivers, because
     * openLargerPic unregisters it. Coming back from the large-picture screen calls onStart and
     * registers it again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isMyAlbum) {
            maxUploadLimit = UserUtils.getMaxPhotoUploadLimit(App.myVcard);
        }
        try {
            IntentFilter sucessFilter = new IntentFilter(
                    Events.NOTIFY_UI_UPLOAD_ICON_SUCCESS);
            registerReceiver(uploadIconReceiver, sucessFilter);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Bitmaps cached under this screen's tag are trimmed whenever it stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        App.getApplication(this).getBitmapCache().trimMemory(false, tag);
    }

    /**
     * Edit menu for one photo. It has four entries (camera replace, gallery replace, delete,
     * cancel), and App.isUseNewDialog picks which of two dialog implementations shows them. The
     * first three entries refuse the current avatar: position is compared with the vcard's
     * picindex parsed with default 0, so with picindex "2" position 2 only shows a toast.
     */
    public void showPhotoLongClickDialog(final int position) {
        isReplacingPhoto = false;
        String[] menus = {getString(2131627398),
                getString(2131627399),
                getString(2131624521),
                getString(2131624518)};

        // Reset when the menu opens; the replace entries set it to true so the upload reply does
        // not bump the count.
        uploadPending = false;
        if (!App.isUseNewDialog) {
            AlertDialogUtil dialog = new AlertDialogUtil(this, true, false,
                    getString(2131624562), menus);
            dialog.setItemListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    dialog.dismissDialog();
                    switch (arg1) {
                        case 0:
                            uploadPending = true;

                            // The avatar photo cannot be replaced from here.
                            if (position == NumericUtils.parseInt(App.myVcard.getPicindex(), 0)) {
                                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626397));
                            } else {
                                UmengUtils.markEvent(PhotoActivity.this, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{"我的头像界面", "拍照"});
                                takePhotoFromDialog(position);
                                uploadPending = true;
                            }
                            break;
                        case 1:
                            uploadPending = true;
                            if (position == NumericUtils.parseInt(App.myVcard.getPicindex(), 0)) {
                                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626397));
                            } else {
                                UmengUtils.markEvent(PhotoActivity.this, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{"我的头像界面", "本地图库"});
                                selectPhotoFromDialog(position);
                            }
                            break;
                        case 2:
                            // Delete goes through handleVauthClick, which asks for confirmation
                            // first.
                            if (position == NumericUtils.parseInt(App.myVcard.getPicindex(), 0)) {
                                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626397));
                            } else {
                                handleMenuAction(2, position);
                            }
                            break;
                        case 3:
                            mDialogCreator.dismissDialog();
                            break;

                        default:
                            break;
                    }

                }
            });

            dialog.setPostiveButtonName(getString(2131624518));
            dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    dialog.dismissDialog();
                }
            });

            dialog.showDialog();
        } else {
            // The new-style dialog has no buttons; the fourth list entry closes it.
            final AlertDialogCreator creator = AlertDialogCreator
                    .createNoButtonWithListItemDialog(PhotoActivity.this, false, menus);
            creator.setTitle(getString(2131624562));
            creator.setItemClickListener(new AlItemOnClickListener() {
                @Override
                public void OnClick(int in) {
                    switch (in) {
                        case 0:
                            uploadPending = true;

                            if (position == NumericUtils.parseInt(App.myVcard.getPicindex(), 0)) {
                                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626397));
                            } else {
                                UmengUtils.markEvent(PhotoActivity.this, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{"我的头像界面", "拍照"});
                                takePhotoFromDialog(position);
                                uploadPending = true;
                            }
                            break;
                        case 1:
                            uploadPending = true;
                            if (position == NumericUtils.parseInt(App.myVcard.getPicindex(), 0)) {
                                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626397));
                            } else {
                                UmengUtils.markEvent(PhotoActivity.this, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{"我的头像界面", "本地图库"});
                                selectPhotoFromDialog(position);
                            }
                            break;
                        case 2:
                            if (position == NumericUtils.parseInt(App.myVcard.getPicindex(), 0)) {
                                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626397));
                            } else {
                                handleMenuAction(2, position);
                            }
                            break;
                        case 3:
                            creator.dismissDialog();
                            break;

                        default:
                            break;
                    }
                }
            });
            creator.showDialog();
        }
    }

    /**
     * Called only for another user's album. For example, with maxVisiblePhotos 10, position 10
     * (the eleventh photo) is blocked and a limit dialog shows both users' upload limits.
     */
    private boolean isOverPhotoLimit(int position) {
        computeViewLimit();
        if (maxVisiblePhotos != -1 && position >= maxVisiblePhotos) {
            PhotoLimitUtils.showCheckAlbumFaild(this,
                    UserUtils.getMaxPhotoUploadLimit(user),
                    UserUtils.getMaxPhotoUploadLimit(App.myVcard));
            return true;
        }
        return false;
    }

    /**
     * The reply comes back to notifyReceiver as NOTIFY_UI_GET_USER_PHOTO_LIST, carrying the same
     * jid. Nothing is sent when App.isSendDataEnable() is false.
     */
    private void requestPhotoList() {
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_GET_USER_PHOTO_LIST);
            if (isMyAlbum) {
                intent.putExtra("jid", App.myVcard.getJid());
            } else {

                intent.putExtra("jid", user.getJid());
            }
            sendBroadcast(intent);
            showLoadingProgress();
        }
    }

    private void takePhotoFromDialog(int posison) {
        handleMenuAction(0, posison);
    }

    /**
     * All four picker views are routed to onClick, which switches on the view id.
     */
    private void bindClickListeners() {
        pickerLayout.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        selectPictureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * When the position is the vcard's vauth position and the vauth state is 1 or 2,
     * handleVauthedPhoto shows a warning instead. Any other photo gets a plain delete
     * confirmation, after which deletePhoto runs.
     */
    private void handleVauthClick(final int position) {

        if ((App.myVcard.getVauthed() == 2 && position == App.myVcard
                .getvAuthPos())
                || (App.myVcard.getVauthed() == 1 && position == App.myVcard
                .getvAuthPos())) {
            handleVauthedPhoto(position);
        } else {
            if (!App.isUseNewDialog) {
                AlertDialogUtil dialog = new AlertDialogUtil(this, true, false,
                        getString(2131624563), getString(2131624561));
                dialog.setPostiveButtonName(getString(2131624510));
                dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        dialog.dismissDialog();
                        deletePhoto(position);
                    }
                });

                dialog.setNegativeButtonName(getString(2131624518));
                dialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        dialog.dismissDialog();
                    }
                });

                dialog.showDialog();
            } else {
                AlertDialogCreator creator = AlertDialogCreator
                        .createTwoButtonNormalDialog(PhotoActivity.this, false);
                creator.setMessage(getString(2131624561));
                // In the new-style dialog the left key is the delete confirmation.
                creator.setLeftKeyListener(new AlOnClickListener() {
                    @Override
                    public void onClick() {
                        deletePhoto(position);
                    }
                });

                creator.showDialog();
            }
        }
    }

    /**
     * These initializers read App.myVcard when the activity object is constructed, so App.myVcard
     * must already be set by then.
     */
    private int vauthStatus = App.myVcard.getVauthed();
    private int vauthPosition = App.myVcard.getvAuthPos();

    /**
     * The confirming key deletes the photo (type 2). The message shown depends on whether the
     * vauth state is 1 or another value.
     */
    private void handleVauthedPhoto(int position) {
        if ((App.myVcard.getVauthed() == 2 && position == App.myVcard
                .getvAuthPos())
                || (App.myVcard.getVauthed() == 1 && position == App.myVcard
                .getvAuthPos())) {
            String leftMenu = getString(2131627774);
            showPhotoOperationDialog(position, 2, null,
                    App.myVcard.getVauthed() == 1 ? getString(2131625840)
                            : leftMenu
            );
        } else {
            deletePhoto(position);
        }
    }

    /**
     * Thumbnail file id supplied in the "selectRenZhengPicUrl" extra; it is used to mark a photo
     * when selectMyPhoto is true.
     */
    private String verifyPicUrl = "";

    /**
     * Rebuilds the grid. For the own album, it copies the vcard photos and marks one photo by
     * thumbnail id according to vauthStatus. For another user, it shows their list, marks their
     * vauth position and caps how many photos may be viewed. The empty hint is then shown for a
     * null or empty list.
     */
    private void refreshPhotoView() {
        ALlog.i("--------vauthStatus:" + vauthStatus);
        ALlog.i("--------vathIndex:" + vauthPosition);
        if (isMyAlbum) {
            photos.clear();
            photos.addAll(App.myVcard.getPhotos());
            switch (vauthStatus) {

                // State 1 marks the photo whose thumbnail id equals App.myVathusPicUrl with
                // setVauth(true), and clears all the others. It does so only when the vcard itself
                // also reports 1 and the id is not empty.
                case 1: {
                    isVauthing = false;
                    if (App.myVcard.getVauthed() == 1) {
                        isVauthing = true;
                    }
                    if (isVauthing
                            && !TextUtils.isEmpty(App.myVathusPicUrl)) {
                        for (int i = 0; i < photos.size(); i++) {
                            if (App.myVathusPicUrl.equals(photos.get(i).getThumbnailFileid())) {
                                photos.get(i).setVauth(true);
                            } else {
                                photos.get(i).setVauth(false);
                            }
                        }
                    }
                }

                break;
                // State 2 marks the in-progress photo instead. The id comes from
                // App.myVathusPicUrl normally, or from verifyPicUrl when this screen was opened to
                // pick one of the user's photos.
                case 2: {
                    if (!selectMyPhoto) {
                        if (!TextUtils.isEmpty(App.myVathusPicUrl)) {
                            for (int i = 0; i < photos.size(); i++) {
                                if (App.myVathusPicUrl.equals(photos.get(i).getThumbnailFileid())) {
                                    photos.get(i).setRenZhengIng(true);
                                    ALlog.i("myVathusPicUrl.............i="
                                            + i + ", " + App.myVathusPicUrl);
                                } else {
                                    photos.get(i).setRenZhengIng(false);
                                }
                            }
                        }

                    } else {
                        if (!TextUtils.isEmpty(verifyPicUrl)) {
                            for (int i = 0; i < photos.size(); i++) {
                                if (verifyPicUrl.equals(photos.get(i).getThumbnailFileid())) {
                                    photos.get(i).setRenZhengIng(true);
                                } else {
                                    photos.get(i).setRenZhengIng(false);
                                }
                            }
                        }
                    }
                }
                break;

                default:
                    break;
            }

            photoGrid.setVisibility(View.VISIBLE);
            photoAdapter.setRecyleTag(tag);
            photoAdapter.notifyDataSetChanged();

        } else {
            photos = user.getPhotos();
            int vauthPos = user.getvAuthPos();
            // The range check keeps a stale vauth position from throwing; -1 means there is none.
            if (vauthPos != -1 && vauthPos < photos.size()) {
                photos.get(vauthPos).setVauth(true);
            }
            photoAdapter.setRecyleTag(tag);
            photoGrid.setAdapter(photoAdapter);
            photoAdapter.notifyDataSetChanged();
            // The number of viewable photos is the smaller of the list size and the viewer's own
            // upload limit. For example, a limit of 10 with 14 photos gives 10 and shows the
            // upgrade button, which opens AllMallMainActivity.
            if (UserUtils.getMaxPhotoUploadLimit(App.myVcard) >= photos
                    .size()) {
                App.canLookPhotosNum = photos.size();
                hideView(R.id.upgrade);
            } else {
                App.canLookPhotosNum = UserUtils
                        .getMaxPhotoUploadLimit(App.myVcard);
                showView(R.id.upgrade);
                findViewById(R.id.upgrade).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(
                                        PhotoActivity.this,
                                        AllMallMainActivity.class);
                                startMyActivity(intent);
                            }
                        });
            }
        }
        // The hint is hidden first, so it stays visible only while there is nothing to show.
        goneView(R.id.empty_tips);
        if (photos == null || photos.size() <= 0) {
            showView(R.id.empty_tips);
        }

    }

    /**
     * Builds the adapter before the grid receives it. For another user with no "user" extra, the
     * adapter stays null. The footer (badge, level text and count) appears only for the own album
     * when it was not opened for avatar setting.
     */
    private void initViews() {
        setContentView(2131428108);

        leftUseImageButton(false);
        hideTitleBar();
        titleText = (TextView) findViewById(R.id.text);
        newMessageImage = (ImageView) findViewById(R.id.new_msg_img);
        if (isMyAlbum) {
            // The own album starts from a copy of the vcard photos, so edits to photos do not
            // touch the vcard list directly.
            photos.addAll(App.myVcard.getPhotos());

            photoAdapter = new PhotoAdapter(photos, isMyAlbum, this,
                    App.myVcard.getVauthed() == 1);
        } else {
            if (user != null) {
                photos = user.getPhotos();
                photoAdapter = new PhotoAdapter(photos, false, this,
                        user.getVauthed() == 1);
            }
        }
        photoGrid = (GridView) findViewById(R.id.photoGrid);
        footerLayout = (RelativeLayout) findViewById(R.id.footerLayout);
        moreButton = (ImageButton) findViewById(R.id.moreButton);
        moreButton.setVisibility(View.GONE);
        photoGrid.setAdapter(photoAdapter);
        findViewById(R.id.backButton).setOnClickListener(this);
        photoGrid.setOnItemClickListener(itemClickListener);
        levelText = (TextView) findViewById(R.id.level_text);
        photoCountText = (TextView) findViewById(R.id.photoCount);
        limitText = (TextView) findViewById(R.id.limit);
        pickerLayout = (RelativeLayout) findViewById(R.id.addAlbumPickerLayout);
        takePhotoButton = (TextView) findViewById(R.id.albumTakephotoButton);
        selectPictureButton = (TextView) findViewById(R.id.albumSelectpictureButton);
        cancelButton = (TextView) findViewById(R.id.addAlbumCancelButton);
        addPhotoLayout = (RelativeLayout) findViewById(R.id.addPhotoLayout);
        if (isMyAlbum) {
            titleText.setText(2131626866);
        } else {
            titleText.setText(user.getNick() + "的相册");
        }

        if (isMyAlbum) {
            showView(R.id.footer);
            hideView(R.id.upgrade);
            if (isFromSettingAvatar) {
                hideView(R.id.footer);
            }
            findViewById(R.id.vipBadge).setBackgroundResource(
                    getVipBadgeRes(App.myVcard));

            String levelStr = String.format(
                    getResources().getString(2131627441),
                    getResources().getString(getVipTextRes(App.myVcard)));
            levelText.setText(levelStr);

            // The footer starts from the vcard's stored picture count until the real list arrives.
            photoCount = getPhotoCount(App.myVcard);
            updateCountText();
        } else {
            hideView(R.id.footer);
        }

        setViewOnclickListener(R.id.addPhotoLayout, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                {
                    // The add button refuses once photos.size() reaches maxUploadLimit; for
                    // example, 20 photos with a limit of 20 shows the album-full dialog instead of
                    // the picker.
                    if (photos.size() >= maxUploadLimit) {
                        PhotoLimitUtils.showAlbumFull(PhotoActivity.this,
                                maxUploadLimit);
                    } else {
                        pickerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // These shortcuts launch without a storage check and without setting a replace index, so
        // their result is appended.
        setViewOnclickListener(R.id.camera_container, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MediaHelper.takePhoto(PhotoActivity.this, REQ_CAPTURE_PIC);
            }
        });

        setViewOnclickListener(R.id.gallery_container, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MediaHelper.selectPicture(PhotoActivity.this, REQ_PICK_PIC);
            }
        });
    }

    /**
     * A tap does one of three things. In photo-select mode it returns the position and thumbnail
     * id. In avatar mode it returns the Photo and its position. Otherwise it opens the edit menu
     * in edit mode or the large viewer.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            if (!selectMyPhoto) {
                if (isFromSettingAvatar) {
                    Intent intent = new Intent();
                    intent.putExtra("photo", (Serializable) photos.get(position));
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (isEditMode) {
                        showPhotoLongClickDialog(position);
                    } else {
                        openLargerPic(position, photos);
                    }
                }
            } else {
                Intent intent = new Intent();
                // The result key is spelled "postion" and the position is sent as a string, so
                // callers must read it that way.
                intent.putExtra("postion", position + "");
                intent.putExtra("fileid",
                        photos.get(position).getThumbnailFileid());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };
    private boolean isVauthing = false;

    /**
     * Only NOTIFY_UI_GET_USER_PHOTO_LIST, NOTIFY_UI_V_AUTHETICATION_STATE and
     * NOTIFY_UI_DOWNLOAD_ICON_SUCCESS get specific handling in notifyReceiver; the other actions
     * only dismiss the progress.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter(
                Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_GET_USER_PRAISE_LIST);
        filter.addAction(Events.NOTIFY_UI_THE_DOWNLOAD_VOICE_FILE_RESULT);
        filter.addAction(Events.NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE);
        filter.addAction(Events.NOTIFY_UI_USER_GIVE_GIFTS);
        filter.addAction(Events.NOTIFY_UI_RECEIVE_NEW_PRAISE);
        filter.addAction(Events.NOTIFY_UI_GET_MY_INFOMATION);
        filter.addAction(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_UPLOAD_MY_INFOMATION_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_GET_USER_PHOTO_LIST);
        filter.addAction(Events.NOTIFY_UI_V_AUTHETICATION_STATE);
        registerReceiver(notifyReceiver, filter);

        IntentFilter sucessFilter = new IntentFilter(
                Events.NOTIFY_UI_DELETE_ICON_SUCCESS);
        registerReceiver(deleteIconReceiver, sucessFilter);
    }

    /**
     * The reply arrives in notifyReceiver as NOTIFY_UI_V_AUTHETICATION_STATE with a "state" extra.
     */
    private void requestVauthState() {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent(Events.ACTION_REQUEST_V_AUTHETICATION_STATE);
            sendBroadcast(intent);
        }
    }

    /**
     * Starts an upload and records it as pendingPhoto, whose local path uploadIconReceiver later
     * matches. A null name returns quietly, and a missing file shows a toast. When sending is
     * disabled, nothing is started and pendingPhoto is left unchanged.
     */
    private void uploadPhoto(String fileName) {
        if (fileName == null) {
            return;
        }
        File f = new File(fileName);
        if (!f.exists()) {
            MyToastUtil.getInstance().showCenterToastOnCenter(
                    getString(2131628318));
            return;
        }
        if (App.isSendDataEnable()) {

            String filePath = fileName;
            // The file name is the part after the last slash; for example, "/sdcard/img/123.jpg"
            // gives "123.jpg".
            String name = filePath.substring(filePath.lastIndexOf("/") + 1,
                    filePath.length());
            sendPhotoMessage(filePath, name);

            Photo pic = new Photo();
            pic.setThumbnailPath(fileName);
            pic.setPicPath(fileName);
            // Only one upload is tracked at a time; a second upload before the reply replaces the
            // first as pendingPhoto.
            this.pendingPhoto = pic;
            showLoadingProgress();
        }
    }

    private void selectPhotoFromDialog(int position) {
        handleMenuAction(1, position);
    }

    private Photo pendingPhoto;

    /**
     * The limit is re-read from the vcard on every call. The counter turns red at or above the
     * limit, for example 20 of 20. Only the other branch touches addPhotoLayout, enabling it.
     */
    private void updateCountText() {
        maxPhotoLimit = UserUtils.getMaxPhotoUploadLimit(App.myVcard);
        if (photoCount >= maxPhotoLimit) {
            photoCountText.setTextColor(Color.RED);
        } else {
            addPhotoLayout.setEnabled(true);
            photoCountText.setTextColor(ContextCompat.getColor(this, 2131100033));
        }
        photoCountText.setText("" + photoCount);
        limitText.setText(
                getResources().getString(2131627440) +
                        maxPhotoLimit);
    }

    /**
     * The photo travels as a type-36 message in an ACTION_REQUEST_SEND_MESSAGE broadcast. Without
     * network this returns early, so no upload reply follows and pendingPhoto stays set.
     */
    private void sendPhotoMessage(String filePath, String name) {
        if (!App.isNetAviable()) {
            return;
        }
        Message message = new Message();
        message.setType(36);
        message.setFilePath(filePath);
        message.setFileName(name);
        Intent intent = new Intent(Events.ACTION_REQUEST_SEND_MESSAGE);
        intent.putExtra("msg", message);
        App.ctx.sendBroadcast(intent);
    }

    private void movePhotoToFrontOption(int position) {
        movePhotoToFront(position);
    }

    private void showAddButton() {
        showView(R.id.addPhotoLayout);
    }

    /**
     * Another user's photos beyond the view limit are refused before launch. While the viewer is
     * open, uploadIconReceiver is unregistered; onStart registers it again on return.
     */
    private void openLargerPic(int position,
                               ArrayList<Photo> photos) {
        if (!isMyAlbum) {
            if (isOverPhotoLimit(position)) {
                return;
            }
        }
        Intent intent = new Intent(this, ViewLargerPic.class);
        intent.putExtra("index", position);
        intent.putExtra("photos", photos);
        intent.putExtra("isMyIcon", isMyAlbum);
        intent.putExtra("user", user);
        startMyActivity(intent);
        try {
            unregisterReceiver(uploadIconReceiver);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * When the own list has been received, the vcard's picture count is set to photoCount before
     * the grid is rebuilt.
     */
    private void saveAndRefresh() {
        if (photoListModified) {
            ALlog.e("----修改前" + photoCount);
            App.myVcard.setNumofPic(photoCount);
            ALlog.e("----修改后" + App.myVcard.getPhotos().size());
        }
        refreshPhotoView();

    }

    /**
     * A photo at the vauth position in state 1 or 2 needs confirmation first, through dialog type
     * 0. Otherwise the camera is launched and the index saved for uploadIconReceiver; without
     * external storage nothing happens.
     */
    private void takePhotoAt(int index) {
        if ((App.myVcard.getVauthed() == 2 && index == App.myVcard
                .getvAuthPos())
                || (App.myVcard.getVauthed() == 1 && index == App.myVcard
                .getvAuthPos())) {
            String leftMenu = getString(2131627774);
            showPhotoOperationDialog(index, 0, null,
                    App.myVcard.getVauthed() == 1 ? getString(2131625840)
                            : leftMenu);
        } else if (MediaHelper.sdcardExist()) {
            MediaHelper.takePhoto(PhotoActivity.this, REQ_CAPTURE_PIC);
            cameraReplaceIndex = index;
            isReplacingPhoto = true;
        }
    }

    /**
     * Unlike the add button, this tests for exact equality with maxUploadLimit.
     */
    private void showPhotoDetail() {
        if (photos.size() == maxUploadLimit) {
            PhotoLimitUtils.showAlbumFull(PhotoActivity.this,
                    maxUploadLimit);
        } else {
            MediaHelper
                    .photoDetail(PhotoActivity.this, "我的相册界面", true);
        }
    }

    /**
     * Gallery counterpart of takePhotoAt, using dialog type 1 and galleryReplaceIndex.
     */
    private void selectPhotoAt(int index) {
        if ((App.myVcard.getVauthed() == 2 && index == App.myVcard
                .getvAuthPos())
                || (App.myVcard.getVauthed() == 1 && index == App.myVcard
                .getvAuthPos())) {
            String leftMenu = getString(2131627774);
            showPhotoOperationDialog(index, 1, null,
                    App.myVcard.getVauthed() == 1 ? getString(2131625840)
                            : leftMenu);
        } else if (MediaHelper.sdcardExist()) {
            MediaHelper.selectPicture(PhotoActivity.this, REQ_PICK_PIC);
            galleryReplaceIndex = index;
            isReplacingPhoto = true;
        }
    }

    /**
     * Returns silently when the source is missing, is not a regular file or cannot be read. It
     * creates the destination folder, copies in 1 KB chunks and keeps the source; mov only
     * controls whether an existing destination is deleted first.
     */
    private void copyFile(File src, File dest, Boolean mov) {
        if (!src.exists())
            return;
        if (!src.isFile())
            return;
        if (!src.canRead())
            return;
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        if (dest.exists() && mov) {
            dest.delete();
        }
        try {
            FileInputStream fi = new FileInputStream(src);
            FileOutputStream fo = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int i = 0;
            while ((i = fi.read(buf)) > 0) {
                fo.write(buf, 0, i);
            }
            fi.close();
            fo.close();

        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Hall of fame takes priority over VIP level. Levels 1 to 3 each pick their own drawable; any
     * other level, or a null user, keeps the default.
     */
    private int getVipBadgeRes(User user) {
        int retId = 2131233345;
        if (user == null) {
            return retId;
        }
        if (user.isHallOfFame()) {
            retId = 2131233335;
        } else {
            int vipLevel = user.getViplevel();
            switch (vipLevel) {
                case 1:
                    retId = 2131232960;
                    break;
                case 2:
                    retId = 2131232962;
                    break;
                case 3:
                    retId = 2131232964;
                    break;
            }
        }
        return retId;
    }

    /**
     * Dispatch codes: 0 replaces from the camera, 1 from the gallery, 2 deletes through the vauth
     * check and 3 moves the photo to the front. Other values do nothing.
     */
    private void handleMenuAction(int which, int position) {
        switch (which) {
            case 0: {
                takePhotoAt(position);
                break;
            }
            case 1: {
                selectPhotoAt(position);
                break;
            }
            case 2: {
                handleVauthClick(position);
                break;
            }
            case 3: {
                movePhotoToFrontOption(position);
                break;
            }
        }
    }

    /**
     * Confirmation before acting on the vauth photo. Types 0 and 1 launch capture or pick and
     * store the position both in the per-source index and in replaceIndex; 2 deletes and 3 moves
     * to the front. The cancel key only closes the dialog.
     */
    private void showPhotoOperationDialog(final int position, final int type, String title, String message) {
        if (!App.isUseNewDialog) {
            AlertDialogUtil dialog = new AlertDialogUtil(this, true, false, "",
                    message);
            dialog.setPostiveButtonName(App.ctx.getString(2131624510));
            dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    dialog.dismissDialog();
                    switch (type) {
                        case 0:// 拍照
                            MediaHelper.takePhoto(PhotoActivity.this,
                                    REQ_CAPTURE_PIC);
                            cameraReplaceIndex = position;
                            isReplacingPhoto = true;
                            replaceIndex = position;
                            break;
                        case 1:// 选择图片
                            MediaHelper.selectPicture(
                                    PhotoActivity.this, REQ_PICK_PIC);
                            galleryReplaceIndex = position;
                            isReplacingPhoto = true;
                            replaceIndex = position;
                            break;
                        case 2:
                            deletePhoto(position);
                            break;
                        case 3:
                            movePhotoToFront(position);
                            break;
                        default:
                            break;

                    }

                }
            });

            dialog.setNegativeButtonName(App.ctx.getString(2131624518));
            dialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    dialog.dismissDialog();
                }
            });

            dialog.showDialog();
        } else {
            AlertDialogCreator creator = AlertDialogCreator
                    .createTwoButtonNormalDialog(PhotoActivity.this, false);
            creator.setMessage(message);
            creator.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    switch (type) {
                        case 0:// 拍照
                            MediaHelper.takePhoto(PhotoActivity.this,
                                    REQ_CAPTURE_PIC);
                            cameraReplaceIndex = position;
                            isReplacingPhoto = true;
                            replaceIndex = position;
                            break;
                        case 1:// 选择图片
                            MediaHelper.selectPicture(PhotoActivity.this, REQ_PICK_PIC);
                            galleryReplaceIndex = position;
                            isReplacingPhoto = true;
                            replaceIndex = position;
                            break;
                        case 2:
                            deletePhoto(position);
                            break;
                        case 3:
                            movePhotoToFront(position);
                            break;
                        default:
                            break;

                    }

                }
            });

            creator.showDialog();
        }
    }

    /**
     * Moves the photo in the vcard list and in the screen list; for example, [A, B, C] with
     * position 2 becomes [C, A, B]. No request is sent from here.
     */
    private void movePhotoToFront(final int position) {

        ArrayList<Photo> p = App.myVcard.getPhotos();
        Photo photo = p.get(position);
        p.remove(position);
        p.add(0, photo);

        photos.remove(position);
        photos.add(0, photo);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the photo locally and asks the media server to delete its files. If the avatar sits
     * after the deleted position, its index shifts down one: with picindex 3, deleting position 1
     * stores "2" and rebroadcasts the avatar's file ids. An out-of-range position returns without
     * doing anything.
     */
    private void deletePhoto(int position) {
        Intent intent = new Intent();
        intent.setAction(Events.ACTION_REQUEST_DELET_ICON_FROM_MEDIA_SERVER);
        if (position >= photos.size()) {
            return;
        }
        Photo photo = photos.get(position);

        if (photo != null) {
            int index = NumericUtils.parseInt(App.myVcard.getPicindex(), 0);
            if (index > position) {
                // An avatar index past the list end aborts with a toast before anything is
                // removed.
                if (index >= photos.size()) {

                    Toast.makeText(PhotoActivity.this,
                            "删除失败,请稍后再重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String largeAvatar = photos.get(index).getPicFileid();
                String smallAvatar = photos.get(index).getThumbnailFileid();
                index--;

                App.myVcard.setPicindex(String.valueOf(index));
                sendAvatarUploadBroadcast(largeAvatar, smallAvatar, String.valueOf(index));
            }

            // The ids are joined as "small,big"; a null id is left out, and nothing is sent when
            // both are missing.
            String removefileids = "";
            String smallfileid = App.getBareFileId(photo
                    .getThumbnailFileid());
            String bigfileid = App.getBareFileId(photo
                    .getPicFileid());
            if (smallfileid != null) {
                removefileids += smallfileid;
            }
            if (bigfileid != null) {
                if (!TextUtils.isEmpty(removefileids)) {
                    removefileids += ",";
                }
                removefileids += bigfileid;
            }
            if (!TextUtils.isEmpty(removefileids)) {
                intent.putExtra("fileid", removefileids);
                sendBroadcast(intent);
            }
            // Removal is by object, so both lists lose the same Photo even though the vcard list
            // may order it differently.
            photos.remove(photo);
            App.myVcard.getPhotos().remove(photo);
            ALlog.e("----修改前 photosize=" + App.myVcard.getPhotos().size());
            photoAdapter.notifyDataSetChanged();

            // Deleting the photo at the vauth position while the state is 2 also requests
            // cancellation of that vauth.
            if (App.myVcard.getVauthed() == 2
                    && App.myVcard.getvAuthPos() == position) {
                Intent intent1 = new Intent(
                        Events.ACTION_REQUEST_CANCEL_V_AUTHETICATION);
                sendBroadcast(intent1);
            }

        }
    }

    /**
     * Text counterpart of getVipBadgeRes, with the same hall-of-fame and level 1 to 3 rules and
     * the same default.
     */
    private int getVipTextRes(User user) {
        int retId = 2131627442;
        if (user == null) {
            return retId;
        }
        if (user.isHallOfFame()) {
            retId = 2131627443;
        } else {
            int vipLevel = user.getViplevel();
            switch (vipLevel) {
                case 1:
                    retId = 2131627444;
                    break;
                case 2:
                    retId = 2131627445;
                    break;
                case 3:
                    retId = 2131627446;
                    break;
            }
        }
        return retId;
    }

    /**
     * The new avatar file ids and index go out on the literal action string below, which receivers
     * elsewhere must use exactly.
     */
    private void sendAvatarUploadBroadcast(String largeAvatar, String smallAvatar, String index) {
        Intent intent = new Intent("talrera_molove_cn_notify_ui_upload_avatar_success");
        intent.putExtra("largeAvatar", largeAvatar);
        intent.putExtra("smallAvatar", smallAvatar);
        intent.putExtra("picIndex", index);
        sendBroadcast(intent);
    }

    /**
     * Only acts when a user is set and the viewer's upload limit is below 80. If viewing all
     * photos is not enabled, that limit becomes maxVisiblePhotos (for example 20); if it is
     * enabled, the limit is -1. Otherwise the previous value is returned.
     */
    private int computeViewLimit() {
        if (user != null
                && UserUtils.getMaxPhotoUploadLimit(App.myVcard) < 80) {
            boolean bEnabled = UserUtils.isViewAllPhotoEnable(user, App.myVcard);
            if (!bEnabled) {
                maxVisiblePhotos = UserUtils.getMaxPhotoUploadLimit(App.myVcard);
            } else {
                maxVisiblePhotos = -1;
            }
        }
        return maxVisiblePhotos;
    }

    private int getPhotoCount(User user) {
        if (user == null) {
            return 0;
        }
        return user.getNumofPic();
    }

    /**
     * Maps the EXIF orientation to degrees: 90, 180 or 270. Every other orientation, flipped ones
     * included, an empty path or an IOException gives 0.
     */
    private int getExifRotation(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return 0;
        }
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int rotation = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
            }
            return rotation;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return 0;
    }

    private int vauthPhotoPosition;
}

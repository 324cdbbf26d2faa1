/*
 * Screen where the user edits a secret: a text of up to 100 characters, an optional uploaded
 * picture and a chosen prop, saved through IQSender.reqSecretSet. Loading is a chain: onCreate
 * requests the props, the SecretPropsEvent handler stores them, preselects the first and requests
 * the saved secret, and the SecretGetEvent handler fills the form and hides the progress. Camera
 * (request 2) and album (request 3) results are resized, rotated by EXIF and compressed into
 * App.IMAGE_PATH before uploadImage uploads them and keeps the returned id in fileId. A successful
 * SecretSetEvent closes the screen.
 */
package com.elvavan.cnmeach.module.secret;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.DialogUtil;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.EventHandler;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MediaHelper;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

import net.dalrira.SecretGetEvent;
import net.dalrira.SecretPropsEvent;
import net.dalrira.SecretSetEvent;
import net.calnovan.IQSender;

public class SecretSettingActivtiy extends TitleBarActivity {

    @BindView(R.id.text_mini)
    EditText textMini;
    @BindView(R.id.image_mini)
    ImageView imageMini;
    @BindView(R.id.gift_mini)
    TextView giftMini;
    @BindView(R.id.select_gift)
    RelativeLayout selectGift;
    /**
     * Id of the uploaded picture; null or empty means no picture. It is set by a finished upload
     * or the saved secret, cleared by the remove action in the image dialog, and sent with the
     * save request.
     */
    String fileId;
    /**
     * Full prop list from the server; null until the SecretPropsEvent handler stores it, after
     * which the other handlers walk it to keep the isSelected flags consistent.
     */
    private SecretPropsEvent propsEvent;
    /**
     * Prop sent with the save request: the first prop by default, then replaced by the saved one
     * or by the user's choice.
     */
    private SecretPropsEvent.Props.Prop selectedProp;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SecretSettingActivtiy.class));
    }

    /**
     * Handles the two picture sources opened from the image dialog: request 2 comes from
     * MediaHelper.takePhoto and request 3 from MediaHelper.selectPicture, each accepted only with
     * RESULT_OK (-1). Both paths end by passing a processed copy under App.IMAGE_PATH to
     * uploadImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 2) {
            if (resultCode == -1) {
                (new Thread(new Runnable() {
                    public void run() {
                        // The camera writes to the shared MediaHelper.tmpuri; without it there is
                        // nothing to read, and the thread ends silently.
                        if (MediaHelper.tmpuri != null) {
                            String tempFilePath = MediaHelper.tmpuri.getPath();
                            boolean isHorizontal = BitmapUtil.isBitmapWidthGreaterThanHeight(tempFilePath);
                            boolean isNeedResize = !BitmapUtil.isBitmapSmallerThanRequest(tempFilePath, 480, 640);

                            // Decode size: when the helper reports the photo is not smaller than
                            // 480x640, a landscape photo (width greater than height) targets
                            // 640x480 and any other targets 480x640; otherwise both are 0 and go
                            // unchanged to getResizeBitmap.
                            int width;
                            int height;
                            if (isNeedResize) {
                                if (isHorizontal) {
                                    width = 640;
                                    height = 480;
                                } else {
                                    width = 480;
                                    height = 640;
                                }
                            } else {
                                width = height = 0;
                            }

                            File imgFile = new File(tempFilePath);

                            // Wait until the captured photo has been written out
                            for (long length = imgFile.length(); !imgFile.exists() || length <= 0L; length = imgFile.length()) {
                                try {
                                    // Polls every 300 ms; the loop ends only once the file exists
                                    // and its length, re-read in the for update, is above zero.
                                    Thread.sleep(300L);
                                } catch (InterruptedException interrupted) {
                                    interrupted.printStackTrace();
                                }

                                imgFile = new File(tempFilePath);
                            }

                            Bitmap source = BitmapUtil.getResizeBitmap(tempFilePath, width, height);
                            // A null decode stops here, so nothing is uploaded and no message is
                            // shown.
                            if (source == null) {
                                return;
                            }
                            // EXIF orientations 6, 3 and 8 become 90, 180 and 270 degrees, and the
                            // bitmap is redrawn through a rotation matrix so the stored copy is
                            // upright.
                            int rotation = SecretSettingActivtiy.this.readExifRotation(tempFilePath);

                            if (rotation != 0) {
                                Matrix bmpWidth = new Matrix();
                                bmpWidth.preRotate((float) rotation);
                                source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), bmpWidth, true);
                            }

                            // Creates the image directory on first use so compressBitmap has
                            // somewhere to write.
                            File directory = new File(App.IMAGE_PATH + "/");
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }

                            // The copy keeps the camera file's name, so a later photo with the
                            // same name replaces it.
                            File dest = new File(App.IMAGE_PATH + "/" + (new File(tempFilePath)).getName());
                            Uri destUri = Uri.fromFile(dest);
                            BitmapUtil.compressBitmap(SecretSettingActivtiy.this, source, destUri);
                            // The height cap is 80 on screens at least 480 pixels wide and 60 on
                            // narrower ones; for example, a 640-high photo on a 720-wide screen
                            // gives limitHeight 80.
                            int maxHeight = App.screen_width >= 480 ? 80 : 60;
                            int limitHeight = source.getHeight() <= maxHeight ? source.getHeight() : maxHeight;

                            if (source.getHeight() > limitHeight) {
                                try {
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(0.3F, 0.3F);
                                    Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }

                            // uploadImage updates views and the loading dialog, so it is handed to
                            // EventHandler.getInstance().post instead of being called from this
                            // worker thread.
                            EventHandler.getInstance().post(new Runnable() {
                                public void run() {
                                    SecretSettingActivtiy.this.uploadImage(dest.getPath());
                                }
                            });
                        }

                    }
                })).start();
            }
        } else if (requestCode == 3 && resultCode == -1 && intent != null) {
            // The album branch runs on the UI thread; a null Intent or Uri ends it without any
            // message.
            Uri data = intent.getData();

            if (data != null) {
                // Prefers the path FileUtil resolves from the Uri and falls back to the Uri's own
                // path.
                String filePath = FileUtil.getFilePathByUri(data) != null ? FileUtil
                        .getFilePathByUri(data) : data.getPath();
                File selectedFile = FileUtil.getFileByPath(filePath);

                if (selectedFile != null && selectedFile.length() > 0L) {
                    String type = FileUtil.getMIMEType(selectedFile);

                    if (type.endsWith("image/*")) {
                        File directory = new File(App.IMAGE_PATH + "/");

                        if (!directory.exists()) {
                            directory.mkdirs();
                        }

                        // The destination name is the current time in milliseconds doubled, e.g.
                        // 1000 becomes 2000, so each pick normally gets a new file.
                        File toFile = new File(App.IMAGE_PATH + "/" + (System.currentTimeMillis() * 2L));
                        boolean isHorizontal = BitmapUtil.isBitmapWidthGreaterThanHeight(filePath);
                        boolean isNeedResize = !BitmapUtil.isBitmapSmallerThanRequest(filePath, 480, 640);

                        int layoutWidth;
                        int layoutHeight;
                        if (isNeedResize) {
                            if (isHorizontal) {
                                layoutWidth = 640;
                                layoutHeight = 480;
                            } else {
                                layoutWidth = 480;
                                layoutHeight = 640;
                            }
                        } else {
                            layoutWidth = layoutHeight = 0;
                        }

                        Bitmap e = BitmapUtil.getResizeBitmap(filePath, layoutWidth, layoutHeight);
                        // Same height cap as the camera path: 80 on screens at least 480 pixels
                        // wide, 60 otherwise.
                        int visibility = App.screen_width >= 480 ? 80 : 60;

                        if (e == null) {
                            return;
                        }

                        // Rotation and compression happen only when the destination does not exist
                        // yet; an existing file at that path is uploaded as it is.
                        if (!toFile.exists()) {
                            int imageRotaiton = readExifRotation(filePath);

                            if (imageRotaiton != 0) {
                                Matrix bitmap = new Matrix();
                                bitmap.preRotate((float) imageRotaiton);
                                e = Bitmap.createBitmap(e, 0, 0, e.getWidth(), e.getHeight(), bitmap, true);
                            }

                            Uri toUri = Uri.fromFile(toFile);
                            BitmapUtil.compressBitmap(this, e, toUri);
                        }

                        int limitHeight = e.getHeight() <= visibility ? e.getHeight() : visibility;

                        if (e.getHeight() > limitHeight) {
                            try {
                                Matrix matrix = new Matrix();
                                matrix.postScale(0.3F, 0.3F);
                                Bitmap.createBitmap(e, 0, 0, e.getWidth(), e.getHeight(), matrix, true);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }

                        uploadImage(toFile.getPath());
                    } else {
                        EventHandler.showToast(getString(R.string.give_here_choose_not));
                    }
                } else {
                    EventHandler.showToast(getString(R.string.give_here_choose_not_exist));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarActivityContentView(R.layout.activity_secret_setting);
        ButterKnife.bind(this);
        setCenterTextViewMessage("秘密设置");
        showTitleBar();
        rightUseImageButton(true);
        showRightButton("完成");
        // Saving is refused with a toast only when both the text and fileId are empty; otherwise
        // the progress stays up until SecretSetEvent arrives. selectedProp is read here, so the
        // SecretPropsEvent handler must have run first.
        setRightButtonClickListener(v -> {
            if (TextUtils.isEmpty(textMini.getText().toString()) && TextUtils.isEmpty(fileId)) {
                Toast.makeText(this, "内容不能为空~", Toast.LENGTH_SHORT).show();
                return;
            }
            showLoadingProgress();
            IQSender.reqSecretSet(textMini.getText().toString(), fileId, selectedProp.props_id);
        });
        setSligConfig(SligConfig.NON);
        enableSlidFinish(true);
        leftUseImageButton(false);
        // Limits the text to 100 characters through TextWatcherLimit.
        new TextWatcherLimit().register(textMini, 100);
        // Starts the loading chain; the progress shown next stays up until the SecretGetEvent
        // handler dismisses it.
        IQSender.reqSecretProps();
        showLoadingProgress();
    }

    /**
     * Applies a prop chosen elsewhere: stores it, shows its name, and sets isSelected only on the
     * entry of propsEvent with the same props_id, so the list later passed to
     * MimiSelectGiftActivtiy carries exactly that selection.
     */
    public void onEventMainThread(SecretPropsEvent.Props.Prop event) {
        this.selectedProp = event;
        giftMini.setText(event.props_name);
        for (SecretPropsEvent.Props.Prop prop : propsEvent.props.prop) {
            if (prop.props_id.equals(event.props_id)) {
                prop.isSelected = true;
            } else {
                prop.isSelected = false;
            }
        }
    }

    /**
     * True while the pick dialog is opened to replace an existing picture. It lets the first
     * branch run even though fileId is set, and that dialog's dismiss listener resets it.
     */
    boolean replacingImage = false;

    @OnClick({R.id.image_mini, R.id.select_gift})
    public void onViewClicked(View view) {
        Dialog rightDialog;
        ViewHolder holder;
        switch (view.getId()) {
            case R.id.image_mini:
                // With no picture, or while replacing, the dialog offers camera, album and cancel.
                // With a picture, the second layout's photoAlbum button starts a replacement by
                // setting replacingImage and clicking imageMini again, and its photograph button
                // removes the picture by clearing fileId and restoring the placeholder.
                if (TextUtils.isEmpty(fileId) || replacingImage) {
                    view = App.layoutinflater.inflate(R.layout.dialog_set_myheadimage, null);
                    rightDialog = DialogUtil.getRiseDialog(this, view);
                    holder = new ViewHolder(view);
                    holder.photoAlbum.setOnClickListener(
                            v -> {
                                rightDialog.dismiss();
                                MediaHelper.selectPicture(this, 3);
                            }
                    );
                    holder.photograph.setOnClickListener(
                            v -> {
                                rightDialog.dismiss();
                                MediaHelper.takePhoto(this, 2);
                            }
                    );
                    holder.tvCancel.setOnClickListener(v -> rightDialog.dismiss());
                    rightDialog.setOnDismissListener((v) -> {
                        replacingImage = false;
                    });
                    rightDialog.show();

                } else {
                    view = App.layoutinflater.inflate(R.layout.dialog_set_myheadimages, null);
                    rightDialog = DialogUtil.getRiseDialog(this, view);
                    holder = new ViewHolder(view);
                    holder.photoAlbum.setOnClickListener(v -> {
                        rightDialog.dismiss();
                        replacingImage = true;
                        imageMini.performClick();
                    });
                    holder.photograph.setOnClickListener(v -> {
                        rightDialog.dismiss();
                        fileId = "";
                        imageMini.setImageResource(R.drawable.secert_add);
                    });
                    holder.tvCancel.setOnClickListener(v -> rightDialog.dismiss());
                    rightDialog.show();
                }
                break;
            case R.id.select_gift:
                // Opens the prop picker with the full list; propsEvent is still null until the
                // SecretPropsEvent handler has run.
                MimiSelectGiftActivtiy.start(this, propsEvent);
                break;
        }
    }

    /**
     * Checks in order: a null path does nothing, a missing file shows the not-exist toast, and
     * disabled sending shows the network toast. Otherwise the local file is previewed at once and
     * uploaded, and fileId changes only when the upload succeeds.
     */
    private void uploadImage(String filePath) {
        if (filePath != null) {
            File uploadFile = new File(filePath);
            if (uploadFile.exists()) {
                if (App.isSendDataEnable()) {
                    Type headType = new Type("PhotoServlet", "jpg", "imeach");
                    String url = App.serverInfo.getUploadUrl();


                    ImageLoader.getInstance().displayImage("file://" + filePath, imageMini);
                    TalreraUploadManager.createQiniuUpload(url, headType).upload(null, uploadFile.getAbsolutePath(), new IUploadCallback() {
                        @Override
                        public void onUploadFail(final int error) {
                            dismissLoadingProgress();
                            EventHandler.getInstance().post(new Runnable() {
                                public void run() {
                                    if (TextUtils.isEmpty(fileId)) {
                                        imageMini.setImageResource(R.drawable.secert_add);
                                    } else {
                                        ImageLoader.getInstance().displayImage(App.getNetImgPath(fileId), imageMini);
                                    }
                                    MyToastUtil.getInstance().showCenterToastOnCenter("上传失败，请稍后重试!");
                                }
                            });
                        }

                        @Override
                        public void onComplete(String id) {
                            dismissLoadingProgress();
                            fileId = id;
                        }
                    });

                    showLoadingProgress();
                } else {
                    MyToastUtil.getInstance().showCenterToastOnCenter("请开启网络！");
                }
            } else {
                MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.head_image_isnot_exist));
            }
        }
    }

    /**
     * Code 0 means saved and closes the screen; any other code keeps the form open so the user can
     * retry.
     */
    public void onEventMainThread(SecretSetEvent event) {
        dismissLoadingProgress();
        if (event.code == 0) {
            Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "设置失败，请稍后重试!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the EXIF Orientation tag (default 1) to clockwise degrees: 6 gives 90, 3 gives 180 and
     * 8 gives 270. Any other value, an empty or null path, or an IOException gives 0.
     */
    private int readExifRotation(String imagePath) {
        int degree = 0;
        if ((imagePath == null) || (imagePath.length() == 0))
            return 0;
        try {
            int orientation = new ExifInterface(imagePath).getAttributeInt("Orientation", 1);
            if (orientation == 6) {
                degree = 90;
            } else if (orientation == 3) {
                degree = 180;
            } else if (orientation == 8) {
                degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Holds the views of both picture dialogs; both layouts must contain all four ids, because the
     * generated binding requires each one.
     */
    static class ViewHolder {

        @BindView(R.id.photograph)
        TextView photograph;
        @BindView(R.id.photo_album)
        TextView photoAlbum;
        @BindView(R.id.tv_cancel)
        TextView tvCancel;
        @BindView(R.id.ll_picture)
        LinearLayout llPicture;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Fills the form with the saved secret. The progress is dismissed first, so it also ends when
     * nothing is saved (a null event, or empty text and picture).
     */
    public void onEventMainThread(SecretGetEvent event) {
        dismissLoadingProgress();
        if (event == null) {
            return;
        }
        if (TextUtils.isEmpty(event.dsc) && TextUtils.isEmpty(event.fileid)) {
            return;
        }
        textMini.setText(event.dsc);
        if (!TextUtils.isEmpty(event.fileid)) {
            fileId = event.fileid;
            ImageLoader.getInstance().displayImage(App.getNetImgPath(event.fileid), imageMini);
        }
        // Clears every flag, then marks the first prop matching the saved props_id and makes it
        // selectedProp. With no match, all flags stay false and selectedProp keeps the default set
        // by the props handler.
        for (SecretPropsEvent.Props.Prop item : propsEvent.props.prop) {
            item.isSelected = false;
        }
        for (SecretPropsEvent.Props.Prop item : propsEvent.props.prop) {
            if (item.props_id.equals(event.props_id)) {
                item.isSelected = true;
                giftMini.setText(item.props_name);
                selectedProp = item;
                break;
            }
        }
    }

    /**
     * Codes -1 and -2 mean the feature is suspended for a week or disabled for good, and the
     * screen closes. Any other code keeps the list, makes its first prop the default and requests
     * the saved secret for the user's own id, which continues the loading chain.
     */
    public void onEventMainThread(SecretPropsEvent event) {
        if (event.code == -1) {
            Toast.makeText(this, "被举报次数太多，该功能停用一周", Toast.LENGTH_LONG).show();
            finish();
        } else if (event.code == -2) {
            Toast.makeText(this, "已经被停用3次，该功能永久被禁用", Toast.LENGTH_LONG).show();
            finish();
        } else {
            this.propsEvent = event;
            SecretPropsEvent.Props.Prop prop = event.props.prop.get(0);
            prop.isSelected = true;
            giftMini.setText(prop.props_name);
            selectedProp = prop;
            IQSender.reqSecretGet(App.myVcard.getIdFromJid());
        }
    }
}

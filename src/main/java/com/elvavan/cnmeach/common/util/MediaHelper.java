/*
 * Opens system viewers for audio, images, video and map locations, plays the default notification
 * sound, and runs the flow for getting a photo from the camera or the gallery. The dialog entry
 * points are the photoDetail overloads and showReplaceVAuthAlert. Each one uses the older
 * AlertDialogUtil or the AlertDialogCreator, depending on App.isUseNewDialog. When external
 * storage is mounted, each logs an UPLOAD_PHOTO event and calls takePhoto with request code 2 or
 * selectPicture with request code 3. Both of those set a PermissionUtils callback and then request
 * permissions, so the flow continues only through that callback. takePhoto leaves its capture
 * target in the static photoUri, tmpuri and tempPhotoFile fields.
 */
package com.elvavan.cnmeach.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.yanzhenjie.permission.FileProvider;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.IOException;

public class MediaHelper {
    /**
     * Folder under the external storage root where takePhoto creates its capture files; it is
     * created on demand. The field is not final, so it can be reassigned before a capture.
     */
    public static String TEMP_TAKE_PHOTO_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + "talrera/Image/";

    public static final int SECLECT_PHOTO_REQUEST_CODE = 71;
    public static final int CUT_PHOTO_REQUEST_CODE = 7;

    /**
     * Content URI for the most recent capture target, made by FileProvider and passed to the
     * camera as EXTRA_OUTPUT. Each takePhoto call overwrites it, so only one pending capture is
     * tracked at a time.
     */
    public static Uri photoUri;
    public static Uri tmpuri;
    private static File tempPhotoFile;

    /**
     * Passes a null umengStr. The old-dialog path checks with TextUtils.isEmpty and the new path
     * checks for null, so neither logs an event.
     */
    public static void photoDetail(final BaseActivity act) {
        photoDetail(act, null);
    }

    public static void playAudio(Context ctx, String filePath) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://" + filePath);
        intent.setDataAndType(uri, "audio/*");
        ctx.startActivity(intent);
    }

    /**
     * Plays the default notification sound once, using a new MediaPlayer on each call.
     */
    public static void playNotifaction(Context ctx) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(ctx, uri);
            AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            // A notification volume of zero means the stream is muted. The code then skips
            // playback and falls through to release the player.
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The player is freed here when it finishes, because the early return
                        // below skips the release at the end of the method.
                        mp.release();
                    }
                });
                player.prepare();
                player.start();
                // Returning keeps the player that is now playing from being released at the end of
                // the method.
                return;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the volume is zero or when any of the caught exceptions occurs.
        player.release();
    }

    public static void playPicture(Context ctx, String filePath) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://" + filePath);
        intent.setDataAndType(uri, "image/*");
        ctx.startActivity(intent);
    }

    public static void playVideo(Context ctx, String filePath) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://" + filePath);
        i.setDataAndType(uri, "video/*");
        ctx.startActivity(i);
    }

    /**
     * True only for MEDIA_MOUNTED. A read-only mount (MEDIA_MOUNTED_READ_ONLY) counts as absent.
     */
    public static boolean sdcardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * resultCode is used as the request code for startActivityForResult. The listener must be set
     * before requestPermission, because the grant is reported through it.
     */
    public static void selectPicture(final Activity act, final int resultCode) {
        PermissionUtils.setApplyPermissionListener(new PermissionUtils.ApplyPermissionCallBack() {
            @Override
            public void applyPermissionSettingCallBack(int resCode) {
                PermissionUtils.requestPermission(act, MyConstants.PERMISSION_HINT_STORAGE, MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE,
                        Permission.Group.STORAGE);
            }

            @Override
            public void applyPermissionSuccess(int resCode) {
                try {
                    Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    innerIntent.setType("image/*");
                    // The picker is wrapped in a chooser with no title. Any exception here is
                    // swallowed, so the user sees nothing happen.
                    Intent wrapperIntent = Intent.createChooser(innerIntent, null);
                    if (act != null) {
                        act.startActivityForResult(wrapperIntent, resultCode);
                    }
                } catch (Exception e) {
                }
            }

        });
        PermissionUtils.requestPermission(act, MyConstants.PERMISSION_HINT_STORAGE, MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE,
                Permission.Group.STORAGE);
    }

    /**
     * Latitude and longitude are inserted as given, so "31.2" and "121.5" give q=loc:31.2,121.5.
     * The maps activity interprets that query.
     */
    public static void showMapView(Activity ctx, String latitude, String longitude, String label) {
        Uri uri = Uri.parse(String.format("http://maps.google.com/maps?q=loc:" + latitude + "," + longitude));
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ctx.startActivity(it);
    }

    /**
     * Shows a confirm/cancel dialog with the given message. Here resultCode selects the action,
     * not a request code: 0 takes a photo with request code 2, 1 picks from the gallery with
     * request code 3, and any other value only closes the dialog.
     */
    public static void showReplaceVAuthAlert(final BaseActivity activity, final int resultCode, final String umengStr, String message) {
        if (!App.isUseNewDialog) {
            final AlertDialogUtil dialog = new AlertDialogUtil(activity, true, false, "", message);
            dialog.setPostiveButtonName(App.ctx.getString(2131624510));
            dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialinterface, int i) {
                    dialog.dismissDialog();
                    // Without mounted storage, a toast is shown instead of starting either flow.
                    if (sdcardExist()) {
                        if (resultCode == 0) {
                            if (umengStr != null) {
                                UmengUtils.markEvent(activity, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{umengStr, "拍照"});
                            }
                            takePhoto(activity, 2);
                        } else if (resultCode == 1) {
                            if (umengStr != null) {
                                UmengUtils.markEvent(activity, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{umengStr, "本地图库"});
                            }
                            selectPicture(activity, 3);
                        }
                    } else {
                        EventHandler.showToast(App.ctx.getString(2131627054));
                    }
                }
            });
            dialog.setNegativeButtonName(App.ctx.getString(2131624518));
            dialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialinterface, int i) {
                    dialog.dismissDialog();
                }
            });
            dialog.showDialog();
        } else {
            // In the new dialog the left button confirms. The right button only gets a name, and
            // no listener is attached here.
            final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(activity, false);
            creator.setLeftButtonName(App.ctx.getString(2131624510));
            creator.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    creator.dismissDialog();
                    if (sdcardExist()) {
                        if (resultCode == 0) {
                            if (umengStr != null) {
                                UmengUtils.markEvent(activity, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{umengStr, "拍照"});
                            }
                            takePhoto(activity, 2);
                        } else if (resultCode == 1) {
                            if (umengStr != null) {
                                UmengUtils.markEvent(activity, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{umengStr, "本地图库"});
                            }
                            selectPicture(activity, 3);
                        }
                    } else {
                        EventHandler.showToast(App.ctx.getString(2131627054));
                    }
                }
            });
            creator.setRightButtonName(App.ctx.getString(2131624518));
            creator.setMessage(message);
            creator.showDialog();
        }
    }

    /**
     * Permissions are requested in two stages through one listener: storage first, then camera.
     * The listener tells the two replies apart by resCode. The camera opens only after the camera
     * reply.
     */
    public static void takePhoto(final Activity act, final int resultCode) {
        PermissionUtils.setApplyPermissionListener(new PermissionUtils.ApplyPermissionCallBack() {
            @Override
            public void applyPermissionSettingCallBack(int resCode) {
                PermissionUtils.requestPermission(act, MyConstants.PERMISSION_HINT_STORAGE, MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE,
                        Permission.Group.STORAGE);
            }

            @Override
            public void applyPermissionSuccess(int resCode) {
                // Storage was granted, so the next step is the camera request. Its result comes
                // back to this same listener with the camera code.
                if (resCode == MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE) {
                    PermissionUtils.requestPermission(act, MyConstants.PERMISSION_HINT_CAMERA, MyConstants.PERMISSION_GROUP_CAMERA_RESULT_CODE,
                            Permission.Group.CAMERA);
                } else if (resCode == MyConstants.PERMISSION_GROUP_CAMERA_RESULT_CODE) {
                    try {
                        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // mkdirs' result is not checked. If the folder still cannot be created,
                        // createTempFile throws IOException, which is caught below.
                        final File imageStorageDir = new File(TEMP_TAKE_PHOTO_FILE_PATH);
                        if (!imageStorageDir.exists()) {
                            imageStorageDir.mkdirs();
                        }
                        // The current time in milliseconds is the prefix, which easily meets the
                        // three-character minimum for createTempFile. Because the suffix is empty,
                        // the file has no extension.
                        tempPhotoFile = File.createTempFile("" + System.currentTimeMillis(), "", imageStorageDir);
                        // The authority is the package name plus ".provider", and it has to match
                        // a provider the app declares.
                        photoUri = FileProvider.getUriForFile(act, act.getPackageName() + ".provider", tempPhotoFile);
                        tmpuri = Uri.fromFile(tempPhotoFile);

                        // save
                        camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        if (act != null) {
                            act.startActivityForResult(camera_intent, resultCode);
                        }
                        // Logs the request code and target URI so a camera result can be matched
                        // to its file.
                        Mylog.d("拍照问题", "resultid:" + resultCode + ",act:" + act.toString() + ",tmpuri:" + tmpuri.toString());
                    } catch (Exception e) {
                        // Any failure is logged only: no camera is started, and the static URIs
                        // may hold partial new values.
                        Mylog.e("拍照问题", "e:" + e.toString());
                    }
                }
            }
        });
        // Starts the chain with the storage request. Everything after this happens in the listener
        // set above.
        PermissionUtils.requestPermission(act, MyConstants.PERMISSION_HINT_STORAGE, MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE,
                Permission.Group.STORAGE);
    }

    /**
     * A list dialog with a caller-supplied title. Item 0 starts the camera with code 2 and item 1
     * opens the gallery with code 3, each after logging umengStr when it is not null.
     */
    public static void photoDetail(final BaseActivity activity, String title, final String umengStr) {
        if (!App.isUseNewDialog) {
            final AlertDialogUtil dialog = new AlertDialogUtil(activity, true, false, title,
                    new String[]{App.ctx.getString(2131628151), App.ctx.getString(2131627850)});
            dialog.setItemListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismissDialog();
                    // Storage is checked when an item is tapped, not when the dialog opens.
                    if (sdcardExist()) {
                        if (which == 0) {
                            if (umengStr != null) {
                                UmengUtils.markEvent(activity, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{umengStr, "拍照"});
                            }
                            takePhoto(activity, 2);
                        } else if (which == 1) {
                            if (umengStr != null) {
                                UmengUtils.markEvent(activity, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{umengStr, "本地图库"});
                            }
                            selectPicture(activity, 3);
                        }
                    } else {
                        EventHandler.showToast(App.ctx.getString(2131627054));
                    }
                }
            });
            // In the old dialog, the single positive button only closes it.
            dialog.setPostiveButtonName(App.ctx.getString(2131624518));
            dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismissDialog();
                }
            });
            dialog.showDialog();
        } else {
            // The new dialog lists three items, but only indices 0 and 1 have branches. Tapping
            // the third does nothing here, and the central button is the dialog's own close
            // action.
            final AlertDialogCreator creator = AlertDialogCreator.createNoButtonWithListItemDialog(activity, false,
                    new String[]{App.ctx.getString(2131628151), App.ctx.getString(2131627850), App.ctx.getString(2131625473)});
            creator.setCentralButtonName(activity.getString(2131624518));
            creator.setItemClickListener(new AlItemOnClickListener() {
                @Override
                public void OnClick(int which) {
                    if (sdcardExist()) {
                        if (which == 0) {
                            if (umengStr != null) {
                                UmengUtils.markEvent(activity, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{umengStr, "拍照"});
                            }
                            takePhoto(activity, 2);
                        } else if (which == 1) {
                            if (umengStr != null) {
                                UmengUtils.markEvent(activity, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{umengStr, "本地图库"});
                            }
                            selectPicture(activity, 3);
                        }
                    } else {
                        EventHandler.showToast(App.ctx.getString(2131627054));
                    }
                }
            });
            creator.showDialog();
        }
    }

    /**
     * Uses a fixed title resource. The old path skips the event when umengStr is null or empty.
     * The new path skips it only for null, so an empty string is still logged there.
     */
    public static void photoDetail(final BaseActivity activity, final String umengStr) {
        if (!App.isUseNewDialog) {
            final AlertDialogUtil dialog = new AlertDialogUtil(activity, true, false, App.ctx.getString(2131627852),
                    new String[]{App.ctx.getString(2131628151), App.ctx.getString(2131627850)});
            dialog.setItemListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismissDialog();
                    if (sdcardExist()) {
                        if (which == 0) {
                            if (!TextUtils.isEmpty(umengStr)) // 友盟
                            {
                                UmengUtils.markEvent(activity, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{umengStr, "拍照"});
                            }
                            takePhoto(activity, 2);
                        } else if (which == 1) {
                            if (!TextUtils.isEmpty(umengStr)) // 友盟
                            {
                                UmengUtils.markEvent(activity, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{umengStr, "本地图库"});
                            }
                            selectPicture(activity, 3);
                        }
                    } else {
                        EventHandler.showToast(App.ctx.getString(2131627054));
                    }
                }
            });
            dialog.setPostiveButtonName(App.ctx.getString(2131624518));
            dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismissDialog();
                }
            });
            dialog.showDialog();
        } else {
            // Same three-item layout as the titled overload, with index 2 falling through both
            // branches.
            final AlertDialogCreator creator = AlertDialogCreator.createNoButtonWithListItemDialog(activity, false,
                    new String[]{App.ctx.getString(2131628151), App.ctx.getString(2131627850), App.ctx.getString(2131625473)});
            creator.setTitle(activity.getString(2131627852));
            creator.setCentralButtonName(activity.getString(2131624518));
            creator.setItemClickListener(new AlItemOnClickListener() {
                @Override
                public void OnClick(int which) {
                    if (sdcardExist()) {
                        if (which == 0) {
                            if (umengStr != null) {
                                UmengUtils.markEvent(activity, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{umengStr, "拍照"});
                            }
                            takePhoto(activity, 2);
                        } else if (which == 1) {
                            if (umengStr != null) {
                                UmengUtils.markEvent(activity, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{umengStr, "本地图库"});
                            }
                            selectPicture(activity, 3);
                        }
                    } else {
                        EventHandler.showToast(App.ctx.getString(2131627054));
                    }
                }
            });
            creator.showDialog();
        }
    }

    /**
     * Same choices as the other overloads, under a different title resource. In the new dialog, a
     * tap closes the dialog before acting.
     */
    public static void photoDetail(final BaseActivity activity, final String umengStr, boolean shouldReplacevAuth) {
        if (!App.isUseNewDialog) {
            final AlertDialogUtil dialog = new AlertDialogUtil(activity, true, false, App.ctx.getString(2131624576),
                    new String[]{App.ctx.getString(2131628151), App.ctx.getString(2131627850)});
            dialog.setItemListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismissDialog();
                    if (sdcardExist()) {
                        if (which == 0) {
                            if (umengStr != null) {
                                UmengUtils.markEvent(activity, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{umengStr, "拍照"});
                            }
                            takePhoto(activity, 2);
                        } else if (which == 1) {
                            if (umengStr != null) {
                                UmengUtils.markEvent(activity, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{umengStr, "本地图库"});
                            }
                            selectPicture(activity, 3);
                        }
                    } else {
                        EventHandler.showToast(App.ctx.getString(2131627054));
                    }
                }
            });
            dialog.setPostiveButtonName(App.ctx.getString(2131624518));
            dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismissDialog();
                }
            });
            dialog.showDialog();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator.createNoButtonWithListItemDialog(activity, false,
                    new String[]{App.ctx.getString(2131628151), App.ctx.getString(2131627850), App.ctx.getString(2131625473)});
            creator.setTitle(activity.getString(2131624576));
            creator.setCentralButtonName(activity.getString(2131624518));
            creator.setItemClickListener(new AlItemOnClickListener() {
                @Override
                public void OnClick(int which) {
                    // The dialog is closed first, so it is gone before the camera, gallery or
                    // toast appears.
                    creator.dismissDialog();
                    if (sdcardExist()) {
                        if (which == 0) {
                            if (umengStr != null) {
                                UmengUtils.markEvent(activity, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{umengStr, "拍照"});
                            }
                            takePhoto(activity, 2);
                        } else if (which == 1) {
                            if (umengStr != null) {
                                UmengUtils.markEvent(activity, "UPLOAD_PHOTO", new String[]{"界面", "类别"}, new String[]{umengStr, "本地图库"});
                            }
                            selectPicture(activity, 3);
                        }
                    } else {
                        EventHandler.showToast(App.ctx.getString(2131627054));
                    }
                }
            });
            creator.showDialog();
        }
    }
}

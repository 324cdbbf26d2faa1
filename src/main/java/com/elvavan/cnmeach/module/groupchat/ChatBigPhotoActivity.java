/*
 * Shows a swipeable full-screen gallery of chat photos that opens at a chosen index and lets the
 * user save the photo on screen. The static start methods put the photo ids and an optional
 * position into the Intent. onCreate binds the layout, then initData reads those extras back and
 * fills the ViewPager through BigPhotoAdapter. For each page the adapter builds a media-server URL
 * from the photo id, loads it asynchronously, and stores the loaded Bitmap as the view's tag. A
 * long press requests storage permission and, once it is granted, opens a save dialog that either
 * reuses an existing local file or writes the tagged Bitmap, then adds the file to the gallery.
 */
package com.elvavan.cnmeach.module.groupchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltenor.view.image.RoundedDrawable;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.PermissionUtils;
import com.elvavan.cnmeach.common.util.Util;
import com.elvavan.cnmeach.common.util.android.AndroidUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yanzhenjie.permission.Permission;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChatBigPhotoActivity extends TitleBarActivity {
    /**
     * Opens the viewer at the given index; the keys "photos" and "position" must match the ones
     * initData reads.
     */
    public static void start(Context context, ArrayList<String> photos, int position) {
        Intent starter = new Intent(context, ChatBigPhotoActivity.class);
        starter.putStringArrayListExtra("photos", photos);
        starter.putExtra("position", position);
        context.startActivity(starter);
    }
    /**
     * Leaves out the position extra, so initData falls back to 0 and the first photo is shown.
     */
    public static void start(Context context, ArrayList<String> photos) {
        Intent starter = new Intent(context, ChatBigPhotoActivity.class);
        starter.putStringArrayListExtra("photos", photos);
        context.startActivity(starter);
    }
    /**
     * 媒体文件存储路径
     */
    public static final String MEDIA_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Talrera/Lib/Img";

    /**
     * Set by ButterKnife.bind in onCreate and null before that, so initData must run after
     * binding.
     */
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Photo ids from the Intent. The adapter holds this same list and indexes it by page position.
     */
    private ArrayList<String> photos;
    private BigPhotoAdapter adapter;
    /**
     * Index of the starting page; 0 when the Intent carries none.
     */
    private int position;

    protected void initData() {
        photos = getIntent().getStringArrayListExtra("photos");
        position = getIntent().getIntExtra("position", 0);
        adapter = new BigPhotoAdapter(this, photos);
        // Keeps one page alive on each side of the current one; pages farther away go through
        // destroyItem, which recycles their bitmaps.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        // Must come after setAdapter, because pages exist only once the adapter is set; with
        // position 3 and five photos the pager opens on the fourth photo.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "ChatBigPhotoActivity");
        setTitleBarActivityContentView(R.layout.activity_chat_big_photo);
        enableSlidFinish(false);
        ButterKnife.bind(this);
        hideTitleBar();
        // Runs last because it uses viewPager, which ButterKnife.bind fills two lines earlier.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the default EventBus so onEventMainThread receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, found by its method name, when a RemoveGroupEvent is
     * posted; the viewer closes unless it is already finishing.
     */
    public void onEventMainThread(EventType.RemoveGroupEvent event) {
        if(!isFinishing()) {
            finish();
        }
    }

    /**
     * Appends the photo id as the last path segment of a plain HTTP URL on the media server's host
     * and port, e.g. id "a.jpg" ends the URL with ".../PhotoServlet/a.jpg". If the server info
     * cannot be read, the caught NullPointerException leaves the result as an empty string.
     */
    private String buildPhotoUrl(String url) {
        String picURL = "";
        try {
            picURL = "http://" + App.serverInfo.getMediaServerIp() + ":" + App.serverInfo.getMediaServerPort() + "/MediaServerMblove/servlet/Proxy/PhotoServlet/" + url;
        } catch (NullPointerException e) {
        }
        return picURL;
    }

    /**
     * Uses the image views themselves as the page objects, so isViewFromObject can compare by
     * identity.
     */
    class BigPhotoAdapter extends PagerAdapter {
        private Context context;
        private List<String> photos;

        public BigPhotoAdapter(Context context, List<String> photos) {
            this.context = context;
            this.photos = photos;
        }

        @Override
        public int getCount() {
            // Calls size() on the list from the Intent, so the "photos" extra must be present.
            return this.photos.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * A null page object is ignored. Only a BitmapDrawable has its bitmap recycled, and an
         * already recycled bitmap is skipped; the view is then taken out of the container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            ImageView img = (ImageView) obj;
            if (img == null) {
                return;
            }
            Drawable drawable = img.getDrawable();
            Bitmap bm = null;
            if (drawable instanceof BitmapDrawable) {
                bm = ((BitmapDrawable) drawable).getBitmap();
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                }
            }
            container.removeView((View) obj);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Creates a new view for every position; no view is reused between pages.
            NetworkedCacheableImageView iv = new NetworkedCacheableImageView(context);
            // The load is asynchronous, so the page is returned at once and the listener fills it
            // in later.
            ImageLoader.getInstance().displayImage(buildPhotoUrl(photos.get(position)), iv, App.roundImageDisplayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Shows the bitmap with corner radius 5 and keeps the raw Bitmap as the tag,
                    // which showSaveDialog later writes to disk. Until this runs the tag is null.
                    RoundedDrawable drawable2 = new RoundedDrawable(loadedImage).setCornerRadius(5f);
                    iv.setImageDrawable(drawable2);
                    iv.setTag(loadedImage);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
            });
            // A single tap closes the whole viewer; context is the activity passed in initData.
            iv.setOnClickListener(v -> ((Activity)context).finish());

            iv.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(final View view) {

                    // A one-entry list; index 0 is the only choice showSaveDialog acts on.
                    final String[] items = new String[] { getString(R.string.save_picture) };

                    // The listener is set before the request below so that the success callback
                    // can reach this page's view and position.
                    PermissionUtils.setApplyPermissionListener(new PermissionUtils.ApplyPermissionCallBack() {
                        @Override
                        public void applyPermissionSettingCallBack(int feature) {
                            // In this callback the same storage permission group is requested
                            // again, with the same hint and result code.
                            PermissionUtils.requestPermission(ChatBigPhotoActivity.this,MyConstants.PERMISSION_HINT_STORAGE, MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE, Permission.Group.STORAGE);
                        }

                        @Override
                        public void applyPermissionSuccess(int feature) {
                            // Only the storage result code opens the dialog; position is this
                            // page's own index, captured when instantiateItem ran.
                            if (feature == MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE) {
                                showSaveDialog(view, items, position);
                            }
                        }
                    });
                    PermissionUtils.requestPermission(ChatBigPhotoActivity.this,MyConstants.PERMISSION_HINT_STORAGE, MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE, Permission.Group.STORAGE);
                    // Returning true consumes the long press, so the tap listener does not also
                    // finish the activity.
                    return true;
                }
            });

            container.addView(iv);
            return iv;
        }

        /**
         * Shows a list dialog with no title and no buttons that can be cancelled; choosing item 0
         * saves the photo at currentPostion.
         */
        final void showSaveDialog(View view, String[] items, int currentPostion) {

            AlertDialogCreator dialogCreator = AlertDialogCreator.createNoButtonNoTitleWithListItemDialog(ChatBigPhotoActivity.this, false, items);
            dialogCreator.setCancelable(true);
            dialogCreator.setItemClickListener(new AlItemOnClickListener() {
                @Override
                public void OnClick(int selectIndex) {
                    if (selectIndex == 0) {

                        // The bare file id serves both as the lookup key for an existing local
                        // copy and as the new file's name; if a copy exists, nothing is written.
                        String filename = App.getBareFileId(photos.get(currentPostion));
                        String fullLocalPath = App.getLocalFileByFileId(App.IMAGE_PATH, filename);
                        if (TextUtils.isEmpty(fullLocalPath)) {
                            // mkdir creates only the last directory level, not any missing
                            // parents.
                            File dirFile = new File(App.IMAGE_PATH + "/");
                            if (!dirFile.exists()) {
                                dirFile.mkdir();
                            }
                            File localFile = new File(dirFile, filename);
                            FileOutputStream fos = null;
                            try {
                                // The tag is set only by onLoadingComplete. Null means the image
                                // has not loaded yet, and the method returns without saving or
                                // showing a toast.
                                Bitmap bm = (Bitmap) view.getTag();
                                if (bm == null) {
                                    return;
                                }
                                fos = new FileOutputStream(localFile);
                                // Writes a JPEG at quality 100 under the bare file id, whatever
                                // extension that id has.
                                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                                fos.close();
                                // Setting fos to null marks success, so the finally block closes
                                // and deletes the file only when writing stopped partway.
                                fos = null;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (fos != null) {
                                    Util.closeSilently(fos);
                                    localFile.delete();
                                }
                            }

                            // The path is used only if the file exists after the write; otherwise
                            // fullLocalPath stays empty and the gallery step below is skipped.
                            if (localFile.exists()) {
                                fullLocalPath = localFile.getAbsolutePath();
                            }
                        }

                        // The photo is added to the gallery and the toast shown only when the path
                        // is non-empty and the file id is non-null.
                        if (!TextUtils.isEmpty(fullLocalPath)) {
                            String fileId = App.getBareFileId(photos.get(currentPostion));
                            if (fileId != null) {
                                AndroidUtils.AddPicToGallery(ChatBigPhotoActivity.this, fullLocalPath, fileId);
                                MyToastUtil.getInstance().showCustomToastOnCenter(getString(R.string.saved));
                            }
                        }
                    }
                }
            });
            // Shows the dialog; the save runs later, from the item click.
            dialogCreator.showDialog();
        }


        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
         * all pages are destroyed and created again.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }
}

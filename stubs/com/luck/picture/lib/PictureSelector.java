/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry here serves: only the
 * members this app calls, written from its calls. It hands the choice to the system's own picker.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/** Opens the system's picture picker and reads back what was picked. */
public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The pictures an activity result carries: several (clip data) or one (data uri). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<LocalMedia>();
        if (data == null) {
            return result;
        }
        String type = data.getType() != null ? data.getType() : "image/*";
        // Unlike the library, which reads back the LocalMedia list stored under
        // EXTRA_RESULT_SELECTION, this stub reads the system picker's clip data or data uri. A
        // content uri is kept as a uri string rather than turned into a file path.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.add(new LocalMedia(path(clip.getItemAt(i).getUri()), type));
            }
        } else if (data.getData() != null) {
            result.add(new LocalMedia(path(data.getData()), type));
        }
        return result;
    }

    private static String path(Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }

    /** Shows the picture at the position with the system's viewer. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        if (position < 0 || position >= medias.size()) {
            return;
        }
        String p = medias.get(position).getPath();
        Uri uri = p.contains("://") ? Uri.parse(p) : Uri.fromFile(new java.io.File(p));
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*").putExtra(PictureConfig.EXTRA_POSITION, position));
    }

    /** The picker's options; this stand-in uses the count and selection mode, the rest are the library's look. */
    public static final class PictureSelectionModel {
        private final Activity activity;
        private final int mimeType;
        private int maxSelectNum = 9;
        private int selectionMode = PictureConfig.MULTIPLE;

        PictureSelectionModel(Activity activity, int mimeType) {
            this.activity = activity;
            this.mimeType = mimeType;
        }

        public PictureSelectionModel maxSelectNum(int n) { this.maxSelectNum = n; return this; }
        /**
         * Unlike the library, which applies each of these options (crop, compress, camera, preview
         * and so on), this stub ignores the argument here and in every setter below and only
         * returns itself.
         */
        public PictureSelectionModel minSelectNum(int n) { return this; }
        public PictureSelectionModel imageSpanCount(int n) { return this; }
        public PictureSelectionModel selectionMode(int mode) { this.selectionMode = mode; return this; }
        public PictureSelectionModel previewImage(boolean b) { return this; }
        public PictureSelectionModel previewVideo(boolean b) { return this; }
        public PictureSelectionModel enablePreviewAudio(boolean b) { return this; }
        public PictureSelectionModel isCamera(boolean b) { return this; }
        public PictureSelectionModel enableCrop(boolean b) { return this; }
        public PictureSelectionModel compress(boolean b) { return this; }
        public PictureSelectionModel glideOverride(int w, int h) { return this; }
        public PictureSelectionModel withAspectRatio(int x, int y) { return this; }
        public PictureSelectionModel hideBottomControls(boolean b) { return this; }
        public PictureSelectionModel isGif(boolean b) { return this; }
        public PictureSelectionModel freeStyleCropEnabled(boolean b) { return this; }
        public PictureSelectionModel circleDimmedLayer(boolean b) { return this; }
        public PictureSelectionModel showCropFrame(boolean b) { return this; }
        public PictureSelectionModel showCropGrid(boolean b) { return this; }
        public PictureSelectionModel openClickSound(boolean b) { return this; }
        public PictureSelectionModel selectionMedia(List<LocalMedia> list) { return this; }
        public PictureSelectionModel previewEggs(boolean b) { return this; }
        public PictureSelectionModel minimumCompressSize(int kb) { return this; }
        public PictureSelectionModel rotateEnabled(boolean b) { return this; }
        public PictureSelectionModel scaleEnabled(boolean b) { return this; }

        /** Opens the picker; the result comes back to the activity's onActivityResult with requestCode. */
        public void forResult(int requestCode) {
            // The system picker gets no count limit. Unlike the library's gallery, which caps the
            // selection at maxSelectNum, here maxSelectNum only turns multiple choice on when it
            // is above one.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType(mimeType == com.luck.picture.lib.config.PictureMimeType.TYPE_VIDEO ? "video/*" : "image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

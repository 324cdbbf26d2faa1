/*
 * Carries everything one image load needs for one ImageView: cache directory, token, URL, target
 * size, rounding angle, gray flag, placeholder bitmap and callback, plus the loaded bitmap in
 * result. The main constructors reject an empty directory or URL and a negative angle, and those
 * that take no size default it to 110 by 110. Equality and hashing rest only on the ImageView, so
 * a newer request for the same view matches an older one in a hash-based collection. The inner
 * Params is a loose mutable holder of similar fields that can be attached with setParams; nothing
 * here copies values between it and the outer fields.
 */
package com.elvavan.cnmeach.common.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elvavan.cnmeach.common.util.image.ImageParam;

public class ImageWorkerParams {

    /**
     * Non-static inner class, so each Params needs an enclosing ImageWorkerParams instance to be
     * created; its fields are independent of the outer ones.
     */
    public class Params {
        private String imgDir;
        private String token;
        private String fileId;
        private String url;
        private int width;
        private int height;
        private Bitmap defaultImage;
        private ImageWorkerManager.ImageWorkerCallBack callback;
        private float imageRoundAngle;

        public Params() {
        }

        /**
         * Leaves fileId null and imageRoundAngle at 0, and fixes the size at 110 by 110; no
         * argument is checked here.
         */
        public Params(String dir, String token, String imageUrl, Bitmap defaultImage, ImageWorkerManager.ImageWorkerCallBack callback) {
            this.imgDir = dir;
            this.token = token;
            this.url = imageUrl;
            this.defaultImage = defaultImage;
            this.callback = callback;
            this.width = 110;
            this.height = 110;
        }

        /**
         * Height comes before width in this parameter list.
         */
        public Params(String dir, String token, String imageUrl, Bitmap defaultImage, int height, int width, ImageWorkerManager.ImageWorkerCallBack callback) {
            this.imgDir = dir;
            this.token = token;
            this.url = imageUrl;
            this.defaultImage = defaultImage;
            this.callback = callback;
            this.width = width;
            this.height = height;
        }

        public ImageWorkerManager.ImageWorkerCallBack getCallback() {
            return callback;
        }

        public Bitmap getDefaultImage() {
            return defaultImage;
        }

        public String getFileId() {
            return fileId;
        }

        public int getHeight() {
            return height;
        }

        public float getImageRoundAngle() {
            return imageRoundAngle;
        }

        public String getImgDir() {
            return imgDir;
        }

        public String getToken() {
            return token;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public void setCallback(ImageWorkerManager.ImageWorkerCallBack callback) {
            this.callback = callback;
        }

        public void setDefaultImage(Bitmap defaultImage) {
            this.defaultImage = defaultImage;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setImageRoundAngle(float imageRoundAngle) {
            this.imageRoundAngle = imageRoundAngle;
        }

        public void setImgDir(String imgDir) {
            this.imgDir = imgDir;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

    }

    public static final String TAG = "ImageWorkerParams";
    private String imgDir;
    private float imageRoundAngle;
    private String fileId;
    private String token;
    private String url;
    private int height, width;
    private Bitmap defaultImage;
    private ImageWorkerManager.ImageWorkerCallBack callback;
    private ImageView imageView;
    private Params mParam;
    /**
     * Starts false; only setNeedLoad changes it, and clear leaves it as is.
     */
    private boolean needLoad = false;

    /**
     * Drops object references so the bitmap, view and callback can be collected; the size, angle,
     * gray flag, needLoad and result keep their values.
     */
    public void clear() {
        imgDir = null;
        token = null;
        url = null;
        defaultImage = null;
        callback = null;
        imageView = null;
        fileId = null;
        mParam = null;
    }

    /**
     * Two requests are equal only when both hold a non-null ImageView and those views are equal;
     * URL, size and every other field are ignored, and an instance with no view is not even equal
     * to itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof ImageWorkerParams) {
            ImageWorkerParams p = (ImageWorkerParams) o;
            if (p.imageView != null && imageView != null) {
                return p.imageView.equals(imageView);
            }
        }
        return false;
    }

    public ImageWorkerManager.ImageWorkerCallBack getCallback() {
        return callback;
    }

    public Bitmap getDefaultImage() {
        return defaultImage;
    }

    public String getFileId() {
        return fileId;
    }

    public int getHeight() {
        return height;
    }

    public float getImageRoundAngle() {
        return imageRoundAngle;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getImgDir() {
        return imgDir;
    }

    public Params getParams() {
        return mParam;
    }

    public String getToken() {
        return token;
    }

    /**
     * Joins the angle and gray flag as text, e.g. angle 5.0 with gray set gives "5.0true", so
     * requests differing in either get different flags.
     */
    public String getUnitFlag() {
        return imageRoundAngle + "" + grayimg;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Matches equals by using only the view; imageView must be non-null here or the call throws
     * NullPointerException.
     */
    @Override
    public int hashCode() {
        return imageView.hashCode();
    }

    /**
     * Defaults to false; read through isGrayimg and folded into getUnitFlag.
     */
    private boolean grayimg;

    /** The loaded picture, for the callback to show. */
    public Bitmap result;

    /**
     * Fills in the default 110 by 110 size and runs the checks of the full constructor.
     */
    public ImageWorkerParams(String dir, float angle, String token, String imageUrl, Bitmap defaultImage, ImageWorkerManager.ImageWorkerCallBack callback, ImageView imageView) {
        this(dir, angle, token, imageUrl, 110, 110, defaultImage, callback, imageView);
    }

    /**
     * Throws IllegalArgumentException when dir or imageUrl is empty as StringUtil.isEmpty judges
     * it, or when angle is below zero; token, bitmap, callback and view may be null and fileId
     * stays unset. Height is passed before width.
     */
    public ImageWorkerParams(String dir, float angle, String token, String imageUrl, int height, int width, Bitmap defaultImage, ImageWorkerManager.ImageWorkerCallBack callback, ImageView imageView) {
        if (StringUtil.isEmpty(dir) || StringUtil.isEmpty(imageUrl)) {
            throw new IllegalArgumentException();
        }
        if (angle < 0) {
            throw new IllegalArgumentException();
        }
        this.imgDir = dir;
        this.imageRoundAngle = angle;
        this.token = token;
        this.url = imageUrl;
        this.width = width;
        this.height = height;
        this.defaultImage = defaultImage;
        this.callback = callback;
        this.imageView = imageView;
    }

    /**
     * Copies directory, angle, token, URL, placeholder and callback from p with the default 110 by
     * 110 size, and only after that calls p.clear(), so the values are read before p is emptied.
     */
    public ImageWorkerParams(ImageParam p, ImageView imageView) {
        this(p.getImgDir(), p.getImageRoundAngle(), p.getToken(), p.getUrl(), p.getDefaultImage(), p.getCallback(), imageView);
        p.clear();
    }

    /**
     * Uses angle 0 and the 110 by 110 size; it still runs the directory and URL checks.
     */
    public ImageWorkerParams(String dir, String token, String imageUrl, Bitmap defaultImage, ImageWorkerManager.ImageWorkerCallBack callback, ImageView imageView) {
        this(dir, 0, token, imageUrl, 110, 110, defaultImage, callback, imageView);
    }

    public boolean isGrayimg() {
        return grayimg;
    }

    public boolean isNeedLoad() {
        return needLoad;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setGrayimg(boolean grayimg) {
        this.grayimg = grayimg;
    }

    public void setNeedLoad(boolean value) {
        this.needLoad = value;
    }

    public void setParams(Params mParam) {
        this.mParam = mParam;
    }

    /**
     * Leaves out grayimg and result.
     */
    @Override
    public String toString() {
        return "ImageWorkerParams [imgDir=" + imgDir + ", imageRoundAngle=" + imageRoundAngle + ", token=" + token + ", url=" + url + ", height=" + height + ", width=" + width
                + ", defaultImage=" + defaultImage + ", callback=" + callback + ", imageView=" + imageView + ", fileid=" + fileId + ", mParam=" + mParam + ", isNeedLoad=" + needLoad + "]";
    }

    /**
     * True only when both a target view and a callback are set; URL and directory are already
     * enforced by the constructors.
     */
    public boolean validate() {
        if (imageView == null) {
            return false;
        }
        return callback != null;
    }

}

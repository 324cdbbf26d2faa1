/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry here serves: only the
 * members this app calls, written from its calls. It hands the choice to the system's own picker.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /** The media type of a MIME type such as "image/jpeg" or "video/mp4". */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return TYPE_VIDEO;
            }
            if (pictureType.startsWith("audio")) {
                return TYPE_AUDIO;
            }
        }
        return TYPE_IMAGE;
    }
}

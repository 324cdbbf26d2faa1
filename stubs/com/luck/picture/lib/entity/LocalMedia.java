/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry here serves: only the
 * members this app calls, written from its calls. It hands the choice to the system's own picker.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

/** One picked picture. */
public class LocalMedia implements Serializable {
    private String path;
    private String cutPath;
    private String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    /** This stand-in does not crop: there is no cut path. */
    public String getCutPath() {
        return cutPath;
    }

    public boolean isCut() {
        return cutPath != null;
    }

    public String getPictureType() {
        return pictureType;
    }
}

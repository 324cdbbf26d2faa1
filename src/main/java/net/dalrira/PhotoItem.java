/*
 * Describes one photo by its remote and local locations: several path and URL strings, a file id
 * and name, and flags for selection, authentication and local storage. Writable and readable
 * fields differ, so many fields can be set but not read back here, and fileId, fileName and
 * thumbnail can only be read. selected is public and also read through isSelected.
 */
package net.dalrira;

import java.io.Serializable;

public class PhotoItem implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Public, so callers can toggle it directly without a setter; isSelected returns this same
     * field, which is false on a new instance.
     */
    public boolean selected;
    private boolean authPhoto;
    private String fileId;
    private String fileName;
    private String filePath;
    private boolean local;
    private String localPath;
    private String originalPath;
    private String path;
    private String smallUrl;
    private String thumbPath;
    private String thumbnail;
    private String thumbnailPath;
    private String url;

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAuthPhoto(boolean authPhoto) {
        this.authPhoto = authPhoto;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    /**
     * Path and url are the only fields that can be both set and read here; each setter keeps its
     * argument as given, null included.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

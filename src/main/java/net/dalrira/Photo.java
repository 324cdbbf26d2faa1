/*
 * Serializable holder for one photo: two file ids given to the three-argument constructor, local
 * thumbnail and full-size paths, an order id, a display name and an add-image value, plus flags
 * for newly added, room-check and identity-verification state. Every method only reads or writes a
 * single field, and no value is derived from another. An instance built with the no-arg
 * constructor keeps the field defaults below.
 */
package net.dalrira;

import java.io.Serializable;

public class Photo implements Serializable {
    private static final long serialVersionUID = -721508621238499817L;

    /**
     * Both file ids default to "", so a Photo built with the no-arg constructor returns "" rather
     * than null from getThumbnailFileid and getPicFileid.
     */
    private String small_pic = "";
    private String large_pic = "";

    private String ThumbnailPath = "";
    private String PicPath = "";
    /**
     * addImage and name have no initial value and stay null until their setters run.
     */
    private String addImage;

    private String name;
    private String id = "";
    private boolean isNewPic = false;// 新增的图片
    /**
     * Public with no accessor, so callers read and write this flag directly.
     */
    public boolean showRoomPhotoIsCheck = false;

    private boolean isVauth = false;   //添加身份认证图片
    private boolean isRenZhengIng = false;

    public Photo(String id, String small_pic, String large_pic) {
        super();
        this.id = id;
        this.small_pic = small_pic;
        this.large_pic = large_pic;
    }

    public String getAddImage() {
        return addImage;
    }

    public String getName() {
        return name;
    }

    /**
     * The order accessors read and write the id field; there is no separate order value.
     */
    public String getOrder() {
        return id;
    }


    /**
     * Exposes large_pic, the constructor's third argument; getThumbnailFileid below exposes
     * small_pic, the second.
     */
    public String getPicFileid() {
        return large_pic;
    }

    public String getPicPath() {
        return PicPath;
    }

    public String getThumbnailFileid() {
        return small_pic;
    }

    public String getThumbnailPath() {
        return ThumbnailPath;
    }

    public boolean isNewPic() {
        return isNewPic;
    }

    public boolean isRenZhengIng() {
        return isRenZhengIng;
    }

    public boolean isVauth() {
        return isVauth;
    }

    public void setAddImage(String addImage) {
        this.addImage = addImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewPic(boolean isNewPic) {
        this.isNewPic = isNewPic;
    }

    public void setOrder(String id) {
        this.id = id;
    }

    public void setPicFileid(String large_pic) {
        this.large_pic = large_pic;
    }

    public void setPicPath(String picPath) {
        PicPath = picPath;
    }

    public void setRenZhengIng(boolean isRenZhengIng) {
        this.isRenZhengIng = isRenZhengIng;
    }

    public void setThumbnailFileid(String small_pic) {
        this.small_pic = small_pic;
    }

    public void setThumbnailPath(String thumbnailPath) {
        ThumbnailPath = thumbnailPath;
    }

    public void setVauth(boolean isVauth) {
        this.isVauth = isVauth;
    }

    public Photo() {

    }
}

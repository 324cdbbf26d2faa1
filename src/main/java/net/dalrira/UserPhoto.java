/*
 * Serializable holder of one photo id, exposed only through a getter.
 */
package net.dalrira;

import java.io.Serializable;

public class UserPhoto implements Serializable {

    private static final long serialVersionUID = 1L;
    private String photoId;

    public String getPhotoId() {
        return photoId;
    }
}

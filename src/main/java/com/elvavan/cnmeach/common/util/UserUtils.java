/*
 * Maps a user's hall-of-fame status and VIP level to photo limits, and compares two users' limits
 * to decide album access. A null user gets the base limit of 20.
 */
package com.elvavan.cnmeach.common.util;

import com.elvavan.cnmeach.module.personalinfo.User;

public class UserUtils {

    /**
     * Hall-of-fame users get 120, raised to 200 at famous level 2 and 300 at level 3. Other users
     * get 40, 60 or 80 for VIP levels 1 to 3 and 20 for any other level.
     */
    public static int getMaxPhotoUploadLimit(User user) {
        int canUploadPhotoSize = 20;
        if(user == null) {
            return canUploadPhotoSize;
        }
        if(user.isHallOfFame()) {
            canUploadPhotoSize = 120;
            int famouslevel = user.getFamouslevel();
            switch(famouslevel){
                case 2:
                    canUploadPhotoSize = 200;
                    break;
                case 3:
                    canUploadPhotoSize = 300;
                    break;
            }
        }else {
            int viplevel = user.getViplevel();
            switch(viplevel){
                case 1:
                    canUploadPhotoSize = 40;
                    break;
                case 2:
                    canUploadPhotoSize = 60;
                    break;
                case 3:
                    canUploadPhotoSize = 80;
                    break;
            }
        }
        return canUploadPhotoSize;
    }


    /**
     * 获取用户的短JID
     * @param otherUser
     * @return
     */
    public static String getUserShortJid(User otherUser) {

        if (otherUser == null) {
            return "";
        }
        // getJid must not return null; every "@mk" is removed, e.g. "88@mk" becomes "88".
        return otherUser.getJid().replaceAll("@mk", "");
    }


    /**
     * Hall-of-fame users can view 300 whatever their famous level; VIP levels 1, 2 and 3 give 40,
     * 60 and 300, and other levels give 20.
     */
    public static int getViewMaxPhotoLimit(User user) {
        int canViewMaxPhotoCount = 20;
        if(user == null) {
            return canViewMaxPhotoCount;
        }
        if(user.isHallOfFame()) {
            int famouslevel = user.getFamouslevel();
            canViewMaxPhotoCount = 300;
        }else {
            int viplevel = user.getViplevel();
            switch(viplevel){
                case 1:
                    canViewMaxPhotoCount = 40;
                    break;
                case 2:
                    canViewMaxPhotoCount = 60;
                    break;
                case 3:
                    canViewMaxPhotoCount = 300;
                    break;
            }
        }
        return canViewMaxPhotoCount;
    }

    /**
     * True when otheruser's view limit is at least user's: a VIP 2 user (60) checked against a VIP
     * 1 otheruser (40) gives false.
     */
    public static boolean isViewPhotoEnable(User user, User otheruser) {
        boolean fromUserViewEnable = getViewMaxPhotoLimit(otheruser) >= getViewMaxPhotoLimit(user);
        return fromUserViewEnable;
    }

    /**
     * 判断用户相册的权限
     * @param user
     * @param otheruser
     * @return
     */
    public static boolean isViewAllPhotoEnable(User user, User otheruser) {
        boolean viewAllEnable = getMaxPhotoUploadLimit(otheruser) >= getMaxPhotoUploadLimit(user);
        return viewAllEnable;
    }

}

/*
 * Maps a message subtype to a share scene code and opens the share screen through ShareDialog with
 * no user.
 */
package com.elvavan.cnmeach.common.util.share;

import com.elvavan.cnmeach.common.base.BaseActivity;

public class ShareMsgManager {
    public static void doShare(String subtype, BaseActivity activity, String imagePath, String taskId) {
        // Subtypes 5 and 6 both give scene 17, 8 gives 19, 11 gives 18 and 17 gives 20; a null or
        // any other subtype does nothing.
        if(subtype != null){

            if(subtype.equals("8")){//领取称号
                ShareDialog.createSharePopupWindow(19, activity, imagePath,
                        null, taskId);
            }else if(subtype.equals("5")){
                ShareDialog.createSharePopupWindow(17, activity, imagePath,
                        null, taskId);
            }else if(subtype.equals("6")){
                ShareDialog.createSharePopupWindow(17, activity, imagePath,
                        null, taskId);
            }else if(subtype.equals("11")){//加入室友或军团
                ShareDialog.createSharePopupWindow(18, activity, imagePath,
                        null, taskId);
            }else if(subtype.equals("17")){//跳转排行页面
                ShareDialog.createSharePopupWindow(20, activity, imagePath,
                        null, taskId);
            }
        }
    }
}

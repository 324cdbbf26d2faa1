/*
 * Shows a two-button dialog when the permission library asks for a rationale, then resumes or
 * cancels the pending request depending on which button is pressed.
 */
package com.elvavan.cnmeach.common.util;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class RuntimeRationale implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        Permission.transformText(context, permissions);
        // The context is cast to Activity, so callers must pass an Activity; the message text
        // always refers to storage permission, whatever the list holds.
        AlertDialogUtil dialog = new AlertDialogUtil((Activity) context,false,false,"设置权限","请允许存储权限哦！不然会有很多功能影响正常使用");
        dialog.setLeftButtonName("去设置");
        dialog.setRightButtonName("拒绝");
        dialog.setLeftKeyListener(v->{
            dialog.dismissDialog();
            // execute continues the pending permission request, while cancel on the other button
            // ends it as refused.
            executor.execute();
        });
        dialog.setRightKeyListener(v->{
            dialog.dismissDialog();
            executor.cancel();
        });
        dialog.showDialog();
    }
}

/*
 * Wraps AndPermission runtime requests in a grant-or-settings flow. Success is reported through
 * one static ApplyPermissionCallBack. If a permission is permanently denied, a dialog offers the
 * app's settings screen, and coming back from it fires the callback's settings hook, which the
 * ready-made request methods use to ask again. Each of those methods installs its own callback
 * before requesting, so only the latest is active and a newer request replaces an older one's
 * handling.
 */
package com.elvavan.cnmeach.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.elvavan.cnmeach.common.base.EventType;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PermissionUtils {
    /**
     * Shared by every request and replaced by each setApplyPermissionListener call; while it is
     * null, results are dropped.
     */
    private static ApplyPermissionCallBack permissionCallBack;

    /**
     * The left button (设置) closes the dialog and opens the settings screen through setPermission;
     * the right button only closes it.
     */
    public static void showSettingDialog(final Activity ctx, final String message, final int resultCode,
                                         final List<String> permissionNames) {
        Permission.transformText(ctx, permissionNames);
        final AlertDialogUtil dialog = new AlertDialogUtil(ctx, false, false, "设置权限", message);
        dialog.setLeftButtonName("设置");
        dialog.setRightButtonName("取消");
        dialog.setLeftKeyListener(v -> {
            dialog.dismissDialog();
            setPermission(ctx, message, resultCode, permissionNames);

        });
        dialog.setRightKeyListener(v -> dialog.dismissDialog());
        dialog.showDialog();
    }

    /**
     * 申请权限，不处理授权结果
     */
    public static void requestPermission(Context eventContext, String... permissions) {
        // Fire-and-forget: both handlers are empty, so nothing is reported and a denial never
        // leads to the settings dialog.
        AndPermission.with(eventContext).runtime()
                .permission(permissions)
                .onGranted(permissions1 -> {
                    // 授权成功回调
                })
                .onDenied(permissions1 -> {
                    // 授权失败回调，用户拒绝授权了

                })
                .start();
    }

    /**
     * applyPermissionSuccess gets the resultCode of the granted request;
     * applyPermissionSettingCallBack gets it when the user returns from settings, whatever they
     * changed there.
     */
    public interface ApplyPermissionCallBack {

        void applyPermissionSuccess(int result);

        void applyPermissionSettingCallBack(int result);

    }

    public static void setApplyPermissionListener(ApplyPermissionCallBack callBack) {
        PermissionUtils.permissionCallBack = callBack;

    }

    public static void requestPermission(final Activity ctx, final String message, final int resultCode,
                                         String... permissions) {
        // Only the storage request adds a RuntimeRationale; the two branches differ in nothing
        // else.
        if (resultCode == MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE) {
            AndPermission.with(ctx).runtime().permission(permissions)
                    .rationale(new RuntimeRationale())
                    .onGranted(grantedPermissions -> {
                        if (permissionCallBack != null) {
                            permissionCallBack.applyPermissionSuccess(resultCode);

                        }
                    })
                    .onDenied(deniedPermissions -> {
                        // If the user refuses permission, then never again remind.
                        if (AndPermission.hasAlwaysDeniedPermission(ctx, deniedPermissions)) {
                            // The settings dialog appears only for a "never ask again" denial; an
                            // ordinary denial ends the flow and the callback hears nothing.
                            showSettingDialog(ctx, message, resultCode, deniedPermissions);
                        }
                    })
                    .start();
        } else {
            AndPermission.with(ctx).runtime().permission(permissions)
                    .onGranted(grantedPermissions -> {


                        if (permissionCallBack != null) {
                            permissionCallBack.applyPermissionSuccess(resultCode);

                        }
                    })
                    .onDenied(deniedPermissions -> {
                        // If the user refuses permission, then never again remind.
                        if (AndPermission.hasAlwaysDeniedPermission(ctx, deniedPermissions)) {

                            showSettingDialog(ctx, message, resultCode, deniedPermissions);

                        }
                    })
                    .start();
        }
    }

    public static void setPermission(final Activity ctx, final String message, final int resultCode,
                                     List<String> permissionNames) {
        // onComeback fires on return no matter what was granted, so the callback has to request
        // again to learn the new state.
        AndPermission.with(ctx).runtime().setting().onComeback(() -> {
            if (permissionCallBack != null) {
                permissionCallBack.applyPermissionSettingCallBack(resultCode);

            }
        }).start();
    }

    public static void requestLocationPermission(Activity ctx) {
        // The settings hook reruns this same request, so a permission that stays permanently
        // denied brings the dialog back; success is ignored.
        setApplyPermissionListener(new ApplyPermissionCallBack() {
            @Override
            public void applyPermissionSuccess(int result) {
            }

            @Override
            public void applyPermissionSettingCallBack(int result) {
                requestPermission(ctx, MyConstants.PERMISSION_HINT_LOCATION,
                        MyConstants.PERMISSION_GROUP_LOCATION_RESULT_CODE, Permission.Group.LOCATION);
            }
        });
        requestPermission(ctx, MyConstants.PERMISSION_HINT_LOCATION,
                MyConstants.PERMISSION_GROUP_LOCATION_RESULT_CODE, Permission.Group.LOCATION);
    }

    public static void requestPhoneStatePermission(Activity ctx) {
        // Only Android 9 (API 28) and below ask; newer versions return without requesting.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            setApplyPermissionListener(new ApplyPermissionCallBack() {

                @Override
                public void applyPermissionSuccess(int result) {
                }

                @Override
                public void applyPermissionSettingCallBack(int result) {
                    requestPermission(ctx, MyConstants.PERMISSION_HINT_READ_PHONE_STATE,
                            MyConstants.PERMISSION_GROUP_READ_PHONE_STATE_RESULT_CODE,
                            Permission.READ_PHONE_STATE);
                }
            });
            requestPermission(ctx, MyConstants.PERMISSION_HINT_READ_PHONE_STATE,
                    MyConstants.PERMISSION_GROUP_READ_PHONE_STATE_RESULT_CODE,
                    Permission.READ_PHONE_STATE);
        }
    }

    public static void requestNeedPermission(Activity ctx) {

        // Storage and both location permissions are asked for in one request.
        final String[] permissions = new String[]{Permission.READ_EXTERNAL_STORAGE,
                Permission.WRITE_EXTERNAL_STORAGE,
                Permission.ACCESS_FINE_LOCATION,
                Permission.ACCESS_COARSE_LOCATION};
        setApplyPermissionListener(new ApplyPermissionCallBack() {
            @Override
            public void applyPermissionSuccess(int result) {
                // This code check skips results from other requests made while this callback is
                // still installed; a match posts AllowNeedPermissionEvent for EventBus
                // subscribers.
                if (result == MyConstants.PERMISSION_NEED_ALL_RESULT_CODE) {
                    EventBus.getDefault().post(new EventType.AllowNeedPermissionEvent());
                }
            }

            @Override
            public void applyPermissionSettingCallBack(int result) {
                requestPermission(ctx, MyConstants.PERMISSION_HINT_NEED_MESSAGE,
                        MyConstants.PERMISSION_NEED_ALL_RESULT_CODE, permissions);
            }
        });
        requestPermission(ctx, MyConstants.PERMISSION_HINT_NEED_MESSAGE,
                MyConstants.PERMISSION_NEED_ALL_RESULT_CODE, permissions);
    }

    /**
     * Uses the storage result code, so its requests take the branch with the rationale.
     */
    public static void requestStoragePermission(Activity ctx) {
        setApplyPermissionListener(new ApplyPermissionCallBack() {
            @Override
            public void applyPermissionSuccess(int result) {
            }

            @Override
            public void applyPermissionSettingCallBack(int result) {
                requestPermission(ctx, MyConstants.PERMISSION_HINT_STORAGE,
                        MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE,
                        Permission.Group.STORAGE);
            }
        });
        requestPermission(ctx, MyConstants.PERMISSION_HINT_STORAGE,
                MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE, Permission.Group.STORAGE);
    }
}

/*
 * Wraps a platform Dialog built from a layout resource. The constructor creates it with a
 * transparent, full-width, wrap-height window centered on screen. Callers then look up and fill
 * views through getView before showing it. toggleDialog is the main show/hide switch, and it is
 * the only path here that notifies the DialogShowListener on dismiss.
 */
package com.elvavan.cnmeach.common.view.newdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class EasyDialog {

    protected Context context;
    protected Dialog dialog;
    protected int layoutId;
    public int type;
    /**
     * Applied in initDialog; setGravity changes it later on the live window.
     */
    protected int gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    private DialogShowListener dialogShowListener;

    /**
     * Caches looked-up views by id so that repeated getView calls skip findViewById.
     */
    private SparseArray<View> views;

    public interface DialogShowListener {
        void onDismiss();
    }

    public EasyDialog(Context context, int layoutId, boolean canceledOnTouchOutside) {
        this.context = context;
        views = new SparseArray<>();
        this.layoutId = layoutId;
        this.initDialog(canceledOnTouchOutside);
    }

    private void initDialog(boolean canceledOnTouchOutside) {
        dialog = new Dialog(context);
        // A transparent window background means only what the layout itself draws is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        this.dialog.setContentView(this.layoutId);
        this.dialog.getWindow().setGravity(this.gravity);
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        //这里可以通过layoutParams重新定义高宽。
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        // Runs after setContentView so that the window's views exist to be searched.
        hideTitleDivider();
    }


    //dialog关闭
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            // context must be an Activity here; dismissal is skipped while that activity is
            // finishing, and the DialogShowListener is not called on this path.
            Activity activity = (Activity) context;
            if (activity != null && !activity.isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    //获取Dialog
    public Dialog getDialog() {
        return this.dialog;
    }

    //子view内容
    public <T extends View> T getView(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is used; an id missing from the layout yields null, which is stored and
        // looked up again on the next call.
        T t = (T) views.get(id);
        if (t == null) {
            t = (T) dialog.findViewById(id);
            views.put(id, t);
        }
        return t;
    }

    //是否显示
    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    public void setDialogShowListener(DialogShowListener dialogShowListener) {
        this.dialogShowListener = dialogShowListener;
    }

    //对dialog的对齐设置
    public void setGravity(int gravity) {
        this.gravity = gravity;
        this.dialog.getWindow().setGravity(this.gravity);
    }

    //对dialog事件监听器的设置
    public void setOnKeyDown(DialogInterface.OnKeyListener listener) {
        this.dialog.setOnKeyListener(listener);
    }


    //对dialog图片资源的设置
    public EasyDialog setResImage(int id, int drawableRes, int defResource) {
        ImageView iv = (ImageView) this.getView(id);
        return this;
    }

    //对dialog内容的设置
    public EasyDialog setText(int id, String msg) {
        TextView tv = this.getView(id);
        tv.setText(msg);
        return this;
    }

    //对dialog内容的设置
    public EasyDialog setText(int id, int msgId) {
        TextView tv = this.getView(id);
        tv.setText(msgId);
        return this;
    }

    //设置可以直接显示的图片
    public EasyDialog setUrlImage(int id, String filePath, int defResource) {
        ImageView iv = (ImageView) this.getView(id);
        return this;
    }


    //显示dialog
    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    //切换dialog的显示状态
    public void toggleDialog() {
        // A showing dialog is dismissed and the listener told; otherwise the dialog is shown, with
        // no listener call.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                if (dialogShowListener != null) {
                    dialogShowListener.onDismiss();
                }
            } else {
                dialog.show();
            }
        }
    }

    /**
     * 去除Dialog标题下的横线
     */
    private void hideTitleDivider() {
        // getIdentifier returns 0 when the platform has no such id; findViewById then finds
        // nothing and the recoloring is skipped.
        int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}

/*
 * Offers entry points for the app's dialogs: static helpers fill a PickerDialog or CustomDialog
 * builder from their arguments and call build(). Instance methods, reached through the newInstance
 * singleton, show two prompt dialogs and a gift-sending dialog. The nested IDialogSelect and
 * IPickDialogSelect interfaces are the callbacks these dialogs report through. Each call passes an
 * EasyDialog handle, a selector code and any text or picked indices.
 */
package com.elvavan.cnmeach.common.view.newdialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.ALGpsManager;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.setting.PrivacySettingActivity;

import net.dalrira.Gifts;

public class DialogUtils {

    private DialogUtils() {

    }

    /**
     * Returns the single instance held by DialogHolder, which the JVM initializes once, on first
     * access.
     */
    public static DialogUtils newInstance() {
        return DialogHolder.instance;
    }

    /**
     * 滑动样式单时间空间
     */
    public static void showDatePickDialog(final Context context, final DialogType dialogType, String title, String birthTimeOfMillis, final IPickDialogSelect dialogSelect) {
        // Only the type, title, birth value and callback are set; every other PickerDialog option
        // keeps the builder's default.
        new PickerDialog.Builder(context)
                .setType(dialogType)
                .setTitle(title)
                .setAge(birthTimeOfMillis) //非生日滑轮不用设置这个
                .setDialogSelect(dialogSelect)
                .build();
    }

    /**
     * 自定义编辑框dialog
     */
    public static void showEidtDialog(final Context context, boolean hasEdit, EditUIType editUIType, int editType, String title, String editContent, boolean closeRightButton, String hintText, int maxLength, final DialogUtils.IDialogSelect dialogSelect) {

        // Content, colors and button texts stay unset, so a non-edit call shows just the padded
        // title; openCancel stays false, so only the right button calls back, with selector 0 and
        // the trimmed input.
        new CustomDialog.Builder(context)
                .setEditUIType(editUIType)
                .setTitle(title)
                .setEditContent(editContent)
                .setEditType(editType)
                .setCloseRightButton(closeRightButton)
                .setHintText(hintText)
                .setHasEdit(hasEdit) //设置是否编辑
                .setMaxLength(maxLength) //设置最大输入字数
                .setDialogSelect(dialogSelect)
                .build();
    }

    /**
     * 简单类型的pickerdialog
     *
     * @param context              上下文
     * @param pickerType           类型 参考DialogType
     * @param title                标题
     * @param defaultMtimeInMillis pickPos1 和 pickPos2 只用其一，对应 pickerType字段 表
     * @param cancelOnTouchOutside 触摸外面是否取消Dialog
     * @param pickerDialogSelect   dialog选中时的监听
     */
    public static void showSimplePickerDialog(Context context, DialogType pickerType, String title, int defaultMtimeInMillis, boolean cancelOnTouchOutside, IPickDialogSelect pickerDialogSelect) {

        // The int is passed unchanged to setPickPos1.
        new PickerDialog.Builder(context)
                .setType(pickerType)
                .setTitle(title)
                .setPickPos1(defaultMtimeInMillis)
                .setCancelOnTouchOutside(cancelOnTouchOutside)
                .setDialogSelect(pickerDialogSelect)
                .build();

    }


    /**
     * The meaning of selector is set by the dialog that calls it; editContent carries input or
     * message text and may be empty or null.
     */
    public interface IDialogSelect {
        void onSelected(EasyDialog dialog, int selector, String editContent, String extra);
    }

    public interface IPickDialogSelect {
        void onSelected(EasyDialog dialog, int selector, String content1st, String content2nd, int selectIndex1st, int selectIndex2nd);
    }

    public void showEnableShowDistance(final BaseActivity activity) {
        // The prompt has no title; the left button dismisses and then opens PrivacySettingActivity
        // through the activity's startMyActivity, while the right button only dismisses.
        final AlertDialogUtil dialog = new AlertDialogUtil(activity, false,
                false, "", activity.getString(R.string.do_you_want_to_enable_showing_distances));
        dialog.setLeftButtonName(activity.getString(R.string.go_to_open));
        dialog.setRightKeySelector(R.drawable.green_dialog_btn_bg);
        dialog.setLeftKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();

                Intent intent = new Intent(activity, PrivacySettingActivity.class);
                activity.startMyActivity(intent);
            }
        });
        dialog.setRightButtonName(activity.getString(R.string.not_to_open));
        dialog.setRightKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    public void showEnableSystemGpsModuleDialog(final BaseActivity activity) {

        // Same two-button layout as showEnableShowDistance, but the left button asks ALGpsManager
        // to start the GPS module.
        final AlertDialogUtil dialog = new AlertDialogUtil(activity, false,
                false, "", activity.getString(R.string.do_you_want_to_enable_gps_module));
        dialog.setLeftButtonName(activity.getString(R.string.go_to_open));
        dialog.setRightKeySelector(R.drawable.green_dialog_btn_bg);
        dialog.setLeftKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                ALGpsManager.getInstance(activity).startGpsModule();
            }
        });
        dialog.setRightButtonName(activity.getString(R.string.not_to_open));
        dialog.setRightKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    public interface IShareCallBack {
        void onClickShared(int type);
    }


    public void showMiYouSendGiftDialog(final BaseActivity activity, final Gifts gifts, final IDialogSelect selectListener) {
        // Outside touches cancel this dialog; its views are looked up through EasyDialog's cache.
        final EasyDialog dialog = new EasyDialog(
                activity,
                R.layout.dialog_simple_gift,
                true
        );

        NetworkedCacheableImageView giftImg = dialog.getView(R.id.img_gift);
        TextView txt_price = dialog.getView(R.id.txt_sex);
        TextView txtButton = dialog.getView(R.id.txt_send);
        CheckBox checkbox = dialog.getView(R.id.cb_tips);
        LinearLayout btnSend = dialog.getView(R.id.btn_send);
        ImageView imgClose = dialog.getView(R.id.img_close_dialog);

        // The tips checkbox in this layout is not used here.
        checkbox.setVisibility(View.GONE);

        // With no file id the image is left empty; otherwise the bare id is loaded into the image
        // view.
        if (StringUtil.isNull(gifts.getFileId())) {
            giftImg.setImageBitmap(null);
        } else {
            giftImg.loadImage(App.getBareFileId(gifts.getFileId()), false, 0f, null, false, false, true);
        }
        txt_price.setText(gifts.getPrice());
        // The coin icon is the default; it is replaced by the yuanbao icon when the gift's money
        // type equals Gifts.MONEY_TYPE_YUANBAO.
        int price = R.drawable.gold_small_bg;
        if (Gifts.MONEY_TYPE_YUANBAO.equals(gifts.getMoneyType())) {
            price = R.drawable.icon_yuanbao;
        }
        Drawable leftDrawable = App.ctx.getResources().getDrawable(price);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to a 12 dp
        // square first.
        leftDrawable.setBounds(0, 0, App.dip2px(App.ctx, 12), App.dip2px(App.ctx, 12));
        txt_price.setCompoundDrawables(leftDrawable, null, null, null);

        txtButton.setText("恭喜你获得了对方的信任，送出勿忘我，即可查看对方个人主页");

        // selectListener must be non-null because it is called without a check; it gets selector 1
        // and empty strings before the dialog closes.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectListener.onSelected(dialog, 1, "", "");
                dialog.toggleDialog();
            }
        });

        // Closing with the icon sends no callback.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.toggleDialog();
            }
        });

        dialog.toggleDialog();
    }

    private static class DialogHolder {
        public static DialogUtils instance = new DialogUtils();
    }
}

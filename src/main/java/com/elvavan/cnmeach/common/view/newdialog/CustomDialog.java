/*
 * Builds and at once shows a two-button dialog from options gathered by the nested Builder:
 * build() runs the constructor, which copies every option and calls setupDialog. setupDialog fills
 * one shared layout, styles the buttons, shows the large edit layout or hands the body to
 * setupContent, wires the clicks, and then toggles the new dialog into view. setupContent fills a
 * message, an inline edit field, an update notice or a pay layout, depending on contentUIType.
 * Results go back through DialogUtils.IDialogSelect as a selector code plus, for edit dialogs, the
 * trimmed input.
 */
package com.elvavan.cnmeach.common.view.newdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.ALDisplayMetricsManager;
import com.elvavan.cnmeach.common.view.ALEditText;

public class CustomDialog {
    /**
     * For editType, NORMAL_KEYBOARD keeps the default input type, and any other value, not only
     * NUM_KEYBOARD, switches the inline field to numbers.
     */
    public static final int NORMAL_KEYBOARD = 0x0000;
    public static final int NUM_KEYBOARD = 0x0001;
    //左边按钮颜色
    private String btnLeftColor;
    //左边按钮文字
    private String btnLeftText;
    //右边按钮颜色
    private String btnRightColor;
    //右边按钮文字
    private String btnRightText;
    //点外面是否取消
    private boolean cancelOnTouchOutside;
    //是否编辑
    private boolean hasEdit;
    /**
     * Used as the hint only by the inline edit field; the large edit layout ignores it.
     */
    private String hintText;
    /**
     * null is replaced with SMALL in setupDialog; this value also decides which field the right
     * button reads.
     */
    private EditUIType editUIType;
    //标题颜色
    private String titleColor;
    //编辑框类型
    private int editType;
    //最大长度
    private int maxLength = 300;
    //dialog回调
    private DialogUtils.IDialogSelect dialogSelect;
    //标题
    private String title;
    //是否打开点击取消功能
    private boolean openCancel;
    //设置编辑框的初识状态
    private String editContent;
    //消息正文
    private String content;
    //上下文
    private Context context;
    //dialog消失
    private boolean closeRightButton = true;

    /**
     * Ignored when the BIG edit layout is used, because that path never calls setupContent.
     */
    private ContentUIType contentUIType;

    /**
     * The character range of the title tinted in the PAY layout; it is applied only when start is
     * below end, so the 0/0 default leaves the title plain.
     */
    private int payStartIndex, payEndIndex; //付费dialog文本颜色改变index

    /**
     * Hides the left button and the vertical divider image, leaving only the right button.
     */
    private boolean oneButton; //标识只显示右边按钮

    /**
     * All setup and showing happen inside the constructor, so every option must be on the builder
     * before build(); no later step applies options.
     */
    public CustomDialog(Builder builder) {
        this.title = builder.title;
        this.titleColor = builder.titleColor;
        this.btnLeftColor = builder.btnLeftColor;
        this.btnLeftText = builder.btnLeftText;
        this.btnRightColor = builder.btnRightColor;
        this.btnRightText = builder.btnRightText;
        this.cancelOnTouchOutside = builder.cancelOnTouchOutside;
        this.hasEdit = builder.hasEdit;
        this.hintText = builder.hintText;
        this.editType = builder.editType;
        this.dialogSelect = builder.dialogSelect;
        this.maxLength = builder.maxLength;
        this.editUIType = builder.editUIType;
        this.editContent = builder.editContent;
        this.content = builder.content;
        this.openCancel = builder.openCancel;
        this.context = builder.context;
        this.closeRightButton = builder.closeRightButton;
        this.contentUIType = builder.contentUIType;
        this.payStartIndex = builder.payStartIndex;
        this.payEndIndex = builder.payEndIndex;
        this.oneButton = builder.oneButton;
        // Runs last so that every field read by setupDialog and by its click handlers is already
        // copied.
        setupDialog(builder.context);
    }

    private void setupDialog(Context context) {
        // Each CustomDialog owns one EasyDialog, and cancelOnTouchOutside goes straight to the
        // window's outside-touch setting.
        final EasyDialog dialog = new EasyDialog(
                context,
                R.layout.dialog_g_custom_layout,
                cancelOnTouchOutside
        );

        TextView btnLeft = dialog.getView(R.id.txt_btn_left);
        // Color.parseColor throws IllegalArgumentException for a non-empty string that is not a
        // valid color; an empty or null string keeps the layout's color.
        if (!TextUtils.isEmpty(btnLeftColor)) {
            btnLeft.setTextColor(Color.parseColor(btnLeftColor));
        }
        if (!TextUtils.isEmpty(btnLeftText)) {
            btnLeft.setText(btnLeftText);
        }

        TextView btnRight = dialog.getView(R.id.txt_btn_right);
        if (!TextUtils.isEmpty(btnRightColor)) {
            btnRight.setTextColor(Color.parseColor(btnRightColor));
        }
        if (!TextUtils.isEmpty(btnRightText)) {
            btnRight.setText(btnRightText);
        }

        if (oneButton) {
            btnLeft.setVisibility(View.GONE);
            dialog.getView(R.id.img_dialog_vertical_line).setVisibility(View.GONE);
        }

        if (hasEdit) {
            if (editUIType == null) {
                editUIType = EditUIType.SMALL; //默认显示小输入框
            }
            // BIG shows the separate edit layout and hides both the message and update layouts, so
            // contentUIType and content play no part.
            if (editUIType == EditUIType.BIG) {

                dialog.getView(R.id.layout_dialog_edit_text).setVisibility(View.VISIBLE);
                dialog.getView(R.id.layout_dialog_msg).setVisibility(View.GONE);
                dialog.getView(R.id.rl_update).setVisibility(View.GONE);

                TextView textView = dialog.getView(R.id.layout_dialog_edit_text).findViewById(R.id.txt_title);
                textView.setText(title);
                if (!TextUtils.isEmpty(titleColor)) {
                    textView.setTextColor(Color.parseColor(titleColor));
                }

                EditText edittext = dialog.getView(R.id.layout_dialog_edit_text).findViewById(R.id.edit_content);
                edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                if (!TextUtils.isEmpty(editContent)) {
                    edittext.setText(editContent);
                    // setText runs through the LengthFilter, so longer text is cut to maxLength,
                    // and a cursor at the original length would be out of range; the cursor moves
                    // to the end only when nothing was cut.
                    if (editContent.length() <= maxLength) {
                        edittext.setSelection(editContent.length());
                    }
                }

            } else if (editUIType == EditUIType.SMALL) {
                setupContent(dialog, hasEdit);
            }

        } else {
            setupContent(dialog, hasEdit);
        }

        // The left button calls back only when openCancel is on and a callback exists, then always
        // closes through toggleDialog, which also fires any EasyDialog dismiss listener.
        dialog.getView(R.id.txt_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (openCancel && dialogSelect != null) {
                    dialogSelect.onSelected(dialog, 0, content, null);
                }
                dialog.toggleDialog();
            }
        });
        dialog.getView(R.id.txt_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dialogSelect != null) {
                    String editText = "";
                    if (hasEdit) {
                        // The field read must match the one shown: edit_content in the BIG layout,
                        // new_txt_content inline; a non-edit dialog passes an empty string.
                        editText = ((EditText) dialog.getView(editUIType == EditUIType.BIG ? R.id.edit_content : R.id.new_txt_content)).getText().toString().trim();
                    }
                    dialogSelect.onSelected(dialog, openCancel ? 1 : 0, editText, null);
                    if (closeRightButton) {
                        dialog.toggleDialog();
                    }
                } else {
                    dialog.toggleDialog();
                }
            }
        });

        dialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, final int keyCode,
                                 KeyEvent event) {
                // Only the first back press is handled; it dismisses the platform Dialog directly,
                // so EasyDialog's dismiss listener is not called on this path.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The EasyDialog was just created and is not showing, so this toggle shows it.
        dialog.toggleDialog();

    }

    /**
     * Fills the body for SMALL edit and non-edit dialogs; the large edit layout is hidden first so
     * that only one body is visible.
     */
    private void setupContent(final EasyDialog dialog, boolean hasEdit) {
        dialog.getView(R.id.layout_dialog_edit_text).setVisibility(View.GONE);

        if (contentUIType == null) {
            contentUIType = ContentUIType.GENERAL;
        }

        if (contentUIType == ContentUIType.GENERAL) {
            dialog.getView(R.id.layout_dialog_msg).setVisibility(View.VISIBLE);

            View infoView = dialog.getView(R.id.layout_dialog_msg);
            TextView textView = infoView.findViewById(R.id.txt_title);

            textView.setText(title);
            if (!TextUtils.isEmpty(titleColor)) {
                textView.setTextColor(Color.parseColor(titleColor));
            }

            // In edit mode the static text is swapped for the inline ALEditText, which the right
            // button later reads by new_txt_content.
            if (hasEdit) {
                ALEditText edittext = infoView.findViewById(R.id.new_txt_content);
                edittext.setVisibility(View.VISIBLE);
                TextView txtContent = infoView.findViewById(R.id.txt_content);
                txtContent.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(hintText)) {
                    edittext.setHint(hintText);
                }

                edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

                if (editType != NORMAL_KEYBOARD) {
                    edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if (!TextUtils.isEmpty(editContent)) {
                    edittext.setText(editContent);
                    if (editContent.length() <= maxLength) {
                        edittext.setSelection(editContent.length());
                    }
                }
            } else {
                TextView txtContent = infoView.findViewById(R.id.txt_content);
                txtContent.setVisibility(View.VISIBLE);
                infoView.findViewById(R.id.new_txt_content).setVisibility(View.GONE);
                // content is shown only in non-edit mode; in edit mode the starting text comes
                // from editContent instead.
                if (!TextUtils.isEmpty(content)) {
                    txtContent.setText(content);
                } else {
                    // With no message, the title is padded above and below so the box keeps some
                    // height: 22/23 dp for two or more title lines, otherwise 35.5/38.5 dp,
                    // converted to pixels.
                    txtContent.setVisibility(View.GONE);

                    int dis1, dis2;

                    if (textView.getLineCount() >= 2) {
                        dis1 = ALDisplayMetricsManager.dip2px(context, 22f);
                        dis2 = ALDisplayMetricsManager.dip2px(context, 23f);
                    } else {
                        dis1 = ALDisplayMetricsManager.dip2px(context, 35.5f);
                        dis2 = ALDisplayMetricsManager.dip2px(context, 38.5f);
                    }
                    // 设置layout的padding属性

                    textView.setPadding(0, dis1, 0, dis2);

                }
            }
        } else if (contentUIType == ContentUIType.UPDATE) {
            // UPDATE writes content into the update layout's txt_content and leaves the title
            // unset.
            dialog.getView(R.id.rl_update).setVisibility(View.VISIBLE);
            View updateLayout = dialog.getView(R.id.rl_update);

            TextView textView = updateLayout.findViewById(R.id.txt_content);
            if (!TextUtils.isEmpty(content)) {
                textView.setText(content);
            }
        } else if (contentUIType == ContentUIType.PAY) {
            // PAY hides the regular content layout and uses its own close icon and two action
            // views.
            dialog.getView(R.id.layout_dialog_content).setVisibility(View.GONE);
            dialog.getView(R.id.rl_pay).setVisibility(View.VISIBLE);

            RelativeLayout payLayout = dialog.getView(R.id.rl_pay_content);
            TextView textView = payLayout.findViewById(R.id.txt_title);
            // This local named content is the btn_open layout, and inside this branch it hides the
            // message field of the same name.
            RelativeLayout content = payLayout.findViewById(R.id.btn_open);
            TextView payText = payLayout.findViewById(R.id.txt_open);
            ImageView closeImg = payLayout.findViewById(R.id.img_close);

            if (!TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(titleColor)) {
                    textView.setTextColor(Color.parseColor(titleColor));
                }

                // For example, a title of length 10 with start 2 and end 5 tints characters 2 to
                // 4; an end beyond the title length makes setSpan throw.
                if (payStartIndex < payEndIndex) {
                    SpannableString spannableString = new SpannableString(title);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FB5D5D")), payStartIndex, payEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    textView.setText(spannableString);
                } else {
                    textView.setText(title);
                }
            }

            // Closing with the icon calls no callback.
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.toggleDialog();
                }
            });

            // btn_open reports selector 0 and txt_open reports 1, both with null text, and each
            // then closes the dialog.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogSelect != null) {
                        dialogSelect.onSelected(dialog, 0, null, null);
                    }
                    dialog.toggleDialog();
                }
            });

            payText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogSelect != null) {
                        dialogSelect.onSelected(dialog, 1, null, null);
                    }
                    dialog.toggleDialog();
                }
            });

        }
    }

    /**
     * Collects options through chained setters; unset values stay null, false or 0, except
     * maxLength, which is 300, and closeRightButton, which is true.
     */
    public static class Builder {
        //左边按钮颜色
        private String btnLeftColor;
        //左边按钮文字
        private String btnLeftText;
        //右边按钮颜色
        private String btnRightColor;
        //右边按钮文字
        private String btnRightText;
        //点外面是否取消
        private boolean cancelOnTouchOutside;
        //是否编辑
        private boolean hasEdit;
        private String hintText;
        private EditUIType editUIType;
        //标题颜色
        private String titleColor;
        //编辑框类型
        private int editType;
        //最大长度
        private int maxLength = 300;
        //dialog回调
        private DialogUtils.IDialogSelect dialogSelect;
        //标题
        private String title;
        //是否打开点击取消功能
        private boolean openCancel;
        //设置编辑框的初识状态
        private String editContent;

        private String content;

        private ContentUIType contentUIType;

        private int payStartIndex, payEndIndex;

        private boolean oneButton;

        //上下文
        private Context context;
        private boolean closeRightButton = true;

        /**
         * context is the only required value; it is used for the EasyDialog and for dp-to-pixel
         * conversion.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call creates and shows a new dialog, so calling it twice shows two dialogs.
         */
        public CustomDialog build() {
            return new CustomDialog(this);
        }

        public Builder setBtnLeftColor(String btnLeftColor) {
            this.btnLeftColor = btnLeftColor;
            return this;
        }

        public Builder setBtnLeftText(String btnLeftText) {
            this.btnLeftText = btnLeftText;
            return this;
        }

        public Builder setBtnRightColor(String btnRightColor) {
            this.btnRightColor = btnRightColor;
            return this;
        }

        public Builder setBtnRightText(String btnRightText) {
            this.btnRightText = btnRightText;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Builder setCloseRightButton(boolean closeRightButton) {
            this.closeRightButton = closeRightButton;
            return this;
        }

        public Builder setHasEdit(boolean hasEdit) {
            this.hasEdit = hasEdit;
            return this;
        }

        public Builder setHintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        public Builder setEditUIType(EditUIType editUIType) {
            this.editUIType = editUIType;
            return this;
        }

        public Builder setTitleColor(String titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        /**
         * Pass NORMAL_KEYBOARD or NUM_KEYBOARD; only the inline SMALL field uses it.
         */
        public Builder setEditType(int editType) {
            this.editType = editType;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setDialogSelect(DialogUtils.IDialogSelect dialogSelect) {
            this.dialogSelect = dialogSelect;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Changes the selector codes that the callback receives, as described on the openCancel
         * field.
         */
        public Builder setOpenCancel(boolean openCancel) {
            this.openCancel = openCancel;
            return this;
        }

        public Builder setEditContent(String editContent) {
            this.editContent = editContent;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContentUIType(ContentUIType contentUIType) {
            this.contentUIType = contentUIType;
            return this;
        }

        /**
         * An index into the title, used only in the PAY layout; start must be below end or nothing
         * is tinted.
         */
        public Builder setPayStartIndex(int payStartIndex) {
            this.payStartIndex = payStartIndex;
            return this;
        }

        public Builder setPayEndIndex(int payEndIndex) {
            this.payEndIndex = payEndIndex;
            return this;
        }

        public Builder setOneButton(boolean oneButton) {
            this.oneButton = oneButton;
            return this;
        }
    }
}

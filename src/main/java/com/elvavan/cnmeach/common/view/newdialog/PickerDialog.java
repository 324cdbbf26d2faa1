/*
 * Builds and immediately shows a bottom picker dialog whose wheel content depends on the chosen
 * DialogType. The Builder only collects settings; the PickerDialog constructor copies them and
 * runs initView, which dresses up the EasyDialog shell, then mounts either a year-month-day time
 * picker or an options picker into its content frame. Confirming on the right button asks the
 * active picker for its current values, and the picker's select listener forwards them to the
 * IPickDialogSelect callback and toggles the dialog. Because the constructor ends in show(),
 * calling build() is enough to display the dialog.
 */
package com.elvavan.cnmeach.common.view.newdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.newdialog.city.JsonBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerDialog {

    /**
     * Left null by the builder means BIRTH; initView writes that default back here.
     */
    private DialogType type;
    /**
     * age is read as a decimal string of epoch milliseconds for the initial birth date, not as a
     * count of years.
     */
    private String title, age;
    private String titleColor;
    private String btnLeftColor, btnLeftText;
    private String btnRightColor, btnRightText;
    private boolean cancelOnTouchOutside;
    /**
     * Backing list for every single-column type; its index is the options1 value reported on
     * confirm.
     */
    private List<String> options = new ArrayList<>();

    private OptionsPickerView pickerView;
    private EasyDialog dialog;
    /**
     * Caller-supplied entries used only by DialogType.CUSTOM.
     */
    private ArrayList<String> stringList;
    private ArrayList<JsonBean> options1Items;
    /**
     * Parallel to options1Items: entry i holds the second-level labels for first-level item i.
     */
    private ArrayList<ArrayList<String>> options2Items;

    private DialogUtils.IPickDialogSelect dialogSelect;
    /**
     * Initial wheel indexes; both default to 0 when the builder never sets them.
     */
    private int pickPos1;
    private int pickPos2;

    public PickerDialog(Builder builder) {
        title = builder.title;
        titleColor = builder.titleColor;
        btnLeftColor = builder.btnLeftColor;
        btnLeftText = builder.btnLeftText;
        btnRightColor = builder.btnRightColor;
        btnRightText = builder.btnRightText;
        cancelOnTouchOutside = builder.cancelOnTouchOutside;
        type = builder.type;
        options1Items = builder.options1Items;
        options2Items = builder.options2Items;
        dialogSelect = builder.dialogSelect;
        pickPos1 = builder.pickPos1;
        pickPos2 = builder.pickPos2;
        age = builder.age;
        stringList = builder.stringList;
        // Has to run after every field above is copied, since initView reads them and ends by
        // showing the dialog.
        initView(builder.context);
    }

    /**
     * Toggles rather than only shows, so calling it while the dialog is already visible hides it.
     */
    public void show() {
        if (dialog != null) {
            dialog.toggleDialog();
        }
    }

    private void initView(Context context) {
        dialog = new EasyDialog(context, 2131427650, cancelOnTouchOutside);
        // The picker is attached to this frame through setDecorView below, so it renders inside
        // the dialog instead of over the activity root.
        FrameLayout decorView = (FrameLayout) dialog.getView(R.id.dialog_content);
        TextView titleView = (TextView) dialog.getView(R.id.dialog_title);

        dialog.setText(R.id.dialog_title, title);
        // Colors go through Color.parseColor, so a non-empty value that is not a valid color
        // string throws IllegalArgumentException.
        if (!TextUtils.isEmpty(titleColor)) {
            titleView.setTextColor(Color.parseColor(titleColor));
        }

        TextView btnLeftView = (TextView) dialog.getView(R.id.dialog_left);
        if (!TextUtils.isEmpty(btnLeftColor)) {
            btnLeftView.setTextColor(Color.parseColor(btnLeftColor));
        }
        if (!TextUtils.isEmpty(btnLeftText)) {
            btnLeftView.setText(btnLeftText);
        }

        TextView btnRightView = (TextView) dialog.getView(R.id.dialog_right);
        if (!TextUtils.isEmpty(btnRightColor)) {
            btnRightView.setTextColor(Color.parseColor(btnRightColor));
        }
        if (!TextUtils.isEmpty(btnRightText)) {
            btnRightView.setText(btnRightText);
        }

        // The left button only toggles the dialog and never reports a selection.
        dialog.getView(R.id.dialog_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.toggleDialog();
            }
        });
        if (type == null) {
            type = DialogType.BIRTH;
        }
        if (type == DialogType.BIRTH) {
            // 生成选中的日历对象对应的
            Calendar selectedDate = Calendar.getInstance();
            // A non-numeric age throws NumberFormatException here, because the value is parsed as
            // a long millisecond timestamp.
            if (!TextUtils.isEmpty(age)) {
                selectedDate.setTime(new Date(Long.parseLong(age)));
            } else {
                // Calendar months are zero-based, so (1995, 0, 1) is 1 January 1995; the time of
                // day keeps the current clock value.
                selectedDate.set(1995, 0, 1);
            }
            // 从1918开始
            Calendar startDate = Calendar.getInstance();
            startDate.set(1918, 0, 1);

            // 到2000结束
            Calendar endDate = Calendar.getInstance();
            // Month 11 is December, so the selectable range ends on 31 December 2000.
            endDate.set(2000, 11, 31);
            TimePickerView timePicker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    long timestamp = date.getTime();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // MONTH is zero-based, hence the +1: a date in March gives MONTH 2 and passes
                    // 3.
                    String constellation = AgeUtils.getConstellation(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                    if (dialogSelect != null) {
                        // The date goes out as a millisecond string in the first value slot and
                        // the constellation in the second; both position arguments are 0 because
                        // there are no list indexes here.
                        dialogSelect.onSelected(dialog, 0, timestamp + "", constellation, 0, 0);
                    }
                    dialog.toggleDialog();
                }
            })
                    .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            View timeLayout = (View) v.findViewById(R.id.time_view);
                            View cityLayout = (View) v.findViewById(R.id.citys_view);
                            timeLayout.setVisibility(View.VISIBLE);
                            cityLayout.setVisibility(View.GONE);
                        }
                    })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("", "", "", "", "", "")//年月日时分秒 的单位
                    .setDividerType(WheelView.DividerType.WRAP)
                    .setDividerColor(Color.parseColor("#FB5D5D"))
                    .setContentSize(18)
                    .setTextColorCenter(Color.parseColor("#323232"))
                    .setTextColorOut(Color.parseColor("#C6C6C6"))
                    .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                    .setRangDate(startDate, endDate)// 起始终止年月日设定
                    .setDecorView(decorView)
                    .setOutSideCancelable(false)// 点击外部dismiss default true
                    .setBackgroundId(0xFFFFFF)
                    .setLineSpacingMultiplier(2f)
                    .isCyclic(true)// 是否循环滚动
                    .build();

            // Without a dialogSelect callback, tapping confirm does nothing and the dialog stays
            // open.
            dialog.getView(R.id.dialog_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogSelect != null) {
                        // returnData makes the picker report its current wheel date through
                        // onTimeSelect above, which fires the callback and closes the dialog.
                        timePicker.returnData();
                    }
                }
            });
            timePicker.show();
        } else {
            OptionsPickerView.Builder optionsBuilder = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (type == DialogType.ADDRESS) {
                        if (dialogSelect != null) {
                            // Looks up the second-level label with options1 first, because
                            // options2Items is grouped by first-level index.
                            dialogSelect.onSelected(dialog, 0, options1Items.get(options1).getPickerViewText(),
                                    options2Items.get(options1).get(options2), options1, options2);
                        }
                        dialog.toggleDialog();
                    } else {
                        if (dialogSelect != null) {
                            // Single-column types report only the chosen string and its index; the
                            // second value is null.
                            dialogSelect.onSelected(dialog, 0, options.get(options1), null, options1, 0);
                        }
                        dialog.toggleDialog();
                    }
                }
            }).setCyclic(true, true, true)
                    .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            View timeLayout = (View) v.findViewById(R.id.time_view);
                            View cityLayout = (View) v.findViewById(R.id.citys_view);
                            timeLayout.setVisibility(View.GONE);
                            cityLayout.setVisibility(View.VISIBLE);

                        }
                    })
                    .setDividerType(WheelView.DividerType.WRAP)
                    .setDividerColor(Color.parseColor("#FB5D5D"))
                    .setContentTextSize(18)
                    .setTextColorCenter(Color.parseColor("#323232"))
                    .setTextColorOut(Color.parseColor("#C6C6C6"))
                    .setBackgroundId(0xFFFFFF)
                    .setLineSpacingMultiplier(2f)
                    .setDecorView(decorView);
            // The address picker is built only when both levels have data; otherwise pickerView
            // stays null, so no picker is shown and confirm does nothing.
            if (type == DialogType.ADDRESS) {
                if (options1Items != null && !options1Items.isEmpty()
                        && options2Items != null && !options2Items.isEmpty()) {
                    // pickPos1 and pickPos2 must be valid indexes into options1Items and into the
                    // matching inner list.
                    pickerView = optionsBuilder.setSelectOptions(pickPos1, pickPos2).build();
                    pickerView.setPicker(options1Items, options2Items);//二级选择器
                }
            } else {
                // The list is rebuilt from scratch for the current type before it is handed to the
                // picker.
                options.clear();
                if (type == DialogType.HEIGHT) {
                    // From 140 to 230 inclusive gives 91 entries, so a pickPos1 of 30 preselects
                    // "170cm".
                    for (int i = 140; i <= 230; i++) {
                        options.add(i + "cm");
                    }
                } else if (type == DialogType.WEIGHT) {
                    // From 40 to 100 inclusive gives 61 entries; index 0 is "40kg".
                    for (int i = 40; i <= 100; i++) {
                        options.add(i + "kg");
                    }
                } else if (type == DialogType.CUSTOM) {
                    if (stringList != null && !stringList.isEmpty()) {
                        options.addAll(stringList);
                    }
                } else {
                    // Types not matched below keep this empty array, so the picker gets an empty
                    // list.
                    String[] data = new String[]{};
                    if (type == DialogType.EMOTION) {
                        data = context.getResources().getStringArray(R.array.myemotions);
                    } else if (type == DialogType.MEILI) {
                        data = context.getResources().getStringArray(R.array.mymeili);
                    } else if (type == DialogType.JOB) {
                        data = context.getResources().getStringArray(R.array.myjob);
                    } else if (type == DialogType.EDUCATION) {
                        data = context.getResources().getStringArray(R.array.myeducation);
                    }
                    // This local name hides the stringList field; here it wraps the resource
                    // array, not the caller's list.
                    List<String> stringList = Arrays.asList(data);
                    options.addAll(stringList);
                }
                pickerView = optionsBuilder.setSelectOptions(pickPos1).build();
                pickerView.setPicker(options);
            }
            dialog.getView(R.id.dialog_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check on pickerView covers the address case with no data.
                    if (dialogSelect != null && pickerView != null) {
                        pickerView.returnData();
                    }
                }
            });
            if (pickerView != null) {
                pickerView.show();
            }
        }
        dialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back-key event is consumed, and it dismisses the dialog; repeated
                // events return false and fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Both the BIRTH and options branches end here, so the dialog is shown at the end of
        // construction.
        show();
    }

    /**
     * Every setter is optional: unset strings stay null, so the layout's own text and colors are
     * kept, and unset positions stay 0.
     */
    public static class Builder {

        private Context context;
        private String title, age;
        private String titleColor;
        private String btnLeftColor, btnLeftText;
        private String btnRightColor, btnRightText;
        private boolean cancelOnTouchOutside;
        private DialogType type;
        private ArrayList<String> stringList;

        private ArrayList<JsonBean> options1Items;
        private ArrayList<ArrayList<String>> options2Items;

        private DialogUtils.IPickDialogSelect dialogSelect;
        private int pickPos1;
        private int pickPos2;

        public Builder(Context context) {
            this.context = context;
        }

        public PickerDialog build() {
            return new PickerDialog(this);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Expects a string holding epoch milliseconds, as parsed in initView.
         */
        public Builder setAge(String age) {
            this.age = age;
            return this;
        }

        public Builder setTitleColor(String titleColor) {
            this.titleColor = titleColor;
            return this;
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

        public Builder setType(DialogType type) {
            this.type = type;
            return this;
        }

        public Builder setDialogSelect(DialogUtils.IPickDialogSelect dialogSelect) {
            this.dialogSelect = dialogSelect;
            return this;
        }

        public Builder setPickPos1(int pickPos1) {
            this.pickPos1 = pickPos1;
            return this;
        }

        public Builder setPickPos2(int pickPos2) {
            this.pickPos2 = pickPos2;
            return this;
        }

        public Builder setOptions1Items(ArrayList<JsonBean> options1Items) {
            this.options1Items = options1Items;
            return this;
        }

        public Builder setOptions2Items(ArrayList<ArrayList<String>> options2Items) {
            this.options2Items = options2Items;
            return this;
        }

        public Builder setStringList(ArrayList<String> stringList) {
            this.stringList = stringList;
            return this;
        }
    }
}

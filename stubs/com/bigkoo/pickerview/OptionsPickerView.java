/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry here serves: only the
 * members this app calls, written from its calls.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.List;

/** One or two linked wheels of options; the second wheel lists the options of the first's choice. */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final Builder builder;
    private WheelView wheel1;
    private WheelView wheel2;
    private List<List<T>> options2;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.decorView, builder.layoutRes, builder.customListener, builder.dividerColor, builder.textColorCenter, builder.textColorOut);
        this.builder = builder;
        this.listener = builder.listener;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        wheels.removeAllViews();
        this.options2 = options2;
        wheel1 = addWheel(builder.cyclic1);
        wheel1.setAdapter(new ArrayWheelAdapter<T>(options1));
        wheel1.setCurrentItem(Math.max(0, Math.min(builder.option1, options1.size() - 1)));
        wheel2 = null;
        if (options2 != null) {
            wheel2 = addWheel(builder.cyclic2);
            showSecond(wheel1.getCurrentItem());
            wheel2.setCurrentItem(Math.max(0, Math.min(builder.option2, wheel2.getAdapter().getItemsCount() - 1)));
            wheel1.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    showSecond(index);
                }
            });
        }
    }

    private void showSecond(int first) {
        wheel2.setAdapter(new ArrayWheelAdapter<T>(options2.get(first)));
    }

    @Override
    public void returnData() {
        if (listener != null && wheel1 != null) {
            // The third option is always 0 and the view passed is the picker's root here, whereas
            // the library passes the third wheel's index and the view that was clicked.
            listener.onOptionsSelect(wheel1.getCurrentItem(), wheel2 == null ? 0 : wheel2.getCurrentItem(), 0, getRoot());
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private ViewGroup decorView;
        private int layoutRes;
        private CustomListener customListener;
        private boolean cyclic1;
        private boolean cyclic2;
        private int option1;
        private int option2;
        private int dividerColor = 0xFFD5D5D5;
        private int textColorCenter = 0xFF2A2A2A;
        private int textColorOut = 0xFFA8A8A8;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * The third cyclic flag is ignored, since this stub builds no third wheel.
         */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic1 = cyclic1;
            this.cyclic2 = cyclic2;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        /**
         * This setter and the text size, background and line spacing setters below ignore their
         * argument in this stub, whereas the library applies them to the picker.
         */
        public Builder setDividerType(WheelView.DividerType type) {
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        public Builder setTextColorOut(int color) {
            this.textColorOut = color;
            return this;
        }

        public Builder setBackgroundId(int color) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            this.option1 = option1;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }
}

/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry here serves: only the
 * members this app calls, written from its calls.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;

/** Shows a row of wheels inside the decor view it was given (below the custom layout, if any). */
public abstract class BasePickerView {
    protected final Context context;
    protected final ViewGroup decorView;
    protected final LinearLayout wheels;
    private final View root;

    protected BasePickerView(Context context, ViewGroup decorView, int layoutRes, CustomListener customListener, int dividerColor, int centerColor, int outColor) {
        this.context = context;
        this.decorView = decorView;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, box, false);
            box.addView(custom);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        }
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        box.addView(wheels, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.root = box;
        this.dividerColor = dividerColor;
        this.centerColor = centerColor;
        this.outColor = outColor;
    }

    private final int dividerColor;
    private final int centerColor;
    private final int outColor;

    protected WheelView addWheel(boolean cyclic) {
        WheelView wheel = new WheelView(context);
        wheel.setCyclic(cyclic);
        wheel.setDividerColor(dividerColor);
        wheel.setTextColorCenter(centerColor);
        wheel.setTextColorOut(outColor);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void show() {
        // With no decor view set, show() does nothing in this stub, whereas the library falls back
        // to the activity's content view.
        if (root.getParent() == null && decorView != null) {
            decorView.addView(root);
        }
    }

    public boolean isShowing() {
        return root.getParent() != null;
    }

    public void dismiss() {
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    /** Reports the wheels' current choice to the select listener. */
    public abstract void returnData();

    protected View getRoot() {
        return root;
    }
}

/*
 * Builds PopupWindow instances around supplied or inflated views and shows them centred over an
 * anchor. The plain path gives a focusable window that closes on touches outside it. The
 * config-driven path wraps the caller's view in an inflated frame with an optional close button,
 * background and left label. It blurs the current BaseActivity while the window is open and
 * removes the blur on dismiss. showRecordWindow packs the record layout's views into an
 * ALAudioRecordTaskInfo and returns it without showing the window. BasePopWindowConfig carries the
 * options and the NewPopWindowCallback fired on dismiss.
 */
package com.elvavan.cnmeach.common.util.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.R;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.audio.record.ALAudioRecordTaskInfo;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.CommonViewManager;

public class ALPopWindowUtils {

    /**
     * Inflates the recording layout through App.layoutinflater, blurs the given activity, and
     * returns the window and its child views packed into an ALAudioRecordTaskInfo. The window is
     * not shown here; showing it is left to whoever holds the returned info.
     */
    public static ALAudioRecordTaskInfo showRecordWindow(final BaseActivity context, boolean
            outsideTouchable) {

        View layout = App.layoutinflater.inflate(2131428009, null);
        final PopupWindow popWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable is set only on the outside-touchable path, because PopupWindow
        // relies on one to dismiss itself on outside touches.
        if (outsideTouchable) {
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popWindow.setFocusable(true);
        }

        // ALAudioRecordTaskInfo

        ALAudioRecordTaskInfo info = new ALAudioRecordTaskInfo();
        info.setRecordingBeatView((ProgressBar) layout
                .findViewById(2131301153));
        info.setRecordTimeView((TextView) layout
                .findViewById(2131301151));
        info.setCloseIconView(layout.findViewById(2131298318));

        info.setSaveButtonLayout(layout.findViewById(2131301100));

        info.setPlayView(layout.findViewById(2131300803));
        info.setPressToRecallView(layout.findViewById(2131300865));
        info.setPressToSaveView(layout.findViewById(2131300866));
        info.setPressToTalkView(layout.findViewById(2131300867));
        info.setNegative_button((TextView) layout
                .findViewById(2131300310));
        info.setPostive_button((TextView) layout
                .findViewById(2131300858));
        info.setPrice((TextView) layout
                .findViewById(2131300874));

        info.setWindow(popWindow);

        popWindow.setAnimationStyle(2131689726);
        popWindow.update();
        context.enterBlur();
        return info;
    }

    /**
     * Builds the plain window with getPopWindow(View) and shows it centred in the anchor's window;
     * with both offsets at 0 it sits exactly in the middle.
     */
    public static PopupWindow showPopWindow(View anchor, View customView) {
        PopupWindow window = getPopWindow(customView);
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        return window;
    }

    /**
     * Gives a plain window sized to its content, focusable and closed by outside touches. It is
     * returned unshown and gets no blur.
     */
    public static PopupWindow getPopWindow(View customView) {

        PopupWindow popWindow = new PopupWindow(customView, ViewGroup.LayoutParams
                .WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);

        return popWindow;
    }

    /**
     * Shows a window that is already built; the caller keeps its reference so it can dismiss it.
     */
    public static void showPopWindow(View anchor, PopupWindow popWindow) {
        popWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public static PopupWindow showPopWindow(View anchor, View customView,
                                            BasePopWindowConfig config) {
        PopupWindow window = getPopWindow(customView, config);
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        return window;
    }

    /**
     * Wraps customView in an inflated frame, applies the config and then blurs the current
     * activity. The matching exitBlur runs in the dismiss listener, so the blur lasts until this
     * window is dismissed.
     */
    public static PopupWindow getPopWindow(View customView,
                                           BasePopWindowConfig config) {

        LayoutInflater inflater = (LayoutInflater) config.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(2131427980, null);
        final PopupWindow popWindow = new PopupWindow(layout, ViewGroup.LayoutParams
                .WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        // The frame background is cleared first, and any custom background from the config is
        // applied further down to the same view. For example, showBackground false with a
        // background resource still ends with that resource shown.
        if (!config.isShowBackground()) {
            layout.findViewById(2131296502).setBackgroundDrawable(null);
        }

        // The close view always dismisses the window; showClose only decides whether it is
        // visible.
        View close = layout.findViewById(2131298318);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        if (config.isShowClose()) {
            CommonViewManager.showView(close);
        } else {
            CommonViewManager.goneView(close);
        }

        // The config callback runs first. exitBlur then goes to whichever activity ActivityManager
        // reports as current at dismiss time.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                if (config.getCallback() != null) {
                    config.getCallback().onPopWindowClosed();
                }

                BaseActivity baseActivity =
                        ActivityManager.getActivityManager()
                                .getCurrentActivity();
                baseActivity.exitBlur();
            }
        });
        LinearLayout container = (LinearLayout) layout
                .findViewById(R.id.container);
        View leftLabel = layout.findViewById(2131299360);
        View background = layout.findViewById(2131296502);
        // FILL_PARENT stretches customView across the container. If the frame has no
        // R.id.container view, the custom view is left out without any error.
        customView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout
                .LayoutParams.FILL_PARENT));
        if (container != null) {
            container.addView(customView);
        }

        // -1 is the config's "not set" value. For background the frame keeps its own drawable, and
        // for the left label the view is hidden.
        if (config.getBackground() != -1) {
            background.setBackgroundResource(config.getBackground());
        }

        if (config.getLeftLabel() != -1) {
            leftLabel.setBackgroundResource(config.getLeftLabel());
            leftLabel.setVisibility(View.VISIBLE);
        } else {
            leftLabel.setVisibility(View.GONE);
        }

        popWindow.setAnimationStyle(2131689726);
        popWindow.update();

        BaseActivity baseActivity =
                ActivityManager.getActivityManager().getCurrentActivity();
        baseActivity.enterBlur();
        return popWindow;
    }


    /**
     * Full-screen variant that uses customView itself as the window content. The cancel and
     * confirm views both only dismiss, and the config callback, if one is set, runs on dismiss. No
     * blur is applied and no background drawable is set.
     */
    public static PopupWindow getPopWindow(View customView, BasePopWindowConfig config, boolean
            isNewStyle) {
        PopupWindow popWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        View cancel = customView.findViewById(2131298658);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        View sure = customView.findViewById(2131299606);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        popWindow.setFocusable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                if (config.getCallback() != null) {
                    config.getCallback().onPopWindowClosed();
                }

            }
        });

        popWindow.setAnimationStyle(2131689726);
        popWindow.update();

        return popWindow;
    }

    /**
     * Called from the dismiss listeners of the config-driven windows, after the window has closed.
     */
    public interface NewPopWindowCallback {
        public void onPopWindowClosed();
    }
}

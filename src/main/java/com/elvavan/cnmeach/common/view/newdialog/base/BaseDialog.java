/*
 * Base for dialogs whose subclasses supply a layout id and view setup, shown with a transparent
 * window and stretched to full width. onCreate inflates the layout, binds views with ButterKnife
 * and registers with EventBus. Window attach and detach keep that binding and registration paired:
 * detaching unbinds and unregisters, and a later attach rebinds against the decor view. show()
 * applies the stored gravity and sizing after the platform has shown the window.
 */
package com.elvavan.cnmeach.common.view.newdialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import de.greenrobot.event.EventBus;

public abstract class BaseDialog extends Dialog {

    private int gravity;
    /**
     * Non-null exactly while the views are bound and the dialog is registered; the attach and
     * detach hooks use it as that flag.
     */
    private Unbinder unbinder;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.base_dialog);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    private void initWindow() {
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        hideTitleDivider();
    }

    private void hideTitleDivider() {
        // getIdentifier returns 0 when the platform has no title divider; the null check below
        // covers that case.
        int dividerId = App.ctx.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(0x00000000);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        View view = View.inflate(getContext(), getLayoutId(), null);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        setContentView(view);
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After onCreate the unbinder is already set, so the first attach does not register a
        // second time.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, getWindow().getDecorView());
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
            EventBus.getDefault().unregister(this);
        }
    }

    public void setGravity(int gravity) {
        // Stored because show() writes gravity into the window attributes again and would
        // otherwise reset it to 0.
        this.gravity = gravity;
        getWindow().setGravity(gravity);
    }

    @Override
    public void show() {
        super.show();
        // These attributes are set after super.show(), so the full width and zero padding are
        // applied to the window that is already showing.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = gravity;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * An empty handler, so the class has an onEvent method for EventBus to find when it registers
     * in onCreate.
     */
    public void onEventMainThread(ActivityCompat event) {

    }

    public void toggleDialog() {
        if (isShowing()) {
            dismiss();
        } else {
            show();
        }
    }

}

/*
 * Binds the views of EditMarryPillowTalkActivity and wires its two tab containers to the
 * activity's onClick through debouncing listeners. References to those two clickable views are
 * kept, so that unbind can detach their listeners after clearing the activity's fields. As with
 * any ButterKnife Unbinder, the fields are valid only between construction and unbind, and unbind
 * may be called once.
 */
package com.elvavan.cnmeach.module.newmarry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bun.miitmdid.R;

public class EditMarryPillowTalkActivity_ViewBinding implements Unbinder {
    private EditMarryPillowTalkActivity target;

    /**
     * Held only so that unbind can remove the click listeners; the activity's own field for the
     * same view is cleared separately.
     */
    private View tabImageTextView;
    private View tabVoiceView;

    @UiThread
    public EditMarryPillowTalkActivity_ViewBinding(EditMarryPillowTalkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditMarryPillowTalkActivity_ViewBinding(final EditMarryPillowTalkActivity target, View source) {
        this.target = target;

        // Each clickable view is fetched untyped first, so that the same object is cast into the
        // field, remembered for unbind and given the listener.
        View view;
        target.tvTabImageText = Utils.findRequiredViewAsType(source, R.id.tv_tab_image_text, "field 'tvTabImageText'", TextView.class);
        target.tvLineImageText = Utils.findRequiredViewAsType(source, R.id.tv_line_image_text, "field 'tvLineImageText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_tab_image_text, "field 'rlTabImageText' and method 'onClick'");
        target.rlTabImageText = Utils.castView(view, R.id.rl_tab_image_text, "field 'rlTabImageText'", RelativeLayout.class);
        tabImageTextView = view;
        // The debouncing listener filters rapid repeat taps before they reach the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both tabs call the same onClick, which has to tell them apart by the view passed
                // in.
                target.onClick(p0);
            }
        });
        // Bound as a plain View, so the layout may use any view type for this id.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.tvTabVoice = Utils.findRequiredViewAsType(source, R.id.tv_tab_voice, "field 'tvTabVoice'", TextView.class);
        target.tvLineVoice = Utils.findRequiredViewAsType(source, R.id.tv_line_voice, "field 'tvLineVoice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_tab_voice, "field 'rlTabVoice' and method 'onClick'");
        target.rlTabVoice = Utils.castView(view, R.id.rl_tab_voice, "field 'rlTabVoice'", RelativeLayout.class);
        tabVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        // The view with this id must be a LinearLayout, or binding fails.
        target.rlLayoutBg = Utils.findRequiredViewAsType(source, R.id.rl_layout_bg, "field 'rlLayoutBg'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditMarryPillowTalkActivity target = this.target;
        // A second call throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTabImageText = null;
        target.tvLineImageText = null;
        target.rlTabImageText = null;
        target.viewLine = null;
        target.tvTabVoice = null;
        target.tvLineVoice = null;
        target.rlTabVoice = null;
        target.viewpager = null;
        target.rlLayoutBg = null;

        // Removing the listeners drops the anonymous classes' hold on the activity, and nulling
        // the two fields releases the views themselves.
        tabImageTextView.setOnClickListener(null);
        tabImageTextView = null;
        tabVoiceView.setOnClickListener(null);
        tabVoiceView = null;
    }
}

/*
 * Builds the header or footer of a pull-to-refresh list: a label, a direction arrow and a progress
 * spinner inflated from pull_to_refresh_header. A controller moves it through its states. It calls
 * pullToRefresh and releaseToRefresh while the user drags, refreshing while the load runs, and
 * reset afterwards. Each call swaps the label and flips the arrow or the spinner. The three labels
 * come from the constructor, and the setters can replace them before the next state change.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bun.miitmdid.R;

public class LoadingLayout extends FrameLayout {
    private final ImageView arrowView;
    private final ProgressBar progressView;
    private final TextView titleView;

    /**
     * Turns the arrow from 0 to -180 degrees when the drag passes the release point; pullAnimation
     * plays the reverse turn.
     */
    private final Animation releaseAnimation;

    private final Animation pullAnimation;

    private String pullLabel;
    private String refreshingLabel;
    private String releaseLabel;

    public LoadingLayout(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
        super(context);

        ViewGroup pull_refresh_root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header,
                this);
        titleView = (TextView) pull_refresh_root.findViewById(R.id.pull_to_refresh_text);

        arrowView = (ImageView) pull_refresh_root.findViewById(R.id.pull_to_refresh_image);
        progressView = (ProgressBar) pull_refresh_root.findViewById(R.id.pull_to_refresh_progress);

        Interpolator rotateInterpolator = new LinearInterpolator();

        // The rotation pivots at the arrow's centre, half its own width and height, so the arrow
        // flips in place.
        releaseAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        releaseAnimation.setInterpolator(rotateInterpolator);

        releaseAnimation.setDuration(150);

        // Fill-after holds the arrow at its end angle after the 150 ms run; without it the arrow
        // would snap back to its start angle.
        releaseAnimation.setFillAfter(true);

        pullAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pullAnimation.setInterpolator(rotateInterpolator);
        pullAnimation.setDuration(150);
        pullAnimation.setFillAfter(true);

        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;

        // mode 2 shows the upward arrow, every other mode the downward one
        switch (mode) {
            case 2:
                arrowView.setImageResource(R.drawable.pull_refresh_up_arrow);
                break;
            default:
                arrowView.setImageResource(R.drawable.pull_refresh_down_arrow);
                break;
        }
    }

    public void pullToRefresh() {
        titleView.setText(pullLabel);
        // Clearing first stops any running or held rotation, so the new one begins from its own
        // start angle.
        arrowView.clearAnimation();
        arrowView.startAnimation(pullAnimation);
    }

    public void refreshForChatView() {
        titleView.setText("");
        // The cast assumes the spinner's parent in the inflated layout is a RelativeLayout. The
        // added rule centres the spinner now that the label is blank.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressView.setLayoutParams(layoutParams);
    }

    public void refreshing() {
        titleView.setText(refreshingLabel);
        arrowView.clearAnimation();
        // INVISIBLE hides the arrow but keeps its space in the layout.
        arrowView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
    }

    public void releaseToRefresh() {
        titleView.setText(releaseLabel);
        arrowView.clearAnimation();
        arrowView.startAnimation(releaseAnimation);
    }

    /**
     * Leaves any held arrow rotation in place. refreshing clears that rotation, so after a
     * finished load the arrow reappears unrotated.
     */
    public void reset() {
        titleView.setText(pullLabel);
        arrowView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }
}

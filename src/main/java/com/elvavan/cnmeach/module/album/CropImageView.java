/*
 * Shows a zoomable image with a list of crop rectangles (HighlightView) drawn over it, and lets
 * the user pick one rectangle and then move or resize it. Whenever the image is scaled, panned or
 * laid out, each rectangle's matrix is re-synced so the rectangles stay aligned with the image.
 * Touches go two ways depending on the host CropImage. While it is waitingToPick, presses and
 * drags move focus between rectangles, and a release picks the focused one, hides the rest and
 * zooms to it. Otherwise a press hit-tests to choose an active rectangle and mode, drags feed
 * deltas to handleMotion, and the view pans and zooms to keep that rectangle visible.
 */
package com.elvavan.cnmeach.module.album;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elvavan.cnmeach.common.view.HighlightView;
import com.elvavan.cnmeach.common.view.ImageViewTouchBase;

import java.util.ArrayList;

class CropImageView extends ImageViewTouchBase {
    /**
     * Drawn in list order, and hit-tested in the same order, so where rectangles overlap the
     * earlier entry wins the touch.
     */
    ArrayList<HighlightView> highlightViews = new ArrayList<HighlightView>();
    /**
     * Chosen on ACTION_DOWN outside picking mode and reset to null on ACTION_UP; move events are
     * ignored while it is null.
     */
    HighlightView activeView = null;

    /**
     * lastX and lastY hold the previous touch point, so each ACTION_MOVE passes only the delta
     * since the last event.
     */
    float lastX;
    float lastY;
    /**
     * Hit code returned by getHit at the press, handed unchanged to handleMotion on every
     * following move.
     */
    int motionMode;
    /**
     * Cast to CropImage on every touch, so this view only works inside a CropImage activity; any
     * other host throws ClassCastException.
     */
    private Context context;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onScale(float scale, float centerX, float centerY) {
        super.onScale(scale, centerX, centerY);

        for (HighlightView hv : highlightViews) {
            // Copies the whole image matrix, because a scale changes it in a way the incremental
            // translate used in onTranslate cannot express.
            hv.mMatrix.set(getImageMatrix());
            hv.invalidate();
        }
    }

    public void add(HighlightView hv) {
        highlightViews.add(hv);
        invalidate();
    }

    @Override
    protected void onTranslate(float deltaX, float deltaY) {
        super.onTranslate(deltaX, deltaY);
        for (int i = 0; i < highlightViews.size(); i++) {
            HighlightView hv = highlightViews.get(i);
            // Panning is applied as the same translation to each rectangle's own matrix, so
            // rectangles follow the image without a full re-sync.
            hv.mMatrix.postTranslate(deltaX, deltaY);
            hv.invalidate();

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception from the base draw or a rectangle's draw is printed rather than thrown out
        // of onDraw.
        try {
            super.onDraw(canvas);
            for (int i = 0; i < highlightViews.size(); i++) {
                HighlightView hv = highlightViews.get(i);
                hv.draw(canvas);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-syncs only once a bitmap is shown; a focused rectangle is also zoomed to, so it stays
        // framed after a size change.
        if (displayedBitmap.getBitmap() != null) {
            for (HighlightView hv : highlightViews) {
                hv.mMatrix.set(getImageMatrix());
                hv.invalidate();
                if (hv.mIsFocused) {
                    zoomToView(hv);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CropImage cropImage = (CropImage) context;
        // While locked the event is not consumed (false), so nothing here reacts to it.
        if (cropImage.touchLocked) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (cropImage.waitingToPick) {
                    updateFocus(event);
                } else {
                    for (int i = 0; i < highlightViews.size(); i++) {
                        HighlightView hv = highlightViews.get(i);
                        int edge = hv.getHit(event
                                .getX(), event.getY());
                        // 1 means the touch missed this view
                        if (edge != 1) {
                            motionMode = edge;
                            activeView = hv;
                            lastX = event
                                    .getX();
                            lastY = event
                                    .getY();
                            // 32 means the touch is inside the rect, so it moves instead of growing
                            activeView
                                    .setMode((edge == 32)
                                            ? HighlightView.ModifyMode.Move
                                            : HighlightView.ModifyMode.Grow);
                            // Stops at the first rectangle hit, so only one rectangle becomes
                            // active per press.
                            break;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Picking ends on release: the focused rectangle becomes cropHighlight and every
                // other one is hidden. The early return skips the activeView reset and re-centring
                // below; with no focused rectangle, picking continues.
                if (cropImage.waitingToPick) {
                    for (int i = 0; i < highlightViews.size(); i++) {
                        HighlightView hv = highlightViews.get(i);
                        if (hv.hasFocus()) {
                            cropImage.cropHighlight = hv;
                            for (int j = 0; j < highlightViews.size(); j++) {
                                if (j == i) {
                                    continue;
                                }
                                highlightViews.get(j).setHidden(true);
                            }
                            zoomToView(hv);
                            ((CropImage) context).waitingToPick = false;
                            return true;
                        }
                    }
                } else if (activeView != null) {
                    zoomToView(activeView);
                    activeView
                            .setMode(HighlightView.ModifyMode.None);
                }
                // Also reached in picking mode when nothing had focus, so a later drag without a
                // new press does nothing.
                activeView = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (cropImage.waitingToPick) {
                    updateFocus(event);
                    break;
                }
                if (activeView != null) {
                    activeView.handleMotion(motionMode, event
                            .getX()
                            - lastX, event.getY()
                            - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    // After each resize or move step, pans the image if the rectangle has been
                    // pushed past the view limits.
                    scrollToKeepVisible(activeView);
                }
                break;
        }
        // Second pass re-centres the image: always on release, and during drags only at scale 1,
        // when the image is not zoomed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                center(true, true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (getScale() == 1F) {
                    center(true, true);
                }
                break;
        }
        return true;
    }

    /**
     * Clears focus on all rectangles, then focuses only the first one under the touch; a touch
     * that hits none leaves nothing focused.
     */
    private void updateFocus(MotionEvent event) {
        for (int i = 0; i < highlightViews.size(); i++) {
            HighlightView hv = highlightViews.get(i);
            hv.setFocus(false);

            hv.invalidate();


        }
        // focus the first view that the touch hits
        for (int i = 0; i < highlightViews.size(); i++) {
            HighlightView hv = highlightViews.get(i);
            int edge = hv.getHit(event.getX(),
                    event.getY());
            if (edge != 1) {
                if (!hv.hasFocus()) {
                    hv.setFocus(true);
                    hv.invalidate();

                }
                break;
            }
        }
        invalidate();
    }

    /**
     * Pans by the amount a rectangle edge overshoots the limits. Example: limitLeft 0, r.left -20
     * gives +20; limitRight 480, r.right 300 gives min(0, 180) = 0, so the pan is +20. If both
     * sides overshoot, the left or top correction is used.
     */
    private void scrollToKeepVisible(HighlightView view) {
        Rect r = view.mDrawRect;

        int panDeltaX1 = Math.max(0, limitLeft - r.left);
        int panDeltaX2 = Math.min(0, limitRight - r.right);

        int panDeltaY1 = Math.max(0, limitTop - r.top);
        int panDeltaY2 = Math.min(0, limitBottom - r.bottom);

        int panDeltaX = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
        int panDeltaY = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;

        if (panDeltaX != 0 || panDeltaY != 0) {
            panBy(panDeltaX, panDeltaY);
        }

    }

    /**
     * Aims for a scale at which the rectangle fills 60% of the tighter view dimension, never below
     * 1. Example: view 480x800, rectangle 200x100, scale 1: min(480/200*0.6, 800/100*0.6) =
     * min(1.44, 4.8) = 1.44.
     */
    private void zoomToView(HighlightView view) {
        final float margin = 0.6f;
        final Rect r = view.mDrawRect;

        final float width = r.width();
        final float height = r.height();

        float scale = getScale();
        float target_scale = Math
                .max(1, Math.min(getWidth() / width * margin, getHeight()
                        / height * margin)
                        * scale);

        // Zooms only when the change is over 10% of the target; for 1 to 1.44 the ratio is
        // 0.44/1.44, about 0.31, so it animates over 300 ms.
        if (Math.abs(target_scale - scale) / target_scale > .1) {
            // mCropRect's centre is mapped through the image matrix to view coordinates, so the
            // zoom pivots on the rectangle as it appears on screen.
            float[] coordinates = {
                    view.mCropRect.centerX(), view.mCropRect.centerY()};
            getImageMatrix().mapPoints(coordinates);
            zoomTo(target_scale, coordinates[0],
                    coordinates[1], 300);
        }
        scrollToKeepVisible(view);
    }
}

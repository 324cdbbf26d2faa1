package com.elvavan.cnmeach.common.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop rectangle drawn over an image. mCropRect is in the image's coordinates, mMatrix maps
 * them to the view, and mDrawRect is the result in view coordinates. A touch can move the whole
 * rectangle or grow it from an edge; it stays inside the image and keeps its aspect ratio if asked.
 */
public class HighlightView {

    /** getHit's answers: the touch misses, grows from an edge (or two), or moves the rectangle. */
    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = 2;
    public static final int GROW_RIGHT_EDGE = 4;
    public static final int GROW_TOP_EDGE = 8;
    public static final int GROW_BOTTOM_EDGE = 16;
    public static final int MOVE = 32;

    /** How far outside an edge, in pixels, a touch still takes that edge. */
    private static final float HIT_SLOP = 20F;
    /** The smallest side, in image pixels, the rectangle can be shrunk to. */
    private static final float MIN_SIZE = 25F;

    public enum ModifyMode {
        None, Move, Grow
    }

    public Matrix mMatrix;
    public Rect mDrawRect;
    public RectF mCropRect;
    public boolean mIsFocused;

    private final View view;
    private RectF imageRect;
    private boolean maintainAspectRatio;
    private float aspectRatio;
    private boolean hidden;
    private ModifyMode mode = ModifyMode.None;
    private final Paint shadePaint = new Paint();
    private final Paint outlinePaint = new Paint();

    public HighlightView(View view) {
        this.view = view;
        shadePaint.setColor(0x88000000);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setAntiAlias(true);
    }

    public void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        mMatrix = new Matrix(matrix);
        mCropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.maintainAspectRatio = maintainAspectRatio;
        aspectRatio = cropRect.width() / cropRect.height();
        mDrawRect = computeLayout();
    }

    public boolean hasFocus() {
        return mIsFocused;
    }

    public void setFocus(boolean focused) {
        mIsFocused = focused;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setMode(ModifyMode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    /** The crop rectangle in the image's pixels. */
    public Rect getCropRect() {
        return new Rect((int) mCropRect.left, (int) mCropRect.top, (int) mCropRect.right, (int) mCropRect.bottom);
    }

    /** Recomputes the rectangle on the view after mMatrix or mCropRect changed. */
    public void invalidate() {
        mDrawRect = computeLayout();
    }

    private Rect computeLayout() {
        RectF r = new RectF(mCropRect);
        mMatrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /** Shades the image outside the rectangle when it has focus, then outlines the rectangle. */
    public void draw(Canvas canvas) {
        if (hidden) {
            return;
        }
        if (mIsFocused) {
            int width = view.getWidth();
            int height = view.getHeight();
            canvas.drawRect(0, 0, width, mDrawRect.top, shadePaint);
            canvas.drawRect(0, mDrawRect.bottom, width, height, shadePaint);
            canvas.drawRect(0, mDrawRect.top, mDrawRect.left, mDrawRect.bottom, shadePaint);
            canvas.drawRect(mDrawRect.right, mDrawRect.top, width, mDrawRect.bottom, shadePaint);
        }
        canvas.drawRect(mDrawRect, outlinePaint);
    }

    /**
     * Which part of the rectangle a touch at (x, y) in view coordinates takes: the edges it is near
     * (GROW_* flags or'ed together), MOVE when it is inside away from the edges, GROW_NONE when it
     * misses.
     */
    public int getHit(float x, float y) {
        Rect r = computeLayout();
        boolean withinVertical = y >= r.top - HIT_SLOP && y < r.bottom + HIT_SLOP;
        boolean withinHorizontal = x >= r.left - HIT_SLOP && x < r.right + HIT_SLOP;
        int hit = GROW_NONE;
        if (withinVertical && Math.abs(x - r.left) < HIT_SLOP) {
            hit |= GROW_LEFT_EDGE;
        }
        if (withinVertical && Math.abs(x - r.right) < HIT_SLOP) {
            hit |= GROW_RIGHT_EDGE;
        }
        if (withinHorizontal && Math.abs(y - r.top) < HIT_SLOP) {
            hit |= GROW_TOP_EDGE;
        }
        if (withinHorizontal && Math.abs(y - r.bottom) < HIT_SLOP) {
            hit |= GROW_BOTTOM_EDGE;
        }
        if (hit != GROW_NONE) {
            hit &= ~GROW_NONE;
        } else if (r.contains((int) x, (int) y)) {
            hit = MOVE;
        }
        return hit;
    }

    /** Applies a drag of (dx, dy) view pixels to the part of the rectangle that getHit gave. */
    public void handleMotion(int edge, float dx, float dy) {
        Rect r = computeLayout();
        if (edge == GROW_NONE || r.width() == 0 || r.height() == 0) {
            return;
        }
        // view pixels to image pixels
        float xFactor = mCropRect.width() / r.width();
        float yFactor = mCropRect.height() / r.height();
        if (edge == MOVE) {
            moveBy(dx * xFactor, dy * yFactor);
            return;
        }
        if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
            dx = 0;
        }
        if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
            dy = 0;
        }
        float xDelta = dx * xFactor * ((edge & GROW_LEFT_EDGE) != 0 ? -1 : 1);
        float yDelta = dy * yFactor * ((edge & GROW_TOP_EDGE) != 0 ? -1 : 1);
        growBy(xDelta, yDelta);
    }

    private void moveBy(float dx, float dy) {
        mCropRect.offset(dx, dy);
        mCropRect.offset(Math.max(0, imageRect.left - mCropRect.left), Math.max(0, imageRect.top - mCropRect.top));
        mCropRect.offset(Math.min(0, imageRect.right - mCropRect.right), Math.min(0, imageRect.bottom - mCropRect.bottom));
        mDrawRect = computeLayout();
        view.invalidate();
    }

    /** Grows (or shrinks) the rectangle about its centre by dx on each side and dy at top and bottom. */
    private void growBy(float dx, float dy) {
        if (maintainAspectRatio) {
            if (dx != 0) {
                dy = dx / aspectRatio;
            } else if (dy != 0) {
                dx = dy * aspectRatio;
            }
        }
        RectF r = new RectF(mCropRect);
        r.inset(-dx, -dy);
        if (r.width() < MIN_SIZE || r.height() < MIN_SIZE) {
            return;
        }
        if (r.width() > imageRect.width() || r.height() > imageRect.height()) {
            return;
        }
        r.offset(Math.max(0, imageRect.left - r.left), Math.max(0, imageRect.top - r.top));
        r.offset(Math.min(0, imageRect.right - r.right), Math.min(0, imageRect.bottom - r.bottom));
        mCropRect.set(r);
        mDrawRect = computeLayout();
        view.invalidate();
    }
}

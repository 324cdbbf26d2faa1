/*
 * Makes an ImageView zoomable by drawing it through a matrix built from two parts: baseMatrix fits
 * the drawable into the view by the chosen scale type, and suppMatrix holds the user's pinch,
 * double-tap and drag on top of it. Touches go to a ScaleGestureDetector and a GestureDetector,
 * whose callbacks change suppMatrix and then clamp it so the image stays in the view. update()
 * must run whenever the drawable changes, and it also runs when the view's size changes, because
 * both recompute the fit and drop the user's zoom. After cleanup() the view is released and the
 * public methods do nothing.
 */
package com.elvavan.cnmeach.common.view.magicimageview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to zoom between the min and max scale, double tap to step
 * through the min, mid and max scale, drag to move a zoomed image (kept inside the view). The
 * image is first fitted by the scale type (FIT_CENTER by default); taps are reported to the photo
 * tap listener when they hit the image and to the view tap listener otherwise.
 */
public class MagicImageViewAttacher implements IMagicImageView, View.OnTouchListener {

	/**
	 * rect is the image's drawn bounds in view coordinates; it is the attacher's shared RectF,
	 * overwritten at the next change, so copy it to keep it.
	 */
	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}

	public interface OnPhotoTapListener {
		/** x and y are fractions (0..1) of the image's width and height. */
		void onPhotoTap(View view, float x, float y);
	}

	/**
	 * x and y are in view pixels; called when the tap misses the image or no photo tap listener is
	 * set.
	 */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	/**
	 * Scales are relative to the fitted image, since getScale reads only suppMatrix.
	 */
	public static final float DEFAULT_MIN_SCALE = 1.0f;
	public static final float DEFAULT_MID_SCALE = 1.75f;
	public static final float DEFAULT_MAX_SCALE = 3.0f;

	private ImageView imageView;
	private float minScale = DEFAULT_MIN_SCALE;
	private float midScale = DEFAULT_MID_SCALE;
	private float maxScale = DEFAULT_MAX_SCALE;
	private boolean zoomEnabled = true;
	private boolean allowParentInterceptOnEdge = true;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

	/**
	 * The drawn matrix is baseMatrix followed by suppMatrix, so the user's scales and translations
	 * act in view coordinates.
	 */
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	/**
	 * Scratch buffer for getScale, reused to avoid allocating on each call.
	 */
	private final float[] values = new float[9];

	private final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
				int oldRight, int oldBottom) {
			// Only a change of size refits; a move of the same size keeps the user's zoom.
			if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
				update();
			}
		}
	};

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private OnMatrixChangedListener matrixChangeListener;
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;
	private View.OnLongClickListener longClickListener;

	public MagicImageViewAttacher(ImageView view) {
		imageView = view;
		// The view keeps a single touch listener, so this replaces any earlier one.
		view.setOnTouchListener(this);
		view.addOnLayoutChangeListener(layoutListener);
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				// Scaling is skipped once a bound is reached and the pinch pushes further, and
				// otherwise the factor is clamped so the scale lands inside the bounds: at scale
				// 2.8 a factor of 1.2 becomes 3/2.8 ≈ 1.071, giving exactly 3.
				if ((scale < maxScale || factor < 1f) && (scale > minScale || factor > 1f)) {
					factor = Math.max(minScale / scale, Math.min(maxScale / scale, factor));
					suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					checkAndDisplayMatrix();
				}
				return true;
			}
		});
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// A pinch also produces scroll events; they are ignored so the image is not
				// dragged while zooming.
				if (scaleDetector.isInProgress()) {
					return false;
				}
				// dx and dy are the distance scrolled, opposite to the finger's motion, hence the
				// negation.
				suppMatrix.postTranslate(-dx, -dy);
				checkAndDisplayMatrix();
				ViewParent parent = imageView.getParent();
				if (parent != null) {
					RectF rect = getDisplayRect();
					// dx < 0 is a finger moving right with the left edge already showing, and dx >
					// 0 a finger moving left with the right edge showing; without an image any
					// drag counts as at the edge.
					boolean atEdge = rect == null || (dx < 0 && rect.left >= 0)
							|| (dx > 0 && rect.right <= imageView.getWidth());
					// Lets a parent such as a pager take over the gesture only at an edge and only
					// when allowed.
					parent.requestDisallowInterceptTouchEvent(!(allowParentInterceptOnEdge && atEdge));
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Cycles min, mid and max: with the defaults, 1 goes to 1.75, 1.75 goes to 3 and 3
				// goes back to 1.
				float scale = getScale();
				if (scale < midScale) {
					zoomTo(midScale, e.getX(), e.getY());
				} else if (scale < maxScale) {
					zoomTo(maxScale, e.getX(), e.getY());
				} else {
					zoomTo(minScale, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				// Converted to fractions of the shown image: with the rect at left 100 and 800
				// wide, a tap at x 500 gives 0.5.
				if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
					return true;
				}
				if (viewTapListener != null) {
					viewTapListener.onViewTap(imageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (longClickListener != null) {
					longClickListener.onLongClick(imageView);
				}
			}
		});
		update();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Without zoom or a drawable the events are left to the view's own handling.
		if (!zoomEnabled || imageView == null || imageView.getDrawable() == null) {
			return false;
		}
		// Keeps the parent from stealing the gesture at once; onScroll may hand it back at an
		// edge.
		if (event.getAction() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/** Lets go of the view; the attacher does nothing afterwards. */
	public void cleanup() {
		if (imageView != null) {
			imageView.setOnTouchListener(null);
			imageView.removeOnLayoutChangeListener(layoutListener);
		}
		matrixChangeListener = null;
		photoTapListener = null;
		viewTapListener = null;
		longClickListener = null;
		imageView = null;
	}

	/**
	 * Fits a new image and drops the user's zoom; call it whenever the view's image changes.
	 */
	public void update() {
		// After cleanup there is no view to refit.
		if (imageView == null) {
			return;
		}
		// Zoom needs MATRIX, so the chosen scale type is applied by hand in updateBaseMatrix;
		// without zoom the view uses it directly.
		if (zoomEnabled) {
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			updateBaseMatrix(imageView.getDrawable());
		} else {
			imageView.setScaleType(scaleType);
		}
	}

	private int viewWidth() {
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private int viewHeight() {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}

	private void updateBaseMatrix(Drawable d) {
		baseMatrix.reset();
		suppMatrix.reset();
		// Before layout the view width is 0; identity matrices are shown and the layout listener
		// refits once the size arrives.
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth() <= 0) {
			displayMatrix();
			return;
		}
		float vw = viewWidth();
		float vh = viewHeight();
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		float ws = vw / dw;
		float hs = vh / dh;
		switch (scaleType) {
		case CENTER:
			// CENTER never scales, only centres, so a larger image is cropped.
			baseMatrix.postTranslate((vw - dw) / 2, (vh - dh) / 2);
			break;
		case CENTER_CROP: {
			// Fills the view and crops the rest: a 500×500 image in a 1000×500 view gets s = 2,
			// becomes 1000×1000 and is shifted up by 250.
			float s = Math.max(ws, hs);
			baseMatrix.postScale(s, s);
			baseMatrix.postTranslate((vw - dw * s) / 2, (vh - dh * s) / 2);
			break;
		}
		case CENTER_INSIDE: {
			// Like FIT_CENTER but never enlarges, since the scale is capped at 1.
			float s = Math.min(1f, Math.min(ws, hs));
			baseMatrix.postScale(s, s);
			baseMatrix.postTranslate((vw - dw * s) / 2, (vh - dh * s) / 2);
			break;
		}
		default: {
			// FIT_CENTER and any type not handled above map to Matrix.ScaleToFit.CENTER.
			RectF src = new RectF(0, 0, dw, dh);
			RectF dst = new RectF(0, 0, vw, vh);
			Matrix.ScaleToFit fit = Matrix.ScaleToFit.CENTER;
			if (scaleType == ImageView.ScaleType.FIT_START) {
				fit = Matrix.ScaleToFit.START;
			} else if (scaleType == ImageView.ScaleType.FIT_END) {
				fit = Matrix.ScaleToFit.END;
			} else if (scaleType == ImageView.ScaleType.FIT_XY) {
				fit = Matrix.ScaleToFit.FILL;
			}
			baseMatrix.setRectToRect(src, dst, fit);
			break;
		}
		}
		displayMatrix();
	}

	private Matrix getDrawMatrix() {
		// Rebuilt from both parts each time, so the result always reflects the current suppMatrix.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/** Keeps the image from leaving the view: centred when smaller, edge to edge when larger. */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect(getDrawMatrix());
		if (rect != null) {
			float dx = 0;
			float dy = 0;
			float vw = viewWidth();
			float vh = viewHeight();
			// Along each axis a smaller image is centred and a larger one is pushed so no gap
			// shows at an edge: an 800-wide image at left 100 in a 1080-wide view gets dx = 140 −
			// 100 = 40.
			if (rect.height() <= vh) {
				dy = (vh - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < vh) {
				dy = vh - rect.bottom;
			}
			if (rect.width() <= vw) {
				dx = (vw - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < vw) {
				dx = vw - rect.right;
			}
			suppMatrix.postTranslate(dx, dy);
		}
		displayMatrix();
	}

	private void displayMatrix() {
		if (imageView == null) {
			return;
		}
		// getDrawMatrix fills drawMatrix, which the listener's rect below reuses.
		imageView.setImageMatrix(getDrawMatrix());
		if (matrixChangeListener != null) {
			RectF rect = getDisplayRect(drawMatrix);
			if (rect != null) {
				matrixChangeListener.onMatrixChanged(rect);
			}
		}
	}

	private RectF getDisplayRect(Matrix matrix) {
		if (imageView == null) {
			return null;
		}
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		// Maps the drawable's intrinsic bounds into the shared displayRect, which the next call
		// overwrites.
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(displayRect);
		return displayRect;
	}

	@Override
	public boolean canZoom() {
		return zoomEnabled;
	}

	@Override
	public RectF getDisplayRect() {
		RectF rect = getDisplayRect(getDrawMatrix());
		// A copy, so callers cannot change or keep the shared rect.
		return rect == null ? null : new RectF(rect);
	}

	@Override
	public float getMinScale() {
		return minScale;
	}

	@Override
	public float getMidScale() {
		return midScale;
	}

	@Override
	public float getMaxScale() {
		return maxScale;
	}

	@Override
	public float getScale() {
		// Reads the x scale of suppMatrix alone, so 1 means the fitted size whatever baseMatrix
		// does.
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public ImageView.ScaleType getScaleType() {
		return scaleType;
	}

	@Override
	public void setAllowParentInterceptOnEdge(boolean allow) {
		allowParentInterceptOnEdge = allow;
	}

	/** The three scales must stay in order: min < mid < max. */
	@Override
	public void setMinScale(float minScale) {
		// The parameter shadows the field, so the new min is checked against the current mid and
		// max before it is stored.
		checkScales(minScale, midScale, maxScale);
		this.minScale = minScale;
	}

	@Override
	public void setMidScale(float midScale) {
		checkScales(minScale, midScale, maxScale);
		this.midScale = midScale;
	}

	@Override
	public void setMaxScale(float maxScale) {
		checkScales(minScale, midScale, maxScale);
		this.maxScale = maxScale;
	}

	private static void checkScales(float min, float mid, float max) {
		if (min >= mid || mid >= max) {
			throw new IllegalArgumentException("scales must be min < mid < max");
		}
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener listener) {
		longClickListener = listener;
	}

	@Override
	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		matrixChangeListener = listener;
	}

	@Override
	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	@Override
	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	/** MATRIX is the attacher's own, so it is not accepted here. */
	@Override
	public void setScaleType(ImageView.ScaleType scaleType) {
		// null, MATRIX and an unchanged type are ignored; any other change refits and drops the
		// user's zoom.
		if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX && scaleType != this.scaleType) {
			this.scaleType = scaleType;
			update();
		}
	}

	@Override
	public void setZoomable(boolean zoomable) {
		zoomEnabled = zoomable;
		update();
	}

	@Override
	public void zoomTo(float scale, float focalX, float focalY) {
		if (imageView == null) {
			return;
		}
		// The target is clamped to the bounds and applied as a ratio: from scale 1.75 to 3 the
		// factor is about 1.714, about the focal point.
		float target = Math.max(minScale, Math.min(maxScale, scale));
		float factor = target / getScale();
		suppMatrix.postScale(factor, factor, focalX, focalY);
		checkAndDisplayMatrix();
	}
}

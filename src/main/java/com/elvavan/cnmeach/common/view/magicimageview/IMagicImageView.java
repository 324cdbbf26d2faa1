package com.elvavan.cnmeach.common.view.magicimageview;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

/**
 * What an image view that can be pinched, double-tapped and dragged offers.
 */
public interface IMagicImageView {
	boolean canZoom();

	/** Where the image is drawn now, in view coordinates; null without an image. */
	RectF getDisplayRect();

	float getMinScale();

	float getMidScale();

	float getMaxScale();

	/** The user's zoom on top of the fitted image: 1 is the fitted size. */
	float getScale();

	ImageView.ScaleType getScaleType();

	/** Whether a drag at the image's left or right edge may move the parent (a pager). */
	void setAllowParentInterceptOnEdge(boolean allow);

	void setMinScale(float minScale);

	void setMidScale(float midScale);

	void setMaxScale(float maxScale);

	void setOnLongClickListener(View.OnLongClickListener listener);

	void setOnMatrixChangeListener(MagicImageViewAttacher.OnMatrixChangedListener listener);

	void setOnPhotoTapListener(MagicImageViewAttacher.OnPhotoTapListener listener);

	void setOnViewTapListener(MagicImageViewAttacher.OnViewTapListener listener);

	void setScaleType(ImageView.ScaleType scaleType);

	void setZoomable(boolean zoomable);

	/** Zooms to scale, keeping the point (focalX, focalY) of the view in place. */
	void zoomTo(float scale, float focalX, float focalY);
}

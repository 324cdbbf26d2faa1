/*
 * Adds zoom and tap handling to a networked, cache-backed ImageView by keeping the base ImageView
 * on ScaleType.MATRIX and forwarding scale, zoom, listener and scale-type calls to a
 * MagicImageViewAttacher. Each image setter lets the superclass change the drawable first and then
 * calls attacher.update(), and onDetachedFromWindow calls cleanup before the view detaches.
 * Overrides that the superclass constructor can call before attacher is assigned check it for null
 * and defer or skip their work.
 */
package com.elvavan.cnmeach.common.view.magicimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.magicimageview.MagicImageViewAttacher.OnMatrixChangedListener;
import com.elvavan.cnmeach.common.view.magicimageview.MagicImageViewAttacher.OnPhotoTapListener;
import com.elvavan.cnmeach.common.view.magicimageview.MagicImageViewAttacher.OnViewTapListener;

@SuppressLint("NewApi")
public class MagicImageView extends NetworkedCacheableImageView implements
		IMagicImageView {
	
	private final MagicImageViewAttacher attacher;
	/**
	 * Holds a scale type requested while attacher is still null. It must keep having no
	 * initializer: one would run after super() returns and overwrite, with null, a value stored
	 * during the superclass constructor.
	 */
	private ImageView.ScaleType pendingScaleType;
	
	public MagicImageView(Context context) {
		this(context, null);
	}
	
	public MagicImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MagicImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Calling super.setScaleType bypasses the override below, so the base ImageView itself is
		// set to MATRIX, while getScaleType reports the attacher's type instead.
		super.setScaleType(ImageView.ScaleType.MATRIX);
		attacher = new MagicImageViewAttacher(this);
		
		// A scale type the superclass constructor set, such as one read from layout attributes,
		// was parked in pendingScaleType because attacher was null then; it is handed to the
		// attacher here.
		if (null != pendingScaleType) {
			setScaleType(pendingScaleType);
			pendingScaleType = null;
		}
	}
	
	@Override
	public boolean canZoom() {
		return attacher.canZoom();
	}
	
	@Override
	public RectF getDisplayRect() {
		return attacher.getDisplayRect();
	}
	
	@Override
	public float getMaxScale() {
		return attacher.getMaxScale();
	}
	
	@Override
	public float getMidScale() {
		return attacher.getMidScale();
	}
	
	@Override
	public float getMinScale() {
		return attacher.getMinScale();
	}
	
	@Override
	public float getScale() {
		return attacher.getScale();
	}
	
	@Override
	public ImageView.ScaleType getScaleType() {
		return attacher.getScaleType();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		attacher.cleanup();
		super.onDetachedFromWindow();
	}
	
	@Override
	public void setAllowParentInterceptOnEdge(boolean allowParentIntercept) {
		attacher.setAllowParentInterceptOnEdge(allowParentIntercept);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		// The null check covers the superclass constructor, which can set a drawable before
		// attacher is assigned.
		super.setImageDrawable(drawable);
		// update imageView's bounds
		if (attacher != null) {
			attacher.update();
		}
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null) {
			attacher.update();
		}
	}
	
	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (attacher != null) {
			attacher.update();
		}
	}
	
	@Override
	public void setMaxScale(float maxScale) {
		attacher.setMaxScale(maxScale);
	}
	
	@Override
	public void setMidScale(float midScale) {
		attacher.setMidScale(midScale);
	}
	
	@Override
	public void setMinScale(float minScale) {
		attacher.setMinScale(minScale);
	}
	
	/**
	 * Long clicks are registered with the attacher rather than through the View's own long-click
	 * listener.
	 */
	@Override
	public void setOnLongClickListener(View.OnLongClickListener l) {
		attacher.setOnLongClickListener(l);
	}
	
	@Override
	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		attacher.setOnMatrixChangeListener(listener);
	}
	
	@Override
	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}
	
	@Override
	public void setOnViewTapListener(OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}
	
	@Override
	public void setScaleType(ImageView.ScaleType scaleType) {
		if (attacher != null) {
			attacher.setScaleType(scaleType);
		} else {
			pendingScaleType = scaleType;
		}
	}
	
	@Override
	public void setZoomable(boolean zoomable) {
		attacher.setZoomable(zoomable);
	}
	
	@Override
	public void zoomTo(float scale, float focalX, float focalY) {
		attacher.zoomTo(scale, focalX, focalY);
	}
	
}

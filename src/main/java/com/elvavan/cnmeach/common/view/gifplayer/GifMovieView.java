/*
 * Draws an android.graphics.Movie frame by frame, picking each frame from the elapsed uptime
 * modulo the movie's duration. Each frame is scaled uniformly to fit, centred, and the next frame
 * is scheduled while the view is visible. The view measures to the movie's own size.
 */
package com.elvavan.cnmeach.common.view.gifplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF (an android.graphics.Movie) in a loop, scaled to fit the view; setMovie(null)
 * stops and clears it.
 */
public class GifMovieView extends View {

	/**
	 * Used when the movie reports no duration, so the modulo below never divides by zero.
	 */
	private static final int DEFAULT_DURATION = 1000;

	private Movie movie;
	private long movieStart;

	public GifMovieView(Context context) {
		super(context);
	}

	public GifMovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovie(Movie movie) {
		this.movie = movie;
		// Zero marks the start as unset, so the new movie plays from its beginning on the next
		// draw.
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	public Movie getMovie() {
		return movie;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
				resolveSize(movie.height(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || movie.width() == 0 || movie.height() == 0) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration() > 0 ? movie.duration() : DEFAULT_DURATION;
		movie.setTime((int) ((now - movieStart) % duration));
		// The smaller ratio keeps the whole frame inside the view, so a 200x100 GIF in a 300x300
		// view scales by 1.5.
		float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		canvas.save();
		canvas.scale(scale, scale);
		// The offsets are in scaled units, so the free space is taken after dividing by the scale.
		// In the example the frame is drawn at (0, 50), which is 75 px down on screen.
		movie.draw(canvas, (getWidth() / scale - movie.width()) / 2, (getHeight() / scale - movie.height()) / 2);
		canvas.restore();
		// Asks for the next animation frame only while visible, so a hidden view stops looping.
		if (getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}
}
